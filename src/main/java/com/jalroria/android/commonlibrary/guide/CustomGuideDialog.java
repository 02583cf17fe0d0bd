/*
 * A full-screen dialog fragment that shows a swipeable series of guide pictures, a row of
 * indicator dots and a finish button. newInstance stores the comma-separated picture names in the
 * arguments. onCreate reads them back, and onViewCreated applies the current skin and finds the
 * views. initGuideData then splits the names, gives them to GuideViewPagerAdapter and has
 * GuideUtils build one dot per picture. A page-change listener keeps the dots and the button in
 * step with the pager: the dot for the current page is enabled, and the button shows only on the
 * last page.
 */
package com.jalroria.android.commonlibrary.guide;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalroria.android.commonlibrary.R;
import com.jalroria.android.commonlibrary.changeskin.ChangeSkinResource;
import com.jalroria.android.commonlibrary.util.ChangeTextSizeUtil;
import com.jalroria.android.commonlibrary.widget.uicallback.CustomGuideDialogClickCallback;

import java.util.Arrays;

public class CustomGuideDialog extends DialogFragment {
    public static final String TAG = CustomGuideDialog.class.getSimpleName();
    private static final String ARGUMENT_CONTENT_VALUES = "contentValues";
    /**
     * Replaced in initGuideData by the split names; its length sets the page count, the offscreen
     * limit and the number of dots.
     */
    private String[] picture_names = {""};
    /**
     * Index of the dot that is currently enabled, so onPageScrolled can disable it before enabling
     * the new one; it starts at 0 to match the first dot that GuideUtils enables.
     */
    private int presentPosition = 0;
    private RelativeLayout host_guide_layout;
    private ViewPager ydViewPager;
    private Button yd_finish_button;
    private LinearLayout point_group;
    private GuideViewPagerAdapter guideViewPagerAdapter;
    private ContentValues iv_name_contentValues;
    private CustomGuideDialogClickCallback customGuideDialogClickCallback;

    /**
     * Both values are used later: initGuideData reads "PICTURE_NAME" from contentValues, and the
     * finish button calls the callback. contentValues goes into the arguments and onCreate reads
     * it back, so a dialog that the system recreates still has its pictures; the callback cannot be
     * kept there.
     */
    public static CustomGuideDialog newInstance(ContentValues contentValues, CustomGuideDialogClickCallback customGuideDialogClickCallback) {
        CustomGuideDialog customGuideDialog = new CustomGuideDialog();
        customGuideDialog.customGuideDialogClickCallback = customGuideDialogClickCallback;
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENT_CONTENT_VALUES, contentValues);
        customGuideDialog.setArguments(arguments);
        return customGuideDialog;
    }

    @Override
    public void setStyle(int style, int theme) {
        super.setStyle(style, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because the style must be in place before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style);
        iv_name_contentValues = getArguments().getParcelable(ARGUMENT_CONTENT_VALUES);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog exists, on every start, so its window is stretched to fill the
        // screen rather than keeping the theme's size.
        setCustomDialogWith();
    }

    public void setCustomDialogWith() {
        Dialog dialog = getDialog();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        return inflater.inflate(R.layout.custom_guide_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The skin is applied to the freshly inflated view before any child is looked up or
        // configured.
        ChangeSkinResource.getInstance().startChangeLayoutSkin(view);
        super.onViewCreated(view, savedInstanceState);
        initGuideView(view);
    }

    protected void initGuideView(View view) {
        host_guide_layout = view.findViewById(R.id.host_guide_layout);
        // Hidden only briefly: initGuideData, called at the end of this method, makes it visible
        // again.
        host_guide_layout.setVisibility(View.GONE);

        yd_finish_button = view.findViewById(R.id.guide_finish_button);
        ChangeTextSizeUtil.getInstance().setTextSizeInCurrentTextSizeType21sp(yd_finish_button, getActivity());
        // Stays hidden until the last page is selected, unless there is only one picture.
        yd_finish_button.setVisibility(View.GONE);

        ydViewPager = view.findViewById(R.id.guide_view_pager);
        point_group = view.findViewById(R.id.point_linear_layout);
        initGuideData();
    }

    //引导页图片加载
    private void initGuideData() {
        host_guide_layout.setVisibility(View.VISIBLE);
        // Each comma-separated name becomes a page, e.g. "a,b,c" gives three pages and a value
        // with no comma gives one.
        picture_names = iv_name_contentValues.getAsString("PICTURE_NAME").split(",");

        // A limit equal to the page count keeps every page alive, so none is rebuilt while swiping
        // back and forth.
        ydViewPager.setOffscreenPageLimit(picture_names.length);
        // With a single picture the pager never selects a new page, so onPageSelected would never
        // reveal the button; it is shown here instead.
        if (picture_names.length == 1) {
            yd_finish_button.setVisibility(View.VISIBLE);
        }
        guideViewPagerAdapter = new GuideViewPagerAdapter(getActivity(), Arrays.asList(picture_names));
        ydViewPager.setAdapter(guideViewPagerAdapter);
        ydViewPager.setCurrentItem(0);
        GuideUtils guideUtils = new GuideUtils();
        // One dot per picture, so the pager positions used below are valid child indexes of
        // point_group.
        guideUtils.initGuidePageIndicator(point_group, picture_names.length);

        yd_finish_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A recreated dialog has no callback, so its finish button just closes it.
                if (customGuideDialogClickCallback != null) {
                    customGuideDialogClickCallback.onFinishButtonClick(CustomGuideDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        ydViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a swipe with the leftmost visible page as position, so
                // the enabled dot moves from the previous index to the current one, e.g. from 0 to
                // 1 once page 1 has settled.
                point_group.getChildAt(presentPosition)
                        .setEnabled(false);
                point_group.getChildAt(position)
                        .setEnabled(true);
                presentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                /*在引导页最后一页显示按钮*/
                if (position == guideViewPagerAdapter.getCount() - 1) {
                    yd_finish_button.setVisibility(View.VISIBLE);
                } else {
                    yd_finish_button.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
