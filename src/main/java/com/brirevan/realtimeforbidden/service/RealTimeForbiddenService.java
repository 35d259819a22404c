package com.brirevan.realtimeforbidden.service;

import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.http.bean.CodeWapper;

import rx.Observable;

/**
 * The real-time forbidden state of the watches: asked of the cloud (get, add, close) and kept in
 * the local table by watch id.
 */
public interface RealTimeForbiddenService {

    void getRealTimeForbiddenList(OnGetRealTimeForbiddenListListener listener);

    void getRealTimeForbidden(String watchId, OnGetRealTimeForbiddenListener listener);

    Observable<RealTimeForbidden> getRealTimeForbiddenAsync(String watchId);

    void addRealTimeForbidden(RealTimeForbidden realTimeForbidden, OnAddRealTimeForbiddenListener listener);

    Observable<RealTimeForbidden> addRealTimeForbiddenAsync(RealTimeForbidden realTimeForbidden);

    void closeRealTimeForbidden(String watchId, OnCloseRealTimeForbiddenListener listener);

    Observable<RealTimeForbidden> closeRealTimeForbiddenAsync(String watchId);

    boolean createOrUpdateLocalRealTimeForbidden(RealTimeForbidden realTimeForbidden);

    Observable<Boolean> createOrUpdateLocalRealTimeForbiddenAsync(RealTimeForbidden realTimeForbidden);

    RealTimeForbidden searchLocalRealTimeForbidden(String watchId);

    Observable<RealTimeForbidden> searchLocalRealTimeForbiddenAsync(String watchId);

    boolean deleteLocalRealTimeForbidden(String watchId);

    Observable<Boolean> deleteLocalRealTimeForbiddenAsync(String watchId);

    interface OnGetRealTimeForbiddenListListener {
        void onSuccess(String durations);

        void onFail(CodeWapper codeWapper);
    }

    interface OnGetRealTimeForbiddenListener {
        void onSuccess(RealTimeForbidden forbidden);

        void onFail(CodeWapper codeWapper);
    }

    interface OnAddRealTimeForbiddenListener {
        void onSuccess(RealTimeForbidden forbidden);

        void onFail(CodeWapper codeWapper);
    }

    interface OnCloseRealTimeForbiddenListener {
        void onSuccess(String watchId);

        void onFail(CodeWapper codeWapper);
    }
}
