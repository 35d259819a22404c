/*
 * Data holder with private fields for ids, a collection note and its sequence number.
 */
package com.brirevan.watch.net.watch.bean.receivemsg;

/**
 * description：新增的信息搜索查询重复信息
 */
public class ReceiveMsgClean {

    private String id;
    private String watchId;
    private String collectionNote;
    private Integer collectionNoteSN;
    private String mobileId;
}
