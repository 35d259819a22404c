/*
 * Stand-in for Umeng share board's com.umeng.socialize.shareboard.ShareBoardConfig: how the share board looks: the title and whether the page indicator shows.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private String title = "Share";
    private boolean indicatorVisible = true;

    public ShareBoardConfig setTitleText(String title) { this.title = title; return this; }
    public ShareBoardConfig setIndicatorVisibility(boolean visible) { this.indicatorVisible = visible; return this; }
    public String getTitleText() { return title; }
    public boolean isIndicatorVisible() { return indicatorVisible; }
}
