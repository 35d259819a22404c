/*
 * Callback delivering the refreshed watches and top mobile accounts together, or a CodeWapper
 * failure.
 */
package com.brirevan.component.api.account.callback;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

/**
 * Result of refreshing the watch and account data
 */
public interface OnRefreshDataListener {

    /**
     * Both lists arrive in one call and should be handled together.
     */
    void onSuccess(List<MobileWatch> watches, List<MobileAccount> topMobiles);

    void onFail(CodeWapper codeWapper);

}
