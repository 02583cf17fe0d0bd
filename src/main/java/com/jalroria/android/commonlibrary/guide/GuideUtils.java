/*
 * Fills a LinearLayout with one small dot view per guide page. Only the first dot starts enabled,
 * so the selector background marks it as the current page, and the pager listener later moves the
 * enabled state.
 */
package com.jalroria.android.commonlibrary.guide;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalroria.android.commonlibrary.R;

/**
 * 引导页工具类
 */
public class GuideUtils {

    /**
     * 初始化点
     */
    public void initGuidePageIndicator(LinearLayout point_group, int point_count) {
        // 根据图片的多少显示多少小圆点（灰）
        for (int i = 0; i < point_count; i++) {
            // The select_point_round background is a selector, so the enabled state decides which
            // look each dot shows.
            ImageView imageView = new ImageView(point_group.getContext());
            // 设置背景--->界面加载完成会显示第一张图，所以第一个点为白点（亮）
            imageView.setBackgroundResource(R.drawable.select_point_round);
            // 布局参数--->继承父布局的参数--->重新建参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.topMargin = 25;
            params.bottomMargin = 25;
            if (i == 0) {
                imageView.setEnabled(true);// ---->白色亮点
            } else {
                imageView.setEnabled(false);// ---->灰色亮点
                // Only dots after the first get a left margin, so the spacing falls between dots
                // and not before the first one.
                params.leftMargin = 20;
            }
            imageView.setLayoutParams(params);
            point_group.addView(imageView);
        }
    }
}
