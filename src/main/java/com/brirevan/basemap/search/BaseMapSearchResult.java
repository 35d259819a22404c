package com.brirevan.basemap.search;

/**
 * What every search answer shares (its error code): the map layer's
 * {@link com.brirevan.map.basemap.search.BaseMapSearchResult} under this layer's package.
 */
public class BaseMapSearchResult extends com.brirevan.map.basemap.search.BaseMapSearchResult {
}
