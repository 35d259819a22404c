/*
 * Takes a JSON loadFile request from the page, binds it to LoadData, stamps it with the uuid given
 * through setUuid and posts it on the default EventBus as a JsEvent of type 256. Only invalid
 * input gets a direct reply through the callback. A valid request gets no callback here; its only
 * output is the posted event.
 */
package com.brirevan.watch.view.h5.handler.load;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.event.JsEvent;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.h5.bean.LoadData;

import org.greenrobot.eventbus.EventBus;

/**
 * 此类用于处理前端的加载文件请求，附上应用uuid后通过事件通知
 *
 */
public class LoadHandler extends JsBridgeHandler {

    public static final String NAME = "loadFile";

    private static final String TAG = "LoadHandler";

    /**
     * Null until setUuid is called; handler copies whatever value it holds at that moment into
     * each LoadData.
     */
    private String uuid;

    public static LoadHandler getHandler() {
        return new LoadHandler(NAME);
    }

    private LoadHandler(String name) {
        super(name);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        JsResponse<String> jsResponse = new JsResponse<>();
        // Null or empty data is answered with A400000, and data that does not bind to LoadData
        // with A400001; neither case posts an event.
        if(data == null || TextUtils.isEmpty(data)) {
            jsResponse.setCode("A400000");
            jsResponse.setDesc("params invalid");
            function.onCallBack(jsResponse.toJSON().toString());
            LogUtil.e(TAG, "params invalid");
        } else {
            LoadData loadData = JSONUtil.fromJSON(data, LoadData.class);

            if(loadData == null) {
                jsResponse.setCode("A400001");
                jsResponse.setDesc("params format error");
                function.onCallBack(jsResponse.toJSON().toString());
                LogUtil.e(TAG, "params format error");
            } else {
                loadData.setUuid(uuid);
                JsEvent<LoadData> event = new JsEvent<>();
                event.type = 256;
                event.data = loadData;
                EventBus.getDefault().post(event);
            }
        }
    }
}
