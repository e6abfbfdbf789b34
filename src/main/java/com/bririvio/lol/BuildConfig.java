package com.bririvio.lol;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
