package com.brirevan.component.api.account.constant;

/**
 * Types of verification code requests
 */

public interface RandCodeType {
    /**
     * Verification code type - activate the account
     */
    int GET_RAND_CODE_TYPE_ACTIVATE_ACCOUNT = 0;

    /**
     * Verification code type - modify the user name
     */
    int GET_RAND_CODE_TYPE_MODIFY_USERNAME = 1;

    /**
     * Verification code type - forget the password
     */
    int GET_RAND_CODE_TYPE_FORGET_PASSWORD = 2;

    /**
     * Verification code type - login
     */
    int GET_RAND_CODE_TYPE_LOGIN = 3;
}
