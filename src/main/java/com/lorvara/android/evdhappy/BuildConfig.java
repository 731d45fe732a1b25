package com.lorvara.android.evdhappy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
