/*
 * Builds a bottom-docked sharing dialog with a five-icon grid and sends a ShareInfo's title, text,
 * link and downloaded image to social platforms through the Umeng social service. The constructor
 * registers platform handlers and fills the grid. loadShareInfo downloads the image bytes, and
 * messageHandler then calls prepareAndShow. That method loads per-platform content into the
 * service and shows the dialog. A tap on an icon then maps the grid position to a SHARE_MEDIA
 * value and posts the share, which dismisses the dialog when it completes. All steps share the
 * shareInfo field and the single socialService instance.
 */
package com.brirevan.watch.view.paradise.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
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
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享面板实现类
 */
public class PostShare {

    /**
     * Maps display labels to SHARE_MEDIA values. initMediaMap fills it with five entries, one per
     * grid platform.
     */
    Map<String, SHARE_MEDIA> shareMediaMap = new HashMap<String, SHARE_MEDIA>();

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs
     * PostShare, and prepareAndShow runs there whatever thread delivers the download result. The
     * message content is ignored; any message triggers the same call.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            prepareAndShow();
        }
    };

    Context context;

    Dialog dialog;
    /**
     * Fetched by the "com.umeng.share" descriptor. Every handler registration, content setter and
     * post in this class goes through this one instance.
     */
    private UMSocialService socialService;

    /**
     * Inflated once with no parent and reattached to the dialog window on every showDialog.
     */
    private View contentView;

    private GridView gridView;

    private int[] iconResIds;

    private List<Integer> iconIds;

    private ShareButtonAdapter adapter;

    private ShareInfo shareInfo;


    /**
     * The context is cast to Activity when the QQ and QZone handlers are registered, so anything
     * other than an Activity fails with ClassCastException during construction.
     */
    public PostShare(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.SharePanelDialog);
        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

        contentView = LayoutInflater.from(context).inflate(R.layout.medium, null);

        gridView = (GridView) contentView.findViewById(R.id.gridView);

        iconResIds = new int[]{
                R.drawable.umeng_socialize_wechat,
                R.drawable.umeng_socialize_wxcircle,
                R.drawable.umeng_socialize_qzone_on,
                R.drawable.umeng_socialize_sina_on,
                R.drawable.umeng_socialize_qq_on};

        iconIds = new ArrayList<Integer>();

        // The bound 5 equals the length of iconResIds. The click handler's position check and its
        // SHARE_MEDIA array assume the same count and order, so all three must change together.
        for (int i =0; i < 5; i++) {
            iconIds.add(iconResIds[i]);
        }
        adapter = new ShareButtonAdapter(context, iconIds);
        gridView.setAdapter(adapter);

        // 初始化 socialSDK
        initSdk();

        // 初始化分享媒体列表
        initMediaMap();

    }

    /**
     * Posts whatever content the service currently holds for the chosen platform. That content
     * must already be set by setShareMediaForAll, which prepareAndShow does before the dialog can
     * be shown.
     */
    private void shareTo(SHARE_MEDIA share_media) {

        socialService.postShare(context, share_media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                LogUtil.logDebug("开始分享 : " + share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                LogUtil.logDebug("onComplete , eCode == " + eCode);
                // Only code 200 is reported to the user. Any other code completes silently apart
                // from the debug log.
                if(eCode == 200) {
                    Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
                }
                // Runs for every completion code, so the panel closes after each attempt,
                // successful or not.
                dialog.dismiss();
            }
        });

    }

    /**
     * Copies the four ShareInfo fields into one content object. It dereferences shareInfo, so it
     * needs loadShareInfo to have stored a non-null value first.
     */
    private void fillShareContent(BaseShareContent content){
        content.setShareContent(shareInfo.getContent());
        content.setTitle(shareInfo.getTitle());
        content.setTargetUrl(shareInfo.getShareUrl());
        content.setShareMedia(new UMImage(context, shareInfo.getImgBytes()));
    }

    private void bindItemClick() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the array index below. Grid positions run from 0 to 4 because the adapter
                // holds five icons.
                if (position < 5) {

                    // The order must match iconResIds: for example, position 3 is the fourth icon,
                    // umeng_socialize_sina_on, and maps to SHARE_MEDIA.SINA.
                    SHARE_MEDIA[] share_medias = new SHARE_MEDIA[] {
                       SHARE_MEDIA.WEIXIN,
                       SHARE_MEDIA.WEIXIN_CIRCLE,
                       SHARE_MEDIA.QZONE,
                       SHARE_MEDIA.SINA,
                       SHARE_MEDIA.QQ};

                    LogUtil.logDebug("点击了 ========= " + share_medias[position]);
                    shareTo(share_medias[position]);

                }
            }
        });
    }

    /**
     * Registers the WEIXIN, circle, QQ and QZone handlers and fills a content object for each from
     * shareInfo. It then sets a service-wide default text of the app name and the launcher icon as
     * the default image. The content objects are built but never passed to socialService here.
     */
    private void configureShareChannels(){
        //添加微信平台
        new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").addToSocialSDK();

        //支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // The same handler class serves both WEIXIN targets; setToCircle(true) makes this
        // registration the WEIXIN_CIRCLE one.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        //设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        fillShareContent(weixinContent);

        //设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        fillShareContent(circleMedia);


        // 添加QQ支持
        new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
                .addToSocialSDK();

        //设置QQ好友分享内容
        QQShareContent qqShareContent = new QQShareContent();
        fillShareContent(qqShareContent);

        // 添加QQ空间SSO授权支持
        new QZoneSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
        // 设置QZone分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        fillShareContent(qzone);

        //设置分享内容
        socialService.setShareContent(context.getString(R.string.app_name));
        //设置分享图片
        socialService.setShareMedia(new UMImage(context, R.drawable.ic_launcher));

    }
    /**
     * Keys are the platform labels; a later put with the same key would replace the earlier value.
     */
    private void initMediaMap() {
        shareMediaMap.put("微信", SHARE_MEDIA.WEIXIN);
        shareMediaMap.put("QQ空间", SHARE_MEDIA.QZONE);
        shareMediaMap.put("新浪微博", SHARE_MEDIA.SINA);
        shareMediaMap.put("QQ", SHARE_MEDIA.QQ);
        shareMediaMap.put("微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    /**
     * Reads shareInfo six times per field and pushes one platform-specific content object per
     * platform into the service, including a Tencent Weibo object that has no grid icon. Callers
     * must ensure shareInfo is non-null, as prepareAndShow does.
     */
    private void setShareMediaForAll() {

        setWeixinShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setCircleShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setQZoneShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setQqShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setTencentWbShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
        setSinaShareMedia(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getShareUrl(), shareInfo.getImgBytes());
    }


    /**
     * Configures SSO for Sina Weibo and Tencent Weibo through the service config, then registers
     * the QQ, QZone and both WEIXIN handlers. Both callbacks of the OAuth follow listener do
     * nothing.
     */
    private void initSdk() {
        //新浪微博 SSO 授权
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(context);
        socialService.getConfig().setSsoHandler(sinaSsoHandler);
        socialService.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");
        socialService.getConfig().setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(MultiStatus multiStatus, int i, SocializeEntity socializeEntity) {
            }
        });

        //腾讯微博 SSO 授权
        socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());

        // QQ/QZone
        registerQqSso();

        // 微信/微信朋友圈
        registerWeixinHandlers();
    }

    /**
     * Both handlers require an Activity, which is why context is cast.
     */
    private void registerQqSso(){
        // 添加QQ, QZone平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) context, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();
    }

    private void registerWeixinHandlers(){
        //添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        //添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }


    /**
     * Both a null shareInfo and missing image bytes lead to the failure toast and no dialog. This
     * covers loadShareInfo(null) and any run before the download finishes.
     */
    final void prepareAndShow() {

        boolean hasShareImg = shareInfo != null && shareInfo.getImgBytes() != null;
        if(!hasShareImg) {
            ToastUtil.toastNormal(R.string.about_get_share_info_fail, Toast.LENGTH_SHORT);
            return;
        }

        setShareMediaForAll();
        showDialog();
    }
    /**
     * Showing a dialog that is already open only toasts a notice; the content view and click
     * binding are left as they are.
     */
    public void showDialog() {
        if (!dialog.isShowing()) {
            Window window = dialog.getWindow();

            /*设置Dailog显示的位置*/
            window.setGravity(Gravity.BOTTOM);
            // Reattaching the same contentView on each show keeps the grid and its adapter from
            // being rebuilt.
            window.setContentView(contentView);

            /*设置显示尺寸*/
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtil.getPxWidth(context);

            // Changes to the fetched LayoutParams take effect only once written back with
            // setAttributes.
            window.setAttributes(layoutParams);
            /*设置即便点击window以外也不会让Dialog消失*/
            dialog.setCanceledOnTouchOutside(false);

            // bindItemClick runs after every show. setOnItemClickListener replaces any earlier
            // listener, so repeated showings never stack handlers.
            dialog.show();

            /*绑定事件到分享图标*/
            bindItemClick();
        }else{
            ToastUtil.toastNormal("分享面板已经打开", Toast.LENGTH_SHORT);
        }

    }

    public void loadShareInfo(final ShareInfo shareInfoToUse) {

        // Assigned before the null check, so passing null clears any earlier info, and a later
        // prepareAndShow then reports failure.
        shareInfo = shareInfoToUse;

        if (shareInfoToUse == null) {
            return;
        }

        // 下载分享图片
        LogUtil.logWarning("shareInfo.getSharePic()= "+shareInfoToUse.getImgUrl());
        // The dialog only appears through onFinish. onError does nothing, so a failed download
        // shows no panel and no message.
        ICloudservice.downLoadForByte(context, shareInfoToUse.getImgUrl(), new ICloudManager.OnDownLoadListener() {
            @Override
            public void onProgress(long startPoint, long endPoint) {
                // Logs once when the reported start and end points meet, for example 4096 and
                // 4096.
                if (startPoint == endPoint) {
                    LogUtil.logWarning("分享图片下载完成");
                }
            }

            @Override
            public void onFinish(byte[] result) {
                // Writes the bytes into the caller's ShareInfo object, which is the same object
                // held in the shareInfo field that prepareAndShow checks.
                shareInfoToUse.setImgBytes(result);
                messageHandler.sendEmptyMessage(0);
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }

    /**
     * 设置微信好友的分享内容
     *
     * @param title     标题
     * @param content   内容
     * @param targetUrl 目标Url
     * @param bytes     图片
     */
    public void setWeixinShareMedia(String title, String content, String targetUrl,  byte[] bytes) {
        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        weiXinShareContent.setTitle(title);
        weiXinShareContent.setShareContent(content);
        weiXinShareContent.setTargetUrl(targetUrl);
        weiXinShareContent.setShareMedia(new UMImage(context, bytes));
        socialService.setShareMedia(weiXinShareContent);
    }

    /**
     * 微信朋友圈的分享
     *
     * @param title     标题
     * @param content   内容
     * @param targetUrl 目标Url
     * @param bytes     图片
     */
    public void setCircleShareMedia(String title, String content, String targetUrl,  byte[] bytes) {
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setTitle(title);
        circleShareContent.setShareContent(content);
        circleShareContent.setTargetUrl(targetUrl);
        circleShareContent.setShareMedia(new UMImage(context, bytes));
        socialService.setShareMedia(circleShareContent);
    }

    /**
     * Same steps as the WEIXIN setters, but with a QZoneShareContent for SHARE_MEDIA.QZONE.
     */
    public void setQZoneShareMedia(String title, String content, String targetUrl,  byte[] bytes) {
        QZoneShareContent qZoneShareContent = new QZoneShareContent();
        qZoneShareContent.setTitle(title);
        qZoneShareContent.setShareContent(content);
        qZoneShareContent.setTargetUrl(targetUrl);
        qZoneShareContent.setShareMedia(new UMImage(context, bytes));
        socialService.setShareMedia(qZoneShareContent);
    }

    /**
     * Same steps, with a QQShareContent for SHARE_MEDIA.QQ.
     */
    public void setQqShareMedia(String title, String content, String targetUrl,  byte[] bytes) {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(targetUrl);
        qqShareContent.setShareMedia(new UMImage(context, bytes));
        socialService.setShareMedia(qqShareContent);
    }

    /**
     * Unlike the other setters, the link is appended directly to the text with no separator:
     * content "abc" and targetUrl "x/y" give "abcx/y". The image goes through setShareImage rather
     * than setShareMedia.
     */
    public void setSinaShareMedia(String title, String content, String targetUrl,  byte[] bytes) {
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle(title);
        // 这里就是分享时的内容了
        sinaShareContent.setShareContent(content + targetUrl);
        sinaShareContent.setTargetUrl(targetUrl);
        sinaShareContent.setShareImage(new UMImage(context, bytes));
        socialService.setShareMedia(sinaShareContent);
    }

    /**
     * Same pattern as the Sina setter, with the image set through setShareImage, but the text is
     * not joined with the link.
     */
    public void setTencentWbShareMedia(String title, String content, String targetUrl, byte[] bytes) {
        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        tencentWbShareContent.setTitle(title);
        tencentWbShareContent.setShareContent(content);
        tencentWbShareContent.setTargetUrl(targetUrl);
        tencentWbShareContent.setShareImage(new UMImage(context, bytes));
        socialService.setShareMedia(tencentWbShareContent);
    }


}
