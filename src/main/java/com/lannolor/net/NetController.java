package com.lannolor.net;

import android.content.Context;
import android.os.AsyncTask;

import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.task.DeleteTask;
import com.lannolor.net.task.GetTask;
import com.lannolor.net.task.PostTask;
import com.lannolor.net.task.PutTask;

/**
 * 旧版接口的请求入口：每个请求在后台任务中发出，结果回调到 BaseCallBack（主线程）；
 * 各方法返回请求的进程 id（NetProcessManager）
 */
public class NetController {

    private final Context context;

    public NetController(Context context) {
        this(context, "");
    }

    /**
     * @param tag 调用方标签（旧接口保留的参数，请求不按它区分）
     */
    public NetController(Context context, String tag) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public int doGetRequest(BaseCallBack callBack, String url) {
        GetTask task = new GetTask(context, callBack);
        task.setPID(register(task));
        task.setCollects(CollectManager.getCollectManager().get(task.getPID()));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        return task.getPID();
    }

    public int doGetRequest(BaseCallBack callBack, String url, int connectTimeout, int readTimeout) {
        GetTask task = new GetTask(context, callBack, connectTimeout, readTimeout);
        task.setPID(register(task));
        task.setCollects(CollectManager.getCollectManager().get(task.getPID()));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        return task.getPID();
    }

    public int doPostRequest(BaseCallBack callBack, BaseParams params) {
        PostTask task = new PostTask(context, callBack);
        task.setPID(register(task));
        task.setCollects(CollectManager.getCollectManager().get(task.getPID()));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task.getPID();
    }

    public int doPostRequest(BaseCallBack callBack, BaseParams params, int connectTimeout, int readTimeout) {
        PostTask task = new PostTask(context, callBack, connectTimeout, readTimeout);
        task.setPID(register(task));
        task.setCollects(CollectManager.getCollectManager().get(task.getPID()));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task.getPID();
    }

    public int doPutRequest(BaseCallBack callBack, BaseParams params, int connectTimeout, int readTimeout) {
        PutTask task = new PutTask(context, callBack, connectTimeout, readTimeout);
        task.setPID(register(task));
        task.setCollects(CollectManager.getCollectManager().get(task.getPID()));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task.getPID();
    }

    public int doDeleteRequest(BaseCallBack callBack, String url, int connectTimeout, int readTimeout) {
        DeleteTask task = new DeleteTask(context, callBack, connectTimeout, readTimeout);
        task.setPID(register(task));
        task.setCollects(CollectManager.getCollectManager().get(task.getPID()));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        return task.getPID();
    }

    private int register(AsyncTask<?, ?, ?> task) {
        return NetProcessManager.getInstance().add(task);
    }
}
