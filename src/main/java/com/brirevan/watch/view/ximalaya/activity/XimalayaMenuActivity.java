/*
 * Hosts a WebView page for managing the watch and switches between its loading, loaded, error and
 * no-network views. onCreate binds the views, builds the page URL from gray and domain settings,
 * configures the WebView and starts the first load, then registers a network receiver. WebView
 * callbacks, a timeout timer, worker threads and the receiver report back through the Handler,
 * whose message codes choose the view change or navigation step to run on the UI thread. One
 * WebEntity holds the shared state: current URL, progress offset, last error code and the title
 * and loading flags that WebCallback sets as it changes the visible views.
 */
package com.brirevan.watch.view.ximalaya.activity;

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
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.h5.H5GrayUrls;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.watch.view.h5.javascript.BaseJsFunction;

import java.util.Timer;
import java.util.TimerTask;

public class XimalayaMenuActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static, so every instance shares these; initFields overwrites them and the static
     * getOfficialBean reads them, which yields nulls if no instance has run initFields yet.
     */
    private static String watchId;
    private static String mobileId;
    private static String bindNumber;

    /**
     * Name under which the injected bridge class is exposed to page scripts.
     */
    private static final String jsInterfaceName = "ximalaya";
    /**
     * Loaded into the WebView to run the page's own close() function when back is pressed while a
     * dialog URL is recorded.
     */
    private static final String closeScript = "javascript:close()";
    /**
     * URLs with this prefix are not navigated; shouldOverrideUrlLoading records them as the
     * current URL so handleBack knows a dialog is showing.
     */
    private static final String alertShowPrefix = "alert:show";
    private static final String manageUrlPath = "/watch/i3/ximalaya/manage.html";
    @Bind(R.id.comproblem_rl_load)
    protected   RelativeLayout rlLoading;
    @Bind(R.id.comproblem_iv_load)
    protected   ImageView ivLoading;
    @Bind(R.id.comproblem_iv_network)
    protected   ImageView ivError;
    @Bind(R.id.comproblem_webview)
    protected   WebView webView;
    @Bind(R.id.comproblem_rl_network)
    protected   RelativeLayout rlLostNetWork;
    @Bind(R.id.comproblem_progressBar)
    protected   ProgressBar progressBar;
    @Bind(R.id.titleBar_ximalayMenu_top)
    TitleBarView titleBarView;
    @Bind(R.id.qq_rl_web)
    protected RelativeLayout rlWeb;
    @Bind(R.id.comproblem_tv_tip)
    protected TextView tvTip;

    ConfigService configService;
    private WebCallback webCallback;
    private WebEntity webEntity;
    /**
     * Load timeout timer; startTimeout replaces it on each page start, and onDestroy cancels it.
     */
    private Timer timer;
    private NetBroadCastReceiver netBroadCastReceiver;
    private H5GrayService h5GrayService;
    private String pageUrl;
    /**
     * Host of pageUrl; only links on this host are loaded inside the page, others are blocked.
     */
    private String pageHost;
    private AppConfigInfo appConfigInfo;
    private DomainInfo domainInfo;

    /**
     * Runs on the UI thread, so worker threads, the timer task and the network receiver post a
     * code here instead of touching views. Codes: 0 no network, 8 reload the start page, 1 copy
     * the progress offset to the bar, 3 error view, 4 reload only if progress is still 0, 5 load
     * the current URL, 6 go back or finish.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    showNoNetworkState();
                    break;
                case 8:
                    loadInitialUrl();
                    break;
                case 1://更新进度条
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;
                case 3://加载失败
                    showMalfunctionState();
                    break;
                case 4://重新加载
                    reloadIfNotStarted();
                    break;
                case 5:
                    loadCurrentUrl();
                    break;
                case 6:
                    goBackOrFinish();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * @param sleepTime 每一步进度条增加的值
     * 执行进度条动画
     */
    private void animateProgress(int sleepTime) {
        // Called on a worker thread: adds the step to the stored progress offset 20 times,
        // sleeping 100 ms each time, so it takes about two seconds. With a step of 1 the offset
        // climbs by 20; with a step of 5 it climbs by 100.
        int i=0;

        while (i<20){
            int progress = webEntity.getProgressValue();

            webEntity.setProgressValue(progress + sleepTime);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("InterruptedException"+e);
            }
            // The bar itself is set only through message 1, because this loop is not on the UI
            // thread.
            handler.sendEmptyMessage(1);
            i++;
        }
    }

    /**
     * Does nothing but log if view binding left the WebView null; otherwise shows the loading view
     * and stores the URL in webEntity, which loadCurrentUrl then reads.
     */
    private void initWebView(String url) {
        if(webView==null){
            LogUtil.e("webView = null");
        }else {
            showLoadingState();
            LogUtil.v("initWebView ===============  url ==== "+url);
            webEntity.setUrl(url);
            WebSettings webSettings = webView.getSettings();
            //设置WebView和JavaScript交互
            webSettings.setJavaScriptEnabled(true);
            //设置WenView的编码
            webSettings.setDefaultTextEncodingName("utf-8");
            // 只从网络获取数据。
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 开启 Application Caches 功能
            webSettings.setAppCacheEnabled(true);
            // 开启 DOM storage API 功能
            webSettings.setDomStorageEnabled(true);
            // Removes the bridge object that some older WebView versions register by default, so
            // page script cannot reach it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            //去掉缩放按钮
            webSettings.setBuiltInZoomControls(false);
            //WebViewClient帮助WebView去处理一些页面控制和请求通知
            webView.setWebViewClient(new MyWebViewClient());
            // Exposes BaseJsFunction to page script under the "ximalaya" name through the
            // SafeWebViewBridge client.
            webView.setWebChromeClient(new CustomChromeClient(jsInterfaceName, BaseJsFunction.class));
            loadCurrentUrl();
        }
    }

    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String interfaceName, Class injectedCls) {
            super(interfaceName, injectedCls);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            //估算更新进度百分比
            LogUtil.i("newProgress ==="+newProgress);
            // Page progress is added on top of any offset that animateProgress built up.
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar follows whatever title the loaded page reports.
            titleBarView.setTitleBarViewTitle(title);
        }

    }
    /**
     * @param newProgress 估算进度
     */
    private void updateProgress(int newProgress) {
        // Sets the bar to offset plus page progress and treats the bar reading offset plus 100 as
        // done. For example, with offset 0 and newProgress 100 the bar reads 100, and the loaded
        // view appears if no error has cleared the title flag.
        int progress = webEntity.getProgressValue();
        progressBar.setProgress(progress+newProgress);
        LogUtil.i("progressBar.getProgress() ==="+progressBar.getProgress());
        if(progressBar.getProgress()==progress+100){
            if(webEntity.isTitle()){
                showLoadedState();
            }
            progressBar.setProgress(progress+100);
        }
    }
    /**
     * Builds the account and version details handed to the page, from the static IDs and the
     * current login.
     */
    public static OfficialBean getOfficialBean() {
        String grayNumber = null;
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        // With no logged-in mobile account the gray number stays null.
        if(mobileAccount!=null) {
            Integer mobileAuthId = mobileAccount.getAuthId();
            grayNumber = SharedTool.getInstance(XtcApplication.getContext()).getServerGreyCode(mobileAuthId);
        }
        OfficialBean officialBean = new OfficialBean();
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setBindNumber(bindNumber);
        officialBean.setVersionName(VersionUtil.getVersionName("3.7.3.AP_Release_78"));
        officialBean.setVersionH5(2);
        officialBean.setMobileName(AccountUtil.getCurrentUserName());
        officialBean.setGrayNumber(grayNumber);
        LogUtil.i("officialBean ====== " + officialBean);
        return officialBean;
    }


    private void initReceiver() {
        // Gets the same handler, so it can post the message codes listed above.
        netBroadCastReceiver = new NetBroadCastReceiver(this, handler);
        netBroadCastReceiver.register();
    }

    private void initPage() {
        // Order matters: initFields creates webEntity and pageUrl, which initWebView uses, and
        // initLoadingView needs the bound views.
        initFields();
        initLoadingView();
        initWebView(pageUrl);
    }
    private void initFields() {
        configService = ConfigServiceImpl.getInstance(this);
        appConfigInfo = configService.getCurrentConfig();
        // domainInfo must be set before buildDomainUrl runs below, and h5GrayService before either
        // URL builder.
        domainInfo = appConfigInfo.getDomainInfo() ;
        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        bindNumber = AccountUtil.getBindNumber(this);
        h5GrayService = new H5GrayServiceImpl(this.getApplicationContext(), null);
        // 为 1 时直接使用管理页面地址，否则拼接配置的 H5 域名
        if(H5Bean.FALG==1){
            // buildDomainUrl also starts from buildH5Url, so both branches use the same gray
            // rules.
            pageUrl = buildH5Url();
        }else{
            pageUrl = buildDomainUrl();
        }
        // Computed once. Later navigations are compared against this host, not against the current
        // URL.
        pageHost = Uri.parse(pageUrl).getHost();
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void initLoadingView() {
        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        // Assumes the layout gives ivLoading an AnimationDrawable; any other drawable type makes
        // this cast throw.
        AnimationDrawable drawable = (AnimationDrawable) ivLoading.getDrawable();
        drawable.start();
    }

    /**
     * 加载初始页面
     */
    private void loadInitialUrl() {
        // Resets the current URL to the start page, dropping any recorded dialog URL, before
        // loading.
        webEntity.setUrl(pageUrl);
        webView.loadUrl(webEntity.getUrl());
    }

    private void loadCurrentUrl() {
        // Guards against handler messages that arrive after onDestroy has set webView to null.
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    private void reloadIfNotStarted() {
        // Progress 0 means no load or animation has moved the bar, so this load does not restart
        // one already in progress.
        if (getProgress() == 0) {
            loadCurrentUrl();
        }
    }

    /**
     * 返回时：服务弹窗状态要重置url,后退时要做是否是父url的判断做finish()or webview.back()
     */
    private void handleBack(){
        String url = webEntity.getUrl();
        // A recorded dialog URL means back should close the dialog: restore the start URL, then
        // ask the page to close it.
        if(!TextUtils.isEmpty(url)&&url.startsWith(alertShowPrefix)){
            resetUrl();
            webView.loadUrl(closeScript);
        }else {
            goBackOrFinish();
        }
    }

    private void goBackOrFinish() {
        // Goes back in history only while the title flag is set; the error and no-network views
        // clear it, so back from those views finishes the activity.
        if (webView.canGoBack()&&webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    /**
     * 刷新加载
     */
    private void startLoading() {
        LogUtil.i("isLoading == "+webEntity.isLoading());
        // The loading flag stops repeated taps from starting more animation threads until an
        // error, no-network or loaded state clears it.
        if (!webEntity.isLoading()) {
            resetViewState();
            showLoadingState();
            if (NetworkUtil.isNetworkAvailable(this)) {
                // Network present: a slow animation (offset reaches 20), then message 5 reloads
                // the current URL.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        animateProgress(1);
                        handler.sendEmptyMessage(5);
                    }
                }).start();
            } else {
                // No network: a fast animation to offset 100, then message 0 shows the no-network
                // view.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        animateProgress(5);
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }

    /**
     * 显示错误页面
     */
    private void showErrorAndResetTitle() {
        // Clearing the title flag keeps a later progress-complete callback from showing the failed
        // page, and makes back finish.
        webEntity.setIsTitle(false);
        showMalfunctionState();
    }

    private void resetViewState(){
        webCallback.initTitle();
    }
    private void showMalfunctionState() {
        webCallback.showErrorWeb();
    }
    private void showLoadedState() {
        webCallback.showWebView();
    }
    private void showNoNetworkState() {
        webCallback.showLostNetWork();
    }
    private void showLoadingState() {
        webCallback.showIsLoading();
    }
    private int getProgress() {
        return progressBar.getProgress();
    }
    /**
     * Holds the view switching for each load state; each method also sets the webEntity flags that
     * updateProgress, goBackOrFinish and startLoading check.
     */
    private class WebCallback implements WebService.WebStateListener {
        private Context context;
        public WebCallback(Context context) {
            this.context=context;
        }
        /**
         * 复位
         */
        @Override
        public void initTitle() {
            // Used before a manual retry: restores the title flag and zeroes both the offset and
            // the bar.
            webEntity.setIsTitle(true);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        /**
         * 加载中
         */
        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlLostNetWork.setVisibility(View.GONE);
            if(webView!=null) {
                webView.setVisibility(View.GONE);
            }
            rlLoading.setVisibility(View.VISIBLE);
            // The progress bar is only shown when the title bar itself is visible.
            if(titleBarView.getVisibility()==View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 已加载
         */
        @Override
        public void showWebView() {
            // Ignored when an error or no-network state has cleared the title flag, so a late
            // progress callback cannot hide the error view.
            if(webEntity.isTitle()){
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLoading.setVisibility(View.GONE);
                rlLostNetWork.setVisibility(View.GONE);
                if(webView!=null) {
                    webView.setVisibility(View.VISIBLE);
                }
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }

        /**
         * 无网络状态
         */
        @Override
        public void showLostNetWork() {
            // Clears both flags so a retry tap can start loading again and back finishes.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            ivError.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            rlLostNetWork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rlLoading.setVisibility(View.GONE);
            if(webView!=null) {
                webView.setVisibility(View.GONE);
            }
        }

        /**
         * 页面无法连接
         */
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
            if(webView!=null) {
                webView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 管理设备的url，优先使用灰度配置的地址
     * @return url
     */
    public String buildH5Url() {
        // A gray address from the gray service takes priority. Otherwise the server grey code
        // decides: empty or "0" gives the regular manage page, any other value gives the grey one.
        // The H5 timestamp is appended in every case.
        String grayPath = h5GrayService.getUrlByType(19);
        String h5GrayUrls = H5GrayUrls.getServerGreyCode();
        if (TextUtils.isEmpty(grayPath)) {
            if (TextUtils.isEmpty(h5GrayUrls) || h5GrayUrls.equals("0")) {
                grayPath = "https://static.watch.example/watch/i3/ximalaya/manage.html" ;
            } else {
                grayPath = "https://static.watch.example/watch/grey/i3/ximalaya/manage.html";
            }
        }
    return grayPath + H5GrayUrls.getH5UrlTimeStamp();
}
    /**
     * 根据url拼接domain
     * @return 拼接之后的manageUrl
     */
    public String buildDomainUrl() {
        String manageUrl ;
        String buildH5Url = buildH5Url();
        LogUtil.d("from QMZ 的URL是：" + buildH5Url);
        // Keeps everything after the first occurrence of "com", which drops the fixed host so the
        // configured H5 domain can be put in front.
        String substring = buildH5Url.substring(buildH5Url.indexOf("com")+3);
        // Grey paths lose their "grey/" segment, because switching to the configured domain does
        // not use the grey path.
        if (substring.contains("grey")){
            //grey栈的url用户切换域名后不需要带grey/，先把封装好的url中的grey/去掉，然后再前面拼好已封装好的domain，最后return
            String removeStringUrl = substring.replace("grey/", "");
            LogUtil.d("替换后的grey的url是：" + removeStringUrl);
            manageUrl = domainInfo.getAppDomain().getH5Domain() + removeStringUrl;
        } else {
            //正常的栈的url不需要改变，只需要把已封装好的domain拼接在前面，return
            manageUrl = domainInfo.getAppDomain().getH5Domain() + substring;
        }
        return manageUrl ;

    }
    /**
     * Called when a dialog closes, so later reloads and back presses use the start page again.
     */
    public void resetUrl() {
        LogUtil.i("close Dialog");
        webEntity.setUrl(pageUrl);
    }

    @Override
    @OnClick(value = {R.id.qq_rl_web,
            R.id.iv_titleBarView_left,
            R.id.comproblem_tv_click
    })
    public void onClick(View v) {
        // The title bar's back button acts like the hardware back key; the web area and the retry
        // text both start a manual reload.
        switch(v.getId()){
            case R.id.iv_titleBarView_left:
                handleBack();
                break;
            case R.id.qq_rl_web:
            case R.id.comproblem_tv_click:
                startLoading();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ximalaya_menu);
        // Binding must come before initPage, which uses the bound views right away.
        ButterKnife.bind(this);
        initPage();
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        // Undoes the register call made in initReceiver.
        netBroadCastReceiver.unregister(this);
        if (webView != null) {
            LogUtil.i("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if(timer!=null){
            timer.cancel();
            timer.purge();
            timer=null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so page dialogs and history are handled before the activity
        // closes.
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // If the network dropped during the load, show the no-network view; otherwise the page
            // counts as arrived and the timeout is cancelled.
            int errorCode = webEntity.getErrorCode();
            if (!NetworkUtil.isNetworkAvailable(XimalayaMenuActivity.this)) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null && errorCode == 0&&webEntity.isTitle()) {
                    webEntity.setIsTitle(true);
                }
                cancelTimeout();
            }
        }

        private void cancelTimeout() {
            if(timer!=null) {
                timer.cancel();
                timer.purge();
            }
        }

        /**
         * Arms a single timeout of WebUrl.LOAD_TIMEOUT ms that checks progress and does not
         * repeat; any earlier timer is cancelled first.
         */
        private void startTimeout() {
            LogUtil.i("setTimeOut===========");
            cancelTimeout();
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    int progressValue = webEntity.getProgressValue();
                    LogUtil.i("getProgressBar() ===" + getProgress());
                    LogUtil.i("100 + progressValue ===" + (100 + progressValue));
                    // The bar below offset plus 100 means the page never reported completion, so
                    // message 3 shows the error view.
                    if (getProgress() < progressValue + 100) {
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                        cancelTimeout();
                    }
                }
            };
            timer.schedule(timerTask, WebUrl.LOAD_TIMEOUT);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start, including redirects and in-app links, restarts the timeout.
            startTimeout();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The stored error code is what onPageFinished checks; the error view also clears the
            // title flag.
            webEntity.setErrorCode(errorCode);
            showErrorAndResetTitle();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("url====" + url);
            boolean isGoneWebView;
            // Dialog URLs are recorded and blocked. Same-host URLs are recorded and loaded through
            // loadCurrentUrl, and returning false also lets the WebView load them. All other URLs
            // are blocked.
            if (url.startsWith(alertShowPrefix)) {
                webEntity.setUrl(url);
                LogUtil.i("show Dialog");
                isGoneWebView = true;
            } else if (isPageUrl(url)) {
                webEntity.setUrl(url);
                //加载当前url
                LogUtil.i("webEntity.getUrl() === "+webEntity.getUrl());
                loadCurrentUrl();
                isGoneWebView = false;
            } else {
                isGoneWebView = true;
            }
            return isGoneWebView;
        }

        private boolean isPageUrl(String url) {
            // URLs without a host, such as the dialog scheme, give a null host and so never match.
            return pageHost != null && pageHost.equals(Uri.parse(url).getHost());
        }
    }
}
