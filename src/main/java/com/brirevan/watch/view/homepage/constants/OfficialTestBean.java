/*
 * A plain mutable holder of device, phone, app, account and token fields. Each field is set and
 * read only through its own getter and setter, with no checks. No field depends on another, so the
 * caller decides which ones to fill. Unset strings stay null and unset numeric fields stay zero.
 */
package com.brirevan.watch.view.homepage.constants;

public class OfficialTestBean {
    /** H5加密串 */
    private String h5Sign;

    /** 手表ID */
    private String watchId;

    /** 手机ID */
    private String mobileId;

    /** 版本号（传版本号） */
    private String versionName;

    /** 手机型号（发送角色的手机系统型号，例如三星S3，传厂商+型号:SAMSUNG_S3） */
    private String mobileNum;

    /** 手机厂商 */
    private String mobileName;

    /** 绑定号码 */
    private String bindNumber;

    /** 版本号 通过int方式来记录的版本号*/
    private int versionH5;

    /** 账号id */
    private String accountId;

    /** 注册id */
    private long registId;

    /** 白名单号码 */
    private String grayNumber;

    /** 应用ID */
    private int appId;

    /** 包名 */
    private String packagename;

    /** 应用简介 */
    private String instruction;

    /** 适宜年龄段 */
    private String suitableAgeShow;

    /** 用户token */
    private String userToken;

    /** 共享token */
    private String sharedToken;

    /** 客户端类型 */
    private int clientType;

    /** 功能名 */
    private String functionName;

    /**
     * The two tokens are not part of toString, so logging this bean does not print them.
     */
    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getSharedToken() {
        return sharedToken;
    }

    public void setSharedToken(String sharedToken) {
        this.sharedToken = sharedToken;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getBindNumber() {
        return bindNumber;
    }

    public void setBindNumber(String bindNumber) {
        this.bindNumber = bindNumber;
    }

    public String getGrayNumber() {
        return grayNumber;
    }

    public void setGrayNumber(String grayNumber) {
        this.grayNumber = grayNumber;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * registId is a long here while accountId is a String; WatchOnlineStatus and
     * WatchShutDownStatus hold both as long, so moving an account id between these classes needs a
     * conversion.
     */
    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    /**
     * versionH5 is an integer version kept beside the string versionName; neither setter updates
     * the other, so the two can disagree.
     */
    public int getVersionH5() {
        return versionH5;
    }

    public void setVersionH5(int versionH5) {
        this.versionH5 = versionH5;
    }

    public String getMobileName() {
        return mobileName;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }

    /**
     * mobileNum holds the maker plus model text described on the field, while mobileName holds
     * only the maker; both are free strings with no format check here.
     */
    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getH5Sign() {
        return h5Sign;
    }

    public void setH5Sign(String h5Sign) {
        this.h5Sign = h5Sign;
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

    /**
     * Prints only the eleven fields from h5Sign through grayNumber. appId, packagename,
     * instruction, suitableAgeShow, userToken, sharedToken, clientType and functionName never
     * appear in the output. The label reads OfficialBean rather than the class name.
     */
    @Override
    public String toString() {
        return "OfficialBean{" +
                "h5Sign='" + h5Sign + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", versionName='" + versionName + '\'' +
                ", mobileNum='" + mobileNum + '\'' +
                ", mobileName='" + mobileName + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", versionH5=" + versionH5 +
                ", accountId='" + accountId + '\'' +
                ", registId=" + registId +
                ", grayNumber='" + grayNumber + '\'' +
                '}';
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getSuitableAgeShow() {
        return suitableAgeShow;
    }

    public void setSuitableAgeShow(String suitableAgeShow) {
        this.suitableAgeShow = suitableAgeShow;
    }

    /**
     * appId is an int that starts at 0. A bean whose appId was never set therefore reads as app 0,
     * not as missing.
     */
    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
