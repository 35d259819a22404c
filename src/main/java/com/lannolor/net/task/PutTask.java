/*
 * Sends one HTTP PUT of a BaseParams url and body through BasePutHttp in the background and hands
 * the BaseResult to the callback on the main thread. Here only the cancel paths remove the id from
 * NetProcessManager; onPostExecute only calls back.
 */
package com.lannolor.net.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lannolor.net.NetProcessManager;
import com.lannolor.net.base.BasePutHttp;
import com.lannolor.net.been.Collects;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;

public class PutTask extends AsyncTask<BaseParams, Void, BaseResult> {
    private final static String TAG = "PutTask";
    private Context context;
    private Collects collects;
    BasePutHttp baseHttp;
    BaseCallBack callBack;
    private int p_id;

    public PutTask(Context context, BaseCallBack callBack) {
        this.context = context;
        this.baseHttp = new BasePutHttp(this.context);
        this.callBack = callBack;
    }

    /**
     * Passes explicit connect and read timeouts to BasePutHttp.
     */
    public PutTask(Context context, BaseCallBack callBack, int connect_timeout, int read_timeout) {
        this.context = context;
        this.baseHttp = new BasePutHttp(this.context, connect_timeout, read_timeout);
        this.callBack = callBack;
    }

    @Override
    protected BaseResult doInBackground(BaseParams... params) {
        BaseResult result = null;
        // Reads url and data from params[0] only. With no argument nothing is sent, and the
        // callback gets null.
        if (params.length > 0) {
            BaseParams baseParams = params[0];

            result = this.baseHttp.doHttpPutRequest(baseParams.url, baseParams.data);
        } else {
            Log.i(TAG, "BaseParams Data is error!");
        }
        return result;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        NetProcessManager.getInstance().remove(getPID());
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCancelled(BaseResult result) {
        // The super call also runs onCancelled(), so NetProcessManager.remove is called twice with
        // the same id.
        super.onCancelled(result);
        NetProcessManager.getInstance().remove(getPID());
    }

    @Override
    protected void onPostExecute(BaseResult result) {
        super.onPostExecute(result);
        callBack.result_back(result);
    }

    /**
     * Stores the id and forwards it to BasePutHttp. Set it before execute so the background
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
