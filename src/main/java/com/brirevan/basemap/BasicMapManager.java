/*
 * Extends the abstract map contract with a reflective factory and with host-side helpers that
 * attach, restore and save a map. createMapManager maps a type or mode to a class name, and
 * createManagerByClassName loads that class and calls its public constructor with matching
 * parameters: (Context), (Context, int) or (Context, int, String). It returns null on any
 * reflection failure except ClassNotFoundException, which propagates. The setup helpers act on
 * their mapManager argument, not on this, attaching the view and calling onCreate in an order that
 * depends on the map type. saveMapState nests overseas state under a key that only setupMap
 * unwraps.
 */
package com.brirevan.basemap;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.overlay.BaseMapLatLngBounds;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.basemap.overlay.BaseMapPolyline;
import com.brirevan.basemap.overlay.BaseMapPolylineOptions;
import com.brirevan.basemap.overlay.BasePoiOverlay;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.utils.MapModeUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 基础地图管理类,集成了地图页面所需要的各种功能
 */
public abstract class BasicMapManager extends BasicBaseMapManager {
	public static final String TAG = "BasicMapManager";
	/**
	 * 国内普通地图的模式
	 */
	public static final int MODE_INNER_STANDARD = 1;
	/**
	 * 国内增强版的地图模式
	 */
	public static final int MODE_INNER_ALTERNATE = 2;
	/**
	 * 海外地图模式
	 */
	public static final int MODE_I18N = 3;
	/**
	 * Key of the nested Bundle in which saveMapState stores non-inner map state. setupMap reads it
	 * back, while restoreMap and the other setup helpers hand the Bundle to onCreate unchanged.
	 */
	private static final String KEY_MAP_DATA = "mapData";


	/**
	 * Any byte other than INNER_MAP_TYPE or I18N_MAP_TYPE leaves className null, which yields a
	 * null manager rather than an exception. The chosen class must declare a public (Context)
	 * constructor.
	 */
	public static BasicMapManager createMapManager(Context context, byte mapType) throws ClassNotFoundException {
		String className = null;
		if (mapType == BaseMap.INNER_MAP_TYPE) {
			className = "com.brirevan.innermap.InnerMapManager";
		} else if (mapType == BaseMap.I18N_MAP_TYPE) {
			className = "com.brirevan.i18nmap.I18NMapManager";
		}
		return createManagerByClassName(context, className);
	}

	/**
	 * Uses the same type-to-class mapping as above, but the class needs a public (Context, int,
	 * String) constructor, and mapMode and mapCode are forwarded as given.
	 */
	public static BasicMapManager createMapManager(Context context, byte mapType, int mapMode, String mapCode) throws ClassNotFoundException {
		String className = null;
		if (mapType == BaseMap.INNER_MAP_TYPE) {
			className = "com.brirevan.innermap.InnerMapManager";
		} else if (mapType == BaseMap.I18N_MAP_TYPE) {
			className = "com.brirevan.i18nmap.I18NMapManager";
		}
		return createManagerByClassName(context, className, mapMode, mapCode);
	}

	/**
	 * Both inner modes (1 and 2) load the same class and differ only in the int passed to its
	 * (Context, int) constructor. An unknown mode, e.g. 0, returns null.
	 */
	public static BasicMapManager createMapManager(Context context, int mapMode) throws ClassNotFoundException {
		String className = null;
		switch (mapMode) {
			case BasicMapManager.MODE_INNER_STANDARD:
			case BasicMapManager.MODE_INNER_ALTERNATE:
				className = "com.brirevan.innermap.InnerMapManager";
				break;
			case BasicMapManager.MODE_I18N:
				className = "com.brirevan.i18nmap.I18NMapManager";
				break;
			default:
				break;
		}
		return createManagerByClassName(context, className,mapMode);
	}

