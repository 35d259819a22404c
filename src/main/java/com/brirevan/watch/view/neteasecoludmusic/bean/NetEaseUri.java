package com.brirevan.watch.view.neteasecoludmusic.bean;

/**
 * The uri that the music page hands over to open the scan page.
 */
public class NetEaseUri {

    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
