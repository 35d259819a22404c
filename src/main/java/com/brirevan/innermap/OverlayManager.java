/*
 * Base for groups of Baidu overlays that are added and removed together. A subclass supplies
 * options in createOverlayOptions. addOverlays clears the previous set, adds one overlay per
 * option and keeps the returned overlays so removeOverlays and zoomToFitMarkers can work on them.
 * The class is also a Baidu marker and polyline click listener, leaving the handlers to
 * subclasses.
 */
package com.brirevan.innermap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

  BaiduMap baiduMap = null;
  private List<OverlayOptions> overlayOptions = null;
  List<Overlay> overlays = null;

  public OverlayManager(BaiduMap baiduMap) {
    this.baiduMap = baiduMap;
    // The lists are always created here, so the later methods never meet them as null.
    if(this.overlayOptions == null) {
      this.overlayOptions = new ArrayList<>();
    }

    if(this.overlays == null) {
      this.overlays = new ArrayList<>();
    }

  }

  /**
   * Removes any earlier overlays first, so repeated calls replace the group rather than add to it.
   * createOverlayOptions is called twice, and the second result is the one added.
   */
  public final void addOverlays() {
    if(this.baiduMap != null) {
      removeOverlays();
      if(this.createOverlayOptions() != null) {
        this.overlayOptions.addAll(this.createOverlayOptions());
      }

      Iterator iterator = this.overlayOptions.iterator();

      while(iterator.hasNext()) {
        OverlayOptions overlayOption = (OverlayOptions)iterator.next();
        this.overlays.add(this.baiduMap.addOverlay(overlayOption));
      }

    }
  }

  /**
   * Removes each overlay from the map, then empties both lists so a later addOverlays starts
   * clean.
   */
  public final void removeOverlays() {
    if(this.baiduMap != null) {
      Iterator iterator = this.overlays.iterator();

      while(iterator.hasNext()) {
        Overlay overlay = (Overlay)iterator.next();
        overlay.remove();
      }

      this.overlayOptions.clear();
      this.overlays.clear();
    }
  }

  public abstract List<OverlayOptions> createOverlayOptions();

  /**
   * Fits the camera to the positions of Marker overlays only, and does nothing when no overlays
   * have been added.
   */
  public void zoomToFitMarkers() {
    if(this.baiduMap != null) {
      if(this.overlays.size() > 0) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        Iterator iterator = this.overlays.iterator();

        while(iterator.hasNext()) {
          Overlay overlay = (Overlay)iterator.next();
          if(overlay instanceof Marker) {
            builder.include(((Marker)overlay).getPosition());
          }
        }

        this.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
      }

    }
  }
}
