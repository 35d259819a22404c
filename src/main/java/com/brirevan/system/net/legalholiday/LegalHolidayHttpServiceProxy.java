/*
 * Requests legal holiday data from "/legalholiday/" and maps the response to its payload, which
 * stays typed as Object, so callers must cast or convert it themselves.
 */
package com.brirevan.system.net.legalholiday;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.http.business.HttpServiceProxy;

import rx.Observable;

public class LegalHolidayHttpServiceProxy extends HttpServiceProxy {
    public LegalHolidayHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<Object> getClassModeLegalHoliday() {
        return httpClient.createService(LegalHolidayHttpService.class)
                .getClassModeLegalHoliday().map(new HttpRxJavaCallback<Object>());
    }
}
