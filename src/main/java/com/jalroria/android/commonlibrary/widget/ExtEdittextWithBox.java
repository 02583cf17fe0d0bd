/*
 * Turns an EditText into a row of mCount boxes that it draws itself, with one entered character
 * centred in each box and a thin bar drawn in place of the hidden system cursor. onDraw never
 * calls super.onDraw, so EditText's own text is not painted. Input length is capped at mCount by a
 * LengthFilter that the constructor, setmCount and setText keep in place. Size comes from the
 * layout_width/layout_height attributes when given, else from mCount times a per-cell width.
 * onDraw splits that width into equal cells and onTouchEvent maps a touch x to a cell to move the
 * selection.
 */
package com.jalroria.android.commonlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.jalroria.android.commonlibrary.R;

/**
 * filename    ExtEdittextWithBox
 * 输入框带有背景框的，类似网易信支付宝密码抽样框
 * 继承修改EditText，自己画背景
 * <p/>
 */

public class ExtEdittextWithBox extends EditText {

    private static final String TAG = ExtEdittextWithBox.class.getName();

    private static final float DEFAULT_TEXT_SIZE = 18;

    private static final int DEFAULT_LINE_COLOR = Color.GRAY;

    private static final int DEFAULT_SELECTED_LINE_COLOR = Color.BLACK;

    private static final int DEFAULT_LINE_SPACE = 5;

    private static final String DEFAULT_PASS_SHOW = "*";

    private static float DEFAULT_LINE_WIDTH = 3;

    //可配置范围
    private float boxLineWidth = DEFAULT_LINE_WIDTH;
    /**
     * Gap in pixels left empty at the right of each box, inside its cell.
     */
    private float boxLineSpace = DEFAULT_LINE_SPACE;
    private int boxLineColor = DEFAULT_LINE_COLOR;
    private int selectedboxLineColor = DEFAULT_SELECTED_LINE_COLOR;

    private int textColor = DEFAULT_LINE_COLOR;

    private int cursorLineColor = DEFAULT_LINE_COLOR;

    private float textSize = DEFAULT_TEXT_SIZE;

    /**
     * Sizes in pixels from the custom layout_height/layout_width attributes; -1 means not given,
     * so the height follows the measure spec and the width comes from mCount.
     */
    private float height = -1;

    private float width = -1;

    private final String pass = DEFAULT_PASS_SHOW;

    //数量
    private int mCount = 6;
    //单个宽度
    private float oneWordWidth = -1;


    private Paint mBoxPaint;
    private Paint mTextPaint;
    private Paint mCursorPaint;

    public ExtEdittextWithBox(Context context) {
        this(context, null);
    }

