/*
 * Shows an H5 page in a WebView, with its own loading, network-lost and not-found screens, plus a
 * title-bar option to uninstall the current watch function. onCreate reads the DBResourceBean
 * extra, fills the static account fields that getOfficialBean hands to the page, sets up the views
 * and loads the starting URL. The network receiver and EventBus are registered in onCreate and
 * released in onDestroy. Progress, error and timeout callbacks from the WebView clients and from
 * background retry threads reach the UI through the handler's message codes, and WebCallback
 * switches which layout is visible. webEntity holds the state they all share: the current URL, the
 * progress offset and the isTitle/isLoading flags.
 */
package com.brirevan.watch.view.yuedongquan.activity;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.bean.UserApp;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.h5.event.bean.BaseH5Event;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.watch.view.h5.javascript.BaseJsFunction;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

public class YuedongActivity extends BaseActivity {
    /**
     * JavaScript调用java代码的接口
     */
    private static final String JS_INTERFACE_NAME = "yuedong";
    /**
     * 调用页面的js关闭方法
     */
    private static final String JS_CLOSE_URL = "javascript:close()";

    /**
     * URLs with this prefix are stored but not loaded in shouldOverrideUrlLoading. While the
     * stored URL has this prefix, a back press resets the URL and runs the page's close() script
     * instead of navigating.
     */
    private static final String ALERT_SHOW_URL = "alert:show";

    /**
     * Appended to DomainManager.getH5Url() when the intent carries no DBResourceBean.
     */
    private static final String H5_INDEX_PATH = "/watch/i3/yodo/index.html";

    /**
     * These are static so the static getOfficialBean can read them. initData and initResourceBean
     * fill them, so they stay null until an instance has run onCreate, and each new instance
     * overwrites them.
     */
    private static String watchId;
    private static String mobileId;
    private static String bindNumber;
    private static DBResourceBean resourceBean;

    @Bind(R.id.comproblem_rl_load)
    protected RelativeLayout loadingLayout;

    @Bind(R.id.comproblem_iv_load)
    protected ImageView loadingImage;

    @Bind(R.id.comproblem_iv_network)
    protected ImageView networkErrorImage;

    @Bind(R.id.comproblem_webview)
    protected WebView webView;

    @Bind(R.id.comproblem_rl_network)
    protected RelativeLayout networkLostLayout; // 网络异常布局

    @Bind(R.id.comproblem_progressBar)
    protected ProgressBar progressBar;

    @Bind(R.id.titleBar_yuedongquan_top)
    TitleBarView titleBarView; // 标题栏

    @Bind(R.id.qq_rl_web)
    protected RelativeLayout rlWeb; // 网络异常点击view

    @Bind(R.id.comproblem_tv_tip)
    protected TextView tvTip;

    @Bind(R.id.more_manager)
    LinearLayout moreManager;

    @Bind(R.id.more_manager_fl)
    FrameLayout moreManagerFl; // 管理布局

    private WebCallback webCallback;
    /**
     * State read by the WebView clients, the handler and the retry threads: current URL, simulated
     * progress offset, last error code, and the isTitle (page still valid) and isLoading flags. It
     * is created in initData.
     */
    private WebEntity webEntity;
    /**
     * Replaced on every page start by MyWebViewClient; cancelled when a page finishes, on timeout
     * and in onDestroy.
     */
    private Timer timer;
    private NetBroadCastReceiver netBroadCastReceiver;
    private String initialUrl; // 初始加载的URL
    private boolean isDeleting; // true 管理布局显示中
    private HomePageService homePageService;

    /**
     * 删除应用的重试次数(3次)
     */
    private int deleteRetryCount;

