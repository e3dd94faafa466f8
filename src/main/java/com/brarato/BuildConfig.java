package com.brarato;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brarato.yuduoduo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Yuduoduo";
  public static final int VERSION_CODE = 1718;
  public static final String VERSION_NAME = "2.3.2";
  public static final boolean isDebug = false;
}
