/*
 * Holds the key and integer codes describing how a watch Wi-Fi entry is added, plus a key for a
 * new bean.
 */
package com.brirevan.watchwifi.constant;

/**
 * @desc 手表Wi-Fi的添加方式
 */
public class WatchWiFiAddType {

    public static final String ADD_TYPE_KEY = "wifiAddType";

    public static final int TYPE_FROM_LIST = 0;

    public static final int TYPE_FROM_SCAN = 1;

    public static final String NEW_BEAN_KEY = "newBean";

    public static final int TYPE_FROM_BEAN = 3;
}