    /**
     * 为H5提供的数据结构
     */
    public static OfficialBean getOfficialBean() {
        // The grey code is looked up by the logged-in account's authId and stays null when no
        // account is logged in. The other fields come from the statics and fixed values, and the
        // H5 version is always 2.
        String grayNumber = null;
        MobileAccount mAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (mAccount != null) {
            Integer authId = mAccount.getAuthId();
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
        LogUtil.trace("officialBean ====== " + officialBean);
        return officialBean;
    }

    /**
     * Runs on a worker thread in 20 steps, each adding values to webEntity's offset and sleeping
     * 100 ms. It therefore takes about 2 s and raises the offset by 20 × values: 20 for values 1,
     * 100 for values 5. Each step posts code 1 so the main thread redraws the bar. An interrupt is
     * only logged and the loop goes on.
     */
    private void simulateProgress(int values) {
        /**
         *  分20步，每步0.1秒，每步进度增加values
         */
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue(progressValue + values);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }

    }

    private void openUrl(@NonNull String url) {
        // Hands the URL to whatever app handles ACTION_VIEW for it, such as a browser for an http
        // link.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        startActivity(intent);
    }

    /**
     * 显示 删除对话框
     */
    private void showDeleteDialog(final List<UserApp> packageNames) {
        // The left button only records action 1. The right button records action 2 and then sends
        // the uninstall request. Both read resourceBean, which onClick checks for null before
        // showing this dialog.
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(YuedongActivity.this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                HashMap<String, String> params = new HashMap<>();
                params.put("appName", resourceBean.getFunctionName());
                params.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 1, params);
            }

            @Override
            public void onRightClick() {
                HashMap<String, String> params = new HashMap<>();
                params.put("appName", resourceBean.getFunctionName());
                params.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 2, params);

