package com.brirevan.h5.service;

/**
 * The H5 pages' addresses: fetched from the server (all, the changes since a version, the shop
 * mall's) into the local site table, and read back by page type.
 */
public interface H5GrayService {

    void getAllH5UrlFromServer();

    void getIncrH5Url(String version);

    void getH5ShopMallUrlFromServer();

    String getUrlByType(int type);

    String getContentByType(int type);

    String queryVersionByType(int type);
}
