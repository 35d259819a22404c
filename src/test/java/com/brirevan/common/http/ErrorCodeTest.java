package com.brirevan.common.http;

import static org.junit.Assert.assertEquals;

import com.brirevan.http.bean.CodeWapper;

import org.junit.Test;

/**
 * The servers' answer codes become the app codes that the screens describe.
 */
public class ErrorCodeTest {

    @Test
    public void appServerCodes() {
        assertEquals(1000, ErrorCode.AppConvert.toCode("000001", null).code);
        CodeWapper noSuchResource = ErrorCode.AppConvert.toCode("000005", "{}");
        assertEquals(1104, noSuchResource.code);
        assertEquals("000005", noSuchResource.serverCode);
        assertEquals(1001, ErrorCode.AppConvert.toCode("not a code", null).code);
    }

    @Test
    public void accountServerCodes() {
        assertEquals(1000, ErrorCode.SSOConvert.toCode("000001").code);
        assertEquals(1203, ErrorCode.SSOConvert.toCode("010101").code);
        assertEquals(1206, ErrorCode.SSOConvert.toCode("010202").code);
        assertEquals(1214, ErrorCode.SSOConvert.toCode("010402").code);
        assertEquals(1217, ErrorCode.SSOConvert.toCode("019999").code);
    }

    @Test
    public void httpStatusCodes() {
        assertEquals(1004, ErrorCode.StatusConvert.toCode(404).code);
        assertEquals(1006, ErrorCode.StatusConvert.toCode(500).code);
        assertEquals(1005, ErrorCode.StatusConvert.toCode(503).code);
    }
}
