/*
 * Holds the host's storage paths in static fields. savePathConfig fills them from the external
 * storage root and the build-configured folder name. It also mirrors them into the application's
 * SharedPreferences under the KEY_ constants. The path fields stay null until savePathConfig runs.
 */
package com.jalroria.android.host.config;

import android.os.Environment;

import com.jalroria.android.host.BuildConfig;
import com.jalroria.android.host.MyApplication;

import java.io.File;

/**
 * 宿主的常量与路径配置。
 */
public class Constants {
    /** 宿主包名在 SharedPreferences 中的 key */
    public static final String HOSTCONTEXT_PACKAGENAME_KEY = "HOSTCONTEXT_PACKAGENAME";
    public static final String KEY_DIR_PATH_CRASH = "DIR_PATH_CRASH";
    public static final String KEY_FILE_PATH_LOG_BACK = "FILE_PATH_LOG_BACK";

    /** 崩溃日志目录 */
    public static String DIR_PATH_CRASH;
    /** logback 日志文件 */
    public static String FILE_PATH_LOG_BACK;

    /**
     * 在外部存储的 BuildConfig.DIR_NAME_PUSH 目录下设定各路径，并保存到 SharedPreferences。
     */
    public static void savePathConfig() {
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + BuildConfig.DIR_NAME_PUSH;
        // Crash files go in <root>/<DIR_NAME_PUSH>/crash, and logback writes to
        // <root>/<DIR_NAME_PUSH>/log/logback.log.
        DIR_PATH_CRASH = appDir + File.separator + "crash";
        FILE_PATH_LOG_BACK = appDir + File.separator + "log" + File.separator + "logback.log";
        // commit writes synchronously, so the stored paths can be read back as soon as this
        // returns.
        MyApplication.getSharedPreferencesManager().editor()
                .putString(KEY_DIR_PATH_CRASH, DIR_PATH_CRASH)
                .putString(KEY_FILE_PATH_LOG_BACK, FILE_PATH_LOG_BACK)
                .commit();
    }
}
