/*
 * Builds and runs social shares through the Umeng ShareAction API for the Activity given to the
 * constructor, then reacts to their outcome. The share content lives in the umengShareInfo field.
 * initShareData fills it from a local cache or, if the cache is empty, from the network, where a
 * zipped picture is downloaded, unpacked and re-encoded into image bytes before being cached.
 * showDefaultShareBoard shows a platform picker whose click builds a web-link share, while
 * startShare sends an image or text share directly. Both create a CustomShareListener whose
 * callbacks log big-data events, claim share points, report shared notices to the server and
 * forward failures to the registered UmengShareResultListener.
 */
package com.brirevan.watch.third.umeng;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.brirevan.common.bigdata.BehaviorUtil;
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
import com.brirevan.watch.service.umeng.UmengService;
import com.brirevan.watch.service.umeng.impl.UmengServiceImpl;
import com.brirevan.watch.third.behavior.umengshare.UmengShareBeh;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.third.umeng.bean.ShareBoardBean;
import com.brirevan.watch.third.umeng.bean.ShareFailureInfo;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.share.bean.UmengShareInfoWithModel;
import com.brirevan.watch.third.umeng.bean.UmengShareResultListener;
import com.brirevan.watch.third.umeng.shareBoard.callback.OnShareClickListener;
import com.brirevan.share.shareboard.view.ShareBoardDialog;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.paradise.event.IntegralOfficialEventManager;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc : umeng 分享工具类
 */
@SuppressWarnings("unused")
public class UmengSocialUtil {
    private static final String TAG = "UmengSocialUtil";

    /**
     * Holds the Activity passed to the constructor; the code casts it back to Activity for
     * ShareAction and for the share listener.
     */
    private Context context;
    private ShareAction shareAction;
    /**
     * Content for web-link and image shares. It stays null until initShareData finds cached data,
     * gets an empty or failed network reply, or finishes unpacking the downloaded picture.
     * startShare refuses to share while it is null.
     */
    private UmengShareInfo umengShareInfo;
    private UmengShareBeh umengShareBeh;
    /**
     * Receives shared-notice results from submitToNet and parsed failures from
     * CustomShareListener.onError; both skip the call when it is unset.
     */
    private UmengShareResultListener listener;
    /**
     * When set through setCurrentWebView, this URL replaces the activity's short class name as the
     * location reported with the share event.
     */
    private String currentUrl;

    /**
     * showDefaultShareBoard and startShare each replace this with a new CustomShareListener.
     * setShareContent attaches whatever it holds at that moment, so the board must be shown before
     * its click builds the share.
     */
    private UMShareListener mShareListener;
    /**
     * The notice that submitToNet reports after a share from an OfficialNoticeActivity;
     * setShareInfo must be called before that share finishes.
     */
    private OfficialNotice shareInfo;

    public void setShareSuccessListener(UmengShareResultListener listener) {
        this.listener = listener;
    }

    /**
     * 本地存储app分享路径
     */
    private static final String APP_SHARE_DIR = PhoneFolderManager.getQiNiuDownloadDir() + "app_share";

    /**
     * 增加积分的标识
     */
    private static final int INTEGRAL_SHARE_TASK = 102008;

    public UmengSocialUtil(Activity context) {
        this.context = context;
        // A single behavior recorder serves every share event and also maps platform ordinals to
        // the way value used in onResult.
        umengShareBeh = new UmengShareBeh(this.context);
    }

