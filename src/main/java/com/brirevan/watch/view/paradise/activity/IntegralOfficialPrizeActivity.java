/*
 * Hosts a WebView that loads a prize page URL read from a JSON intent extra, and switches the
 * screen between loading, page, network-error and error layouts. MyWebViewClient consumes custom
 * URL schemes ("official:", "integral:", "full:screen") instead of loading them, starts a one-shot
 * timeout timer per page, and calls WebCallback to change view visibility. The timer thread and
 * the network receiver are given the handler, whose message codes run UI work on the main thread.
 * EventBus delivers page events that report shares or close dialogs. webEntity is the shared state
 * (current URL, title flag, error code, progress value) from which the back button and back key
 * choose between closing a dialog, going back or finishing.
 */
package com.brirevan.watch.view.paradise.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.watch.R;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.component.api.integral.bean.IntegralOfficialBean;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.integral.service.IntegralServiceImpl;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.paradise.event.IntegralOfficialEvent;
import com.brirevan.watch.view.paradise.event.bean.IntegralShareEvent;
import com.brirevan.watch.view.paradise.javascript.IntegralOfficialJsScope;
import com.brirevan.watch.view.paradise.util.PostShare;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 官方奖品网页的Activity，与网页进行js交互
 * 处理 official 开头的 url
 *
 */
public class IntegralOfficialPrizeActivity extends BaseActivity{


    /**
     * The WebView is not in the layout; startLoading creates it and adds it to this container.
     */
    @Bind(R.id.webView_container)
    protected FrameLayout webViewContainer;
    @Bind(R.id.comproblem_progressBar)
    protected ProgressBar progressBar;
    @Bind(R.id.navigate_back_btn)
    protected ImageView backButton;

    @Bind(R.id.comproblem_rl_load)
    RelativeLayout loadingLayout;
    @Bind(R.id.comproblem_iv_load)
    ImageView loadingImage;
    @Bind(R.id.comproblem_iv_network)
    ImageView errorImage;
    @Bind(R.id.comproblem_rl_network)
    RelativeLayout networkErrorLayout;
    @Bind(R.id.comproblem_tv_tip)
    TextView tipText;
    @Bind(R.id.navigate_title_tv)
    TextView titleText;
    /**
     * Hidden when the page navigates to a "full:screen" URL and shown again by backToStart;
     * showIsLoading only shows the progress bar while it is visible.
     */
    @Bind(R.id.integral_official_head)
    RelativeLayout topBar;//网页头部的布局，有时候需要隐藏

    /**
     * Replaced in initData when the intent carries a bean; its title flag gates showWebView and
     * goBackOrExit.
     */
    WebEntity webEntity;
    private WebView webView;
    private CustomChromeClient chromeClient;
    private WebCallback webCallback;
    private PostShare postShare;
    /**
     * True from initData until onDestroy; official page events are ignored while false.
     */
    private boolean pageActive;//页面是否存活
    private IntegralServiceImpl integralService;
    private IntegralOfficialBean officialBean;
    /**
     * Prize page URL from the intent bean, used to reset the recorded URL in closeDialog and
     * reloadPrizeUrl; stays null without the extra.
     */
    private String prizeUrl;
    /**
     * Read from the database in initData; its watch and mobile ids go into every analytics map.
     */
    private WatchIntegral watchIntegral;
    /**
     * Holds only the most recent timer; each page start cancels it and stores a new one.
     */
    Timer timeoutTimer;

    /**
     * <p>Title:CustomChromeClient </p>
     * <p>Description: 自定义WebChromeClient </p>
     *
     */
    public class CustomChromeClient extends InjectedChromeClient {

