package com.brirevan.component.api.account.bean;

import java.io.Serializable;

/**
 * 手机账号 as the server sends it.
 */
public class NetMobileAccount implements Serializable {

    private String id;
    private Integer authId;
    private String number;
    private String name;
    private String icon;
    private String token;
    private Integer loginStatus;
    private String importPhonebookSwitch;
    private ImAccountInfo imAccountInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getAuthId() {
        return authId;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(Integer loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getImportPhonebookSwitch() {
        return importPhonebookSwitch;
    }

    public void setImportPhonebookSwitch(String importPhonebookSwitch) {
        this.importPhonebookSwitch = importPhonebookSwitch;
    }

    public ImAccountInfo getImAccountInfo() {
        return imAccountInfo;
    }

    public void setImAccountInfo(ImAccountInfo imAccountInfo) {
        this.imAccountInfo = imAccountInfo;
    }

    @Override
    public String toString() {
        return "NetMobileAccount{"
                + "id=" + id
                + ", authId=" + authId
                + ", number=" + number
                + ", name=" + name
                + ", icon=" + icon
                + ", token=" + token
                + ", loginStatus=" + loginStatus
                + ", importPhonebookSwitch=" + importPhonebookSwitch
                + ", imAccountInfo=" + imAccountInfo
                + "}";
    }
}
