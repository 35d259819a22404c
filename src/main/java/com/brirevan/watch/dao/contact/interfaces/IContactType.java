/*
 * Integer codes for contact kinds, implicitly final as interface fields; the values run from 0 to
 * 6, with 4 not assigned here.
 */
package com.brirevan.watch.dao.contact.interfaces;

public interface IContactType {

    public static Integer ADMIN = 0;

    public static Integer CALL_AUTO = 1;

    public static Integer UN_CALL_AUTO = 2;

    public static Integer LITTLE_FRIEND = 3;

    public static Integer LITTLE_FRIEND_SHORT = 5;

    public static Integer SCHOOL_PAGE = 6;
}
