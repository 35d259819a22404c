package com.evmerel.secureunisignon.common.itf;

import com.evmerel.secureunisignon.common.response.ResponseResult;

/**
 * 账号服务请求的回调，在主线程调用
 *
 * @param <T> 应答类型
 */
public interface UICallBack<T extends ResponseResult> {

    /**
     * @param result 应答，类型为 T；请求未完成时只有 returnCode 有效
     */
    void callInMain(ResponseResult result);
}
