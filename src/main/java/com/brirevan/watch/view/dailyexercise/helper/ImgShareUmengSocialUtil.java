/*
 * Shares an image to social platforms through the Umeng SDK and tears the SDK's state down again
 * afterwards. The constructor registers single sign-on handlers and loads share metadata (title,
 * text, target URL, image). It takes that metadata from UmengService's cache, or requests it and
 * fills it in asynchronously through ShareInfoListener and ShareImageDownloadListener. share
 * builds per-platform content from the image bytes and opens the share board, and the outcome
 * arrives in SharePostListener. The nested listeners reach back into this object's fields, so
 * release, which nulls socialService and context, must come after every share and callback.
 */
package com.brirevan.watch.view.dailyexercise.helper;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.LoadingDialog;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.brirevan.watch.R;
import com.brirevan.watch.service.umeng.UmengService;
import com.brirevan.watch.service.umeng.UmengServiceImpl;
import com.brirevan.watch.service.umeng.UmengShareInfo;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.ToastUtil;

import java.lang.reflect.Field;
import com.umeng.socialize.bean.SocializeEntity;
import com.brirevan.watch.third.behavior.dailyexercise.DailyExerciseBeh;
import com.brirevan.watch.third.behavior.dailysport.DailySportBeh;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.umeng.UmengShareInfoKV;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.JSONUtil;
import java.util.List;
import com.umeng.socialize.bean.MultiStatus;

public class ImgShareUmengSocialUtil {

    Context context;
    /**
     * Set by share and read later by SharePostListener to choose which behavior event to record.
     * Other values record none.
     */
    int shareType;//1为日常锻炼分享  2为日常运动分享

    private UMImage shareImage;


    private UMSocialService loginService;
    UMSocialService socialService;
    UmengService umengService;

    //友盟分享结果回调
    SocializeListeners.SnsPostListener postListener = new SharePostListener(this);


    /**
     * Null until the metadata is loaded. While it is null, QQ and QZone content carries only the
     * image.
     */
    UmengShareInfo shareInfo;

    public ImgShareUmengSocialUtil(Activity context) {
        this.context = context;
        umengService = UmengServiceImpl.getInstance(this.context);
        // Sharing and login use two separate service instances obtained with different descriptor
        // strings. The Sina and Tencent Weibo handlers and all share content go to the share
        // instance.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
        loginService = UMServiceFactory.getUMSocialService("com.umeng.login");
        initSsoHandlers();
        // Must follow the umengService assignment, since loadShareInfo uses it.
        loadShareInfo();
    }

    private void loadShareInfo() {
        UmengShareInfo usi = umengService.getShareInfo(context);
        LogUtil.logWarning("usi == " + usi);
        // A cache miss starts a network request. shareInfo is set only once both that request and
        // the image download finish, so a share made earlier goes out without metadata.
        if(usi == null){
            umengService.requestShareInfo(context, new ShareInfoListener(this));
        }else{
            shareInfo = usi;
            LogUtil.logWarning("umengShareInfo =======  " + shareInfo);
        }
    }


    private void initSsoHandlers() {
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(context);
        socialService.getConfig().setSsoHandler(sinaSsoHandler);
        socialService.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");

        socialService.getConfig().setOauthDialogFollowListener(new SinaFollowListener(this));

        TencentWBSsoHandler tencentWBSsoHandler = new TencentWBSsoHandler();
        socialService.getConfig().setSsoHandler(tencentWBSsoHandler);

        // The QQ, QZone and WeChat handlers register themselves through addToSocialSDK instead of
        // through socialService's config.
        initQqHandlers();
        initWeChatHandlers();
    }

    private void initQqHandlers() {

        // The QQ and QZone handlers take the context as an Activity, which the constructor's
        // parameter type guarantees.
        UMQQSsoHandler qqQSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID",  "YOUR_QQ_APP_KEY");
        qqQSsoHandler.addToSocialSDK();


        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context, "YOUR_QQ_APP_ID",  "YOUR_QQ_APP_KEY");


