/*
 * Holds a VideoPlayer and passes a lesson's address and name to it through setUp.
 */
package com.yc.nurseexam.utils;

import android.app.Activity;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * 视频课：prepares the inline player with a lesson.
 */
public class VideoPlayUtils {
    private final VideoPlayer player;

    public VideoPlayUtils(VideoPlayer player, Activity activity) {
        this.player = player;
    }

    public void setUp(String url, String name) {
        player.setUp(url, name);
    }
}
