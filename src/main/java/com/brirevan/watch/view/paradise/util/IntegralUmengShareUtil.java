/*
 * Builds one share payload (title, text, link and image bytes) for the turntable share and hands
 * it to the Umeng social service, which shows a panel for WeChat, WeChat Moments, QZone, QQ and
 * Sina. The constructor registers the platform handlers and then fills shareInfo. If
 * IntegralSharedUtil already holds a copy, that copy is used at once. Otherwise UmengService is
 * asked for key/value pairs, and the image they name is downloaded. On both paths the title, text
 * and link are replaced by local resource strings and IntegralManager.SHARE_URL before the info is
 * saved. share() works only once shareInfo is set; it then pushes a content object per platform
 * and opens the panel.
 */
package com.brirevan.watch.view.paradise.util;

import android.app.Activity;
import android.content.Context;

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
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.service.umeng.UmengService;
import com.brirevan.watch.service.umeng.UmengServiceImpl;
import com.brirevan.watch.service.umeng.UmengShareInfo;
import com.brirevan.watch.service.umeng.UmengShareInfoKV;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ToastUtil;

import java.util.List;

public class IntegralUmengShareUtil {
    /**
     * Service obtained under the "com.umeng.share" descriptor; the content objects, the config and
     * the platform list below are all set on this instance.
     */
    UMSocialService      umengSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
    Context              context;
    private UmengService umengService;
    /**
     * Stays null until loadShareInfo finishes, either from the stored copy or after the image
     * download; share() checks it to choose between the failure toast and opening the panel.
     */
    UmengShareInfo shareInfo;

    /**
     * Handlers are registered before loading starts, and loading may finish asynchronously, so
     * shareInfo can still be null right after construction.
     */
    public IntegralUmengShareUtil(Activity context) {
        this.context = context;
        umengService = UmengServiceImpl.getInstance(this.context);
        initSsoConfig();     // 设置umeng各种平台配置参数
        loadShareInfo();    // 获取分享图片的url地址
    }

    /**
     * Copies the same four values into six platform-specific content objects and sets each on the
     * service; it needs shareInfo to be non-null, which share() checks first.
     */
    private void setAllShareMedia() {
        setWeChatShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setCircleShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setQZoneShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setQqShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setTencentWbShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setSinaShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
    }
    /**
     * 获取share图片
     */
    private void loadShareInfo() {
        // A stored copy skips both the network request and the image download.
        UmengShareInfo info = IntegralSharedUtil.getShareInfo(context);
        if (info == null) {
            // Asynchronous path: shareInfo stays null until this request and the image download
            // below have both succeeded.
            umengService.requestShareInfo(context,new BaseHttp.BaseResultListener() {
                @Override
                public void onFailure(CodeWapper codeWapper) {
                    // A failure is only logged; shareInfo stays null, so a later share() shows the
                    // toast.
                    LogUtil.e(context.getString(R.string.about_get_share_info_fail) + ",error code:" + codeWapper);
                }

                @Override
                public void onSuccess(Object object) {
                    LogUtil.e("object:" + object);
                    String  jsonString = JSONUtil.toJSON(object);
                    // The response is serialised back to JSON and parsed as a list of key/value
                    // pairs; a null or empty list leaves shareInfo unset.
                    List<UmengShareInfoKV> list = JSONUtil.fromJSON(jsonString,List.class, UmengShareInfoKV.class);
                    if (list != null && list.size() > 0) {
                        final    UmengShareInfo info = new UmengShareInfo();
                        for (UmengShareInfoKV UmengShareInfoKV : list) {
                            // Keys map to fields: "901" is the title, "902" the text, "903" the
                            // link and "904" the image URL; any other key is logged and ignored.
                            // For example, a single pair with key "904" and value "u" sets only
                            // imgUrl to "u".
                            switch (UmengShareInfoKV.getK()) {
                                case "901":
                                    info.setTitle(UmengShareInfoKV.getV());
                                    break;
                                case "902":
                                    info.setContent(UmengShareInfoKV.getV());
                                    break;
                                case "903":
                                    info.setShareUrl(UmengShareInfoKV.getV());
                                    break;
                                case "904":
                                    info.setImgUrl(UmengShareInfoKV.getV());
                                    break;
                                default:
                                    LogUtil.d("no this type.");
                                    break;
                            }
                        }
                        // Downloads the image named by key "904"; only onFinish assigns shareInfo,
                        // so a download that never finishes leaves it null.
                        ICloudservice.downloadFile(context, info.getImgUrl(), new ICloudManager.OnDownLoadListener() {
                            @Override
                            public void onProgress(long currentSize, long totalSize) {

                                // Logs once progress reaches the total size; it has no effect on
                                // state.
                                if (currentSize == totalSize) {
                                    LogUtil.verbose("分享图片下载完成");
                                }
                            }

                            @Override
                            public void onFinish(byte[] imageBytes) {
                                info.setImgBytes(imageBytes);
                                // Title, text and link parsed from the response are overwritten
                                // here, so of the response values only the image URL affects what
                                // is shared.
                                info.setTitle(ResUtil.getString(R.string.integral_turntable_share_title));
                                info.setContent(ResUtil.getString(R.string.integral_turntable_share));
                                info.setShareUrl(IntegralManager.SHARE_URL);
                                // Assigned only after the bytes and overrides are set on info, so
                                // share() does not pick up a partly built object from this path.
                                shareInfo = info;
                                //存储到sp
                                IntegralSharedUtil.saveShareInfo(context, shareInfo);
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                            }
                        });
                    }
                }
            });
        } else {
            // Cached path: shareInfo is ready synchronously, and the same overrides as the
            // download path are applied and saved back, so the stored copy carries the current
            // resource strings.
            shareInfo = info;
            shareInfo.setTitle(ResUtil.getString(R.string.integral_turntable_share_title));
            shareInfo.setContent(ResUtil.getString(R.string.integral_turntable_share));
            shareInfo.setShareUrl(IntegralManager.SHARE_URL);
            //存储sp
            IntegralSharedUtil.saveShareInfo(context,shareInfo);
        }
    }

