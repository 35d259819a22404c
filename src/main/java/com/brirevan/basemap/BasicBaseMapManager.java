/*
 * Abstract base for a controller that wraps one map view, declaring overlay creation, floor
 * switching, camera control, event listener registration and the lifecycle hooks a host Activity
 * or Fragment forwards to it. BasicMapManager extends it with setup and save helpers and a factory
 * that builds the concrete subclass. The lifecycle methods follow the host's own order: onCreate,
 * onStart and onResume, then onPause, onSaveInstanceState, onStop and onDestroy. onStart and
 * onLowMemory are protected, so only subclasses and code in this package can call them.
 */
package com.brirevan.basemap;

import android.os.Bundle;

import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.overlay.BaseMapCircle;
import com.brirevan.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdate;

public abstract class BasicBaseMapManager {

	/**
	 * The value is one of the MODE_ constants in BasicMapManager; checkMapMode there compares it
	 * against MODE_INNER_STANDARD and MODE_INNER_ALTERNATE.
	 */
	public abstract int getMapMode();//获取地图类型，自身定义的常量

	public abstract BaseMapSwitchFloorError switchFloor(String fid, String bid);//当存在楼层地图时，切换楼层

	public abstract BaseMapCircle addCircle(BaseMapCircleOptions options);//在地图上画一个圆

	public abstract BaseMapMarker addMarker(BaseMapMarkerOptions options);//在地图上添加Marker,并返回Marker对象

	public abstract void setIndoorFloor(int position,String floor);//设置室内图需要切换的楼层


	//维护地图生命周期方法，保存、恢复地图状态。这些方法应该分别与 Activity 或 Fragment 的对应方法进行互相调用
	/**
	 * 	创建地图并恢复地图的状态。
	 * 	该方法应该在 Activity#onCreate(Bundle) 或 Fragment#onCreate(Bundle) 中调用。
	 * @param state 保存的地图状态
	 */
	public abstract void onCreate(Bundle state);

	protected abstract void onStart();
	public abstract void onResume();

	//已废弃，不做任何处理
	@Deprecated
	public final void setOnInfoWindowClickListener(BaseLocationInterface.OnInfoWindowClickListener listener){
	}


	public abstract void setOnMapClickListener(BaseLocationInterface.OnMapClickListener listener); //在地图上的任意位置被单击时调用
	public abstract void setOnMapLoadedListener(BaseLocationInterface.OnMapLoadedListener listener); //当地图被加载时调用。
	public abstract void setOnMapLongClickListener(BaseLocationInterface.OnMapLongClickListener listener); //地图上的任意位置被长按时调用
	public abstract void setOnMapStatusChangeListener(BaseLocationInterface.OnMapStatusChangeListener listener); //设置地图状态已更改的回调接口
	public abstract void setOnMapTouchListener(BaseLocationInterface.OnMapTouchListener listener); //设置地图触摸事件回调接口。
	public abstract void setOnMarkerClickListener(BaseLocationInterface.OnMarkerClickListener listener);//在一个marker被点击时调用的回调函数。
	public abstract void setOnMarkerDragListener(BaseLocationInterface.OnMarkerDragListener listener);//当一个marker的位置发生改变时调用。
	public abstract void setOnPoiClickListener(BaseLocationInterface.OnPOIClickListener listener);//当用户点按显示名称和位置的兴趣点时被调用。


	public abstract void moveCamera(BaseMapCameraUpdate cameraUpdate);//移动地图视角
	public abstract void animateCamera(BaseMapCameraUpdate cameraUpdate,int durationMs);//以动画方式更改地图的摄像机位置
	public abstract void setTrafficEnabled(boolean enabled);//启动或关闭交通层
	public abstract BaseMapCamera getCamera();//返回当前地图的相机位置
	/**
	 * Takes the same BaseMapCameraUpdate as moveCamera and animateCamera; how it differs from them
	 * is decided by the subclass.
	 */
	public abstract void updateCamera(BaseMapCameraUpdate cameraUpdate);

	//维护地图生命周期,保存、恢复地图状态。这些方法应该分别与 Activity 或 Fragment 的对应方法进行互相调用
	public abstract void onPause();
	/**
	 * Writes into whatever Bundle it is given. BasicMapManager.saveMapState passes either the
	 * host's outState or a nested Bundle, depending on the map type.
	 */
	public abstract void onSaveInstanceState(Bundle outstate);
	public abstract void onStop();
	public abstract void onDestroy();
	protected abstract void onLowMemory();

}
