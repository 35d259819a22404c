/*
 * Shows the music module's H5 home page in a WebView and keeps a loading, network-lost or
 * load-failed panel in front of it until the page is ready. onCreate reads the resource bean from
 * the intent, derives the home URL, configures the WebView and loads it. The chrome client feeds
 * progress into updateProgress, the WebView client arms a load timeout and records errors, and
 * WebCallback switches the visible panel. Worker threads and the timeout timer reach the UI only
 * by posting numbered messages to handler, while EventBus events and clicks drive page scripts,
 * downloads, back navigation and app deletion.
 */
package com.brirevan.watch.view.kumusic.activity;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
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

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.watch.receiver.comproblem.NetBroadCastReceiver;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.comproblem.WebService;
import com.brirevan.watch.service.homepage.HomePageService;
import com.brirevan.watch.service.homepage.bean.UserApp;
import com.brirevan.watch.service.homepage.impl.HomePageServiceImpl;
import com.brirevan.watch.service.kumusic.service.KuwoDownloadService;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.comproblem.bean.WebEntity;
import com.brirevan.watch.view.comproblem.event.WebUrl;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.watch.view.kumusic.event.KuwoEvent;
import com.brirevan.watch.view.kumusic.event.KuwoImEvent;
import com.brirevan.watch.view.kumusic.javascript.KuJsFunction;
import com.brirevan.watch.view.paradise.bean.OfficialBean;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 酷我音乐H5主页
 */
