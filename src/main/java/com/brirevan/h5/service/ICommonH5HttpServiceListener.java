/*
 * Callback for an H5 HTTP request: a response, or error text.
 */
package com.brirevan.h5.service;

import com.brirevan.watch.view.h5.handler.H5HttpResponse;

/**
 * 网络请求，通用监听器
 */
public interface ICommonH5HttpServiceListener {
    void onNext(H5HttpResponse h5ResponseBean);
    void onError(String err);
}
