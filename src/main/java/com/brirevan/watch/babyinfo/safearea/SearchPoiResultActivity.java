/*
 * Shows the point-of-interest results passed in by the previous screen and returns the one the
 * user picks. They appear first as a text list and can also be shown as markers on an AMap map.
 * onCreate stores the saved state, then initValue, initWidget and initDate run in that order, so
 * views and the map exist before the intent's "searchContent" and "poiItems" extras fill the title
 * and the list. The list/map button flips isShowMap and redraws the markers each time the map is
 * shown. A pick is made by tapping a list row, or by tapping a marker and then the confirm button.
 * Either way the activity finishes with RESULT_OK and the extras "latitude", "longtitude" and
 * "AddressString".
 */
package com.brirevan.watch.babyinfo.safearea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.babyinfo.adapter.SearchPoiAdapter;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.umeng.analytics.UmengAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiResultActivity extends BaseActivity implements
        View.OnClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
    public static final String TAG = "SearchPoiResultActivity";
    private String searchContentText;
    /**
     * Results from the "poiItems" extra; when null or empty, neither the list nor the map button
     * becomes visible and a toast is shown instead.
     */
    private List<PoiItem> poiItems;
    private TextView TitleText;
    private TextView showPoiModelBtn;// 列表显示按钮
    private ImageView cancelBtn;// 取消按钮
    private ListView listView; // 显示地点列表
    private Button sureSelect;// 选中按钮
    private RelativeLayout mapLayout;// 地图显示
    private SearchPoiAdapter adapter;
    private AMap aMap;
    /**
     * Last marker the user tapped; stays null until onMarkerClick runs, and the confirm button
     * refuses to return a result while it is null.
     */
    private Marker marker;
    private UiSettings uiSettings;
    /**
     * Kept from onCreate so initMap can pass it to mapView.onCreate, which runs inside initWidget
     * after this field is set.
     */
    private Bundle savedInstanceState;
    private MapView mapView;
    // 搜索地址
    private String addressString;
    /**
     * Created in initValue with this activity as listener, so reverse-geocode answers arrive in
     * onRegeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    private TextView addressText;
    /**
     * False while the list is showing; only the list/map button flips it.
     */
    private Boolean isShowMap = false;// 是否显示地图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_info_search_poi_result);
        // Must be stored before initIalize runs, because initMap reads it.
        this.savedInstanceState = savedInstanceState;
        ((XtcApplication) this.getApplication()).addActivity(this);
        initIalize();
    }

    /**
     * 初始化
     */
    private void initIalize() {
        initValue();
        // initWidget has to run before initDate, since initDate writes into TitleText and
        // listView; the other order would hit null views.
        initWidget();
        initDate();
    }

    /**
     * 搜索关键字
     */
    private void initDate() {
        searchContentText = getIntent().getStringExtra("searchContent");
        updateTitle();
        // Unchecked cast of the extra; a missing extra leaves poiItems null, which both
        // initListView and showMap check before use.
        poiItems = (List<PoiItem>) getIntent().getSerializableExtra("poiItems");
        initListView();
    }

    private void updateTitle() {
        TitleText.setText(searchContentText);
    }

    /**
     * 列表显示搜索地点
     */
    @SuppressWarnings("unchecked")
    private void initListView() {
        if (poiItems != null && poiItems.size() > 0) {

            ArrayList<String> dataList = new ArrayList<String>();
            for (int i = 0; i < poiItems.size(); i++) {
                // Each row label comes from the item's toString() text and its snippet. When both
                // are non-empty the label is "name - snippet", e.g. "Park" and "12 Road" give
                // "Park - 12 Road". Otherwise whichever one is non-empty is used alone, and an
                // item with both empty gets no row.
                if (poiItems.get(i).getSnippet().length() > 0
                        && poiItems.get(i).toString().length() > 0) {
                    dataList.add(poiItems.get(i).toString() + " - "
                            + poiItems.get(i).getSnippet());
                } else if (poiItems.get(i).getSnippet().length() > 0) {
                    dataList.add(poiItems.get(i).getSnippet());
                } else if (poiItems.get(i).toString().length() > 0) {
                    dataList.add(poiItems.get(i).toString());
                }
            }
            // The list and the list/map button become visible only when there is at least one
            // result.
            listView.setVisibility(View.VISIBLE);
            showPoiModelBtn.setVisibility(View.VISIBLE);
            adapter = new SearchPoiAdapter(this, dataList);
            listView.setAdapter(adapter);
        } else {
            Toast.makeText(this, "未搜索到相关位置", Toast.LENGTH_LONG).show();
        }
    }

    private void initWidget() {
        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        showPoiModelBtn = (TextView) findViewById(R.id.show_poi_model_btn);
        showPoiModelBtn.setOnClickListener(this);
        // Hidden until initListView finds results, so the map view cannot be opened for an empty
        // search.
        showPoiModelBtn.setVisibility(View.INVISIBLE);
        TitleText = (TextView) findViewById(R.id.show_search_content_tv);
        addressText = (TextView) findViewById(R.id.textview_show_address);
        mapLayout = (RelativeLayout) findViewById(R.id.show_in_map);
        mapLayout.setVisibility(View.INVISIBLE);
        addressText.setVisibility(View.GONE);
        sureSelect = (Button) findViewById(R.id.sure_btn);
        sureSelect.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map);
        // Map setup happens here, after mapView is looked up and before anything else uses aMap.
        initMap();
        listView = (ListView) findViewById(R.id.serch_result_poi_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row position indexes poiItems directly; the extras sent back use the same
                // keys as the confirm button.
                PoiItem poiItem = poiItems.get(position);

                Intent intent = new Intent();
                intent.putExtra("latitude", poiItem.getLatLonPoint()
                        .getLatitude());
                intent.putExtra("longtitude", poiItem.getLatLonPoint()
                        .getLongitude());
                intent.putExtra("AddressString", poiItem.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Kept out of the layout until initListView has data to show.
        listView.setVisibility(View.GONE);
    }

    private void initValue() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn://返回
                finish();
                break;
            case R.id.show_poi_model_btn://列表切换到地图
                // Every switch to the map calls showMap, which clears and redraws all markers from
                // poiItems; switching back only swaps visibility and the button text.
                if (!isShowMap) {
                    isShowMap = true;
                    mapLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    showPoiModelBtn.setText("列表");
                    showMap();
                } else {
                    isShowMap = false;
                    mapLayout.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    showPoiModelBtn.setText("地图");
                }
                break;
            case R.id.sure_btn:// 确认选中的位置
                Intent intent = new Intent();
                // marker is set only in onMarkerClick, so the user must tap a marker on the map
                // before confirming.
                if (marker != null) {
                    intent.putExtra("AddressString", marker.getTitle());
                    intent.putExtra("latitude", marker.getPosition().latitude);
                    intent.putExtra("longtitude", marker.getPosition().longitude);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, "请选择一个位置", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // The null check keeps the map's UI settings and marker-click listener from being
        // configured twice; that listener is what feeds onMarkerClick.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomPosition(0);
            uiSettings.setLogoPosition(2);
            uiSettings.setCompassEnabled(true);
            aMap.setOnMarkerClickListener(this);
        }
    }

    /**
     * 地图显示搜索的地点
     */
    private void showMap() {
        if (poiItems == null || poiItems.size() < 1) {
            Toast.makeText(this, "未搜索到相关位置", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Removes markers from any earlier showing before the overlay adds them again.
            aMap.clear();
            PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
            poiOverlay.removeFromMap();
            poiOverlay.addToMap();
            poiOverlay.zoomToSpan();
            // After zoomToSpan, the camera animates to zoom 17 centred on the middle result. With
            // 5 items the index is 5 / 2 = 2; with 4 items it is also 2.
            LatLonPoint point = poiItems.get(poiItems.size() / 2).getLatLonPoint();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    point.getLatitude(), point.getLongitude()), 17));
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // Lets the MapView write its own state into the bundle that later comes back through
            // savedInstanceState into mapView.onCreate.
            mapView.onSaveInstanceState(outState);// 此方法必须重写
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking is paired: started here and ended in onPause under the same TAG.
        UmengAnalyticsUtil.onPageStart(TAG);
        UmengAnalyticsUtil.onResume(this);

        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengAnalyticsUtil.onPageEnd(TAG);
        UmengAnalyticsUtil.onPause(this);
        mapView.onPause();// 此方法必须重写
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * 单击marker全部响应
     *
     * @param clickedMarker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        // Remembers the tapped marker for the confirm button and shows its title in addressText; a
        // null or empty title hides that text instead.
        marker = clickedMarker;
        addressString = clickedMarker.getTitle();
        if (addressString != null && addressString.length() > 0) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(addressString);
        } else {
            addressText.setVisibility(View.GONE);
        }

        // Returning false leaves the map's default marker handling in place.
        return false;
    }

    /**
     * 响应地理编码
     */
    public void getAddress() {
        // Clears the previous address, then requests a reverse geocode of the selected marker's
        // position. marker must be non-null here, and the answer arrives asynchronously in
        // onRegeocodeSearched.
        addressString = null;
        RegeocodeQuery query = new RegeocodeQuery(
                new LatLonPoint(marker.getPosition().latitude,
                        marker.getPosition().longitude), 200,
                "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    /**
     * 逆编码成功回调数据【拿出来 】
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
                                    int rCode) {
        // rCode 0 is handled as success, and the address text changes only when the result, its
        // address and the formatted address are all present; any other code shows a
        // network-failure toast.
        if (rCode == 0) {
            if (regeocodeResult != null
                    && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress()
                    .getFormatAddress() != null) {
                addressString = regeocodeResult.getRegeocodeAddress()
                        .getFormatAddress();
                if (addressString != null) {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText(addressString);
                }
            }
        } else {
            Toast.makeText(this, "地址获取失败，请检查网络", Toast.LENGTH_SHORT).show();
        }

    }
}
