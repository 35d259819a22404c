/*
 * Plain holder pairing a long timestamp with an int state, with getters, setters and a toString;
 * it carries no ORMLite annotations, so nothing here maps it to a table.
 */
package com.brirevan.watch.dao.location;

public class Content {

    private long createTime;
    private int state;

    public long getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "Content{" +
                "createTime=" + createTime +
                ", state=" + state +
                '}';
    }
}
