/*
 * Prepares an official notice for sharing to WeChat chat, WeChat friends circle, QQ and QZone
 * through Umeng's social SDK, and records shares that succeed. The constructor registers the QQ
 * and WeChat handlers. shareNotice stores the notice and fills one content object per platform on
 * a shared service. openShare then opens the platform panel. On a completion with code 200, the
 * post listener calls recordShareSuccess, which reports the share to the message-record service
 * and then tells the optional ShareSuccessListener. shareNotice must come before openShare.
 */
package com.brirevan.watch.view.message.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.brirevan.watch.R;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.msgrecord.MsgRecordService;
import com.brirevan.watch.service.msgrecord.impl.MsgRecordServiceImpl;
import com.brirevan.watch.util.ImageCacheUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.ToastUtil;

import java.io.ByteArrayOutputStream;

/**
 * <p>
 * 官方公告通知工具
 *
 */

public class OfficialNoticeUmengUtil {

    private Context context;

    private OfficialNotice notice;

    /**
     * The service is static, so every instance shares it along with the content last set on it.
     */
    static final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    private static final UMSocialService loginService = UMServiceFactory.getUMSocialService("com.umeng.login");

    public OfficialNoticeUmengUtil(Context context) {
        this.context = context;
        initSdk();
    }

    private void shareToAll() {
        // One thumbnail is built once and reused by all four platform contents; nothing is posted
        // until openShare.
        byte[] bytes = getThumbnailBytes();
        // 微信好友
        shareToWeixin(notice.getShareTitle(), notice.getShareContent(), notice.getShareUrl(),
                bytes);

        // 微信朋友圈
        shareToWeixinCircle(notice.getShareTitle(), notice.getShareContent(), notice.getShareUrl(),
                bytes);

        // QQ空间
        shareToQZone(notice.getShareTitle(), notice.getShareContent(), notice.getShareUrl(), bytes);

        // QQ好友
        shareToQq(notice.getShareTitle(), notice.getShareContent(), notice.getShareUrl(), bytes);
    }

    /**
     * <p>
     * 分享成功后调用
     *
     */

    final void recordShareSuccess() {
        // This runs only from onComplete with code 200. The listener fires after the record
        // service reports success, and nothing is notified when onLoadFailed is called.
        MsgRecordServiceImpl.getInstance(context).shareOfficialNotice(notice, new MsgRecordService
                .OnOfficialNoticeListener() {
            @Override
            public void onNoticeLoaded(OfficialNotice notice) {
                // Null is allowed here and is only logged.
                if (shareListener != null) {
                    shareListener.onShareSuccess(notice);
                } else {
                    LogUtil.info("null listener");
                }
            }

            @Override
            public void onLoadFailed(CodeWapper code) {

            }
        });
    }

    private void initSdk() {
        initQqSdk();
        initWeixinSdk();
    }

    private void initQqSdk() {
        // The context is cast to Activity, so building this helper with any other kind of context
        // throws ClassCastException in the constructor.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

    }

    private void initWeixinSdk() {
        UMWXHandler mWxHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        mWxHandler.addToSocialSDK();

        UMWXHandler mWxCircleHandler = new UMWXHandler(context, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        // This second handler differs only through setToCircle, which targets the friends circle
        // rather than chats.
        mWxCircleHandler.setToCircle(true);
        mWxCircleHandler.addToSocialSDK();
    }

    public UMSocialService getShareService() {
        return shareService;
    }

    public void shareNotice(OfficialNotice notice) {
        if (null == notice) {
            // A null notice throws before this.notice is written, so any earlier notice stays in
            // place.
            throw new NullPointerException("shareInfo is null!");
        }

        this.notice = notice;
        shareToAll();
    }

    /**
     * The field is package-private and is read by recordShareSuccess.
     */
    ShareSuccessListener shareListener;

    /**
     * <p>
     * 设置分享成功监听器
     *
     * @param listener 监听器
     */

    public void setShareSuccessListener(ShareSuccessListener listener) {
        shareListener = listener;
    }

    /**
     * <p>
     * 分享成功监听器
     *
     */

    public interface ShareSuccessListener {
        void onShareSuccess(OfficialNotice notice);
    }

    /**
     * Builds the chat content with title, text, link and thumbnail; the circle, QZone and QQ
     * methods follow the same steps with their own content class.
     */
    public void shareToWeixin(String title, String text, String url, byte[] bytes) {
        WeiXinShareContent wxContent = new WeiXinShareContent();
        wxContent.setTitle(title);
        wxContent.setShareContent(text);
        wxContent.setTargetUrl(url);
        wxContent.setShareMedia(new UMImage(context, bytes));
        shareService.setShareMedia(wxContent);
    }

    public UMSocialService getLoginService() {
        return loginService;
    }

    public void shareToWeixinCircle(String title, String text, String url, byte[] thumbBytes) {
        //微信朋友圈/////////////////////////////
        CircleShareContent circleContent = new CircleShareContent();
        circleContent.setTitle(title);
        circleContent.setShareContent(text);
        circleContent.setTargetUrl(url);
        circleContent.setShareMedia(new UMImage(context, thumbBytes));
        shareService.setShareMedia(circleContent);
    }

    public void release() {

    }

    public void shareToQZone(String title, String shareContent, String url, byte[] thumbBytes) {

        // QQ空间

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareContent(shareContent);
        qzone.setTargetUrl(url);
        qzone.setShareMedia(new UMImage(context, thumbBytes));
        shareService.setShareMedia(qzone);
    }

    public void openShare() {
        // A notice must have been stored by shareNotice first; otherwise only a toast is shown.
        if (notice == null) {
            ToastUtil.showToast(R.string.about_get_share_info_fail);
        } else {
            // Limits the panel to the four platforms whose content shareToAll filled in.
            shareService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            shareService.openShare((Activity) context, snsPostListener);
        }
    }


    SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
            LogUtil.debug("开始分享");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

            if (platform == SHARE_MEDIA.WEIXIN) {
                LogUtil.debug("WEIXIN分享完成");
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                LogUtil.debug("WEIXIN_CIRCLE分享完成");
            } else if (platform == SHARE_MEDIA.QQ) {
                LogUtil.debug("QQ分享完成");
            } else if (platform == SHARE_MEDIA.QZONE) {
                LogUtil.debug("QZONE分享完成");
            }
            // Only code 200 counts as success and leads to recordShareSuccess; any other code is
            // just logged.
            if (eCode == 200) {
                LogUtil.info("分享成功");
                recordShareSuccess();
            } else {
                LogUtil.e("分享失败 : error code : " + eCode);
            }

            // The listener is unregistered after each completion, whether it succeeded or not, and
            // openShare passes it again on the next share.
            shareService.unregisterListener(snsPostListener);
        }
    };

    /**
     * 分享到QQ
     */
    public void shareToQq(String title, String shareContent, String url, byte[] thumbBytes) {
        QQShareContent content = new QQShareContent();
        content.setTitle(title);
        content.setShareContent(shareContent);
        content.setTargetUrl(url);
        content.setShareMedia(new UMImage(context, thumbBytes));
        shareService.setShareMedia(content);
    }

    public byte[] getThumbnailBytes() {
        // compress needs a non-null bitmap from the cache.
        Bitmap bitmap = ImageCacheUtil.getInstance().getBitmap(context, R.drawable.hp_dafault);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; these bytes back every UMImage
        // thumbnail.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
