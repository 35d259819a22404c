/*
 * Stand-in for Umeng share's platforms, com.umeng.socialize.bean.SHARE_MEDIA: each with the package of its app (null for those the system handles).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm"), WEIXIN_FAVORITE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq"), SINA("com.sina.weibo"),
    TENCENT("com.tencent.WBlog"), SMS(null), EMAIL(null), MORE(null), FACEBOOK("com.facebook.katana"),
    TWITTER("com.twitter.android"), GOOGLEPLUS("com.google.android.apps.plus"), INSTAGRAM("com.instagram.android"),
    LINKEDIN("com.linkedin.android"), PINTEREST("com.pinterest"), POCKET("com.ideashower.readitlater.pro"),
    TUMBLR("com.tumblr"), FLICKR("com.yahoo.mobile.client.android.flickr"), FOURSQUARE("com.joelapenna.foursquared"),
    EVERNOTE("com.evernote"), YNOTE("com.youdao.note"), ALIPAY("com.eg.android.AlipayGphone");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The package of the platform's app, or null when the system itself shares. */
    public String getAppPackage() {
        return appPackage;
    }
}
