/*
 * Base class for search results; an unset resultCode reads as 0, which equals RESULT_SUCCESS, so
 * converters must set it explicitly.
 */
package com.brirevan.map.search;

/**
 * MapSearchResult 搜索结果基类
 */
public class MapSearchResult {
    /**
     * 搜索有结果
     */
    public static final int RESULT_SUCCESS=0;
    /**
     * 搜索出错
     */
    public static final int RESULT_ERROR=1;
    /**
     * 搜索无结果
     */
    public static final int RESULT_EMPTY=2;

    /**
     * 0：成功，1：失败，2：未找到信息
     */
    int resultCode;

    public int getResultCode() {
        return resultCode;
    }
}
