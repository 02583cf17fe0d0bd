/*
 * Shows a dialog fragment whose title, message, up to three buttons and optional custom view are
 * stored on the instance by the static newInstance factories and pushed into the inflated layout
 * once that layout exists. onCreate picks a title-less style and onCreateView inflates the layout.
 * onViewCreated applies the skin, hides every part, shows only the parts that were given content
 * and binds the buttons to the callback. onStart then sizes the window, since the dialog window
 * can be laid out from that point.
 */
package com.jalroria.android.commonlibrary.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.R;
import com.jalroria.android.commonlibrary.changeskin.ChangeSkinResource;
import com.jalroria.android.commonlibrary.widget.uicallback.CustomDialogClickCallbackV4;

/**
 * 提供通用的dialog，以实现的FramAgment,使用方式为newInstance静态方法实例对象，
 * 显示时会自动将对应的标题内容设定。
 */

public class CustomDialogV4 extends DialogFragment {
    public static final String TAG = CustomDialogV4.class.getSimpleName();
    private TextView custom_dialog_title;
    private TextView custom_dialog_content_msg;
    private LinearLayout custom_dialog_content_customview;
    private Button custom_dialog_button_1;
    private Button custom_dialog_button_2;
    private Button custom_dialog_button_3;
    /**
     * An empty string means "leave hidden": setArgument shows a title, message or button only when
     * its value differs from "". A null value is not equal to "", so it makes its view visible
     * with empty text.
     */
    private String title_val = "";
    private String msg_val = "";
    private String button1_val = "";
    private String button2_val = "";
    private String button3_val = "";

    /**
     * Window width in pixels applied in onStart; 0 selects the custom_dialog_width dimension.
     */
    private int dialog_width = 0;

    /**
     * Receives clicks on the three buttons, with this dialog as argument; when null, no click
     * listeners are attached.
     */
    private CustomDialogClickCallbackV4 customdialog_button_callback;
    //默认值为空的时候不会被加入dialog
    private View customdialog_customView = null;

    /**
     * 设定了dialog的title，msg，button1的内容及其监听（只会返回点击了button1的结果）
     *
     * @param title       标题
     * @param msg         内容
     * @param button1_val 按钮1
     * @return
     */
    public static CustomDialogV4 newInstance(String title, String msg, String button1_val,
                                             CustomDialogClickCallbackV4 customdialog_button_callback) {
        // Each factory sets only the fields it takes, and the rest keep their defaults ("" for the
        // strings, a null view, width 0), so the buttons it does not set stay hidden.
        CustomDialogV4 details_dialog = new CustomDialogV4();
        details_dialog.title_val = title;
        details_dialog.msg_val = msg;
        details_dialog.button1_val = button1_val;
        details_dialog.customdialog_button_callback = customdialog_button_callback;
        return details_dialog;
    }

    /**
     * 设定了dialog的title，msg，button1,2的内容及其监听（只会返回点击了button的结果）
     *
     * @param title       标题
     * @param msg         内容
     * @param button1_val 按钮1的内容
     * @param button2_val 按钮2的内容
     * @return
     */
    public static CustomDialogV4 newInstance(String title, String msg, String button1_val, String button2_val,
                                             CustomDialogClickCallbackV4 customdialog_button_callback) {
        CustomDialogV4 details_dialog = new CustomDialogV4();
        details_dialog.title_val = title;
        details_dialog.msg_val = msg;
        details_dialog.button1_val = button1_val;
        details_dialog.button2_val = button2_val;
        details_dialog.customdialog_button_callback = customdialog_button_callback;
        return details_dialog;
    }


    /**
     * 设定了dialog的title，msg，button1,2,3的内容并且监听点击事件
     *
     * @param title
     * @param msg
     * @param button1_val
     * @param button2_val
     * @param button3_val
     * @param customdialog_button_callback
     * @return
     */
    public static CustomDialogV4 newInstance(String title, String msg, String button1_val, String button2_val,
                                             String button3_val, CustomDialogClickCallbackV4 customdialog_button_callback) {
        CustomDialogV4 details_dialog = new CustomDialogV4();
        details_dialog.title_val = title;
        details_dialog.msg_val = msg;
        details_dialog.button1_val = button1_val;
        details_dialog.button2_val = button2_val;
        details_dialog.button3_val = button3_val;
        details_dialog.customdialog_button_callback = customdialog_button_callback;
        return details_dialog;
    }

    /**
     * 设定了dialog的title，msg，button1,2,3的内容并且监听点击事件以及客户自定义view进来
     *
     * @param title
     * @param msg
     * @param button1_val
     * @param button2_val
     * @param button3_val
     * @param customdialog_customView
     * @param customdialog_button_callback
     * @return
     */
    public static CustomDialogV4 newInstance(String title, String msg, String button1_val, String button2_val,
                                             String button3_val, View customdialog_customView, CustomDialogClickCallbackV4 customdialog_button_callback) {
        // The custom view is not attached here but in setArgument, where it is first taken out of
        // any parent it has at that time.
        CustomDialogV4 details_dialog = new CustomDialogV4();
        details_dialog.title_val = title;
        details_dialog.msg_val = msg;
        details_dialog.button1_val = button1_val;
        details_dialog.button2_val = button2_val;
        details_dialog.button3_val = button3_val;
        details_dialog.customdialog_button_callback = customdialog_button_callback;
        details_dialog.customdialog_customView = customdialog_customView;
        return details_dialog;
    }


