/*
 * Shares a caller-supplied ShareInfo through the Umeng social service panel for WeChat, Moments,
 * QZone, QQ and Sina. The constructor registers the platform handlers, but nothing is downloaded
 * until setShareInfo supplies the info and starts fetching its picture. When the bytes arrive they
 * are stored on the info, and a message to handler then calls share(), so the panel opens by
 * itself once the image is ready. share() shows a toast instead while either the info or its image
 * bytes are missing.
 */
package com.brirevan.watch.view.paradise.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.brirevan.watch.R;
import com.brirevan.watch.net.watch.bean.paradise.ShareInfo;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.ToastUtil;

public class OfficialUmengShareUtil {
    private Context context;
    /**
     * Service obtained under the "com.umeng.share" descriptor; the handlers, the content objects
     * and the platform list are configured on it.
     */
    UMSocialService umengSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Set only by setShareInfo; its imgBytes are filled later by the download in loadSharePic.
     */
    ShareInfo shareInfo;

    /**
     * shareInfo is still null at this point, so the loadSharePic call below downloads nothing;
     * downloads actually start from setShareInfo.
     */
    public OfficialUmengShareUtil(Activity context) {
        this.context = context;
        initSsoConfig();     // 设置umeng各种平台配置参数
        loadSharePic();      // 获取分享图片的url地址
    }

