/*
 * Bridge handler registered under "open_scan_code" that takes a JSON payload holding a URI and
 * launches it inside the NetEase Cloud Music app. The payload is parsed to a NetEaseUri, then an
 * intent carrying only that URI as data and the app's package is started from the stored activity;
 * failures are logged or shown as a toast, and no reply is ever sent back to the page.
 */
package com.brirevan.watch.view.neteasecoludmusic.javascript;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.watch.view.neteasecoludmusic.bean.NetEaseUri;
import com.brirevan.widget.phone.toast.ToastUtil;

public class OpenScanCodeHandle extends JsBridgeHandler {
    public static final String OPEN_SCAN_CODE = "open_scan_code";
    private String TAG = OpenScanCodeHandle.class.getSimpleName();

    private Activity activity;

    public OpenScanCodeHandle(String methodName, Activity activity) {
        super(methodName);
        this.activity = activity;
    }

    public static OpenScanCodeHandle getHandle(Activity activity) {
        return new OpenScanCodeHandle(OPEN_SCAN_CODE, activity);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // An empty payload shows a toast and stops before any parsing.
        if (TextUtils.isEmpty(data)) {
            ToastUtil.toastNormal(R.string.netease_app_download_uri_empty, 0);
            return;
        }
        NetEaseUri uri = JSONUtil.fromJSON(data,NetEaseUri.class);
        String uriString = uri.getUri();
        openNetEaseColudMusic(uriString);
    }


    private void openNetEaseColudMusic(String uriString) {
        LogUtil.v(TAG,"uriString:"+uriString);
        // The URI is logged first, so calls with a null activity still leave a trace before
        // returning silently.
        if (activity==null){
            return;
        }
        Intent intent=new Intent();
        intent.setData(Uri.parse(uriString));
        // Setting the package means only activities of that app can match; if it is not installed
        // or none handles the URI, startActivity throws.
        intent.setPackage(NetEaseColudMusicHandle.NET_EASE_MUSIC_PKG_NAME);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.v(TAG, "no activity to open uri:" + uriString);
        }

    }
}
