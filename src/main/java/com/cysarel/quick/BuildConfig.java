package com.cysarel.quick;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.cysarel.quick";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "quickWithUpdateWithApplicationWithoutSplashOnlineApp";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: quick
  public static final String FLAVOR_app = "quick";
  // Fields from product flavor: app
  public static final String FLAVOR_dex = "app";
  // Fields from product flavor: withApplication
  public static final String FLAVOR_application = "withApplication";
  // Fields from product flavor: withoutSplash
  public static final String FLAVOR_splash = "withoutSplash";
  // Fields from product flavor: withUpdate
  public static final String FLAVOR_switch = "withUpdate";
  // Fields from product flavor: online
  public static final String FLAVOR_env = "online";
}
