package com.brirevan.component.api.babyinfo.listener;

/**
 * Summary: 宝贝信息改变的接口
 */
public interface BabyInfoListener {
    /**
     * 宝贝信息改变时调用
     */
    void babyInfoStatus(String watchId, int type);
}
