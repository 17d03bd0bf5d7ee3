package com.pelsavik.simuladoscnh;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.pelsavik.simuladoscnh";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "1.5.1";

  public static final int VERSION_CODE = 6;
}
