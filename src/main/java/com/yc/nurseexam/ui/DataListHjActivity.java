/*
 * Lists a category's courses two per row, loading pages from HttpData.qinganVideoClass through the
 * parent's refresh flow. A tap turns the chosen ArticleEntity into a DetailsEntity and opens
 * DetailsHkActivity with it.
 */
package com.yc.nurseexam.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.nurseexam.R;
import com.yc.nurseexam.adapter.OneDataAdapter;
import com.yc.nurseexam.entity.ArticleEntity;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.http.response.HttpData;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses of one category (extras type: 2 视频, 1 音频; title; id).
 */
public class DataListHjActivity extends BaseFloatViewRefreshActivity {

    private int type;
    private String id;
    private OneDataAdapter adapter;
    private List<ArticleEntity> mData = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_list);
        // Defaults to 2 when the extra is absent.
        type = getIntent().getIntExtra("type", 2);
        id = getIntent().getStringExtra("id");
        RecyclerView rlv = findViewById(R.id.rlv_data_list);
        rlv.setNestedScrollingEnabled(false);
        rlv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new OneDataAdapter(this, mData);
        rlv.setAdapter(adapter);
        adapter.setRecyclerOnIntemClickListener((view, position) -> startDetailsActivity(mData.get(position)));
    }

    @Override
    protected void initData() {
        setTitleText(getIntent().getStringExtra("title"));
        // Loads page 1 and shows the refresh indicator.
        autoRefresh();
    }

    private void startDetailsActivity(ArticleEntity entity) {
        DetailsEntity detailsEntity = new DetailsEntity();
        // id must be numeric text, e.g. "15" gives pid 15; any other text throws
        // NumberFormatException.
        detailsEntity.pid = Integer.parseInt(entity.id);
        detailsEntity.count = entity.number;
        detailsEntity.desc = entity.desc;
        detailsEntity.name = entity.title;
        detailsEntity.banner = entity.icon;
        detailsEntity.type = type == 2 ? DataTypeEnum.Video : DataTypeEnum.Audio;
        Intent intent = new Intent(this, DetailsHkActivity.class);
        // DetailsAdapter reads pid back out of this extra.
        intent.putExtra("DetailsEntity", detailsEntity);
        startActivity(intent);
    }

    @Override
    protected void getData() {
        HttpData.qinganVideoClass(pageIndex, type, id, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object result) {
        if (isRefresh) {
            // A refresh replaces the list; later pages are appended, e.g. page 2's items follow
            // page 1's.
            mData.clear();
        }
        // Unchecked cast, so the reply must be a list of ArticleEntity.
        mData.addAll((List<ArticleEntity>) result);
        adapter.notifyDataSetChanged();
        removeLoadLayout();
    }

    @Override
    protected void onFailure(String error) {
    }

    @Override
    public void baseClick(View v) {
    }
}
