package com.brirevan.im.core.common.request;

import com.brirevan.im.core.common.listener.OnReceiveFinishListener;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.entity.RequestEntity;

/**
 * A request entity with the listeners its answers go to. A request with mutiResponse gets several
 * answers and stays pending until the server reports the last one.
 */
public class PushRequest {
    private final RequestEntity entity;
    private final boolean mutiResponse;
    private final OnReceiveListener onReceiveListener;
    private final OnReceiveFinishListener onReceiveFinishListener;

    private PushRequest(Builder builder) {
        this.entity = builder.entity;
        this.mutiResponse = builder.mutiResponse;
        this.onReceiveListener = builder.onReceiveListener;
        this.onReceiveFinishListener = builder.onReceiveFinishListener;
    }

    public RequestEntity getEntity() {
        return entity;
    }

    public boolean isMutiResponse() {
        return mutiResponse;
    }

    public OnReceiveListener getOnReceiveListener() {
        return onReceiveListener;
    }

    public OnReceiveFinishListener getOnReceiveFinishListener() {
        return onReceiveFinishListener;
    }

    @Override
    public String toString() {
        return "PushRequest{entity=" + entity + ", mutiResponse=" + mutiResponse + "}";
    }

    public static class Builder {
        private RequestEntity entity;
        private boolean mutiResponse;
        private OnReceiveListener onReceiveListener;
        private OnReceiveFinishListener onReceiveFinishListener;

        public Builder entity(RequestEntity entity) {
            this.entity = entity;
            return this;
        }

        public Builder mutiResponse(boolean mutiResponse) {
            this.mutiResponse = mutiResponse;
            return this;
        }

        public Builder onReceiveListener(OnReceiveListener onReceiveListener) {
            this.onReceiveListener = onReceiveListener;
            return this;
        }

        public Builder onReceiveFinishListener(OnReceiveFinishListener onReceiveFinishListener) {
            this.onReceiveFinishListener = onReceiveFinishListener;
            return this;
        }

        public PushRequest build() {
            if (entity == null) {
                throw new IllegalStateException("entity == null");
            }
            return new PushRequest(this);
        }
    }
}
