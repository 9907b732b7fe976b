package com.velrinor.padelbar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.democlub";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "democlub";
  public static final int VERSION_CODE = 1111;
  public static final String VERSION_NAME = "1.11";
}
