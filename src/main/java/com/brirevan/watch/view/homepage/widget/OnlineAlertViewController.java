/*
 * Drives a home-page banner that reports whether the app's push connection, the paired watch and
 * the watch's power are healthy, and opens a detail dialog or a disconnect screen when the banner
 * is tapped. Status arrives through push-client callbacks, EventBus events, an online-state
 * request made by refreshOnLineState and a server-fault request. Each of these writes the boolean
 * flags and then calls updateOnlineStatus, which picks the banner text on the main thread
 * according to otherStyle and notifies the listener. Callers construct it, may override texts with
 * the chained setters, call start to supply callbacks and trigger the first refresh, and call
 * destroy to undo the registrations made in the constructor.
 */
package com.brirevan.watch.view.homepage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.listener.OnPushStatusListener;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.onlinestatus.bean.OnlineStatus;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.fault.bean.ServerTrouble;
import com.brirevan.watch.service.fault.impl.FaultServiceImpl;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.homepage.constants.WatchOnlineStatus;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Banner taps are handled by the Runnable handed to OnlineAlertView.show, not by onClick; the push
 * client reports connection changes through the OnPushStatusListener methods.
 */
public class OnlineAlertViewController implements View.OnClickListener,OnPushStatusListener{

    private WatchAccount watchAccount;
    private Dialog alertDialog;
    private OnlineStatusListener onlineStatusListener;//在线状态变化监听
    private OnlineAlertView onlineAlertView;
    private Runnable onShowAction;
    private Runnable onDismissAction;
    /**
     * If this is still null when the banner is first shown, showOnlineStatus fills it with a
     * default that routes by the text currently on the banner.
     */
    private Runnable onClickAction;
    private String TAG = OnlineAlertViewController.class.getSimpleName();

    private Context context;
    /**
     * Computed once in the constructor from the account given there; when false the watch is
     * treated as online without asking the server.
     */
    private boolean isSupportWatchOnline;
    private HomePageService homePageService;
    /**
     * Banner texts; the default click handler compares the view's current text against them with
     * equals, so the three should differ.
     */
    private String networkErrorAlertText;
    private String lowPowerAlertText;
    /**
     * Optional dialog bodies; createDialog falls back to a resource string for any body left null,
     * and ignores an empty spannable.
     */
    private SpannableString watchOfflineDialogSpannable;
    private String lowPowerDialogContent;
    private String watchOfflineContentString;
    private String networkDialogContent;
    private String watchOfflineAlertText;

    /**
     * Selects the decision table in updateOnlineStatus; the four-argument constructor sets it,
     * while the three-argument one leaves it 0, which is ONE_STATUS_VIEW.
     */
    private int otherStyle;

    private boolean pushOnline;//push推送是否在线
    private boolean watchOnline;//手表是否处于在线 true 在线
    private boolean lowPower;//低电 true 手表重要功能 低电
    private boolean isWatchShutDown;//true 关机 false 待机
    private boolean imSelfError;//IM本身错误
    private boolean trafficPhoneClose; //无流量 没有插入SIM卡或则流量是关闭状态
    /**
     * Set by getPushOutLineReason when mobile data is on but the ping test fails; read only by
     * transformNetType.
     */
    private boolean pingError;
    /**
     * Recorded from the server-fault request or an EventBus event; while true,
     * getPushOutLineReason skips the device-side checks.
     */
    private boolean serverTrouble;

    /**
     * Values compared against otherStyle.
     */
    public static final int ONE_STATUS_VIEW = 0;
    public static final int THREE_STATUS_VIEW = 4;
    public static final int THREE_STATUS_VIEW_NOT_IM = 5;
    public static final int UNSHOW_STATUS_VIEW = 5;

