/*
 * Turns watch-upgrade signals into on-screen prompts and records the user's answer. Three inputs
 * drive it: EventBus new-version events, version-status callbacks (action 8 triggers an
 * authorization lookup), and WiFi list changes that may switch on automatic upgrade authorization.
 * Prompts are dialogs or popup activities that wait, re-checking every three seconds, until
 * setVisible(true) has been called. Button handlers clear the red point, notify status listeners
 * and sync the choice to the server. A shared instance comes from getInstance; onDestroy
 * unregisters it and raises a static flag that the async callbacks check before acting, and
 * checkNewVersionDaily limits version checks to one a day per current watch.
 */
package com.brirevan.watchversion.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.bean.Watch4GVersionBean;
import com.brirevan.component.api.watchversion.bean.WatchVersionEvent;
import com.brirevan.component.api.watchversion.listener.WatchVersionListenerManager;
import com.brirevan.component.api.watchversion.listener.WatchVersionStatusListener;
import com.brirevan.component.api.watchwifi.IWatchWiFiService;
import com.brirevan.component.api.watchwifi.WatchWiFiApi;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiEvent;
import com.brirevan.component.api.watchwifi.listener.WatchWiFiListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchversion.R;
import com.brirevan.watchversion.WatchVersionActivity;
import com.brirevan.watchversion.bean.Watch4GNewVersionEvent;
import com.brirevan.watchversion.bean.Watch4GVersionTipsBean;
import com.brirevan.watchversion.bean.WatchAccountParam;
import com.brirevan.watchversion.bean.WatchAuthorizeState;
import com.brirevan.watchversion.constants.WatchVersion4GConstant;
import com.brirevan.watchversion.listener.SyncWatch4GOneVersionListener;
import com.brirevan.watchversion.service.WatchVersionService;
import com.brirevan.watchversion.service.impl.WatchVersionServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.activity.CustomActivity14;
import com.brirevan.widget.phone.popup.bean.CustomBean14;
import com.brirevan.widget.phone.toast.ToastUtil;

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

public class WatchNewVersionHint implements WatchWiFiListener {

    /**
     * Key for both the WiFi listener and the version-status listener, so onDestroy can remove each
     * with the same key.
     */
    private static final String TAG = "WatchNewVersionHint";

    /**
     * Prefix of the preference key; the current watch id is appended, so each watch keeps its own
     * last-check time.
     */
    private static final String CHECK_TIME_KEY = "CHECK_NEW_VERSION_TIME";

    /**
     * 24 hours in milliseconds (86,400,000), the minimum gap between daily checks.
     */
    private static final long ONE_DAY_MILLIS = DateUtils.DAY_IN_MILLIS;

    /**
     * Context from the first construction; while an instance exists, getInstance ignores the
     * context it is given, and preferences, services and the status-driven prompt use this one.
     */
    private Context context;

    /**
     * Gate for all prompts: while false, showDialogWhenVisible and showPopupWhenVisible keep
     * polling every three seconds instead of showing anything.
     */
    private boolean isVisible;

    /**
     * Set by getInstance and cleared by onDestroy; the constructor is public, so an instance built
     * directly is not stored here.
     */
    private static WatchNewVersionHint instance;

    /**
     * Static so that callbacks still in flight after onDestroy see it and stop, until a new
     * instance is created.
     */
    private static boolean isDestroyed;

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * Returns the stored instance when there is one; context is used only when a new one has to be
     * built.
     */
    public static WatchNewVersionHint getInstance(Context context) {

        if (instance == null) {
            instance = new WatchNewVersionHint(context);
        }
        return instance;
    }

    public WatchNewVersionHint(Context context) {

        this.context = context;
        isDestroyed = false;

        // EventBus delivers Watch4GNewVersionEvent to the @Subscribe method below until onDestroy
        // unregisters this instance.
        EventBus.getDefault().register(this);
        WatchWiFiApi.addWatchWiFiListener(TAG, this);

        // The listener field is declared further down, but instance field initializers run before
        // the constructor body, so it is already non-null here.
        WatchVersionListenerManager.addWatchVersionStatusListener(TAG, CHANGE_WATCH_VERSION_STATUS_LISTENER);
    }

