/*
 * Hosts the home screen as three sliding pages (left, main and right), each backed by a fragment
 * that is created once in onCreate and then driven from here. Watch data reaches the fragments by
 * several paths. HomeDataInitHandler posts HomeDataInitEvent on the EventBus, which is dispatched
 * to init, change-watch or right-refresh notifications. A DataListener reacts to database table
 * changes. Account events (bind, unbind, data migration, index change) are routed to the left
 * fragment or to the bind screen. Lifecycle callbacks are forwarded to an OtherFunHandler, and
 * every registration made in initData is undone in onDestroy.
 */
package com.brirevan.watch.view.homepage.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.listener.OnInitSuccessListener;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.common.base.Computor;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.dialog.DialogMsgDao;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.watch.eventbus.account.BindEvent;
import com.brirevan.watch.eventbus.account.DataMigrationEvent;
import com.brirevan.watch.eventbus.account.InitEvent;
import com.brirevan.watch.eventbus.account.UnbindEvent;
import com.brirevan.watch.eventbus.account.WatchIndexChangeEvent;
import com.brirevan.watch.eventbus.homepage.HomeDataInitEvent;
import com.brirevan.watch.eventbus.homepage.PopWindowEvent;
import com.brirevan.watch.eventbus.homepage.WatchStatusEvent;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.net.watch.bean.operationpopup.OperationPopupEvent;
import com.brirevan.watch.receiver.SystemReceiver;
import com.brirevan.watch.receiver.bigdata.BigDataReportReceiver;
import com.brirevan.account.service.MobileService;
import com.brirevan.account.service.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.watch.util.GcUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.watch.view.baby.bean.BabyEvent;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.contact.activity.ContactNewActivity;
import com.brirevan.watch.view.contact.bussiness.Guide2SetBabyName;
import com.brirevan.watch.view.homepage.component.ComponentManager;
import com.brirevan.watch.view.homepage.component.IViewNotify;
import com.brirevan.watch.view.homepage.fragment.HomepageBaseFragment;
import com.brirevan.watch.view.homepage.fragment.HomepageLeftFragment;
import com.brirevan.watch.view.homepage.fragment.HomepageMainFragment;
import com.brirevan.watch.view.homepage.fragment.HomepageRightFragment;
import com.brirevan.watch.view.homepage.fun.FunResourceManager;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.common.base.AppActivityManager;
import com.brirevan.watch.view.homepage.helper.HomeDataInitHandler;
import com.brirevan.watch.view.homepage.widget.HomepageContainerView;
import com.brirevan.account.offline.OffLineDialog;
import com.brirevan.watch.view.operationpopup.handler.OperationPopupManager;
import com.brirevan.watch.view.widget.titlebarview.TransparentStatusBarUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;

import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @description Class 首页
 **/
public class HomepageActivity extends BaseFragmentActivity implements IHomeActivityCallBack {
    private static final String TAG = "HomepageActivity";
    /**
     * Stay null until initFragment runs, which is why every listener and notifier null-checks them
     * before use.
     */
    private HomepageBaseFragment mainFragment, leftFragment, rightFragment;
    private HomepageContainerView homepageContainerView;
    /**
     * Screen metrics are measured in initData and consumed by initView, so initData must run first
     * or the container gets zero sizes.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int statusBarHeight = 0;
    private ComponentManager componentManager;
    private OtherFunHandler otherFunHandler;
    private HomeDataInitHandler homeDataInitHandler;
    /**
     * Set asynchronously in initData and overwritten by each HomeDataInitEvent. It may still be
     * null when the main page is first selected and the baby-name guide reads it.
     */
    private String currentWatchId;
    /**
     * Last account seen by notifyChangeWatch. The delayed right-fragment task reads it when it
     * runs, not when it was scheduled.
     */
    private WatchAccount mWatchAccount;
    private SystemReceiver systemReceiver;
    /**
     * Created lazily on first use. notifyChangeWatch runs its body on the UI thread, so the
     * handler is bound to the main looper.
     */
    private Handler mHandler;
    /**
     * At most one task is pending at a time; the field is null when nothing is scheduled.
     */
    private DealRightRunnable dealRightRunnable;
    private boolean firstFocused = true;

