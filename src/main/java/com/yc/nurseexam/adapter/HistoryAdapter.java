/*
 * Shows saved courses in the item_history layout, each as its banner image and its name.
 */
package com.yc.nurseexam.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.nurseexam.R;
import com.yc.nurseexam.entity.DetailsEntity;

import java.util.List;

/**
 * 播放记录与收藏的课程
 */
public class HistoryAdapter extends BaseRecyclerAdapter<DetailsEntity> {

    public HistoryAdapter(Context context, List<DetailsEntity> mData) {
        super(context, mData, R.layout.item_history);
    }

    @Override
    protected void convert(ViewHolder holder, DetailsEntity entity, int position) {
        // The banner address goes to the row's image view, and loading it is left to GlideUtil.
        GlideUtil.loadImage(entity.banner, holder.getView(R.id.iv_history_item));
        holder.<TextView>getView(R.id.tv_history_item).setText(entity.name);
    }
}