    /**
     * Sets the flag before unregistering, so callbacks already queued return early. Clearing
     * instance lets getInstance build a fresh one.
     */
    public void onDestroy() {

        isDestroyed = true;

        EventBus.getDefault().unregister(this);
        WatchWiFiApi.removeWatchWiFiListener(TAG);

        WatchVersionListenerManager.removeWatchVersionStatusListener(TAG);

        instance = null;
    }

    /**
     * MAIN thread mode delivers on the UI thread, where handleNewVersionEvent builds its dialog;
     * the prompt is shown over whichever activity AppActivityManager reports on top at delivery
     * time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatch4GNewVersionEvent(Watch4GNewVersionEvent event) {

        handleNewVersionEvent(AppActivityManager.getInstance().getTopActivity(), event);
    }

    /**
     * Instance field, so it acts on this instance's context; added in the constructor and removed
     * in onDestroy under TAG.
     */
    private WatchVersionStatusListener CHANGE_WATCH_VERSION_STATUS_LISTENER = new WatchVersionStatusListener() {

        @Override
        public void onWatchVersionStatus(WatchVersionEvent event) {

            String watchId = event.getWatchId();
            LogUtil.i("watchId=" + watchId);
            // Events without a watch id are dropped before the action is read.
            if (watchId == null) {
                return;
            }

            int action = event.getAction();

            LogUtil.i("手表升级的类型 = " + action);

            // Only action 8 leads to an authorization lookup; every other action is logged and
            // ignored.
            if (action != 8) {
                LogUtil.i("undefined type");
            } else {
                requestAuthorizeState(context, watchId);
            }
        }
    };

    /**
     * Fetches the watch's authorization state from the server and, back on the main thread, passes
     * whether the upgrade authorization switch is on to showUpgradePrompt.
     */
    private void requestAuthorizeState(Context context, String watchId) {

        final WatchVersionService service = WatchVersionServiceImpl.getService(context);
        WatchAccountParam param = new WatchAccountParam();
        param.setWatchId(watchId);
        // observeOn moves onNext and onHttpError to the main thread, where the popup is started.
        service.getAuthorizeStateAsync(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {

                        // A response that arrives after onDestroy is discarded.
                        if (isDestroyed) {
                            return;
                        }

                        if (object != null) {
                            LogUtil.i("object=" + object);


                            // The response arrives as a plain Object; serializing it to JSON and
                            // parsing it back maps its fields onto WatchAuthorizeState. A null
                            // object is skipped with no log.
                            WatchAuthorizeState authorizeState = JSONUtil.fromJSON(
                                    JSONUtil.toJSON(object), WatchAuthorizeState.class);
                            if (authorizeState != null) {
                                // Switch value 1 (OPEN) gives true; 0 or any other value gives
                                // false, and only false makes showUpgradePrompt show a popup.
                                boolean autoUpdateState
                                        = authorizeState.getIsAuthorizeSwitch()
                                        ==
                                        WatchVersion4GConstant.AUTO_AUTHORIZE_STATUS.OPEN;
                                LogUtil.i("autoUpdateState=" + autoUpdateState);

                                showUpgradePrompt(context, autoUpdateState, watchId);


                            } else {
                                LogUtil.w("authorizeState == null");
                            }
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper errorWrapper) {

                        // super runs before the destroyed check, so the base subscriber's error
                        // handling happens even after onDestroy.
                        super.onHttpError(e, errorWrapper);

                        if (isDestroyed) {
                            return;
                        }

                        LogUtil.i("getAuthorizeState failure == " + errorWrapper);

                    }
                });
    }

