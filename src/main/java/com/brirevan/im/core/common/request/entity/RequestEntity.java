package com.brirevan.im.core.common.request.entity;

import com.brirevan.im.core.common.request.TLVObjectUtil;
import com.brirevan.im.core.common.utils.IDUtil;

/**
 * The base of every request to the push server: its command and its request id (RID), by which
 * the server's answer is matched to it.
 */
public abstract class RequestEntity {
    protected transient int command;
    private String RID = IDUtil.getUUID();

    protected RequestEntity(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }

    public String getRID() {
        return RID;
    }

    public void setRID(String RID) {
        this.RID = RID;
    }

    public byte[] toByteArray() {
        return TLVObjectUtil.parseByteArray(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{command=" + command + ", RID='" + RID + "'}";
    }
}
