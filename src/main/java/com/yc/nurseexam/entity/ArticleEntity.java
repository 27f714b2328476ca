/*
 * Holds either a course from the server (icon, desc, number) or a category entry built with a
 * local image through the three-argument constructor.
 */
package com.yc.nurseexam.entity;

/**
 * 课程或分类入口
 */
public class ArticleEntity {
    public String id;
    public String title;
    public String icon;//图片地址
    public String desc;
    public int number;//课时数
    public int imageRes;//分类入口的本地图片

    public ArticleEntity() {
    }

    public ArticleEntity(String id, int imageRes, String title) {
        this.id = id;
        this.imageRes = imageRes;
        this.title = title;
    }
}
