/*
 * Draws a category entry from an ArticleEntity in item_two, with its local image and title.
 */
package com.yc.nurseexam.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.base.ViewHolder;
import com.yc.nurseexam.R;
import com.yc.nurseexam.entity.ArticleEntity;

import java.util.List;

/**
 * 分类入口
 */
public class TwoAdapter extends BaseRecyclerAdapter<ArticleEntity> {

    public TwoAdapter(Context context, List<ArticleEntity> mData) {
        super(context, mData, R.layout.item_two);
    }

    @Override
    protected void convert(ViewHolder holder, ArticleEntity entity, int position) {
        // Uses imageRes, the drawable id set by the three-argument constructor; icon is not read
        // here.
        holder.<ImageView>getView(R.id.iv_two_item).setImageResource(entity.imageRes);
        holder.<TextView>getView(R.id.tv_two_item).setText(entity.title);
    }
}
