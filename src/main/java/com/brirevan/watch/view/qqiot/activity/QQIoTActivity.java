/*
 * Shows a web page in a WebView and surrounds it with loading, error and no-network panels, a
 * progress bar, and a title-bar menu for deleting an app from the watch. onCreate reads the
 * optional DBResourceBean extra. initData then picks the start URL, initViews sets up the title
 * bar, and initWebView configures the WebView and starts loading; the network receiver and the
 * EventBus registration come after that. Page callbacks, the timeout Timer, the
 * progress-simulating threads and the receiver all post numeric codes to the main-thread handler,
 * which switches panels through WebCallback. WebEntity is the shared state: the current URL, the
 * simulated progress offset, the last error code and the isTitle/isLoading flags that decide which
 * panel may show.
 */
package com.brirevan.watch.view.qqiot.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.activity.ComProblemMainActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.qqiot.event.QQIoTEvent;
import com.brirevan.watch.view.qqiot.javascript.QQJsFunction;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

public class QQIoTActivity extends BaseActivity implements View.OnClickListener {

    /** 默认的QQ页面路径 */
    private static final String h5PagePath = "/watch/i3/qq_chat/open_qq.html";

    /**
     * These are static so getOfficialBean can read them without an instance; they hold whatever
     * the most recent initData call stored and are shared by every instance of this activity.
     */
    private static String watchId;
    private static String mobileId;
    private static String bindNumber;
    /**
     * Set from the intent in readIntentData. When it is null, the default page path is loaded, the
     * more-menu icon stays hidden, and the delete flow has no app to name.
     */
    private static DBResourceBean resourceBean;
    /**
     * Name under which CustomChromeClient exposes QQJsFunction to the page's scripts.
     */
    private static final String jsBridgeName = "qqiot";
    /**
     * Loaded by handleBack to run the page's own close() function while an alert URL is current.
     */
    private static final String closeScript = "javascript:close()";

    /**
     * alert弹框的url前缀，由客户端自己拦截处理
     */
    private static final String alertShowPrefix = "alert:show";

    @Bind(R.id.comproblem_rl_load)
    protected RelativeLayout rlLoading;

    @Bind(R.id.comproblem_iv_load)
    protected ImageView ivLoading;

    @Bind(R.id.comproblem_iv_network)
    protected ImageView ivError;

    @Bind(R.id.comproblem_webview)
    protected WebView webView;

    @Bind(R.id.comproblem_rl_network)
    protected RelativeLayout rlLostNetWork;

    @Bind(value = R.id.comproblem_progressBar)
    protected ProgressBar progressBar;

    @Bind(value = R.id.titleBar_qqiot_top)
    TitleBarView titleBarView;

    @Bind(value = R.id.qq_rl_web)
    protected RelativeLayout rlWeb;

    @Bind(value = R.id.comproblem_tv_tip)
    protected TextView tvTip;

    /** 删除手表端应用 */
    @Bind(value = R.id.more_manager)
    LinearLayout moreManager;

    @Bind(value = R.id.more_manager_fl)
    FrameLayout moreManagerFl;

    //初始h5Url
    private String h5Url;
    /**
     * webCallback and webEntity are created in initData, so anything touching them before initPage
     * runs would hit null.
     */
    private WebCallback webCallback;
    private WebEntity webEntity;
    /**
     * A new Timer is made for each page start, because a cancelled Timer cannot schedule again; it
     * is cancelled on page finish, when it fires, or in onDestroy.
     */
    private Timer timeoutTimer;
    private NetBroadCastReceiver netReceiver;
    private HomePageService homePageService;

    /**
     * Counts re-sends after deleteApps errors; starts at 0, and a re-send happens only while it is
     * below 3.
     */
    private int deleteRetryCount;
    /**
     * Tracks whether moreManagerFl is currently visible so the right title icon can toggle it.
     */
    private boolean moreMenuShown;

