package com.brirevan.watch.net.watch.bean.msgrecord;

public class ModifyMsgBean {
    private String mobileId;
    private String deleteList;
    private String readedList;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(String deleteList) {
        this.deleteList = deleteList;
    }

    public String getReadedList() {
        return readedList;
    }

    public void setReadedList(String readedList) {
        this.readedList = readedList;
    }
}
