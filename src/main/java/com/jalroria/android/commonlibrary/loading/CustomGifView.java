/*
 * A view that plays a GIF resource as an animation scaled to fit a given box. The constructor
 * decodes the raw resource into a Movie from the host context when one is given, else from the
 * plugin context, and records the GIF's own size. onDraw picks the frame from the time elapsed
 * since the first draw, scales the canvas and invalidates itself, so it keeps looping. When
 * decoding fails, the resource is drawn as a still bitmap instead.
 */
package com.jalroria.android.commonlibrary.loading;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class CustomGifView extends View {
    private Context mHostContext = null;
    private Context mPluginContext = null;
    private int resId;
    private Movie mMovie;
    private long mMovieStart;
    private int mWidth;
    private int mHeight;
    private int mMovieWidth;
    private int mMovieHeight;

    public CustomGifView(Context context, Context mHostContext, int resId, int width, int height) {
        super(context);
        this.resId = resId;
        this.mPluginContext = context;
        this.mHostContext = mHostContext;
        // Movie.draw does not work on a hardware-accelerated canvas, so this view is drawn in
        // software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        InputStream gifStream;
        if (mHostContext != null) {
            gifStream = mHostContext.getResources().openRawResource(resId);
        } else {
            gifStream = mPluginContext.getResources().openRawResource(resId);
        }
        // Movie reads the whole GIF while decoding, so the stream can be closed right after.
        mMovie = Movie.decodeStream(gifStream);
        try {
            gifStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mWidth = width;
        mHeight = height;
        if (null != this.mMovie) {
            mMovieWidth = mMovie.width();
            mMovieHeight = mMovie.height();
        } else {
            mMovieWidth = 0;
            mMovieHeight = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    public void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();

        if (mMovieStart == 0) {
            mMovieStart = now;
        }

        if (mMovie != null) {

            int dur = mMovie.duration();

            // A GIF with a single frame reports a duration of 0; falling back to 1000 keeps the
            // modulo below from dividing by zero.
            if (dur == 0) {
                dur = 1000;
            }
            // The position within one loop, e.g. 2500 ms elapsed with a 1000 ms duration gives
            // frame time 500.
            int relTime = (int) ((now - mMovieStart) % dur);
            mMovie.setTime(relTime);
            /*********************************自适应*************************************/
            double multiple_width;
            double multiple_height;
            BigDecimal b1 = new BigDecimal(mWidth);
            BigDecimal b2 = new BigDecimal(mMovieWidth);

            // The ratio is rounded half-up to one decimal, e.g. a box 150 wide and a GIF 64 wide
            // give 2.34, which becomes 2.3.
            multiple_width = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
            BigDecimal b3 = new BigDecimal(mHeight);
            BigDecimal b4 = new BigDecimal(mMovieHeight);
            multiple_height = b3.divide(b4, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The smaller ratio is used for both axes, so the GIF keeps its aspect ratio and fits
            // the box, e.g. 1.4 and 2.0 give 1.4.
            multiple_height = multiple_width > multiple_height ? multiple_height : multiple_width;
            canvas.scale((float) multiple_height, (float) multiple_height);

            mMovie.draw(canvas, 0, 0);
            // Schedules the next draw, which drives the animation for as long as the view is
            // shown.
            this.invalidate();

        } else {
            // With no Movie, the resource is decoded on each draw and drawn once as a still image,
            // with no further invalidation.
            if (mHostContext != null) {
                canvas.drawBitmap(BitmapFactory.decodeResource(mHostContext.getResources(), resId), getMatrix(), new Paint());
            } else {
                canvas.drawBitmap(BitmapFactory.decodeResource(mPluginContext.getResources(), resId), getMatrix(), new Paint());
            }
        }
    }

}
