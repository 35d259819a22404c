/*
 * Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebViewClient: takes the page's yy:// URLs (yy://message/<url-encoded JSON>) as bridge messages for its BridgeWebView instead of loading them.
 */
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.SCHEME)) {
            String payload = url.substring(BridgeWebView.SCHEME.length());
            int slash = payload.indexOf('/');
            webView.onMessageFromPage(Uri.decode(slash >= 0 ? payload.substring(slash + 1) : payload));
            return true;
        }
        return false;
    }
}
