/*
 * Bridges an H5 page to the app's encryption helpers. It hands the page the official bean from
 * QQIoTActivity as JSON, encrypts request payloads described by a JSON string, and decrypts
 * response payloads. Each crypto method reads its input from a JSON string and builds a fresh
 * H5EncryptHttpHelper on the application context for every call.
 */
package com.brirevan.watch.view.abroad.javascript;

import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.qqiot.activity.QQIoTActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在海外版中和H5交互使用的类 .
 */
public class AbroadUseJsFunction {

    /**
     * 获取授权数据.
     * @param webView webView
     * @return 授权数据的json字符串
     */
    public static String getJson(WebView webView) {

        LogUtil.debug("AbroadUseBean = " + JSONUtil.toJson(QQIoTActivity.getOfficialBean()));
        // The JSON is built from getOfficialBean at call time, so the page receives whatever bean
        // QQIoTActivity holds at that moment.
        return JSONUtil.toJson(QQIoTActivity.getOfficialBean());
    }

    /**
     * 对需要加密的数据加密
     * @param webView
     * @param stringData
     * @return map
     */
    public static Map<String, Object> signH5Params(WebView webView, String stringData) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // A null input returns an empty map rather than an encrypted one.
        if (stringData == null) {
            LogUtil.d("需要加密的数据为空 ! ");
            return dataMap;
        } else {
            LogUtil.debug("data == " + stringData);
            // The input must be a JSON object whose "url" and "data" values are strings; the url
            // is wrapped in HttpUrl before it is passed to the helper with the payload.
            String stringUrl = (String) JSONUtil.getValue(stringData, "url");
            HttpUrl url = new HttpUrl(stringUrl);
            String dataStr = (String) JSONUtil.getValue(stringData, "data");
            LogUtil.debug("加密前的数据: url == " + stringUrl);
            H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.debug("加密后的数据 : "+ h5EncryptHttpHelper.compressAndEncrypt(url, dataStr));
            // The returned map is whatever compressAndEncrypt builds for this url and data pair.
            return h5EncryptHttpHelper.compressAndEncrypt(url, dataStr);
        }
    }

    /**
     * 对H5接收到的数据进行解密
     * @param webView
     * @param stringData
     * @return 解密后的数据
     */
    public static Object decryptH5Response(WebView webView, String stringData) {
        LogUtil.debug("data =============== " + stringData);
        // The input carries the encrypted body under "data" and a JSON header object, as a string,
        // under "header".
        String body = (String) JSONUtil.getValue(stringData, "data");
        LogUtil.debug("body == " + body);
        String stringHeader = (String) JSONUtil.getValue(stringData, "header");
        LogUtil.debug("stringHeader == " + stringHeader);
        Map<String, String> headers = new HashMap<String, String>();
        // Only the "encrypted" header is copied; an empty header, a parse failure or a missing key
        // leaves headers empty, and decryption still runs.
        if (!StringUtils.isEmpty(stringHeader)) {
            JSONObject objectHeader = null;
            try {
                objectHeader = new JSONObject(stringHeader);
                headers.put("encrypted", (String) objectHeader.get("encrypted"));
            } catch (JSONException e) {
                LogUtil.e("Json转换异常 :　" + e);
            }
        }
        LogUtil.debug("解密以下数据 : " + "body == " + body + " headers == " + headers);
        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.debug("解密后的数据 : "+ h5EncryptHttpHelper.decodeAndUncompress(body, headers));
        return h5EncryptHttpHelper.decodeAndUncompress(body, headers);
    }
}
