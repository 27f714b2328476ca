/*
 * Draws a course card from an ArticleEntity in item_one_data: its icon image, title, description
 * and lesson count.
 */
package com.yc.nurseexam.adapter;

import android.content.Context;
import android.widget.TextView;

import com.yc.basis.base.ViewHolder;
import com.yc.basis.utils.GlideUtil;
import com.yc.nurseexam.R;
import com.yc.nurseexam.entity.ArticleEntity;

import java.util.List;

/**
 * 课程
 */
public class OneDataAdapter extends BaseRecyclerAdapter<ArticleEntity> {

    public OneDataAdapter(Context context, List<ArticleEntity> mData) {
        super(context, mData, R.layout.item_one_data);
    }

    @Override
    protected void convert(ViewHolder holder, ArticleEntity entity, int position) {
        // icon is an image address loaded through GlideUtil, not a local resource.
        GlideUtil.loadImage(entity.icon, holder.getView(R.id.iv_one_data));
        holder.<TextView>getView(R.id.tv_one_data_title).setText(entity.title);
        holder.<TextView>getView(R.id.tv_one_data_desc).setText(entity.desc);
        // The count is wrapped in text, e.g. number 12 shows 共12节 and 0 shows 共0节.
        holder.<TextView>getView(R.id.tv_one_data_number).setText("共" + entity.number + "节");
    }
}
