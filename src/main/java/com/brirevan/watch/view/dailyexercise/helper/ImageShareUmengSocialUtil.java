/*
 * Opens a share dialog for an image held as bytes and sends it through the Umeng share SDK to the
 * platform the user taps, then reports the outcome with toasts, an analytics event and a log line.
 * showImageSocialSharePane must run first. It creates the result listener, builds the ShareAction
 * that the dialog's click handler later reuses with the chosen platform, and opens the dialog.
 * Separately, initShareData fills the umengShareInfo field. It reads a local cache keyed by
 * pathKey and from, or else fetches key/value pairs from the server, downloads the image they name
 * and caches the result.
 */
package com.brirevan.watch.view.dailyexercise.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.umeng.UmengService;
import com.brirevan.watch.service.umeng.impl.UmengServiceImpl;
import com.brirevan.watch.third.behavior.dailyexercise.DailyExerciseBeh;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.third.umeng.UmengTextController;
import com.brirevan.share.bean.ShareBoardBean;
import com.brirevan.watch.third.umeng.bean.UmengShareInfo;
import com.brirevan.watch.third.umeng.bean.UmengShareInfoKV;
import com.brirevan.share.shareboard.callback.OnShareClickListener;
import com.brirevan.share.shareboard.view.ShareBoardDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片分享第三方工具类
 */
public class ImageShareUmengSocialUtil {
    /**
     * Set only by initShareData, either straight from the cache or after the remote fetch and the
     * image download both finish.
     */
    private UmengShareInfo umengShareInfo;
    private Context context;
    /**
     * Rebuilt by every platform setter and reused by the dialog click handler, which swaps in the
     * chosen platform before sharing.
     */
    private ShareAction shareAction;

    /**
     * Stored as a Context but cast back to Activity when the share actions and the listener are
     * built, which is why the constructor requires an Activity.
     */
    public ImageShareUmengSocialUtil(Activity context) {
        this.context = context;
    }

    /**
     * 构建ShareBoardBean列表 显示数据列表对话框.
     *
     * @param shareContent 分享的图片数据
     */
    public void showImageSocialSharePane(byte[] shareContent, int diaplayType) {
        // Null image data shows a failure toast and opens no dialog, leaving shareAction as it
        // was.
        if (shareContent == null) {
            ToastUtil.toastNormal(R.string.about_get_share_info_fail, 0);
            return;
        }
        // Must be created before setDefaultShareContent runs, because each platform setter passes
        // this listener to setCallback.
        mShareListener = new CustomShareListener((Activity) context);
        /** 构建显示内容 */
        setDefaultShareContent(shareContent);
        /** 构建显示数据*/
        ArrayList<ShareBoardBean> dataList = new ArrayList<ShareBoardBean>(4);

        // The dialog offers four entries: WeChat, WeChat Moments, QQ and Sina Weibo. Each carries
        // the SHARE_MEDIA value that the click handler receives.
        dataList.add(new ShareBoardBean(R.drawable.ic_share_weixin, R.string.umeng_socialize_text_weixin_key, SHARE_MEDIA.WEIXIN));
        dataList.add(new ShareBoardBean(R.drawable.ic_share_pengyouquan, R.string.share_pengyouquan, SHARE_MEDIA.WEIXIN_CIRCLE));
        dataList.add(new ShareBoardBean(R.drawable.ic_share_qq, R.string.umeng_socialize_text_qq_key, SHARE_MEDIA.QQ));
        dataList.add(new ShareBoardBean(R.drawable.ic_share_weibo, R.string.umeng_socialize_text_sina_key, SHARE_MEDIA.SINA));
        new ShareBoardDialog.Builder(context)
                .setTitle(R.string.about_share_to)
                .setShareData(dataList)
                .setOnShareClickListener(onShareClickListener)
                .build()
                .show();

    }

    /**
     * 设置默认分享内容
     *
     * @param shareContent
     */
    private void setDefaultShareContent(byte[] shareContent) {
        // Each setter replaces shareAction, so only the last one's action survives. What carries
        // over to the actual share is the attached image, because the click handler resets the
        // platform and the callback.
        setWeiXinShareContent(shareContent);
        setCircleShareContent(shareContent);
        setQZoneShareContent(shareContent);
        setQQShareContent(shareContent);
        setSinaShareContent(shareContent);
    }

