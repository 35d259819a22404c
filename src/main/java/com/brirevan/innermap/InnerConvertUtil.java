/*
 * Converts values between the AMap SDK, the Baidu map SDK and the basemap model types
 * (coordinates, camera states, POIs, coordinate lists, bitmap descriptors and indoor floor info).
 * Each method is a stateless static mapping, and the other classes in this package call it
 * whenever a value crosses between the basemap API and an SDK. Single-value converters mostly
 * return null for null input. The camera and POI readers instead return an empty model object.
 * List converters keep element order.
 */
package com.brirevan.innermap;

import android.os.Parcel;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptorCreator;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Poi;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.brirevan.basemap.BaseIndoorMapInfo;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapPoi;
import com.brirevan.basemap.BaseMapSwitchFloorError;
import com.brirevan.basemap.overlay.BitmapDescriptor;
import com.brirevan.basemap.status.BaseMapCamera;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InnerConvertUtil {

  /**
   * Copies only latitude and longitude into a new model object. A null SDK point gives null, so
   * callers such as fromBaiduMapStatus can pass an absent target straight through.
   */
  public static BaseMapLatLng fromBaiduLatLng(LatLng latLng) {
    if (latLng == null) {
      return null;
    } else {
      BaseMapLatLng baseLatLng = new BaseMapLatLng();
      baseLatLng.latitude = latLng.latitude;
      baseLatLng.longitude = latLng.longitude;
      return baseLatLng;
    }
  }

  public static BaseMapLatLng fromAmapLatLng(com.amap.api.maps.model.LatLng latLng) {
    if (latLng == null) {
      return null;
    } else {
      BaseMapLatLng baseLatLng = new BaseMapLatLng();
      baseLatLng.latitude = latLng.latitude;
      baseLatLng.longitude = latLng.longitude;
      return baseLatLng;
    }
  }

  /**
   * Builds a fresh SDK point on each call. A null model point gives null rather than a point at
   * zero.
   */
  public static LatLng toBaiduLatLng(BaseMapLatLng latLng) {
    return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
  }

  public static com.amap.api.maps.model.LatLng toAmapLatLng(BaseMapLatLng latLng) {
    return latLng == null ? null : new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude);
  }

  /**
   * Never returns null. A null position yields a camera whose fields are left at their defaults,
   * so callers can read the result without a null check.
   */
  public static BaseMapCamera fromAmapCameraPosition(CameraPosition position) {
    BaseMapCamera camera = new BaseMapCamera();
    if (position != null) {
      camera.target = fromAmapLatLng(position.target);
      camera.tilt = position.tilt;
      camera.zoom = position.zoom;
      camera.bearing = position.bearing;
      return camera;
    }

    return camera;
  }

  /**
   * Baidu names the same quantities differently: overlook is stored as tilt and rotate as bearing,
   * the reverse of toBaiduMapStatus.
   */
  public static BaseMapCamera fromBaiduMapStatus(MapStatus status) {
    BaseMapCamera camera = new BaseMapCamera();
    if (status != null) {
      camera.target = fromBaiduLatLng(status.target);
      camera.tilt = status.overlook;
      camera.zoom = status.zoom;
      camera.bearing = status.rotate;
      return camera;
    }

    return camera;
  }

  /**
   * Only fields that are set on the camera reach the builder, and the rest keep the SDK builder's
   * defaults. For example, a camera with only zoom 15 set builds a position with zoom 15 and
   * default target, tilt and bearing.
   */
  public static CameraPosition toAmapCameraPosition(BaseMapCamera camera) {
    if (camera == null) {
      return null;
    } else {
      CameraPosition.Builder builder = CameraPosition.builder();
      if (camera.target != null) {
        builder.target(toAmapLatLng(camera.target));
      }

      if (camera.zoom != null) {
        builder.zoom(camera.zoom);
      }

      if (camera.tilt != null) {
        builder.tilt(camera.tilt);
      }

      if (camera.bearing != null) {
        builder.bearing(camera.bearing);
      }

      return builder.build();
    }
  }

  /**
   * Same rule as toAmapCameraPosition, with tilt sent as overlook and bearing as rotate.
   */
  public static MapStatus toBaiduMapStatus(BaseMapCamera camera) {
    if (camera == null) {
      return null;
    } else {
      MapStatus.Builder builder = new MapStatus.Builder();
      if (camera.target != null) {
        builder.target(toBaiduLatLng(camera.target));
      }

      if (camera.zoom != null) {
        builder.zoom(camera.zoom);
      }

      if (camera.tilt != null) {
        builder.overlook(camera.tilt);
      }

      if (camera.bearing != null) {
        builder.rotate(camera.bearing);
      }

      return builder.build();
    }
  }

  /**
   * A null SDK POI gives an empty model POI, not null; otherwise the position and name are copied.
   */
  public static BaseMapPoi fromBaiduPoi(MapPoi mapPoi) {
    BaseMapPoi poi = new BaseMapPoi();
    if (mapPoi != null) {
      poi.position = fromBaiduLatLng(mapPoi.getPosition());
      poi.name = mapPoi.getName();
      return poi;
    }

    return poi;
  }

  public static BaseMapPoi fromAmapPoi(Poi poi) {
    BaseMapPoi basePoi = new BaseMapPoi();
    if (poi != null) {
      basePoi.position = fromAmapLatLng(poi.getCoordinate());
      basePoi.name = poi.getName();
      return basePoi;
    }

    return basePoi;
  }

  /**
   * A null list gives null and an empty list gives an empty list. Elements are read without a null
   * check, so each element must be non-null.
   */
  public static List<BaseMapLatLng> fromAmapLatLngList(List<com.amap.api.maps.model.LatLng> list) {
    if (list == null) {
      return null;
    } else {
      ArrayList convertedList = new ArrayList();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
        com.amap.api.maps.model.LatLng latLng = (com.amap.api.maps.model.LatLng)iterator.next();
        BaseMapLatLng baseLatLng = new BaseMapLatLng();
        baseLatLng.latitude = latLng.latitude;
        baseLatLng.longitude = latLng.longitude;
        convertedList.add(baseLatLng);
      }

      return convertedList;
    }
  }

  public static List<BaseMapLatLng> fromBaiduLatLngList(List<LatLng> list) {
    if (list == null) {
      return null;
    } else {
      ArrayList convertedList = new ArrayList();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
        LatLng latLng = (LatLng)iterator.next();
        BaseMapLatLng baseLatLng = new BaseMapLatLng();
        baseLatLng.latitude = latLng.latitude;
        baseLatLng.longitude = latLng.longitude;
        convertedList.add(baseLatLng);
      }

      return convertedList;
    }
  }

  public static List<com.amap.api.maps.model.LatLng> toAmapLatLngList(List<BaseMapLatLng> list) {
    if (list == null) {
      return null;
    } else {
      ArrayList convertedList = new ArrayList();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
        BaseMapLatLng latLng = (BaseMapLatLng)iterator.next();
        convertedList.add(new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
      }

      return convertedList;
    }
  }

  public static List<LatLng> toBaiduLatLngList(List<BaseMapLatLng> list) {
    if (list == null) {
      return null;
    } else {
      ArrayList convertedList = new ArrayList();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
        BaseMapLatLng latLng = (BaseMapLatLng)iterator.next();
        convertedList.add(new LatLng(latLng.latitude, latLng.longitude));
      }

      return convertedList;
    }
  }

  /**
   * AMap descriptors are rebuilt through a parcel because the code creates them from a parcel via
   * the SDK's CREATOR, writing the bitmap, width and height in that order.
   */
  public static List<com.amap.api.maps.model.BitmapDescriptor> toAmapBitmapDescriptors(List<BitmapDescriptor> list) {
    if (list == null) {
      return null;
    } else {
      ArrayList convertedList = new ArrayList();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
        BitmapDescriptor bitmapDescriptor = (BitmapDescriptor)iterator.next();
        // Copy bitmap, width and height over through a parcel
        BitmapDescriptorCreator creator = com.amap.api.maps.model.BitmapDescriptor.CREATOR;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bitmapDescriptor.getBitmap(), 1);
        parcel.writeInt(bitmapDescriptor.getWidth());
        parcel.writeInt(bitmapDescriptor.getHeight());
        // Rewinds the parcel so CREATOR reads the bitmap, width and height from the start, in the
        // order they were written.
        parcel.setDataPosition(0);
        convertedList.add(creator.createFromParcel(parcel));
      }

      return convertedList;
    }
  }

  /**
   * The mirror of toAmapBitmapDescriptors, using the basemap CREATOR to read the same bitmap,
   * width and height layout.
   */
  public static List<BitmapDescriptor> fromAmapBitmapDescriptors(List<com.amap.api.maps.model.BitmapDescriptor> list) {
    if (list == null) {
      return null;
    } else {
      ArrayList convertedList = new ArrayList();
      Iterator iterator = list.iterator();

      while(iterator.hasNext()) {
        com.amap.api.maps.model.BitmapDescriptor bitmapDescriptor = (com.amap.api.maps.model.BitmapDescriptor)iterator.next();
        // Copy bitmap, width and height over through a parcel
        com.brirevan.basemap.overlay.BitmapDescriptorCreator creator = BitmapDescriptor.CREATOR;
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bitmapDescriptor.getBitmap(), 1);
        parcel.writeInt(bitmapDescriptor.getWidth());
        parcel.writeInt(bitmapDescriptor.getHeight());
        parcel.setDataPosition(0);
        convertedList.add(creator.createFromParcel(parcel));
      }

      return convertedList;
    }
  }

  /**
   * Returns null for a null or empty list but an empty list when every view is null. Null views
   * are skipped, so the result can be shorter than the input.
   */
  public static ArrayList<com.amap.api.maps.model.BitmapDescriptor> createAmapBitmapDescriptorsFromViews(List<View> views) {
    if (views != null && !views.isEmpty()) {
      ArrayList list = new ArrayList();
      Iterator iterator = views.iterator();

      while(iterator.hasNext()) {
        View view = (View)iterator.next();
        if (view != null) {
          list.add(BitmapDescriptorFactory.fromView(view));
        }
      }

      return list;
    }

    return null;
  }

  /**
   * Unlike the AMap variant, this always returns a list: null or empty input gives an empty list.
   */
  public static ArrayList<com.baidu.mapapi.map.BitmapDescriptor> createBaiduBitmapDescriptorsFromViews(List<View> views) {
    ArrayList list = new ArrayList();
    if (views != null && !views.isEmpty()) {
      Iterator iterator = views.iterator();

      while(iterator.hasNext()) {
        View v = (View)iterator.next();
        if (v != null) {
          list.add(com.baidu.mapapi.map.BitmapDescriptorFactory.fromView(v));
        }
      }

      return list;
    }

    return list;
  }

  /**
   * Copies the building id, the current floor and the floor list into the model.
   */
  public static BaseIndoorMapInfo fromBaiduIndoorMapInfo(MapBaseIndoorMapInfo mapBaseIndoorMapInfo) {
    return mapBaseIndoorMapInfo == null ? null : new BaseIndoorMapInfo(mapBaseIndoorMapInfo.getID(), mapBaseIndoorMapInfo.getCurFloor(), mapBaseIndoorMapInfo.getFloors());
  }

  /**
   * A null error is reported as code 0, the same code the default branch uses for an unknown
   * value.
   */
  public static BaseMapSwitchFloorError fromBaiduSwitchFloorError(MapBaseIndoorMapInfo.SwitchFloorError switchFloorError) {
    if (switchFloorError == null) {
      BaseMapSwitchFloorError error = new BaseMapSwitchFloorError();
      error.setErrorCode(0);
      return error;
    } else {
      BaseMapSwitchFloorError indoorMapSwitchFloorError = new BaseMapSwitchFloorError();
      int errorCode;
      // Each Baidu switch-floor result maps to a fixed code from 2 to 6. For example,
      // FLOOR_OVERLFLOW becomes 4.
      switch(switchFloorError) {
        case SWITCH_OK:
          errorCode = 2;
          break;
        case FLOOR_INFO_ERROR:
          errorCode = 3;
          break;
        case FLOOR_OVERLFLOW:
          errorCode = 4;
          break;
        case FOCUSED_ID_ERROR:
          errorCode = 5;
          break;
        case SWITCH_ERROR:
          errorCode = 6;
          break;
        default:
          Log.d("ConvertUtil", "Unknown switch floor error...");
          errorCode = 0;
      }

      indoorMapSwitchFloorError.setErrorCode(errorCode);
      return indoorMapSwitchFloorError;
    }
  }
}
