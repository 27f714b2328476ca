/*
 * Media kind of an item; PlayService plays only Audio entries.
 */
package com.yc.nurseexam.entity;

public enum DataTypeEnum {
    /**
     * 视频
     */
    Video,
    /**
     * 音频
     */
    Audio
}
