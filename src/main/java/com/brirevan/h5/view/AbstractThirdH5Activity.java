/*
 * Hosts a web page under a native title bar and connects the page to native code. loadUrl or
 * loadUrlWithState stores the URL in webUrl with spaces removed, then wires an H5ThirdApi bridge
 * and the two web clients below into the DsWebview and starts the load. The clients animate the
 * progress bar, time each load and send those timings to the page. On failure, on a 60-second
 * timeout or when offline, they replace the page with an error panel. The timeout runs on a timer
 * thread that never touches views; it posts to MyHandler, which shows panels and reloads on the
 * main thread. The page controls the title bar and back behaviour through the OutH5Listener
 * callbacks, and native events reach the page through callHandler.
 */
package com.brirevan.h5.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.webkit.GeolocationPermissions;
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
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.component.api.h5.IH5Component;
import com.brirevan.component.api.share.IShareComponent;
import com.brirevan.component.api.share.ShareApi;
import com.brirevan.component.api.share.ShareClient;
import com.brirevan.component.api.share.callback.OnShareResultListener;
import com.brirevan.component.core.Router;
import com.brirevan.h5.H5ThirdApi;
import com.brirevan.h5.OutH5Listener;
import com.brirevan.h5.R;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.h5.bean.NavigationBarLeftInfo;
import com.brirevan.h5.bean.NavigationBarTitleInfo;
import com.brirevan.h5.bean.OperationData;
import com.brirevan.h5.dsbridge.DsWebview;
import com.brirevan.h5.receiver.NetReceiver;
import com.brirevan.h5.util.H5Util;
import com.brirevan.h5.util.UserExperienceUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OutH5Listener so that the H5ThirdApi object created in initWebView can call back into
 * this activity; implements OnClickListener so that the title bar and retry button share one
 * onClick.
 */
public class AbstractThirdH5Activity extends BaseActivity implements View.OnClickListener, OutH5Listener {

    /**
     * Log tag, also used by the static nested timer task and handler.
     */
    private static final String TAG = AbstractThirdH5Activity.class.getSimpleName();

    /**
     * Cached in initData; both error panels set the top spacer to 16% of it, so a 1920 px screen
     * gives (int) 307.2 = 307 px.
     */
    private int screenHeight;

    protected TitleBarView titleBarView;

    public ProgressBar mProgressBar; //加载网页时显示的进度条

    public DsWebview mDsWebview;
    private View defaultTopView;

    private ImageView ivDsbridgeBaseNetwork;
    private TextView tvWatchBridgeTip;
    private RelativeLayout rlWatchBridgeNetwork;
    private RelativeLayout rlWatchBridgeBaseH5Web;
    private TextView tvWatchBridgeClick;
    /**
     * Set once in initData; it is the start of the first load's timing record and of the stay time
     * uploaded in onDestroy.
     */
    private long startTime;
    /**
     * Application context, used only for the connectivity check in onPageFinished.
     */
    private Context context;

    /**
     * webViewBack checks this flag before anything else; it keeps its value until the page calls
     * navigationBarBack again.
     */
    private boolean isExit; //true：直接关闭当前页面
    /**
     * The last requested URL, set by loadUrl and by shouldOverrideUrlLoading; the RELOAD_PAGE and
     * LOAD_URL messages reload from it.
     */
    private String webUrl;
    /**
     * Static, so every instance shares it; it is written only after a load reaches the web view
     * and is cleared in onDestroy. showErrorPage stays silent while it is null.
     */
    public static String currentLoadUrl;

    /**
     * True until the first onPageFinished; it chooses which start times go into the timing record.
     */
    private boolean isFirst = true;
    /**
     * When true, the next back press goes to the page rather than being handled natively;
     * webViewBack clears it after every press.
     */
    private boolean isH5Control;

    /**
     * Timeout timer for the current load; onPageStarted replaces it, and onPageFinished and
     * onDestroy cancel it.
     */
    private Timer timer;
    /**
     * Stops a second report of 100 from starting another finishing animation while the 1.5 s
     * animation is still running.
     */
    private boolean progressFinished;
    /**
     * Highest progress seen for the current load; reports at or below it are ignored. Only the end
     * of the finishing animation resets it to 0.
     */
    private int lastProgress = 0;
    /**
     * Written on the main thread and read on the timer thread by DsBridgeTimerTask.
     */
    private boolean isPageFinished; // 页面是否加载完
    /**
     * Bar value when the latest rising progress report arrived; animateProgress starts its
     * animation from here.
     */
    private int progressStart;

    /**
     * Message codes for MyHandler; they only need to be distinct from each other.
     */
    private static final int SHOW_NETWORK_ERROR = 0;
    private static final int RELOAD_PAGE = 0x000004;
    private static final int LOAD_GOODS_ERROR = 0x000003;
    private static final int LOAD_URL = 0x000005;

    /**
     * Static label for the latest network state, written by NetStatusChangeListener.
     */
    public static String netType;

    private NetReceiver netReceiver;
    private NetStatusChangeListener netStatusListener;

    /**
     * Time of the first intercepted resource request; 0 means none yet, so only the first request
     * is recorded.
     */
    private long firstRequestTime = 0L;
    /**
     * Start time of the first page load, used only for the first timing record.
     */
    private long firstPageStartTime;
    /**
     * Start time of every later page load; it fills all three start slots of later timing records.
     */
    private long pageStartTime;

