package com.quatelin.data;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.quatelin.data";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1060300;
    public static final String VERSION_NAME = "1.6.3-b5194b8";
}
