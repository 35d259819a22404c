/*
 * Builds JsResponse result objects, each with a fixed code and description and optionally a data
 * payload. Success uses code 000001, general failure 000004, parameter format errors A400001, and
 * invalid parameters either A400000 or 000007 depending on the factory. Every call builds a new
 * object, and factories without data leave the payload unset.
 */
package com.brirevan.h5.util;

import android.text.TextUtils;

import com.brirevan.h5.js.JsResponse;

public class JsResponseUtil {
    public static <T> JsResponse<T> successWithData(T data) {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        jsResponse.setData(data);
        return jsResponse;
    }

    /**
     * Gives the same result as successDefault, but raw-typed.
     */
    public static JsResponse successWithoutData() {
        JsResponse jsResponse = new JsResponse();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        return jsResponse;
    }

    public static <T> JsResponse<T> failureWithData(T data) {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("000004");
        jsResponse.setDesc("failure");
        jsResponse.setData(data);
        return jsResponse;
    }

    /**
     * A null or empty message falls back to the description failure.
     */
    public static <T> JsResponse<T> failureWithDataMessage(T data, String msg) {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("000004");
        jsResponse.setDesc(TextUtils.isEmpty(msg) ? "failure" : msg);
        jsResponse.setData(data);
        return jsResponse;
    }

    /**
     * Uses the same message fallback as failureWithDataMessage, with no payload.
     */
    public static <T> JsResponse<T> failureWithMessage(String msg) {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("000004");
        jsResponse.setDesc(TextUtils.isEmpty(msg) ? "failure" : msg);
        return jsResponse;
    }

    public static <T> JsResponse<T> failure() {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("000004");
        jsResponse.setDesc("failure");
        return jsResponse;
    }


    /**
     * Builds on paramsFormatError and then adds the payload, so the code and description are
     * defined in one place.
     */
    public static <T> JsResponse<T> paramsFormatErrorWithData(T data) {
        JsResponse<T> jsResponse = JsResponseUtil.paramsFormatError();
        jsResponse.setData(data);
        return jsResponse;
    }

    public static <T> JsResponse<T> paramsFormatError() {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("A400001");
        jsResponse.setDesc("params format error");
        return jsResponse;
    }


    public static <T> JsResponse<T> paramsInvalidWithData(T data) {
        JsResponse<T> jsResponse = JsResponseUtil.paramsInvalid();
        jsResponse.setData(data);
        return jsResponse;
    }

    /**
     * Unlike failureWithMessage, the message is stored as given, even when null or empty, under
     * code A400000.
     */
    public static JsResponse paramsInvalidWithMessage(String msg){
        JsResponse jsResponse = new JsResponse();
        jsResponse.setDesc(msg);
        jsResponse.setCode("A400000");
        return jsResponse;
    }

    public static <T> JsResponse<T> paramsInvalid() {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("A400000");
        jsResponse.setDesc("params invalid");
        return jsResponse;
    }

    /**
     * Uses the same description as paramsInvalid but code 000007, so the two can be told apart
     * only by their code.
     */
    public static <T> JsResponse<T> invalidParams() {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("000007");
        jsResponse.setDesc("params invalid");
        return jsResponse;
    }


    public static <T> JsResponse<T> successDefault() {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("000001");
        jsResponse.setDesc("success");
        return jsResponse;
    }

    public static <T> JsResponse<T> failureDefault() {
        JsResponse<T> jsResponse = new JsResponse<T>();
        jsResponse.setCode("000004");
        jsResponse.setDesc("failure");
        return jsResponse;
    }

}
