/*
 * Plain holder for an int type, a String content and an int status, set and read through getters
 * and setters with no checks; until set, the ints are 0 and content is null.
 */
package com.brirevan.watch.view.location.constants;

/**
 * @description: EventBus数据
 */
public class LocationEventBusData {

    private int type;
    private String content;
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
