/*
 * String constants for JavaScript interface replies: Code holds result codes, Desc holds texts
 * matched by field name, and H5WebViewType numbers set, get and remove operations.
 */
package com.brirevan.h5.js;

/**
 * Javascript interface return codes
 */
public interface JsCode {
    /**
     * return codes
     */
    interface Code  {
        String SUCCESS = "000001";
        String FAILURE = "000004";
        String PARAMS_FORMAT_ERROR ="A400001";
        String PARAMS_INVALID = "A400000";
        String UNKNOWN_ERROR = "A100000";
        /**
         * Has no Desc counterpart.
         */
        String THIRD_APP_UNINSTALL = "A000003";
        /**
         * THIRD_SUCCESS and THIRD_FAILURE repeat the SUCCESS and FAILURE values, so a code alone
         * doesn't show which pair produced it.
         */
        String THIRD_SUCCESS = "000001";
        String THIRD_FAILURE = "000004";
        String THIRD_PARAMS_INVALID = "000007";
    }

    /**
     * return descriptions, corresponding to the return codes
     */
    interface Desc {
        String SUCCESS = "success";
        String FAILURE = "failure";
        String PARAMS_FORMAT_ERROR = "params format error";
        String PARAMS_INVALID = "params invalid";
        String UNKNOWN_ERROR = "unknown error:";
        String THIRD_SUCCESS = "success";
        String THIRD_FAILURE = "failure";
        String THIRD_PARAMS_INVALID = "params invalid";
    }

    interface H5WebViewType {
        int SET = 1;
        int GET = 2;
        int REMOVE = 3;
    }
}
