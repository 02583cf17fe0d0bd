/*
 * Draws a ring progress indicator in layers: a filled outer disc, a filled inner disc, a thin full
 * ring, and then a gradient arc running clockwise from the top whose sweep is mSelectRing degrees.
 * The ring can also be split into segments by gaps painted in the outer disc color. initView reads
 * the attributes once, onLayout derives the centre, arc rectangle and segment width, and onDraw
 * only uses those values. onSizeChanged starts runAnimation, which maps a 0 to 100 value onto 0 to
 * 360 degrees through setmSelectRing.
 */
package com.jalroria.android.commonlibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.jalroria.android.commonlibrary.R;

/**
 * 带有动画效果的圆环
 */
public class OptionCircle extends View {
    //最小圆的半径
    private int mMinRadio;
    //圆环的宽度
    private float mRingWidth;
    //普通圆环的宽度
    private float mRingNorWidth;
    //圆环分布块数
    private int mSelect;
    //圆环单个块的宽度
    private float mRingAngleWidth;
    //间隔角度
    private int mSelectAngle;

    private Paint mPaint;
    private int mViewWidth;
    private int mViewHeight;
    private int mViewCenterX;
    private int mViewCenterY;
    // 第一环的颜色
    private int mMaxCircleColor;
    // 第二环的颜色
    private int[] color_2 = new int[3];
    // 最小圆的颜色
    private int mMinCircleColor;
    // 普通圆环
    private int mRingNormalColor;
    private int mSelectRing = 0;
    // 是否显示选择的区域
    private boolean isShowSelect = false;
    private RectF mRectF;

    public OptionCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public OptionCircle(Context context) {
        this(context, null);
    }

