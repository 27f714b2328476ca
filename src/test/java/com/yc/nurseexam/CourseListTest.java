/*
 * Drives the course list screens against the local HTTP server that AppTest starts: the main
 * activity's video and audio tabs, one category's course list, and that list's recovery after a
 * failed first load. The helpers find a tab's fragment view, click a RecyclerView row and read
 * back the activity it started, and check that the intent carries a DetailsEntity with the
 * expected pid and type. Each test waits on adapter counts or shown texts with waitFor, because
 * responses come back on other threads and are posted to the main looper.
 */
package com.yc.nurseexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.yc.basis.widget.RefreshLayout;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.ui.DataListHjActivity;
import com.yc.nurseexam.ui.DetailsHkActivity;
import com.yc.nurseexam.ui.MainActivity;
import com.yc.nurseexam.ui.fragment.ThreeFragment;
import com.yc.nurseexam.ui.fragment.TwoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

public class CourseListTest extends AppTest {

    /**
     * Returns the root view of the first attached fragment of the given class. Optional.get throws
     * NoSuchElementException if no such fragment is attached.
     */
    private static View page(MainActivity activity, Class<? extends Fragment> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * The view holder is null if that row has not been laid out, and the click then throws. The
     * caller must wait for the list to bind first.
     */
    private static Intent open(Activity from, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Joining pid and type into one string lets a failed assertion show both values at once.
     */
    private static void assertCourse(Intent intent, int pid, DataTypeEnum type) {
        assertEquals(DetailsHkActivity.class.getName(), intent.getComponent().getClassName());
        DetailsEntity course = (DetailsEntity) intent.getSerializableExtra("DetailsEntity");
        assertEquals(pid + " " + type, course.pid + " " + course.type);
    }

    /**
     * Pulls the refresh view down.
     */
    private static void pull(RefreshLayout refresh) throws Exception {
        // The refresh listener is kept in SwipeRefreshLayout's private mListener field, so it is
        // looked up on that class rather than on RefreshLayout. Calling it runs the same code as a
        // user's pull without faking a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void videoTabPagesAndOpensACourse() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(activity, ThreeFragment.class);
        RecyclerView grid = page.findViewById(R.id.rlv_two_data);
        NestedScrollView scroll = page.findViewById(R.id.nsv_refresh);
        RefreshLayout refresh = page.findViewById(R.id.srl_refresh);
        // The first page holds 4 courses. Scrolling far past the bottom asks for page 2, which
        // adds one course, giving 5.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        scroll.scrollTo(0, 100000);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        assertTrue(texts(grid).contains("儿科护理学"));
        scroll.scrollTo(0, 100000);
        // A third scroll gets an empty page, which sets noMore and leaves the count at 5.
        waitFor(() -> refresh.noMore);
        assertEquals(5, grid.getAdapter().getItemCount());

        scroll.scrollTo(0, 0);
        // A pull reloads from page one, so the list drops back to 4 and noMore is cleared, letting
        // paging start again.
        pull(refresh);
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && !refresh.isRefreshing());
        assertFalse(refresh.noMore);
        assertCourse(open(activity, grid, 0), 101, DataTypeEnum.Video);
    }

    @Test
    public void audioTabOpensACategoryAndItsCourses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_main_one selects the page held by TwoFragment.
        activity.findViewById(R.id.tv_main_one).performClick();
        View page = page(activity, TwoFragment.class);
        RecyclerView grid = page.findViewById(R.id.rlv_two_data);
        waitFor(() -> texts(grid).contains("护理学导论"));
        assertCourse(open(activity, grid, 1), 202, DataTypeEnum.Audio);

        // rlv_one_qg is that page's category list. Its first row starts DataListHjActivity with
        // type, title and id extras, checked together as one string.
        Intent category = open(activity, page.findViewById(R.id.rlv_one_qg), 0);
        assertEquals("1 初级会计师 39", category.getIntExtra("type", 0) + " " + category.getStringExtra("title") + " " + category.getStringExtra("id"));
        DataListHjActivity list = Robolectric.buildActivity(DataListHjActivity.class, category).setup().get();
        RecyclerView courses = list.findViewById(R.id.rlv_data_list);
        waitFor(() -> courses.getAdapter().getItemCount() == 2);
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(List.of("初级会计师", "护考速记音频", "护考易错点")));
        assertCourse(open(list, courses, 0), 211, DataTypeEnum.Audio);
    }

    @Test
    public void aStoppedServerIsToldAndARefreshLoadsAgain() throws Exception {
        // These are the extras a category click sends, so the list activity can be built without
        // going through the main screen.
        Intent intent = new Intent().putExtra("type", 2).putExtra("title", "初级会计师").putExtra("id", "43");
        // The one-element array lets the lambda hand back the activity it builds, since a captured
        // local variable must be effectively final.
        DataListHjActivity[] list = new DataListHjActivity[1];
        withServerStopped(() -> {
            list[0] = Robolectric.buildActivity(DataListHjActivity.class, intent).setup().get();
            waitFor(() -> "加载失败，请检查网络".equals(toast()));
        });
        RefreshLayout refresh = list[0].findViewById(R.id.srl_refresh);
        // After the failed load the spinner is off. A pull made after the server restarts loads
        // the courses.
        assertFalse(refresh.isRefreshing());
        pull(refresh);
        RecyclerView courses = list[0].findViewById(R.id.rlv_data_list);
        waitFor(() -> texts(courses).contains("护士资格真题精讲"));
    }
}
