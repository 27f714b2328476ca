/*
 * Turns the notification's playHk, upHk and nextHk broadcasts into toggle, previous and next
 * PlayEvent posts on the default EventBus, where PlayService handles them. Any other action is
 * ignored.
 */
package com.yc.nurseexam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class PlayAudioReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("playHk".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay));
        } else if ("upHk".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
        } else if ("nextHk".equals(action)) {
            EventBus.getDefault().post(new PlayEvent(PlayEvent.next));
        }

    }
}
