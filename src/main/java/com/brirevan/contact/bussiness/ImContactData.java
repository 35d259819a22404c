package com.brirevan.contact.bussiness;

/**
 * Contact push payload (long or short number contact added, changed or removed on the watch), parsed from the IM message's content.
 */
public class ImContactData {

    private Integer action;

    private String id;

    private String watchId;

    private String mobileId;

    private String numberId;

    private String mobileNumber;

    private String shortNumber;

    private String salutation;

    private Integer type;

    private Integer status;

    private Integer role;

    private String icon;

    private String customIcon;

    /**
     * Whether the short number is hidden on the watch (stored as the contact's shortNumberIsHide).
     */
    private Integer numberHide;

    private Integer autoCall;

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public Integer isNumberHide() {
        return numberHide;
    }

    public void setNumberHide(Integer numberHide) {
        this.numberHide = numberHide;
    }

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    @Override
    public String toString() {
        return "ImContactData{"
                + "action=" + action
                + ", id=" + id
                + ", watchId=" + watchId
                + ", mobileId=" + mobileId
                + ", numberId=" + numberId
                + ", mobileNumber=" + mobileNumber
                + ", shortNumber=" + shortNumber
                + ", salutation=" + salutation
                + ", type=" + type
                + ", status=" + status
                + ", role=" + role
                + ", icon=" + icon
                + ", customIcon=" + customIcon + '}';
    }
}
