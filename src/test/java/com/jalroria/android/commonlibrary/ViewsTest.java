/*
 * Robolectric tests for two custom views: ExtEdittextWithBox, whose text is capped at mCount
 * characters and whose width is mCount cells, and the ring view OptionCircle. The views are built
 * from attribute sets made in code, then measured, laid out and drawn into bitmaps. Checks cover
 * text, width, cursor position and pixel colours. The ring test advances the paused main looper so
 * that its animation runs to the end.
 */
package com.jalroria.android.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalroria.android.commonlibrary.widget.ExtEdittextWithBox;
import com.jalroria.android.commonlibrary.widget.OptionCircle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void boxedInputCapsTextMeasuresCellsAndMovesCursorOnTouch() {
        // Four cells of 40 px each, so text is cut to four characters and the measured width is 4
        // × 40 = 160.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mCount, "4")
                .addAttribute(R.attr.oneWordWidth, "40px")
                .build();
        ExtEdittextWithBox box = new ExtEdittextWithBox(activity, attrs);
        activity.setContentView(box);
        box.setText("123456");
        assertEquals("1234", box.getText().toString());
        // The width is known only after the looper runs the layout queued by setContentView.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(160, box.getMeasuredWidth());

        // The height may still be 0, so Math.max keeps the bitmap at least one pixel tall.
        box.draw(new Canvas(Bitmap.createBitmap(160, Math.max(1, box.getHeight()), Bitmap.Config.ARGB_8888)));
        box.requestFocus();
        box.setSelection(0);
        long now = SystemClock.uptimeMillis();
        // x = 100 is 2.5 cells in at 40 px per cell, and the expected cursor position is 3.
        box.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
        assertEquals(3, box.getSelectionStart());

        // A count changed later also caps any text set afterwards, here to two characters.
        box.setmCount(2);
        box.setText("abcdef");
        assertEquals("ab", box.getText().toString());
    }

    @Test
    public void boxedInputKeepsInitialTextAndDrawsWithoutCountOrAttributes() {
        // With initial text and no mCount attribute, the count comes from the text length, four
        // here.
        ExtEdittextWithBox withText = new ExtEdittextWithBox(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "1234").build());
        assertEquals("1234", withText.getText().toString());
        assertEquals(4, withText.getmCount());

        // Built in code with no attributes, the count is 6.
        ExtEdittextWithBox fromCode = new ExtEdittextWithBox(activity);
        assertEquals(6, fromCode.getmCount());
        // An AT_MOST width of 0 leaves no room for cells; measuring, laying out and drawing must
        // still not throw.
        fromCode.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        fromCode.layout(0, 0, fromCode.getMeasuredWidth(), fromCode.getMeasuredHeight());
        fromCode.draw(new Canvas(Bitmap.createBitmap(fromCode.getMeasuredWidth(), 100, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Draws into a 120x120 bitmap; the caller must lay the view out first.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void ringAnimatesColouredArcToItsMaximum() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.min_circle_radio, "30")
                .addAttribute(R.attr.ring_width, "20")
                .addAttribute(R.attr.max_circle_color, "#FFFFFF")
                .addAttribute(R.attr.circle_color, "#000000")
                .build();
        OptionCircle circle = new OptionCircle(activity, attrs);
        circle.setProessMax(50);
        circle.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        circle.layout(0, 0, 120, 120);
        // The ring runs from 30 to 50 px around the centre (60, 60); the arc starts at the top.
        Bitmap start = render(circle);
        // The point (105, 60) is 45 px right of the centre, inside the ring, and is white before
        // any arc is drawn; the centre is black.
        assertEquals(Color.WHITE, start.getPixel(105, 60));
        assertEquals(Color.BLACK, start.getPixel(60, 60));

        // 21 seconds of looper time lets the animation reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Bitmap end = render(circle);
        // Ring points on the right (105, 60), upper right (92, 28) and lower right (92, 92) are no
        // longer white, while the left (15, 60) and lower left (28, 92) still are. The arc
        // therefore covers the right side of the ring but not the left.
        assertNotEquals(Color.WHITE, end.getPixel(105, 60));
        assertNotEquals(Color.WHITE, end.getPixel(92, 28));
        assertNotEquals(Color.WHITE, end.getPixel(92, 92));
        assertEquals(Color.WHITE, end.getPixel(15, 60));
        assertEquals(Color.WHITE, end.getPixel(28, 92));

        // After setmSelect(0) and a fresh measure and layout, the centre must still draw black.
        circle.setmSelect(0);
        circle.requestLayout();
        circle.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        circle.layout(0, 0, 120, 120);
        assertEquals(Color.BLACK, render(circle).getPixel(60, 60));
    }
}