    /**
     * Refreshes function resources first, then hands the current mWatchAccount to the right
     * fragment. If several watch changes land within the delay, only the most recent account is
     * applied.
     */
    private void dealRightChangeWatch() {
        FunResourceManager.getInstance(this).dealInitData();
        if (rightFragment != null && mWatchAccount != null) {
            rightFragment.dealChangeWatch(mWatchAccount);
        }
    }

    /**
     * A named runnable lets the pending task be found and cancelled by removeDealRightRunnable.
     */
    private class DealRightRunnable implements Runnable {

        @Override
        public void run() {
            dealRightChangeWatch();
        }
    }

    /**
     * Debounces the right fragment's change-watch work: each call cancels any pending task and
     * reschedules it 500 ms later. For example, changes at t=0 and t=300 ms produce a single run
     * at t=800 ms.
     */
    private void dealRightFragmentChangeWatchDelay() {
        if (mHandler == null) {
            mHandler = new Handler();
        }

        // Without this cancel, an earlier pending task would also fire, and the right fragment
        // would handle the change twice.
        removeDealRightRunnable();
        dealRightRunnable = new DealRightRunnable();
        mHandler.postDelayed(dealRightRunnable, 500);
    }

    /**
     * Does nothing if the handler was never created. Nulling the field afterwards marks that no
     * task is pending.
     */
    private void removeDealRightRunnable() {
        // 确保runnable不会在activity销毁后执行
        if (mHandler != null && dealRightRunnable != null) {
            mHandler.removeCallbacks(dealRightRunnable);
            dealRightRunnable = null;
        }
    }

    /**
     * The order of steps is required. initData registers listeners, measures the screen and
     * obtains homeDataInitHandler. initView then uses those sizes, and initFragment calls
     * dealCreate on that handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home1_activity_homepage);
        //设置白色状态栏字体
        TransparentStatusBarUtil.init(this);
        LogUtil.d(TAG, "onCreate");
        // Created before anything else because later lifecycle callbacks and change-watch events
        // all forward to it.
        otherFunHandler = new OtherFunHandler(this, this);
        otherFunHandler.onCreate(savedInstanceState);
        initData();
        initView();
        initFragment();
        initIm();
        asyncRegisterAlarm();
        new DialogMsgDao(this.getApplicationContext()).updateMsgStatusByReceivingOrSending();
    }

    /**
     * Calls Computor.compute with the launch_home_page key on every focus change, whether focus is
     * gained or lost, then forwards the change to OtherFunHandler.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.i("onWindowFocusChanged");
        Computor.compute("launch_home_page");
        otherFunHandler.onWindowFocusChanged(hasFocus);
        if(firstFocused){
            firstFocused = false;
        }
    }

    /**
     * Registers this activity on the EventBus and registers the DAO listener and system receiver.
     * onDestroy removes each of them, so any new registration here needs a matching removal there.
     */
    private void initData(){
        EventBus.getDefault().register(this);
        DataUpdateManager.getInstance().register(homepageDaoListener);
        systemReceiver = new SystemReceiver(this);
        systemReceiver.register();
        screenWidth = ScreenUtil.getPxWidth(this);
        screenHeight = ScreenUtil.getPxHeight(this);
        statusBarHeight = ScreenUtil.getStatusBarPxHeight(this);
        LogUtil.d(TAG, "initData screenWidth = " + screenWidth + "---screenHeight = " + screenHeight + "---statusBarHeight = " + statusBarHeight + "---density = " + getResources().getDisplayMetrics().density);
        // onError only logs, leaving currentWatchId at its previous value (null on first launch).
        StateManager.getStateManager().getCurrentWatchIdAsync(this)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("initData onError = " + e);
                    }

