/*
 * Turns watch data-usage push messages into confirm dialogs. dealWatchFlowOver parses a message
 * into a WatchFlowEvent and saves over-limit events. If the home activity is in front,
 * handleFlowEvent shows the event right away; otherwise it stores the event as JSON per watch and
 * raises a shared pending flag. dealFlowMessage later replays the stored events for all watches.
 * dispatchFlowEvent only shows events stamped in the current calendar month, choosing the
 * over-limit dialog or the rollover dialog. Showing either dialog clears that watch's stored
 * message and cancels the RxLife binding tagged "FlowOverPopup"/"on_destroy".
 */
package com.brirevan.flowhelp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.home.IHomeService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.flowbill.R;
import com.brirevan.flowhelp.FlowHelpMainActivity;
import com.brirevan.flowhelp.beahvior.FlowHelpBehavior;
import com.brirevan.flowhelp.bean.WatchFlowEvent;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.popup.BasePopupActivityInfo;
import com.brirevan.widget.phone.popup.PopupActivityManager;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description 流量超限提醒
 */
public class FlowOverPopup {

    private static final String TAG = "FlowOverPopup";

    /**
     * The type comes from the message JSON "type" field, except for message type 421, which is
     * forced to TYPE_FLOW_OVER. Every non-over value is handled as the rollover case.
     */
    public static final int TYPE_FLOW_OVER = 1;             // 流量耗尽提示
    public static final int TYPE_FLOW_WARMING = 0;          // 顺延套餐
    /**
     * The first two keys get a watch id appended, so each watch has its own mute flag and pending
     * message. checkFlowMessageKey is one flag shared by all watches.
     */
    private static final String flowWarmingKey = "flow_warming";
    private static final String flowMessageKey = "flow_message";
    private static final String checkFlowMessageKey = "check_have_flow_message";

    /**
     * 手表流量耗尽弹框
     *
     * @param context
     * @param imMessage
     */
    public static void dealWatchFlowOver(Context context, ImMessage imMessage) {
        if (imMessage == null || imMessage.getContent() == null) {
            LogUtil.i(TAG, "imMessage is null");
            return;
        }
        try {
            WatchFlowEvent flowEvent = new WatchFlowEvent();
            JSONObject jsonObject = new JSONObject(imMessage.getContent());
            LogUtil.i("content" + jsonObject.toString());
            // getString and getInt throw JSONException when "toast", "overStream" or "type" is
            // missing. That exception is caught below, so nothing is saved or shown for such a
            // message.
            String toast = jsonObject.getString("toast");
            String overStream = jsonObject.getString("overStream");
            // Keeps the first 10 characters of the timestamp, so the timestamp must have at least
            // 10 characters. A millisecond value such as 1700000000123 becomes "1700000000", which
            // dispatchFlowEvent later multiplies back by 1000.
            String phoneTimestamp = imMessage.getTimestamp().toString().substring(0, 10);
            String watchId = imMessage.getWatchId();
            int type;
            if (imMessage.getType() == 421) {
                // 421 类型的消息按流量耗尽处理
                type = TYPE_FLOW_OVER;
            } else {
                type = jsonObject.getInt("type");
            }
            flowEvent.setWatchId(watchId);
            flowEvent.setType(type);
            flowEvent.setToast(toast);
            flowEvent.setOverStream(overStream);
            flowEvent.setTimestamp(phoneTimestamp);
            // Saving happens before display. saveFlowEvent only stores over-limit events, and it
            // uses FlowHelpSharePreference's key rather than flowMessageKey.
            saveFlowEvent(context, flowEvent);
            handleFlowEvent(context, flowEvent);
        } catch (JSONException e) {
            LogUtil.e(TAG, "dealWatchFlowOver", e);
        }
    }

    private static void saveFlowEvent(Context context, WatchFlowEvent flowEvent) {
        if (flowEvent != null && flowEvent.getType() == TYPE_FLOW_OVER) {
            String flowJson = JSONUtil.toJSON(flowEvent);
            FlowHelpSharePreference.setShowFlowOverTip(context, flowEvent.getWatchId(), flowJson);
        }

    }

