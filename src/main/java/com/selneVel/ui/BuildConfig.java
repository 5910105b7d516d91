package com.selneVel.ui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