    /**
     * Registers the Sina and Tencent Weibo SSO handlers on the service config, sets the Sina
     * callback address and an OAuth follow listener whose callbacks do nothing, then adds the QQ
     * and WeChat handlers.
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
        // The QQ and QZone handlers both take context cast to Activity, so the constructor's
        // Activity argument is required. Both are added through addToSocialSDK rather than through
        // getConfig.
        UMQQSsoHandler qZoneSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler1 = new QZoneSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler1.addToSocialSDK();
    }

    private void addWeChatHandlers() {
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();
        // The second WeChat handler differs from the first only by setToCircle(true), which aims
        // it at Moments instead of a chat.
        UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * Shows the failure toast while shareInfo is null, whether loading is still running or has
     * failed. Otherwise each call rebuilds every platform's content from shareInfo, limits the
     * panel to five platforms and passes snsPostListener to receive the result.
     */
    public void share() {
        if (shareInfo == null) {
            ToastUtil.showToast(R.string.about_get_share_info_fail);
        } else {
            setAllShareMedia();
            umengSocialService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
            umengSocialService.openShare((Activity) context, snsPostListener);
        }
    }

    /**
     * Logs the result code, treating 200 as success and anything else as failure, then unregisters
     * itself from the service after each completed share.
     */
    SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
            if (eCode == 200) {
                LogUtil.e("分享成功 : error code : " + eCode);
            } else {
                LogUtil.e("分享失败 : error code : " + eCode);
            }
            umengSocialService.unregisterListener(snsPostListener);
        }
    };

    /**
     * Each set*ShareMedia method builds one platform's content from the given title, text, link
     * and image bytes, wraps the bytes in a UMImage bound to context and sets it on the service.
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
     * Moments variant, filled the same way as the WeChat chat content.
     */
    public void setCircleShareMedia(String title, String content, String targetUrl, byte[] shareMedia) {
        CircleShareContent circleMedia = new CircleShareContent();
        //设置title
        circleMedia.setTitle(title);
        //设置分享文字
        circleMedia.setShareContent(content);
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
        // Sina receives the text followed by a space and the link; for example, content "Win" with
        // link "u" gives "Win u".
        sinaContent.setShareContent(content + " " + targetUrl);
        //设置分享内容跳转URL
        sinaContent.setTargetUrl(targetUrl);
        //设置分享图片
        sinaContent.setShareImage(new UMImage(context, shareMedia));
        umengSocialService.setShareMedia(sinaContent);
    }

    /**
     * Tencent Weibo content; like the Sina variant it attaches the image with setShareImage rather
     * than setShareMedia.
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
