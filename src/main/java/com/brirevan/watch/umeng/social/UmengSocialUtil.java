/*
 * Configures the social sharing SDK and fills each platform's share content from one share-info
 * object. The constructor registers the platform handlers and then loads that object, first from
 * the local cache and otherwise from the network, downloading its image and caching the result.
 * Both SDK controllers are static, so every instance configures and shares through the same two
 * services. The default panel opens only once the info is loaded and shows a toast until then. The
 * context must be an Activity, because several paths cast it.
 */
package com.brirevan.watch.umeng.social;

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
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.umeng.UmengController;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.watch.third.umeng.bean.UmengShareInfoKV;

import java.util.List;

/**
 * 友盟社会化分享和登录工具类
 *
 */
public class UmengSocialUtil {

	/**
	 * Static, so every instance sets its platform configuration and share content on this same
	 * service object.
	 */
	private static final UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * Obtained with its own descriptor, so login has a service separate from sharing; this class
	 * only hands it out through getLoginController.
	 */
	private static final UMSocialService loginController = UMServiceFactory.getUMSocialService("com.umeng.login");
	
	private Context context;
	
	private UmengController umengController;
	
	// 友盟分享默认的对象
	private UmengShareInfo umengShareInfo;
	
	/**
	 * 友盟社会化分享自定义属性值及Controller
	 * @param context
	 */
	public UmengSocialUtil(Context context) {
		this.context = context;
		umengController = UmengController.getInstance();
		// Platforms are registered before data loading starts; initShareData may complete later in
		// a callback, so umengShareInfo can still be null when the constructor returns.
		initPlatforms();
	    initShareData();
	}
	
	public UMSocialService getUMShareController() {
		return shareController;
	}
	
	public UMSocialService getLoginController() {
		return loginController;
	}
    
    /**
     * 自定义分享面板
     */
    public void showCustomSocialSharePane() {
    	
    }
    
    /**
     * 默认分享面板
     */
    public void showDefaultSocialSharePane() {
    	// umengShareInfo stays null until a cache hit or the download's onFinish assigns it, so a
    	// tap right after construction with an empty cache ends at this toast.
    	if (umengShareInfo == null) {
    		ToastUtil.showToastInActivity((Activity)context, "分享数据未加载成功");
    	} else {
    		// Content is rebuilt from umengShareInfo on every open, before the platform list is
    		// set and the panel is shown.
    		setDefaultShareContent();
    		shareController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
    				SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
    		shareController.openShare((Activity)context, false);
    	}
    }
    
    /**
     * 微信分享平台自定义分享内容
     * 
     * @param title
     * @param content
     * @param targetUrl
     */
    public void setWeiXinShareContent(String title, String content, String targetUrl, byte[] imgBytes) {
    	// 微信平台分享
    	WeiXinShareContent weixinContent = new WeiXinShareContent();
    	
    	weixinContent.setTitle(title);
    	weixinContent.setShareContent(content);
    	weixinContent.setTargetUrl(targetUrl);
    	// The image is built from raw bytes, not a URL, so it uses the bytes stored in the share
    	// info after the download.
    	UMImage img = new UMImage(context, imgBytes);
    	weixinContent.setShareMedia(img);
    	// Each platform setter builds its own content type and hands it to the shared controller;
    	// the Weibo variants attach the image with setShareImage instead of setShareMedia.
    	shareController.setShareMedia(weixinContent);
    }
    
    /**
     * 朋友圈平台自定义分享内容
     * 
     * @param title
     * @param content
     * @param targetUrl
     */
    public void setCircleShareContent(String title, String content, String targetUrl, byte[] imgBytes) {
    	// 朋友圈平台分享
		CircleShareContent circleMedia = new CircleShareContent();
		
		circleMedia.setTitle(title);
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl(targetUrl);
		UMImage img = new UMImage(context, imgBytes);
		circleMedia.setShareMedia(img);
		shareController.setShareMedia(circleMedia);
    }
    
    /**
	 * 设置QZone平台的分享内容
	 * 
	 * @param title
	 * @param content
	 * @param targetUrl
	 * @param imgBytes
	 */
	public void setQZoneShareContent(String title, String content,
			String targetUrl, byte[] imgBytes) {
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setTitle(title);
		qzone.setShareContent(content);
		qzone.setTargetUrl(targetUrl);
		UMImage img = new UMImage(context, imgBytes);
		qzone.setShareMedia(img);
		shareController.setShareMedia(qzone);
	}
	
	/**
	 * 设置QQ平台的分享内容
	 * 
	 * @param title
	 * @param content
	 * @param targetUrl
	 * @param imgBytes
	 */
	public void setQQShareContent(String title, String content,
			String targetUrl, byte[] imgBytes) {
		QQShareContent qq = new QQShareContent();
		qq.setTitle(title);
		qq.setShareContent(content);
		qq.setTargetUrl(targetUrl);
		UMImage img = new UMImage(context, imgBytes);
		qq.setShareMedia(img);
		shareController.setShareMedia(qq);
	}

	/**
	 * 设置sina微博的分享内容
	 * 
	 * @param title
	 * @param content
	 * @param targetUrl
	 * @param imageBtes
	 */
	public void setSinaShareContent(String title, String content, String targetUrl, byte[] imageBtes) {
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTitle(title);
		// Sina's text carries the link inline with no separator, so content "Hello" and target URL
		// "T" give the text "HelloT".
		sinaContent.setShareContent(content + targetUrl);
		sinaContent.setTargetUrl(targetUrl);
		UMImage img = new UMImage(context, imageBtes);
		sinaContent.setShareImage(img);
		shareController.setShareMedia(sinaContent);
	}
	
