package com.brirevan.map.basemap;

/**
 * Unique ids for overlays, as the older layer's {@link com.brirevan.basemap.BaseUUIDUtil} makes
 * them.
 */
public class BaseUUIDUtil extends com.brirevan.basemap.BaseUUIDUtil {
    public static String getUUID() {
        return generateId();
    }
}
