package com.brirevan.sync.entity.request;

import com.brirevan.sync.entity.Entity;

/**
 * The base of every packet the client sends. A request that the server answers carries its RID as
 * the tagged field 1 of its own class (and overrides the accessors); the server's answer carries
 * the same RID, by which it is matched to the request. A request without one (the heartbeat) keeps
 * its RID here, off the wire.
 */
public abstract class RequestEntity extends Entity {
    private transient int RID;

    public int getRID() {
        return RID;
    }

    public void setRID(int RID) {
        this.RID = RID;
    }
}
