/*
 * Values for the ImChangeAdminData type: 0 changes only the admin, and 1 changes the admin along
 * with the app serial.
 */
package com.brirevan.watch.view.contact.bussiness;

public interface ImChangeAdminType {

    int CHANGE_ADMIN_ONLY = 0; // 变更管理员后APP序列号不变

    int CHANGE_ADMIN_DEL_SELF = 1; // 变更管理员后APP序列号变化

}
