/*
 * Three callback interfaces for location work: one receives either a raw HTTP result object or a
 * wrapped code result, and two each deliver a stored location or its stored state.
 */
package com.brirevan.watch.view.location.listener;

import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.dao.location.DBLocationState;
import com.brirevan.watch.service.CodeWapper;

/**
 * 定位相关的接口管理
 */
public interface LocationFunListener {

    interface LocationHttpListener {

        void handleResult(Object o);

        void handleCodeResult(CodeWapper wapper);

    }

    interface DBLocationResultListener {
        void onLocationResult(DBLocation dbLocation);
    }


    interface DBStateResultListener {
        void onStateResult(DBLocationState dbLocationState);
    }

}
