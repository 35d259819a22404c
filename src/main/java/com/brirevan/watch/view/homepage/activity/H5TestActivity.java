/*
 * Shows a web page inside a WebView and exposes AppMallJsFunctionTest to its scripts under the
 * bridge name "h5test". onCreate reads a DBResourceBean from the "DATA" extra and copies the user
 * token, app id, package name, function name and page URL into static fields. The static
 * createOfficialBean later reads those fields to build an OfficialTestBean, so it reflects
 * whichever instance ran onCreate last. Navigation stays in the WebView only while the host
 * matches the first page's host, and the back key and the title bar's left button both go back in
 * history before finishing.
 */
package com.brirevan.watch.view.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.constants.OfficialTestBean;
import com.brirevan.watch.view.homepage.helper.AppMallJsFunctionTest;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class H5TestActivity extends BaseActivity {

    @Bind(R.id.check_bus_webView)
    WebView webView;

    @Bind(R.id.titleBar_bus_top)
    TitleBarView titleBarView;

    private String appManageUrl = "http://static.develop.app-store.example/watch/app_store/app_manage.html";
    private static final String JS_BRIDGE_NAME = "h5test";
    /**
     * Static so that createOfficialBean can read them without an instance; each onCreate
     * overwrites them, and before any onCreate they are null, empty or zero.
     */
    static String userToken = null, packageName = "", functionName = "", imageUrl = "";
    static int appId = 0;
    /**
     * Host of the first loaded URL; later navigations are allowed only to this host, and a null
     * value blocks every in-WebView navigation.
     */
    private String imageHost;

    /**
     * Returns the StateManager token for this context, or null when none is stored.
     */
    private String getUserToken() {

        String userToken = null;

        StateManager stateManager = StateManager.getStateManager();
        String token = stateManager.getUserToken(this);
        if (token != null) {
            userToken = stateManager.getUserToken(this);
        }
        return userToken;
    }

    /**
     * 拼装用户信息
     */
    public static OfficialTestBean createOfficialBean() {
        // Stays null when no logged-in mobile account is found, and is then passed on as null.
        String sharedToken = null;

        // 获取mobile信息
        MobileAccount mobileAccount = MobileServiceImpl.getInstance(XtcApplication.getContext()).loadLogined();
        if (mobileAccount != null) {
            sharedToken = mobileAccount.getToken();
        }

        OfficialTestBean officialBean = new OfficialTestBean();//用户信息
        // Uses the static token captured in onCreate rather than querying StateManager again.
        officialBean.setUserToken(userToken);
        officialBean.setVersionName(VersionUtil.getVersionName("3.7.3.AP_Release_78"));
        officialBean.setClientType(2);
        officialBean.setAccountId(AccountUtil.getAccountId());
        officialBean.setSharedToken(sharedToken);
        officialBean.setAppId(appId);
        officialBean.setPackagename(packageName);
        officialBean.setFunctionName(functionName);
        LogUtil.info("officialBean ====== " + officialBean);
        return officialBean;
    }

    @OnClick(R.id.iv_titleBarView_left)
    public void onClick() {
        goBackOrFinish();
    }

    /**
     * Shared by the title bar button and the back key: it steps back through WebView history first
     * and closes the activity only when no history is left.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bus);
        ButterKnife.bind(this);
        userToken = getUserToken();
        Intent intent = getIntent();
        // The "DATA" extra must be present, because it is dereferenced on the next line without a
        // check.
        DBResourceBean dbResourceBean = (DBResourceBean) intent.getSerializableExtra("DATA");
        appId = dbResourceBean.getAppId();
        packageName = dbResourceBean.getPackageName();
        functionName = dbResourceBean.getFunctionName();
        imageUrl = dbResourceBean.getImageUrl();
        imageHost = imageUrl == null ? null : Uri.parse(imageUrl).getHost();
        titleBarView.setTitleBarViewTitle(getString(R.string.check_bus_title));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation data is kept in the app-private "database" directory.
        String appCachePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(appCachePath);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebViewClient(new MyWebViewClient());
        // Injects AppMallJsFunctionTest under the name "h5test" through the InjectedChromeClient
        // base class.
        webView.setWebChromeClient(new CustomChromeClient(JS_BRIDGE_NAME, AppMallJsFunctionTest.class));
        webView.loadUrl(imageUrl);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared so that this null check skips the cleanup on any repeated call.
        if (webView != null) {
            webView.removeAllViews();
            webView = null;
        }
        super.onDestroy();
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.debug("shouldOverrideUrlLoading url === " + url);
            // Exact string match, so the same page with a query string or fragment does not count
            // and falls through to the host check.
            if (appManageUrl.equals(url)) {
                LogUtil.debug("下载app,跳转到系统浏览器");
                // Hands the URL to any app that handles ACTION_VIEW, usually the system browser,
                // and returns true so the WebView does not load it itself.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                H5TestActivity.this.startActivity(intent);
                return true;
            } else {
                return imageHost == null || !imageHost.equals(Uri.parse(url).getHost());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }

    /**
     * Every callback defers to InjectedChromeClient so its bridge handling is kept; only progress
     * logging is added.
     */
    public class CustomChromeClient extends InjectedChromeClient {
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
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.info("newProgress ===" + newProgress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that it walks WebView history instead of closing the activity
        // at once.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
