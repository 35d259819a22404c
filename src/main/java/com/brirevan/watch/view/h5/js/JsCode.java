/*
 * Fixed result codes and messages returned to the page in bridge callbacks. Code and Desc define
 * matching constants under the same names, so a result is reported as a pair, for example SUCCESS
 * gives A000001 and success.
 */
package com.brirevan.watch.view.h5.js;

/**
 * Js回调错误code和message
 */
public interface JsCode {

    /**
     * Short codes; the constant name pairs each one with its message in Desc.
     */
    interface Code {
        /**
         * 错误：请求参数无效
         */
        String PARAMS_INVALID = "A400000";
        /**
         * 错误：请求参数格式错误
         */
        String PARAMS_FORMAT_ERROR = "A400001";
        /**
         * 错误：未预见错误
         */
        String UNKNOWN_ERROR = "A100000";
        /**
         * 成功
         */
        String SUCCESS = "A000001";
        /**
         * 失败
         */
        String FAILURE = "A000007";
    }

    /**
     * Readable messages; UNKNOWN_ERROR's text ends with a colon.
     */
    interface Desc {
        /**
         * 错误：请求参数无效
         */
        String PARAMS_INVALID = "params invalid";
        /**
         * 错误：请求参数格式错误
         */
        String PARAMS_FORMAT_ERROR = "params format error";
        /**
         * 未预见错误
         */
        String UNKNOWN_ERROR = "unknown error:";
        /**
         * 成功
         */
        String SUCCESS = "success";
        /**
         * 失败
         */
        String FAILURE = "failure";
    }

}
