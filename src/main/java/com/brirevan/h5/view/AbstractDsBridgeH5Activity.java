/*
 * Hosts an H5 page in a DsWebview and connects it to the native title bar, the back key, sharing
 * and network state. Callers open a page through openUrl, openUrlWithInterface or
 * openUrlWithState. Each of these stores webUrl and runs initWebView, which installs the JS
 * interface and clients and then loads the page. Requests from the page arrive as NewBaseH5Event
 * on the main thread and are handled only while lifecycleState is "onResume"; native events go
 * back to the page through callHandler with named handlers. MyWebViewClient starts a 60-second
 * Timer on each page start, DsBridgeTimerTask and MyHandler turn a missed finish into the error
 * layout, and MyWebChromeClient drives the progress bar.
 */
package com.brirevan.h5.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brirevan.common.Constants;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.ActivityUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.h5.IH5Component;
import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;
import com.brirevan.component.api.share.IShareComponent;
import com.brirevan.component.api.share.ShareApi;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.bean.ShareInfo;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.component.core.Router;
import com.brirevan.h5.H5CommonApi;
import com.brirevan.h5.R;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;
import com.brirevan.h5.dsbridge.DsWebview;
import com.brirevan.h5.event.NewBaseH5Event;
import com.brirevan.h5.receiver.NetReceiver;
import com.brirevan.h5.util.H5Util;
import com.brirevan.h5.util.UserExperienceUtil;
import com.brirevan.h5.view.appmall.AppMallMainActivity;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description h5基类
 */
