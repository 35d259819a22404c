package com.brirevan.watch.net.watch.bean.remoteadd;

public class RefuseParams {
    private String mobileNumbers;
    private String watchId;
    private String id;
    private Integer importPhonebookSwitch;
    private String friendId;
    private String accountId;

    public String getMobileNumbers() {
        return mobileNumbers;
    }

    public void setMobileNumbers(String mobileNumbers) {
        this.mobileNumbers = mobileNumbers;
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

    public Integer getImportPhonebookSwitch() {
        return importPhonebookSwitch;
    }

    public void setImportPhonebookSwitch(Integer importPhonebookSwitch) {
        this.importPhonebookSwitch = importPhonebookSwitch;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
