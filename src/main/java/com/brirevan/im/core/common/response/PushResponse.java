package com.brirevan.im.core.common.response;

import com.brirevan.im.core.common.response.entity.ResponseEntity;

/**
 * One answer of the push server, as entity and as the bytes it came in.
 */
public class PushResponse {
    private final ResponseEntity responseEntity;
    private final byte[] data;

    public PushResponse(ResponseEntity responseEntity, byte[] data) {
        this.responseEntity = responseEntity;
        this.data = data;
    }

    public ResponseEntity getResponseEntity() {
        return responseEntity;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The packet's bytes, as the app process reads them.
     */
    public byte[] getTlvData() {
        return data;
    }

    public int getCommand() {
        return responseEntity.getCommand();
    }

    public boolean isSuccess() {
        return responseEntity != null && responseEntity.getCode() == ResponseEntity.CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "PushResponse{" + responseEntity + "}";
    }
}
