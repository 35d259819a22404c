/*
 * Hosts a web page in a JavaScript-bridge WebView under a title bar, with a load progress bar and
 * a panel for network or load errors. Subclasses call setUrl or loadDataWithBaseUrl after
 * onCreate; the page callbacks in MyWebViewClient and MyWebChromeClient then drive the progress
 * bar, a 60-second timeout, the error panel and load-timing reports. Delayed work and results from
 * the timer thread go through Myhandler to the main thread. EventBus events and the back key
 * decide whether the page or the native side handles navigation.
 */
package com.brirevan.watch.view.h5.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.h5.util.H5Util;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.h5.bean.H5Bean;
import com.brirevan.component.api.h5.bean.H5ItemPerformanceBean;
import com.brirevan.watch.view.h5.bean.H5PeformanceBean;
import com.brirevan.watch.view.h5.bean.MoreFunItemBean;
import com.brirevan.h5.event.NewBaseH5Event;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5BaseActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "H5BaseActivity";
    /**
     * Message code for the load-error panel; posted by the timeout task and handled by Myhandler.
     */
    public static final int SHOW_MALFUNCTION_VIEW = 3;

    /**
     * Message code that makes Myhandler reload web_url; Myhandler also treats code 4 the same way.
     */
    private static final int LOAD_FAIL_SHOW_BUTTON = 5;

    /**
     * Bound in onCreate and set to null by release in onDestroy, so callers must use it between
     * those two points.
     */
    public BridgeWebView webView;
    public ProgressBar pbLoad;

    public TitleBarView titleBarView;

    private RelativeLayout rlNetwork;
    private RelativeLayout baseH5Web;

    private TextView tvTip;
    /**
     * Spacer above the error panel; both error views set its height to 16% of screenHeight.
     */
    View topViewInNoData;
    /**
     * Set at the end of onCreate, after init, and read only when an error panel is shown.
     */
    private int screenHeight;
    private TextView tvLoad;
    private TextView tvClick;
    private ImageView ivNetwork;

    private Context context;
    private Timer timer;
    private NetBroadCastReceiver receiver;
    /**
     * URL reused by the retry path; it is updated when a same-host link is followed, so a retry
     * reloads the last page navigated to.
     */
    private String web_url;
    /**
     * Host of the first URL; shouldOverrideUrlLoading loads only links with this host.
     */
    private String startHost;

    /**
     * Set in onDestroy so progress callbacks that arrive late stop touching the progress bar.
     */
    public boolean isDestroy;
    public boolean isMoreFunctionListViewVisible = false;

    /**
     * Read by the timeout task on the timer thread; once a page has finished, the task no longer
     * posts the error message.
     */
    private boolean isPageFinished = false;
    /**
     * Cleared in onPageStarted and set in onReceivedError, so onPageFinished leaves the error
     * panel in place instead of showing the page.
     */
    private boolean isReceivedError;
    private boolean isAnimStart = false;
    /**
     * Highest progress seen for the current load; onProgressChanged ignores smaller values, and
     * the dismiss animation resets it to 0 for the next load.
     */
    private int lastProgress = 0;
    private int currentProgress;
    /**
     * Set by the "h5_control" event; when true and the network is up, back navigation is passed to
     * the page.
     */
    private boolean isH5Control;
    public ListView lvMoreFunction;
    BaseH5MoreFunListAdapter adapter;


    public interface MoreIconClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        void onMoreFunTopButtonClick(View view);

        void onMoreIconClick(View view);
    }

    public interface MoreIconClickOperation {
        /**
         * TYPE_SHOW_MORE_FUN toggles the list under the title bar and TYPE_START_ANOTHER_ACTIVITY
         * only forwards the click; operationByType ignores any other value.
         */
        int TYPE_SHOW_MORE_FUN = 1;
        int TYPE_START_ANOTHER_ACTIVITY = 2;
    }

    /**
     * Taken from the first performance event that carries an id and then kept; sent with the
     * stay-time upload in onDestroy.
     */
    private String moduleId;

    /**
     * Time stamps in epoch milliseconds: initWbTime is set in init, the first page start goes to
     * firstStartTime, later starts go to startWbTime, and finishWbTime is set at each page finish.
     */
    private long initWbTime;
    private long firstStartTime;
    private long startWbTime;
    private long finishWbTime;
    private long exitActivityTime;

    /**
     * True until the first onPageFinished, which selects firstStartTime as the start time only for
     * that first load.
     */
    private boolean isFirst = true;

    /**
     * Created on the thread that builds the activity, so its messages run there; it is also given
     * to the network receiver.
     */
    private Handler handler = new Myhandler(this);


    /**
     * Runs on the main thread and branches on the event type string; unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewBaseH5Event(NewBaseH5Event event) {
        if (null == event) {
            LogUtil.w(TAG, "event == null");
            return;
        }

        String type = event.getType();
        switch (type) {
            case "h5_control":
                LogUtil.d(TAG, "收到webView返回控制权的通知");
                // Boolean.valueOf is true only for "true" in any letter case; null or any other
                // text gives false.
                isH5Control = Boolean.valueOf(event.getContent());
                LogUtil.d(TAG, "webView的返回控制权为: " + isH5Control);
                break;

            case "go_back":
                LogUtil.d(TAG, "收到webView回退上一级界面的通知");
                // Goes back through the page's own history when there is any, so script-side
                // routing sees it; otherwise the activity closes.
                if (webView.canGoBack()) {

                    WebBackForwardList forwardList = webView.copyBackForwardList();
                    if (null != forwardList) {
                        LogUtil.d(TAG, "WebBackForwardList size : " + forwardList.getSize());
                    }
                    webView.loadUrl("javascript:history.back()");
                } else {
                    finish();
                }
                break;

            case "open_uri":
                LogUtil.d("收到跳转到指定url的通知");
                openUrl(event.getContent());
                break;
            case "push_data":
                LogUtil.d(TAG, "收到推送消息,将推送消息传递给H5处理");
                String content = event.getContent();
                LogUtil.d("推送给H5的消息内容是: " + content);
                // Forwards the pushed text to the page's "pushData" handler; the reply is only
                // logged.
                webView.callHandler("pushData", content,
                        new CallBackFunction() {

                            @Override
                            public void onCallBack(String data) {
                                LogUtil.d(TAG, "收到h5处理推送后的回调,数据是: " + data);
                            }

                        });
                break;
            case "performance_data":
                String jsonStr = event.getContent();
                LogUtil.i("拿到的jsonStr是：" + jsonStr);
                if (!TextUtils.isEmpty(jsonStr)) {
                    H5ItemPerformanceBean h5ItemPerformanceBean = JSONUtil.fromJSON(jsonStr,
                            H5ItemPerformanceBean.class);

                    LogUtil.i("转换出来的bean是：" + h5ItemPerformanceBean);
                    if (TextUtils.isEmpty(moduleId)) {
                        // Only the first id is kept; later events still upload but do not change
                        // moduleId.
                        moduleId = h5ItemPerformanceBean.getId();
                    }
                    H5Util.uploadPerformance(this.getApplicationContext(), h5ItemPerformanceBean);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Hands the URL to any app that accepts ACTION_VIEW, such as a browser, instead of loading it
     * in this WebView.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_uri_browsers = Uri.parse(url);
        intent.setData(content_uri_browsers);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_new_base_h5);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        init();
        registerNetReceiver();
        EventBus.getDefault().register(this);
        screenHeight = ScreenUtil.getScreenHeight(this);
    }

    private void registerNetReceiver() {
        receiver = new NetBroadCastReceiver(this, handler);
        receiver.registerBroadCastReceiver();
    }

    @Override
    protected void onDestroy() {

        exitActivityTime = System.currentTimeMillis();
        isDestroy = true;
        // The stay time is measured from init to now and uploaded before any teardown.
        H5Util.uploadWebViewKeepTime(this.getApplicationContext(), initWbTime, exitActivityTime, moduleId);
        super.onDestroy();
        receiver.unregister(this);
        // Drops pending delayed reloads and error messages so none runs against the WebView that
        // release is about to destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        release();
    }

    private void release() {
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (null != webView) {
            LogUtil.i(TAG, "释放webView");
            ViewParent parent = webView.getParent();
            // The WebView is detached from its parent before destroy and then set to null so that
            // later calls see it as gone.
            if (null != parent && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    private void init() {
        initWbTime = System.currentTimeMillis();
        findViewAndSetClickListener();
        context = getApplicationContext();
        initProgressbarStyle();
    }

    private void findViewAndSetClickListener() {
        titleBarView = (TitleBarView) findViewById(R.id.tbv_h5_base_top);
        webView = (BridgeWebView) findViewById(R.id.webView_base_h5);
        ivNetwork = (ImageView) findViewById(R.id.iv_network);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvClick = (TextView) findViewById(R.id.tv_click);
        rlNetwork = (RelativeLayout) findViewById(R.id.rl_network);
        topViewInNoData = findViewById(R.id.v_default_top);
        tvLoad = (TextView) findViewById(R.id.tv_load);
        baseH5Web = (RelativeLayout) findViewById(R.id.base_h5_web);
        lvMoreFunction = (ListView) findViewById(R.id.lv_more_function);
        pbLoad = (ProgressBar) findViewById(R.id.pb_base_h5);
        titleBarView.setRightIvVisibleOrInvisible(false);
        tvClick.setOnClickListener(this);
        rlNetwork.setOnClickListener(this);
        titleBarView.setLeftOnClickListener(this);
    }

    private void initProgressbarStyle() {
        // Chooses the progress drawable to match the title bar background.
        if (titleBarView.isWhiteBackground()) {
            pbLoad.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable_whitebg));
        } else {
            pbLoad.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        }
    }

    private void initWebView() {
        if (null == webView) {
            LogUtil.e(TAG, "webView = null");
            return;
        }
        // Hides both the page and the error panel until onPageFinished or an error decides which
        // one to show.
        showIsLoading();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAppCachePath(H5Bean.CACHEPATH);
        webSettings.setAppCacheEnabled(true);

        webSettings.setBuiltInZoomControls(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Installs the default clients; the setUrl and loadDataWithBaseUrl overloads that take a
        // client replace this one afterwards.
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setWebChromeClient(new MyWebChromeClient());
    }

    protected void loadUrl(String url) {
        if (null != webView) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent through the same path as the title bar's back
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either part of the error panel starts a retry.
            case R.id.rl_network:
            case R.id.tv_click:
                reloadUrl();
                break;
            case R.id.iv_titleBarView_left:
                onBackClick();
                break;

            default:
                break;
        }
    }

    protected void onBackClick() {
        webViewBack();
    }

    /**
     * With page control on and a network, the page's "navBackFunc" handler decides what back means
     * and the reply is ignored. Otherwise the WebView goes back in its own history, or the
     * activity finishes when there is none.
     */
    private void webViewBack() {
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(this);
        if (isH5Control && isNetworkConnected) {
            webView.callHandler("navBackFunc", "", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Shows the blank loading state and then decides after 2000 ms. If the device is online,
     * Myhandler reloads web_url; if it is offline, the no-network panel appears. Earlier pending
     * messages of the same kind are removed first, so repeated taps start only one delayed action.
     */
    private void reloadUrl() {
        showIsLoading();
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            handler.removeMessages(LOAD_FAIL_SHOW_BUTTON);
            handler.sendEmptyMessageDelayed(LOAD_FAIL_SHOW_BUTTON, 2000);
        } else {
            handler.removeMessages(SHOW_LOST_NETWORK);
            handler.sendEmptyMessageDelayed(SHOW_LOST_NETWORK, 2000);
        }
    }

    protected void showErrorWeb() {
        ivNetwork.setBackgroundResource(R.drawable.ic_feedback_malfunction);
        tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));
        rlNetwork.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = topViewInNoData.getLayoutParams();
        // For example, a 1920-pixel screen gives a spacer of (int)(1920 × 0.16) = 307 pixels.
        layoutParams.height = (int) (screenHeight * 0.16f);
        if (null != webView) {
            webView.setVisibility(View.GONE);
        }
    }

    protected void showWebView() {
        rlNetwork.setVisibility(View.GONE);
        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    protected void showLostNetWork() {
        ivNetwork.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
        tvTip.setText(ResUtil.getString(R.string.comproblem_network));
        rlNetwork.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = topViewInNoData.getLayoutParams();
        layoutParams.height = (int) (screenHeight * 0.16f);
        if (null != webView) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides both the page and the error panel; the progress bar is handled separately by the
     * chrome client.
     */
    private void showIsLoading() {
        rlNetwork.setVisibility(View.GONE);
        if (null != webView) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Message code for the no-network panel; it is posted by reloadUrl, by onPageFinished when
     * offline and perhaps by the network receiver.
     */
    protected static final int SHOW_LOST_NETWORK = 0;

    /**
     * Holds the activity weakly so that a delayed message cannot keep a closed activity alive;
     * messages that arrive after it has been collected are dropped.
     */
    private static class Myhandler extends Handler {
        private final WeakReference<H5BaseActivity> mActivity;

        public Myhandler(H5BaseActivity act) {
            mActivity = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            H5BaseActivity activity = mActivity.get();
            if (null != activity) {
                switch (msg.what) {
                    case SHOW_LOST_NETWORK:
                        activity.showLostNetWork();
                        break;
                    case 4:
                    case LOAD_FAIL_SHOW_BUTTON:
                        activity.loadUrl(activity.web_url);
                        break;
                    case SHOW_MALFUNCTION_VIEW:
                        activity.showErrorWeb();
                        break;
                    // Code 6 runs the same back navigation as the back key.
                    case 6:
                        activity.webViewBack();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }

        }

    }

    /**
     * Runs on the Timer thread, so it reports the timeout by posting SHOW_MALFUNCTION_VIEW to the
     * handler and does not touch views itself.
     */
    private static class H5BaseTimerTask extends TimerTask {

        private final WeakReference<H5BaseActivity> reference;

        public H5BaseTimerTask(H5BaseActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            H5BaseActivity h5BaseActivity = reference.get();
            if (null != h5BaseActivity) {
                if (!h5BaseActivity.isPageFinished) {
                    LogUtil.e("加载页面 timeOut ==== ");
                    Message msg = Message.obtain();
                    msg.what = SHOW_MALFUNCTION_VIEW;
                    h5BaseActivity.handler.sendMessage(msg);
                    // Cancels the activity's timer after the timeout so the task runs at most once
                    // per load.
                    if (null != h5BaseActivity.timer) {
                        h5BaseActivity.timer.cancel();
                        h5BaseActivity.timer.purge();
                    }
                }
            }

        }

    }

    /**
     * Must be called after onCreate. It records the URL and its host for link filtering, sets up
     * the WebView and starts loading. An empty or null URL is logged and ignored.
     */
    public void setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("必须设置正确的url,才能使用H5页面");
            return;
        }

        this.web_url = url;
        startHost = Uri.parse(url).getHost();
        initWebView();
        loadUrl(url);
    }

    public void setUrl(String url, MyWebViewClient webViewClient) {

        if (TextUtils.isEmpty(url)) {
            LogUtil.e("必须设置正确的url,才能使用H5页面");
            return;
        }
        this.web_url = url;
        startHost = Uri.parse(url).getHost();
        initWebView();
        loadUrl(url);
        // The caller's client is set after loading starts and replaces the default
        // MyWebViewClient.
        webView.setWebViewClient(webViewClient);
    }

    public void loadDataWithBaseUrl(String baseUrl, String data,
                                    String mimeType, String encoding,
                                    MyWebViewClient myWebViewClient) {
        if (TextUtils.isEmpty(baseUrl)) {
            LogUtil.e("必须设置正确的url,才能使用H5页面");
            return;
        }
        // The base URL becomes web_url, so a retry loads that URL rather than the data string.
        this.web_url = baseUrl;
        startHost = Uri.parse(baseUrl).getHost();
        initWebView();
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, null);
        webView.setWebViewClient(myWebViewClient);
    }

    /**
     * When isShow is false, the icon is hidden and the drawable, type and listener are ignored.
     * Otherwise each tap on the icon goes to operationByType with the given type and listener.
     */
    public void configMoreIcon(boolean isShow, int drawableId, final int moreIconOperationType,
                               final MoreIconClickListener listener) {
        if (!isShow) {
            titleBarView.setRightIvVisibleOrInvisible(false);
            return;
        }
        titleBarView.setRightIvVisibleOrInvisible(true);
        titleBarView.setRightIvDrawable(drawableId);
        titleBarView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("右上角按钮被点击");
                operationByType(v, moreIconOperationType, listener);
            }
        });
    }

    /**
     * Returns early when the listener is null, so neither click type does anything.
     */
    private void operationByType(View view, int moreIconOperationType, MoreIconClickListener listener) {
        if (null == listener) {
            LogUtil.w("moreIconClickListener is null");
            return;
        }
        switch (moreIconOperationType) {
            case MoreIconClickOperation.TYPE_SHOW_MORE_FUN:
                LogUtil.d("右上角按钮被点击,点击行为是显示listView");
                listener.onMoreFunTopButtonClick(view);
                setListView(listener);
                break;
            case MoreIconClickOperation.TYPE_START_ANOTHER_ACTIVITY:
                LogUtil.d("右上角按钮被点击,点击行为是跳转到另外一个activity");
                listener.onMoreIconClick(view);
                break;
            default:
                break;
        }
    }

    // Toggles the more-function list; picking an item hides it again
    private void setListView(final MoreIconClickListener listener) {
        isMoreFunctionListViewVisible = !isMoreFunctionListViewVisible;
        LogUtil.d("lvMoreFunction " + (isMoreFunctionListViewVisible ? "显示" : "关闭"));
        lvMoreFunction.setVisibility(isMoreFunctionListViewVisible ? View.VISIBLE : View.GONE);
        // The item listener is set again on every toggle. Choosing an item closes the list and
        // resets the flag before the caller's listener runs.
        lvMoreFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("position : " + position + " 被点击");
                isMoreFunctionListViewVisible = false;
                LogUtil.d("lvMoreFunction 关闭");
                lvMoreFunction.setVisibility(View.GONE);
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    @Override
    protected void releaseDialogs() {

    }


    /**
     * Inner class, so it reads and writes the activity's load state, timer and web_url directly.
     */
    public class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.d(TAG, "onReceivedError === errorCode :  "
                    + errorCode + " failingUrl : " + failingUrl);
            isReceivedError = true;
            // Shows the error panel straight away; the isReceivedError flag keeps onPageFinished
            // from replacing it with the page.
            showErrorWeb();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            LogUtil.d(TAG, "shouldOverrideUrlLoading === " + url);
            // Bridge messages and links to any host other than startHost are consumed and never
            // loaded. For example, a page that started on host A opens a link on host B: nothing
            // happens.
            boolean interceptUrl = url.startsWith("yy://") || !isStartHostUrl(url);
            if (interceptUrl) {
                LogUtil.i("do nothing !!");
                return true;
            }

            // Same-host links are loaded in this WebView and become the URL that a retry reloads.
            H5BaseActivity.this.web_url = url;
            LogUtil.i(TAG, "loadUrl === " + url);
            H5BaseActivity.this.loadUrl(url);

            return true;
        }

        /**
         * A null startHost or a URL with no host gives false, so that link is consumed.
         */
        private boolean isStartHostUrl(String url) {
            return startHost != null && startHost.equals(Uri.parse(url).getHost());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isReceivedError = false;
            if (isFirst) {
                firstStartTime = System.currentTimeMillis();
            } else {
                startWbTime = System.currentTimeMillis();
            }
            LogUtil.d(TAG, "onPageStarted ==== " + url);
            // Each page start replaces any earlier timeout with a new 60-second one.
            setTimeOut();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            H5PeformanceBean h5PeformanceBean = null;
            finishWbTime = System.currentTimeMillis();
            if (isFirst) {
                LogUtil.i("首次进入: " + initWbTime + " firstStartTime: " + firstStartTime + " finishWbTime:" + finishWbTime);
                // The first load measures from init through its first start to finish; later loads
                // use the latest start time, with init time still passed.
                h5PeformanceBean = H5Util.buildH5PerformanceBean(initWbTime, firstStartTime, finishWbTime);
                isFirst = false;
            } else {
                LogUtil.i("非首次进入：" + initWbTime + " startWbTime: " + startWbTime + "finishWbTime: " + finishWbTime);
                h5PeformanceBean = H5Util.buildH5PerformanceBean(initWbTime, startWbTime, finishWbTime);
            }
            LogUtil.i("即将上传的performanceDAta是：" + h5PeformanceBean + " 转换为json为：" + JSONUtil.toJSON(h5PeformanceBean));
            // The timing JSON is sent to the page's "getPfmData" handler; the reply is only
            // logged.
            deliverPerformanceData(JSONUtil.toJSON(h5PeformanceBean));
            LogUtil.d(TAG, "onPageFinished ==== " + url);
            isPageFinished = true;
            cancelTimer();
            // If the network is down, the no-network panel wins. If the page is online and had no
            // error, it is shown and its title copied to the bar. After an error, the error panel
            // stays.
            if (!NetworkUtil.isNetworkConnected(context)) {
                handler.sendEmptyMessage(SHOW_LOST_NETWORK);
            } else if (!isReceivedError) {
                if (null != view && !TextUtils.isEmpty(view.getTitle())) {
                    setActivityTitle(view.getTitle());
                }
                showWebView();
            }
        }

        private void deliverPerformanceData(String performanceData) {
            if (null != webView) {
                webView.callHandler("getPfmData", performanceData, new CallBackFunction() {

                    @Override
                    public void onCallBack(String data) {
                        LogUtil.i("h5回调传递的结果是：" + data);
                    }
                });
            }
        }

        /**
         * A Timer runs on its own thread, and one that has been cancelled cannot be scheduled
         * again. A new Timer is therefore made each time, after the old one is cancelled.
         */
        private void setTimeOut() {
            LogUtil.i("setTimeOut===========");
            cancelTimer();
            timer = new Timer();
            H5BaseTimerTask h5BaseTimerTask = new H5BaseTimerTask(H5BaseActivity.this);
            timer.schedule(h5BaseTimerTask, 60 * 1000);
        }

        private void cancelTimer() {
            if (null != timer) {
                timer.cancel();
                timer.purge();
            }
        }

    }

    class MyWebChromeClient extends WebChromeClient {

        public MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i(TAG, "onProgressChanged === " + newProgress);
            if (isDestroy) {
                return;
            }
            // Only rising values are used. For example, with lastProgress 0, a report of 30
            // animates the bar to 30. A later report of 100 snaps the bar to the last value, say
            // 80, and starts the dismiss animation, which fills it to 100 and then hides it.
            if (newProgress > lastProgress) {
                currentProgress = pbLoad.getProgress();
                // isAnimStart stops a second dismiss animation while one is already running.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;
                    if (pbLoad != null) {
                        pbLoad.setProgress(lastProgress);
                        startDismissAnimation(pbLoad.getProgress());
                    }
                } else {
                    startProgressAnimation(newProgress);
                }
                lastProgress = newProgress;
            }

        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            LogUtil.d(TAG, "onReceivedTitle === " + title);
        }

        @Override
        public void onCloseWindow(WebView window) {
            // The page closing its window is treated as a back press.
            super.onCloseWindow(window);
            LogUtil.d(TAG, "onCloseWindow === ");
            webViewBack();
        }
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        this.titleBarView.setRightOnClickListener(listener);
    }

    public void setRightTextViewText(String tvRight) {
        this.titleBarView.setRightTextViewText(tvRight);
    }

    public void setRightIvDrawable(int drawableId) {
        this.titleBarView.setRightIvDrawable(drawableId);
    }

    /**
     * Looks up the title bar's right icon by id so callers can change it directly.
     */
    public ImageView getRightIv() {
        ImageView findViewById = (ImageView) this.titleBarView
                .findViewById(R.id.iv_titleBarView_right);
        return findViewById;
    }

    public void setActivityTitle(int title) {
        this.titleBarView.setTitleBarViewTitle(getString(title));
    }

    public void setActivityTitle(String title) {
        this.titleBarView.setTitleBarViewTitle(title);
    }

    public void updateMoreFunDataSet(List<MoreFunItemBean> dataList) {
        // Builds a new adapter on each call, so the list shows only the latest data.
        adapter = new BaseH5MoreFunListAdapter(this);
        adapter.updateDataList(dataList);
        lvMoreFunction.setAdapter(adapter);
    }

    /**
     * The class needs a public constructor that takes a BridgeWebView. The new instance is not
     * kept, so any handler registration must happen inside that constructor. Call this while
     * webView is set. Any reflection failure is only logged.
     */
    public void registerJsFunction(Class<?> registerToJavaScriptClass) {
        try {
            Class<?> jsFunctionClass = Class.forName(registerToJavaScriptClass.getName());
            Constructor<?> constructor = jsFunctionClass.getConstructor(new Class[]{BridgeWebView.class});
            constructor.newInstance(new Object[]{webView});
        } catch (ClassNotFoundException e) {
            LogUtil.e(e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    private void startDismissAnimation(final int progress) {
        // Alpha goes from 1.0 to 1.0, so the bar's look stays the same and the 1500 ms animation
        // serves only as a clock for the progress fill.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(pbLoad,
                "alpha", 1.0f, 1.0f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                // The bar is filled from the start value to 100. For example, a start of 80 at
                // fraction 0.5 gives 80 + 20 × 0.5 = 90.
                int offset = 100 - progress;
                pbLoad.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // Hides and resets the bar and clears lastProgress and isAnimStart, so the next
                // load's progress reports pass the rising-value check again.
                pbLoad.setProgress(0);
                pbLoad.setVisibility(View.GONE);
                isAnimStart = false;
                lastProgress = 0;
            }
        });
        anim.start();
    }

    private void startProgressAnimation(int newProgress) {
        if (pbLoad != null) {
            // Shows the bar again if an earlier dismiss hid it; it then animates from the value
            // read in onProgressChanged to the new one over 300 ms.
            if (pbLoad.getVisibility() == View.GONE) pbLoad.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofInt(pbLoad, "progress", currentProgress, newProgress);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }
}
