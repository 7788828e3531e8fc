package com.pribevel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
