/*
 * Starts the app under Robolectric, prints the preferences it saved while starting, then shows a
 * CustomDialogV4 in a bare FragmentActivity and clicks its first button. Nothing is asserted, so
 * the printed lines are the whole result. Dialog work is queued on the main looper, so the looper
 * is idled after showing and again after clicking before anything is read.
 */
package com.jalroria.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.R;
import com.jalroria.android.commonlibrary.widget.CustomDialogV4;
import com.jalroria.android.commonlibrary.widget.uicallback.CustomDialogClickCallbackV4;
import com.jalroria.android.host.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric (its host here) and plays a caller's part:
 * mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        // The cast fails with ClassCastException unless Robolectric built MyApplication as the
        // app, and its start-up has already run by this point.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SharedPreferences sp = app.getSharedPreferences(BuildConfig.APP_NAME, Context.MODE_PRIVATE);
        System.out.println("started: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        System.out.println("saved: " + sp.getAll());

        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the dialog.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomDialogV4 dialog = CustomDialogV4.newInstance("提示", "确定要保存吗？", "保存", "取消",
                new CustomDialogClickCallbackV4() {
                    public void onButton1Click(CustomDialogV4 dialog) {
                        System.out.println("callback: onButton1Click from dialog '" + dialog.getTag() + "'");
                        dialog.dismiss();
                    }

                    public void onButton2Click(CustomDialogV4 dialog) {
                        System.out.println("callback: onButton2Click from dialog '" + dialog.getTag() + "'");
                        dialog.dismiss();
                    }

                    // Left empty because this run never clicks a third button.
                    public void onButton3Click(CustomDialogV4 dialog) {
                    }
                });
        // The tag "save" is what getTag() prints in the callbacks.
        dialog.show(activity.getSupportFragmentManager(), "save");
        // show() only queues the fragment commit, so until the looper runs, getDialog() and its
        // views are not there.
        shadowOf(Looper.getMainLooper()).idle();
        TextView button1 = dialog.getDialog().findViewById(R.id.custom_dialog_button_1);
        System.out.println("dialog shows: " + ((TextView) dialog.getDialog().findViewById(R.id.custom_dialog_title)).getText()
                + " / " + ((TextView) dialog.getDialog().findViewById(R.id.custom_dialog_content_msg)).getText()
                + " / [" + button1.getText() + "]");
        System.out.println("clicking: " + button1.getText());
        button1.performClick();
        // performClick runs the listener at once, and this idle runs any work it posted, such as
        // the dismiss.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("crash files go to: " + Constants.DIR_PATH_CRASH);
    }
}
