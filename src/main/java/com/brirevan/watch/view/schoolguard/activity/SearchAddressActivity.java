/*
 * Lets the user find a place by keyword, pick it from a result list or a map marker, and return it
 * to the caller through setResult. onCreate runs initValue, which builds the map manager, loading
 * dialog, reverse geocoder and POI search. It then runs initWidget to set up the map, the filtered
 * search box and list listeners, and initDate to show the title and stored history. A search from
 * the input icon or a history row goes through searchPoi to onPoiSearched (domestic) or
 * onSearchFinish (international), which fill poiItems and show the list.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.basemap.BaseMapUISettings;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.basemap.location.BaseLocationInterface;
import com.brirevan.basemap.overlay.BaseMapMarker;
import com.brirevan.basemap.overlay.BasePoiOverlay;
import com.brirevan.basemap.search.BaseCodeResult;
import com.brirevan.basemap.search.BaseCoderSearch;
import com.brirevan.basemap.search.BaseMapPoiItem;
import com.brirevan.basemap.search.BaseMapPoiSearch;
import com.brirevan.basemap.search.BasePoiKeySearchOption;
import com.brirevan.basemap.search.BasePoiSearchResult;
import com.brirevan.basemap.search.BaseReCodeOption;
import com.brirevan.basemap.search.BaseReCodeResult;
import com.brirevan.basemap.search.BaseSearchListener;
import com.brirevan.basemap.status.BaseMapCamera;
import com.brirevan.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.util.PositionUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.schoolguard.adapter.HistorySearchAdapter;
import com.brirevan.schoolguard.adapter.SearchPoiAdapter;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索地址
 */
public class SearchAddressActivity extends BaseActivity implements View.OnClickListener, BaseLocationInterface.OnMapStatusChangeListener, BaseLocationInterface.OnMarkerClickListener, BaseSearchListener.GoogleSearchCallBack, BaseSearchListener.OnCoderResultListener, BaseSearchListener.OnPoiSearchListener {

    /**
     * The current results. List rows and map markers are built from this list, and the result-list
     * click handler indexes it by row position.
     */
    private List<BaseMapPoiItem> poiItems;//搜索结果
    private BaseCoderSearch geoCoderSearch;//用于将经纬度转换为文字描述的地址
    private BasicMapManager mapManager;// 地图控制器
    private BaseMapPoiSearch poiSearch;// 搜索关键字
    private LoadingDialog mLoadingDialog; //加载弹窗
    private String currentWatchId;
    private String searchContentText;  //搜索内容
    private BaseMapMarker tappedMarker; //地图标识
    /**
     * The text returned by the confirm button. It is set from a marker's overlay address or from a
     * reverse-geocode result, and cleared by getAddress.
     */
    private String addressString; // 位置
    private String keyWord;
    private BasePoiOverlay poiOverlay;  //获取标记对应的地址
    /**
     * Kept from the last successful domestic search so that showMap can redraw it each time the
     * user switches to map mode.
     */
    private BasePoiSearchResult poiSearchResult;


    @Bind(R.id.address_search_layout)
    RelativeLayout searchLayout; // 搜索页面
    @Bind(R.id.search_result_layout)
    RelativeLayout resultLayout; // 结果列表页面
    @Bind(R.id.search_result_map_layout)
    RelativeLayout mapLayout; // 结果地图页面
    @Bind(R.id.search_result_model_btn)
    TextView showPoiModelBtn; // 显示模式切换按钮
    @Bind(R.id.show_search_content_tv)
    TextView TitleText;
    @Bind(R.id.search_result_show_address_tv)
    TextView addressText;
    @Bind(R.id.search_result_zoomout_ib)
    ImageButton zoomOut;//缩小
    @Bind(R.id.search_result_zoomin_ib)
    ImageButton zoomIn;//放大
    @Bind(R.id.serch_result_poi_list)
    ListView listView;
    @Bind(R.id.search_result_mapview)
    RelativeLayout mapView;
    @Bind(R.id.address_search_input_et)
    EditText searchEdit; //搜索框
    @Bind(R.id.history_search_list)
    ListView aroundListView;
    @Bind(R.id.history_search_empty_tip)
    TextView tipView; //历史为空时的提示

