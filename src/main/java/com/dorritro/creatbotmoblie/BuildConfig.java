package com.dorritro.creatbotmoblie;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  // Fields from default config.
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorritro.creatbotmoblie";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.1.5";
  public static final int VERSION_CODE = 34;
}
