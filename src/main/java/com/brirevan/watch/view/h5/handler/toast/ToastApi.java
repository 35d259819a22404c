/*
 * JavascriptInterface method for the dsbridge path that shows a toast: it converts the incoming
 * JSONObject into a ToastData by way of its string form. Only lengthType 2 (SHORT_TOAST) gives a
 * short toast, and every other value gives a long one. The completion handler is called only when
 * parsing fails, with code A400001.
 */
package com.brirevan.watch.view.h5.handler.toast;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.h5.dsbridge.CompletionHandler;
import com.brirevan.watch.view.h5.js.JsResponse;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.json.JSONObject;

/**
 * <p>
 * <b>Description：</b>Toast提示框的js注册方法
 */
public class ToastApi {
    private static final String TAG = "ToastApi";

    @JavascriptInterface
    public void toastMethod(JSONObject object, CompletionHandler completionHandler) {
        LogUtil.i(TAG, "传递过来的数据是：" + object);

        JsResponse response = new JsResponse();
        // The object is turned into a string and parsed again, so field names must match
        // ToastData's properties.
        ToastData toastData = JSONUtil.fromJSON(object.toString(), ToastData.class);

        LogUtil.i(TAG, "转换出的tastData是：" + toastData);

        if (null == toastData) {
            response.setCode("A400001");
            response.setDesc("params format error");
            completionHandler.complete(response.toJSON());
        } else {
            toastFromH5(toastData);
        }
    }

    private void toastFromH5(ToastData toastData) {

        String msg = toastData.getMsg();
        int code = toastData.getLengthType();

        // For example, lengthType 1, 0 or a missing value all give LENGTH_LONG, and only 2 gives
        // LENGTH_SHORT.
        if (code == ToastData.SHORT_TOAST) {
            ToastUtil.toastNormal(msg, Toast.LENGTH_SHORT);
        } else { // 除短提示外其他值都默认为长提示框
            ToastUtil.toastNormal(msg, Toast.LENGTH_LONG);
        }
    }
}
