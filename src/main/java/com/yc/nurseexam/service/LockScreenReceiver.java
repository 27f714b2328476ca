/*
 * Opens LockScreenHkActivity when the screen turns off while PlayService plays; any other action,
 * or a screen-off with no playback, does nothing.
 */
package com.yc.nurseexam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yc.nurseexam.ui.LockScreenHkActivity;

/**
 * 锁屏时，正在播放就打开锁屏页
 */
public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && PlayService.isPlay()) {
            Intent lock = new Intent(context, LockScreenHkActivity.class);
            // Needed to start an activity from a receiver's context, which is not an activity.
            lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lock);
        }
    }
}
