/*
 * Groups one server environment: a name and an id, plus the HTTP, IM and SSO address holders, each
 * of which stays null until it is set. DefaultConfigUtil builds the formal environment with id
 * "1".
 */
package com.brirevan.watch.view.appconfig.bean;

/**
 * desc   : 域名bean
 */
public class DomainInfo {

    /**
     * 服务器名
     */
    private String name;

    /**
     * 主键
     */
    private String domainId;

    /**
     * The three sub-objects are held by reference, so a change made through the object a getter
     * returns shows up in this DomainInfo.
     */
    private AppDomain appDomain;

    private ImDomain imDomain;

    private SsoDomain ssoDomain;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public AppDomain getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(AppDomain appDomain) {
        this.appDomain = appDomain;
    }

    public ImDomain getImDomain() {
        return imDomain;
    }

    public void setImDomain(ImDomain imDomain) {
        this.imDomain = imDomain;
    }

    public SsoDomain getSsoDomain() {
        return ssoDomain;
    }

    public void setSsoDomain(SsoDomain ssoDomain) {
        this.ssoDomain = ssoDomain;
    }

    @Override
    public String toString() {
        return "DomainInfo{" +
                "name='" + name + '\'' +
                "domainId='" + domainId + '\'' +
                ", appDomain=" + appDomain +
                ", imDomain=" + imDomain +
                ", ssoDomain=" + ssoDomain +
                '}';
    }
}
