package com.brirevan.component.api.location.listener;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.http.bean.CodeWapper;

/**
 * Callbacks of the location requests to the server.
 */
public interface LocationHttpListener {

    /**
     * The answer to a locate command sent to the watch; uuid and startSendCMDTime identify the
     * command that was sent.
     */
    interface SendLocationCMDListener {

        void onHttpError(HttpBusinessException e, CodeWapper codeWapper, String uuid, long startSendCMDTime);

        void onHttpSuccess(Object response, String uuid, long startSendCMDTime);
    }

    /**
     * The answer to a request for the watch's last motion state.
     */
    interface GetLastStateFromServerListener {

        void onSuccessLastState(Object result, String watchId);

        void onFailureLastState(CodeWapper codeWapper, String type);
    }
}
