package com.brirevan.watch.view.timedreminder.bean;

public class AlarmVoice {
    private String title;
    private String message;
    private String watchId;
    private String id;
    private Integer type;
    private String createtime;
    /**
     * Shown-list marks of the voice list screen, not sent by the server: position 1 flags the
     * fifth row, itemChecked 1 the chosen voice.
     */
    private int position;
    private int itemChecked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getItemChecked() {
        return itemChecked;
    }

    public void setItemChecked(int itemChecked) {
        this.itemChecked = itemChecked;
    }
}
