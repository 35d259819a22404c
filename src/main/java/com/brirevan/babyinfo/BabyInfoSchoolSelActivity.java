/*
 * Lets the user pick the child's school from map POI search results and saves it as a school guard
 * area for the current watch. On creation the screen binds its views and builds the map manager.
 * It then asks for location permission and reads the previously chosen school name. Once
 * permission and location services are on, it starts a one-shot location fix. From the last stored
 * location it reverse-geocodes the city and searches nearby schools. Typing or tapping the search
 * button runs a keyword search instead. onPoiSearched fills the parallel schoolList and poiList.
 * Tapping a row resolves its place ID, may ask before replacing a different school, uploads a 400
 * radius circle and returns to BabyInfoActivity.
 */
package com.brirevan.babyinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.babyinfo.adapter.BabyInfoSchoolAdapter;
import com.brirevan.babyinfo.bean.BabyInfoSchoolBean;
import com.brirevan.babyinfo.widget.GuardCircleLoadingView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.location.bean.AreaCircleAgent;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.schoolguard.SchoolGuardApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.search.BaseMapPoiItem;
import com.brirevan.map.basemap.search.BasePoiAroundSearchOption;
import com.brirevan.map.basemap.search.BasePoiKeySearchOption;
import com.brirevan.map.basemap.search.BasePoiSearchResult;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.editText.SearchEditText;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 根据搜索的关键字, 获取poi信息
 */
