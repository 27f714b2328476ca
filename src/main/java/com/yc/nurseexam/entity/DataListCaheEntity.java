/*
 * Pairs a list of DetailsEntity items with a position index into it.
 */
package com.yc.nurseexam.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存资料集合
 */
public class DataListCaheEntity {
    public int index;//当前播放的下标
    public List<DetailsEntity> mData = new ArrayList<>();//请将选中的data也存进来
}
