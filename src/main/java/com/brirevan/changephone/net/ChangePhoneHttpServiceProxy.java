/*
 * Wraps the two number-verification calls of the change-phone HTTP API. Each method creates the
 * ChangePhoneHttpService interface from the inherited httpClient, sends the VerifyAppNumber
 * request to its endpoint, and passes the emitted response through HttpRxJavaCallback before
 * returning the Observable to the caller.
 */
package com.brirevan.changephone.net;

import android.content.Context;

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;
import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class ChangePhoneHttpServiceProxy extends HttpServiceProxy {

    public ChangePhoneHttpServiceProxy(Context context) {
        super(context);
    }

    /**
     * 验证App号码
     */
    public Observable<VerifyAppNumberResult> verifyAppNumber(VerifyAppNumber verifyAppNumber){
        return httpClient.createService(ChangePhoneHttpService.class)
                .verifyAppNumber(verifyAppNumber)
                .map(new HttpRxJavaCallback<VerifyAppNumberResult>());
    }

    /**
     * 验证亲情号码
     */
    public Observable<VerifyAppNumberResult> verifyFamilyNumber(VerifyAppNumber verifyAppNumber){
        // Same request and result types as verifyAppNumber; only the service method called
        // differs.
        return httpClient.createService(ChangePhoneHttpService.class)
                .verifyFamilyNumber(verifyAppNumber)
                .map(new HttpRxJavaCallback<VerifyAppNumberResult>());
    }
}
