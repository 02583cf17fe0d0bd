/*
 * Installs a process-wide default uncaught-exception handler. It writes each crash, with the
 * thread name and stack trace, to a timestamped file under the given directory. It then passes the
 * exception on to whichever handler was installed before, so the normal crash behaviour still
 * follows.
 */
package com.jalroria.android.commonlibrary.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * APP 异常监控：未捕获的异常写入日志目录下的文件，再交给原来的处理器。
 */
public class CrashUtil {

    public static void initCrash(Context context, final String dirPath) {
        // Captured before the replacement so it can be chained. Calling initCrash twice makes the
        // second handler wrap the first, so one crash then writes two files.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                saveCrash(dirPath, thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private static void saveCrash(String dirPath, Thread thread, Throwable throwable) {
        File dir = new File(dirPath);
        // If the directory still cannot be created, opening the file throws and the catch only
        // prints it, so chaining to the previous handler still happens.
        dir.mkdirs();
        // Millisecond precision keeps two crashes in the same second from sharing a name, as in
        // crash_<date>_HH-mm-ss-SSS.txt.
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")))) {
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
