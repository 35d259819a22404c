package com.brirevan.http.httpdns.dnsp;

/**
 * 一种域名解析服务
 */
public interface IDnsProvider extends IDns {

    /**
     * @return 该服务当前是否可用
     */
    boolean isActivate();

    /**
     * @return 解析服务接口地址
     */
    String getServerApi();
}