        qZoneSsoHandler.addToSocialSDK();
    }

    private void initWeChatHandlers() {
        //添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();
        //添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
        // Both WeChat handlers use the same credentials; only setToCircle marks the second one as
        // the circle target.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    public UMSocialService getSocialService() {
        return socialService;
    }

    public UMSocialService getLoginService() {
        return this.loginService;
    }

    /**
     * 配置分享平台参数</br>
     */
    public void setWeixinShareMedia(byte[] imgBytes) {
        // Each setter wraps the same bytes in a fresh UMImage and passes a platform-specific
        // content object to setShareMedia.
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        UMImage urlImage = new UMImage(context, imgBytes);
        weixinContent.setShareMedia(urlImage);
        socialService.setShareMedia(weixinContent);
    }


    public void setCircleShareMedia(byte[] imgBytes) {
        CircleShareContent circleShareContent = new CircleShareContent();
        UMImage urlImage = new UMImage(context, imgBytes);
        circleShareContent.setShareMedia(urlImage);
        socialService.setShareMedia(circleShareContent);
    }


    public void setQZoneShareMedia(byte[] imgBytes) {
        QZoneShareContent qzone = new QZoneShareContent();
        UMImage localImage = new UMImage(context, imgBytes);
        qzone.setShareMedia(localImage);

        // Title, text and target URL are added only when shareInfo has been loaded.
        if(shareInfo != null){
            qzone.setTitle(shareInfo.getTitle());
            qzone.setShareContent(shareInfo.getContent());
            qzone.setTargetUrl(shareInfo.getShareUrl());
        }
        socialService.setShareMedia(qzone);
    }


    public void setQqShareMedia(byte[] imgBytes) {
        QQShareContent qqShareContent = new QQShareContent();
        UMImage urlImage = new UMImage(context, imgBytes);
        qqShareContent.setShareMedia(urlImage);
        if(shareInfo != null){
            qqShareContent.setTargetUrl(shareInfo.getShareUrl());
        }
        socialService.setShareMedia(qqShareContent);
    }


    public void setSinaShareMedia(byte[] imgBytes) {
        SinaShareContent sinaShareContent = new SinaShareContent();
        UMImage umImage = new UMImage(context, imgBytes);
        // Sina content takes the image through setShareImage, while the other setters use
        // setShareMedia.
        sinaShareContent.setShareImage(umImage);
        socialService.setShareMedia(sinaShareContent);
    }



    /**
     * <p>
     *  准备分享图片
     * </p>
     * <p/>
     *
     * @param imgBytes 图片
     */
    private void prepareShareImage(byte[] imgBytes) {
        /** 准备图片 */
       shareImage = new UMImage(context,imgBytes);

       /** 配置分享平台参数*/
        setWeixinShareMedia(imgBytes);
        setCircleShareMedia(imgBytes);
        setQZoneShareMedia(imgBytes);
        setQqShareMedia(imgBytes);
        setSinaShareMedia(imgBytes);

    }

    public void share(byte[] imgBytes,int type) {
       // Null bytes only show a failure toast. No board opens, and shareType keeps its previous
       // value.
       if(imgBytes == null){
           ToastUtil.showToastRes(R.string.about_get_share_info_fail);
       }else{
           /** 准备图片 */
           prepareShareImage(imgBytes);
           this.shareType = type;
           // The board lists four platforms. QZone content is prepared above but not offered here.
           socialService.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
           /**直接弹出分享界面*/
           socialService.openShare((Activity) context, postListener);
       }
    }

    public void release() {
        // Closes any open share board and clears the config's listeners before handlers and
        // references are removed.
        socialService.dismissShareBoard();
        socialService.getConfig().cleanListeners();

        LogUtil.logWarning("before Umeng share:" + socialService.getConfig().getSsoHandlersMap());
        LogUtil.logWarning("before Umeng share:" + socialService.getConfig().getPlatformMap());
        // Handlers looked up by request code are removed from three places: the full platform
        // list, the handler map keyed by request code, and the platform map keyed by the handler's
        // keyword. A code with no handler is skipped.
        UMSsoHandler umSsoHandler = socialService.getConfig().getSsoHandler(5657);
        if (umSsoHandler != null) {
            socialService.getConfig().getAllPlatforms(context.getApplicationContext(),socialService).remove(umSsoHandler.build());
            socialService.getConfig().getSsoHandlersMap().remove(umSsoHandler.getRequstCode());
            socialService.getConfig().getPlatformMap().remove(umSsoHandler.build().mKeyword);
        }
        UMSsoHandler tw_umSsoHandler = socialService.getConfig().getSsoHandler(5658);
        if (tw_umSsoHandler != null) {
            socialService.getConfig().getAllPlatforms(context.getApplicationContext(),socialService).remove(tw_umSsoHandler.build());
            socialService.getConfig().getSsoHandlersMap().remove(tw_umSsoHandler.getRequstCode());
            socialService.getConfig().getPlatformMap().remove(tw_umSsoHandler.build().mKeyword);
        }

        //通过反射清除SDK持有的引用
        try {
            // Reflection clears a field on a Tencent instance and then LoadingDialog's mContext. A
            // missing field or denied access is only logged, and the removals below still run. A
            // failure on the first field also skips the second, since both share one try block.
            Field mListener = Tencent.class.getDeclaredField("b");
            Tencent model = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
            if(mListener != null){
                mListener.set(model, null);
            }

            Field mContext = LoadingDialog.class.getDeclaredField("mContext");
            mContext.set(LoadingDialog.class, null);
        } catch (NoSuchFieldException e) {
            LogUtil.logException(e);
        } catch (IllegalAccessException e) {
            LogUtil.logException(e);
        }

        //删除平台
        socialService.getConfig().removeSsoHandler(SHARE_MEDIA.SINA);
        // Together with the Sina removal above, these remove by platform type the handler of every
        // platform the constructor configured.
        socialService.getConfig().removeSsoHandler(SHARE_MEDIA.TENCENT);
        socialService.getConfig().removeSsoHandler(SHARE_MEDIA.QQ);
        socialService.getConfig().removeSsoHandler(SHARE_MEDIA.QZONE);
        socialService.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN);
        socialService.getConfig().removeSsoHandler(SHARE_MEDIA.WEIXIN_CIRCLE);


        LogUtil.logWarning("after Umeng share:" + socialService.getConfig().getSsoHandlersMap());
        LogUtil.logWarning("after Umeng share:" + socialService.getConfig().getPlatformMap());

        // After this, share, the setters and any late SharePostListener callback would dereference
        // null. ShareInfoListener.onFailure checks context for this case.
        socialService = null;
        context = null;
    }

    static class SharePostListener implements SocializeListeners.SnsPostListener {
        final ImgShareUmengSocialUtil shareUtil;

        SharePostListener(ImgShareUmengSocialUtil shareUtil) {
            this.shareUtil = shareUtil;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity entity) {
            // Both 200 and 0 count as success; any other code shows the failure toast.
            if (eCode == 200 || eCode == 0) {
                // shareType picks the behavior tracker: 1 records a daily-exercise event, 2 a
                // daily-sport event, and anything else records nothing before the toast.
                if (shareUtil.shareType == 1) {
                    DailyExerciseBeh.onEvent(shareUtil.context, 9, share_media.toString());
                } else if (shareUtil.shareType == 2) {
                    DailySportBeh.onEvent(shareUtil.context, 6, share_media.toString());
                }

                ToastUtil.showToast(shareUtil.context.getResources().getString(R.string.daily_exercise_share_success));
            } else {
                LogUtil.logTrace("\u5206\u4eab\u5931\u8d25 : error code : " + eCode);
                ToastUtil.showToast(shareUtil.context.getResources().getString(R.string.daily_exercise_share_fail));
            }

            // The listener is unregistered after success and failure alike, so the next share
            // call's openShare supplies it again.
            shareUtil.socialService.unregisterListener(shareUtil.postListener);
        }
    }

    static class ShareImageDownloadListener implements ICloudManager.OnDownLoadListener {
        final ShareInfoListener resultListener;
        final UmengShareInfo info;

        ShareImageDownloadListener(ShareInfoListener resultListener, UmengShareInfo info) {
            this.resultListener = resultListener;
            this.info = info;
        }

        @Override
        public void onProgress(long total, long current) {
            // Only logs completion; the bytes themselves arrive through onFinish.
            if(total == current) {
                LogUtil.logWarning("\u5206\u4eab\u56fe\u7247\u4e0b\u8f7d\u5b8c\u6210");
            }

        }

        @Override
        public void onError(int i, String e) {
        }

        @Override
        public void onFinish(byte[] imgBytes) {
            // Stores the bytes on the info, persists it through umengService, then makes it the
            // current shareInfo for this object.
            this.info.setImgBytes(imgBytes);
            resultListener.shareUtil.umengService.saveShareInfo(resultListener.shareUtil.context, this.info);
            resultListener.shareUtil.shareInfo = this.info;
            LogUtil.logWarning("umengShareInfo == " + resultListener.shareUtil.shareInfo);
        }
    }

    static class ShareInfoListener implements BaseHttp.BaseResultListener {
        final ImgShareUmengSocialUtil shareUtil;

        ShareInfoListener(ImgShareUmengSocialUtil shareUtil) {
            this.shareUtil = shareUtil;
        }

        @Override
        public void onSuccess(Object response) {
            // The response is round-tripped through JSON to get a list of UmengShareInfoKV. A null
            // or empty list ends here with no download, and shareInfo stays null.
            List umengShareInfoKVs = (List)JSONUtil.fromJson(JSONUtil.toJson(response), List.class, new Class[]{UmengShareInfoKV.class});
            if(umengShareInfoKVs != null && umengShareInfoKVs.size() > 0) {
                final UmengShareInfo info = new UmengShareInfo();

                for (UmengShareInfoKV kv : (List<UmengShareInfoKV>) umengShareInfoKVs) {
                    // Keys map to fields: 901 title, 902 text, 903 target URL, 904 image URL.
                    // Unknown keys are logged and skipped, and a repeated key overwrites the
                    // earlier value.
                    switch (kv.getK()) {
                        case "901":
                            info.setTitle(kv.getV());
                            break;
                        case "902":
                            info.setContent(kv.getV());
                            break;
                        case "903":
                            info.setShareUrl(kv.getV());
                            break;
                        case "904":
                            info.setImgUrl(kv.getV());
                            break;
                        default:
                            LogUtil.logError("no this type.");
                            break;
                    }
                }

                // The download starts even if no 904 key set an image URL.
                ICloudservice.downloadFile(this.shareUtil.context, info.getImgUrl(), new ShareImageDownloadListener(this, info));
            }

        }

        @Override
        public void onFailure(CodeWapper codeWapper) {
            // context is null once release has run, so the message falls back to one that needs no
            // string resource.
            if (this.shareUtil.context == null) {
                LogUtil.logTrace("error code:" + codeWapper);
                return;
            }
            LogUtil.logTrace(this.shareUtil.context.getString(R.string.about_get_share_info_fail) + ",error code:" + codeWapper);
        }
    }

    /**
     * Set as the Sina OAuth follow listener; both of its callbacks ignore their results.
     */
    static class SinaFollowListener implements SocializeListeners.MulStatusListener {
        final ImgShareUmengSocialUtil shareUtil;

        SinaFollowListener(ImgShareUmengSocialUtil shareUtil) {
            this.shareUtil = shareUtil;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(MultiStatus multiStatus, int stCode, SocializeEntity entity) {
        }
    }
}