    /**
     * 分享弹窗
     */
    public void showDefaultShareBoard() {
        LogUtil.i(TAG, "分享 showDefaultShareBoard");
        mShareListener = new CustomShareListener((Activity) context);
        // The list always holds exactly these five platforms, so the initial capacity of 5 fits
        // it.
        ArrayList<ShareBoardBean> dataList = new ArrayList<>(5);
        dataList.add(new ShareBoardBean(SHARE_MEDIA.WEIXIN, R.drawable.ic_share_weixin, R.string.umeng_socialize_text_weixin_key));
        dataList.add(new ShareBoardBean(SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.ic_share_pengyouquan, R.string.share_pengyouquan));
        dataList.add(new ShareBoardBean(SHARE_MEDIA.QQ, R.drawable.ic_share_qq, R.string.umeng_socialize_text_qq_key));
        dataList.add(new ShareBoardBean(SHARE_MEDIA.QZONE, R.drawable.ic_share_qzone, R.string.umeng_socialize_text_qq_zone_key));
        dataList.add(new ShareBoardBean(SHARE_MEDIA.SINA, R.drawable.ic_share_weibo, R.string.umeng_socialize_text_sina_key));

        // The board carries no share data of its own; the content is built only when
        // onShareClickListener fires.
        new ShareBoardDialog.Builder(context)
                .setTitle(R.string.about_share_to)
                .setDataList(dataList)
                .setOnShareClickListener(onShareClickListener)
                .build().show();
    }

    /**
     * 向大数据上传分享打点事件
     */
    private void countUmengShareEvent(String functionName, int action, String floatUrl) {
        // Maps SHARE_MEDIA ordinals to the event codes 1 to 6, so WEIXIN_CIRCLE, for example,
        // becomes 3. Any other platform keeps its raw ordinal, which is logged and sent unchanged.
        if (action == SHARE_MEDIA.QQ.ordinal()) {
            action = 1;
        } else if (action == SHARE_MEDIA.WEIXIN.ordinal()) {
            action = 2;
        } else if (action == SHARE_MEDIA.WEIXIN_CIRCLE.ordinal()) {
            action = 3;
        } else if (action == SHARE_MEDIA.QZONE.ordinal()) {
            action = 4;
        } else if (action == SHARE_MEDIA.SINA.ordinal()) {
            action = 5;
        } else if (action == SHARE_MEDIA.SMS.ordinal()) {
            action = 6;
        } else {
            LogUtil.i(TAG, "action and functionName---->>" + action + "," + functionName);
        }
        LogUtil.i(TAG, "action and functionName---->>" + action + "," + functionName);
        umengShareBeh.countUmengShareBeh(functionName, action, floatUrl);
    }

    /**
     * 友盟分享配置
     */
    private void setShareContent() {
        // With nothing loaded, an empty UmengShareInfo is stored in the field and used from then
        // on. The share then goes out with whatever that bean holds, plus the bundled fallback
        // picture.
        if (umengShareInfo == null) {
            umengShareInfo = new UmengShareInfo();
            LogUtil.w("setShareContent umengShareInfo==null use local default data");
        }
        //图片
        UMImage image;
        // The thumbnail source is chosen in this order: remote URL, then cached bytes, then the
        // bundled drawable. Info built by downloadAndUnzipResource has its URL cleared, so it
        // takes the bytes branch.
        if (umengShareInfo.getImgUrl() != null) {
            LogUtil.i("获取url");
            image = new UMImage(context, umengShareInfo.getImgUrl());
        } else if (umengShareInfo.getImgBytes() != null) {
            LogUtil.i("获取图片byte");
            image = new UMImage(context, umengShareInfo.getImgBytes());
        } else {
            LogUtil.i("使用本地图片");
            image = new UMImage(context, R.drawable.ic_y03);
        }
        //分享web链接
        UMWeb web = new UMWeb(umengShareInfo.getShareUrl());
        web.setTitle(umengShareInfo.getTitle());
        web.setDescription(umengShareInfo.getContent());
        web.setThumb(image);
        //配置分享
        shareAction = new ShareAction((Activity) context)
                .withMedia(web)
                .setCallback(mShareListener);
    }

