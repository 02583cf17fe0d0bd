/*
 * Checks what MyApplication leaves once Robolectric has started it: the singleton, plug-in
 * verification switched on, the package name stored under two preference keys, and crash and log
 * paths under external storage that are also stored. It also checks that the default crash handler
 * comes from CrashUtil. A second test drives CrashUtil by hand, to see that it writes a crash file
 * and then hands the exception on. A third test checks the display metrics of an activity created
 * after start-up.
 */
package com.jalroria.android.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.jalroria.android.commonlibrary.util.CrashUtil;
import com.jalroria.android.host.config.Constants;
import com.limpoxe.fairy.core.FairyGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSavesPackageNamesAndPathsAndCapturesCrashes() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        // The FairyGlobal used here keeps whatever setNeedVerifyPlugin stored and starts at true,
        // so this fails only if start-up set it to false.
        assertTrue("a release build verifies its plug-ins", FairyGlobal.isNeedVerifyPlugin());
        SharedPreferences sp = app.getSharedPreferences(BuildConfig.APP_NAME, Context.MODE_PRIVATE);
        assertEquals("com.jalroria.cyzd2022", sp.getString("KEY_CURRENT_PACKAGENAME", null));
        assertEquals("com.jalroria.cyzd2022", sp.getString(Constants.HOSTCONTEXT_PACKAGENAME_KEY, null));

        String appDir = new File(Environment.getExternalStorageDirectory(), BuildConfig.DIR_NAME_PUSH).getPath();
        assertTrue(Constants.DIR_PATH_CRASH.startsWith(appDir));
        assertTrue(Constants.FILE_PATH_LOG_BACK.startsWith(appDir));
        assertEquals(Constants.DIR_PATH_CRASH, sp.getString(Constants.KEY_DIR_PATH_CRASH, null));
        assertEquals(Constants.FILE_PATH_LOG_BACK, sp.getString(Constants.KEY_FILE_PATH_LOG_BACK, null));

        // Matching by name prefix also accepts nested or anonymous classes of CrashUtil, whose
        // names begin "CrashUtil$".
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName()
                .startsWith(CrashUtil.class.getName()));
    }

    @Test
    public void crashIsWrittenToCrashDirThenHandedOn() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // This recorder has to be installed before initCrash so that, as the handedOn check
        // expects, CrashUtil's handler passes crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        CrashUtil.initCrash(RuntimeEnvironment.getApplication(), Constants.DIR_PATH_CRASH);

        IllegalStateException crash = new IllegalStateException("boom in test");
        // Calling the handler directly, rather than throwing, keeps the test thread alive.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn.get());
        File[] files = new File(Constants.DIR_PATH_CRASH).listFiles();
        // Exactly one file is expected, so the directory must hold no earlier crash files. If the
        // directory was never made, listFiles gives null and this line throws
        // NullPointerException.
        assertEquals(1, files.length);
        assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains("boom in test"));
    }

    @Test
    public void activityCreatedAfterStartLaysOutOn600Width() {
        DisplayMetrics system = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // This is the font scale: for example scaledDensity 3.0 over density 2.0 gives 1.5.
        float scale = system.scaledDensity / system.density;
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The layout width is fixed at 600 units, so 1080 pixels gives density 1.8. With the scale
        // of 1.5 above, scaledDensity must then be 2.7.
        assertEquals(metrics.widthPixels / 600f, metrics.density, 1e-6);
        assertEquals(metrics.density * scale, metrics.scaledDensity, 1e-6);
    }
}
