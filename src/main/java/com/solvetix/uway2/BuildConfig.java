package com.solvetix.uway2;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
