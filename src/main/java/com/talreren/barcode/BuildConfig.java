package com.talreren.barcode;

// Fields from build type: release
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talreren.barcode";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm78";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "2.0";
}
