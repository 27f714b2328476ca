/*
 * Shows two HistoryFragment pages in a ViewPagerFixed under two tab labels, sp and yp. The
 * selected page and the highlighted label are kept in step in both directions: swiping calls
 * setSelectText through the page listener, and tapping a label moves the pager and recolours the
 * labels.
 */
package com.yc.nurseexam.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.widget.ViewPagerFixed;
import com.yc.nurseexam.R;
import com.yc.nurseexam.ui.fragment.HistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class HistoryHkActivity extends BasisBaseActivity {

    private TextView yp;
    private TextView sp;

    protected List<BaseFragment> mData = new ArrayList<>();//fragment的数据
    protected FragmentPagerAdapter adapter;
    protected ViewPagerFixed pager;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_history);
        yp = findViewById(R.id.tv_history_yp);
        sp = findViewById(R.id.tv_history_sp);
        // Page 0 is type 2, linked to the sp tab, and page 1 is type 1, linked to the yp tab.
        HistoryFragment spFragment = new HistoryFragment();
        spFragment.setType(2, 0);
        mData.add(spFragment);
        HistoryFragment ypFragment = new HistoryFragment();
        ypFragment.setType(1, 0);
        mData.add(ypFragment);
        pager = findViewById(R.id.vp_history);
        // With this behaviour only the fragment on screen is moved to the resumed state; the other
        // stays started.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mData.get(position);
            }

            @Override
            public int getCount() {
                return mData.size();
            }
        };
        pager.setAdapter(adapter);
        // A limit equal to the page count keeps both fragments alive while the user switches
        // between them.
        pager.setOffscreenPageLimit(mData.size());
        pager.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectText(position);
            }
        });
        setSelectText(0);
    }

    @Override
    protected void initData() {
        setTitleText("播放记录");
    }

    /**
     * Position 0 highlights sp in main_color and anything else highlights yp, matching the order
     * in which the pages were added.
     */
    private void setSelectText(int position) {
        if (position == 0) {
            yp.setTextColor(getResources().getColor(R.color.color_666666));
            sp.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            yp.setTextColor(getResources().getColor(R.color.main_color));
            sp.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    @Override
    public void baseClick(View v) {
        // setCurrentItem may also fire onPageSelected; recolouring twice gives the same result.
        switch (v.getId()) {
            case R.id.tv_history_sp:
                pager.setCurrentItem(0);
                setSelectText(0);
                break;
            case R.id.tv_history_yp:
                pager.setCurrentItem(1);
                setSelectText(1);
                break;
        }
    }
}