    /**
     * Created during activity construction on the main thread, so timer and worker-thread posts
     * run their view work there. The codes are: 0 no-network panel, 1 copy the simulated offset to
     * the bar, 3 error panel, 4 reload if progress is still 0, 5 load the current URL, 6 go back
     * or finish, 8 reload the start page. Any other code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //没网
                    notifyNoNetwork();
                    break;
                case 1:
                    //更新进度条
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;
                case 3: //加载错误页面
                    notifyPageError();
                    break;
                case 4: //进度停在0时重新加载
                    retryIfStalled();
                    break;
                case 5: //重新加载页面
                    loadCurrentUrl();
                    break;
                case 6:
                    goBackOrFinish();
                    break;
                case 8:
                    reloadH5Page();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 传给H5的参数
     *
     * @return
     */
    public static OfficialBean getOfficialBean() {
        // grayNumber stays null when no account is logged in; otherwise it is looked up by the
        // account's authId. The static ids are null if no instance has run initData yet.
        String grayNumber = null;
        MobileAccount account = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (account != null) {
            Integer authId = account.getAuthId();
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
        LogUtil.verbose("officialBean ====== " + officialBean);
        return officialBean;
    }

    /**
     * Runs on a worker thread: 20 steps, 100 ms apart (about 2 s). Each step adds progress to the
     * WebEntity offset and posts code 1 so the main thread shows it. With progress 1 the offset
     * grows by 20; with 5 it grows by 100. updateProgress later adds this offset to the WebView's
     * own progress, so completion is detected at 100 plus the offset. An interrupt is only logged
     * and the loop carries on.
     */
    private void simulateProgress(int progress) {
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue(progressValue + progress);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    private void deleteApps(final List<UserApp> apps ) {
        // Sends the delete command for the given apps and the current watchId, and observes the
        // result on the main thread. Each HTTP error re-sends the same list while deleteRetryCount
        // is below 3: counts 0, 1 and 2 each trigger one retry, so there are at most four
        // attempts. A success closes the activity.
        homePageService.sendDeleteFunctionCmdAsync(apps, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper code) {
                        super.onHttpError(e, code);
                        LogUtil.info("Delete item send to server failed ,errorCode -->>" + code);
                        if (deleteRetryCount < 3) {
                            deleteApps(apps);
                            deleteRetryCount++;
                        }
                    }

                    @Override
                    public void onNext(Object aVoid) {
                        super.onNext(aVoid);
                        LogUtil.info("Delete item send to server success...");
                        deleteRetryCount = 1;
                        finish();
                    }
                });
    }

    /**
     * 检查手机上是否安装了指定的软件
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch turns that into a false result.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.toString());
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * 更新进度条
     *
     * @param newProgress
     */
    private void updateProgress(int newProgress) {
        // The bar shows the WebView's progress plus the simulated offset, so a finished load reads
        // as offset + 100. For example, offset 20 and newProgress 100 set the bar to 120, which
        // equals 20 + 100, so the page is revealed.
        int progressValue = webEntity.getProgressValue(); //叠加手动模拟的进度
        progressBar.setProgress(newProgress + progressValue);
        LogUtil.verbose("progressBar.getProgress() ===" + progressBar.getProgress());
        if (progressBar.getProgress() == progressValue + 100) {
            // isTitle is false after an error or a lost network, so a late progress of 100 cannot
            // hide the error panel.
            if (webEntity.isTitle()) {
                notifyLoaded(); //显示webView
            }
            progressBar.setProgress(progressValue + 100);
        }
    }

    private void initWebView(String url) {
        // webView is nulled in onDestroy, so a call after that returns without loading.
        if (webView == null) {
            LogUtil.e("webView = null");
            return ;
        }
        // The loading panel is shown before the load so the animation stays up until progress
        // reaches completion.
        notifyLoading(); //显示加载的动图

        LogUtil.debug("initWebView ===============  url ==== "+url);
        // The stored URL is the one that loadCurrentUrl, retries and stalled-progress reloads use.
        webEntity.setUrl(url);

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page's scripts and for the injected bridge object.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启动缓存
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        //移除系统注入的searchBoxJavaBridge_接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 禁止缩放
        settings.setBuiltInZoomControls(false);

        //设置自定义WebViewClient，监听加载状态
        webView.setWebViewClient(new MyWebViewClient());

        //注入JS桥接对象
        webView.setWebChromeClient(new CustomChromeClient(jsBridgeName, QQJsFunction.class));
        // Runs last so that both clients are installed before this first load fires its start and
        // progress callbacks.
        loadCurrentUrl();
    }

    /**
     * 读取传入的资源数据
     */
    private void readIntentData() {
        // Reads the serializable "DATA" extra; if it is absent the field becomes null. This must
        // run before initPage, because initData and initViews branch on it.
        resourceBean = (DBResourceBean) getIntent().getSerializableExtra("DATA");
        if (resourceBean != null) {
            LogUtil.debug("DBResourceBean.getFirstUse -->>" + resourceBean.isFirstUse());
        }
    }

