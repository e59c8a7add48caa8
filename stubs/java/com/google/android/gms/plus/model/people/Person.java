package com.google.android.gms.plus.model.people;

/** Stand-in for a Google+ person. */
public class Person {
	private final String displayName;
	private final String id;

	/**
	 * The real Person is an interface, with no constructor.
	 */
	public Person(String displayName, String id) {
		this.displayName = displayName;
		this.id = id;
	}

	public String getDisplayName() { return displayName; }
	public String getId() { return id; }
}
