/*
 * Message posted on EventBus asking listeners to refresh; PlayService sends updateUi after each
 * playback change.
 */
package com.yc.nurseexam.service;

/**
 * 播放刷新UI
 */
public class PlayUpdateUIEvent {
    public static String showBar = "显示bar进度条";//显示bar进度条
    public static String goneBar = "隐藏bar进度条";//隐藏bar进度条
    public static String updateUi = "更新ui";//刷新UI
    public String flag;

    public PlayUpdateUIEvent(String flag) {
        this.flag = flag;
    }
}
