package com.pribevan.mvp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.pribevan.mvp";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEFAULT_SIZE = false;
  public static final String SITE_ID = "10048";
  public static final String SHWANALYTICS_APPKEY = "YOUR_SHWANALYTICS_APPKEY";
  public static final String HERACLES_OPEN_ID = "YOUR_HERACLES_OPEN_ID";
  public static final String HERACLES_SCHEME = "rmdnhls31087";
}