                    @Override
                    public void onNext(String currentWatchId) {
                        HomepageActivity.this.currentWatchId = currentWatchId;
                    }
                });
        // Both are obtained here because initFragment and the IHomeActivityCallBack methods rely
        // on them being non-null.
        componentManager = ComponentManager.getInstance(this);
        homeDataInitHandler = HomeDataInitHandler.getHandler(this);
    }

    /**
     * The container must receive the screen size before its page layouts are initialised. The left
     * page is narrower than the screen by dimen_left_gap; for example, a 1080 px screen with a 120
     * px gap gives a 960 px left page. The main and right pages take the full width.
     */
    private void initView(){
        homepageContainerView = (HomepageContainerView) findViewById(R.id.homepage_container_view);
        homepageContainerView.setPageChangeListener(pageChangeListener);
        homepageContainerView.initScreenSize(screenWidth, screenHeight, statusBarHeight);
        homepageContainerView.initMainLayout(R.id.fl_homepage_main, screenWidth);
        homepageContainerView.initLeftLayout(R.id.fl_homepage_left, screenWidth - getResources().getDimensionPixelOffset(R.dimen.dimen_left_gap));
        homepageContainerView.initRightLayout(R.id.fl_homepage_right, screenWidth);
        homepageContainerView.initMask(R.id.view_mask);
    }

    /**
     * Each page fragment gets this activity as its callback, so it can switch pages and register
     * views through the methods below. Using replace with class-name tags removes any fragment
     * already in the same container.
     */
    private void initFragment(){
        mainFragment = HomepageMainFragment.newInstance().setCallback(this);
        leftFragment = HomepageLeftFragment.newInstance().setCallback(this);
        rightFragment = HomepageRightFragment.newInstance().setCallback(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_homepage_main, mainFragment, mainFragment.getClass().getName());
        transaction.replace(R.id.fl_homepage_left, leftFragment, leftFragment.getClass().getName());
        transaction.replace(R.id.fl_homepage_right, rightFragment, rightFragment.getClass().getName());
        transaction.addToBackStack(null);
        // Commits even if the instance state was already saved, accepting that this transaction
        // may be lost on restore.
        transaction.commitAllowingStateLoss();
        // dealCreate starts the data loading whose HomeDataInitEvent later feeds the three
        // fragments just created.
        homeDataInitHandler.dealCreate();
    }

    /**
     * Called on every onResume. The closed check and SDK init run on an IO thread, and success is
     * only logged. The map returns null because the Observable exists only to move the work off
     * the main thread.
     */
    private void enableSyncSDK() {
        Observable.just(this)
                .map(new Func1<Context, Void>() {
                    @Override
                    public Void call(Context context) {
                        if (SyncPushClient.isClosed()) {
                            ConfigServiceImpl.getInstance(HomepageActivity.this).initSyncSDK(new OnInitSuccessListener() {
                                @Override
                                public void onSuccess() {
                                    LogUtil.d("init im sdk successful");
                                }
                            });
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Loads the logged-in account asynchronously and waits 5 seconds before bringing IM online
     * with its mobile id and token. In RxJava 1, delay moves emission to the computation
     * scheduler, so onNext runs off the main thread.
     */
    private void initIm() {
        MobileService mobileService = MobileServiceImpl.getInstance(this);
        LogUtil.d(TAG, "start upline im");
        mobileService.loadLoginedAsync()
                .delay(5, TimeUnit.SECONDS)
                .subscribe(new BaseSubscriber<MobileAccount>() {
                    @Override
                    public void onNext(final MobileAccount mobileAccount) {
                        // A missing account, or one with an empty id or token, stops here with a
                        // log entry and no upline attempt.
                        if (mobileAccount == null) {
                            LogUtil.e("mobileAccount is null.");
                            return;
                        }
                        if (TextUtils.isEmpty(mobileAccount.getMobileId()) || TextUtils.isEmpty(mobileAccount.getToken())) {
                            LogUtil.e("mobileAccount is invalid: " + mobileAccount);
                            return;
                        }
                        LogUtil.d("execute upline im");
                        SyncPushClient.upline(mobileAccount.getMobileId(), mobileAccount.getToken(), new OnReceiveListener() {
                            @Override
                            public void onReceive(Request request, Response response) {
                                // The upline result is only logged; a failure is not retried here.
                                if (response.isSuccess()) {
                                    LogUtil.d("IM上线成功");
                                } else {
                                    LogUtil.e("IM上线失败:" + response.getResponseEntity());
                                }
                            }
                        });
                    }
                });
    }

    /**
     * A null event is logged and ignored. Otherwise both the popup bean and the whole event go to
     * OperationPopupManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperationPopupEvent(OperationPopupEvent event) {
        LogUtil.i(TAG, "收到弹窗推送");
        if(event == null){
            LogUtil.e("event 为null");
            return;
        }
        OperationPopupManager.showPopup(this, event.getOperationPopupBean(), event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent");
        // Replacing the stored intent makes onResume's getIntent pass this new intent to
        // otherFunHandler instead of the one that first launched the activity.
        setIntent(intent);
        otherFunHandler.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        otherFunHandler.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        otherFunHandler.onStart();
    }

    /**
     * Runs on every resume: it re-checks queued popups, re-enables the sync SDK if it was closed,
     * and handles the offline dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("onResume");
        otherFunHandler.onResume(getIntent());
        PopupActivityManager.checkIfContinueToPop();
        enableSyncSDK();
        OffLineDialog.dealHomepageOffLineDialog(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        otherFunHandler.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
        otherFunHandler.onStop();
    }

    /**
     * Mirrors the setup in onCreate and initData. The pending right-fragment task is removed first
     * so it cannot touch fragments during teardown. FunResourceManager and ComponentManager come
     * from getInstance, so clearing them here resets their shared state.
     */
    @Override
    protected void onDestroy() {
        removeDealRightRunnable();
        otherFunHandler.onDestroy();
        EventBus.getDefault().unregister(this);
        DataUpdateManager.getInstance().unRegister(homepageDaoListener);
        systemReceiver.unregister();
        FunResourceManager.getInstance(this).clear();
        componentManager.clear();
        super.onDestroy();
    }
    
    /**
     * At the end of any gesture (up or cancel), sliding is re-enabled, so a component that forbade
     * sliding during a touch does not have to undo it itself. ACTION_MASK strips the pointer index
     * bits. ACTION_POINTER_UP is a distinct action and does not trigger this. The event is always
     * passed on to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dealCancel();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void dealCancel(){
        setForbidSlide(false);
    }

    /**
     * Positions 0, 1 and 2 are the left, main and right pages, matching setLeftPage, setMainPage
     * and setRightPage. Each branch marks exactly one fragment as shown.
     */
    private HomepageContainerView.OnPageChangeListener pageChangeListener = new HomepageContainerView.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            LogUtil.d(TAG, "OnPageChangeListener onPageSelected position = " + position);
            if(position == 0){
                if(leftFragment != null){
                    leftFragment.setShow(true);
                }
                if(rightFragment != null){
                    rightFragment.setShow(false);
                }
                if(mainFragment != null){
                    mainFragment.setShow(false);
                }
            }
            else if(position == 1){
                if(mainFragment != null){
                    mainFragment.setShow(true);
                }
                if(rightFragment != null){
                    rightFragment.setShow(false);
                    rightFragment.closeRightMenu();
                }
                if(leftFragment != null){
                    leftFragment.setShow(false);
                    leftFragment.closeLeftMenu();
                }
                (new Guide2SetBabyName(HomepageActivity.this)).showGuideDialog(currentWatchId);

            }
            else if (position == 2){
                if(rightFragment != null){
                    rightFragment.setShow(true);
                }
                if(mainFragment != null){
                    mainFragment.setShow(false);
                }
                if(leftFragment != null) {
                    leftFragment.setShow(false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Only logs the state change; it does not affect which fragment is shown.
        @Override
        public void onPageScrollStateChanged(HomepageContainerView.ScrollState scrollState) {
            LogUtil.d("OnPageChangeListener onPageScrollStateChanged scrollState = " + scrollState);
        }
    };

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Any page other than 0 or 2 (normally the main page) triggers GcUtil.gc and sends the task to
     * the background instead of finishing. From a side page, back scrolls smoothly to the main
     * page.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d("onBackPressed");
        if(homepageContainerView.getCurrentPage() != 0 && homepageContainerView.getCurrentPage() != 2){
            GcUtil.gc();
            moveTaskToBack(true);
        } else {
            setMainPage(true);
        }
    }

    /**
     * Does nothing if the container view is not bound yet. dispatchTouchEvent resets this to false
     * at the end of every gesture.
     */
    @Override
    public void setForbidSlide(boolean isForbidSlide) {
        if(homepageContainerView != null){
            homepageContainerView.setForbidSlide(isForbidSlide);
        }
    }

    /**
     * Page index 0 is the left page, the index the page listener treats as left.
     */
    @Override
    public void setLeftPage(boolean isSmoothScroll) {
        if(homepageContainerView != null){
            homepageContainerView.setCurrentPage(0, isSmoothScroll);
        }
    }

    /**
     * Page index 1 is the main page; selecting it also triggers the menu-closing and guide logic
     * in the page listener.
     */
    @Override
    public void setMainPage(boolean isSmoothScroll) {
        if(homepageContainerView != null){
            homepageContainerView.setCurrentPage(1, isSmoothScroll);
        }
    }

    /**
     * Page index 2 is the right page.
     */
    @Override
    public void setRightPage(boolean isSmoothScroll) {
        if(homepageContainerView != null){
            homepageContainerView.setCurrentPage(2, isSmoothScroll);
        }
    }

    /**
     * Falls back to 0, the left page's index, when the container is not bound.
     */
    @Override
    public int getCurrentPage() {
        return homepageContainerView != null ? homepageContainerView.getCurrentPage() : 0;
    }

    /**
     * A null view is logged and ignored. Otherwise registration is delegated to ComponentManager,
     * which is cleared in onDestroy.
     */
    @Override
    public void registerRefreshView(IViewNotify viewNotify) {
        if(viewNotify == null){
            LogUtil.e("registerRefreshView viewNotify is null");
        } else {
            componentManager.registerRefreshView(viewNotify);
        }
    }

    /**
     * Passes this activity along with the view so ComponentManager has a context for the refresh
     * mode.
     */
    @Override
    public void setRefreshMode(IViewNotify viewNotify) {
        if(viewNotify == null){
            LogUtil.e("setRefreshMode viewNotify is null");
        } else {
            componentManager.setRefreshMode(viewNotify, this);
        }
    }

    /**
     * Registered views are reached through componentManager.notifyChangeWatch when
     * notifyChangeWatch runs.
     */
    @Override
    public void registerChangeWatch(IViewNotify viewNotify){
        if(viewNotify == null){
            LogUtil.e("registerChangeWatch viewNotify is null");
        } else {
            componentManager.registerChangeWatch(viewNotify);
        }
    }

    @Override
    public void destroyView(IViewNotify viewNotify){
        if(viewNotify == null){
            LogUtil.e("destroyView viewNotify is null");
        } else {
            LogUtil.d("destroyView viewNotify = " + viewNotify);
            componentManager.destroyView(viewNotify);
        }
    }

    /**
     * A normal switch passes false as the second flag; dealDataMigration passes true for the same
     * call.
     */
    @Override
    public void changeWatch(String userId) {
        homeDataInitHandler.dealChangeWatch(userId, false);
    }

    private void dealDataMigration(String userId){
        LogUtil.d("dealDataMigration watchId = " + userId);
        homeDataInitHandler.dealChangeWatch(userId, true);
    }

    /**
     * Only the left fragment reacts to bind and unbind changes.
     */
    private void dealBindOrUnbind(){
        if(leftFragment != null){
            leftFragment.dealBindOrUnbind();
        }

    }
    private void dealFinish(){
        if(leftFragment != null){
            leftFragment.dealFinish();
        }
    }

    /**
     * Sends a locate command only when no location is stored locally. BaseSubscriber consumes the
     * command's result, and nothing here checks it.
     */
    private void sendLocationCMDIfNoData(){
        final LocationService locationService = LocationServiceImpl.getLocationService(this);
        locationService.getLocalLocationAsync()
                .subscribe(new Action1<DBLocation>() {
                    @Override
                    public void call(DBLocation dbLocation) {
                        if(dbLocation == null)
                            locationService.sendLocateCMD().subscribe(new BaseSubscriber<Object>());
                    }
                });
    }

    /**
     * Static so it can be called with any context; the extra login.should.check is set to true on
     * every launch.
     */
    private static void skipToNeedBindActivity(Context context) {
        final Intent loginIntent = new Intent(context, NeedBindActivity.class);
        loginIntent.putExtra("login.should.check", true);
        context.startActivity(loginIntent);
    }

    /**
     * Only type 2 is handled; the log labels it as changing the watch and skipping to contacts.
     * Any other type is logged at verbose level and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopWindowEvent(PopWindowEvent eventBusData){
        LogUtil.d(TAG, " onPopWindowEvent() 接收PopWindowEvent类型的EventBus");
        int eventType = eventBusData.getType();
        switch (eventType) {
            case 2:
                LogUtil.d(TAG, " Event Type ==  PopWindowEvent.CHANGE_WATCH_AND_SKIP_TO_CONTACT");
                dealChangeWatchAndSkipToContact(eventBusData);
                break;
            default:
                LogUtil.v(TAG, "Unknown EventBusData type...");
                break;
        }

    }

    /**
     * With no bound watch, the login screen is started, every tracked activity is finished, and
     * NeedBindActivity is launched from this context. Otherwise only the left fragment is
     * notified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitEvent(InitEvent event) {
        MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(getApplicationContext());
        LogUtil.d("onFinish");
        if (!mobileWatchService.isBindWatch()) {
            LogUtil.d("onFinish none watch");
            ActivityStarter.startLogin(this);
            AppActivityManager.getInstance().finishAll();
            skipToNeedBindActivity(this);
        } else {
            dealFinish();
        }
    }

    /**
     * An event without an account or watch id is rejected. The left fragment's id is updated only
     * when it is attached, and the switch itself then goes through homeDataInitHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchIndexChangeEvent(WatchIndexChangeEvent watchIndexChangeEvent){
        WatchAccount watchAccount = watchIndexChangeEvent.getWatchAccount();
        if(watchAccount == null || watchAccount.getWatchId() == null){
            LogUtil.e("Change the watch is failed,watch data is null...");
            return;
        }
        LogUtil.d("dealChangeWatch watchIndexChangeEvent watchId = " + watchAccount.getWatchId());
        if(leftFragment != null && leftFragment.isAdded()){
            leftFragment.setCurrentWatchId(watchAccount.getWatchId());
        }
        homeDataInitHandler.dealChangeWatch(watchAccount.getWatchId(), false);
    }

    /**
     * After a bind, the left fragment refreshes, and a locate command is sent if no location is
     * stored yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindEvent event) {
        LogUtil.d("onBind");
        dealBindOrUnbind();
        sendLocationCMDIfNoData();
    }

    /**
     * When the last watch is unbound, every activity except NeedBindActivity is finished while
     * holding the AppActivityManager class lock. NeedBindActivity is started only if
     * finishAllExcept returned false and it is not already both started and on top, which avoids
     * opening a duplicate bind screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(UnbindEvent event) {
        MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(getApplicationContext());
        LogUtil.d("onUnbind");
        if (!mobileWatchService.isBindWatch()) {
            LogUtil.d("onUnbind none watch");
            boolean isFinishedAll = false;
            AppActivityManager activityManager = AppActivityManager.getInstance();
            synchronized (AppActivityManager.class) {
                isFinishedAll = activityManager.finishAllExcept(NeedBindActivity.class);
                if (!isFinishedAll &&
                        !(activityManager.isActivityStarted(NeedBindActivity.class) && activityManager.isTopActivity(NeedBindActivity.class))) {
                    skipToNeedBindActivity(this);
                }
            }
        } else {
            dealBindOrUnbind();
        }
    }

    /**
     * The event's watch account is dereferenced without a check, so whoever posts it must supply
     * one. The migration path passes true to dealChangeWatch, then refreshes bind state and
     * location like a bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataMigrationEvent(DataMigrationEvent event){
        LogUtil.d("onDataMigration");
        dealDataMigration(event.getWatchAccount().getWatchId());
        dealBindOrUnbind();
        sendLocationCMDIfNoData();
    }

    /**
     * The event data must be a String watch id. If it or the current id is null, nothing happens.
     * When the ids differ, the tapped watch becomes current first; in both cases the contact
     * screen opens next.
     */
    private void dealChangeWatchAndSkipToContact(PopWindowEvent eventBusData) {
        String popupClickWatchId = (String)eventBusData.getData();
        String currentWatchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
        if(popupClickWatchId == null || currentWatchId == null){
            return;
        }

        if(popupClickWatchId.equals(currentWatchId)){
            skipToContactNewActivity();
        }else{
            StateManager.getStateManager().setCurrentWatch(getApplicationContext(), popupClickWatchId);
            skipToContactNewActivity();
        }
    }

    private void skipToContactNewActivity(){
        Intent intent = new Intent();
        intent.setClass(this, ContactNewActivity.class);
        startActivity(intent);
    }

    /**
     * currentWatchId is updated before the switch, even for unknown types. Type 100 initialises
     * all three fragments, 101 runs the change-watch path and also informs otherFunHandler, and
     * 103 refreshes only the right fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeDataInitEvent(HomeDataInitEvent homeDataInitEvent){
        LogUtil.d(TAG, "onHomeDataInitEvent HomeDataInitEvent = " + homeDataInitEvent);
        if(homeDataInitEvent == null || homeDataInitEvent.getWatchAccount() == null){
            LogUtil.e("onHomeDataInitEvent HomeDataInitEvent WatchAccount is null");
            return;
        }
        currentWatchId = homeDataInitEvent.getWatchAccount().getWatchId();
        int type = homeDataInitEvent.getType();
        switch (type){
            case 100:
                notifyInitData(homeDataInitEvent.getWatchAccount());
                break;
            case 101:
                notifyChangeWatch(homeDataInitEvent.getWatchAccount());
                otherFunHandler.changeWatch(homeDataInitEvent.getWatchAccount());
                break;
            case 103:
                notifyRefreshRightFragment(homeDataInitEvent.getWatchAccount());
                break;
            default:
                LogUtil.e(TAG, "Unknown HomeDataInitEvent type!");
                break;
        }
    }

    /**
     * Only action 2 is handled, passing the watch id to the left fragment's headChange. Null
     * events and other actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyEvent(BabyEvent babyEvent){
        LogUtil.d("onBabyEvent BabyEvent event = " + babyEvent);
        if(babyEvent != null){
            if(babyEvent.getAction() == 2 && leftFragment != null){
                leftFragment.headChange(babyEvent.getWatchId());
            }
        }
    }

    /**
     * EventBus already delivers on the main thread, so runOnUiThread runs this at once. Function
     * resources are refreshed just before the right fragment's initData, the same order used in
     * dealRightChangeWatch and notifyRefreshRightFragment.
     */
    private void notifyInitData(final WatchAccount watchAccount){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mainFragment != null){
                    mainFragment.initData(watchAccount);
                }
                if(leftFragment != null){
                    leftFragment.initData(watchAccount);
                }
                FunResourceManager.getInstance(HomepageActivity.this).dealInitData();
                if(rightFragment != null){
                    rightFragment.initData(watchAccount);
                }
            }
        });
    }

    /**
     * WatchStatusEvent(103) and the component notification go out only when componentManager
     * exists. The left and main fragments switch at once, while the right fragment goes through
     * the 500 ms debounce. mWatchAccount must be stored before scheduling because the delayed task
     * reads it.
     */
    private void notifyChangeWatch(final WatchAccount watchAccount){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(componentManager != null){
                    EventBus.getDefault().post(new WatchStatusEvent(103));
                    componentManager.notifyChangeWatch();
                }
                if(leftFragment != null){
                    leftFragment.dealChangeWatch(watchAccount);
                }
                if(mainFragment != null){
                    mainFragment.dealChangeWatch(watchAccount);
                }
                mWatchAccount = watchAccount;
                dealRightFragmentChangeWatchDelay();
            }
        });
    }

    /**
     * Refreshes only the right page and its function resources; the main and left fragments are
     * untouched.
     */
    private void notifyRefreshRightFragment(final WatchAccount watchAccount){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FunResourceManager.getInstance(HomepageActivity.this).dealInitData();
                if(rightFragment != null){
                    rightFragment.initData(watchAccount);
                }
            }
        });
    }

    /**
     * Reacts to table-level changes by name: a WatchAccount table change pushes the current watch,
     * re-read from StateManager, to all three fragments. A DBLocation table change refreshes the
     * main fragment's location. An empty name or any other table is ignored.
     */
    private DataListener homepageDaoListener = new DataListener(){
        @Override
        public void onDataChanged(String el) {
            super.onDataChanged(el);
            if(TextUtils.isEmpty(el)){
                return;
            }
            if(el.equals(EncryptDatabaseUtil.extractTableName(WatchAccount.class))){
                LogUtil.d("DataListener className = " + el);
                WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(HomepageActivity.this);

                if(mainFragment != null){
                    mainFragment.updateWatchAccount(watchAccount);
                }
                if(rightFragment != null){
                    rightFragment.updateWatchAccount(watchAccount);
                }
                if(leftFragment != null) {
                    leftFragment.updateWatchAccount(watchAccount);
                }
            } else if(el.equals(EncryptDatabaseUtil.extractTableName(DBLocation.class))){
                if(mainFragment != null){
                    mainFragment.updateLocation();
                }
            }
        }
    };

    /**
     * Runs once per onCreate, with the alarm setup moved to an IO thread.
     */
    private void asyncRegisterAlarm(){
        Observable.just(this)
                .map(new Func1<Context, Void>() {
                    @Override
                    public Void call(Context context) {
                        registerAlarm();
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * The alarm fires 60 to 119 minutes from now, because nextInt(60) returns 0 to 59. For
     * example, a draw of 17 schedules it 77 minutes ahead. AlarmManager replaces an existing alarm
     * with a matching PendingIntent, so each onCreate reschedules rather than stacking alarms.
     */
    private void registerAlarm() {
        Intent intent = new Intent(this, BigDataReportReceiver.class);
        intent.setAction("com.brirevan.watch.receiver.bigdata.report");
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        Random random = new Random();
        int intRandom = random.nextInt(60);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 60 + intRandom);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // From KITKAT on, set() may be batched and delivered inexactly, so setExact is used to
        // keep the chosen time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        }
    }
}
