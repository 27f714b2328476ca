package com.yc.nurseexam.http;

public class Url {
    /**
     * 域名
     */
    protected static final String ip = "https://app.service.example/api/v1/";//正式
    /**
     * 护考中心
     */
    /**
     * 轻案例视频分类列表
     */
    public static final String qinganVideoClass = ip + "hukao-class";
    /**
     * 轻案例视频列表
     */
    public static final String qinganVideoDetail = ip + "hukao-list";
}
