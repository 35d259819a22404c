package com.brirevan.map.basemap.location;

/**
 * A location fix of the map layer, as the SDK converters fill it: error code 1 is a fix, 0 a
 * failure. The fields are those of the older layer's
 * {@link com.brirevan.basemap.location.BaseMapLocationResult}, which this extends.
 */
public class BaseMapLocationResult extends com.brirevan.basemap.location.BaseMapLocationResult implements Cloneable {
    public static final int LOCATION_TYPE_OTHER = 0;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_SAME_REQ = 2;
    public static final int LOCATION_TYPE_WIFI = 3;
    public static final int LOCATION_TYPE_CELL = 4;
    public static final int LOCATION_TYPE_HIGH_ACCURACY = 5;
    public static final int TYPE_GOOGLE_LOCATION = 10;
    public static final int TYPE_GOOGLE_GPS = 11;
    public static final int TYPE_GOOGLE_NETWORK = 12;

    public boolean isSuccess() {
        return getErrorCode() == 1;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
