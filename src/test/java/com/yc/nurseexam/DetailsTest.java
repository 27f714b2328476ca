/*
 * Exercises the course details screen and its DBHelper store. course builds a DetailsEntity whose
 * name and description are derived from the pid, with a count of 6. open starts DetailsHkActivity
 * with that entity as the DetailsEntity extra, and marked reports whether a lesson row's name is
 * drawn as selected. The activity test pages the lessons, sets a favourite, plays one lesson and
 * is refused another, then reopens the course. The database test checks saving, replacing, listing
 * and deleting by kind and type. HistoryTest and PlayServiceTest reuse course and open.
 */
package com.yc.nurseexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.nurseexam.db.DBHelper;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.ui.DetailsHkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;
import java.util.stream.Collectors;

public class DetailsTest extends AppTest {

    static DetailsEntity course(int pid, DataTypeEnum type) {
        DetailsEntity entity = new DetailsEntity();
        entity.pid = pid;
        entity.name = "课程" + pid;
        entity.desc = "简介" + pid;
        entity.banner = "";
        entity.count = 6;
        entity.type = type;
        return entity;
    }

    static ActivityController<DetailsHkActivity> open(DetailsEntity course) {
        return Robolectric.buildActivity(DetailsHkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsHkActivity.class).putExtra("DetailsEntity", course)).setup();
    }

    /**
     * Returns false while the row has no view holder, so waitFor can poll before the list binds
     * it.
     */
    static boolean marked(RecyclerView lessons, int position) {
        RecyclerView.ViewHolder holder = lessons.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.findViewById(R.id.tv_details_item_name).isSelected();
    }

    @Test
    public void aVideoCourseListsLessonsKeepsAFavouriteAndPlays() {
        ActivityController<DetailsHkActivity> controller = open(course(101, DataTypeEnum.Video));
        DetailsHkActivity activity = controller.get();
        RecyclerView lessons = activity.findViewById(R.id.rlv_details);
        // The first page shows 4 of the 6 lessons. Scrolling to the bottom of nsv_refresh loads
        // the last 2.
        waitFor(() -> lessons.getAdapter().getItemCount() == 4);
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(List.of("课程101", "简介101", "第1课")));
        ((NestedScrollView) activity.findViewById(R.id.nsv_refresh)).scrollTo(0, 100000);
        waitFor(() -> lessons.getAdapter().getItemCount() == 6 && lessons.findViewHolderForAdapterPosition(5) != null);
        View last = lessons.findViewHolderForAdapterPosition(5).itemView;
        // Lesson 6 shows the VIP badge, and clicking it later must be refused.
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_details_item_vip).getVisibility());

        TextView favourite = activity.findViewById(R.id.tv_data_details_header_sc);
        assertEquals("收藏", favourite.getText().toString());
        // The label changes as soon as it is clicked, with no looper idling needed.
        favourite.performClick();
        assertEquals("已收藏", favourite.getText().toString());

        // Playing lesson 2 records the course under kind 0 as a video (type 2 in getDataEntities)
        // and sets the VideoView's URI to that lesson.
        lessons.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(101, new DBHelper(activity).getDataEntities(0, 2).get(0).pid);
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.detail_player));
        assertEquals("https://media.service.example/101/2.mp4", player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The selection mark is applied later, so the test waits for it. Only the played row is
        // marked.
        waitFor(() -> marked(lessons, 1));
        assertFalse(marked(lessons, 0));
        // A VIP-only lesson gets the VIP toast and leaves the player on the previous lesson's URI.
        lessons.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertEquals("该资源需要VIP才能播放哦~", toast());
        assertEquals("https://media.service.example/101/2.mp4", player.getVideoURIString());

        // Back during playback opens a confirmation dialog, and its OK button finishes the
        // activity.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("正在学习课程，是否中途退出。"));
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();

        // The reopened screen has all 6 lessons without any waiting and still shows the favourite
        // label.
        DetailsHkActivity again = open(course(101, DataTypeEnum.Video)).get();
        assertEquals(6, ((RecyclerView) again.findViewById(R.id.rlv_details)).getAdapter().getItemCount());
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.tv_data_details_header_sc)).getText().toString());
    }

    @Test
    public void dbHelperReplacesAndKeepsKindsAndTypesApart() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.save(course(1, DataTypeEnum.Video), 0);
        db.save(course(2, DataTypeEnum.Video), 0);
        db.save(course(3, DataTypeEnum.Audio), 0);
        // Kinds are separate lists: pid 2 saved under kind 1 does not replace its kind 0 row.
        db.save(course(2, DataTypeEnum.Video), 1);
        // Saving pid 1 again under the same kind does not add a second row, so kind 0 video lists
        // 1 and 2 once each.
        db.save(course(1, DataTypeEnum.Video), 0);
        // The second argument filters by type: 2 gives the video rows and 1 gives the audio row,
        // as these three checks show.
        assertEquals(List.of(1, 2), pids(db.getDataEntities(0, 2)));
        assertEquals(List.of(3), pids(db.getDataEntities(0, 1)));
        assertEquals(List.of(2), pids(db.getDataEntities(1, 2)));
        DetailsEntity audio = db.getDataEntities(0, 1).get(0);
        // A row read back keeps its name, description, count and type.
        assertEquals("课程3 简介3 6 Audio", audio.name + " " + audio.desc + " " + audio.count + " " + audio.type);

        // delete removes pid 2 only from kind 0. query still finds the kind 1 row.
        db.delete(2, 0);
        assertFalse(db.query(2, 0));
        assertTrue(db.query(2, 1));
        db.close();
    }

    private static List<Integer> pids(List<DetailsEntity> list) {
        return list.stream().map(e -> e.pid).collect(Collectors.toList());
    }
}
