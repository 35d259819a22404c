/*
 * Stand-in for Umeng share's com.umeng.socialize.ShareAction: shares a text, image or web page to a platform. The platforms' apps (WeChat, QQ, Weibo, ...) are not on this device, so a share to one answers onError that the app is not installed; SMS, e-mail and MORE go to the system's own share intents. open() shows a share board (a list dialog) of the display list.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String text;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) { this.text = text; return this; }
    public ShareAction withMedia(UMImage image) { this.image = image; return this; }
    public ShareAction withMedia(UMWeb web) { this.web = web; return this; }
    public ShareAction setPlatform(SHARE_MEDIA platform) { this.platform = platform; return this; }
    public ShareAction setCallback(UMShareListener callback) { this.callback = callback; return this; }
    public ShareAction setDisplayList(SHARE_MEDIA... list) { this.displayList = list; return this; }
    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) { this.boardListener = listener; return this; }

    private String message() {
        StringBuilder sb = new StringBuilder();
        if (web != null) {
            sb.append(web.getTitle() != null ? web.getTitle() + "\n" : "")
                    .append(web.getDescription() != null ? web.getDescription() + "\n" : "").append(web.toUrl());
        }
        if (text != null) {
            sb.append(sb.length() > 0 ? "\n" : "").append(text);
        }
        return sb.toString();
    }

    public void share() {
        if (platform == null) {
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent intent = null;
        if (platform == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", message());
        } else if (platform == SHARE_MEDIA.EMAIL) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_TEXT, message());
        } else if (platform == SHARE_MEDIA.MORE) {
            intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, message()), null);
        }
        if (intent == null) {
            if (callback != null) {
                callback.onError(platform, new Throwable(platform.name() + " is not installed"));
            }
            return;
        }
        try {
            activity.startActivity(intent);
            if (callback != null) {
                callback.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
        }
    }

    public void open() {
        open(new ShareBoardConfig());
    }

    public void open(ShareBoardConfig config) {
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].name();
        }
        new AlertDialog.Builder(activity).setTitle(config.getTitleText()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(list[which]), list[which]);
                } else {
                    setPlatform(list[which]).share();
                }
            }
        }).show();
    }
}
