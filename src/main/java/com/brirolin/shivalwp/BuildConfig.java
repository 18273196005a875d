package com.brirolin.shivalwp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
