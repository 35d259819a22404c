/*
 * Gives a WebView notice page, through a single bridge method, the OfficialNotice supplied at
 * construction as a one-element JSON array of mobileId, activityId, token and status.
 */
package com.brirevan.watch.view.message.javascript;

import android.webkit.JavascriptInterface;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.msgrecord.bean.OfficialNotice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//官方活动通知页面js
public class OfficialNoticeJavaScript{

    private OfficialNotice officialNotice;

    public OfficialNoticeJavaScript(OfficialNotice officialNotice){
        this.officialNotice = officialNotice;
    }

    //把通知信息转成JSON数组字符串给页面使用
    @JavascriptInterface
    public String jsontohtml(){
        // noticeJson is added only after all four puts succeed, so on a JSONException the page
        // receives "[]".
        JSONArray officialNoticeInfo = new JSONArray();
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
        return officialNoticeInfo.toString();
    }
}
