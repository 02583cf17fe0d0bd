/*
 * Reskins a view tree from a host application's drawables. Once the static hostContext is set,
 * startChangeLayoutSkin builds a ResourceManager over it and walks the tree depth-first. Each view
 * whose id entry name matches a host drawable name gets that drawable as its background. Both
 * static fields are shared by every caller, and while hostContext is null the walk is skipped
 * entirely.
 */
package com.jalroria.android.commonlibrary.changeskin;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * 换肤：宿主应用设置 hostContext 后，布局中 id 名与宿主 drawable 同名的控件以该 drawable 为背景。
 */
public class ChangeSkinResource {
    /** 宿主应用的上下文，由调用方设置；为 null 时不换肤。 */
    public static Context hostContext = null;
    /** 是否使用新皮肤的布局。 */
    public static boolean isUseNewSkin = false;

    private static final ChangeSkinResource instance = new ChangeSkinResource();

    public static ChangeSkinResource getInstance() {
        return instance;
    }

    /**
     * A new ResourceManager is built on each call, so a change to hostContext takes effect at the
     * next walk.
     */
    public ResourceManager getHostResourceManager() {
        return hostContext == null ? null : new ResourceManager(hostContext);
    }

    public void startChangeLayoutSkin(View view) {
        ResourceManager resourceManager = getHostResourceManager();
        if (resourceManager != null) {
            changeSkin(view, resourceManager);
        }
    }

    private void changeSkin(View view, ResourceManager resourceManager) {
        // A view without an id is left as it is, but its children are still visited below.
        if (view.getId() != View.NO_ID) {
            try {
                // The entry name comes from the view's own resources while the drawable comes from
                // the host's. Ids made in code have no entry name, so this line throws and the
                // view is skipped.
                String name = view.getResources().getResourceEntryName(view.getId());
                int drawableId = resourceManager.getDrawableIdByName(name);
                // 0 means the host has no drawable of that name, so the current background is
                // kept.
                if (drawableId != 0) {
                    view.setBackground(hostContext.getResources().getDrawable(drawableId));
                }
            } catch (Resources.NotFoundException e) {
                // 代码里生成的 id 没有资源名，不换肤
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                changeSkin(group.getChildAt(i), resourceManager);
            }
        }
    }
}
