/*
 * Static callbacks for the app mall H5 page. Each takes the page's WebView and, where needed, a
 * JSON string from the page, then returns a value or triggers a side effect. The data-handling
 * callbacks pick fields out of that string with JSONUtil.getValue. They pass those fields to
 * H5EncryptHttpHelper, built from the application context, to encrypt outgoing request bodies or
 * decrypt responses, or to BehaviorUtil to record statistics. getJson returns the official app
 * data from AppMallActivity serialized to JSON.
 */
package com.brirevan.watch.view.appmall.javascript;

import com.brirevan.common.bigdata.BehaviorUtil;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.appmall.activity.AppMallActivity;
import com.brirevan.watch.view.h5.javascript.BaseJsFunction;
import com.brirevan.watch.view.kumusic.event.KuwoEventManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用商城页面里的js回调
 */
public class AppMallJsFunction extends BaseJsFunction{

    /**
     * 关闭对话框
     */
    public static void closeDialog(WebView webView) {
        LogUtil.debug("网页上关闭了对话框");
        // Closing the dialog is reported as a Kuwo event with code 1 through KuwoEventManager.
        KuwoEventManager.postKuwoEvent(1);
    }

    /**
     * 获取官方应用Json,返回json串给H5页面
     */
    public static String getJson(WebView webView) {

        LogUtil.info("appMall getJson="+ JSONUtil.toJson(AppMallActivity.buildOfficialBean()));
        return JSONUtil.toJson(AppMallActivity.buildOfficialBean());
    }


    /**
     * 解密H5请求
     */
    public static Object decryptH5Response(final WebView webView, String data) {
        LogUtil.debug("data =============== " + data);  
        String body = (String) JSONUtil.getValue(data, "data"); 
        LogUtil.debug("body == " + body);  
  
        // The header field is itself a JSON string, not a nested object, so it is parsed again
        // below.
        String stringHeader = (String) JSONUtil.getValue(data, "header"); 
        LogUtil.debug("stringHeader == " + stringHeader);  
  
        // 将Header转换为Map集合;
        Map<String,String> headers = new HashMap<>();
        if(!StringUtils.isEmpty(stringHeader)) {
            try {
                JSONObject jsonObject = new JSONObject(stringHeader);  
                // Only the encrypted key is copied, and other header keys are dropped. If header
                // is empty, the parse is skipped. If it is malformed or lacks encrypted, the
                // JSONException is logged. In either case decoding continues with an empty map.
                headers.put("encrypted",(String) jsonObject.get("encrypted"));
            } catch (JSONException e) {
                LogUtil.error("Json转换异常 :　" + e);
            }
        }

        LogUtil.debug("解密以下数据 : body == " + body + " headers == " + headers);
        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.debug("解密后的数据 : " + h5EncryptHttpHelper.decodeAndUncompress(body, headers));
        return h5EncryptHttpHelper.decodeAndUncompress(body, headers);
    }

    /**
     * H5请求进行签名处理
     */
    public static Map<String, Object> signH5Params(final WebView webView, String data) {
        Map<String, Object> encryptBody = new HashMap<>();
        // Null input returns an empty map to the page without calling the helper.
        if(data==null) {
            LogUtil.warn("需要加密的数据为空 ! ");
            return encryptBody;
         }

        LogUtil.debug("data == " + data);
        String url = (String) JSONUtil.getValue(data, "url");
        // The url field is wrapped in HttpUrl so that compressAndEncrypt receives the request
        // target along with the data body.
        HttpUrl httpUrl = new HttpUrl(url);

        String body = (String) JSONUtil.getValue(data, "data");
        LogUtil.debug("加密前的数据: url == " + url);

        H5EncryptHttpHelper h5EncryptHttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.debug("加密后的数据 : " + h5EncryptHttpHelper.compressAndEncrypt(httpUrl, body));
        return h5EncryptHttpHelper.compressAndEncrypt(httpUrl, body);
    }

    /**
     *应用商城数据统计
     */
    public static void massiveDataStatistic(final WebView webView, String data) {

        LogUtil.debug("====  data === " + data);

        String event = (String) JSONUtil.getValue(data,"event");
        // "attributes" must be a JSON object; if it is missing, the event is sent without attributes.
        JSONObject jsonObject = (JSONObject) JSONUtil.getValue(data,"attributes");
        LogUtil.debug("attributes == " + jsonObject);
        // The attributes object becomes a string map by serializing the JSONObject and parsing it
        // back, so {"k":"v"} gives a map with k mapped to v.
        HashMap<String, String> map = jsonObject == null ? new HashMap<String, String>() : (HashMap<String, String>) JSONUtil.fromJsonGeneric(jsonObject.toString(), HashMap.class, String.class, String.class);

        LogUtil.debug("event == " + event + " ==========   attributes == "
                + jsonObject + " ======   map == " + map);

        // mContext is inherited from BaseJsFunction and is used as the context for the statistics
        // call.
        BehaviorUtil.customEvent(mContext, event, map);
    }
}
