package com.brirevan.component.api.contact.constant;

/**
 * Integer constants are boxed, so compare with equals(), not ==, when matching against stored
 * Integer fields.
 */
public interface AutoCallConstants {

    /**
     * Numbering skips 4 and 5; do not assume the values are contiguous.
     */
    interface ContactType {
        Integer ADMIN = 0;//管理员
        Integer CALL_AUTO = 1;//互通类
        Integer UN_CALL_AUTO = 2;//单通类
        Integer LITTLE_FRIEND = 3;//小伙伴
        Integer SCHOOL_PAGE = 6;//校信豆角
    }

    /**
     * These codes differ from ContactType: here ADMIN is 1, while ContactType.ADMIN is 0, so the
     * two sets must not be mixed.
     */
    interface MobileWatchType {
        Integer ADMIN = 1; // 管理员
        Integer GUARDIAN = 2;//申请类
        Integer APPLY_BIND = 3;//次申请类
        Integer REFUSE_BIND = 4;//拒绝类
    }
}
