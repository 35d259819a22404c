/*
 * Lets the user edit the watch's interest positions on a map, where each position is a circle
 * whose centre and radius are stored as zone JSON inside a DBInterestPosition. Positions are
 * loaded from local storage and then from the server, drawn as circles, and the first one is
 * selected. Clicking a circle selects it, and clicking empty map reverse-geocodes the point into a
 * new 1000 m circle. The seek bar resizes the selected circle and rewrites its zone. The delete
 * marker removes the selected circle after confirmation, and the title bar's right button uploads
 * the whole dbPositions list and closes the screen.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.widget.LocationLinearShadowLayout;
import com.brirevan.common.widget.seekbarview.GradientSeekBar;
import com.brirevan.common.widget.seekbarview.interfaces.OnProgressChangedListener;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBInterestPosition;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.location.R;
import com.brirevan.location.bean.InterestPositionBean;
import com.brirevan.location.bean.InterestPositionUploadBean;
import com.brirevan.location.business.LocationConverter;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.overlay.BaseMapCircle;
import com.brirevan.map.basemap.overlay.BaseMapCircleOptions;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.overlay.Stroke;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @Description 	关心位置地址的编辑
 * @Notes 			1、点击图上 如果有存在的圆圈，直接选中， 如果没有存在的圆圈，在当前点地址，通过逆地址，画一个地址圆圈
 * 					2、 可以拖动seekBar 调整圆圈半径。
 * 					3、可以删除指定的圆圈。
 * 					4、最终保存的时候，会上传当前所有关心位置到服务器。
 *
 */
