/*
 * Rewrites display metrics so that layouts span a fixed design width in dp. activate registers
 * lifecycle callbacks on the Application. Each Activity created after that has its DisplayMetrics
 * rewritten in onActivityCreated, and the other callbacks do nothing. Activities created before
 * activate keep their own metrics.
 */
package com.jalroria.android.commonlibrary.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：activate 之后创建的 Activity 以屏幕宽度为 designWidth 个 dp 布局。
 */
public class DensityHelper {
    private final Application application;
    private final float designWidth;

    public DensityHelper(Application application, float designWidth) {
        this.application = application;
        this.designWidth = designWidth;
    }

    public void activate() {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity.getResources().getDisplayMetrics());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void adapt(DisplayMetrics metrics) {
        // Pixels per design dp. For example, 1080 px wide with designWidth 360 gives 3.0, so 360
        // dp fill the screen width.
        float density = metrics.widthPixels / designWidth;
        // 字体缩放与系统设置保持同样的比例
        metrics.scaledDensity = density * (metrics.scaledDensity / metrics.density);
        metrics.density = density;
        // DENSITY_DEFAULT is 160, so a density of 3.0 gives 480 dpi; the cast drops any fraction.
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
