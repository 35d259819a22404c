/*
 * Static callbacks invoked from a Kuwo music web page, each taking the WebView and usually a JSON
 * string read with JSONUtil.getValue. They either hand requests to H5EncryptHttpHelper to encrypt
 * or decrypt traffic, report behaviour through BehaviorUtil, query installed packages, or turn
 * page actions into KuwoEvent posts for the native screen. None of the methods reads its webView
 * argument.
 */
package com.brirevan.watch.view.kumusic.javascript;

import com.brirevan.common.bigdata.BehaviorUtil;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.h5.behavior.H5Beh;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.h5.javascript.BaseJsFunction;
import com.brirevan.watch.view.kumusic.activity.KuwoHomePageActivity;
import com.brirevan.watch.view.kumusic.event.KuwoEvent;
import com.brirevan.watch.view.kumusic.event.KuwoEventManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KuJsFunction extends BaseJsFunction
{
    /**
     * Reads the "data" string and the "encrypted" value of the nested "header" JSON, then passes
     * both to decodeAndUncompress. An empty header, an unparsable one, or one without "encrypted"
     * throws into the catch or skips it, so the headers map stays empty.
     */
    public static Object decryptH5Response(WebView webView, String data) {
        LogUtil.debug("data =============== " + data);
        Map<String, String> headers = new HashMap<>();
        String encryptedData = (String) JSONUtil.getValue(data, "data");
        LogUtil.debug("body == " + encryptedData);
        String stringHeader = (String) JSONUtil.getValue(data, "header");
        LogUtil.debug("stringHeader == " + stringHeader);
        if (!StringUtils.isEmpty(stringHeader)) {
            try {
                JSONObject jsonObject = new JSONObject(stringHeader);
                headers.put("encrypted", (String) jsonObject.get("encrypted"));
            } catch (JSONException e) {
                LogUtil.e("Json转换异常 :　" + e);
            }
        }
        LogUtil.debug("解密以下数据 : body == " + encryptedData + " headers == " + headers);
        final H5EncryptHttpHelper httpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.debug("解密后的数据 : " + httpHelper.decodeAndUncompress(encryptedData, headers));
        return httpHelper.decodeAndUncompress(encryptedData, headers);
    }


    /**
     * Serialises the bean returned by KuwoHomePageActivity.getOfficialBean() to JSON for the page.
     */
    public static String getJson(WebView webView) {
        LogUtil.info("kuwo getJson=" + JSONUtil
                .toJson(KuwoHomePageActivity.getOfficialBean()));
        return JSONUtil.toJson(KuwoHomePageActivity.getOfficialBean());
    }

    /**
     * Builds an HttpUrl from the "url" field and passes it with the "data" body to
     * compressAndEncrypt, returning that map. A null data string returns an empty map instead.
     */
    public static Map<String, Object> signH5Params(WebView webView, String data) {
        HttpUrl httpUrl;
        String url;
        String body;
        Map<String, Object> signData = new HashMap<>();

        if (data == null) {
            LogUtil.d("需要加密的数据为空 ! ");
        } else {
            LogUtil.debug("data == " + data);

            url = (String) JSONUtil.getValue(data, "url");
            httpUrl = new HttpUrl(url);

            body = (String) JSONUtil.getValue(data, "data");

            LogUtil.debug("加密前的数据: url == " + url);

            final H5EncryptHttpHelper httpHelper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.debug("加密后的数据 : " + httpHelper.compressAndEncrypt(httpUrl, body));
            signData = httpHelper.compressAndEncrypt(httpUrl, body);
        }
        return signData;
    }

    /**
     * Expects an "event" name and an "attributes" object. Missing attributes become an empty map;
     * otherwise they are converted to a String-to-String map before BehaviorUtil.customEvent
     * records it with mContext from BaseJsFunction.
     */
    public static void massiveDataStatistic(WebView webView, String data) {
        LogUtil.debug("====  data === " + data);
        String event = (String) JSONUtil.getValue(data, "event");
        JSONObject jsonAttributes = (JSONObject) JSONUtil.getValue(data, "attributes");
        LogUtil.debug("attributes == " + jsonAttributes);
        HashMap map = jsonAttributes == null ? new HashMap() : (HashMap) JSONUtil.fromJson(jsonAttributes.toString(), HashMap.class, String
                .class, String.class);
        LogUtil.debug("event == " + event + " ==========   attributes == " + jsonAttributes + "" +
                " ======   map == " + map);
        BehaviorUtil.customEvent(mContext, event, map);
    }

    /**
     * Posts ACTION_DOWNLOAD_APP_H5 with the "url" field pulled out of the JSON.
     */
    public static void openURL(WebView webView, String data) {
        LogUtil.debug("打开url,或者打开url对应的外部应用 url " + data);
        String url = (String) JSONUtil.getValue(data, "url");
        KuwoEventManager.postKuwoEvent(KuwoEvent.ACTION_DOWNLOAD_APP_H5, url);
    }

    /**
     * 网页上点击了下载酷我app
     */
    public static void downloadApp(WebView webView, String url) {
        LogUtil.debug("网页上点击了下载酷我app");
        // Unlike openURL, the argument is posted exactly as received, with no JSON parsing, under
        // ACTION_DOWNLOAD_APP_NATIVE.
        KuwoEventManager.postKuwoEvent(KuwoEvent.ACTION_DOWNLOAD_APP_NATIVE, url);
    }

    /**
     * 网页上关闭了对话框的通知
     */
    public static void closeDialog(WebView webView) {
        LogUtil.debug("网页上关闭了对话框");
        KuwoEventManager.postKuwoEvent(KuwoEvent.ACTION_CLOSE_DIALOG);
    }

    /**
     * 执行网页返回上一级界面的通知
     */
    public static void navigationBarPop(WebView webView) {
        LogUtil.debug("执行网页返回上一级界面的通知");
        KuwoEventManager.postKuwoBackEvent(KuwoEvent.GO_BACK);
    }



    /**
     * 检查该包名的应用是否安装
     */
    public static boolean checkPackName(WebView webView, String data) {
        LogUtil.debug("pkgName ======== " + data);
        // Reads "phonePackName". A package that getPackageInfo cannot find throws
        // NameNotFoundException, which leaves packageInfo null, so the method returns false.
        String pkgName = (String) JSONUtil.getValue(data, "phonePackName");
        PackageInfo packageInfo = null;

        try {
            packageInfo = XtcApplication.getContext().getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e.toString());
        }
        return packageInfo != null;
    }

    /**
     * 音乐是否删除
     */
    public static void isDeletedMusic(WebView webView, String data) {
        LogUtil.debug("歌单管理删除了音乐 data === " + data);
        // Only the exact string "1" counts as deleted; anything else, including null, posts false.
        KuwoEventManager.postKuwoDeleteMusicEvent(KuwoEvent.ACTION_DELETE_MUSIC, "1".equals(data));
    }


    public static void backWebControl(WebView webView, String data){
        LogUtil.debug("webControl isH5Control === " + data);
        // Expects "backCtr" to hold a JSON boolean, which is unboxed here and posted with
        // ACTION_H5_CONTROL through the boolean-first constructor.
        boolean isH5Control = (boolean) JSONUtil.getValue(data, "backCtr");
        KuwoEventManager.postKuwoControlEvent(isH5Control, KuwoEvent.ACTION_H5_CONTROL);
    }
}
