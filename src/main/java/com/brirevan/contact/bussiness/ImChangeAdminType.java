package com.brirevan.contact.bussiness;

/**
 * 用于判断变更管理员的情况
 */

public interface ImChangeAdminType {

    /**
     * 一级管理员变更
     */
    int TYPE_PRIMARY = 0;

    /**
     * 二级管理员变更
     */
    int TYPE_SECONDARY = 1;
}
