/*
 * Callback that receives either the delete result data of type E or an error code.
 */
package com.brirevan.account.activity.talent.view;

import com.brirevan.http.bean.CodeWapper;

public interface ITalentAccountDeleteView<E> {

    void onDeleteSuccess(E data);

    void onError(CodeWapper codeWapper);
}
