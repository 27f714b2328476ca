/*
 * Background audio player that keeps its playlist, position and play state in public static
 * fields. Commands arrive as PlayEvent posts on EventBus, from notification buttons via
 * PlayAudioReceive, from audio focus changes and from its own completion callback.
 * onEventMainThread updates state, moves playIndex and calls playIndex() to load the current item.
 * After each change it redraws the foreground notification and posts a PlayUpdateUIEvent. The
 * notification exists only after onStartCommand, and onDestroy undoes every registration made in
 * onCreate.
 */
package com.yc.nurseexam.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.nurseexam.R;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.ui.MainActivity;
import com.yc.nurseexam.utils.MediaPlayerUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayService extends Service {
    public static Integer albumId = -1;

    /**
     * -1 means no item; next and previous wrap it around mData, and onDestroy resets it.
     */
    public static int playIndex = -1;//当前在播第几个

    public static List<DetailsEntity> mData = new ArrayList<>();

    /**
     * Set to 1 as soon as play, next or previous is requested, before playIndex() runs;
     * playIndex() sets it back to 2 when a VIP item is blocked.
     */
    public static int state = 1;//1 播放 2 暂停 默认1

    public static String url;//播放url

    public static MediaPlayerUtils utils;//播放
    private LockScreenReceiver receiver;
    private IntentFilter filter = new IntentFilter();
    private PlayAudioReceive audioReceive;
    private Notification notification;
    private NotificationManager manager;
    private final int NOTIFICATION_ID = 10001;
    private KeyguardManager.KeyguardLock keyguardLock;

    public PlayService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The lock-screen receiver is registered here, again on each play request, and removed on
        // pause, so it listens only while playback is wanted.
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver();
        EventBus.getDefault().register(this);
        utils = new MediaPlayerUtils();
        //最简单处理
        utils.setPlayOk(mp -> {
            playAudioNext();
            EventBus.getDefault().post(new PlayEvent(PlayEvent.nextAuto));
        });
        // Loads the item at the current playIndex; utils must already exist, and the notification
        // is still null, so setNotificationUi does nothing yet.
        playIndex();

        keyguardLock = ((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("");
        // The keyguard stays disabled while the service lives and is re-enabled in onDestroy.
        keyguardLock.disableKeyguard();

        //自动切换音频，通知栏音频控制
        audioReceive = new PlayAudioReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("playHk");
        intentFilter.addAction("upHk");
        intentFilter.addAction("nextHk");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(audioReceive, intentFilter);
        requestAudioFocus();
    }

    //监听音频焦点变化
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            // Permanent loss pauses and regaining focus plays, both by posting events so they go
            // through onEventMainThread like user actions; other focus codes are ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                //长久的失去音频焦点，暂停播放
                EventBus.getDefault().post(new PlayEvent(PlayEvent.pause));
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                //获取了音频焦点
                EventBus.getDefault().post(new PlayEvent(PlayEvent.play));
            }
        }
    };

    /**
     * 通知系统获取AudioSession
     */
    private void requestAudioFocus() {
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null)
            mAudioManager.requestAudioFocus(
                    mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Rebuilt on every start command, with startForeground called each time using the same id.
        setNotification();
        return super.onStartCommand(intent, flags, startId);
    }


    private void setNotification() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("")
                .setContentText("")
                .setSmallIcon(R.drawable.yuan_logo)
                .setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "my_channel_01",
                    "我是渠道名字",
                    NotificationManager.IMPORTANCE_LOW
            );
            manager.createNotificationChannel(channel);
            builder.setChannelId("my_channel_01");
        }
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        RemoteViews remoteViews = getRemoteViews();
        builder.setContent(remoteViews);
        builder.setContentIntent(pendingIntent);
        notification = builder.build();
        setNotificationUi();
        startForeground(NOTIFICATION_ID, notification);
    }

    private RemoteViews getRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.g_notification_play);
        Intent intentPlay = new Intent("playHk");
        // All three use request code 0, but their actions differ, so the system keeps them as
        // separate PendingIntents.
        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(this, 0, intentPlay, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_details_yp_play, pendingIntentPlay);
        Intent intentPlayNext = new Intent("nextHk");
        PendingIntent pendingIntentPlayNext = PendingIntent.getBroadcast(this, 0, intentPlayNext, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_details_yp_next, pendingIntentPlayNext);
        Intent intentPlayUp = new Intent("upHk");
        PendingIntent pendingIntentPlayUp = PendingIntent.getBroadcast(this, 0, intentPlayUp, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.iv_details_yp_up, pendingIntentPlayUp);
        return remoteViews;
    }

    /**
     * 播放下一课
     */
    private void playAudioNext() {
        // Wraps to the start: with 3 items, index 2 becomes 0. With an empty list the index
        // becomes 0 and playIndex() finds nothing.
        if (playIndex < mData.size() - 1) {
            playIndex++;
        } else {
            playIndex = 0;
        }
        playIndex();
    }

    /**
     * 播放上一课
     */
    private void playAudioUp() {
        // Wraps to the end: with 3 items, index 0 or -1 becomes 2.
        if (playIndex > 0) {
            playIndex--;
        } else {
            playIndex = mData.size() - 1;
        }
        playIndex();
    }

    /**
     * 播放第几个
     */
    public void playIndex() {
        // Acts only on the entry at playIndex and only if it is Audio; an out-of-range index or a
        // Video entry changes nothing and posts no UI event.
        for (int i = 0; i < mData.size(); i++) {
            if (i == playIndex) {
                if (mData.get(i).type == DataTypeEnum.Audio) {
                    url = mData.get(i).url;//这里url应该有
                    // status 1 marks a VIP item; without VIP, playback pauses and state becomes 2
                    // instead of loading, though url is still updated.
                    if (mData.get(i).status == 1 && !SPUtils.isVip()) {//收费并且没VIP
                        state = 2;
                        utils.pause();
                        Toaster.toast("该资源需要VIP才能播放哦~");
                    } else
                        utils.initUrl(mData.get(i).url);
                    EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
                    setNotificationUi();
                }
            }
        }
    }

    /**
     * 通知栏设置
     */
    private void setNotificationUi() {
        if (notification == null) return;
        try {
            // A fresh RemoteViews with its button intents is attached each time before the title
            // and play icon are set.
            notification.contentView = getRemoteViews();
            // If playIndex is outside mData, for example after a close event has emptied it, get
            // throws and the catch below skips the update.
            notification.contentView.setTextViewText(R.id.tv_details_yp_name, mData.get(playIndex).name);
            if (isPlay()) {
                notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.jixu);
            } else {
                notification.contentView.setImageViewResource(R.id.iv_details_yp_play, R.drawable.zanting);
            }
            manager.notify(NOTIFICATION_ID, notification);
        } catch (Exception exception) {
        }
    }

    @Override
    public void onDestroy() {
        // url, albumId and playIndex are reset below, but mData and state are not.
        unregisterReceiver();
        manager.cancel(NOTIFICATION_ID);
        unregisterReceiver(audioReceive);
        if (utils != null) {
            utils.pause();
            utils.close();
        }
        url = "";
        albumId = -1;
        playIndex = -1;
        EventBus.getDefault().unregister(this);
        keyguardLock.reenableKeyguard();
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mAudioFocusChangeListener);
        stopForeground(true);
        super.onDestroy();
    }

    private void registerReceiver() {
        // The guard keeps at most one LockScreenReceiver registered, so repeated play requests do
        // not register it again.
        if (receiver == null) {
            receiver = new LockScreenReceiver();
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        // The guard avoids unregistering a receiver that is not registered, which the platform
        // rejects with an exception.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Delivered on the main thread. play, next and previous set state 1 and register the lock
     * receiver; pause sets 2 and unregisters it; isPlay chooses one of those paths based on the
     * current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayEvent event) {
        if (PlayEvent.play.equals(event.flag)) {
            state = 1;
            registerReceiver();
            playIndex();
        } else if (PlayEvent.pause.equals(event.flag)) {
            state = 2;
            utils.pause();
            unregisterReceiver();
        } else if (PlayEvent.up.equals(event.flag)) {
            state = 1;
            registerReceiver();
            playAudioUp();
        } else if (PlayEvent.next.equals(event.flag)) {
            state = 1;
            registerReceiver();
            playAudioNext();
        } else if (PlayEvent.close.equals(event.flag)) {
            state = 2;
            mData.clear();
            // stopService leads to onDestroy; the setNotificationUi call after this branch then
            // meets an empty mData and is skipped by its catch.
            stopService(new Intent(getApplicationContext(), PlayService.class));
        } else if (PlayEvent.isPlay.equals(event.flag)) {
            if (isPlay()) {
                state = 2;
                utils.pause();
                unregisterReceiver();
            } else {
                state = 1;
                registerReceiver();
                playIndex();
            }
        }
        setNotificationUi();
        EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.updateUi));
    }

    /**
     * 是否正在播放
     */

    public static boolean isPlay() {
        return state == 1;
    }
}
