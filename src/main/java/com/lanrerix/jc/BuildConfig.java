package com.lanrerix.jc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.lanrerix.jc";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30005;
  public static final String VERSION_NAME = "4.5.0";
}