    /**
     * Created on the activity's thread, so messages sent from the timer thread are handled there;
     * it holds the activity only weakly.
     */
    private final MyHandler handler = new MyHandler(this);
    /**
     * Set by showErrorPage and cleared by onPageStarted, so onPageFinished can tell a failed load
     * from a good one.
     */
    private boolean isErrorShown;
    /**
     * Set first in onDestroy so that late progress callbacks stop touching the bar.
     */
    private boolean isDestroyed;
    private String moduleId;
    private ShareClient shareClient;

    /**
     * Bridge callback: the page claims the next back press for itself.
     */
    @Override
    public void setWebBackControl(boolean isH5Control) {
        this.isH5Control = isH5Control;
    }

    /**
     * Bridge callback: isExit is stored before webViewBack runs, so true closes the screen and
     * false takes a normal back step.
     */
    @Override
    public void navigationBarBack(boolean isExit) {
        this.isExit = isExit;
        webViewBack();
    }

    /**
     * Bridge callback for the right-hand title-bar item; a null item is ignored downstream.
     */
    @Override
    public void setTitleBarRight(OperationData operationData) {
        controlRightView(operationData);
    }

    /**
     * Bridge callback that restyles the title bar from the page's settings.
     */
    @Override
    public void setTitleBar(NavigationBarTitleInfo navigationBarTitleInfo) {
        changeNavigationBarInfo(navigationBarTitleInfo);
    }

    /**
     * Drives the load lifecycle: each page start arms the timeout, and each finish disarms it,
     * records timing and shows either the web view or an error panel.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Older error callback. From API 23 the request-based overload below handles errors and
         * its super call can lead here, so returning early keeps the error panel from being shown
         * twice.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            LogUtil.i(TAG, "onReceivedError ErrorCode是：" + errorCode + " failingUrl是：" + failingUrl);
            showErrorPage();
        }

        /**
         * Only main-frame failures show the error panel; a failing image or script inside a page
         * that otherwise loads does not.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                showErrorPage();
            }
        }

        // 获取加载的url
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i(TAG, "shouldOverrideUrlLoading重定向的url是：" + url);
            super.shouldOverrideUrlLoading(view, url);
            if (url.startsWith("yy://")) {
                LogUtil.i("do nothing");
                return true;
            } else {
                // webUrl is updated before the http check, so a later retry through MyHandler
                // targets the latest link even when that link is not loaded here.
                webUrl = url;
                LogUtil.i(TAG, "shouldOverrideUrlLoading设置webUrl为：" + webUrl);
                // A URL containing "http" is loaded through doLoadUrl so that currentLoadUrl
                // follows the navigation; returning true stops the web view from loading it a
                // second time. Any other URL returns false, and the web view handles it itself.
                if (!TextUtils.isEmpty(url) && url.contains("http")) {
                    LogUtil.i(TAG, "shouldOverrideUrlLoading loadUrl url:" + url);
                    doLoadUrl(url, null, false);
                    return true;
                } else {
                    LogUtil.i(TAG, "url is illegal");
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load starts with no recorded error; a later error callback sets the flag
            // again.
            isErrorShown = false;

            // The first load is timed from activity start, and each later load from its own page
            // start.
            if (isFirst) {
                //第一次进来要记录时间
                firstPageStartTime = System.currentTimeMillis();
            } else {
                pageStartTime = System.currentTimeMillis();
            }
            LogUtil.i(TAG, "onPageStarted加载的url是：" + url + " 开始设置超时");
            // Arms the 60-second timeout; a page that never finishes ends in the error panel.
            startTimeoutTimer();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            long finishTime = System.currentTimeMillis();
            H5PeformanceBean h5Pfm;

            // The first record uses activity start, first request and first page start; later
            // records pass pageStartTime for all three, so only the page's own duration is
            // measured.
            if (isFirst) {
                h5Pfm = H5Util.buildTimedPerformanceBean(getApplication(),
                        startTime, firstRequestTime, firstPageStartTime, finishTime);
                isFirst = false;
            } else {
                h5Pfm = H5Util.buildTimedPerformanceBean(getApplication(),
                        pageStartTime, pageStartTime, pageStartTime, finishTime);
            }

            // The timing is sent to the page through its getPfmData handler.
            deliverPerformanceData(JSONUtil.toJSON(h5Pfm.getWbPfm()));

            LogUtil.i(TAG, "onPageFinished中获取的url是：" + url);
            // Set before the timer is cancelled, so a timeout task that is already running sees
            // the load as done and does nothing.
            isPageFinished = true;
            cancelTimer();
            // Offline is checked before the error flag, so a load that finishes without network
            // always ends on the no-network panel.
            if (!NetworkUtil.isConnectToNet(context)) {
                //网络异常,且页面加载失败,则显示网络异常页面
                handler.sendEmptyMessage(SHOW_NETWORK_ERROR);
                return;
            }

            // onPageFinished方法在onReceivedError之后也会被调用，受影响，所以使用isErrorShown参数
            boolean isErrorPage = isErrorShown;
            // Keeps the error panel shown by onReceivedError or by the timeout from being replaced
            // by the web view.
            if (isErrorPage) {
                return;
            }

            if (view != null && TextUtils.isEmpty(view.getTitle())) {
                LogUtil.i(TAG, "onPageFinished view.getTitle()：" + view.getTitle());
                setActivityTitle(view.getTitle());
            }
            //如果没有显示错误页面，则显示请求的Webview界面
            showWebView();
        }

        /**
         * Called on a background thread for every resource; only the first call records a time.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (firstRequestTime == 0L) {
                firstRequestTime = System.currentTimeMillis();
            }
            LogUtil.d("H5性能检测", "shouldInterceptRequest: " + firstRequestTime);
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * A cancelled Timer cannot take new tasks, so the old timer is cancelled and each load
         * gets a fresh Timer with one 60000 ms task.
         */
        private void startTimeoutTimer() {
            LogUtil.i(TAG, "进入设置超时");
            cancelTimer();
            timer = new Timer();
            DsBridgeTimerTask task = new DsBridgeTimerTask(AbstractThirdH5Activity.this);
            timer.schedule(task, 60000L);
        }

