/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult: a kind of place-search answer that the stand-in never produces (it has no place details or indoor data).
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
