package com.brirevan.im.core.common.voice;

import com.brirevan.im.core.app.bridge.AidlTaskClient;
import com.brirevan.im.core.common.IMInternal;
import com.brirevan.im.core.common.listener.OnReceiveListener;
import com.brirevan.im.core.common.request.PushRequest;
import com.brirevan.im.core.common.request.entity.RequestEntity;
import com.brirevan.im.core.common.task.TaskRequest;
import com.brirevan.im.core.common.utils.IDUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends a voice message in slices while it is recorded: every slice goes out as a message (type 3,
 * the voice slice) under the sender's group id, numbered from 0.
 */
public abstract class SliceSender {
    protected static final int SLICE_MSG_TYPE = 3;

    protected final IMInternal imInternal;
    protected final long sendTo;
    protected final String groupId = IDUtil.getUUID();
    protected final AtomicInteger index = new AtomicInteger(0);

    protected SliceSender(IMInternal imInternal, long sendTo) {
        this.imInternal = imInternal;
        this.sendTo = sendTo;
    }

    /**
     * The slices go out through imInternal, which hands them to the same client.
     */
    public static SingleSliceSender createSingleSliceSender(IMInternal imInternal, AidlTaskClient aidlTaskClient, long sendTo) {
        return new SingleSliceSender(imInternal, sendTo);
    }

    public static GroupSliceSender createGroupSliceSender(IMInternal imInternal, AidlTaskClient aidlTaskClient, long sendTo) {
        return new GroupSliceSender(imInternal, sendTo);
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Sends the next slice; the listener gets the server's answer to it.
     */
    public void sendSlice(byte[] data, OnReceiveListener onReceiveListener) {
        RequestEntity entity = createSliceEntity(index.getAndIncrement(), data);
        PushRequest pushRequest = new PushRequest.Builder()
                .entity(entity)
                .onReceiveListener(onReceiveListener)
                .build();
        imInternal.send(new TaskRequest.Builder()
                .data(pushRequest)
                .dataType(4)
                .build());
    }

    protected abstract RequestEntity createSliceEntity(int sliceIndex, byte[] data);
}
