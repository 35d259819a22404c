package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.request.Entity;
import com.brirevan.im.core.common.utils.IDUtil;
import com.brirevan.sync.anotation.TagValue;

/**
 * The base of every request to the push server: its command and its request id (RID, tag 1), by
 * which the server's answer is matched to it. The fields of each request follow from tag 10 on.
 */
public abstract class RequestEntity extends Entity {
    @TagValue(1)
    private int RID = IDUtil.nextRID();

    protected RequestEntity(int command) {
        this.command = command;
    }

    public int getRID() {
        return RID;
    }

    public void setRID(int RID) {
        this.RID = RID;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{command=" + command + ", RID=" + RID + "}";
    }
}
