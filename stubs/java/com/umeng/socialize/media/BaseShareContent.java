/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.media.BaseShareContent: the text, title, link and image of a share.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage image;

    public void setShareContent(String content) { shareContent = content; }
    public String getShareContent() { return shareContent; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setTargetUrl(String url) { targetUrl = url; }
    public String getTargetUrl() { return targetUrl; }
    public void setShareMedia(UMImage image) { this.image = image; }
    public void setShareImage(UMImage image) { this.image = image; }
    public UMImage getShareMedia() { return image; }

    /** The platform this content is shared to. */
    public abstract com.umeng.socialize.bean.SHARE_MEDIA getTargetPlatform();
}
