/*
 * Shows a two-column grid of locally stored detail records, selected by the type and count given
 * through setType. The list is reloaded from DBHelper on every onResume, so rows stored while the
 * fragment was hidden appear when it returns, and an empty result shows the no-message label.
 * Tapping an item opens DetailsHkActivity with that record. The helper opened in initView is
 * closed in onDestroyView.
 */
package com.yc.nurseexam.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.nurseexam.R;
import com.yc.nurseexam.adapter.HistoryAdapter;
import com.yc.nurseexam.db.DBHelper;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.ui.DetailsHkActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    private TextView noMsg;

    private DBHelper dbHelper;
    private int type, count;
    private HistoryAdapter adapter;
    private RecyclerView rlv;
    private List<DetailsEntity> mData = new ArrayList<>();

    /**
     * Call this before the fragment resumes, because onResume passes count and type to the query.
     * If it is never called, both are 0.
     */
    public void setType(int type, int count) {
        this.type = type;
        this.count = count;
    }

    @Override
    protected void initView() {
        dbHelper = new DBHelper(getContext());
        noMsg = findViewById(R.id.tv_history_noMsg);
        rlv = findViewById(R.id.rlv_history);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new HistoryAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The position indexes mData directly, so it stays valid only while mData matches what the
        // adapter last drew.
        adapter.setRecyclerOnIntemClickListener((view, position) -> startDetailsActivity(mData.get(position)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is cleared and refilled in place because the adapter holds this same list
        // instance. Assigning a new list would leave the adapter showing the old one.
        mData.clear();
        mData.addAll(dbHelper.getDataEntities(count, type));
        adapter.notifyDataSetChanged();
        if (mData.size() == 0) {
            noMsg.setVisibility(View.VISIBLE);
        } else {
            noMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void baseClick(View v) {
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_history;
    }

    private void startDetailsActivity(DetailsEntity entity) {
        Intent intent = new Intent(getContext(), DetailsHkActivity.class);
        intent.putExtra("DetailsEntity", entity);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // The helper is closed before super so no later call in this view's lifetime uses it. A
        // new helper is created on the next initView.
        dbHelper.close();
        super.onDestroyView();
    }

}
