/*
 * Puts one neutral map API over an AMap map, a Baidu map, or both. These are held in protected
 * view and map fields that this class only ever sets to null on release, so they must be assigned
 * elsewhere, such as in a subclass. Overlay adds convert options through ConvertOverlay and pick
 * the engine by mapType. Listener setters wrap each neutral listener in an SDK adapter that
 * converts points, status and markers through ConvertUtil. Camera methods resolve an update
 * against getCurrentCamera and push the result to every non-null map. Host lifecycle calls must be
 * forwarded to the matching methods here for the underlying views.
 */
package com.brirevan.map;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.brirevan.map.location.MapInterface;
import com.brirevan.map.overlay.ConvertOverlay;
import com.brirevan.map.overlay.MapCircle;
import com.brirevan.map.overlay.MapCircleOptions;
import com.brirevan.map.overlay.MapMarker;
import com.brirevan.map.overlay.MapMarkerOptions;
import com.brirevan.map.status.MapCamera;
import com.brirevan.map.status.MapCameraUpdate;

/**
 * 基础地图类，封装基础功能
 */
public abstract class BaseMapManager {
    /**
     * The Baidu view and map stay null unless assigned outside this class; every lifecycle forward
     * and listener setter checks them before use.
     */
    protected MapView mapView;
    protected com.amap.api.maps.MapView aMapView;
    protected BaiduMap baiduMap;
    protected AMap aMap;
    /**
     * Value 1 sends addCircle, addMarker, getCurrentCamera and the indoor toggles to aMap, and any
     * other value sends them to baiduMap. Listener setters and camera pushes ignore it and act on
     * each non-null map, so both engines receive them when both are set.
     */
    protected int mapType;
    protected MapUISettings uiSettings = new MapUISettings();
    protected MapProjection projection = new MapProjection();

    public int getMapType() {
        return mapType;
    }

    /**
     * 添加圆
     *
     * @param mapCircleOptions 构建属性
     * @return 圆标记
     */
    public final MapCircle addCircle(MapCircleOptions mapCircleOptions) {
        // Wraps the SDK circle from whichever engine mapType picks; that engine's map must already
        // be set.
        MapCircle mapCircle;
        if (mapType == 1) {
            mapCircle = new MapCircle(aMap.addCircle(ConvertOverlay.toAmapCircleOptions(mapCircleOptions)));
        } else {
            // Baidu's addOverlay returns a general Overlay, so this cast holds only while
            // toBaiduCircleOptions yields circle options.
            Circle circle = (Circle) baiduMap.addOverlay(ConvertOverlay.toBaiduCircleOptions(mapCircleOptions));
            // Only Baidu circles get an extra-info Bundle, holding the string from
            // UUIDUtil.randomUuid under key "id"; AMap circles carry no such bundle.
            Bundle extraInfo =  new Bundle();
            extraInfo.putString("id", UUIDUtil.randomUuid());
            circle.setExtraInfo(extraInfo);
            mapCircle = new MapCircle(circle);
        }
        return mapCircle;
    }

    /**
     * 添加标记
     *
     * @param mapMarkerOptions 构建属性
     * @return 标记
     */
    public MapMarker addMarker(MapMarkerOptions mapMarkerOptions) {
        MapMarker mapMarker = null;
        if (mapType == 1) {
            mapMarker = new MapMarker(aMap.addMarker(ConvertOverlay.toAmapMarkerOptions(mapMarkerOptions)));
        } else {
            MarkerOptions markerOptions = ConvertOverlay.toBaiduMarkerOptions(mapMarkerOptions);
            // When MapDataHelper.hasIcon rejects the Baidu options, nothing is added and null is
            // returned, so callers must check for it. The AMap branch adds without this check.
            if (MapDataHelper.hasIcon(markerOptions)) {
                mapMarker = new MapMarker((Marker) baiduMap.addOverlay(markerOptions));
            }
        }
        return mapMarker;
    }

