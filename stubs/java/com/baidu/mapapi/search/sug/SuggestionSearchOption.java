/*
 * Stand-in for Baidu map SDK's com.baidu.mapapi.search.sug.SuggestionSearchOption: a keyword to complete, in a city.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String city;
    String keyword;

    public SuggestionSearchOption city(String city) { this.city = city; return this; }
    public SuggestionSearchOption keyword(String keyword) { this.keyword = keyword; return this; }
}
