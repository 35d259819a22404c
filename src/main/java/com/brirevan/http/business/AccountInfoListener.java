package com.brirevan.http.business;

import com.brirevan.http.bean.AccountInfo;

/**
 * 请求时取当前账号信息，HttpClient 没有设置账号信息时使用
 */
public interface AccountInfoListener {

    AccountInfo getAccountInfo();
}
