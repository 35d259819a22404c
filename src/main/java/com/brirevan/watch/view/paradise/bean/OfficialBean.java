/*
 * Plain data holder for one watch's details together with the linked phone and account. It carries
 * identifiers, version values, profile text and image, a points account, resource configuration
 * and a token. Callers fill it either through the full constructor or through the no-arg
 * constructor plus setters, then read the values back through getters. No method checks or derives
 * anything. The only logic is in toString, which leaves out the image value. Object-typed fields
 * are stored and returned as the same references, so changes to those objects show through every
 * holder.
 */
package com.brirevan.watch.view.paradise.bean;

import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.component.api.integral.bean.WatchIntegral;

public class OfficialBean {
    /**
     * 后台生成的h5唯一标识
     */
    private String h5Sign;
    /**
     * 手表Id
     */
    private String watchId;
    /**
     * 手机端生成的对应每只手表唯一标识
     */
    private String mobileId;
    /**
     * 积分数
     */
    private WatchIntegral integralAccount;

    /**
     * 版本名
     */
    private String versionName;

    /**
     * 手机型号
     */
    private String mobileNum;

    /**
     * 手机名称
     */
    private String mobileName;


    /**
     * 绑定手机号码
     */
    private String bindNumber;
    /**
     * 手表h5版本
     */
    private int versionH5;

    /**
     * 手表说明书的url
     */
    private String instruction;

    /**
     * accountId
     */
    private String accountId;

    /**
     * 注册Id
     */
    private long registId;

    /**
     * 灰度number
     */
    private String grayNumber;

    /**
     * 资源配置
     */
    private DBResourceBean resourceBean;

    /**
     * 手表昵称
     */
    private String nickName;

    /**
     * 手表头像
     */
    private String image;
    /**
     * 手表型号
     */
    private String wModel;
    
    /**
     * Token object with no Chinese note like the other fields. It is set only by the full
     * constructor or setH5Token, and stays null otherwise.
     */
    private TokenBean h5Token;

    /**
     * Leaves every reference field null and both numeric fields (versionH5, registId) at 0 until
     * setters run.
     */
    public OfficialBean() {
    }

    /**
     * Copies each of the eighteen arguments into the field of the same name, with no null or range
     * checks. Many neighbouring parameters are Strings, so passing two of them in swapped order
     * compiles but stores them in the wrong fields. Match the parameter order exactly.
     */
    public OfficialBean(String h5Sign, String watchId, String mobileId, WatchIntegral integralAccount, String versionName, String mobileNum, String mobileName, String bindNumber, int versionH5, String instruction, String accountId, long registId, String grayNumber, DBResourceBean resourceBean, String nickName, String image, String wModel, TokenBean h5Token) {
        this.h5Sign=h5Sign;
        this.watchId=watchId;
        this.mobileId=mobileId;
        this.integralAccount=integralAccount;
        this.versionName=versionName;
        this.mobileNum=mobileNum;
        this.mobileName=mobileName;
        this.bindNumber=bindNumber;
        this.versionH5=versionH5;
        this.instruction=instruction;
        this.accountId=accountId;
        this.registId=registId;
        this.grayNumber=grayNumber;
        this.resourceBean=resourceBean;
        this.nickName=nickName;
        this.image=image;
        this.wModel=wModel;
        this.h5Token = h5Token;
    }

    public TokenBean getH5Token() {
        return h5Token;
    }

    public void setH5Token(TokenBean h5Token) {
        this.h5Token = h5Token;
    }

    public String getwModel() {
        return wModel;
    }

    public void setwModel(String wModel) {
        this.wModel = wModel;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public DBResourceBean getResourceBean() {
        return resourceBean;
    }

    public void setResourceBean(DBResourceBean resourceBean) {
        this.resourceBean = resourceBean;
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
     * registId is a primitive long, so a bean that was never set reports 0 rather than null.
     */
    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    /**
     * A primitive int, so 0 is returned when no version was supplied.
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
     * Returns the stored object itself, not a copy. Changing it changes what this bean holds.
     */
    public WatchIntegral getIntegralAccount() {
        return integralAccount;
    }

    public void setIntegralAccount(WatchIntegral integralAccount) {
        this.integralAccount = integralAccount;
    }

    /**
     * Prints the fields in declaration order, but image is swapped for the fixed text "image = not
     * print" at the end. The integral account, resource bean and token print through their own
     * toString. Null fields print as "null". A new field has to be added here by hand to appear in
     * the output.
     */
    @Override
    public String toString() {
        return "OfficialBean{" +
                " h5Sign='" + h5Sign + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", integralAccount = " + integralAccount +
                ", versionName='" + versionName + '\'' +
                ", mobileNum='" + mobileNum + '\'' +
                ", mobileName='" + mobileName + '\'' +
                ", bindNumber='" + bindNumber + '\'' +
                ", versionH5=" + versionH5 +
                ", instruction='" + instruction + '\'' +
                ", accountId='" + accountId + '\'' +
                ", registId=" + registId +
                ", grayNumber='" + grayNumber + '\'' +
                ", resourceBean=" + resourceBean +
                ", nickName='" + nickName + '\'' +
                ", wModel='" + wModel + '\'' +
                ", h5Token=" + h5Token +
                "', image = not print }";
    }
}
