/*
 * Declares the guard service contract: constants for the guard types, their switch values and the
 * Wi-Fi guard limits, plus per-watch calls that return RxJava Observables to fetch all guards or
 * one type and to change one type, and one call that reads stored data directly.
 */
package com.brirevan.omnibearingguard.service;

import com.brirevan.component.api.omnibearingguard.bean.AllGuardInfo;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.omnibearingguard.bean.AllGuardEditBean;
import com.brirevan.omnibearingguard.bean.CityGuardInfo;
import com.brirevan.omnibearingguard.bean.LifeCircleGuardInfo;
import com.brirevan.omnibearingguard.bean.WifiGuardInfo;

import rx.Observable;

public interface IAllGuardService {

    /** 所有守护类型 */
    interface GuardType {
        /**
         * NONE is the type the implementation sends when it requests the combined AllGuardInfo for
         * all three guards.
         */
        int NONE        = 0;
        int WIFI        = 1;
        int LIFE_CIRCLE = 2;
        int CITY        = 3;
    }

    /** 原地守护相关常量 */
    interface WifiGuard {
        String WG_SWITCH_KEY    = "WGSwitch";
        /**
         * Written as products: 4 * 60 = 240 and 60 * 1000 = 60000; their units are not fixed by
         * this code.
         */
        int MAX_BEGIN_INTERVAL  = 4 * 60;
        int MAX_GUARD_TIMES     = 30;
        int MIN_INTERVAL        = 1 * 60;
        int MAX_SURPLUS_TIMES   = 8;
        int MIN_RADIUS          = 20;
        int MAX_RADIUS          = 65;
        int TIMEOUT             = 60 * 1000;
    }

    interface LifeCircleGuard {

    }

    interface CityGuard {

    }

    /** wifi守护开关 */
    interface WGSwitch {
        /**
         * All three switch interfaces use the same encoding, 0 for closed and 1 for open.
         */
        int CLOSE = 0;
        int OPEN  = 1;
    }

    interface LGSwitch {
        int CLOSE = 0;
        int OPEN  = 1;
    }

    interface CGSwitch {
        int CLOSE = 0;
        int OPEN  = 1;
    }

    /** 地图默认缩放比例 */
    int DEFAULT_MAP_SCALE = 16;

    Observable<AllGuardInfo> getAllGuardInfoByWatchIdAsync(String watchId);

    Observable<WifiGuardInfo> getWifiGuardInfo(String watchId);

    Observable<LifeCircleGuardInfo> getLifeCircleGuardInfo(String watchId);

    Observable<CityGuardInfo> getCityGuardInfo(String watchId);

    Observable<Object> modifyWifiGuardInfo(AllGuardEditBean params);

    Observable<Object> modifyLifeCircleGuardInfo(AllGuardEditBean params);

    Observable<Object> modifyCityGuardInfo(AllGuardEditBean params);

    /**
     * Unlike the other calls, this one returns its result directly instead of through an
     * Observable.
     */
    AllGuardInfo searchLocalAllGuardInfo(String watchId);

    /**
     * Generic result callback: onSuccess gets the typed result and onFail gets the error wrapper.
     */
    interface OnGetGuardsByWatchIdListener<T> {
        void onSuccess(T t);
        void onFail(CodeWapper codeWapper);
    }
}
