/*
 * Shows a feedback web page in a WebView and switches among a loading progress bar, the page
 * itself, a no-network panel and a load-error panel. onCreate builds the views, picks the page
 * address from the H5 gray-release service or the configured H5 domain, and starts loading. From
 * there, WebView callbacks, a 60-second RxJava timer and a retry button drive the screen.
 * WebEntity holds the shared state: current URL, the isTitle and isLoading flags, a progress
 * offset and the last WebView error code. Worker threads reach the UI only through Myhandler
 * message codes, which run on the main thread.
 */
package com.brirevan.watch.view.comproblem.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.settings.service.appconfig.ConfigService;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.DeviceUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.appconfig.bean.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.H5Entity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.FeedbackEvent;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.comproblem.javascript.FeedbackJsScope;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FeedbackAdviceActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.comproblem_iv_network)
    ImageView ivError;
    @Bind(R.id.v_comproblem_default_top)
    View topViewInNoData;

    @Bind(R.id.comproblem_webview)
    WebView webView;

    /**
     * One panel serves both the no-network state and the load-error state; only its icon and text
     * differ.
     */
    @Bind(R.id.comproblem_rl_network)
    RelativeLayout rlLostNetWork;

    @Bind(R.id.comproblem_progressBar)
    ProgressBar progressBar;

    @Bind(R.id.feedback_frame)
    RelativeLayout rl_web;

    @Bind(R.id.comproblem_tv_click)
    TextView tvClick;

    @Bind(R.id.comproblem_tv_tip)
    TextView tv_tip;

    @Bind(R.id.titleBar_comproblem_top)
    TitleBarView titleBarComproblemTop;

    /**
     * Full address actually loaded, built from web_url plus phone and watch details.
     */
    private String url_feedback;
    /**
     * Host of url_feedback; link navigation is limited to this host.
     */
    private String feedbackHost;
    private int screenHeight;

    private WebCallback webCallback;
    private WebEntity webEntity;
    private CustomChromeClient customChromeClient;
    private Subscription subscription;

    private NetBroadCastReceiver receiver;
    /**
     * Static, so initData on each new instance overwrites it.
     */
    private static String web_url;
    private static String wModel;
    private static String mobileId;

    private boolean isThisActivityActive;//本Activity是否处于活动状态
    ConfigService configService;
    private AppConfigInfo appConfigInfo;
    private DomainInfo domainInfo;

    /**
     * Created during field initialisation on the main thread, so its messages are handled there;
     * the network receiver is given this same handler.
     */
    private Handler handler = new Myhandler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class Myhandler extends Handler {

        private final WeakReference<FeedbackAdviceActivity> mActivity;

        public Myhandler(FeedbackAdviceActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FeedbackAdviceActivity activity = mActivity.get();
            if (activity != null) {
                // Codes: 1 copies the WebEntity progress offset onto the bar, 3 shows the error
                // panel after a timeout, 4 reloads only if the bar is idle, 5 loads the stored
                // URL, 0 shows the no-network panel.
                switch (msg.what) {
                    case 1:
                        // The offset is written by the setProgressValue worker thread and read
                        // here on the main thread.
                        activity.progressBar.setProgress(activity.webEntity.getProgressValue());
                        break;
                    case 3:
                        activity.showErrorWeb();
                        break;
                    case 4:
                        activity.reLoadUrl();
                        break;
                    case 5:
                        activity.loadUrl();
                        break;
                    case 0:
                        activity.showLostNetWork();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedbackEvent(FeedbackEvent event) {
        // The flag is set true in initData and false in onDestroy, so events outside that span are
        // ignored.
        if (!isThisActivityActive) {
            LogUtil.d("不是在本页面,不需要处理事件!");
            return;
        }
        if (event == null) {
            LogUtil.w("shareEvent == null");
            return;
        }

        switch (event.getAction()) {
            // Action 2 closes no dialog here; closeDialog only swaps the stored URL, which affects
            // the next load or reload.
            case 2:
                closeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback_main);
        ButterKnife.bind(this);

        // Order matters: initView creates webEntity and webCallback, initData sets web_url, wModel
        // and the chrome client, and loadWebView needs all of them.
        initView();
        initData();
        loadWebView();
        registerNetReceiver();
        EventBus.getDefault().register(this);

        // Used only when sizing the no-network or error panel, which happens from later handler
        // messages and WebView callbacks.
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    private void initData() {
        H5Api.getIncrH5Url(getApplicationContext());

        configService = ConfigServiceImpl.getInstance(this);
        appConfigInfo = configService.getCurrentConfig();
        // domainInfo must be set before getH5UrlHand runs below, because that method builds the
        // URL from its H5 domain.
        domainInfo = appConfigInfo.getDomainInfo();

        // wModel is static and read by the static getMobileInfo, so it has to be set before
        // loadWebView.
        wModel = AccountUtil.getCurrentWatchModel(this);
        isThisActivityActive = true;
        customChromeClient = new CustomChromeClient("h5Entity", FeedbackJsScope.class);
        // FALG equal to 1 uses the gray-release or default address as is; any other value moves
        // its path onto the configured H5 domain.
        if (H5Bean.FALG == 1) {
            web_url = getH5Url();
        } else {
            web_url = getH5UrlHand();
        }
        mobileId = StateManager.getStateManager().getCurrentUser(this).getMobileId();
    }

    private void registerNetReceiver() {
        receiver = new NetBroadCastReceiver(this, handler);
        receiver.registerBroadCastReceiver();
    }

    private void initView() {
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
        //根据标题栏背景选择进度条样式
        if (titleBarComproblemTop.isWhiteBackground()) {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    public String getH5Url() {
        // Type 21 asks the gray-release service for this page's URL; an empty result falls back to
        // one of the two fixed addresses below.
        String preUrl = new H5GrayServiceImpl(getApplicationContext(), null).getUrlByType(21);
        String serverGrey = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(preUrl)) {
            //url为空时使用默认地址
            if (TextUtils.isEmpty(serverGrey) || serverGrey.equals("0")) {//若没获取到数据或者为0,则走正式环境
                preUrl = "https://static.watch.example/watch/public/help/feedback_list.html";
            } else {//否则走灰度环境
                preUrl = "https://static.watch.example/watch/grey/public/help/feedback_list.html";
            }
        }
        return preUrl;
    }

    public String getH5UrlHand() {
        String preUrl = getH5Url();
        LogUtil.w("from LDF 的URL是：" + preUrl);
        //把com前面（包括com）的url剔除
        String substring = preUrl.substring(preUrl.indexOf("com") + 3);
        //注意判断url里面是否含有grey
        String url;
        if (substring.contains("grey")) {
            substring = substring.replace("grey/", "");
            LogUtil.w("替换后的grey的url是：" + substring);
            url = domainInfo.getAppDomain().getH5Domain() + substring;
        } else {
            url = domainInfo.getAppDomain().getH5Domain() + substring;
        }
        return url;
    }

    private void loadWebView() {
        // Its host is stored so shouldOverrideUrlLoading can compare each link against it.
        url_feedback = WebUrl.getWebUrl(getMobileInfo(), web_url);
        feedbackHost = Uri.parse(url_feedback).getHost();
        if (webView == null) {
            LogUtil.e("webView = null");
        } else {
            WebSettings setting = webView.getSettings();
            setting.setJavaScriptEnabled(true); //支持js
            setting.setDefaultTextEncodingName("utf-8");
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
            setting.setAppCachePath(H5Bean.CACHEPATH);
            setting.setAppCacheEnabled(true);
            //开启DOM storage API功能（HTML5 提供的一种标准的接口，主要将键值对存储在本地，在页面加载完毕后可以通过 Javascript 来操作它们。而这种方式克服了 Cookie 存储量小的问题）。
            setting.setDomStorageEnabled(true);
            //启用数据库
            setting.setDatabaseEnabled(true);
            //移除searchBoxJavaBridge_接口
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            // 滚动条覆盖在内容区域内
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            //不显示网页缩放比例的按钮
            setting.setBuiltInZoomControls(false);
            // The URL lives in webEntity, so loadUrl, reLoadUrl and link navigation all load
            // whatever was stored last.
            webEntity.setUrl(url_feedback);
            webView.setWebViewClient(new MyWebViewClient());
            // Returning true consumes every long press, so the WebView's own long-press handling
            // never runs.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            // The chrome client feeds page progress to setProgressBar and carries the
            // FeedbackJsScope bridge.
            webView.setWebChromeClient(customChromeClient);
            loadUrl();
        }
    }

    /**
     * Only reached from FeedbackEvent action 2; the page already shown stays, and the next loadUrl
     * or reLoadUrl loads this address instead.
     */
    public void closeDialog() {
        webEntity.setUrl("http://");//将它指向一个无效的地址
    }

    /**
     * 获取手机信息
     *
     * @return 手机信息
     */
    public static H5Entity getMobileInfo() {
        // Stays null when no phone account is logged in, so the entity then carries no gray code.
        String grayCode = null;
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (mobileAccount != null) {
            Integer currentAuthId = mobileAccount.getAuthId();
            grayCode = SharedTool.getInstance(
                    XtcApplication.getContext()).getServerGreyCode(currentAuthId);
        }
        H5Entity h5Entity = new H5Entity();
        StateManager stateManager = StateManager.getStateManager();
        String mobileId = stateManager.getCurrentUser(XtcApplication.getContext())
                .getMobileId();
        String watchId = stateManager.getCurrentWatchId(XtcApplication.getContext());
        h5Entity.setMobileId(mobileId);  //手机ID
        h5Entity.setWatchId(watchId);  //手表ID
        h5Entity.setModel(DeviceUtil.getPhoneModel());  //手机型号
        h5Entity.setVersion(VersionUtil.getVersionName("4.4.5"));  //APP版本名
        h5Entity.setGrayNumber(grayCode);  //灰度码
        // Reads the static value set by the latest initData.
        h5Entity.setwModel(wModel); //手表型号
        return h5Entity;
    }

    /**
     * 设置进度条进度
     *
     * @param progress 进度
     */
    private void setProgressBar(int progress) {
        // The bar shows page progress shifted by the offset that setProgressValue built up.
        // Example: an online retry leaves an offset of 20, so newProgress 60 sets 80, and
        // newProgress 100 requests 120, which equals offset + 100 and counts as done.
        int progressValue = webEntity.getProgressValue();
        progressBar.setProgress(progress + progressValue);
        // When done, the page is revealed only if nothing has cleared isTitle, and both the bar
        // and the offset return to 0 so reLoadUrl sees an idle bar.
        if (progressBar.getProgress() == progressValue + 100) {
            if (webEntity.isTitle()) {
                showWebView();
            }
            progressBar.setProgress(0);
            webEntity.setProgressValue(0);
        }
    }

    //获取进度条进度
    private int getProgressBar() {
        return progressBar.getProgress();
    }

    /**
     * 重新加载url
     */
    private void reLoadUrl() {
        // A bar at 0 means no load or retry animation is running, so this avoids restarting a load
        // already under way.
        if (progressBar.getProgress() == 0) {
            webEntity.setIsTitle(true);
            showIsLoading();
            webView.loadUrl(webEntity.getUrl());
        }
    }

    /**
     * 加载url
     */
    private void loadUrl() {
        // webView is null after onDestroy, so late messages do nothing.
        if (webView != null) {
            showIsLoading();
            webView.loadUrl(webEntity.getUrl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        receiver.unregister(this);
        // Cancels any pending 60-second timeout so it cannot post message 3 after destruction.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        isThisActivityActive = false;
        EventBus.getDefault().unregister(this);

        if (webView != null) {
            LogUtil.i("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    @OnClick({R.id.iv_titleBarView_left, R.id.feedback_frame, R.id.comproblem_tv_click})
    public void onClick(View v) {
        // The back arrow closes the screen; the retry text and the web frame both start a retry.
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.comproblem_tv_click:
            case R.id.feedback_frame:
                setReLoadThread();
                break;
            default:
                break;
        }
    }

    private void setReLoadThread() {
        // Ignored while a load is under way, so repeated taps start at most one retry animation.
        if (!webEntity.isLoading()) {
            initTitle();
            showIsLoading();
            // Both branches animate the bar on a worker thread for about 2 seconds (20 steps of
            // 100 ms), starting from the offset 0 that initTitle set. Offline steps of 5 raise the
            // offset to 100 before message 0 shows the no-network panel. Online steps of 1 leave
            // it at 20 before message 5 loads the URL, and setProgressBar then adds page progress
            // on top.
            if (!NetworkUtil.isNetworkConnected(this)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressValue(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressValue(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            }
        }
    }

    // 设置进度值
    private void setProgressValue(int num) {
        // Sleeps between steps, so it runs only on the worker threads above; each step posts
        // message 1 so the bar follows the offset.
        int mNum = num;
        for (int i = 0; i < 20; i++) {
            try {
                int progressValue = webEntity.getProgressValue();
                webEntity.setProgressValue(progressValue + mNum);
                Thread.sleep(100);
                handler.sendEmptyMessage(1);
            } catch (InterruptedException e) {
                // An interrupt skips that step's pause and its bar update; the offset was already
                // raised, and the loop goes on.
                e.printStackTrace();
            }
        }
    }

    // 当网页数据没有获取到时设置title为false,显示错误界面
    private void falseTitle() {
        // Clearing isTitle also stops setProgressBar and showWebView from revealing the page when
        // progress reaches 100.
        webEntity.setIsTitle(false);
        showErrorWeb();
    }

    // 初始化标题栏
    private void initTitle() {
        webCallback.initTitle();
    }

    // 出现错误网页
    private void showErrorWeb() {
        webCallback.showErrorWeb();
    }

    // 当请求的网页没有获得到TITLE时不显示该网页,关闭进度对话框
    private void showWebView() {
        webCallback.showWebView();
    }

    /**
     * 没有网络时,显示页面
     */
    public void showLostNetWork() {
        webCallback.showLostNetWork();
    }

    /**
     * 请求加载时
     */
    public void showIsLoading() {
        webCallback.showIsLoading();
    }

    /**
     * 网页加载状态的界面回调
     */
    private class WebCallback implements WebService.WebStateListener {
        private Context context;

        public WebCallback(Context context) {
            this.context = context;
        }

        // 初始化标题栏
        @Override
        public void initTitle() {
            // Resets the flags and the bar without touching visibility; setReLoadThread follows it
            // with showIsLoading.
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        // 请求加载时
        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlLostNetWork.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        // 当请求的网页没有获得到TITLE时不显示该网页,关闭进度对话框
        @Override
        public void showWebView() {
            // A load that cleared isTitle keeps its error or no-network panel instead of showing
            // the page.
            if (webEntity.isTitle()) {
                // 设置没有在刷新标志符,关闭进度条,打开加载到的WebView
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLostNetWork.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                // 进度值清零
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }

        // 没有网络时,显示页面
        @Override
        public void showLostNetWork() {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tv_tip.setText(ResUtil.getString(R.string.comproblem_network));
            // The blank area above the icon is 16% of the screen height, for example 307 px on a
            // 1920 px screen.
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16F);
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }

        // 出现错误网页
        @Override
        public void showErrorWeb() {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            // Same panel as the no-network state, with a different icon and text.
            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tv_tip.setText(ResUtil.getString(R.string.comproblem_no_find));
            topViewInNoData.getLayoutParams().height = (int) (screenHeight * 0.16F);
            progressBar.setVisibility(View.GONE);
            rlLostNetWork.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
        }
    }

    public class CustomChromeClient extends InjectedChromeClient {

        /**
         * Hands the name h5Entity and the FeedbackJsScope class to InjectedChromeClient, which
         * exposes that class to page scripts under that name.
         */
        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each progress report goes to setProgressBar, which may reveal the page once it
            // reaches 100.
            super.onProgressChanged(view, newProgress);
            LogUtil.i("newProgress ===" + newProgress);
            setProgressBar(newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webEntity.setErrorCode(errorCode);
            falseTitle();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isTrustedUrl(url)) {
                webEntity.setUrl(url);
                loadUrl();
            }
            return true;
        }

        private boolean isTrustedUrl(String url) {
            // A URL without a host parses to a null host, which never equals feedbackHost.
            return feedbackHost != null && feedbackHost.equals(Uri.parse(url).getHost());
        }

        /**
         * 页面开始加载时启动超时计时
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start restarts the 60-second timeout.
            setTimeOut();
        }

        /**
         * 页面加载结束
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // 当手机未连接网络时,则显示无网络界面
            if (!NetworkUtil.isNetworkConnected(FeedbackAdviceActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                int errorCode = webEntity.getErrorCode();
                boolean isTitle = webEntity.isTitle();
                // The page counts as good only with no recorded error, isTitle still set, and a
                // non-empty title shorter than 10 characters. A 9-character title passes; a
                // 10-character one shows the error panel.
                if (view != null && errorCode == 0 && isTitle) {
                    // 网页标题有效时保留标识,否则显示错误界面
                    if (view.getTitle() != null && !view.getTitle().isEmpty()
                            && view.getTitle().length() < 10) {
                        webEntity.setIsTitle(true);
                    } else {
                        falseTitle();
                    }
                } else {
                    falseTitle();
                }

                // The timeout is cancelled only when a page finishes while the phone is online.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }

        private void setTimeOut() {
            // Any earlier timer is cancelled first, so at most one timeout is pending.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = Observable.timer(60000L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            // Runs on the main thread 60 s after the page started and posts
                            // message 3 only if the bar is below offset + 100; with an offset of
                            // 20 that means any value under 120.
                            int progressValue = webEntity.getProgressValue();
                            LogUtil.i("getProgressBar() ===" + getProgressBar());
                            LogUtil.i("100 + progressValue ===" + (100 + progressValue));
                            if (getProgressBar() < 100 + progressValue) {
                                Message message = Message.obtain();
                                message.what = 3;
                                handler.sendMessage(message);
                            }
                        }
                    });
        }

    }
}
