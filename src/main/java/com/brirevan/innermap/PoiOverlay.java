/*
 * Shows a Baidu POI search result as numbered markers. setPoiResult stores the result, and
 * addOverlays turns up to ten located POIs into markers. Each marker keeps its POI's list index in
 * its extra bundle, and marker clicks, titles and uids are resolved back to the POI through that
 * index.
 */
package com.brirevan.innermap;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;
import com.brirevan.basemap.overlay.BaseMapMarker;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends OverlayManager {
  private PoiResult poiResult = null;
  private static final int MAX_MARKER_COUNT = 10;

  public PoiOverlay(BaiduMap baiduMap) {
    super(baiduMap);
  }

  public void setPoiResult(PoiResult result) {
    this.poiResult = result;
  }

  @Override
  public final List<OverlayOptions> createOverlayOptions() {
    if(this.poiResult != null && this.poiResult.getAllPoi() != null) {
      ArrayList list = new ArrayList();
      int count = 0;

      // Stops after ten markers. POIs without a location are skipped without using up a marker.
      for(int index = 0; index < this.poiResult.getAllPoi().size() && count < 10; ++index) {
        if(this.poiResult.getAllPoi().get(index).location != null) {
          ++count;
          Bundle bundle = new Bundle();
          bundle.putInt("index", index);
          // The icon number is the running marker count and the bundle index is the POI's position
          // in the full list. With POI 0 unlocated, POI 1 gets Icon_mark1.png and index 1.
          list.add((new MarkerOptions()).icon(BitmapDescriptorFactory.fromAssetWithDpi("Icon_mark" + count + ".png")).extraInfo(bundle).position(this.poiResult.getAllPoi().get(index).location));
        }
      }

      return list;
    } else {
      return null;
    }
  }

  public PoiResult getPoiResult() {
    return this.poiResult;
  }

  /**
   * Hook for subclasses, given the POI's list index. Returning false leaves the click unhandled.
   */
  public boolean onPoiClick(int index) {
    return false;
  }

  /**
   * Only markers that belong to this overlay and carry extra info reach onPoiClick. Any other
   * marker returns false.
   */
  @Override
  public final boolean onMarkerClick(Marker baseMapMarker) {
    return this.overlays.contains(baseMapMarker) && baseMapMarker.getExtraInfo() != null?this.onPoiClick(baseMapMarker.getExtraInfo().getInt("index")):false;
  }

  @Override
  public boolean onPolylineClick(Polyline baseMapPolyline) {
    return false;
  }

  /**
   * Returns the POI's name, or its address when the name is empty, or "" when neither is present.
   */
  public String getPoiTitle(BaseMapMarker marker) {
    int index = marker.getExtraInfo().getInt("index");
    if (poiResult.getAllPoi() != null && poiResult.getAllPoi().get(index) != null) {
      String name = poiResult.getAllPoi().get(index).name;
      if (name != null && name.length() > 0) {
        return name;
      }

      String address = poiResult.getAllPoi().get(index).address;
      if (null != address && address.length() > 0) {
        return address;
      }
    }

    return "";
  }

  /**
   * The uid of the POI that the marker shows, found by the marker's "index" extra; null when the
   * result holds no such POI.
   */
  public String getPoiUid(BaseMapMarker marker) {
    int index = marker.getExtraInfo().getInt("index");
    if (poiResult != null && poiResult.getAllPoi() != null && index < poiResult.getAllPoi().size()
        && poiResult.getAllPoi().get(index) != null) {
      return poiResult.getAllPoi().get(index).uid;
    }
    return null;
  }
}
