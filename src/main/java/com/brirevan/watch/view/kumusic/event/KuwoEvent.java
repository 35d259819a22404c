/*
 * Carries one Kuwo music screen action code plus the payload that action needs: a download URL, a
 * deleted-music flag or an H5 back-control flag. Each constructor fills only the payload for its
 * own kind and leaves the others at null or false. Instances are built and posted through
 * KuwoEventManager.
 */
package com.brirevan.watch.view.kumusic.event;

public class KuwoEvent
{
    /**
     * Action codes; KuJsFunction posts each one from a matching page callback, for example openURL
     * sends 4 together with a URL.
     */
    public static final int ACTION_CLOSE_DIALOG     = 1;
    public static final int ACTION_DOWNLOAD_APP_NATIVE = 2;
    public static final int ACTION_DELETE_MUSIC        = 3;
    public static final int ACTION_DOWNLOAD_APP_H5     = 4;
    public static final int ACTION_H5_CONTROL          = 5;
    public static final int GO_BACK                    = 6;

    private int    action;
    private String downloadUrl;
    private boolean isDeletedMusic;

    private boolean isH5Control;

    public KuwoEvent(int action) {
        this.action = action;
    }

    public KuwoEvent(int action, String url) {
        this.action = action;
        downloadUrl = url;
    }

    public KuwoEvent(int action, boolean isDeletedMusic) {
        this.action = action;
        this.isDeletedMusic = isDeletedMusic;
    }

    /**
     * The boolean comes first here. Against the (int, boolean) constructor above, argument order
     * alone decides whether the flag lands in isH5Control or in isDeletedMusic.
     */
    public KuwoEvent(boolean isH5Control, int aciton) {
        this.action = aciton;
        this.isH5Control = isH5Control;
    }

    public int getAction() {
        return action;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isDeletedMusic() {
        return isDeletedMusic;
    }

    public boolean isH5Control() {
        return isH5Control;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDeletedMusic(boolean deletedMusic) {
        isDeletedMusic = deletedMusic;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setH5Control(boolean h5Control) {
        isH5Control = h5Control;
    }

    /**
     * Both boolean flags are left out, so two events that differ only in those flags print the
     * same.
     */
    @Override public String toString() {
        return "KuwoEvent{" +
                "action=" + action +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }
}
