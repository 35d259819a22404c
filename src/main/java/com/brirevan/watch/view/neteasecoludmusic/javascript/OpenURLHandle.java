/*
 * Bridge handler registered under "openURL" that parses the page's JSON payload into an
 * OpenURLEvent and hands it to the event manager, leaving the actual opening to whichever EventBus
 * subscriber receives the event.
 */
package com.brirevan.watch.view.neteasecoludmusic.javascript;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.watch.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.watch.view.neteasecoludmusic.event.NetEaseColudMusicEventManager;
import com.brirevan.watch.view.neteasecoludmusic.event.bean.OpenURLEvent;
import com.brirevan.widget.phone.toast.ToastUtil;

public class OpenURLHandle extends JsBridgeHandler {
    public static final String OPEN_URL = "openURL";

    public OpenURLHandle(String methodName) {
        super(methodName);
    }

    public static OpenURLHandle getHandle() {
        return new OpenURLHandle(OPEN_URL);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Empty data shows a toast and posts nothing.
        if (TextUtils.isEmpty(data)) {
            ToastUtil.toastNormal(R.string.netease_app_download_url_empty, 0);
            return;
        }
        // The parsed event is posted as returned by the parser, without further checks, and the
        // page gets no callback.
        OpenURLEvent event = JSONUtil.fromJSON(data, OpenURLEvent.class);
        NetEaseColudMusicEventManager.postOpenURLEvent(event);

    }


}
