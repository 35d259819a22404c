/*
 * Shows an app store web page inside a WebView and keeps a loading, content, network-error or
 * not-found panel in step with how the page load goes. Setup builds the start address from either
 * the grey-release service or the configured H5 domain, remembers that address's host, and stores
 * account ids in static fields that buildOfficialBean reads. WebViewClient, chrome-client and
 * timer callbacks share one WebEntity (current url, progress base, title and loading flags, error
 * code). Where a callback runs off the main thread, it reports through the Handler's message
 * codes, and WebCallback then switches the panels. The back key and the title back button first
 * close an alert page through JavaScript, then step back in history or finish. EventBus events
 * refresh the page or reset the current url.
 */
package com.brirevan.watch.view.appmall.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.brirevan.sync.SyncPushClient;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.settings.service.appconfig.ConfigService;
import com.brirevan.settings.service.appconfig.ConfigServiceImpl;
import com.brirevan.h5.service.H5GrayService;
import com.brirevan.h5.service.impl.H5GrayServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.appconfig.bean.AppConfigInfo;
import com.brirevan.watch.view.appconfig.bean.DomainInfo;
import com.brirevan.watch.view.appmall.event.AppMallEvent;
import com.brirevan.watch.view.appmall.javascript.AppMallJsFunction;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.kumusic.event.KuwoEvent;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class AppMallActivity extends BaseActivity implements View.OnClickListener
{
    //应用商城相关
    private static final String APP_MALL_PATH = "/watch/i3/app_store/index.html";
    /**
     * Name under which AppMallJsFunction is exposed to page scripts through CustomChromeClient.
     */
    public static final String FUNCTION_NAME = "appmall";
    /**
     * Loaded on back while an alert page is current, so the page runs its own close() instead of
     * navigating.
     */
    public static final String JS_CLOSE_COMMAND = "javascript:close()";
    /**
     * shouldOverrideUrlLoading matches it as a prefix, while handleBackClick matches it by exact
     * equality.
     */
    public static final String ALERT_SHOW_URL = "alert:show";
    /**
     * Static ids are filled in by initConfig. Until an instance has run it, they keep their
     * defaults (null and 0) when buildOfficialBean reads them.
     */
    private static String watchId;
    private static String mobileId;
    private static long registId;

    @Bind(R.id.app_mall_rl_web)
    RelativeLayout rlWeb;
    @Bind(R.id.comproblem_progressBar)
    ProgressBar progressBar;
    @Bind(R.id.comproblem_webview)
    WebView webView;
    @Bind(R.id.comproblem_iv_network)
    ImageView ivError;
    @Bind(R.id.comproblem_tv_tip)
    TextView tvTip;
    @Bind(R.id.comproblem_tv_tel)
    TextView tvTel;
    @Bind(R.id.comproblem_tv_click)
    TextView tvClick;
    @Bind(R.id.comproblem_rl_network)
    RelativeLayout rlNetwork;
    @Bind(R.id.comproblem_iv_load)
    ImageView ivLoading;
    @Bind(R.id.comproblem_tv_load)
    TextView tvLoad;
    @Bind(R.id.comproblem_rl_load)
    RelativeLayout rlLoading;
    @Bind(R.id.titleBar_appMall_top)
    TitleBarView titleBarView;

    ConfigService configService;

    private WebCallback webCallback;
    /**
     * State shared by the handler, both web clients, the timeout task and WebCallback. A true
     * title flag means the page may be shown and history may be used.
     */
    private WebEntity webEntity;
    /**
     * Load-timeout timer, replaced at every page start and cancelled in onDestroy.
     */
    private Timer timer;
    private NetBroadCastReceiver netBroadCastReceiver;
    private H5GrayService h5GrayService;
    private String url;
    /**
     * Host of the home address. Links to the same host are loaded inside the WebView.
     */
    private String mallHost;
    private AppConfigInfo appConfigInfo;
    private DomainInfo domainInfo;

    /**
     * Created on the main thread, so worker and timer threads use it to change views. The codes
     * are: 0 network error, 1 apply simulated progress, 3 not found, 4 reload if stalled, 5 reload
     * current, 6 back or finish, 8 load home. The same handler is also given to
     * NetBroadCastReceiver.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    showNetworkErrorState();
                    break;
                case 1:
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;
                case 3:
                    showNotFoundState();
                    break;
                case 4:
                    reloadOnStall();
                    break;
                case 5:
                    loadCurrentUrl();
                    break;
                case 6:
                    goBackOrFinish();
                    break;
                case 8:
                    loadHomeUrl();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Blocks for about two seconds (20 steps of 100 ms), so it is only started on worker threads.
     * Each step adds rate to the stored progress and posts code 1. From 0, rate 1 ends at 20 and
     * rate 5 ends at 100.
     */
    private void simulateProgress(int rate)
    {
        for (int i = 0; i < 20; i++)
        {
            int progress = webEntity.getProgressValue();
            webEntity.setProgressValue(progress + rate);
            try
            {
                Thread.sleep(100);
            } catch (InterruptedException e)
            {
                LogUtil.e("InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * The url is stored as current before the null check, so later reloads use it even if
     * configuration is skipped.
     */
    private void initWebView(String url)
    {
        showLoadingState();
        LogUtil.d("initWebView ===============  url ==== " + url);
        webEntity.setUrl(url);
        if (webView == null)
        {
            LogUtil.e("webView = null");
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 隐藏缩放工具
        webSettings.setBuiltInZoomControls(false);
        // Removes any interface registered under that name before the page gets a chance to reach
        // it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new MyWebViewClient());
        // The injected client exposes AppMallJsFunction to the page as "appmall".
        webView.setWebChromeClient(new CustomChromeClient(FUNCTION_NAME, AppMallJsFunction.class));
        loadCurrentUrl();
    }

    /**
     * 更新webview进度条
     */
    private void updateProgress(int progress)
    {
        // The bar shows the stored base plus the WebView's 0–100 progress. The page counts as
        // finished when the bar equals base + 100. For example, with base 0 and newProgress 100
        // the bar reads 100, and content is shown if the title flag still holds. The timeout task
        // tests the same threshold.
        int oldProgress = webEntity.getProgressValue();
        progressBar.setProgress(oldProgress + progress);
        LogUtil.i("progressBar.getProgress() ===" + progressBar.getProgress());
        if (progressBar.getProgress() == oldProgress + 100)
        {
            if (webEntity.isTitle())
            {
                showContentState();
            }
            progressBar.setProgress(oldProgress + 100);
        }
    }

    /**
     * Static, so it reads only the static ids left by the last initConfig. The grey code comes
     * from the logged-in account and stays null when no account is logged in.
     */
    public static OfficialBean buildOfficialBean()
    {
        OfficialBean officialBean;
        String test = null;
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (mobileAccount != null)
        {
            Integer authId = mobileAccount.getAuthId();
            test = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(authId);
        }
        officialBean = new OfficialBean();
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setRegistId(registId);
        officialBean.setVersionName(VersionUtil.getVersionName("3.7.3.AP_Release_78"));
        officialBean.setVersionH5(2);
        officialBean.setMobileName(AccountUtil.getCurrentUserName());
        officialBean.setGrayNumber(test);
        LogUtil.i("officialBean ====== " + officialBean);
        return officialBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Views must be bound before initAppData touches them. The receiver and EventBus are
        // registered after setup, so their callbacks find webEntity already built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mall);
        ButterKnife.bind(this);
        initAppData();
        initNetReceiver();
        EventBus.getDefault().register(this);
    }

    private void initNetReceiver()
    {
        netBroadCastReceiver = new NetBroadCastReceiver(this, handler);
        netBroadCastReceiver.register();
    }

    private void initAppData()
    {
        // initConfig must run first: it creates url, webEntity and webCallback, which initWebView
        // uses straight away.
        initConfig();
        initProgressBar();
        initWebView(url);
    }

    private void initConfig()
    {
        configService = ConfigServiceImpl.getInstance(this);
        appConfigInfo = configService.getCurrentConfig();
        domainInfo = appConfigInfo.getDomainInfo();
        h5GrayService = new H5GrayServiceImpl(getApplicationContext(), null);
        // When the flag is 1, the grey-service address is used as is; otherwise its path is moved
        // onto the configured H5 domain.
        if (H5Bean.FALG == 1)
        {
            //使用灰度服务给出的地址
            url = buildAppMallUrl();
        } else
        {
            //使用配置的H5域名
            url = buildH5Url();
        }
        // If the address has no host, mallHost is null and isMallUrl rejects every link.
        mallHost = Uri.parse(url).getHost();

        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        registId = SyncPushClient.getRegistId();
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void initProgressBar()
    {
        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        // Assumes the loading image's drawable is an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        animationDrawable.start();
    }

    private void loadHomeUrl()
    {
        // Points the current url back at home before loading, so later reloads also go home.
        webEntity.setUrl(url);
        webView.loadUrl(webEntity.getUrl());
    }

    private void loadCurrentUrl()
    {
        if (webView != null)
        {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    private void reloadOnStall()
    {
        // Reloads only when the bar is still at 0, meaning no progress has arrived.
        int progress = progressBar.getProgress();
        if (progress == 0)
        {
            loadCurrentUrl();
        }
    }


    @OnClick({R.id.app_mall_rl_web, R.id.comproblem_tv_click, R.id.iv_titleBarView_left})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Tapping the web area or the retry text retries; the title back button behaves like
            // the hardware back key.
            case R.id.app_mall_rl_web:
            case R.id.comproblem_tv_click:
                retryLoad();
                break;
            case R.id.iv_titleBarView_left:
                handleBackClick();
                break;
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Tears down the receiver and EventBus, then detaches the WebView from its parent before
        // destroying it. The timer is cancelled so a pending timeout cannot post code 3 after the
        // activity is gone.
        netBroadCastReceiver.unregister(this);
        EventBus.getDefault().unregister(this);
        if (webView != null)
        {
            LogUtil.i("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is always consumed here; handleBackClick decides between closing a dialog, going
        // back in history or finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            handleBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackClick()
    {
        String url = webEntity.getUrl();
        LogUtil.d("onBackClick url == " + url);
        // The current url equals the marker only after shouldOverrideUrlLoading stored it for an
        // opened dialog. Closing the dialog restores the home url first, so a second back press
        // navigates normally.
        if (!TextUtils.isEmpty(url) && url.equals(ALERT_SHOW_URL))
        {
            resetUrl();
            webView.loadUrl(JS_CLOSE_COMMAND);
        } else
        {
            goBackOrFinish();
        }
    }

    private void goBackOrFinish()
    {
        // History is used only while the title flag holds. After an error or a lost network clears
        // it, back finishes the activity.
        if (webView.canGoBack() && webEntity.isTitle())
        {
            webView.goBack();
        } else
        {
            finish();
        }

    }

    private void retryLoad()
    {
        LogUtil.i("isLoading == " + webEntity.isLoading());
        // Ignored while a load is in progress, so repeated taps start only one retry.
        if (!webEntity.isLoading())
        {
            resetWebState();
            showLoadingState();
            // Fakes progress on a worker thread before acting. Online, the base climbs by 1 per
            // step to 20, then code 5 reloads the current url. Offline, it climbs by 5 per step to
            // 100, then code 0 shows the network-error panel.
            if (NetworkUtil.isConnectToNet(this))
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        simulateProgress(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        simulateProgress(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }


    /**
     * 处理网页加载出错的状态
     */
    private void showLoadError()
    {
        // Clearing the title flag stops a late finish from showing content and makes back finish
        // instead of going back.
        webEntity.setIsTitle(false);
        showNotFoundState();
    }

    /**
     * 关闭dialog处理
     */
    public void resetUrl()
    {
        LogUtil.i("close Dialog");
        // Marks the dialog as closed by pointing the current url back at home. It is called from
        // back handling and from KuwoEvent action 1.
        webEntity.setUrl(url);
    }

    private void resetWebState()
    {
        // Resets the title flag and both progress values, so the retry starts from a zero base.
        webCallback.initTitle();
    }

    /**
     * 网络或者网页Not Found状态
     */
    private void showNotFoundState()
    {
        webCallback.showErrorWeb();
    }

    /**
     * Web正常状态
     */
    private void showContentState()
    {
        webCallback.showWebView();
    }

    /**
     * 网络错误状态
     */
    private void showNetworkErrorState()
    {
        webCallback.showLostNetWork();
    }

    /**
     * 正在加载数据状态
     */
    private void showLoadingState()
    {
        webCallback.showIsLoading();
    }

    private int getProgress()
    {
        return progressBar.getProgress();
    }

    /**
     * Applies the four screen states. Each state sets webEntity's flags as well as panel
     * visibility, and the other methods read those flags.
     */
    private class WebCallback implements WebService.WebStateListener
    {
        private Context context;

        public WebCallback(Context context)
        {
            this.context = context;
        }

        @Override
        public void initTitle()
        {
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        @Override
        public void showIsLoading()
        {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlNetwork.setVisibility(View.GONE);
            if (webView != null)
            {
                webView.setVisibility(View.GONE);
            }
            rlLoading.setVisibility(View.VISIBLE);
            // The progress bar appears only when the title bar is visible.
            if (titleBarView.getVisibility() == View.VISIBLE)
            {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView()
        {
            // Does nothing when the title flag has been cleared, so a late page completion cannot
            // replace an error panel.
            if (webEntity.isTitle())
            {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                rlNetwork.setVisibility(View.GONE);
                if (webView != null)
                {
                    webView.setVisibility(View.VISIBLE);
                }
                // Resets the base so the next load's threshold starts again at 100.
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void showLostNetWork()
        {
            // Differs from showErrorWeb only in its icon and tip text. Both clear the flags and
            // the progress.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            rlNetwork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            if (webView != null)
            {
                webView.setVisibility(View.GONE);
            }
        }

        @Override
        public void showErrorWeb()
        {
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            rlNetwork.setVisibility(View.VISIBLE);
            if (webView != null)
            {
                webView.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebViewClient extends WebViewClient
    {
        private void startTimeout()
        {
            // The previous timer is cancelled first, so only the latest page start can time out.
            // After WebUrl.LOAD_TIMEOUT, the task checks on the timer thread whether the bar is
            // below base + 100. If so, it posts code 3 rather than touching views itself.
            LogUtil.i("setTimeOut===========");
            cancelTimeout();
            timer = new Timer();
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    int oldProgress = webEntity.getProgressValue();
                    int newProgress = oldProgress + 100;
                    LogUtil.i("getProgressBar() ===" + getProgress());
                    LogUtil.i("100 + progressValue ===" + newProgress);
                    if (getProgress() < newProgress)
                    {
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                        cancelTimeout();
                    }
                }
            };

            timer.schedule(task, WebUrl.LOAD_TIMEOUT);
        }

        private void cancelTimeout()
        {
            // The field is not cleared here; startTimeout replaces it and onDestroy nulls it.
            if (timer != null)
            {
                timer.cancel();
                timer.purge();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            // When online, a finished page only stops the timeout, and content is shown by
            // updateProgress. When offline, code 0 shows the network-error panel.
            if (NetworkUtil.isConnectToNet(AppMallActivity.this))
            {
                if (view != null && errorCode == 0)
                {
                    if (webEntity.isTitle())
                    {
                        webEntity.setIsTitle(true);
                    }
                }
                cancelTimeout();
            } else
            {
                handler.sendEmptyMessage(0);
            }
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            startTimeout();
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Records the error code that onPageFinished checks, then shows the not-found panel.
            webEntity.setErrorCode(errorCode);
            showLoadError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            LogUtil.i("url====" + url);
            boolean isShowUrl = false;
            // Three cases decide the return value. Alert links are stored as the current url and
            // blocked (true), so back knows a dialog is open. Links on the mall host are stored
            // and loaded, and the method returns false. Links on any other host are blocked.
            if (url.startsWith(ALERT_SHOW_URL))
            {
                webEntity.setUrl(url);
                LogUtil.i("show Dialog");
                isShowUrl = true;
            } else if (isMallUrl(url))
            {
                webEntity.setUrl(url);
                LogUtil.i("webEntity.getUrl() === " + webEntity.getUrl());
                loadCurrentUrl();
            } else
            {
                isShowUrl = true;
            }
            return isShowUrl;
        }

        private boolean isMallUrl(String url)
        {
            // Compares hosts only; a url without a host parses to a null host and never matches.
            return mallHost != null && mallHost.equals(Uri.parse(url).getHost());
        }
    }

    public class CustomChromeClient extends InjectedChromeClient
    {
        public CustomChromeClient(String injectedName, Class injectedCls)
        {
            super(injectedName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result)
        {
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result)
        {
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Feeds each WebView progress step into updateProgress, which decides when the page
            // counts as loaded.
            super.onProgressChanged(view, newProgress);
            LogUtil.i("newProgress ===" + newProgress);
            updateProgress(newProgress);
        }
    }

    public String buildAppMallUrl()
    {
        // Type 12 is requested from the grey service. If that yields nothing, a default address is
        // chosen: the grey path when the grey code is non-empty and not "0", otherwise the normal
        // path. Both branches append the timestamp suffix.
        String h5GrayUrl = h5GrayService.getUrlByType(12);
        String h5GrayNum = H5GrayUrls.getServerGreyCode();

        String result;
        if (TextUtils.isEmpty(h5GrayUrl))
        {
            if (!TextUtils.isEmpty(h5GrayNum) && !h5GrayNum.equals("0"))
            {
                h5GrayUrl = "https://mall-h5.example/watch/grey/i3/app_store/index.html";
            } else
            {
                h5GrayUrl = "https://mall-h5.example/watch/i3/app_store/index.html";
            }
            result = h5GrayUrl + H5GrayUrls.getH5UrlTimeStamp();
        } else
        {
            result = h5GrayUrl + H5GrayUrls.getH5UrlTimeStamp();
        }
        return result;
    }

    public String buildH5Url()
    {
        String appMallUrl = buildAppMallUrl();
        LogUtil.d("from LDF 的URL是：" + appMallUrl);
        // 去掉域名部分，只保留路径
        appMallUrl = appMallUrl.substring(appMallUrl.indexOf("com") + 3);
        String resultUrl;
        if (appMallUrl.contains("grey"))
        {
            // The grey segment is removed, leaving /watch/i3/app_store/index.html before the
            // configured H5 domain is prepended. Both branches use the same domain.
            appMallUrl = appMallUrl.replace("grey/", "");
            LogUtil.d("替换后的grey的url是：" + appMallUrl);
            resultUrl = domainInfo.getAppDomain().getH5Domain() + appMallUrl;
        } else
        {
            resultUrl = domainInfo.getAppDomain().getH5Domain() + appMallUrl;
        }
        return resultUrl;
    }

    /**
     * EventBus calls this on the main thread; it asks the page to run its refreshView() function.
     */
    public void onEventMainThread(AppMallEvent appMallEvent)
    {
        LogUtil.d("收到应用商城更新的事件");
        if (appMallEvent == null)
        {
            LogUtil.d("app mall event == null");
            return;
        }
        webView.loadUrl("javascript:refreshView()");
    }


    public void onEventMainThread(KuwoEvent kuwoEvent)
    {
        if (kuwoEvent == null)
        {
            LogUtil.d("event == null");
            return;
        }
        // Only action 1 acts, restoring the home url as current in the same way closing a dialog
        // does.
        switch (kuwoEvent.getAction())
        {
            case 1:
                resetUrl();
                break;
            default:
                break;
        }
    }
}