    public void initShareData(final String pathKey, final String from) {
        // The local cache is looked up first, using the same pathKey and from under which a
        // successful fetch later saves its result.
        final UmengService umengService = UmengServiceImpl.getInstance(context.getApplicationContext());
        UmengShareInfo usi = umengService.getLocalUmengShareInfo(context.getApplicationContext(), pathKey, from);
        LogUtil.i("usi == " + usi);
        if (usi == null) {
            umengService.getUmengShareInfoAsync(context.getApplicationContext())/*友盟分享提供的接口*/
                    .subscribe(new HttpSubscriber<List<UmengShareInfoKV>>() {
                        @Override
                        public void onNext(List<UmengShareInfoKV> umengShareInfoKVs) {
                            // A null or empty list stores nothing, leaving umengShareInfo
                            // unchanged.
                            if (umengShareInfoKVs != null && umengShareInfoKVs.size() > 0) {
                                //友盟分享内容
                                final UmengShareInfo info = new UmengShareInfo();
                                // Keys 901 to 904 fill the title, content, share URL and image
                                // URL. Unknown keys are only logged, and a missing key leaves that
                                // field unset.
                                for (UmengShareInfoKV kv : umengShareInfoKVs) {
                                    String type = kv.getK();
                                    switch (type) {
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
                                        default://预留key
                                            LogUtil.w("no this type.");
                                            break;
                                    }
                                }
                                //下载图片
                                ICloudservice.downLoadForByte(context.getApplicationContext(), info.getImgUrl(),
                                        new ICloudManager.OnDownLoadListener() {
                                            @Override
                                            public void onFinish(byte[] shareContent) {
                                                info.setImgBytes(shareContent);

                                                umengService.saveUmengShareInfo(context.getApplicationContext(), info, pathKey, from);
                                                umengShareInfo = info;
                                                LogUtil.i("umengShareInfo == " + umengShareInfo);
                                            }

                                            @Override
                                            public void onProgress(long cur, long total) {
                                                if (cur == total) {
                                                    LogUtil.i("分享图片下载完成");
                                                }
                                            }

                                            // Download errors are ignored, so after a failed
                                            // download neither the cache nor umengShareInfo is
                                            // updated.
                                            @Override
                                            public void onError(int code, String error) {
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper wapperr) {
                            // A failed request is only logged; no field changes.
                            LogUtil.e(context.getString(R.string.about_get_share_info_fail) + ",error code:" + wapperr);
                        }
                    });
        } else {
            umengShareInfo = usi;
            LogUtil.i("umengShareInfo =======  " + umengShareInfo);
        }
    }

    private void setWeiXinShareContent(byte[] shareContent) {
        UMImage  image = new UMImage(context, shareContent);//bitmap文件
        UMWeb              web   = new UMWeb("");
        web.setTitle("");//标题
        web.setDescription("");//描述
        web.setThumb(image);
        shareAction = new ShareAction((Activity) context).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mShareListener);
    }

    private void setCircleShareContent(byte[] shareContent) {
        UMImage  image = new UMImage(context, shareContent);//bitmap文件
        UMWeb              web   = new UMWeb("");
        web.setTitle("");//标题
        web.setDescription("");//描述
        web.setThumb(image);
        shareAction = new ShareAction((Activity) context).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mShareListener);
    }

    private void setQZoneShareContent(byte[] shareContent) {
        UMImage  image = new UMImage(context, shareContent);//bitmap文件
        UMWeb              web   = new UMWeb("");
        web.setTitle("");//标题
        web.setDescription("");//描述
        web.setThumb(image);
        shareAction = new ShareAction((Activity) context).withMedia(image).setPlatform(SHARE_MEDIA.QZONE).setCallback(mShareListener);
    }

    private void setQQShareContent(byte[] shareContent) {
        UMImage  image = new UMImage(context, shareContent);//bitmap文件
        UMWeb              web   = new UMWeb("");
        web.setTitle("");//标题
        web.setDescription("");//描述
        web.setThumb(image);
        shareAction = new ShareAction((Activity) context).withMedia(image).setPlatform(SHARE_MEDIA.QQ).setCallback(mShareListener);
    }

    /**
     * Sina builds only the image action, and because it is the last setter called, its action is
     * the one kept.
     */
    private void setSinaShareContent(byte[] shareContent) {
        UMImage  image = new UMImage(context, shareContent);//bitmap文件
        shareAction = new ShareAction((Activity) context).withMedia(image).setPlatform(SHARE_MEDIA.SINA).setCallback(mShareListener);
    }

    private UMShareListener mShareListener;

    /**
     * Maps the platform ordinal to a code: QQ 1, WeChat 2, Moments 3, QZone 4, Sina 5, SMS 6. Any
     * other platform keeps its ordinal, and the result is only logged.
     */
    private void countUmengShareEvent(String functionName, int action, String className) {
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
            LogUtil.d("yizw", "action and functionName---->>" + action + "," + functionName);
        }
        LogUtil.d("yizw", "action and functionName---->>" + action + "," + functionName);
    }

    /**
     * Holds the Activity through a WeakReference, so a pending callback does not keep it from
     * being garbage-collected; toasts and resources go through the outer context instead.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WeChat favorites gets its own toast and skips the analytics event; every other
            // platform records event 9 with the platform name.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtil.toastNormal(platform + context.getResources().getString(R.string.daily_exercise_collection_suc), 0);
            } else {
                //分享成功，统计分享平台
                DailyExerciseBeh.changeStatusEvent(context, 9, platform.toString());

                // The success toast is skipped for the listed platforms, though their analytics
                // event is still recorded.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    ToastUtil.toastNormal(R.string.daily_exercise_share_success, 0);
                }
            }

            // The activity's local class name is reduced to its last dotted segment before
            // logging, so "ui.StepActivity" becomes "StepActivity". Nothing is logged once the
            // activity has been collected.
            if (mActivity != null && mActivity.get() != null) {
                String className = mActivity.get().getLocalClassName();
                if (!TextUtils.isEmpty(className)) {
                    String[] names = className.split("\\.");
                    if (names.length > 0) {
                        LogUtil.d("names.length--->>" + names.length);
                        className = names[names.length - 1];
                        countUmengShareEvent(className, platform.ordinal(), className);
                    }
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Listed platforms get no toast at all; others get a failure toast. When a throwable
            // is given, a second toast follows, based on the error code looked up from it: 2008
            // shows the failed_no_app string, any other code is shown after the error_code prefix,
            // and a missing code shows the generic failure text.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                ToastUtil.toastNormal(platform + context.getResources().getString(R.string.daily_exercise_share_fail2), 0);
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                    Integer errorCode = UmengTextController.getShareFailureInfo(XtcApplication.getContext(), t).getErrorCode();
                    String code = XtcApplication.getContext().getString(R.string.error_code);
                    if (errorCode != null) {
                        if (errorCode.equals(2008)) {
                            ToastUtil.toastNormal(R.string.failed_no_app, 0);
                        } else {
                            ToastUtil.toastNormal(code + errorCode, 0);
                        }
                    } else {
                        ToastUtil.toastNormal(R.string.daily_exercise_share_fail, 0);
                    }
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Sina, WeChat and Moments use named resource strings. Any other platform, or null, is
            // turned into text by string concatenation ahead of the cancel text.
            if (platform != null && platform == SHARE_MEDIA.SINA) {
                ToastUtil.toastNormal(context.getResources().getString(R.string.daily_exercise_share_sina) + context.getResources().getString(R.string.daily_exercise_share_cancel), 0);
            } else if (platform != null && platform == SHARE_MEDIA.WEIXIN) {
                ToastUtil.toastNormal(context.getResources().getString(R.string.daily_exercise_share_weixin) + context.getResources().getString(R.string.daily_exercise_share_cancel), 0);
            } else if (platform != null && platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                ToastUtil.toastNormal(context.getResources().getString(R.string.daily_exercise_share_weixin_circle) + context.getResources().getString(R.string.daily_exercise_share_cancel), 0);
            } else {
                ToastUtil.toastNormal(platform + context.getResources().getString(R.string.daily_exercise_share_cancel), 0);
            }
        }
    }

    /**
     * 显示数据列表对话框点击监听.
     */
    private OnShareClickListener onShareClickListener = new OnShareClickListener() {
        @Override
        public void onShareClick(SHARE_MEDIA shareMedia) {
            // Reuses the action prepared when the pane was shown, with the image already attached,
            // and changes only its platform. It relies on shareAction having been built by
            // showImageSocialSharePane, which holds for the dialog that method opens.
            shareAction.setPlatform(shareMedia).setCallback(mShareListener).share();
        }
    };



   }
