/*
 * Binds one file row Bundle to a list item for BundleAdapter. findView keeps the title and check
 * image from the inflated row, and setData fills them from the Bundle at a position, so findView
 * has to run before setData. The static key strings are the same ones FileListDialog uses to build
 * its rows.
 */
package com.jalroria.android.commonlibrary.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroria.android.commonlibrary.R;
import com.jalroria.android.commonlibrary.util.ChangeTextSizeUtil;

public class FileListDialogListViewHolder implements BundleAdapter.BundleViewHolder {
    public static String FIELD_NAME = "FIELD_NAME";
    public static String FIELD_PATH = "FIELD_PATH";
    public static String FIELD_ICON = "FIELD_ICON";
    public static String FIELD_CHECKABLE = "FIELD_CHECKABLE";
    public static String FIELD_CHECKED = "FIELD_CHECKED";
    public static String FIELD_BGQ = "FIELD_BGQ";
    public static String FIELD_XZQHDM = "FIELD_XZQHDM";

    private TextView name;
    private ImageView checkBox;

    @Override
    public int getLayout() {
        return R.layout.activity_openfile_listitem;
    }

    @Override
    public void findView(View view) {
        name = view.findViewById(R.id.title);
        checkBox = view.findViewById(R.id.checkbox);
    }

    @Override
    public void setData(BundleAdapter adapter, int position) {
        Bundle item = adapter.getItem(position);

        String fileName = item.getString(FIELD_NAME);
        name.setText(fileName);
        // Text size is applied again on every bind, so a reused row picks up the current size
        // setting.
        ChangeTextSizeUtil.getInstance().setTextSizeInCurrentTextSizeType21sp(name,
                adapter.getContext());

        boolean checkable = item.getBoolean(FIELD_CHECKABLE, false);
        // A row without FIELD_CHECKABLE counts as not checkable and hides the image. The
        // ImageView's selected state is what shows the check mark.
        if (checkable) {
            boolean checked = item.getBoolean(FIELD_CHECKED, false);
            checkBox.setSelected(checked);
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

    }

}
