/*
 * Shows a watch's reported position on an AMap map and runs each locate attempt through one
 * message Handler. onResume draws the cached position and the stored school and home zones, then
 * posts REQUEST_LOCATION. The handler decides whether to ask LocationController to locate, and
 * location() arms delayed watchdogs: a server fetch at 30 s and a timeout at 40 s, both cancelled
 * by LOCATE_SUCCESS. A position that arrives by push, by sync or from the server is
 * reverse-geocoded, then given a nearby point-of-interest name, then drawn by setLocationInfo as
 * an accuracy circle, a camera move and a bouncing marker. The phone's own location only centres
 * the camera until a watch position has been shown.
 */
package com.brirevan.watch.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.jpush.SyncController;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.db.SafeZoneDatabase;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.watch.babyinfo.safearea.entity.AreaLatLng;
import com.brirevan.watch.babyinfo.safearea.entity.AreaPolygon;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.BabyInfoParseTool;
import com.brirevan.watch.babyinfo.utils.HeadImageBitmapUtils;
import com.brirevan.watch.babyinfo.utils.LoadResourceImage;
import com.brirevan.watch.babyinfo.utils.MapUtil;
import com.brirevan.watch.common.tools.ActivityDispatcher;
import com.brirevan.watch.common.tools.ActivityObserver;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.AMapUtil;
import com.brirevan.watch.util.AndroidUtil;
import com.brirevan.watch.util.BitmapUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.common.util.PersistentDataUtil;
import com.brirevan.watch.util.TimeFormatUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.menu.msgrecord.entity.JpushExtralEntity;
import com.brirevan.watch.menu.msgrecord.entity.JpushReceiveEntity;
import com.brirevan.watch.menu.msgrecord.utils.MessageRecordParseTool;
import com.brirevan.watch.menu.msgrecord.utils.MsgUtils;
import com.brirevan.watch.menu.setting.offline.OfflineHelper;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the map's LocationSource and AMap location listener for the phone, as the click
 * listener for all five controls wired in initLayout, and as an ActivityDispatcher registered with
 * ActivityObserver, so pushed data arrives in dispatchUIEvent.
 */
public class LocationMainActivity extends BaseActivity implements LocationSource, AMapLocationListener ,View.OnClickListener,ActivityDispatcher,AMap.OnCameraChangeListener{


	/**
	 * 定位超时
	 */
	private static final String LocateFailType="定位超时！手表可能网络不畅通或关机，或进入预留应急电量状态。";
	/**
	 * Used as the log tag and also passed to LocationController.canLocate and locate as the caller
	 * tag.
	 */
	public static final String TAG = "LocationMainActivity";

	/**
	 * Public and static, so it is reachable without an instance; initHandler assigns a new one on
	 * every onCreate, and onDestroy removes all of its pending messages.
	 */
	public static Handler handler;
		
	private Button mapTypeBtn;	
	private AMap aMap;
	private MapView mapView;	
	private TextView locationSimpleView;
	private TextView locationDetailView;
	private ImageButton locationTypeBtn;
	private ImageButton zoomOutBtn;
	private ImageButton zoomInBtn;
	private TextView locationTypeView;
	private RelativeLayout locationTypeLayout;
	private LinearLayout locationTextLayout;
	private LinearLayout locationLoadingLayout;
	private SeekBar locationSeekBar;
	private TextView locationLoadingView;
	/**
	 * Its start and cancel calls bracket a locate attempt: location() starts it, and the success,
	 * failure and timeout paths cancel it when isStop() reports it still running.
	 */
	private ArcImageButton locationBtn;
	/**
	 * Accuracy circle around the watch position; setLocationInfo removes it and adds a new one on
	 * each call.
	 */
	private Circle baseLocationCircle;
	private ActivityObserver activityObserver;
	private LocationController locationController;
	private PersistentDataUtil persistentDataUtil;
	private SafeZoneDatabase safeZoneDatabase;
	/**
	 * These three lists hold the overlays drawn by drawArea, so updateHomeAndSchoolArea can remove
	 * them before it redraws on each resume.
	 */
	private List<Circle> circleList;
	private List<Marker> markerList;
	private List<Polygon> polygonList;
	/**
	 * Drives the looping seek-bar progress while the loading layout is visible; cancelled when the
	 * info layout returns or when an attempt fails or times out.
	 */
	private AnimatorSet locationAnimatorSet;
	private AlertDialog downLoadDialog;
	
	
	/**
	 * Refreshed on each camera change and compared with the map's min and max zoom to enable or
	 * disable the zoom buttons.
	 */
	private float ZoomLevel = 0.0f; //地图显示级别
	/**
	 * Set to true by the first setLocationInfo call; after that the phone's own fixes no longer
	 * move the camera.
	 */
	private boolean initLocation = false;
	/**
	 * Last location accepted for display; push and server results with the same create time are
	 * dropped as repeats.
	 */
	private XtcLocation currentLocation = new XtcLocation();
	private String watchId;
	private Bitmap headImg;
	private Context instance;
	
	/**
	 * Message codes for handler; GET_LAST_LOCATION and IMMEDIATE_LOCATE_FAIL are delayed watchdogs
	 * armed by location(), and LOCATE_SUCCESS or LOCATE_FAIL ends an attempt.
	 */
	private static final int LOCATE_SUCCESS=0;
	private static final int LOCATE_FAIL=1;
	private static final int IMMEDIATE_LOCATE_FAIL=2;
	private static final int GET_LAST_LOCATION=3;
	private static final int REQUEST_LOCATION=5;
	private static final int LOCAL_LOCATION=6;
	private static final int NONE_LOCATION=7;
	
	/**
	 * 延时切换为接收位置信息状态
	 */
	private static final int LOCAL_CONTINUE=9;
	private static final int CIRCLE_PROGRESS=8;
	