    /**
     * 创建地图（包含UI与数据以及变量的初始化）
     *
     * @param savedInstanceState Bundle对象，包含从上次Activity实例的 savedInstanceState参数
     */
    public void onCreate(Bundle savedInstanceState) {
        // Only the AMap view gets the saved state here; the Baidu view receives no onCreate from
        // this class.
        if (aMapView != null) {
            aMapView.onCreate(savedInstanceState);
        }
    }

    /**
     * 设置地图点击监听器
     *
     * @param listener 监听器
     */
    public final void setOnMapClickListener(@NonNull final MapInterface.OnMapClickListener listener) {
        // Each SDK is registered independently, so with both maps set, a tap on either reaches the
        // same neutral listener with a converted point.
        if (baiduMap != null) {
            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                    listener.onMapClick(ConvertUtil.fromBaiduLatLng(point));
                }

                @Override
                public boolean onMapPoiClick(com.baidu.mapapi.map.MapPoi p) {
                    // Returning false leaves POI taps unconsumed; setOnPoiClickListener registers
                    // through this same Baidu setter with its own adapter.
                    return false;
                }
            });
        }

        if (aMap != null) {
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(com.amap.api.maps.model.LatLng latLng) {
                    listener.onMapClick(ConvertUtil.fromAmapLatLng(latLng));
                }
            });
        }
    }


    /**
     * 室内图状态改变时改变时设置回调
     */
    public final void setOnMapIndoorMapListener(@NonNull final MapInterface.OnMapIndoorMapListener listener) {
        // Only Baidu gets an indoor listener, so with just aMap set the listener is never
        // registered. ConvertUtil turns Baidu's info into BaseIndoorMapInfo.
        if (baiduMap != null) {
            baiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
                @Override
                public void onBaseIndoorMapMode(boolean inIndoor, MapBaseIndoorMapInfo mapBaseIndoorMapInfo) {
                    listener.onIndoorMapActivated(inIndoor, ConvertUtil.toBaseIndoorMapInfo(mapBaseIndoorMapInfo));
                }
            });
        }
    }

    /**
     * 设置静态图加载成功事件监听器
     *
     * @param listener 地图加载事件监听器
     */
    public final void setOnMapLoadedListener(@NonNull final MapInterface.OnMapLoadedListener listener) {
        // Both SDKs' load callbacks take no arguments and are forwarded as they are.
        if (baiduMap != null) {
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    listener.onMapLoaded();
                }
            });
        }

        if (aMap != null) {
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    /**
     * 为地图设置长按监听器
     *
     * @param listener 长按监听器
     */
    public final void setOnMapLongClickListener(@NonNull final MapInterface.OnMapLongClickListener listener) {
        // Same pattern as map clicks: each SDK's LatLng is converted by the matching ConvertUtil
        // method before it reaches the listener.
        if (baiduMap != null) {
            baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng point) {
                    listener.onMapLongClick(ConvertUtil.fromBaiduLatLng(point));
                }
            });
        }

        if (aMap != null) {
            aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(com.amap.api.maps.model.LatLng latLng) {
                    listener.onMapLongClick(ConvertUtil.fromAmapLatLng(latLng));
                }
            });
        }
    }

    /**
     * 设置地图状态改变监听器
     *
     * @param listener 地图状态改变监听器
     */
    public final void setOnMapStatusChangeListener(@NonNull final MapInterface.OnMapStatusChangeListener listener) {
        if (baiduMap != null) {
            // Baidu's start callback is left empty and its in-progress callback feeds
            // onMapStatusChangeStart. The neutral start event therefore fires repeatedly during a
            // move, as on AMap, where onCameraChange feeds the same method.
            baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                    listener.onMapStatusChangeStart(ConvertUtil.fromBaiduMapStatus(mapStatus));
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    listener.onMapStatusChangeFinish(ConvertUtil.fromBaiduMapStatus(mapStatus));
                }
            });
        }

        if (aMap != null) {
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    listener.onMapStatusChangeStart(ConvertUtil.fromAmapCameraPosition(cameraPosition));
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    listener.onMapStatusChangeFinish(ConvertUtil.fromAmapCameraPosition(cameraPosition));
                }
            });
        }
    }

    /**
     * 添加地图触摸事件监听器
     *
     * @param listener 触摸事件监听器
     */
    public final void setOnMapTouchListener(@NonNull final MapInterface.OnMapTouchListener listener) {
        if (baiduMap != null) {
            // The raw MotionEvent is passed through from either SDK without conversion.
            baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent event) {
                    listener.onMapTouch(event);
                }
            });
        }

        if (aMap != null) {
            aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent event) {
                    listener.onMapTouch(event);
                }
            });
        }
    }

    /**
     * 设置maker点击事件回调
     *
     * @param listener 标记点击监听器
     */
    public final void setOnMarkerClickListener(@NonNull final MapInterface.OnMarkerClickListener listener) {
        if (baiduMap != null) {
            baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    listener.onMarkerClick(new MapMarker(marker));
                    return false;
                }
            });
        }

        if (aMap != null) {
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
                    listener.onMarkerClick(new MapMarker(marker));
                    return false;
                }
            });
        }
    }

    /**
     * 添加marker拖拽事件监听者
     *
     * @param listener 标记拖拽监听器
     */
    public final void setOnMarkerDragListener(@NonNull final MapInterface.OnMarkerDragListener listener) {
        if (baiduMap != null) {
            // Each drag callback maps one to one onto the neutral start, move and end methods,
            // wrapping the marker in a fresh MapMarker every time.
            baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDrag(Marker marker) {
                    listener.onMarkerDrag(new MapMarker(marker));
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    listener.onMarkerDragEnd(new MapMarker(marker));
                }

                @Override
                public void onMarkerDragStart(Marker marker) {
                    listener.onMarkerDragStart(new MapMarker(marker));
                }
            });
        }

        if (aMap != null) {
            aMap.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDrag(com.amap.api.maps.model.Marker marker) {
                    listener.onMarkerDrag(new MapMarker(marker));
                }

                @Override
                public void onMarkerDragEnd(com.amap.api.maps.model.Marker marker) {
                    listener.onMarkerDragEnd(new MapMarker(marker));
                }

                @Override
                public void onMarkerDragStart(com.amap.api.maps.model.Marker marker) {
                    listener.onMarkerDragStart(new MapMarker(marker));
                }
            });
        }
    }

    /**
     * 设置点击POI覆盖回调
     *
     * @param listener POI监听器
     */
    public final void setOnPoiClickListener(@NonNull final MapInterface.OnPOIClickListener listener) {
        if (baiduMap != null) {
            // Baidu POI taps arrive through its map click listener, so this registration uses
            // setOnMapClickListener with an empty onMapClick. AMap has a dedicated POI listener
            // instead.
            baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {
                }

                @Override
                public boolean onMapPoiClick(com.baidu.mapapi.map.MapPoi poi) {
                    listener.onPoiClick(ConvertUtil.fromBaiduPoi(poi));
                    return false;
                }
            });
        }

        if (aMap != null) {
            aMap.setOnPOIClickListener(new AMap.OnPOIClickListener() {
                @Override
                public void onPOIClick(Poi poi) {
                    listener.onPoiClick(ConvertUtil.fromAmapPoi(poi));
                }
            });
        }
    }

    public void moveCamera(MapCameraUpdate update) {
        if (update != null) {
            // The update is resolved against getCurrentCamera, which reads the map chosen by
            // mapType. The resulting MapCamera is then applied without animation to each non-null
            // map.
            MapCamera mapCamera = update.apply(getCurrentCamera());
            if (baiduMap != null) {
                // Baidu needs a MapStatus wrapped by MapStatusUpdateFactory, and AMap a
                // CameraPosition wrapped by CameraUpdateFactory; both are built from the same
                // MapCamera.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ConvertUtil.toBaiduMapStatus(mapCamera));
                baiduMap.setMapStatus(mapStatusUpdate);
            }

            if (aMap != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(ConvertUtil.toCameraPosition(mapCamera));
                aMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * duration goes unchanged to both SDKs' animation calls, which take milliseconds. If apply
     * returns a null MapCamera, both maps are skipped.
     */
    public void animateCameraWithDuration(MapCameraUpdate update, int duration) {
        if (update != null) {
            MapCamera mapCamera = update.apply(getCurrentCamera());

            if (mapCamera != null) {
                if (baiduMap != null) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ConvertUtil.toBaiduMapStatus(mapCamera));
                    baiduMap.animateMapStatus(mapStatusUpdate, duration);
                }

                if (aMap != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(ConvertUtil.toCameraPosition(mapCamera));
                    // The null callback means no completion or cancel notice is delivered.
                    aMap.animateCamera(cameraUpdate, duration, null);
                }
            }
        }
    }

    /**
     * Declared for subclasses; nothing in this class invokes it.
     */
    protected abstract void initMap();

    /**
     * Forwards to every non-null view so each SDK can keep its map state across recreation.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }

        if (aMapView != null) {
            aMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Animates with each SDK's default duration, after resolving the target from the
     * mapType-selected camera as moveCamera does.
     */
    public void animateCamera(MapCameraUpdate update) {
        if (update != null) {
            MapCamera mapCamera = update.apply(getCurrentCamera());
            if (baiduMap != null) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ConvertUtil.toBaiduMapStatus(mapCamera));
                baiduMap.animateMapStatus(mapStatusUpdate);
            }

            if (aMap != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(ConvertUtil.toCameraPosition(mapCamera));
                aMap.animateCamera(cameraUpdate);
            }
        }
    }

    /**
     * On Baidu the move is animated over duration through animateMapStatus; on AMap, moveCamera
     * jumps at once and duration is not used.
     */
    public void moveCameraWithDuration(MapCameraUpdate update, int duration) {
        if (update != null) {
            MapCamera mapCamera = update.apply(getCurrentCamera());

            if (mapCamera != null) {
                if (baiduMap != null) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ConvertUtil.toBaiduMapStatus(mapCamera));
                    baiduMap.animateMapStatus(mapStatusUpdate, duration);
                }

                if (aMap != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(ConvertUtil.toCameraPosition(mapCamera));
                    aMap.moveCamera(cameraUpdate);
                }
            }
        }
    }

    /**
     * Raw SDK objects, null until assigned outside this class and after the matching release
     * method.
     */
    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public AMap getAMap() {
        return aMap;
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }

        if (aMapView != null) {
            aMapView.onPause();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }

        if (aMapView != null) {
            aMapView.onResume();
        }
    }

    /**
     * Destroys both views but leaves the fields set, unlike the release methods below.
     */
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (aMapView != null) {
            aMapView.onDestroy();
        }
    }

    /**
     * After the view is destroyed, mapView and baiduMap are both nulled, so every null-checked
     * listener, camera and lifecycle call skips Baidu from then on.
     */
    protected void releaseBaiduMapView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
            baiduMap = null;
        }
    }

    /**
     * Same for AMap: aMapView and aMap become null after the view is destroyed.
     */
    protected void releaseAMapView() {
        if (aMapView != null) {
            aMapView.onDestroy();
            aMapView = null;
            aMap = null;
        }
    }

    public void enableIndoorMap() {
        // Indoor maps are toggled only on the Baidu side, so with mapType 1 both toggles do
        // nothing.
        if (mapType != 1) { //百度地图
            if (baiduMap != null) {
                baiduMap.setIndoorEnable(true);
            }
        }
    }

    public void disableIndoorMap() {
        if (mapType != 1) { //百度地图
            if (baiduMap != null) {
                baiduMap.setIndoorEnable(false);
            }
        }
    }

    /**
     * Converts AMap's camera position when mapType is 1 and Baidu's map status otherwise. The
     * selected map must be non-null, since neither branch checks it.
     */
    public MapCamera getCurrentCamera() {
        if (mapType == 1) {
            return ConvertUtil.fromAmapCameraPosition(aMap.getCameraPosition());
        }else{
            return ConvertUtil.fromBaiduMapStatus(baiduMap.getMapStatus());
        }
    }
}
