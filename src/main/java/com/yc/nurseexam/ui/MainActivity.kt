/*
 * Builds the main screen as a pager of three fragments, filling inherited lists in parallel so
 * that the same position in each list describes one tab: its fragment, its label view, and its two
 * icon drawables.
 */
package com.yc.nurseexam.ui

import android.view.View
import android.widget.TextView
import com.yc.basis.utils.DrawableUtil
import com.yc.basis.widget.ViewPagerFixed
import com.yc.nurseexam.R
import com.yc.nurseexam.ui.fragment.MeFragment
import com.yc.nurseexam.ui.fragment.ThreeFragment
import com.yc.nurseexam.ui.fragment.TwoFragment

class MainActivity : BasisMainVpActivity() {

    override fun initView() {
        setContentView(R.layout.activity_main)
        // The pager lookup must follow setContentView, because findViewById searches only the
        // layout set on the line above.
        pager = findViewById<ViewPagerFixed>(R.id.vp_main)

        mData.add(ThreeFragment())
        mData.add(TwoFragment())
        mData.add(MeFragment())

        // Labels are added by position, not by id name, so index 0 pairs tv_main_two with
        // ThreeFragment and the shipin icons.
        textViews.add(findViewById<TextView>(R.id.tv_main_two))
        textViews.add(findViewById<TextView>(R.id.tv_main_one))
        textViews.add(findViewById<TextView>(R.id.tv_main_four))

        drawablesY.add(DrawableUtil.getDrawable(R.drawable.shipin_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.yinpin_s))
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.wode_s))

        drawablesN.add(DrawableUtil.getDrawable(R.drawable.shipin))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.yinpin))
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.wode))
        colorY = resources.getColor(R.color.main_color)
        colorN = resources.getColor(R.color.color_AAAAAA)

    }

    override fun baseClick(v: View?) {

    }
}