    /**
     * Hides the banner until the first decision; watchAccount must be assigned before
     * isSupportWatchOnline runs because that method reads it.
     */
    public OnlineAlertViewController(Activity context, OnlineAlertView onlineAlertView, WatchAccount watchAccount) {
        this.context = context;
        this.onlineAlertView = onlineAlertView;
        onlineAlertView.setVisibility(View.GONE);

        this.watchAccount = watchAccount;
        watchOfflineAlertText = this.context.getString(R.string.watch_network_error);
        lowPowerAlertText = this.context.getString(R.string.watch_low_power);
        networkErrorAlertText = this.context.getString(R.string.app_network_error);
        isSupportWatchOnline = isSupportWatchOnline();

        // Both registrations stay active, and keep referencing this controller, until destroy
        // removes them.
        EventBus.getDefault().register(this);
        SyncPushClient.addOnPushStatusListener(this);
        homePageService = HomePageServiceImpl.getInstance(this.context);
    }

    public OnlineAlertViewController(Activity context, OnlineAlertView onlineAlertView, WatchAccount watchAccount, int style) {
        this.context = context;
        this.onlineAlertView = onlineAlertView;
        onlineAlertView.setVisibility(View.GONE);

        this.watchAccount = watchAccount;
        otherStyle = style;

        // For any style other than THREE_STATUS_VIEW or THREE_STATUS_VIEW_NOT_IM,
        // watchOfflineAlertText stays null until a setter assigns it.
        if (otherStyle == THREE_STATUS_VIEW) {
            watchOfflineAlertText = this.context.getString(R.string.watch_network_error_chat);
        } else if (otherStyle == THREE_STATUS_VIEW_NOT_IM) {
            watchOfflineAlertText = this.context.getString(R.string.watch_network_error);
        }

        lowPowerAlertText = this.context.getString(R.string.watch_low_power);
        networkErrorAlertText = this.context.getString(R.string.app_network_error);
        isSupportWatchOnline = isSupportWatchOnline();

        EventBus.getDefault().register(this);
        SyncPushClient.addOnPushStatusListener(this);
        homePageService = HomePageServiceImpl.getInstance(this.context);
    }


    public String getNetworkErrorAlertText() {
        return networkErrorAlertText;
    }
    public String getLowPowerAlertText() {
        return lowPowerAlertText;
    }
    public String getWatchOfflineAlertText() {
        return watchOfflineAlertText;
    }

    /**
     * Single-text setters clear the matching dialog body so createDialog uses its default resource
     * string; the two-text forms supply the body.
     */
    public OnlineAlertViewController setNetworkErrorAlertText(String str) {
        networkErrorAlertText = str;
        this.networkDialogContent = null;
        return this;
    }

    public OnlineAlertViewController setNetworkErrorAlertText(String str, String dialogContent) {
        networkErrorAlertText = str;
        this.networkDialogContent = dialogContent;
        return this;
    }

    /**
     * Clears only the string body; a spannable set earlier stays and is then used for the offline
     * dialog.
     */
    public OnlineAlertViewController setWatchOfflineAlertText(String str) {
        watchOfflineAlertText = str;
        this.watchOfflineContentString = null;
        return this;
    }

    public OnlineAlertViewController setWatchOfflineAlertText(String str, String dialogContent) {
        watchOfflineAlertText = str;
        this.watchOfflineContentString = dialogContent;
        return this;
    }

    public OnlineAlertViewController setWatchOfflineAlertText(String str, SpannableString spannable) {
        watchOfflineAlertText = str;
        this.watchOfflineDialogSpannable = spannable;
        return this;
    }

    public OnlineAlertViewController setLowPowerAlertText(String str) {
        lowPowerAlertText = str;
        this.lowPowerDialogContent = null;
        return this;
    }

    public OnlineAlertViewController setLowPowerAlertText(String str, String dialogContent) {
        lowPowerAlertText = str;
        this.lowPowerDialogContent = dialogContent;
        return this;
    }

    /**
     * Stores the callbacks that showOnlineStatus and dismissOnlineStatus pass to the view, then
     * runs the first refresh, so callbacks set here apply to the first banner shown.
     */
    public void start(Runnable onShowAction,
                      Runnable onDismissAction,
                      Runnable onClickAction) {
        this.onShowAction = onShowAction;
        this.onDismissAction = onDismissAction;
        this.onClickAction = onClickAction;
        refreshOnLineState();
    }

    public void setOnlineStatusListener(OnlineStatusListener onlineStatusListener) {
        this.onlineStatusListener = onlineStatusListener;
    }

