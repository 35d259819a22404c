package com.gardebex.bfc.mobile.sdk.behavior.task;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.gardebex.bfc.mobile.sdk.behavior.data.Record;
import com.gardebex.bfc.mobile.sdk.behavior.util.LogUtil;
import com.gardebex.bfc.util.coder.BASE64Coder;
import com.google.gson.Gson;

/**
 * <p>
 * 描述：实时上报任务<br>
 * <p>
 */
public class ReportJsonstrTask extends AsyncTask<Object, Void, Void> {
    private static final String PASSWORD = "YOUR_PASSWORD";
    private static final String DIR_FILE = "UserBahavior";
    private static final String TAG = ReportJsonstrTask.class.getName();

    @Override
    protected Void doInBackground(Object... argv) {
        ContentValues values = (ContentValues) argv[0];
        Record record = new Record(values);
        if (record != null) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(record);
            LogUtil.i(TAG, "未加密的实时上报字符串=" + jsonStr);
            String encodeJsonStr = null;

            try {
                encodeJsonStr = dataEncode(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HttpBiz.getInstance().uploadStr(encodeJsonStr, values);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    //数据编码
    private String dataEncode(String src) throws Exception {
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        return BASE64Coder.encode(src.getBytes());
    }
}
