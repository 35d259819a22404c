package com.brirevan.h5.service;

import android.content.Context;

import com.brirevan.watch.view.h5.handler.H5HttpRequest;
import com.brirevan.http.okhttp.HttpUrl;

import java.util.Map;

/**
 *【功能描述】外部可依赖的H5业务通用项目内服务<br>
 */
public interface H5CommonService {
    /**
     * 处理http工具类请求后的response
     *
     * @param context 上下文
     * @param h5Request 网络请求
     * @param h5HttpServiceListener 网络请求监听器
     */
    void dealH5HttpRequest(Context context, H5HttpRequest h5Request, ICommonH5HttpServiceListener h5HttpServiceListener);

    /**
     * 签名参数
     * 供网络请求调用
     *
     * @param context 上下文
     * @param httpUrl 签参相关url
     * @param content 签参相关内容
     * @return 签名结果集
     */
    Map<String, Object> signParams(Context context, HttpUrl httpUrl, String content);

    /**
     * 解密参数
     *
     * @param context       上下文
     * @param encryptParams 待解密参数
     * @param cipherMap     参数列表
     * @return 解密结果
     */
    String decryptParams(Context context, String encryptParams, Map<String, String> cipherMap);
}
