/*
 * Sends push messages to devices picked by a tag, by POSTing JSON to the server's "push" endpoint
 * through NetController. The typed helpers first build an inner payload with "type" and "data".
 * publishForActivity then wraps that payload with getPushPlatform into an audience/message
 * envelope, whose content_type repeats the type. Calls made without a caller callback report
 * through the shared pushBack, which only logs.
 */
package com.brirevan.jpush;

import android.content.Context;
import android.util.Log;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseCode;
import com.lannolor.net.result.BaseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeHttpPublish {


    private static final String TAG = "HttpPublish";

    /**
     * Every publishForActivity call made without its own callback shares this one. It only logs,
     * and it compares result.code with BaseCode.Success by string equality.
     */
    private static BaseCallBack pushBack = new BaseCallBack() {
        @Override
        public void result_back(BaseResult result) {
            if (!BaseCode.Success.equals(result.code)) {
                Log.i(TAG, "推送未发送成功！" + result.code);
            } else {
                Log.i(TAG, "发送推送的结果：" + result.desc);
            }
        }
    };

    public static void publishForActivity(Context context, String tag, int type, String content) {
        NetController netController = new NetController(context);
        BaseParams params = new BaseParams();
        params.url = "push";
        params.data = getPushPlatform(tag, type, content);
        netController.doPostRequest(pushBack, params);
    }

    public static void publishForActivity(BaseCallBack callBack, Context context, String tag, int type, String content) {
        NetController netController = new NetController(context);
        BaseParams params = new BaseParams();
        params.url = "push";
        params.data = getPushPlatform(tag, type, content);
        netController.doPostRequest(callBack, params);
    }

    /**
     * Builds {"audience":{"tag":[tag]},"message":{"msg_content":data,"content_type":"<type>"}}.
     * For tag W1 and type 14, content_type is the string "14". A JSONException is printed, and the
     * partly filled object is still returned and sent.
     */
    private static String getPushPlatform(String tag, int type, String data) {
        JSONObject jo = new JSONObject();
        JSONObject tagjo = new JSONObject();
        try {
            JSONArray ja = new JSONArray();
            ja.put(tag);
            tagjo.put("tag", ja);
            jo.put("audience", tagjo);
            JSONObject message = new JSONObject();
            message.put("msg_content", data);
            message.put("content_type", type + "");
            jo.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "push message:" + jo.toString());
        return jo.toString();
    }

    public static void pushChangeFrequencyMessage(Context context, String WatchId, int freq) throws JSONException {

        //修改频率
        JSONObject jsonData = new JSONObject();
        // For freq 1 the payload becomes {"type":2,"data":"{\"Frequency\":1}"}: the inner object
        // is nested as an escaped string, not as an object.
        jsonData.put("Frequency", freq);
        String strPublishMsg = jsonData.toString();
        JSONObject jsonObject = new JSONObject();
        // The literal 2 matches PushType.MODE_CHANGE_POSITION_FREQUENCY, which is also passed
        // below as content_type.
        jsonObject.put("type", 2);
        jsonObject.put("data", strPublishMsg);
        String strAllMsg = jsonObject.toString();
        Log.d("TAG", "改变频率：" + strAllMsg);
        publishForActivity(context, WatchId, PushType.MODE_CHANGE_POSITION_FREQUENCY, strAllMsg);
    }

    /**
     * 发送申请
     *
     * @param watchId
     * @param data
     * @throws JSONException
     */
    public static void pushApplyInfo(Context context, String watchId, String data) throws JSONException {
        JSONObject m = new JSONObject();
        // data is stored as a plain string and type 14 as a number, so the type appears both
        // inside this payload and in the envelope's content_type.
        m.put("data", data);
        m.put("type", PushType.MODE_APPLY_INFO);
        Log.d("TAG", "发送申请：" + m.toString());
        publishForActivity(context, watchId, PushType.MODE_APPLY_INFO, m.toString());
    }

    /**
     * 回执申请
     *
     * @param watchId
     * @param data
     * @throws JSONException
     */
    public static void pushApplyBack(Context context, String watchId, String data) throws JSONException {
        JSONObject m = new JSONObject();
        m.put("data", data);
        m.put("type", PushType.MODE_APPLY_BACK);
        Log.d("TAG", "发送回执申请：" + m.toString());
        publishForActivity(context, watchId, PushType.MODE_APPLY_BACK, m.toString());
    }
}
