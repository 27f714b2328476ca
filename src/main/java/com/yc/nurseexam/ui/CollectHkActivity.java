/*
 * Reuses the history screen's two pages, points both at kind 1, and titles the screen 我的收藏.
 */
package com.yc.nurseexam.ui;

import com.yc.nurseexam.ui.fragment.HistoryFragment;

/**
 * 我的收藏：the history screen over kind 1.
 */
public class CollectHkActivity extends HistoryHkActivity {

    @Override
    protected void initView() {
        super.initView();
        ((HistoryFragment) mData.get(0)).setType(2, 1);
        ((HistoryFragment) mData.get(1)).setType(1, 1);
    }

    @Override
    protected void initData() {
        setTitleText("我的收藏");
    }
}
