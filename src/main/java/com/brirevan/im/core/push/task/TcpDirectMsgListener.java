package com.brirevan.im.core.push.task;

import com.brirevan.im.core.common.response.PushResponse;

/**
 * Gets the packets the server sends on its own (sync informs, pushes, voice slices), which answer
 * no request.
 */
public interface TcpDirectMsgListener {

    void onMsgReceive(PushResponse directResponse);
}
