/*
 * The "看学" tab: a banner that opens VipActivity, a fixed row of four category tiles, and a paged
 * two-column grid loaded by HttpData.qinganVideoClass with "2". getData passes the inherited
 * pageIndex and httpListener. onSuccess gets a refresh flag that decides whether mData is replaced
 * or extended. Tile taps open DataListHjActivity with type 2, and item taps build a Video
 * DetailsEntity for DetailsHkActivity. It shares the fragment_two layout with TwoFragment.
 */
package com.yc.nurseexam.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseRefreshFragment;
import com.yc.basis.satusbar.StatusBarUtil;
import com.yc.nurseexam.R;
import com.yc.nurseexam.adapter.OneDataAdapter;
import com.yc.nurseexam.adapter.TwoAdapter;
import com.yc.nurseexam.entity.ArticleEntity;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.http.response.HttpData;
import com.yc.nurseexam.ui.DataListHjActivity;
import com.yc.nurseexam.ui.DetailsHkActivity;
import com.yc.nurseexam.ui.VipActivity;

import java.util.ArrayList;
import java.util.List;

public class ThreeFragment extends BaseRefreshFragment {

    private List<ArticleEntity> qgData = new ArrayList<>();
    private RecyclerView rlv, rlvQg;
    private TwoAdapter qgAdapter;
    private OneDataAdapter adapter;
    private List<ArticleEntity> mData = new ArrayList<>();


    @Override
    protected void initView() {
        ImageView ivOneBanner = findViewById(R.id.iv_one_banner);
        TextView tvOneDesc = findViewById(R.id.tv_one_desc);
        TextView tvOneTitle = findViewById(R.id.tv_one_title);

        ivOneBanner.setImageResource(R.drawable.main_banner);
        tvOneDesc.setText("课程推荐");
        tvOneTitle.setText("看学");
        StatusBarUtil.setStatusBarHeight(tvOneTitle);

        // Ids 43–46 are sent as the "id" extra of DataListHjActivity. The tiles are added in
        // display order, so an adapter position maps straight into qgData.
        qgData.add(new ArticleEntity("43", R.drawable.chuji, "初级会计师"));
        qgData.add(new ArticleEntity("44", R.drawable.zhongji, "中级会计师"));
        qgData.add(new ArticleEntity("45", R.drawable.gaoji, "高级会计师"));
        qgData.add(new ArticleEntity("46", R.drawable.zhuce, "注册会计师"));
        rlvQg = findViewById(R.id.rlv_one_qg);
        rlvQg.setLayoutManager(new GridLayoutManager(getContext(), 4));
        qgAdapter = new TwoAdapter(getContext(), qgData);
        rlvQg.setAdapter(qgAdapter);

        rlv = findViewById(R.id.rlv_two_data);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new OneDataAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
        // Banner clicks go to baseClick through this fragment's listener.
        findViewById(R.id.iv_one_banner).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        qgAdapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getContext(), DataListHjActivity.class);
            // Type 2 marks this tab's category lists. TwoFragment sends 1.
            intent.putExtra("type", 2);
            intent.putExtra("title", qgData.get(position).title);
            intent.putExtra("id", qgData.get(position).id);
            startActivity(intent);
        });
        adapter.setRecyclerOnIntemClickListener((view, position) -> startDetailsActivity(mData.get(position)));
    }

    private void startDetailsActivity(ArticleEntity entity) {
        DetailsEntity detailsEntity = new DetailsEntity();
        // entity.id must be decimal text, for example "43" becomes 43. Any other text makes
        // parseInt throw NumberFormatException.
        detailsEntity.pid = Integer.parseInt(entity.id);
        detailsEntity.count = entity.number;
        detailsEntity.desc = entity.desc;
        detailsEntity.name = entity.title;
        detailsEntity.banner = entity.icon;
        // Video is the only difference from TwoFragment's detail entity, which uses Audio.
        detailsEntity.type = DataTypeEnum.Video;
        Intent intent = new Intent(getContext(), DetailsHkActivity.class);
        intent.putExtra("DetailsEntity", detailsEntity);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is loaded only while the list is empty, so coming back from a details page does not
        // fetch again. This tab calls getData directly, while TwoFragment calls autoRefresh.
        if (mData.size() == 0) {
            getData();
        }
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.iv_one_banner:
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
        }
    }

    @Override
    protected void getData() {
        // The page comes from the inherited pageIndex, and the response goes to httpListener,
        // which calls onSuccess or onFailure.
        HttpData.qinganVideoClass(pageIndex, 1, "2", httpListener);
    }


    @Override
    protected void onSuccess(boolean refresh, Object result) {
        // With refresh true the list is replaced; otherwise the result is appended as a further
        // page. The result is cast without a check, so anything that is not a List makes the cast
        // throw.
        if (refresh) {
            mData.clear();
        }
        mData.addAll((List<ArticleEntity>) result);
        adapter.notifyDataSetChanged();
        // The load layout is removed only here, after a successful response.
        removeLoadLayout();
    }

    /**
     * Failures are ignored, so the grid keeps whatever it showed before.
     */
    @Override
    protected void onFailure(String error) {

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_two;
    }
}
