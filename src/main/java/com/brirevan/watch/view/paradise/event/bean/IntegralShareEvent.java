/*
 * Event pairing a sharing target with an id, posted so that subscribers to this type learn which
 * target and id were shared.
 */
package com.brirevan.watch.view.paradise.event.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class IntegralShareEvent {
    private SHARE_MEDIA share_media;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public void setShare_media(SHARE_MEDIA share_media) {
        this.share_media = share_media;
    }

    /**
     * Stores both values as given, with no null checks, so getShare_media or getId may return
     * null.
     */
    public IntegralShareEvent(SHARE_MEDIA share_media, String id) {
        this.share_media = share_media;
        this.id = id;
    }

    /**
     * Prints the enum constant's name for share_media, or "null".
     */
    @Override
    public String toString() {
        return "IntegralShareEvent{" +
                "share_media=" + share_media +
                ", id='" + id + '\'' +
                '}';
    }
}