                deleteApps(packageNames);
            }
        });
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("删除");
        dialog.setTitle("温馨提示");
        dialog.setContent("确定要卸载当前应用吗?");
        dialog.show();
    }

    /**
     * Built as a field while the activity is created on the main thread, so handleMessage runs
     * there. Worker threads, the timeout TimerTask and NetBroadCastReceiver (which gets it in
     * registerNetReceiver) post these codes: 0 network error, 3 not found, 1 redraw the bar, 4
     * reload only if nothing has loaded, 5 reload, 6 back, 8 load the starting URL. Other codes
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 网络异常
                    showNetworkErrorState();
                    break;
                case 3:
                    // 页面找不到
                    showNotFoundState();
                    break;
                case 1:
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;
                case 4:
                    reloadIfNoProgress();
                    break;
                case 5:
                    reloadUrl();
                    break;
                case 6:
                    // 返回上一级页面
                    goBackOrFinish();
                    break;
                case 8:
                    loadInitialUrl();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 更新进度条
     */
    private void updateProgress(int values) {
        // The bar shows the WebView's progress plus the simulated offset, so a finished load reads
        // 100 + offset. After a connected retry the offset is 20, so newProgress 100 is checked
        // against 120. Content is shown only at that point and only while isTitle is true, so an
        // error that cleared isTitle keeps its screen.
        int progressValue = webEntity.getProgressValue();
        progressBar.setProgress(values + progressValue);
        LogUtil.trace("progressBar.getProgress() ===" + progressBar.getProgress());
        if (progressBar.getProgress() == 100 + progressValue) {
            if (webEntity.isTitle()) {
                showContentState();
            }
            progressBar.setProgress(100 + progressValue);
        }
    }

    private void deleteApps(List<UserApp> apps) {
        // Results are observed on the main thread because success calls finish(). On an HTTP error
        // the method calls itself again while deleteRetryCount is below 3, so from 0 at most three
        // further requests are sent. Success closes the activity.
        homePageService.sendDeleteFunctionCmdAsync(apps, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        LogUtil.verbose("Delete item send to server failed ,errorCode -->>" + code);
                        if (deleteRetryCount < 3) {
                            deleteApps(apps); // 删除失败,重试删除后台数据
                            deleteRetryCount++;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.verbose("Delete item send to server success...");
                        deleteRetryCount = 1;
                        finish();
                    }
                });
    }

    private void initWebView(String url) {
        // If binding left webView null, nothing is set up or loaded.
        if (webView == null) {
            LogUtil.e("webView = null");
            return;
        }
        showLoadingState();
        LogUtil.info("initWebView ===============  url ==== " + url);
        // 保存当前的url
        webEntity.setUrl(url);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("utf-8");
        // No HTTP cache, so every load and retry fetches the page again. DOM storage stays on for
        // the page's scripts.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        // Removes the searchBoxJavaBridge_ object that some older WebView versions add on their
        // own, leaving the interface injected by CustomChromeClient below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setting.setBuiltInZoomControls(false);
        webView.setWebViewClient(new MyWebViewClient());
        // 第二个参数，Class对象，javascript接口方法的提供类
        webView.setWebChromeClient(new CustomChromeClient(JS_INTERFACE_NAME,
                BaseJsFunction.class));
        // Loads webEntity's URL; the page start then arms the timeout in MyWebViewClient.
        reloadUrl();

    }

    private void initResourceBean() {
        // Read before initAll because initData and initViewState branch on it. A null extra means
        // the default index page and no uninstall icon.
        resourceBean = (DBResourceBean) getIntent().getSerializableExtra("DATA");
        if (resourceBean != null) {
            LogUtil.info("DBResourceBean.getFirstUse -->>" + resourceBean.isFirstUse());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuedong);
        ButterKnife.bind(this);
        // 先执行该方法
        initResourceBean();

        initAll();
        // Registered after initAll, so webEntity and the views that the handler's cases use
        // already exist when a broadcast arrives.
        registerNetReceiver();
        // Delivers BaseH5Event posts to onEventMainThread until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void registerNetReceiver() {
        netBroadCastReceiver = new NetBroadCastReceiver(YuedongActivity.this, handler);
        netBroadCastReceiver.register();
    }


    /**
     * Order matters: initData creates webEntity, webCallback and initialUrl, which initViewState
     * and initWebView then use.
     */
    private void initAll() {
        initData();
        initViewState();
        initWebView(initialUrl);
    }

    private void initData() {
        homePageService = HomePageServiceImpl.getInstance(this);
        isDeleting = false;
        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        bindNumber = AccountUtil.getBindNumber(this);
        if (resourceBean != null) {
            initialUrl = resourceBean.getH5href();

        } else {
            // The default page on the current H5 domain, used when the intent carried no resource.
            initialUrl = DomainManager.getH5Url() + H5_INDEX_PATH;
        }
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void initViewState() {
        // 隐藏右边view
        titleBarView.setRightIvVisibleOrInvisible(false);
        // 设置进度条
        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        ((AnimationDrawable) loadingImage.getDrawable()).start();
        // 如果allOperate=1,就显示右边删除的按钮
        if (resourceBean != null && resourceBean.getAllowOperate() == 1) {
            titleBarView.setRightIvVisibleOrInvisible(true);
        }
    }

    /**
     * Unlike reloadUrl, this does not check webView for null; it runs only for handler code 8.
     */
    private void loadInitialUrl() {
        webEntity.setUrl(initialUrl);
        webView.loadUrl(webEntity.getUrl());
    }

    /**
     * The null check covers calls that arrive after onDestroy has released the WebView.
     */
    private void reloadUrl() {
        if (null != webView) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    private void reloadIfNoProgress() {
        // A bar still at 0 means neither the page nor a simulated step has advanced it, so only
        // then is the page requested again.
        if (0 == progressBar.getProgress()) {
            reloadUrl();
        }
    }

    /**
     * 处理返回键的方法
     */
    private void handleBackPress() {
        // While the stored URL is an alert:show link, back only closes the page's dialog: the URL
        // goes back to the starting page and the page's close() script runs. Otherwise history or
        // finish applies.
        String url = webEntity.getUrl();
        if (!TextUtils.isEmpty(url)
                && url.startsWith(ALERT_SHOW_URL)) {
            resetToInitialUrl();
            webView.loadUrl(JS_CLOSE_URL);
        } else {
            goBackOrFinish();
        }
    }

    private void goBackOrFinish() {
        // History is used only while isTitle holds; on an error or network screen, back finishes
        // the activity.
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * 重新加载网页
     */
    private void retryLoad() {
        LogUtil.trace("isLoading == " + webEntity.isLoading());
        if (!webEntity.isLoading()) { // 网页正在加载中时不重复加载
            // Clears the offset and bar to 0 and sets isTitle, then shows the loading layout, so
            // the worker thread's steps start from zero.
            resetWebState();
            showLoadingState();
            // Both branches fill the bar on a worker thread before posting. When connected, it
            // adds 20 over 2 s, then code 5 reloads. When offline, it adds 100, then code 0 shows
            // the network screen. isLoading, set by showLoadingState, blocks another retry until a
            // state method clears it.
            if (NetworkUtil.isConnectToNet(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        simulateProgress(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        simulateProgress(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }

        }
    }

    private void showErrorState() {
        // Clears isTitle first, so a later progress callback cannot bring the WebView back over
        // the error screen.
        webEntity.setIsTitle(false);
        showNotFoundState();
    }

    private void resetWebState() {
        webCallback.initTitle();
    }

    private void showNotFoundState() {
        webCallback.showErrorWeb();
    }

    private void showContentState() {
        webCallback.showWebView();
    }

    /**
     * 显示网络异常布局
     */
    private void showNetworkErrorState() {
        webCallback.showLostNetWork();
    }

    /**
     * 显示刷新网页的布局
     */
    private void showLoadingState() {
        webCallback.showIsLoading();
    }

    /**
     * Also called from the timeout TimerTask's thread in startTimeoutTimer.
     */
    private int getWebProgress() {
        return progressBar.getProgress();
    }

    /**
     * 重置到初始URL
     */
    public void resetToInitialUrl() {
        // Only the stored URL changes; nothing loads until the next reload.
        LogUtil.trace("close Dialog");
        webEntity.setUrl(initialUrl);
    }

    @OnClick({R.id.qq_rl_web, R.id.comproblem_tv_click,
            R.id.more_manager, R.id.iv_titleBarView_left, R.id.iv_titleBarView_right})
    public void onClick(View v) {
        // The right icon toggles the manage panel and isDeleting together. Choosing uninstall
        // hides the panel and flips the flag back, then asks for confirmation with a one-item list
        // holding the resource's package name.
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                // 后退
                handleBackPress();
                break;
            case R.id.qq_rl_web:
            case R.id.comproblem_tv_click:
                // 页面加载失败, 刷新页面
                retryLoad();
                break;
            case R.id.iv_titleBarView_right:
                moreManagerFl.setVisibility(isDeleting ? View.GONE : View.VISIBLE);
                isDeleting = !isDeleting;

                break;
            case R.id.more_manager:
                moreManagerFl.setVisibility(View.GONE);
                isDeleting = !isDeleting;
                if (resourceBean != null) {
                    LogUtil.info("卸载 ================ ");
                    UserApp app = new UserApp();
                    app.setPackageName(resourceBean.getPackageName());
                    List<UserApp> apps = new ArrayList<>();
                    apps.add(app);
                    // 删除对话框
                    showDeleteDialog(apps);
                } else {
                    LogUtil.d("找不到当前应用的信息!!");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver and EventBus registration from onCreate.
        netBroadCastReceiver.unregister(this);
        EventBus.getDefault().unregister(this);
        if (null != webView) {
            LogUtil.trace("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Cancelled so that no pending timeout task posts to the handler after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each posted BaseH5Event. Only the open_url type
     * is handled, opening its content as a URL; other types are ignored.
     */
    public void onEventMainThread(BaseH5Event event) {
        if (null == event) {
            LogUtil.info("event == null");
            return;
        }
        switch (event.getType()) {
            case "open_url":
                LogUtil.info("收到跳转到指定url的通知");
                openUrl(event.getContent());
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through handleBackPress, so the system never finishes
        // the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each method sets the flags in webEntity and shows one of the loading layout, the error
     * layout or the WebView. showLostNetWork and showErrorWeb use the same layout and differ only
     * in image and tip text.
     */
    private class WebCallback implements WebService.WebStateListener {
        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        @Override
        public void initTitle() {
            // Marks a valid page that has not started yet: isTitle true, offset and bar at 0.
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        @Override
        public void showIsLoading() {/**       isTitle=true,可用，显示LoadingLayout,           */
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            // 隐藏网络异常布局
            networkLostLayout.setVisibility(View.GONE);
            // 隐藏webview
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            // 显示刷新网页的布局
            loadingLayout.setVisibility(View.VISIBLE);
            // 标题栏可见时才显示进度条
            if (titleBarView.getVisibility() == View.VISIBLE) {
                // 显示进度条
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            // Does nothing once isTitle is false; that is how an earlier error keeps its screen
            // when progress later reaches 100.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                networkLostLayout.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void showLostNetWork() {
            // Clears isTitle, isLoading and the offset, so the next retry is allowed and the back
            // key finishes the activity.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            networkErrorImage.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            networkLostLayout.setVisibility(View.VISIBLE);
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
            networkErrorImage.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));
            progressBar.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);  // 加载页面消失显示提示页面
            networkLostLayout.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Cancels any earlier timer, then arms one that checks the bar after WebUrl.LOAD_TIMEOUT
         * ms. Below 100 + offset, it posts code 3 for the not-found screen; with offset 0 and the
         * bar at 60 when it fires, 60 < 100 counts as failed.
         */
        private void startTimeoutTimer() {
            LogUtil.trace("setTimeOut===========");
            cancelTimeoutTimer();
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // 超时后进度条未走完,就算加载失败
                    int progressValue = webEntity.getProgressValue();
                    LogUtil.trace("getProgressBar() ===" + getWebProgress());
                    LogUtil.trace("100 + progressValue ===" + (100 + progressValue));
                    if (getWebProgress() < 100 + progressValue) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        cancelTimeoutTimer();
                    }
                }
            };
            timer.schedule(task, WebUrl.LOAD_TIMEOUT);
        }

        /**
         * Cancelling drops any pending task; the field keeps the cancelled Timer until
         * startTimeoutTimer replaces it.
         */
        private void cancelTimeoutTimer() {
            if (null != timer) {
                timer.cancel();
                timer.purge();
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int errCode = webEntity.getErrorCode();
            if (!NetworkUtil.isConnectToNet(YuedongActivity.this)) {
                handler.sendEmptyMessage(0); // 网络问题
            } else {
                if (null != view && 0 == errCode && webEntity.isTitle()) {
                    webEntity.setIsTitle(true);
                }
                cancelTimeoutTimer();
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            startTimeoutTimer();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The stored code is what onPageFinished reads; the not-found screen follows at once.
            webEntity.setErrorCode(errorCode);
            showErrorState();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.trace("url====" + url);
            webEntity.setUrl(url);
            boolean isNativeDeal = false;
            if (url.startsWith(ALERT_SHOW_URL)) {
                LogUtil.trace("show Dialog");
                isNativeDeal = true;
            } else {
                LogUtil.trace("webEntity.getUrl() === " + webEntity.getUrl());
                reloadUrl();
                isNativeDeal = true;
            }
            return isNativeDeal;
        }
    }

    /**
     * InjectedChromeClient exposes BaseJsFunction to page scripts under the name yuedong. Alerts
     * and prompts go unchanged to the base class.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each progress report goes through updateProgress, which adds the simulated offset
            // and decides when the content is shown.
            super.onProgressChanged(view, newProgress);
            LogUtil.trace("newProgress ===" + newProgress);
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title becomes the title bar text.
            titleBarView.setTitleBarViewTitle(title);
        }

    }


}