    /**
     * 处理流量超限弹框
     *
     * @param context
     */
    public static void dealFlowMessage(Context context) {
        // The flag is set only when handleFlowEvent defers an event. It is cleared only when
        // handleFlowEvent shows one immediately, not by this method.
        if (ShareToolManger.getDefaultInstance(context).getBoolean(checkFlowMessageKey, false)) {
            // The account list is fetched on the io scheduler and delivered on the main thread, so
            // the dialogs are built on the UI thread. The binding is tied to the same tag pair
            // that onDestroy cancels.
            AccountInfoApi.getAllWatchesAsync(context)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifeManager.getInstance().<List<WatchAccount>>bindLifeEvent("FlowOverPopup", "on_destroy"))
                    .subscribe(new BaseSubscriber<List<WatchAccount>>() {
                        @Override
                        public void onNext(List<WatchAccount> watchAccountList) {
                            super.onNext(watchAccountList);
                            for (WatchAccount watchAccount : watchAccountList) {
                                if (watchAccount == null) {
                                    continue;
                                }
                                String jsonFlow = ShareToolManger.getDefaultInstance(context).getString(flowMessageKey + watchAccount.getWatchId());
                                // A watch with nothing stored, or with the empty string the
                                // dialogs write after showing, is skipped.
                                if (TextUtils.isEmpty(jsonFlow)) {
                                    continue;
                                }
                                final WatchFlowEvent flowEvent = JSONUtil.fromJSON(jsonFlow, WatchFlowEvent.class);
                                dispatchFlowEvent(context, flowEvent);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtil.e("dealFlowMessage error:" + e);
                        }
                    });
        }
    }

    /**
     * 调用弹框
     *
     * @param context
     * @param flowEvent
     */
    private static void dispatchFlowEvent(Context context, WatchFlowEvent flowEvent) {
        // Events without a timestamp are dropped. A non-numeric timestamp would make
        // Long.parseLong throw.
        if (flowEvent == null || TextUtils.isEmpty(flowEvent.getTimestamp())) {
            LogUtil.w(TAG,"event is illegal!");
            return;
        }


        // The seconds string is converted back to milliseconds and formatted as yyyy-MM-dd, so the
        // split gives year, month and day. Only year and month are compared.
        String[] imTimes = DateFormatUtil.format("yyyy-MM-dd", Long.parseLong(flowEvent.getTimestamp()) * 1000).split("-");
        int imYear = Integer.parseInt(imTimes[0]);
        int imMonth = Integer.parseInt(imTimes[1]);
        LogUtil.d("times im:" + imYear + " " + imMonth);
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month from the "MM"
        // pattern.
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        LogUtil.d("times current:" + currentYear + " " + currentMonth);

        // An event from an earlier month is only logged. Its stored flow_message entry is not
        // cleared here, because only the two dialogs clear it.
        if (imYear == currentYear && imMonth == currentMonth) {
            if (flowEvent.getType() == TYPE_FLOW_OVER) {
                showFlowOverDialog(context, flowEvent);
            } else {
                checkFlowWarming(flowEvent, context);
            }
        } else {
            LogUtil.e("time is illegal!");
        }
    }

    /**
     * 顺延套餐弹框
     *
     * @param flowEvent
     * @param context
     */
    private static void checkFlowWarming(WatchFlowEvent flowEvent, Context context) {
        // Defaults to true. It turns false only after the rollover dialog's left button saves
        // false for that watch.
        boolean isShowFlowWarming = ShareToolManger.getDefaultInstance(context).getBoolean(flowWarmingKey + flowEvent.getWatchId(), true);
        LogUtil.d("checkFlowWarming:" + isShowFlowWarming);
        if (isShowFlowWarming) {
            showFlowWarmingDialog(flowEvent, AppActivityManager.getInstance().getTopActivity());
        }
    }

