package com.yc.nurseexam.entity;

import java.io.Serializable;

/**
 * 轻案例，视频，音频，练习详情的实体类
 */
public class DetailsEntity implements Serializable {
    public int id;//章节id
    public int pid;//课程id
    public String time;//时间
    /**
     * PlayService blocks an item only when this is 1 and the user is not VIP.
     */
    public int status;//1需要vip才能看 0不是
    public int count;//练习题数量
    public String name;//章节名字
    public String desc;//课程描述
    public DataTypeEnum type;//类型
    public String url;//跳转链接
    public String photo;//视频缩略图

    /**
     * 获取类型
     *
     * @return 2视频 其他1
     */
    public int getTypeState() {
        // Anything that is not Video, including a null type, gives 1.
        return type == DataTypeEnum.Video ? 2 : 1;
    }


    public String banner;//头图
}
