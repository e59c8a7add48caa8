package com.google.android.gms.plus;

import android.accounts.Account;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/** Stand-in for Google+: the person is the client's account. */
public final class Plus {
	public static final String API = "plus";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final People PeopleApi = new People();
	public static final Accounts AccountApi = new Accounts();

	public static class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			Account account = client.getAccount();
			// Both name and id are the account name here, not the Google+ profile's.
			return account == null ? null : new Person(account.name, account.name);
		}
	}

	public static class Accounts {
		public String getAccountName(GoogleApiClient client) { return client.getAccount().name; }
	}
}
