/*
 * Wraps the private SharedPreferences file named by BuildConfig.APP_NAME. The constructor calls
 * MyApplication.getInstance(), so it can only be built once that instance exists.
 */
package com.jalroria.android.host.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalroria.android.host.BuildConfig;
import com.jalroria.android.host.MyApplication;

/**
 * sp 管理类：MyApplication 的 SharedPreferences。
 */
public class SharedPreferencesUtil {
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesUtil() {
        sharedPreferences = MyApplication.getInstance()
                .getSharedPreferences(BuildConfig.APP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new Editor; its changes are stored only after commit or apply on that
     * editor.
     */
    public SharedPreferences.Editor editor() {
        return sharedPreferences.edit();
    }
}
