/*
 * Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeHandler: handles a call from the page by name and answers through the function.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
