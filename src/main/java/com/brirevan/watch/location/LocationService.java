/*
 * Declares the location operations the app uses: push requests to the watch, a per-watch location
 * cache in local storage, and network queries for zone addresses, the last location and the
 * history track.
 */
package com.brirevan.watch.location;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;
import com.brirevan.watch.service.location.PushBean;

public interface LocationService {

    void push(Context context, PushBean pushBean, BaseCallBack baseCallBack);

    XtcLocation getLocalLocation(Context context, String curWatchId);

    void requestLocation(Context context, PushBean pushBean, BaseCallBack baseCallBack);

    boolean addLocation(Context context, XtcLocation loc);

    void clearLocation(Context context);

    void requestSchoolAddress(Context content, BaseCallBack baseCallBack) ;

    void requestHomeAddress(Context content, BaseCallBack baseCallBack);

    void requestLastLocation(Context content, BaseCallBack baseCallBack);

    /**
     * startDate and endDate are epoch milliseconds.
     */
    void requestHistoryTrack(Context content, BaseCallBack baseCallBack, long startDate, long endDate);
}
