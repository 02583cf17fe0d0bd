/*
 * Backs a list with Bundles and hands the per-row work to a pluggable holder type. getView creates
 * a holder by reflection only when no recycled view is offered. The holder names the layout and
 * finds its child views, and is then stored in the view's tag so that reused rows get it back.
 * setData runs for every row, new or recycled, with the adapter and position, so the holder can
 * read its Bundle through getItem or getList.
 */
package com.jalroria.android.commonlibrary.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以 Bundle 为数据的列表适配器，每行由 holderClass 的一个实例负责布局、查找控件和绑定数据。
 */
public class BundleAdapter extends BaseAdapter {
    private final List<Bundle> list;
    private final Context context;
    /**
     * Instantiated with newInstance, so each implementation needs a public no-arg constructor; a
     * non-static inner class fails that.
     */
    private final Class<? extends BundleViewHolder> holderClass;

    public BundleAdapter(List<Bundle> list, Context context, Class<? extends BundleViewHolder> holderClass) {
        this.list = list;
        this.context = context;
        this.holderClass = holderClass;
    }

    public List<Bundle> getList() {
        return list;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Bundle getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BundleViewHolder holder;
        if (convertView == null) {
            try {
                holder = holderClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(holderClass.getName() + " needs a public no-arg constructor", e);
            }
            convertView = LayoutInflater.from(context).inflate(holder.getLayout(), parent, false);
            holder.findView(convertView);
            convertView.setTag(holder);
        } else {
            // Relies on each convertView coming from this adapter, whose tag is set above when the
            // view is first inflated.
            holder = (BundleViewHolder) convertView.getTag();
        }
        holder.setData(this, position);
        return convertView;
    }

    public interface BundleViewHolder {

        int getLayout();

        void findView(View view);

        /**
         * Called for every row shown, so it must overwrite all the state left by the row that the
         * view showed before.
         */
        void setData(BundleAdapter adapter, int position);
    }
}
