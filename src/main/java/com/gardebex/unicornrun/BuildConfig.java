package com.gardebex.unicornrun;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