	/**
	 * Phone location provider; created in initMap or activate, then destroyed and set to null in
	 * deactivate.
	 */
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Removed and re-added each time setToCenter's camera move finishes; its attached object is a
	 * MarkerTag.
	 */
	private Marker headMarker;//标记覆盖物
	private AnimatorSet animatorSet;//标记覆盖物动画集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location_main);
		instance = this;
		mapView = (MapView) findViewById(R.id.location_mapview);
		// The MapView must get its onCreate before init, because initMap calls mapView.getMap().
		mapView.onCreate(savedInstanceState);
		init();
		((XtcApplication) getApplication()).addActivity(this);
	}
	/**
	 * The bounce animator in setToCenter targets an instance of this class by the property name
	 * "y"; the marker position is taken from the animated value in the update listener, not from
	 * this object.
	 */
	public class MarkerAnimator
	{
	    private float y;
	    public float getY()
		{
	        return y;
	    }
	    public void setY(int y)
		{
	        this.y = y;
	    }
	}
	/**
	 * Each resume shows the cached position, requests a fresh locate through the handler and
	 * redraws the zones from the database.
	 */
	@Override
	protected void onResume() {
		mapView.onResume();
		UmengAnalyticsUtil.onPageStart(TAG);
		UmengAnalyticsUtil.onResume(this);
		initLocation();
		updateHomeAndSchoolArea();
		super.onResume();
	}

	@Override
	protected void onPause() {
		UmengAnalyticsUtil.onPageEnd(TAG);
		UmengAnalyticsUtil.onPause(this);
		mapView.onPause();		
		// Clears the locating tag and stops phone location; messages already posted stay queued
		// until they run or onDestroy clears them.
		locationController.setOnLocatingTag(null);
		deactivate();		
		super.onPause();
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Once unregistered, ActivityObserver stops delivering push data to dispatchUIEvent.
		activityObserver.unRegist(this);//注销观察者
		// A null token removes every pending message, so no delayed watchdog runs against a
		// destroyed activity.
		handler.removeCallbacksAndMessages(null);
		if(downLoadDialog != null)
			downLoadDialog.dismiss();
	}

	/**
	 * 初始化界面
	 */
	private void init() {		
		// Order matters: initValue sets watchId and persistentDataUtil, which initHeadImg and the
		// marker listener use, and the handler must exist before onResume posts to it.
		initValue();	
		initLayout();
		initMap();	
		initHandler();
		initHeadImg(0);
	}
	
	private void initValue() {
		activityObserver = ActivityObserver.getInstance();
		activityObserver.regist(this);//注册观察者
		locationController = LocationController.getInstance();
		ToastUtil.init(this);
		persistentDataUtil = PersistentDataUtil.getInstance(this);
		safeZoneDatabase = new SafeZoneDatabase(this);
		circleList = new ArrayList<Circle>();
		polygonList = new ArrayList<Polygon>();
		markerList = new ArrayList<Marker>();
		StateManager sm = StateManager.getStateManager();
		// If there is no StateManager, watchId stays null and the zone and cache lookups run with
		// null.
		if (sm != null) {
			watchId = sm.getCurrentWatchId(this);
		} 
		
	}
	
	/**
	 * Type 0 is the school zone, matching the type check in drawArea.
	 */
	private void initSchoolAddress() {
		Zone schoolZone = safeZoneDatabase.queryByWatchAndType(watchId,0);
		drawArea(schoolZone);
	}
	
	/**
	 * Type 1 is the home zone.
	 */
	private void initHomeAddress() {
		Zone homeZone = safeZoneDatabase.queryByWatchAndType(watchId,1);
		drawArea(homeZone);
	}
	
	/**
	 * On OutOfMemoryError it asks for garbage collection and retries; count runs from 0 to 5, so
	 * there are at most six attempts, after which headImg keeps its previous value, which may be
	 * null.
	 */
	private void initHeadImg(int count){		
		if(count <=5){		
			try {
				headImg = HeadImageBitmapUtils.getHeadBitMapByWatchId(this, watchId);
			} catch (OutOfMemoryError e) {
				System.gc();//通知JVM进行回收
				initHeadImg(count+1);
			}
		}
	}
	
	private void initLocation() {
		XtcLocation location = locationController.getLocalLocation(instance,watchId);
		// Offline: show the cache and stop the spinner without requesting a locate. Online: show
		// the cache first, then post REQUEST_LOCATION at once.
		if (!AndroidUtil.isConnectToNet(this)) {
			ToastUtil.showToastInActivity(this, this.getResources().getString(R.string.net_error));
			if (location != null) {				
				setLocationInfo(location, false);
				handler.removeMessages(NONE_LOCATION);
				showLocationInfoLayout();
			}
			if(!locationBtn.isStop()){
				locationBtn.cancel();
			}
		} else {
			if (location != null) {				
				setLocationInfo(location, false);	
			}	
			LocationSendMsg(REQUEST_LOCATION, 0, location);			
		}
	}
	
	/**
	 * Without removing and clearing first, each resume would stack another copy of every zone
	 * overlay on the map.
	 */
	private void updateHomeAndSchoolArea(){
		for(Marker marke : markerList){
			marke.remove();
		}
		markerList.clear();
		
		for(Polygon polygon : polygonList){
			polygon.remove();
		}
		polygonList.clear();
		
		for(Circle circle :circleList){
			circle.remove();
		}
		circleList.clear();
		initSchoolAddress();
		initHomeAddress();
	}
	
	/**
	 * The seek bar is disabled, so it serves only as an animated progress strip.
	 */
	private void initLayout() {		
		locationBtn = (ArcImageButton) findViewById(R.id.location_btn);
		locationBtn.setOnClickListener(this);
		
		
		zoomInBtn = (ImageButton) findViewById(R.id.home_zoom_in_btn);
		zoomInBtn.setOnClickListener(this);
		
		zoomOutBtn = (ImageButton) findViewById(R.id.home_zoom_out_btn);
		zoomOutBtn.setOnClickListener(this);
		
		locationDetailView = (TextView) findViewById(R.id.location_info_top_view);
		locationSimpleView = (TextView) findViewById(R.id.location_info_bottom_view);
		locationTypeBtn = (ImageButton) findViewById(R.id.location_type_imgbtn);
		locationTypeBtn.setOnClickListener(this);
		
		locationTypeView = (TextView) findViewById(R.id.location_type_textview);
		locationTypeLayout = (RelativeLayout) findViewById(R.id.location_type_layout);
		locationTextLayout = (LinearLayout) findViewById(R.id.location_info_linearlayout);
		locationLoadingLayout = (LinearLayout) findViewById(R.id.location_loading_linearlayout);
		locationSeekBar = (SeekBar) findViewById(R.id.location_seekbar);
		locationSeekBar.setEnabled(false);
		locationLoadingView = (TextView) findViewById(R.id.location_loading_view);
		mapTypeBtn = (Button) findViewById(R.id.map_type_btn);
		mapTypeBtn.setOnClickListener(this);
	}
	
	/**
	 * Requests network-based phone location updates delivered to onLocationChanged(AMapLocation),
	 * and registers this activity as the map's location source and camera listener.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		mAMapLocationManager.requestLocationData(
				LocationProviderProxy.AMapNetwork, -1, 15, this);
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		aMap.getUiSettings().setLogoPosition(1);
		aMap.setMyLocationEnabled(true);		
		aMap.setMyLocationType(3);
		aMap.setOnCameraChangeListener(this);
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {			
			@Override
			public void onMapLoaded() {						
			}
		});
		// Tapping the watch marker switches it between the head-portrait and dot styles; returning
		// true consumes the tap.
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				Object obj = marker.getObject();
				if(obj != null && obj instanceof MarkerTag ){
					MarkerTag mt = (MarkerTag) obj;
					// The preference is written before the view is rebuilt, because
					// createMarkerView reads "marker_type" to choose head or dot, and later
					// markers built by setToCenter keep the chosen style.
					if(mt.markerType.equals("baby_head_marker")){
						SharedPreferences.Editor editor = persistentDataUtil.edit();
						editor.putString("marker_type", "dot");
						editor.commit();
						View markerView = createMarkerView(marker.getPosition(),mt.radius);				
						marker.setIcon(BitmapDescriptorFactory
								.fromView(markerView));	
						mt.markerType = "baby_dot_marker";
						marker.setObject(mt);
					}else if(mt.markerType.equals("baby_dot_marker")){
						SharedPreferences.Editor editor = persistentDataUtil.edit();
						editor.putString("marker_type", "head");
						editor.commit();
						View markerView = createMarkerView(marker.getPosition(),mt.radius);				
						marker.setIcon(BitmapDescriptorFactory
								.fromView(markerView));	
						mt.markerType = "baby_head_marker";
						marker.setObject(mt);
					}
				}					
				return true;
			}
		});
	}
	
	/**
	 * Attached to headMarker. radius lets the marker view be rebuilt with the same accuracy label
	 * on a toggle, and markerType holds "baby_head_marker" or "baby_dot_marker".
	 */
	class MarkerTag{		
		private int radius;
		private String markerType;
		
		MarkerTag(int radius,String maketType){
			this.radius = radius;
			markerType = maketType;
		}
	}
	
	private void ImgShowBitmap(int resId,ImageView showView){
		Bitmap ImgBit = LoadResourceImage.getInstance().getBitmap(this, resId);
		showView.setImageBitmap(ImgBit);
	}
	
	/**
	 * A delay of zero or less sends at once; obj is set only when it is not null.
	 */
	private void LocationSendMsg(int type ,int delay,Object obj){
		Message msg = handler.obtainMessage();
		msg.what = type;
		if(obj != null){
			msg.obj = obj;
		}
		if(delay>0){
			handler.sendMessageDelayed(msg, delay);
		}else{
			handler.sendMessage(msg);
		}		
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that runs onCreate, so every case
	 * below runs on the UI thread and may touch views.
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Stores and shows the new point with a bounce, then removes the pending failure,
				// fallback, cache and loading-text messages, so a late timer cannot replace the
				// fresh point.
				case LOCATE_SUCCESS://定位成功
					locationController.setOnLocatingTag(null);
					handler.removeMessages(IMMEDIATE_LOCATE_FAIL);
					XtcLocation loc = (XtcLocation) msg.obj;
					if (loc != null) {						
						locationController.addLocation(instance, loc);
						setLocationInfo(loc, true);
						handler.removeMessages(NONE_LOCATION);
						showLocationInfoLayout();
						LogUtil.i("locate success");
					} else {
						LogUtil.e("定位信息返回为空");
					}
					locationBtn.cancel();
					showLocationInfoLayout();
					handler.removeMessages(LOCATE_FAIL);
					handler.removeMessages(GET_LAST_LOCATION);
					handler.removeMessages(LOCAL_LOCATION);
					handler.removeMessages(LOCAL_CONTINUE);
					
					
					break;
				// Stops the spinner and progress loop, falls back to the cached point without a
				// bounce, and removes the remaining timers.
				case LOCATE_FAIL://定位失败
					locationController.setOnLocatingTag(null);					
					if(!locationBtn.isStop()){
						locationBtn.cancel();
						LogUtil.d("locationBtn.cancel()");
					}
					locationSeekBar.setProgress(0);
					if(locationAnimatorSet != null &&locationAnimatorSet.isRunning()){
						locationAnimatorSet.cancel();						
					}
					XtcLocation fail_location = locationController.getLocalLocation(instance,watchId);
					if(fail_location != null){
						setLocationInfo(fail_location, false);
						handler.removeMessages(NONE_LOCATION);
						showLocationInfoLayout();
					}					
					if(!locationBtn.isStop()){
						locationBtn.cancel();
					}
					
					handler.removeMessages(GET_LAST_LOCATION);
					handler.removeMessages(LOCAL_LOCATION);
					handler.removeMessages(LOCAL_CONTINUE);
					handler.removeMessages(IMMEDIATE_LOCATE_FAIL);

					LogUtil.w("locate fail");
					break;
				// Fires 40 s after location(); it escalates to NONE_LOCATION only when this
				// activity is on top.
				case IMMEDIATE_LOCATE_FAIL:
					LogUtil.d("immediate locate fail");
					locationController.setOnLocatingTag(null);					
					if(AndroidUtil.isTopActivity(LocationMainActivity.this)){
						LocationSendMsg(NONE_LOCATION, 0, null);
					}
					break;
				// Fires 30 s after location() unless a location push removed it first; flag 1
				// makes the server result end in LOCATE_SUCCESS.
				case GET_LAST_LOCATION:
					LogUtil.d("定位推送没有接到，取服务器点");
					initLastLocation(1);
					break;
									
				// needLocate alone fetches the server point for display (flag 0); a watch locate
				// starts only when canLocate is also true.
				case REQUEST_LOCATION:					
					boolean canlocate = locationController.canLocate(TAG);
					boolean needlocate = locationController.needLocate(instance);
					
					LogUtil.d("canlocate = " + canlocate);
					LogUtil.d("needlocate = " + needlocate);
					
					if(needlocate){
					initLastLocation(0);
					}
					// The loading text switches to the receiving state after 20 s, before the 30 s
					// server fallback and the 40 s timeout set by location().
					if (canlocate && needlocate) {
						location(true);							
						
						LocationSendMsg(LOCAL_CONTINUE, 20000, null);
												
					} else {						
						handler.removeMessages(NONE_LOCATION);
						showLocationInfoLayout();
						if(!locationBtn.isStop()){
							locationBtn.cancel();
						}
					}
					break;
				// Shows a cached point that was posted with a delay; needShowCacheLocation is
				// checked again when the message runs.
				case LOCAL_LOCATION:
					XtcLocation x_l = (XtcLocation) msg.obj;
					if (x_l != null) {
						boolean needShowCache = locationController.needShowCacheLocation(instance,x_l);
						// A create time of epoch 0 makes setLocationInfo use its fixed "just now"
						// label instead of a formatted time.
						if (!needShowCache) {
							x_l.setCreateTime(new Date(0));
							}
						setLocationInfo(x_l,true);
						handler.removeMessages(NONE_LOCATION);
						showLocationInfoLayout();
						} else {
							Log.e(TAG, "定位信息为空");
						}
					break;
				// Only changes the loading text and restarts the progress loop; the attempt itself
				// keeps running.
				case LOCAL_CONTINUE:
					showLocationStateLayout("接收位置信息...");
					break;
				// Puts the timeout text into the loading view and stops both animations; the
				// loading layout stays visible until the cached point is shown.
				case NONE_LOCATION:
					locationController.setOnLocatingTag(null);
					locationLoadingView.setText(LocateFailType);		 
					if(!locationBtn.isStop()){
						locationBtn.cancel();
					}
					locationSeekBar.setProgress(0);
					if(locationAnimatorSet != null &&locationAnimatorSet.isRunning()){
						locationAnimatorSet.cancel();
					}				
					XtcLocation ll = locationController.getLocalLocation(instance,watchId);					
					if(ll != null){
						// The cached point replaces the timeout text after 3 s through
						// LOCAL_LOCATION.
						LocationSendMsg(LOCAL_LOCATION, 3000, ll);						
					}
					break;	
				default:			
					break;
				}
				super.handleMessage(msg);
			}
		};
		
	}
	
	
	/**
	 * Draws one stored zone from its JSON: shape 0 as a circle, shape 1 as a polygon, with a
	 * school or home icon at its centre; null zones, or zones missing data or shape, draw nothing.
	 */
	private void drawArea(Zone safeZone){
		if(safeZone == null ){
			return;
		}
	    if(safeZone.getZone() == null || safeZone.getShape() == null){
	    	return;
	    }
	    int type = safeZone.getType();//安全区类型：0表示学校地址，1表示家庭住址  
	    int shape = safeZone.getShape();//形状: 0表示圆形，1表示多边形
	    String zone = safeZone.getZone();
	    LatLng center = null;
	    int rid = -1;
	    // Types other than 0 and 1 keep rid at -1, so their shape is drawn without a marker.
	    if(type == 0){
	    	rid = R.drawable.location_school;
	    }else if(type == 1){
	    	rid = R.drawable.location_home;
	    }
	    if(shape == 0){
	    	 AreaCircle circle = BabyInfoParseTool.parseJsonToAreaCircle(zone);
	    	 if(circle == null){
	    		 return;
	    	 }
	    	 // AreaCircle's X is used as latitude and Y as longitude, the same mapping the polygon
	    	 // branch uses.
	    	 center = new LatLng(circle.getX(), circle.getY());
	    	 Circle circleArea = aMap.addCircle(new CircleOptions()
				.center(center).radius(circle.getR())
				.strokeWidth(1).strokeColor(Color.argb(100, 255, 0, 0))
				.fillColor(Color.argb(102, 110, 210, 190)).visible(true));
	    	 circleList.add(circleArea);
	    }else if(shape == 1){
	    	 AreaPolygon polygon = BabyInfoParseTool.parseJsonToAreaPolygon(zone);
	    	 if(polygon == null){
	    		 LogUtil.e(zone+"数据解析有误");
	    		 return;
	    	 }
	    	 List<AreaLatLng> list = polygon.getLatLngs();
	    	 List<LatLng> latLngList = new ArrayList<LatLng>();
	    	 List<Double> xList = new ArrayList<Double>();
	    	 List<Double> yList = new ArrayList<Double>();
	    	 // Bounding box of the vertices, with X as latitude and Y as longitude.
	    	 double maxX = 0;
	    	 double minX = 180;
	    	 double maxY = 0;
	    	 double minY = 180;
	    	 for(AreaLatLng xl : list){
	    		 latLngList.add(new LatLng(xl.getX(), xl.getY()));
	    		 xList.add(xl.getX());
	    		 yList.add(xl.getY());
	    		 if(maxX < xl.getX()){
	    			 maxX = xl.getX();
	    		 }
	    		 if(minX > xl.getX()){
	    			 minX = xl.getX();
	    		 }
	    		 if(maxY < xl.getY()){
	    			 maxY = xl.getY();
	    		 }
	    		 if(minY > xl.getY()){
	    			 minY = xl.getY();
	    		 }
	    	 }
	    	 // The four corners of the box: p1 (minX,minY), p2 (maxX,minY), p3 (minX,maxY), p4
	    	 // (maxX,maxY).
	    	 LatLng p1 = new LatLng(minX, minY);
	    	 LatLng p2 = new LatLng(maxX, minY);
	    	 LatLng p3 = new LatLng(minX, maxY);
	    	 LatLng p4 = new LatLng(maxX, maxY); 
	    	 LatLng ps[] = new LatLng[]{p1,p2,p3,p4};
	    	 LatLng l1 = null;
	    	 LatLng l2 = null;
	    	 LatLng l3 = null;
	    	 LatLng l4 = null;
	    	 double t0 = 0;
	    	 double t1 = 0;
	    	 double t2 = 0;
	    	 double t3 = 0;
	    	 // For each corner, keeps the vertex farthest from it by map distance; the strict
	    	 // comparison keeps the first vertex on ties, so l1 tends to lie near the corner
	    	 // opposite p1.
	    	 for(int i =0;i <ps.length;i++){
	    		 for(LatLng l : latLngList){
	    			 float d = AMapUtil.calculateLineDistance(ps[i], l);
	    			 switch(i){
	    			 case 0:
	    				 if(t0 < d){
	    					 t0 = d;
	    					 l1 = l;
	    				 }
	    				 break;
	    			 case 1:
	    				 if(t1 < d){
	    					 t1 = d;
	    					 l2 = l;
	    				 }
	    				 break;
	    			 case 2:
	    				 if(t2 < d){
	    					 t2 = d;
	    					 l3 = l;
	    				 }
	    				 break;
	    			 case 3:
	    				 if(t3 < d){
	    					 t3 = d;
	    					 l4 = l;
	    				 }
	    				 break;
	    			 }
	    		 }
	    	 }	
	    	 // A pick stays null when the polygon has no vertices or every vertex sits exactly on
	    	 // that corner.
	    	 if(l1 == null || l2 == null || l3 == null || l4 == null){
	    		 Log.e(TAG, "drawArea:l1,l2,l3,l4 is null");
	    		 return;
	    	 }
	    	 // Picks are elements of latLngList, so the same vertex chosen for two corners is the
	    	 // same object; the first duplicate among l1 to l3 is replaced by l4.
	    	 if(l1 == l2 || l1 == l3 || l1 == l4){
	    		 l1 = l4;
	    	 }else if(l2 == l1 || l2 == l3 || l2 == l3){
	    		 l2 = l4;
	    	 }else if(l3 == l1 || l3 == l2 || l3 == l4){
	    		 l3 = l4;
	    	 }   	
	    	 
	    	 // Circumcentre of l1, l2 and l3 in the (latitude, longitude) plane: k1 and k2 are the
	    	 // slopes of the perpendicular bisectors, (x1,y1) and (x2,y2) their midpoints, and
	    	 // centerX solves y1+k1(x-x1)=y2+k2(x-x2). Example: l1=(0,0), l2=(2,2), l3=(4,0) give
	    	 // k1=-1, k2=1, centerX=2 and centerY=0, which is 2 from each point.
	    	 double k1 = (l2.latitude- l1.latitude)/(l1.longitude-l2.longitude);
	    	 double k2 = (l3.latitude- l2.latitude)/(l2.longitude-l3.longitude);
	    	 double x1 = (l1.latitude+l2.latitude)/2;
	    	 double y1 = (l1.longitude+l2.longitude)/2;
	    	 double x2 = (l2.latitude+l3.latitude)/2;
	    	 double y2 = (l2.longitude+l3.longitude)/2;
	    	 
	    	 double centerX = (y2-y1 + k1*x1 - k2*x2)/(k1-k2);
	    	 double centerY = (centerX - x1)*k1+y1;
	    	 
	    	 // A centre outside the bounding box is marked out; otherwise the even-odd test below
	    	 // decides whether it lies inside the polygon.
	    	 boolean out = false;
	    	 if(centerX < minX || centerX > maxX || centerY < minY || centerY > maxY){
	    		 out = true;
	    		 System.out.println("out:"+out);
	    	 }else{
	    	     int size = latLngList.size();	     
	    		 boolean inner = false;	
	    	     // Each edge from vertex j to vertex i that straddles centerY and crosses that
	    	     // line to the right of centerX flips inner, so an odd number of crossings means
	    	     // inside.
	    	     for (int i = 0, j = size - 1; i < size; j = i++) {	         
		    	         if (((yList.get(i) > centerY) != (yList
		    	                 .get(j) > centerY))
		    	                 && (centerX < (xList
		    	                         .get(j) - xList
		    	                         .get(i))
		    	                         * (centerY - yList
		    	                                 .get(i))
		    	                         / (yList
		    	                                 .get(j) - yList
		    	                                 .get(i)) + xList
		    	                         .get(i))) {
		    	        	 if(inner){
		    	        		 inner = false;
		    	        	 }else{
		    	        		 inner = true;
		    	        	 }
		    	         }
	    	     }
	    	     System.out.println("inner:"+inner);
	    	}
	    	// The zone's stored reference point places the icon when present; otherwise the
	    	// computed circumcentre does.
	    	AreaLatLng xl = polygon.getRefPoint();
	    	if(xl != null){
	    		center = new LatLng(xl.getX(), xl.getY());
	    	}else{	    	
	    		center = new LatLng(centerX, centerY);
	    	}
	    	 
	    	// Polygons use the same stroke and fill colours as circle zones and the accuracy
	    	// circle.
	    	Polygon polygonArea = aMap.addPolygon(new PolygonOptions().addAll(latLngList)
				.strokeWidth(1).strokeColor(Color.argb(100, 255, 0, 0))
				.fillColor(Color.argb(102, 110, 210, 190)).visible(true));
	    	 polygonList.add(polygonArea);
	    	
	    }
	  
	    // The marker is kept in markerList so the next redraw removes it.
	    if(rid != -1){
	    	Marker marker = aMap.addMarker(new MarkerOptions()
			.draggable(false).icon(BitmapDescriptorFactory.fromResource(rid)).position(center));
	    	markerList.add(marker);
	    }
	}
	
	/**
	 * flag sets how the result ends in searchPOIAsyn_home: 0 displays it without a bounce, 1 also
	 * posts LOCATE_SUCCESS, and 2 (used by push) posts LOCATE_SUCCESS directly.
	 */
	private void initLastLocation(final int flag){
		
		locationController.requestLastLocation(instance, new BaseCallBack() {
			
			@Override
			public void result_back(BaseResult result) {
				// Any code other than "000001" logs the result and shows a connection warning;
				// nothing is drawn.
				if(!result.code.equals("000001")){
					LogUtil.e(result.toString());
					ToastUtil.showToast("手机与服务器连接不稳定！");
				}else{
					 LogUtil.d("最后一个定位点数据："+result.data);
					if(!result.data.isEmpty()){
								XtcLocation location = JSONUtil.fromJSON(result.data,XtcLocation.class);
								if(location != null){
									// currentLocation is replaced before the asynchronous geocode,
									// so a repeat of the same point that arrives meanwhile is
									// already dropped.
									if(currentLocation!=null&& location.getCreateTime() != null && location.getCreateTime().equals(currentLocation.getCreateTime())){
										LogUtil.d("与上次定位到的位置相同，不需要更新界面");										
									}else{
										currentLocation = location;
										regeocodeAddressAsyn(location,flag);										
									}									
								}
					}
				}
			}
		});
		
	}
	
	/**
	 * Builds the marker icon as a vertical stack: an accuracy label such as "精度:120米" for radius
	 * 120, above either the rounded head portrait or the dot image, chosen by the stored
	 * "marker_type" (default "head").
	 */
	private View createMarkerView(LatLng latlng,int radius){
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setGravity(Gravity.CENTER);
		TextView radiusView =  new TextView(this);
		radiusView.setBackgroundResource(R.drawable.location_precision_box);	
	    radiusView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
	    int radius_font_color = Color.parseColor("#555555");
	    radiusView.setTextColor(radius_font_color);
	    radiusView.setGravity(Gravity.CENTER);
	    radiusView.setText("精度:"+radius+"米");
	    LinearLayout.LayoutParams r_lp = new LinearLayout.LayoutParams(
	    		LinearLayout.LayoutParams.WRAP_CONTENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT);
	     linear.addView(radiusView,r_lp);
	     
	     ImageView headImgView = new ImageView(this);
	     headImgView.setScaleType(ImageView.ScaleType.CENTER);
	     LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT);
	     String markerType = persistentDataUtil.getString("marker_type", "head");
	     int dp_26 = AndroidUtil.dpTopx(this, 26.0f);
	     if(markerType.equals("head")){
	    	 // The negative 12 dp top margin pulls the head image up to overlap the label.
	    	 img_lp.setMargins(0, AndroidUtil.dpTopx(this, -12.0f), 0, 0); 
	    	 headImgView.setBackgroundResource(R.drawable.location_head_portrait_projection);
	    	 // Reloads the head bitmap when it was never loaded or has been recycled, then rounds
	    	 // it to 26 dp square.
	    	 if(headImg == null || headImg.isRecycled()){
						initHeadImg(0);
	    	 }
	    	 headImgView.setImageDrawable(new BitmapDrawable(this.getResources(), BitmapUtil.toRoundBitmap(headImg, dp_26, dp_26)));
	     }else{
	    	 ImgShowBitmap(R.drawable.location_dot_projection, headImgView);
	     }
	     linear.addView(headImgView,img_lp);	     
	    
	     return linear;
	}
	
	
	
	/**
	 * Zoom follows the accuracy radius in metres: up to 100 gives 17, 101–300 gives 16, 301–1000
	 * gives 15, 1001–2000 gives 14, and above 2000 keeps 15.5; for example, radius 250 gives zoom
	 * 16.
	 */
	private void setToCenter(final XtcLocation loc,final boolean flash){
		final LatLng latlng = new LatLng(loc.getLatitude(),loc.getLongitude());
		float zoom  = 15.5f;
		final int radius = loc.getRadius();
		if(radius <= 1000 && radius > 300){
			zoom = 15;
		}else if(radius > 1000 && radius <= 2000){
			zoom = 14;
		}else if(radius <= 100){
			zoom = 17;
		}else if(radius >100 && radius <= 300){
			zoom = 16;
		}		
		
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom), new AMap.CancelableCallback() {			
			@Override
			public void onFinish() {			
				 // After the camera settles, i is the latitude difference between the point and a
				 // point 50 screen pixels above it, so the bounce stays 50 pixels high at any
				 // zoom.
				 Point point = AMapUtil.toScreenLocation(aMap, latlng);
				 point.set(point.x, point.y - 50);
				 LatLng ref = AMapUtil.fromScreenLocation(aMap, point);
				 double i =latlng.latitude-ref.latitude;
				 if(headMarker != null){
					 headMarker.remove();
				 }
				 View v = createMarkerView(latlng, loc.getRadius());	
				 // A new marker is built rather than updated, so the icon reflects the current
				 // marker_type and radius; the MarkerTag records both for the tap toggle.
				 headMarker = aMap.addMarker(new MarkerOptions()
					.position(latlng).icon(BitmapDescriptorFactory
							.fromView(v)));
				 String markerType = persistentDataUtil.getString("marker_type", "head");
				 if(markerType.equals("head")){
					 MarkerTag mt= new MarkerTag(loc.getRadius(),"baby_head_marker");
					 headMarker.setObject(mt);
				 }else{
					 MarkerTag mt= new MarkerTag(loc.getRadius(),"baby_dot_marker");
					 headMarker.setObject(mt);
				 }			
				 headMarker.setVisible(true);
				 // The bounce moves only latitude between latlng and latlng minus i, one second
				 // per leg; five reversing repeats give six legs, ending back on the true point.
				 if(flash){
					 if(animatorSet != null){
						 animatorSet.cancel();
					 }
					 MarkerAnimator ma = new MarkerAnimator();
					 animatorSet =  new AnimatorSet();
					 	ObjectAnimator oa = ObjectAnimator.ofFloat(ma, "y", new float[]{
						(float) (latlng.latitude),
						(float) (latlng.latitude - i),		
						}).setDuration(1000);
					 	
					 oa.setRepeatCount(5);
					 oa.setRepeatMode(ValueAnimator.REVERSE);
					 
					 oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {					
							@Override
							public void onAnimationUpdate(ValueAnimator va) {
								LatLng l = new LatLng((Float)va.getAnimatedValue(),
										latlng.longitude);
								 if(headMarker != null && headMarker.isVisible()){
									 headMarker.setPosition(l);
								 }
							}
						});						 
					 oa.setRepeatCount(5);
					 oa.setRepeatMode(ValueAnimator.REVERSE);
					 animatorSet.play(oa);
					 animatorSet.start();
				 }
			}			
			@Override
			public void onCancel() {	
			}
		});
		// Re-enables both zoom buttons; onCameraChange disables one again if the animated zoom
		// reaches a limit.
		if(!zoomOutBtn.isEnabled()){
			zoomOutBtn.setEnabled(true);
		}
		if(!zoomInBtn.isEnabled()){
			zoomInBtn.setEnabled(true);
		}

	}
	 
	
	/**
	 * Shows the loading layout with the given text and loops the seek bar from 0 to 100 each
	 * second; the previous loop is cancelled first, so only one runs.
	 */
	private void showLocationStateLayout(String text){
		locationTypeLayout.setVisibility(View.GONE);
		locationTextLayout.setVisibility(View.GONE);
		locationLoadingLayout.setVisibility(View.VISIBLE);
		locationLoadingView.setText(text);
		ObjectAnimator oa = ObjectAnimator.ofInt(locationSeekBar,
				"progress", 0, 100)
				.setDuration(1000);
		oa.setRepeatCount(ValueAnimator.INFINITE);
		oa.setRepeatMode(ValueAnimator.RESTART);
		oa.setInterpolator(new AccelerateInterpolator());
		if(locationAnimatorSet!= null){
			locationAnimatorSet.cancel();
		}
		locationAnimatorSet = new AnimatorSet();
		locationAnimatorSet.play(oa);
		locationAnimatorSet.start();
	}
	
	
	
	/**
	 * Returns to the info layout and stops the progress loop.
	 */
	private void showLocationInfoLayout(){
		locationTypeLayout.setVisibility(View.VISIBLE);
		locationTextLayout.setVisibility(View.VISIBLE);
		locationLoadingLayout.setVisibility(View.GONE);	
		if(locationAnimatorSet != null &&locationAnimatorSet.isRunning()){
			locationAnimatorSet.cancel();
		}
	}
	
	/**
	 * Sets initLocation, builds the time and neighbour text, fills the type icon and label,
	 * replaces the accuracy circle and then centres the map through setToCenter.
	 */
	private void setLocationInfo(XtcLocation loc,boolean flash){
		initLocation = true;
		int type = loc.getType();
		String format;
		// A create time of 0, set by LOCAL_LOCATION, shows the fixed "just now" label instead of a
		// formatted time.
		if(loc.getCreateTime().getTime() == 0){
			format = "刚刚";
		}else{
			format = TimeFormatUtil.getFormatTime(loc.getCreateTime().getTime());
		}
		String text;
		if(loc.getNeighbour() == null){
			if(format == null ||"null" == format){
				text = "刚刚";
			}else{
				text = format;
			}
		}else{
			if(format == null ||"null" == format){
				text = loc.getNeighbour();
			}else{
				text = loc.getNeighbour()+"  "+format;
			}
		}
		// The time part is located in the combined text, neighbour plus two spaces plus time, so
		// only that span gets the colour and 14 sp size.
		int start = -1;
		if(format == null ||"null" == format){
			start = -1;
		}else{
			start = text.indexOf(format);
		}
		int end = start+format.length();
		if(start!= -1){
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			ForegroundColorSpan format_color = 
					new ForegroundColorSpan(Color.parseColor("#ffc666"));		  
			 builder.setSpan(format_color, start, end, 
					  				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//ffc666
			 AbsoluteSizeSpan size = new AbsoluteSizeSpan(AndroidUtil.spTopx(this, 14));
			 builder.setSpan(size, start, end, 
				  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			 CharSequence sequence = builder;
			 locationSimpleView.setText(sequence==null?"":sequence);
		 }else{
			 locationSimpleView.setText(text);
		} 
				
		locationDetailView.setText(loc.getSimpleFormatAddress());
		
	    if (baseLocationCircle != null) {
	        baseLocationCircle.remove();
	      }
		// Type 1 is GPS, 2 WiFi and 3 a coarse fix shown with the base-station icon; 4 and unknown
		// types only set the text and show a toast, so the icon keeps its previous image.
		switch(type){
		case 1:
			ImgShowBitmap(R.drawable.location_gps2, locationTypeBtn);
			locationTypeView.setText("GPS定位");
			break;
		case 2:
			ImgShowBitmap(R.drawable.location_wifi2, locationTypeBtn);
			locationTypeView.setText("WIFI定位");
			break;
		case 3:
			ImgShowBitmap(R.drawable.location_base_station2, locationTypeBtn);
			locationTypeView.setText("模糊定位");
			break;
		case 4:
			ToastUtil.showToast("传感器定位,Android端App暂时不支持该项");
			locationTypeView.setText("未知");
			Log.e(TAG, "传感器定位,Android端App暂时不支持该项");
			break;
		default:
			locationTypeView.setText("未知");
			ToastUtil.showToast("未知定位类型...");
			Log.e(TAG, "未知定位类型...");
			break;	
		}		
		// The circle radius is the location's accuracy radius in metres.
		baseLocationCircle = aMap.addCircle(new CircleOptions()
		.center(new LatLng(loc.getLatitude(), loc.getLongitude()))
		.radius(loc.getRadius()).strokeWidth(1)
		.strokeColor(Color.argb(100, 255, 0, 0))
		.fillColor(Color.argb(102, 110, 210, 190)));
		setToCenter(loc,flash);
		Log.i(TAG, "定位信息刷新完成...");	
	}	
	
	public void back(View view) {
		finish();
	}	
	
	
	/**
	 * The zoom buttons step one level; their enabled state is kept by onCameraChange.
	 */
	@Override
	public void onClick(View v) {
			switch(v.getId()){
			case R.id.map_type_btn:
				changeMapType();
				break;
			case R.id.location_btn:
					onClickLocation();
				break;			
			case R.id.home_zoom_in_btn:
				aMap.animateCamera(CameraUpdateFactory.zoomIn());
				break;
			case R.id.home_zoom_out_btn:
				aMap.animateCamera(CameraUpdateFactory.zoomOut());
				break;
			case R.id.location_type_imgbtn:
				Intent intent = new Intent(this, LocationTypeDescActivity.class);
				startActivity(intent);				
				break;
			default:
				break;
			}
		
	}
	
	/**
	 * Toggles between the normal and satellite map types; any type other than normal switches back
	 * to normal.
	 */
	private void changeMapType() {
		Drawable img_off;		
		Resources res=this.getResources();
		if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL) {
			aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
			img_off =res.getDrawable(R.drawable.location_map_model2); 
			// setCompoundDrawables draws using the drawable's own bounds, so they must be set
			// first or the icon has no size.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mapTypeBtn.setCompoundDrawables(null, img_off, null, null);
			mapTypeBtn.setText("卫星地图");
			
		} else {
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);
			img_off = res.getDrawable(R.drawable.location_map_model1);
			img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
			mapTypeBtn.setCompoundDrawables(null, img_off, null, null);
			mapTypeBtn.setText("标准地图");
		}
	}
	
	/**
	 * Offline only shows a toast, and a locate already in progress only shows "locating";
	 * otherwise it starts an attempt and schedules how the cache is shown.
	 */
	private void onClickLocation(){
		if(!AndroidUtil.isConnectToNet(this)){
			ToastUtil.showToastInActivity(this, this.getResources().getString(R.string.net_error));
		}else{
			boolean canlocate = locationController.canLocate(TAG);
			if(!canlocate){
				ToastUtil.showToast("正在定位中...");
			}else{
				// When canClick is false, location() still starts the spinner and the watchdogs
				// but sends no locate request.
				boolean canClick = locationController.canClicKLocationg(instance);
				LogUtil.e("canClick = " + canClick);
				location(canClick);
				
				XtcLocation location = locationController.getLocalLocation(instance, watchId);
				if (location == null) {
					LogUtil.w("定位缓存为空");
				} else {
					boolean needShowCache = locationController.needShowCacheLocation(instance, location);
					if(needShowCache){	
						// If the cache should be shown as it is, the loading text changes after 20
						// s; otherwise the cached point is shown after 5 s through LOCAL_LOCATION.
						LocationSendMsg(LOCAL_CONTINUE, 20000, null);
					}else{						
						LocationSendMsg(LOCAL_LOCATION, 5000, location);
					}					
				}
			}
		}
	}
	
	/**
	 * onFail posts LOCATE_FAIL; success only logs, because the position itself arrives later by
	 * push or by the server fallback.
	 */
	private void location(boolean canClick){
		if (canClick) {	
		locationController.locate(instance, new LocationController.LocateListener() {
			
			@Override
			public void onSuccess() {
				LogUtil.d("开始定位中...");		
			}
			
			@Override
			public void onFail() {
				ToastUtil.showToast("手机网络不稳定，请稍后重试！");
				handler.sendEmptyMessage(LOCATE_FAIL);
			}
		}, TAG);
		}
		// The spinner runs 20 s per turn with two repeats.
		locationBtn.setDuration(20000);
		locationBtn.setRepeatCount(2);
		locationBtn.start(360, 0);
		showLocationStateLayout("正在定位中...");
		// Each watchdog is removed before it is re-sent, so repeated taps restart the 30 s and 40
		// s timers instead of stacking them.
		handler.removeMessages(GET_LAST_LOCATION);
		handler.sendEmptyMessageDelayed(GET_LAST_LOCATION, 30000);
		handler.removeMessages(IMMEDIATE_LOCATE_FAIL);
		handler.sendEmptyMessageDelayed(IMMEDIATE_LOCATE_FAIL, 40000);						
	}
	

	/**
	 * Sync data triggers a server fetch with flag 1; any other object is parsed as a push JSON
	 * string, whose type 1 carries a location point.
	 */
	@Override
	public void dispatchUIEvent(Object obj) {
		if (obj != null) {
			if (obj instanceof SyncController.SyncData) {
				initLastLocation(1);			
			} else {	
				String info = (String) obj;
				LogUtil.d("定位推送返回成功，开始刷新定位信息...");
				LogUtil.d(info);
				JpushReceiveEntity entity = MessageRecordParseTool.parseJsonToJpushReceiveEntity(info);	
				int type = entity.getType();// 子类型 1-定位点
				 switch(type){
				 case 1:
				        // A location push arrived, so the 30 s server fallback is cancelled.
				        handler.removeMessages(GET_LAST_LOCATION);
						String data = entity.getData();
						String extraStr = entity.getExtra();
						JpushExtralEntity extra = JSONUtil.fromJSON(extraStr, JpushExtralEntity.class);
						XtcLocation location = JSONUtil.fromJSON(data, XtcLocation.class);
						if(location == null){
							LogUtil.e("location is null.");
						}else{
							// Points with the same create time as currentLocation are ignored; a
							// new point takes the watch id from the push extra and continues with
							// flag 2.
							if(currentLocation != null && location.getCreateTime() != null && location.getCreateTime().equals(currentLocation.getCreateTime())){
								LogUtil.d("与上次定位到的位置相同，不需要更新界面");								
							}else{
								location.setWatchId(extra.getWatchId());
								currentLocation = location;
								regeocodeAddressAsyn(location,2);
							}							
						}
						
					break;
				 }							
			}	
		}
	}

	
	/**
	 * Reverse-geocodes the point to fill its full and short addresses, then hands it to the POI
	 * search; if the result code is not 0 or no address returns, the chain stops and any timers
	 * still pending will run.
	 */
	private void regeocodeAddressAsyn(final XtcLocation location,final int flag){	
		if(location!= null){
			final LatLng latlng = new LatLng(location.getLatitude(),
					location.getLongitude());
			AMapUtil.regeocodeAddressAsyn(this, latlng, AMapUtil.getRadius(), new GeocodeSearch.OnGeocodeSearchListener(){
				@Override
				public void onRegeocodeSearched(RegeocodeResult result,
						int code) {					
						if(code == 0 && result != null && result.getRegeocodeAddress() != null){
							RegeocodeAddress ra = result.getRegeocodeAddress();	
							if(ra.getFormatAddress() != null){
								location.setFormatAddress(ra.getFormatAddress());
							}
							// The short address joins district, township, street and number,
							// skipping null parts; a number such as "12" gets the "号" suffix,
							// while "12号" is left unchanged.
							String simpleAddress = "";						
							if(ra.getDistrict() != null){
								simpleAddress+= ra.getDistrict();
							}
							 if(ra.getTownship() != null){
								simpleAddress+= ra.getTownship();
							}							 
							 if(ra.getStreetNumber() != null){
								 if(ra.getStreetNumber().getStreet() != null){
										simpleAddress+=ra.getStreetNumber().getStreet();
									}							 
								 if(ra.getStreetNumber().getNumber() != null){
									 if(ra.getStreetNumber().getNumber().endsWith("号")){								 
											simpleAddress+=ra.getStreetNumber().getNumber();
									}else{
										simpleAddress+=ra.getStreetNumber().getNumber()+"号";
									}
								}
							}
							location.setSimpleFormatAddress(simpleAddress);						
							String city = ra.getCity();							
							// The city from the geocode result limits the POI search below.
							searchPOIAsyn_home(location,latlng,city,flag);
						}else{
							LogUtil.e("逆地理位置编码返回为空...");
						}
					}
					@Override
					public void onGeocodeSearched(GeocodeResult geocode, int code) {	
						
					}
			});
		}
		
	}

	private void searchPOIAsyn_home(final XtcLocation location,LatLng latlng,String city,final int flag){
		String searchType="050000|060000|070000|090000|100000|110000|130000|140000|150000|170000|180000|190000|200000";
		// An empty keyword with a category filter, first page of up to 10 results, searched within
		// 200 around the point.
		final PoiSearch.Query query = new PoiSearch.Query("", searchType, city);		
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(0);// 设置查第一页
		AMapUtil.searchPOIAsyn(this, query, latlng,200,new PoiSearch.OnPoiSearchListener(){

			@Override
			public void onPoiItemDetailSearched(PoiItemDetail itemDetail,
					int code) {	}
			
			@Override
			public void onPoiSearched(PoiResult result, int code) {				
					if(code == 0 && result != null){							
						// Results whose query is not this query are ignored, so a response from an
						// earlier search cannot name this point.
						if(result.getQuery() != null && result.getQuery().equals(query)){									
								List<PoiItem> poiItems = result.getPois();	
								if(poiItems != null && poiItems.size()>0){
									// The first POI's title, or its snippet when the title is
									// null, becomes the neighbour text; the point is still shown
									// even if the search fails.
									PoiItem pi = poiItems.get(0);
									if(pi.getTitle()!=null){
										location.setNeighbour(pi.getTitle());
									}else if(pi.getSnippet()!=null){
										location.setNeighbour(pi.getSnippet());
									}
								}else{
									LogUtil.e("周边兴趣点搜索结果为空...");
								}
						}
					}
					LogUtil.e("定位类型，flag="+flag);
					// Flag 2 relies on LOCATE_SUCCESS to store and show the point with a bounce.
					if(flag == 2){
						LocationSendMsg(LOCATE_SUCCESS, 0, location);
					}else{
						// Flags 0 and 1 show the point only when addLocation returns true; flag 1
						// then also posts LOCATE_SUCCESS, which shows it again with a bounce and
						// clears the timers.
						boolean ret = locationController.addLocation(LocationMainActivity.this, location);
						if(ret){
							setLocationInfo(location, false);
							if(1==flag){
								LocationSendMsg(LOCATE_SUCCESS, 0, location);
							}
						}
					}
			}
			
		});
	}

	/**
	 * A toast appears only on the change that disables a button, so reaching a zoom limit does not
	 * repeat the message.
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
		ZoomLevel=aMap.getCameraPosition().zoom;
		if (ZoomLevel >= aMap.getMaxZoomLevel()) {
			if(zoomInBtn.isEnabled()){
				zoomInBtn.setEnabled(false);
			    MsgUtils.showShort(this, "地图已缩放至最大");
			}
		} else {
			zoomInBtn.setEnabled(true);
		}
		if (ZoomLevel <= aMap.getMinZoomLevel()) {
			if(zoomOutBtn.isEnabled()){
				zoomOutBtn.setEnabled(false);
			   MsgUtils.showShort(this, "地图已缩放至最小");
			}
		} else {
			zoomOutBtn.setEnabled(true);
		}
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {

	}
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

	/**
	 * Acts only while the map has activated this source and the fix has error code 0; it saves the
	 * phone's city and centres at zoom 16 until a watch position has been shown.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getAMapException().getErrorCode() == 0) {
				MapUtil.saveCurrentMobileCity(getApplicationContext(),
						amapLocation.getCity());
				if(!initLocation){
					CameraUpdate cp = CameraUpdateFactory.newLatLngZoom(
							new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude()),
							16);
					 aMap.animateCamera(cp);					
				}
			}
		}
	}

	/**
	 * Creates the provider again only if deactivate released it, this time with a minimum distance
	 * of 10 instead of 15.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			mAMapLocationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, -1, 10, this);

		}
	}

	/**
	 * Called by the map and by onPause; the provider is destroyed and set to null, so the next
	 * activate builds a new one.
	 */
	@Override
	public void deactivate() {
		this.mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/**
	 * Offers an offline map download for a city at most once: either button sets "off_line_map",
	 * and the offer appears only on WiFi when the city is not yet downloaded.
	 */
	private void downLoadOffLineMap(final String cityName,final String cityCode){
		boolean flag = persistentDataUtil.getBoolean("off_line_map", false);
		if(!flag){		
			boolean cityDownloaded = OfflineHelper.isCityDownload(this, cityCode);
			// The dialog and its button listeners are built on first use and reused on later
			// calls.
			if(!cityDownloaded && AndroidUtil.isWifiNet(this)){		
				if(downLoadDialog == null){
					View view = View.inflate(this, R.layout.offlinemap_download_alert, null);
					TextView messageText = (TextView) view.findViewById(R.id.offlinemap_message);
					messageText.setText("当前为WiFi网络，是否下载离线地图?");
					downLoadDialog = new AlertDialog.Builder(this).setView(view).create();
					TextView yesBtn = (TextView) view.findViewById(R.id.offlinemap_yes_btn);
					yesBtn.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(LocationMainActivity.this,OffLineMapDownLoadService.class);
							intent.putExtra("city", cityName);
							intent.putExtra("cityCode", cityCode);
							startService(intent);
							ToastUtil.showToast("已经在后台下载,可到通知栏查看");
							downLoadDialog.dismiss();
							SharedPreferences.Editor editor = persistentDataUtil.edit();
							editor.putBoolean("off_line_map", true);
							editor.commit();
						}
					});
					TextView cancelBtn = (TextView) view.findViewById(R.id.offlinemap_cancel_btn);
					cancelBtn.setOnClickListener(new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							downLoadDialog.dismiss();
							SharedPreferences.Editor editor = persistentDataUtil.edit();
							editor.putBoolean("off_line_map", true);
							editor.commit();
						}
					});
				}
				// The dialog appears only while this activity is on top and not already showing;
				// "yes" starts OffLineMapDownLoadService with the city name and code.
				if(!downLoadDialog.isShowing()&& AndroidUtil.isTopActivity(this)){
					downLoadDialog.show();
				}			
			}
		}			
	}

}
