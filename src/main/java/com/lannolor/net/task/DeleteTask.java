/*
 * Runs one HTTP DELETE through BaseDeleteHttp on AsyncTask's background thread and hands the
 * BaseResult to the callback on the main thread. setPID forwards an id to the HTTP helper, and
 * cancelling the task removes that id from NetProcessManager.
 */
package com.lannolor.net.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lannolor.net.NetProcessManager;
import com.lannolor.net.base.BaseDeleteHttp;
import com.lannolor.net.been.Collects;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;

public class DeleteTask extends AsyncTask<String, Void, BaseResult> {
    private final static String TAG = "DeleteTask";
    private Context context;
    private Collects collects;
    BaseDeleteHttp baseHttp;
    BaseCallBack callBack;
    private int p_id;

    public DeleteTask(Context context, BaseCallBack callBack) {
        this.context = context;
        this.baseHttp = new BaseDeleteHttp(this.context);
        this.callBack = callBack;
    }

    /**
     * Same as the first constructor, but passes explicit connect and read timeouts to
     * BaseDeleteHttp.
     */
    public DeleteTask(Context context, BaseCallBack callBack, int connect_timeout, int read_timeout) {
        this.context = context;
        this.baseHttp = new BaseDeleteHttp(this.context, connect_timeout, read_timeout);
        this.callBack = callBack;
    }

    @Override
    protected BaseResult doInBackground(String... params) {
        BaseResult result = null;
        // Only params[0] is used as the URL. With no argument no request is made, and null reaches
        // the callback.
        if (params.length > 0) {
            String url = params[0];
            result = baseHttp.doHttpDeleteRequest(url);
        } else {
            Log.i(TAG, "url is error!");
        }
        return result;
    }

    @Override
    protected void onPostExecute(BaseResult result) {
        super.onPostExecute(result);
        callBack.result_back(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        NetProcessManager.getInstance().remove(getPID());
    }

    /**
     * Stores the id both here and in BaseDeleteHttp. Set it before execute so the background
     * request already carries it.
     */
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