public class InterestPositionEditActivity extends BaseActivity implements View.OnClickListener,
		BaseOverlayInterface.OnMapClickListener, BaseOverlayInterface.OnMapLoadedListener,
		BaseOverlayInterface.OnMapStatusChangeListener, BaseOverlayInterface.OnMarkerClickListener {

	public static final String TAG = "InterestPositionEditActivity";

	/**
	 * Bundle key that tags the delete marker, so handleMarkerClick can tell it apart from the
	 * bubble marker, which carries no extras.
	 */
	private static final String MARKER_ID_KEY = "marker_id";

	private GlobalMapManager mapManager;
	private RelativeLayout mapContainer;
	/**
	 * Both markers follow the selected circle's centre. hideEditMarkers only hides them for reuse,
	 * while removeSelectedCircle removes them and sets them to null so selectCircle creates new
	 * ones.
	 */
	private BaseMapMarker deleteMarker, bubbleMarker;
	/**
	 * Last radius applied from the seek bar, in metres. onProgressChanged compares against it to
	 * skip repeated values, and moveToLocation uses it to pick a zoom level.
	 */
	private int radius = 1000;
	private float zoomLevel;
	private TextView radiusTextView;
	private TitleBarView titleBarView;
	private String currentWatchId;
	/**
	 * Set when a reverse-geocode request is sent and cleared when its result arrives, whether or
	 * not the result is usable.
	 */
	private boolean waitingAddress;//等待逆地址返回，锁定
	private DBLocation currentLocation;
	private Context mContext;
	private BaseMapCircle selectedCircle;
	private DBInterestPosition selectedPosition;
	private List<BaseMapCircle> circles = new ArrayList<>();
	/**
	 * Values are the same DBInterestPosition objects held in dbPositions, so editing a zone
	 * through the map also changes what uploadPositions sends.
	 */
	private Map<BaseMapCircle, DBInterestPosition>  circlePositionMap = new HashMap<>(); //画的圆圈，关心地址的映射表
	private LocationService locationService;
	/**
	 * Working list that is uploaded on save. It is replaced on each refresh, added to on each
	 * geocoded click, and shrunk on delete.
	 */
	private List<DBInterestPosition> dbPositions;
	private GradientSeekBar radiusSeekBar;
	private Dialog confirmDialog;
	private LocationLinearShadowLayout adjustRadiusLayout;
	private static final int DELETE_MARKER_ID = 1;


	private View bubbleView; //气泡样式的view
	private BaseOverlayClient overlayClient;
	/**
	 * Not read anywhere in this class.
	 */
	boolean hasPendingChange = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up its views. initView must run before
		// initMap, which needs mapContainer, and before initData, whose refresh touches the seek
		// bar and radius layout.
		setContentView(R.layout.activity_interest_position_edit);
		this.mContext = this;
		locationService = LocationServiceImpl.getLocationService(mContext.getApplicationContext());
		currentWatchId = AccountInfoApi.getCurrentWatchId(mContext);
		initView();
		initMap(savedInstanceState);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// This equals the default radius field, so onProgressChanged returns early and no circle
		// is changed.
		radiusSeekBar.setProgress(1000);//初始进度，半径为 1000
		// Local data is shown first, then replaced when the server sync answers. Both callbacks
		// run on the main thread and call refreshPositions, so whichever arrives last decides what
		// is drawn.
		locationService.getInterestPositionFromLocal(currentWatchId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseSubscriber<List<DBInterestPosition>>() {
					@Override
					public void onNext(List<DBInterestPosition> dbInterestPositions) {
						LogUtil.d(TAG, "onNext: getInterestPositionFromLocal: " + dbInterestPositions);
						if(null == dbInterestPositions) {
							return;
						}
						refreshPositions(dbInterestPositions);
						super.onNext(dbInterestPositions);
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.d(TAG, "onError: getInterestPositionFromServer ", e);
					}
				});

		locationService.syncInterestPosition(currentWatchId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<List<DBInterestPosition>>() {
					@Override
					public void onNext(List<DBInterestPosition> dbInterestPositions) {
						LogUtil.d(TAG, "onNext: getInterestPositionFromServer: " + dbInterestPositions);
						refreshPositions(dbInterestPositions);
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						LogUtil.d(TAG, "onHttpError:getInterestPositionFromServer: ", e);
					}
				});
	}

	/**
	 * 刷新界面图标
	 */
	private void refreshPositions(List<DBInterestPosition> dbInterestPositions) {
		// The incoming list becomes dbPositions, so the objects the map edits are the ones that
		// will be uploaded.
		dbPositions = dbInterestPositions;
		if(CollectionUtil.isEmpty(dbPositions)) {
			adjustRadiusLayout.setVisibility(View.GONE);
		} else {
			adjustRadiusLayout.setVisibility(View.VISIBLE);
		}
		// Circles and maps are cleared first. The markers are then dropped by removeSelectedCircle
		// before the new list is drawn.
		clearCircles();
		removeSelectedCircle();
		showPositions(dbPositions);
	}

	/**
	 * 清除画布上面的圈
	 */
	private void clearCircles() {
		for (BaseMapCircle circle : circles) {
			circle.remove();
		}
		circles.clear();
		circlePositionMap.clear();
	}

	/**
	 * 在地图显示关心位置
	 */
	private void showPositions(List<DBInterestPosition> dbInterestPositions) {
		if(CollectionUtil.isEmpty(dbInterestPositions)) {
			LogUtil.d(TAG, "showInterestPosition: is null");
			return;
		}

		for (DBInterestPosition dbInterestPosition : dbInterestPositions) {
			// Entries whose zone JSON fails to parse, or whose centre or radius is missing, are
			// skipped. They stay in dbPositions but get no circle.
			AreaCircle areaCircle = JSONUtil.fromJSON(dbInterestPosition.getZone(), AreaCircle.class);
			if(null == areaCircle) {
				LogUtil.d(TAG, "showInterestPosition: circle is null" + dbInterestPosition);
				continue;
			}
			Double realX = AreaCircleAgent.obtainRealX(areaCircle);
			Double realY = AreaCircleAgent.obtainRealY(areaCircle);
			Double realR = AreaCircleAgent.obtainRealR(areaCircle);
			if(null == realX || null == realY || null == realR) {
				//圆圈有数据为null.
				continue;
			}
			// The zone's X is used as latitude and its Y as longitude, matching how reverseGeocode
			// writes a new zone.
			addCircle(new BaseMapLatLng(realX, realY), dbInterestPosition, realR);
		}
		if(circles.size() != 0) {
			selectCircle(circles.get(0)); //第一个默认选中。
		}
	}


	private void initMap(Bundle savedInstanceState) {
		currentWatchId = AccountInfoApi.getCurrentWatchId(this);
		mapManager = new GlobalMapManager(this);
		overlayClient = mapManager.getOverlayClient();
		overlayClient.setOnMapLoadedListener(this);
		//设置定制样式资源文件路径
		overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
		// 设置SaveInstanceState
		overlayClient.setCreateBundle(savedInstanceState);
		overlayClient.init(this, mapContainer);
		// Starting zoom only; moveToLocation overwrites it once the map has loaded.
		zoomLevel = mapManager.getDefaultOutDoorZoomLevel();//设置地图默认缩放比例尺
	}


	private void initView() {
		//初始化View
		mapContainer = (RelativeLayout) findViewById(R.id.rl_address_edit_map_view);
		bubbleView = LayoutInflater.from(this).inflate(R.layout.layout_position_bubble, null);
		radiusTextView = (TextView) bubbleView.findViewById(R.id.tv_precision_circle_radius);
		radiusSeekBar = (GradientSeekBar) findViewById(R.id.adjust_radius_seekbar);
		titleBarView = (TitleBarView) findViewById(R.id.tbv_interest_edit_top);
		adjustRadiusLayout = (LocationLinearShadowLayout) findViewById(R.id.adjust_radius_layout);

		titleBarView.setLeftOnClickListener(this);
		titleBarView.setRightOnClickListener(this);
		// Saving stays disabled until something changes: a radius change on a selected position, a
		// successful geocode, or a confirmed delete.
		titleBarView.setRightTextViewEnable(false);

		radiusSeekBar.setOnProgressChangedListener(new OnProgressChangedListener() {
			@Override
			public void onProgressChanged(int progress) {
				LogUtil.d(TAG, "onProgressChanged: progress: " + progress);
				// Only multiples of 500 that differ from the current radius are acted on. For
				// example, with radius 1000, progress 1250 is ignored, while 1500 resizes the
				// circle and sets the bubble text to 1500 / 1000f = 1.5.
				if(radius == progress || progress % 500 != 0) {
					return;
				}
				// The circle is resized before the zone check, so the drawn circle can change even
				// when there is no selected position to store it in.
				updateSelectCircle(progress);
				if(null == selectedPosition) {
					return;
				}
				AreaCircle areaCircle = JSONUtil.fromJSON(selectedPosition.getZone(), AreaCircle.class);
				if(null == areaCircle) {
					LogUtil.d(TAG, "showInterestPosition: circle is null" + String.valueOf(selectedPosition));
					return;
				}
				titleBarView.setRightTextViewEnable(true);
				// The camera recentres on the circle after each accepted step, keeping the resized
				// circle in view.
				mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newLatLngUpdate(selectedCircle.getCenter()));
				// The new radius is written into the parsed zone and serialised back, so the
				// position object holds the edited circle until upload.
				AreaCircleAgent.configureRealR(areaCircle, (double) progress);
				selectedPosition.setZone(JSONUtil.toJSON(areaCircle));
			}

			@Override
			public void getProgressOnFinally(int progress) {

			}
		});
	}


	/**
	 * 根据半径获得合适的zoom level
	 */
	private float calculateZoomLevel(Integer radius) {
		if (radius == null) {
			return mapManager.getZoomLevel(20);
		}
		float calculatedZoomLevel = 19 - radius / 1000;
		int miniZoomLevel =  13;
		return calculatedZoomLevel < miniZoomLevel ? miniZoomLevel : calculatedZoomLevel;
	}

	/**
	 * 更新选中圆的半径radius
	 */
	private void updateSelectCircle(int radius) {
		// With no bubble marker no circle is selected, so nothing is resized and the radius field
		// keeps its old value.
		if (bubbleMarker == null) {
			LogUtil.d(TAG, "updateSelectCircle: bubbleMarker is null");
			return;
		}
		this.radius = radius;
		// 更新选中圆的半径
		if (null != selectedCircle) {
			selectedCircle.setRadius(radius);
			radiusTextView.setText(formatRadiusText(radius));
			// The icon view is set again so the marker shows the text just written into
			// bubbleView.
			bubbleMarker.setIconView(bubbleView);
		}
	}



	@Override
	public void onMapLoaded() {
		// Click, marker and status listeners are attached only after the map reports it has
		// loaded. Before that, clicks on the map are not handled here.
		setupMapListeners();
		loadLocation();
	}

	/**
	 * 配置地图的监听器
	 */
	private void setupMapListeners() {
		try {
			overlayClient.setOnMapStatusChangeListener(this);
			overlayClient.setOnMapClickListener(this);
			overlayClient.setOnMarkerClickListener(this);
			overlayClient.setMapCustomEnable(true);
			BaseMapUISettings mapUISettings = overlayClient.getMapUISettings();
			mapUISettings.setZoomControlsEnabled(false);
			mapUISettings.setScaleControlsEnabled(true);
			mapUISettings.setCompassEnabled(false);
		} catch (Exception e) {
			LogUtil.e("setMap failed", e);
		}
	}

	/**
	 * 加载当前位置信息
	 */
	private void loadLocation() {
		currentLocation = LocationServiceImpl.getLocationService(this).getLocalLocation();
		if (currentLocation == null) {
			LogUtil.w(TAG, "loadLocationInfo is null");
			return;
		} else {
			LogUtil.d(TAG, "loadLocationInfo: currentLocation :" + currentLocation);
		}
		// If circles are already drawn, the camera is left alone, because selecting the first
		// circle has already animated to it.
		boolean emptyCircles = CollectionUtil.isEmpty(circles);
		if(emptyCircles) {
			moveToLocation(currentLocation);//没有圆圈，移动到当前位置
		}
	}

	/**
	 * 移动至指定位置
	 */
	private void moveToLocation(DBLocation currentLocation) {
		if (null == currentLocation) return;
		Double latitude = currentLocation.obtainLatitude();
		Double longitude = currentLocation.obtainLongitude();
		if (null == latitude || null == longitude) {
			LogUtil.d(TAG, "moveToLocation: locate is null");
			return;
		}
		BaseMapLatLng baseMapLatLng = new BaseMapLatLng(latitude, longitude);
		// The zoom comes from the current radius field, which is 1000 unless the seek bar has
		// changed it.
		zoomLevel = MapUtil.getZoomLevel(false, this.radius);//计算zoomLevel
		LogUtil.d(TAG, "moveToLocation: zoomLevel：" + zoomLevel);
		mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(baseMapLatLng, zoomLevel));
	}

	@Override
	public void onMapClick(BaseMapLatLng baseMapLatLng) {
		LogUtil.d(TAG, "onMapClick: baseMapLatLng :" + baseMapLatLng);
		if(null == baseMapLatLng) {
			return;
		}
		// findCircleAt returns the first stored circle that contains the point, so among
		// overlapping circles the one added earliest wins.
		BaseMapCircle circle = findCircleAt(baseMapLatLng);
		if (null != selectedCircle && selectedCircle == circle) {// 再次点击已经选中的圆圈，不做任何操作
			LogUtil.d(TAG, "onMapClick: click current circle , not do anything");
			return;
		}
		if (null != circle) {
			hideEditMarkers();
			LogUtil.d(TAG, "onMapClick: click at circle");
			selectCircle(circle);
		} else {
			// Up to five circles are allowed. A click on empty map with five already drawn shows a
			// dialog instead of creating a sixth.
			if(circles.size() > 4) {
				LogUtil.d(TAG, "onMapClick: circle number is maximizing, can not add new circle");
				//当前不能创建新的圈。
				showSingleBtnDialog(R.string.sweet_tip, R.string.out_max_circle, R.string.location_main_i_know);
				return;
			}

			// This branch only shows a toast and does not return, so a new request is still sent.
			if (waitingAddress) {
				LogUtil.d(TAG, "onMapClick: isWaitingAddress");
				//当前正在等待上一个圈生成
				ToastUtil.toastNormal("waiting last circle generate", Toast.LENGTH_SHORT);
			}
			waitingAddress = true;
			reverseGeocode(baseMapLatLng); //如果当前点击没有圆圈，则进行逆地址，生成一个新的圈
		}

	}

	/**
	 * 画圆
	 */
	private BaseMapCircle addCircle(BaseMapLatLng baseMapLatLng, DBInterestPosition position, Double radius) {
		// Fill and stroke use the same blue at alpha 31 of 255, so the outline is as faint as the
		// fill.
		BaseMapCircle mapCircle = overlayClient.addCircle(new BaseMapCircleOptions()
				.setCenter(baseMapLatLng)
				.setRadius(radius)
				.setFillColor(Color.argb(31, 0x0f, 0x89, 0xF5))
				.setStroke(new Stroke(Color.argb(31, 0x0f, 0x89, 0xF5), 1)));
		// The circle is recorded in the list and the map only when the overlay returned one. The
		// radius layout is shown either way.
		if (null != mapCircle) {
			circles.add(mapCircle);
			circlePositionMap.put(mapCircle, position);
		}
		adjustRadiusLayout.setVisibility(View.VISIBLE);
		return mapCircle;
	}

	/**
	 * 隐藏编辑图标
	 */
	private void hideEditMarkers() {
		// Markers are only hidden while a circle is selected. They are kept so selectCircle can
		// move and reuse them.
		if (null == selectedCircle) {
			LogUtil.d(TAG, "vanishEditMarker: currentSelectCircle is null");
			return;
		}
		if (null != bubbleMarker) {
			bubbleMarker.setVisible(false);
		}
		if (deleteMarker != null) {
			deleteMarker.setVisible(false);
		}
	}

	/**
	 * 选中围栏
	 */
	private void selectCircle(BaseMapCircle circle) {
		// add删除icon
		if (null == deleteMarker) {
			// The delete marker is centred on the circle's centre. The Bundle tag is how a marker
			// click is recognised as a delete request.
			deleteMarker = overlayClient.addMarker(new BaseMapMarkerOptions()
					.setVisible(true)
					.setPosition(circle.getCenter())
					.setIconRes(R.drawable.position_delete)
					.setAnchor(0.5f, 0.5f)
					.setDraggable(false));
			Bundle bundle = new Bundle();
			bundle.putInt(MARKER_ID_KEY, DELETE_MARKER_ID);
			deleteMarker.setExtraInfo(bundle);
		} else {
			//位置更新
			deleteMarker.setPosition(circle.getCenter());
			deleteMarker.setVisible(true);
			// 跟新marker显示位置置顶
			deleteMarker.setToTop();
		}
		// 只能显示整数
		radiusTextView.setText(formatRadiusText((int) circle.getRadius()));

		if(null == bubbleMarker) {
			// Anchor (0.5, 1.0) puts the bubble's bottom centre on the circle's centre, so the
			// radius bubble sits just above the delete icon.
			bubbleMarker = overlayClient.addMarker(new BaseMapMarkerOptions()
					.setVisible(true)
					.setPosition(circle.getCenter())
					.setIconView(bubbleView)
					.setAnchor(0.5f, 1.0f)
					.setDraggable(false));
		} else {
			//更新位置
			bubbleMarker.setPosition(circle.getCenter());
			bubbleMarker.setIconView(bubbleView);
			bubbleMarker.setVisible(true);
			// 跟新marker显示位置置顶
			bubbleMarker.setToTop();
		}

		// The zoom is derived from this circle's own radius, so a larger circle is shown at a
		// wider zoom.
		mapManager.getOverlayClient().animateMapStatus(BaseMapCameraUpdateFactory.newLatLngZoomUpdate(circle.getCenter(),
				MapUtil.getZoomLevel(false, (int) circle.getRadius())));

		// Selection is stored before the seek bar is synced, so a progress callback caused by the
		// sync acts on the new circle rather than the old one.
		selectedCircle = circle;
		selectedPosition = circlePositionMap.get(circle);
		radiusSeekBar.setProgress((int)circle.getRadius());//进度条同步为圈的半径
	}

	/**
	 * 格式化半径显示文字
	 */
	private String formatRadiusText(int text) {
		String str = getString(R.string.interest_postion_radius);
		// The radius is shown in kilometres with a float division. For example, 2500 gives 2.5 and
		// 500 gives 0.5 in the format string.
		return String.format(str, text / 1000f);
	}

	/**
	 * 判断当前点是否在某个圆内部，存在则返回
	 */
	private BaseMapCircle findCircleAt(BaseMapLatLng baseMapLatLng) {
		if (circles.size() < 1) {
			return null;
		}
		for (BaseMapCircle circle : circles) {
			// The test is strictly less than the radius, so a click exactly on the edge counts as
			// outside.
			if (mapManager.getMapUtil().calculateDistance(baseMapLatLng, circle.getCenter()) < circle.getRadius()) {
				LogUtil.d(TAG, "searchIsAboveCircle: successful");
				return circle;
			}
		}
		return null;
	}
	
	@Override
	public void onMapStatusChange(BaseMapCamera baseMapCamera) {
		
	}

	@Override
	public void onMapStatusChangeFinish(BaseMapCamera baseMapCamera) {
		
	}

	@Override
	public boolean onMarkerClick(BaseMapMarker baseMapMarker) {
		return handleMarkerClick(baseMapMarker);
	}

	/**
	 * 处理Marker的点击事件
	 */
	private boolean handleMarkerClick(BaseMapMarker baseMapMarker) {
		if(null == baseMapMarker) {
			return false;
		}
		// Only the delete marker carries extras. The bubble marker has none and returns here.
		Bundle bundle = baseMapMarker.getExtraInfo();
		if(null == bundle) {
			LogUtil.w(TAG, "dealMarkClick: bundle is null");
			return false;
		}

		// Bundle.getInt gives 0 when the key is missing, which never equals DELETE_MARKER_ID (1).
		int marker_id = bundle.getInt(MARKER_ID_KEY);
		if (marker_id == DELETE_MARKER_ID) {//删除点被点击
			showDeleteConfirm(getString(R.string.delete_circle), getString(R.string.confirm_to_delete_circle));
		}
		// Returns false in every case, so the click is not reported as consumed.
		return false;
	}

	/**
	 * 移除选中的圈
	 */
	private void removeSelectedCircle() {
		if (null != selectedCircle) {
			// The position is dropped from dbPositions too, so a deleted circle is not uploaded on
			// save.
			DBInterestPosition removeP = circlePositionMap.get(selectedCircle);
			dbPositions.remove(removeP);
			circlePositionMap.remove(selectedCircle);
			circles.remove(selectedCircle);
			selectedCircle.remove();
		}
		if (null != deleteMarker){
			deleteMarker.remove();
			deleteMarker = null;
		}
		if (null != bubbleMarker) {
			bubbleMarker.remove();
			bubbleMarker = null;
		}
		// The radius control is shown only while positions remain in dbPositions.
		if(CollectionUtil.isEmpty(dbPositions)) {
			adjustRadiusLayout.setVisibility(View.GONE);
		} else {
			adjustRadiusLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_titleBarView_right) {
			//Notes 点击完成， 同步数据到服务器。
			uploadPositions();
		} else if (id == R.id.tv_titleBarView_left) {
			finish();
		} else {
			LogUtil.d(TAG, "onClick: do nothing");
		}
	}

	/**
	 * 上传关心位置信息，然后直接结束本界面
	 */
	private void uploadPositions() {
		InterestPositionUploadBean uploadBean = new InterestPositionUploadBean();
		uploadBean.setWatchId(currentWatchId);
		List<InterestPositionBean> list = new ArrayList<>();
		// Every position in dbPositions is sent, including any that could not be drawn, as one
		// list for the current watch.
		for(DBInterestPosition position : dbPositions) {
			list.add(LocationConverter.convertToInterestPositionBean(position));
		}
		uploadBean.setMarkLocations(list);
		locationService.uploadInterestPosition(uploadBean)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<Object>() {
					@Override
					public void onNext(Object o) {
						LocationBehaviorController.countClickBigDataNoId(mContext, "dailyguard_frequent_arrival_area_set");
						LogUtil.d(TAG, "onNext: syncModifyToNet successful : " + o);
						ToastUtil.toastNormal(R.string.save_success, Toast.LENGTH_SHORT);
						// The screen closes only after the server accepts the upload. On an HTTP
						// error a toast is shown and the screen stays open so the user can save
						// again.
						finish();
					}

					@Override
					public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
						ToastUtil.toastNormal(R.string.fail_connect_internet, Toast.LENGTH_SHORT);
						LogUtil.e(TAG, "syncModifyToNet onHttpError: ", e);
					}
				});

	}

	/**
	 * 逆地址转换
	 */
	public void reverseGeocode(final BaseMapLatLng baseMapLatLng) {
		if (null != baseMapLatLng) {
			LogUtil.d("getAddress --> currentPoint : " + baseMapLatLng);
			if (null == mapManager.getSearchClient()) {
				return;
			}
			// The listener is set again on every request, replacing the previous one, and it
			// captures this click's coordinates.
			mapManager.getSearchClient().setOnReGeocodeSearchListener(new BaseSearchInterface.OnReGeocodeSearchListener() {
				@Override
				public void onReGeocodeSearched(BaseReCodeResult baseRecodeResult) {
					LogUtil.d(TAG, "onReGeocodeSearched: baseRecodeResult:" + baseRecodeResult);
					waitingAddress = false;
					// The markers are hidden before the result is checked, so they stay hidden
					// even when no circle is created.
					hideEditMarkers(); //清除掉上一个删除按钮。
					if (null == baseRecodeResult) {
						return;
					}
					DBInterestPosition dbInterestPosition = LocationConverter.convertToDBInterestPosition(baseRecodeResult, currentWatchId);
					if (null == dbInterestPosition) {
						return;
					}
					titleBarView.setRightTextViewEnable(true);//逆地址成功了，才可以进行保存了
					// The new zone stores latitude as X, longitude as Y and a 1000 m radius,
					// matching the circle drawn just below.
					AreaCircle areaCircle = new AreaCircle();
					AreaCircleAgent.configureRealX(areaCircle, baseMapLatLng.getLatitude());
					AreaCircleAgent.configureRealY(areaCircle, baseMapLatLng.getLongitude());
					AreaCircleAgent.configureRealR(areaCircle, 1000.0);
					dbInterestPosition.setZone(JSONUtil.toJSON(areaCircle));
					BaseMapCircle circle = addCircle(baseMapLatLng, dbInterestPosition, Double.valueOf(1000));
					selectCircle(circle);//逆地址添加成功，则默认选中；
					if (null == dbPositions) {
						dbPositions = new ArrayList<>();
					}
					// The new position is added to dbPositions after drawing, creating the list if
					// nothing was loaded, so it is included in the next upload.
					dbPositions.add(dbInterestPosition);
				}
			});
			// The request and the new circle both use a 1000 m radius.
			mapManager.getSearchClient().reGeoCode(this, new BaseReCodeOption().setLatLng(baseMapLatLng).setRadius(1000f));
		} else {
			LogUtil.d("位置为空");
		}
	}


	/**
	 * 删除确认Dialog
	 */
	private void showDeleteConfirm(String title,String hint) {
		String negativeText = this.getString(R.string.cancel);
		String positiveText = this.getString(R.string.rectify_confirm);
		DoubleBtnConfirmBean doubleConfirmBean = new DoubleBtnConfirmBean(title, hint, negativeText, positiveText);
		doubleConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
			}

			@Override
			public void onRightClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
				titleBarView.setRightTextViewEnable(true);
				// After deleting, the first remaining circle is selected so the markers and seek
				// bar have a circle to act on again.
				removeSelectedCircle();
				if(circles.size() != 0) {
					selectCircle(circles.get(0));
				}
			}
		});

		// Any earlier confirm dialog is dismissed first, so confirmDialog always refers to the one
		// on screen.
		if (null != confirmDialog) {
			confirmDialog.dismiss();
		}
		confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleConfirmBean, false);
		DialogUtil.showDialog(confirmDialog);
	}

	/**
	 * 显示单按钮的dialog
	 */
	public void showSingleBtnDialog(int title,int hint,int text){
		String titleText = getString(title);
		String messageText = getString(hint);
		String buttonText = getString(text);
		SingleBtnConfirmBean singleBtnConfirmBean = new SingleBtnConfirmBean(titleText,messageText ,buttonText);
		singleBtnConfirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
			@Override
			public void onButtonClick(Dialog dialog, View v) {
				DialogUtil.dismissDialog(dialog);
			}
		});
		// Unlike the delete confirm, this dialog is not kept in a field. Its only button just
		// dismisses it.
		Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(this, singleBtnConfirmBean, false);
		DialogUtil.showDialog(dialog);
	}

	@Override
	protected void releaseDialogs() {

	}
}
