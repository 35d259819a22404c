/*
 * Holds one request: getStrangerCount sends a GET to /stranger/strangerCount/ followed by the
 * watch id through BaseHttp, and returns the RequestHandle.
 */
package com.brirevan.watch.net.watch.http.refusestra;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;

/**
 * Desc:拒绝陌生人网络请求类
 */

public class RefuseStraHttp extends BaseHttp{

    public RefuseStraHttp(Context context) {
        super(context);
    }

    /**
     * 获取陌生人仓库中的陌生人数量
     */
    public RequestHandle getStrangerCount(String watchId, BaseResultListener mListener) {
        return get("/stranger/strangerCount/" + watchId,  mListener);
    }

}