public class BabyInfoSchoolSelActivity extends BaseActivity implements View.OnClickListener,
		BaseLocationInterface.OnMapLocationListener, BaseSearchInterface.OnPoiSearchListener,
		BaseSearchInterface.OnReGeocodeSearchListener {

	public static final String TAG = "BabyInfoSchoolSelActivity";

	/**
	 * Request code passed to both the GPS settings and the app settings screens; onActivityResult
	 * runs the permission check again whenever either returns.
	 */
	private static final int REQUEST_CODE_SETTING = 18;

	/**先前所选学校名称*/
	private String schoolNameFromDb;

	/**
	 * Blocks list taps while a place-ID lookup is running; it is set before searchByPlaceId and
	 * cleared only in its callback, so a second tap during the lookup is ignored.
	 */
	private boolean isSearchingLocation = false;

	/**当前手表wid*/
	private String currentWatchId;

	/**
	 * Counts keyword searches since the last keyword change. onKeywordChanged resets it to 0 and
	 * searchPoi increments it, so an empty result gets one retry with the city prefixed, and only
	 * after that is the failure toast shown.
	 */
	private int searchAttempts;

	/**上次查询关键字*/
	private String keyword;

	/**保存、更新学校信息loading*/
	private LoadingDialog mLoadingDialog;

	/**当前用户坐标*/
	private BaseMapLatLng currentLocation;

	/**
	 * City used to scope searches; filled from the reverse-geocode result, or from PositionUtil
	 * when still empty at search time.
	 */
	private String currentCity;

	/**
	 * schoolList and poiList are kept index-aligned: onPoiSearched rebuilds both from the same
	 * result, and an item click uses one position to read both.
	 */
	private List<BabyInfoSchoolBean> schoolList = new ArrayList<>();
	private SharedTool sharedTool;
	private List<BaseMapPoiItem> poiList = new ArrayList<>();

	// views
	/**标题*/
	private TitleBarView titleBarView;
	/**学校关键字搜索编辑框*/
	private SearchEditText searchEditText;
	/**学校列表*/
	private ListView schoolListView;
	/**搜索按钮*/
	private TextView searchAddressView;
	/**关联学校区域*/
	private RelativeLayout relatedSchoolLayout;
	/**等待框*/
	private GuardCircleLoadingView loadingView;
	private BabyInfoSchoolAdapter schoolAdapter;
	/**
	 * POI category for nearby searches; set per map provider in startLocationAndSearch and left
	 * empty for any other provider.
	 */
	private String poiSearchType = "";
	/**地图管理句柄*/
	private GlobalMapManager mapManager;
	/**二次确认更新学校信息*/
	private Dialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_info_school_sel);

		// Order matters: init needs the views from bindView because the adapter is attached to
		// schoolListView, initView needs mapManager from init, and the permission check leads to
		// startLocationAndSearch, which also uses mapManager.
		bindView();
		init();
		initView();
		checkLocationPermission();
		loadSchoolName();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadingView != null) {
			loadingView.cancelAnim();
		}
		// Releases the search client and the location listener registered in
		// startLocationAndSearch, and dismisses the loading dialog so it does not outlive the
		// window.
		mapManager.getSearchClient().destroy();
		mapManager.getLocationClient().stopLocation();
		mapManager.getLocationClient().unRegisterLocationListener();
		DialogUtil.dismissDialog(mLoadingDialog);
	}

    @Override
    protected void releaseDialogs() {
        // Dismisses both dialogs this screen can show: the save loading dialog and the
        // replace-school confirmation.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(confirmDialog);
    }

	private void bindView() {
		titleBarView = (TitleBarView) findViewById(R.id.baby_info_school_top);
		searchEditText = (SearchEditText) findViewById(R.id.edit_search_school);
		schoolListView = (ListView) findViewById(R.id.school_list);
		loadingView = (GuardCircleLoadingView) findViewById(R.id.gclv_loading);
		relatedSchoolLayout = (RelativeLayout) findViewById(R.id.ll_releated_school);
		searchAddressView = (TextView) findViewById(R.id.tv_search_address);
		titleBarView.setLeftOnClickListener(this);
		searchAddressView.setOnClickListener(this);
	}

	private void init() {
		// This watch id is used both to read the stored school name and as the key suffix when
		// saving.
		currentWatchId = AccountInfoApi.getCurrentWatchId(this);
		sharedTool = ShareToolManger.getDefaultInstance(getApplicationContext());
		schoolAdapter = new BabyInfoSchoolAdapter(this, schoolList);
		schoolListView.setAdapter(schoolAdapter);

		mapManager = new GlobalMapManager(this);
	}

	private void initView() {
		// 加载loading框
		mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(getString(R.string.baby_info_update_save_school)), false);
		mLoadingDialog.setCancelable(false);

		// With Google Maps the related-school area is hidden, typing does not search automatically
		// and nearby search is skipped.
		if (mapManager.isGoogleMap()) {
			relatedSchoolLayout.setVisibility(View.GONE);
		} else {
			relatedSchoolLayout.setVisibility(View.VISIBLE);
		}
		searchEditText.setHint(getResources().getString(R.string.baby_input_baby_school_name));

		searchEditText.addTextChangedListener(new SearchEditText.SearchTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only non-Google providers search on every text change; with Google the user must
				// tap the search button, which calls onKeywordChanged directly.
				if (mapManager.isGoogleMap()) {
					LogUtil.d(TAG, "onTextChanged: google map don't support auto search");
					return ;
				}
				onKeywordChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

		});
	}

	/**
	 * 处理关键字改变
	 */
	private void onKeywordChanged() {
		// The input is trimmed, so whitespace-only text counts as empty. With an empty keyword the
		// list goes back to nearby schools when a location is known; otherwise nothing is
		// searched.
		keyword = searchEditText.getText().toString().trim();
		LogUtil.d("-----keyWord------>" + keyword);
		// Each new keyword gets a fresh retry budget in onPoiSearched.
		searchAttempts = 0;
		if (TextUtils.isEmpty(keyword)) {
			if (currentLocation != null) {
				searchNearby2(currentLocation);
			}
			return;
		}

		searchPoi(keyword);
	}

	private void loadSchoolName() {
		// School already saved for this watch; compared with the tapped one to decide whether to
		// ask before replacing it.
		schoolNameFromDb = SchoolGuardApi.getSchoolNameFromDB(this, currentWatchId);
	}

	private void checkLocationPermission() {
		PermissionUtil.requestLocationPermission(this, new OnPermissionRequestListener() {
			@Override
			public void onGrantedResult(boolean isGranted) {
				// Both the runtime permission and the system location switch are required. When
				// either is missing, the dialog button opens GPS settings if location is off and
				// the app's settings otherwise, and the return lands in onActivityResult, which
				// calls this check again.
				final boolean isLocationEnabled = PermissionUtil.isLocationEnabled(BabyInfoSchoolSelActivity.this);
				if (!isGranted || !isLocationEnabled) {
					LogUtil.w("没有打开位置信息");
					DialogUtil.showDialog(PermissionDialog
							.getLocationPermissionDialog(BabyInfoSchoolSelActivity.this, new SingleBtnConfirmBean.OnClickListener() {
								@Override
								public void onButtonClick(Dialog dialog, View view) {
									DialogUtil.dismissDialog(dialog);
									if (!isLocationEnabled) {
										PermissionDialog.jump2GPSSetting(BabyInfoSchoolSelActivity.this, REQUEST_CODE_SETTING);
									} else {
										PermissionDialog.jump2AppSetting(BabyInfoSchoolSelActivity.this, REQUEST_CODE_SETTING);
									}
								}
							}));
				} else {
					startLocationAndSearch();
				}
			}
		});
	}

	/**
	 * 开始定位并搜索附近学校
	 */
	private void startLocationAndSearch(){
		// The search category string depends on the provider; for Google, poiSearchType stays
		// empty.
		if (mapManager.isBaiduMap()) {
			poiSearchType = getString(R.string.map_poikey_school);
		} else if (mapManager.isGaodeMap()) {
			poiSearchType = getString(R.string.baby_info_school_search_type);
		}
		if (mapManager == null) {
			return;
		}
		// One-shot fix with address. onLocationChanged stores the result and stops the client. The
		// searches below do not wait for this fix; they use the last location stored locally.
		BaseMapLocationOption option = new BaseMapLocationOption();
		option.setLocationMode(0);
		option.setOnceLocation(true);
		option.setNeedAddress(true);
		mapManager.getLocationClient().registerLocationListener(this);
		mapManager.getLocationClient().setLocationOption(option);
		mapManager.getLocationClient().startLocation();
		// These listeners are set before reGeoCode and searchNearby2 below, because those results
		// arrive through onReGeocodeSearched and onPoiSearched.
		mapManager.getSearchClient().setOnReGeocodeSearchListener(this);
		mapManager.getSearchClient().setOnPoiSearchListener(this);

		// 先从本地取最后一次的位置
		DBLocation location = LocationApi.getLocalLocation(getApplicationContext());
		if (location != null
				&& location.obtainLatitude() != null
				&& location.obtainLongitude() != null) {
			Double latitude = location.obtainLatitude();
			Double longitude = location.obtainLongitude();
			currentLocation = new BaseMapLatLng(latitude, longitude);
		}

		// With no stored location nothing is searched until the user enters a keyword. The 1000
		// radius reverse geocode fills currentCity for later searches.
		if (currentLocation != null) {
			mapManager.getSearchClient().reGeoCode(this,
					new BaseReCodeOption()
					.setLatLng(currentLocation)
					.setRadius(1000f));
			searchNearby2(currentLocation);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the settings return code is handled here; every other code goes to the base class.
		switch (requestCode) {
			case REQUEST_CODE_SETTING: {
				checkLocationPermission();
				break;
			}
			default: {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The title-bar back button and the hardware back key both go through finishActivity,
		// which opens BabyInfoActivity and closes this screen.
		if (id == R.id.iv_titleBarView_left) {
			finishActivity();
		} else if (id == R.id.tv_search_address) {
			onKeywordChanged();
		} else {
			LogUtil.w("other click");
		}
	}

	/**
	 * 刷新学校列表
	 */
	private void refreshSchoolList() {
		// Rebinds the adapter to the freshly rebuilt schoolList and installs a single-choice click
		// handler.
		if (schoolAdapter == null) {
			LogUtil.e("adapter is null");
			return;
		}
		schoolAdapter.setData(schoolList);
		schoolListView.setAdapter(schoolAdapter);
		schoolAdapter.setListView(schoolListView);
		schoolAdapter.notifyDataSetChanged();
		schoolListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A tap reads both lists at the same position, so it relies on schoolList and
				// poiList having been filled together in onPoiSearched.
				if (isSearchingLocation) {
					LogUtil.d(TAG, "onItemClick: isSearchingLocation");
					return ;
				}
				isSearchingLocation = true;
				final BabyInfoSchoolBean schoolBean = schoolList.get(position);
				BaseMapPoiItem baseMapPoiItem = poiList.get(position);
				// The listener is replaced on each tap; coordinates from the place lookup
				// overwrite those copied from the search result.
				mapManager.getSearchClient().setPlaceIdSearchListener(new BaseSearchInterface.OnPlaceIdSearchListener() {
					@Override
					public void onPlaceIdSearched(BaseMapPoiItem baseMapPoiItem) {
						isSearchingLocation = false;
						LogUtil.w("onPlaceIdSearched --> result : " + baseMapPoiItem);
						// With no item or no location, the flag is already cleared and nothing is
						// saved, so the user can tap again.
						if (baseMapPoiItem == null
								|| baseMapPoiItem.getLocation() == null) {
							return ;
						}
						schoolBean.setLatitude(baseMapPoiItem.getLocation().getLatitude());
						schoolBean.setLongitude(baseMapPoiItem.getLocation().getLongitude());

						// Asks first only when a different school name is already saved and the
						// watch is not in the IDI series. Example: saved "A", tapped "B", non-IDI
						// watch, so a dialog appears; with no saved name the update runs directly.
						if (!TextUtils.isEmpty(schoolNameFromDb) && !schoolNameFromDb.equals(schoolList.get(position).getName()) && !FunSupportUtil.isIDISeriesWatch(currentWatchId)) {
							showConfirmDialog(schoolBean);
						} else {
							updateSchoolGuard(schoolBean);
						}
					}
				});
				mapManager.getSearchClient().searchByPlaceId(BabyInfoSchoolSelActivity.this, baseMapPoiItem.getPlaceId(), baseMapPoiItem);
			}
		});
	}

	/**
	 * 更新学校守护设置
	 */
	private void updateSchoolGuard(final BabyInfoSchoolBean schoolBean) {
		// The circle's center is set only when both coordinates exist; its radius is always 400.
		// The zone goes as JSON inside the SchoolGuardSet, with type and shape 0 and the bean's
		// name and address as describe and address.
		DialogUtil.showDialog(mLoadingDialog);
		AreaCircle circle = new AreaCircle();
		if (schoolBean.getLatitude() != null && schoolBean.getLongitude() != null) {
			AreaCircleAgent.configureRealX(circle, schoolBean.getLatitude());
			AreaCircleAgent.configureRealY(circle, schoolBean.getLongitude());
		}
		AreaCircleAgent.configureRealR(circle, 400D);
		SchoolGuardSet set = new SchoolGuardSet();
		set.setWatchId(currentWatchId);
		set.setType(0);
		set.setDescribe(schoolBean.getName());
		set.setAddress(schoolBean.getContent());
		set.setShape(0);
		set.setIsFromBabyInfo(true);
		set.setZone(JSONUtil.toJSON(circle));
		// Results are observed on the main thread because the callbacks touch dialogs and start an
		// activity.
		SchoolGuardApi.updateSgSetAsync(getApplicationContext(), set)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber() {

					@Override
					public void onNext(Object cacheObject) {
						// The result is cast to SchoolGuardSet and passed to the helper below,
						// which calls the superclass onNext itself.
						handleSchoolGuardSaved((SchoolGuardSet) cacheObject);
					}

					public void handleSchoolGuardSaved(SchoolGuardSet schoolGuardSet) {
						super.onNext(schoolGuardSet);
						LogUtil.d("修改成功");
						// Stores 1 under a per-watch key to mark that the school came from this
						// screen, then closes the loading dialog and returns.
						sharedTool.saveInt("school_name_origin" + currentWatchId, 1);
						DialogUtil.dismissDialog(mLoadingDialog);
						returnToBabyInfo(schoolBean);
					}

					@Override
					public void onHttpError(HttpBusinessException ex, CodeWapper codeWapper) {
						super.onHttpError(ex, codeWapper);
						DialogUtil.dismissDialog(mLoadingDialog);
						// On failure the user stays on this screen, and the toast shows the server
						// code in parentheses.
						ToastUtil.toastNormal(getString(R.string.address_edit_update_fail) + "(" + codeWapper.code + ")", Toast.LENGTH_SHORT);
					}
				});
	}

	private void returnToBabyInfo(BabyInfoSchoolBean schoolBean) {
		// 返回宝贝信息
		Intent intent = new Intent(BabyInfoSchoolSelActivity.this, BabyInfoActivity.class);
		// The name extra is added only when non-empty; BabyInfoActivity is started anew and this
		// screen is finished.
		if (schoolBean != null && !TextUtils.isEmpty(schoolBean.getName())) {
			intent.putExtra("schoolName", schoolBean.getName());
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 二次确认框
	 */
	private void showConfirmDialog(final BabyInfoSchoolBean schoolBean) {
		String title = getString(R.string.reminder);
		String content = getString(R.string.baby_info_school_content);
		String leftText = getString(R.string.cancel);
		String rightText = getString(R.string.confirm);
		DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(title, content, leftText, rightText);
		// Cancel only closes the dialog and leaves the selection unsaved; confirm closes it and
		// runs the same update as the direct path.
		doubleBtnConfirmBean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
			@Override
			public void onLeftClick(Dialog dialog, View view) {
				DialogUtil.dismissDialog(dialog);
			}

			@Override
			public void onRightClick(Dialog dialog, View view) {
				DialogUtil.dismissDialog(dialog);
				updateSchoolGuard(schoolBean);
			}
		});
		// Kept in a field so releaseDialogs can dismiss it.
		confirmDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, doubleBtnConfirmBean, false);
		DialogUtil.showDialog(confirmDialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishActivity() {
		startActivity(new Intent(this, BabyInfoActivity.class));
		finish();
	}

	/**
	 * 检索Poi,
	 *
	 * @param keyword 检索关键字
	 */
	private void searchPoi(String keyword) {
		// Falls back to the phone's stored city when reverse geocoding has not yet supplied one.
		// Requests the first page of up to 50 results; the loading animation runs until
		// onPoiSearched cancels it.
		if (TextUtils.isEmpty(currentCity)) {
			currentCity = PositionUtil.getCurrentMobileCity(this);
		}

		LogUtil.d(TAG, "searchPoi, keyword: " + keyword + " currentCity:" + currentCity);
		if (loadingView != null) {
			loadingView.startAnim();
		}
		mapManager.getSearchClient().searchKeyWord(this,
				new BasePoiKeySearchOption()
				.setCity(currentCity)
				.setKeyWord(keyword)
				.setPageNumber(0)
				.setPageSize(50));
		// Counted after the request is issued; onPoiSearched uses the count to allow one retry.
		searchAttempts++;
	}

	private void searchNearby2(BaseMapLatLng latLng) {
		// Nearby search is not used with Google Maps; only keyword search runs there.
		if (mapManager.isGoogleMap()) {
			LogUtil.d(TAG, "searchBound: google map don't support searchBound");
			return ;
		}
		if (TextUtils.isEmpty(currentCity)) {
			currentCity = PositionUtil.getCurrentMobileCity(this);
		}

		// Radius 4000 around the given point, filtered by the provider-specific type, first page
		// of up to 50.
		mapManager.getSearchClient()
				.searchNearby(this,
						new BasePoiAroundSearchOption()
						.setLatLng(latLng)
						.setRadius(4000)
						.setCity(currentCity)
						.setSearchType(poiSearchType)
						.setPageNumber(0)
						.setPageSize(50));
	}

	@Override
	public void onPoiSearched(BasePoiSearchResult result) {
		// Results are ignored if the list view is not bound.
		if (schoolListView == null) {
			return;
		}

		if (loadingView != null) {
			loadingView.cancelAnim();
		}

		if (result != null && result.isSuccess()) {
			List<BaseMapPoiItem> tmpList = result.getPoiList();
			// Both lists are cleared only when new items arrive, so an empty result keeps the
			// previous list on screen. Each POI becomes a bean with radius 400; a POI without a
			// location leaves its coordinates unset until the place lookup on tap fills them.
			if (tmpList != null && tmpList.size() > 0) {
				schoolList.clear();
				poiList.clear();
				poiList.addAll(tmpList);
				for (int i = 0; i < tmpList.size(); i++) {
					BabyInfoSchoolBean school = new BabyInfoSchoolBean();
					if (tmpList.get(i).getLocation() != null) {
						school.setLatitude(tmpList.get(i).getLocation().getLatitude());
						school.setLongitude(tmpList.get(i).getLocation().getLongitude());
					}
					school.setRadius(400);
					school.setName(tmpList.get(i).getName());
					school.setContent(tmpList.get(i).getAddress());

					schoolList.add(school);
				}
				refreshSchoolList();
			} else {
				// After the first keyword search the count is 1, so an empty result retries with
				// the city prefixed, e.g. city "X" and keyword "Y" search "XY". The retry raises
				// the count to 2, so a second empty result shows the toast. With an empty keyword
				// and a count below 2, no retry and no toast happen.
				if (searchAttempts < 2) {
					if (!TextUtils.isEmpty(keyword)) {
						searchPoi(currentCity + keyword);
					}
				} else {
					ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
				}
			}
		} else {
			LogUtil.e("搜索Poi失败");
			ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onLocationChanged(BaseMapLocationResult baseMapLocationResult) {
		LogUtil.i(TAG, "onLocationChanged --> baseMapLocationResult : " + baseMapLocationResult);
		// Only successful fixes are stored through PositionUtil. The client is stopped after the
		// first callback either way, matching the once-only location option.
		if (baseMapLocationResult != null && baseMapLocationResult.isSuccess()) {
			PositionUtil.saveCurrentMobileLocation(this, baseMapLocationResult);
		}
		if (mapManager != null
				&& mapManager.getLocationClient() != null) {
			mapManager.getLocationClient().stopLocation();
		}
	}

	@Override
	public void onReGeocodeSearched(BaseReCodeResult baseReCodeResult) {
		// A failed lookup leaves currentCity unchanged, so searches fall back to PositionUtil's
		// city when it is empty.
		if (baseReCodeResult != null && baseReCodeResult.isSuccess()) {
			currentCity = baseReCodeResult.getCity();
			LogUtil.d(TAG, "onReGeocodeSearched，city :" + currentCity);
		}
	}

}
