package com.brirevan.sync.entity.response;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.entity.request.RequestEntity;

/**
 * Made on the client for a request that got no answer in time (code 1). It is never sent; it keeps
 * the request it stands for.
 */
@CommandValue(1000)
public class TimeoutErrorResponseEntity extends ResponseEntity {
    private transient RequestEntity requestEntity;

    public RequestEntity getRequestEntity() {
        return requestEntity;
    }

    public void setRequestEntity(RequestEntity requestEntity) {
        this.requestEntity = requestEntity;
    }
}
