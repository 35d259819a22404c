/*
 * Runs one HTTP GET through BaseGetHttp in the background and passes the BaseResult to the
 * callback on the main thread. Cancelling the task removes its id from NetProcessManager.
 */
package com.lannolor.net.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lannolor.net.NetProcessManager;
import com.lannolor.net.base.BaseGetHttp;
import com.lannolor.net.been.Collects;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;

public class GetTask extends AsyncTask<String, Void, BaseResult> {
    private final static String TAG = "GetTask";
    private Context context;
    private Collects collects;
    private BaseGetHttp baseHttp;
    BaseCallBack callBack;
    private int p_id;

    public GetTask(Context context, BaseCallBack callBack) {
        this.context = context;
        this.baseHttp = new BaseGetHttp(this.context);
        this.callBack = callBack;
    }

    public GetTask(Context context, BaseCallBack callBack, int connect_timeout, int read_timeout) {
        this.context = context;
        this.baseHttp = new BaseGetHttp(this.context, connect_timeout, read_timeout);
        this.callBack = callBack;
    }

    @Override
    protected BaseResult doInBackground(String... params) {
        String url = "";
        // Only params[0] is read. When no argument is given, the error is logged but the request
        // is still made with the initial url value.
        if (params.length > 0) {
            url = params[0];
        } else {
            Log.e(TAG, "Url is error!");
        }

        return baseHttp.doHttpGetRequest(url);
    }

    @Override
    protected void onPostExecute(BaseResult result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread, so the callback may touch views. It receives
        // whatever doHttpGetRequest returned.
        callBack.result_back(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        NetProcessManager.getInstance().remove(getPID());
    }

    /**
     * Stores the id both here and in BaseGetHttp. Set it before execute so the background request
     * already carries it.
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
