/*
 * Turns events about watch firmware and watch Wi-Fi into upgrade prompts and follow-up server
 * calls. The constructor registers the object with the default EventBus, and three main-thread
 * subscribers send each event down its own path. Watch version events fetch the auto-update switch
 * before showing an upgrade dialog, 4G new-version events show a traffic warning or a Wi-Fi
 * upgrade dialog, and Wi-Fi events may turn on auto-authorization. Every dialog goes through
 * showWatchVersionUpdatePrompt, which waits until OtherFunHandler.isVisible is true. Async
 * callbacks check the shared static isDestroy flag and do nothing once onDestroy has run.
 */
package com.brirevan.watch.view.homepage.component.watchNewVersion;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.baby.WatchAccountParam;
import com.brirevan.watch.net.watch.bean.baby.WatchAuthorizeState;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.BabyService;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.baby.activity.WatchVersionActivity;
import com.brirevan.watch.view.baby.bean.Watch4GNewVersionEvent;
import com.brirevan.watch.view.baby.bean.Watch4GVersionBean;
import com.brirevan.watch.view.baby.bean.Watch4GVersionTipsBean;
import com.brirevan.watch.view.baby.bean.Watch4GWifiBean;
import com.brirevan.watch.view.baby.bean.WatchVersionEvent;
import com.brirevan.watch.view.baby.controller.BabyEventManager;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.watch.view.baby.listener.GetWatch4GWifiListener;
import com.brirevan.watch.view.baby.listener.SyncWatch4GOneVersionListener;
import com.brirevan.watch.view.homepage.activity.OtherFunHandler;
import com.brirevan.watch.view.watchwifi.WatchWiFiActivity;
import com.brirevan.watch.view.watchwifi.event.WatchWiFiEvent;
import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity10;
import com.brirevan.widget.phone.popup.activity.CustomActivity12;
import com.brirevan.widget.phone.popup.activity.NormalActivity2;
import com.brirevan.widget.phone.popup.bean.CustomBean10;
import com.brirevan.widget.phone.popup.bean.CustomBean12;
import com.brirevan.widget.phone.popup.bean.NormalBean2;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Holds one shared instance reached through getInstance, though the public constructor can also
 * build and register more instances.
 */
public class WatchNewVersionHint {

    /**
     * Lazily created by getInstance and cleared by onDestroy only when the destroyed object is
     * this same instance.
     */
    private static WatchNewVersionHint watchNewVersionHint;

    /**
     * The context given to the constructor, used by all three event handlers to read resources and
     * launch popups.
     */
    private Context context;

    /**
     * Static, so once any instance calls onDestroy every pending callback in every instance is
     * ignored, until a new instance is created.
     */
    private static boolean isDestroy = false;

    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000, the least gap judgeOver24Hour
     * needs between two checks.
     */
    private static final long CHECK_NEW_VERSION_COOL = 1000 * 60 * 60 * 24;

    /**
     * Remembered by checkNewVersion so that judgeOver24Hour can re-check the same watch later.
     */
    private String watchIdString;

    public static WatchNewVersionHint getInstance(Context context) {
        if (watchNewVersionHint == null) {
            watchNewVersionHint = new WatchNewVersionHint(context);
        }

        return watchNewVersionHint;
    }