    /**
     * Shows the go-upgrade popup for the locally stored version of watchId, but only when
     * autoUpdateState is false; with the switch on, nothing is shown.
     */
    private void showUpgradePrompt(final Context context, final boolean autoUpdateState, final String watchId) {

        WatchAccount account = AccountInfoApi.getWatchByWatchId(context, watchId);
        // Uses the locally cached version info, not the server response; without it no prompt is
        // built.
        final Watch4GVersionBean versionInfo = WatchSoftVer.getLocalVersion(context, watchId);
        if (versionInfo == null) {
            LogUtil.w("versionInfo ====== null");
            return;
        }


        // account is used without a null check; a missing name falls back to the default name,
        // as in handleNewVersionEvent.
        String name = account.getName();
        if (name == null) {
            name = context.getString(R.string.watch_default_name);
        }

        String releaseNote = buildReleaseNote(versionInfo);
        // The title begins with the name: name "W1" and version "2.1" give "W1" + pop title +
        // "V2.1", so indexOf below returns 0.
        String titleRes = name + context.getString(R.string.watchsoft_pop_title) + "V" + versionInfo.getVersion();
        int start = titleRes.indexOf(name);
        String watchVersionInfoContent = context.getString(R.string.watchsoft_pop_reminder);
        SpannableStringBuilder ssb = new SpannableStringBuilder(titleRes);
        // With start at 0, the end name.length() covers exactly the name; EXCLUSIVE_INCLUSIVE
        // means text later inserted right after the name would also take the colour.
        ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow_ffff7700)), start, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        // Popup body in order: coloured title, reminder text, then the release note from
        // buildReleaseNote.
        CharSequence[] contents = new CharSequence[]{ssb, watchVersionInfoContent, releaseNote};
        if (!autoUpdateState) {

            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.banner_watch_rom_upgrade);

            // configCommon1 builds a single-button popup; the callback passed here only finishes
            // the activity, and setCallBack below is given the callback that records consent.
            CustomBean14 baseBean =
                    CustomBean14.configCommon1(bitmap,
                            context.getString(R.string.watchsoft_ver_title),
                            contents,
                            context.getString(R.string.watchsoft_upgrade_go),
                            new CustomBean14.OnActivityCallBack() {
                                @Override
                                public void onSingleClick(CustomActivity14 activity, View view) {

                                    super.onSingleClick(activity, view);

                                    activity.finish();
                                }
                            }
                    );

            baseBean.setCallBack(new CustomBean14.OnActivityCallBack() {

                @Override
                public void onSingleClick(CustomActivity14 activity, View view) {
                    super.onSingleClick(activity, view);
                    LogUtil.v("右键被点击了！！！");
                    LogUtil.d("同意升级");
                    // Consent path: the red point for this watch is cleared and listeners get
                    // status 4 before any server call.
                    WatchSoftVer.saveShowRedPoint(context, watchId, false);
                    WatchVersionListenerManager.notifyWatchVersionStatus(watchId, 4);

                    // 这个字段不等于1说明没有授权过
                    if (versionInfo.getIsAuthorized() != WatchVersion4GConstant.AUTO_AUTHORIZE_STATUS.AUTHORIZED) {
                        // Authorizes this version number with AUTHORIZED (1); a version already
                        // marked authorized skips the call but the popup still closes.
                        WatchSoftVer.authorizeWatchVersion(context,
                                watchId,
                                WatchVersion4GConstant.AUTO_AUTHORIZE_STATUS.AUTHORIZED,
                                versionInfo.getVersion());
                    }
                    activity.finish();
                }
            });

            // Started at once if visible, otherwise re-checked every three seconds.
            showPopupWhenVisible(context, baseBean);
        }


    }

    /**
     * Turns the release-note JSON into display text: the title when non-empty, then one line per
     * entry of the "release" array, e.g. {"title":"T","release":["a","b"]} gives "T\na\nb".
     */
    private String buildReleaseNote(Watch4GVersionBean versionInfo) {
        // The guard is on the version, not on the note; a null version yields an empty string.
        if (versionInfo.getVersion() != null) {
            String contentRes = "";
            try {
                JSONObject object = new JSONObject(versionInfo.getReleaseNote());
                String title = object.getString("title");
                if (!TextUtils.isEmpty(title)) {
                    // An empty title leaves contentRes empty, so the result then starts with a
                    // newline, e.g. "\na\nb".
                    contentRes = title;
                }
                JSONArray jsonArray = object.getJSONArray("release");
                for (int j = 0; j < jsonArray.length(); j++) {
                    contentRes = contentRes + "\n" + jsonArray.getString(j);
                }
            } catch (JSONException e) {
                LogUtil.e(e);
            }
            return contentRes;
        }
        return "";
    }


    /**
     * @param context 现在正在前台显示的activity
     * @param dialog  需要显示的dialog
     */
    private void showDialogWhenVisible(final Context context, final Dialog dialog) {

        // No retry limit: the check repeats every three seconds until the dialog is shown or
        // onDestroy sets the flag.
        if (isVisible) {
            LogUtil.d("showWatchVersionUpdatePrompt == true 可以显示固件版本弹框");
            DialogUtil.showDialog(dialog);
        } else {
            LogUtil.d("showWatchVersionUpdatePrompt == false 不可以显示固件版本弹框，三秒之后再校验一次");
            // observeOn keeps the retry, and so the eventual showDialog, on the main thread.
            Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {

                @Override
                public void call(Long aLong) {

                    if (isDestroyed) {
                        return;
                    }

                    showDialogWhenVisible(context, dialog);
                }
            });
        }

    }

    /**
     * 界面可见时显示弹窗，否则三秒后再检查一次
     */
    private void showPopupWhenVisible(final Context context, final BasePopupActivityInfo popupInfo) {

        // Same polling as showDialogWhenVisible, but this timer has no observeOn, so retries run
        // on Observable.timer's default computation scheduler and startActivity is called from
        // that thread.
        if (isVisible) {
            LogUtil.d("showWatchVersionUpdatePrompt == true 可以显示固件版本弹框");
            PopupActivityManager.startActivity(context, popupInfo);
        } else {
            LogUtil.d("showWatchVersionUpdatePrompt == false 不可以显示固件版本弹框，三秒之后再校验一次");
            Observable.timer(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {

                @Override
                public void call(Long aLong) {

                    if (isDestroyed) {
                        return;
                    }

                    showPopupWhenVisible(context, popupInfo);
                }
            });
        }

    }


    /**
     * 在界面中处理升级版本号的事件
     */
    public void handleNewVersionEvent(Activity context, Watch4GNewVersionEvent event) {

        String watchId = event.getWatchId();

        // Precondition: watchId must resolve to an account, since getName is called on it
        // directly.
        WatchAccount account = AccountInfoApi.getWatchByWatchId(context, watchId);

        LogUtil.i("Watch4GNewVersionEvent=" + event);

        String name = account.getName();
        if (name == null) {
            name = context.getString(R.string.watch_default_name);
        }
        LogUtil.i("name=" + name);

        LogUtil.i("size bit=" + event.getSize());

        // Converts the event size to megabytes rounded up: 5,500,000 / 1,048,576 ≈ 5.25, so sizeM
        // is 6; a size of 0 gives 0.
        double sizeB = (double) event.getSize();
        sizeB = sizeB * 1.00 / (1024 * 1024);
        int sizeM = (int) Math.ceil(sizeB);

        LogUtil.i("size m=" + sizeM);
        int type = event.getType();
        // Type 1 gets a two-button traffic warning dialog; any other type gets the banner popup
        // built from the server's version tips.
        if (type == WatchVersion4GConstant.NEED_CONFIRM_WHEN_TRAFFIC_LARGE.CONFIRM) {

            //提示手表流量是否过大 content
            String trafficTooLargeRes1 = context.getString(
                    R.string.watchsoft_pop_traffic_to_large1);
            String trafficTooLargeRes2 = context.getString(
                    R.string.watchsoft_pop_traffic_to_large2);
            // The title starts with the name, so start below is 0 and the span over the first
            // name.length() characters colours just the name.
            String titleTraffic =
                    name
                            + trafficTooLargeRes1
                            + sizeM + "M"
                            + trafficTooLargeRes2;
            String cancel = context.getString(R.string.watchsoft_show_dialog_left);
            String confirm = context.getString(R.string.watchsoft_show_dialog_right2);
            int start = titleTraffic.indexOf(name);
            SpannableStringBuilder ssb;
            ssb = new SpannableStringBuilder(titleTraffic);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow_ffff7700)), start, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            DoubleBtnConfirmBean bean =
                    new DoubleBtnConfirmBean(context.getString(R.string.reminder), ssb, cancel,
                            confirm);
            bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

                @Override
                public void onLeftClick(Dialog dialog, View v) {

                    // 左键是拒绝
                    LogUtil.i("i11左键被点击了！！！");
                    // Left button refuses this version: red point cleared, status 12 sent, REFUSE
                    // synced with the event's version and build time, and the dialog closed
                    // without waiting for the sync result.
                    WatchSoftVer.saveShowRedPoint(context, watchId, false);
                    WatchVersionListenerManager.notifyWatchVersionStatus(watchId, 12);


                    WatchSoftVer.sync4GOneVersion(context,
                            watchId,
                            1,
                            WatchVersion4GConstant.CHOICE_ONE_VERSION_AUTHORIZE.REFUSE,
                            event.getVersion(),
                            event.getBuildTime(),
                            new SyncWatch4GOneVersionListener() {

                                @Override
                                public void onSuccess() {

                                    if (isDestroyed) {
                                        return;
                                    }

                                    LogUtil.i("sync4GOneVersion onSuccess");
                                }

                                @Override
                                public void onFail(int code) {

                                    if (isDestroyed) {
                                        return;
                                    }

                                    // A failed sync only shows a toast; the refusal is not
                                    // retried.
                                    LogUtil.i("sync4GOneVersion onFail=" + code);
                                    ToastUtil.toastNormal(
                                            context.getString(R.string.watchsoft_sync_failure),
                                            Gravity.CENTER,
                                            Toast.LENGTH_SHORT);
                                }
                            });

                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View v) {
                    // Right button opens the version screen flagged as coming from the
                    // main-activity popup; nothing is synced here.
                    Intent intent = new Intent(context, WatchVersionActivity.class);
                    intent.putExtra("isFromMainActivityPop", true);

                    context.startActivity(intent);
                    DialogUtil.dismissDialog(dialog);
                }
            });
            final Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(context, bean, false);
            // Not cancelable, so neither back press nor an outside tap dismisses it; only the two
            // buttons close it.
            dialog.setCancelable(false);

            // Shown only after setVisible(true); until then it waits in the three-second loop.
            showDialogWhenVisible(context, dialog);

        } else {

            //确认是否同意升级
            Watch4GVersionTipsBean watch4GVersionTipsBean = event.getWatch4GVersionTipsBean();
            String releaseNote = event.getReleaseNote();

            // Expects the first tip group to hold at least two tips: the first becomes the title,
            // the second the line under it.
            String titleRes = watch4GVersionTipsBean.getVersionTipBos().get(0).getVersionTips().get(0).getText();

            String watchVersionInfoContentRes = watch4GVersionTipsBean.getVersionTipBos().get(0).getVersionTips().get(1).getText();

            // Unlike buildReleaseNote, the title is always kept and every line, the last included,
            // ends with a newline: {"title":"T","release":["a","b"]} gives "T\na\nb\n".
            String contentRes = "";
            try {
                JSONObject object = new JSONObject(releaseNote);
                LogUtil.i("onEvent jsonObject=" + object);
                String title = object.getString("title");
                // On Android, getString also accepts an array value and returns its JSON text,
                // which is parsed again as a JSONArray below.
                String release = object.getString("release");
                LogUtil.i("onEvent title=" + title);
                LogUtil.i("onEvent release=" + release);

                contentRes = title + "\n";
                JSONArray jsonArray = new JSONArray(release);
                for (int j = 0; j < jsonArray.length(); j++) {
                    contentRes = contentRes +
                            jsonArray.get(j).toString() + "\n";
                }
                LogUtil.i("contentRes3=" + contentRes);
            } catch (JSONException e) {
                // On a parse error contentRes keeps its last value: "" if title or release is
                // missing, "T\n" if release is not a valid array.
                LogUtil.e(e);
            }


            // Unlike the other two spans, the end here is start + name.length(), because the name
            // may not be at the start of the server text. If the name is absent, start is -1 and
            // no span is set.
            int start = titleRes.indexOf(name);
            SpannableStringBuilder ssb;
            ssb = new SpannableStringBuilder(titleRes);
            if (start >= 0) {
                ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_yellow_ffff7700)), start, name.length() + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            CharSequence[] contents = new CharSequence[]{ssb, watchVersionInfoContentRes, contentRes};
            String cancel = context.getString(R.string.watchsoft_show_dialog_left);
            String confirm = context.getString(R.string.watchsoft_show_dialog_right_wifi);
            // showCancel is true, so this popup gets a close control besides the two buttons.
            showCustomPopup(
                    context,
                    type,
                    context.getResources().getString(R.string.watchsoft_show_dialog_title),
                    contents,
                    cancel,
                    confirm,
                    true, event, R.drawable.banner_watch_rom_upgrade, watchId);
        }

    }

    /**
     * @param titleRes   标题
     * @param contents   内容 一条，还是标题和版本信息描述
     * @param cancel     取消按钮的文案
     * @param confirm    确认按钮的文案
     * @param showCancel 是否显示关闭按钮
     * @param event      手表版本信息事件
     * @param banner     顶部的图片
     * @param watchId    手表的id
     */
    private void showCustomPopup(final Context context,
            int type, String titleRes, CharSequence[] contents,
            String cancel, String confirm, boolean showCancel, final Watch4GNewVersionEvent event, int banner, final String watchId) {

        // The banner is decoded from the given drawable id on each call and handed to the
        // two-button bean from configCommon3.
        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                banner);

        CustomBean14 baseBean =
                CustomBean14.configCommon3(bitmap,
                        titleRes,
                        contents,
                        cancel,
                        confirm,
                        new CustomBean14.OnActivityCallBack() {
                            @Override
                            public void onLeftClick(CustomActivity14 activity, View view) {
                                super.onLeftClick(activity, view);
                                // 左键是拒绝
                                LogUtil.i("i11左键被点击了！！！");
                                // Refusal path mirrors the traffic dialog: red point cleared,
                                // status 12 sent, REFUSE synced and the popup finished right away.
                                WatchSoftVer.saveShowRedPoint(context, watchId, false);
                                WatchVersionListenerManager.notifyWatchVersionStatus(watchId, 12);


                                WatchSoftVer.sync4GOneVersion(context,
                                        watchId,
                                        1,
                                        WatchVersion4GConstant.CHOICE_ONE_VERSION_AUTHORIZE.REFUSE,
                                        event.getVersion(),
                                        event.getBuildTime(),
                                        new SyncWatch4GOneVersionListener() {

                                            @Override
                                            public void onSuccess() {

                                                if (isDestroyed) {
                                                    return;
                                                }

                                                LogUtil.i("sync4GOneVersion onSuccess");
                                            }

                                            @Override
                                            public void onFail(int code) {

                                                if (isDestroyed) {
                                                    return;
                                                }

                                                LogUtil.i("sync4GOneVersion onFail=" + code);
                                                final Context context1 = context;
                                                ToastUtil.toastNormal(
                                                        ResUtil.getString(context1, R.string.watchsoft_sync_failure),
                                                        Gravity.CENTER,
                                                        Toast.LENGTH_SHORT);
                                            }
                                        });

                                activity.finish();
                            }

                            @Override
                            public void onRightClick(CustomActivity14 activity, View view) {
                                super.onRightClick(activity, view);
                                // 右键是同意
                                LogUtil.i("i11右键被点击了！！！");
                                // Agreement is synced with a null listener, so its result is
                                // neither awaited nor reported.
                                WatchSoftVer.sync4GOneVersion(context,
                                        watchId,
                                        1,
                                        WatchVersion4GConstant.CHOICE_ONE_VERSION_AUTHORIZE.AGREE,
                                        event.getVersion(),
                                        event.getBuildTime(),
                                        null);

                                // Then asks whether the watch has used WiFi: if so, the red point
                                // is cleared and status 12 sent; if not, or if the query fails,
                                // the watch WiFi main screen is opened.
                                WatchWiFiApi.hasUseWiFi(context, watchId)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new HttpSubscriber<Boolean>() {

                                            @Override
                                            public void onNext(Boolean hasUseWiFi) {

                                                super.onNext(hasUseWiFi);

                                                // After onDestroy this returns before
                                                // activity.finish, so the popup stays open.
                                                if (isDestroyed) {
                                                    return;
                                                }

                                                LogUtil.d("hasUseWiFi:" + hasUseWiFi);

                                                // A null result counts as false and leads to the
                                                // WiFi screen.
                                                if (hasUseWiFi != null && hasUseWiFi) {
                                                    WatchSoftVer.saveShowRedPoint(context, watchId, false);
                                                    WatchVersionListenerManager.notifyWatchVersionStatus(watchId, 12);

                                                } else {

                                                    try {
                                                        // The router lookup can throw when the WiFi
                                                        // component is not found; the exception is logged
                                                        // and the popup still closes.
                                                        Router.getService(IWatchWiFiService.class).startWatchWiFiMainActivity(context);
                                                    } catch (ComponentNotFoundException e) {
                                                        LogUtil.e(e);
                                                    }
                                                }

                                                activity.finish();
                                            }

                                            @Override
                                            public void onHttpError(HttpBusinessException e, CodeWapper wapper) {

                                                super.onHttpError(e, wapper);

                                                if (isDestroyed) {
                                                    return;
                                                }

                                                LogUtil.i("hasUseWiFi onFail=" + wapper);
                                                try {
                                                    Router.getService(IWatchWiFiService.class).startWatchWiFiMainActivity(context);
                                                } catch (ComponentNotFoundException e1) {
                                                    LogUtil.e(e1);
                                                }
                                                activity.finish();
                                            }
                                        });


                            }
                        }
                );

        // handleNewVersionEvent passes true, so its popup always shows the close control.
        baseBean.setShowClose(showCancel);

        showPopupWhenVisible(context, baseBean);
    }

    /**
     * Enables upgrade authorization for a watch once its WiFi has synced: checks the local flag
     * first, then the server, and turns the switch on only when the server reports 0.
     */
    private void autoAuthorizeWifi(final Context context, final WatchWiFiEvent event) {

        if (event == null) {
            return;
        }

        final String watchId = event.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }

        // Nothing happens unless the local record shows a successful WiFi sync for this watch.
        if (WatchWiFiApi.hasSuccessWiFiLocal(context, event.getWatchId())) {
            LogUtil.i("用户设置wifi 手表同步wifi成功，自动为用户打开授权wifi");
            // Once the local flag is set, no further server query is made for this watch.
            if (!WatchSoftVer.is4GAutoOpenAuthorize(context, watchId)) {
                WatchSoftVer.getHaveSetAutoAuthorize(context, watchId,
                        new WatchSoftVer.GetAutoAuthorizeListener() {
                            @Override
                            public void onSuccess(Object object) {

                                if (isDestroyed) {
                                    return;
                                }

                                // The cast needs an Integer result; 0 turns the switch on, any
                                // other value leaves it as it is.
                                if (object != null && (int) object == 0) {
                                    //如果用户并没有打开授权同步就自动为用户打开
                                    WatchSoftVer.save4GAutoOpenAuthorize(context, event.getWatchId(), true);

                                    WatchSoftVer.sync4GSwitchAuthorizeState(context,
                                            watchId,
                                            1,
                                            WatchVersion4GConstant.CHOICE_ONE_VERSION_AUTHORIZE.AGREE,
                                            1,
                                            null);
                                }
                            }

                            @Override
                            public void onFail() {

                                // A failed query does nothing, and since the local flag is still
                                // unset, the next WiFi list change queries again.
                                if (isDestroyed) {
                                    return;
                                }
                            }
                        });
            }
        }
    }

    /**
     * 距离上次检查超过一天时检查一次新版本
     */
    public void checkNewVersionDaily() {

        // Per-watch throttle: the key is CHECK_TIME_KEY plus the current watch id, and a check
        // runs only when more than ONE_DAY_MILLIS has passed.
        long currentTime = SystemDateUtil.getCurrentDate().getTime();
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(context.getApplicationContext());
        long lastTime = sharedTool.getLong(CHECK_TIME_KEY + AccountInfoApi.getCurrentWatchId(context));

        LogUtil.d("lastTime:" + lastTime + " currentTime:" + currentTime);
        // Strictly greater: a gap of exactly 86,400,000 ms does not trigger, 86,400,001 does.
        if ((currentTime - lastTime) > ONE_DAY_MILLIS) {
            LogUtil.i("have over 24 hour");
            // The new time is stored before the check, so a check that then fails is not retried
            // for another day.
            sharedTool.saveLong(CHECK_TIME_KEY + AccountInfoApi.getCurrentWatchId(context), currentTime);

            checkNewVersion(AccountInfoApi.getCurrentWatchId(context));
        }
    }

    public void checkNewVersion(String watchId) {

        LogUtil.i("checkNewVersion");
        // Null or empty ids are rejected before any service call.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w("checkNewVersion watchId is illegal!");
            return;
        }

        // 4G support is decided from the context, not from watchId; 4G watches always use
        // check4GNewVersion, others call checkNewVersion only while isWatchFlagSet(watchId) is
        // false.
        if (FunSupportUtil.is4GWatch(context)) {
            WatchSoftVer.check4GNewVersion(context, watchId, 1,
                    null);
        } else {
            if (!WatchSoftVer.isWatchFlagSet(watchId)) {
                WatchSoftVer.checkNewVersion(context, watchId, 1,
                        null);
            }
        }
    }

    @Override
    public void onWatchWiFiListChange(WatchWiFiEvent watchWiFiEvent) {

        LogUtil.i("onWatchWiFiEvent=" + watchWiFiEvent);
        // Each change to a watch's WiFi list re-runs the auto-authorization check for that watch.
        autoAuthorizeWifi(context, watchWiFiEvent);

    }


}
