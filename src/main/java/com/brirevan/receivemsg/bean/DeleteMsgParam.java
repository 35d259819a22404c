package com.brirevan.receivemsg.bean;

import java.util.List;

/**
 * Body of the request that deletes received watch messages on the server: the watch and the ids
 * of its messages to delete.
 */
public class DeleteMsgParam {

    private String watchId;

    private List<String> idList;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    @Override
    public String toString() {
        return "DeleteMsgParam{" +
                "watchId='" + watchId + '\'' +
                ", idList=" + idList +
                '}';
    }
}
