package com.dorvivo.mobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
