/*
 * Contact-module constants: a list size cap of 1000 and key prefixes for stored head-image paths
 * and original head URLs.
 */
package com.brirevan.contact.interfaces;

/**
 * 通讯录模块各种常量
 */

public class Constants {
    public static final int MAX_LIST_SIZE = 1000;

    public interface ContactHead {
        /**
         * 头像每次URL变化才进行下载，存放本地头像路径的key
         */
        String HEAD_KEY = "contactHeadKey_";
        //原始头像URL
        String FRIEND_HEAD_ORGIN_KEY = "friend_head_origin_key_";
    }
}
