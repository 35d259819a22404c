package com.brirevan.watch.view.neteasecoludmusic.bean;

/**
 * The download status handed to the music page's "loadingStatus" call.
 */
public class NetEaseCloudMusicDownloadStatus {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
