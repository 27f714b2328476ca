/*
 * Drives PlayService, which plays the audio lessons in its static mData list starting at
 * playIndex. It is driven through its broadcast controls, the lock screen and the details screen.
 * play fills mData with audio lessons whose URLs ShadowMediaPlayer reports as DURATION long, sets
 * the start index, then creates and starts the service. AppTest resets these statics before each
 * test. notified inflates the notification with id 10001 to read the lesson name it shows. Tests
 * destroy their service at the end so the shared index is reset.
 */
package com.yc.nurseexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.service.PlayEvent;
import com.yc.nurseexam.service.PlayService;
import com.yc.nurseexam.ui.DetailsHkActivity;
import com.yc.nurseexam.ui.LockScreenHkActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


public class PlayServiceTest extends AppTest {
    /**
     * Duration in milliseconds (200 s). The details screen shows it as 03:20, and the seek bar
     * test seeks to half of it.
     */
    static final int DURATION = 200000;
    private final Application app = RuntimeEnvironment.getApplication();

    private static void give(String url) {
        // MediaInfo takes a duration and a preparation delay. A delay of 0 lets the shadow player
        // prepare each registered URL at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    /**
     * Plays lesson index of audio lessons whose statuses (1: VIP only) are given.
     */
    private static ServiceController<PlayService> play(int index, int... status) {
        for (int i = 0; i < status.length; i++) {
            DetailsEntity lesson = new DetailsEntity();
            lesson.name = "第" + (i + 1) + "课";
            lesson.url = "https://media.service.example/201/" + (i + 1) + ".mp3";
            lesson.status = status[i];
            lesson.type = DataTypeEnum.Audio;
            give(lesson.url);
            PlayService.mData.add(lesson);
        }
        PlayService.playIndex = index;
        ServiceController<PlayService> service = Robolectric.buildService(PlayService.class).create().startCommand(0, 0);
        // idle(0) runs the tasks the service posted to the main looper, so playback has started
        // when play returns.
        idle(0);
        return service;
    }

    private String notified() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Applying the RemoteViews to a throwaway FrameLayout gives real views to read the name
        // from.
        TextView name = shadowOf(manager).getNotification(10001).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_details_yp_name);
        return name.getText().toString();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle(0);
    }

    @Test
    public void serviceMovesThroughLessonsAndAnswersItsControls() {
        // Three lessons with the middle one VIP-only, starting at the last.
        ServiceController<PlayService> service = play(2, 0, 1, 0);
        assertEquals("第3课", notified());
        // FLAG_NO_CREATE returns null unless the service already made the playHk PendingIntent, so
        // a non-null result shows the control exists.
        assertTrue(PendingIntent.getBroadcast(app, 0, new Intent("playHk"), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);
        // Next from index 2 wraps to 0, and previous from 0 wraps back to 2.
        broadcast("nextHk");
        assertEquals("0 第1课", PlayService.playIndex + " " + notified());
        broadcast("upHk");
        assertEquals("2 第3课", PlayService.playIndex + " " + notified());
        // Idling one full duration ends lesson 3. Completion moves on, wrapping to index 0.
        idle(DURATION);
        assertEquals("0 第1课", PlayService.playIndex + " " + notified());

        // Next to the VIP lesson moves the index to 1 but does not play it, and shows the VIP
        // toast.
        broadcast("nextHk");
        assertEquals(1, PlayService.playIndex);
        assertFalse(PlayService.isPlay());
        assertEquals("该资源需要VIP才能播放哦~", toast());

        // Another next reaches index 2, which plays. The first playHk pauses, so the position
        // holds over a second, and the second resumes.
        broadcast("nextHk");
        idle(1000);
        assertTrue(PlayService.isPlay());
        broadcast("playHk");
        int position = PlayService.utils.getCurrentPosition();
        idle(1000);
        assertEquals(position, PlayService.utils.getCurrentPosition());
        broadcast("playHk");
        idle(1000);
        assertTrue(PlayService.isPlay() && PlayService.utils.getCurrentPosition() > position);

        // A close PlayEvent makes the service stop itself. Destroying it resets playIndex to -1.
        EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(-1, PlayService.playIndex);
    }

    @Test
    public void screenOffOpensTheLockScreen() {
        ServiceController<PlayService> service = play(0, 0, 0);
        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenHkActivity.class.getName(), lock.getComponent().getClassName());
        // The lock screen is started from the service, a non-activity context, which Android
        // allows only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<LockScreenHkActivity> controller = Robolectric.buildActivity(LockScreenHkActivity.class, lock).setup();
        LockScreenHkActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.tv_lock_name);
        assertEquals("第1课", name.getText().toString());
        // The lock screen buttons change the shared index, and the shown name follows at once.
        activity.findViewById(R.id.iv_lock_next).performClick();
        assertEquals("1 第2课", PlayService.playIndex + " " + name.getText());
        activity.findViewById(R.id.iv_lock_up).performClick();
        assertEquals("0 第1课", PlayService.playIndex + " " + name.getText());
        activity.findViewById(R.id.iv_lock_play).performClick();
        assertFalse(PlayService.isPlay());

        // A 20-pixel swipe leaves the lock screen open. A 390-pixel swipe to the right finishes
        // it.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 100, 0));
        assertFalse(activity.isFinishing());
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 100, 0));
        assertTrue(activity.isFinishing());
        controller.destroy();
        service.destroy();
    }

    @Test
    public void anAudioLessonStartsTheServiceAndTheBarSeeks() {
        DetailsHkActivity activity = DetailsTest.open(DetailsTest.course(201, DataTypeEnum.Audio)).get();
        RecyclerView lessons = activity.findViewById(R.id.rlv_details);
        waitFor(() -> lessons.getAdapter().getItemCount() == 4);
        // The media info must be registered before the click, because playback starts as soon as
        // the service is built.
        give("https://media.service.example/201/2.mp3");
        lessons.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric only records started services, so the test builds PlayService itself from
        // the intent the lesson click sent.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<PlayService> service = Robolectric.buildService(PlayService.class, started).create().startCommand(0, 0);
        // Once prepared, the end label shows DURATION as 03:20.
        waitFor(() -> "03:20".equals(((TextView) activity.findViewById(R.id.tv_data_details_end)).getText().toString()));
        assertEquals("第2课", notified());

        SeekBar bar = activity.findViewById(R.id.sb_play_item);
        bar.setProgress(50);
        // setProgress alone does not seek. The stop-tracking callback does, and progress 50 lands
        // at DURATION / 2 = 100000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle(0);
        assertEquals(DURATION / 2, PlayService.utils.getCurrentPosition());
        service.destroy();
    }
}
