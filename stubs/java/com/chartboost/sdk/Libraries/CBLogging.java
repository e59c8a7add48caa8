package com.chartboost.sdk.Libraries;

/** Stand-in for Chartboost's logging levels. */
public class CBLogging {
	public enum Level { ALL }
}
