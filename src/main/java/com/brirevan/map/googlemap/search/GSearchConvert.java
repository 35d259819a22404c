/*
 * Turns a Places autocomplete prediction into a BaseMapPoiItem for the keyword search results.
 */
package com.brirevan.map.googlemap.search;

import com.google.android.gms.location.places.AutocompletePrediction;
import com.brirevan.map.basemap.search.BaseMapPoiItem;

public class GSearchConvert {
    public static BaseMapPoiItem convertPrediction(AutocompletePrediction prediction) {
        BaseMapPoiItem mapPoiItem = new BaseMapPoiItem();
        // A null style leaves the matched parts of the text unstyled; city and name both take the
        // primary text.
        mapPoiItem.setAddress(prediction.getFullText(null).toString());
        mapPoiItem.setCity(prediction.getPrimaryText(null).toString());
        mapPoiItem.setName(prediction.getPrimaryText(null).toString());
        mapPoiItem.setPlaceId(prediction.getPlaceId());
        return mapPoiItem;
    }
}
