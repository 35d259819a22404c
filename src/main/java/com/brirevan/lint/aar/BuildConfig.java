package com.brirevan.lint.aar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.brirevan.lint.aar";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";


    public static final String GIT_BRANCH = "master";
    public static final String GIT_COMMIT = "c08e290";
    public static final String GIT_DESCRIBE ="V1.0.5-66-gc08e290";
    public static final String MODULE_NAME = "AL_XTCLint";
    public static final String SDK_VERSION = "35";
}
