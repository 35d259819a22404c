/*
 * Callback that receives either an IntegralOfficialBean result or an error message string.
 */
package com.brirevan.component.api.watch;

import com.brirevan.component.api.integral.bean.IntegralOfficialBean;

/**
 * 描述：watch端使用
 */
public interface IntegralServiceCompletionHandler {

    void onNext(IntegralOfficialBean integralOfficialBean);

    void onHttpError(String msg);

}