    /**
     * 积分
     */
    private void integralShareSucceed() {
        LogUtil.i("Integral ---> fenxiang succeed,通知服务器！");

        IntegralService integralService = IntegralServiceImpl.getInstance(context);

        //通知第一步---每日分享成功
        IntegralPerformParam integralPerformParam = new IntegralPerformParam();
        // Reports the share task for the current phone. On success the user gets a toast and the
        // watch's point total is requested again.
        integralPerformParam.setTaskCode(INTEGRAL_SHARE_TASK);
        integralPerformParam.setOperatorId(AccountUtil.getMobileId(context));
        integralService.getIntegralShareSucceedAsync(integralPerformParam).subscribe(new HttpSubscriber<Object>() {
            @Override
            public void onNext(Object object) {
                LogUtil.i("Integral ---> fenxiang 服务器 分享成功 刷新积分！object = " + object);
                ToastUtil.toastNormal(context.getString(R.string.daily_exercise_share_success), Gravity.BOTTOM, Toast.LENGTH_LONG);
                integralService.getWatchIntegralFromNetAsync(
                        AccountUtil.getWatchId(context), AccountUtil.getMobileId(context));
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                LogUtil.i("Integral ---> onCompleted");
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // Failures are only logged: the user gets no message and the request is not
                // retried.
                LogUtil.w("Integral ---> " + e + " , codeWapper = " + codeWapper);
                e.printStackTrace();
            }
        });
    }

