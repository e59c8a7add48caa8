package com.torritix.epicstrike;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
