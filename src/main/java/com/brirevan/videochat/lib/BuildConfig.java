package com.brirevan.videochat.lib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirevan.videochat.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Git Info
  public static final String GitTag = "v3.3.3-9-gdd28aec";
  public static final String GitSHA = "dd28aec";
  public static final String GitBranch = "origin/master";
  // Jenkins Info
  public static final String JenkinsName = "APL_VideoChat";
  public static final String JenkinsRevision = "27";
}
