/*
 * Callback interfaces for POI search and geocoding. The nested OnCoderResultListener hides the one
 * inherited from BaseSearchListener, which is the type that InnerCoderSearch actually accepts.
 */
package com.brirevan.innermap.search;

import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;

public class InnerSearchListener extends BaseSearchListener {
    public interface OnPoiSearchListener {
        void onPoiSearched(InnerPoiSearchResult result);

        void onPoiItemSelected(BaseMapPoiItem mapPoiItem);
    }

    public interface OnCoderResultListener {
        void onGeocodeSearched(BaseCodeResult geocodeResult);

        void onReGeocodeSearched(BaseReCodeResult reCodeResult);
    }
}
