package com.brirevan.im.core.common.listener;

import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.response.PushResponse;

/**
 * Receives the answer of the push server to one request.
 */
public interface OnReceiveListener {
    void onReceive(PushRequest pushRequest, PushResponse pushResponse);
}
