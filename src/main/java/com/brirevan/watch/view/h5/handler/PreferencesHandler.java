/*
 * Answers a JavaScript bridge call by reading requested keys from an app SharedPreferences file
 * and returning them as JSON through the callback. handler parses the payload into
 * PreferenceParam. Empty input, input that parses to null, or input without a data list gets an
 * error reply. Otherwise readPreferences fills each entry's value in place and replies with the
 * whole list. Every path ends with exactly one callback call.
 */
package com.brirevan.watch.view.h5.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.js.JsResponse;

/**
 * 读取系统SP键值对
 */
public class PreferencesHandler extends JsBridgeHandler{
    private static final String TAG = "PreferencesHandler";

    public static final String HANDLER_NAME = "preference";

    /**
     * Private, so create is the only way to build the handler, and that always uses HANDLER_NAME.
     */
    private PreferencesHandler(String name){
        super(name);
    }

    public static PreferencesHandler create(){
        return new PreferencesHandler(HANDLER_NAME);
    }

    @Override
    public void handler(String data, final CallBackFunction callBackFunction) {
        JsResponse jsResponse = new JsResponse();
        // Null or empty data is rejected with A400000 before any parsing is tried.
        if (TextUtils.isEmpty(data)){
            jsResponse.setCode("A400000");
            jsResponse.setMessage("params invalid");
            LogUtil.d(TAG, "SP结果01：" + jsResponse.toJson());
            callBackFunction.onCallBack(jsResponse.toJson());
        }else{
            PreferenceParam preferenceParam =  JSONUtil.fromJson(data, PreferenceParam.class);
            // Both a failed parse (null) and a payload with no data list give A400001.
            if (preferenceParam != null && preferenceParam.getDataList() != null){
                readPreferences(callBackFunction, preferenceParam);
            }else{
                jsResponse.setCode("A400001");
                jsResponse.setMessage("params format error");
                callBackFunction.onCallBack(jsResponse.toJson());
                LogUtil.d(TAG, "SP结果02：" + jsResponse.toJson());
            }
        }
    }

    private void readPreferences(CallBackFunction callBackFunction, PreferenceParam preferenceParam) {
        SharedPreferences sharedPreferences;
        // With no spName, the file named after the app package is read; otherwise the named file
        // is read. Both are opened in private mode.
        if (TextUtils.isEmpty(preferenceParam.getSpName())){
            sharedPreferences = XtcApplication.getContext().getSharedPreferences(XtcApplication.getContext().getPackageName(), Context.MODE_PRIVATE);
        }else{
            sharedPreferences = XtcApplication.getContext().getSharedPreferences(preferenceParam.getSpName(), Context.MODE_PRIVATE);
        }

        for (PreferenceData data : preferenceParam.getDataList()){
            // Null entries and entries with empty keys are skipped and returned unchanged in the
            // reply list.
            if (data == null || TextUtils.isEmpty(data.getKey())){
                continue;
            }
            if (sharedPreferences.contains(data.getKey())){
                try {
                    // 0:String 1:int 2:long 3:boolean
                    switch (data.getType()){
                        case 0:
                            data.setValue(sharedPreferences.getString(data.getKey(), ""));
                            break;
                        case 1:
                            data.setValue(sharedPreferences.getInt(data.getKey(), 0));
                            break;
                        case 2:
                            data.setValue(sharedPreferences.getLong(data.getKey(), 0));
                            break;
                        case 3:
                            data.setValue(sharedPreferences.getBoolean(data.getKey(), Boolean.FALSE));
                            break;
                    }
                } catch (ClassCastException e){
                    LogUtil.e(e);
                    data.setValue("extra type not match key origin type!");
                }
            }else{
                data.setValue("can not find this key!");
            }
        }
        // A000001 is sent even when some entries hold error strings, so the caller has to check
        // each value.
        JsResponse jsResponse = new JsResponse<>();
        jsResponse.setCode("A000001");
        jsResponse.setMessage("success");
        jsResponse.setData(preferenceParam.getDataList());
        LogUtil.d(TAG, "SP结果03：" + jsResponse.toJson());
        callBackFunction.onCallBack(jsResponse.toJson());
    }
}