    /**
     * Requires shareInfo and its bytes; share() checks both before calling this.
     */
    private void setAllShareMedia() {
        setWeChatShareMedia(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setCircleShareMedia(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setQZoneShareMedia(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setQqShareMedia(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setTencentWbShareMedia(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setSinaShareMedia(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
    }

    /**
     * Turns the end of the download into a share() call. It is created with the no-argument
     * Handler constructor, so share() runs on the looper of the thread that built this object, and
     * any message triggers it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            share();
        }
    };

    /**
     * 获取share图片
     */
    private void loadSharePic() {
        // With no info set, the method returns silently and no share follows.
        if (shareInfo != null) {
            LogUtil.verbose("shareInfo.getSharePic()= " + shareInfo.getSharePic());
            ICloudservice.downloadFile(context, shareInfo.getSharePic(), new ICloudManager.OnDownLoadListener() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                    if (currentSize == totalSize) {
                        LogUtil.verbose("分享图片下载完成");
                    }
                }

                @Override
                public void onFinish(byte[] imageBytes) {
                    // The bytes are stored before the message is sent, so share() finds imgBytes
                    // set when it runs.
                    shareInfo.setImgBytes(imageBytes);
                    handler.sendEmptyMessage(0);
                }

                // A failed download sends no message, so the panel does not open by itself.
                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
        }
    }

    /**
     * Registers the Sina and Tencent Weibo SSO handlers and the Sina callback address on the
     * config, attaches a follow listener with empty callbacks, then adds the QQ and WeChat
     * handlers.
     */
    private void initSsoConfig() {
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(context);
        umengSocialService.getConfig().setSsoHandler(sinaSsoHandler);
        umengSocialService.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");
        umengSocialService.getConfig().setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(MultiStatus multiStatus, int i, SocializeEntity socializeEntity) {

            }

        });
        umengSocialService.getConfig().setSsoHandler(new TencentWBSsoHandler());   // 腾讯微博
        addQqSsoHandlers();
        addWeChatHandlers();
    }

    private void addQqSsoHandlers() {
        // Both QQ handlers cast context to Activity, which the constructor's parameter type
        // guarantees.
        UMQQSsoHandler qZoneSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler1 = new QZoneSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler1.addToSocialSDK();
    }

    private void addWeChatHandlers() {
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        // Only this second WeChat handler is flagged for Moments; the first one serves chats.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * Both the info and its bytes must be present. For example, after setShareInfo but before the
     * download finishes, imgBytes is null and the toast appears. Otherwise content is rebuilt, the
     * panel is limited to five platforms, and snsPostListener receives the result.
     */
    final void share() {
        if (shareInfo == null || shareInfo.getImgBytes() == null) {
            ToastUtil.showToast(R.string.about_get_share_info_fail);
        } else {
            setAllShareMedia();
            umengSocialService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
            umengSocialService.openShare((Activity) context, snsPostListener);
        }
    }

    /**
     * Logs the result code, with 200 counted as success, and unregisters itself from the service
     * after each completed share.
     */
    SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
            LogUtil.info("onStart =============");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            if (eCode == 200) {
                LogUtil.info("分享成功 : error code : " + eCode);
            } else {
                LogUtil.d("分享失败 : error code : " + eCode);
            }
            umengSocialService.unregisterListener(snsPostListener);
        }
    };

    /**
     * Replaces the info and starts a new picture download; a null argument downloads nothing. Each
     * successful download leads to one automatic share() once its bytes arrive.
     */
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        loadSharePic();
    }

    /**
     * Each set*ShareMedia method builds one platform's content from the title, text, link and
     * image bytes, wrapping the bytes in a UMImage bound to context before setting it on the
     * service.
     */
    public void setWeChatShareMedia(String title, String content, String targetUrl, byte[] shareMedia) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        //设置分享文字
        weixinContent.setTitle(title);
        weixinContent.setShareContent(content);
        //设置分享内容跳转URL
        weixinContent.setTargetUrl(targetUrl);
        //设置分享图片
        weixinContent.setShareMedia(new UMImage(context, shareMedia));
        umengSocialService.setShareMedia(weixinContent);
    }

    /**
     * Moments variant, built from the same four values as the chat content.
     */
    public void setCircleShareMedia(String title, String content, String targetUrl, byte[] shareMedia) {
        CircleShareContent circleMedia = new CircleShareContent();
        //设置分享文字
        circleMedia.setShareContent(content);
        //设置title
        circleMedia.setTitle(title);
        //设置分享内容跳转URL
        circleMedia.setTargetUrl(targetUrl);
        //设置分享图片
        circleMedia.setShareMedia(new UMImage(context, shareMedia));
        umengSocialService.setShareMedia(circleMedia);
    }

    public void setQZoneShareMedia(String title, String content, String targetUrl, byte[] shareMedia) {
        QZoneShareContent qzone = new QZoneShareContent();
        //设置分享文字
        qzone.setTitle(title);
        qzone.setShareContent(content);
        //设置分享内容跳转URL
        qzone.setTargetUrl(targetUrl);
        //设置分享图片
        qzone.setShareMedia(new UMImage(context, shareMedia));
        umengSocialService.setShareMedia(qzone);
    }

    public void setQqShareMedia(String title, String content, String targetUrl, byte[] shareMedia) {
        QQShareContent qqShareContent = new QQShareContent();
        //设置分享文字
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        //设置分享内容跳转URL
        qqShareContent.setTargetUrl(targetUrl);
        //设置分享图片
        qqShareContent.setShareMedia(new UMImage(context, shareMedia));
        umengSocialService.setShareMedia(qqShareContent);
    }

    public void setSinaShareMedia(String title, String content, String targetUrl, byte[] shareMedia) {
        SinaShareContent sinaContent = new SinaShareContent();
        //设置分享文字
        sinaContent.setTitle(title);
        // Text and link are joined with no separator, so content "Win" with link "u" gives "Winu".
        sinaContent.setShareContent(content + targetUrl);

        //设置分享内容跳转URL
        sinaContent.setTargetUrl(targetUrl);
        //设置分享图片
        sinaContent.setShareImage(new UMImage(context, shareMedia));

        umengSocialService.setShareMedia(sinaContent);
    }

    /**
     * Tencent Weibo content; like Sina it attaches the image through setShareImage.
     */
    public void setTencentWbShareMedia(String title, String content, String targetUrl, byte[] shareMedia) {
        TencentWbShareContent tencentWb = new TencentWbShareContent();
        //设置分享文字
        tencentWb.setTitle(title);
        tencentWb.setShareContent(content);
        //设置分享内容跳转URL
        tencentWb.setTargetUrl(targetUrl);
        //设置分享图片
        tencentWb.setShareImage(new UMImage(context, shareMedia));
        umengSocialService.setShareMedia(tencentWb);
    }

}
