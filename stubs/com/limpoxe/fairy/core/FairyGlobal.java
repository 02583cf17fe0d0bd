/*
 * Stand-in for the Fairy plugin framework's FairyGlobal, which no registry serves: only the members
 * MyApplication calls. It keeps the settings it is given; there are no plug-ins to verify here.
 */
package com.limpoxe.fairy.core;

public class FairyGlobal {
    private static boolean logEnable;
    private static boolean needVerifyPlugin = true;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setNeedVerifyPlugin(boolean need) {
        needVerifyPlugin = need;
    }

    public static boolean isNeedVerifyPlugin() {
        return needVerifyPlugin;
    }
}
