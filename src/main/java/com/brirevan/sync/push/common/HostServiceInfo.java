/*
 * Holds the package name of the service that hosts the push connection;
 * ConnectionService.fillHostServiceInfo fills it in and PackageInstallerReceiver reads it.
 */
package com.brirevan.sync.push.common;

/**
 * 存储主体服务的包名
 *
 */
public class HostServiceInfo {

    public static String DEFAULT_HOST_SERVICE_PACKAGE_NAME = "com.brirevan.watch";
    private String servicePkgName;
    public String getServicePkgName() {
        return servicePkgName;
    }

    public void setServicePkgName(String servicePkgName) {
        this.servicePkgName = servicePkgName;
    }
}