	private static BasicMapManager createManagerByClassName(Context context, String className) throws ClassNotFoundException {
		BasicMapManager manager;
		// TextUtils.isEmpty is true for both null and "", so the method returns null before
		// Class.forName runs and no ClassNotFoundException arises in that case.
		if (TextUtils.isEmpty(className)) {
			manager = null;
		} else {
			// Class.forName sits outside the try, so its ClassNotFoundException reaches the
			// caller, while every failure inside the try ends in null.
			Class<?> mapCls = Class.forName(className);
			//单参数
			try {
				// getConstructor finds only public constructors; a missing one raises
				// NoSuchMethodException and returns null.
				Constructor constructor = mapCls.getConstructor(Context.class);
				manager = (BasicMapManager) constructor.newInstance(context);
			} catch (InstantiationException e) {
				e.printStackTrace();
				manager = null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				manager = null;
			} catch (InvocationTargetException e) {
				// InvocationTargetException wraps whatever the constructor itself threw.
				// printStackTrace shows that cause, and the result is null.
				System.out.println("此处接收被调用方法内部未被捕获的异常");
				e.getTargetException();
				e.printStackTrace();
				manager = null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				manager = null;
			}
		}
		return manager;
	}

	private static BasicMapManager createManagerByClassName(Context context, String className, int mapMode) throws ClassNotFoundException {
		BasicMapManager manager;
		if (TextUtils.isEmpty(className)) {
			manager = null;
		} else {
			Class<?> mapCls = Class.forName(className);
			//双参数
			try {
				// int.class must be listed rather than Integer.class, because the lookup matches
				// declared parameter types exactly. mapMode is then autoboxed for newInstance.
				Constructor constructor = mapCls.getConstructor(new Class[]{Context.class, int.class});
				manager = (BasicMapManager) constructor.newInstance(context, mapMode);
			} catch (InstantiationException e) {
				e.printStackTrace();
				manager = null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				manager = null;
			} catch (InvocationTargetException e) {
				System.out.println("此处接收被调用方法内部未被捕获的异常");
				e.getTargetException();
				e.printStackTrace();
				manager = null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				manager = null;
			}
		}
		return manager;
	}

	private static BasicMapManager createManagerByClassName(Context context, String className, int mapMode, String mapCode) throws ClassNotFoundException {
		BasicMapManager manager;
		if (TextUtils.isEmpty(className)) {
			manager = null;
		} else {
			Class<?> mapCls = Class.forName(className);
			//三参数
			try {
				// Same flow with (Context, int, String); a null mapCode is passed to the
				// constructor as is.
				Constructor constructor = mapCls.getConstructor(new Class[]{Context.class, int.class, String.class});
				manager = (BasicMapManager) constructor.newInstance(context, mapMode, mapCode);
			} catch (InstantiationException e) {
				e.printStackTrace();
				manager = null;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				manager = null;
			} catch (InvocationTargetException e) {
				System.out.println("此处接收被调用方法内部未被捕获的异常");
				e.getTargetException();
				e.printStackTrace();
				manager = null;
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				manager = null;
			}
		}
		return manager;
	}


	/**
	 * 将地图添加到布局并恢复地图状态，海外地图从Bundle中取出地图数据
	 */
	public void setupMap(byte mapType, String isNorth, RelativeLayout relativeLayout, Bundle savedInstanceState, BasicMapManager
			                     mapManager) {
		// For inner maps the view is attached before onCreate, and in the alternate mode
		// (MapModeUtil.isIModel true) onCreate is not called here at all. The other branch runs
		// onCreate first and then attaches.
		if (mapType == BaseMap.INNER_MAP_TYPE) {
			if (MapModeUtil.isIModel(isNorth)) {
				mapManager.attachToLayout(relativeLayout, MODE_INNER_ALTERNATE);
			} else {
				mapManager.attachToLayout(relativeLayout, MODE_INNER_STANDARD);
				mapManager.onCreate(savedInstanceState);
			}
		} else {
			// Unwraps the Bundle that saveMapState stored under KEY_MAP_DATA. A first launch (null
			// state) or a state without that key gives onCreate null.
			savedInstanceState = savedInstanceState != null ? savedInstanceState.getBundle(KEY_MAP_DATA) : null;
			mapManager.onCreate(savedInstanceState);
			mapManager.attachToLayout(relativeLayout, MODE_I18N);
		}
	}

