/*
 * Holds one process-wide font size type, loaded from SharedPreferences by initTextSizeType, and
 * applies it by scaling the library's 21sp dimension. Until initTextSizeType is called, type 0
 * (standard) is used.
 */
package com.jalroria.android.commonlibrary.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.R;

/**
 * 字体大小适配：当前字体类型（标准、大、特大）保存在 SharedPreferences 中，没有保存时为标准。
 */
public class ChangeTextSizeUtil {
    public static final String SP_NAME = "text_size_config";
    public static final String KEY_TEXT_SIZE_TYPE = "KEY_TEXT_SIZE_TYPE";
    /** 各字体类型相对标准字号的倍数，下标即类型。 */
    private static final float[] TEXT_SIZE_SCALES = {1.0f, 1.2f, 1.4f};

    private static final ChangeTextSizeUtil instance = new ChangeTextSizeUtil();
    /**
     * Must be 0, 1 or 2, since it indexes TEXT_SIZE_SCALES.
     */
    private int textSizeType = 0;

    public static ChangeTextSizeUtil getInstance() {
        return instance;
    }

    public void initTextSizeType(Context context) {
        textSizeType = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_TEXT_SIZE_TYPE, 0);
    }

    public void setTextSizeInCurrentTextSizeType21sp(TextView textView, Context context) {
        float size = context.getResources().getDimension(R.dimen.common_text_size_21sp);
        // getDimension already returns pixels, so the unit passed here is PX. With type 2, a 21sp
        // dimension of 42 px becomes 42 × 1.4 = 58.8 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * TEXT_SIZE_SCALES[textSizeType]);
    }
}
