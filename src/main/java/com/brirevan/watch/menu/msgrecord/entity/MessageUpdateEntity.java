package com.brirevan.watch.menu.msgrecord.entity;

/**
 * A change of an already fetched message (updatedList): status 1 or 2 is its new read state, 3 means it was deleted.
 */
public class MessageUpdateEntity {

    private String id;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
