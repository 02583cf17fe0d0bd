/*
 * Supplies ViewPager pages for a list of asset file names, one ImageView per name stretched with
 * FIT_XY. A page is built and added to the container when the pager asks for it and removed again
 * when the pager destroys it. The page view itself serves as the key object.
 */
package com.jalroria.android.commonlibrary.guide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 引导页适配器：每个图片名（如 "a.png"）一页，图片取自 assets。
 */
public class GuideViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> pictureNames;

    public GuideViewPagerAdapter(Context context, List<String> pictureNames) {
        this.context = context;
        this.pictureNames = pictureNames;
    }

    @Override
    public int getCount() {
        return pictureNames.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // If the asset cannot be opened, the exception is only printed and a blank page is still
        // added, so the page count always matches the list size.
        try (InputStream in = context.getAssets().open(pictureNames.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
