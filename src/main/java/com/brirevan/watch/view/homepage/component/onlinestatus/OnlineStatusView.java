/*
 * Drives a home-screen status strip that shows server trouble, the current watch's contact-sync
 * state and the app/IM connection state, and asks a host callback to open or close the sync,
 * shutdown and server-trouble tip panels. Status changes arrive through setAppImStatus, the sticky
 * WatchStatusEvent subscriber and the WatchBindStatusEvent subscriber. All of them end in
 * setOnlineStatus, which picks one display: server trouble first, then an unsynced watch, then the
 * connection state. While the connection is broken, watch status events are held in
 * currentWatchStatusEvent and replayed by the next setAppImStatus that is not broken. The view is
 * registered with EventBus only while attached to a window, and every tip method skips its work
 * while no OnShowWatchSyncTip callback is set.
 */
package com.brirevan.watch.view.homepage.component.onlinestatus;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.contact.interfaces.IContactSyncStatus;
import com.brirevan.watch.eventbus.homepage.WatchBindStatusEvent;
import com.brirevan.watch.eventbus.homepage.WatchStatusEvent;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.watch.service.fault.bean.ServerTrouble;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页显示在线状态的控件
 * <p>
 * <p>基本类型的含义请参照 {@link AppImStatus}
 * <p>
 * 使用的时候需要注意 {@link #setOnShowWatchSyncTip(OnShowWatchSyncTip)} 必须调用，
 * 否则关闭提示栏的相应的回调不会被执行。
 * <p>
 * 每种状态下的监听数据变化的方法：
 * <p>
 * <ul>
 * <li>与网络连接的状态 在 {@link #setAppImStatus(int) } 中实现，
 * 当 {@link AppImStatus#APP_IM_STATUS_BREAK_LINE} 时，
 * {@link #onWatchStatusEvent} 中的事件会被暂存，待状态变化后再处理
 * <li>同步手表的状态 在 {@link #onWatchBindStatusEvent(WatchBindStatusEvent) } 中实现
 * <li>手表的绑定状态 在 {@link #onWatchStatusEvent(WatchStatusEvent) } 中实现
 * </ul>
 * <p>
 * 切换手表时，运行 {@link #removeShowWatchSyncTipRunnable()} 取消提示的 Runnable。
 */
public class OnlineStatusView extends LinearLayout implements View.OnClickListener {
    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000). A click on an unsynced watch
     * refetches contacts only when more than this has passed since lastClickGetContactTime.
     */
    private static final int CLICK_GET_CONTACT_DURATION = 5 * 60 * 1000;//点击获取数据时间间隔
    /**
     * Kept so the async subscriber and the click handler can reach SharedTool, ContactServiceImpl
     * and the dialog; set in inflate and replaceable through setContext.
     */
    private Context context;
    private ImageView ivImConnecting;
    private TextView tvWatchOnlineState;
    private ImageView ivWatchOnlineState;
    private ImageView ivWatchSync;
    private ImageView ivWatchShutdownState;
    /**
     * Passed to showServerTroubleTip whenever isServerTrouble is true; while it is null that
     * method changes nothing, so the strip keeps its previous look.
     */
    private ServerTrouble mServerTrouble;
    /**
     * Spins ivImConnecting once per second, repeating forever, while the connecting-server state
     * is set up.
     */
    private ObjectAnimator imConnectingAnimator;
    /**
     * Spins ivWatchSync once every three seconds, repeating forever, while the syncing display is
     * shown.
     */
    private ObjectAnimator watchSyncAnimator;
    /**
     * Host callback that actually opens and closes the tip panels; while it is null every tip
     * request is skipped and the open/close flags stay unchanged.
     */
    private OnShowWatchSyncTip showWatchSyncTip;
    /**
     * When true, setOnlineStatus and onClick let server trouble override every other state.
     */
    private boolean isServerTrouble = false;
    /**
     * Read only in onClick, where it turns a click in the synced, connected state into a toggle of
     * the shutdown tip.
     */
    private boolean isWatchShutdown;
    /**
     * Its visibility tells onClick whether the shutdown tip is currently showing, so the click can
     * close it or open it.
     */
    private LinearLayout llWatchShutdownTip;
    /**
     * Used for WATCH_IM_STATUS_SHUTDOWN: the value 1 hides the strip and tips, and any other value
     * shows the shutdown display.
     */
    private int resumWatchShutdowmFlag = 0;
    private Boolean IsChangeWatch = false;
    /**
     * The pending delayed tip runnable, kept so it can be removed before reposting or when the
     * watch changes.
     */
    private Runnable mShowWatchSyncTipRunnable;
    /**
     * Filled asynchronously by initWatchBindStatus. Bind events for other watch ids, and any bind
     * event while this is null or empty, are ignored.
     */
    private String currentWatchId;
    /**
     * Mirrors the sync status saved in SharedTool for currentWatchId, and decides whether the
     * syncing display and the contact refetch on click apply.
     */
    private int watchSyncStatus = IContactSyncStatus.STATUS_SYNC_OVER; //手表是否同步
    /**
     * Starts as up-line and changes only through setAppImStatus.
     */
    private int appImStatus = AppImStatus.APP_IM_STATUS_UP_LINE; //APP与IM连接的状态
    /**
     * Type of the last event that ran initWatchBindStatus (100, 101 or 103).
     * onWatchBindStatusEvent opens the sync tip without animation only when this is 103.
     */
    private int watchStatusType;//手表状态事件的类型
    /**
     * Only the latest event is kept while the connection is broken; it is cleared once any event
     * is handled while connected.
     */
    private WatchStatusEvent currentWatchStatusEvent;

    private View dialogContentView;
    /**
     * Set from the handleByUser argument whenever the sync tip closes. While true, automatic
     * opening of the sync tip by the delayed runnable, by 102 events and by bind events is
     * suppressed, until initWatchBindStatus resets it.
     */
    private boolean hadClosedWatchSyncTipByUser = false;//同步提示是否被用户关闭
    /**
     * Shared open flag for both the sync tip and the shutdown tip; it makes show calls fire only
     * when closed and close calls fire only when open.
     */
    private boolean hadOpenedWatchSyncTip = false;//提示是否已打开
    /**
     * Set by a type 101 event. While true, onWatchBindStatusEvent does not open the sync tip
     * itself; it is cleared by the delayed runnable or by a 102 event that posts no runnable.
     */
    private boolean isFromTipPluginCard = false;//是否从弹出小卡点的
    /**
     * Zero makes the next click fetch at once, because the current time minus 0 exceeds the
     * five-minute interval; events 100, 101 and 103 reset it to zero.
     */
    private long lastClickGetContactTime = 0;//上次点击获取联系人时间


    public OnlineStatusView(Context context) {
        this(context, null);
    }

    public OnlineStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, and this one and the four-argument one both call
     * inflate, so every construction path builds the child views and animators.
     */
    public OnlineStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop on, hence the TargetApi
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OnlineStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context);
    }

    /**
     * 获取做相应显示工作的 LinearLayout
     */
    public void setWatchShutdownTipLayout(LinearLayout llWatchShutdownTip) {
        // Must be set for onClick to toggle the shutdown tip; while it is null, clicks in the
        // shutdown state do nothing.
        this.llWatchShutdownTip = llWatchShutdownTip;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here delivers the latest sticky WatchStatusEvent at once, so the view
        // catches up on state posted before it was attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from holding and calling a view that is no longer
        // on screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates the layout into this view, makes the whole strip clickable with itself as listener,
     * and builds the two rotation animators; they are set up here but not started.
     */
    private void inflate(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_online_status, this);
        setOnClickListener(this);
        ivImConnecting = (ImageView) findViewById(R.id.iv_im_connecting); //连接中状态
        // Rotating 0 to 360 degrees over 1000 ms with a linear interpolator and infinite RESTART
        // gives a steady spin with no easing at each turn.
        imConnectingAnimator = ObjectAnimator.ofFloat(ivImConnecting, "rotation", 0F, 360F).setDuration(1000);
        imConnectingAnimator.setInterpolator(new LinearInterpolator());
        imConnectingAnimator.setRepeatMode(ValueAnimator.RESTART);
        imConnectingAnimator.setRepeatCount(ValueAnimator.INFINITE);


        ivWatchSync = (ImageView) findViewById(R.id.iv_watch_sync); //手表同步状态
        // Same spin setup as the connecting icon, but 3000 ms per turn.
        watchSyncAnimator = ObjectAnimator.ofFloat(ivWatchSync, "rotation", 0F, 360F).setDuration(3000);
        watchSyncAnimator.setInterpolator(new LinearInterpolator());
        watchSyncAnimator.setRepeatMode(ValueAnimator.RESTART);
        watchSyncAnimator.setRepeatCount(ValueAnimator.INFINITE);

        tvWatchOnlineState = (TextView) findViewById(R.id.tv_watch_online_state);
        ivWatchOnlineState = (ImageView) findViewById(R.id.iv_watch_online_state);
        ivWatchShutdownState = (ImageView) findViewById(R.id.iv_watch_shutdown);

    }

    /**
     * 设置提示的监听
     */
    public void setOnShowWatchSyncTip(OnShowWatchSyncTip showWatchSyncTip) {
        this.showWatchSyncTip = showWatchSyncTip;
    }

    /**
     * 设置APP与IM的状态，是App能观全局的状态，主要在{@link OnlineStatusView#setOnlineStatus(int, int)}
     * 中进行判断
     */
    public void setAppImStatus(int appImStatus) {
        // Stored before the redraw so that setOnlineStatus and dealWatchStatusEvent both see the
        // new state.
        this.appImStatus = appImStatus;
        setOnlineStatus(appImStatus, watchSyncStatus);
        // Replays a watch status event that arrived while the connection was broken; it runs after
        // the redraw, so the replay starts from the new connection state.
        if (appImStatus != AppImStatus.APP_IM_STATUS_BREAK_LINE && currentWatchStatusEvent != null) {
            LogUtil.d("setAppImStatus appImStatus != APP_IM_STATUS_BREAK_LINE");
            dealWatchStatusEvent(currentWatchStatusEvent);
        }

    }

    /**
     * Clears each target before cancelling, so the animators stop holding the views; showWatchSync
     * and showAppImConnectingServer set the target again when they find it null before starting.
     */
    public void cancelAnimator() {
        if (imConnectingAnimator != null) {
            imConnectingAnimator.setTarget(null);
            imConnectingAnimator.cancel();
        }
        if (watchSyncAnimator != null) {
            watchSyncAnimator.setTarget(null);
            watchSyncAnimator.cancel();
        }
    }

    /**
     * 监听手表状态的变化，主要在{@link #dealWatchStatusEvent(WatchStatusEvent)}中进行处理
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWatchStatusEvent(WatchStatusEvent event) {
        // Sticky and on the main thread: it runs once at registration with the last posted event
        // and again for each new one.
        if (event != null) {
            dealWatchStatusEvent(event);
        }
    }

    /**
     * Defers the event while the connection is broken; otherwise it branches on the type. Example:
     * a 102 event while connected, with the watch unsynced and the tip not closed by the user,
     * posts the tip runnable to run 5 seconds later. Types 100, 101 and 103 reload the bind state,
     * and any other type only clears the deferred event.
     */
    private void dealWatchStatusEvent(WatchStatusEvent currentWatchStatusEvent) {
        int statusType = currentWatchStatusEvent.getType();
        LogUtil.d("dealWatchStatusEvent watchStatusType = " + statusType);
        if (appImStatus == AppImStatus.APP_IM_STATUS_BREAK_LINE) {
            LogUtil.i("dealWatchStatusEvent appImStatus == APP_IM_STATUS_BREAK_LINE");
            // Overwrites any event deferred earlier, so only the newest is replayed.
            this.currentWatchStatusEvent = currentWatchStatusEvent;
        } else {
            if (statusType == 100) {
                // Zeroing the click time lets the first click after the reload refetch contacts at
                // once.
                lastClickGetContactTime = 0;
                initWatchBindStatus(statusType);
            } else if (statusType == 101) {
                // Holds back the automatic tip from onWatchBindStatusEvent until the delayed
                // runnable or a 102 event clears this.
                isFromTipPluginCard = true;
                lastClickGetContactTime = 0;
                initWatchBindStatus(statusType);
            } else if (statusType == 102) {
                // Schedules only when the user has not dismissed the tip and the watch is
                // unsynced; otherwise the 101 flag is cleared so later bind events may open the
                // tip again.
                if (!hadClosedWatchSyncTipByUser && watchSyncStatus == IContactSyncStatus.STATUS_SYNC_NOT) {
                    postShowWatchSyncTipRunnable();
                } else {
                    isFromTipPluginCard = false;
                }
            } else if (statusType == 103) {
                // Cancels any tip still pending for the previous watch before the state is
                // reloaded.
                removeShowWatchSyncTipRunnable();
                lastClickGetContactTime = 0;
                initWatchBindStatus(statusType);
                setChangeWatch(true);
                LogUtil.d("进入到onlinestatueview的切换手表");
            }
            // Reached in every connected branch, so a deferred event is handled only once.
            this.currentWatchStatusEvent = null;
        }
    }

    /**
     * Resets the sync state and the user-close flag, hides the strip and closes the tips, then
     * reads the current watch id on the io scheduler and handles it on the main thread. The strip
     * stays hidden until onNext redraws it.
     */
    private void initWatchBindStatus(int watchStatusType) {
        this.watchStatusType = watchStatusType;
        // Assuming synced until the saved value is read keeps the syncing display from showing
        // before the lookup returns.
        watchSyncStatus = IContactSyncStatus.STATUS_SYNC_OVER;
        hadClosedWatchSyncTipByUser = false;
        hideView();
        // Both calls share hadOpenedWatchSyncTip, so when a tip is open only the first of these
        // two fires a close callback.
        showWatchSyncTip(false, false, false);
        this.showWatchShutdownTip(false,false, false);
        StateManager.getStateManager().getCurrentWatchIdAsync(getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the strip stays hidden and currentWatchId keeps
                        // its old value.
                        LogUtil.e("initData onError = " + e);
                    }

                    @Override
                    public void onNext(String watchId) {
                        currentWatchId = watchId;
                        // Reads the saved status for this watch; a value that is neither
                        // STATUS_SYNC_NOT nor STATUS_SYNC_OVER runs neither branch and leaves the
                        // strip hidden.
                        watchSyncStatus = SharedTool.getInstance(context).getWatchSyncStatus(watchId);
                        LogUtil.d("initWatchBindStatus watchSyncStatus = " + watchSyncStatus);
                        if (watchSyncStatus == IContactSyncStatus.STATUS_SYNC_NOT) {
                            setOnlineStatus(appImStatus, watchSyncStatus);
                            // An unsynced watch gets the syncing display and a contact fetch for
                            // its id.
                            getContactDataFromNet(context, watchId);
                        } else if (watchSyncStatus == IContactSyncStatus.STATUS_SYNC_OVER) {
                            showWatchSyncTip(false, false, false);
                            showWatchShutdownTip(false,false, false);
                            setOnlineStatus(appImStatus, watchSyncStatus);
                        }
                    }
                });
    }

    /**
     * Skips the fetch when the id is null or empty, as on a click before the watch id lookup has
     * returned.
     */
    private void getContactDataFromNet(Context context, String watchId) {
        LogUtil.i("getContactDataFromNet get contact = " + watchId);
        if (!TextUtils.isEmpty(watchId))
            ContactServiceImpl.getInstance(context).getOnlyContactDataAsync(watchId, null);
    }

    /**
     * Removes any earlier pending runnable first, so at most one delayed show is queued; it runs
     * 5000 ms later through the view's message queue.
     */
    private void postShowWatchSyncTipRunnable() {
        removeShowWatchSyncTipRunnable();
        mShowWatchSyncTipRunnable = new ShowWatchSyncTipRunnable();
        postDelayed(mShowWatchSyncTipRunnable, 5000);
    }

    /**
     * 设置相应的状态，
     * <p>
     * 服务器故障 ---> 同步手表的状态 ---> 网络的状态
     *
     * @param appImStatus     网络的状态，{@link AppImStatus}
     * @param watchSyncStatus 同步手表的状态
     */
    private void setOnlineStatus(int appImStatus, int watchSyncStatus) {
        // Order of precedence: server trouble, then an unsynced watch, then the connection state,
        // with any unknown state treated like up-line.
        LogUtil.d("setOnlineStatus appImStatus = " + appImStatus + "---watchSyncStatus = " + watchSyncStatus);
        LogUtil.d("dev----hadOpenedWatchSyncTip"+hadOpenedWatchSyncTip);
        if (isServerTrouble()) {
            showServerTroubleTip(mServerTrouble);
            if (showWatchSyncTip != null) {
                showWatchSyncTip.onCloseWatchShutdownTip(false);
            }
            // Passes the negation of the open flag, so this toggles the sync tip: an open tip
            // closes without counting as a user close, and a closed one opens without animation.
            showWatchSyncTip(!hadOpenedWatchSyncTip, false, false);
        } else {
            // With no server trouble, the server-trouble and shutdown panels are both closed
            // without animation before a state is picked.
            if (showWatchSyncTip != null) {
                showWatchSyncTip.onCloseServerTrouble(false);
                showWatchSyncTip.onCloseWatchShutdownTip(false);
            }

            // Unsynced comes before every connection state, so a broken connection with an
            // unsynced watch still shows the syncing display.
            if (watchSyncStatus == IContactSyncStatus.STATUS_SYNC_NOT) {
                LogUtil.i("进入手表未同步状态..................");
                showWatchSync();
            } else if (appImStatus == AppImStatus.APP_IM_STATUS_BREAK_LINE) {
                LogUtil.i("im out line");
                // The break-line display hides the whole strip, and hideStatusView then closes
                // both tips.
                showAppImBreakLine();
                hideStatusView();
            } else if (appImStatus == AppImStatus.APP_IM_STATUS_CONNECTING_SERVER) {
                // Sets up the spinner and icons inside the strip while leaving the strip itself
                // gone; hideStatusView then closes both tips.
                showAppImConnectingServer();
                hideStatusView();
            } else if (appImStatus == AppImStatus.WATCH_IM_STATUS_SHUTDOWN) {
                // Flag 1 hides the strip and both tips; any other value shows the shutdown icon
                // and text and closes only the sync tip.
                if (resumWatchShutdowmFlag ==1){
                    showWatchShutdown(View.GONE);
                    LogUtil.i("手表关机的业务不显示弹窗");
                    hideStatusView();
                }else{
                    LogUtil.i("手表关机的业务显示弹窗");
                    showWatchShutdown(View.VISIBLE);
                    showWatchSyncTip(false, false, false);
                }

            } else if (appImStatus == AppImStatus.WATCH_IM_STATUS_OFF_LINE) {
                showWatchOffline();
                hideStatusView();
            } else if (appImStatus == AppImStatus.APP_IM_STATUS_UP_LINE) {
                hideView();
                hideStatusView();
            } else {
                hideView();
                hideStatusView();
                LogUtil.i("setOnlineStatus error status");
            }
        }

    }

    /**
     * Closes the shutdown tip through the callback directly, leaving the flag alone, and the sync
     * tip through the flag-guarded path.
     */
    private void hideStatusView() {
        if (showWatchSyncTip != null) {
            showWatchSyncTip.onCloseWatchShutdownTip(false);
        }
        showWatchSyncTip(false, false, false);
    }

    /**
     * Resets every child view and both animators, sets the prompt icon and the shutdown text, then
     * applies isShow to both the shutdown icon and the strip; with View.GONE the content is set
     * but the strip ends hidden.
     */
    private void showWatchShutdown(int isShow) {
        LogUtil.d("showWatchShutdown");
        if (watchSyncAnimator.isRunning()) {
            watchSyncAnimator.cancel();
        }
        if (ivWatchSync.getVisibility() != View.GONE) {
            ivWatchSync.setVisibility(View.GONE);
        }


        // Made visible here, but the final setVisibility(isShow) decides what the strip ends as.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (imConnectingAnimator.isRunning()) {
            imConnectingAnimator.cancel();
        }
        if (ivImConnecting.getVisibility() != View.GONE) {
            ivImConnecting.setVisibility(View.GONE);
        }
        if (ivWatchOnlineState.getVisibility() != View.GONE) {
            ivWatchOnlineState.setVisibility(View.GONE);
        }
        if (ivWatchShutdownState.getVisibility() != View.GONE) {
            ivWatchShutdownState.setVisibility(View.GONE);
        }
        if (tvWatchOnlineState.getVisibility() == View.GONE) {
            tvWatchOnlineState.setVisibility(View.VISIBLE);
        }
        ivWatchOnlineState.setBackgroundResource(R.drawable.ic_prompt);
        tvWatchOnlineState.setText(R.string.watch_is_shutdown_server);
        ivWatchShutdownState.setVisibility(isShow);
        setVisibility(isShow);
    }

    /**
     * Stops both spinners, hides every icon, forces the strip visible and shows the given text;
     * unlike showWatchShutdown it leaves the text view's visibility unchanged.
     */
    private void showWatchShutDownSwitchTips(String showtpi) {
        if (watchSyncAnimator.isRunning()) {
            watchSyncAnimator.cancel();
        }
        if (ivWatchSync.getVisibility() != View.GONE) {
            ivWatchSync.setVisibility(View.GONE);
        }


        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (imConnectingAnimator.isRunning()) {
            imConnectingAnimator.cancel();
        }
        if (ivImConnecting.getVisibility() != View.GONE) {
            ivImConnecting.setVisibility(View.GONE);
        }
        if (ivWatchOnlineState.getVisibility() != View.GONE) {
            ivWatchOnlineState.setVisibility(View.GONE);
        }
        if (ivWatchShutdownState.getVisibility() != View.GONE) {
            ivWatchShutdownState.setVisibility(View.GONE);
        }
        tvWatchOnlineState.setText(showtpi);
    }

    /**
     * Hides the connecting spinner and the other icons, shows the sync icon with its 3-second spin
     * and sets the syncing text.
     */
    private void showWatchSync() {
        LogUtil.d("showWatchSync");
        if (imConnectingAnimator.isRunning()) {
            imConnectingAnimator.cancel();
        }
        if (ivImConnecting.getVisibility() != View.GONE) {
            ivImConnecting.setVisibility(View.GONE);
        }
        if (ivWatchOnlineState.getVisibility() != View.GONE) {
            ivWatchOnlineState.setVisibility(View.GONE);
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (ivWatchShutdownState.getVisibility() != View.GONE) {
            ivWatchShutdownState.setVisibility(View.GONE);
        }

        if (ivWatchSync.getVisibility() != View.VISIBLE) {
            ivWatchSync.setVisibility(View.VISIBLE);
        }

        // Checking isRunning keeps repeated calls from restarting the spin at 0 degrees; the
        // target check restores the view after cancelAnimator cleared it.
        if (!watchSyncAnimator.isRunning()) {
            if (watchSyncAnimator.getTarget() == null) {
                watchSyncAnimator.setTarget(ivWatchSync);
            }
            watchSyncAnimator.start();
        }

        if (tvWatchOnlineState.getVisibility() == View.GONE) {
            tvWatchOnlineState.setVisibility(View.VISIBLE);
        }

        tvWatchOnlineState.setText(R.string.watch_synchronization);
    }

    /**
     * Hides the strip and stops both animators; child visibilities are left for the next show
     * method to set.
     */
    private void hideView() {
        LogUtil.i("hideView");
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
        if (imConnectingAnimator.isRunning()) {
            imConnectingAnimator.cancel();
        }
        if (watchSyncAnimator.isRunning()) {
            watchSyncAnimator.cancel();
        }
    }

    /**
     * Stops both spinners, hides every child icon and hides the strip itself.
     */
    private void showAppImBreakLine() {
        LogUtil.d("showAppImBreakLine");
        if (watchSyncAnimator.isRunning()) {
            watchSyncAnimator.cancel();
        }
        if (ivWatchSync.getVisibility() != View.GONE) {
            ivWatchSync.setVisibility(View.GONE);
        }


        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
        if (imConnectingAnimator.isRunning()) {
            imConnectingAnimator.cancel();
        }
        if (ivImConnecting.getVisibility() != View.GONE) {
            ivImConnecting.setVisibility(View.GONE);
        }
        if (ivWatchOnlineState.getVisibility() != View.GONE) {
            ivWatchOnlineState.setVisibility(View.GONE);
        }
        if (ivWatchShutdownState.getVisibility() != View.GONE) {
            ivWatchShutdownState.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the strip with the help icon and the break-line text; a click in this state opens the
     * information dialog.
     */
    private void showWatchOffline() {
        if (watchSyncAnimator.isRunning()) {
            watchSyncAnimator.cancel();
        }
        if (ivWatchSync.getVisibility() != View.GONE) {
            ivWatchSync.setVisibility(View.GONE);
        }


        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        if (imConnectingAnimator.isRunning()) {
            imConnectingAnimator.cancel();
        }
        if (ivImConnecting.getVisibility() != View.GONE) {
            ivImConnecting.setVisibility(View.GONE);
        }
        if (ivWatchOnlineState.getVisibility() != View.VISIBLE) {
            ivWatchOnlineState.setVisibility(View.VISIBLE);
        }
        if (ivWatchShutdownState.getVisibility() != View.GONE) {
            ivWatchShutdownState.setVisibility(View.GONE);
        }
        ivWatchOnlineState.setBackgroundResource(R.drawable.connecting_watch_help);
        tvWatchOnlineState.setText(R.string.watch_is_break_line);
    }

    /**
     * Hides the sync icon and the strip, shows the connecting and online-state icons and starts
     * the one-second spin, setting its target again if cancelAnimator cleared it.
     */
    private void showAppImConnectingServer() {
        LogUtil.d("showAppImConnectingServer");
        if (watchSyncAnimator.isRunning()) {
            watchSyncAnimator.cancel();
        }
        if (ivWatchSync.getVisibility() != View.GONE) {
            ivWatchSync.setVisibility(View.GONE);
        }

        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }

        if (ivImConnecting.getVisibility() != View.VISIBLE) {
            ivImConnecting.setVisibility(View.VISIBLE);
        }
        if (!imConnectingAnimator.isRunning()) {
            if (imConnectingAnimator.getTarget() == null) {
                imConnectingAnimator.setTarget(ivImConnecting);
            }
            imConnectingAnimator.start();
        }
        if (ivWatchOnlineState.getVisibility() != View.VISIBLE) {
            ivWatchOnlineState.setVisibility(View.VISIBLE);
        }
        if (ivWatchShutdownState.getVisibility() != View.GONE) {
            ivWatchShutdownState.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when given null. Otherwise it shows the prompt icon and the server-trouble
     * text, and asks the host to show the server-trouble panel with animation, passing the trouble
     * object on.
     */
    public void showServerTroubleTip(ServerTrouble mServerTrouble) {
        LogUtil.i("showServerTroubleTip");
        if (mServerTrouble != null) {
            if (watchSyncAnimator.isRunning()) {
                watchSyncAnimator.cancel();
            }
            if (ivWatchSync.getVisibility() != View.GONE) {
                ivWatchSync.setVisibility(View.GONE);
            }

            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            if (ivImConnecting.getVisibility() != View.GONE) {
                ivImConnecting.setVisibility(View.GONE);
            }
            if (ivWatchOnlineState.getVisibility() != View.VISIBLE) {
                ivWatchOnlineState.setVisibility(View.VISIBLE);
            }

            if (ivWatchShutdownState.getVisibility() != View.GONE) {
                ivWatchShutdownState.setVisibility(View.GONE);
            }

            if (showWatchSyncTip != null) {
                showWatchSyncTip.onShowServerTrouble(true, mServerTrouble);
            }
            tvWatchOnlineState.setText(R.string.server_trouble_tip);
            ivWatchOnlineState.setBackgroundResource(R.drawable.ic_prompt);


        }

    }

    /**
     * Not sticky, so only events posted while the view is attached arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchBindStatusEvent(WatchBindStatusEvent event) {
        if (event != null && !TextUtils.isEmpty(currentWatchId) && event.getWatchId().equals(currentWatchId)) {
            int bindState = event.getBindState();
            // A saved STATUS_SYNC_OVER wins over the event: if the watch was saved as synced and
            // the event's bind state is STATUS_SYNC_NOT, it stays synced. Otherwise the bind state
            // is used directly as the sync status.
            if (SharedTool.getInstance(context).getWatchSyncStatus(event.getWatchId()) == IContactSyncStatus.STATUS_SYNC_OVER) {
                watchSyncStatus = IContactSyncStatus.STATUS_SYNC_OVER;
            } else {
                watchSyncStatus = bindState;
            }
            // Persisting it means the next initWatchBindStatus for this watch reads this value.
            SharedTool.getInstance(context).saveWatchSyncStatus(watchSyncStatus, event.getWatchId());
            LogUtil.d("onWatchBindStatusEvent watchSyncStatus = " + watchSyncStatus);
            if (watchSyncStatus == IContactSyncStatus.STATUS_SYNC_NOT) {
                setOnlineStatus(appImStatus, watchSyncStatus);
                // Skipped while the 101 flag is set; the delayed runnable opens the tip in that
                // case.
                if (!isFromTipPluginCard) {
                    // After a 103 event the tip opens without animation; after the other types it
                    // opens animated.
                    if (watchStatusType == 103) {
                        if (!hadClosedWatchSyncTipByUser)showWatchSyncTip(true, false, false);
                    } else {
                        if (!hadClosedWatchSyncTipByUser)showWatchSyncTip(true, false, true);
                    }
                }
            } else if (watchSyncStatus == IContactSyncStatus.STATUS_SYNC_OVER) {
                showWatchSyncTip(false, false, false);
                setOnlineStatus(appImStatus, watchSyncStatus);
            }


        }

    }


    /**
     * 首页用户点击之后，打开提示或者关闭提示
     */
    @Override
    public void onClick(View view) {
        // Only clicks from the view with this id are handled.
        if (view.getId() == R.id.online_status_view) {
            LogUtil.i("进入到主界面的点击事件isWatchShutdown=" + isWatchShutdown);
            // With server trouble, a click toggles the sync tip, and closing it this way counts as
            // a user close, which blocks automatic reopening.
            if (isServerTrouble()) {
                showWatchSyncTip(!hadOpenedWatchSyncTip, true, true);
            } else {
                if (watchSyncStatus == IContactSyncStatus.STATUS_SYNC_OVER) {
                    // Synced and connected: when the watch is shut down the click toggles the
                    // shutdown panel by the layout's visibility, when it is offline it opens the
                    // dialog, and in any other state nothing happens.
                    if (appImStatus != AppImStatus.APP_IM_STATUS_BREAK_LINE && appImStatus != AppImStatus.APP_IM_STATUS_CONNECTING_SERVER) {
                        if (isWatchShutdown) {
                            LogUtil.i("点击了手表已关机按钮showWatchSyncTip=" + (showWatchSyncTip != null) +
                                    "&&llWatchShutdownTip" + (llWatchShutdownTip != null));
                            if (showWatchSyncTip != null && llWatchShutdownTip != null) {
                                if (llWatchShutdownTip.getVisibility() == VISIBLE) {
                                    showWatchSyncTip.onCloseWatchShutdownTip(false);
                                } else {
                                    LogUtil.i("点击了手表已关机按钮****");
                                    showWatchSyncTip.onShowWatchShutdownTip(true);
                                }
                            }
                        } else if (appImStatus == AppImStatus.WATCH_IM_STATUS_OFF_LINE) {
                            showDialog();
                        }

                    }
                } else if (watchSyncStatus == IContactSyncStatus.STATUS_SYNC_NOT) {
                    // Throttle example: the first click (last time 0) fetches; a second click 60 s
                    // later does not, since 60000 ≤ 300000; a click 301 s after the first fetches
                    // again.
                    if (System.currentTimeMillis() - lastClickGetContactTime > CLICK_GET_CONTACT_DURATION) {
                        lastClickGetContactTime = System.currentTimeMillis();
                        getContactDataFromNet(context, currentWatchId);
                    }

                    // The tip toggles on every click, throttled or not.
                    showWatchSyncTip(!hadOpenedWatchSyncTip, true, true);
                }
            }
        }
    }

    /**
     * Builds a one-button information dialog with the reminder title and break-line message; its
     * single button only dismisses the dialog.
     */
    private void showDialog() {
        String dialogTitle = ResUtil.getString(R.string.reminder);
        String message = ResUtil.getString(R.string.watch_break_line_tip_content);
        CharSequence cancelButtonStr = ResUtil.getString(R.string.i_known);
        CharSequence[] buttonStrs = new CharSequence[]{cancelButtonStr};
        SButtonDialogBean dialogBean = new SButtonDialogBean(dialogTitle, message,
                3, buttonStrs,
                new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int buttonNum, View v) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });
        Dialog dialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context, dialogBean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Opens only when closed and closes only when open, using hadOpenedWatchSyncTip. A close
     * stores handleByUser in hadClosedWatchSyncTipByUser, so a close with true stops automatic
     * reopening.
     */
    private void showWatchSyncTip(boolean isShow, boolean handleByUser, boolean isAnimated) {
        LogUtil.d("showWatchSyncTip isShow = " + isShow + "---handleByUser = " + handleByUser);
        if (showWatchSyncTip != null) {
            if (isShow) {
                if (!hadOpenedWatchSyncTip) {
                    hadOpenedWatchSyncTip = true;
                    showWatchSyncTip.onShowWatchSyncTip(isAnimated);
                }
            } else {
                if (hadOpenedWatchSyncTip) {
                    hadOpenedWatchSyncTip = false;
                    hadClosedWatchSyncTipByUser = handleByUser;
                    showWatchSyncTip.onCloseWatchSyncTip(isAnimated);
                }
            }
        }
    }
    /**
     * Same guard as showWatchSyncTip and the same flag, but it calls the shutdown callbacks. While
     * the sync tip is open, a show request here does nothing, and a close here clears the flag
     * that the sync tip set.
     */
    public void showWatchShutdownTip(boolean isShow, boolean handleByUser, boolean isAnimated) {
        LogUtil.d("showWatchSyncTip isShow = " + isShow + "---handleByUser = " + handleByUser);
        if (showWatchSyncTip != null) {
            if (isShow) {
                if (!hadOpenedWatchSyncTip) {
                    hadOpenedWatchSyncTip = true;
                    showWatchSyncTip.onShowWatchShutdownTip(isAnimated);
                }
            } else {
                if (hadOpenedWatchSyncTip) {
                    hadOpenedWatchSyncTip = false;
                    hadClosedWatchSyncTipByUser = handleByUser;
                    showWatchSyncTip.onCloseWatchShutdownTip(isAnimated);
                }
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isServerTrouble() {
        return isServerTrouble;
    }

    /**
     * Only stores the flag; it takes effect at the next setOnlineStatus or click.
     */
    public void setIsServerTrouble(boolean isServerTrouble) {
        this.isServerTrouble = isServerTrouble;
    }

    public void setServerTrouble(ServerTrouble mServerTrouble) {
        this.mServerTrouble = mServerTrouble;
    }

    public void setIsWatchShutdown(boolean isWatchShutdown) {
        this.isWatchShutdown = isWatchShutdown;
    }

    /**
     * Only stores the flag; setOnlineStatus reads it on the next redraw in the shutdown state.
     */
    public void setResumWatchShutdownFlag(int resumWatchShutdowmFlag) {
        this.resumWatchShutdowmFlag = resumWatchShutdowmFlag;
    }

    /**
     * Lets the host set the user-close flag when it closes a panel itself, so automatic reopening
     * follows the host's choice.
     */
    public void sethadClosedWatchSyncTipByUser(boolean hadClosedWatchSyncTipByUser) {
        this.hadClosedWatchSyncTipByUser = hadClosedWatchSyncTipByUser;
    }

    /**
     * Lets the host keep the shared open flag in step with panels it opens or closes itself.
     */
    public void sethadOpenedWatchSyncTip(boolean hadOpenedWatchSyncTip) {
        this.hadOpenedWatchSyncTip = hadOpenedWatchSyncTip;
    }

    /**
     * Does nothing when no runnable is pending; clearing the field afterwards makes the next call
     * a no-op too.
     */
    public void removeShowWatchSyncTipRunnable() {
        if (mShowWatchSyncTipRunnable != null) {
                removeCallbacks(mShowWatchSyncTipRunnable);
                mShowWatchSyncTipRunnable = null;
        }
    }

    public OnShowWatchSyncTip getShowWatchSyncTip() {
        return showWatchSyncTip;
    }

    public void setChangeWatch(Boolean changeWatch) {
        IsChangeWatch = changeWatch;
    }

    /**
     * Values for appImStatus. 103 is not among them, and setOnlineStatus handles any undefined
     * value like up-line.
     */
    public interface AppImStatus {

        /**
         * 正常在线
         */
        int APP_IM_STATUS_UP_LINE = 100;
        /**
         * 断网
         */
        int APP_IM_STATUS_BREAK_LINE = 101;
        /**
         * 正在连接
         */
        int APP_IM_STATUS_CONNECTING_SERVER = 102;
        /**
         * 手表离线
         */
        int WATCH_IM_STATUS_OFF_LINE = 104;


        /**
         * 手表关机
         */
        int WATCH_IM_STATUS_SHUTDOWN = 105;
    }

    /**
     * Implemented by the host, which owns the panels; this view only decides when each one opens
     * or closes, and the isAnimated flag is passed through as given.
     */
    public interface OnShowWatchSyncTip {

        /**
         * 显示手表同步提示
         */
        void onShowWatchSyncTip(boolean isAnimated);

        /**
         * 隐藏小提示
         */
        void onCloseWatchSyncTip(boolean isAnimated);

        /**
         * 关闭手表关机提示
         */
        void onCloseWatchShutdownTip(boolean isAnimated);
        /**
         * 显示手表关机提示
         */
        void onShowWatchShutdownTip(boolean isAnimated);

        /**
         * 关闭服务器问题提示
         */
        void onCloseServerTrouble(boolean isAnimated);

        /**
         * 显示服务器问题提示
         */
        void onShowServerTrouble(boolean isAnimated, ServerTrouble serverTrouble);
    }

    /**
     * Runs 5 seconds after a 102 event. It clears the 101 flag in every case, then opens the
     * animated sync tip only if, when it runs, the watch is still unsynced and the user has not
     * closed the tip.
     */
    private class ShowWatchSyncTipRunnable implements Runnable {
        @Override
        public void run() {
            isFromTipPluginCard = false;
            if (!hadClosedWatchSyncTipByUser && watchSyncStatus == IContactSyncStatus.STATUS_SYNC_NOT)
                showWatchSyncTip(true, false, true);
        }
    }
}
