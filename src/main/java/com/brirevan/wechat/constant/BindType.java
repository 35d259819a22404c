package com.brirevan.wechat.constant;

/**
 * 绑定状态
 */
public interface BindType {
    /**
     * 接受
     */
    int BIND_ACCEPT = 1;
    /**
     * 待处理
     */
    int BIND_PENDING = 2;
    /**
     * 过期
     */
    int BIND_EXPIRED = 3;
    /**
     * 拒绝
     */
    int REFUSE = 4;
}
