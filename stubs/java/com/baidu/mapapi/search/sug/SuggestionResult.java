/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionResult: the places suggested for a keyword.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public String address;
        public String uid;
        public LatLng pt;
    }

    private List<SuggestionInfo> allSuggestions;

    public List<SuggestionInfo> getAllSuggestions() { return allSuggestions; }
    public void setAllSuggestions(List<SuggestionInfo> allSuggestions) { this.allSuggestions = allSuggestions; }
}
