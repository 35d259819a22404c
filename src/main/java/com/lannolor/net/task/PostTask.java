/*
 * Posts one BaseParams body through BasePostHttp in the background and delivers the BaseResult to
 * the callback on the main thread. The id given to setPID is removed from NetProcessManager both
 * when the task finishes and when it is cancelled. On completion, the removal happens before the
 * callback runs.
 */
package com.lannolor.net.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lannolor.net.NetProcessManager;
import com.lannolor.net.base.BasePostHttp;
import com.lannolor.net.been.Collects;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;

public class PostTask extends AsyncTask<BaseParams, Void, BaseResult> {
    private final static String TAG = "PostTask";
    private Context context;
    private Collects collects;
    BasePostHttp baseHttp;
    BaseCallBack callBack;
    private int p_id;


    public PostTask(Context context, BaseCallBack callBack) {
        this.context = context;
        this.baseHttp = new BasePostHttp(this.context);
        this.callBack = callBack;
    }


    public PostTask(Context context, BaseCallBack callBack, int connect_timeout, int read_timeout) {
        this.context = context;
        this.baseHttp = new BasePostHttp(this.context, connect_timeout, read_timeout);
        this.callBack = callBack;
    }

    @Override
    protected BaseResult doInBackground(BaseParams... params) {
        BaseResult result = null;
        if (params.length > 0) {
            BaseParams baseParams = params[0];

            // url and data come from the first BaseParams, for example url "push" and the JSON
            // envelope built by NoticeHttpPublish. Extra params are ignored, and no params yields
            // a null result.
            result = this.baseHttp.doHttpPostRequest(baseParams.url, baseParams.data);
        } else {
            Log.i(TAG, "BaseParams Data is error!");
        }
        return result;
    }

    @Override
    protected void onPostExecute(BaseResult result) {
        super.onPostExecute(result);
        // Removal comes before result_back, so the callback runs with this task's id already gone
        // from NetProcessManager.
        NetProcessManager.getInstance().remove(getPID());
        callBack.result_back(result);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        NetProcessManager.getInstance().remove(getPID());
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCancelled(BaseResult result) {
        // AsyncTask's onCancelled(Result) calls onCancelled() by default, so this super call also
        // runs the other override. As a result, remove is called twice for one cancellation.
        super.onCancelled(result);
        NetProcessManager.getInstance().remove(getPID());
    }

    public void setPID(int id) {
        this.p_id = id;
        this.baseHttp.setP_id(p_id);
    }

    public int getPID() {
        return this.p_id;
    }

    public Collects getCollects() {
        return collects;
    }

    public void setCollects(Collects collects) {
        this.collects = collects;
    }
}
