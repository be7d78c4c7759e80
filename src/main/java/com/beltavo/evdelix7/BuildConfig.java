package com.beltavo.evdelix7;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.beltavo.evdelix7";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 161968;
  public static final String VERSION_NAME = "0.0.161968";
}
