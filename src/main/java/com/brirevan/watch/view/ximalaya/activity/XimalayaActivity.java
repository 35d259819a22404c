/*
 * Hosts an H5 page in a WebView and switches a loading, error or content screen around it.
 * onCreate reads an optional DBResourceBean from the intent, sets up services and account data,
 * then loads the page with a Grey request header. WebViewClient and chrome client callbacks feed a
 * progress offset kept in WebEntity, and WebCallback switches the visible layout among loading,
 * content, lost network and not found. Worker threads and a timeout Timer never change views
 * directly; they post numbered messages to the main-thread handler. Page events arrive through
 * EventBus, and the title bar, back key, retry link and a dropdown with menu and delete actions
 * all feed the same back and refresh logic.
 */
package com.brirevan.watch.view.ximalaya.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.HttpDataTool;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.bean.UserApp;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.service.ximalaya.XimalayaService;
import com.brirevan.watch.service.ximalaya.impl.XimalayaServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.watch.view.h5.event.bean.BaseH5Event;
import com.brirevan.watch.view.ximalaya.event.bean.XMLYImEvent;
import com.brirevan.watch.view.h5.javascript.BaseJsFunction;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc 喜马拉雅电台页面
 */
public class XimalayaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ALERT_SHOW_SCHEME marks navigations that are recorded but not loaded; while one is current,
     * back runs JS_CLOSE_URL instead of leaving the page. JS_INTERFACE_NAME is the name the chrome
     * client injects into the page.
     */
    private static final String JS_INTERFACE_NAME = "ximalaya";
    private static final String JS_CLOSE_URL = "javascript:close()";
    private static final String ALERT_SHOW_SCHEME = "alert:show";
    /**
     * Appended to DomainManager.getH5Url() when the intent carries no DBResourceBean.
     */
    private static final String DEFAULT_PATH = "/watch/i3/ximalaya/index.html";

    @Bind(R.id.comproblem_rl_load)
    protected RelativeLayout loadingLayout;

    @Bind(R.id.comproblem_iv_load)
    protected ImageView loadingImage;          // 正在刷新图标

    @Bind(R.id.comproblem_iv_network)
    protected ImageView errorImage;            // 错误图标

    @Bind(R.id.comproblem_webview)
    protected WebView webView;

    @Bind(R.id.comproblem_rl_network)
    protected RelativeLayout networkErrorLayout;      // 网络出错Ll

    @Bind(R.id.comproblem_progressBar)
    protected ProgressBar progressBar;

    @Bind(R.id.qq_rl_web)
    protected RelativeLayout webLayout;               // 页面控件

    @Bind(R.id.comproblem_tv_tip)
    protected TextView tipText;                       // 错误信息

    @Bind(R.id.titleBar_ximalaya_top)
    protected TitleBarView titleBarView;

    @Bind(R.id.ximalaya_music_manager_fl)
    protected LinearLayout managerLayout;

    @Bind(R.id.ximalaya_music_manager)
    protected LinearLayout managerButton;

    @Bind(R.id.ximalaya_delete)
    protected LinearLayout deleteButton;

    /**
     * Entry URL chosen in initServices; reloadPage and closeDialog reset the current URL back to
     * it.
     */
    private String initialUrl;//URL链接
    /**
     * Set by h5_control events; while true and online, back is handed to the page's
     * native.navBackFunc().
     */
    private boolean h5Control;//判断是否是H5控制
    /**
     * Tracks whether managerLayout is open, so the right title icon can toggle it.
     */
    private boolean managerShown;// 判断是否已显示下拉框

    private WebCallback webCallback;
    private WebEntity webEntity;

    /**
     * Sent as the Grey header on every load through loadUrlWithGrey; 0 when there is no login or
     * no stored code.
     */
    int greyValue; //灰度值

    /**
     * Created on each page start by MyWebViewClient and cancelled when the page finishes or the
     * activity is destroyed; its task runs off the main thread.
     */
    private Timer timeoutTimer;
    private NetBroadCastReceiver networkReceiver;//网络变化广播监听者
    private static XimalayaService ximalayaService;

    private HomePageService homePageService;
    /**
     * These statics are shared by all instances and read by buildOfficialBean, so they hold
     * whatever the latest onCreate stored and stay null before the first one.
     */
    private static String watchId;
    private static String mobileId;
    private static String bindNumber;
    private static DBResourceBean resourceBean;//页面数据源

    /**
     * Counts resends of the delete command; being a field, it persists across the asynchronous
     * callbacks.
     */
    private int retryCount;

    /**
     * Packs the account ids saved by the latest initServices, the current user name, the logged-in
     * account's grey code (null with no login) and resourceBean into an OfficialBean. Being
     * static, it needs no activity reference, but it returns nulls for any field no instance has
     * filled yet.
     */
    static public OfficialBean buildOfficialBean(){
        String grayNumber = null;
        MobileAccount mobile = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (mobile != null) {
            Integer authId = mobile.getAuthId();
            grayNumber = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }
        OfficialBean officialBean = new OfficialBean();
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setBindNumber(bindNumber);
        officialBean.setVersionName(VersionUtil.getVersionName("3.7.3.AP_Release_78"));
        officialBean.setVersionH5(2);
        officialBean.setMobileName(AccountUtil.getCurrentUserName());
        officialBean.setGrayNumber(grayNumber);
        officialBean.setResourceBean(resourceBean);
        LogUtil.info("officialBean ====== " + officialBean);
        return officialBean;
    }

    /**
     * Main-thread dispatcher for the simulated-progress workers, the timeout task and the network
     * receiver, which is given this handler. Codes: 0 shows lost network, 1 copies the simulated
     * offset into the bar, 3 shows not found, 5 loads the current URL with the Grey header, 4
     * loads only if the bar is still at 0, 6 runs the back logic, and 8 reloads the entry URL.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    notifyNetworkError();
                    break;
                case 8:
                    reloadPage();
                    break;
                case 1:
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;
                case 4:
                    reloadIfStalled();
                    break;
                case 5:
                    loadUrlWithGrey();
                    break;
                case 6:
                    goBackOrFinish();
                    break;
                case 3:
                    notifyNoPage();
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ximalaya);
        ButterKnife.bind(this);

        // readIntentData must run first because initServices picks the entry URL and setupViews
        // sets the delete button from resourceBean; initPage also needs the views bound just
        // above.
        readIntentData();//读取意图数据
        initPage();//初始化页面
        // Registered after initPage, so any message the receiver posts finds webEntity and
        // webCallback already created.
        registerNetworkReceiver();//注册网络监听
        EventBus.getDefault().register(this);//订阅事件
    }

    @Override
    protected void onDestroy() {
        networkReceiver.unregister(this);//取消注册网络监听
        EventBus.getDefault().unregister(this);//取消订阅
        // The WebView is detached from its parent before destroy and the field is nulled, so later
        // null checks such as the one in loadUrlWithGrey skip it.
        if (webView != null) {
            LogUtil.info("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Cancelling stops a pending timeout task from posting message 3 after the views are gone.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for BaseH5Event posts once onCreate has registered
     * the activity; the type string selects the action.
     */
    public void onEventMainThread(BaseH5Event event) {
        if (event == null) {
            LogUtil.debug("event == null");
            return;
        }
        switch (event.getType()) {
            case "no_action":
                LogUtil.debug("收到webView回退上一级界面的通知");
                // With history, the page is asked to step back itself through history.back() so
                // its own routing runs; with none, the activity closes.
                if (webView.canGoBack()) {
                    final WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                    if (mWebBackForwardList != null) {
                        LogUtil.debug("WebBackForwardList size : " + mWebBackForwardList.getSize());
                    }
                    LogUtil.debug(" 111111111111111111111111111111 url ==== " + webView.getUrl());
                    webView.loadUrl("javascript:history.back()");
                    LogUtil.debug(" 3333333333333333333333333333 url ======== " + webView.getUrl());

                } else {
                    LogUtil.debug(" 22222222222222222222222222222 ");
                    finish();
                }
                break;
            // The flag persists until the next h5_control event and changes which branch
            // goBackOrFinish takes.
            case "h5_control":
                //判断是否是H5控制
                boolean controlByH5 = event.isH5Control();
                h5Control = controlByH5;
                break;
            // The URL leaves the WebView and is handed to whichever app handles ACTION_VIEW for
            // it.
            case "open_url":
                LogUtil.debug("收到跳转到指定url的通知");
                openUrl(event.getContent());
                break;
        }
    }

    /**
     * Forwards an ImMessage to the page by serializing it with JSONUtil and splicing the result in
     * as a literal argument: if toJson yields {"a":1}, the loaded URL is
     * javascript:pushData({"a":1}).
     */
    public void onEventMainThread(XMLYImEvent event) {
        if (event == null) {
            LogUtil.warn("event == null");
            return;
        }
        ImMessage imMessage = event.getImMessage();
        final String formatString = String.format(Locale.getDefault(), "javascript:pushData(%s)", JSONUtil.toJson(imMessage));
        LogUtil.info("formatString === " + formatString);
        webView.loadUrl(formatString);
    }

    @Override
    @OnClick({R.id.qq_rl_web, R.id.comproblem_tv_click,//刷新
            R.id.ximalaya_music_manager, //喜马拉雅管理
            R.id.ximalaya_delete,//删除按钮
            R.id.iv_titleBarView_left,//返回
            R.id.iv_titleBarView_right//打开管理
    })
    public void onClick(View v) {
        // The refresh area and the retry link both restart loading. The two dropdown actions first
        // close the dropdown and flip managerShown. The right title icon opens or closes the
        // dropdown according to managerShown.
        int id = v.getId();
        switch (id) {
            case R.id.qq_rl_web:
            case R.id.comproblem_tv_click:
                refresh();
                break;
            case R.id.ximalaya_music_manager:
                managerLayout.setVisibility(View.GONE);
                managerShown = !managerShown;
                ActivityStarter.startActivity(XimalayaActivity.this, XimalayaMenuActivity.class);
                break;
            // Delete needs resourceBean for the package name and the dialog title; without it, the
            // click only closes the dropdown.
            case R.id.ximalaya_delete:
                managerLayout.setVisibility(View.GONE);
                managerShown = !managerShown;
                if (resourceBean != null) {
                    LogUtil.debug("卸载 ================ ");
                    UserApp userApp = new UserApp();
                    userApp.setPackageName(resourceBean.getPackageName());
                    List<UserApp> userApps = new ArrayList<>();
                    userApps.add(userApp);
                    showDeleteDialog(userApps);
                } else {
                    LogUtil.warn("找不到当前应用的信息!!");
                }
                break;
            case R.id.iv_titleBarView_left:
                handleBack();
                break;
            case R.id.iv_titleBarView_right:
                managerLayout.setVisibility(managerShown ? View.GONE : View.VISIBLE);
                managerShown = !managerShown;
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default finish never runs; handleBack chooses
        // between closing a page dialog, going back and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @desc 模拟进度条加载
     */
    private void simulateProgress(int progress) {
        // Runs on a worker thread: 20 steps 100 ms apart, each adding progress to the WebEntity
        // offset and posting message 1 so the main thread copies it into the bar. With progress 1
        // the offset ends at 20 after about two seconds; with 5 it reaches 100.
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue(progressValue + progress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.error("InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * @desc 初始化WebView根据URL
     */
    private void initWebView(String initialUrl) {
        if (webView == null) {
            LogUtil.error("webView = null");
            return;
        }
        // Shows the loading screen and stores the URL as current before configuring the WebView.
        // JavaScript and DOM storage are on, while the HTTP cache is bypassed.
        notifyLoading();
        LogUtil.debug("initWebView ===============  url ==== " + initialUrl);
        webEntity.setUrl(initialUrl);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);

        // Removes the platform's built-in searchBoxJavaBridge_ object so the page cannot reach it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        settings.setBuiltInZoomControls(false);

        // MyWebViewClient runs the load timeout and sends every navigation through
        // loadUrlWithGrey; CustomChromeClient feeds progress and exposes BaseJsFunction under
        // JS_INTERFACE_NAME.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new CustomChromeClient(JS_INTERFACE_NAME, BaseJsFunction.class));
        loadUrlWithGrey();

    }

    /**
     * 展示删除弹框
     * @param userAppList
     */
    private void showDeleteDialog(final List<UserApp> userAppList) {
        // Both buttons record a behavior entry with the app name and watch id, code 1 for cancel
        // and 2 for delete, and only delete sends the command. resourceBean must be non-null here,
        // which onClick checks before calling.
        final SingleLineInfoDialog singleLineInfoDialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                HashMap<String, String> map = new HashMap<>();
                map.put("appName", resourceBean.getFunctionName());
                map.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 1, map);
            }

            @Override
            public void onRightClick() {
                HashMap<String, String> map = new HashMap<>();
                map.put("appName", resourceBean.getFunctionName());
                map.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 2, map);
                deleteApps(userAppList);
            }
        });
        singleLineInfoDialog.setLeftButtonText(getString(R.string.cancel));
        singleLineInfoDialog.setRightButtonText(getString(R.string.delete));
        singleLineInfoDialog.setTitle(resourceBean.getFunctionName());
        singleLineInfoDialog.setContent(getString(R.string.delete_message));
        singleLineInfoDialog.setContentGravity(Gravity.CENTER);
        singleLineInfoDialog.show();
    }

    /**
     * The bar shows the simulated offset plus the WebView's real progress. Completion is detected
     * when the sum equals offset + 100: with offset 0 and newProgress 100 the bar reads 100, and
     * the content screen appears only if isTitle is still true, so an error that cleared it keeps
     * the error screen.
     */
    private void updateProgress(int newProgress) {
        int progress = webEntity.getProgressValue();
        progressBar.setProgress(progress+newProgress);
        LogUtil.info("progressBar.getProgress() ===" + progressBar.getProgress());
        if (progressBar.getProgress() == progress + 100) {
            if (webEntity.isTitle()) {
                notifyFinished();
            }
            progressBar.setProgress(progress + 100);
        }
    }

    /**
     * Also read by the timeout task on the timer thread.
     */
    private int currentProgress() {
        return progressBar.getProgress();
    }

    /**
     * Sends the delete command with the current watch id and handles the result on the main
     * thread. On an HTTP error it resends while retryCount is below 3; starting from 0, that gives
     * at most three resends after the first request. On success the activity finishes.
     */
    private void deleteApps(final List<UserApp> userApps) {
        homePageService.sendDeleteFunctionCmdAsync(userApps, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper errorWapper) {
                        super.onHttpError(exception, errorWapper);
                        LogUtil.verbose("Delete item send to server failed ,errorCode -->>" + errorWapper);
                        if (retryCount < 3) {
                            deleteApps(userApps);
                            retryCount += 1;
                        }
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        LogUtil.verbose("Delete item send to server success...");
                        retryCount = 1;
                        finish();

                    }
                });

    }

    private void openUrl(@NonNull String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void readIntentData() {
        Intent intent = getIntent();
        // The extra is optional. The static resourceBean is overwritten either way, with null when
        // it is absent, and the code then uses the default path and leaves the delete button at
        // its layout visibility.
        resourceBean = (DBResourceBean)intent.getSerializableExtra("DATA");
        if (resourceBean != null) {
            LogUtil.debug("DBResourceBean.getFirstUse -->>" + resourceBean.isFirstUse());
        }
    }

    private void registerNetworkReceiver() {
        networkReceiver = new NetBroadCastReceiver(this, handler);
        networkReceiver.register();
    }

    private void initPage() {//初始化页面
        initServices();//初始化服务
        setupViews();//初始化视图
        initWebView(initialUrl);//初始化Web视图
    }

    private void initServices() {//初始化服务
        // Besides the grey value and an access-token refresh, it stores the account ids in the
        // statics and picks the entry URL: the bean's H5 link, or else the domain's H5 root plus
        // DEFAULT_PATH. It also creates webCallback and webEntity, which everything after it
        // depends on.
        loadGreyValue();
        homePageService = HomePageServiceImpl.getInstance(this);
        managerShown = false;

        ximalayaService = XimalayaServiceImpl.getInstance(this);
        ximalayaService.refreshAccessToken();

        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        bindNumber = AccountUtil.getBindNumber(this);

        if(resourceBean != null){
            initialUrl = resourceBean.getH5href();
        }else{
            initialUrl = DomainManager.getH5Url() + DEFAULT_PATH;
        }
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    /**
     * 读取灰度值
     */
    private void loadGreyValue() {
        // The grey code comes from HttpDataTool for the logged-in auth id and is parsed as a
        // decimal integer; with no login or no stored code the value is 0.
        MobileAccount mobile = MobileServiceImpl.getInstance(this).loadLogined();
        String greyCode = mobile == null ? null : HttpDataTool.getInstance(this).getGrayCode(mobile.getAuthId());
        greyValue = greyCode == null ? 0 : Integer.parseInt(greyCode);

    }

    private void setupViews() {//初始化视图
        // Starting the animation requires the loading image's drawable to be an AnimationDrawable.
        // The delete button is shown only when the bean's allowOperate is 1.
        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        ((AnimationDrawable) loadingImage.getDrawable()).start();
        if(resourceBean != null){
            if(resourceBean.getAllowOperate() == 1){
                LogUtil.info("当前应用允许卸载=====显示卸载按钮");
                deleteButton.setVisibility(View.VISIBLE);
            }else{
                LogUtil.info("当前应用不允许卸载=====隐藏卸载按钮");
                deleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike loadUrlWithGrey, this returns to the entry URL and sends no Grey header.
     */
    private void reloadPage() {// 重新加载页面
        webEntity.setUrl(initialUrl);
        webView.loadUrl(webEntity.getUrl());
    }

    /**
     * Each load through here carries a Grey header holding greyValue as decimal text, for example
     * Grey: 0 with no account. The URL is whatever webEntity currently holds, and the load is
     * skipped once onDestroy has nulled the WebView.
     */
    private void loadUrlWithGrey() {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Grey", greyValue + "");
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl(), extraHeaders);
        }
    }


    /**
     * Loads again only if nothing has moved the bar off 0.
     */
    private void reloadIfStalled() {
        if (progressBar.getProgress() == 0) {
            loadUrlWithGrey();
        }
    }


    private void handleBack() {
            // A current URL with the alert:show prefix means shouldOverrideUrlLoading recorded a
            // dialog request instead of loading it. Back then resets the URL and asks the page to
            // close the dialog rather than navigating.
            String url = webEntity.getUrl();
            if (!TextUtils.isEmpty(url) && (url.startsWith(ALERT_SHOW_SCHEME))) {
            closeDialog();
                webView.loadUrl(JS_CLOSE_URL);
        } else {
            goBackOrFinish();
            }
        }

    private void goBackOrFinish() {
        // Three tiers. A page that took control of back gets navBackFunc() when online. Otherwise
        // WebView history is used only while isTitle is set, so error and lost-network states skip
        // it. Failing both, the activity finishes.
        boolean isConnected = NetworkUtil.isNetworkAvailable(this);
        if (h5Control && isConnected) {
            webView.loadUrl("javascript:native.navBackFunc()");
            LogUtil.debug("javascript:native.navBackFunc() Url === " + webView.getUrl());
        } else if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    /**
     * 刷新
     */
    private void refresh() {
        // Ignored while a load is active. Otherwise it resets progress, shows loading and starts a
        // worker. Online, it pre-fills the offset to 20 and then posts 5 to load the current URL.
        // Offline, it fills the offset to 100 and posts 0, so the bar runs full before the
        // lost-network screen appears.
        LogUtil.info("isLoading == " + webEntity.isLoading());
        if (!webEntity.isLoading()) {
            notifyStart();
            notifyLoading();
            boolean isNetAvail = NetworkUtil.isNetworkAvailable(this);
            if (isNetAvail) {
                new Thread(new Runnable() {
                    public void run() {
                        simulateProgress(1);
                        handler.sendEmptyMessage(5);

                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    public void run() {
                        simulateProgress(5);

                        handler.sendEmptyMessage(0);

                    }
                }).start();
            }
        }
    }



    private void handleLoadError() {
        // Clearing isTitle first stops a later progress of 100 or showWebView from replacing the
        // not-found screen.
        webEntity.setIsTitle(false);
        notifyNoPage();
    }

    /**
     * These wrappers all go to the single WebCallback created in initServices, so none may run
     * before it.
     */
    private void notifyStart() {
        webCallback.initTitle();
    }

    private void notifyNoPage() {
        webCallback.showErrorWeb();
    }

    private void notifyFinished() {
        webCallback.showWebView();
    }

    private void notifyNetworkError() {
        webCallback.showLostNetWork();
    }

    private void notifyLoading() {
        webCallback.showIsLoading();
    }

    public void closeDialog() {
        // Only resets the tracked URL; handleBack closes the dialog itself afterwards by loading
        // JS_CLOSE_URL.
        LogUtil.info("close Dialog");
        webEntity.setUrl(initialUrl);
    }

    //Web状态监听
    private class WebCallback implements WebService.WebStateListener {
        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        /**
         * Each state method keeps webEntity's isTitle and isLoading flags in step with what is
         * visible, because refresh, updateProgress and goBackOrFinish read those flags. initTitle
         * zeroes the offset and the bar and marks the page as not failed.
         */
        @Override
        public void initTitle() {
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            networkErrorLayout.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);

            }
            loadingLayout.setVisibility(View.VISIBLE);
            if (titleBarView.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            // Does nothing after an error state has cleared isTitle. Otherwise it hides all
            // overlays, reveals the WebView and zeroes the offset so the next load counts from 0.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);

                }
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void showLostNetWork() {
            // This and showErrorWeb differ only in icon and text; both clear isTitle and
            // isLoading, so back skips history and refresh accepts taps again.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            errorImage.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tipText.setText(ResUtil.getString(R.string.comproblem_network));
            networkErrorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);

            }
        }

        @Override
        public void showErrorWeb() {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            errorImage.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tipText.setText(ResUtil.getString(R.string.comproblem_no_find));
            progressBar.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Every page start arms a timer for WebUrl.LOAD_TIMEOUT; if the bar has not reached offset +
     * 100 by then, the main thread is told to show the not-found screen. A page that finishes
     * while the network is up cancels the timer.
     */
    private class MyWebViewClient extends WebViewClient {
        private void startTimeout() {
            LogUtil.info("setTimeOut===========");
            // Any timer from an earlier page start is cancelled first, so only the latest start
            // can fire.
            cancelTimeout();
            timeoutTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    int progress = webEntity.getProgressValue();
                    LogUtil.info("getProgressBar() ===" + currentProgress());
                    LogUtil.info("100 + progressValue ===" + (100 + progress));
                    // Runs on the timer thread, so it only compares and posts message 3. For
                    // example, offset 20 and bar 80 at the timeout give 80 < 120, so the not-found
                    // screen appears.
                    if (currentProgress() < 100 + progress) {
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                        cancelTimeout();
                    }
                }
            };
            timeoutTimer.schedule(task, WebUrl.LOAD_TIMEOUT);
        }

        private void cancelTimeout() {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.purge();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();

            boolean isNetAvail = NetworkUtil.isNetworkAvailable(XimalayaActivity.this);
            // Offline, a finished page still counts as a failure, and message 0 replaces it with
            // the lost-network screen.
            if (!isNetAvail) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null) {
                    if (errorCode == 0) {
                        if (webEntity.isTitle()) {
                            webEntity.setIsTitle(true);
                        }
                    }
                }
                cancelTimeout();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            startTimeout();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The code is stored in webEntity, where onPageFinished reads it.
            webEntity.setErrorCode(errorCode);
            handleLoadError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info("url====" + url);
            webEntity.setUrl(url);

            if (url.startsWith(ALERT_SHOW_SCHEME)) {
                LogUtil.info("show Dialog");
                return true;
            } else {
                LogUtil.info("webEntity.getUrl() === " + webEntity.getUrl());
                loadUrlWithGrey();
                return true;
            }
        }
    }

    //自定义加载器
    public class CustomChromeClient extends InjectedChromeClient {
        /**
         * Injects injectedCls into the page under interfaceName. The alert and prompt overrides
         * pass straight to the injected client so its handling stays in effect.
         */
        public CustomChromeClient(String interfaceName, Class injectedCls) {
            super(interfaceName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, final JsPromptResult resultMsg) {
            return super.onJsPrompt(view, url, message, defaultValue, resultMsg);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Real progress goes to updateProgress, which adds the simulated offset and detects
            // completion.
            super.onProgressChanged(view, newProgress);
            LogUtil.info("newProgress ===" + newProgress);
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }


}
