/*
 * Integer codes for contact types; values run from 0 to 6 and skip 4.
 */
package com.brirevan.contact.interfaces;

/**
 * 联系人类型
 */

public interface IContactType {
    Integer ADMIN = 0;
    Integer CALL_AUTO = 1;
    Integer UN_CALL_AUTO = 2;
    Integer LITTLE_FRIEND = 3;
    Integer EXTRA_TYPE = 5;
    Integer SCHOOL_PAGE = 6;
}
