/*
 * Shares content through the Umeng social API, built from a share description that fetchShareInfo
 * must load first. fetchShareInfo loads that description into shareInfo from umengService's stored
 * copy; failing that, it requests it from the server, then downloads and unzips the share picture,
 * turns it into PNG bytes and stores the result. The show and share methods build ShareAction
 * objects from shareInfo with a CustomShareListener, and the board click listener sends the share
 * through the last prepared action. On a successful share the listener posts an event and picks
 * follow-up work from the activity's class name: an integral report, a notice record, and a
 * platform report through shareBeh. Notice results and share errors reach the caller through
 * UmengShareResultListener.
 */
package com.brirevan.watch.service.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.watch.net.watch.bean.paradise.IntegralPerformParam;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.msgrecord.impl.MsgRecordServiceImpl;
import com.brirevan.watch.service.paradise.IntegralService;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.third.behavior.umengshare.UmengShareBeh;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.paradise.event.IntegralOfficialEventManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 此类主要用于Umeng社交平台分享功能进行getShareInfo操作
 */
public class UmengSocialUtil {
    private static final String TAG = "UmengSocialUtil";
    /**
     * Task code sent to the integral service by reportShareIntegral after a share from a class
     * name containing "AboutActivity".
     */
    private static final int INTEGRAL_TASK_SHARE = 102008;
    /**
     * Holds the Activity passed to the constructor, which is why the methods below can cast it
     * back to Activity.
     */
    private Context context;
    /**
     * Replaced by each prepare method, so after prepareAllShareMedia it holds the last action
     * built (TENCENT); boardClickListener then switches its platform to the one clicked.
     */
    private ShareAction shareAction;
    /**
     * Built anew before each share; boardClickListener sets it on the action again at click time,
     * so the board share gets the current listener even if the action was prepared before it was
     * assigned.
     */
    private UMShareListener shareListener;
    private ShareBoardConfig boardConfig;
    /**
     * Null until fetchShareInfo fills it; the show and share methods toast instead of sharing
     * while it is null. A failed fetch sets an empty object, so those null checks pass with empty
     * fields.
     */
    private UmengShareInfo shareInfo;
    private UmengService umengService;
    private UmengShareBeh shareBeh;
    /**
     * Sent to recordNoticeShare after a successful share from a class name containing
     * "OfficialNoticeActivity".
     */
    private OfficialNotice officialNotice;
    private UmengShareResultListener resultListener; // 分享结果监听器
    /**
     * When null, reportShareAction uses the activity's simple class name as the share name.
     */
    private String shareFunctionName; // 分享的功能栏目的名字

    /**
     * Throws NullPointerException on null, so a notice once set is never cleared through this
     * setter.
     */
    public void setOfficialNotice(OfficialNotice officialNotice) {
        if (officialNotice == null) {
            throw new NullPointerException("shareInfo is null!");
        }
        this.officialNotice = officialNotice;
    }

