package com.brirevan.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.share.bean.ShareBoardBean;
import com.brirevan.share.bean.UmengShareInfoWithModel;
import com.brirevan.share.behavior.UmengShareBeh;
import com.brirevan.share.service.impl.UmengServiceImpl;
import com.brirevan.share.shareboard.callback.OnShareClickListener;
import com.brirevan.share.shareboard.view.ShareBoardDialog;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * What a screen shares through Umeng share: its share info (a web page with a title, a text and a
 * picture, or a picture alone), the share board of the platforms, and the share to the platform
 * the user picks. The result goes to the screen's listener and to the share statistics.
 */
public class UmengSocialUtil {
    private static final String TAG = "UmengSocialUtil";

    private final Activity activity;

    private ShareInfo shareInfo;

    private OnShareResultListener listener;

    private String bigDataFunctionName;

    public UmengSocialUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * The share info of a function of the app for the current watch model: the one kept on the
     * phone, else the app's own share page until the cloud's page for the model arrives (then
     * kept).
     */
    public void initDefaultShareData(final String components, final String page) {
        bigDataFunctionName = components;
        final UmengServiceImpl service = new UmengServiceImpl(activity);
        ShareInfo local = service.getLocalShareInfo(page, components);
        if (local != null) {
            shareInfo = local;
            return;
        }
        shareInfo = toShareInfo(new UmengShareInfoWithModel(activity), null);
        service.getUmengShareInfoFromNet(page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UmengShareInfoWithModel>() {
                    @Override
                    public void onNext(UmengShareInfoWithModel model) {
                        if (model == null || TextUtils.isEmpty(model.getWebSiteUrl())) {
                            return;
                        }
                        shareInfo = toShareInfo(model, shareInfo.getImgBytes());
                        service.saveShareInfo(shareInfo, page, components);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        LogUtil.w(TAG, "no share page for " + page + ": " + codeWapper);
                    }
                });
    }

    private static ShareInfo toShareInfo(UmengShareInfoWithModel model, byte[] defaultImage) {
        ShareInfo info = new ShareInfo();
        info.setTitle(model.getTitle());
        info.setContent(model.getContent());
        info.setShareUrl(model.getWebSiteUrl());
        info.setImgUrl(model.getPictureUrl());
        info.setImgBytes(model.getImgBytes() != null ? model.getImgBytes() : defaultImage);
        return info;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * A web page's own share info: what the page leaves out (title, text, picture) is the app's
     * default share info's.
     */
    public void setH5ShareInfo(ShareInfo h5ShareInfo) {
        if (h5ShareInfo == null) {
            return;
        }
        ShareInfo defaults = toShareInfo(new UmengShareInfoWithModel(activity), null);
        if (TextUtils.isEmpty(h5ShareInfo.getTitle())) {
            h5ShareInfo.setTitle(defaults.getTitle());
        }
        if (TextUtils.isEmpty(h5ShareInfo.getContent())) {
            h5ShareInfo.setContent(defaults.getContent());
        }
        if (h5ShareInfo.getImgBytes() == null && TextUtils.isEmpty(h5ShareInfo.getImgUrl())) {
            h5ShareInfo.setImgBytes(defaults.getImgBytes());
        }
        this.shareInfo = h5ShareInfo;
    }

    public void setShareSuccessListener(OnShareResultListener listener) {
        this.listener = listener;
    }

    public void setBigDataFunctionName(String functionName) {
        this.bigDataFunctionName = functionName;
    }

    /**
     * The share board of the platforms; a tap shares the share info there.
     */
    public void showDefaultShareBoard() {
        showShareBoard(new OnShareClickListener() {
            @Override
            public void onShareClick(SHARE_MEDIA platform) {
                shareToPlatform(platform.ordinal());
            }
        });
    }

    /**
     * The share board for a picture alone (a screenshot of a screen).
     */
    public void showImageSocialSharePane(final byte[] image) {
        showShareBoard(new OnShareClickListener() {
            @Override
            public void onShareClick(SHARE_MEDIA platform) {
                new ShareAction(activity).withMedia(new UMImage(activity, image))
                        .setPlatform(platform).setCallback(new ResultListener()).share();
            }
        });
    }

    private void showShareBoard(OnShareClickListener onShareClickListener) {
        List<ShareBoardBean> platforms = new ArrayList<>();
        platforms.add(new ShareBoardBean(R.drawable.ic_share_weixin, R.string.umeng_socialize_text_weixin_key, SHARE_MEDIA.WEIXIN));
        platforms.add(new ShareBoardBean(R.drawable.ic_share_pengyouquan, R.string.share_pengyouquan, SHARE_MEDIA.WEIXIN_CIRCLE));
        platforms.add(new ShareBoardBean(R.drawable.ic_share_qq, R.string.umeng_socialize_text_qq_key, SHARE_MEDIA.QQ));
        platforms.add(new ShareBoardBean(R.drawable.ic_share_qzone, R.string.umeng_socialize_text_qq_zone_key, SHARE_MEDIA.QZONE));
        platforms.add(new ShareBoardBean(R.drawable.ic_share_weibo, R.string.umeng_socialize_text_sina_key, SHARE_MEDIA.SINA));
        new ShareBoardDialog.Builder(activity)
                .setTitle(R.string.about_share_to)
                .setShareData(platforms)
                .setOnShareClickListener(onShareClickListener)
                .build().show();
    }

    /**
     * Shares the share info to a platform, given by its SHARE_MEDIA ordinal: the web page with its
     * title, text and picture, or the text where the platform takes text only (SMS, e-mail).
     */
    public void shareToPlatform(int platform) {
        if (shareInfo == null) {
            ToastUtil.toastNormal(R.string.about_get_share_info_fail, Toast.LENGTH_SHORT);
            return;
        }
        SHARE_MEDIA media = SHARE_MEDIA.values()[platform];
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(new ResultListener());
        UMImage image = shareInfo.getImgBytes() != null ? new UMImage(activity, shareInfo.getImgBytes())
                : TextUtils.isEmpty(shareInfo.getImgUrl()) ? null : new UMImage(activity, shareInfo.getImgUrl());
        if (media == SHARE_MEDIA.SMS || media == SHARE_MEDIA.EMAIL || TextUtils.isEmpty(shareInfo.getShareUrl())) {
            String text = TextUtils.isEmpty(shareInfo.getShareUrl()) ? shareInfo.getContent()
                    : shareInfo.getContent() + " " + shareInfo.getShareUrl();
            action.withText(text);
            if (image != null && media != SHARE_MEDIA.SMS && media != SHARE_MEDIA.EMAIL) {
                action.withMedia(image);
            }
        } else {
            UMWeb web = new UMWeb(shareInfo.getShareUrl());
            web.setTitle(shareInfo.getTitle());
            web.setDescription(shareInfo.getContent());
            if (image != null) {
                web.setThumb(image);
            }
            action.withMedia(web);
        }
        action.share();
    }

    /**
     * Hands the platform's answer to the screen's listener and counts a done share.
     */
    private class ResultListener implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.i(TAG, "share to " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            UmengShareBeh.countShareEvent(activity, bigDataFunctionName, platform.name(),
                    shareInfo == null ? null : shareInfo.getShareId());
            if (listener != null) {
                listener.onShareSuccess(platform, platform.name());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtil.w(TAG, "share to " + platform + " failed: " + t);
            if (listener == null || !listener.onShareFailure(platform, t == null ? null : t.getMessage())) {
                ToastUtil.toastNormal(R.string.share_failed_no_app, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (listener != null) {
                listener.onShareCancel(platform, platform.name());
            }
        }
    }
}
