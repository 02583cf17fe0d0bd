/*
 * Has a single method, so callers can pass a lambda or a method reference such as a list's add.
 */
package com.jalroria.android.commonlibrary.widget.uicallback;

import com.jalroria.android.commonlibrary.guide.CustomGuideDialog;

/**
 * 引导页完成按钮的点击回调。
 */
public interface CustomGuideDialogClickCallback {

    void onFinishButtonClick(CustomGuideDialog dialog);
}
