/*
 * Wraps either the AMap or the Baidu Android map SDK behind the BasicMapManager interface,
 * choosing between them by the int mapType and keeping the live map object and its view in fields.
 * The constructors build the helper objects: location client, UI settings, projection, searches
 * and overlay wrappers. An attach method then creates a map view, puts it into the caller's
 * ViewGroup, destroys the other SDK's view and calls onStart to bind the UI settings and
 * projection to the new map. Camera, overlay, listener and query methods dispatch on mapType, or
 * on whichever of amap and baiduMap is non-null, converting types through InnerConvertUtil and
 * InnerConvertOverlay. textureEnabled, set by setPadding, picks TextureMapView or MapView and must
 * stay unchanged from attach until destroy.
 */
package com.brirevan.innermap;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLngBounds;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BaseMapProjection;
import com.brirevan.basemap.BaseMapSwitchFloorError;
import com.brirevan.basemap.BaseMapUISettings;
import com.brirevan.basemap.BaseMapUtil;
import com.brirevan.basemap.BaseUUIDUtil;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.basemap.overlay.BaseMapLatLngBounds;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.overlay.BaseMapPolyline;
import com.brirevan.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.basemap.overlay.BasePoiOverlay;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdate;
import com.brirevan.basemap.utils.CPUFrameworkHelper;
import com.brirevan.innermap.location.InnerMapLocationClient;
import com.brirevan.innermap.overlay.InnerConvertOverlay;
import com.brirevan.innermap.overlay.InnerMapCircle;
import com.brirevan.innermap.overlay.InnerMapLatLngBounds;
import com.brirevan.innermap.overlay.InnerMapMarker;
import com.brirevan.innermap.overlay.InnerMapPolyline;
import com.brirevan.innermap.overlay.InnerPoiOverlay;
import com.brirevan.innermap.search.InnerCoderSearch;
import com.brirevan.innermap.search.InnerMapPoiSearch;
import com.brirevan.innermap.search.InnerPoiSearchResult;

/**
 * 地图管理类，提供地图SDK使用时各功能构造
 */
public class InnerMapManager extends BasicMapManager {

  /**
   * Log tag for the camera updates that animateCamera writes.
   */
  public static final String TAG2 = "MapManager";

  /**
   * 默认北京坐标纬度  高德
   */
  private final double DEFAULT_LAT = 39.908505;
  /**
   * 默认北京坐标经度  高德
   */
  private final double DEFAULT_LNG = 116.397444;

  /**
   * 默认北京坐标纬度  百度
   */
  private final double DEFAULT_BAIDU_LAT = 39.914824;
  /**
   * 默认北京坐标经度  百度
   */
  private final double DEFAULT_BAIDU_LNG = 116.404269;

  /**
   * 默认地图缩放大小
   */
  private final float DEFAULT_ZOOM = 17f;

  /**
   * 地图渲染方式（纹理）
   */
  public static final int MODE_TEXTURE = 1;
  /**
   * 地图渲染方式（默认）
   */
  public static final int MODE_NONE = 0;
  /**
   * 高德地图类型
   */
  public static final int TYPE_AMAP = 1;
  /**
   * 百度地图类型
   */
  public static final int TYPE_BAIDU = 2;

  /**
   * Holds TYPE_AMAP or TYPE_BAIDU. It stays 0 after the one-argument constructor, or after the
   * three-argument one with an unknown type, until an attach method sets it. Most methods read it
   * to choose which SDK to call.
   */
  protected int mapType;
  /**
   * 1 selects the TextureMapView classes and any other value the MapView classes; only setPadding
   * assigns it. The attach, lifecycle and destroy methods all read it to pick a view field, so
   * changing it while a view is attached leaves that view's field unreached by destroy.
   */
  protected int textureEnabled;

  /**
   * After an attach, at most one of baiduMap and amap is non-null, because attaching one SDK
   * destroys the other's view and nulls its map. Many listener and camera methods test these
   * fields rather than mapType.
   */
  protected BaiduMap baiduMap;
  protected AMap amap;

  /**
   * Of the four view fields, only the one matching mapType and textureEnabled is set at a time;
   * the destroy methods null the view together with its map.
   */
  protected MapView baiduMapView;
  protected TextureMapView baiduTextureMapView;
  protected com.amap.api.maps.MapView amapMapView;
  protected com.amap.api.maps.TextureMapView amapTextureMapView;

  private InnerMapLocationClient locationClient;

  protected InnerMapUISettings uiSettings;
  private InnerMapLatLngBounds latLngBounds;
  protected InnerMapProjection projection;
  private InnerCoderSearch coderSearch;
  private InnerMapPoiSearch poiSearch;
  private InnerMapUtil mapUtil;
  private InnerMapCircle circleOverlay;
  private InnerMapMarker markerOverlay;
  private InnerMapPolyline polylineOverlay;
  /**
   * Set by showPoiResult and read by getPoiOverlay; both stay null until showPoiResult runs.
   */
  private InnerMapManager poiManager;
  private InnerPoiSearchResult poiSearchResult;

  private Context context;
  /**
   * These SDK overlay fields are private and never assigned in this class, so the wrappers that
   * initMap and init build from them hold null.
   */
  private Circle amapCircle;

  private com.baidu.mapapi.map.Circle baiduCircle;
  /** The indoor map that Baidu shows, while it shows one. */
  private MapBaseIndoorMapInfo indoorMapInfo;
  private Marker amapMarker;
  private com.baidu.mapapi.map.Marker baiduMarker;
  private Polyline amapPolyline;
  private com.baidu.mapapi.map.Polyline baiduPolyline;
  /**
   * Baidu has a single OnMapClickListener for both plain taps and POI taps. Each of
   * setOnMapClickListener and setOnPoiClickListener therefore replaces that Baidu listener and
   * forwards to the other stored listener, so the two can be registered in either order.
   */
  private BaseLocationInterface.OnMapClickListener mapClickListener;
  private BaseLocationInterface.OnPOIClickListener poiClickListener;

  /**
   * The base-interface methods here delegate to the typed variants ending in 2, which return the
   * Inner subclasses.
   */
  @Override
  public BaseMapCircle addCircle(BaseMapCircleOptions circleOptions) {
    return addCircle2(circleOptions);
  }

