/*
 * Holds the IM connection addresses for the regular and grey channels, each with a join address
 * and a backup value, all kept as plain strings.
 */
package com.brirevan.watch.view.appconfig.bean;

public class ImDomain {

    /**
     * In the defaults from DefaultConfigUtil, join addresses are host:port text with no scheme.
     */
    private String imJoinDomain;

    private String imJoinGreyDomain;

    /**
     * IM备用域名
     */
    private String imBackupDomain;

    /**
     * IM灰度备用域名
     */
    private String imGreyBackupDomain;


    public String getImJoinDomain() {
        return imJoinDomain;
    }

    public void setImJoinDomain(String imJoinDomain) {
        this.imJoinDomain = imJoinDomain;
    }

    public String getImJoinGreyDomain() {
        return imJoinGreyDomain;
    }

    public void setImJoinGreyDomain(String imJoinGreyDomain) {
        this.imJoinGreyDomain = imJoinGreyDomain;
    }

    /**
     * In the defaults, a backup value is the JSON text of a whole standby list rather than a
     * single host, so callers must parse it before use.
     */
    public String getImBackupDomain() {
        return imBackupDomain;
    }

    public void setImBackupDomain(String imBackupDomain) {
        this.imBackupDomain = imBackupDomain;
    }

    public String getImGreyBackupDomain() {
        return imGreyBackupDomain;
    }

    public void setImGreyBackupDomain(String imGreyBackupDomain) {
        this.imGreyBackupDomain = imGreyBackupDomain;
    }

    @Override
    public String toString() {
        return "ImDomain{" +
                "imJoinDomain='" + imJoinDomain + '\'' +
                ", imJoinGreyDomain='" + imJoinGreyDomain + '\'' +
                ", imBackupDomain='" + imBackupDomain + '\'' +
                ", imGreyBackupDomain='" + imGreyBackupDomain + '\'' +
                '}';
    }
}
