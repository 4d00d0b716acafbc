package com.brasavio.docvalidly.com;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.brasavio.docvalidly.com";
    public static final String BUILD_TYPE = "debug";
    public static final String VERSION_NAME = "0.0.7";
    public static final int VERSION_CODE = 7;
}
