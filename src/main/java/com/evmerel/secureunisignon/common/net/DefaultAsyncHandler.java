package com.evmerel.secureunisignon.common.net;

import android.text.TextUtils;

import com.evmerel.secureunisignon.common.itf.UICallBack;
import com.evmerel.secureunisignon.common.response.ResponseResult;
import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把账号服务的应答文本解析成 T，并交给 UI 回调
 *
 * @param <T> 应答类型
 */
public class DefaultAsyncHandler<T extends ResponseResult> {

    private static final String TAG = "DefaultAsyncHandler";

    private final UICallBack<T> uiCallBack;
    private final Class<T> responseClass;
    private final int connectTimeout;
    private final int readTimeout;

    /**
     * @param connectTimeout 连接超时，毫秒（不大于 0 时用默认值）
     * @param readTimeout    读取超时，毫秒（不大于 0 时用默认值）
     */
    public DefaultAsyncHandler(UICallBack<T> uiCallBack, Class<T> responseClass, int connectTimeout, int readTimeout) {
        this.uiCallBack = uiCallBack;
        this.responseClass = responseClass;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    int getConnectTimeout() {
        return connectTimeout;
    }

    int getReadTimeout() {
        return readTimeout;
    }

    /**
     * 解析应答文本
     *
     * @param json 解密后的应答，请求失败时为 null
     * @param returnCode 请求未完成时的 {@link ResponseResult} 返回码
     */
    public T parse(String json, int returnCode) {
        T result = newResult();
        if (returnCode != ResponseResult.RETURN_OK) {
            result.returnCode = returnCode;
            return result;
        }
        if (TextUtils.isEmpty(json)) {
            result.returnCode = ResponseResult.RETURN_EMPTY;
            return result;
        }
        try {
            JSONObject object = new JSONObject(json);
            result.code = object.optString("code", null);
            result.desc = object.optString("desc", null);
            Object data = object.opt("data");
            result.data = data == null || data == JSONObject.NULL ? null : data.toString();
        } catch (JSONException e) {
            LogUtil.w(TAG, "parse " + responseClass.getSimpleName() + " failed: " + json);
            result.returnCode = ResponseResult.RETURN_PARSE_ERROR;
        }
        return result;
    }

    /**
     * 在主线程回调
     */
    public void deliver(T result) {
        LogUtil.d(TAG, "result:" + result);
        if (uiCallBack != null) {
            uiCallBack.callInMain(result);
        }
    }

    private T newResult() {
        try {
            return responseClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + responseClass, e);
        }
    }
}
