package com.brirevan.component.api.location.listener;

import com.brirevan.component.api.location.bean.DBLocation;

/**
 * 儿童定位广播
 */
public interface LocationChangeListener {

    /**
     * location变化广播
     */
    void onLocationChange(DBLocation location);
}
