/*
 * Stand-in for the older Umeng share SDK's com.umeng.socialize.controller.UMSocialService: shares the content set on it to a platform. The platforms' apps are not on this device, so a share reports onStart and then onComplete with StatusCode.ST_CODE_SDK_NO_OAUTH; openShare shows the configured platforms in a list dialog first.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    private final String descriptor;
    private final SocializeConfig config;
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
    private String shareContent;
    private UMImage shareImage;
    private Dialog board;

    UMSocialService(String descriptor, SocializeConfig config) {
        this.descriptor = descriptor;
        this.config = config;
    }

    public SocializeConfig getConfig() { return config; }
    public void setShareContent(String content) { shareContent = content; }
    public void setShareMedia(BaseShareContent content) { contents.put(content.getTargetPlatform(), content); }
    /** The image shared to a platform that has no content of its own. */
    public void setShareMedia(UMImage image) { shareImage = image; }
    public BaseShareContent getShareContent(SHARE_MEDIA platform) { return contents.get(platform); }
    public void registerListener(SocializeListeners.SnsPostListener listener) { listeners.add(listener); }
    public void unregisterListener(SocializeListeners.SnsPostListener listener) { listeners.remove(listener); }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        List<SocializeListeners.SnsPostListener> all = new ArrayList<SocializeListeners.SnsPostListener>(listeners);
        if (listener != null) {
            all.add(listener);
        }
        SocializeEntity entity = new SocializeEntity(descriptor);
        for (SocializeListeners.SnsPostListener l : all) {
            l.onStart();
        }
        for (SocializeListeners.SnsPostListener l : all) {
            l.onComplete(platform, StatusCode.ST_CODE_SDK_NO_OAUTH, entity);
        }
    }

    public void openShare(Activity activity, boolean forceShowBoard) {
        openShare(activity, (SocializeListeners.SnsPostListener) null);
    }

    public void openShare(final Activity activity, final SocializeListeners.SnsPostListener listener) {
        final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(config.getPlatforms());
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).name();
        }
        new LoadingDialog(activity);
        board = new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postShare(activity, platforms.get(which), listener);
            }
        }).show();
    }

    public void dismissShareBoard() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        board = null;
    }
}
