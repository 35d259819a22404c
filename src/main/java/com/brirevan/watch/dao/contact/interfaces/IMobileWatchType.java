/*
 * Integer codes 1 to 4 for mobile-watch relation states; they are implicitly final as interface
 * fields.
 */
package com.brirevan.watch.dao.contact.interfaces;

public interface IMobileWatchType {

    public static Integer ADMIN = 1;

    public static Integer GUARDIAN = 2;

    public static Integer APPLY_BIND = 3;

    public static Integer REFUSE_BIND = 4;
}
