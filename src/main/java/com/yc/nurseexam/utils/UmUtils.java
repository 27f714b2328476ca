package com.yc.nurseexam.utils;

import com.umeng.analytics.MobclickAgent;
import com.yc.basis.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计
 */
public class UmUtils {
    /**
     * A "play" event with the lesson's name and its type (2 视频, 1 音频).
     */
    public static void play(String name, int typeState) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        // Any typeState other than 2 is reported as 音频.
        map.put("type", typeState == 2 ? "视频" : "音频");
        MobclickAgent.onEvent(BaseApplication.context, "play", map);
    }
}
