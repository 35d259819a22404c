/*
 * Groups the callback interfaces the map layer exposes for location changes, clicks on POIs,
 * markers, polylines, info windows and the map itself, map touch, camera status changes, map
 * loading, indoor maps and animation completion. Most of them pass this package's wrapper types,
 * such as MapMarker, MapLatLng, MapPoi and MapCamera, rather than SDK objects. MapInterface holds
 * no state and serves only as a namespace for these nested types.
 */
package com.brirevan.map.location;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Polyline;
import com.brirevan.map.BaseIndoorMapInfo;
import com.brirevan.map.MapLatLng;
import com.brirevan.map.MapPoi;
import com.brirevan.map.overlay.MapMarker;
import com.brirevan.map.status.MapCamera;

/**
 * 作用：地图相关接口
 */

public class MapInterface {
    //定位图标改变接口
    public interface OnMyLocationChangeListener {
        //定位图标改变回调该接口
        void onMyLocationChange(Location location);
    }

    //地图POI点击接口
    public interface OnPOIClickListener {
        //当地图上的POI图标被点击时回调该接口
        void onPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerDragListener {
        //在启动拖拽
        void onMarkerDragStart(MapMarker mapMarker);
        //在拖动中
        void onMarkerDrag(MapMarker mapMarker);
        //拖动结束
        void onMarkerDragEnd(MapMarker mapMarker);
    }

    /**
     * Unlike most listeners here, this one passes the AMap Polyline type directly, so implementers
     * compile against the AMap SDK.
     */
    public interface OnPolylineClickListener {
        //当Polyline覆盖物被点击的时候回调该接口
        void onPolylineClick(Polyline polyline);
    }

    public interface OnMarkerClickListener {
        //当maker被点击的时候回调该接口
        boolean onMarkerClick(MapMarker mapMarker);
    }

    public interface OnMapClickListener {
        //单击MapView后回调该回调
        void onMapClick(MapLatLng latLng);
    }

    public interface OnMapLongClickListener {
        //长按MapView后回调该回调
        void onMapLongClick(MapLatLng latLng);
    }

    public interface OnMapStatusChangeListener {
        //当地图状态改变开始时，调用此回调函数
        void onMapStatusChangeStart(MapCamera mapCamera);
        //当地图状态改变结束时，调用此回调函数
        void onMapStatusChangeFinish(MapCamera mapCamera);
    }

    public interface OnMapLoadedListener {
        //MapView加载完成后，回调该函数
        void onMapLoaded();
    }

    public interface OnMapTouchListener{
        //当MapView触屏的时候，回调该接口
        void onMapTouch(MotionEvent event);
    }

    public interface OnMapIndoorMapListener{
        //当室内图状态变化时回调该接口
        void onIndoorMapActivated(boolean activate, BaseIndoorMapInfo baseIndoorMapInfo);
    }

    public interface CancelableCallback{
        //当动画结束时，将会回调该接口。
        void onFinish();
        //当动画取消时，将会回调该接口。
        void onCancel();
    }

    public interface OnInfoWindowClickListener{
        //当Marker的InfoWindow被点击时，将会回调该接口。
        void onInfoWindowClick(MapMarker marker);
    }

    public interface OnMapInfoWindowAdapter{
        View getInfoWindow(MapMarker marker);

        View getInfoContents(MapMarker marker);
    }
}
