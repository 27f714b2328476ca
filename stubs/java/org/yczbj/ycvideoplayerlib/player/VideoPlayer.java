package org.yczbj.ycvideoplayerlib.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * Stand-in for YCVideoPlayer's player view (the library is not served): Android's VideoView with
 * the lesson's address and title; start() makes it the player that VideoPlayerManager controls.
 */
public class VideoPlayer extends VideoView {

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, String title) {
        setContentDescription(title);
        setVideoURI(Uri.parse(url));
    }

    @Override
    public void start() {
        VideoPlayerManager.instance().current = this;
        super.start();
    }
}
