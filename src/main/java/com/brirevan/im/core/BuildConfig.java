package com.brirevan.im.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.im.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  // Fields from default config.
  public static final String GitSHA = "58255e7";
  public static final String GitTag = "phone-v4.1.4_core-3.0.1.1-15-g58255e7";
  public static final String GitBranch = "origin/phone";
  public static final String CompileType = "phone_xtc";
  public static final String JenkinsName = "APL_Im_Core_Release";
  public static final String JenkinsRevision = "1";
}
