/*
 * Bridge methods an H5 page calls, each taking the hosting WebView first and keeping no state
 * between calls. Two of them post QQIoTEventManager events: code 1 alone, or code 2 with a
 * non-empty URL. One returns QQIoTActivity's official bean as JSON. Two read keys from a JSON
 * string argument and pass them to a fresh H5EncryptHttpHelper, one to compress and encrypt and
 * one to decode and uncompress. The last forwards an event name and a string attribute map to
 * BehaviorUtil.
 */
package com.brirevan.watch.view.qqiot.javascript;

import com.brirevan.common.bigdata.BehaviorUtil;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.h5.javascript.BaseJsFunction;
import com.brirevan.watch.view.qqiot.activity.QQIoTActivity;
import com.brirevan.watch.view.qqiot.event.QQIoTEventManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [QQ配网]
 */
public class QQJsFunction extends BaseJsFunction {

    /**
     * 打开QQ
     */
    public static void openQQApp(WebView view) {
        // Posts QQIoT event 1 with no payload; nothing is returned to the page.
        LogUtil.debug("openQQApp ====== " );
        QQIoTEventManager.postQQIoTEvent(1);
    }

    public static String getJson(WebView view) {
        // The static official bean is serialized on every call, so the page always gets its
        // current value.
        LogUtil.debug("IoTBean = " + JSONUtil.toJson(QQIoTActivity.getOfficialBean()));
            return JSONUtil.toJson(QQIoTActivity.getOfficialBean());
    }

    public static void goToComproblem(WebView view,String url) {
        // Only a URL that StringUtils.isEmpty accepts as non-empty is posted as event 2; any other
        // is logged as a warning and dropped.
        LogUtil.debug("to comproble url === " + url);
        if(!StringUtils.isEmpty(url)){
            QQIoTEventManager.postQQIoTEvent(2,url);
        }else {
            LogUtil.warn("js返回的url为空!");
        }
    }

    public static Map<String, Object> signH5Params(WebView view,String data) {
        // A null argument returns this empty map rather than null. A non-null argument must be a
        // JSON object with string fields "url" and "data": the URL is wrapped in HttpUrl and sent
        // to compressAndEncrypt together with the body, and that call's map is returned.
        Map<String, Object> map = null;
        map = new HashMap<>();
        if(data == null){
            LogUtil.warn("需要加密的数据为空 ! ");
        }else {
            LogUtil.debug("data == " + data);
            String url = (String) JSONUtil.getValue(data,"url");
            HttpUrl httpUrl = new HttpUrl(url);
            String requestData = (String) JSONUtil.getValue(data,"data");
            LogUtil.debug("加密前的数据: url == " + url);
            H5EncryptHttpHelper encryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.debug("加密后的数据 : " + encryptHttpHelper.compressAndEncrypt(httpUrl, requestData));
            map = encryptHttpHelper.compressAndEncrypt(httpUrl, requestData);
        }
        return map;
    }

    public static Object decryptH5Response(WebView view,String data) {
        // Expects a JSON object whose "data" is the response body and whose "header" is itself a
        // JSON string. If the header is empty or fails to parse, the body is still decoded, with
        // an empty header map.
        LogUtil.debug("data =============== " + data);
        Object result = null;
        String body = (String) JSONUtil.getValue(data, "data");
        LogUtil.debug("body == " + body);
        String stringHeader = (String) JSONUtil.getValue(data, "header");
        LogUtil.debug("stringHeader == " + stringHeader);
        Map<String,String> headers = new HashMap<>();
        if(!StringUtils.isEmpty(stringHeader)){
            try {
                JSONObject jsonObject = new JSONObject(stringHeader);
                // Only "encrypted" is copied. If it is missing, org.json's get throws
                // JSONException, which the catch logs, and the header map stays empty.
                headers.put("encrypted",(String)jsonObject.get("encrypted"));
            } catch (JSONException e) {
                LogUtil.error("Json转换异常 :　" + e);
            }
        }

        LogUtil.debug("解密以下数据 : body == " + body + " headers == " + headers);
        H5EncryptHttpHelper encryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.debug("解密后的数据 : " + encryptHttpHelper.decodeAndUncompress(body, headers));
        result = encryptHttpHelper.decodeAndUncompress(body, headers);
        return result;
    }

    public static void massiveDataStatistic(WebView view,String data) {
        // Reads "event" as a string and "attributes" as a JSON object. The attributes become a
        // String-to-String HashMap, or an empty map when absent, and are recorded as a custom
        // behavior event with the inherited mContext.
        LogUtil.debug("====  data === " + data);
        JSONObject jsonObject = null;
        String event = (String) JSONUtil.getValue(data, "event");
        jsonObject = (JSONObject) JSONUtil.getValue(data, "attributes");
        LogUtil.debug("attributes == " + jsonObject);
        HashMap<String,String> map = jsonObject == null ? new HashMap<String, String>()
                : (HashMap<String, String>) JSONUtil.fromJson(jsonObject.toString(),HashMap.class,String.class,String.class);
        LogUtil.debug("event == " + event + " ==========   attributes == " + jsonObject + " ======   map == " + map);
		// 自定义事件打点
		BehaviorUtil.customEvent(mContext, event, map);
    }

}
