package com.brirevan.watch.service.ximalaya;

/**
 * 喜马拉雅电台服务: the partner radio's access for the current watch.
 */
public interface XimalayaService {

    /**
     * Asks the cloud to renew the partner's access token of the current watch, so the radio page
     * and the watch play with a valid one.
     */
    void refreshAccessToken();
}
