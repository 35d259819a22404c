/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.poi.PoiResult: one page of places found.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> allPoi;
    private int totalPageNum;
    private int currentPageNum;

    public List<PoiInfo> getAllPoi() { return allPoi; }
    public void setAllPoi(List<PoiInfo> allPoi) { this.allPoi = allPoi; }
    public int getTotalPageNum() { return totalPageNum; }
    public void setTotalPageNum(int totalPageNum) { this.totalPageNum = totalPageNum; }
    public int getCurrentPageNum() { return currentPageNum; }
    public void setCurrentPageNum(int currentPageNum) { this.currentPageNum = currentPageNum; }
}
