/*
 * Shows the user-experience page in a bridge-enabled WebView. On create it sets up the title bar,
 * registers JsBridge, asks UserExperienceUtil for a download with itself as the listener, and
 * shows the web view. The download callbacks read the locally stored page and post it to the main
 * thread for loadDataWithBaseUrl. The base class's loadUrl hook is reused to retry the download
 * once the network is back, until one download has finished.
 */
package com.brirevan.watch.view.setting.about;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.h5.util.UserExperienceUtil;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.watch.view.h5.activity.H5BaseActivity;
import com.brirevan.watch.view.h5.js.JsBridge;

public class UserExperienceActivity extends H5BaseActivity implements OnDownLoadListener {
    private static final String TAG = "UserExperienceActivity";

    /**
     * Minimum gap between retry requests, in milliseconds: 30 * 1000 is 30000 ms.
     */
    private static final int MAX_REQUEST_INTERVAL = 30 * 1000; // 联网后这个时间段之内的加载，仅加载一次

    /**
     * Starts at 0 and is updated only by retries in loadUrl, not by the request in onCreate.
     */
    private long lastRequestTime;

    /**
     * Set true only in onFinish; after that loadUrl never requests again.
     */
    private boolean isUpToDate = false;

    private String url;

    private String data;

    private UserWebViewClient webViewClient;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarView.setTitleBarViewBackground(ResUtil.getColor(R.color.baby_info_yellow_FFAA22));
        titleBarView.setLeftIvDrawable(R.drawable.ic_back_white);
        titleBarView.setTitleTvTextColor(Color.WHITE);
        titleBarView.setTitleBarViewTitle(R.string.about_us_user_experience);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        registerJsFunction(JsBridge.class);

        url = UserExperienceUtil.getFeedbackUrl(this);
        webViewClient = new UserWebViewClient(webView);

        UserExperienceUtil.downloadIfNeeded(this, true, this);
        showWebView();
    }

    @Override protected void onBackClick() {
        finish();
    }

    @Override protected void showLostNetWork() {
    }

    /**
     * The url argument is not used. Example: lastRequestTime is 0 at first, so the first call with
     * a network passes the gap check; a call 10 s after a retry gives 10000, not above 30000, and
     * is skipped.
     */
    @Override protected void loadUrl(String url) {
        // 尚未成功更新时，联网后重新请求，两次请求间隔至少30s
        long currentTimeMillis = System.currentTimeMillis();
        if (!isUpToDate
                && (currentTimeMillis - lastRequestTime) > MAX_REQUEST_INTERVAL
                && NetworkUtil.isNetworkConnected(this)) {
            LogUtil.d(TAG, "network reconnected, request from net...");
            // Stamped before the request starts, so a slow or failing request still blocks retries
            // for the next 30 s.
            lastRequestTime = currentTimeMillis; // 重置联网时间

            UserExperienceUtil.downloadIfNeeded(this, true, this);
        }
    }

    @Override protected void showErrorWeb() {
    }

    @Override public void onProgress(long sumProgress, long totalProgress) {
        LogUtil.d(TAG, "load from net SUCCESS!" + sumProgress + "/" + totalProgress);
    }

    @Override public void onError(int errorAction, String error) {
        LogUtil.d(TAG, "load from net failed!");
        // On failure the page comes from local storage instead, and isUpToDate stays false, so a
        // later loadUrl can retry.
        data = UserExperienceUtil.readLocalData(this);

        // WebView calls must run on the main thread, so the load is posted there; isDestroy keeps
        // it from touching a destroyed activity.
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override public void run() {
                if (!isDestroy) {
                    loadDataWithBaseUrl(url, data, "text/html", UserExperienceUtil.DEFAULT_CHARSET, webViewClient);
                }
            }
        });
    }

    @Override public void onFinish(byte[] bytes) {
        LogUtil.e("load from server complete...");
        data = UserExperienceUtil.readLocalData(this);
        // Marks success, so the reconnect retries in loadUrl stop.
        isUpToDate = true;

        // 联网加载正确
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override public void run() {
                if (!isDestroy) {
                    loadDataWithBaseUrl(url, data, "text/html", UserExperienceUtil.DEFAULT_CHARSET, webViewClient);
                }
            }
        });
    }

    /**
     * Adds logging of load errors and, after each page finishes, restores the title and calls
     * showWebView.
     */
    private class UserWebViewClient extends MyWebViewClient {
        UserWebViewClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.e(TAG, "onReceivedError, this shouldn't happen!\n" +
                    " errorCode = " + errorCode +
                    " description " + description +
                    " failingUrl" + failingUrl);
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            titleBarView.setTitleBarViewTitle(R.string.about_us_user_experience);
            showWebView();
        }
    }
}
