/*
 * Endpoint constants built by appending paths to a base URL, read from the system property
 * nurseexam.server with a built-in default. They are computed once, when the class loads.
 */
package com.yc.nurseexam.http;

public class Url {
    /**
     * 域名
     */
    protected static final String ip = System.getProperty("nurseexam.server", "https://app.service.example/api/v1/");//正式，系统属性 nurseexam.server 可另指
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
