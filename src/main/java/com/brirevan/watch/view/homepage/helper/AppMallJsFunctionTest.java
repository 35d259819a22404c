/*
 * Static functions that each take a WebView and serve one request from a web page. getAppMallJson
 * serialises the bean built by H5TestActivity.createOfficialBean to JSON. encryptH5Data and
 * decryptH5Data read fields out of a JSON string and pass them to an H5EncryptHttpHelper built on
 * the application context. onWebDialogClosed posts an event. No state is kept between calls; each
 * call builds its own helper.
 */
package com.brirevan.watch.view.homepage.helper;

import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.homepage.activity.H5TestActivity;
import com.brirevan.watch.view.kumusic.event.KuwoEventManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 此类采用静态方法的形式作为H5接口对接的测试类
 */

public class AppMallJsFunctionTest {

    /**
     * @return json格式的字符串
     */
    public static String getAppMallJson(WebView webView) {
        // createOfficialBean is called once for the log and again for the return value, so the
        // logged JSON and the returned JSON come from two separate beans.
        LogUtil.info("appMall getJson=" + JSONUtil.toJSON(H5TestActivity.createOfficialBean()));
        return JSONUtil.toJSON(H5TestActivity.createOfficialBean());
    }

    /**
     * @param param   需要加密的h5数据，是包含url和data两个参数的json字符串
     * @return 加密后的数据
     */
    public static Map<String, Object> encryptH5Data(WebView webView, String param) {
        // A null param skips encryption, so the caller gets this empty map rather than null.
        Map<String, Object> map = new HashMap<>();
        if (param == null) {
            LogUtil.warn("需要加密的数据为空 ! ");
        } else {
            LogUtil.debug("data == " + param);
            // The param is read as a JSON object with string fields "url" and "data". For example,
            // {"url":"u","data":"d"} gives url "u", wrapped in HttpUrl, and payload "d".
            String url = (String) JSONUtil.getValue(param, "url");
            HttpUrl httpUrl = new HttpUrl(url);
            String data = (String) JSONUtil.getValue(param, "data");
            LogUtil.debug("加密前的数据: url == " + url);
            H5EncryptHttpHelper h5HttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.debug("加密后的数据 : " + h5HttpHelper.compressAndEncrypt(httpUrl, data));
            map = h5HttpHelper.compressAndEncrypt(httpUrl, data);
        }

        return map;
    }

    /**
     * @param param   对方传过来的数据
     * @return 解密完成后的数据
     */
    public static Object decryptH5Data(WebView webView, String param) {
        LogUtil.debug("data =============== " + param);
        // "data" holds the encrypted body. "header" is itself a JSON string that is parsed again
        // below, for example "{\"encrypted\":\"1\"}".
        String body = (String) JSONUtil.getValue(param, "data");
        LogUtil.debug("body == " + body);
        String stringHeader = (String) JSONUtil.getValue(param, "header");
        LogUtil.debug("stringHeader == " + stringHeader);
        Map<String, String> headers = new HashMap<>();
        if (!StringUtils.isEmpty(stringHeader)) {
            try {
                JSONObject jsonObject = new JSONObject(stringHeader);
                // Only the "encrypted" field of the header is passed on. If the header is absent
                // or empty, decoding runs with an empty header map; if it is malformed, the error
                // is logged and decoding still runs with an empty header map.
                String encrypted = (String) jsonObject.get("encrypted");
                headers.put("encrypted", encrypted);
            } catch (JSONException e) {
                LogUtil.error("Json转换异常 :　" + e);
            }
        }
        LogUtil.debug("解密以下数据 : " + "body == " + body + " headers == " + headers);
        H5EncryptHttpHelper h5HttpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.debug("解密后的数据 : " + h5HttpHelper.decodeAndUncompress(body, headers));
        return h5HttpHelper.decodeAndUncompress(body, headers);
    }

    /**
     * 当H5页面上的对话框被关闭时会调用到这里
     */
    public static void onWebDialogClosed(WebView webView) {
        LogUtil.debug("网页上关闭了对话框");
        // Posts event code 1 through KuwoEventManager so that listeners elsewhere in the app can
        // react to the page closing its dialog.
        KuwoEventManager.postKuwoEvent(1);
    }
}
