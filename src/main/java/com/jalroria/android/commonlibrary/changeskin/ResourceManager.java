/*
 * Resolves drawable names to ids inside the package of the context given at construction;
 * ChangeSkinResource uses it to match view id names.
 */
package com.jalroria.android.commonlibrary.changeskin;

import android.content.Context;

/**
 * 按名称查找宿主（皮肤）应用里的资源。
 */
public class ResourceManager {
    private final Context context;

    public ResourceManager(Context context) {
        this.context = context;
    }

    /**
     * @return 宿主中该名称的 drawable 的 id，没有时为 0
     */
    public int getDrawableIdByName(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
