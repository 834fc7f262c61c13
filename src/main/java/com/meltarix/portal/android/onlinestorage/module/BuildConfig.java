package com.meltarix.portal.android.onlinestorage.module;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meltarix.portal.android.onlinestorage.module";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "webde";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "4.13.4";
}
