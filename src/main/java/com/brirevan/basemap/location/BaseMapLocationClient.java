/*
 * Declares the lifecycle a location provider must implement: register a listener, start with or
 * without an option, stop, destroy, clear, and read the last known location.
 */
package com.brirevan.basemap.location;

import android.content.Context;

import com.brirevan.basemap.location.BaseLocationInterface.OnMapLocationListener;

/**
 * 此抽象类是地图定位客户端定位器
 */
public abstract class BaseMapLocationClient{

    private OnMapLocationListener locationListener;

    private Context context;
    private int mode;

    public abstract void setLocationListener(OnMapLocationListener listener);

    public abstract void startWithOption(BaseMapLocationOption option);

    public abstract void start();

    public abstract void stop();

    public abstract void destroy();

    public abstract BaseMapLocationResult getLastKnownLocation();

    public abstract void clear();
}
