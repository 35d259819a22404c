/*
 * Hosts a tab page whose whole content is an H5 page in a bridged WebView, surrounded by a native
 * title bar, a progress bar and two error layouts that are inflated only when needed. When the
 * view is bound, the cached address and content are loaded as data with a base URL. A server
 * request for a newer address runs on a watch change, on return after more than five minutes away
 * and on the retry button, and its result reloads the page only when the stored version changes.
 * While the fragment is resumed, the page drives the title bar through EventBus events, and the
 * fragment sends state, clicks and timing data back through named JS functions. Each page load is
 * guarded by a 60-second Timer whose task posts to a Handler, and release() tears down the timer
 * and WebView in onDestroy.
 */
package com.brirevan.h5.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseFragmentActivity;
import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;
import com.brirevan.component.api.h5.callback.OnH5EventListener;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.core.Router;
import com.brirevan.h5.H5CommonApi;
import com.brirevan.h5.R;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;
import com.brirevan.h5.dsbridge.DsWebview;
import com.brirevan.h5.event.NewBaseH5Event;
import com.brirevan.h5.util.H5Util;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子的界面
 */
public class CirclePageFragment extends HomeBaseFragment implements View.OnClickListener{
    /**
     * Used as the log tag by the nested static classes as well as by the fragment.
     */
    public static final String TAG = "CirclePageFragment";
    /**
     * Tab name compared in onClickNavigation; only a tap on this tab can trigger the reload or the
     * updateContent call.
     */
    public static final String TAB_CIRCLE = "circle";
    /**
     * Argument key that onCreate reads into mText when arguments exist.
     */
    public static final String ARG_TEXT = "param1";

    /**
     * Bridged WebView, set in bindView and set to null by release(), so every method that may run
     * after onDestroy checks it for null first.
     */
    public DsWebview wbDsBridgeBaseH5;

    public ProgressBar progressBar;
    /**
     * Creates the fragment with no arguments, so mText stays null.
     */
    public static CirclePageFragment newInstance() {
        return new CirclePageFragment();
    }

    private String mText;
    protected TitleBarView titleBarView;
    private ViewStub netExceptionViewStub;
    private String currentUrl;
    private ViewStub reloadViewStub;
    private View defaultTopView;
    private ImageView networkImage;
    private TextView reloadRetryText;
    private TextView netTipText;
    private TextView netRetryText;
    /**
     * Name of the last lifecycle state, written by onStart, onResume and onPause; onNewBaseH5Event
     * acts only while it equals "onResume".
     */
    private String viewStatus;
    /**
     * Set only by an exit_page event and never cleared, so from then on every webViewBack returns
     * without acting.
     */
    private boolean isExit;//是否退出当前的页面
    /**
     * One-shot flag: webViewBack clears it after each use, so the page must send h5_back_control
     * again before every back press it wants to handle.
     */
    private boolean isH5Control;//标识返回键是否由H5控制
    private RelativeLayout reloadLayout;
    /**
     * Page-load timeout timer, created afresh in startTimeoutTimer on each onPageStarted because a
     * cancelled Timer cannot take new tasks.
     */
    private Timer timer;
    /**
     * Set true in onPageFinished and read on the Timer thread by DsBridgeTimertask; if it is still
     * false when the task fires, the timeout view is posted.
     */
    private boolean pageFinished;//H5的页面是否加载完成，计时器的时候需要用到
    private boolean isDestroyed;
    private OperationData operationData;
    private RelativeLayout netExceptionLayout;
    private ShareClient shareClient;
    private RelativeLayout webLayout;
    private BaseFragmentActivity hostActivity;
    private SharedTool sharedTool;
    private LoadingDialog mLoadingDialog;
    /**
     * Screen height in pixels, taken in initData; the exception layout's top spacer is sized from
     * it.
     */
    private int screenHeight;

    /**
     * Highest progress value handled so far by onProgressChanged; equal or lower reports are
     * ignored, and the end of finishProgressAnimation resets it to 0.
     */
    private int lastProgress = 0;//记录上次的进度值

    /**
     * True from the first progress report of 100 until the finishing animation ends, so a second
     * report of 100 does not start another animation.
     */
    private boolean progressFinishing;

    /**
     * Bar position captured before each progress step; animateProgress animates from this value to
     * the new one.
     */
    private int startProgress;

    /**
     * Cleared in the first onPageFinished; it decides whether onPageStarted records
     * firstPageStartTime or pageStartTime, and which start times go into the performance bean.
     */
    private boolean isFirst = true;//是否是第一次加载

    /**
     * 记录初始化的时间
     */
    private long loadStartTime;

    /**
     * 记录非首次加载时页面开始加载的时间
     */
    private long pageStartTime;

    /**
     * 记录页面数据第一次请求开始的时间
     */
    private long firstRequestTime = 0;

    /**
     * 记录H5页面加载完成的时间，用于计算H5页面的加载时间
     */
    private long finishTime;

    /**
     * 记录H5页面第一次开始加载的时间
     */
    private long firstPageStartTime;

    /**
     * Set by loadH5Url when no cached content exists and cleared by the retry button; while it is
     * true, the timeout and no-network views stay hidden because the reload layout is shown
     * instead.
     */
    private boolean urlContentEmpty = false;//缓存的H5内容是否为空

    /**
     * Only the first onClickNavigation can see it as true; every call sets it false, so later
     * qualifying taps call updateContent instead of reload.
     */
    private boolean shouldReload = true;//切换页面的时候是否需要刷新

    /**
     * Created with the fragment and bound to the looper of the constructing thread; it receives
     * delayed retry and error messages from the fragment and from the timeout Timer thread.
     */
    private final Myhandler handler = new Myhandler(this);

