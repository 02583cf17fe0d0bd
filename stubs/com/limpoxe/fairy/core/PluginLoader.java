/*
 * Stand-in for the Fairy plugin framework's PluginLoader, which no registry serves: only the members
 * MyApplication calls. It keeps the application it is set up with; there are no plug-in receivers
 * here, so the base context is handed back as it is.
 */
package com.limpoxe.fairy.core;

import android.app.Application;
import android.content.Context;

public class PluginLoader {
    private static Application sApplication;

    public static void initLoader(Application app) {
        sApplication = app;
    }

    public static Context fixBaseContextForReceiver(Context superApplicationContext) {
        return superApplicationContext;
    }
}
