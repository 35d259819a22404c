/*
 * JsBridge subclass that adds nothing; its constructor passes the BridgeWebView straight to
 * JsBridge.
 */
package com.brirevan.watch.view.neteasecoludmusic.javascript;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.brirevan.watch.view.h5.js.JsBridge;

public class NetEaseColudMusicJSFun extends JsBridge {
    public NetEaseColudMusicJSFun(BridgeWebView netEaseColudMusicActivity) {
        super(netEaseColudMusicActivity);
    }
}
