/*
 * Checks the history and favourites screens over rows saved straight into DBHelper, with no server
 * response involved. open puts video course 101 and audio course 201 under kind 0 and video course
 * 102 under kind 1, then builds the requested screen. CollectHkActivity is passed as a
 * HistoryHkActivity subclass, so one helper serves both screens. Each screen has a video page and
 * an audio page in a ViewPager, switched by the tv_history_sp and tv_history_yp tabs.
 */
package com.yc.nurseexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yc.nurseexam.db.DBHelper;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.ui.CollectHkActivity;
import com.yc.nurseexam.ui.HistoryHkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HistoryTest extends AppTest {

    private static HistoryHkActivity open(Class<? extends HistoryHkActivity> screen) {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.save(DetailsTest.course(101, DataTypeEnum.Video), 0);
        db.save(DetailsTest.course(201, DataTypeEnum.Audio), 0);
        db.save(DetailsTest.course(102, DataTypeEnum.Video), 1);
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void historyShowsVideoThenAudioAndOpensACourse() {
        HistoryHkActivity activity = open(HistoryHkActivity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("课程101"));
        assertTrue(texts(root).contains("播放记录"));
        // texts collects only shown TextViews, so the audio course is absent while the video page
        // is current.
        assertFalse(texts(root).contains("课程201"));
        TextView video = activity.findViewById(R.id.tv_history_sp);
        TextView audio = activity.findViewById(R.id.tv_history_yp);
        audio.performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_history)).getCurrentItem());
        // The chosen tab turns main_color and the other turns color_666666.
        assertEquals(activity.getResources().getColor(R.color.main_color), audio.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.color_666666), video.getCurrentTextColor());
        // The audio page's list lives in the second fragment. Its row opens the details screen
        // with the saved course.
        RecyclerView cells = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rlv_history);
        waitFor(() -> texts(cells).contains("课程201") && cells.findViewHolderForAdapterPosition(0) != null);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailsEntity opened = (DetailsEntity) shadowOf(activity).getNextStartedActivity().getSerializableExtra("DetailsEntity");
        assertEquals("201 Audio", opened.pid + " " + opened.type);
    }

    @Test
    public void favouritesShowOnlyTheFavouriteAndAnEmptyPageSaysSo() {
        HistoryHkActivity activity = open(CollectHkActivity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("课程102"));
        assertTrue(texts(root).contains("我的收藏"));
        // Favourites lists only kind 1, so the kind 0 course 101 is missing.
        assertFalse(texts(root).contains("课程101"));
        activity.findViewById(R.id.tv_history_yp).performClick();
        // Kind 1 has no audio course, so the audio page shows the empty-state text.
        waitFor(() -> texts(root).contains("暂无记录"));
    }
}