    public WatchNewVersionHint(Context context) {
        this.context = context;
        // The flag is static, so resetting it here re-enables the isDestroy guards in the pending
        // callbacks of every instance.
        isDestroy = false;
        // Without this registration the @Subscribe methods below receive nothing; onDestroy
        // removes it again.
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters this instance and clears the static singleton field, so getInstance afterwards
     * creates a new, registered object.
     */
    public void onDestroy() {
        isDestroy = true;
        EventBus.getDefault().unregister(this);
        // A separately constructed instance that is destroyed leaves the singleton untouched.
        if (watchNewVersionHint == this) {
            watchNewVersionHint = null;
        }
    }

    /**
     * MAIN thread mode makes EventBus call this on the Android main thread, where the dialog code
     * below runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchWiFiEvent(WatchWiFiEvent event) {
        LogUtil.i("onWatchWiFiEvent=" + event);
        dealWatchWifiSetMes(context, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatch4GNewVersionEvent(Watch4GNewVersionEvent event) {
        deal4GNewVersionHint(context, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchVersionEvent(WatchVersionEvent watchVersionEvent) {
        String watchOfId = watchVersionEvent.getWatchId();
        LogUtil.i("watchId=" + watchOfId);
        // Events without a watch id are dropped, because every later lookup is keyed by that id.
        if (watchOfId != null) {
            int action = watchVersionEvent.getAction();
            LogUtil.i("手表升级的类型 = " + action);
            switch (action) {
                // Action 8 is the only one handled; any other action value is only logged.
                case 8:
                    initAutoUpdateState(context, watchOfId);
                    break;
                default:
                    LogUtil.i("undefined type");
                    break;
            }
        }
    }

    /**
     * Asks the server for the watch's authorization state, then passes the switch value on to
     * initWatchVersionUpdatePopup.
     */
    private void initAutoUpdateState(final Context context, final String watchId) {
        BabyService babyService = BabyServiceImpl.getInstance(context);

        final WatchAccountParam watchAccountParam = new WatchAccountParam();
        watchAccountParam.setWatchId(watchId);

        Observable<Object> observable = babyService.getAuthorizeStateAsync(watchAccountParam);
        // observeOn moves onNext and onHttpError to the main thread, so the popup can be started
        // straight from the callback.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        if (!isDestroy) {
                            if (object != null) {
                                LogUtil.i("object=" + object);
                                // Converting to JSON and back maps whatever object the service
                                // returned onto WatchAuthorizeState; a null result is only logged.
                                WatchAuthorizeState authorizeState = JSONUtil.fromJSON
                                        (JSONUtil.toJSON(object), WatchAuthorizeState.class);
                                if (authorizeState != null) {
                                    int isAuthorizeSwitch =
                                            authorizeState.getIsAuthorizeSwitch();
                                    // Only the value 1 counts as on; 0 or any other value gives
                                    // false.
                                    boolean autoUpdateState
                                            = (isAuthorizeSwitch == 1) ? true : false;
                                    LogUtil.i("autoUpdateState=" + autoUpdateState);
                                    initWatchVersionUpdatePopup(context, autoUpdateState, watchId);
                                } else {
                                    LogUtil.w("authorizeState == null");
                                }
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
                        // Keeps the base subscriber's error handling, then only logs while the
                        // object is still alive.
                        super.onHttpError(ex, codeWapper);
                        if (!isDestroy) {
                            LogUtil.i("getAuthorizeState failure == " + codeWapper);
                        }
                    }
                });
    }

    /**
     * Builds and shows the CustomBean12 upgrade dialog from the locally stored version info, but
     * only when auto-update is off; with auto-update on, nothing is shown.
     */
    private void initWatchVersionUpdatePopup(final Context context, boolean autoUpdateState, final String watchId) {
        WatchAccount watchAccount = StateManager.getStateManager()
                .getWatchAccountByWatchId(context, watchId);
        final Watch4GVersionBean watchNewVersionInfo = WatchSoftVer.getWatchNewVersionInfo(context, watchId);
        // When no version info is stored for this watch the method stops here, so no dialog is
        // shown.
        if (watchNewVersionInfo == null) {
            LogUtil.w("versionInfo ====== null");
        } else {
            String name = watchAccount.getName();
            if (name == null) {
                name = context.getString(R.string.watch_default_name);
            }
            String s = setInfo(watchNewVersionInfo);

            final String titleTxt1 = context.getString(R.string.watchsoft_pop_title);
            final String titleTxt3 = context.getString(R.string.watchsoft_pop_reminder);

            // The title begins with the name, so for name Kid and version 2.1 it reads Kid, then
            // the title string, then V2.1.
            final String titleTxt2 = name + titleTxt1 + "V" + watchNewVersionInfo.getVersion();

            //处理一下名字变色
            int indexStart = titleTxt2.indexOf(name);
            // Because titleTxt2 starts with name, indexStart is 0 and name.length() is the correct
            // exclusive end of the span that colours the name.
            int indexEnd = name.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(titleTxt2);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow_ffff7700));
            builder.setSpan(colorSpan, indexStart, indexEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // The dialog body has three lines: the coloured title, the reminder string and the
            // release notes built by setInfo.
            final CharSequence[] char1 = {builder, titleTxt3, s};
            if (!autoUpdateState) {
                showWatchVersionUpdatePrompt(context, new CustomBean12(0, null, R.drawable.banner_watch_rom_upgrade, context.getString(R.string.watchsoft_ver_title),
                        char1, 3,
                        context.getString(R.string.watchsoft_upgrade_go),
                        true, new CustomBean12.OnClickListener() {
                    @Override
                    public void onDestroy(PopupBaseActivity activity) {
                    }

                    @Override
                    public void onCreate(CustomActivity12 activity, HashMap map) {
                        LogUtil.v("activity onCreate 结束 ,map = " + map);

                    }

                    @Override
                    public void onBtnClick(CustomActivity12 activity, View view) {
                        LogUtil.v("右键被点击了！！！");
                        LogUtil.d("同意升级");

                        // Accepting hides the red point for this watch and posts a version event
                        // with action 4 for other listeners.
                        WatchSoftVer.saveIsShowRedPointOnLeftFragment(context, watchId, false);
                        BabyEventManager.postWatchVersionEvent(watchId, 4, 1);

                        // Authorization is sent for this version only when the stored info does
                        // not already show it as authorized (value 1).
                        if (watchNewVersionInfo.getIsAuthorized() != 1) {
                            WatchSoftVer.setWatchSoftAccredit(context, watchId, 1, watchNewVersionInfo.getVersion());
                        }

                        activity.finish();
                    }

                    @Override
                    public boolean onBackPressed(CustomActivity12 activity) {
                        return false;
                    }

                    @Override
                    public void onCloseBtnClick(CustomActivity12 activity, View view) {
                        activity.finish();
                    }
                }));
            }
        }
    }

    /**
     * Builds the release-note text from the JSON in getReleaseNote: the title, then each entry of
     * the release array on its own line.
     */
    private String setInfo(Watch4GVersionBean watch4GVersionBean) {
        String newReleaseNote = "";
        // With no version the notes are not parsed, and an empty string is returned.
        if (watch4GVersionBean.getVersion() != null) {
            String title = "";
            try {
                JSONObject jsonObject = new JSONObject(watch4GVersionBean.getReleaseNote());
                title = jsonObject.getString("title");
                if (!TextUtils.isEmpty(title)) {
                    newReleaseNote = title;
                }
                // For {"title":"T","release":["a","b"]} the result is "T\na\nb"; if parsing fails
                // midway, the text built so far is kept and the error is logged.
                JSONArray jsonArray = jsonObject.getJSONArray("release");
                for (int i = 0; i < jsonArray.length(); i++) {
                    newReleaseNote = newReleaseNote + "\n" + jsonArray.getString(i);
                }
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }
        return newReleaseNote;
    }

    /**
     * Starts the popup only while OtherFunHandler.isVisible is true; otherwise it checks again
     * every three seconds until it can show or the object is destroyed.
     */
    private void showWatchVersionUpdatePrompt(Context context, BasePopupActivityInfo customBean12) {
        if (OtherFunHandler.isVisible) {
            LogUtil.d("showWatchVersionUpdatePrompt == true 可以显示固件版本弹框");
            PopupActivityManager.startActivity(context, customBean12);
        } else {
            LogUtil.d("showWatchVersionUpdatePrompt == false 不可以显示固件版本弹框，三秒之后再校验一次");
            Observable
                    .timer(3, TimeUnit.SECONDS)
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            // Each retry checks isDestroy first, so destroying the object ends the
                            // retry loop and the popup is never shown.
                            if (!isDestroy) {
                                showWatchVersionUpdatePrompt(context, customBean12);
                            }

                        }
                    });
        }
    }

    /**
     * Public as well as called from the subscriber; the event type picks a traffic warning (type
     * 1) or the two-button Wi-Fi upgrade dialog for any other type.
     */
    public void deal4GNewVersionHint(final Context context, final Watch4GNewVersionEvent watch4GNewVersionEvent) {
        final String watchId = watch4GNewVersionEvent.getWatchId();
        WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(context, watchId);

        LogUtil.i("Watch4GNewVersionEvent=" + watch4GNewVersionEvent);
        String name = watchAccount.getName();
        if (name == null) {
            name = context.getString(R.string.watch_default_name);
        }
        LogUtil.i("name=" + name);
        LogUtil.i("size bit=" + watch4GNewVersionEvent.getSize());
        //转化为m
        double b_to_m = 1024 * 1024;
        // The size is in bytes and is rounded up to whole megabytes: 5,500,000 / 1,048,576 is
        // about 5.245, so 6M is shown.
        double sizeM = watch4GNewVersionEvent.getSize() * 1.0 / b_to_m;
        double v = Math.ceil(sizeM);
        LogUtil.i("size m=" + (int) v);
        int waysFromCloud = watch4GNewVersionEvent.getType();
        // Type 1 shows the package size inside the message text, between two resource strings.
        if (waysFromCloud == 1) {
            String textM1 = name + context.getString(R.string.watchsoft_pop_traffic_to_large1) + (int) v + "M" + context.getString(R.string.watchsoft_pop_traffic_to_large2);
            String left = context.getString(R.string.watchsoft_show_dialog_left);
            String right2 = context.getString(R.string.watchsoft_show_dialog_right2);
            String titleM = context.getString(R.string.reminder);

            //处理一下名字变色
            int indexStart = textM1.indexOf(name);
            // textM1 also starts with the name, so the span runs from 0 to the name's length.
            int indexEnd = name.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(textM1);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow_ffff7700));
            builder.setSpan(colorSpan, indexStart, indexEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // NormalBean2 gives a plain dialog whose left button syncs the version and whose right
            // button opens the version screen.
            showWatchVersionUpdatePrompt(context, new NormalBean2(0, null, titleM, builder, 3, left, right2, new NormalBean2.OnClickListener() {
                @Override
                public void onDestroy(PopupBaseActivity activity) {
                }

                @Override
                public void onCreate(NormalActivity2 activity, HashMap map) {
                }

                @Override
                public void onLeftClick(NormalActivity2 activity, View view) {
                    LogUtil.i("i11左键被点击了！！！");

                    WatchSoftVer.saveIsShowRedPointOnLeftFragment(context, watchId, false);
                    // Same steps as the left button in dealTwoStylePopShow: hide the red point,
                    // post action 12 with -1, then sync with arguments 1 and 2.
                    BabyEventManager.postWatchVersionEvent(watchId, 12, -1);

                    WatchSoftVer.sync4GOneVersion(context, watchId, 1, 2, watch4GNewVersionEvent.getVersion(),
                            watch4GNewVersionEvent.getBuildTime(), new SyncWatch4GOneVersionListener() {
                                @Override
                                public void onSuccess() {
                                    if (!isDestroy) {
                                        LogUtil.i("sync4GOneVersion onSuccess");
                                    }
                                }

                                @Override
                                public void onFail(int statusCode) {
                                    if (!isDestroy) {
                                        LogUtil.i("sync4GOneVersion onFail=" + statusCode);
                                        // The failure toast only appears while the object is
                                        // alive; success is just logged.
                                        ToastUtil.toastNormal(context.getString(R.string.watchsoft_sync_failure), Gravity.CENTER, 0);
                                    }
                                }
                            });

                    activity.finish();
                }

                @Override
                public void onRightClick(NormalActivity2 activity, View view) {
                    // The extra isFromMainActivityPop marks that WatchVersionActivity was opened
                    // from this popup.
                    Intent intent = new Intent(activity, WatchVersionActivity.class);
                    intent.putExtra("isFromMainActivityPop", true);
                    activity.startActivity(intent);
                    activity.finish();
                }

                @Override
                public boolean onBackPressed(NormalActivity2 activity) {
                    // This dialog returns true from onBackPressed, while the other two dialogs in
                    // this class return false.
                    return true;
                }
            }));
        } else {
            Watch4GVersionTipsBean watch4GVersionTipsBean = watch4GNewVersionEvent.getWatch4GVersionTipsBean();
            String releaseNote = watch4GNewVersionEvent.getReleaseNote();

            // Expects at least one tip block holding at least two tips: the first is the title and
            // the second is the middle line.
            String titleStr = watch4GVersionTipsBean.getVersionTipBos().get(0).getVersionTips().get(0).getText();
            String leftStr = watch4GVersionTipsBean.getVersionTipBos().get(0).getVersionTips().get(1).getText();
            String contentRes = "";
            try {
                JSONObject jsonObject = new JSONObject(releaseNote);
                LogUtil.i("onEvent jsonObject=" + jsonObject);
                String title = jsonObject.getString("title");
                // Release is read as a string and parsed again as an array, so each entry ends
                // with a newline: {"title":"T","release":["a","b"]} gives "T\na\nb\n".
                String release = jsonObject.getString("release");
                LogUtil.i("onEvent title=" + title);
                LogUtil.i("onEvent release=" + release);
                contentRes = title + "\n";
                JSONArray jsonArray = new JSONArray(release);
                for (int i = 0; i < jsonArray.length(); i++) {
                    contentRes = contentRes + jsonArray.get(i).toString() + "\n";
                }
                LogUtil.i("contentRes3=" + contentRes);
            } catch (JSONException e) {
                // On bad JSON the content stays empty, or partly built, and the dialog is still
                // shown.
                e.printStackTrace();
            }

            //处理一下名字变色
            int indexStart = titleStr.indexOf(name);
            // Unlike the other branches, the server title need not start with the name, so the end
            // is offset from indexStart.
            int indexEnd = indexStart + name.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(titleStr);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow_ffff7700));
            // indexOf returns -1 when the name is not in the title, and then no colour span is
            // set.
            if (indexStart >= 0) {
                builder.setSpan(colorSpan, indexStart, indexEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            final CharSequence[] char1 = {builder, leftStr, contentRes};

            String left = context.getString(R.string.watchsoft_show_dialog_left);
            String right_wifi = context.getString(R.string.watchsoft_show_dialog_right_wifi);
            String title = context.getResources().getString(R.string.watchsoft_show_dialog_title);
            // Passes the upgrade banner drawable and the left and Wi-Fi button labels into the
            // shared CustomBean10 dialog.
            dealTwoStylePopShow(context, waysFromCloud, title, char1, left, right_wifi, true, watch4GNewVersionEvent, R.drawable.banner_watch_rom_upgrade, watchId);
        }

    }

    /**
     * Shows a CustomBean10 dialog whose left button syncs with arguments 1 and 2 and whose right
     * button syncs with 1 and 1, then checks the watch's Wi-Fi.
     */
    private void dealTwoStylePopShow(final Context context, int waysFromCloud, String titleStr, final CharSequence[] char1, String
            leftStr, String rightStr, boolean islogo, final Watch4GNewVersionEvent watch4GNewVersionEvent, int drawableId, final String watchId) {
        showWatchVersionUpdatePrompt(context, new CustomBean10(0, null, drawableId, titleStr, char1, 3,
                leftStr, rightStr, islogo, new CustomBean10.OnClickListener() {
            @Override
            public void onDestroy(PopupBaseActivity activity) {

            }

            @Override
            public void onCreate(CustomActivity10 activity, HashMap map) {
                LogUtil.i("activity onCreate 结束 ,map = " + map);
            }

            @Override
            public void onLeftClick(CustomActivity10 activity, View view) {
                LogUtil.i("i11左键被点击了！！！");
                WatchSoftVer.saveIsShowRedPointOnLeftFragment(context, watchId, false);
                BabyEventManager.postWatchVersionEvent(watchId, 12, -1);
                //同步一次版本信息
                WatchSoftVer.sync4GOneVersion(context, watchId, 1, 2, watch4GNewVersionEvent.getVersion(),
                        watch4GNewVersionEvent.getBuildTime(), new SyncWatch4GOneVersionListener() {
                            @Override
                            public void onSuccess() {
                                if (!isDestroy) {
                                    LogUtil.i("sync4GOneVersion onSuccess");
                                }
                            }

                            @Override
                            public void onFail(int statusCode) {
                                if (!isDestroy) {
                                    LogUtil.i("sync4GOneVersion onFail=" + statusCode);
                                    ToastUtil.toastNormal(ResUtil.getString(R.string.watchsoft_sync_failure), Gravity.CENTER, 0);
                                }
                            }
                        });


                // The popup closes right away without waiting for the sync result, which arrives
                // later in the listener.
                activity.finish();
            }

            @Override
            public void onRightClick(CustomActivity10 activity, View view) {
                LogUtil.i("i11右键被点击了！！！");
                //同步一次版本信息
                WatchSoftVer.sync4GOneVersion(context, watchId, 1, 1, watch4GNewVersionEvent.getVersion(),
                        watch4GNewVersionEvent.getBuildTime(), null);

                // If the watch can use Wi-Fi, the red point is cleared and action 12 is posted; if
                // not, or if the request fails, WatchWiFiActivity is opened.
                WatchSoftVer.get4GWifiState(context, watchId, new GetWatch4GWifiListener() {
                    @Override
                    public void onSuccess(Watch4GWifiBean watch4GWifiBean) {
                        if (!isDestroy) {
                            LogUtil.i("get4GWifiState onSuccess");
                            boolean iscanUseWifi = WatchSoftVer.isCanUseWifi(watch4GWifiBean);
                            LogUtil.i("iscanUseWifi=" + iscanUseWifi);
                            if (iscanUseWifi) {
                                WatchSoftVer.saveIsShowRedPointOnLeftFragment(context, watchId, false);
                                BabyEventManager.postWatchVersionEvent(watchId, 12, -1);
                            } else {
                                //去wifi处理
                                Intent intent = new Intent(activity, WatchWiFiActivity.class);
                                activity.startActivity(intent);
                            }
                            // The popup closes only inside this callback and only while the object
                            // is alive, so after onDestroy it stays open.
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        if (!isDestroy) {
                            LogUtil.i("get4GWifiState onFail=" + codeWapper);
                            //去wifi处理
                            Intent intent = new Intent(activity, WatchWiFiActivity.class);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public boolean onBackPressed(CustomActivity10 activity) {
                // Finishes the popup itself before returning false.
                activity.finish();
                return false;
            }

            @Override
            public void onCloseBtnClick(CustomActivity10 activity, View view) {
                //不提示不升级
                LogUtil.i("底部关闭按钮  被点击了！");
                activity.finish();
            }
        }));
    }

    /**
     * Reacts to the watch's Wi-Fi sync result; only status 2 with a non-empty watch id leads to
     * any action.
     */
    private void dealWatchWifiSetMes(final Context context, final WatchWiFiEvent watchWiFiEvent) {
        if (watchWiFiEvent != null) {
            int status = watchWiFiEvent.getWatchWiFiData().getStatus();
            final String watchId = watchWiFiEvent.getWatchId();
            if (!TextUtils.isEmpty(watchId)) {
                LogUtil.i("status=" + status);
                if (status == 2) { //wifi 同步成功后自动为用户打开授权wifi
                    LogUtil.i("用户设置wifi 手表同步wifi成功，自动为用户打开授权wifi");
                    // The locally saved flag is checked first, so the server is only asked while
                    // auto-authorization is not yet recorded as on.
                    boolean nowIsAutoOpenAuthorize = WatchSoftVer.getIsAutoOpenAuthorize(context, watchId);
                    if (!nowIsAutoOpenAuthorize) {
                        WatchSoftVer.getHaveSetAutoOpenAuthorize(context, watchId, new WatchSoftVer.GetAutoAuthorizeListener() {
                            @Override
                            public void onSuccess(Object o) {
                                if (!isDestroy) {
                                    // Only a returned value of 0 saves the flag as true and syncs
                                    // the authorize state with arguments 1, 1, 1; other values
                                    // leave things unchanged.
                                    if (o != null && ((int) o == 0)) {

                                        WatchSoftVer.saveIsAutoOpenAuthorize(context, watchWiFiEvent.getWatchId(), true);
                                        WatchSoftVer.sync4GSwitchAuthorizeState(context, watchId, 1, 1, 1, null);
                                    }
                                }
                            }

                            @Override
                            public void onFail() {
                                if (isDestroy) {

                                }
                            }
                        });
                    }
                }
            }


        }
    }

    /**
     * Re-runs checkNewVersion with the last stored watch id when over a day has passed, so
     * checkNewVersion must have run once to give it a watch id.
     */
    public void judgeOver24Hour() {
        long nowTime = System.currentTimeMillis();
        // The timestamp is shared through OtherFunHandler.lastTime, so any instance's call resets
        // the cooldown; a gap of 86,400,001 ms passes, a gap of exactly 86,400,000 does not.
        if (nowTime - OtherFunHandler.lastTime > CHECK_NEW_VERSION_COOL) {
            LogUtil.i("have over 24 hour");
            OtherFunHandler.lastTime = nowTime;
            checkNewVersion(watchIdString);
        }
    }

    /**
     * Stores the id for judgeOver24Hour and then asks WatchSoftVer to check for firmware in the
     * way that matches the watch model.
     */
    public void checkNewVersion(String watchIdString) {
        this.watchIdString = watchIdString;
        LogUtil.i("checkNewVersion");
        // I11 and I12 models use the 4G check; every other model uses the Y check.
        if (FunSupportUtil.isI11(context) || FunSupportUtil.isI12(context)) {
            WatchSoftVer.check4GNewVersion(context, watchIdString, 1, null);   //检测手表是否升级
        } else {  //y1固件版本检测
            // The Y check is skipped once a version has already been fetched for this watch.
            boolean hasGottenVersion = WatchSoftVer.hasGottenVersion(watchIdString);
            if (!hasGottenVersion) {
                WatchSoftVer.checkYNewVersion(context, watchIdString, 1, null);
            }
        }
    }
}