    private OnShareClickListener onShareClickListener = new OnShareClickListener() {

        @Override
        public void onShareClick(SHARE_MEDIA platform) {
            // Content is rebuilt on every click instead of once when the board opens. Data that
            // initShareData loaded after the board appeared is therefore still used.
            setShareContent();
            if (shareAction != null) {
                shareAction.setPlatform(platform)
                        .setCallback(mShareListener)
                        .share();
            } else {
                ToastUtil.toastNormal(R.string.about_get_share_info_fail, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 初始化友盟分享资源
     */
    public void initShareData(final String tag, final String watchModel) {
        UmengService umengService = UmengServiceImpl.getInstance(context.getApplicationContext());
        // The cache lookup uses both tag and watch model, the same keys that saveUmengShareInfo
        // receives after a download.
        UmengShareInfo umengShareInfo = umengService.getLocalUmengShareInfo(context.getApplicationContext(), tag, watchModel);
        LogUtil.i("usi == " + umengShareInfo);
        // On a cache miss the field stays null while the request runs. A share started in the
        // meantime gets the failure toast from startShare, or the empty default from the board.
        if (umengShareInfo == null) {
            umengService.getUmengShareInfoByWatchModelAsync(watchModel).subscribe(new HttpSubscriber<UmengShareInfoWithModel>() {
                @Override
                public void onNext(UmengShareInfoWithModel shareInfoWithModel) {
                    if (shareInfoWithModel == null) {
                        LogUtil.w("umengShareInfo 为空");
                        // An empty reply still leaves a non-null default, so later shares go ahead
                        // instead of failing.
                        UmengSocialUtil.this.umengShareInfo = new UmengShareInfo();
                    } else {
                        // On this path the field is set only later, once the picture has been
                        // downloaded and unpacked.
                        LogUtil.i("usiwm == " + shareInfoWithModel);
                        //下载并解压分享图片资源
                        downloadAndUnzipResource(shareInfoWithModel, watchModel, tag);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    LogUtil.w(context.getString(R.string.about_get_share_info_fail) + ",error code:" + codeWapper);
                    // A failed request also falls back to an empty default, and the picture
                    // download is never attempted.
                    UmengSocialUtil.this.umengShareInfo = new UmengShareInfo();
                    LogUtil.i("umengShareInfo == " + UmengSocialUtil.this.umengShareInfo);
                }
            });
        } else {
            this.umengShareInfo = umengShareInfo;
            LogUtil.i("umengShareInfo =======  " + this.umengShareInfo);
        }
    }

    /**
     * 下载图片资源
     *
     * @param infoWithModel 默认资源链接
     * @param folderName    站点一样的文件夹
     */
    private void downloadAndUnzipResource(final UmengShareInfoWithModel infoWithModel, final String folderName, final String tag) {
        if (infoWithModel == null) {
            LogUtil.w("infoWithModel 为null");
            return;
        }
        File file = new File(APP_SHARE_DIR);
        if (!file.exists()) {
            FileUtils.createOrExistsDir(APP_SHARE_DIR);
        }
        //为保存到本地的图片进行命名
        String scrPictureUrl = infoWithModel.getPictureUrl();
        // Keeps the last path segment together with its leading slash; for example, a URL ending
        // in /res/W1.zip gives /W1.zip. The URL must contain a slash.
        final String fileName = scrPictureUrl.substring(scrPictureUrl.lastIndexOf("/"), scrPictureUrl.length());
        // Unpacking runs inside onProgress once the reported progress equals the total. onFinish
        // and onError do nothing, so a failed download leaves umengShareInfo as it was.
        ICloudservice.downLoadForFile(context.getApplicationContext(), infoWithModel.getPictureUrl(), APP_SHARE_DIR, fileName, new ICloudManager.OnDownLoadListener() {
            @Override
            public void onProgress(long progress, long total) {
                LogUtil.i("done : " + progress + " total : " + total);
                if (progress == total) {
                    LogUtil.i("下载完成了....." + fileName);
                    //待解压文件路径
                    File file = new File(APP_SHARE_DIR + File.separator + fileName);
                    LogUtil.i("file == " + file.getAbsolutePath());
                    //解压回执资源
                    if (file.exists()) {
                        try {
                            // Entries land in APP_SHARE_DIR/<watch model>/ with their extensions
                            // removed, which is why the bitmap path below has no extension.
                            UnZipFolder(file.getAbsolutePath(), APP_SHARE_DIR, folderName);
                            LogUtil.i("解压app分享图片成功 : " + fileName);
                            //存入本地
                            String savePickPath = APP_SHARE_DIR + File.separator + folderName + File.separator;
                            Bitmap bitmap = BitmapFactory.decodeFile(savePickPath + "app_share_" + folderName + "@2x");
                            // Clearing the URL makes setShareContent pick the decoded bytes
                            // instead of a remote image.
                            infoWithModel.setPictureUrl(null);
                            infoWithModel.setImgBytes(bitmap2Bytes(bitmap));
                            umengShareInfo = toUmengShareInfo(infoWithModel);
                            // The converted info is cached under the same tag and model that
                            // initShareData looks up, so the next call skips the network.
                            UmengServiceImpl.getInstance(context.getApplicationContext()).saveUmengShareInfo(context, umengShareInfo, tag, folderName);
                        } catch (Exception e) {
                            // If that picture is missing, decodeFile returns null and bitmap2Bytes
                            // throws. The exception lands here and umengShareInfo keeps its
                            // previous value.
                            e.printStackTrace();
                            LogUtil.w("解压app分享图片失败 ==== " + fileName + " 原因 : " + e);
                        }
                    } else {
                        LogUtil.w("待解压的文件不存在 === ");
                    }
                }
            }

            @Override
            public void onFinish(byte[] b) {
            }

            @Override
            public void onError(int errorCode, String msg) {
            }
        });
    }

    /**
     * 转化实体类
     */
    private UmengShareInfo toUmengShareInfo(UmengShareInfoWithModel shareInfoWithModel) {
        // A null input gives an empty bean rather than null, so callers can assign the result
        // directly.
        UmengShareInfo umengShareInfo = new UmengShareInfo();
        if (shareInfoWithModel == null) {
            LogUtil.w("shareInfoWithModel 为 null !!!!!!!!!");
        } else {
            umengShareInfo.setImgUrl(shareInfoWithModel.getPictureUrl());
            umengShareInfo.setImgBytes(shareInfoWithModel.getImgBytes());
            umengShareInfo.setShareUrl(shareInfoWithModel.getWebSiteUrl());
            umengShareInfo.setTitle(shareInfoWithModel.getTitle());
            umengShareInfo.setAppShareVersion(shareInfoWithModel.getAppShareVersion());
            umengShareInfo.setContent(shareInfoWithModel.getContent());
        }
        return umengShareInfo;
    }

    /**
     * bitmap转换成byte[]
     */
    private byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; the bytes hold the full
        // re-encoded picture.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 解压下载资源
     *
     * @param zipFile    待解压文件
     * @param goalFolder 目标文件存放目录
     */
    public static void UnZipFolder(String zipFile, String goalFolder, String shareFolder) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry zipEntry;
        String szName;
        // Canonical form of the target folder with a trailing separator, used below to reject
        // entries that resolve outside it.
        String goalPath = new File(goalFolder).getCanonicalPath() + File.separator;

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            LogUtil.i("szName 11111111111111 " + szName);
            // A directory entry only makes sure the model folder exists; no subfolder from the
            // archive is created.
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(goalFolder + File.separator + shareFolder);
                folder.mkdirs();
            } else {
                File targetFolder = new File(goalFolder + File.separator + shareFolder);
                if (!targetFolder.exists()) {
                    targetFolder.mkdirs();
                }

                LogUtil.i("szName 22222222222 " + szName);
                szName = shareFolder + File.separator + szName.substring(0, szName.lastIndexOf("."));
                LogUtil.i("szName 33333333333 " + szName);

                File file = new File(goalFolder + File.separator + szName);
                // Entries whose names climb out of the target folder, for example through ../
                // segments, resolve outside goalPath and are skipped without being written.
                if (!file.getCanonicalPath().startsWith(goalPath)) {
                    LogUtil.w("skip zip entry outside target folder : " + zipEntry.getName());
                    continue;
                }
                LogUtil.i("file path : " + file.getAbsolutePath());
                // An existing file is left in place here, and the output stream below then
                // overwrites its contents.
                file.createNewFile();
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                // ZipInputStream.read returns -1 at the end of the current entry, so each file
                // receives only its own bytes.
                int len;
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }

    /**
     * 开始分享
     */
    public void startShare(int share_media) {
        // Needs content from initShareData; while none is loaded the user only sees the failure
        // toast.
        if (umengShareInfo == null) {
            ToastUtil.toastNormal(R.string.about_get_share_info_fail, Toast.LENGTH_SHORT);
            return;
        }

        // share_media is a SHARE_MEDIA ordinal, the same encoding that countUmengShareEvent
        // receives.
        mShareListener = new CustomShareListener((Activity) context);
        // Both the image and its thumbnail come from the cached bytes, so this path uses the
        // unpacked picture rather than the URL.
        UMImage image = new UMImage(context, umengShareInfo.getImgBytes());
        image.setThumb(new UMImage(context, umengShareInfo.getImgBytes()));
        //分享到QQ
        if (share_media == SHARE_MEDIA.QQ.ordinal()) {
            new ShareAction((Activity) context)
                    .withMedia(image)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(mShareListener)
                    .share();
        }
        //分享到微信
        else if (share_media == SHARE_MEDIA.WEIXIN.ordinal()) {
            new ShareAction((Activity) context)
                    .withMedia(image)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(mShareListener)
                    .share();
        } else if (share_media == SHARE_MEDIA.SMS.ordinal()) {
            // SMS sends only the content text, with no image or link.
            new ShareAction((Activity) context)
                    .withText(umengShareInfo.getContent())
                    .setPlatform(SHARE_MEDIA.SMS)
                    .setCallback(mShareListener)
                    .share();
        }
        //分享到其他的平台
        else {
            // Platforms other than QQ, WEIXIN and SMS are only logged: no share starts and no
            // listener callback follows.
            LogUtil.i("test", "other share_media-->>" + share_media);
        }
    }

    /**
     * 设置需要分享的数据
     *
     * @param info info
     */
    public void setShareInfo(OfficialNotice info) {
        // A null notice is rejected here at once rather than later inside submitToNet.
        if (info == null) {
            throw new NullPointerException("shareInfo is null!");
        }
        this.shareInfo = info;
    }

    /**
     * 通知服务器公告已分享，成功后回调监听
     */
    private void submitToNet() {
        // The result is observed on the main thread, so the listener may touch views.
        MsgRecordServiceImpl.getInstance(context).shareOfficialNoticeToWeiXinAsync(shareInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<OfficialNotice>() {
                    @Override
                    public void onNext(OfficialNotice shareInfo) {
                        if (listener != null) {
                            // Passes on the notice the server returned, not the one set through
                            // setShareInfo.
                            listener.onShareSuccess(shareInfo);
                        } else {
                            LogUtil.i("null listener");
                        }
                    }
                });
    }

    private class CustomShareListener implements UMShareListener {
        /**
         * A weak reference, so a pending share callback does not keep a finished activity alive.
         */
        private WeakReference<Activity> mActivity;

        @SuppressWarnings("WeakerAccess")
        private CustomShareListener(Activity activity) {
            LogUtil.i(UmengSocialUtil.TAG, "分享 activity " + activity.getLocalClassName());
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogUtil.i(UmengSocialUtil.TAG, "onStart--->>" + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtil.i(UmengSocialUtil.TAG, "onResult--->>" + platform);

            // Runs for every successful share, before any activity check, with the shareId of the
            // current content.
            IntegralOfficialEventManager.postIntegralShareEvent(platform, umengShareInfo.getShareId());

            String localClassName = mActivity.get().getLocalClassName();
            LogUtil.i("Integral ---> fenxiang onResult platform = " + platform.toString() + "\nlocalClassName = " + localClassName);
            if (StringUtils.isEmptyOrNullOrBlank(localClassName)) {
                return;
            }

            String activityName = mActivity.get().getLocalClassName();
            if (!TextUtils.isEmpty(activityName)) {
                // A share from an about screen records a custom behavior event and claims share
                // points. A share from a notice screen reports the notice to the server, and any
                // other screen does neither.
                if (activityName.contains("AboutActivity")) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("watchId", AccountUtil.getWatchId(context));
                    hashMap.put("mobileId", AccountUtil.getMobileId(context));
                    hashMap.put("shareId", "AboutActivity");
                    hashMap.put("way", umengShareBeh.getWay(platform.ordinal()));
                    BehaviorUtil.customEvent(context, "AboutActivity", null, null, hashMap);

                    //积分
                    integralShareSucceed();

                } else if (activityName.contains("OfficialNoticeActivity")) {
                    submitToNet();
                }
                LogUtil.i(UmengSocialUtil.TAG, "functionName--->>" + activityName);
                // getLocalClassName drops the app package, and the last dotted segment is the
                // simple class name: view.about.AboutActivity gives AboutActivity.
                String[] names = activityName.split("\\.");
                if (names.length > 0) {
                    LogUtil.i(UmengSocialUtil.TAG, "names.length--->>" + names.length);
                    String functionName = names[names.length - 1];
                    LogUtil.i(UmengSocialUtil.TAG, "functionName--->>" + functionName);
                    String floatUrl;
                    // A URL set through setCurrentWebView takes priority over the class name as
                    // the reported location.
                    if (currentUrl != null) {
                        floatUrl = currentUrl;
                    } else {
                        floatUrl = functionName;
                    }
                    countUmengShareEvent(functionName, platform.ordinal(), floatUrl);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A failure is forwarded only when there is both a cause and a listener. The code and
            // text are parsed from the throwable's message by UmengTextController.
            if (t != null && listener != null) {
                ShareFailureInfo shareFailureInfo = UmengTextController.getShareFailureInfo(context, t);
                listener.onShareFailure(platform, shareFailureInfo);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // A cancel is only logged: neither the listener nor the big-data events are notified.
            LogUtil.i(UmengSocialUtil.TAG, "onCancel--->>" + platform);
        }
    }

    /**
     * Call this before a share finishes so that onResult reports this URL; the value stays in
     * place for later shares on this instance.
     */
    public void setCurrentWebView(String currentUrl) {
        this.currentUrl = currentUrl;
    }
}