public class KuwoHomePageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 关闭对话框的url
     */
    public static final String JS_CLOSE_URL = "javascript:close()";

    /**
     * 显示对话框
     */
    public static final String ALERT_SHOW_URL = "alert:show";

    /**
     * Module name handed to the chrome client, and the reported appName when no resource bean was
     * passed in.
     */
    public static final String APP_NAME = "kuwo";

    /**
     * Appended to DomainManager.getH5Url() to build the home URL only when the intent carries no
     * resource bean.
     */
    private static final String H5_INDEX_PATH = "/watch/i3/kw/index.html";

    @Bind(R.id.kuwo_rl_web)
    RelativeLayout rlWeb;

    @Bind(R.id.comproblem_progressBar)
    ProgressBar progressBar;

    @Bind(R.id.comproblem_webview)
    WebView webView;

    @Bind(R.id.comproblem_iv_network)
    ImageView ivNetwork;

    @Bind(R.id.comproblem_tv_tip)
    TextView tvTip;

    @Bind(R.id.comproblem_tv_tel)
    TextView tvTel;

    @Bind(R.id.comproblem_tv_click)
    TextView tvClick;

    @Bind(R.id.comproblem_rl_network)
    RelativeLayout rlNetwork;

    @Bind(R.id.comproblem_iv_load)
    ImageView ivLoad;

    @Bind(R.id.comproblem_tv_load)
    TextView tvLoad;

    @Bind(R.id.comproblem_rl_load)
    RelativeLayout rlLoad;

    @Bind(R.id.titleBar_kuwoHome_top)
    TitleBarView titleBar;

    @Bind(R.id.kuwo_music_manager_fl)
    FrameLayout flMusicManager;

    @Bind(R.id.app_delete)
    LinearLayout appDeleteView;

    /**
     * Static so that getOfficialBean can read it without an instance; each onCreate overwrites it
     * from the intent, with null if the extra is absent.
     */
    private static DBResourceBean resourceBean;

    /**
     * Set only by a KuwoEvent with action 5. When it is true and the network is up, back
     * navigation is handed to the page's navBackFunc script.
     */
    private boolean isH5Control;

    private HomePageService homePageService;

    private NetBroadCastReceiver netBroadCastReceiver;

    private String homeUrl;

    /**
     * The right title button reads this flag to decide whether to hide or show the music manager
     * panel.
     */
    private boolean isManagerShown;

    /**
     * Download link from the latest KuwoEvent with action 2, read when the user confirms the
     * download dialogs.
     */
    private String downloadUrl;

    /**
     * Counts delete retries; a failed request is repeated only while this is below 3.
     */
    private int retryCount;

    private WebCallback webCallback;

    /**
     * Shared load state: the current URL, the progress offset, the error code, and the isTitle and
     * isLoading flags that decide which panel WebCallback shows.
     */
    private WebEntity webEntity;

    /**
     * Load timeout timer, replaced on every page start and cancelled when a page finishes or the
     * activity is destroyed.
     */
    private Timer timer;

    /**
     * Set in initData and read by the static getOfficialBean, so they hold the last created
     * instance's values and are null before any instance exists.
     */
    private static String watchId;
    private static String mobileId;

    /**
     * Builds the bean from static fields, so it reflects the most recently created instance.
     * resourceBean may be null if that instance was opened without the DATA extra.
     */
    public static OfficialBean getOfficialBean() {
        OfficialBean officialBean = new OfficialBean();
        officialBean.setWatchId(watchId);
        officialBean.setMobileId(mobileId);
        officialBean.setVersionName(VersionUtil.getVersionName("3.7.3.AP_Release_78"));
        officialBean.setVersionH5(2);
        officialBean.setMobileName(AccountUtil.getCurrentUserName());
        officialBean.setResourceBean(resourceBean);
        LogUtil.i("officialBean ====== " + officialBean);
        return officialBean;
    }

    /**
     * 异步线程通信、信息交互
     */
    private Handler handler = new Handler() {

        // The handler is created while the activity is constructed on the main thread, so these
        // cases run there even when simulateProgress threads or the timeout timer post the
        // message. Codes: 8 loads homeUrl, 5 reloads the tracked URL, 0 shows the no-network
        // panel, 3 shows the load-failed panel, 6 navigates back, 4 reloads only when the bar is
        // at 0, and 1 copies the simulated offset onto the bar.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:// 加载网络
                    onUrl();
                    break;
                case 5:// 检查网络刷新
                    reloadPage();
                    break;
                case 0:// 显示网络错误
                    showNetworkError();
                    break;
                case 3:// 显示加载失败
                    showNoFindError();
                    break;
                case 6:// 检查网络跳转
                    goBackOrFinish();
                    break;
                case 4:// 检查网络刷新
                    loadUrlIfNetWorkOk();
                    break;
                case 1:// 显示进度
                    // 显示网页加载进度
                    progressBar.setProgress(webEntity.getProgressValue());
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Runs on a worker thread in twenty steps of increment, 100 ms apart. Increment 1 therefore
     * adds 20 to the offset over about two seconds, and increment 5 adds 100. Each step posts
     * message 1 so the bar changes on the main thread.
     */
    private void simulateProgress(int increment) {
        for (int i = 0; i < 20; i++) {
            int progressValue = webEntity.getProgressValue();
            webEntity.setProgressValue(progressValue + increment);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.e("InterruptedException" + e);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * ACTION_VIEW lets the system pick an app for the link; startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    private void openUrl(@NonNull String downloadUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(downloadUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Both buttons record the choice through H5Beh, with action 1 for cancel and 2 for confirm;
     * only confirm sends the delete request. resourceBean must be non-null here, which onClick
     * checks before calling.
     */
    private void showDeleteDialog(final List<UserApp> apps) {
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                //删除APP点击取消
                HashMap<String, String> params = new HashMap<>();
                params.put("appName", resourceBean.getFunctionName());
                params.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 1, params);
            }

            @Override
            public void onRightClick() {
                //删除APP点击确认
                HashMap<String, String> params = new HashMap<>();
                params.put("appName", resourceBean.getFunctionName());
                params.put("watchId", AccountUtil.getWatchId(getApplicationContext()));
                H5Beh.recordAction(getApplicationContext(), 2, params);
                deleteApps(apps);
            }
        });
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setRightButtonText(getString(R.string.delete));
        dialog.setTitleText(resourceBean.getFunctionName());
        dialog.setContentText(getString(R.string.delete_message));
        dialog.setContentGravity(Gravity.CENTER);
        dialog.showDialog();
    }

    /**
     * Called with the WebView's progress of 0 to 100, which the bar shows on top of the offset
     * left by simulateProgress. With offset 0, progress 100 gives 100 == 0 + 100, so the page
     * counts as loaded unless an error has cleared isTitle in the meantime.
     */
    private void updateProgress(int increment) {
        int progressValue = webEntity.getProgressValue();
        progressBar.setProgress(increment + progressValue);
        LogUtil.i("progressBar.getProgress() ===" + progressBar.getProgress());
        if (progressBar.getProgress() == progressValue + 100) {
            // 网页标题回调完成后，页面加载完成
            if (webEntity.isTitle()) {
                showPageLoaded();
            }
            progressBar.setProgress(progressValue + 100);
        }
    }

    /**
     * The result is observed on the main thread, so finish and the retry run there. With
     * retryCount at its initial 0, failures retry at counts 0, 1 and 2, which gives at most three
     * extra requests; success closes the activity.
     */
    private void deleteApps(final List<UserApp> apps) {
        homePageService.sendDeleteFunctionCmdAsync(apps, watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.v(
                                "Delete item send to server failed ,errorCode -->>" +
                                        codeWapper);
                        if (retryCount < 3) {
                            deleteApps(apps);
                            retryCount++;
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        LogUtil.v("Delete item send to server success...");
                        retryCount = 1;
                        finish();
                    }
                });
    }

    /**
     * Returns early when binding produced no WebView. The loading panel is shown and the URL
     * recorded in webEntity before configuration, because reloadPage at the end loads whatever
     * webEntity holds.
     */
    private void initWebView(String loadUrl) {
        if (webView == null) {
            LogUtil.e("webView = null");
            return;
        }

        // 初始化为加载中状态
        resetView();
        LogUtil.d("initWebView ===============  url ==== " + loadUrl);
        webEntity.setUrl(loadUrl);
        // 设置js交互
        WebSettings settings = webView.getSettings();
        // 设置JavaScript是否可用
        settings.setJavaScriptEnabled(true);
        // 设置默认文本编码名称（解析html字符编码）
        settings.setDefaultTextEncodingName("utf-8");
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用应用缓存
        settings.setAppCacheEnabled(true);
        // 支持js的Dom Storage
        settings.setDomStorageEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // 设置滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 设置网页在加载的时候不显示缩放控件
        settings.setBuiltInZoomControls(false);
        // 设置WebViewClient类
        webView.setWebViewClient(new MyWebViewClient());
        // InjectedChromeClient receives the module name and KuJsFunction. The alert and prompt
        // overrides in CustomChromeClient pass through to it unchanged, so its handling of both is
        // kept.
        webView.setWebChromeClient(new CustomChromeClient(APP_NAME, KuJsFunction.class));

        reloadPage();
    }

    private void readIntentData() {
        // A missing DATA extra leaves resourceBean null; initData then falls back to the
        // domain-based URL, and initViewState leaves the delete button as laid out.
        resourceBean = (DBResourceBean) getIntent().getSerializableExtra("DATA");
        if (resourceBean != null) {
            LogUtil.d("DBResourceBean.getFirstUse -->>" + resourceBean.isFirstUse());
        }
    }

    /**
     * 注册网络监听
     */
    private void registerNetReceiver() {
        // The receiver gets this activity's handler, so any message it posts is processed by
        // handleMessage on the main thread; onDestroy unregisters it.
        netBroadCastReceiver = new NetBroadCastReceiver(this, handler);
        netBroadCastReceiver.register();
    }

    /**
     * 初始化变量、View、设置新的WebView
     */
    private void initAll() {
        // Order matters: initData creates webEntity and webCallback and sets homeUrl, and
        // initViewState and initWebView then use them.
        initData();
        initViewState();
        initWebView(homeUrl);
    }

    private void initData() {
        homePageService = HomePageServiceImpl.getInstance(this);
        isManagerShown = false;
        if (resourceBean != null) {
            // A resource bean supplies its own page address; without one, the home URL is the
            // domain-based default path.
            homeUrl = resourceBean.getH5href();
        } else {
            homeUrl = DomainManager.getH5Url() + H5_INDEX_PATH;
            System.out.print("dev kuwo" + homeUrl);
        }

        watchId = AccountUtil.getWatchId(this);
        mobileId = AccountUtil.getMobileId(this);
        webCallback = new WebCallback(this);
        webEntity = new WebEntity();
    }

    private void initViewState() {
        progressBar.setProgressDrawable(ResUtil.getDrawable(R.drawable.progressbar_drawable));
        // The loading image's drawable must be an AnimationDrawable or the cast throws; starting
        // it animates the loading panel.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoad.getDrawable();
        animationDrawable.start();
        if (resourceBean != null) {
            // The delete button is shown only when the bean's allowOperate is 1.
            if (resourceBean.getAllowOperate() == 1) {
                appDeleteView.setVisibility(View.VISIBLE);
            } else {
                appDeleteView.setVisibility(View.GONE);
            }

        }
    }

    private void onUrl() {
        // Message 8 restores the tracked URL to homeUrl before loading, discarding any page
        // recorded by shouldOverrideUrlLoading.
        webEntity.setUrl(homeUrl);
        webView.loadUrl(webEntity.getUrl());
    }

    /**
     * 重新载WebView
     */
    private void reloadPage() {
        // Skips the load once onDestroy has nulled the WebView, for example when a handler message
        // arrives late.
        if (webView != null) {
            webView.loadUrl(webEntity.getUrl());
        }
    }

    private void loadUrlIfNetWorkOk() {
        // Every success and error path resets the bar to 0, so 0 here means no load is under way,
        // and a load already in progress is not restarted.
        if (progressBar.getProgress() == 0) {
            reloadPage();
        }
    }

    /**
     * 返回时判断url是否是alert：show，是否需要关闭
     */
    private void onBackClick() {
        // The tracked URL equals alert:show after shouldOverrideUrlLoading intercepted that link.
        // Back then resets the tracked URL and runs the page's close() script instead of leaving
        // the page.
        String url = webEntity.getUrl();
        LogUtil.d("onBackClick url == " + url);
        if (!TextUtils.isEmpty(url) && url.equals(ALERT_SHOW_URL)) {
            closeDialog();
            webView.loadUrl(JS_CLOSE_URL);
        } else {
            goBackOrFinish();
        }
    }

    private void goBackOrFinish() {
        // There are three outcomes. With H5 control on and a network, the page's navBackFunc
        // script decides. Otherwise the WebView's own history is used if it has one and the last
        // load did not fail. Failing both, the activity finishes.
        boolean netWorkOk = NetworkUtil.isNetworkAvailable(this);
        if (isH5Control && netWorkOk) {
            webView.loadUrl("javascript:native.navBackFunc()");
            LogUtil.d("javascript:native.navBackFunc() Url === " + webView.getUrl());
        } else {
            if (webView.canGoBack() && webEntity.isTitle()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    private void retryLoad() {
        LogUtil.i("isLoading == " + webEntity.isLoading());
        // Ignored while a load is marked in progress. Both branches reset progress to 0, show the
        // loading panel and simulate progress on a worker thread. Online adds 20 over two seconds
        // and then reloads through message 5; offline fills 100 and then shows the no-network
        // panel through message 0.
        if (!webEntity.isLoading()) {
            initWebTitle();
            resetView();
            boolean hasnet = NetworkUtil.isNetworkAvailable(this);
            if (hasnet) {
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

    private void onWebError() {
        // Clearing isTitle first stops a later progress of 100 from revealing the page, since
        // updateProgress and showWebView both require it.
        webEntity.setIsTitle(false);
        showNoFindError();
    }

    private void initWebTitle() {
        webCallback.initTitle();
    }

    private void showNoFindError() {
        webCallback.showErrorWeb();
    }

    private void showPageLoaded() {
        webCallback.showWebView();
    }

    private void showNetworkError() {
        webCallback.showLostNetWork();
    }

    private void resetView() {
        webCallback.showIsLoading();
    }

    private int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * 显示下载提示
     */
    private void showDownloadTip() {
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this);
        // The cancel handler is empty; confirm continues to the connection check before the link
        // is opened.
        dialog.setOnDialogClickListener(new SingleLineInfoDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                checkNetworkAndDownload();
            }
        });
        dialog.setTitleText(getString(R.string.tip));
        dialog.setContentText(getString(R.string.kuwo_download_tips));
        dialog.setLeftButtonText(getString(R.string.kuwo_download_cancle));
        dialog.setRightButtonText(getString(R.string.kuwo_download_confirm));
        dialog.showDialog();
    }

    /**
     * 检查网络类型，必要时先弹出提示，再调用系统浏览器进行下载
     */
    private void checkNetworkAndDownload() {
        // When NetworkUtil reports a connection type of 0, a second confirmation dialog comes
        // before the browser opens; any other value opens the link at once.
        if (NetworkUtil.getConnectedType(this) == 0) {
            SingleLineInfoDialog dialog = new SingleLineInfoDialog(this);
            dialog.setOnDialogClickListener(new SingleLineInfoDialog.OnDialogClickListener() {
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    openUrl(downloadUrl);
                }
            });
            dialog.setTitleText(getString(R.string.tip));
            dialog.setContentText(getString(R.string.kuwo_download_network_tips));
            dialog.setLeftButtonText(getString(R.string.kuwo_download_cancle));
            dialog.setRightButtonText(getString(R.string.kuwo_download_confirm));
            dialog.showDialog();

        } else {
            openUrl(downloadUrl);
        }
    }

    /**
     * 启动apk后台下载服务
     */
    private void startDownloadService() {
        Intent startIntent = new Intent(this, KuwoDownloadService.class);
        // The extra is added only for a non-empty URL; otherwise the service is started without
        // it.
        if (!TextUtil.isTextEmpty(downloadUrl)) {
            startIntent.putExtra("kuwoDownloadUrl", downloadUrl);
        }
        startService(startIntent);
    }

    /**
     * 关闭对话框
     */
    public void closeDialog() {
        LogUtil.i("close Dialog");
        // Resetting the tracked URL to homeUrl ends the alert:show state that onBackClick checks.
        webEntity.setUrl(homeUrl);
    }

    @Override
    @OnClick({R.id.app_delete, R.id.kuwo_rl_web, R.id.comproblem_tv_click,
            R.id.iv_titleBarView_right, R.id.kuwo_music_manager, R.id.iv_titleBarView_left})
    public void onClick(View v) {
        // Every click is recorded first, with the view id as the action code and appName falling
        // back to APP_NAME when no bean was passed in.
        HashMap<String, String> params = new HashMap<>();
        if (resourceBean != null) {
            params.put("appName", resourceBean.getFunctionName());
        } else {
            params.put("appName", APP_NAME);
        }
        params.put("watchId", watchId);
        H5Beh.recordAction(this, v.getId(), params);
        switch (v.getId()) {
            case R.id.app_delete:
                // Hides the manager panel, then asks to confirm deleting the app identified by the
                // bean's package name; nothing is sent without a bean.
                flMusicManager.setVisibility(View.GONE);
                isManagerShown = isManagerShown ? false : true;
                if (resourceBean != null) {
                    LogUtil.d("卸载 ================ ");
                    UserApp userApp = new UserApp();
                    userApp.setPackageName(resourceBean.getPackageName());
                    List<UserApp> userApps = new ArrayList<>();
                    userApps.add(userApp);
                    showDeleteDialog(userApps);
                } else {
                    LogUtil.w("找不到当前应用的信息!!");
                }
                break;

            case R.id.iv_titleBarView_left:
                // 返回
                onBackClick();
                break;

            case R.id.comproblem_tv_click:// 重试
            case R.id.kuwo_rl_web:// 重试
                retryLoad();
                break;
            case R.id.kuwo_music_manager:// 跳转音乐管理台
                flMusicManager.setVisibility(View.GONE);
                isManagerShown = isManagerShown ? false : true;
                ActivityStarter.startActivity(this, KuwoMenuActivity.class);
                break;
            case R.id.iv_titleBarView_right:
                // Toggles the manager panel: it is hidden when isManagerShown is true and shown
                // otherwise, and the flag is flipped to match.
                int visibility = isManagerShown ? View.GONE : View.VISIBLE;
                flMusicManager.setVisibility(visibility);
                isManagerShown = !isManagerShown ? true : false;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuwo_home_page);
        // Binding must follow setContentView and precede initAll, because initViewState and
        // initWebView use bound views. readIntentData must precede initAll because initData picks
        // homeUrl from the bean. Registering with EventBus last means events arrive only after
        // webEntity and the WebView are set up.
        ButterKnife.bind(this);
        readIntentData();
        initAll();
        registerNetReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops network callbacks and events from reaching the WebView after it
        // is destroyed below.
        netBroadCastReceiver.unregister(this);
        EventBus.getDefault().unregister(this);

        if (webView != null) {
            LogUtil.i("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (timer != null) {
            // cancel stops the pending timeout task and purge drops it from the queue, so no
            // load-failed message is posted after destruction.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 接收事件通知
     */
    public void onEventMainThread(KuwoEvent event) {
        // EventBus delivers this on the main thread, so the WebView is driven directly. Actions: 1
        // resets the tracked URL, 2 stores a download link and asks for confirmation, 3 runs the
        // page's refresh(), 4 opens a link without asking, 5 sets whether the page controls back
        // navigation, and 6 goes back in page history or finishes.
        if (event == null) {
            LogUtil.w("event == null");
            return;
        }
        int eventCode = event.getAction();
        switch (eventCode) {
            case 1:
                closeDialog();
                break;
            case 2:
                LogUtil.d("下载酷我app1");
                downloadUrl = event.getDownloadUrl();
                showDownloadTip();
                break;
            case 3:
                webView.loadUrl("javascript:refresh()");
                break;
            case 4:
                LogUtil.d("下载酷我app2");
                openUrl(event.getDownloadUrl());
                break;
            case 5:
                isH5Control = event.isH5Control();
                break;
            case 6:
                LogUtil.d("收到webView回退上一级界面的通知");
                // The WebView's own history chooses between a script-driven history.back(), which
                // lets the page handle it, and closing the activity.
                if (webView.canGoBack()) {
                    WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                    if (mWebBackForwardList != null) {
                        LogUtil.d("WebBackForwardList size : " + mWebBackForwardList.getSize());
                    }
                    LogUtil.d(" 111111111111111111111111111111 url ==== " + webView.getUrl());
                    webView.loadUrl("javascript:history.back()");
                    LogUtil.d(" 3333333333333333333333333333 url ======== " + webView.getUrl());
                } else {
                    LogUtil.d(" 22222222222222222222222222222 ");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收imMessage消息
     */
    public void onEventMainThread(KuwoImEvent event) {
        if (event == null) {
            LogUtil.w("event == null");
            return;
        }
        ImMessage imMessage = event.getImMessage();
        LogUtil.i(" JSONUtil.toJSON(message) == " + JSONUtil.toJSON(imMessage));
        // The message is serialised to JSON and inserted unquoted as the argument of the page's
        // pushData script, so the page receives it as an object literal.
        String formatString = String.format(Locale.getDefault(), "javascript:pushData(%s)", JSONUtil.toJSON(imMessage));
        LogUtil.i("formatString === " + formatString);
        webView.loadUrl(formatString);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, returning true, and routed through onBackClick; other keys keep
        // the default handling.
        boolean isTrue = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackClick();
                break;
            default:
                isTrue = super.onKeyDown(keyCode, event);
                break;
        }
        return isTrue;
    }

    /**
     * Only onProgressChanged adds behaviour, passing each progress value to updateProgress; the
     * other overrides defer to the library.
     */
    public class CustomChromeClient extends InjectedChromeClient {

        public CustomChromeClient(String module, Class injectedClass) {
            super(module, injectedClass);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.i("newProgress ===" + newProgress);
            updateProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * webView 监听类
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Offline at finish shows the no-network panel through message 0. Otherwise the
            // timeout timer is cancelled, so a finished page is not later reported as failed.
            super.onPageFinished(view, url);
            int errorCode = webEntity.getErrorCode();
            boolean hasNet = NetworkUtil.isNetworkAvailable(KuwoHomePageActivity.this);
            if (!hasNet) {
                handler.sendEmptyMessage(0);
            } else {
                if (view != null && errorCode == 0 && webEntity.isTitle()) {
                    webEntity.setIsTitle(true);
                }
                cancelTimeoutTimer();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every page start re-arms the timeout, and startTimeoutTimer cancels any earlier
            // timer first.
            startTimeoutTimer();

        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 捕获错误类型
            webEntity.setErrorCode(errorCode);
            onWebError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.i("url==== " + url);
            // Every navigation is recorded in webEntity, and true is returned so the WebView never
            // loads the link itself. alert:show links are not loaded at all and serve as the
            // marker onBackClick checks; any other link is loaded through reloadPage from the
            // recorded URL.
            webEntity.setUrl(url);
            if (url.startsWith(ALERT_SHOW_URL)) {
                LogUtil.i("show Dialog");
                return true;
            } else {
                LogUtil.i("webEntity.getUrl() === " + webEntity.getUrl());
                reloadPage();
                return true;
            }
        }

        private void startTimeoutTimer() {
            LogUtil.i("setTimeOut===========");
            cancelTimeoutTimer();
            timer = new Timer();
            // Runs on the Timer's own thread, so failure is reported by posting message 3 rather
            // than touching views. For example, with offset 0 and the bar at 60 when LOAD_TIMEOUT
            // elapses, 60 < 100 and the load-failed panel is shown.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    int progressValue = webEntity.getProgressValue();
                    LogUtil.i("getProgressBar() ===" + getProgress());
                    LogUtil.i("100 + progressValue ===" + (100 + progressValue));
                    // 超时仍未加载完成时显示加载失败
                    if (getProgress() < 100 + progressValue) {
                        Message msg = new Message();
                        msg.what = 3;
                        handler.sendMessage(msg);
                        cancelTimeoutTimer();
                    }
                }
            }, WebUrl.LOAD_TIMEOUT);
        }

        private void cancelTimeoutTimer() {
            // The field keeps the cancelled timer; calling cancel on it again has no further
            // effect, and startTimeoutTimer always creates a fresh Timer.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
        }

    }

    /**
     * UI 状态回调
     */
    private class WebCallback implements WebService.WebStateListener {

        /**
         * Each state method updates the isTitle and isLoading flags together with panel
         * visibility, keeping webEntity and the screen in step. Views are touched directly, so
         * calls must come from the main thread.
         */
        private Context context;

        public WebCallback(Context context) {
            this.context = context;

        }

        @Override
        public void initTitle() {
            // Setting isTitle lets the next completed load reveal the page.
            webEntity.setIsTitle(true);
            // 此处进度要清零，否则会出现进度条自动从当前加载值开始加载的情况
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
        }

        @Override
        public void showIsLoading() {
            webEntity.setIsTitle(true);
            webEntity.setIsLoading(true);
            rlNetwork.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            rlLoad.setVisibility(View.VISIBLE);
            // The progress bar is shown only while the title bar is visible.
            if (titleBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showWebView() {
            // Does nothing after an error has cleared isTitle, so the error panel stays until a
            // retry.
            if (webEntity.isTitle()) {
                webEntity.setIsLoading(false);
                progressBar.setVisibility(View.GONE);
                rlLoad.setVisibility(View.GONE);
                rlNetwork.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
                // 此处进度要清零，否则会出现进度条自动从当前加载值开始加载的情况
                webEntity.setProgressValue(0);
                progressBar.setProgress(0);
            }
        }

        @Override
        public void showLostNetWork() {
            // 此处进度要清零，否则会出现进度条自动从当前加载值开始加载的情况
            webEntity.setIsTitle(false);
            webEntity.setIsLoading(false);
            webEntity.setProgressValue(0);
            progressBar.setProgress(0);
            // Uses the same panel as the load-failed state; only the icon and tip text differ.
            ivNetwork.setBackgroundResource(R.drawable.ic_feedback_nonetwork);
            tvTip.setText(ResUtil.getString(R.string.comproblem_network));
            rlNetwork.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rlLoad.setVisibility(View.GONE);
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
            ivNetwork.setBackgroundResource(R.drawable.ic_feedback_malfunction);
            tvTip.setText(ResUtil.getString(R.string.comproblem_no_find));
            progressBar.setVisibility(View.GONE);
            rlLoad.setVisibility(View.GONE);
            rlNetwork.setVisibility(View.VISIBLE);
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }

        }

    }

}
