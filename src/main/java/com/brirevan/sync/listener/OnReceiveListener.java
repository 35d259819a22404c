/*
 * Callback that hands received data over as a Request paired with a Response.
 */
package com.brirevan.sync.listener;

import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;

public interface OnReceiveListener {

    /**
     * 接收数据<br>
     * @param request
     * @param response
     */
    void onReceive(Request request, Response response);
}
