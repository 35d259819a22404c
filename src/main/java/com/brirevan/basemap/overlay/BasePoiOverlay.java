package com.brirevan.basemap.overlay;

import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.search.BasePoiSearchResult;

public abstract class BasePoiOverlay {

    private BasicMapManager mapManager;
    private BasePoiSearchResult searchResult;

    /**
     * Protected, so only subclasses and classes in the same package can call it.
     */
    protected abstract void clearPois();

    public abstract void addToMap();

    public abstract void removeFromMap();

    public abstract void zoomToSpan();

    /**
     * Maps a marker back to the uid of its POI.
     */
    public abstract String getPoiUid(BaseMapMarker mapMarker);

    /**
     * The text shown for a POI marker: the POI's name, else its address.
     */
    public abstract String getMarkerAddress(BaseMapMarker mapMarker);
}