    /**
     * Views must be bound before loadH5Url runs, because initWebView returns without loading when
     * the WebView field is null; initView also needs hostActivity, which onAttach and createView
     * set earlier.
     */
    @Override
    public void bindView(View view) {
        wbDsBridgeBaseH5 = (DsWebview) view.findViewById(R.id.wb_bridge_h5);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_bridge_base_h5);
        titleBarView = (TitleBarView) view.findViewById(R.id.titleBar_bridge_h5_base_top);
        netExceptionViewStub = (ViewStub) view.findViewById(R.id.view_stub_net_exception);
        reloadViewStub = (ViewStub) view.findViewById(R.id.view_stub_reload_h5);
        webLayout = (RelativeLayout) view.findViewById(R.id.rl_find_bridge_base_h5_web);
        initView();
        LogUtil.i(TAG, "bindView view");
        loadH5Url();
    }

    @Override
    public void loadData() {
        LogUtil.d(TAG, "loadData");
    }

    /**
     * Requests a fresh H5 address; the answer arrives in h5EventListener, which reloads only if
     * the stored version changed.
     */
    @Override
    public void watchChanged(String mainId) {
        LogUtil.d(TAG, "watchChanged");
        H5Api.getH5ShopMallUrlFromServer(hostActivity, h5EventListener);
    }

    /**
     * For the circle tab, acts only when the per-user flag "remind_is_consume" plus userId is
     * stored as false, with true passed as the default. The first such tap reloads the page and
     * later ones call updateContent; either way the flag is saved as true, so further taps do
     * nothing until it is stored as false again.
     */
    @Override
    public void onClickNavigation(String name) {
        if(TAB_CIRCLE.equals(name)){
            String userId = AccountInfoApi.getMobileId(getContext());
            if(!ShareToolManger.getDefaultInstance(getContext()).getBoolean("remind_is_consume" + userId, true)){
                if(wbDsBridgeBaseH5 != null){
                    if(shouldReload){
                        wbDsBridgeBaseH5.reload();
                        LogUtil.i(TAG, "wbDsBridgeBaseH5 reload");
                    } else {
                        wbDsBridgeBaseH5.callJSFunction("updateContent", null);//更新视图
                        LogUtil.i(TAG, "callJSFunction updateContent");
                    }
                    ShareToolManger.getDefaultInstance(getContext()).saveBoolean("remind_is_consume" + userId, true);
                }
            }
        }
        // Cleared on every call, whatever tab was tapped, so the reload branch can run at most
        // once.
        shouldReload = false;
        super.onClickNavigation(name);
    }

    /**
     * The context must be a BaseFragmentActivity, or the cast throws ClassCastException.
     */
    @Override
    public View createView(Context context, ViewGroup parent, Bundle savedInstanceState) {
        LogUtil.i(TAG, "createView view");
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_circle, parent, false);
        hostActivity = (BaseFragmentActivity) context;
        return view;
    }

    @Override
    public void refreshBindWatch() {

    }

    /**
     * On the first attach the WebView is not bound yet, so notifyAppState sends the active state
     * only if the field is already set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (BaseFragmentActivity) context;
        LogUtil.d(TAG, "onAttach");
        notifyAppState(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d(TAG, "onDetach");
    }

    /**
     * Pauses or resumes the WebView with the tab's visibility and reports it to the page. Hiding
     * sends indexState before appStateChange, and showing sends them in the reverse order.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d(TAG, "onHiddenChanged:"+hidden);
        if (hidden) {
            if (null != wbDsBridgeBaseH5) {
                wbDsBridgeBaseH5.onPause();
            }
            notifyIndexState(false);//通知H5页面不可见
            notifyAppState(false);
        } else {
            if (null != wbDsBridgeBaseH5) {
                wbDsBridgeBaseH5.onResume();
            }
            notifyAppState(true);
            notifyIndexState(true);//通知H5页面可见
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
        viewStatus = "onStart";
    }

    /**
     * checkLeaveTimeout compares against the time saved in onPause. The default title set here is
     * later replaced by onReceivedTitle or onPageFinished.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != wbDsBridgeBaseH5) {
            wbDsBridgeBaseH5.onResume();
        }
        LogUtil.d(TAG, "onResume");
        viewStatus = "onResume";
        checkLeaveTimeout(SystemDateUtil.getCurrentDate().getTime());//检查是否需要重新加载H5
        setTitle(getResources().getString(R.string.find_default_title));//先设置为默认值，等待接收onReceivedTitle回调之后在设置确切的值
        restoreTitleRightIcon();//重新设置导航栏右侧的按钮
    }

    /**
     * Only the page state is reported inactive here; the app state changes only in onAttach and
     * onHiddenChanged. The leave time saved here is what checkLeaveTimeout reads on resume, and
     * sharedTool must already exist from initData.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != wbDsBridgeBaseH5) {
            wbDsBridgeBaseH5.onPause();
        }
        viewStatus = "onPause";
        LogUtil.d(TAG, "onPause");
        notifyIndexState(false);//通知H5页面不可见
        sharedTool.saveLong("Leave_Find_Time", SystemDateUtil.getCurrentDate().getTime());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
    }

    /**
     * Unregisters from EventBus to match the register in initData, then releases the timer and
     * WebView. isDestroyed makes any later onProgressChanged return before touching the progress
     * bar.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        release();
        isDestroyed = true;
    }

    /**
     * Runs after onAttach, so initData sees hostActivity set and can build sharedTool before
     * onResume and onPause use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mText = getArguments().getString(ARG_TEXT);
        }
        LogUtil.i(TAG, "onCreate");
        initData();
    }

    /**
     * 加载缓存的H5的Url和内容
     */
    private void loadH5Url() {
        // The same 999 argument is passed for the address, the content and the version, here and
        // in h5EventListener; the two string arguments go to H5Api, which decides how they are
        // used.
        String url = H5Api.getH5Url(Router.getApplicationContext(), 999, "http://oper.h5home.example/appindex/", "http://oper.h5home.example/appindex/");
        String loadUrlContent = H5Api.getH5UrlContent(Router.getApplicationContext(), 999);
        // The version read here is the baseline that handleH5UrlResult compares against to decide
        // whether to load again.
        loadUrlVersion = H5Api.getH5UrlVersion(Router.getApplicationContext(), 999);
        String finalUrl;
        // Appends the app version as a query parameter: "a/index" becomes "a/index?appVersion=V",
        // while "a/index?x=1" becomes "a/index?x=1&appVersion=V".
        if (!TextUtils.isEmpty(url) && !url.contains("?")) {
            finalUrl = url + "?appVersion=" + VersionUtil.getFormatVersionName();
        } else {
            finalUrl = url + "&appVersion=" + VersionUtil.getFormatVersionName();
        }
        LogUtil.i(TAG, "url:" + finalUrl);
        LogUtil.i(TAG, "content:" + loadUrlContent);
        LogUtil.i(TAG, "loadUrlVersion:" + loadUrlVersion);
        // With cached content, that content is loaded as data with finalUrl as its base; without
        // it, a blank base and blank content are passed instead.
        if (!TextUtils.isEmpty(loadUrlContent)) {
            setBaseUrl(finalUrl, loadUrlContent);
        } else {
            LogUtil.e(TAG, "content is null!");
            setBaseUrl(" ",  " ");
        }
        // Empty content shows the retry layout and sets urlContentEmpty, which suppresses the
        // timeout and no-network views; when content is present, the retry layout is hidden.
        if(TextUtils.isEmpty(loadUrlContent)){
            urlContentEmpty = true;
            showReloadH5View(View.VISIBLE);
        } else {
            urlContentEmpty = false;
            showReloadH5View(View.GONE);
        }
    }

    /**
     * 配合{@link #onPause}与{@link #onResume}使用，判断是否已经过了5分钟，
     * 如果过了5分钟刷新H5
     *
     * @param nowTime 当前的时间
     */
    private void checkLeaveTimeout(long nowTime) {
        // 300000 ms is the five minutes from the method comment. Example: left at 1,000,000 and
        // resumed at 1,300,001 gives 1 > 0, so a new address is requested; resuming at exactly
        // 1,300,000 gives 0 and skips the request.
        long lastLeaveTime = sharedTool.getLong("Leave_Find_Time");
        LogUtil.d(TAG, "lastLeaveTime:"+lastLeaveTime);
        LogUtil.d(TAG, "currentTime:"+nowTime);
        boolean isOverFiveMinutes = (nowTime - lastLeaveTime - 300000L > 0);
        LogUtil.d(TAG, "isOverFiveMinutes:"+isOverFiveMinutes);
        //判断是否过了5分钟，如果超过了五分钟就重新请求H5数据
        if (isOverFiveMinutes) {
            H5Api.getH5ShopMallUrlFromServer(hostActivity, h5EventListener);
        } else {
            LogUtil.d(TAG, "isOverFiveMinutes is false");
        }
    }


    /**
     * H5的回调接口
     */
    OnH5EventListener h5EventListener = new OnH5EventListener() {
        /**
         * 从服务器请求H5地址的结果
         *
         * @param result 请求的结果
         * @return
         */
        @Override
        public boolean onH5NetWorkResult(final boolean result) {
            // The result is handled on the main thread through UIHandlerUtil. There the loading
            // dialog from showLoadingAndReload is dismissed, and the stored version is read and
            // passed to handleH5UrlResult; the original result is returned at once.
            LogUtil.d(TAG, "result:"+result);
            UIHandlerUtil.runOnMainThread(new Runnable() {//切换到主线程刷新H5页面
                @Override
                public void run() {
                    if (mLoadingDialog != null) {
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                    String currentVersion = H5Api.getH5UrlVersion(Router.getApplicationContext(), 999);
                    handleH5UrlResult(result, currentVersion);
                }
            });
            return result;
        }

        // This and the remaining callbacks do nothing in this listener; the false returns report
        // the events as not handled here.
        @Override
        public boolean onH5OpenUrl(String url) {
            return false;
        }

        @Override
        public boolean onH5Share(String shareData) {
            return false;
        }

        @Override
        public void onH5ShowCancel(String content) {

        }

        @Override
        public void onH5Control(boolean isH5Control) {

        }

        @Override
        public void onH5Exit() {

        }

        @Override
        public void onH5GoBack() {

        }

        @Override
        public void onH5PushData(String context) {

        }

        @Override
        public void onH5BigData(H5ItemPerformanceBean bean) {

        }
    };

    /**
     * 记录当前加载的H5地址的版本号
     */
    private String loadUrlVersion;

    /**
     * Two independent reload conditions. First, a non-empty stored version that differs from the
     * loaded one is adopted and reloaded, for example loaded "v1" and stored "v2". Second, a
     * failed request with no stored version reloads the cache, so the retry-layout state is worked
     * out again. A failure with an equal stored version does nothing, and both conditions cannot
     * hold at once.
     */
    private void handleH5UrlResult(boolean result, String currentVersion) {
        LogUtil.d(TAG, "result:" + result);
        LogUtil.d(TAG, "loadUrlVersion:" + loadUrlVersion);
        LogUtil.d(TAG, "currentVersion:" + currentVersion);
        if (!TextUtils.isEmpty(currentVersion) && !currentVersion.equals(loadUrlVersion)) {
            loadUrlVersion = currentVersion;
            loadH5Url();
        }
        if (!result && TextUtils.isEmpty(currentVersion)) {
            loadH5Url();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // loadStartTime is the starting point for the first performance report in onPageFinished.
        loadStartTime = System.currentTimeMillis();
        screenHeight = ScreenUtil.getScreenHeight(hostActivity);
        // Registered here and unregistered in onDestroy; incoming events are still filtered by
        // viewStatus.
        EventBus.getDefault().register(this);
        if (null != hostActivity) {
            // Clears the leave time and the saved title icon in the default store on each
            // creation; the named "_h5" store opened below is the one that onPause,
            // checkLeaveTimeout and restoreTitleRightIcon use.
            ShareToolManger.getDefaultInstance(hostActivity).remove("Leave_Find_Time");
            ShareToolManger.getDefaultInstance(hostActivity).remove("find_title_data");
            sharedTool = ShareToolManger.getSharedToolByName(hostActivity, AppFunSupportUtil.getApplicationId() + "_h5");
        } else {//防止activity为空
            sharedTool = ShareToolManger.getSharedToolByName(Router.getApplicationContext(), AppFunSupportUtil.getApplicationId() + "_h5");
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The left icon starts hidden until a setNavigationLeftItemHidden event shows it; the
        // whole web layout is clickable and leads to reloadUrl through onClick.
        progressBar.setProgressDrawable(hostActivity.getResources().getDrawable(R.drawable.progressbar_drawable_whitebg));
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.setLeftIvVisibleOrInvisible(false);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        webLayout.setOnClickListener(this);
    }

    /**
     * Strips every space and loads the result as a plain URL, with no base-URL content.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "设置的url为空");
            return;
        }
        currentUrl = url.replaceAll(" ", "");
        initWebView(url.replaceAll(" ", ""), null, false);
    }

    /**
     * Stores the space-free URL as currentUrl, which reloadUrl and Myhandler later load again as a
     * plain URL, and loads result as the page content.
     */
    public void setBaseUrl(String url, String result) {
        LogUtil.d(TAG, "setBaseURL");
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "设置的url为空");
            return;
        }
        currentUrl = url.replaceAll(" ", "");
        initWebView(url.replaceAll(" ", ""), result, true);
    }

    /**
     * 加载Webview
     *
     * @param url
     * @param content
     * @param isBaseUrl 是否是BasURL
     */
    private void initWebView(String url, String content, boolean isBaseUrl) {
        // Each call installs a new bridge interface and new clients and runs init again before
        // loading. The WebView stays hidden until onPageFinished calls showWebView while the
        // network is connected.
        if (null == wbDsBridgeBaseH5) {
            LogUtil.e(TAG, "wbDsbridgeBaseH5 是空的");
            return;
        }
        hideWebView();
        wbDsBridgeBaseH5.setJavaScriptInterface(new H5CommonApi(hostActivity, 1));
        wbDsBridgeBaseH5.setWebChromeClient(new MyWebChromeClient());
        wbDsBridgeBaseH5.setWebViewClient(new MyWebViewClient());
        wbDsBridgeBaseH5.init();//初始化DsBridge
        LogUtil.i(TAG, "initWebView 中的url是：" + url);
        //加载网页
        loadWebUrl(url, content, isBaseUrl);
    }

    /**
     * 加载H5的URL
     *
     * @param url
     * @param result
     */
    private void loadWebUrl(String url, String result, boolean isBaseUrl) {
        // With isBaseUrl set, the two-argument loadDataWithBaseUrl of DsWebview is used; otherwise
        // the URL is loaded directly and result is ignored.
        if (null != wbDsBridgeBaseH5) {
            LogUtil.i(TAG, "isBaseUrl：" + isBaseUrl);
            if (isBaseUrl) {
                //baseUrl 这里url相当于url的主地址（基地址），content相当于返回给H5的内容（这里是JSON字符串）
                wbDsBridgeBaseH5.loadDataWithBaseUrl(url, result);
            } else {
                wbDsBridgeBaseH5.loadUrl(url);
            }
        }
    }

    /**
     * The left button first notifies the page and then goes back. The retry button requests a new
     * address and hides the retry layout. The error layout's retry text and the web layout both go
     * through reloadUrl.
     */
    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:"+v.getId());
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left || id == R.id.tv_titleBarView_left) { //导航栏左侧返回按钮
            sendLeftClick();//发送点击事件给H5
            webViewBack();
        } else if (id == R.id.iv_titleBarView_right || id == R.id.tv_titleBarView_right) { //导航栏右侧按钮，动态的
            sendRightClick();
        } else if (id == R.id.tv_load_data_again) { //点击加载更新
            showLoadingAndReload();
            if (null != reloadLayout) {
                reloadLayout.setVisibility(View.GONE);
            }
            // Cleared so that the timeout and no-network views can appear again for the next load.
            urlContentEmpty = false;
        } else if (id == R.id.tv_find_bridge_click || id == R.id.rl_find_bridge_base_h5_web) {
            LogUtil.d(TAG, "onClick reloadUrl()");
            reloadUrl();//重新加载Url
        } else {
            LogUtil.d(TAG, "click unknown");
        }
    }

    /**
     * 显示加载更新的Dialog,然后去更新数据
     */
    private void showLoadingAndReload() {
        // The request is sent before the dialog is shown; onH5NetWorkResult dismisses
        // mLoadingDialog when the answer is handled on the main thread.
        H5Api.getH5ShopMallUrlFromServer(hostActivity, h5EventListener);
        //开启Loading页面
        LoadingDialogBean loadingDialogBean = new LoadingDialogBean("");
        mLoadingDialog = DialogUtil.makeLoadingDialog(hostActivity, loadingDialogBean, false);
        DialogUtil.showDialog(mLoadingDialog);
    }

    /**
     * 把导航栏左侧按钮的点击传递给H5
     */
    public void sendLeftClick() {
        // Calls JS leftClick with {"leftClick":"leftAction"}; nothing is sent while the WebView is
        // null.
        LogUtil.i(TAG, "收到点击左侧按钮消息，把消息传递给H5");
        try {
            if (null != wbDsBridgeBaseH5) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("leftClick", "leftAction");
                //调用JS方法
                wbDsBridgeBaseH5.callJSFunction("leftClick", jsonObject);
            }
        } catch (JSONException e) {
            LogUtil.e("错误是："+e);
        }
    }

    /**
     * 把导航栏右侧按钮的点击传递给H5
     */
    public void sendRightClick() {
        // Calls JS rightClick with {"rightClick":"rightAction"}; a JSON failure is only logged.
        LogUtil.i("收到点击右侧按钮消息，把消息传递给H5");
        try {
            if (null != wbDsBridgeBaseH5) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("rightClick", "rightAction");
                //调用JS方法
                wbDsBridgeBaseH5.callJSFunction("rightClick", jsonObject);
            }
        } catch (JSONException e) {
            LogUtil.e("错误是："+e);
        }
    }

    /**
     * 从SharedPreferences文件中取出数据，并设置导航栏中的右侧按钮
     */
    private void restoreTitleRightIcon() {
        // Reads the JSON that handleRightClickOperation saves for icon buttons, so the icon comes
        // back on every resume; nothing is restored when no data or no image string is stored.
        LogUtil.i(TAG, "setTitleRightIcon");
        String data = sharedTool.getString("find_title_data");
        OperationData titleOperationData = JSONUtil.fromJSON(data, OperationData.class);
        LogUtil.i(TAG, "titleOperationData:" + titleOperationData);
        if (null != titleOperationData && !TextUtils.isEmpty(titleOperationData.getImg3x())) {
            Bitmap bitmap = H5Util.decodeBase64Bitmap(titleOperationData.getImg3x());
            titleBarView.setRightIvBitMapImg(bitmap);
        } else {
            LogUtil.i(TAG, "titleOperationData is null");
        }
    }

    /**
     * 设置导航栏标题
     *
     * @param name 标题文字
     */
    public void setTitle(String name) {
        titleBarView.setTitleBarViewTitle(name);
    }

    /**
     * 弹出默认的分享窗口
     */
    private void showShareBoard() {
        shareClient.showDefaultShareBoard();
    }

    /**
     * 事件的接受，这里需要根据收到消息的类型，来刷新相应的界面
     *
     * @param event NewBaseH5Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewBaseH5Event(NewBaseH5Event event) {
        // Delivered on the main thread. Events that arrive while the fragment is not resumed are
        // dropped, not queued.
        if(!"onResume".equals(viewStatus)) {
            LogUtil.d(TAG, "fragment not on the front page,don`t deal the eventBus:" + viewStatus);
            return;
        }
        LogUtil.i("拿到的NewBaseH5Event 事件类型是：" + event.getType());
        switch (event.getType()) {
            case "share_info"://分享网址
                LogUtil.d("NewBaseH5Event.TYPE_SHARE viewStatus:" + viewStatus);
                showShareBoard();
                break;
            // Empty text is still set on the button, but the button is then disabled.
            case "show_cancel"://显示右侧的"取消"文字
                String context = event.getContent();
                titleBarView.setRightTextViewText(context);//设置导航栏右侧按钮的内容
                if (TextUtils.isEmpty(context)) {
                    titleBarView.setRightTextViewEnable(false);//如果内容为空的话，就禁用此“取消”按钮
                } else {
                    titleBarView.setRightTextViewEnable(true);
                }
                break;
            case "setNavigationLeftItemHidden"://设置左侧按钮的隐藏与显示
                LogUtil.d(TAG, "TYPE_SET_LEFT_BAR_HIDDEN");
                setLeftBarHidden(event.getNavigationBarLeftInfo());
                break;
            case "settitlebar"://改变导航栏显示的颜色等属性
                LogUtil.d(TAG, "TYPE_CHANGE_NAVIGATION_BAR_INFO");
                changeNavigationBarInfo(event.getNavigationBarTitleInfo());
                break;
            case "go_back"://通知WebView返回上一页
                webViewBack();
                break;
            case "exit_page"://退出当前的页面
                isExit = true;
                LogUtil.i("收到退出当前Activity的通知,isExit的值为：" + isExit);
                webViewBack();
                break;
            case "h5_back_control"://由H5控制返回键
                isH5Control = event.getH5Control();
                break;
            // After the message is passed to pushData, control falls through, so the event's
            // content is also uploaded as performance data when it is non-empty.
            case "push_data"://把推送消息传递给H5，之后同样处理性能数据
                LogUtil.i("收到到推送消息，把消息传递给H5");
                ImMessage imMessage = event.getImMessage();
                LogUtil.i("传递给H5的推送消息是：" + imMessage);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(JSONUtil.toJSON(imMessage));
                    //调用JS方法
                    wbDsBridgeBaseH5.callJSFunction("pushData", jsonObject);
                } catch (JSONException e) {
                    LogUtil.e("错误是："+e);
                }
                // fall through
            case "performance_data"://接收到H5的性能数据
                // Only non-empty content is parsed and uploaded.
                String performanceBean = event.getContent();
                if (!TextUtils.isEmpty(performanceBean)) {
                    H5ItemPerformanceBean itemPerformanceBean = JSONUtil.fromJSON(performanceBean, H5ItemPerformanceBean.class);
                    H5Util.uploadPerformance(hostActivity, itemPerformanceBean);
                }
                break;
            // The latest data is kept in operationData before it is applied.
            case "operation_data"://顶部右侧按钮内容更改显示
                LogUtil.i(TAG, "收到右侧按钮变化消息，更新右侧按钮");
                operationData = event.getOperationData();
                handleOperationData(operationData);
                break;
            default:
                break;
        }
    }

    /**
     * 返回上一个页面的WebView
     */
    public void webViewBack() {
        // Exit wins over everything else. Otherwise, when the page holds back control,
        // navigationBarBack goes to JS; if not, native history goes back when it can. isH5Control
        // is cleared on every non-exit call. For example, after h5_back_control true, the first
        // back press goes to JS and the second to the WebView history.
        JSONObject jsonObject = new JSONObject();
        LogUtil.d(TAG, "webViewBack isExit:" + isExit+","+"isH5Control:"+isH5Control+"，wbDsbrigeBaseH5.canGoBack():"+wbDsBridgeBaseH5.canGoBack());
        if (isExit) {//如果退出当前的页面，什么都不需要做
            return;
        }
        if (isH5Control) {//如果返回的响应权在H5，需要透传给H5处理
            LogUtil.i("返回键由H5控制，触发调用H5的navigationBarBack方法");
            //调用JS方法
            wbDsBridgeBaseH5.callJSFunction("navigationBarBack", jsonObject);
        } else {
            if (wbDsBridgeBaseH5.canGoBack()) {
                wbDsBridgeBaseH5.goBack();//当前页面可以返回上一页面的话，调用此方法
            }
        }
        isH5Control = false;
    }

    /**
     * 处理顶部操作栏信息
     *
     * @param operationData 接收push传来的Data
     */
    public void handleOperationData(OperationData operationData) {
        // Only a method of exactly "rightClick" goes to the full button handling; any other data
        // just shows or hides the text button depending on its name.
        if (null == operationData) {
            LogUtil.e(TAG, "operationData is null");
            return;
        }
        String name = operationData.getName();//获取到H5传过来的文字描述的内容
        LogUtil.d(TAG, "operationData:" + operationData);
        if (!TextUtils.isEmpty(operationData.getMethod()) && "rightClick".equals(operationData.getMethod())) {
            handleRightClickOperation(operationData);
        } else {
            if (TextUtils.isEmpty(name)) {
                setRightTextVisible(false);//隐藏取消文字
            } else {
                setRightTextVisible(true);//显示取消文字
                setRightText(name);//将手机导航栏右侧的文字设置为H5对应的文字
            }
        }
    }

    /**
     * 处理顶部操作栏
     *
     * @param operationData 接收push传来的Data
     */
    public void handleRightClickOperation(OperationData operationData) {
        // A hidden value of 1 hides both button forms. Otherwise the title content is made
        // visible, and type 1 selects the icon while any other type selects the text.
        if (operationData.getHidden() == 1) {//隐藏
            titleBarView.setRightIvVisibleOrInvisible(false);
            setRightTextVisible(false);//隐藏文字类型的按钮
        } else {
            titleBarView.setTitleBarViewContentVisibleOrInvisible(true);
            if (operationData.getType() == 1) {//图标类型
                setRightTextVisible(false);//隐藏文字类型的按钮
                titleBarView.setRightIvVisibleOrInvisible(true);//显示图标类型的按钮
                // An empty image string keeps the previous icon bitmap, but the data is still
                // saved for restoreTitleRightIcon.
                if (!TextUtils.isEmpty(operationData.getImg3x())) {//设置图标类型按钮的图标
                    titleBarView.setRightIvBitMapImg(H5Util.decodeBase64Bitmap(operationData.getImg3x()));
                }
                //保存图标地址
                sharedTool.saveString("find_title_data", JSONUtil.toJSON(operationData));
            } else {//文字类型
                titleBarView.setRightIvVisibleOrInvisible(false);//隐藏图标类型的按钮
                setRightTextVisible(true);//显示文字类型的按钮
                setRightText(operationData.getName());//设置文字类型按钮的名字
                // Color.parseColor throws IllegalArgumentException for an unknown colour string;
                // it is caught, so the text keeps its previous colour.
                try {
                    titleBarView.setRightTvTextColor(Color.parseColor(operationData.getColor()));//设置文字的颜色
                } catch (IllegalArgumentException e) {
                    LogUtil.e(TAG, "invalid color: " + operationData.getColor());
                }
            }
        }
    }

    /**
     * 右侧按钮文字显示与隐藏
     *
     * @param isVisibility 右侧按钮文字显示与隐藏
     */
    public void setRightTextVisible(boolean isVisibility) {
        titleBarView.setRightTvVisibleOrInvisible(isVisibility);
    }

    /**
     * 设置导航栏右侧显示的文字
     *
     * @param name
     */
    public void setRightText(String name) {
        titleBarView.setRightTextViewText(name);
    }

    /**
     * 用H5来控制导航栏的标题内容
     *
     * @param navigationBarTitleInfo
     */
    public void changeNavigationBarInfo(NavigationBarTitleInfo navigationBarTitleInfo) {
        // Each colour is applied only when it is non-empty and parseable. Any backstyle other than
        // "white" gives the dark back icon. A fullscreen value of 1 hides the title bar content,
        // and any other value shows it.
        LogUtil.d(TAG, "changeNavigationBarInfo:" + navigationBarTitleInfo);
        setTitle(navigationBarTitleInfo.getText());
        if (!TextUtils.isEmpty(navigationBarTitleInfo.getBgcolor())) {
            try {
                titleBarView.setTitleBarViewBackground(Color.parseColor(navigationBarTitleInfo.getBgcolor()));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "invalid bgcolor: " + navigationBarTitleInfo.getBgcolor());
            }
        }
        if (!TextUtils.isEmpty(navigationBarTitleInfo.getColor())) {
            try {
                titleBarView.setTitleTvTextColor(Color.parseColor(navigationBarTitleInfo.getColor()));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "invalid color: " + navigationBarTitleInfo.getColor());
            }
        }
        //设置导航栏左边按钮为白色，还是黑色
        if (!TextUtils.isEmpty(navigationBarTitleInfo.getBackstyle()) && "white".equals(navigationBarTitleInfo.getBackstyle())) {
            titleBarView.setLeftIvDrawable(R.drawable.ic_back_white);
        } else {
            titleBarView.setLeftIvDrawable(R.drawable.ic_back);
        }
        if (navigationBarTitleInfo.getFullscreen() == 1) {
            titleBarView.setTitleBarViewContentVisibleOrInvisible(false);
        } else {
            titleBarView.setTitleBarViewContentVisibleOrInvisible(true);
        }
    }

    /**
     * 用H5界面的控制隐藏手机端的导航栏左边的item
     *
     * @param navigationBarLeftInfo
     */
    public void setLeftBarHidden(NavigationBarLeftInfo navigationBarLeftInfo) {
        // The icon and the text of the left item are always shown or hidden together.
        if (navigationBarLeftInfo.isHidden()) {
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(false);
        } else {
            titleBarView.setLeftIvVisibleOrInvisible(true);
            titleBarView.setLeftTvVisibleOrInvisible(true);
        }
    }

    /**
     * 显示Webveiw
     */
    private void showWebView() {
        // Also hides the exception layout if it was inflated, so a successful page finish clears
        // an earlier error view.
        if (null != netExceptionLayout) {
            netExceptionLayout.setVisibility(View.GONE);
        }
        if (null != wbDsBridgeBaseH5) {
            wbDsBridgeBaseH5.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 隐藏Webveiw
     */
    private void hideWebView() {
        // Hides both the exception layout and the WebView; initWebView and reloadUrl call it
        // before loading, which leaves the area blank until onPageFinished or an error view
        // changes it.
        if (null != netExceptionLayout) {
            netExceptionLayout.setVisibility(View.GONE);
        }
        if (null != wbDsBridgeBaseH5) {
            wbDsBridgeBaseH5.setVisibility(View.GONE);
        }
    }

    /**
     * 重新加载Url
     */
    private void reloadUrl() {
        // Waits 2000 ms in either case: with a network, message 5 loads currentUrl as a plain URL;
        // without one, message 0 shows the no-network view unless urlContentEmpty is set.
        hideWebView();
        boolean isConnect = NetworkUtil.isConnectToNet(Router.getApplicationContext());

        if (isConnect) {//延迟两秒后，重新加载Url
            handler.sendEmptyMessageDelayed(5, 2000);
        }else {//无网络的情况
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * 重新加载WebView
     */
    public void reloadWebView() {
        // Reloads whatever the WebView currently holds; this does nothing after release().
        if (null != wbDsBridgeBaseH5) {
            wbDsBridgeBaseH5.reload();
        }
    }

    /**
     * 当进度等于100之后，让进度条走完再隐藏
     *
     * @param progress 进度值
     */
    private void finishProgressAnimation(int progress) {
        // The alpha animation from 1 to 1 changes nothing on screen; it only serves as a 1500 ms
        // decelerating clock whose fraction moves the bar from progress to 100. Example: starting
        // from 60, at fraction 0.5 the bar shows 60 + 40 × 0.5 = 80.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 1f);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                progressBar.setProgress((int) (progress + (100 - progress) * fraction));
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end the bar is reset and hidden, and progressFinishing and lastProgress
                // are cleared so the next page load starts from 0.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                progressFinishing = false;
                lastProgress = 0;//当进度条消失之后，要重新复位，为下一次进度条做准备
            }
        });
        objectAnimator.start();
    }

    /**
     * 把当前进度缓慢的加到Progress上
     *
     * @param progress
     */
    private void animateProgress(int progress) {
        // Shows the bar again after a finished load and animates its progress property from
        // startProgress to the new value over 300 ms; each call starts a separate animator.
        if (null != progressBar) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", startProgress, progress);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * 设置显示加载异常的布局
     *
     * @param visibility 布局的显示与隐藏
     * @param resId
     * @param stringId   Text对应的资源Id
     */
    private void showNetExceptionView(int visibility, int resId, int stringId) {
        // A ViewStub has a parent only until it is inflated, so the layout and its children are
        // looked up once and later calls only restyle them. Any exception still falls back to
        // restyling whatever views were already bound.
        try {
            LogUtil.i(TAG, "showNetExceptionView viewStub inflate");
            if (null != netExceptionViewStub.getParent()) {
                netExceptionLayout = (RelativeLayout) netExceptionViewStub.inflate();
                defaultTopView = netExceptionLayout.findViewById(R.id.v_bridge_default_top);
                networkImage = (ImageView) netExceptionLayout.findViewById(R.id.iv_bridge_base_h5_network);
                netTipText = (TextView) netExceptionLayout.findViewById(R.id.tv_bridge_tip);
                netRetryText = (TextView) netExceptionLayout.findViewById(R.id.tv_find_bridge_click);
            }
            setNetExceptionViewStyle(visibility, resId, stringId);
        } catch (Exception e) {
            LogUtil.i(TAG, "showNetExceptionView show");
            setNetExceptionViewStyle(visibility, resId, stringId);
        }
    }

    /**
     * 设置加载异常视图的显示样式
     *
     * @param visibility 布局的显示与隐藏
     * @param resId
     * @param stringId   Text对应的资源Id
     */
    private void setNetExceptionViewStyle(int visibility, int resId, int stringId) {
        if (null != netExceptionLayout) {
            netExceptionLayout.setVisibility(visibility);
        }
        if (null != defaultTopView) {
            ViewGroup.LayoutParams layoutParams = defaultTopView.getLayoutParams();
            // The spacer height is 16% of the screen height: a 2000 px screen gives 320 px.
            layoutParams.height = (int) (screenHeight * 0.16);
        }
        if (null != networkImage) {
            networkImage.setBackgroundResource(resId);
        }
        if (null != netTipText) {
            netTipText.setText(Router.getApplicationContext().getString(stringId));
        }

        if (null != netRetryText) {
            // The retry text goes to onClick, which sends it to reloadUrl.
            netRetryText.setOnClickListener(this);
        }
    }

    /**
     * 显示重新加载一次的页面
     *
     * @param visibility
     */
    private void showReloadH5View(int visibility) {
        try {
            Log.i(TAG, "showReloadH5View inflate");
            // Uses the same inflate-once check as showNetExceptionView; the retry button found
            // here is the one that onClick maps to showLoadingAndReload.
            if (null != reloadViewStub.getParent()) {
                reloadLayout = (RelativeLayout) reloadViewStub.inflate();
                reloadRetryText = (TextView) reloadLayout.findViewById(R.id.tv_load_data_again);
            }
            setReloadH5ViewStyle(visibility);
        } catch (Exception e) {
            Log.i(TAG, "showReloadH5View show");
            setReloadH5ViewStyle(visibility);
        }
    }

    /**
     * 显示重新加载一次的页面的样式
     *
     * @param visibility
     */
    private void setReloadH5ViewStyle(int visibility) {
        if (null != reloadLayout) {
            reloadLayout.setVisibility(visibility);
        }
        if (null != reloadRetryText) {
            reloadRetryText.setOnClickListener(this);
        }
    }

    /**
     * 显示超时的页面
     */
    private void showTimeoutView() {
        // Skipped while urlContentEmpty is set, leaving the retry layout on screen; otherwise
        // shows the malfunction image and text and hides the WebView.
        if (urlContentEmpty) {
            return;
        }
        showNetExceptionView(View.VISIBLE, R.drawable.ic_feedback_malfunction, R.string.comproblem_no_find);
        if (null != wbDsBridgeBaseH5) {
            wbDsBridgeBaseH5.setVisibility(View.GONE);
        }
    }

    /**
     * 通知H5应用的前后台状态
     *
     * @param flag
     */
    private void notifyAppState(boolean flag) {
        // Sends {"state":"active"} or {"state":"disactive"} to JS appStateChange; does nothing
        // when the WebView is null.
        String status = flag ? "active" : "disactive";
        try {
            if (null != wbDsBridgeBaseH5) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("state", status);
                wbDsBridgeBaseH5.callJSFunction("appStateChange", jsonObject);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }

    }

    /**
     * Sends the same payload as notifyAppState to JS indexState, which reports the page's
     * visibility rather than the app's state.
     */
    private void notifyIndexState(boolean flag) {
        String status = flag ? "active" : "disactive";
        try {
            if (null != wbDsBridgeBaseH5) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("state", status);
                wbDsBridgeBaseH5.callJSFunction("indexState", jsonObject);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 释放计时器和WebView的资源
     */
    private void release() {
        // The timer is cancelled first so that no scheduled timeout task runs after release. The
        // WebView is detached from its parent before destroy, and the field is set to null so
        // later callbacks skip it.
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (null != wbDsBridgeBaseH5) {
            LogUtil.i("释放webview资源");
            ViewParent parent = wbDsBridgeBaseH5.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(wbDsBridgeBaseH5);
            }
            // clearCache(false) clears only the in-memory cache, not the cache files on disk.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                wbDsBridgeBaseH5.clearCache(false);
            }
            wbDsBridgeBaseH5.removeAllViews();
            wbDsBridgeBaseH5.destroy();
            wbDsBridgeBaseH5 = null;
        }
    }

    /**
     * 显示无网络的页面
     */
    private void showLostNetwork() {
        LogUtil.d(TAG, "showLostNetWork :" + urlContentEmpty);
        if (urlContentEmpty) {
            return;
        }
        showNetExceptionView(View.VISIBLE, R.drawable.ic_feedback_nonetwork, R.string.comproblem_network);
        if (null != wbDsBridgeBaseH5) {
            wbDsBridgeBaseH5.setVisibility(View.GONE);
        }
    }

    /**
     * 清除缓存并重新加载页面
     *
     * @param url
     */
    private void clearCacheAndReload(String url) {
        LogUtil.d(TAG, "clear cache and reload :" + url);
        if (null != wbDsBridgeBaseH5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                wbDsBridgeBaseH5.clearCache(false);
            }
            wbDsBridgeBaseH5.loadUrl(url);
        }
    }

    /**
     * Static and holding the fragment weakly, so pending delayed messages do not keep the fragment
     * reachable; once it is collected, messages are dropped. Message codes: 0 shows the no-network
     * view, 3 the timeout view, 4 clears the cache and loads currentUrl, and 5 loads currentUrl.
     */
    private static class Myhandler extends Handler {
        private final WeakReference<CirclePageFragment> fragmentRef;

        public Myhandler(CirclePageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CirclePageFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case 0://无网络
                    LogUtil.d(TAG, "Myhandler handleMessage LOST_NETWORK ");
                    fragment.showLostNetwork();
                    break;
                case 3://加载超时
                    fragment.showTimeoutView();
                    break;
                case 4:
                    // Reloads currentUrl as a plain URL after clearing the memory cache.
                    fragment.clearCacheAndReload(fragment.currentUrl);
                    break;
                case 5://重新加载Url
                    // Loads as a plain URL, so the cached base-URL content from loadH5Url is not
                    // reused.
                    fragment.loadWebUrl(fragment.currentUrl, null, false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * H5加载TimerTack
     */
    private static class DsBridgeTimertask extends TimerTask {
        /**
         * Runs on the Timer's own thread, so it touches no views and only posts message 3 to the
         * handler; it then cancels the timer it ran on.
         */
        private final WeakReference<CirclePageFragment> reference;

        private DsBridgeTimertask(CirclePageFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            CirclePageFragment fragment = reference.get();
            if (fragment == null) {
                return;
            }
            LogUtil.e(TAG, "DsBridgeTimertask run");
            if (!fragment.pageFinished) {
                //页面未加载完成，显示超时页面
                LogUtil.e(TAG, "加载页面超时");
                Message message = Message.obtain();
                message.what = 3;
                fragment.handler.sendMessage(message);
                LogUtil.i(TAG, "Handler 发送SHOW_TIME_OUT 消息,准备显示错误页面");
                if (null != fragment.timer) {
                    fragment.timer.cancel();
                    fragment.timer.purge();
                }
            }
        }
    }

    /**
     * 继承自WebViewClient
     * 主要处理加载过程中的回调
     */
    private class MyWebViewClient extends WebViewClient {
        //多页面在同一个WebView中打开，就是不新建activity或者调用系统浏览器打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i(TAG, "shouldOverrideUrlLoading重定向的url是：" + url);
            super.shouldOverrideUrlLoading(view, url);
            if(url.startsWith("yy://")){
                LogUtil.i("do nothing");
                return true;
            }
            currentUrl = url;
            LogUtil.i(TAG, "shouldOverrideUrlLoading 设置webUrl为：" + url);
            loadWebUrl(url, null, false);
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every error reported through this callback switches to the timeout view unless
            // urlContentEmpty is set.
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.i(TAG, "onReceivedError ErrorCode是："+ errorCode +" failingUrl是："+failingUrl);
            showTimeoutView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start also restarts the 60-second timeout below.
            if (isFirst) {
                firstPageStartTime = System.currentTimeMillis();
            } else {
                pageStartTime = System.currentTimeMillis();
            }
            LogUtil.i(TAG, "onPageStarted 加载的url是：" + url + " 开始设置超时");
            startTimeoutTimer();//开启WebView的加载超时
        }

        @Override
        public void onPageFinished(final WebView view,final String s) {
            super.onPageFinished(view, s);
            // The first finish reports the init, first-request and first page-start times with the
            // finish time. Later finishes pass pageStartTime as all three start points, so only
            // the time from start to finish varies.
            finishTime = System.currentTimeMillis();
            H5PeformanceBean h5PeformanceBean;
            if (isFirst) {
                h5PeformanceBean = H5Util.buildTimedPerformanceBean(hostActivity, loadStartTime, firstRequestTime, firstPageStartTime, finishTime);
                isFirst = false;
            } else {
                h5PeformanceBean = H5Util.buildTimedPerformanceBean(hostActivity, pageStartTime, pageStartTime, pageStartTime, finishTime);
            }
            //把数据传递给H5
            deliverPerformanceData(JSONUtil.toJSON(h5PeformanceBean.getWbPfm()));
            LogUtil.i(TAG, "onPageFinished 中获取的url是：" + s);
            // Marking the page as finished and cancelling the timer keep the timeout task from
            // showing the error view.
            pageFinished = true;
            cancelTimer();
            // Without a network, the no-network view follows 2 seconds later. With a network, a
            // non-empty document title replaces the default and the WebView is shown.
            if (!NetworkUtil.isConnectToNet(hostActivity)) {
                LogUtil.i(TAG, "is net work unconnected ");
                handler.sendEmptyMessageDelayed(0, 2000);
            } else {
                if (null != view) {
                    if (!TextUtils.isEmpty(view.getTitle())) {
                        setTitle(view.getTitle());
                    }
                }
                showWebView();
            }
        }

        //记录第一次请求的时间
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Records only the first request time, with 0 meaning not yet recorded; WebView calls
            // this off the main thread, and the request itself is passed on unchanged.
            if (firstRequestTime == 0) {
                firstRequestTime = System.currentTimeMillis();
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * 把性能数据传递给H5
         *
         * @param stringData
         */
        private void deliverPerformanceData(String stringData) {
            // Parses the JSON string and hands it to JS getPfmData; a parse failure is logged and
            // nothing is sent.
            try {
                JSONObject jsonObject = new JSONObject(stringData);
                if (null != wbDsBridgeBaseH5) {
                    LogUtil.d("H5性能检测", "deliverPerformanceData: " + stringData);
                    //调用JS方法，传递数据
                    wbDsBridgeBaseH5.callJSFunction("getPfmData", jsonObject);
                }
            } catch (JSONException e) {
                LogUtil.e(e);
            }
        }

        private void startTimeoutTimer() {
            LogUtil.i(TAG, "进入设置超时");
            // Cancels any previous timer before replacing it, because a cancelled Timer rejects
            // new tasks; the task fires once, 60000 ms later.
            cancelTimer();
            timer = new Timer();
            DsBridgeTimertask task = new DsBridgeTimertask(CirclePageFragment.this);
            timer.schedule(task, 60000);
        }

        private void cancelTimer() {
            // Leaves the cancelled instance in the field; startTimeoutTimer replaces it and
            // release() sets it to null.
            if (null != timer) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * 继承自WebChromeClient
     * 处理WebView支持的功能
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title containing "about:blank", or equal to the not-found string, falls back to
            // the default title; an empty title changes nothing.
            if (!TextUtils.isEmpty(title)) {
                LogUtil.i("onReceivedTitle 中获取的title是：" + title);
                if (!TextUtils.isEmpty(title) && title.contains("about:blank")) {
                    setTitle(Router.getApplicationContext().getResources().getString(R.string.find_default_title));
                } else if (Router.getApplicationContext().getResources().getString(R.string.find_not_found_title).equals(title)) {
                    setTitle(Router.getApplicationContext().getResources().getString(R.string.find_default_title));
                } else {
                    setTitle(title);
                }
            }
        }


        /**
         * 关闭窗口时调用webViewBack
         *
         * @param view
         */
        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
            LogUtil.i(TAG, "onCloseWindow 调用webViewBack");
            webViewBack();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            LogUtil.i(TAG, "getDefaultVideoPoster");
            try {
                // Falls back to a blank 50×50 ARGB_8888 bitmap when the resource decodes to null
                // or decoding throws, so a bitmap is always returned.
                Bitmap poster = BitmapFactory.decodeResource(hostActivity.getResources(), R.drawable.h5_default_video_poster);
                LogUtil.i(TAG, "getDefaultVideoPoster bitmap:" + poster);
                if (poster == null) {
                    //从drawable中获取bitmap失败，赋默认值
                    poster = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                }
                return poster;
            } catch (Exception e) {
                return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            LogUtil.i(TAG, "onProgressChangned 中获取到的进度值是：" + newProgress);
            // Checked first because release() has already torn down the WebView while progress
            // reports may still arrive.
            if (isDestroyed) {
                LogUtil.e(TAG, "view isDestroy");
                return;
            }
            // Only rising values are handled. Example: with lastProgress at 70 and no finish
            // running, a report of 100 sets the bar to 70 and runs finishProgressAnimation from 70
            // to 100 over 1500 ms, then hides the bar; a report of 40 after 70 is ignored. Any
            // other rise animates from the bar's current position.
            if (newProgress > lastProgress) {
                startProgress = progressBar.getProgress();
                if (newProgress >= 100 && !progressFinishing) {
                    progressFinishing = true;
                    progressBar.setProgress(lastProgress);
                    finishProgressAnimation(progressBar.getProgress());
                } else {
                    animateProgress(newProgress);
                }
                lastProgress = newProgress;
            } else {
                LogUtil.e(TAG, "newProgress < lastProgress");
            }
        }
    }
}