        /**
         * Leaves the field set; releaseTimer in onDestroy also sets it to null.
         */
        private void cancelTimer() {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }
    }

    /**
     * 加载网页的定时器,如果超过60s还没有回调onPageFinished()则认为加载出错,显示错误页面
     */
    private static class DsBridgeTimerTask extends TimerTask {

        /**
         * A weak reference, so a pending task does not keep a destroyed activity alive for the
         * full 60 seconds.
         */
        private final WeakReference<AbstractThirdH5Activity> reference;

        private DsBridgeTimerTask(AbstractThirdH5Activity context) {
            reference = new WeakReference<>(context);
        }

        /**
         * Runs on the timer thread, so it only sends LOAD_GOODS_ERROR; the error panel is shown on
         * the main thread. If the page finished in time it does nothing.
         */
        @Override
        public void run() {
            AbstractThirdH5Activity context = reference.get();
            if (context == null) {
                return;
            }
            LogUtil.d(TAG, "activity.isPageFinished:" + context.isPageFinished);
            if (!context.isPageFinished) {
                LogUtil.e(TAG, "加载页面超时");
                Message m = new Message();
                m.what = LOAD_GOODS_ERROR;
                context.handler.sendMessage(m);
                LogUtil.i(TAG, "Handler发送SHOW_TIME_OUT消息,准备显示错误页面");
                // The timer holds only this task, so cancelling it here also ends the timer's
                // thread.
                if (context.timer != null) {
                    context.timer.cancel();
                    context.timer.purge();
                }
            }
        }
    }

    /**
     * Maps message codes to activity methods on the main thread; messages that arrive after the
     * activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<AbstractThirdH5Activity> activityRef;

        public MyHandler(AbstractThirdH5Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AbstractThirdH5Activity ac = activityRef.get();
            if (ac == null) {
                return;
            }
            switch (msg.what) {
                case RELOAD_PAGE:// 重新加载当前页面
                    // Reloads webUrl, the last requested URL, not the URL the web view currently
                    // shows.
                    ac.clearCacheAndReload(ac.webUrl);
                    break;
                case SHOW_NETWORK_ERROR:
                    ac.showNetworkError();
                    break;
                case LOAD_GOODS_ERROR:// 加载页面失败
                    ac.showErrorPage();
                    break;
                case LOAD_URL:
                    LogUtil.i(TAG, "WebUrl.LOAD_URL loadUrl webUrl:" + ac.webUrl);
                    // LOAD_URL is sent by reloadAfterDelay, the path taken by the retry button.
                    ac.doLoadUrl(ac.webUrl, null, false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Mirrors page titles into the title bar, animates progress, and handles window close, video
     * posters and location prompts.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are ignored; a title that contains "http" or the listed host is
            // replaced by an empty one, so the bar never shows a raw address.
            if (!TextUtils.isEmpty(title)) {
                LogUtil.i(TAG, "onReceivedTitle 中获取的title是：" + title);
                setActivityTitle(title);
                if (title.contains("http") || title.contains("okii.com")) {
                    setActivityTitle("");
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i(TAG, "onProgressChangned 中获取到的进度值是："
                    + newProgress);

            // The web view can still report progress while it is being torn down; after onDestroy
            // the bar is left alone.
            if (isDestroyed) {
                LogUtil.d(TAG, "is Destroy");
                return;
            }

            // Only rising values are handled. Below 100 the bar animates to the new value; the
            // first 100 snaps the bar to lastProgress and runs the finishing animation. Reports
            // 30, 70, 100 give animations 0→30 and 30→70, then a finish from 70 to 100, after
            // which the bar hides.
            if (newProgress > lastProgress) {
                progressStart = mProgressBar.getProgress();
                if (newProgress >= 100 && !progressFinished) {
                    progressFinished = true;
                    mProgressBar.setProgress(lastProgress);
                    finishProgressAnimation(mProgressBar.getProgress());
                } else {
                    animateProgress(newProgress);
                }
                lastProgress = newProgress;
            } else {
                LogUtil.d(TAG, "newProgress < lastProgress");
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            LogUtil.i(TAG, "onCloseWindow 调用webViewBack");
            webViewBack();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            LogUtil.i(TAG, "getDefaultVideoPoster");
            try {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.h5_default_video_poster);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("getDefaultVideoPoster bitmap:").append(bitmap);
                LogUtil.i(TAG, stringBuffer.toString());
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                }
                return bitmap;
            } catch (Exception e) {
                return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            showLocationPermissionDialog(origin, origin, callback);
        }
    }

    /**
     * 显示定位权限请求对话框
     */
    private void showLocationPermissionDialog(final String origin, final String webSiteTitle,
                                              final GeolocationPermissions.Callback callback) {
        String title = getString(R.string.location_permission_dialog_title);
        // The content resource is a format string with the origin inserted into it.
        String content = String.format(getString(R.string.location_permission_dialog_content), origin);
        String cancel = getResources().getString(R.string.cancel);
        String confirm = getResources().getString(R.string.sure);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancel, confirm);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Denies without remembering, so the page will be asked again next time.
                callback.invoke(webSiteTitle, false, false);
            }

            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                // Allows and asks the web view to remember the grant for this origin.
                callback.invoke(webSiteTitle, true, true);
            }
        });
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * Maps NetReceiver state codes to the labels the page expects: 2→2G, 3→3G, 4→4G, 5→WiFi, and
     * 1, 6 or any other value→None. The label is stored in the static netType and sent to the
     * page.
     */
    private class NetStatusChangeListener implements NetReceiver.OnNetStatusChangeListener {
        @Override
        public void onStateChange(int state) {
            netType = "4G";
            switch (state) {
                case 1:
                case 6:
                    netType = "None";
                    break;
                case 2:// 2G
                    netType = "2G";
                    break;
                case 3:// 3G
                    netType = "3G";
                    break;
                case 4:// 4G
                    netType = "4G";
                    break;
                case 5:// wifi
                    netType = "WiFi";
                    break;
                default:
                    netType = "None";
                    break;
            }
            LogUtil.i(TAG, "activeState：" + netType);
            notifyNetworkChange(netType);
        }
    }

    /**
     * Sends {"state": label} to the page's networkChange handler; it does nothing once the web
     * view has been released.
     */
    private void notifyNetworkChange(String netType) {
        try {
            // 调用接口告诉前端网络情况
            if (mDsWebview != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("state", netType);
                mDsWebview.callHandler("networkChange",
                        jsonObject );
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    /**
     * setContentView must come before initData, which looks up the views; the receiver is
     * registered last, after the web view field is bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_h5);
        // 开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        initData();

        registerNetReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        // Paired with onPause, so the page sees active and disactive alternate as the screen comes
        // and goes.
        super.onResume();
        LogUtil.d(TAG, "onResume");
        // 告诉前端，手机端是否切换到前台
        notifyAppState(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause");
        // 告诉前端，手机端是否切换到背景
        notifyAppState(false);
    }

    /**
     * Uploads the stay time from startTime to now together with moduleId. It then removes the
     * receiver, pending handler messages and the timer before destroying the web view, so no
     * queued reload or timeout acts on the web view afterwards.
     */
    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        isDestroyed = true;
        long endTime = System.currentTimeMillis();// 进入页面结束时间(即离开页面)

        H5Util.uploadWebViewKeepTime(getApplicationContext(), startTime, endTime, moduleId);

        super.onDestroy();

        unregisterNetReceiver();
        handler.removeCallbacksAndMessages(null);
        releaseTimer();
        releaseWebView();
        // Cleared because it is static and would otherwise outlive this screen.
        currentLoadUrl = null;
        // Undoes the component registration made in initShare.
        Router.unRegisterComponent(IShareComponent.class, IH5Component.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; webViewBack chooses between a history step, the page's own
        // handler and closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            webViewBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Order matters: initViews must run before initProgressBar, which uses mProgressBar.
     */
    void initData() {
        // Kept for the stay-time upload in onDestroy.
        moduleId = AccountInfoApi.getMobileId(this);
        startTime = System.currentTimeMillis();
        initViews();
        context = getApplicationContext();

        screenHeight = ScreenUtil.getScreenHeight(this);

        initProgressBar();
    }

    /**
     * Registers this activity with the router for the share and H5 components, builds a share
     * client, attaches shareListener and loads the default share data for the current watch model.
     */
    private void initShare() {
        LogUtil.d(TAG,"shareResult initUmeng:");
        // 重新链接组件
        Router.reRegisterComponent(IShareComponent.class, IH5Component.class, this);
        shareClient = ShareApi.initShareClient(this);
        shareClient.setShareListener(shareListener);
          /*初始化分享资源*/
        shareClient.initDefaultShareData("common_share",
                AccountInfoApi.getCurrentWatchInnerModel(this));
    }

    /**
     * Requires initViews to have run; otherwise mProgressBar is null here.
     */
    public void initProgressBar() {
        Drawable progressDrawable = ResUtil.getDrawable(this, R.drawable.progressbar_drawable_whitebg);
        mProgressBar.setProgressDrawable(progressDrawable);
    }

    @Override
    protected void initImmersionBar() {//解决软键盘被覆盖问题
        // keyboardEnable resizes the layout for the soft keyboard so that page inputs stay
        // visible.
        super.initImmersionBar();
        mImmersionBar.keyboardEnable(true).init();
    }

    /**
     * Hides the right icon until the page asks for it through setTitleBarRight; every click is
     * routed through onClick.
     */
    private void initViews() {
        titleBarView = findViewById(R.id.tbv_dsbridge_h5_base_top);
        mProgressBar = findViewById(R.id.pb_dsbridge_base_h5);
        mDsWebview = findViewById(R.id.wb_dsbrige_base_h5);
        defaultTopView = findViewById(R.id.v_dsbridge_defualt_top);
        ivDsbridgeBaseNetwork = findViewById(R.id.iv_dsbridge_base_h5_network);
        tvWatchBridgeTip = findViewById(R.id.tv_watch_bridge_tip);
        tvWatchBridgeClick = findViewById(R.id.tv_watch_bridge_click);
        rlWatchBridgeNetwork = findViewById(R.id.rl_watch_bridge_network);
        rlWatchBridgeBaseH5Web = findViewById(R.id.rl_watch_bridge_base_h5_web);

        titleBarView.setRightIvVisibleOrInvisible(false);

        tvWatchBridgeClick.setOnClickListener(this);
        rlWatchBridgeBaseH5Web.setOnClickListener(this);

        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
    }

    /**
     * Installs the bridge object and both clients before the first load, then calls DsWebview.init
     * and loads. Each call builds a new bridge and new clients.
     */
    private void initWebView(final String url, final String params, final boolean withParams) {
        if (mDsWebview == null) {
            LogUtil.e(TAG, "wbDsbridgeBaseH5 是空的");
            return;
        }

        // On API 11 to 16 the platform's own script objects under these names are removed, so page
        // script cannot reach them.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
            mDsWebview.removeJavascriptInterface("searchBoxJavaBridge_");
            mDsWebview.removeJavascriptInterface("accessibility");
            mDsWebview.removeJavascriptInterface("accessibilityTraversal");
        }

        H5ThirdApi h5Api = new H5ThirdApi(this);
        h5Api.setOutH5Listener(this);

        mDsWebview.setJavaScriptInterface(h5Api);
        // 注册JS处理界面的方法
        mDsWebview.setWebChromeClient(new MyWebChromeClient());

        // 拦截浏览器处理界面的方法
        mDsWebview.setWebViewClient(new MyWebViewClient());

        // Long presses are consumed, so the web view starts no selection or context menu.
        mDsWebview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                LogUtil.d(TAG, "onLongClick");
                return true; // 消费长按事件
            }
        });

        mDsWebview.init();

        LogUtil.i(TAG, "initWebView 中的url是：" + url);

        doLoadUrl(url, params, withParams);

    }

    /**
     * Listens for connectivity broadcasts, accepting only senders that hold the H5 broadcast
     * permission; NetReceiver passes state codes on to NetStatusChangeListener.
     */
    private void registerNetReceiver() {
        //监听网络
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netReceiver = new NetReceiver();
        netStatusListener = new NetStatusChangeListener();
        netReceiver.setListener(netStatusListener);
        registerReceiver(netReceiver, filter, Constants.BroadcastPermission.Permission_Name_H5, null);
    }

    /**
     * The listener is detached before unregistering, so a broadcast already being delivered cannot
     * reach the closing screen.
     */
    private void unregisterNetReceiver(){
        netReceiver.setListener(null);
        unregisterReceiver(netReceiver);
    }

    private void releaseTimer(){
        if(timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Detaches the web view from its parent before destroying it and sets the field to null; the
     * load and bridge methods check for null, so calls made after this point do nothing.
     */
    public void releaseWebView() {
        if (mDsWebview != null) {
            LogUtil.i("释放webView资源");
            ViewParent parent = mDsWebview.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mDsWebview);
            }
            if (Build.VERSION.SDK_INT >= 23) {
                mDsWebview.clearCache(false);
            }
            mDsWebview.removeAllViews();
            mDsWebview.destroy();
            mDsWebview = null;
        }
    }

    /**
     * 清除Webview的cache和history
     */
    public void clearCache() {
        if (mDsWebview != null) {
            LogUtil.i("clear cache");
            // true also drops cached files on disk, not just the memory cache.
            mDsWebview.clearCache(true);
            mDsWebview.clearHistory();
        }
    }

    /**
     * 加载url
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Null or empty URLs are ignored. Spaces are stripped only from webUrl, while initWebView
        // loads the URL as given, so "a b" is loaded as given and a retry loads "ab".
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "设置的url为空");
            return;
        }
        webUrl = url;
        webUrl = webUrl.replaceAll(" ", "");
        // 初始化WebView,并在WebView中加载url
        initWebView(url, null, false);
    }

    /**
     * 加载url
     *
     * @param url
     */
    public void loadUrlWithState(String url, String state) {
        // Same flow as loadUrl, but state is passed as params and the URL is loaded through
        // loadUrlWithParams.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "设置的url为空");
            return;
        }
        webUrl = url;
        webUrl = webUrl.replaceAll(" ", "");
        // 初始化WebView,并在WebView中加载url
        initWebView(url, state, true);
    }

    /**
     * 重新加载当前页面
     */
    public void reloadWebView() {
        // Unlike the retry button, this reloads whatever the web view currently shows.
        if (mDsWebview != null) {
            mDsWebview.reload();
        } else {
            LogUtil.e(TAG, "webViewReloadURL is null");
        }
    }

    /**
     * The left title-bar button calls finish directly, bypassing webViewBack, isH5Control and the
     * page history. The right button is forwarded to the page, and the retry text reloads after a
     * delay; clicks on rlWatchBridgeBaseH5Web fall through to the log branch.
     */
    @Override
    public void onClick(View v) {
        LogUtil.d(TAG, "onClick:" + v.getId());
        int id = v.getId();
        if (id == R.id.tv_titleBarView_left || id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.iv_titleBarView_right || id == R.id.tv_titleBarView_right) {
            sendRightClickToH5();
        } else if (id == R.id.tv_watch_bridge_click) {
            reloadAfterDelay();
        } else {
            LogUtil.d(TAG, "onClick other");
        }
    }

    /**
     * Sends {"leftClick":"leftAction"} to the page's leftClick handler.
     */
    public void sendLeftClickToH5() {
        LogUtil.i(TAG, "收到点击左侧按钮消息，把消息传递给H5");
        try {
            // 调用接口告诉前端，返回按钮点击事件
            if (mDsWebview != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("leftClick", "leftAction");
                mDsWebview.callHandler("leftClick",
                        jsonObject );
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "错误是：" + e);
        }
    }

    /**
     * Sends {"rightClick":"rightAction"} to the page's rightClick handler.
     */
    public void sendRightClickToH5() {
        LogUtil.i(TAG, "收到点击右侧按钮消息，把消息传递给H5");
        try {
            // 调用接口告诉前端，右侧按钮点击事件
            if (mDsWebview != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("rightClick", "rightAction");
                mDsWebview.callHandler("rightClick",
                        jsonObject);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "错误是：" + e);
        }
    }

    /**
     * Decision order: isExit closes the screen; otherwise, if the page claimed the press, its
     * navigationBarBack handler is called; otherwise the web view goes back in history, or the
     * screen closes when there is none.
     */
    public void webViewBack() {
        if (mDsWebview == null) {
            LogUtil.e(TAG, "mDsWebview is null");
            return;
        }
        JSONObject obj = new JSONObject();
        LogUtil.d(TAG, "webViewBack isExit:" + isExit + ",isH5Control:" + isH5Control + "，mDsWebview.canGoBack():" + mDsWebview.canGoBack());
        if (isExit) {
            finish();
            return;
        }
        if (isH5Control) {
            LogUtil.i("返回键由H5控制，触发调用H5的navigationBarBack方法");
            mDsWebview.callHandler("navigationBarBack", obj);
        } else {
            if (mDsWebview.canGoBack()) {
                mDsWebview.goBack();// 返回前一个页面
            } else {
                finish();
            }
        }
        // Cleared after every press, so the page must claim each back press again.
        isH5Control = false;
    }

    public void onReleaseHook() {
    }

    @Override
    protected void releaseDialogs() {
    }

    /**
     * 告诉前端，手机端是否切换到前台或者后台 {"state":"active"} state：值为active,标识app被切换到前台；值为disactive，标识app被切换到后台
     *
     * @param isForeground app 是否切换到前台
     */
    private void notifyAppState(boolean isForeground) {
        // The page receives "active" when the screen comes to the foreground and "disactive" when
        // it leaves.
        String state;
        if (isForeground) {
            state = "active";
        } else {
            state = "disactive";
        }
        try {
            // 调用接口告诉前端，app情况
            if (mDsWebview != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("state", state);
                mDsWebview.callHandler("appStateChange",
                        jsonObject);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    /**
     * Parses the JSON string back into an object for callHandler; malformed JSON is logged and
     * dropped.
     */
    private void deliverPerformanceData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (mDsWebview != null) {
                LogUtil.d("H5性能检测", "deliverPerformanceData: " + json);
                mDsWebview.callHandler("getPfmData", object);
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 500ms后重新加载
     */
    public void reloadAfterDelay() {
        // Hides both the panel and the web view; 500 ms later MyHandler loads webUrl, and
        // onPageFinished shows the web view again.
        hideWebView();
        handler.sendEmptyMessageDelayed(LOAD_URL, 500L);
    }

    /**
     * 刷新页面
     */
    public void reloadPage() {
        // Does nothing once the web view has been released.
        if (mDsWebview != null) {
            mDsWebview.reload();
        }
    }

    /**
     * 加载url
     *
     * @param url    url
     * @param params 参数
     * @param withParams true:加载带参数的url
     */
    private void doLoadUrl(String url, String params, boolean withParams) {
        // currentLoadUrl changes only when a web view exists; with withParams, the URL and params
        // go to loadUrlWithParams instead of loadUrl.
        LogUtil.i(TAG, "loadUrl url:" + url);
        if (mDsWebview != null) {
            if (withParams) {
                mDsWebview.loadUrlWithParams(url, params);
            } else {
                mDsWebview.loadUrl(url);
            }
            currentLoadUrl = url;
            LogUtil.i(TAG, "currentLoadUrl:" + currentLoadUrl);
        }
    }

    /**
     * On API 23 and above, the cache is cleared while disk files are kept (false), and then the
     * URL is loaded anew.
     */
    private void clearCacheAndReload(String webUrl) {
        LogUtil.d(TAG, "clear cache and reload :" + webUrl);
        if (mDsWebview != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                mDsWebview.clearCache(false);
            }
            mDsWebview.loadUrl(webUrl);
        }
    }

    private void showWebView() {
        // Hides the error panel before showing the page, so the two are never visible together.
        rlWatchBridgeNetwork.setVisibility(View.GONE);
        if (mDsWebview != null) {
            mDsWebview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏webView
     */
    private void hideWebView() {
        rlWatchBridgeNetwork.setVisibility(View.GONE);
        if (mDsWebview != null) {
            mDsWebview.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the web view and fills the shared panel with the no-network icon and text, then sets
     * the top spacer to 16% of the screen height.
     */
    private void showNetworkError() {
        if (mDsWebview != null) {
            mDsWebview.setVisibility(View.GONE);
        }
        ivDsbridgeBaseNetwork.setBackgroundResource(R.drawable.ic_feedback_nonetwork);

        tvWatchBridgeTip.setText(getResources().getString(R.string.comproblem_network));
        rlWatchBridgeNetwork.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams param = defaultTopView.getLayoutParams();
        param.height = (int) (screenHeight * 0.16);
    }

    public void showErrorPage() {
        // Set before the checks, so a following onPageFinished keeps the web view hidden even when
        // the panel is skipped.
        isErrorShown = true;

        String initUrl = UserExperienceUtil.getFeedbackUrl(AbstractThirdH5Activity.this);
        // The panel is skipped when nothing has been loaded or when the failing URL equals the
        // feedback URL from UserExperienceUtil; otherwise the web view is hidden and the not-found
        // icon and text are shown.
        if (null != currentLoadUrl && !currentLoadUrl.equals(initUrl)) {
            // 显示自定义错误提示页
            if (mDsWebview != null) {
                mDsWebview.setVisibility(View.GONE);
            }
            ivDsbridgeBaseNetwork.setBackgroundResource(R.drawable.ic_feedback_malfunction);

            tvWatchBridgeTip.setText(getResources().getString(R.string.comproblem_no_find));
            rlWatchBridgeNetwork.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams param = defaultTopView.getLayoutParams();
            param.height = (int) (screenHeight * 0.16);
        } else {
            LogUtil.i(TAG, "showErrorWeb return");
        }
    }

    /**
     * An alpha animation from 1 to 1 changes nothing visible; it works as a 1.5 s decelerating
     * clock whose fraction drives the bar. With value 70 the offset is 30, so at fraction 0.5 the
     * bar shows 85. At the end the bar is reset and hidden, and the flags are cleared so the next
     * load starts from 0.
     */
    private void finishProgressAnimation(final int value) {
        // 进度条进度100%未设置给Webview时，进度条进度从当前值动画平滑滚动到100%
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1, 1);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                int offset = 100 - value;
                mProgressBar.setProgress((int) (value + offset * fraction));
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
                progressFinished = false; // 标识前一个进度条动画已完成
                lastProgress = 0;
            }
        });
        objectAnimator.start();
    }

    /**
     * 顶部加载条动画，动画由当前进度条到指定的进度
     */
    private void animateProgress(final int progress) {
        // Shows the bar again if a finished load hid it, then animates the progress property from
        // progressStart over 300 ms.
        if (mProgressBar != null) {
            if (mProgressBar.getVisibility() == View.GONE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", progressStart, progress);
            objectAnimator.setDuration(300);
            objectAnimator.setInterpolator(new DecelerateInterpolator());
            objectAnimator.start();
        }
    }

    /**
     * 右上角控制
     */
    public void controlRightView(OperationData operationData) {
        // A null item is logged and ignored.
        if (operationData == null) {
            LogUtil.i(TAG, "controlRightView --> operationData is null");
            return;
        }
        updateRightView(operationData);
    }


    /**
     * 更新右上角view信息
     *
     * @param operationData 右上角操作数据，包括提示文字，样式类型等信息
     */
    public void updateRightView(OperationData operationData) {
        // hidden == 1 hides both icon and text. Otherwise type 1 shows the base64 img3x decoded by
        // H5Util, and any other type shows name as text. An unparseable colour such as "blue1" is
        // logged, and the text keeps its current colour.
        if (operationData.getHidden() == 1) {
            setRightIconVisible(false);
            setRightTextVisible(false);
        } else {
            // Makes the title bar content visible in case an earlier fullscreen setting hid it.
            titleBarView.setTitleBarViewContentVisibleOrInvisible(true);
            if (operationData.getType() == 1) {
                setRightTextVisible(false);
                setRightIconVisible(true);
                Bitmap bitmap = H5Util.decodeBase64Bitmap(operationData.getImg3x());
                setRightIconBitmap(bitmap);
            } else {
                // 文字类型的右上角
                setRightIconVisible(false);
                setRightTextVisible(true);
                setRightText(operationData.getName());
                if (!TextUtils.isEmpty(operationData.getColor())) {
                    try {
                        setRightTextColor(Color.parseColor(operationData.getColor()));
                    } catch (IllegalArgumentException e) {
                        LogUtil.e(TAG, "invalid color: " + operationData.getColor());
                    }
                }
            }
        }
    }

    /**
     * 控制标题
     */
    public void changeNavigationBarInfo(NavigationBarTitleInfo navigationBarInfo) {
        // navigationBarInfo must not be null. The title text is always applied and colours only
        // when they parse. Backstyle "white" picks the white back icon, while anything else, empty
        // included, uses ic_back; fullscreen == 1 hides the title bar content.
        String content = "changeNavigationBarInfo --> navigationBarInfo : "
                + navigationBarInfo;
        LogUtil.i(TAG, content);

        setActivityTitle(navigationBarInfo.getText());

        if (!TextUtils.isEmpty(navigationBarInfo.getBgcolor())) {
            try {
                setTitleBarBackground(Color.parseColor(navigationBarInfo.getBgcolor()));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "invalid bgcolor: " + navigationBarInfo.getBgcolor());
            }
        }

        if (!TextUtils.isEmpty(navigationBarInfo.getColor())) {
            try {
                setTitleTextColor(Color.parseColor(navigationBarInfo.getColor()));
            } catch (IllegalArgumentException e) {
                LogUtil.e(TAG, "invalid color: " + navigationBarInfo.getColor());
            }
        }

        if (!TextUtils.isEmpty(navigationBarInfo.getBackstyle())) {
            if ("white".equals(navigationBarInfo.getBackstyle())) {
                setLeftIconRes(R.drawable.ic_back_white);
            } else {
                setLeftIconRes(R.drawable.ic_back);
            }
        } else {
            setLeftIconRes(R.drawable.ic_back);
        }

        if (navigationBarInfo.getFullscreen() == 1) {
            titleBarView.setTitleBarViewContentVisibleOrInvisible(false);
        } else {
            titleBarView.setTitleBarViewContentVisibleOrInvisible(true);
        }
    }

    /**
     * 控制左侧view信息
     */
    public void updateLeftView(NavigationBarLeftInfo operationData) {
        // Icon and text of the left button are always shown or hidden together.
        if (operationData.isHidden()) {
            titleBarView.setLeftIvVisibleOrInvisible(false);
            titleBarView.setLeftTvVisibleOrInvisible(false);
        } else {
            titleBarView.setLeftIvVisibleOrInvisible(true);
            titleBarView.setLeftTvVisibleOrInvisible(true);
        }
    }


    /**
     * 设置titleBarView右侧监听器
     */
    public void setTitlebarViewRightOnClickListener(View.OnClickListener listener) {
        titleBarView.setRightOnClickListener(listener);
    }

    /**
     * 设置titlebar右侧显示内容
     */
    public void setRightText(String s) {
        titleBarView.setRightTextViewText(s);
    }


    /**
     * 设置titlebar右侧显示内容字体颜色
     */
    public void setRightTextColor(int color) {
        titleBarView.setRightTvTextColor(color);
    }

    /**
     * 设置右侧显示内容是否可见
     */
    public void setRightTextVisible(boolean visible) {
        titleBarView.setRightTvVisibleOrInvisible(visible);
    }

    /**
     * 设置titlebar右侧图标
     */
    public void setRightIconRes(int id) {
        titleBarView.setRightIvDrawable(id);
    }

    /**
     * 设置titlebar右侧图标
     */
    public void setRightIconBitmap(Bitmap bitmap) {
        titleBarView.setRightIvBitMapImg(bitmap);
    }

    /**
     * 设置右侧图标是否可见
     */
    public void setRightIconVisible(boolean visible) {
        titleBarView.setRightIvVisibleOrInvisible(visible);
    }

    /**
     * titlebar显示内容
     */
    public void setActivityTitle(String strTitle) {
        LogUtil.d(TAG, "setActivityTitle strTitle:" + strTitle);
        titleBarView.setTitleBarViewTitle(strTitle);
    }

    /**
     * 设置titlebar标题资源文件
     */
    public void setTitleRes(int id) {
        titleBarView.setTitleBarViewTitle(getString(id));
    }

    /**
     * 设置titlebar 背景颜色
     */
    protected void setTitleBarBackground(int id) {
        titleBarView.setTitleBarViewBackground(id);
    }

    /**
     * titlebar 底部线条是否可见
     */
    protected void setSplitLineVisible(boolean visible) {
        // Only this setter guards against a null title bar, so it can be called before initViews.
        if (titleBarView != null) {
            titleBarView.setNeedSplitLine(visible);
        }
    }

    /**
     * 设置titlebar标题颜色
     */
    protected void setTitleTextColor(int color) {
        titleBarView.setTitleTvTextColor(color);
    }


    /**
     * 设置titlebar左侧按钮图标
     */
    protected void setLeftIconRes(int id) {
        titleBarView.setLeftIvDrawable(id);
    }

    /**
     * Forwards share outcomes to resultCallBack as codes: 1 for success, 0 for failure and 2 for
     * cancel; nothing is forwarded when it is null. onShareFailure always returns false.
     */
    private OnShareResultListener shareListener = new OnShareResultListener() {
        @Override
        public void onShareSuccess(SHARE_MEDIA media, String sharePlatform) {
            LogUtil.d(TAG, "shareResult SHARE_SUCCESS:" + resultCallBack);
            if (resultCallBack != null) {//分享成功
                resultCallBack.onActivityShareResult(1);
            }
        }

        @Override
        public boolean onShareFailure(SHARE_MEDIA media, String sharePlatform) {
            LogUtil.d(TAG, "shareResult SHARE_FAIL:" + resultCallBack);
            if (resultCallBack != null) {//分享失败
                resultCallBack.onActivityShareResult(0);
            }
            return false;
        }

        @Override
        public void onShareCancel(SHARE_MEDIA media, String sharePlatform) {
            LogUtil.d(TAG, "shareResult SHARE_CANCEL:" + resultCallBack);
            if (resultCallBack != null) {//分享取消
                resultCallBack.onActivityShareResult(2);
            }
        }
    };
}