        /**
         * initData passes "official" and IntegralOfficialJsScope, handing both to
         * InjectedChromeClient.
         */
        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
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
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.logWarning("newProgress ===" + newProgress);
            // The timeout task reads this bar's value, so it must track the WebView's 0–100 load
            // percentage.
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * 配置浏览器
     */
    private void configureWebView(WebView webView){
        WebSettings settings = webView.getSettings();
        // Needed for the injected scope and for the "javascript:close()" call made by handleBack.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setBuiltInZoomControls(false);
        // 移除系统注入的 searchBoxJavaBridge_ 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // 设置webview
        webView.setWebViewClient(new MyWebViewClient());
        // chromeClient must already exist; onCreate runs initData before startLoading for this
        // reason.
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * <p>Title:showErrorPage </p>
     * <p>Description:显示页面加载失败</p>
     */
    final void showErrorPage()
    {
        webCallback.showErrorWeb();
    }

    /**
     * Goes back in history only while the title flag is set; after a load failure clears it, the
     * activity finishes even if history exists.
     */
    final void goBackOrExit()
    {
        if (webView.canGoBack() && webEntity.isTitle()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Same choice as goBackOrExit but ignoring the title flag.
     */
    private void goBackInWebView()
    {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Reloads the last URL recorded in webEntity, which navigation, initData, closeDialog and
     * reloadPrizeUrl all overwrite.
     */
    final void reloadCurrentUrl()
    {
        webView.loadUrl(webEntity.getUrl());
    }

    private void resetProgress()
    {
        webCallback.initTitle();
    }
    final void showNetworkError()
    {
        webCallback.showLostNetWork();
    }

    private void showLoading()
    {
        webCallback.showIsLoading();
    }

    private void showPageContent()
    {
        webCallback.showWebView();
    }

    /**
     * Calls goBack until no history remains, then shows the top bar that a "full:screen" URL hid.
     */
    final void backToStart()
    {
        while (webView.canGoBack())
        {
            webView.goBack();
        }
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Also called from the timeout task's timer thread.
     */
    final int getProgress()
    {
        return progressBar.getProgress();
    }

    final void reloadPrizeUrl()
    {
        // Recording the prize URL first keeps later reloads and back handling aimed at the prize
        // page.
        webEntity.setUrl(prizeUrl);
        webView.loadUrl(webEntity.getUrl());
    }

    private NetBroadCastReceiver netReceiver;

    private void registerNetReceiver()
    {
        // The receiver gets the handler to post UI work; onDestroy unregisters it.
        netReceiver = new NetBroadCastReceiver(this, handler);
        netReceiver.register();
    }

    private void initData()
    {
        pageActive = true;
        // Must be created before startLoading, which installs it on the new WebView.
        chromeClient = new CustomChromeClient("official", IntegralOfficialJsScope.class);
        webCallback = new WebCallback(this);
        //创建分享工具的对象
        initPostShare();
        webEntity = new WebEntity();
        integralService = IntegralServiceImpl.getInstance(this);
        // Looked up by the account's watch and mobile ids; reportShare and the share-platform
        // event read it without a null check.
        watchIntegral = integralService.getWatchIntegralFromDB(AccountUtil.getWatchId(this), AccountUtil.getMobileId(this));
        String jsonData = getIntent().getStringExtra("jsonOfficialBean");
        LogUtil.logWarning("获取传递过来数据 === " + jsonData);
        // Without the extra, prizeUrl and the recorded URL stay unset and startLoading loads that
        // unset URL.
        if (jsonData != null)
        {
            officialBean = JSONUtil.fromJson(jsonData, IntegralOfficialBean.class);
            LogUtil.logWarning("mOfficialBean in prize == " + officialBean);
            // A fresh WebEntity replaces the one created above.
            webEntity = new WebEntity();
            prizeUrl = officialBean.getPrizeUrl();
            webEntity.setUrl(prizeUrl);
        }
    }

    private void startLoading()
    {
        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        ((AnimationDrawable) loadingImage.getDrawable()).start();
        // Created only after ButterKnife.bind has filled webViewContainer and after initData set
        // the URL and chromeClient.
        webView = new WebView(this);
        webViewContainer.addView(webView);
        configureWebView(webView);
        webView.loadUrl(webEntity.getUrl());
    }

    //处理Handler
    Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Within this class only codes 0 (no network, from onPageFinished), 3 (timeout, from
            // the timer thread) and 10 (share, from reportShare) are posted.
            switch (msg.what) {

                case 4: // 进度为0时重新加载
                    reloadIfNotStarted();
                    break;

                case 0: // 网络不可用
                    showNetworkError();
                    break;

                case 3: // 页面加载超时
                    showErrorPage();
                    break;

                case 1: // 更新进度
                    // Uses the value stored in webEntity, not the WebView's own progress.
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;

                case 8: // 重新加载奖品页
                    reloadPrizeUrl();
                    break;

                case 9: // 回到首页
                    backToStart();
                    break;

                case 5: // 重新加载当前页
                    reloadCurrentUrl();
                    break;

                case 6: // 返回上一页
                    goBackOrExit();
                    break;

                case 10: // 分享
                    // reportShare stores the id with putCharSequence; getString reads the same
                    // String back.
                    Bundle bundle = msg.getData();
                    String shareId = bundle.getString("shareId");
                    shareById(shareId);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * <p>Title:reloadIfNotStarted </p>
     * <p>Description:进度为0时重新加载当前页</p>
     */
    final void reloadIfNotStarted()
    {
        // Reloads only when no progress was reported; a load already under way is left alone.
        if (progressBar.getProgress() == 0)
        {
            reloadCurrentUrl();
        }
    }


    /**
     * 加载失败时的处理方法
     */
    private void handleLoadFailure()
    {
        LogUtil.logWarning("falseTitle===========");
        // Clearing the title flag stops onPageFinished from overwriting the title and makes
        // showWebView skip showing the page.
        webEntity.setIsTitle(false);
        showErrorPage();
    }

    class MyWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            LogUtil.logWarning("url====" + url);
            // Every URL is recorded before the scheme check, so handleBack later sees an
            // "official:" URL and closes the page's dialog instead of going back.
            webEntity.setUrl(url);
            // The page uses this scheme to signal that a dialog is open; it is only logged and
            // consumed.
            if (url.startsWith("official:")){
                LogUtil.logWarning("show Dialog");
            } else if (url.startsWith("integral:")) {
                // Points changed on the page, so the server is asked to refresh them.
                refreshIntegral();
            } else if (url.startsWith("full:screen")) {
                topBar.setVisibility(View.GONE);
            }else {
                LogUtil.logWarning("webEntity.getUrl() === " + webEntity.getUrl());
                // The WebView loads the URL itself, as false is returned.
                return false;
            }
            // Returning true stops the WebView from trying to load the custom-scheme URL.
            return true;
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The stored code makes onPageFinished skip the title update for this load.
            webEntity.setErrorCode(errorCode);
            handleLoadFailure();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // Hides the page and error layouts and sets the title flag so the finishing page can
            // be shown.
            showLoading();
            // Every page start cancels the previous timer and schedules a fresh one in
            // timeoutTimer.
            startTimeout();
        }

        private void startTimeout()
        {
            LogUtil.logWarning("setTimeOut===========");
            // Only one timer may be pending, so any earlier one is cancelled first.
            cancelTimeout();
            final Timer timer = new Timer();
            timeoutTimer = timer;
            TimerTask task = new TimerTask()
            {
                @Override
                public void run()
                {
                    // Example: with progress value 0 the limit is 100, so a bar at 60 when the
                    // delay expires shows the error page, while a bar at 100 does nothing.
                    int count = webEntity.getProgressValue();
                    LogUtil.logWarning("getProgressBar() ===" + getProgress());
                    LogUtil.logWarning("100 + progressValue ===" + (count+ 100));
                    if (getProgress() < 100 + count)
                    {
                        Message message = new Message();
                        message.what = 3;
                        // The task runs on the Timer thread, so the error page is shown through
                        // the handler on the main thread.
                        handler.sendMessage(message);
                        // The timer cancels itself after firing so it does not stay alive.
                        timer.cancel();
                        timer.purge();
                    }
                }
            };
            // A single shot, delayed by WebUrl.LOAD_TIMEOUT milliseconds.
            timer.schedule(task, WebUrl.LOAD_TIMEOUT);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            // When the network is gone the page is replaced by the network-error layout and the
            // title is left unchanged.
            if (!NetworkUtil.isNetworkAvailable(IntegralOfficialPrizeActivity.this))
            {
                handler.sendEmptyMessage(0);
            } else
            {
                // The title is taken from the page only when no error was recorded and the title
                // flag is set; an empty page title keeps the old text.
                if (view != null && errorCode == 0) {
                    if (webEntity.isTitle())
                    {
                        if (!TextUtils.isEmpty(view.getTitle()))
                        {
                            titleText.setText(view.getTitle());
                        }
                        webEntity.setIsTitle(true);
                    }
                }
                // The timer is cancelled before showing the page so the timeout cannot replace it
                // with the error page.
                cancelTimeout();
                // Has no effect after onReceivedError, since handleLoadFailure cleared the title
                // flag and the error layout stays.
                showPageContent();
            }
        }

        private void cancelTimeout()
        {
            // Null until the first page start creates a timer.
            if (timeoutTimer != null)
            {
                timeoutTimer.cancel();
                timeoutTimer.purge();
            }
        }
    }


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_official_prize);
        // Views must be bound before initData and startLoading touch them.
        ButterKnife.bind(this);
        registerNetReceiver();
        // Registered before any page event can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
        startLoading();
    }

    @Override
    protected void onDestroy()
    {
        // Undoes the receiver, EventBus and timer set up during creation before the WebView is
        // destroyed.
        netReceiver.unregister(this);
        EventBus.getDefault().unregister(this);
        if (timeoutTimer != null)
        {
            timeoutTimer.cancel();
        }
        if (webView != null)
        {
            // The WebView is detached from its container before destroy is called.
            webViewContainer.removeAllViews();
            webView.destroy();
        }
        // Late EventBus deliveries check this flag and are dropped.
        pageActive = false;
        super.onDestroy();
    }

    /**
     * 关闭对话框，把地址重置为奖品页
     */
    public void closeDialog() {
        LogUtil.logWarning("close Dialog");
        // Only the recorded URL changes; the next back press then takes the goBackOrExit path
        // instead of closing a dialog again.
        webEntity.setUrl(prizeUrl);
    }

    /**
     * 由Handler在UI线程中调用
     */
    private void shareById(String shareId) {
        // An id unknown to integralService returns null and nothing is shared.
        WatchIntegralShare share = integralService.getIntegralShare(shareId);
        if (share != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setShareId(share.getShareID());
            shareInfo.setTitle(share.getShareTitle());
            shareInfo.setContent(share.getShareContent());
            shareInfo.setImgUrl(share.getSharePic());
            shareInfo.setShareUrl(share.getShareUrl());
            LogUtil.logWarning("shareInfo=" + shareInfo);

            postShare.loadShareInfo(shareInfo);
        }
    }

    /**
     * Records the share in analytics, then posts code 10 so the handler runs shareById on the main
     * thread.
     */
    public void reportShare(String shareId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("watchId", watchIntegral.getWatchId());
        map.put("mobileId", watchIntegral.getMobileId());
        map.put("shareId", shareId);
        IntegralBeh.customEvent(this, IntegralBeh.ID_SHARE, map);
        LogUtil.logWarning("fenxiang : " + shareId);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putCharSequence("shareId", shareId);
        msg.what = 10;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * <p>Title:refreshIntegral </p>
     * <p>Description:提示服务器更新积分 </p>
     */
    public void refreshIntegral() {
        LogUtil.logWarning("积分改变--》请求服务器");
        // Fire-and-forget request to the server; nothing here waits for or reads the result.
        IntegralServiceImpl.getInstance(this).getWatchIntegralFromNetAsync(AccountUtil.getWatchId(this), AccountUtil.getMobileId(this));
    }

    /**
     * <p>Title:initPostShare </p>
     * <p>Description:初始化分享对象  </p>
     */
    private void initPostShare() {
        postShare = new PostShare(IntegralOfficialPrizeActivity.this);
    }


    @OnClick({R.id.navigate_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigate_back_btn:
                handleBack();
                break;
            default:
                break;
        }
    }

    /**
     * Example: a recorded "official:..." URL makes back reset the URL to the prize page and run
     * the page's close() script; an empty or other URL goes to goBackOrExit.
     */
    private void handleBack() {
        String gotoUrl = webEntity.getUrl();
        if(!TextUtils.isEmpty(gotoUrl)){
            if (gotoUrl.startsWith("official:")) {
                closeDialog();
                webView.loadUrl("javascript:close()");
            } else {
                goBackOrExit();
            }
        }else {
            goBackOrExit();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; other keys fall through to the default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Implements the four screen states; each first updates webEntity's title, loading and
     * progress fields, then the view visibilities.
     */
    private class WebCallback implements WebService.WebStateListener {
        private Context mContext;

        public WebCallback(Context context) {
            mContext = context;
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
            networkErrorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // In full-screen mode, with the top bar hidden, the progress bar stays hidden.
            if (topBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView()
        {
            // A cleared title flag, set by the error and network-error states, keeps the page
            // hidden.
            if (webEntity.isTitle())
            {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }
        @Override
        public void showLostNetWork()
        {
            // Clearing the title flag makes later back presses finish the activity and keeps
            // showWebView from revealing the page.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            errorImage.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tipText.setText(com.brirevan.watch.util.ResUtil.getString(R.string.comproblem_network));
            networkErrorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        }

        @Override
        public void showErrorWeb()
        {
            // Same reset as showLostNetWork, but with the malfunction image and the not-found tip.
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            errorImage.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tipText.setText(com.brirevan.watch.util.ResUtil.getString(R.string.comproblem_no_find));
            progressBar.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * <p>Title:onEventMainThread </p>
     * <p>Description: 分享统计事件</p>
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegralShareEvent integralShareEvent) {
        if(integralShareEvent==null){
            LogUtil.logDebug("event == null");
            return;
        }
        SHARE_MEDIA shareMedia = integralShareEvent.getShare_media();
        HashMap<String, String> map = new HashMap<String, String>();
        // The platform name is the share media enum's toString value.
        map.put("share_platform", shareMedia.toString());
        map.put("watchId",watchIntegral.getWatchId());
        map.put("mobileId",watchIntegral.getMobileId());
        IntegralBeh.customEvent(this, IntegralBeh.ID_SHARE_PLATFORM, map);
    }

    /**
     * <p>Title:onEventMainThread </p>
     * <p>Description: 网页端事件：分享或关闭对话框</p>
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntegralOfficialEvent event) {
        // Events arriving after onDestroy are ignored.
        if(!pageActive){
            LogUtil.logDebug("不是在本页面,不需要处理事件!");
            return;
        }
        if(event==null){
            LogUtil.logError("shareEvent == null");
            return;
        }
        // Action 0 reports and performs a share for the event's id; action 1 resets the recorded
        // URL to the prize page.
        switch (event.getAction()) {
            case 0: // 分享
                LogUtil.logDebug("分享操作 == ");
                String shareId = event.getShareId();
                LogUtil.logDebug("shareId == " + shareId);
                reportShare(shareId);
                break;
            case 1: // 关闭对话框
                LogUtil.logDebug("网页端关闭了对话框,重新load页面");
                closeDialog();
                break;
            default:
                break;
        }
    }
}
