package com.calvodor.allbox;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
