/*
 * Base for jsbridge handlers that carry a name. Two handlers are equal exactly when they are the
 * same class and have equal names, with two null names counting as equal, so contains or remove on
 * a list matches handlers by name.
 */
package com.brirevan.watch.view.h5.handler;

import com.github.lzyzsd.jsbridge.BridgeHandler;

public abstract class JsBridgeHandler implements BridgeHandler{

    private String handlerName;

    public JsBridgeHandler(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getHandlerName() {
        return handlerName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        JsBridgeHandler that = (JsBridgeHandler) o;

        return handlerName != null ? handlerName.equals(that.handlerName) : that.handlerName == null;
    }
}
