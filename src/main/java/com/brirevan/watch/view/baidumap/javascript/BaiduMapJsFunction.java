/*
 * Static helpers that a map web page calls through a WebView bridge. getJson returns the bean from
 * BaiduMapActivity.buildOfficialBean as a JSON string. signH5Params splits a JSON request into its
 * url and body and gets back an encrypted body-and-header map from
 * H5EncryptHttpHelper.compressAndEncrypt. decryptH5Response reads a JSON response's body and the
 * "encrypted" flag inside its header JSON, then hands both to decodeAndUncompress. Each call
 * creates its own helper from the application context, so no state passes between calls, and no
 * method reads the webView argument.
 */
package com.brirevan.watch.view.baidumap.javascript;

import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.baidumap.activity.BaiduMapActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供百度地图网页调用的本地功能
 */
public class BaiduMapJsFunction {

    /***
     * 获取官方标准Bean
     */
    public static String getJson(WebView webView) {
        LogUtil.debug("BaiduMapBean = " + JSONUtil.toJson(BaiduMapActivity.buildOfficialBean()));
        return JSONUtil.toJson(BaiduMapActivity.buildOfficialBean());
    }

    /***
     * 加密请求整体的Url与Body 生成请求密文Body与Header
     */
    public static Map<String, Object> signH5Params(WebView webView, String data) {
        Map<String, Object> signMap = new HashMap<String, Object>();
        // A null request gives an empty map rather than null, so the page always gets a map back.
        if (null == data) {
            LogUtil.warn("需要加密的数据为空 ! ");
            return signMap;
        }

        LogUtil.debug("data == " + data);
        // The request must be a JSON object with string fields "url" and "data". The url is
        // wrapped in HttpUrl so the helper can encrypt the whole address together with the body.
        String url = (String) JSONUtil.getValue(data, "url");
        HttpUrl httpUrl = new HttpUrl(url);
        String body = (String) JSONUtil.getValue(data, "data");

        LogUtil.debug("加密前的数据: url == " + url);
        H5EncryptHttpHelper encryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.debug("加密后的数据 : " + encryptHttpHelper.compressAndEncrypt(httpUrl, body));
        signMap = encryptHttpHelper.compressAndEncrypt(httpUrl, body);
        return signMap;
    }

    /***
     * 解密响应的密文body数据.
     */
    public static Object decryptH5Response(WebView webView, String data) {
        LogUtil.debug("data =============== " + data);
        Map<String, String> headers = new HashMap<String, String>();

        // The response JSON carries the ciphertext under "data" and a header under "header". The
        // header is itself a JSON string that has to be parsed a second time.
        String body = (String) JSONUtil.getValue(data, "data");
        LogUtil.debug("body == " + body);
        String stringHeader = (String) JSONUtil.getValue(data, "header");
        LogUtil.debug("stringHeader == " + stringHeader);

        // With no header, the headers map stays empty and decryption runs without an "encrypted"
        // entry.
        if (!StringUtils.isEmpty(stringHeader)) {
            try {
                JSONObject jsonObject = new JSONObject(stringHeader);
                // org.json's get throws JSONException when "encrypted" is missing. The catch below
                // then logs it and decryption still runs with an empty headers map.
                String encryStr = (String) jsonObject.get("encrypted");
                headers.put("encrypted", encryStr);
            } catch (JSONException e) {
                LogUtil.error("Json转换异常 :\u3000" + e);
            }
        }

        LogUtil.debug("解密以下数据 : body == " + body + " headers == " + headers);
        H5EncryptHttpHelper encryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.debug("解密后的数据 : " + encryptHttpHelper.decodeAndUncompress(body, headers));
        return encryptHttpHelper.decodeAndUncompress(body, headers);
    }

}