  @Override
  public BaseMapMarker addMarker(BaseMapMarkerOptions markerOptions) {
    return addMarker2(markerOptions);
  }

  @Override
  public BaseMapPolyline addPolyline(BaseMapPolylineOptions polylineOptions) {
    return addPolyline2(polylineOptions);
  }

  public BaseMapUISettings getMapUISettings() {
    return getUISettings();
  }

  @Override
  public BaseMapProjection getProjection() {
    return getProjection2();
  }

  @Override
  public BaseMapUtil getMapUtil() {
    return getMapUtil2();
  }

  @Override
  public BaseCoderSearch getCoderSearch() {
    return getCoderSearch2();
  }

  @Override
  public BaseMapPoiSearch getPoiSearch() {
    return getPoiSearch2();
  }

  @Override
  public BaseMapLocationClient getLocationClient() {
    return getLocationClient2();
  }

  /**
   * 地图初始化。
   */
  public InnerMapManager(Context context) {
    // mapType is still 0 here, so initMap builds its helpers with type 0 and wraps the overlay
    // wrappers around the Baidu fields.
    this.context = context;
    initMap();
  }

  /**
   * 地图初始化(自定义)。
   * @param mapType 地图模式：{@link InnerMapManager#TYPE_AMAP} or {@link InnerMapManager#TYPE_BAIDU}
   */
  public InnerMapManager(Context context, int mapType) {
    // Any unknown type falls back to AMap; for example, passing 3 yields an AMap manager.
    if (TYPE_AMAP != mapType && TYPE_BAIDU != mapType) {
      this.mapType = TYPE_AMAP;
    } else {
      this.mapType = mapType;
    }
    this.context = context;
    initMap();
  }

  public InnerMapManager(Context context, int mapType, String gdPath) {
    // An unknown type leaves mapType at its default of 0 here, and init receives that 0.
    if (InnerMapManager.TYPE_AMAP == mapType) {
      this.mapType = InnerMapManager.TYPE_AMAP;
    } else if (InnerMapManager.TYPE_BAIDU == mapType) {
      this.mapType = mapType;
    }
    this.context = context;
    // No view exists yet, so amap is null. Only the Baidu branch of setCustomMapStylePath, a
    // static MapView call, can take effect at this point.
    init(this.mapType, gdPath);
  }

  /**
   * Builds the helpers once per manager. The attach methods never rebuild them, so the location
   * client and searches keep the type given at construction even if an attach later changes
   * mapType.
   */
  private void initMap() {
    this.locationClient = new InnerMapLocationClient(context, mapType);
    this.uiSettings = new InnerMapUISettings();
    this.latLngBounds = new InnerMapLatLngBounds();
    this.projection = new InnerMapProjection();
    this.coderSearch = new InnerCoderSearch(context, mapType);
    this.poiSearch = new InnerMapPoiSearch(context, mapType);
    this.mapUtil = new InnerMapUtil();

    // Only TYPE_AMAP selects the AMap overlay fields; 0 and TYPE_BAIDU both select the Baidu ones.
    if (mapType == TYPE_AMAP) {
      this.circleOverlay = new InnerMapCircle(amapCircle);
      this.markerOverlay = new InnerMapMarker(amapMarker);
      this.polylineOverlay = new InnerMapPolyline(amapPolyline);
    } else {
      this.circleOverlay = new InnerMapCircle(baiduCircle);
      this.markerOverlay = new InnerMapMarker(baiduMarker);
      this.polylineOverlay = new InnerMapPolyline(baiduPolyline);
    }
  }

  /**
   * Does the same work as initMap but applies the custom style path first.
   */
  private void init(int mapType, String gdPath) {
    setCustomMapStylePath(mapType, gdPath);
    this.locationClient = new InnerMapLocationClient(context, mapType);
    this.uiSettings = new InnerMapUISettings();
    this.latLngBounds = new InnerMapLatLngBounds();
    this.projection = new InnerMapProjection();
    this.coderSearch = new InnerCoderSearch(context, mapType);
    this.poiSearch = new InnerMapPoiSearch(context, mapType);
    this.mapUtil = new InnerMapUtil();

    if (mapType == InnerMapManager.TYPE_AMAP) {
      circleOverlay = new InnerMapCircle(amapCircle);
      markerOverlay = new InnerMapMarker(amapMarker);
      polylineOverlay = new InnerMapPolyline(amapPolyline);
    } else {
      circleOverlay = new InnerMapCircle(baiduCircle);
      markerOverlay = new InnerMapMarker(baiduMarker);
      polylineOverlay = new InnerMapPolyline(baiduPolyline);
    }
  }

  public InnerMapLocationClient getLocationClient2() {
    return this.locationClient;
  }

  /**
   * Truncates the float zoom toward zero, for example 17.8 to 17. Returns 0 when the chosen map is
   * not attached or reports no camera.
   */
  public int getZoomLevel() {
    float zoomLevel = 0f;
    if (TYPE_AMAP == this.mapType && null != this.amap) {
      com.amap.api.maps.model.CameraPosition cameraPosition = this.amap.getCameraPosition();
      if (null != cameraPosition) {
        zoomLevel = cameraPosition.zoom;
      }
    } else if (TYPE_BAIDU == this.mapType && null != this.baiduMap) {
      MapStatus status = this.baiduMap.getMapStatus();
      if (null != status) {
        zoomLevel = status.zoom;
      }
    }
    return (int) zoomLevel;
  }

  @Override
  public void showPoiResult(BasicMapManager manager, BasePoiSearchResult result) {
    // Only stores the manager and result for a later getPoiOverlay. The casts throw
    // ClassCastException if types other than the Inner ones are passed.
    this.poiManager = (InnerMapManager) manager;
    this.poiSearchResult = (InnerPoiSearchResult) result;
  }

  @Override
  public BasePoiOverlay getPoiOverlay() {
    // Builds a new overlay on each call. Until showPoiResult has run, both of its arguments are
    // null.
    return new InnerPoiOverlay(this.poiManager, this.poiSearchResult);
  }

