/*
 * Declares the operations for a watch's real-time forbidden setting. Remotely, it fetches the time
 * list and reads, adds and closes the setting; locally, it creates, searches and deletes a stored
 * copy. Each operation comes in two forms: one returns its result directly or through a listener,
 * and an Async one returns an RxJava Observable. The nested listener interfaces receive either the
 * success value or a CodeWapper on failure.
 */
package com.brirevan.watch.service.realtimeforbidden;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;

import rx.Observable;

public interface RealTimeForbiddenService {

    void getRealTimeForbiddenList(final OnGetRealTimeForbiddenListListener listener);

    Observable<MaxNumber> getRealTimeForbiddenListAsync();

    void getRealTimeForbidden(String watchId, final OnGetRealTimeForbiddenListener listener);

    Observable<RealTimeForbidden> getRealTimeForbiddenAsync(String watchId);

    void addRealTimeForbidden(RealTimeForbidden realTimeForbidden, final OnAddRealTimeForbiddenListener listener);

    Observable<RealTimeForbidden> addRealTimeForbiddenAsync(RealTimeForbidden realTimeForbidden);

    void closeRealTimeForbidden(String watchId, final OnCloseRealTimeForbiddenListener listener);

    Observable<RealTimeForbidden> closeRealTimeForbiddenAsync(String watchId);

    /**
     * Returns whether the local write succeeded; the local methods key their rows by watch id.
     */
    boolean createOrUpdateLocalRealTimeForbidden(RealTimeForbidden realTimeForbidden);

    Observable<Boolean> createOrUpdateLocalRealTimeForbiddenAsync(RealTimeForbidden realTimeForbidden);

    RealTimeForbidden searchLocalRealTimeForbidden(String watchId);

    Observable<RealTimeForbidden> searchLocalRealTimeForbiddenAsync(String watchId);

    boolean deleteLocalRealTimeForbidden(String watchId);

    Observable<Boolean> deleteLocalRealTimeForbiddenAsync(String watchId);

    interface OnGetRealTimeForbiddenListListener{
        void onSuccess(String v);
        void onFail(CodeWapper codeWapper);
    }
    interface OnGetRealTimeForbiddenListener{
        void onSuccess(RealTimeForbidden forbidden);
        void onFail(CodeWapper codeWapper);
    }
    interface OnAddRealTimeForbiddenListener{
        void onSuccess(RealTimeForbidden forbidden);
        void onFail(CodeWapper codeWapper);
    }
    /**
     * Success reports only the watch id, while the Async close form emits the returned
     * RealTimeForbidden.
     */
    interface OnCloseRealTimeForbiddenListener{
        void onSuccess(String watchId);
        void onFail(CodeWapper codeWapper);
    }
}
