package com.brirevan.basemap;

/**
 * The result code of a floor switch: the map layer's
 * {@link com.brirevan.map.basemap.BaseMapSwitchFloorError} under this layer's package.
 */
public class BaseMapSwitchFloorError extends com.brirevan.map.basemap.BaseMapSwitchFloorError {
}