    /**
     * The other two constructors come here, so every view creates the paints and reads the custom
     * attributes.
     */
    public ExtEdittextWithBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setPadding(0, 0, 0, 0);
        setSingleLine();
        mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithBoxView);
        cursorLineColor = typedArray.getColor(R.styleable.EdittextWithBoxView_cursocrLineColor, DEFAULT_SELECTED_LINE_COLOR);
        boxLineWidth = typedArray.getDimension(R.styleable.EdittextWithBoxView_boxLineWidth, DEFAULT_LINE_WIDTH);
        boxLineSpace = typedArray.getDimension(R.styleable.EdittextWithBoxView_boxLineSpace, DEFAULT_LINE_SPACE);
        boxLineColor = typedArray.getColor(R.styleable.EdittextWithBoxView_boxLineColor, DEFAULT_LINE_COLOR);
        selectedboxLineColor = typedArray.getColor(R.styleable.EdittextWithBoxView_selectedboxLineColor, DEFAULT_SELECTED_LINE_COLOR);
        oneWordWidth = typedArray.getDimension(R.styleable.EdittextWithBoxView_oneWordWidth, -1);
        this.height = typedArray.getDimension(R.styleable.EdittextWithBoxView_layout_height, -1);
        this.width = typedArray.getDimension(R.styleable.EdittextWithBoxView_layout_width, -1);
        // Falls back to the EditText's own text colour when the attribute is absent.
        textColor = typedArray.getColor(R.styleable.EdittextWithBoxView_textColor, getCurrentTextColor());
        // Without an mCount attribute, the number of boxes equals the length of the initial text,
        // or stays 6 when there is none. The length filter then caps input at that many characters.
        mCount = typedArray.getInteger(R.styleable.EdittextWithBoxView_mCount,
                getText().length() > 0 ? getText().length() : mCount);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
        // Taken from EditText in pixels, so android:textSize also sizes the box characters; the
        // cursor paint uses 2 px more.
        textSize = getTextSize();
        typedArray.recycle();
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(boxLineWidth);
        mBoxPaint.setColor(boxLineColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        mCursorPaint.setStyle(Paint.Style.FILL);
        mCursorPaint.setTextSize(textSize + 2);
        mCursorPaint.setColor(cursorLineColor);
    }

    public ExtEdittextWithBox(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public int getmCount() {
        return mCount;
    }

    /**
     * 设置数量
     *
     * @param mCount
     */
    public void setmCount(int mCount) {
        // Replaces all input filters with a new length cap and re-measures, since the measured
        // width is mCount cells. mCount must stay above 0, because onDraw divides the width by it.
        this.mCount = mCount;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
        requestLayout();
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The filter is re-applied before the text is set, so text set from code is also cut to
        // mCount characters. While EditText's constructor sets the initial text, mCount is still 0
        // (the fields are not initialised yet), and that text must not be cut to nothing.
        if (mCount > 0) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
        }
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cursor gradient spans the measured width, so it is rebuilt whenever the size
        // changes.
        initCursorDrawablePaint();
    }

    /**
     * The shader runs from cursorLineColor at x=0 to transparent at the full width. Creating
     * matrix here is what switches on the cursor animation in onDraw.
     */
    private void initCursorDrawablePaint() {
        mCursorPaint.setAntiAlias(true);
        mCursorPaint.setDither(true);
        gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{cursorLineColor, Color.TRANSPARENT},
                null, Shader.TileMode.CLAMP);
        mCursorPaint.setShader(gradient);
        matrix = new Matrix();
    }


    LinearGradient gradient;
    Matrix matrix;
    /**
     * Horizontal offset of the cursor gradient, advanced by one view width per frame.
     */
    int mtranslate = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame shifts the gradient one view width to the right and asks for another draw in
        // 100 ms. With CLAMP, an offset of 0 or more leaves the cursor at or left of the gradient
        // start, so it takes cursorLineColor. At -W or below the view lies past the transparent
        // end and the cursor vanishes. For width W the offset runs W, 2W ... 10W, then 11W wraps
        // to -10W, giving about ten visible and ten hidden frames.
        if (matrix != null) {
            mtranslate += getMeasuredWidth();
            if (mtranslate > getMeasuredWidth() * 10) {
                mtranslate = -getMeasuredWidth() * 10;
            }
            matrix.setTranslate(mtranslate, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(100);
        }
        // The layout_width attribute wins, else mCount cells of oneWordWidth, else the "W"-based
        // estimate that onMeasure also uses. For example, "W" at 12 px, line width 3 and gap 5
        // give 30 px per cell, so 6 cells give 180.
        int width_for_draw = 0;
        if (width == -1) {
            if (oneWordWidth == -1) {
                width_for_draw = (int) (mCount * (mTextPaint.measureText("W") + boxLineWidth + boxLineSpace + 10));
            } else {
                width_for_draw = (int) (mCount * oneWordWidth);
            }
        } else {
            width_for_draw = (int) width;
        }

        int height_for_draw = 0;
        if (height == -1) {
            height_for_draw = getMeasuredHeight();
        } else {
            height_for_draw = (int) height;
        }
        // Integer division, so 180 / 6 gives cellW 50 and any remainder is dropped. onTouchEvent
        // reuses this value, which stays 0 until the first draw.
        cellW = (width_for_draw / mCount);
        String text = getText().toString();
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Half the height plus half of ascent+descent centres the glyphs vertically: height 60,
        // ascent -20 and descent 5 give 30 + 7.5, cast to 37.
        int baseline = (int) ((height_for_draw / 2) + Math.abs(fontMetrics.ascent + fontMetrics.descent) / 2);
        // Insetting by half the stroke keeps the whole stroke inside the cell.
        float lineW = boxLineWidth / 2f;
        canvas.save();
        for (int i = 0; i < mCount; i++) {
            canvas.drawRect(lineW, lineW, cellW - lineW-boxLineSpace,
                    height_for_draw - lineW, mBoxPaint);
            // Left offset that would centre a "W" in the box; it becomes 1 when the box is
            // narrower than that glyph.
            float h_tran = (cellW - boxLineSpace - mTextPaint.measureText("W")) / 2f;
            if (h_tran < 0) {
                h_tran = 1;
            }
            // Selection 0 puts the cursor before the first character, inside cell 0.
            if (i == 0 && getSelectionStart() == 0
                    && isEnabled() && isFocused()) {
                canvas.drawText("|", h_tran, baseline,
                        mCursorPaint);
            }

            if (i > 0 && getSelectionStart() == i && getSelectionStart() < mCount
                    && isEnabled() && isFocused()) {

                // The canvas is already moved to cell i, so the negative x draws the cursor inside
                // the previous cell, just after the last entered character. Cell 0 has no previous
                // cell; its cursor is drawn above.
                canvas.drawText("|", -(boxLineSpace+boxLineWidth+h_tran), baseline,
                        mCursorPaint);

            }

            // Selection at mCount, with all boxes full, mirrors the cursor to the right side of
            // the last box, after its character.
            if (i == mCount - 1 && getSelectionStart() == mCount
                    && isEnabled() && isFocused()) {
                h_tran = cellW - boxLineSpace- boxLineWidth - h_tran;
                canvas.drawText("|", h_tran, baseline,
                        mCursorPaint);
            }
            canvas.translate(cellW, 0);
        }
        canvas.restore();
        // 画每个框内文本。
        canvas.save();
        // Starts at the centre of the first box (cell minus gap, halved). Each character is moved
        // left by half its own width so it is centred, drawn, then moved back and on by one cell.
        canvas.translate((cellW-boxLineSpace)/2f, 0);
        for (int i = 0; i < getText().length(); i++) {
            canvas.translate(-mTextPaint.measureText("" + text.charAt(i)) / 2f, 0);
            canvas.drawText(String.valueOf(text.charAt(i)), 0, baseline,
                    mTextPaint);
            canvas.translate(mTextPaint.measureText("" + text.charAt(i)) / 2f, 0);
            canvas.translate(cellW, 0);
        }
        canvas.restore();

    }

    int cellW;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // index is x / cellW rounded up: with cellW 50, x 70 gives 2, x 100 gives 2 and x 0 gives
        // 0. A focused tap inside the text moves the selection there. An unfocused tap first lets
        // EditText take focus, then sets the selection, or puts it at the end when the tap is past
        // the text. Every other tap, including a focused one at or past the end, gets the normal
        // EditText handling.
        boolean result;
        int index;
        if (event.getX() % cellW > 0) {
            index = (int) (event.getX() / cellW) + 1;
        } else {
            index = (int) (event.getX() / cellW);
        }
        {
            // 防止越界
            if (index <= mCount && index < getText().length()
                    && isEnabled() && isFocused()) {
                setSelection(index);
                result = true;
            } else if (index <= mCount && index < getText().length()
                    && isEnabled() && !isFocused()) {

                super.onTouchEvent(event);
                setSelection(index);
                result = true;
            } else if (index <= mCount && index >= getText().length() &&
                    isEnabled() && !isFocused()) {
                super.onTouchEvent(event);
                setSelection(getText().length());
                result = true;
            } else {
                result = super.onTouchEvent(event);
            }
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows the measure spec unless the height attribute is set. Width ignores the
        // spec and is mCount cells, or the width attribute when given.
        int mHeight = measureHeight(heightMeasureSpec);
        int mWidth = (int) (mCount * oneWordWidth);
        if (oneWordWidth == -1) {
            mWidth = (int) (mCount * (mTextPaint.measureText("W") + boxLineWidth + boxLineSpace + 10));
        }

        if (height != -1) {
            mHeight = (int) height;
        }
        if (width != -1) {
            mWidth = (int) width;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    private int measureWidth(int paramInt) {
        int result = 0;
        int mode = MeasureSpec.getMode(paramInt);
        int val = MeasureSpec.getSize(paramInt);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;

            case MeasureSpec.AT_MOST:
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mCount; i++) {
                    builder.append(" " + pass + " ");
                }
                result = (int) ((int) mTextPaint.measureText(builder.toString()) + (mCount + 1)
                        * boxLineWidth);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * EXACTLY takes the given size. AT_MOST uses the font's top-to-bottom height plus both strokes
     * and 1 px: top -22, bottom 6 and line width 3 give 28 + 6 + 1 = 35. UNSPECIFIED leaves 0.
     */
    private int measureHeight(int paramInt) {
        int result = 0;
        int mode = MeasureSpec.getMode(paramInt);
        int val = MeasureSpec.getSize(paramInt);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = val;
                break;
            case MeasureSpec.AT_MOST:
                Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
                result = (int) ((fontMetrics.bottom - fontMetrics.top) + (2 * boxLineWidth)) + 1;
                break;
            default:
                break;
        }
        return result;
    }
}