	/**
	 * 腾讯微博的分享内容
	 * 
	 * @param title
	 * @param content
	 * @param targetUrl
	 * @param imgBytes
	 */
	public void setTencentWbShareContent(String title, String content,
			String targetUrl, byte[] imgBytes) {
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setTitle(title);
		tencent.setShareContent(content);
		tencent.setTargetUrl(targetUrl);

		UMImage img = new UMImage(context, imgBytes);
		tencent.setShareImage(img);
		shareController.setShareMedia(tencent);
	}
    
    /**
     * 设置默认的分享内容
     */
    private void setDefaultShareContent() {
    	// Every platform gets the same title, text, link and image bytes; the only caller has
    	// already checked that umengShareInfo is non-null.
    	setWeiXinShareContent(umengShareInfo.getTitle(), umengShareInfo.getContent(), 
    			umengShareInfo.getShareUrl(), umengShareInfo.getImgBytes());

    	setCircleShareContent(umengShareInfo.getTitle(), umengShareInfo.getContent(), 
    			umengShareInfo.getShareUrl(), umengShareInfo.getImgBytes());
    	
    	setQZoneShareContent(umengShareInfo.getTitle(), umengShareInfo.getContent(), 
    			umengShareInfo.getShareUrl(), umengShareInfo.getImgBytes());
    	
    	setQQShareContent(umengShareInfo.getTitle(), umengShareInfo.getContent(), 
    			umengShareInfo.getShareUrl(), umengShareInfo.getImgBytes());
    	
    	setTencentWbShareContent(umengShareInfo.getTitle(), umengShareInfo.getContent(), 
    			umengShareInfo.getShareUrl(), umengShareInfo.getImgBytes());
    	
    	setSinaShareContent(umengShareInfo.getTitle(), umengShareInfo.getContent(), 
    			umengShareInfo.getShareUrl(), umengShareInfo.getImgBytes());
    }
    
    /**
     * 初始化友盟分享的数据
     */
    private void initShareData() {
    	// 加载友盟分享数据，先从本地获取，获取不到时才从网络加载
		UmengShareInfo usi = umengController.getLocalUmengShareInfo(context);
		// On a cache hit the cached object is used as it is, with no network call, so server
		// changes are not picked up while a cached object exists.
		if (usi == null) {
			umengController.getUmengShareInfo(context, new BaseCallBack() {
				@Override
				public void result_back(BaseResult result) {
					// The reply is parsed only when its code equals "000001"; any other code shows
					// a failure toast.
					if (result.code.equals("000001")) {
						// result.data is parsed into key/value pairs; a null or empty list ends
						// the flow with no toast and leaves umengShareInfo null.
						List<UmengShareInfoKV> list = (List) JSONUtil.toCollection(result.data, 
								List.class, UmengShareInfoKV.class);
						if (list != null && list.size() > 0) {
							final UmengShareInfo info = new UmengShareInfo();
							for (UmengShareInfoKV kv : list) {
								// Keys map to fields: 901 title, 902 text, 903 share link and 904
								// image URL. Other keys are ignored, and when a key repeats the
								// last value wins, so two 901 entries leave the second title.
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
									break;
								}
							}
							
							// The image is fetched as bytes before anything is stored, so info
							// becomes visible to other code only after the download reaches
							// onFinish.
							ICloudservice.downLoadForByte(context, info.getImgUrl(), new ICloudManager.OnDownLoadListener() {
								@Override
								public void onProgress(long progress, long total) {
									if (progress == total) {
										System.out.println("分享图片下载完成");
									}
								}
								@Override
								public void onFinish(byte[] btyes) {
									// The bytes are set first, then the object is cached, then it
									// is published to umengShareInfo, so both the cache and later
									// shares hold the image. onError stores and assigns nothing,
									// so this attempt leaves no cached object for a later
									// construction.
									info.setImgBytes(btyes);
									umengController.saveUmengShareInfo(context, info);
									umengShareInfo = info;
								}
								
								@Override
								public void onError(int errorCode, String errorMessage) {
								}
							});
						}
					} else {
						ToastUtil.showToastInActivity((Activity)context, "获取友盟分享数据失败");
					}
				}
			});
		} else {
			umengShareInfo = usi;
		}
    }
    
    /**
	 * init platform configs
	 */
	private void initPlatforms() {
		// 设置新浪SSO handler 
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler(context);
		// The Sina and Tencent Weibo SSO handlers go onto the share controller's config, while the
		// QQ, QZone and WeChat handlers below register themselves through addToSocialSDK.
		shareController.getConfig().setSsoHandler(sinaSsoHandler);
        shareController.getConfig().setSinaCallbackUrl("http://sns.whalecloud.com/sina2/callback");

		
		shareController.getConfig().setOauthDialogFollowListener(new SocializeListeners.MulStatusListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onComplete(MultiStatus status, int eCode,
					SocializeEntity entities) {
			}
		});
		
		shareController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
        addQQQZonePlatform();

        addWXPlatform();
	}
	
	/**
	 * 添加QQ平台的登录和分享功能，以及QZone的分享功能
	 */
	private void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandle = new UMQQSsoHandler((Activity)context, appId, appKey);
		// The QQ and QZone handlers share one app ID and key pair, and each one is added to the
		// SDK separately.
		qqSsoHandle.addToSocialSDK();
		
		// 添加QZone支持
		QZoneSsoHandler qZoneSsoHandle = new QZoneSsoHandler((Activity)context, appId, appKey);
		qZoneSsoHandle.addToSocialSDK();
	}
	
	/**
	 * 添加微信平台的登录和分享功能 以及朋友圈的分享
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET";
		// Two WeChat handlers are built from the same credentials; the second is marked
		// setToCircle(true) for the friend-circle target, and the first serves direct chats.
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		wxHandler.addToSocialSDK();
		
        //支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
}