    /**
     * Same as the custom-view factory plus an explicit window width in pixels.
     */
    public static CustomDialogV4 newInstance(String title, String msg, String button1_val, String button2_val,
                                             String button3_val, View customdialog_customView, CustomDialogClickCallbackV4 customdialog_button_callback, int dialog_width) {
        CustomDialogV4 details_dialog = new CustomDialogV4();
        details_dialog.title_val = title;
        details_dialog.msg_val = msg;
        details_dialog.button1_val = button1_val;
        details_dialog.button2_val = button2_val;
        details_dialog.dialog_width = dialog_width;
        details_dialog.button3_val = button3_val;
        details_dialog.customdialog_button_callback = customdialog_button_callback;
        details_dialog.customdialog_customView = customdialog_customView;
        return details_dialog;
    }

    /**
     * Copies the stored values into the views found by initview, so it must run after initview has
     * hidden every part. For example, newInstance("Tip", "", "OK", cb) shows the title and button
     * 1 and leaves the message, buttons 2 and 3 and the custom area hidden.
     */
    private void setArgument() {
        if (!"".equals(title_val)) {
            custom_dialog_title.setVisibility(View.VISIBLE);
            custom_dialog_title.setText(title_val);
        }
        if (!"".equals(msg_val)) {
            custom_dialog_content_msg.setVisibility(View.VISIBLE);
            custom_dialog_content_msg.setText(msg_val);
        }
        if (!"".equals(button1_val)) {
            custom_dialog_button_1.setVisibility(View.VISIBLE);
            custom_dialog_button_1.setText(button1_val);
        }
        if (!"".equals(button2_val)) {
            custom_dialog_button_2.setVisibility(View.VISIBLE);
            custom_dialog_button_2.setText(button2_val);
        }
        if (!"".equals(button3_val)) {
            custom_dialog_button_3.setVisibility(View.VISIBLE);
            custom_dialog_button_3.setText(button3_val);
        }
        if (customdialog_customView != null) {
            custom_dialog_content_customview.setVisibility(View.VISIBLE);
            // Empties the container first so the custom view ends up as its only child.
            custom_dialog_content_customview.removeAllViews();
            // addView throws if the child already has a parent, so the view is first detached;
            // its siblings stay in that old parent.
            ViewGroup parent = (ViewGroup) customdialog_customView.getParent();
            if (parent != null) {
                parent.removeView(customdialog_customView);
            }
            custom_dialog_content_customview.addView(customdialog_customView);
        }
    }

    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is built, so the title bar is dropped and
        // dialog_style applies.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by now, so the width given to the factory can be applied to it.
        setCustomDialogWith(dialog_width);
    }

    /**
     * Sets the window to the given pixel width and a height that wraps the content, and does
     * nothing while there is no dialog. Width 0 uses the custom_dialog_width dimension, while 600
     * sets 600 px.
     */
    public void setCustomDialogWith(int width) {
        Dialog mDialog = getDialog();
        if (mDialog != null) {
            int dialog_real_width = 0;
            if (width == 0) {//传入0，使用默认大小。
                dialog_real_width = getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width);
            } else {
                dialog_real_width = width;
            }
            mDialog.getWindow().setLayout(dialog_real_width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        return inflater.inflate(R.layout.custom_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The skin is applied to the new view tree before its views are looked up and filled.
        ChangeSkinResource.getInstance().startChangeLayoutSkin(view);
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initview finds and hides the views, setArgument reveals those with
        // content, and setListener needs the buttons that initview found.
        initview(view);
        setArgument();
        setListener();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    private void initview(View view) {
        custom_dialog_title = view.findViewById(R.id.custom_dialog_title);
        custom_dialog_content_msg = view.findViewById(R.id.custom_dialog_content_msg);
        custom_dialog_content_customview = view.findViewById(R.id.custom_dialog_content_customview);
        custom_dialog_button_1 = view.findViewById(R.id.custom_dialog_button_1);
        custom_dialog_button_2 = view.findViewById(R.id.custom_dialog_button_2);
        custom_dialog_button_3 = view.findViewById(R.id.custom_dialog_button_3);

        // Everything starts hidden; setArgument makes visible only what was given.
        custom_dialog_title.setVisibility(View.GONE);
        custom_dialog_content_msg.setVisibility(View.GONE);
        custom_dialog_content_customview.setVisibility(View.GONE);

        custom_dialog_button_1.setVisibility(View.GONE);
        custom_dialog_button_2.setVisibility(View.GONE);
        custom_dialog_button_3.setVisibility(View.GONE);

    }


    private void resetDialogData() {
        custom_dialog_title.setVisibility(View.GONE);
        custom_dialog_content_msg.setVisibility(View.GONE);
        custom_dialog_content_customview.setVisibility(View.GONE);
        custom_dialog_button_1.setVisibility(View.GONE);
        custom_dialog_button_2.setVisibility(View.GONE);
        custom_dialog_button_3.setVisibility(View.GONE);
        title_val = "";
        msg_val = "";
        button1_val = "";
        button2_val = "";
        button3_val = "";
        customdialog_customView = null;
        customdialog_button_callback = null;
    }

    private void setListener() {
        // Without a callback the buttons get no listener, so tapping them neither reports nor
        // closes anything. With one, all three buttons are bound even when hidden, and the
        // callback receives this fragment so it can dismiss it.
        if (customdialog_button_callback != null) {
            custom_dialog_button_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customdialog_button_callback.onButton1Click(CustomDialogV4.this);
                }
            });
            custom_dialog_button_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customdialog_button_callback.onButton2Click(CustomDialogV4.this);
                }
            });
            custom_dialog_button_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customdialog_button_callback.onButton3Click(CustomDialogV4.this);
                }
            });
        }
    }
}
