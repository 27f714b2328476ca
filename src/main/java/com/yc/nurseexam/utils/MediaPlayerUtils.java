/*
 * Wraps one MediaPlayer: initUrl loads a new address or resumes the current one, and the other
 * calls act only after the prepared listener has set prepared, giving 0 or doing nothing before
 * then.
 */
package com.yc.nurseexam.utils;

import android.media.MediaPlayer;

import com.yc.basis.utils.MyLog;

import java.io.IOException;
import java.util.Locale;

/**
 * 音频播放：an address is prepared asynchronously and starts once prepared; the loaded one resumes.
 */
public class MediaPlayerUtils {
    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;
    private String url;

    public MediaPlayerUtils() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
        });
    }

    public void initUrl(String url) {
        // prepared is tested first, so this.url, which is null before the first load, is not read.
        if (prepared && this.url.equals(url)) {//同一地址：从暂停处继续
            player.start();
            return;
        }
        this.url = url;
        prepared = false;
        // Clears the old source so that setDataSource is allowed again.
        player.reset();
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException e) {
            // On failure prepared stays false, so getDuration and getCurrentPosition return 0.
            MyLog.e(e.toString());
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void close() {
        prepared = false;
        player.release();
    }

    public void setPlayOk(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    public void setSeekTo(int ms) {
        if (prepared) {
            player.seekTo(ms);
        }
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * 毫秒转 mm:ss
     */
    public static String calculateTime(int ms) {
        int seconds = ms / 1000;
        // e.g. 125000 ms is 125 s and gives 02:05; minutes are not capped, so 3725000 ms gives
        // 62:05.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