    public void setResultListener(UmengShareResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setShareFunctionName(String shareFunctionName) {
        this.shareFunctionName = shareFunctionName;
    }

    /**
     * No separator is inserted between the root folder path and "app_share", so the result depends
     * on how getRootFolderPath ends.
     */
    private static final String SHARE_CACHE_DIR = PhoneFolderManager.getRootFolderPath() + "app_share";

    /**
     * Takes an Activity because later methods cast context to Activity; the service is fetched
     * with the application context, and the board's page indicator is hidden.
     */
    public UmengSocialUtil(Activity context) {
        this.context = context;
        umengService = UmengServiceImpl.getInstance(this.context.getApplicationContext());
        boardConfig = new ShareBoardConfig();
        boardConfig.setIndicatorVisibility(false);
        shareBeh = new UmengShareBeh(this.context);
    }

    /**
     * 获取分享的信息
     */
    public void fetchShareInfo(final String functionName, final String shareId) {
        // Looks for a stored share description keyed by function name and share id; a hit makes
        // the network path unnecessary.
        UmengShareInfo usi = umengService.getShareInfo(context.getApplicationContext(), functionName, shareId);
        LogUtil.debug("usi == " + usi);
        if (usi == null) {
            // Asynchronous: shareInfo stays null until a callback below sets it, so a show call
            // made before then only shows the failure toast.
            umengService.getShareInfoWithModel(shareId).subscribe(new HttpSubscriber<UmengShareInfoWithModel>() {

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    // On an HTTP error an empty description is stored, so later shares go ahead
                    // with empty fields.
                    LogUtil.e(context.getString(R.string.about_get_share_info_fail) + ",error code:" + codeWapper);
                    shareInfo = new UmengShareInfo();
                    LogUtil.debug("umengShareInfo == " + shareInfo);
                }

                @Override
                public void onNext(UmengShareInfoWithModel usiwm) {
                    if (usiwm == null) {
                        LogUtil.d("umengShareInfo 为空");
                        shareInfo = new UmengShareInfo();
                        LogUtil.debug("umengShareInfo == " + shareInfo);
                    } else {
                        LogUtil.debug("usiwm == " + usiwm);
                        // shareInfo is set only after the picture has been downloaded and unzipped
                        // inside downloadShareImage, not here.
                        downloadShareImage(usiwm, shareId, functionName);
                    }
                }
            });
        } else {
            shareInfo = usi;
            LogUtil.debug("umengShareInfo =======  " + shareInfo);
        }
    }

    /**
     * Copies six fields from the server model; null input gives an empty object rather than null,
     * so callers never get null back.
     */
    private UmengShareInfo toShareInfo(UmengShareInfoWithModel usiwm) {
        UmengShareInfo shareInfo = new UmengShareInfo();
        if (usiwm == null) {
            LogUtil.e("shareInfoWithModel 为 null !!!!!!!!!");
        } else {
            shareInfo.setImgUrl(usiwm.getPictureUrl());
            shareInfo.setImgBytes(usiwm.getImgBytes());
            shareInfo.setShareUrl(usiwm.getWebSiteUrl());
            shareInfo.setTitle(usiwm.getTitle());
            shareInfo.setAppShareVersion(usiwm.getAppShareVersion());
            shareInfo.setContent(usiwm.getContent());
        }
        return shareInfo;
    }