    /**
     * dismissOnlineStatus relies on this so that it only hides a banner that is visible.
     */
    public boolean isShown() {
        return onlineAlertView.getVisibility() == View.VISIBLE;
    }

    /**
     * Call once when the host screen goes away; until then the EventBus and push registrations
     * from the constructor stay in place.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        SyncPushClient.removeOnPushStatusListener(this);
        onlineAlertView.cancel();
        onShowAction = null;
        onDismissAction = null;
        onClickAction = null;
        onlineStatusListener = null;
        context = null;
    }

    /**
     * Posts the decision to the main thread so callers on worker or network threads can use it;
     * flags are read when the Runnable runs, so the newest values win if several posts queue up.
     */
    private void updateOnlineStatus() {
        LogUtil.w("pushOnline = updateOnlineStatus otherStyle = " + otherStyle);
        LogUtil.i("pushOnline = " + pushOnline + "--watchOnline = " + watchOnline + "--lowPower = " + lowPower + " ,imSelfError =" + imSelfError + " ,isWatchShutDown = " + isWatchShutDown);
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checks run in priority order and the first true one picks the text. Example:
                // pushOnline false with imSelfError true, watch online and normal power passes no
                // branch, so only the error is logged and the banner keeps its current state.
                if (otherStyle == THREE_STATUS_VIEW_NOT_IM) { //没有IM
                    if (pushOnline && watchOnline && !lowPower) {
                        dismissOnlineStatus();
                    } else if (!pushOnline && !imSelfError) { //网络不可达
                        showOnlineStatus(networkErrorAlertText);
                    } else if (!watchOnline) {                //手表断网
                        showOnlineStatus(watchOfflineAlertText);
                    } else if (lowPower && isWatchShutDown) { //关机 低电
                        showOnlineStatus(watchOfflineAlertText);
                    } else if (lowPower) {                    //低电
                        showOnlineStatus(lowPowerAlertText);
                    } else {
                        LogUtil.e("unknown connect status");
                    }
                } else if (otherStyle == THREE_STATUS_VIEW) {

                    // Here any push outage shows the network text whatever imSelfError holds.
                    // Example: pushOnline true, watchOnline true, lowPower true and
                    // isWatchShutDown false reach the low-power text.
                    if (pushOnline && watchOnline && !lowPower) {
                        dismissOnlineStatus();
                    } else if (!pushOnline) {
                        showOnlineStatus(networkErrorAlertText);
                    } else if (!watchOnline) {//手表断网
                        showOnlineStatus(watchOfflineAlertText);
                    } else if (lowPower && isWatchShutDown) {//关机 低电
                        showOnlineStatus(watchOfflineAlertText);
                    } else if (lowPower) {
                        showOnlineStatus(lowPowerAlertText);
                    } else {
                        LogUtil.e("unknown connect status");
                    }

                } else if(otherStyle == ONE_STATUS_VIEW){
                    if (pushOnline) {
                        dismissOnlineStatus();
                    } else if(imSelfError){
                        dismissOnlineStatus();
                    }else {
                        showOnlineStatus(networkErrorAlertText);
                    }
                } else {
                    LogUtil.e("unknown connect status");
                }

                // The listener is told after every evaluation, including the cases that only log
                // an unknown status.
                if (onlineStatusListener != null) {
                    onlineStatusListener.onlineStatusChanged(pushOnline, watchOnline, lowPower);
                }
            }
        });
    }

    /**
     * Delivered on the main thread; only three event types are acted on, and every other type is
     * just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData data) {
        LogUtil.i("data = " + data);
        final int type = data.getType();
        // Only state 0 changes anything, marking the watch offline; other states are ignored.
        if (type == 28) {
            final int state = (int) data.getData();
            if (state == 0) {
                watchOnline = false;
                updateOnlineStatus();
            }
        } else if (type == 24) {//手表在线状态变化
            WatchOnlineStatus watchOnlineStatus = (WatchOnlineStatus)data.getData();
            LogUtil.i("receive eventbus WATCH_ONLINE_STATUS:" + watchOnlineStatus);
            if (watchOnlineStatus != null) {
                LogUtil.e("====>>>OnlineStatus = " + watchOnlineStatus.getOnlineStatus() + " ,WatchStatus = " + watchOnlineStatus.getWatchStatus());
                // Status 1 ends low power; status 2 keeps the watch online but marks low power,
                // with watch status 0 taken as shut down; any other value marks the watch offline.
                if (watchOnlineStatus.getOnlineStatus() == 1) {//在线
                    watchOnline = true;
                    lowPower = false;  //低电告警结束 变为正常模式
                    updateOnlineStatus();
                } else if (watchOnlineStatus.getOnlineStatus() == 2) { //待机
                    watchOnline = true;
                    if (watchOnlineStatus.getWatchStatus() == 0) {
                        isWatchShutDown = true;//关机
                    } else {
                        isWatchShutDown = false;//待机
                    }
                    lowPower();
                } else {        //断网 在线状态信息useless
                    watchOnline = false;
                    updateOnlineStatus();
                }
            }
        } else if (type == 102) {
            int status = (int) data.getData();
            LogUtil.i("status = " + status);

            // Status 1 starts the server check unless trouble is already recorded, which avoids a
            // repeat request; status 0 clears the record and redraws.
            if (status == 1) {
                if (serverTrouble) {
                    LogUtil.d("state not change");
                    return;
                }
                checkServerNormalSimple();
            }
            if (status == 0) {
                serverTrouble = false;
                updateOnlineStatus();
            }
        }
    }

    /**
     * Success clears serverTrouble without redrawing; an HTTP error with code 1104 records trouble
     * and redraws, and any other error clears it.
     */
    private void checkServerNormalSimple() {
        Observable<ServerTrouble> observable = FaultServiceImpl.getInstance(context).getServerTrouble();
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ServerTrouble>() {
                    @Override
                    public void onNext(ServerTrouble serverTrouble) {
                        super.onNext(serverTrouble);
                        OnlineAlertViewController.this.serverTrouble = false;
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        if (codeWapper.code == 1104) {
                            serverTrouble = true;
                            updateOnlineStatus();
                        } else {
                            serverTrouble = false;
                        }
                    }
                });
    }

    /**
     * Replaces watchAccount from the state manager on the main thread; isSupportWatchOnline is not
     * recomputed here.
     */
    private void updateWatchAccount() {
        StateManager.getStateManager().getCurrentWatchAsync(context).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<WatchAccount>() {
                    @Override
                    public void onNext(WatchAccount watchAccount) {
                        OnlineAlertViewController.this.watchAccount = watchAccount;
                    }
                });
    }

    /**
     * When the watch cannot report online state, watchOnline is forced true so the decision shows
     * the power text rather than the offline text.
     */
    private void lowPower() {
        LogUtil.i("lowPower");
        lowPower = true;

        if (!isSupportWatchOnline) {
            watchOnline = true;
            updateOnlineStatus();
        } else {
            updateOnlineStatus();
        }
    }

    /**
     * Same as lowPower() but clears the flag instead of setting it.
     */
    private void enoughPower() {
        lowPower = false;

        if (!isSupportWatchOnline) {
            watchOnline = true;
            updateOnlineStatus();
        } else {
            updateOnlineStatus();
        }
    }

    /**
     * Returns true unless FunSupportUtil.isY01 accepts the account and the account has empty
     * firmware or a firmware for which VersionUtil.compare against "2.11" does not return 1; a
     * null account keeps the default true.
     */
    private boolean isSupportWatchOnline() {
        boolean supportWatchOnline = true;
        if (FunSupportUtil.isY01(watchAccount)) {
            if (watchAccount != null) {
                String firmware = watchAccount.getFirmware();
                if (StringUtils.isEmptyOrNull(firmware)) {
                    supportWatchOnline = false;
                } else if (VersionUtil.compare(firmware, "2.11") != 1) {
                    supportWatchOnline = false;
                }
            }
        }
        return supportWatchOnline;
    }

    /**
     * Closes any open detail dialog first so it cannot describe a state the banner no longer
     * shows.
     */
    private void showOnlineStatus(String alertText) {
        dismissDialog();//关闭对话框

        // Offline and low-power texts open the detail dialog, and the network text opens the
        // disconnect screen with the code from transformNetType; the offline text is checked
        // first, so it wins if two texts are equal.
        if (onClickAction == null) {
            onClickAction = new Runnable() {
                @Override
                public void run() {
                    if (onlineAlertView != null) {
                        String alertText = onlineAlertView.txtAlertTv;
                        LogUtil.i("alertText = " + alertText);
                        if (alertText.equals(watchOfflineAlertText)) {
                            showDialog();
                        } else if (alertText.equals(lowPowerAlertText)) {
                            showDialog();
                        } else if (alertText.equals(networkErrorAlertText)) {
                            int type = transformNetType();
                            LogUtil.i("type = " + type);
                            ActivityStarter.startImDisConnect(context, type);
                        }
                    }
                }
            };
        }
        onlineAlertView.show(watchOnline, pushOnline, lowPower, isWatchShutDown, alertText, onShowAction, onClickAction);
    }

    /**
     * Maps the push diagnosis to a code for startImDisConnect, first match wins: 0 push online, 2
     * server trouble, 1 no SIM or data off, 3 ping failed, 4 otherwise. Example: pushOnline,
     * serverTrouble and trafficPhoneClose false with pingError true gives 3.
     */
    private int transformNetType() {
        if (pushOnline) {
            return 0;
        } else if (serverTrouble) {
            return 2;
        } else if (trafficPhoneClose) {
            return 1;
        } else if(pingError){
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Skips a hidden banner so onDismissAction does not run again for it.
     */
    private void dismissOnlineStatus() {
        if (isShown()) {
            onlineAlertView.dismiss(onDismissAction);
        }
    }

    /**
     * The showing check keeps a second dialog from stacking; a fresh dialog is built each time so
     * its body matches the current flags.
     */
    private void showDialog() {
        if (!DialogUtil.isDialogShowing(alertDialog)) {
            alertDialog = createDialog();
            DialogUtil.showDialog(alertDialog);
        }
    }

    /**
     * Body follows the banner's priority: watch offline, shut down while low power, low power,
     * else a generic line. In the offline case a set string body wins, then a non-empty spannable,
     * then the default resource.
     */
    private Dialog createDialog() {
        final String title = ResUtil.getString(R.string.reminder);
        CharSequence content;
        if (!watchOnline) {//手表断网
            if (watchOfflineContentString == null) {
                if(!TextUtils.isEmpty(watchOfflineDialogSpannable)){
                    content = watchOfflineDialogSpannable;
                }else {
                    content = ResUtil.getString(R.string.watch_network_error_msg);
                }
            } else {
                content = watchOfflineContentString;
            }
        } else if (lowPower && isWatchShutDown) {
            // In the shutdown case the default offline text is used when neither a spannable nor an
            // offline string was set.
            if(!TextUtils.isEmpty(watchOfflineDialogSpannable)){
                content = watchOfflineDialogSpannable;
            }else {
                content = watchOfflineContentString != null ? watchOfflineContentString : ResUtil.getString(R.string.watch_network_error_msg);
            }
        } else if (lowPower) {
            if (lowPowerDialogContent == null) {
                content = ResUtil.getString(R.string.watch_low_power_desc);
            } else {
                content = lowPowerDialogContent;
            }
        } else {
            content = ResUtil.getString(R.string.watch_break_line_tip_content);
        }

        CharSequence[] button = new CharSequence[]{
                ResUtil.getString(R.string.i_known)
        };

        // The single button only closes the dialog.
        SButtonDialogBean sButtonDialogBean = new SButtonDialogBean(title, content, 3, button, new SButtonDialogBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, int checkPosition, View clickedView) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        return DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context, sButtonDialogBean, false);
    }

    private void dismissDialog() {
        DialogUtil.dismissDialog(alertDialog);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only status 0 is acted on: push is marked offline and the cause is diagnosed; reconnection
     * comes back through onLogin.
     */
    @Override
    public void onConnectStatus(int status) {
        LogUtil.i("connectStatus = " + status);
        if (status == 0) {
            pushOnline = false;
            checkPushOutLineReason();
        }
    }

    /**
     * A login means push is up, so the whole state, including the watch query, is refreshed.
     */
    @Override
    public void onLogin(long id) {
        LogUtil.i("onLogin");
        pushOnline = true;
        refreshOnLineState();
    }

    /**
     * The diagnosis runs on an io thread because getPushOutLineReason may run a network ping, and
     * results come back on the main thread. onNext and onCompleted both redraw, so a normal run
     * redraws twice, and onError still redraws with whatever flags were set.
     */
    private void checkPushOutLineReason(){
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                getPushOutLineReason();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        updateOnlineStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        updateOnlineStatus();
                        LogUtil.e("onError " + e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        updateOnlineStatus();
                    }
                });
    }

    /**
     * With push closed only the push cause is diagnosed and the watch flags keep their earlier
     * values; with push open the watch state is asked from the server unless the watch cannot
     * report it.
     */
    private void refreshOnLineState() {
        LogUtil.i("refreshOnLineState");

        if (SyncPushClient.isClosed()) {
            pushOnline = false;
            checkPushOutLineReason();
        } else {
            pushOnline = true;

            if (!isSupportWatchOnline) {
                watchOnline = true;
                updateOnlineStatus();
            } else {
                // Without an account nothing is requested and the banner keeps its previous
                // decision.
                if (watchAccount == null) {
                    LogUtil.e("watchAccount is null.");
                } else {
                    Observable<OnlineStatus> observable = homePageService.getWatchOnLineStateAsync(TAG, watchAccount.getWatchId());
                    observable.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new HttpSubscriber<OnlineStatus>() {
                                @Override
                                public void onNext(OnlineStatus onlineStatus) {
                                    LogUtil.i("getWatchOnLineStateAsync:" + onlineStatus);

                                    // Same mapping as the EventBus handler, except that the
                                    // shutdown test reads getPowerState here.
                                    int onlineStatusInt = onlineStatus.getOnlineStatus();
                                    if (onlineStatusInt == 1) { //在线
                                        watchOnline = true;
                                        lowPower = false;
                                        updateOnlineStatus();
                                    } else if (onlineStatusInt == 2) {//低电 待机
                                        watchOnline = true;
                                        if (onlineStatus.getPowerState() == 0) {
                                            isWatchShutDown = true;//关机
                                        } else {
                                            isWatchShutDown = false;//待机
                                        }
                                        lowPower();
                                    } else {//断网 在线状态信息useless
                                        watchOnline = false;
                                        updateOnlineStatus();
                                    }
                                }

                                @Override
                                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                    // A failed request assumes the watch is online, so a request
                                    // error never appears as a watch outage.
                                    watchOnline = true;
                                    updateOnlineStatus();
                                    LogUtil.e("getWatchOnLineStateAsync error:" + codeWapper + " "
                                            + e.toString());
                                }
                            });
                }
            }


        }
    }


    private void getPushOutLineReason() {
        LogUtil.i("getPushOutLineReason ");
        // Device-side causes are checked only while no server trouble is recorded. The flags are
        // cleared first, so only causes found in this check affect later decisions.
        imSelfError = false;
        trafficPhoneClose = false;
        pingError = false;
        if (!serverTrouble) {
            // No SIM and mobile data switched off both set trafficPhoneClose; with data on, a
            // passing ping means the network works and the outage is put on the IM side, while a
            // failing one sets pingError.
            if (NetworkUtil.isNoSIM(context)) {
                trafficPhoneClose = true;
            } else if (NetworkUtil.getMobileDataOpen(context)) {
                if (NetworkUtil.pingTest("www.baidu.com", 3)) {
                    imSelfError = true;
                } else {
                    pingError = true;
                }
            } else {
                trafficPhoneClose = true;
            }
        }
    }

    /**
     * Called on the main thread after every banner decision, with the three flags as they stood at
     * that moment.
     */
    public interface OnlineStatusListener {
        /* 监听在线状态的变化
         * watchOnline 手表是否在线
         * pushOnline push是否在线
         * lowPower 正常模式 低电
         */
        void onlineStatusChanged(boolean pushOnline, boolean watchOnline, boolean lowPower);
    }

}