    /**
     * 初始化网络广播接收器
     */
    private void initReceiver() {
        // The receiver is given the handler so network changes are delivered on the main thread;
        // onDestroy unregisters it.
        netReceiver = new NetBroadCastReceiver(this, handler);
        netReceiver.register();
    }

    /**
     * 初始化页面组件
     */
    private void initPage() {
        // initData must come first, because it creates webEntity and webCallback and picks h5Url,
        // all of which initWebView uses.
        initData();
        initViews();
        initWebView(h5Url);
    }

    private void initData() {
        homePageService = HomePageServiceImpl.getInstance(this);
        moreMenuShown = false;
        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        bindNumber = AccountUtil.getBindNumber(this);

        // The resource bean's own href wins; without a bean, the domain base plus h5PagePath is
        // used.
        if(resourceBean != null) {
            h5Url = resourceBean.getH5href();
        } else {
            h5Url = DomainManager.getH5Url() + h5PagePath;
        }

        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void initViews() {

        titleBarView.setRightIvVisibleOrInvisible(false); // 默认不显示更多功能入口

        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable)); //自定义进度条样式
        ((AnimationDrawable) ivLoading.getDrawable()).start();//开启加载的动图

        if (resourceBean != null) {
            // Only allowOperate == 1 shows the delete entry. Without a bean, the entry stays
            // hidden as set earlier in this method.
            if (resourceBean.getAllowOperate() == 1) {
                titleBarView.setRightIvVisibleOrInvisible(true);
            } else {
                titleBarView.setRightIvVisibleOrInvisible(false);
            }
        }
    }

    /** 重新加载页面 */
    private void reloadH5Page() {
        // Unlike loadCurrentUrl, this resets the stored URL to h5Url before loading; it is reached
        // through handler code 8.
        webEntity.setUrl(h5Url);
        webView.loadUrl(webEntity.getUrl());
    }

    private void loadCurrentUrl() {
        // The null check matters because a posted code 5 can arrive after onDestroy has cleared
        // webView.
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    /**
     * 进度仍为0时重新加载当前url
     */
    private void retryIfStalled() {
        // Reached through code 4. A progress of 0 means neither the WebView nor the simulator has
        // reported anything, so the current URL is loaded again.
        if (progressBar.getProgress() == 0) {
            loadCurrentUrl();
        }
    }

    /** 显示删除dialog */
    private void showDeleteDialog() {
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this);
        // The left button records behavior type 1 and the right button type 2, both tagged with
        // the function name and watch id. Delete then wraps the bean's package name in a
        // one-element UserApp list for deleteApps, which closes the activity on success.
        dialog.setOnDialogClickListener(
                new SingleLineInfoDialog.OnDialogClickListener() {
                    @Override
                    public void onLeftClick() {
                        //取消
                        HashMap<String, String> behaviorParams = new HashMap<>();
                        behaviorParams.put("appName", resourceBean.getFunctionName());
                        behaviorParams.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                        H5Beh.recordAction(getApplicationContext(), 1, behaviorParams);
                    }

                    @Override
                    public void onRightClick() {
                        //删除
                        HashMap<String, String> behaviorParams = new HashMap<>();
                        behaviorParams.put("appName", resourceBean.getFunctionName());
                        behaviorParams.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                        H5Beh.recordAction(getApplicationContext(), 2, behaviorParams);

                        if (resourceBean != null) {
                            LogUtil.debug("\u5378\u8f7d ================ ");
                            UserApp userApp = new UserApp();
                            userApp.setPackageName(resourceBean.getPackageName());
                            List<UserApp> apps = new ArrayList<>();
                            apps.add(userApp);
                            deleteApps(apps);
                        } else {
                            LogUtil.d("\u627e\u4e0d\u5230\u5f53\u524d\u5e94\u7528\u7684\u4fe1\u606f!!");
                        }
                    }
                }
        );
        dialog.setTitle(resourceBean.getFunctionName());
        dialog.setContent(getString(R.string.delete_message));
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setRightButtonText(getString(R.string.delete));
        dialog.setContentGravity(Gravity.CENTER);
        dialog.show();
    }

    private void handleBack() {
        // An alert-prefixed URL is stored by shouldOverrideUrlLoading when it intercepts that
        // link. In that case back restores h5Url and runs the page's close() instead of leaving,
        // so the page dismisses its own dialog. Otherwise navigation falls through to
        // goBackOrFinish.
        String backUrl = webEntity.getUrl();
        if (!TextUtils.isEmpty(backUrl) && backUrl.startsWith(alertShowPrefix)) {
            resetUrl(); //重置url为初始h5加载的url
            webView.loadUrl(closeScript); //调用页面的close()
        } else {
            goBackOrFinish();
        }
    }

    private void goBackOrFinish() {
        // History is used only while isTitle is set. From the error or no-network panel, back
        // finishes the activity instead of stepping through pages.
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void reload() {
        LogUtil.verbose("isLoading == "+webEntity.isLoading());
        // Ignored while a load is running. isLoading is set by showIsLoading and cleared by the
        // page, error and no-network panels, so repeated taps start no extra threads.
        if (!webEntity.isLoading()) {
            notifyReset();
            notifyLoading();
            // With a network, about 2 s of simulation adds 20 to the offset, then code 5 loads the
            // current URL. Without one, it adds 100 and then code 0 shows the no-network panel.
            if (NetworkUtil.isNetworkAvailable(QQIoTActivity.this)) {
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

    /** 加载错误页面 */
    private void onPageError() {
        // isTitle is cleared first so that later progress or showWebView calls cannot replace the
        // error panel with the page.
        webEntity.setIsTitle(false);
        notifyPageError();
    }

    // 通知WebCallback更新界面状态
    private void notifyReset() {
        webCallback.initTitle();
    }

    private void notifyPageError() {
        webCallback.showErrorWeb();
    }

    private void notifyLoaded() {
        webCallback.showWebView();
    }

    private void notifyNoNetwork() {
        webCallback.showLostNetWork();
    }

    private void notifyLoading() {
        webCallback.showIsLoading();
    }

    /**
     * Also read by the timeout task on its Timer thread to compare against the completion value.
     */
    private int getBarProgress() {
        return progressBar.getProgress();
    }

    /** 跳转到QQ客户端 */
    private void openQQApp() {
        // If the hard-coded package is installed, its splash activity is launched explicitly as a
        // launcher MAIN intent in a new task; otherwise only a toast is shown.
        if (isAppInstalled(this, "com.tencent.mobileqq")) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            startActivity(intent);
            LogUtil.debug("openApp ==== ");
        } else {
            ToastUtil.toastNormal("\u8bf7\u5148\u5b89\u88c5\u624b\u673aQQ\u5ba2\u6237\u7aef.", 0);
        }
    }

    /**
     * 打开留言板问题页
     * @param url
     */
    public void openComProblemPage(String url) {
        // Called for EventBus action 2; the target page receives the address as the "url" extra.
        Intent intent = new Intent(QQIoTActivity.this, ComProblemMainActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 重置url为初始h5Url
     */
    public void resetUrl() {
        // Only changes the stored URL and does not load it; the next loadCurrentUrl or retry uses
        // h5Url.
        LogUtil.verbose("close Dialog");
        webEntity.setUrl(h5Url);
    }

    @Override
    @OnClick(value = {R.id.comproblem_tv_click, R.id.iv_titleBarView_left, R.id.iv_titleBarView_right, R.id.more_manager, R.id.qq_rl_web})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the web container and the retry text start the same reload.
            case R.id.qq_rl_web:
            case R.id.comproblem_tv_click: //webView的重新加载
                reload();
                break;
            case R.id.iv_titleBarView_left: //返回
                handleBack();
                break;
            case R.id.iv_titleBarView_right: //有更多权限
                // The right icon shows or hides the delete panel according to moreMenuShown and
                // flips the flag.
                moreManagerFl.setVisibility(moreMenuShown ? View.GONE : View.VISIBLE);
                moreMenuShown = !moreMenuShown;
                break;
            case R.id.more_manager: //删除
                // The delete panel is hidden before the confirmation dialog opens.
                moreManagerFl.setVisibility(View.GONE);
                moreMenuShown = !moreMenuShown ? true : false;
                showDeleteDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qqiot);
        // Binding must follow setContentView so the views exist. readIntentData must precede
        // initPage, and EventBus registration comes last so posted events find webEntity and the
        // views ready.
        ButterKnife.bind(this);

        readIntentData();
        initPage();
        initReceiver();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver and EventBus are unregistered first so no new messages or events arrive
        // during teardown.
        netReceiver.unregister(this);
        EventBus.getDefault().unregister(this);

        if (webView != null) {
            LogUtil.verbose("\u91ca\u653ewebView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Cancelling the timer stops a pending timeout task from posting code 3 after destroy.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 处理页面发来的跳转事件
     *
     * @param event
     */
    public void onEventMainThread(QQIoTEvent event) {
        // EventBus delivers onEventMainThread on the main thread. Action 1 opens the external
        // client, action 2 opens the problem page with the event's URL, and any other action is
        // ignored.
        if (event == null) {
            LogUtil.d("event == null");
            return;
        }
        switch (event.getAction()) {
            case 1: //打开手机QQ
                openQQApp();
                break;
            case 2: //去留言板问题页
                String url = event.getUrl();
                LogUtil.debug("go to =========== " + url);
                openComProblemPage(url);
                break;
            default:
                break;
        }
    }

    /**
     * 自定义MyWebViewClient，监听状态
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Cancels any previous timer and schedules one task after WebUrl.LOAD_TIMEOUT. If the bar
         * is then still below 100 + offset, the task posts code 3 to show the error panel. For
         * example, with offset 20 and the bar at 85, 85 < 120 triggers the error. The task runs on
         * the Timer's own thread, hence the handler post.
         */
        private void startTimeoutTimer() {
            LogUtil.verbose("setTimeOut===========");
            cancelTimeoutTimer();
            timeoutTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    int progressValue = webEntity.getProgressValue();
                    LogUtil.verbose("getProgressBar() ===" + getBarProgress());
                    LogUtil.verbose("100 + progressValue ===" + (100 + progressValue));
                    if (getBarProgress() < 100 + progressValue) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        cancelTimeoutTimer(); //取消这次超时的timer
                    }
                }
            };
            timeoutTimer.schedule(timerTask, WebUrl.LOAD_TIMEOUT);
        }

        /**
         * cancel plus purge stops and drops the pending task. The field is not nulled;
         * startTimeoutTimer replaces it.
         */
        private void cancelTimeoutTimer() {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.purge();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            // Finishing while offline shows the no-network panel and leaves the timer running;
            // otherwise the timer is cancelled so a finished page is not reported as timed out.
            if (!NetworkUtil.isNetworkAvailable(QQIoTActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null && errorCode == 0 && webEntity.isTitle()) {
                    webEntity.setIsTitle(true);
                }
                cancelTimeoutTimer();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap p) {
            super.onPageStarted(view, url, p);
            // Every page start, including redirects, restarts the timeout from zero.
            startTimeoutTimer(); //webView每次开始加载都开启超时监听
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error code is stored before the panel switch, and onPageFinished reads it
            // afterwards.
            webEntity.setErrorCode(errorCode);
            onPageError();
        }

        /**
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.verbose("url====" + url);
            webEntity.setUrl(url);
            boolean intercept = false;
            // Alert-prefixed links are consumed by returning true, so the WebView does not
            // navigate, while the URL stays stored for handleBack to recognise.
            if (url.startsWith(alertShowPrefix)) { // alert调用弹框
                LogUtil.verbose("show Dialog");
                intercept = true;
            } else {
                //更新url
                LogUtil.verbose("webEntity.getUrl() === " + webEntity.getUrl());
                loadCurrentUrl();
            }
            return intercept;
        }
    }

    /**
     * Switches between four panel states: loading, page, no network and error. Each state sets the
     * isTitle and isLoading flags and the visibility of the loading layout, the shared error
     * layout, the WebView and the progress bar. No network and error both use rlLostNetWork and
     * differ only in icon and tip text.
     */
    private class WebCallback implements WebService.WebStateListener {

        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        @Override
        public void initTitle() {
            // Zeroing the offset and the bar before a reload makes the completion check start
            // again from 100.
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlLostNetWork.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            rlLoading.setVisibility(View.VISIBLE);
            // The progress bar is shown only while the title bar is visible.
            if (titleBarView.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            // Does nothing unless isTitle is set, so a late completion cannot overwrite an error
            // or no-network state. The progress is zeroed for the next load.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                rlLostNetWork.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void showLostNetWork() {
            // Clearing isTitle here also makes goBackOrFinish finish instead of going back.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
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
            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            rlLostNetWork.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 自定义InjectedChromeClient，更新进度条和标题
     */
    public class CustomChromeClient extends InjectedChromeClient {

        /**
         * InjectedChromeClient injects a script object named bridgeInstance that is backed by cls.
         * The library routes bridge calls through JavaScript prompt, so onJsPrompt has to keep
         * delegating to super.
         */
        public CustomChromeClient(String bridgeInstance, Class cls) {
            super(bridgeInstance, cls);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.verbose("newProgress ===" + newProgress);
            // Passes the raw progress to updateProgress, which adds the simulated offset and
            // decides when to reveal the page.
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's title replaces the title bar text each time one arrives.
            titleBarView.setTitleBarViewTitle(title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through handleBack and is consumed, so the default back behaviour
        // never runs for it; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
