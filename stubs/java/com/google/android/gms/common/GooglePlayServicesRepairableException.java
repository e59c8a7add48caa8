package com.google.android.gms.common;

/** Stand-in for this Google Play services exception. */
public class GooglePlayServicesRepairableException extends Exception {
}
