/*
 * Handles the "preference" JS bridge call, which reads SharedPreferences values for the page. The
 * JSON is parsed into a PreferenceParam and a store is chosen. Each entry's value is then filled
 * in place according to its type code, and the same list is returned with code A000001. A missing
 * key or a type mismatch becomes a message string in that entry's value instead of failing the
 * whole call.
 */
package com.brirevan.watch.view.h5.handler.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;
import com.brirevan.h5.js.JsResponse;
import com.brirevan.watch.view.h5.handler.PreferenceData;
import com.brirevan.watch.view.h5.handler.PreferenceParam;

/**
 * <p>
 * <b>Description：</b>SharedPreferences的js处理程序
 */
public class PreferencesHandler extends JsBridgeHandler {

    public static final String NAME = "preference";
    private static final String TAG = "PreferencesHandler";

    public static PreferencesHandler getHandler() {
        return new PreferencesHandler(NAME);
    }

    /**
     * Private, so getHandler is the only way to create an instance.
     */
    private PreferencesHandler(String name) {
        super(name);
    }

    @Override
    public void handler(String jsonData, CallBackFunction callBackFunction) {
        JsResponse response = new JsResponse();
        // Null or empty input gives code A400000 and stops before any parsing.
        if (TextUtils.isEmpty(jsonData)) {
            response.setCode("A400000");
            response.setDesc("params invalid");
            LogUtil.w(TAG, "SP结果01：" + response.toJSON());
            callBackFunction.onCallBack(response.toJSON().toString());
        } else {
            PreferenceParam preferenceParam = JSONUtil.fromJSON(jsonData, PreferenceParam.class);
            // A null list is treated like an unparseable payload, because the read loop needs it.
            if (preferenceParam == null || preferenceParam.getDataList() == null) {
                response.setCode("A400001");
                response.setDesc("params format error");
                callBackFunction.onCallBack(response.toJSON().toString());
                LogUtil.w(TAG, "SP结果02：" + response.toJSON());
            } else {
                readPreferenceData(callBackFunction, preferenceParam);
            }
        }
    }

    private void readPreferenceData(CallBackFunction callBackFunction,
                                    PreferenceParam preferenceParam) {
        SharedPreferences sharedPreferences;
        // An empty store name falls back to the store named after the package name, opened in
        // MODE_PRIVATE.
        if (TextUtils.isEmpty(preferenceParam.getSpName())) {
            sharedPreferences = XtcApplication.getContext()
                    .getSharedPreferences(XtcApplication.getContext().getPackageName(),
                            Context.MODE_PRIVATE);
        } else {
            sharedPreferences = XtcApplication.getContext()
                    .getSharedPreferences(preferenceParam.getSpName(),
                            Context.MODE_PRIVATE);
        }

        // Entries are changed in place. Null entries and entries with empty keys are skipped and
        // returned as they were sent.
        for (PreferenceData preferenceData : preferenceParam.getDataList()) {
            if (preferenceData == null) {
                continue;
            }
            if (TextUtils.isEmpty(preferenceData.getKey())) {
                continue;
            }
            // The contains check runs first so an absent key reports a message instead of the
            // getter's default value.
            if (!sharedPreferences.contains(preferenceData.getKey())) {
                preferenceData.setValue("can not find this key!");
                continue;
            }
            try {
                // 0:String 1:int 2:long 3:boolean
                switch (preferenceData.getType()) {
                    case 0:
                        preferenceData.setValue(sharedPreferences.getString(
                                preferenceData.getKey(), ""));
                        break;
                    case 1:
                        preferenceData.setValue(sharedPreferences.getInt(
                                preferenceData.getKey(), 0));
                        break;
                    case 2:
                        preferenceData.setValue(sharedPreferences.getLong(
                                preferenceData.getKey(), 0L));
                        break;
                    case 3:
                        preferenceData.setValue(sharedPreferences.getBoolean(
                                preferenceData.getKey(), false));
                        break;
                    default:
                        break;
                }
            } catch (ClassCastException e) {
                LogUtil.e(e);
                preferenceData.setValue("extra type not match key origin type!");
            }
        }
        JsResponse response = new JsResponse();
        response.setCode("A000001");
        response.setDesc("success");
        // The response data is the request's own list, now holding the filled-in values.
        response.setData(preferenceParam.getDataList());
        LogUtil.w(TAG, "SP结果03：" + response.toJSON());
        callBackFunction.onCallBack(response.toJSON().toString());
    }
}
