/*
 * Callback that receives either loaded details data of type E or an error code.
 */
package com.brirevan.account.activity.talent.view;

import com.brirevan.http.bean.CodeWapper;

public interface ITalentAccountDetailsView<E> {

    void onError(CodeWapper codeWapper);

    void onLoadComplete(E data);
}
