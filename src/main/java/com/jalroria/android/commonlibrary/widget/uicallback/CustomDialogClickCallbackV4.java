/*
 * Implementers must supply all three methods even for a dialog with fewer buttons, as the
 * one-button dialog in DialogsTest does.
 */
package com.jalroria.android.commonlibrary.widget.uicallback;

import com.jalroria.android.commonlibrary.widget.CustomDialogV4;

/**
 * CustomDialogV4 的按钮点击回调，回传被点击的 dialog 以便调用方关闭它。
 */
public interface CustomDialogClickCallbackV4 {

    void onButton1Click(CustomDialogV4 dialog);

    void onButton2Click(CustomDialogV4 dialog);

    void onButton3Click(CustomDialogV4 dialog);
}
