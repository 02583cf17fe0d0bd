package com.jalroria.android.host;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalroria.cyzd2022";
  public static final String APP_NAME = "cyzd2022";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String COMMON_APPLICATION_ID = "com.jalroria.cyzd2022";
  public static final String DIR_NAME_PUSH = "tjmdm/cyzd2022_00GJ";
  public static final String CUSTOM_DIR_APP_PATH = "";
  // 更新apk的zd最小版本
  public static final String MIN_ZD_VERSION_FOR_APK = "v0.0";
  // 更新apk的dc最小版本
  public static final String MIN_DC_VERSION_FOR_APK = "v0.0";

 public static final int VERSION_CODE = 2101;
  public static final String VERSION_NAME = "v2.101";
 public static final int CURRENT_DB_MARK = 1;
}