  @Override
  public void setIndoorEnabled(boolean enable) {
    // Indoor maps are toggled only for Baidu; with AMap this does nothing.
    if (TYPE_BAIDU == this.mapType && null != baiduMap) {
      baiduMap.setIndoorEnable(enable);
    }
  }

  @Override
  public void clearOverlays() {
    // For any type other than AMap with a Baidu map present, this turns Baidu indoor display on.
    // Overlays themselves are removed by clear().
    if (TYPE_AMAP != this.mapType && null != baiduMap) {
      baiduMap.setIndoorEnable(true);
    }
  }

  @Override
  public void destroyMap() {
    // Turns Baidu indoor display off. The views are destroyed by onStop and onDestroy, not here.
    if (TYPE_AMAP != this.mapType && null != baiduMap) {
      baiduMap.setIndoorEnable(false);
    }
  }

  @Override
  public void setOnIndoorMapListener(@NonNull final BaseLocationInterface.OnMapIndoorMapListener listener) {
    // Registers only when a Baidu map is attached, so call it after attaching; with AMap, or
    // before attach, it does nothing.
    if (null != baiduMap) {
      baiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
        @Override
        public void onBaseIndoorMapMode(boolean isIndoor, MapBaseIndoorMapInfo info) {
          // The info is kept only while Baidu shows an indoor map, so setIndoorFloor does nothing
          // after the map leaves a building.
          indoorMapInfo = isIndoor ? info : null;
          // The converted info is passed through even when isIndoor is false.
          listener.onMapIndoorMapMode(isIndoor, InnerConvertUtil.fromBaiduIndoorMapInfo(info));
        }
      });
    }
  }

  public InnerMapCircle getCircle() {
    return circleOverlay;
  }

  public InnerMapMarker getMarker() {
    return markerOverlay;
  }

  public InnerCoderSearch getCoderSearch2() {
    return coderSearch;
  }

  @Override
  public BaseMapLatLngBounds getLatLngBounds() {
    return latLngBounds;
  }

  public InnerMapPoiSearch getPoiSearch2() {
    return poiSearch;
  }

  public InnerMapUtil getMapUtil2() {
    return mapUtil;
  }

  public InnerMapUISettings getUISettings() {
    return uiSettings;
  }

  public InnerMapProjection getProjection2() {
    return projection;
  }

  @Override
  public BaseMapPolyline getPolyline() {
    return polylineOverlay;
  }

  @Override
  public void attachToLayout(ViewGroup parent, int mapType) {
    // mapType is assigned even when parent is null, in which case nothing is attached and onStart
    // is not called. Each branch follows the same order: create the view, take its map, empty the
    // parent, add the view, then destroy the other SDK's view.
    this.mapType = mapType;
    if (null != parent) {
      if (TYPE_AMAP == mapType) {
        // The texture or plain choice rests on textureEnabled, so setPadding must run before this.
        if (1 == textureEnabled) {
          amapTextureMapView = new com.amap.api.maps.TextureMapView(context);
          amap = amapTextureMapView.getMap();
          parent.removeAllViews();
          parent.addView(amapTextureMapView);
          // This destroy uses the same textureEnabled, so it reaches the Baidu view only if that
          // view was created under the current mode.
          destroyBaiduMapView();
        } else {
          amapMapView = new com.amap.api.maps.MapView(context);
          amap = amapMapView.getMap();
          parent.removeAllViews();
          parent.addView(amapMapView);
          destroyBaiduMapView();
        }
      } else if (TYPE_BAIDU == mapType) {
        if (1 == textureEnabled) {
          baiduTextureMapView = new TextureMapView(context);
          baiduMap = baiduTextureMapView.getMap();
          parent.removeAllViews();
          parent.addView(baiduTextureMapView);
          destroyAmapMapView();
        } else {
          baiduMapView = new MapView(context, new BaiduMapOptions());
          baiduMap = baiduMapView.getMap();
          parent.removeAllViews();
          parent.addView(baiduMapView);
          destroyAmapMapView();
        }
      } else {
        // mapType has already been overwritten when this throws.
        throw new IllegalArgumentException("unknown map type!");
      }
      // onStart rebinds uiSettings and projection to the new map object; without it they would
      // keep pointing at the previous map.
      onStart();
    }
  }

  @Override
  public void attachToLayoutWithData(ViewGroup parent, int mapType, String gdPath, boolean isCustomEnable) {
    this.mapType = mapType;
    if (null != parent) {
      if (TYPE_AMAP == mapType) {
        if (1 == textureEnabled) {
          amapTextureMapView = new com.amap.api.maps.TextureMapView(context);
          amap = amapTextureMapView.getMap();
          // The style path is set after amap exists, so the AMap branch of setCustomMapStylePath
          // applies. The Baidu branches of this method set no style path.
          setCustomMapStylePath(mapType, gdPath);
          parent.removeAllViews();
          parent.addView(amapTextureMapView);
          // The switch is applied after the view is in the layout, while amap points at the new
          // map.
          setMapCustomEnabled(isCustomEnable);
          destroyBaiduMapView();
        } else {
          amapMapView = new com.amap.api.maps.MapView(context);
          amap = amapMapView.getMap();
          setCustomMapStylePath(mapType, gdPath);
          parent.removeAllViews();
          parent.addView(amapMapView);
          setMapCustomEnabled(isCustomEnable);
          destroyBaiduMapView();
        }
      } else if (TYPE_BAIDU == mapType) {
        // setMapCustomEnabled here takes its static TextureMapView path, because textureEnabled is
        // 1.
        if (1 == textureEnabled) {
          baiduTextureMapView = new TextureMapView(context);
          baiduMap = baiduTextureMapView.getMap();
          parent.removeAllViews();
          parent.addView(baiduTextureMapView);
          setMapCustomEnabled(isCustomEnable);
          destroyAmapMapView();
        } else {
          baiduMapView = new MapView(context, new BaiduMapOptions());
          baiduMap = baiduMapView.getMap();
          parent.removeAllViews();
          parent.addView(baiduMapView);
          setMapCustomEnabled(isCustomEnable);
          destroyAmapMapView();
        }
      } else {
        throw new IllegalArgumentException("unknown map type!");
      }
      onStart();
    }
  }

  @Override
  public void attachToLayoutWithCenter(ViewGroup parent, int mapType,
      Double centerLat, Double centerLng) {
    // Returns without change when the same type is already attached; for example, a second call
    // with TYPE_AMAP keeps the first view and its camera. When centerLat or centerLng differ, the
    // call still changes nothing.
    if (this.mapType == mapType && (null != amap || null != baiduMap)) {return;}
    this.mapType = mapType;
    if (null != parent) {
      if (TYPE_AMAP == mapType) {
        if (1 == textureEnabled) {
          // AMap views get an initial camera from createAMapOptions, in both texture and plain
          // modes.
          amapTextureMapView = new com.amap.api.maps.TextureMapView(context, createAMapOptions(centerLat, centerLng));
          amap = amapTextureMapView.getMap();
          parent.removeAllViews();
          parent.addView(amapTextureMapView);
          destroyBaiduMapView();
        } else {
          amapMapView = new com.amap.api.maps.MapView(context, createAMapOptions(centerLat, centerLng));
          amap = amapMapView.getMap();
          parent.removeAllViews();
          parent.addView(amapMapView);
          destroyBaiduMapView();
        }
      } else if (TYPE_BAIDU == mapType) {
        if (1 == textureEnabled) {
          // The Baidu texture view is built without options, so it opens at the SDK's default
          // position. Only the plain MapView branch uses createBaiduMapOptions.
          baiduTextureMapView = new TextureMapView(context);
          baiduMap = baiduTextureMapView.getMap();
          parent.removeAllViews();
          parent.addView(baiduTextureMapView);
          destroyAmapMapView();
        } else {
          baiduMapView = new MapView(context, createBaiduMapOptions(centerLat, centerLng));
          baiduMap = baiduMapView.getMap();
          parent.removeAllViews();
          parent.addView(baiduMapView);
          destroyAmapMapView();
        }
      } else {
        throw new IllegalArgumentException("unknown map type!");
      }
      onStart();
    }
  }

  /**
   * 创建高德地图Options
   */
  private AMapOptions createAMapOptions(Double centerLat, Double centerLng) {
    // If either coordinate is null, both are replaced by the defaults. For example, (31.2, null)
    // becomes (DEFAULT_LAT, DEFAULT_LNG) at zoom 17.
    if (null == centerLat || null == centerLng) {
      centerLat = DEFAULT_LAT;
      centerLng = DEFAULT_LNG;
    }
    CameraPosition.Builder builder = CameraPosition.builder();
    builder.target(new com.amap.api.maps.model.LatLng(centerLat, centerLng));
    builder.zoom(DEFAULT_ZOOM);
    AMapOptions options = new AMapOptions();
    options.camera(builder.build());
    return options;
  }

  /**
   * 创建百度地图Options
   */
  private BaiduMapOptions createBaiduMapOptions(Double centerLat, Double centerLng) {
    // Uses its own defaults because the Baidu SDK works in BD-09 coordinates, while AMap uses
    // GCJ-02. A null in either argument replaces both coordinates.
    if (null == centerLat || null == centerLng) {
      centerLat = DEFAULT_BAIDU_LAT;
      centerLng = DEFAULT_BAIDU_LNG;
    }
    MapStatus.Builder builder = new MapStatus.Builder();
    builder.target(new com.baidu.mapapi.model.LatLng(centerLat, centerLng));
    builder.zoom(DEFAULT_ZOOM);
    BaiduMapOptions options = new BaiduMapOptions();
    options.mapStatus(builder.build());
    return options;
  }

  /**
   * Chooses the render mode: textureEnabled becomes 1 only on a 64-bit ARM CPU with TYPE_AMAP, and
   * 0 in every other case. Call it before attaching, since the attach, lifecycle and destroy
   * methods read the flag.
   */
  @Override
  public void setPadding(int mapType) {
    if (CPUFrameworkHelper.isAArch64Cpu()) {
      if (mapType == TYPE_AMAP) {
        this.textureEnabled = 1;
      } else {
        this.textureEnabled = 0;
      }
    } else {
      this.textureEnabled = 0;
    }
  }

  /**
   * Both getters return the raw SDK objects. Each is null before an attach, after its view is
   * destroyed, or while the other SDK is attached.
   */
  public BaiduMap getBaiduMap() {
    return baiduMap;
  }

  public AMap getAMap() {
    return amap;
  }

  @Override
  public int getMapMode() {
    return this.mapType;
  }


  @Override
  protected void onStart() {
    // Any type other than AMap binds Baidu. When no map is attached, the bound map is null.
    if (TYPE_AMAP == mapType) {
      uiSettings.bindAmap(amap);
      projection.bindAmap(amap);
    } else {
      // The Baidu UI settings need the view as well as the map, and which view field holds it
      // depends on textureEnabled.
      if (1 == textureEnabled) {
        uiSettings.bindBaiduWithTextureView(baiduMap, baiduTextureMapView);
      } else {
        uiSettings.bindBaiduWithMapView(baiduMap, baiduMapView);
      }
      projection.bindBaiduMap(baiduMap);
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    // Forwards onCreate only to the AMap views; no Baidu view receives it here.
    if (1 == textureEnabled) {
      if (null != amapTextureMapView) {amapTextureMapView.onCreate(bundle);}
    } else {
      if (null != amapMapView) {amapMapView.onCreate(bundle);}
    }
  }

  @Override
  public void onSaveInstanceState(Bundle bundle) {
    // Forwards to both SDKs. Only the attached view is non-null, so in practice one call happens.
    if (1 == textureEnabled) {
      if (null != baiduTextureMapView) {baiduTextureMapView.onSaveInstanceState(bundle);}
    } else {
      if (null != baiduMapView) {baiduMapView.onSaveInstanceState(bundle);}
    }
    if (1 == textureEnabled) {
      if (null != amapTextureMapView) {amapTextureMapView.onSaveInstanceState(bundle);}
    } else {
      if (null != amapMapView) {amapMapView.onSaveInstanceState(bundle);}
    }
  }

  @Override
  public void onPause() {
    if (1 == textureEnabled) {
      if (null != baiduTextureMapView) {baiduTextureMapView.onPause();}
    } else {
      if (null != baiduMapView) {baiduMapView.onPause();}
    }
    if (1 == textureEnabled) {
      if (null != amapTextureMapView) {amapTextureMapView.onPause();}
    } else {
      if (null != amapMapView) {amapMapView.onPause();}
    }
  }

  @Override
  public void onResume() {
    if (1 == textureEnabled) {
      if (null != baiduTextureMapView) {baiduTextureMapView.onResume();}
    } else {
      if (null != baiduMapView) {baiduMapView.onResume();}
    }
    if (1 == textureEnabled) {
      if (null != amapTextureMapView) {amapTextureMapView.onResume();}
    } else {
      if (null != amapMapView) {amapMapView.onResume();}
    }
  }

  @Override
  public void onStop() {
    // Destroys both views and then calls release, which nulls context. A later attach would
    // therefore pass a null Context to the view constructors.
    destroyBaiduMapView();
    destroyAmapMapView();
    release();
  }

  /**
   * Destroys only the field that textureEnabled selects. It nulls the view and the map together,
   * so the null checks elsewhere then see no Baidu map.
   */
  protected void destroyBaiduMapView() {
    if (1 == textureEnabled) {
      if (null != baiduTextureMapView) {
        baiduTextureMapView.onDestroy();
        baiduTextureMapView = null;
        baiduMap = null;
      }
    } else {
      if (null != baiduMapView) {
        baiduMapView.onDestroy();
        baiduMapView = null;
        baiduMap = null;
      }
    }
  }

  /**
   * Mirrors destroyBaiduMapView for AMap, nulling amap so that AMap branches guarded by null
   * checks stop running.
   */
  protected void destroyAmapMapView() {
    if (1 == textureEnabled) {
      if (null != amapTextureMapView) {
        amapTextureMapView.onDestroy();
        amapTextureMapView = null;
        amap = null;
      }
    } else {
      if (null != amapMapView) {
        amapMapView.onDestroy();
        amapMapView = null;
        amap = null;
      }
    }
  }

  /**
   * 资源释放
   */
  private void release() {
    // Releases the construction-time wrappers and the location client. Overlays added later
    // through the add methods are separate objects and are not touched here.
    if (null != circleOverlay) {circleOverlay.release();}
    if (null != markerOverlay) {markerOverlay.release();}
    if (null != polylineOverlay) {polylineOverlay.release();}
    if (null != locationClient) {locationClient.destroy();}
    if (null != context) {context = null;}
  }

  /**
   * Returns null when the chosen map is not attached or mapType is unknown. Baidu's addOverlay
   * returns a general Overlay, which is cast to Marker because marker options were passed in.
   */
  public InnerMapMarker addMarker2(BaseMapMarkerOptions markerOptions) {

    //添加标记
    if (mapType == InnerMapManager.TYPE_AMAP) {
      if (amap == null) {return null;}
      return new InnerMapMarker(amap.addMarker(InnerConvertOverlay.toAMapMarkerOptions(markerOptions)));
    } else if (mapType == InnerMapManager.TYPE_BAIDU) {
      if (baiduMap == null) {return null;}
      return new InnerMapMarker((com.baidu.mapapi.map.Marker) baiduMap.addOverlay(InnerConvertOverlay.toBaiduMarkerOptions(markerOptions)));
    } else {
      return null;
    }
  }

  /**
   * Baidu circles get an extra-info Bundle carrying a generated "id", which the AMap branch does
   * not add. Returns null when the chosen map is missing or the type is neither value.
   */
  public final InnerMapCircle addCircle2(BaseMapCircleOptions circleOptions) {
    //添加圆
    InnerMapCircle circle = null;
    if (mapType == InnerMapManager.TYPE_AMAP) {
      if (amap == null) {return null;}
      circle = new InnerMapCircle(amap.addCircle(InnerConvertOverlay.toAMapCircleOptions(circleOptions)));
    } else if (mapType == InnerMapManager.TYPE_BAIDU) {
      if (baiduMap == null) {return null;}
      com.baidu.mapapi.map.Circle c = (com.baidu.mapapi.map.Circle) baiduMap
          .addOverlay(InnerConvertOverlay.toBaiduCircleOptions(circleOptions));
      Bundle bundle = new Bundle();
      bundle.putString("id", BaseUUIDUtil.generateId());
      c.setExtraInfo(bundle);
      circle = new InnerMapCircle(c);
    }
    return circle;
  }

  /**
   * Has no null check, so it needs an attached map; otherwise it throws NullPointerException.
   * Every type other than AMap goes to the Baidu branch.
   */
  public final InnerMapPolyline addPolyline2(BaseMapPolylineOptions polylineOptions) {
    // 添加多段线
    if (mapType == InnerMapManager.TYPE_AMAP) {
      return new InnerMapPolyline(amap.addPolyline(InnerConvertOverlay.toAMapPolylineOptions(polylineOptions)));
    } else {
      return new InnerMapPolyline(baiduMap.addOverlay(InnerConvertOverlay.toBaiduPolylineOptions(polylineOptions)));
    }
  }

  /**
   * Dispatches on the type argument, not on mapType, and needs that SDK's map to be attached.
   * Bounds are built with include on both points, so passing the corners swapped still gives the
   * same box.
   */
  @Override
  public void zoomToBounds(int type, BaseMapLatLng southwest, BaseMapLatLng northeast, int padding) {
    // 缩放地图
    if (type == InnerMapManager.TYPE_BAIDU) {
      com.baidu.mapapi.model.LatLng southwestLatLng = InnerConvertUtil.toBaiduLatLng(southwest);
      com.baidu.mapapi.model.LatLng northeastLatLng = InnerConvertUtil.toBaiduLatLng(northeast);
      // Baidu applies padding equally on all four sides. The AMap branch below passes 20 as its
      // padding.
      MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder()
          .include(southwestLatLng).include(northeastLatLng).build(), padding, padding, padding, padding);
      baiduMap.animateMapStatus(statusUpdate);
    } else {
      LatLng southwest1 = InnerConvertUtil.toAmapLatLng(southwest);
      LatLng northeast1 = InnerConvertUtil.toAmapLatLng(northeast);
      CameraUpdate cameraUpdate = CameraUpdateFactory
          .newLatLngBounds(new com.amap.api.maps.model.LatLngBounds.Builder().include(southwest1).include(northeast1).build(), 20);
      amap.animateCamera(cameraUpdate);
    }
  }

  /**
   * Returns an SDK-neutral snapshot of the current camera, or null when the map for mapType is not
   * attached.
   */
  @Override
  public BaseMapCamera getCamera() {
    if (mapType == TYPE_AMAP && amap != null) {
      CameraPosition cameraPosition = amap.getCameraPosition();
      return InnerConvertUtil.fromAmapCameraPosition(cameraPosition);
    } else if (mapType == TYPE_BAIDU && baiduMap != null) {
      MapStatus status = baiduMap.getMapStatus();
      return InnerConvertUtil.fromBaiduMapStatus(status);
    } else {
      return null;
    }
  }

  @Override
  public void moveCamera(BaseMapCameraUpdate baseMapCameraUpdate) {
    // Applies the update to the current camera and jumps there without animation. It does nothing
    // when there is no camera; otherwise baseMapCameraUpdate must be non-null.
    BaseMapCamera baseMapCamera = getCamera();
    if (baseMapCamera != null) {
      BaseMapCamera newMapCamera = baseMapCameraUpdate.apply(baseMapCamera);
      // Tests both maps rather than mapType. After an attach only one is non-null, so only one
      // branch runs.
      if (baiduMap != null) {
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(InnerConvertUtil.toBaiduMapStatus(newMapCamera));
        baiduMap.setMapStatus(update);
      }
      if (amap != null) {
        CameraUpdate update =
            CameraUpdateFactory.newCameraPosition(InnerConvertUtil.toAmapCameraPosition(newMapCamera));
        amap.moveCamera(update);
      }
    }
  }

  @Override
  public void updateCamera(BaseMapCameraUpdate baseMapCameraUpdate) {
    // Animates to the updated camera and returns early on a null update or when no map is
    // attached.
    if (baseMapCameraUpdate == null) {return;}
    BaseMapCamera baseMapCamera = getCamera();
    if (null == baseMapCamera) {return;}
    BaseMapCamera newMapCamera = baseMapCameraUpdate.apply(baseMapCamera);
    if (baiduMap != null) {
      MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(InnerConvertUtil.toBaiduMapStatus(newMapCamera));
      baiduMap.animateMapStatus(update);
    }
    if (amap != null) {
      final CameraUpdate update =
          CameraUpdateFactory.newCameraPosition(InnerConvertUtil.toAmapCameraPosition(newMapCamera));
      // If the AMap animation is cancelled, for example by a touch, the callback jumps straight to
      // the target, so the camera still ends where the update asked.
      AMap.CancelableCallback callback = new AMap.CancelableCallback() {
        @Override
        public void onFinish() {

        }

        @Override
        public void onCancel() {
          // amap may have been destroyed and nulled before the cancel callback fires.
          if (amap != null) {
            amap.moveCamera(update);
          }
        }
      };
      amap.animateCamera(update, callback);
    }
  }

  @Override
  public void animateCamera(BaseMapCameraUpdate baseMapCameraUpdate, int durationMs) {
    if (baseMapCameraUpdate == null) { return; }

    BaseMapCamera baseMapCamera = getCamera();
    if (null != baseMapCamera) {
      BaseMapCamera newMapCamera = baseMapCameraUpdate.apply(baseMapCamera);
      if (baiduMap != null) {
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(InnerConvertUtil.toBaiduMapStatus(newMapCamera));
        Log.i(TAG2, "bdMap update status " + update.toString() + " ,durationMs = " + durationMs);
        baiduMap.animateMapStatus(update, durationMs);
      }
      if (amap != null) {
        CameraUpdate update =
            CameraUpdateFactory.newCameraPosition(InnerConvertUtil.toAmapCameraPosition(newMapCamera));
        Log.i(TAG2, "gdMap update status " + update.toString() + " ,durationMs = " + durationMs);
        amap.animateCamera(update, durationMs, null);
      }
    }
  }

  @Override
  public final void setOnMapStatusChangeListener(@NonNull final BaseLocationInterface.OnMapStatusChangeListener listener) {
    // Each SDK listener is registered only if that map exists, so call this after attaching and
    // again after any later attach. AMap has no start event, so the onMapStatusChangeStart methods
    // are fired only for Baidu.
    if (null != baiduMap) {
      baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus status) {
          listener.onMapStatusChangeStart(InnerConvertUtil.fromBaiduMapStatus(status));
        }

        @Override
        public void onMapStatusChangeStart(MapStatus status, int reason) {
          listener.onMapStatusChangeStart(InnerConvertUtil.fromBaiduMapStatus(status), reason);
        }

        @Override
        public void onMapStatusChange(MapStatus status) {
          listener.onMapStatusChange(InnerConvertUtil.fromBaiduMapStatus(status));
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
          listener.onMapStatusChangeFinish(InnerConvertUtil.fromBaiduMapStatus(status));
        }
      });
    }

    if (null != amap) {
      amap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
          listener.onMapStatusChange(InnerConvertUtil.fromAmapCameraPosition(cameraPosition));
        }

        /**
         * 对应于Baidu的onMapStatusChangeFinish
         */
        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
          listener.onMapStatusChangeFinish(InnerConvertUtil.fromAmapCameraPosition(cameraPosition));
        }
      });
    }
  }

  @Override
  public final void setOnMapClickListener(@NonNull final BaseLocationInterface.OnMapClickListener listener) {
    // Stored so that the Baidu listener installed by setOnPoiClickListener can still forward plain
    // taps.
    mapClickListener = listener;
    if (null != baiduMap) {
      baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(com.baidu.mapapi.model.LatLng latLng) {
          listener.onMapClick(InnerConvertUtil.fromBaiduLatLng(latLng));
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
          if (null != poiClickListener) {
            poiClickListener.onPoiClick(InnerConvertUtil.fromBaiduPoi(mapPoi));
          }
          return false;
        }
      });
    }
    // AMap reports POI taps through a separate listener, so only plain taps are handled here.
    if (null != amap) {
      amap.setOnMapClickListener(new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
          listener.onMapClick(InnerConvertUtil.fromAmapLatLng(latLng));
        }

      });
    }
  }

  @Override
  public final void setOnMapTouchListener(@NonNull final BaseLocationInterface.OnMapTouchListener listener) {
    if (null != baiduMap) {
      baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
          listener.onMapTouch(motionEvent);
        }
      });
    }
    if (null != amap) {
      amap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
          listener.onMapTouch(motionEvent);
        }
      });
    }
  }

  @Override
  public final void setOnPoiClickListener(@NonNull final BaseLocationInterface.OnPOIClickListener listener) {
    // Stored so that the Baidu listener installed by setOnMapClickListener can still forward POI
    // taps.
    poiClickListener = listener;
    if (null != baiduMap) {
      // Replaces any Baidu click listener set earlier, and forwards plain taps to the stored
      // map-click listener.
      baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(com.baidu.mapapi.model.LatLng latLng) {
          if (null != mapClickListener) {
            mapClickListener.onMapClick(InnerConvertUtil.fromBaiduLatLng(latLng));
          }
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
          listener.onPoiClick(InnerConvertUtil.fromBaiduPoi(mapPoi));
          return false;
        }
      });
    }
    if (null != amap) {
      amap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
        @Override
        public void onPOIClick(Poi poi) {
          listener.onPoiClick(InnerConvertUtil.fromAmapPoi(poi));
        }
      });
    }
  }

  @Override
  public final void setOnMapLongClickListener(@NonNull final BaseLocationInterface.OnMapLongClickListener listener) {
    if (null != baiduMap) {
      baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(com.baidu.mapapi.model.LatLng latLng) {
          listener.onMapLongClick(InnerConvertUtil.fromBaiduLatLng(latLng));
        }
      });
    }

    if (null != amap) {
      amap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
        @Override
        public void onMapLongClick(LatLng latLng) {
          listener.onMapLongClick(InnerConvertUtil.fromAmapLatLng(latLng));
        }
      });
    }
  }

  /**
   * Each event wraps the SDK marker in a new InnerMapMarker, so the wrapper is never the same
   * object as one returned by addMarker2. Both SDK callbacks return false.
   */
  @Override
  public final void setOnMarkerClickListener(@NonNull final BaseLocationInterface.OnMarkerClickListener listener) {
    if (null != baiduMap) {
      baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
          listener.onMarkerClick(new InnerMapMarker(marker));
          return false;
        }
      });
    }
    if (null != amap) {
      amap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
          listener.onMarkerClick(new InnerMapMarker(marker));
          return false;
        }
      });
    }
  }

  /**
   * Registers on whichever maps exist and wraps each SDK marker in a new InnerMapMarker for every
   * drag event.
   */
  @Override
  public final void setOnMarkerDragListener(@NonNull final BaseLocationInterface.OnMarkerDragListener listener) {
    if (null != baiduMap) {
      baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDrag(com.baidu.mapapi.map.Marker marker) {
          listener.onMarkerDrag(new InnerMapMarker(marker));
        }

        @Override
        public void onMarkerDragEnd(com.baidu.mapapi.map.Marker marker) {
          listener.onMarkerDragEnd(new InnerMapMarker(marker));
        }

        @Override
        public void onMarkerDragStart(com.baidu.mapapi.map.Marker marker) {
          listener.onMarkerDragStart(new InnerMapMarker(marker));
        }
      });
    }
    if (null != amap) {
      amap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {
          listener.onMarkerDragStart(new InnerMapMarker(marker));
        }

        @Override
        public void onMarkerDrag(Marker marker) {
          listener.onMarkerDrag(new InnerMapMarker(marker));
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
          listener.onMarkerDragEnd(new InnerMapMarker(marker));
        }
      });
    }
  }

  /**
   * Like the other listener setters, this registers only on a map that is already attached.
   */
  @Override
  public final void setOnMapLoadedListener(@NonNull final BaseLocationInterface.OnMapLoadedListener listener) {
    if (null != baiduMap) {
      baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
          listener.onMapLoaded();
        }
      });
    }
    if (null != amap) {
      amap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
          listener.onMapLoaded();
        }
      });
    }
  }

  /**
   * With Baidu, floorActiveId is upper-cased before the switch and must be non-null. With only
   * AMap attached the error code is set to 1, and with no map it is set to 0.
   */
  @Override
  public BaseMapSwitchFloorError switchFloor(String floorActiveId, String floorIndex) {
    BaseMapSwitchFloorError error = new BaseMapSwitchFloorError();
    if (null != baiduMap) {
      error = InnerConvertUtil.fromBaiduSwitchFloorError(
          baiduMap.switchBaseIndoorMapFloor(floorActiveId.toUpperCase(), floorIndex));
    } else if (null != amap) {
      error.setErrorCode(1);
    } else {
      error.setErrorCode(0);
    }
    return error;
  }

  @Override
  public void setMyLocationEnabled(boolean enabled) {
    if (TYPE_AMAP == mapType && null != amap) {
      amap.setMyLocationEnabled(enabled);
    } else if (TYPE_BAIDU == mapType && null != baiduMap) {
      baiduMap.setMyLocationEnabled(enabled);
    }
  }

  /**
   * A tag equal to TYPE_BAIDU (2) selects the satellite layer, and any other tag selects the
   * normal layer; for example, setMapType(2) on AMap shows satellite. It throws when mapType is
   * unknown and needs the map to be attached.
   */
  @Override
  public void setMapType(int tag) {
    if (mapType == InnerMapManager.TYPE_AMAP) {
      if (tag == InnerMapManager.TYPE_BAIDU) {
        amap.setMapType(AMap.MAP_TYPE_SATELLITE);
      } else {
        amap.setMapType(AMap.MAP_TYPE_NORMAL);
      }
    } else if (mapType == InnerMapManager.TYPE_BAIDU) {
      if (tag == InnerMapManager.TYPE_BAIDU) {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
      } else {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
      }
    } else {
      throw new IllegalStateException("map view not init!");
    }
  }

  /**
   * Reads back the layer in setMapType's tag terms: 2 when the satellite layer shows and 1
   * otherwise. It throws when mapType is unknown.
   */
  public int getZoomLevel2() {
    if (mapType == InnerMapManager.TYPE_AMAP) {
      return AMap.MAP_TYPE_SATELLITE == amap.getMapType() ? InnerMapManager.TYPE_BAIDU : InnerMapManager.TYPE_AMAP;
    } else if (mapType == InnerMapManager.TYPE_BAIDU) {
      return BaiduMap.MAP_TYPE_SATELLITE == baiduMap.getMapType() ? InnerMapManager.TYPE_BAIDU : InnerMapManager.TYPE_AMAP;
    } else {
      throw new IllegalStateException("map view not init!");
    }
  }

  /**
   * Any type other than AMap reads from baiduMap, which must be attached.
   */
  @Override
  public float getMaxZoomLevel() {
    if (mapType == InnerMapManager.TYPE_AMAP) {
      return amap.getMaxZoomLevel();
    } else {
      return baiduMap.getMaxZoomLevel();
    }
  }

  @Override
  public float getMinZoomLevel() {
    if (mapType == InnerMapManager.TYPE_AMAP) {
      return amap.getMinZoomLevel();
    } else {
      return baiduMap.getMinZoomLevel();
    }
  }

  /**
   * Returns the same value that getScalePerPixel computes.
   */
  @Override
  public float getRotation() {
    if (mapType == InnerMapManager.TYPE_AMAP) {
      return amap.getScalePerPixel();
    } else {
      baiduMapView.getScaleControlViewWidth();
      return baiduMapView.getMapLevel() / (float) getScaleWidth();
    }
  }

  /**
   * Falls back to 1 when there is no Baidu MapView, so the division in getScalePerPixel does not
   * use a missing width.
   */
  public int getScaleWidth() {
    return null != baiduMapView ? baiduMapView.getScaleControlViewWidth() : 1;
  }

  /**
   * Returns the current zoom level of the attached map.
   */
  @Override
  public float getOverlook() {
    if (mapType == InnerMapManager.TYPE_AMAP) {
      return amap.getCameraPosition().zoom;
    } else {
      return baiduMap.getMapStatus().zoom;
    }
  }

  /**
   * AMap only: sets the screen point, in pixels, that the map treats as its centre. With Baidu
   * this does nothing.
   */
  @Override
  public void setMapPadding(int x, int y) {
    if (mapType == TYPE_AMAP) {
      amap.setPointToCenter(x, y);
    }
  }

  /**
   * 清除地图上所有覆盖物
   */
  @Override
  public void clear() {
    // Removes every overlay from whichever map exists. Wrappers handed out earlier then refer to
    // overlays that are no longer on the map.
    if (null != baiduMap) {
      baiduMap.clear();
    }
    if (null != amap) {
      amap.clear();
    }
  }

  /**
   * Texture mode calls the static Baidu TextureMapView switch whatever mapType is. Plain mode uses
   * the static MapView switch only for Baidu. Being static, these calls affect every Baidu view of
   * that class.
   */
  public void setMapCustomEnabled(boolean isCustomEnable) {
    if (InnerMapManager.TYPE_AMAP == mapType && null != amap) {
      amap.setMapCustomEnable(isCustomEnable);
    }
    if (1 == textureEnabled) {
      TextureMapView.setMapCustomEnable(isCustomEnable);
    } else {
      if (InnerMapManager.TYPE_BAIDU == mapType) {
        MapView.setMapCustomEnable(isCustomEnable);
      }
    }
  }

  /**
   * A null or empty path is ignored. The Baidu path is set statically on MapView, so it works
   * before any view exists, while AMap needs amap to be attached.
   */
  public void setCustomMapStylePath(int mapType, String gdMapStylePath) {
    if (!TextUtils.isEmpty(gdMapStylePath)) {
      if (InnerMapManager.TYPE_BAIDU == mapType) {
        MapView.setCustomMapStylePath(gdMapStylePath);
      } else if (InnerMapManager.TYPE_AMAP == mapType && null != amap) {
        amap.setCustomMapStylePath(gdMapStylePath);
      }
    }
  }

  @Override
  public BaseMapUISettings getUiSettings() {
    return getUISettings();
  }

  /**
   * Metres per screen pixel at the current zoom level.
   */
  @Override
  public float getScalePerPixel() {
    if (mapType == InnerMapManager.TYPE_AMAP) {
      return amap.getScalePerPixel();
    } else {
      // For Baidu, divides the map level by the scale-control width; for example, a level of 50
      // over a width of 100 gives 0.5.
      return baiduMapView.getMapLevel() / (float) getScaleWidth();
    }
  }

  /**
   * Shows the given floor of the building that the indoor map shows; only Baidu has indoor maps.
   */
  @Override
  public void setIndoorFloor(int position, String floor) {
    // Does nothing unless the indoor listener has recorded that Baidu is showing an indoor map.
    if (null != indoorMapInfo) {
      switchFloor(floor, indoorMapInfo.getID());
    }
  }

  @Override
  public void setTrafficEnabled(boolean enabled) {
    // Any type other than AMap falls through to Baidu when baiduMap exists.
    if (TYPE_AMAP == mapType && null != amap) {
      amap.setTrafficEnabled(enabled);
    } else if (null != baiduMap) {
      baiduMap.setTrafficEnabled(enabled);
    }
  }

  /**
   * Destroys both views but, unlike onStop, skips release, so the helpers and context remain
   * usable.
   */
  @Override
  public void onDestroy() {
    destroyBaiduMapView();
    destroyAmapMapView();
  }

  /**
   * Hands low memory on to the AMap view (Baidu's view takes no such call).
   */
  @Override
  protected void onLowMemory() {
    // Reaches only the plain AMap view; the texture view field is not checked here.
    if (null != amapMapView) {
      amapMapView.onLowMemory();
    }
  }

  /**
   * Delegates to setMapCustomEnabled.
   */
  @Override
  public void setMapCustomEnable(boolean enable) {
    setMapCustomEnabled(enable);
  }
}
