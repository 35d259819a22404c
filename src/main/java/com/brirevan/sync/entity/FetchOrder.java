package com.brirevan.sync.entity;

/**
 * Description: the fetch order
 *
 */
@Deprecated
public interface FetchOrder {
    /**
     * 最近未读
     */
    int FOLLOW = 0x01;
    /**
     * 最后一条消息
     */
    int LAST = 0x02;
    /**
     * 历史消息
     */
    int HISTORY = 0x03;
    /**
     * 获取所有未读和最后一条消息
     */
    int ALL_LAST = 0x04;
}
