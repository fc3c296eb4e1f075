package com.fendavex.ecampus.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
