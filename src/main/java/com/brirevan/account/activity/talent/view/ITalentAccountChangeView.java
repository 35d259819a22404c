/*
 * Callback told whether a change succeeded or failed with an error code.
 */
package com.brirevan.account.activity.talent.view;

import com.brirevan.http.bean.CodeWapper;

public interface ITalentAccountChangeView<E> {

    void onChangeError(CodeWapper codeWapper);

    void onChangeSuccess();
}
