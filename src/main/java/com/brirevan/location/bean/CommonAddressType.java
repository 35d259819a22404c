package com.brirevan.location.bean;

/**
 * A common address type configured for the app: its id (type, e.g. "3", "4", "5", "9") and the title shown for it.
 */
public class CommonAddressType {

    private String type;
    private String titleName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}

