/*
 * Checks that the package's launch intent resolves to MainActivity, and that its three tab labels
 * switch the ViewPager page and recolour so only the chosen tab is highlighted.
 */
package com.yc.nurseexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yc.nurseexam.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

    @Test
    public void launcherOpensTabsThatSwitchPagesAndColours() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.yc.nurseexam");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        // The tabs are ordered by pager index: tv_main_two is page 0, tv_main_one page 1 and
        // tv_main_four page 2.
        TextView[] tabs = {activity.findViewById(R.id.tv_main_two), activity.findViewById(R.id.tv_main_one), activity.findViewById(R.id.tv_main_four)};
        int blue = activity.getResources().getColor(R.color.main_color);
        int grey = activity.getResources().getColor(R.color.color_AAAAAA);
        // Visiting 0, then 2, then 1 covers a jump over a page and a step back. Each time only the
        // chosen tab is main_color and the rest are color_AAAAAA.
        for (int selected : new int[]{0, 2, 1}) {
            tabs[selected].performClick();
            assertEquals(selected, pager.getCurrentItem());
            for (int i = 0; i < 3; i++) {
                assertEquals(i == selected ? blue : grey, tabs[i].getCurrentTextColor());
            }
        }
        // The list page data appears after the tab clicks, so both pages load from the server.
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("护理学导论"));
        assertTrue(texts(pager).contains("基础护理学"));
    }
}
