package com.bramerio.endlessmaze;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
