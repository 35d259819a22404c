package com.brirevan.sync.response;

import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.entity.response.TimeoutErrorResponseEntity;
import com.brirevan.sync.push.SyncApplication;

/**
 * A packet from the push server (or one made on the client for a request that timed out or was
 * canceled), as the handlers and listeners get it.
 */
public class Response {
    private SyncApplication application;
    private ResponseEntity responseEntity;

    public Response(SyncApplication application, ResponseEntity responseEntity) {
        this.application = application;
        this.responseEntity = responseEntity;
    }

    public ResponseEntity getResponseEntity() {
        return responseEntity;
    }

    /**
     * The RID of the request this answers; 0 for a push the server starts.
     */
    public int getRID() {
        return responseEntity.getRID();
    }

    public int getCommand() {
        return responseEntity.getCommand();
    }

    public boolean isSuccess() {
        return responseEntity.isSuccess();
    }

    public boolean isTimeout() {
        return responseEntity instanceof TimeoutErrorResponseEntity;
    }

    @Override
    public String toString() {
        return "Response{" + responseEntity + '}';
    }
}
