package com.brirevan.watch.third.behavior.baseH5;

/**
 * H5 页面的行为统计
 */
public class BaseH5Beh {

}
