/*
 * Static methods that an H5 feedback page calls through a WebView, each receiving the WebView as
 * its first argument without using it. getData returns the device info from FeedbackAdviceActivity
 * as JSON, and closeDialog and backToMain post event codes to the feedback and common-problem
 * event managers. signH5Params and decryptH5Response are the two halves of the page's traffic: the
 * first compresses and encrypts an outgoing request through H5EncryptHttpHelper, the second
 * decodes and decompresses a response with the same helper. massiveDataStatistic forwards an event
 * name and its attributes to BehaviorUtil.
 */
package com.brirevan.watch.view.comproblem.javascript;

import com.brirevan.common.bigdata.BehaviorUtil;
import android.content.Context;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.comproblem.activity.FeedbackAdviceActivity;
import com.brirevan.watch.view.comproblem.event.ComProblemEventManager;
import com.brirevan.watch.view.comproblem.event.FeedbackEventManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的反馈JS接口
 *
 */
public class FeedbackJsScope {

    /**
     * Application context taken once when the class loads; massiveDataStatistic hands it to
     * BehaviorUtil.customEvent.
     */
    public static final Context mContext = XtcApplication.getContext();

    public static String getData(WebView webView) {
        LogUtil.i("我的反馈页面获取参数 == " + FeedbackAdviceActivity.getMobileInfo());
        return JSONUtil.toJSON(FeedbackAdviceActivity.getMobileInfo());
    }

    public static void closeDialog(WebView webView) {
        LogUtil.d("我的反馈页面关闭了对话框");
        FeedbackEventManager.postFeedbackEvent(2);
    }

    public static void backToMain(WebView webView) {
        LogUtil.d("网页上点击了返回到首页");
        ComProblemEventManager.postComProblemEvent(1);
    }

    public static Map<String, Object> signH5Params(WebView webView, String data) {
        // Starts as an empty map with capacity 4, so a null data argument returns an empty map
        // rather than null.
        Map<String, Object> map = new HashMap<String, Object >(4);
        if (data != null) {
            LogUtil.d("data == " + data);
            // data is a JSON object whose "url" field becomes the HttpUrl and whose "data" field
            // is the parameter string passed to compressAndEncrypt.
            String url = (String) JSONUtil.get(data, "url");
            HttpUrl httpUrl = new HttpUrl(url);
            String parameter = (String) JSONUtil.get(data, "data");
            LogUtil.d("加密前的数据: url == " + url);
            H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
            // compressAndEncrypt runs here only to produce the log text; the map the page receives
            // comes from the separate call on the next line.
            LogUtil.d("加密后的数据 : " + h5EncryptHttpHelper.compressAndEncrypt(httpUrl, parameter));
            map = h5EncryptHttpHelper.compressAndEncrypt(httpUrl, parameter);
        } else {
            LogUtil.w("需要加密的数据为空 ! ");
        }
        return map;
    }

    public static Object decryptH5Response(WebView webView, String encryptBody) {
        LogUtil.d("data =============== " + encryptBody);
        // encryptBody is JSON holding the cipher text under "data" and, under "header", a JSON
        // string whose "encrypted" value is copied into the headers passed to the decoder.
        String body = (String) JSONUtil.get(encryptBody, "data");
        LogUtil.d("body == " + body);
        String stringHeader = (String) JSONUtil.get(encryptBody, "header");
        LogUtil.d("stringHeader == " + stringHeader);
        Map<String, String> headers = new HashMap<>();
        // With an empty or missing header, headers stays empty and decodeAndUncompress receives no
        // "encrypted" entry.
        if (!StringUtils.isEmptyOrNull(stringHeader)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(stringHeader);
                headers.put("encrypted", (String) jsonObject.get("encrypted"));
            } catch (JSONException e) {
                // A malformed header is only logged, and decoding continues with whatever headers
                // were filled before the failure.
                LogUtil.e("Json转换异常 :　" + e);
            }
        }
        LogUtil.d("解密以下数据 : body == " + body + " headers == " + headers);
        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.d("解密后的数据 : " + h5EncryptHttpHelper.decodeAndUncompress(body, headers));
        // The decode shown in the log above is run again here to produce the return value.
        return h5EncryptHttpHelper.decodeAndUncompress(body, headers);
    }

    public static void massiveDataStatistic(WebView webView, String data) {
        LogUtil.d("====  data === " + data);
        String event = (String) JSONUtil.get(data, "event");
        // attributes must be a JSON object; when it is missing, the event is sent with an empty
        // map.
        JSONObject attributes = (JSONObject) JSONUtil.get(data, "attributes");
        LogUtil.d("attributes == " + attributes);
        // The attributes are turned back into JSON text and parsed into a String-to-String HashMap
        // for BehaviorUtil.
        HashMap<String, String> map = attributes == null ? new HashMap<String, String>() : (HashMap<String, String>)
                JSONUtil.fromJsonGeneric(attributes.toString(), HashMap.class, String.class, String.class);
        LogUtil.d("event == " + event + " ==========   attributes == " + attributes
                + " ======   map == " + map);
        BehaviorUtil.customEvent(mContext, event, map);

    }
}
