/*
 * Bridges a WebView page and the app: page script can read the current official notice as JSON,
 * have request data compressed and encrypted, have response data decoded and uncompressed, and
 * open an app screen by class name. Only jsontohtml uses instance state, reading the notice from
 * OfficialNoticeActivity on every call. The three static methods take a WebView they never use and
 * work through the application context instead. The page passes a JSON string to each crypto
 * method.
 */
package com.brirevan.watch.view.message.javascript;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.message.activity.OfficialNoticeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//官方活动通知页面js
public class OfficialNoticeJsScope{

    /**
     * Overwritten on every jsontohtml call, so it holds whatever notice was read last, possibly
     * null.
     */
    private OfficialNotice officialNotice;

    //把通知信息转成JSON数组字符串给页面使用，没有通知时返回null
    public String jsontohtml(){
        this.officialNotice = OfficialNoticeActivity.getOfficialNotice();
        String result = null;
        JSONArray officialNoticeInfo = new JSONArray();
        // If a put fails, the exception is logged and the array is still serialized, so the page
        // gets "[]" rather than null.
        if(officialNotice != null){
            try{
                JSONObject noticeJson = new JSONObject();
                noticeJson.put("mobileId", officialNotice.getMobileId());
                noticeJson.put("activityId", officialNotice.getActivityId());
                noticeJson.put("token", officialNotice.getToken());
                noticeJson.put("status", officialNotice.getStatus());
                officialNoticeInfo.put(noticeJson);
            }catch(JSONException e){
                LogUtil.e(e);
            }
            // One notice yields a one-element array such as
            // [{"mobileId":…,"activityId":…,"token":…,"status":…}].
            result = officialNoticeInfo.toString();
        }
        return result;
    }

    public static Map<String, Object> signH5Params(WebView webView, String data){
        Map<String, Object> muchData = new HashMap<>();
        // Null input returns the empty map, never null.
        if(data == null){
            LogUtil.w("需要加密的数据为空 ! ");
        }else{
            LogUtil.d("data == " + data);
            // Expects data to be a JSON object with string entries "url" and "data"; the url is
            // wrapped in HttpUrl for the helper.
            String url = (String) JSONUtil.get(data, "url");
            HttpUrl httpUrl = new HttpUrl(url);
            String body = (String) JSONUtil.get(data, "data");
            LogUtil.d("加密前的数据: " + "url == " + url);
            H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.d("加密后的数据 : " + helper.compressAndEncrypt(httpUrl, body));
            muchData = helper.compressAndEncrypt(httpUrl, body);
        }
        return muchData;
    }

    public static Object decryptH5Response(WebView webView, String data){
        LogUtil.d("data =============== " + data);
        String body = (String) JSONUtil.get(data,"data");
        LogUtil.d("body == " + body);
        String stringHeader = (String) JSONUtil.get(data,"header");
        LogUtil.d("stringHeader == " + stringHeader);
        Map<String,String> headers = new HashMap<>();
        // Only the "encrypted" header is passed on. With no header string, a malformed one, or a
        // missing key, the map stays empty and the error is logged.
        if(!StringUtils.isEmptyOrNull(stringHeader)){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(stringHeader);
                headers.put("encrypted",(String)jsonObject.get("encrypted"));
            } catch (JSONException e) {
                LogUtil.e("Json转换异常 :　" + e);
            }
        }
        LogUtil.d("解密以下数据 : " + "body == " + body + " headers == " + headers);
        H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.d("解密后的数据 : " + helper.decodeAndUncompress(body,headers));
        return helper.decodeAndUncompress(body,headers);
    }

    public static void openPage(WebView webView,String activityName){
        LogUtil.i("H5调用打开app界面方法,传递过来的activityName是：" + activityName);
        if(StringUtils.isEmptyOrNull(activityName)){
            return;
        }
        // Any name containing "ClassModeActivity" goes to the school-forbidden screen instead of
        // being started by class name.
        if(activityName.contains("ClassModeActivity")){
            ActivityStarter.startSchoolForbidden(XtcApplication.getContext());
        }else{
            Intent intent = new Intent();
            // The component is built in this app's own package, so activityName must be a fully
            // qualified class inside it.
            intent.setComponent(new ComponentName(XtcApplication.getContext().getPackageName(),activityName));
            // NEW_TASK is required because the start comes from the application context, not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                XtcApplication.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.e(e.toString());
            }
        }

    }

}