    /**
     * Downloads the picture archive into SHARE_CACHE_DIR, unzips it into a folder named after
     * shareId, and stores the decoded picture bytes as the new shareInfo.
     */
    private void downloadShareImage(final UmengShareInfoWithModel infoWithModel, final String shareId, final String functionName) {
        if (infoWithModel == null) {
            LogUtil.d("infoWithModel 为null");
        } else {
            // 缓存文件路径不存在，则创建一个
            if (!new File(SHARE_CACHE_DIR).exists()) {
                FileUtils.createFolder(SHARE_CACHE_DIR);
            }

            // 截取文件名字
            final String pictureUrl = infoWithModel.getPictureUrl();
            // Keeps the leading slash: a URL ending ".../pics/share.zip" gives "/share.zip". A
            // null URL throws NullPointerException, and a URL without "/" throws
            // StringIndexOutOfBoundsException.
            final String fileName = pictureUrl.substring(pictureUrl.lastIndexOf("/"), pictureUrl.length());

            // onError and onFinish do nothing; completion is detected in onProgress when done
            // equals total, so a download that never reports equal values never reaches the unzip
            // step.
            ICloudservice.downloadFile(context.getApplicationContext(), infoWithModel.getPictureUrl(),
                    SHARE_CACHE_DIR, fileName, new ICloudManager.OnDownLoadListener() {
                        @Override
                        public void onError(int errorCode, java.lang.String cause) {

                        }

                        @Override
                        public void onFinish(byte[] bytes) {

                        }

                        @Override
                        public void onProgress(long done, long total) {
                            LogUtil.debug("done : " + done + " total : " + total);
                            if (done == total) {
                                LogUtil.debug("下载完成了....." + fileName);
                                File targetFile = new File(SHARE_CACHE_DIR + File.separator + fileName);
                                LogUtil.debug("file == " + targetFile.getAbsolutePath());
                                if (targetFile.exists()) {
                                    try {
                                        // Extracts into SHARE_CACHE_DIR/shareId; unzip throws on
                                        // any failure, which lands in the catch below and leaves
                                        // shareInfo unchanged.
                                        unzip(targetFile.getAbsolutePath(), SHARE_CACHE_DIR, shareId);
                                        LogUtil.debug("解压app分享图片成功 : " + fileName);

                                        String shareImagePath = SHARE_CACHE_DIR +
                                                File.separator + shareId + File.separator + "app_share_" + shareId + "@2x";

                                        // decodeFile returns null when the file is missing or
                                        // cannot be decoded; bitmapToBytes then throws, and the
                                        // catch below handles it.
                                        Bitmap shareImageBitmap = BitmapFactory.decodeFile(shareImagePath);

                                        // The URL is cleared because prepareAllShareMedia prefers
                                        // a URL over bytes; without this the local bytes would
                                        // never be used.
                                        infoWithModel.setPictureUrl(null);
                                        infoWithModel.setImgBytes(bitmapToBytes(shareImageBitmap));

                                        // Stored so the next fetchShareInfo with the same function
                                        // name and share id finds it locally and skips the
                                        // download.
                                        shareInfo = toShareInfo(infoWithModel);
                                        // 存储分享信息
                                        umengService.saveShareInfo(context, shareInfo, functionName, shareId);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        LogUtil.e("解压app分享图片失败 ==== " + fileName +
                                                " 原因 : " + e);
                                    }
                                } else {
                                    LogUtil.d("待解压的文件不存在 === ");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The board click fixes the platform only at this point, reusing whichever action was prepared
     * last and re-attaching the current listener before sharing.
     */
    private ShareBoardlistener boardClickListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            shareAction.setPlatform(share_media).setCallback(shareListener).share();
        }
    };

    /**
     * 自定义的监听器类
     */
    private class CustomShareListener implements UMShareListener {

        /**
         * A weak reference, so a pending share callback does not keep the Activity from being
         * collected.
         */
        private WeakReference<Activity> activityRef;

        private CustomShareListener(Activity activity) {
            LogUtil.info(TAG, "分享 activity " + activity.getLocalClassName());
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.info(TAG, "onStart--->>" + share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtil.info(TAG, "onResult--->>" + share_media);
            // shareInfo is non-null here because listeners are only created after the null checks
            // in the show and share methods.
            IntegralOfficialEventManager.postShareEvent(share_media, shareInfo.getShareId());


            // getLocalClassName gives the class name relative to the app package, e.g.
            // "view.about.AboutActivity".
            String localClassName = activityRef.get().getLocalClassName();
            LogUtil.info("Integral ---> fenxiang onResult platform = " + share_media.toString()
                    + "\n"
                    + "localClassName = " + localClassName);

            if (!StringUtils.isEmpty(localClassName)) {
                String functionName = activityRef.get().getLocalClassName();
                if (!TextUtil.isTextEmpty(functionName)) {
                    // 分享得积分
                    if (functionName.contains("AboutActivity")) {
                        reportShareIntegral();
                    } else if (functionName.contains("OfficialNoticeActivity")) {
                        // 通知调用接口 分享成功
                        recordOfficialNotice();
                    }
                    LogUtil.info(TAG, "functionName--->>" + functionName);

                    // The dot is escaped because split takes a regex; "view.about.AboutActivity"
                    // yields "AboutActivity" as the last element.
                    String[] names = functionName.split("\\.");
                    if (names.length > 0) {
                        LogUtil.info(TAG, "names.length--->>" + names.length);
                        functionName = names[names.length - 1];
                        LogUtil.info(TAG, "functionName--->>" + functionName);
                        // The explicitly set function name wins; otherwise the simple class name
                        // is reported as both function and share name.
                        String shareName = shareFunctionName != null ? shareFunctionName : functionName;
                        reportShareAction(functionName, share_media.ordinal(), shareName);
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.info(TAG, "onError--->>" + share_media + "," + throwable.getMessage());
            // The error message is forwarded only when a result listener has been set.
            if (null != throwable && resultListener != null) {
                resultListener.onShareError(throwable.getMessage());
                LogUtil.info(TAG, "throw--->>" + throwable.getMessage());
            } else {
                LogUtil.info(TAG, "Throwable is null-->>");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.info(TAG, "onCancel--->>" + share_media);
        }
    }

    /**
     * Turns a SHARE_MEDIA ordinal into the report code: QQ 1, WEIXIN 2, WEIXIN_CIRCLE 3, QZONE 4,
     * SINA 5, SMS 6. For example, SINA's ordinal becomes 5. Any other platform is passed on with
     * its raw ordinal.
     */
    private void reportShareAction(String functionName, int shareMedia, String shareName) {
        if (shareMedia == SHARE_MEDIA.QQ.ordinal()) {
            shareMedia = 1;
        } else if (shareMedia == SHARE_MEDIA.WEIXIN.ordinal()) {
            shareMedia = 2;
        } else if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {
            shareMedia = 3;
        } else if (shareMedia == SHARE_MEDIA.QZONE.ordinal()) {
            shareMedia = 4;
        } else if (shareMedia == SHARE_MEDIA.SINA.ordinal()) {
            shareMedia = 5;
        } else if (shareMedia == SHARE_MEDIA.SMS.ordinal()) {
            shareMedia = 6;
        } else {
            LogUtil.info(TAG, "action and functionName---->>" + shareMedia
                    + "," + functionName);
        }
        LogUtil.info(TAG, "action and functionName---->>" + shareMedia
                + "," + functionName);
        shareBeh.recordShare(functionName, shareMedia, shareName);
    }


    /**
     * 解压
     *
     * @param sourcePath 待解压文件路径（zip文件路径）
     * @param outPath    解压输出路径
     * @param extractDir 解压文件存放的文件夹名字
     * @throws Exception 解压失败会抛出异常
     */
    public static void unzip(String sourcePath, String outPath, String extractDir) throws Exception {
        // Writes each file entry to outPath/extractDir under the entry name minus its last
        // extension. Directory entries only ensure that extractDir exists.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(sourcePath));
        ZipEntry zipEntry;
        String szName = "";

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            LogUtil.debug("szName 11111111111111 " + szName);
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(outPath + File.separator + extractDir);
                folder.mkdirs();
            } else {
                File file = new File(outPath + File.separator + extractDir);

                if (!file.exists()) {
                    file.mkdirs();
                }

                LogUtil.debug("szName 22222222222 " + szName);
                String newZipEntryName = extractDir + File.separator +
                        szName.substring(0, szName.lastIndexOf("."));
                LogUtil.debug("szName 33333333333 " + newZipEntryName);
                File file1 = new File(outPath + File.separator + newZipEntryName);
                LogUtil.debug("file path : " + file1.getAbsolutePath());
                // Comparing canonical paths rejects entries such as "../x.png" that would resolve
                // outside extractDir; the stream is closed before the exception is thrown.
                if (!file1.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    inZip.close();
                    throw new Exception("zip entry outside target folder: " + szName);
                }
                file1.createNewFile();
                //获取文件的输出流
                FileOutputStream out = new FileOutputStream(file1);
                int len;
                // read returns -1 at the end of the current entry, so this loop copies exactly one
                // entry in 1 KB chunks.
                byte[] buffer = new byte[1024];
                //读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    //从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        // Reached only when every entry extracted; an exception thrown earlier skips this close.
        inZip.close();
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect. A null bitmap
     * throws NullPointerException.
     */
    private byte[] bitmapToBytes(Bitmap bitmap) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 展示默认的分享面板
     */
    public void showDefaultSharePane() {
        LogUtil.info(TAG, "分享 showDefaultSocialSharePane");
        // The listener is created before prepareAllShareMedia here so the built actions carry it.
        // The board lists five platforms, and the click callback is registered after open.
        if (shareInfo == null) {
            com.brirevan.watch.util.ToastUtil.showToast(R.string.about_get_share_info_fail);
        } else {
            shareListener = new CustomShareListener((Activity) context);
            prepareAllShareMedia();
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE
                    , SHARE_MEDIA.QQ, SHARE_MEDIA.SINA).open(boardConfig);
            shareAction.setShareboardclickCallback(boardClickListener);
        }
    }

    /**
     * 展示指定平台的分享面板
     */
    public void showSharePane(SHARE_MEDIA... shareMedia) {
        // Same as the default pane but with caller-chosen platforms; here the listener is assigned
        // after the actions are built, and the click handler attaches it.
        if (shareInfo == null) {
            com.brirevan.watch.util.ToastUtil.showToast(R.string.about_get_share_info_fail);
        } else {
            prepareAllShareMedia();
            shareListener = new CustomShareListener((Activity) context);
            shareAction.setDisplayList(shareMedia).open(boardConfig);
            shareAction.setShareboardclickCallback(boardClickListener);
        }
    }

    /**
     * A URL image is used before byte data; if both are null the web page is shared with a null
     * thumbnail. Needs shareInfo to be non-null.
     */
    private void prepareAllShareMedia() {
        UMImage shareImage = null;
        if (shareInfo.getImgUrl() != null) {
            shareImage = new UMImage(context, shareInfo.getImgUrl());//网络图片
        } else if (shareInfo.getImgBytes() != null) {
            shareImage = new UMImage(context, shareInfo.getImgBytes());
        }

        UMWeb web = new UMWeb(shareInfo.getShareUrl());
        web.setTitle(shareInfo.getTitle());//标题
        web.setDescription(shareInfo.getContent());//描述
        web.setThumb(shareImage);

        prepareWeixinShare(web);
        prepareWeixinCircleShare(web);
        prepareQzoneShare(web);
        prepareQqShare(web);
        prepareSinaShare(web);
        prepareTencentShare(web);
    }

    /**
     * Replaces shareAction with an SMS action that carries only the image bytes; it does not call
     * share(). Needs shareInfo to be non-null.
     */
    public void prepareSmsShare() {
        UMImage shareImage = new UMImage(context, shareInfo.getImgBytes());

        UMWeb web = new UMWeb(shareInfo.getShareUrl());
        web.setTitle(shareInfo.getTitle());//标题
        web.setDescription(shareInfo.getContent());//描述
        web.setThumb(shareImage);
        shareAction = new ShareAction((Activity) context).withMedia(shareImage).setPlatform(SHARE_MEDIA.SMS).setCallback(shareListener);
    }

    /**
     * shareMedia is a SHARE_MEDIA ordinal. QQ and WEIXIN send the stored image bytes, SMS sends
     * the text content, and other platforms are only logged.
     */
    public void shareToPlatform(int shareMedia) {
        if (shareInfo == null) {
            com.brirevan.watch.util.ToastUtil.showToast(R.string.about_get_share_info_fail);
        } else {
            shareListener = new CustomShareListener((Activity) context);
            //图片
            UMImage shareImage = new UMImage(context, shareInfo.getImgBytes());

            // The thumbnail is a second image built from the same bytes.
            shareImage.setThumb(new UMImage(context, shareInfo.getImgBytes()));

            if ( shareMedia == SHARE_MEDIA.QQ.ordinal()) {
                new ShareAction((Activity) context).withMedia(shareImage).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).share();
            } else if (shareMedia == SHARE_MEDIA.WEIXIN.ordinal()) {
                new ShareAction((Activity) context).withMedia(shareImage).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).share();
            } else if (shareMedia == SHARE_MEDIA.SMS.ordinal()) {
                new ShareAction((Activity) context).withText(shareInfo.getContent()).setPlatform(SHARE_MEDIA.SMS).setCallback(shareListener).share();
            } else {
                LogUtil.info("test", "other share_media-->>" + shareMedia);
            }
        }
    }

    /**
     * 微信好友分享
     *
     * @param web UMWeb
     */
    public void prepareWeixinShare(UMWeb web) {
        // Like the prepare methods below, replaces shareAction and binds the shareListener current
        // at call time; only the last one called stays in shareAction.
        shareAction = new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener);
    }

    /**
     * 微信朋友圈
     *
     * @param web UMWeb
     */
    public void prepareWeixinCircleShare(UMWeb web) {
        shareAction = new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener);
    }

    /**
     * QZone分享
     *
     * @param web UMWeb
     */
    public void prepareQzoneShare(UMWeb web) {
        shareAction = new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener);
    }

    /**
     * QQ好友分享
     *
     * @param web UMWeb
     */
    public void prepareQqShare(UMWeb web) {
        shareAction = new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener);
    }

    /**
     * 新浪微博分享
     *
     * @param web UMWeb
     */
    public void prepareSinaShare(UMWeb web) {
        shareAction = new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener);
    }

    /**
     * 腾讯微博分享
     *
     * @param web UMWeb
     */
    public void prepareTencentShare(UMWeb web) {
        // Called last by prepareAllShareMedia, so this TENCENT action is what the board click
        // retargets.
        shareAction = new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.TENCENT).setCallback(shareListener);
    }

    /**
     * Sends the share task code and the operator id to the integral service. On success it shows a
     * toast and refreshes the integral for the current watch and operator.
     */
    private void reportShareIntegral() {

        LogUtil.info("Integral ---> fenxiang succeed,通知服务器！");

        final IntegralService integralService = IntegralServiceImpl.getInstance(context);
        IntegralPerformParam param = new IntegralPerformParam();
        param.setTaskCode(INTEGRAL_TASK_SHARE);
        param.setOperatorId(AccountUtil.getOperatorId(context));
        integralService.performIntegral(param).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                LogUtil.debug("Integral ---> onCompleted");
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                LogUtil.e("Integral ---> " + e + " , codeWapper = " + codeWapper);
                e.printStackTrace();
            }

            @Override
            public void onNext(Object object) {
                LogUtil.info("Integral ---> fenxiang 服务器 分享成功 刷新积分！" +
                        "object = " + object);
                ToastUtil.showToast(context, "分享成功", 80, false);
                integralService.refreshIntegral(AccountUtil.getWatchId(context),
                        AccountUtil.getOperatorId(context));
            }
        });
    }

    /**
     * 记录官方通知的用户行为
     */
    private void recordOfficialNotice() {

        // Results are delivered on the main thread, so resultListener.onNoticeReceived runs on the
        // UI thread; each emitted item is cast to OfficialNotice.
        MsgRecordServiceImpl.getInstance(context).recordNoticeShare(officialNotice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleNotice((OfficialNotice) o);
                    }

                    private void handleNotice(OfficialNotice o) {
                        if (resultListener != null) {
                            resultListener.onNoticeReceived(o);
                        } else {
                            LogUtil.debug("null listener");
                        }
                    }
                });
    }

    /**
     * Set through setResultListener; both callbacks are skipped when no listener is set.
     */
    public interface UmengShareResultListener {
        /**
         * 官方通知分享记录的结果
         */
        void onNoticeReceived(OfficialNotice o);

        /**
         * 分享失败
         */
        void onShareError(String errorMsg);

    }
}
