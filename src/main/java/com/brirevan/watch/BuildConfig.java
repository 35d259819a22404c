package com.brirevan.watch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.watch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6210;
  public static final String VERSION_NAME = "6.2.1";
  public static final boolean isInternational = false;
  public static final String apkType = "xtc";
  public static final String GitSHA = "7885c5a36d";
  public static final String GitFeatureName = "origin/develop";
  public static final String JenkinsName = "AP_Release";
  public static final String JenkinsRevision = "362";
  public static final String smallVersion = "362";
}
