package com.brirevan.watch.service.h5gray.event;

/**
 * @desc h5灰度地址
 */

public class H5GrayUrlManager {

    /****************************H5灰度名字********************************/

    public static final String H5_GRAY_URL = "gray";

}
