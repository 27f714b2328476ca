/*
 * Adapts a list to ListView or GridView rows. Each row is inflated once from layoutId and keeps a
 * ViewHolder in its tag. Recycled rows reuse that holder, and convert fills it for the current
 * position. The list is held by reference, so a caller changes the rows by editing it and calling
 * notifyDataSetChanged.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView/GridView adapter over a list, each item drawn by convert from layoutId.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> mData;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> mData, int layoutId) {
        this.context = context;
        this.mData = mData;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be reused, so one is inflated and its holder is
        // stored as the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
            holder.itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // convert runs for every row, new or recycled, so it must set every view it uses;
        // leftovers from another position otherwise remain.
        convert(holder, mData.get(position), position);
        return holder.itemView;
    }
}
