package com.pririvia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pririvia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pririvia";
  public static final int VERSION_CODE = 52;
  public static final String VERSION_NAME = "6.0.5";
}
