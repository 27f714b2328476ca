package org.yczbj.ycvideoplayerlib.manager;

import org.yczbj.ycvideoplayerlib.player.VideoPlayer;

/**
 * Stand-in for YCVideoPlayer's manager (the library is not served): acts on the player that
 * started last. The stand-in player has no full screen, so back is never taken.
 */
public class VideoPlayerManager {
    private static final VideoPlayerManager instance = new VideoPlayerManager();
    public VideoPlayer current;

    public static VideoPlayerManager instance() {
        return instance;
    }

    public void releaseVideoPlayer() {
        if (current != null) {
            current.stopPlayback();
            current = null;
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    public void suspendVideoPlayer() {
        if (current != null) {
            current.pause();
        }
    }

    public void resumeVideoPlayer() {
        if (current != null) {
            current.start();
        }
    }
}
