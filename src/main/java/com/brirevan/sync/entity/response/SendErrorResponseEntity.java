package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.entity.request.RequestEntity;

/**
 * Made on the client for a request that was canceled before it was sent (code 2). It is never sent; it keeps
 * the request it stands for.
 */
@CommandValue(1001)
public class SendErrorResponseEntity extends ResponseEntity {
    private transient RequestEntity requestEntity;

    public RequestEntity getRequestEntity() {
        return requestEntity;
    }

    public void setRequestEntity(RequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }
}
