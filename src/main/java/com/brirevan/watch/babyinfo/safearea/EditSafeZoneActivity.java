/*
 * Lets the user set a school or home safe zone for the current watch on an AMap map, either as a
 * circle around a tapped point or as a polygon drawn by finger, and then save it. onCreate runs
 * initialization in order: values, widgets and map, the result receiver, then the incoming zone,
 * which is drawn or else replaced by the watch's or phone's location. Map taps, search results and
 * location fixes all go through addCircle and makeCircleZone, while a finished stroke goes through
 * onUp, modifySafeArea and sureAdjust to become a polygon zone. Fields such as currentPoint, zone,
 * latLngList, addressString and lastIsCircle are shared state that these paths read and overwrite.
 * saveZoneToNet sends the zone, and the broadcast receiver closes the screen with the result.
 */
package com.brirevan.watch.babyinfo.safearea;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.net.BabyInfoUptateManager;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.watch.babyinfo.safearea.entity.AreaLatLng;
import com.brirevan.watch.babyinfo.safearea.entity.AreaPolygon;
import com.brirevan.watch.babyinfo.safearea.entity.LineSegment;
import com.brirevan.watch.babyinfo.safearea.entity.Point;
import com.brirevan.watch.babyinfo.safearea.entity.ScreenPoint;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.DialogUtils;
import com.brirevan.watch.babyinfo.utils.MapUtil;
import com.brirevan.watch.babyinfo.view.EditAreaMaskView;
import com.brirevan.watch.common.util.AMapUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.location.LocationController;
import com.brirevan.watch.location.XtcLocation;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class EditSafeZoneActivity extends BaseActivity implements AMap.OnMapClickListener,
		View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener,
		AMapLocationListener, EditAreaMaskView.OnUpListener,
		LocationSource, AMap.OnCameraChangeListener {

    public static final String TAG = "EditSafeZoneActivity";

	private RelativeLayout parentLayout;

	private TextView titleText;
	private TextView adjustTipText;
	private TextView adjustZone;
	private ImageView backBtn;
	private LinearLayout searchBtn;

	private TextView cancelText;
	private LinearLayout sureAdjustLayout;
	private Button againBtn;
	private Button sureBtn;

	private LinearLayout addressLayout;
	private TextView addressText;

	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;

	private ImageButton safeMapMode;
	private ImageButton zoomOut;
	private ImageButton zoomIn;
	private Button safe_save;
	private LinearLayout zoomLayout;

	private Polygon areaPolygon;
	private EditAreaMaskView myView;


	private GeocodeSearch geocoderSearch;

	/**
	 * Zone centre and marker position. It starts at (0,0) until addMarker sets it, and the circle,
	 * camera, search extras and reverse geocoding all read it.
	 */
	private LatLng currentPoint = new LatLng(0,0);
	private Marker pointMarker;
	private Circle circle;
	/**
	 * Polygon vertices in map coordinates. They are filled from a stored polygon zone or from the
	 * drawn stroke, and restored from lastLatLngList on cancel.
	 */
	private List<LatLng> latLngList = new ArrayList<LatLng>();
	/**
	 * Step between mask points when building stroke segments. With 1, every consecutive pair forms
	 * a segment, so segment k runs from point k to point k+1.
	 */
	private int pointInterval = 1;


	/**
	 * Set from the AddressType extra. updateTitle treats 0 as school and 1 as home.
	 */
	private int addressType = 0;
	/**
	 * Drawable id for the centre marker, chosen in updateTitle. It must be set before addMarker
	 * first creates pointMarker.
	 */
	private int marker;
	/**
	 * Circle radius in metres, set by updateTitle: 300 for school, 100 for home, and left at 0 for
	 * any other type.
	 */
	private int radius = 0;
	/**
	 * Kept so initMapView can pass it to mapView.onCreate.
	 */
	private Bundle savedInstanceState;
	boolean satiliteMode = false;

	private String currentWatchId;
	private StateManager stateManager;
	private BroadcastReceiver broadcastReceiver;
	private DialogUtils dialogUtils;

	private Zone zone;
	private String addressString;

	private LocationManagerProxy mAMapLocationManager; // 定位服务
	private LocationSource.OnLocationChangedListener mListener; // 定位监听
	private AMapLocation amapLocation;

	/**
	 * Whether the shape to restore on cancel is a circle (true) or the polygon in lastLatLngList
	 * (false).
	 */
	private boolean lastIsCircle = true;
	private List<LatLng> lastLatLngList = new ArrayList<LatLng>();

	/**
	 * Cleared once a stored watch location has been used, so a later phone fix does not replace
	 * it.
	 */
	private boolean isNeedChangeToMobileLocaticon = true;
	/**
	 * Gates onMapClick so taps do not create a circle while a stroke is being drawn or before it
	 * is confirmed.
	 */
	private boolean mapClickable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.baby_info_edit_safe_area);
		// Stored before initialization because initMapView, reached through initWidget, reads it.
		this.savedInstanceState = savedInstanceState;
		((XtcApplication) getApplication()).addActivity(this);
		initIalize();
	}

	/**
	 * 类的初始化方法
	 */
	private void initIalize() {
		// Order matters. initDate needs the watch id and geocoder from initValue, and the views
		// and aMap from initWidget. forbidAdjust runs last and hides the adjust button.
		initValue();
		initWidget();
		initBroadcast();
		initDate();
		forbidAdjust();
	}

	private void initDate() {
		// Defaults to 0, so a missing extra is treated as school.
		addressType = getIntent().getIntExtra("AddressType", 0);
		// Runs before any marker or circle is drawn, because it sets the marker icon and radius.
		updateTitle();
		try {
			String zoneString = getIntent().getStringExtra("Zone");
			// Parses the JSON zone passed by the caller. A null result means no zone was supplied.
			zone = BabyInfoParseTool.parseJsonToZone(zoneString);
			if (zone != null) {
				if (zone.getZone() != null && zone.getShape() != null) {
					addressString = zone.getDescribe();
					addressText.setText(addressString);
					// Shape 1 is a polygon whose reference point becomes the marker; its stored
					// X/Y pairs are used as latitude/longitude.
					if (zone.getShape().intValue() == 1) {
						AreaPolygon polygon = BabyInfoParseTool.parseJsonToAreaPolygon(zone.getZone());
						List<AreaLatLng> latlngs = polygon.getLatLngs();
						LogUtil.d("多边形区域中心点：X=" + polygon.getRefPoint().getX() + "  Y=" + polygon.getRefPoint().getY());
						addMarker(polygon.getRefPoint().getX(), polygon.getRefPoint().getY());
						latLngList.clear();
						for (AreaLatLng latlng : latlngs) {
							latLngList.add(new LatLng(latlng.getX(), latlng.getY()));
						}
					} else if (zone.getShape().intValue() == 0) {
						AreaCircle circle = BabyInfoParseTool.parseJsonToAreaCircle(zone.getZone());
						addMarker(circle.getX(), circle.getY());
					}
					// 定位到上次设置的区域中心点，并且添加蒙层
					LogUtil.d("定位到上次设置过的位置！");
					// addMarker has already set currentPoint, so the overlay and camera centre on
					// the stored zone. Any other shape value draws nothing.
					addOverlay();
					changeCameraAndZoom();
				}
				// 此处添加判断：如果数据为空，说明此人从未设置过区域，同时zone不为空，此时用Zone来表示“空”区域
				// 此时应该定位到手表的位置！
				else {
					getWatchLocation();
				}
			}
			// 如果zone为空，说明此人从未设置过区域！此时，应该定位到手表的位置！
			else {
				getWatchLocation();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 从本地数据库获得宝宝拿着的手表的位置！
	private void getWatchLocation() {
		// Reads the last stored location of currentWatchId. If there is none, nothing happens here
		// and the phone fix in onLocationChanged takes over.
		LocationController lc = LocationController.getInstance();
		XtcLocation xtcLocation = lc.getLocalLocation(EditSafeZoneActivity.this, currentWatchId);
		if (xtcLocation != null) {
			isNeedChangeToMobileLocaticon = false;
			LogUtil.d("此安全区域还未设置区域，定位到手表位置！");
			updateMarker(xtcLocation.getLatitude(), xtcLocation.getLongitude());
			getAddress();
		}

	}

	private void addOverlay() {
		LogUtil.d("安全区域形状为zone.getShape()=" + zone.getShape());
		// Both overlays are removed first so only one shape is ever shown.
		if (null != areaPolygon) {
			areaPolygon.remove();
		}
		if (circle != null) {
			circle.remove();
		}
		// Records the shape kind in lastIsCircle so cancelAdjust can restore it. Called only when
		// the shape is non-null, since it is unboxed here.
		if (zone.getShape() == 1) {
			lastIsCircle = false;
			// 增加多边形
			areaPolygon = aMap.addPolygon(new PolygonOptions().addAll(latLngList)
					.fillColor(Color.argb(100, 110, 210, 190))
					.strokeColor(Color.argb(100, 110, 210, 190))
					.strokeWidth(1));
		} else if (zone.getShape() == 0) {
			lastIsCircle = true;
			circle = aMap.addCircle(new CircleOptions().center(currentPoint)
					.radius(radius).fillColor(Color.argb(100, 110, 210, 190))
					.strokeColor(Color.argb(100, 110, 210, 190)).strokeWidth(1));
		}

	}

	private void updateTitle() {
		switch (addressType) {
			case 0:
				titleText.setText("设置学校");
				marker = R.drawable.location_school;
				adjustTipText.setText("在地图上圈画出您学校的范围");
				radius = 300;
				break;
			case 1:
				titleText.setText("设置家/小区");
				adjustTipText.setText("在地图上圈画出您家的范围");
				marker = R.drawable.location_home;
				radius = 100;
				break;
			// Any other type leaves the title, marker icon and radius at their defaults.
			default:
				break;
		}

	}

	private void initWidget() {
		parentLayout = (RelativeLayout) findViewById(R.id.layout_edit_safe_area);
		cancelText = (TextView) findViewById(R.id.cancel_adjust);
		cancelText.setVisibility(View.GONE);
		cancelText.setOnClickListener(this);

		backBtn = (ImageView) findViewById(R.id.safe_back_btn);
		backBtn.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.safe_title);
		adjustZone = (TextView) findViewById(R.id.adjust_zone_btn);
		adjustZone.setOnClickListener(this);

		searchBtn = (LinearLayout) findViewById(R.id.safe_search_content);
		searchBtn.setOnClickListener(this);

		safeMapMode = (ImageButton) findViewById(R.id.safe_map_mode);
		safeMapMode.setOnClickListener(this);

		safe_save = (Button) findViewById(R.id.safe_save);
		safe_save.setOnClickListener(this);

		zoomLayout = (LinearLayout) findViewById(R.id.linearlayout_zoonm);
		zoomOut = (ImageButton) findViewById(R.id.zoom_out_btn);
		zoomIn = (ImageButton) findViewById(R.id.zoom_in_btn);
		zoomOut.setOnClickListener(this);
		zoomIn.setOnClickListener(this);

		addressLayout = (LinearLayout) findViewById(R.id.linearlayout_show_address);
		addressText = (TextView) findViewById(R.id.textview_show_address);

		sureAdjustLayout = (LinearLayout) findViewById(R.id.sure_adjust_layout);
		againBtn = (Button) findViewById(R.id.again_adjust);
		sureBtn = (Button) findViewById(R.id.sure_adjust);
		// INVISIBLE rather than GONE keeps the layout's space, so the mask view placed ABOVE it
		// keeps the same bounds.
		sureAdjustLayout.setVisibility(View.INVISIBLE);
		againBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		adjustTipText = (TextView) findViewById(R.id.safe_adjust_tip_text);
		adjustTipText.setVisibility(View.GONE);

		initMapView();
	}

	/**
	 * 禁止调整区域，隐藏调整按钮
	 */
	private void forbidAdjust() {
		adjustZone.setClickable(false);
		adjustZone.setVisibility(View.GONE);
	}

	/**
	 * Builds the finger-drawing mask lazily, on the first adjust click. It covers the area between
	 * the top bar and the confirm buttons and stays hidden until adjustZone shows it. Its onUp
	 * callback ends a stroke.
	 */
	private void initMyView() {
		// 创建蒙层的myView
		LogUtil.d("创建图层");
		myView = new EditAreaMaskView(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.sure_adjust_layout);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.safe_top_content);
		parentLayout.addView(myView, layoutParams);
		myView.setVisibility(View.GONE);
		myView.setOnUpListener(EditSafeZoneActivity.this);
	}

	private void initValue() {
		dialogUtils = new DialogUtils(this);
		stateManager = com.brirevan.watch.init.process.StateManager
				.getStateManager();
		currentWatchId = stateManager.getCurrentWatchId(this);

		geocoderSearch = new GeocodeSearch(this);
		// Reverse-geocode results come back asynchronously to onRegeocodeSearched.
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	private void initMapView() {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		// aMap is obtained and configured only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setOnMapClickListener(this);
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setScaleControlsEnabled(false);

		// 定位到您所在的位置
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		// Makes this activity the map's location source. The map then calls activate and
		// deactivate, and fixes arrive in onLocationChanged(AMapLocation).
		aMap.setLocationSource(this); // 设置定位监听
		aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(3);
		mAMapLocationManager.requestLocationData("lbs", -1, 10, this);

		aMap.setOnCameraChangeListener(this);

	}


	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalyticsUtil.onPageStart(TAG);
		UmengAnalyticsUtil.onResume(this);
		// MapView needs the activity lifecycle forwarded to it; see also onPause,
		// onSaveInstanceState and onDestroy.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAnalyticsUtil.onPageEnd(TAG);
		UmengAnalyticsUtil.onPause(this);
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != mapView) {
			mapView.onDestroy();
		}
		if (null != myView) {
			// Releases the mask view's bitmap when the mask was ever created.
			myView.clearBitmap();
			myView = null;
		}
		// Pairs with the registration in initBroadcast.
		unregisterReceiver(broadcastReceiver);
		dialogUtils.dismissProgressDialog();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.safe_back_btn:
				this.finish();
				break;
			case R.id.cancel_adjust:
				cancelAdjust();
				break;
			case R.id.adjust_zone_btn:
				// The mask is created on demand before the adjust flow uses it.
				if (myView == null) {
					initMyView();
				}
				adjustZone();
				break;
			case R.id.safe_search_content:
				intent = new Intent(this, SearchPoiActivity.class);
				intent.putExtra("AddressType", addressType);
				// Passes the current centre so the search screen can start near it. The reply
				// arrives in onActivityResult with request code 100.
				if (null != currentPoint) {
					intent.putExtra("latitude", currentPoint.latitude);
					intent.putExtra("longitude", currentPoint.longitude);
				}
				startActivityForResult(intent, 100);
				break;
			case R.id.safe_map_mode:
				satiliteMode = !satiliteMode;
				if (satiliteMode) {
					aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
					safeMapMode.setBackgroundResource(R.drawable.location_map_model2);
				} else {
					aMap.setMapType(AMap.MAP_TYPE_NORMAL);
					safeMapMode.setBackgroundResource(R.drawable.location_map_model1);
				}
				break;
			case R.id.zoom_in_btn:
				aMap.animateCamera(CameraUpdateFactory.zoomIn(), 500, null);
				break;
			case R.id.zoom_out_btn:
				aMap.animateCamera(CameraUpdateFactory.zoomOut(), 500, null);
				break;
			case R.id.safe_save:
				saveZoneToNet();
				break;
			case R.id.again_adjust:
				// Restores the previous shape, then clears the mask for a fresh stroke.
				cancelAdjust();
				adjustZone();
				break;
			case R.id.sure_adjust:
				sureAdjust();
				break;
			default:
				break;
		}
	}

	private void saveZoneToNet() {
		// Checks run in order: network, then a drawn zone, then the address. A null address means
		// a reverse geocode is still pending, since getAddress clears it; an empty one means the
		// lookup returned nothing.
		if (!AndroidUtil.isConnectToNet(this)) {
			MsgUtils.showShort(this, "网络未连接，请检查网络后重试");
			return;
		}
		if (zone == null || zone.getZone() == null) {
			Toast.makeText(EditSafeZoneActivity.this, "请先圈画区域！", Toast.LENGTH_LONG).show();
			return;
		}
		if (addressString == null) {
			Toast.makeText(EditSafeZoneActivity.this, "正在查询地址信息，请稍后！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (addressString.length() <= 0) {
			Toast.makeText(EditSafeZoneActivity.this, "未查询到地址，请重试！", Toast.LENGTH_LONG).show();
			return;
		}

		// The dialog cannot be cancelled. The receiver dismisses it on the finish or timeout
		// broadcast.
		dialogUtils.showNotCancelProgressDialog("正在保存地址...");
		zone.setDescribe(addressString);
		// The 1 matches the ZonefiledType value the receiver waits for.
		BabyInfoUptateManager.updateZoneToNet(this, zone, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {// 从地址搜索页面返回
			if (resultCode == RESULT_OK) {
				// The longitude comes back under "longtitude", a different key from the one sent.
				// A missing value defaults to 0.0, which updateMarker ignores.
				double Latitude = data.getDoubleExtra("latitude", 0.0);
				double Longtitude = data.getDoubleExtra("longtitude", 0.0);

				LogUtil.d("坐标点返回:Latitude=" + Latitude + "Longtitude=" + Longtitude);
				updateMarker(Latitude, Longtitude);
				String address = data.getStringExtra("AddressString");
				// Uses the address returned by the search screen when present, otherwise queries
				// it from the new centre.
				if (null != address) {
					addressString = data.getStringExtra("AddressString");
					addressText.setText(addressString);
				} else {
					getAddress();
				}
			}
			// Result code 2 asks for the phone's own location. The last stored fix is used, or
			// else a new one is requested.
			if (resultCode == 2) {// 手机当前位置
				if (null != amapLocation) {
					updateMarker(amapLocation.getLatitude(),
							amapLocation.getLongitude());
					getAddress();
				} else {
					mAMapLocationManager.requestLocationData(
							"lbs", -1, 10, this);
					MsgUtils.showShort(this, "定位失败！");
				}
			}
		}
		// Runs for every result, including a cancelled search, so the camera always returns to
		// currentPoint.
		changeCameraAndZoom();
	}

	/**
	 * 标注响应点击事件
	 */
	@Override
	public void onMapClick(LatLng point) {
		// A tap replaces any polygon with a circle of the type's radius, rebuilds the zone as a
		// circle and re-queries the address.
		if (mapClickable) {
			addCircle(point.latitude, point.longitude);
			makeCircleZone(point.latitude, point.longitude);
			getAddress();
		}
	}

	private void makePolygonZone() {
		LogUtil.d("makeTheMixZone() 开始绘制");
		if (latLngList == null) {
			Toast.makeText(EditSafeZoneActivity.this, "区域设置过于复杂，请重新圈画！", Toast.LENGTH_SHORT).show();
			cancelAdjust();
			adjustZone();
			return;
		}
		// 增加多边形
		areaPolygon = aMap.addPolygon(new PolygonOptions().addAll(latLngList)
				.fillColor(Color.argb(100, 110, 210, 190))
				.strokeColor(Color.argb(100, 110, 210, 190)).strokeWidth(1));
	}

	/**
	 * Result of JudgePolygonLegal: the two crossing segment indexes and a count. -1 means no
	 * crossing was found.
	 */
	private int[] indexs = new int[]{-1, -1, -1};

	/**
	 * 调整地图上圈点图样
	 */
	private void modifySafeArea() {
		List<LineSegment> LineList = new ArrayList<LineSegment>();
		int count = 0;
		int pointSize = myView.PointList.size();
		LineSegment oneLine;
		LogUtil.d("PointList.size()=" + myView.PointList.size());
		// Builds segments from mask points pointInterval apart. For example, 6 points at interval
		// 1 give 5 segments: (0,1) through (4,5).
		for (; (pointInterval + count) < pointSize;) {
			oneLine = new LineSegment();
			oneLine.setPt1(new Point());
			oneLine.setPt2(new Point());

			oneLine.getPt1().setX(myView.PointList.get(count).getX());
			oneLine.getPt1().setY(myView.PointList.get(count).getY());
			oneLine.getPt2().setX(myView.PointList.get(pointInterval + count).getX());
			oneLine.getPt2().setY(myView.PointList.get(pointInterval + count).getY());
			LineList.add(oneLine);
			count = count + pointInterval;
		}


		// 1 如果数据够画多边形
		if (pointSize >= 5) {
			// 2 再尝试判断线段是否相交
			indexs = SafeAreaMathUtils.JudgePolygonLegal(LineList);

			if (latLngList != null) {
				latLngList.clear();
			}

			ScreenPoint screenPoint;
			LatLng latLng;
			Projection projection = aMap.getProjection();
			// Converts each screen point to map coordinates through the current projection. Points
			// that fail to convert are skipped.
			for (int i = 0; i < pointSize; i++) {
				screenPoint = myView.PointList.get(i);
				latLng = projection.fromScreenLocation(new android.graphics.Point(screenPoint.getX(), screenPoint.getY()));
				if (latLng != null) {
					latLngList.add(latLng);
				}
			}

			// 3 去除交叉点前后侧的无效点
			moveUselessPiont();
			// 4 绘制多边形
			makePolygonZone();
		} else {
			cancelAdjust();
			adjustZone();
		}
	}

	/**
	 * 去除交叉点前后侧的无效点，并在首尾补上交叉点
	 */
	private void moveUselessPiont() {
		if (latLngList == null) {
			cancelAdjust();
			adjustZone();
			return;
		}
		int length = latLngList.size();
		LogUtil.d("去除交叉前后点之前LatLngList.size()=" + latLngList.size());
		LogUtil.d("i=" + indexs[0] + " j=" + indexs[1] + " count= " + indexs[2]);
		// Keeps only the loop enclosed by the first crossing. Example: with 10 points and segments
		// 1 and 7 crossing, i=2 and j=8. Points 8..9 are removed, then points 0..1, leaving points
		// 2..7. The intersection is then added at both ends, giving 8 points.
		if (indexs[0] != -1 && indexs[1] != -1) {
			int i = indexs[0] + 1;
			int j = indexs[1] + 1;
			LatLng crossPoint = null;
			// No intersection point is computed when the crossing involves segment 0.
			if (i <= 1 || j <= 1 || length <= 1) {
				crossPoint = null;
			} else {
				crossPoint = SafeAreaMathUtils.intersectPoint(latLngList.get(i - 1), latLngList.get(i), latLngList.get(j - 1), latLngList.get(j));
			}

			// 大于就删除，等于就不删除
			for (int k = j;  k < length && k > 0; k++) {
				latLngList.remove(j);
			}
			// Removes the first i points by repeatedly taking index 0.
			for (int k = 0; k < i && k < length; k++) {
				latLngList.remove(0);
			}

			if (crossPoint != null) {
				latLngList.add(0, crossPoint);
				latLngList.add(crossPoint);
			}

		}

		LogUtil.d("去除交叉前后点之后LatLngList.size()=" + latLngList.size());

		// Replaces latLngList with the list returned by adjustPointByLenth, whether or not a
		// crossing was trimmed.
		latLngList = SafeAreaMathUtils.adjustPointByLenth(latLngList);
	}

	/**
	 * 以给定的中心点生成圆形区域
	 *
	 * @param x
	 * @param y
	 */
	private void makeCircleZone(double x, double y) {
		// Replaces zone with a circle zone at the given centre, built from the type, the previous
		// zone and the watch id.
		zone = CreateZoneUtil.creatThecircleZone(x, y, addressType, zone, currentWatchId);
	}


	/**
	 * 绘制圆形区域
	 *
	 * @param Latitude
	 * @param Longtitude
	 */
	private void addCircle(double Latitude, double Longtitude) {
		if (null != areaPolygon) {
			areaPolygon.remove();
		}
		if (circle != null) {
			circle.remove();
		}
		// Moving the marker also updates currentPoint.
		addMarker(Latitude, Longtitude);

		// Any path that draws a circle marks it as the shape to restore on cancel.
		lastIsCircle = true;
		circle = aMap.addCircle(new CircleOptions().center(new LatLng(Latitude, Longtitude))
				.radius(radius).fillColor(Color.argb(100, 110, 210, 190))
				.strokeColor(Color.argb(100, 110, 210, 190)).strokeWidth(1));

		changeCamera();
	}


	/**
	 * 绘制中心点图标
	 *
	 * @param Latitude
	 * @param Longtitude
	 */
	private void addMarker(double Latitude, double Longtitude) {
		//保存当前的点，准备画图
		if (pointMarker == null) {
			// The marker is created once and then only moved. The anchor at the bottom centre puts
			// the pin's tip on the point.
			pointMarker = aMap
					.addMarker(new MarkerOptions()
							.anchor(0.5f, 1.0f)
							.icon(BitmapDescriptorFactory.fromResource(marker)));
		}

		currentPoint = new LatLng(Latitude, Longtitude);
		pointMarker.setPosition(currentPoint);
		LogUtil.d("添加地图标记");
	}

	/**
	 * 定位到区域中心点，改变地图比例尺
	 */
	private void changeCameraAndZoom() {
		// Centres on currentPoint at zoom 16 with no tilt or bearing, animated over 1 second.
		aMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition(currentPoint, 16f, 0, 0)), 1000, null);
	}

	private void changeCamera() {
	}


	/**
	 * 更新区域成功广播
	 */
	private void initBroadcast() {
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (null != intent) {
					String action = intent.getAction();
					// The filter only admits the three actions below.
					switch (action) {
						case "com.brirevan.watch.action.UPDATE_HOMEZONE_FINISH":
						case "com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH":
							int type = intent.getIntExtra("ZonefiledType", -1);
							if (type == 1) {
								String code = intent.getStringExtra("resultCode");
								String data = intent.getStringExtra("resultData");
								dialogUtils.dismissProgressDialog();
								// Only this result code returns the data to the caller and closes
								// the screen. Other codes just dismiss the dialog.
								if ("000001".equals(code)) {
									Intent resultIntent = new Intent();
									resultIntent.putExtra("AreaResult", data);
									EditSafeZoneActivity.this.setResult(RESULT_OK, resultIntent);
									finish();
								}
							}
							break;

						case "com.brirevan.watch.action.UPDATE_ZONE_TIMEOUT":
							dialogUtils.dismissProgressDialog();
							break;

						default:
							break;
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.brirevan.watch.action.UPDATE_HOMEZONE_FINISH");
		filter.addAction("com.brirevan.watch.action.UPDATE_SCHOOLZONE_FINISH");
		filter.addAction("com.brirevan.watch.action.UPDATE_ZONE_TIMEOUT");
		// The exported flag exists from API 33. Marking the receiver not exported limits it to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
	}

	/**
	 * 开始调整区域
	 */
	private void adjustZone() {
		// Gestures and taps are turned off so touches reach the mask view. The confirm button
		// stays disabled until onUp.
		mUiSettings.setAllGesturesEnabled(false);
		mapClickable = false;

		adjustZone.setTextColor(0xFF888888);
		adjustZone.setClickable(false);
		searchBtn.setVisibility(View.INVISIBLE);
		addressLayout.setVisibility(View.GONE);
		backBtn.setVisibility(View.GONE);
		adjustTipText.setVisibility(View.VISIBLE);
		myView.setVisibility(View.VISIBLE);
		sureAdjustLayout.setVisibility(View.VISIBLE);
		cancelText.setVisibility(View.VISIBLE);
		sureBtn.setClickable(false);
		sureBtn.setBackgroundResource(R.drawable.charge_box_black);

		if (null != areaPolygon) {
			areaPolygon.remove();
		}
		if (circle != null) {
			circle.remove();
		}
		// Clears any earlier stroke and lets the mask accept a new one.
		myView.clearAll();

		myView.setDrawable(true);

		// Snapshots the current polygon so cancelAdjust can restore it.
		if (lastLatLngList != null && latLngList != null) {
			lastLatLngList.clear();
			lastLatLngList.addAll(latLngList);
		}
	}

	/**
	 * 取消调整中心点范围
	 */
	private void cancelAdjust() {
		sureAdjustLayout.setVisibility(View.INVISIBLE);
		myView.setVisibility(View.GONE);
		adjustTipText.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);
		// Re-enables map gestures and taps, then redraws the shape saved before adjusting.
		mUiSettings.setAllGesturesEnabled(true);
		mapClickable = true;


		adjustZone.setTextColor(0xFFED6D00);
		adjustZone.setClickable(true);
		searchBtn.setVisibility(View.VISIBLE);
		addressLayout.setVisibility(View.VISIBLE);
		safeMapMode.setVisibility(View.VISIBLE);
		zoomLayout.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		if (null != areaPolygon) {
			areaPolygon.remove();
		}
		LogUtil.d("lastIsCircle：" + lastIsCircle);
		if (lastIsCircle) {
			if (currentPoint != null) {
				// addCircle re-centres on the existing point with the type's radius.
				addCircle(currentPoint.latitude, currentPoint.longitude);
			}
		} else {
			if (lastLatLngList != null) {
				areaPolygon = aMap.addPolygon(new PolygonOptions()
						.addAll(lastLatLngList)
						.fillColor(Color.argb(100, 110, 210, 190))
						.strokeColor(Color.argb(100, 110, 210, 190))
						.strokeWidth(1));

				// Copies the snapshot back so latLngList again matches the restored polygon.
				if (latLngList != null) {
					latLngList.clear();
					latLngList.addAll(lastLatLngList);
				}
			}
		}

	}

	/**
	 * 确认调整中心点范围
	 */
	private void sureAdjust() {
		mUiSettings.setAllGesturesEnabled(true);
		mapClickable = true;
		sureAdjustLayout.setVisibility(View.INVISIBLE);
		adjustTipText.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);
		adjustZone.setTextColor(0xFFED6D00);
		adjustZone.setClickable(true);
		searchBtn.setVisibility(View.VISIBLE);
		addressLayout.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);

		// 如果圈出的多边形中没有中心点，将中心点居于多边形的中央！
		if (!SafeAreaMathUtils.inPolygon(latLngList, currentPoint)) {
			if (latLngList.size() > 5) {
				LatLng centerPoint = SafeAreaMathUtils.getPolygonCenterPoint(latLngList);
				addMarker(centerPoint.latitude, centerPoint.longitude);
				getAddress();
				changeCamera();
			} else {
				cancelAdjust();
			}
		} else {
			addMarker(currentPoint.latitude, currentPoint.longitude);
		}
		// Rebuilds zone as a polygon zone from latLngList and the current centre.
		zone = CreateZoneUtil.creatTheMixZone(latLngList, addressType, zone, currentWatchId, currentPoint);

		// Makes cancelAdjust restore this polygon rather than a circle.
		lastIsCircle = false;

	}

	@Override
	public void onUp() {
		// 更新画图的boolean值
		// 显示调整完成功能按钮
		LogUtil.d("手势UP");
		// Ends the stroke. Gestures come back for viewing, but taps stay blocked so the drawn
		// polygon is not replaced by a circle before confirm or cancel.
		myView.setDrawable(false);

		sureBtn.setClickable(true);
		sureBtn.setBackgroundResource(R.drawable.baby_dialog_sure_bt_bg);
		mUiSettings.setAllGesturesEnabled(true);
		mapClickable = false;
		myView.setVisibility(View.GONE);
		safeMapMode.setVisibility(View.VISIBLE);
		zoomLayout.setVisibility(View.VISIBLE);
		// Turns the stroke into a polygon; too few points restart drawing.
		modifySafeArea();// 先调整区域
	}

	/**
	 * 向经纬度转地址
	 */
	public void getAddress() {
		// Does nothing when there is no zone yet.
		if (zone != null && currentPoint != null) {
			// A null address marks the lookup as pending, which saveZoneToNet refuses to save.
			addressString = null; //若有重复的定位，则将地址string清空，使之重新定位
			LogUtil.d("开始逆地理编码，GetAddress:" + currentPoint.latitude + ", " + currentPoint.longitude);
			LatLonPoint latLonPoint = new LatLonPoint(currentPoint.latitude, currentPoint.longitude);
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, AMapUtil.getRadius(),  // 设置搜索半径
					GeocodeSearch.AMAP);// 设置经纬度查询地址
			geocoderSearch.getFromLocationAsyn(query);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Forward-geocode result; the first match becomes the new circle centre. Only a zero
		// result code is handled.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				updateMarker(address.getLatLonPoint().getLatitude(),
						address.getLatLonPoint().getLongitude());
			}

		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On a non-zero code addressString stays null, so saving keeps reporting a pending lookup.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressString = result.getRegeocodeAddress()
						.getFormatAddress();
				LogUtil.d("地址逆编码完成，地址：" + addressString);
				if (null != addressString && addressString.length() > 0) {
					addressText.setText(addressString);
				} else {
					// An empty address is shown as not found, and saveZoneToNet rejects it.
					addressText.setText("未查询到地址");
				}
			}
		}
	}

	private void updateMarker(double Latitude, double Longtitude) {
		// Skips a point when either coordinate is exactly 0, such as the 0.0 defaults of missing
		// extras.
		if (Latitude != 0 && Longtitude != 0) {
			addCircle(Latitude, Longtitude);
			makeCircleZone(Latitude, Longtitude);
			changeCameraAndZoom();
		}
	}


	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Requests fixes again only when deactivate has released the manager.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData("lbs", -1, 10, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		// Stops updates and frees the manager after the first usable fix.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Left empty; only the AMapLocation overload below does any work.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only a fix with error code 0 is used. It is kept for the phone-location choice in
		// onActivityResult.
		if (mListener != null && amapLocation != null) {
			if (amapLocation.getAMapException().getErrorCode() == 0) {
				this.amapLocation = amapLocation;
				MapUtil.saveCurrentMobileCity(getApplicationContext(), amapLocation.getCity());
				// 无区域 或者 为异常区域，定位到手机位置
				if (zone == null || zone.getZone() == null || zone.getShape() == null) {
					if (isNeedChangeToMobileLocaticon) {
						LogUtil.d("此安全区域还未设置区域，定位到手机位置！");
						makeCircleZone(amapLocation.getLatitude(), amapLocation.getLongitude());
						addCircle(amapLocation.getLatitude(), amapLocation.getLongitude());
						addressString = amapLocation.getAddress();
						addressText.setText(addressString);
					}
				}
				// The camera re-centres on currentPoint, then location updates stop so only one
				// fix is ever applied.
				changeCameraAndZoom();
				deactivate();
			}
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		float ZoomLevel = aMap.getCameraPosition().zoom;
		// Buttons are disabled at the zoom limits. The toast shows only on the enabled-to-disabled
		// change, not on every camera frame.
		if (ZoomLevel >= aMap.getMaxZoomLevel()) {
			if (zoomIn.isEnabled()) {
				zoomIn.setEnabled(false);
				MsgUtils.showShort(this, "地图已缩放至最大");
			}
		} else {
			zoomIn.setEnabled(true);
		}
		if (ZoomLevel <= aMap.getMinZoomLevel()) {
			if (zoomOut.isEnabled()) {
				zoomOut.setEnabled(false);
				MsgUtils.showShort(this, "地图已缩放至最小");

			}
		} else {
			zoomOut.setEnabled(true);
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
	}
}
