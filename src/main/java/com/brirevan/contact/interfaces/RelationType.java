package com.brirevan.contact.interfaces;

/**
 * 手表作为申请者时，手机回给手表的亲友关系
 */

public interface RelationType {

    /** 管理员 **/
    Integer ADMIN = 1;
    /** 监护人 **/
    Integer GUARDIAN = 2;
    /** 申请绑定 **/
    Integer APPLY = 3;
    /** 拒绝绑定 **/
    Integer REFUSE = 4;
    /** id不合法 **/
    Integer UNKNOWN = null;
}