    public OptionCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionCircle);
        // Default sizes are in pixels: radius 200 and width 40 give a ring from radius 200 to 240
        // inside an outer disc of 250, split into seven segments with 1-degree gaps.
        mMinRadio = a.getInteger(R.styleable.OptionCircle_min_circle_radio, 200);
        mRingWidth = a.getFloat(R.styleable.OptionCircle_ring_width, 40);
        mSelect = a.getInteger(R.styleable.OptionCircle_select, 7);
        mSelectAngle = a.getInteger(R.styleable.OptionCircle_selec_angle, 1);
        mMinCircleColor = a.getColor(R.styleable.OptionCircle_circle_color, context.getResources().getColor(R.color.already_finish_color));
        mMaxCircleColor = a.getColor(R.styleable.OptionCircle_max_circle_color, context.getResources().getColor(R.color.white_color));
        mRingNormalColor = a.getColor(R.styleable.OptionCircle_ring_notmal_color, context.getResources().getColor(R.color.blue_color));
        isShowSelect = a.getBoolean(R.styleable.OptionCircle_is_show_select, false);
        // This is the starting sweep in degrees, before any animation runs.
        mSelectRing = a.getInt(R.styleable.OptionCircle_ring_color_select, 0);
        a.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        setWillNotDraw(false);
        // The first and last gradient colors are equal, so no seam shows where the sweep wraps
        // around.
        color_2[0] = Color.parseColor("#8EE484");
        color_2[1] = Color.parseColor("#97C0EF");
        color_2[2] = Color.parseColor("#8EE484");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
        //水平布局中心坐标
        mViewCenterX = mViewWidth / 2;
        //垂直布局中心坐标
        mViewCenterY = mViewHeight / 2;
        // A half-side of mMinRadio + mRingWidth / 2 puts the stroke centre on the ring's middle
        // line, so the stroke covers radius 200 to 240 with the defaults.
        mRectF = new RectF(mViewCenterX - mMinRadio - mRingWidth / 2, mViewCenterY - mMinRadio - mRingWidth / 2, mViewCenterX + mMinRadio + mRingWidth / 2, mViewCenterY + mMinRadio + mRingWidth / 2);
        // This is integer division. With 7 segments and 1-degree gaps, (360 - 7) / 7 = 50, so
        // segment starts step by 51 degrees and the last one ends at 357. With no segments there
        // is nothing to divide, and no gap is drawn.
        if (mSelect != 0) {
            mRingAngleWidth = (360 - mSelect * mSelectAngle) / mSelect;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mMaxCircleColor);
        // The disc reaches 10 pixels beyond the ring to form a border, and its color is reused to
        // paint the gaps.
        canvas.drawCircle(mViewCenterX, mViewCenterY, mMinRadio + mRingWidth + 10, mPaint);
        mPaint.setColor(mMinCircleColor);
        canvas.drawCircle(mViewCenterX, mViewCenterY, mMinRadio, mPaint);
        // 画普通圆环
        drawNormalRing(canvas);
        // 画彩色圆环
        drawColorRing(canvas);
        //画内环
        drawNeiRing(canvas);
    }
    private void drawNeiRing(Canvas canvas) {
        Paint neiPaint=new Paint(mPaint);
        neiPaint.setStyle(Paint.Style.STROKE);
        neiPaint.setStrokeWidth(10);
        neiPaint.setShader(new SweepGradient(mViewCenterX, mViewCenterY, color_2, null));
        // This draws a 10-pixel stroke on the same rectangle and sweep as the colored ring, along
        // the ring's middle line.
        canvas.drawArc(mRectF, 270, mSelectRing, false, neiPaint);
    }
    private void drawColorRing(Canvas canvas) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mRingWidth);
        // SweepGradient spreads the colors around the centre starting at 3 o'clock, independent of
        // the arc's start at 270, which is the top.
        paint.setShader(new SweepGradient(mViewCenterX, mViewCenterY, color_2, null));
        //原有效果
        if (!isShowSelect) {
            canvas.drawArc(mRectF, 270, mSelectRing, false, paint);
        } else {
            //设置大圆渐变效果
            if (mSelect == mSelectRing && mSelectRing != 0 && mSelect != 0) {
                canvas.drawArc(mRectF, 270, mSelectRing, false, paint);
            } else {
                canvas.drawArc(mRectF, 270, mSelectRing, false, paint);
            }
            // The gaps need a flat color, so the shader is removed before they are painted.
            paint.setShader(null);
            //设置大圆上面的间距颜色和大小圆背景颜色一直
            paint.setColor(mMaxCircleColor);
            for (int i = 0; i < mSelect; i++) {
                // Gap i starts at 270 + 51 * i with the defaults (270, 321, 372, and so on) and is
                // mSelectAngle degrees wide, painted over the colored arc.
                canvas.drawArc(mRectF, 270 + (i * mRingAngleWidth + mSelectAngle * i), mSelectAngle, false, paint);
            }
        }
    }
    //画圆环
    private void drawNormalRing(Canvas canvas) {
        Paint paint = new Paint(mPaint);
        paint.setStyle(Paint.Style.STROKE);
        // mRingNorWidth is 0 unless setmRingNorWidth is called, and Paint draws a width of 0 as a
        // one-pixel hairline.
        paint.setStrokeWidth(mRingNorWidth);
        paint.setColor(mRingNormalColor);
        canvas.drawArc(mRectF, 270, 360, false, paint);
        // The same gaps are painted on the plain ring, so segments also show where the colored arc
        // has not reached.
        if (isShowSelect) {
            paint.setColor(mMaxCircleColor);
            for (int i = 0; i < mSelect; i++) {
                canvas.drawArc(mRectF, 270 + (i * mRingAngleWidth + mSelectAngle * i), mSelectAngle, false, paint);
            }
        }


    }
    private int startProess = 0;
    private int proessMax = 0;
    private ValueAnimator valueAnimator;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change restarts the animation. The first one happens at the first layout, so
        // setProessMax must be called before that for the view to animate on appearing.
        runAnimation();
    }
    private void runAnimation() {
        // Animates from startProess to proessMax over 20 seconds. If proessMax is never set, it
        // runs from 0 to 0. A run still going is cancelled first, so only one sets the arc.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofInt(startProess, proessMax);
        valueAnimator.setDuration(20000L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (int) animation.getAnimatedValue();
                // The value is read as a percentage: 50 becomes 180 degrees, and values over 100
                // sweep past a full circle.
                setmSelectRing((int) (360 * (i / 100f)));
            }
        });
        valueAnimator.start();
        // The next run starts from this target, so a later call animates from the old maximum to
        // the new one.
        startProess = proessMax;
    }
    public void setmSelect(int mSelect) {
        // Only the loop count changes now: mRingAngleWidth is recomputed at the next onLayout, and
        // no redraw is requested.
        this.mSelect = mSelect;
    }

    public void setmSelectRing(int mSelectRing) {
        // invalidate schedules a redraw with the new sweep. The animator calls this on every
        // frame.
        this.mSelectRing = mSelectRing;
        invalidate();
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    public void setColor(int[] color) {
        // The array is stored as given, so later changes to the caller's array appear in the
        // following draws.
        this.color_2 = color;
    }

    public void setmRingWidth(float mRingWidth) {
        // The arc rectangle uses this width only in onLayout, so a new width takes effect at the
        // next layout.
        this.mRingWidth = mRingWidth;
    }

    public void setmRingNorWidth(float mRingNorWidth) {
        this.mRingNorWidth = mRingNorWidth;
    }

    public void setProessMax(int proessMax) {
        // The value is only stored here, and it takes effect when runAnimation next runs at a size
        // change.
        this.proessMax = proessMax;
    }

    //运行完的回调;
    interface ResultCallBack {
        //成功
        void callSucced();

        //失败
        void callFaild();
    }
}
