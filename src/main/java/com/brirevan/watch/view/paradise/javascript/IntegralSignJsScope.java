/*
 * Static bridge methods for the sign-in page, each taking the WebView first. getSign returns
 * IntegralSignActivity's static SignBean as JSON, and closeDialog posts event code 1 through
 * IntegralSignEventManager. The other two methods run page request and response bodies through
 * H5EncryptHttpHelper, the same way IntegralOfficialJsScope does.
 */
package com.brirevan.watch.view.paradise.javascript;

import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.paradise.activity.IntegralSignActivity;
import com.brirevan.watch.view.paradise.event.IntegralSignEventManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能： 积分签到JsScope
 *
 */

public class IntegralSignJsScope {
    /**
     * 将SignBean转换成Json字符串返回给H5
     */
    public static String getSign(WebView view) {
        LogUtil.i("Integral ---> 网页端获取参数 ==" + IntegralSignActivity.getSignBean());
        return JSONUtil.toJSON(IntegralSignActivity.getSignBean());
    }

    /**
     * 网页上关闭对话框
     */
    public static void closeDialog(WebView view) {
        LogUtil.d("Integral ---> 网页上关闭了对话框");
        IntegralSignEventManager.postIntegralSignEvent(1);
    }

    /**
     * 压缩并加密网页端发送的数据
     */
    public static Map<String, Object> signH5Params(WebView view, String data) {
        // A null argument yields an empty map. Otherwise data must be a JSON string whose "url"
        // field builds the HttpUrl and whose "data" field is the body to compress and encrypt.
        Map<String, Object> map = new HashMap<>();
        if (data == null) {
            LogUtil.w("Integral ---> 需要加密的数据为空 ! ");
        } else {
            LogUtil.d("Integral ---> data == " + data);
            String url = (String) JSONUtil.get(data, "url");
            HttpUrl httpUrl = new HttpUrl(url);
            String body = (String) JSONUtil.get(data, "data");
            LogUtil.d("Integral ---> 加密前的数据: url == " + url);
            H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.d("Integral ---> 加密后的数据 : " + helper.compressAndEncrypt(httpUrl, body));
            map = helper.compressAndEncrypt(httpUrl, body);
        }

        return map;
    }

    /**
     * 解密H5响应的数据
     */
    public static Object decryptH5Response(WebView view, String data) {
        LogUtil.d("Integral ---> data =============== " + data);
        String body = (String) JSONUtil.get(data, "data");
        LogUtil.d("Integral ---> body == " + body);
        String stringHeader = (String)JSONUtil.get(data, "header");
        LogUtil.d("Integral ---> stringHeader == " + stringHeader);
        Map<String, String> headers = new HashMap<>();

        // Only the "encrypted" entry of the nested header JSON reaches the helper. A missing or
        // empty header, an absent key or bad JSON leaves headers empty, and decoding still runs on
        // the body.
        if (!StringUtils.isEmptyOrNull(stringHeader)) {
            try {
                JSONObject jsonObject = new JSONObject(stringHeader);
                String encrypted = (String) jsonObject.get("encrypted");
                headers.put("encrypted", encrypted);
            } catch (JSONException e) {
                LogUtil.e("Integral ---> Json转换异常 :　" + e);
            }

        }
        LogUtil.d("Integral ---> 解密以下数据 : body == " + body + " headers == " + headers);
        H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.d("Integral ---> 解密后的数据 : " +
        helper.decodeAndUncompress(body, headers));
        // The helper's decoded result goes back to the page as an Object, with no conversion here.
        return helper.decodeAndUncompress(body, headers);
    }


}
