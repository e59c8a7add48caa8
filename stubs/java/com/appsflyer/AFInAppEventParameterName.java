package com.appsflyer;

/** Stand-in for AppsFlyer's parameter names. */
public class AFInAppEventParameterName {
	public static final String REVENUE = "revenue";
	public static final String CONTENT_ID = "content_id";
	public static final String CURRENCY = "currency";
}