	/**
	 * 将地图添加到布局并恢复地图状态
	 */
	public void restoreMap(byte mapType, String isIModel, RelativeLayout relativeLayout, Bundle savedInstanceState, BasicMapManager mapManager) {
		// Follows the same branches as setupMap, except that the non-inner branch passes
		// savedInstanceState to onCreate without unwrapping KEY_MAP_DATA, so it expects the map's
		// own state Bundle.
		if (mapType == BaseMap.INNER_MAP_TYPE) {
			if (MapModeUtil.isIModel(isIModel)) {
				mapManager.attachToLayout(relativeLayout, MODE_INNER_ALTERNATE);
			} else {
				mapManager.attachToLayout(relativeLayout, MODE_INNER_STANDARD);
				mapManager.onCreate(savedInstanceState);
			}
		} else {
			mapManager.onCreate(savedInstanceState);
			mapManager.attachToLayout(relativeLayout, MODE_I18N);
		}
	}

	/**
	 * 将地图添加到布局并恢复地图状态
	 * @param isIModel 是否为Imodel版本
	 */
	public void setupMapWithFlag(byte mapType, boolean isIModel, RelativeLayout relativeLayout, Bundle savedInstanceState, BasicMapManager mapManager) {
		// Takes the alternate-mode decision as a boolean instead of a string for MapModeUtil. Like
		// restoreMap, it does not unwrap KEY_MAP_DATA.
		if (mapType == BaseMap.INNER_MAP_TYPE) {
			if (isIModel) {
				mapManager.attachToLayout(relativeLayout, MODE_INNER_ALTERNATE);
			} else {
				mapManager.attachToLayout(relativeLayout, MODE_INNER_STANDARD);
				mapManager.onCreate(savedInstanceState);
			}
		} else {
			mapManager.onCreate(savedInstanceState);
			mapManager.attachToLayout(relativeLayout, MODE_I18N);
		}
	}

	/**
	 * 将地图添加到布局并恢复地图状态，国内地图附带地图代码
	 */
	public void setupMapWithFlagAndData(byte mapType, boolean isIModel, RelativeLayout relativeLayout, Bundle savedInstanceState,
			                                   BasicMapManager mapManager, String mapCode, boolean lauchCensoring) {
		// Inner maps go through attachToLayoutWithData so mapCode and lauchCensoring reach the
		// subclass; the other branch ignores both and uses plain attachToLayout.
		if (mapType == BaseMap.INNER_MAP_TYPE) {
			if (isIModel) {
				mapManager.attachToLayoutWithData(relativeLayout, MODE_INNER_ALTERNATE, mapCode, lauchCensoring);
			} else {
				mapManager.attachToLayoutWithData(relativeLayout, MODE_INNER_STANDARD, mapCode, lauchCensoring);
				mapManager.onCreate(savedInstanceState);
			}
		} else {
			mapManager.onCreate(savedInstanceState);
			mapManager.attachToLayout(relativeLayout, MODE_I18N);
		}
	}

	/**
	 * 将地图添加到布局并恢复地图状态，以给定坐标为中心
	 * @param defLatLng 默认中心坐标，可为null
	 */
	public void setupMapWithCenter(byte mapType, String isIModel, RelativeLayout relativeLayout, Bundle savedInstanceState, BasicMapManager
			                               mapManager, BaseMapLatLng defLatLng) {
		// Boxed Doubles let attachToLayoutWithCenter receive null for both coordinates when
		// defLatLng is null, instead of 0.0, 0.0.
		Double lat = null;
		Double lng = null;
		if (defLatLng != null) {
			lat = defLatLng.getLatitude();
			lng = defLatLng.getLongitude();
		}
		if (mapType == BaseMap.INNER_MAP_TYPE) {
			// Unlike the other helpers, the inner branch here calls onCreate in both the standard
			// and alternate modes, always after attaching.
			mapManager.attachToLayoutWithCenter(relativeLayout, MapModeUtil.isIModel(isIModel) ? MODE_INNER_ALTERNATE : MODE_INNER_STANDARD, lat, lng);
			mapManager.onCreate(savedInstanceState);
		} else {
			mapManager.onCreate(savedInstanceState);
			mapManager.attachToLayoutWithCenter(relativeLayout, MODE_I18N, lat, lng);
		}
	}