public class AbstractDsBridgeH5Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AbstractDsBridgeH5Activity";

    protected TitleBarView titleBarView;
    public  DsWebview webView;
    public  ProgressBar progressBar;

    private Context context;

    /**
     * Highest progress value seen for the current load; onProgressChanged ignores any report that
     * is not above it, and the completion animation resets it to 0.
     */
    private int lastProgress = 0;
    /**
     * Bar position captured just before each animateProgress call and used as that animation's
     * start value.
     */
    private int startProgress;
    /**
     * Stops the 100% animation from starting twice; it is set when progress reaches 100 and
     * cleared when that animation ends.
     */
    private boolean isProgressComplete;

    /**显示加载错误页面*/
    private boolean isShowingError;
    /**标记网页是否加载成功*/
    private boolean isPageFinished;
    /**返回键是否由H5控制*/
    private boolean isH5Control;
    /**标记是否是退出当前的Activity */
    private boolean isExit;
    /**界面是否已经销毁*/
    private boolean isDestroyed;
    /**是否首次加载页面*/
    private boolean isFirst = true;
    /**WebView创建时间*/
    private long    createTime;
    /**
     * Static, so all instances share it; NetStatusChangeListener rewrites it on every connectivity
     * broadcast and forwards it to the page.
     */
    public  static String networkType;
    /**
     * Static record of the last URL passed to loadUrl; showLoadError reads it to suppress the
     * error layout, and onDestroy clears it.
     */
    public static String currentLoadUrl;
    /**
     * Start time of every load after the first; onPageFinished pairs it with the finish time.
     */
    private long pageStartTime;
    /**
     * Start time of the first load only (while isFirst is true); used with createTime and
     * firstRequestTime for the first performance record.
     */
    private long firstPageStartTime;
    /**首次请求的时间**/
    private long firstRequestTime = 0;
    private int screenHeight;
    /**
     * One-shot load-timeout timer, recreated on each page start; DsBridgeTimerTask reaches it
     * through the activity reference to cancel it after firing.
     */
    private Timer timer;
    /**
     * Target of the retry (message 5) and clear-cache reload (message 4) paths; the open methods
     * set it with spaces removed, and shouldOverrideUrlLoading overwrites it for each followed
     * link.
     */
    private String webUrl;
    private RelativeLayout networkErrorLayout;
    private View defaultTopView;
    private ImageView networkIcon;
    private TextView tipView;
    private TextView clickTipView;
    private RelativeLayout webContainer;
    private NetReceiver netReceiver;
    /**
     * Holds only a weak reference to the activity, so queued timeout or retry messages do not keep
     * a finished activity alive; onDestroy drops all pending messages.
     */
    private final MyHandler handler = new MyHandler(this);
    private NetStatusChangeListener netStatusListener;
    private ShareClient shareClient;
    /**
     * Last right-button description sent by the page; getOperationType reads this field rather
     * than a parameter.
     */
    private  OperationData operationData;
    /**
     * Filled from the first performance report that carries an id and never replaced afterwards;
     * onDestroy attaches it to the WebView keep-time upload.
     */
    private String moduleId;
    /**
     * String gate for EventBus handling: only the value "onResume" lets events through.
     */
    private String lifecycleState;

    /**
     * Sends {"state": state} to the page's "networkChange" handler; it does nothing once webView
     * has been released.
     */
    private void notifyNetworkState(String state) {
        try {
            if (webView != null) {
                JSONObject paramsJson = new JSONObject();
                paramsJson.put("state", state);
                webView.callHandler("networkChange", paramsJson);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }
    /**
     * Every registered instance receives each event, so the lifecycle check below ensures only the
     * foreground H5 screen acts on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewBaseH5Event(NewBaseH5Event event) {
        if(event==null){
            LogUtil.e(TAG,"NewBaseH5Event is null");
            return;
        }
        LogUtil.i("拿到的NewBaseH5Event："+event+",event类型:"+event.getType());

        String type = event.getType();
        if(!"onResume".equals(lifecycleState)){
            LogUtil.d(TAG,"activity not on the front page,don`t deal eventBus");
            return;
        }
        switch (type) {
            //获取h5控制事件
            case "h5_back_control":
                // Arms page control for the next back press only, because goBack resets
                // isH5Control to false after using it; the page must send this again for each
                // press.
                isH5Control = event.getH5Control();
                break;
            //返回事件
            case "go_back":
                // Runs the same back decision as the hardware key, then gives subclasses a chance
                // to refresh through onUiRefresh.
                goBack();
                onUiRefresh();
                break;
            //App退出Activity
            case "exit_page":
                // Setting isExit before goBack makes goBack finish immediately, whatever the
                // history or the H5 control flag.
                isExit = true;
                LogUtil.i(TAG,"收到退出当前Activity的通知,isExit的值为："+isExit);
                goBack();
                onUiRefresh();
                break;
            case "push_data":
                LogUtil.i(TAG,"收到到推送消息，把消息传递给H5");
                ImMessage imMessage = event.getImMessage();
                LogUtil.i(TAG,"传递给H5的推送消息是："+imMessage);
                try {
                    // The push message is serialized by JSONUtil and then parsed again so that
                    // callHandler receives a JSONObject; there is no break after this case, so
                    // control continues into performance_data with the same event.
                    JSONObject paramJson = new JSONObject(JSONUtil.toJSON(imMessage));
                    if (webView != null) {
                        webView.callHandler("pushData", paramJson);
                    }
                } catch (JSONException e){
                    LogUtil.e(TAG,"错误是："+e);
                }
                // 继续执行性能数据的处理
            case "performance_data":
                // Content is parsed as H5ItemPerformanceBean; empty content skips both the
                // moduleId capture and the upload.
                String content = event.getContent();
                if (!TextUtils.isEmpty(content)){
                    H5ItemPerformanceBean h5bean = JSONUtil.fromJSON(content, H5ItemPerformanceBean.class);
                    if (TextUtils.isEmpty(moduleId) && h5bean != null){
                        moduleId = h5bean.getId();
                    }
                    H5Util.uploadPerformance(getApplicationContext(), h5bean);
                }
                break;
            case "share_info":
                ShareInfo shareInfo = event.getShareInfo();
                LogUtil.d(TAG, "shareResult TYPE_SHARE umengShareInfo");
                showShareBoard(shareInfo);
                break;
            case "show_cancel":
                // H5更新右侧文本按钮
                String buttonTitle = event.getContent();
                // The right text button is enabled only for a non-empty title, so an empty string
                // both clears and disables it.
                titleBarView.setRightTextViewText(buttonTitle);
                if (TextUtils.isEmpty(buttonTitle)) {
                    titleBarView.setRightTextViewEnable(false);
                } else {
                    titleBarView.setRightTextViewEnable(true);
                }
                break;
            case "operation_data":
                LogUtil.i(TAG,"收到右侧按钮变化消息，更新右侧按钮");
                /**如果H5传过来的是对象，则直接更新按钮内容*/
                operationData = event.getOperationData();
                updateOperationData(operationData);
                getOperationType();
                onUiRefresh();
                break;
            case "setNavigationLeftItemHidden":
                LogUtil.d(TAG, "TYPE_SET_LEFT_BAR_HIDDEN");
                NavigationBarLeftInfo navigationBarLeftInfo = event.getNavigationBarLeftInfo();
                updateNavigationBarLeft(navigationBarLeftInfo);
                break;
            case "settitlebar":
                LogUtil.d(TAG, "TYPE_CHANGE_NAVIGATION_BAR_INFO");
                NavigationBarTitleInfo navigationBarTitleInfo = event.getNavigationBarTitleInfo();
                updateNavigationBarTitle(navigationBarTitleInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Relies on shareClient having been created by initShare during onCreate.
     */
    private void showShareBoard(ShareInfo shareInfo) {
        shareClient.setH5ShareData(shareInfo);
        shareClient.showDefaultShareBoard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initData binds views; initShare registers the components
        // and share client, and the network receiver is registered last, after the views exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_h5);
        initShare();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initData();
        registerNetReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
        lifecycleState = "onStart";
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        // Marking the state first lets EventBus events through from here on; the page is told
        // "active" through both appStateChange and indexState.
        lifecycleState = "onResume";
        notifyAppState(true);
        notifyIndexState(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        // When ActivityUtil reports AppMallMainActivity as the specified activity, the state stays
        // "onResume", so this instance keeps handling events; the page is told "disactive" in
        // every case.
        if(!ActivityUtil.isSpecifyActivity(AppMallMainActivity.class.getSimpleName())){
            lifecycleState = "onPause";
        }
        notifyAppState(false);
        notifyIndexState(false);
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // 标记界面被销毁
        isDestroyed = true;
        // Keep time runs from createTime (set in initData) to now; moduleId is still null if no
        // performance report ever arrived.
        H5Util.uploadWebViewKeepTime(getApplicationContext(), createTime, System.currentTimeMillis(), moduleId);
        super.onDestroy();
        // The receiver and EventBus are unregistered, queued messages are dropped and the timer is
        // cancelled before the WebView is destroyed, so no pending timeout or retry runs against a
        // released page.
        unregisterNetReceiver();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        cancelLoadTimer();
        releaseWebView();
        shareClient.release(this);
        //清除
        currentLoadUrl = null;
        // Undoes the Router.reRegisterComponent call made in initShare.
        Router.unRegisterComponent(IShareComponent.class, IH5Component.class);
    }

    /*-------------------------------------      初始化数据    start ----------------------------------------*/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key is always consumed; goBack chooses between the page, WebView history and
        // finishing.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initData() {
        // Creation timestamp that serves as the base for the first-load performance record and for
        // the keep time uploaded in onDestroy.
        createTime = System.currentTimeMillis();
        bindViews();
        context = getApplicationContext();
        screenHeight = ScreenUtil.getScreenHeight(this);
        // Subscribes to NewBaseH5Event; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initProgressBar();
    }

    /**
     * 初始化分享
     * @hide
     */

    private void initShare() {
        LogUtil.d(TAG, "shareResult initUmeng:");
        // Registers this activity for both the share and H5 component interfaces; onDestroy
        // unregisters the same pair.
        Router.reRegisterComponent(
            IShareComponent.class, IH5Component.class, this);
        shareClient = ShareApi.initShareClient(this);
        shareClient.setShareListener(shareResultListener);
        // Default share data uses the key "common_share" and the current watch model from
        // AccountInfoApi.
        shareClient.initDefaultShareData("common_share",
            AccountInfoApi.getCurrentWatchInnerModel(this));
    }

    /**
     * 初始化网页加载进度条
     * @hide
     */
    public void initProgressBar(){
        // Depends on progressBar having been bound in bindViews, which initData runs first.
        progressBar.setProgressDrawable(ResUtil.getDrawable(this, R.drawable.progressbar_drawable_whitebg));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Turns on keyboard handling in the immersion bar before calling init.
        mImmersionBar.keyboardEnable(true).init();
    }

    /**
     * 获取依赖view
     * @hide
     */
    private void bindViews() {

        titleBarView = (TitleBarView) findViewById(R.id.tbv_dsbridge_h5_base_top);
        progressBar = (ProgressBar) findViewById(R.id.pb_dsbridge_base_h5);
        webView = (DsWebview) findViewById(R.id.wb_dsbrige_base_h5);
        defaultTopView = findViewById(R.id.v_dsbridge_defualt_top);
        networkIcon = (ImageView) findViewById(R.id.iv_dsbridge_base_h5_network);
        tipView = (TextView) findViewById(R.id.tv_watch_bridge_tip);
        clickTipView = (TextView) findViewById(R.id.tv_watch_bridge_click);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.rl_watch_bridge_network);
        webContainer = (RelativeLayout) findViewById(R.id.rl_watch_bridge_base_h5_web);
        // The right icon starts hidden until the page sends operation_data.
        titleBarView.setRightIvVisibleOrInvisible(false);
        clickTipView.setOnClickListener(this);
        // All of these clicks go to onClick; taps on webContainer fall through to the "onClick
        // other" branch.
        webContainer.setOnClickListener(this);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        // A hardware layer for the WebView, matching the hardware-acceleration window flag set in
        // onCreate.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    /*-------------------------------------      初始化数据    end ----------------------------------------*/

    /*-------------------------------------      设置WebView    start ----------------------------------------*/

    /***
     *   支持 DSBridge 调用
     * @param url url地址
     * @hide
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView(final String url,String params,boolean isStates,String deviceIP) {
        // Runs on every open call, so the interface and both clients are reinstalled before each
        // load.
        if(webView==null){
            LogUtil.e(TAG,"wbDsbridgeBaseH5 是空的");
            return;
        }
        // On API levels 11 to 16 the platform WebView exposes these JavaScript interfaces by
        // default; removing them leaves only the interface set below.
        if (android.os.Build.VERSION.SDK_INT >= 11
                && android.os.Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        //js 注入
        webView.setJavaScriptInterface(new H5CommonApi(this,deviceIP));

        //webView 请求变化的处理
        webView.setWebChromeClient(new MyWebChromeClient());
        //webView client 处理
        webView.setWebViewClient(new MyWebViewClient());

        // Returning true consumes long presses, so the WebView's default long-press handling never
        // starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                LogUtil.d(TAG, "onLongClick");
                return true;
            }
        });
        //初始化webview
        webView.init();
        LogUtil.i(TAG,"initWebView 中的url是："+url);

        // isStates selects DsWebview.loadUrlWithParams with params; otherwise the URL is loaded
        // plainly.
        loadUrl(url, params, isStates);
    }

    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new NetReceiver();
        netStatusListener = new NetStatusChangeListener();
        netReceiver.setListener(netStatusListener);
        // Registered with the permission Constants.BroadcastPermission.Permission_Name_H5, so only
        // senders holding it can deliver; CONNECTIVITY_ACTION broadcasts feed
        // NetStatusChangeListener.
        registerReceiver(netReceiver, filter, Constants.BroadcastPermission.Permission_Name_H5,null);
    }

    private void unregisterNetReceiver() {
        // The listener is detached before unregistering so that no late callback reaches this
        // activity.
        netReceiver.setListener(null);
        unregisterReceiver(netReceiver);
    }

    /**
     * Called from onDestroy; unlike the client's cancelTimer, it also drops the reference.
     */
    private void cancelLoadTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 销毁webView
     */
    public void releaseWebView(){
        if (null != webView) {
            LogUtil.i("释放webView资源");
            // The view is detached from its parent before destroy; on M and later,
            // clearCache(false) clears only the in-memory cache and leaves disk files.
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webView.clearCache(false);
            }

            webView.removeAllViews();
            webView.destroy();
            // Nulling the field makes every webView null check elsewhere skip the released view.
            webView = null;
        }
    }

    /**
     * 清除WebView的缓存和历史记录
     *
     * @hide
     */
    public void clearCache() {
        if (null != webView) {
            LogUtil.i("clear cache");
            // clearCache(true) includes disk files, and clearHistory empties the back stack, so
            // goBack will finish instead of navigating back.
            webView.clearCache(true);
            webView.clearHistory();
        }
    }

    /**
     * 打开 网络更新的url 地址
     * @param webViewReloadURL url地址
     */
    public void openUrl(String webViewReloadURL){
        if(TextUtils.isEmpty(webViewReloadURL)){
            LogUtil.e(TAG,"设置的url为空");
            return;
        }
        // Only the stored webUrl loses its spaces; the URL passed on keeps them, so for "a b" the
        // first load uses "a b" and a later retry uses "ab".
        webUrl = webViewReloadURL.replaceAll(" ","");
        initWebView(webViewReloadURL, null, false,null);
    }

    /**
     * Same flow as openUrl, but deviceIP is handed to H5CommonApi.
     */
    public void openUrlWithInterface(String webViewReloadURL,String deviceIP){
        if(TextUtils.isEmpty(webViewReloadURL)){
            LogUtil.e(TAG,"设置的url为空");
            return;
        }
        webUrl = webViewReloadURL.replaceAll(" ","");
        initWebView(webViewReloadURL, null, false,deviceIP);
    }
    /**
     * 打开 含有状态值拼接的url
     * @param url url地址
     * @param statesStr  状态值
     * @hide
     */
    public void openUrlWithState(String url, String statesStr){
        // statesStr reaches DsWebview.loadUrlWithParams through initWebView's isStates path.
        if(TextUtils.isEmpty(url)){
            LogUtil.e(TAG,"设置的url为空");
            return;
        }
        webUrl =url.replaceAll(" ","");
        initWebView(url, statesStr, true,null);
    }
    
    
    /**
     * 重新加载网络链接
     * @hide
     * */
    public void reloadWebView(){
        // Reloads the current page without touching webUrl or currentLoadUrl.
        if(webView!=null){
            webView.reload();
        }else{
            LogUtil.e(TAG,"webViewReloadURL is null");
        }
    }

    /**
     * 按钮点击
     * @param v view
     * @hide
     */
    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:"+v.getId());
        int viewId = v.getId();
        // The page is told about the left click before goBack runs, so it gets the notification
        // even when the activity then finishes.
        if (viewId == R.id.tv_titleBarView_left || viewId == R.id.iv_titleBarView_left) {
            sendLeftClick();
            goBack();
        } else if (viewId == R.id.tv_titleBarView_right || viewId == R.id.iv_titleBarView_right) {
            // The right button only notifies the page; the page decides what happens.
            sendRightClick();
        } else if (viewId == R.id.tv_watch_bridge_click) {
            // The retry text sits inside the error layout.
            retryLoad();
        } else {
            LogUtil.d(TAG, "onClick other");
        }
    }

    public void sendLeftClick(){
        LogUtil.i(TAG, "收到点击左侧按钮消息，把消息传递给H5");
        try {
            if (webView != null) {
                JSONObject paramsObject = new JSONObject();
                // Fixed payload {"leftClick":"leftAction"} sent to the "leftClick" handler.
                paramsObject.put("leftClick", "leftAction");
                webView.callHandler("leftClick", paramsObject);
            }
        } catch (JSONException e){
            LogUtil.e(TAG,"错误是："+e);
        }
    }

    public void sendRightClick(){
        LogUtil.i(TAG, "收到点击右侧按钮消息，把消息传递给H5");
        try {
            if (webView != null) {
                JSONObject paramsObject = new JSONObject();
                // Fixed payload {"rightClick":"rightAction"} sent to the "rightClick" handler.
                paramsObject.put("rightClick", "rightAction");
                webView.callHandler("rightClick", paramsObject);
            }
        } catch (JSONException e){
            LogUtil.e(TAG,"错误是："+e);
        }
    }

    /**
     * webview 回退
     * @hide
     */
    public void goBack() {
        if (webView == null) {
            LogUtil.e(TAG, "wbDsbrigeBaseH5 is null");
            return;
        }
        JSONObject jsonObject  = new JSONObject();
        LogUtil.d(TAG, "webViewBack isExit:" + isExit + ",isH5Control:" + isH5Control
                + "，wbDsbrigeBaseH5.canGoBack():" + webView.canGoBack());

        // Order of precedence: isExit finishes; otherwise the H5 control flag sends the page's
        // navigationBarBack an empty JSON; otherwise WebView history; otherwise finish. For
        // example, with h5_back_control true and canGoBack true, the page handles the press and
        // history is left untouched.
        if (isExit) {
            finish();
            return;
        } else if (isH5Control) {
            LogUtil.i("返回键由H5控制，触发调用H5的navigationBarBack方法");
            webView.callHandler("navigationBarBack", jsonObject);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
        // Not reached on the isExit path; every other path ends page control after one press.
        isH5Control = false;
    }

    private void notifyAppState(boolean isActive) {
        // The literal "disactive" is what the page receives for the inactive state.
        String state = isActive ? "active" : "disactive";
        try {
            if (webView != null) {
                JSONObject paramsJson = new JSONObject();
                paramsJson.put("state", state);
                webView.callHandler("appStateChange", paramsJson);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    private void notifyIndexState(boolean isActive) {
        String state = isActive ? "active" : "disactive";
        try {
            if (webView != null) {
                JSONObject paramsJson = new JSONObject();
                paramsJson.put("state", state);
                webView.callHandler("indexState", paramsJson);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    private void deliverPerformanceData(String data) {
        try {
            // Parsed before the null check, so malformed data is logged even when the view is
            // gone.
            JSONObject paramsJson = new JSONObject(data);
            if (webView != null) {

                LogUtil.d("H5性能检测", "deliverPerformanceData: " + data);
                webView.callHandler("getPfmData", paramsJson);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 重新加载页面
     * @hide
     */
    public void retryLoad(){
        // Hides both the WebView and the error layout, then message 5 reloads webUrl through
        // MyHandler after 500 ms; the screen is blank in between.
        hideWebView();
        // 延时加载webUrl
        handler.sendEmptyMessageDelayed(5, 500);
    }

    /**
     * 重新加载界面 reloadUrl
     */
    public void reloadPage(){
        if(webView!=null){
            webView.reload();
        }
    }

    /**
     * 加载url 地址
     * @param url url
     * @hide
     */
    private void loadUrl(String url, String statesStr, boolean isStates) {
        LogUtil.i(TAG,"loadUrl url:"+url);
        // currentLoadUrl is updated only when a WebView exists to load into.
        if(webView!=null){
            if(isStates){
                webView.loadUrlWithParams(url,statesStr);
            }else {
                webView.loadUrl(url);
            }
            currentLoadUrl = url;
            LogUtil.i(TAG,"currentLoadUrl:"+currentLoadUrl);

        }
    }

    /**
     * 清除缓存重新加载
     * @hide
     */
    private void clearCacheAndReload(String reUrl) {
        LogUtil.d(TAG, "clear cache and reload :" + reUrl);
        if (webView != null) {
            // Only the in-memory cache is cleared, and only on M and later, before loading reUrl.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webView.clearCache(false);
            }
            webView.loadUrl(reUrl);
        }
    }

    /**
     * 显示WebView
     */
    private void showWebView() {
        // Hides the error layout, which also dismisses a shown timeout or network error.
        networkErrorLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏WebView
     * @hide
     */
    private void hideWebView() {
        networkErrorLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络错误提示
     * @hide
     */
    private void showNetworkError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        networkIcon.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
        tipView.setText(getResources().getString(R.string.comproblem_network));
        networkErrorLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = defaultTopView.getLayoutParams();
        // The top spacer is 16% of the screen height; for example, a 2000 px screen gives 320.
        layoutParams.height = (int) (screenHeight * 0.16);

    }
    /**
     * 加载错误的回调
     * @hide
     */
    public void showLoadError() {
        // Set before the early return, so onPageFinished will not re-show the WebView for this
        // load even when the error layout is suppressed; onPageStarted clears it.
        isShowingError = true;
        String initUrl = UserExperienceUtil.getFeedbackUrl(this);
        /**当前加载的url为空或为该默认页面时，不显示错误页面*/
        if (currentLoadUrl == null || currentLoadUrl.equals(initUrl)){
            LogUtil.i(TAG,"showErrorWeb return");
            return;

        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        networkIcon.setBackgroundResource(R.drawable.ic_feedback_malfunction);
        tipView.setText(getResources().getString(R.string.comproblem_no_find));
        networkErrorLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = defaultTopView.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.16);

    }
    /**
     * 处理完成的webview组件
     *
     * @param lastProgress 上个加载进度
     * @hide
     */
    private void animateProgressComplete(final int lastProgress) {
        // An alpha change from 1 to 1 keeps the bar fully visible; the animator serves only as a
        // 1.5 s clock whose fraction drives the progress.
        ObjectAnimator placeAnimLine = ObjectAnimator.ofFloat(progressBar, "alpha", 1.0f, 1.0f);
        placeAnimLine.setDuration(1500);

        placeAnimLine.setInterpolator(new DecelerateInterpolator());

        placeAnimLine.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Fills the remaining distance: with lastProgress 80 and fraction 0.5 the bar
                // shows 80 + 0.5 × 20 = 90, and at the end it shows 100.
                progressBar.setProgress((int) (lastProgress + fraction * (100 - lastProgress)));
            }
        });

        placeAnimLine.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the bar is reset to 0 and hidden, and the flag and lastProgress are
                // cleared, so the next load's reports count up from 0 again.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                isProgressComplete = false;
                AbstractDsBridgeH5Activity.this.lastProgress = 0;
            }
        });

        placeAnimLine.start();
    }

    /**
     * 显示进度动画
     *
     * @param newProgress 进度
     * @hide
     */
    private void animateProgress(int newProgress) {
        if (progressBar != null) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Animates from the captured startProgress to the new value over 300 ms; for example,
            // from 30 to 60.
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(progressBar, "progress", new int[]{startProgress, newProgress});
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.start();
        }
    }

    /**
     * H5根据原型图来判断是哪个按钮
     * @hide
     */
    public void updateOperationData(OperationData data) {
        if (data == null){
            LogUtil.e(TAG, "operationData is null");
            return;
        }
        // Null data is logged and dropped in the check above, so applyOperationData always
        // receives an object.
        applyOperationData(data);
    }

    public void onUiRefresh() {

    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * 如果传过来的数据，输入框显示框没有值，我这边显示提示语
     * @hide
     */
    public int getOperationType() {
        //输入框
        if (operationData != null && TextUtils.isEmpty(operationData.getHref())&& !TextUtils.isEmpty(operationData.getMethod())) {
            // Returns 1 when there is no href but a method is set, 2 when both are empty, and 0
            // otherwise, including when operationData is null or an href is present.
            return 1;
        } else if(operationData != null && TextUtils.isEmpty(operationData.getHref())&& TextUtils.isEmpty(operationData.getMethod())){
            //显示框，只显示，不做任何跳转
            return 2;
        }else{
            return 0;
        }
    }
    /**
     * 更新右侧按钮的内容
     * @hide
     */
    public void applyOperationData(OperationData operationData) {
        //按钮隐藏
        if (operationData.getHidden() == 1) {
            // hidden == 1 hides both the right icon and the right text and leaves the title bar
            // content as it is.
            setRightIconVisible(false);
            setRightTextVisible(false);

        } else {
            //显示右侧
            //显示titleview
            titleBarView.setTitleBarViewContentVisibleOrInvisible(true);
            // Type 1 shows an icon decoded by H5Util from the base64 img3x; any other type shows
            // the name as text, with an optional color.
            if (operationData.getType() == 1) {
                setRightTextVisible(false);
                setRightIconVisible(true);
                setRightIconBitmap(H5Util.decodeBase64Bitmap(operationData.getImg3x()));
            } else {
                setRightIconVisible(false);
                setRightTextVisible(true);
                setRightText(operationData.getName());
                if (!TextUtils.isEmpty(operationData.getColor())) {
                    try {
                        // Color.parseColor throws IllegalArgumentException for unrecognized
                        // strings; the exception is caught and the previous color is kept.
                        setRightTextColor(Color.parseColor(operationData.getColor()));
                    } catch (IllegalArgumentException e) {
                        LogUtil.e(TAG, "invalid color: " + operationData.getColor());
                    }
                }
            }
        }
    }

    /**
     * 更新设置的title
     * @hide
     */
    public void  updateNavigationBarTitle(NavigationBarTitleInfo navigationBarInfo){
        LogUtil.d(TAG, "changeNavigationBarInfo:" + navigationBarInfo);
        // Each field is applied on its own; an invalid color is logged and leaves the earlier
        // value in place.
        setActivityTitle(navigationBarInfo.getText());
        if(!TextUtils.isEmpty(navigationBarInfo.getBgcolor())) {
            try {
                setTitleBarBackground(Color.parseColor(navigationBarInfo.getBgcolor()));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "invalid bgcolor: " + navigationBarInfo.getBgcolor());
            }
        }
        if(!TextUtils.isEmpty(navigationBarInfo.getColor())) {
            try {
                setTitleTextColor(Color.parseColor(navigationBarInfo.getColor()));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "invalid color: " + navigationBarInfo.getColor());
            }
        }
        // The white back icon is used only for exactly "white"; any other value, including empty,
        // restores the default icon.
        if(!TextUtils.isEmpty(navigationBarInfo.getBackstyle()) && "white".equals(navigationBarInfo.getBackstyle())){
            setLeftIconRes(R.drawable.ic_back_white);
        }else {
            setLeftIconRes(R.drawable.ic_back);
        }
        // A fullscreen value of 1 hides the title bar content; any other value shows it.
        if (navigationBarInfo.getFullscreen() == 1) {
            titleBarView.setTitleBarViewContentVisibleOrInvisible(false);
        } else {
            titleBarView.setTitleBarViewContentVisibleOrInvisible(true);
        }
    }

    /**
     * 是否显示左侧按钮
     * @hide
     */
    public void updateNavigationBarLeft(NavigationBarLeftInfo navigationBarLeftInfo) {
        // The icon and the text on the left are always shown or hidden together.
        if (navigationBarLeftInfo.isHidden()) {
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(false);
        } else {
            titleBarView.setLeftIvVisibleOrInvisible(true);
            titleBarView.setLeftTvVisibleOrInvisible(true);
        }
    }

    /**
     * 设置右侧点击事件
     * @hide
     */
    public void setTitlebarViewRightOnClickListener(View.OnClickListener onClickListener) {
        titleBarView.setRightOnClickListener(onClickListener);
    }



    /**
     * 显示右侧文本
     * @hide
     */
    public void setRightText(String rightText) {
        titleBarView.setRightTextViewText(rightText);
    }

    /**
     * 设置右侧文本颜色
     * @hide
     */
    public void setRightTextColor(int rightTextColor) {
        titleBarView.setRightTvTextColor(rightTextColor);
    }

    /**
     * 显示 或隐藏右侧文本
     * @hide
     */
    public void setRightTextVisible(boolean isVisible) {
        titleBarView.setRightTvVisibleOrInvisible(isVisible);
    }

    /**
     * 显示 图片
     * @hide
     */
    public void setRightIconRes(int iconRes) {
        titleBarView.setRightIvDrawable(iconRes);
    }

    /**
     * 显示 图片
     * @hide
     */
    public void setRightIconBitmap(Bitmap iconRes) {
        titleBarView.setRightIvBitMapImg(iconRes);
    }
    /**
     * 显示 或隐藏右侧图片
     * @hide
     */
    public void setRightIconVisible(boolean isVisible) {
        titleBarView.setRightIvVisibleOrInvisible(isVisible);
    }

    /**
     * 设置activity title
     * @hide
     */
    public void setActivityTitle(String strTitle) {
        LogUtil.d(TAG, "setActivityTitle strTitle:" + strTitle);
        titleBarView.setTitleBarViewTitle(strTitle);
    }

    /**
     * 设置 res
     * @hide
     */
    public void setTitleRes(int strTitleRes) {
        titleBarView.setTitleBarViewTitle(getString(strTitleRes));
    }

    /**
     * 设置背景
     * @hide
     */
    protected void setTitleBarBackground(int backgroundColor) {
        titleBarView.setTitleBarViewBackground(backgroundColor);
    }

    protected void setSplitLineVisible(boolean isVisibleSplitLine) {
        if (titleBarView != null) {
            titleBarView.setNeedSplitLine(isVisibleSplitLine);
        }
    }

    protected void setTitleTextColor(int titleTvTextColor) {
        titleBarView.setTitleTvTextColor(titleTvTextColor);
    }

    protected void setLeftIconRes(int leftDrawableId) {
        titleBarView.setLeftIvDrawable(leftDrawableId);
    }

    /**
     * Runs on the thread whose Looper it was created on; here that is the activity's construction
     * thread, which moves timer results onto it.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<AbstractDsBridgeH5Activity> activityRef;

        public MyHandler(AbstractDsBridgeH5Activity reference) {
            this.activityRef = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            AbstractDsBridgeH5Activity activity = activityRef.get();
            if (activity == null){
                return;
            }
            // Code 3 comes from DsBridgeTimerTask, 0 from onPageFinished when offline, 5 from
            // retryLoad, and 4 triggers the clear-cache reload of webUrl.
            switch (msg.what) {
                // 加载超时
                case 3:
                    activity.showLoadError();
                    break;
                // 网络错误
                case 0:
                    activity.showNetworkError();
                    break;
                // 加载webUrl
                case 5:
                    LogUtil.i(TAG,"WebUrl.LOAD_URL loadUrl webUrl:"+activity.webUrl);
                    activity.loadUrl(activity.webUrl,null,false);
                    break;
                // 清除缓存后重新加载
                case 4:
                    activity.clearCacheAndReload(activity.webUrl);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String errorUrl) {
            super.onReceivedError(view, errorCode, description, errorUrl);
            // The legacy callback returns early on M and later, because there the request-based
            // overload below handles errors, limited to the main frame.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            LogUtil.i(TAG,"onReceivedError ErrorCode是："+errorCode+" failingUrl是："+errorUrl);

            showLoadError();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures show the error layout; failed subresources are ignored.
            if(request.isForMainFrame()) {
                // 在这里更新 UI，提示网络错误等
                showLoadError();
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String sUrl) {
            LogUtil.i(TAG,"shouldOverrideUrlLoading重定向的url是："+sUrl);
            super.shouldOverrideUrlLoading(view, sUrl);
            if (sUrl.startsWith("yy://")) {
                LogUtil.i("do nothing");
                return true;
            } else {
                webUrl = sUrl;
                LogUtil.i(TAG,"shouldOverrideUrlLoading设置webUrl为："+sUrl);
                // URLs containing "http" go through loadUrl, which updates currentLoadUrl, and
                // true is returned; any other URL returns false, leaving default handling to the
                // WebView.
                if(!TextUtils.isEmpty(sUrl)&&sUrl.contains("http")){//防止无效URL 闪退
                    LogUtil.i(TAG,"shouldOverrideUrlLoading loadUrl url:"+sUrl);
                    loadUrl(sUrl,null,false);
                    return true;
                }else {
                    LogUtil.i(TAG,"url is illegal");
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);

            // A new page start clears the error flag, so this load's onPageFinished can show the
            // WebView again.
            isShowingError = false;
            if(isFirst) {
                firstPageStartTime = System.currentTimeMillis();
            } else{
                pageStartTime = System.currentTimeMillis();
            }
            LogUtil.i(TAG,"onPageStarted加载的url是："+url+" 开始设置超时");

            // The timer restarts on every page start, so each redirect begins a fresh 60-second
            // window.
            startLoadTimer();
        }

        private void startLoadTimer(){
            LogUtil.i(TAG,"进入设置超时");

            cancelTimer();
            timer = new Timer();
            DsBridgeTimerTask timerTask = new DsBridgeTimerTask(AbstractDsBridgeH5Activity.this);
            // One-shot delay of 60,000 ms.
            timer.schedule(timerTask, 1000 * 60);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            long finishTime = System.currentTimeMillis();
            H5PeformanceBean h5PeformanceBean;
            // The first finish is measured from createTime, firstRequestTime and
            // firstPageStartTime; later finishes use pageStartTime for all three start points.
            if (isFirst) {
                h5PeformanceBean = H5Util.buildTimedPerformanceBean(getApplication(),
                        createTime, firstRequestTime, firstPageStartTime, finishTime);
                isFirst = false;
            }else {
                h5PeformanceBean = H5Util.buildTimedPerformanceBean(getApplication(),
                        pageStartTime, pageStartTime, pageStartTime, finishTime);
            }
            // The timing record is passed to the page through the "getPfmData" handler.
            deliverPerformanceData(JSONUtil.toJSON(h5PeformanceBean.getWbPfm()));
            LogUtil.i(TAG,"onPageFinished中获取的url是："+url);
            isPageFinished = true;
            //同时清空网页打开超时的处理
            cancelTimer();
            // 加载页面完成的时候，再去判断网络状态
            if(!NetworkUtil.isConnectToNet(context)){
                handler.sendEmptyMessage(0);
                return;
            }

            if(isShowingError){
                return;
            }

            // 设置标题
            if (view != null && TextUtils.isEmpty(view.getTitle())) {
                LogUtil.i(TAG,"onPageFinished view.getTitle()："+view.getTitle());
                setActivityTitle(view.getTitle());
            }
            // 隐藏错误提示
            showWebView();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Records the first intercepted request once; this callback is delivered on a WebView
            // background thread, not the main thread.
            if (firstRequestTime == 0) {
                firstRequestTime = System.currentTimeMillis();
            }
            LogUtil.d("H5性能检测", "shouldInterceptRequest: " + firstRequestTime);
            return super.shouldInterceptRequest(view, request);
        }

        private void cancelTimer(){
            if(timer!=null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts message 3 and leaves the UI work to the
     * handler.
     */
    private static class DsBridgeTimerTask extends TimerTask {
        private final WeakReference<AbstractDsBridgeH5Activity> reference;

        DsBridgeTimerTask(AbstractDsBridgeH5Activity reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AbstractDsBridgeH5Activity activity = reference.get();
            if (activity == null) {
                return;
            }

            LogUtil.d(TAG,"activity.isPageFinished:"+activity.isPageFinished);
            if (!activity.isPageFinished) {
                LogUtil.e(TAG,"加载页面超时");
                Message message = new Message();
                message.what = 3;
                activity.handler.sendMessage(message);
                LogUtil.i(TAG,"Handler发送SHOW_TIME_OUT消息,准备显示错误页面");

                if(activity.timer!=null) {
                    activity.timer.cancel();
                    activity.timer.purge();
                }
            }
        }
    }

    private class NetStatusChangeListener implements NetReceiver.OnNetStatusChangeListener {

        @Override
        public void onStateChange(int activeState) {
            // Mapping: codes 1, 6 and any unlisted value become "None", 2 becomes "2G", 3 "3G", 4
            // "4G" and 5 "WiFi".
            networkType = "4G";
            switch (activeState) {
                case 1:
                case 6:
                    networkType = "None";
                    break;
                case 2:
                    networkType = "2G";
                    break;
                case 3:
                    networkType = "3G";
                    break;
                case 4:
                    networkType = "4G";
                    break;
                case 5:
                    networkType = "WiFi";
                    break;
                default:
                    networkType = "None";
                    break;
            }
            LogUtil.i(TAG,"activeState："+networkType);
            notifyNetworkState(networkType);
        }
    }
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                LogUtil.i(TAG,"onReceivedTitle 中获取的title是："+title);
                setActivityTitle(title);
                // Titles containing "http" or the second fixed marker are replaced with an empty
                // title, so address-like titles are not displayed.
                if(title.contains("http")||title.contains("vendor.example")){
                    setActivityTitle("");
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            LogUtil.i(TAG,"onProgressChangned 中获取到的进度值是："+newProgress);

            // Stops progress work once onDestroy has begun.
            if (isDestroyed) {
                LogUtil.d(TAG,"is Destroy");
                return;
            }

            // Only rising values are used; the first report at or above 100 starts the completion
            // animation instead of a normal step.
            if(newProgress>lastProgress) {
                startProgress = progressBar.getProgress();
                if(newProgress>=100&&!isProgressComplete){
                    isProgressComplete = true;
                    // The bar snaps back to lastProgress, and the completion animation fills from
                    // there to 100.
                    progressBar.setProgress(lastProgress);
                    animateProgressComplete(progressBar.getProgress());
                } else {
                    animateProgress(newProgress);
                }
                lastProgress = newProgress;
            } else {
                LogUtil.d(TAG,"newProgress < lastProgress");
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            LogUtil.i(TAG,"onCloseWindow 调用webViewBack");
            // A window.close from the page is treated like a back press.
            goBack();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            LogUtil.i(TAG, "getDefaultVideoPoster");
            Bitmap defaultVideoPoster = null;
            try{
                // If decoding fails or returns null, a blank 50x50 ARGB bitmap is used, so a
                // poster is always returned.
                defaultVideoPoster= BitmapFactory.decodeResource(getResources(), R.drawable.h5_default_video_poster);
                LogUtil.i(TAG, "getDefaultVideoPoster bitmap:" + defaultVideoPoster);
                if(defaultVideoPoster == null) {
                    defaultVideoPoster = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                }
            }catch (Exception e){
                defaultVideoPoster = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            }
            return defaultVideoPoster;
        }
    }


    /**
     * Share results are reported to resultCallBack, when it is set, as 1 for success, 0 for
     * failure and 2 for cancel.
     */
    private OnShareResultListener shareResultListener = new OnShareResultListener() {

        /**
         * 分享回调--成功
         */
        @Override
        public void onShareSuccess(SHARE_MEDIA platform, String shareSynInfo) {
            LogUtil.d(TAG, "shareResult SHARE_SUCCESS:" + resultCallBack);
            if (resultCallBack != null) {
                resultCallBack.onActivityShareResult(1);
            }
        }

        /**
         * 分享回调--失败
         */
        @Override
        public boolean onShareFailure(SHARE_MEDIA platform, String errorMsg) {
            LogUtil.d(TAG, "shareResult SHARE_FAIL:" + resultCallBack);
            if (resultCallBack != null) {
                resultCallBack.onActivityShareResult(0);

            }
            // false is returned in every failure case.
            return false;
        }

        /**
         * 分享回调--取消
         */
        @Override
        public void onShareCancel(SHARE_MEDIA platform, String cancelInfo) {
            LogUtil.d(TAG, "shareResult SHARE_CANCEL:" + resultCallBack);
            if (resultCallBack != null) {
                resultCallBack.onActivityShareResult(2);
            }
        }
    };
}