    /**
     * Kept from onCreate so initMap can pass it to the map setup. onSaveInstanceState fills the
     * bundle through the map manager.
     */
    private Bundle savedInstanceState;
    private boolean isBaiduMap = false; // 是否为百度地图
    private int mSdkIntVersion = Build.VERSION.SDK_INT; // 版本
    private String stylePath = null; // 样式
    /**
     * True while the map page is shown instead of the list. Only the display-mode button toggles
     * it.
     */
    private Boolean isShowMap = false; // 是否显示地图
    /**
     * The number of domestic keyword searches sent for the current query. It is reset to 0 before
     * each search the user starts and compared with 2, which allows exactly one retry.
     */
    private int count;
    /**
     * The history keywords shown in aroundListView. The row at list position i, below the header,
     * maps to dataList.get(i - 1).
     */
    private List<String> dataList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address_result);
        // Must be stored before initIalize, because initMap reads this field during map setup.
        this.savedInstanceState = savedInstanceState;
        ButterKnife.bind(this);
        initIalize();
    }

    /**
     * The order matters: initValue creates mapManager and poiSearch, which initMap and the
     * listeners in initWidget then use.
     */
    private void initIalize() {
        initValue();
        initWidget();
        initDate();  //初始化数据
    }

    /**
     * Called again after leaving the result page and after an international search, so the title
     * and history reflect newly saved keywords.
     */
    private void initDate() {
        // 获取搜索内容
        Intent intent = getIntent();
        searchContentText = intent.getStringExtra("searchContent");
        // 设置搜索标题
        updateTitle();
        setHistoryListView();  //设置匹配搜索的历史列表
    }

    /**
     * 设置匹配搜索的历史列表
     */
    private void setHistoryListView() {
        // Replaces the list created in initValue. A null or empty result hides the list and shows
        // the empty tip instead.
        dataList = SchoolGuardServiceImpl.getInstance(this).getInputHistoryAddress();
        if (dataList != null && dataList.size() > 0) {
            aroundListView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
            HistorySearchAdapter historySearchAdapter = new HistorySearchAdapter(this, dataList);
            aroundListView.setAdapter(historySearchAdapter);
        } else {
            aroundListView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitle() {
        TitleText.setText(searchContentText);
    }

    // 根据搜索结果设置列表
    private void setResultListView() {
        // 显示结果页面
        searchLayout.setVisibility(View.GONE);
        // The result page is shown even when there are no results; in that case only the toast
        // below tells the user.
        resultLayout.setVisibility(View.VISIBLE);
        if (poiItems != null && poiItems.size() > 0) {
            // 转换搜索结果
            List<String> data = new ArrayList<String>();
            for (int i = 0; i < poiItems.size(); i++) {
                // Builds one row per item as "title - snippet", or whichever of the two is
                // non-empty; items with neither are skipped, which would shift rows against
                // poiItems indexes.
                if (poiItems.get(i).getTitle().length() > 0 && poiItems.get(i).getAddress().length() > 0) {
                    data.add(poiItems.get(i).getTitle() + " - " + poiItems.get(i).getAddress());
                } else if (poiItems.get(i).getTitle().length() > 0) {
                    data.add(poiItems.get(i).getTitle());
                } else if (poiItems.get(i).getAddress().length() > 0) {
                    data.add(poiItems.get(i).getAddress());
                } else {
                    LogUtil.i("invalid item");
                }
            }
            // 显示模式
            listView.setVisibility(View.VISIBLE);
            // The list-to-map switch is offered only outside international mode. International
            // items are returned by place id, not by map position.
            if (!FunSupportUtil.isInternational()) {
                showPoiModelBtn.setVisibility(View.VISIBLE);
            } else {
                showPoiModelBtn.setVisibility(View.GONE);
            }
            // The adapter gets its own copy of the rows.
            SearchPoiAdapter poiAdapter = new SearchPoiAdapter(this, new ArrayList<String>(data));
            listView.setAdapter(poiAdapter);
        } else {
            ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 初始化widget
     */
    private void initWidget() {
        // The screen starts on the search page, with the results, map, address line and mode
        // button hidden.
        searchLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        showPoiModelBtn.setVisibility(View.INVISIBLE);
        mapLayout.setVisibility(View.INVISIBLE);
        addressText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        initMap();
        initSearchWidget();
        // In domestic mode the listener returns the item's latitude, longitude and title. In
        // international mode it returns the item's place id and title. Callers must read the keys
        // exactly as written, including "longtitude". An international item without an id shows a
        // toast and finishes without setting a result, so the caller receives RESULT_CANCELED. A
        // domestic item without a location does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // 获取选中点数据
                BaseMapPoiItem item = poiItems.get(index);
                // 返回选中地址
                if (!FunSupportUtil.isInternational()) {
                    if (item != null && item.getLocation() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("latitude", item.getLocation().getLatitude());
                        intent.putExtra("longtitude", item.getLocation().getLongitude());
                        intent.putExtra("AddressString", item.getTitle());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    if (item != null && item.getUid() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("placeId", item.getUid());
                        intent.putExtra("AddressString", item.getTitle());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.toastNormal(R.string.sg_address_invalid, Toast.LENGTH_SHORT);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 初始化搜索的组件
     */
    private void initSearchWidget() {
        // 限制搜索框输入长度
        InputFilter[] filter = {new InputFilter.LengthFilter(38)};
        // Input is cut at 38 characters before the text watcher sees it.
        searchEdit.setFilters(filter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            // Calling setText re-enters this callback, but by then the text is already filtered,
            // so the equals check stops any further rewriting. The cursor moves back by the number
            // of characters removed. For example, with four characters, the cursor at 4 and one
            // character removed, the cursor ends at 3.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 过滤非法字符并保持光标位置
                Editable editable = searchEdit.getText();
                final String accountStr = editable.toString();
                int selectionStart = Selection.getSelectionEnd(editable);
                String finalStr = accountStr;
                finalStr = StringUtils.stringFilters(finalStr);
                if (!accountStr.equals(finalStr)) {
                    searchEdit.setText(finalStr);
                    int len = accountStr.length() - finalStr.length();
                    selectionStart -= len;
                    searchEdit.setSelection(selectionStart);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
        //设置列表
        aroundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // 获取选中点数据（减去列表头）
                int trueIndex = index - 1;
                // Position 0 is the header view added below; it gives trueIndex -1, which this
                // check skips.
                if (trueIndex >= 0 && trueIndex < dataList.size()) {
                    keyWord = dataList.get(trueIndex);
                    // The dialog is cancelable, set in initValue, and is dismissed at the end of
                    // the search callbacks.
                    DialogUtil.showDialog(mLoadingDialog);
                    //初始化请求次数
                    count = 0;
                    //搜索城市和关键字
                    searchPoi(keyWord);
                }
            }
        });
        // A header row labelling the history list. It takes position 0, which is why the click
        // handler subtracts one.
        TextView localTitle = new TextView(this);
        localTitle.setBackgroundColor(getResources().getColor(R.color.white));
        localTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        localTitle.setTextColor(getResources().getColor(R.color.gray_888888));
        localTitle.setGravity(Gravity.CENTER_VERTICAL);
        localTitle.setPadding(SizeConvertUtil.dpTopx(this, 18), 0, 0, 0);
        localTitle.setText(R.string.address_search_history_prefix);
        localTitle.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SizeConvertUtil.dpTopx(this, 40)));
        aroundListView.addHeaderView(localTitle);
        aroundListView.setVisibility(View.GONE); // 默认不显示
    }

    /**
     * 初始化参数
     */
    private void initValue() {

        // Chooses between two map providers. The choice selects the style file below, the manager
        // kind passed at creation, and the zoom-out floor used in onMapStatusChange.
        isBaiduMap = FunSupportUtil.isNeedBaiduMap(getApplicationContext());

        // Below Lollipop, stylePath stays null and the map is created without a custom style file.
        if (mSdkIntVersion >= Build.VERSION_CODES.LOLLIPOP) {
            if (isBaiduMap) {
                stylePath = com.brirevan.common.map.MapUtil.getMapCustomFile(getApplicationContext(), "custom_config_dark.json");
            } else {
                stylePath = com.brirevan.common.map.MapUtil.getMapCustomFile(getApplicationContext(), "custom_config_dark_amap.data");
            }
        }

        try {
            // The third argument is 2 for the Baidu map and 1 otherwise. If creation throws, the
            // exception is only printed and mapManager stays null.
            mapManager = BasicMapManager.createMapManager(this, (byte) 2, isBaiduMap ? 2 : 1, stylePath);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        currentWatchId = AccountUtil.getCurrentWatchId();

        // 初始化加载弹窗
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(ResUtil.getString(R.string.address_search_loading)), false);
        // 设置弹窗可取消
        mLoadingDialog.setCancelable(true);
        // Stays empty until setHistoryListView loads the stored history.
        dataList = new ArrayList<>();

        // 构造搜索option，用于将经纬度转换为文字描述的地址
        geoCoderSearch = MapUtil.getBaseCoderSearch(this, currentWatchId);
        // Reverse-geocode answers arrive in onReGeocodeSearched.
        geoCoderSearch.setOnCoderResultListener(this);
        // 构造搜索
        poiSearch = mapManager.getPoiSearch();//构建对象
        // Keyword search answers arrive in onPoiSearched.
        poiSearch.setOnPoiSearchListener(this);//设置监听
    }

    @Override
    @OnClick({R.id.address_search_back_iv, R.id.address_search_input_iv, R.id.search_result_back_btn, R.id.search_result_model_btn, R.id.search_result_zoomin_ib, R.id.search_result_zoomout_ib, R.id.search_result_sure_btn})
    public void onClick(View v) {
        // Every bound button shares this handler, and the switch tells them apart by view id.
        switch (v.getId()) {
            case R.id.address_search_back_iv:
                finish();
                break;
            case R.id.address_search_input_iv:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                // Leading and trailing spaces are trimmed, so blank input gets the "must not be
                // empty" toast instead of a search.
                keyWord = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtil.toastNormal(R.string.address_search_non_null, Toast.LENGTH_SHORT);
                } else {
                    DialogUtil.showDialog(mLoadingDialog);
                    //初始化请求次数
                    count = 0;
                    searchPoi(keyWord);
                }
                break;
            case R.id.search_result_back_btn:
                // 当前为结果页面时切换到搜索页面
                if (resultLayout.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    //更新历史搜索数据
                    initDate();
                }
                break;
            case R.id.search_result_model_btn:
                // Each switch to map mode rebuilds the markers from the latest result through
                // showMap. Switching back to the list only swaps visibility.
                if (!isShowMap) {
                    isShowMap = true;
                    mapLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    showPoiModelBtn.setText(R.string.address_search_result_list);
                    // 显示地图
                    showMap();
                } else {
                    isShowMap = false;
                    mapLayout.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    showPoiModelBtn.setText(R.string.address_search_result_map);
                }
                break;
            case R.id.search_result_zoomin_ib: // 放大
                // 500 is the animation duration passed to the map. These buttons are enabled or
                // disabled at the zoom limits in onMapStatusChange.
                mapManager.animateCamera(BaseMapCameraUpdateFactory.zoomIn(), 500);
                break;
            case R.id.search_result_zoomout_ib: // 缩小
                mapManager.animateCamera(BaseMapCameraUpdateFactory.zoomOut(), 500);
                break;
            case R.id.search_result_sure_btn:
                // 返回选中地址
                Intent intent = new Intent();
                // A marker must be tapped in map mode first. addressString may still be null if
                // the overlay held no address for that marker.
                if (tappedMarker == null) {
                    ToastUtil.toastNormal(R.string.address_search_result_select_tip, Toast.LENGTH_SHORT);
                } else {
                    intent.putExtra("AddressString", addressString);
                    intent.putExtra("latitude", tappedMarker.getPosition().getLatitude());
                    intent.putExtra("longtitude", tappedMarker.getPosition().getLongitude());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                LogUtil.i("invalid click");
                break;
        }
    }

    /**
     * Empty keywords are ignored. Domestic mode asks for the first page of up to 50 results within
     * the phone's current city and counts the request. International mode sends only the keyword,
     * and its answer arrives in onSearchFinish.
     */
    private void searchPoi(String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            String cName = PositionUtil.getCurrentMobileCity(this);
            if (!FunSupportUtil.isInternational()) {
                poiSearch.keywordSearch(new BasePoiKeySearchOption().setKeyword(keyWord).setCity(cName).setPageNumber(0).setPageSize(50), this);// 设置固定每页最多返回50条数据
                count++;
            } else {
                poiSearch.googleSearch(keyWord, this);
            }
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Traffic is turned off only for the non-Baidu map, the same condition onDestroy uses.
        if (!isBaiduMap) {
            mapManager.setTrafficEnabled(false);
        }

        // Needs mapView to be bound and savedInstanceState to be set, so it runs after
        // ButterKnife.bind.
        mapManager.setupMapWithFlagAndData((byte) 2, isBaiduMap, mapView, savedInstanceState, mapManager, stylePath, true);

        // 初始化地图设置
        mapManager.setMyLocationEnabled(false);
        final BaseMapUISettings uiSettings = mapManager.getUiSettings();
        uiSettings.setScaleControlsEnabled2(false);
        uiSettings.setZoomControlsPosition(2);
        uiSettings.setTiltGesturesEnabled2(true);

        mapManager.setOnMapStatusChangeListener(this);

        mapManager.setMyLocationEnabled(false);

        // 设置标记点击监听
        mapManager.setOnMarkerClickListener(this);
    }

    // *******************地图相关*******************
    private void showMap() {
        // Draws poiSearchResult, which comes from a successful domestic search. The overlay is
        // fetched from the manager after showPoiResult has filled it; it is then cleared, refilled
        // and zoomed to fit all markers.
        if (poiItems != null && poiItems.size() > 0) {
            // 清除上一次地图数据
            mapManager.clear();
            // 显示地图
            mapManager.showPoiResult(mapManager, poiSearchResult);
            poiOverlay = mapManager.getPoiOverlay();
            // 清除旧的POI marker
            poiOverlay.removeFromMap();
            // 添加POI marker
            poiOverlay.addToMap();
            // 缩放到所有POI
            poiOverlay.zoomToSpan();
        } else {
            ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The guard covers the case where map creation failed in initValue.
        if (mapManager != null) {
            mapManager.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle, so resume and pause are forwarded to it.
        mapManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Map resources are released and both searches are destroyed, so no search callback
        // targets a dead activity.
        if (!isBaiduMap && mapManager != null) {
            mapManager.setTrafficEnabled(false);
        }
        if (mapManager != null) {
            mapManager.clear();
            mapManager.onDestroy();
        }
        if (geoCoderSearch != null) {
            geoCoderSearch.destroy();
        }
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the loading dialog when the base activity releases its dialogs.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 响应地理编码1（将经纬度转换为文字描述的地址）
     */
    public void getAddress() {
        // Cleared first so the confirm button does not send a previous marker's address while this
        // lookup is running.
        addressString = null;
        // 位置名称
        BaseReCodeOption codeOption = new BaseReCodeOption();
        // Requires tappedMarker to be set; the result arrives in onReGeocodeSearched.
        codeOption.setLocation(tappedMarker.getPosition());
        geoCoderSearch.reverseGeocodeWithOption(codeOption);
    }

    @Override
    public void onGeocodeSearched(BaseCodeResult result) {
        // do nothing
    }

    @Override
    public void onReGeocodeSearched(BaseReCodeResult result) {
        // Error code 0 means success. A successful result with a null address leaves the text
        // already on screen unchanged.
        if (result.getErrorCode() == 0) {
            addressString = result.getAddress();
            if (addressString != null) {
                addressText.setVisibility(View.VISIBLE);
                addressText.setText(addressString);
            }
        } else {
            ToastUtil.toastFail(R.string.address_search_result_get_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onMapStatusChangeStart(BaseMapCamera status) {
        // do nothing
    }

    @Override
    public void onMapStatusChangeStart(BaseMapCamera status, int cause) {
        // do nothing
    }

    @Override
    public void onMapStatusChange(BaseMapCamera status) {
        // zoom
        final float zoom = status.zoom;
        // The zoom-in button is disabled at the maximum level and re-enabled below it. The toast
        // appears only when the button goes from enabled to disabled, so continuous camera updates
        // do not repeat it.
        if (zoom >= mapManager.getMaxZoomLevel()) {
            if (zoomIn.isEnabled()) {
                zoomIn.setEnabled(false);
                ToastUtil.toastNormal(R.string.location_map_zoom_max, Toast.LENGTH_SHORT);
            }
        } else {
            zoomIn.setEnabled(true);
        }
        float minZoom = mapManager.getMinZoomLevel();

        // The Baidu map uses a fixed floor of 4 instead of the manager's minimum. For example, at
        // zoom 3.5 on Baidu, zoom-out is disabled even if getMinZoomLevel is lower.
        if (zoom <= (isBaiduMap ? 4 : minZoom)) {
            if (zoomOut.isEnabled()) {
                zoomOut.setEnabled(false);
                ToastUtil.toastNormal(R.string.location_map_zoom_min, Toast.LENGTH_SHORT);
            }
        } else {
            zoomOut.setEnabled(true);
        }
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera status) {
        // do nothing
    }

    @Override
    public boolean onMarkerClick(BaseMapMarker marker) {
        // The tapped marker becomes the selection for the confirm button. Its address comes from
        // the overlay built in showMap, and an empty address hides the address line.
        tappedMarker = marker;
        addressString = poiOverlay.getMarkerAddress(marker);
        if (addressString != null && addressString.length() > 0) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(addressString);
        } else {
            addressText.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onPoiSearched(BasePoiSearchResult result) {
        // On success, the keyword is saved to history only when results exist. An empty list
        // triggers one retry with the current city put before the keyword. The first search leaves
        // count at 1, the retry raises it to 2, and a second empty answer shows the toast.
        if (result.getErrorCode() == 0) {
            poiItems = result.getPoiList();
            poiSearchResult = result;
            final Intent intent = new Intent(SearchAddressActivity.this, SearchAddressActivity.class);
            intent.putExtra("searchContent", keyWord);
            if (poiItems != null && poiItems.size() > 0) {
                //百度地图模式走这地方,google地图模式走异步搜索接口的下面第二个地方
                SchoolGuardServiceImpl.getInstance(this).addInputHistoryAddress(keyWord);
                setResultListView();
            } else {
                if (count < 2) {
                    //获取关键字和当前城市
                    String cName = PositionUtil.getCurrentMobileCity(this);
                    String key = cName + keyWord;
                    //搜索关键字和当前城市组合下的位置
                    searchPoi(key);
                } else {
                    ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
                }
            }
        } else {
            //百度地图使用这个弹窗
            ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
        }
        // Runs after every answer, including right after a retry is sent, so the retry runs with
        // the dialog already closed.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    public void onPoiItemSearched(BaseMapPoiItem item) {
        // nothing
    }

    @Override
    public void onSearchFinish(List<BaseMapPoiItem> routeResult) {
        // Handles international answers. A non-empty list saves the keyword, reloads the history
        // through initDate and shows the results. poiSearchResult is not updated here, but the map
        // button stays hidden in international mode.
        if (routeResult != null && routeResult.size() > 0) {
            //历史搜索的地址存入本地
            SchoolGuardServiceImpl.getInstance(this).addInputHistoryAddress(keyWord);
            //获取本地数据初始化列表
            initDate();
            // 显示结果
            poiItems = routeResult;
            final Intent intent = new Intent(SearchAddressActivity.this, SearchAddressActivity.class);
            intent.putExtra("searchContent", keyWord);
            if (poiItems != null && poiItems.size() > 0) {
                SchoolGuardServiceImpl.getInstance(this).addInputHistoryAddress(keyWord);
                setResultListView();
            } else {
                if (count < 2) {
                    //获取关键字和当前城市
                    String cName = PositionUtil.getCurrentMobileCity(this);
                    String key = cName + keyWord;
                    //搜索关键字和当前城市组合下的位置
                    searchPoi(key);
                } else {
                    ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
                }
            }
        } else {
            //弹窗
            ToastUtil.toastNormal(R.string.address_search_nearby_fail_tip, Toast.LENGTH_SHORT);
        }
        // The loading dialog is closed whether or not results arrived.
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}
