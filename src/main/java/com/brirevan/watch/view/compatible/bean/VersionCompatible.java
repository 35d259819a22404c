/*
 * Data holder for a version-compatibility message. VersionCompatibleDeal fills it from the JSON
 * content of an IM message and reads it to choose and build the prompt. Every field is boxed and
 * may be null when absent from the JSON. tipType selects notification or dialog, and type selects
 * app or watch handling. tips, versionUrl and appMiniVersion are carried into the notification
 * intent and the popup.
 */
package com.brirevan.watch.view.compatible.bean;

/**
 *  兼容性数据信息
 * 
 */
public class VersionCompatible {

    private String watchId;
    private Integer type;
    private String tips;
    private Integer tipType;
    private Integer module;
    private String versionUrl;
    private String appMiniVersion;
    
	public Integer getTipType() {
		return tipType;
	}
	public void setTipType(Integer tipType) {
		this.tipType = tipType;
	}
	public String getAppMiniVersion() {
		return appMiniVersion;
	}
	public void setAppMiniVersion(String appMiniVersion) {
		this.appMiniVersion = appMiniVersion;
	}
	public String getWatchId() {
		return watchId;
	}
	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public Integer getModule() {
		return module;
	}
	public void setModule(Integer module) {
		this.module = module;
	}
	public String getVersionUrl() {
		return versionUrl;
	}
	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}
	
	@Override
	public String toString() {
		// Builds a log-friendly description; null fields print as "null".
		String compatibleTips = "VersionCompatible{";
		compatibleTips += "watchId='" + watchId + '\'';
		compatibleTips += ", type=" + type;
		compatibleTips += ", tips='" + tips + '\'';
		compatibleTips += ", tipType=" + tipType;
		compatibleTips += ", module=" + module;
		compatibleTips += ", versionUrl='" + versionUrl + '\'';
		compatibleTips += ", appMiniVersion='" + appMiniVersion + '\'';
		compatibleTips += '}';
		return compatibleTips;
	}
    
}
