package com.brirevan.watch.net.watch.bean.baby;

public class WatchLanguageParam {
    private String watchId;
    private String language;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