    private static void showFlowWarmingDialog(final WatchFlowEvent flowEvent, final Context context){
        final String cancel = context.getString(R.string.no_more_remind);
        final String confirm = context.getString(R.string.flow_help_change_set);
        // The dialog message is the toast, a newline, then overStream. The span below greys the
        // overStream part, starting at its first occurrence in the message.
        String message = flowEvent.getToast() + "\n" + flowEvent.getOverStream();
        String addflow = flowEvent.getOverStream();
        int index = message.indexOf(addflow);
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        ForegroundColorSpan color = new ForegroundColorSpan(context.getResources().getColor(R.color.color_888888));
        builder.setSpan(color,index,index+addflow.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(context.getString(R.string.flow_warming_tip_title), builder, cancel, confirm);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                LogUtil.d("showFlowWarmingPopup:左键被点击了。");
                FlowHelpBehavior.sendBehavior(context, 15, null, null);
                ShareToolManger.getDefaultInstance(context).saveBoolean(flowWarmingKey + flowEvent.getWatchId(), false);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                LogUtil.d("showFlowWarmingPopup:右键被点击了。");
                // The right button first makes this watch the current one. FlowHelpMainActivity is
                // opened and the dialog dismissed only when that call emits, so the dialog stays
                // open until then.
                AccountInfoApi.setCurrentWatchAsync(context.getApplicationContext(), flowEvent.getWatchId())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        FlowHelpBehavior.sendBehavior(context, 16, null, null);
                        Intent intent = new Intent();
                        intent.setClass(context, FlowHelpMainActivity.class);
                        context.startActivity(intent);
                        DialogUtil.dismissDialog(dialog);
                    }
                });
            }
        });
        // The dialog is attached to the current top activity rather than to the context passed in.
        // That context is still used for strings, behavior events and storage.
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(AppActivityManager.getInstance().getTopActivity(), confirmBean, true));
        // Writing the empty string marks this watch's pending message as handled, so a later
        // dealFlowMessage skips it.
        ShareToolManger.getDefaultInstance(context).saveString(flowMessageKey + flowEvent.getWatchId(), "");
        onDestroy();
    }

    /**
     * 注销已绑定信息
     */
    public static void onDestroy() {
        // Cancels whatever subscription dealFlowMessage bound under this tag pair. Both dialog
        // methods call it right after showing.
        RxLifeManager.getInstance().cancelSubscribe("FlowOverPopup", "on_destroy");
    }

    /**
     * 流量耗尽弹框
     *
     * @param context
     * @param flowEvent
     */
    private static void showFlowOverDialog(final Context context, final WatchFlowEvent flowEvent) {
        final String cancel = context.getString(R.string.cancel);
        final String watch_flow_show_remind = context.getString(R.string.watch_flow_show_remind);

        // The over-limit dialog has no mute flag, unlike the rollover dialog, so it is shown each
        // time a current-month over event is dispatched.
        String message = flowEvent.getToast();
        String title = context.getString(R.string.flow_over_tip_title);
        DoubleBtnConfirmBean confirmBean = new DoubleBtnConfirmBean(title, message, cancel, watch_flow_show_remind);
        confirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                LogUtil.d("showFlowOverPopup:左键被点击了。");
                FlowHelpBehavior.sendBehavior(context, 17, null, null);
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                LogUtil.d("showFlowOverPopup:右键被点击了。");
                FlowHelpBehavior.sendBehavior(context, 18, null, null);
                // The right button asks H5Api for a page URL, giving it a selector value and two
                // candidate addresses. It then opens that page in the common H5 activity and
                // dismisses the dialog.
                String watchSettingUrl = H5Api.getH5Url(context, 70,
                        "https://static.watch.example/watch/feedback_v4/flow_switch.html", "https://static.watch.example/watch/grey/feedback_v4/flow_switch.html");
                H5Api.startCommonH5Activity(context, watchSettingUrl);
                DialogUtil.dismissDialog(dialog);
            }
        });
        DialogUtil.showDialog(DialogUtil.makeDoubleBtnConfirmDialog(AppActivityManager.getInstance().getTopActivity(), confirmBean, true));
        ShareToolManger.getDefaultInstance(context).saveString(flowMessageKey + flowEvent.getWatchId(), "");
        onDestroy();
    }


    /**
     * 判断手机是否显示流量超限提醒弹框
     *
     * @param context
     */
    private static void handleFlowEvent(Context context, WatchFlowEvent flowEvent) {
        // Stays false when the home service cannot be found, so a routing failure defers the event
        // instead of showing it.
        boolean showFlowOverPrompt = false;
        try {
            IHomeService homeService = Router.getService(IHomeService.class);
            showFlowOverPrompt = homeService.isHomeActivity(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, "isHomeActivity fail:" + e);
        }
        if (showFlowOverPrompt) {
            LogUtil.d("showFlowOverPrompt = " + showFlowOverPrompt);
            // The shared flag is cleared on an immediate show. Messages stored earlier for other
            // watches are then skipped by dealFlowMessage until another event is deferred.
            ShareToolManger.getDefaultInstance(context).saveBoolean(checkFlowMessageKey, false);
            dispatchFlowEvent(context, flowEvent);
        } else {
            LogUtil.d("showFlowOverPrompt = " + showFlowOverPrompt);
            String flowJson = JSONUtil.toJSON(flowEvent);
            // Stores the latest event per watch, so a newer deferred event overwrites an older one
            // for the same watch.
            ShareToolManger.getDefaultInstance(context).saveString(flowMessageKey + flowEvent.getWatchId(), flowJson);
            ShareToolManger.getDefaultInstance(context).saveBoolean(checkFlowMessageKey, true);
        }
    }

    private static void startPopupActivity(Context context, BasePopupActivityInfo info, WatchFlowEvent watchFlowEvent) {
        PopupActivityManager.startActivity(context, info);
    }

}
