package com.brirevan.outdooractivity.service;

import com.brirevan.outdooractivity.bean.OutdoorBean;

import rx.Observable;

/**
 * 户外活动数据: the last outdoor activity of each watch, kept in the app's database.
 */
public interface OutdoorService {

    /**
     * The stored outdoor activity of the watch, or null when none is stored.
     */
    OutdoorBean getLocalDetail(String watchId);

    /**
     * Replaces the watch's stored outdoor activity with the bean from IM; emits the stored bean.
     */
    Observable<OutdoorBean> updateImData(OutdoorBean bean, String watchId);
}
