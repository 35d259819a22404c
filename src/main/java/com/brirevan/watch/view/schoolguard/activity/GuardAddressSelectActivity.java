/*
 * Lets the user pick a guard address from a header row with the watch or phone position and a list
 * of nearby places. init resolves the watch id, builds the header, and creates the location
 * client, reverse geocoder and POI search. It then reads the address type to choose school mode
 * (0) or home mode (1 or 3). Positions come from the phone location client, from a watch locate
 * answered through daoListener and the weak handler, or from a 40-second timeout. Each leads to an
 * around search and reverse geocoding of the header text, and OK results from child screens go
 * back to the caller.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.location.BaseMapLocationClient;
import com.brirevan.basemap.location.BaseMapLocationOption;
import com.brirevan.basemap.location.BaseMapLocationResult;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.basemap.search.BasePoiKeySearchOption;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.location.impl.LocationServiceImpl;
import com.brirevan.watch.third.behavior.schoolguard.SgBeh;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;
import com.brirevan.watch.view.schoolguard.adapter.SearchPoiAdapter;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.editText.SearchEditText;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.phone.view.IconCenterEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 守护地址选择界面
 */
public class GuardAddressSelectActivity extends BaseActivity implements View.OnClickListener,
	BaseLocationInterface.OnMapLocationListener, BaseSearchListener.GeocoderCallback,
	BaseSearchListener.OnCoderResultListener, BaseSearchListener.OnPoiSearchListener {

	/**
	 * Window passed to BusinessUtil.isFastDoubleClick before a touch on the search box opens the
	 * choice screen.
	 */
	private static final int FAST_TOUCH = 800;
	/**
	 * These are what codes for timeHandler. In this class LOCATE_SUCCESS is sent by daoListener
	 * and REQUEST_LOCATION_FAIL by the timeout timer, and both end in locationSuccess.
	 */
	private static final int LOCATE_ERROR_NETWORK = 6;
	private static final int LOCATE_FAIL = 5;
	private static final int LOCATE_LOADING = 2;
	private static final int LOCATE_SUCCESS = 4;
	private static final int LOCATE_WATCH_PROBLEM = 7;
	/**
	 * Used by both the edit screen and the choice screen, so onActivityResult forwards an OK
	 * result from either.
	 */
	private static final int REQUEST_CODE = 100;
	private static final int REQUEST_LOCATION = 8;
	private static final int REQUEST_LOCATION_FAIL = 9;
	private static final int REQUEST_MOTION_STATE = 10;
	private static final int REQUEST_MOTION_STATE_TIMEOUT = 11;
	private static final int SHOW_LOCATION = 3;
	public static final String TAG = "GuardAddressSelectActivity";
	
	@Bind(R.id.around_poi_list)
	ListView aroundListView;
	@Bind(R.id.et_search_address)
	SearchEditText etSearchAddress;
	@Bind(R.id.titleBar_schoolGuardAdress_top)
	TitleBarView titleBarView;
	
	/** 列表头部控件 */
	private TextView aroundText, locationTitle, locationDescribe;
	private ImageView icon, imgRefresh;
	private RelativeLayout rlPhoneLocation;
	/** 当前位置 */
	private BaseMapLatLng currentPoint;
	/** 地点的列表 */
	private ArrayList<BaseMapPoiItem> poiList;
	/** 适配器的数据 */
	private ArrayList<String> adapterDateList;
	/** 列表适配器 */
	private SearchPoiAdapter aroundAdapter;
	/** 启动该界面的地址类型 */
	private int addressType = 0;
	/** 地址id */
	private Long addressId;
	/** 标识是否从公共电子围栏跳转到该界面 */
	private boolean fromCommonAddress;

	/** 标识搜索的关键字 */
	private String keyWord;
	/** 标识动画的Set对象 */
	private AnimatorSet animatorSet;
	/**
	 * Both are filled by reverse geocoding. addressString is shown in the header and passed to the
	 * edit screen, and addressDetail is set only by the domestic path in onReGeocodeSearched.
	 */
	private String addressString, addressDetail;
	/** 周边搜索的类型，多个类型用“|”隔开 */
	private String searchType = "";
	/**
	 * Taken from the CurrentWatchId extra, or else the account's current watch. It selects the map
	 * implementation and filters DAO location updates.
	 */
	private String currentWatchId;

	/**
	 * Stays null when MapUtil throws ClassNotFoundException, and then the location client, coder
	 * and POI search are never created either.
	 */
	private BasicMapManager basicMapManager;
	private BaseMapLocationClient locationClient;
	private BaseCoderSearch baseCoderSearch;
	private BaseMapPoiSearch poiSearch;

	/** 请求手表超时计时器 */
	private Subscription timeCountSubscribe;
	/** 标识是否正在刷新定位 */
	private boolean isLocating = false;

	/**
	 * data change listener,
	 * use it to find whether the location change and the watch complete location.
	 */
	private DaoListener daoListener = new DaoListener() {
		// Runs for every DAO change. Only a DBLocation whose watch id matches currentWatchId is
		// forwarded to the handler as LOCATE_SUCCESS. The null check on timeHandler matters
		// because onDestroy sets it to null.
		@Override
		public void onDataChanged(Object o) {
			if (null == o) {
				LogUtil.w("data is null.");
			} else {
				if (o instanceof DBLocation) {
					DBLocation location = (DBLocation) o;
					if (checkLocationIsMy(location)) {//just care about the location change of current selected watch.
						Message message = Message.obtain();
						message.obj = location;
						LogUtil.i("GuardAddressSelectActivity", "daolistener:" + o);
						message.what = LOCATE_SUCCESS;
						if(timeHandler != null) {
							timeHandler.sendMessage(message);
						}
						LogUtil.d(TAG, "start refresh location.");
					} else {
						LogUtil.w(TAG, "location is not about yours.");
					}
				} else {
					LogUtil.w(TAG, "do not care the data type.");
				}
			}
		}
	};



	private Handler timeHandler = new GuardAddressSelectHandler(this);

	/**
	 * Holds the activity weakly so a queued message does not keep a finished activity in memory.
	 * Messages that arrive after the activity is gone are dropped.
	 */
	private static class GuardAddressSelectHandler extends Handler{
		private WeakReference<GuardAddressSelectActivity> mActivity;

		private GuardAddressSelectHandler(GuardAddressSelectActivity activity){
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GuardAddressSelectActivity activity = mActivity.get();
			if (null != activity){
				LogUtil.e(TAG," activity is not null");
				switch (msg.what) {
					case LOCATE_LOADING:
						LogUtil.d(TAG, "LOCATE_LOADING");
						break;
					case SHOW_LOCATION:
						LogUtil.d(TAG, "SHOW_LOCATION");
						activity.locationSuccess();
						break;
					// 显示 定位失败
					case LOCATE_FAIL:
						LogUtil.d(TAG, "LOCATE_FAIL");
						ToastUtil.toastFail(R.string.location_locate_fail_other_problem, 0);
						activity.animeCancel();
						break;

					// locationSuccess reads the new position back from the local cache, so msg.obj
					// is not needed here.
					case LOCATE_SUCCESS:
						LogUtil.d("LOCATE_SUCCESS");
						activity.locationSuccess();
						break;
					case LOCATE_ERROR_NETWORK:
						LogUtil.d(TAG, "LOCATE_ERROR_NETWORK");
						ToastUtil.toastFail(R.string.location_locate_fail_other_problem, 0);
						activity.animeCancel();
						break;
					case LOCATE_WATCH_PROBLEM:
						LogUtil.d(TAG, "LOCATE_WATCH_PROBLEM");
						ToastUtil.toastFail(R.string.location_locate_fali_watch_problem, 0);
						activity.animeCancel();
						break;
					case REQUEST_LOCATION:
						LogUtil.d(TAG, "REQUEST_LOCATION");
						break;
					// The 40-second timeout also ends in locationSuccess, so the list still
					// refreshes from whatever location is cached.
					case REQUEST_LOCATION_FAIL:
						LogUtil.d(TAG, "REQUEST_LOCATION_FAIL");
						activity.locationSuccess();
						break;
					default:
						LogUtil.e(TAG, "no this type.");
						break;
				}
			}
		}
	}
	/**
	 * Posted 50 ms after a successful domestic reverse geocode. It reads addressString when it
	 * runs, so the latest result is the one shown.
	 */
	private Runnable showTextRunnable = new Runnable() {
		@Override
		public void run() {
			locationDescribe.setText(addressString);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_guard_select);
		ButterKnife.bind(this);
		// init runs before daoListener is registered, so the header views and map objects exist
		// before any location update reaches the handler.
		init();
		DaoObserver.regist(daoListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		basicMapManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DaoObserver.regist(daoListener);
		// Listeners are removed before cancel, and the field is nulled, so a later animeCancel
		// skips this set. refreshSchoolList builds a fresh one.
		if(animatorSet!=null){
			animatorSet.removeAllListeners();
			animatorSet.cancel();
			animatorSet = null;
		}
		basicMapManager.onPause();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		basicMapManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DaoObserver.unRegist(daoListener);
		ButterKnife.unbind(this);
		// Nulling timeHandler makes the timer callback and the reverse-geocode callback, which
		// both check for null, stop posting.
		if(null != timeHandler) {
			timeHandler.removeCallbacksAndMessages(showTextRunnable);
			timeHandler = null;
		}
		if (null != timeCountSubscribe && !timeCountSubscribe.isUnsubscribed()) {
			timeCountSubscribe.unsubscribe();
		}
		if (null != poiSearch) {
			poiSearch.destroy();
			poiSearch = null;
		}

		if (null != baseCoderSearch) {
			baseCoderSearch.destroy();
		}

		if (null != basicMapManager) {
			basicMapManager.onDestroy();
		}
	}

	@Override
	protected void releaseDialogs() {

	}

	/**
	 * Order matters here. initValue needs currentWatchId to pick the map implementation, and
	 * initWidget must create the header views that initData writes to. initData must set
	 * addressType before getWatchOrPhoneLocation reads it. The header is also added in initWidget
	 * before initValue calls setAdapter, which older ListView versions require.
	 */
	private void init() {
		currentWatchId = getIntent().getStringExtra("CurrentWatchId");
		if (TextUtils.isEmpty(currentWatchId)) {
			currentWatchId = StateManager.getStateManager().getCurrentWatchId(this.getApplicationContext());
		}
		initWidget();
		initValue();
		initData();
		getWatchOrPhoneLocation();
		delayToPopEt();
	}

	/** 初始化数据 */
	private void initData() {
		// AddressType 0 is school mode. 1 and 3 use the phone position, with 1 titled as home and
		// 3 as common address. Any other value finishes the screen.
		addressType = getIntent().getIntExtra("AddressType", 0);
		addressId = getIntent().getLongExtra("AddressId", 0);
		fromCommonAddress = getIntent().getBooleanExtra("FromCommonAddress", false);
		if(addressType == 0){
			// Baidu maps get a keyword from resources, while other providers get pipe-separated
			// type codes for the around search.
			if(MapUtil.isBaiduMap(this)) {
				searchType = getString(R.string.map_poikey_school);
			}else{
				searchType = "141200|141202|141203|141204";
			}
			aroundText.setText(R.string.address_select_nearby_school);
			locationTitle.setText(R.string.address_select_watch_position);
			locationDescribe.setText(R.string.address_select_accept_watch);
			icon.setBackgroundResource(R.drawable.ic_watch_address);
			// School mode starts a watch locate immediately and shows the refresh icon, which
			// initWidget hides by default.
			refreshSchoolList();
			imgRefresh.setVisibility(View.VISIBLE);
		}else if(addressType == 1 || addressType == 3){
			if(MapUtil.isBaiduMap(this)) {
				searchType = getString(R.string.map_poikey_house);
			}else{
				searchType = "120000|120100|120200|120203|120300|120301|120302|120303|120304";
			}
			if(addressType == 1){
				titleBarView.setTitleBarViewTitle(getResources().getString(R.string.address_select_title_home));
			}else{
				titleBarView.setTitleBarViewTitle(getResources().getString(R.string.common_address_select_title));
			}
			aroundText.setText(R.string.baby_nearby_address);
			locationTitle.setText(R.string.address_select_mobile_position);
			locationDescribe.setText(R.string.address_select_accept_mobile);
			icon.setBackgroundResource(R.drawable.ic_phone_address);
		}else{
			LogUtil.e("错误的设置类型");
			finish();
		}
	}

	/**延时隐藏输入法*/
	private void delayToPopEt(){
		// The Subscription is kept in timeCountSubscribe so onDestroy can unsubscribe it. The
		// callback hides the soft keyboard that the focused search box from initWidget may have
		// raised.
		timeCountSubscribe = Observable.b(500, TimeUnit.MILLISECONDS)
			.d(Schedulers.c())
			.a(AndroidSchedulers.mainThread())
			.g(new Action1<Long>() {
				@Override
				public void call(Long aLong) {
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (null != inputMethodManager) {
						inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
					}
				}
			});
	}

	/** 获得手表位置 */
	private void getWatchOrPhoneLocation(){
		DBLocation location;
		// Only school mode seeds currentPoint from the cached watch location. Home modes wait for
		// onLocationChanged.
		if(addressType == 0){
			location = LocationServiceImpl.getInstance(GuardAddressSelectActivity.this.getApplication()).getLocalLocation();
			if(null != location) {
				Double latitude = location.getLatitude();
				Double longitude = location.getLongitude();
				if (null != latitude && null != longitude) {
					currentPoint = new BaseMapLatLng(latitude, longitude);
					getAddress();
				}
			}
		}else{//手机地址
			LogUtil.e("---ADDRESS_HOME---");
		}
	}

	/**
	 *获取位置
	 */
	public void getAddress(){
		// addressString is cleared first, so the header row hands no stale address to the edit
		// screen while the request is pending.
		if (null != currentPoint) {
			addressString = null;
			LogUtil.d("开始逆地理编码，GetAddress:" + currentPoint.getLatitude() + ", " + currentPoint.getLongitude());
			// Domestic builds send a 1000 m reverse-geocode option, answered by
			// onReGeocodeSearched. International builds pass this as the callback and are answered
			// by onSuccess.
			if (!FunSupportUtil.isInternational()) {
				baseCoderSearch.reverseGeocodeWithOption(
							new BaseReCodeOption().setLocation(currentPoint).setRadius(1000f));
			} else {
				baseCoderSearch.reverseGeocodeWithContext(this, currentPoint, this);
			}

		}else{
			LogUtil.d("位置为空");
		}
	}

	/** 设置列表 */
	private void setListView(List<BaseMapPoiItem> list) {
		// A null or empty list leaves the previous rows in place, and POIs with an empty name are
		// skipped.
		if (null != list && list.size() > 0) {
			if(null != adapterDateList && null != aroundListView) {
				adapterDateList.clear();
				for (int i=0; i< list.size();i++){
					if (!TextUtils.isEmpty(list.get(i).getName())) {
						adapterDateList.add(list.get(i).getName());
					}
				}
				// setAdapter is called again after adapterDateList, the list handed to the adapter
				// in initValue, has been refilled.
				aroundListView.setAdapter(aroundAdapter);
			}
		} else {
			LogUtil.d("result is null");
		}
	}

	/** 初始化变量 */
	private void initValue(){
		poiList = new ArrayList<>();
		adapterDateList = new ArrayList<>();
		try {
			// The ClassNotFoundException is only logged. Every map-backed field then stays null,
			// and the null checks below skip their setup.
			basicMapManager = MapUtil.getBasicMapManagerForTools(this, currentWatchId);
		} catch (ClassNotFoundException e) {
			LogUtil.e(TAG, "初始化BaseMapManager失败！异常 -->> " + e.getMessage());
		}

		if(null != basicMapManager) {
			locationClient = basicMapManager.getLocationClient();
			if(null != locationClient) {
				// Configured for a single fix with address information. The result arrives in
				// onLocationChanged, which stops the client.
				BaseMapLocationOption locationOption = new BaseMapLocationOption();
				locationClient.setLocationListener(this);
				locationOption.setLocationMode(Integer.valueOf(0));
				locationOption.setNeedAddress(Boolean.valueOf(true));
				locationOption.setOnceLocation(Boolean.valueOf(true));
				locationClient.setLocationOption(locationOption);
				locationClient.startLocation();
			}
		}

		if(null != basicMapManager) {
			// The coder comes from MapUtil rather than from basicMapManager, but it is only
			// requested when the manager loaded.
			baseCoderSearch = MapUtil.getBaseCoderSearch(this, currentWatchId);
			if(null != baseCoderSearch) {
				baseCoderSearch.setOnCoderResultListener(this);
			}
		}

		if(null != basicMapManager) {
			// This one listener receives both keyword and around search results.
			poiSearch = basicMapManager.getPoiSearch();
			if(null != poiSearch) {
				poiSearch.setOnPoiSearchListener(this);
			}
		}

		aroundAdapter = new SearchPoiAdapter(this, adapterDateList);
		aroundListView.setAdapter(aroundAdapter);
	}

	/** 初始化控件 */
	private void initWidget() {
		View headView = View.inflate(this, R.layout.school_address_select_headview, null);
		aroundText = (TextView) headView.findViewById(R.id.text_around_tv);
		icon = (ImageView) headView.findViewById(R.id.icon_iv);
		locationTitle = (TextView) headView.findViewById(R.id.location_title_tv);
		locationDescribe = (TextView) headView.findViewById(R.id.location_describe_tv);
		imgRefresh = (ImageView) headView.findViewById(R.id.img_refresh);

		imgRefresh.setOnClickListener(this);

		// Stays hidden until initData makes it visible in school mode.
		imgRefresh.setVisibility(View.GONE);

		etSearchAddress.setFocusable(true);
		etSearchAddress.setFocusableInTouchMode(true);
		etSearchAddress.requestFocus();
		etSearchAddress.findFocus();
		etSearchAddress.setHint(getResources().getString(R.string.baby_info_zone_search_poi_hint));
		etSearchAddress.addTextChangedListener(new SearchEditText.SearchTextWatcher(){
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				LogUtil.d(TAG, "--beforeTextChanged--");
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every non-blank change triggers a keyword search, and blank text leaves the list
				// as it is.
				keyWord = etSearchAddress.getText().toString().trim();
				LogUtil.d(TAG, "--keyWord-->" + keyWord);
				if(!TextUtils.isEmpty(keyWord)){
					searchPoi(keyWord);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		View editText = etSearchAddress.findViewById(R.id.ic_et_search_view);
		((IconCenterEditText)editText).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that passes the fast-click check opens GuardChoiceAddressActivity with
				// the same extras, and its OK result is forwarded in onActivityResult. Returning
				// false lets the EditText still handle the touch.
				if(!BusinessUtil.isFastDoubleClick(FAST_TOUCH)){
					Intent intent = new Intent(GuardAddressSelectActivity.this,GuardChoiceAddressActivity.class);
					intent.putExtra("AddressType",addressType);
					intent.putExtra("AddressId",addressId);
					intent.putExtra("FromCommonAddress",fromCommonAddress);
					intent.putExtra("CurrentWatchId",currentWatchId);
					startActivityForResult(intent,REQUEST_CODE);
				}
				return false;
			}
		});

		titleBarView.setLeftOnClickListener(this);

		rlPhoneLocation = (RelativeLayout) headView.findViewById(R.id.layout_phone_position);
		rlPhoneLocation.setOnClickListener(this);

		// The header is added as not selectable, so item positions start at 1.
		aroundListView.addHeaderView(headView, null, false);
		aroundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// 减去列表头部
				position = position - 1;
				// For example, the first place row arrives as position 1 and maps to poiList index
				// 0. The range check drops anything outside the list.
				if (null == poiList) {
					LogUtil.w("poiList is null");
				} else if (position >=0 && position < poiList.size()) {
					// Places without coordinates are ignored because the edit screen needs
					// latitude and longitude.
					if (null == poiList.get(position).getLocation()) {
						LogUtil.w("poiList.get(position).getLocation() is null");
					} else {
						Intent intent = new Intent(GuardAddressSelectActivity.this, GuardAddressEditActivity.class);
						intent.putExtra("AddressType", addressType);
						intent.putExtra("AddressString", poiList.get(position).getName());
						intent.putExtra("latitude", poiList.get(position).getLocation().getLatitude());
						intent.putExtra("longtitude", poiList.get(position).getLocation().getLongitude());
						intent.putExtra("AddressId", addressId);
						intent.putExtra("AddressDetail", poiList.get(position).getAddress());
						intent.putExtra("FromCommonAddress", fromCommonAddress);
						intent.putExtra("CurrentWatchId", currentWatchId);
						startActivityForResult(intent, REQUEST_CODE);
					}
				}
			}
		});
	}

	/**
	 * 执行搜索操作
	 * @param keyWord
	 */
	private void searchPoi(String keyWord) {
		// The city is the one onLocationChanged last saved. The search asks for page 0 with up to
		// 50 items, and results go to onPoiSearched.
		String city = PositionUtil.getCurrentMobileCity(this);
		poiSearch.keywordSearch(
				new BasePoiKeySearchOption().
						setCity(city).
						setKeyword(keyWord).
						setPageNumber(0).
						setPageSize(50),this);
	}

	@Override
	public void onClick(View v) {
		// Every click is recorded through SgBeh before it is dispatched.
		SgBeh.clickEvent(this, v.getId());
		switch (v.getId()) {
			case R.id.layout_phone_position:
				Intent intent = new Intent(GuardAddressSelectActivity.this, GuardAddressEditActivity.class);
				intent.putExtra("AddressType",addressType);
				intent.putExtra("AddressString",addressString);
				// Without a current point, both coordinates are sent as 0.
				intent.putExtra("latitude",currentPoint != null ? currentPoint.getLatitude() : 0);
				intent.putExtra("longtitude",currentPoint != null ? currentPoint.getLongitude() : 0);
				intent.putExtra("AddressId",addressId);
				intent.putExtra("AddressDetail",addressDetail);
				intent.putExtra("FromCommonAddress",fromCommonAddress);
				intent.putExtra("CurrentWatchId",currentWatchId);
				startActivityForResult(intent,REQUEST_CODE);
				break;
			case R.id.img_refresh:
				// Ignored while a locate is running, so spins and requests do not stack.
				// animeCancel clears the flag.
				if(!isLocating){
					refreshSchoolList();
				}
				break;
			case R.id.iv_titleBarView_left:
				finish();
				break;
			default:
				LogUtil.d("null click");
				break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result from either child screen is copied into a new Intent for this screen's
		// caller, and then this screen finishes.
		if(resultCode == RESULT_OK && requestCode == REQUEST_CODE){
			Intent intent = new Intent();
			intent.putExtra("AddressString", data.getStringExtra("AddressString"));
			intent.putExtra("Zone", data.getStringExtra("Zone"));
			intent.putExtra("AddressDetail", data.getStringExtra("AddressDetail"));
			setResult(RESULT_OK, intent);
			finish();
		}else{
			LogUtil.i("result invalid");
		}
	}

	/**
	 * 确认是否为当前手表的位置更新了。
	 * @param location input location
	 * @return whether location is for current watch
	 */
	private boolean checkLocationIsMy(DBLocation location) {
		// A null location or a null watch id counts as not belonging to the current watch.
		if (null != location && null != location.getWatchId()) {
			if (location.getWatchId().equals(currentWatchId)) {
				return true;
			} else {
				LogUtil.w(TAG, "the location is not about current watch.");
			}
		}
		return false;
	}

	/** 刷新学校列表 */
	private void refreshSchoolList() {
		// The animation starts first. animeCancel stops it, reached through locationSuccess or a
		// handler failure case.
		refreshAnimation();
		beginRequestLocation();
	}

	/** 刷新动画 */
	private void refreshAnimation() {
		animatorSet = new AnimatorSet();
		// Rotates from 0 to 359 degrees every 1000 ms at a linear rate, repeating without end
		// (count -1) until cancelled.
		ObjectAnimator animatorIcon = ObjectAnimator.ofFloat(imgRefresh, "rotation", 0f, 359f);
		animatorIcon.setDuration(1000);
		animatorIcon.setInterpolator(new LinearInterpolator());
		animatorIcon.setRepeatCount(-1);
		animatorIcon.setRepeatMode(ValueAnimator.RESTART);
		animatorSet.play(animatorIcon);
		animatorSet.start();
	}

	/** 动画结束 */
	private void animeCancel() {
		if (animatorSet != null) {
			animatorSet.cancel();
			imgRefresh.clearAnimation();
		}
		// Reset even when no animation exists, so the refresh icon works again.
		isLocating = false;
	}

	/**
	 * 请求定位接口
	 */
	private void beginRequestLocation() {
		// On an HTTP error, locationSuccess runs at once with the cached location. On success, the
		// watch's answer is awaited through daoListener or the 40-second timer.
		isLocating = true;
		LocationServiceImpl.getInstance(this.getApplicationContext()).locate()
				.a(AndroidSchedulers.mainThread())
			.b(new HttpSubscriber<Object>() {
				@Override
				public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
					super.onHttpError(e, codeWapper);
					LogUtil.e(TAG, "error code:" + codeWapper);
					// Code 1003 gets a toast, but only while this screen is on top. Every error
					// code then falls through to locationSuccess.
					if (codeWapper.code == 1003) {
						if (AppActivityManager.getInstance().isTopActivity(GuardAddressSelectActivity.class)) {
							ToastUtil.toastFail(R.string.location_locate_fail_mobile_problem, 0);
						}
					} else {
						LogUtil.e(TAG, "other error code:" + codeWapper);
					}
					LogUtil.d(TAG, "location error code:" + codeWapper.code);
					locationSuccess();
				}

				@Override
				public void onNext(Object o) {
					super.onNext(o);
					timeCountDown();
				}
			});
	}

	/** 请求超时开始计时，超时40秒 */
	private void timeCountDown() {
		// 40000 ms is 40 s. On expiry, REQUEST_LOCATION_FAIL goes to the handler unless onDestroy
		// has nulled it.
		timeCountSubscribe = Observable.b(40000, TimeUnit.MILLISECONDS)
				.d(Schedulers.c())
				.a(AndroidSchedulers.mainThread())
				.g(new Action1<Long>() {
					@Override
					public void call(Long aLong) {
						if (null != timeHandler) {
							Message message = Message.obtain();
							message.what = REQUEST_LOCATION_FAIL;
							timeHandler.sendMessage(message);
						}
					}
				});

	}

	/**定位成功,更新UI */
	private void locationSuccess(){
		LogUtil.d("location success.");
		// Reads the cached location rather than a message payload, so the DAO update, timeout and
		// HTTP error paths all use the same data.
		DBLocation location = LocationServiceImpl.getInstance(this.getApplicationContext()).getLocalLocation();
		if (null != location) {
			double latitude = 0, longitude = 0;
			if ((null != location.getLatitude()) && (null != location.getLongitude())) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				// Only school mode moves the header point to the watch. Home modes keep the phone
				// point from onLocationChanged.
				if (addressType == 0) {
					currentPoint = new BaseMapLatLng(latitude, longitude);
					getAddress();
				}
			}
			BaseMapLatLng latLng = new BaseMapLatLng(latitude, longitude);
			serchBound(latLng);
		}
		// Always stops the spinner and clears isLocating, even when nothing is cached.
		animeCancel();
	}

	/**
	 * 根据地址搜索周边列表
	 * @param watchLatLng watch lat lng
	 */
	private void serchBound(BaseMapLatLng watchLatLng){
		String city = PositionUtil.getCurrentMobileCity(this);
		if(null != poiSearch) {
			// Runs an around search with radius 4000 around the point, filtered by the searchType
			// chosen for this mode, asking for page 0 with 50 items. Results go to onPoiSearched.
			poiSearch.aroundSearch(
					new BasePoiAroundSearchOption().setLocation(watchLatLng).setRadius(4000).setCity(city)
							.setSearchType(searchType).setPageNumber(0).setPageSize(50));
		}
	}


	@Override
	public void onLocationChanged(BaseMapLocationResult location) {
		LogUtil.d(TAG, location == null? null : location.toString());
		// Only results with location type 1 are used. The client is stopped below either way,
		// since it was set up for a single fix.
		if(null != location && location.getLocationType() == 1){
			// The saved city is what searchPoi and serchBound later read.
			PositionUtil.saveCurrentMobileCity(this, location.getCity());
			PositionUtil.saveCurrentMobileProvince(this, location.getProvince());
			BaseMapLatLng latLng;
			// Home and common modes center on the phone fix and reverse-geocode it. School mode
			// centers the around search on the cached watch location, falling back to the phone
			// fix when the cache lacks coordinates.
			if (addressType == 3
					|| addressType == 1) {
				latLng = new BaseMapLatLng(location.getLatitude(), location.getLongitude());
				currentPoint = latLng;
				getAddress();
			} else {
				DBLocation phoneLocation = LocationServiceImpl.getInstance(GuardAddressSelectActivity.this.getApplicationContext()).getLocalLocation();
				if (null == phoneLocation || null == phoneLocation.getLatitude() || null == phoneLocation.getLongitude()) {
					latLng = new BaseMapLatLng(location.getLatitude(), location.getLongitude());
				} else {
					latLng = new BaseMapLatLng(phoneLocation.getLatitude(), phoneLocation.getLongitude());
				}
			}
			serchBound(latLng);

		}
		if (null != locationClient) {
			locationClient.stopLocation();
		}
	}

	@Override
	public void onPoiSearched(BasePoiSearchResult poiList) {
		// Code 0 with a non-empty list replaces poiList, so row indexes in the click handler
		// follow the latest search. An empty success keeps the old rows.
		if (poiList.getResultCode() == 0) {
			List<BaseMapPoiItem> list = poiList.getPoiList();
			if(null != list && list.size() > 0){
				this.poiList.clear();
				this.poiList.addAll(list);
				setListView(list);
			}
		}else {
			// A failure shows a toast only while this screen is on top.
			if (AppActivityManager.getInstance().isTopActivity(GuardAddressSelectActivity.class)) {
				LogUtil.d(TAG,"GuardAddressSelectActivity is TopActivity");
				//当前界面弹出失败提示
				ToastUtil.toastFail(R.string.address_search_nearby_fail_tip, 0);
			}
		}
	}

	@Override
	public void onPoiItemSearched(BaseMapPoiItem baseMapPoiItem) {

	}

	@Override
	public void onGeocodeSearched(BaseCodeResult geocodeResult) {
		// Only logs, so forward geocoding changes no state here.
		if (0 == geocodeResult.getResultCode()) {
			if (null != geocodeResult.getLocation()) {
				LogUtil.i(TAG,"---updateZone---");
			}
		} else {
			LogUtil.d(TAG,"地理编码失败");
		}
	}

	@Override
	public void onReGeocodeSearched(BaseReCodeResult result) {
		if (null != result) {
			if (0 == result.getResultCode()) {
				addressDetail = result.getAddress();
				// Joins district, street and number with no separator. For example, district A,
				// street B and number 3 give AB3.
				addressString = result.getDistrict() + result.getStreet() + result.getStreetNumber();// 获取逆向转地理编码结果值
				LogUtil.d("地址逆编码完成，地址：" + addressString);
				// The text is set 50 ms later through showTextRunnable, and this is skipped once
				// onDestroy has nulled timeHandler.
				if(!TextUtils.isEmpty(addressString) && null != timeHandler) {
					timeHandler.postDelayed(showTextRunnable, 50);
				} else{
					LogUtil.e(TAG, "---addressString is null---");
				}
			} else {
				LogUtil.d(TAG,"逆地理编码失败");
			}
		}
	}

	@Override
	public void onSuccess(BaseReCodeResult baseReCodeResult) {
		// International path: the full address becomes addressString and is shown at once, and
		// addressDetail is left unchanged.
		addressString = baseReCodeResult.getAddress();
		if(null != addressString && addressString.length() > 0){
			locationDescribe.setText(addressString);
		}else{
			LogUtil.e(TAG, "---addressString is null---");
		}
	}

	@Override
	public void onFail(int i, String s) {

	}
}
