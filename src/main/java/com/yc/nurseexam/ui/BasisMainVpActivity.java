/*
 * Wires the pager, its fragments and the tab labels in initData: a swipe or a label tap changes
 * the page, and each page change recolours every label through select. The lists, the pager and
 * both colours must be set before initData runs.
 */
package com.yc.nurseexam.ui;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.yc.basis.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages under tab labels: label i opens page i; the selected label takes colorY and its drawablesY
 * icon, the others colorN and drawablesN. The subclass fills the lists in initView.
 */
public abstract class BasisMainVpActivity extends BasisMainActivity {

    protected ViewPagerFixed pager;
    protected List<Fragment> mData = new ArrayList<>();
    protected List<TextView> textViews = new ArrayList<>();
    protected List<Drawable> drawablesY = new ArrayList<>();
    protected List<Drawable> drawablesN = new ArrayList<>();
    protected int colorY, colorN;

    @Override
    protected void initData() {
        super.initData();
        // Only the page on screen is moved to resumed; the other pages stay started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mData.get(position);
            }

            @Override
            public int getCount() {
                return mData.size();
            }
        });
        // Keeps every page alive, e.g. four fragments give a limit of four, so a page is not
        // rebuilt after the user leaves it.
        pager.setOffscreenPageLimit(mData.size());
        pager.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        for (int i = 0; i < textViews.size(); i++) {
            int position = i;
            // setCurrentItem reports the change to onPageSelected, which recolours the labels.
            textViews.get(i).setOnClickListener(v -> pager.setCurrentItem(position));
        }
        // Sets the starting look, because no page change is reported for page 0.
        select(0);
    }

    private void select(int position) {
        for (int i = 0; i < textViews.size(); i++) {
            boolean selected = i == position;
            textViews.get(i).setTextColor(selected ? colorY : colorN);
            // drawablesY and drawablesN need an entry for each label index, or get(i) throws.
            textViews.get(i).setCompoundDrawablesWithIntrinsicBounds(null, (selected ? drawablesY : drawablesN).get(i), null, null);
        }
    }
}
