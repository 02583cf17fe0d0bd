/*
 * A full-screen, transparent dialog that shows a GIF loading animation above a text label, set up
 * through its Builder. The Builder holds the activity and plugin contexts, the animation's size,
 * the drawable id and the cancel flags. The private constructor applies the cancel flags, and
 * onCreate inflates the layout with the Builder's inflater, sizes the container and adds a
 * CustomGifView. The GIF comes from the host skin's resources when the Builder resolved an id by
 * name, otherwise from the plugin's "loading_gif" drawable.
 */
package com.jalroria.android.commonlibrary.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.R;
import com.jalroria.android.commonlibrary.changeskin.ChangeSkinResource;
import com.jalroria.android.commonlibrary.changeskin.ResourceManager;
import com.jalroria.android.commonlibrary.util.ChangeTextSizeUtil;

public class CustomLoadingDialog extends Dialog {
    public static final String TAG = CustomLoadingDialog.class.getSimpleName();
TextView textView;
    private Builder mBuilder;

    private CustomLoadingDialog(Builder builder) {
        // The activity context owns the dialog window, while layout and resources come from the
        // plugin context held by the Builder.
        super(builder.mActivityContext, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        mBuilder = builder;
        setCancelable(mBuilder.mCancelable);
        setCanceledOnTouchOutside(mBuilder.mCanceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflater was obtained from the plugin context, so the layout's resources are
        // resolved through that context.
        View view = mBuilder.minflater.inflate(R.layout.custom_loading_dialog, null, false);
         textView = view.findViewById(R.id.loading_tv);
        ChangeTextSizeUtil.getInstance().setTextSizeInCurrentTextSizeType21sp(textView, mBuilder.mPluginContext);
        setContentView(view);
        initLoadingView(view);
        setCustomDialogWith();
    }

    public void setCustomDialogWith() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The transparent background leaves only the inflated content visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置透明背景

    }

    @Override
    public void show() {
        super.show();

        // onCreate runs only once, so the text size is applied again on each show to pick up a
        // text size change made since creation.
        ChangeTextSizeUtil.getInstance().setTextSizeInCurrentTextSizeType21sp(textView, mBuilder.mPluginContext);
    }


    public Builder getBuilder() {
        return mBuilder;
    }


    private void initLoadingView(View view) {

        LinearLayout ll_layout = view.findViewById(R.id.customloadingdialog_layout);
        ViewGroup.LayoutParams layoutParams = ll_layout.getLayoutParams();

        // The container takes the Builder's animation size, which is the 70dp dimension unless
        // both sizes were given.
        layoutParams.width = mBuilder.mdrawable_width;
        layoutParams.height = mBuilder.mdrawable_height;
        ll_layout.setLayoutParams(layoutParams);

        CustomGifView customGifView = null;
        // An id of 0 means the first constructor was used or the host had no drawable of that
        // name. The plugin's "loading_gif" is then looked up and passed with a null host context,
        // so CustomGifView reads it from plugin resources.
        if (mBuilder.mdrawable_id == 0) {
            if (mBuilder.mPluginContext != null) {
                mBuilder.mdrawable_id = mBuilder.mPluginContext.getResources().getIdentifier("loading_gif", "drawable", mBuilder.mPluginContext.getPackageName());
                customGifView = new CustomGifView(mBuilder.mPluginContext, null, mBuilder.mdrawable_id, mBuilder.mdrawable_width, mBuilder.mdrawable_height);
            }
        } else {
            // A non-zero id was resolved by the host's resource manager, so the host context is
            // passed and the GIF is decoded from host resources.
            customGifView = new CustomGifView(mBuilder.mPluginContext, ChangeSkinResource.hostContext, mBuilder.mdrawable_id, mBuilder.mdrawable_width, mBuilder.mdrawable_height);
        }
        ll_layout.addView(customGifView);

    }

    /**
     * Collects the contexts, size, drawable and cancel settings. build() wraps them in a dialog,
     * and show() also displays it.
     */
    public static class Builder {


        private Context mActivityContext;
        private Context mPluginContext;
        private int mDelay = 80;


        //是否点击取消
        private boolean mCancelable = false;
        /**
         * Both flags default to false, so the dialog cannot be dismissed by the user unless the
         * Builder says so.
         */
        private boolean mCanceledOnTouchOutside = false;
        private String mdrawable_name = "";
        private int mdrawable_id = 0;
        private int mdrawable_width;
        private int mdrawable_height;
        protected LayoutInflater minflater;

        //使用此万能方法初始化
        public Builder(Context activityContext, Context PluginContext) {
            mActivityContext = activityContext;
            mPluginContext = PluginContext;

            // getDimensionPixelOffset truncates the dimension to whole pixels; width and height
            // both use the same 70dp value.
            mdrawable_width = PluginContext.getResources().getDimensionPixelOffset(R.dimen.common_length_line_height_70dp);
            mdrawable_height = PluginContext.getResources().getDimensionPixelOffset(R.dimen.common_length_line_height_70dp);
            minflater = (LayoutInflater) PluginContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        public Builder(Context activityContext, Context PluginContext, String drawable_name, int drawable_width, int drawable_height) {
            mActivityContext = activityContext;
            mPluginContext = PluginContext;
            mdrawable_name = drawable_name;

            // If either size is 0, both fall back to the default, so a partial size is never used.
            if (drawable_width == 0 || drawable_height == 0 ) {
                mdrawable_width = PluginContext.getResources().getDimensionPixelOffset(R.dimen.common_length_line_height_70dp);
                mdrawable_height = PluginContext.getResources().getDimensionPixelOffset(R.dimen.common_length_line_height_70dp);
            } else {
                mdrawable_width = drawable_width;
                mdrawable_height = drawable_height;
            }

            minflater = (LayoutInflater) PluginContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The drawable is looked up by name in the host skin's resources. With no resource
            // manager, the id stays 0 and the plugin fallback in initLoadingView is used.
            ResourceManager resourceManager = ChangeSkinResource.getInstance().getHostResourceManager();
            if (resourceManager != null) {
                mdrawable_id = resourceManager.getDrawableIdByName(mdrawable_name);
            }
        }

        public Builder delay(int delay) {
            mDelay = delay;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            // This sets both flags; call canceledOnTouchOutside after it to give outside touches a
            // different value.
            mCanceledOnTouchOutside = cancelable;

            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CustomLoadingDialog build() {
            return new CustomLoadingDialog(this);
        }

        /**
         * Each call builds and shows a new dialog; the caller keeps the returned instance to
         * dismiss it later.
         */
        public CustomLoadingDialog show() {

            CustomLoadingDialog progressDialog = build();
            progressDialog.show();

            return progressDialog;
        }

    }
}
