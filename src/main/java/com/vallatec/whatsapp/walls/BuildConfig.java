package com.vallatec.whatsapp.walls;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
