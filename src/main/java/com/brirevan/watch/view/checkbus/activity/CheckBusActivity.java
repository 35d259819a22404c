/*
 * Shows a third-party transit web page in a WebView. onCreate binds the views, turns on
 * JavaScript, caching, DOM storage and geolocation, installs a page client and a chrome client,
 * then loads the fixed page address. The back key and the title-bar back icon both go through
 * navigateBack, which steps back through web history before closing the activity. The page client
 * opens one exact download address in an external viewer, and the chrome client grants geolocation
 * only to origins whose host matches the loaded page. onDestroy detaches and destroys the WebView.
 */
package com.brirevan.watch.view.checkbus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

/**
 * description：第三方交通(Web)加载地址Activity
 */
public class CheckBusActivity extends BaseActivity {

    @Bind(R.id.check_bus_webView)
    WebView webView;

    @Bind(R.id.titleBar_bus_top)
    TitleBarView titleBarView;

    /**
     * Matched by exact string equality in shouldOverrideUrlLoading, so any change to the scheme,
     * query or case makes the address load inside the WebView instead.
     */
    private String  downloadUrl = "http://dlink.chelaile.net.cn/download?source=YOUR_PARTNER_SOURCE";

    private static final String CHECK_BUS_URL = "http://web.chelaile.net.cn/wwd/index?src=YOUR_PARTNER_SOURCE";

    /**
     * 判断请求定位的来源是否为本页面加载的站点
     */
    private static boolean isCheckBusOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        // Only the hosts are compared, ignoring case, so scheme, port and path are not checked. An
        // origin that has no host after parsing is refused.
        String host = Uri.parse(origin).getHost();
        String pageHost = Uri.parse(CHECK_BUS_URL).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    /**
     * 导航返回
     */
    private void navigateBack() {
        //Go back in the web history if there is any, otherwise close the page
        if ((webView.canGoBack())) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.iv_titleBarView_left)
    public void onClick() {
        navigateBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_bus);

        // Must run before the title bar and WebView are used below, because both fields are null
        // until bind fills them.
        ButterKnife.bind(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.check_bus_title));

        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);//设置WebView属性,运行执行JS脚本
        wSet.setDefaultTextEncodingName("utf-8");

        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启缓存机制
        wSet.setAppCacheEnabled(true);
        wSet.setDatabaseEnabled(true);
        // Geolocation permission data is kept in the app-private "database" directory.
        wSet.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());

        //地理信息定位权限
        wSet.setGeolocationEnabled(true);
        wSet.setDomStorageEnabled(true);
        //是否支持缩放，设置为不能缩放
        wSet.setBuiltInZoomControls(false);
        //滚动条
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");

        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // Both clients are set before loadUrl, so the first page load already goes through the
        // download redirect and the geolocation check.
        webView.loadUrl(CHECK_BUS_URL);
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after destroy makes this block run at most once.
        if (webView != null) {
            LogUtil.info("释放webView");
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = false;
        //Other keys bubble up to the default system behavior
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            navigateBack();
            isBack = true;
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    class MyWebViewClient extends WebViewClient {
        public MyWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.debug( "shouldOverrideUrlLoading url === " + url);
            // Returning true tells the WebView the address was handled here and must not be
            // loaded. Returning false lets the WebView load every other address itself.
            if (downloadUrl.equals(url)) {
                LogUtil.debug( "下载app,跳转到系统浏览器");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        }
    }


    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            LogUtil.info("onGeolocationPermissionsShowPrompt");
            // The third argument false means the decision is not remembered, so every geolocation
            // request from the page is checked again by isCheckBusOrigin.
            callback.invoke(origin, isCheckBusOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }
}
