package com.brirevan.watch.net.watch.bean.remoteadd;

import java.util.List;

public class MatchParams {
    private List<String> mobileNumbers;
    private String watchId;
    private String id;
    private Integer importPhonebookSwitch;

    public List<String> getMobileNumbers() {
        return mobileNumbers;
    }

    public void setMobileNumbers(List<String> mobileNumbers) {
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
}
