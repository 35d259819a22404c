package com.brirevan.watch.view.neteasecoludmusic.event.bean;

/**
 * The music page's request to open (download) a url.
 */
public class OpenURLEvent {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "OpenURLEvent{url='" + url + "'}";
    }
}
