/*
 * Integer role codes for contacts, with -1 marking a number that may not be used as a contact.
 */
package com.brirevan.watch.view.contact.bussiness;

public interface IRoleType {

    // --------CONSTANTS

    /**
     * 非法号码：本机、手表号码, 默认为-1,费赋值
     */
    int ILLEGAL_ROLE = -1;

    /**
     * 自定义
     */
    int CUSTOM = 0;

    /**
     * The codes are not declared in numeric order; together they cover 0 through 10 once each,
     * plus -1.
     */
    int BB = 1;

    /**
     * 妈妈
     */
    int MM = 2;

    int JJ = 3;

    int GG = 4;

    int YY = 5;

    int NN = 6;

    /**
     * 老师
     */
    int LS = 9;

    /**
     * 学校电话
     */
    int XUT = 10;

    int WP = 8;

    int WG = 7;
}