	/**
	 * Checks whether the manager's current mode suits mapCode. IB, I8 and I3 fail only under
	 * MODE_INNER_ALTERNATE, F1 and F2 always fail, and any other code, null included, fails only
	 * under MODE_INNER_STANDARD. For example, "XY" with a manager in MODE_I18N (3) returns true.
	 */
	public boolean checkMapMode(String mapCode, BasicMapManager mBasicMapManager) {
		boolean isModeRight = true;
		if ("IB".equals(mapCode) || "I8".equals(mapCode) || "I3".equals(mapCode)) {
			if (mBasicMapManager.getMapMode() == BasicMapManager.MODE_INNER_ALTERNATE) {
				isModeRight = false;
			}
		} else if ("F1".equals(mapCode) || "F2".equals(mapCode)) {
			isModeRight = false;
		} else {
			if (mBasicMapManager.getMapMode() == BasicMapManager.MODE_INNER_STANDARD) {
				isModeRight = false;
			}
		}
		return isModeRight;
	}

	//保存地图数据到Bundle
	public void saveMapState(BasicMapManager basicMapManager, Bundle outState, byte mapType) {
		// Inner maps write straight into outState. Other maps write into a fresh Bundle stored
		// under KEY_MAP_DATA, which setupMap is the helper that reads back.
		if (mapType == BaseMap.INNER_MAP_TYPE) {
			basicMapManager.onSaveInstanceState(outState);
		} else {
			Bundle data = new Bundle();
			basicMapManager.onSaveInstanceState(data);
			outState.putBundle(KEY_MAP_DATA, data);
		}
	}


	@Override
	public abstract BaseMapMarker addMarker(BaseMapMarkerOptions options);//在地图上画一个标记

	public abstract BaseMapPolyline addPolyline(BaseMapPolylineOptions options);//在地图上创建一个线

	public abstract void setMapType(int mapType);//设置地图类型

	public abstract void setMapPadding(int left, int top);//设置地图上显示的内容区域可见的填充

	public abstract void zoomToBounds(int duration, BaseMapLatLng southwest, BaseMapLatLng northeast, int padding);

	public abstract void attachToLayout(ViewGroup container, int flag);//插入地图视图到布局

	public abstract void attachToLayoutWithData(ViewGroup container, int flag, String mapCode, boolean lauchCensoring);

	/**
	 * lat and lng are either both null, when setupMapWithCenter has no default centre, or both
	 * set.
	 */
	public abstract void attachToLayoutWithCenter(ViewGroup container, int flag, Double lat, Double lng);

	public abstract void showPoiResult(BasicMapManager basicMapManager, BasePoiSearchResult poiSearchResult);

	public abstract void setOnIndoorMapListener(BaseLocationInterface.OnMapIndoorMapListener listener); //设置室内地图回调


	@Override
	protected abstract void onStart();

	public abstract void setPadding(int padding);//设置地图上显示的内容区域的可见填充

	public abstract void setMyLocationEnabled(boolean enabled);//设置地图上是否显示我的位置

	public abstract void setIndoorEnabled(boolean enabled);//设置是否显示室内地图


	public abstract BaseMapUISettings getUiSettings(); //返回地图的UI设置的接口

	public abstract BaseMapProjection getProjection();//返回地图视图坐标与地理坐标之间的转换的接口

	public abstract BaseMapPolyline getPolyline(); //返回用于添加，删除和定位线段的接口

	public abstract int getZoomLevel();//当前地图缩放比例尺

	public abstract float getMaxZoomLevel();//最大缩放等级

	public abstract float getMinZoomLevel();//最小缩放等级

	public abstract void clear();//清除地图上所有覆盖物

	public abstract BaseMapUtil getMapUtil();//返回地图计算帮助类对象实例

	public abstract BaseCoderSearch getCoderSearch();//地址编码与反编码实例对象

	public abstract void destroyMap();//销毁资源（在activity配合生命周期销毁）

	public abstract BaseMapLatLngBounds getLatLngBounds();//获取当前地图视图可见区域

	public abstract float getScalePerPixel();//根据当前地图的缩放级别，返回单个像素与地理坐标之间的距离(以米为单位)

	public abstract BaseMapLocationClient getLocationClient();

	public abstract BaseMapPoiSearch getPoiSearch();

	public abstract void clearOverlays();//清除所有覆盖物

	public abstract BasePoiOverlay getPoiOverlay();

	public abstract float getRotation();// 获取地图当前的旋转角度

	public abstract float getOverlook();//获取地图当前的俯视角度

	public abstract void setMapCustomEnable(boolean enable);//开启或关闭自定义地图样式
}
