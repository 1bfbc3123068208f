package com.raltelin.bwpg.youyi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
