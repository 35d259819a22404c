/*
 * Shows POI search results passed in the launching Intent, either as a list or as markers on an
 * AMap map, and returns the chosen place to the caller. onCreate binds the views, then initialize
 * sets up the geocoder, the map and the list before reading the search text and POI list from the
 * Intent. The model button switches between list and map. In map mode the markers come from a
 * PoiOverlay, and tapping one records it as selectedMarker. Picking a list row, or confirming a
 * selected marker, finishes with RESULT_OK and the "latitude", "longtitude" and "AddressString"
 * extras. MapView lifecycle calls are forwarded from the matching activity callbacks.
 */
package com.brirevan.watch.view.schoolguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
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
import com.brirevan.watch.util.LogUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.schoolguard.adapter.SearchPoiAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressResultActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {

    public static final String TAG = "SearchAddressResultActivity";

    @Bind(R.id.search_result_map_layout)
    RelativeLayout mapLayout;
    @Bind(R.id.search_result_model_btn)
    TextView showPoiModelBtn;
    @Bind(R.id.show_search_content_tv)
    TextView titleText;
    @Bind(R.id.search_result_show_address_tv)
    TextView addressText;
    @Bind(R.id.search_result_zoomout_ib)
    ImageButton zoomOutButton;
    @Bind(R.id.search_result_zoomin_ib)
    ImageButton zoomInButton;
    @Bind(R.id.serch_result_poi_list)
    ListView poiListView;
    @Bind(R.id.search_result_mapview)
    MapView mapView;

    private GeocodeSearch geocodeSearch;
    private SearchPoiAdapter poiAdapter;
    private AMap aMap;
    private UiSettings uiSettings;
    /**
     * Kept from onCreate so initMapView can pass the saved state to mapView.onCreate.
     */
    private Bundle savedState;

    private String searchContent;
    private String selectedAddress;
    /**
     * Set only in onMarkerClick. The confirm button will not finish while this is null.
     */
    private Marker selectedMarker;

    /**
     * false while the list is shown and true while the map is shown. Flipped by the model button.
     */
    private Boolean mapMode = false;
    /**
     * Taken from the Intent and may be null. showPoiResults and showPoisOnMap both treat null or
     * empty as no results.
     */
    List<PoiItem> poiItems;

    /**
     * initViews must run before readIntentData, because initViews hides the list and
     * showPoiResults makes it visible again when there are results. initViews also calls
     * initMapView, which relies on savedState already being set in onCreate.
     */
    private void initialize(){
        initGeocodeSearch();
        initViews();
        readIntentData();
    }

    private void readIntentData(){
        searchContent = getIntent().getStringExtra("searchContent");
        showSearchContent();

        // Unchecked cast of the Serializable extra. This is null when the caller put no "poiItems"
        // extra.
        poiItems = (List<PoiItem>)getIntent().getSerializableExtra("poiItems");
        showPoiResults();
    }

    private void showSearchContent(){
        titleText.setText(searchContent);
    }

    private void showPoiResults(){
        if(poiItems!=null && poiItems.size()>0){
            List<String> listString = new ArrayList<>();
            for (int i = 0; i < poiItems.size(); i++) {
                // Builds one label per item. If the name and snippet are both non-empty, the label
                // is "name - snippet", so "School" and "Main St" give "School - Main St". If only
                // one is non-empty, the label is that one. If neither is, the item is logged and
                // left out.
                if(poiItems.get(i).getSnippet().length()>0 && poiItems.get(i).toString().length()>0)
                {
                    listString.add(poiItems.get(i).toString() + " - " +
                            poiItems.get(i).getSnippet());
                }
                else if(poiItems.get(i).getSnippet().length()>0){
                    listString.add(poiItems.get(i).getSnippet());
                }
                else if(poiItems.get(i).toString().length()>0){
                    listString.add(poiItems.get(i).toString());
                }
                else
                    LogUtil.logWarning("invalid item");

            }

            // The list and the model button become visible only here. With no results they stay
            // hidden as initViews left them, and only the toast appears.
            poiListView.setVisibility(View.VISIBLE);
            showPoiModelBtn.setVisibility(View.VISIBLE);

            poiAdapter = new SearchPoiAdapter(this, new ArrayList<String>(listString));
            poiListView.setAdapter(poiAdapter);
        }
        else
        {
            ToastUtil.showToast(R.string.address_search_nearby_fail_tip);
        }
    }

    private void initViews(){
        // Starting state: list mode, with the map, the address line, the list and the model button
        // all hidden until results are shown.
        showPoiModelBtn.setVisibility(View.INVISIBLE);
        mapLayout.setVisibility(View.INVISIBLE);
        addressText.setVisibility(View.GONE);
        poiListView.setVisibility(View.GONE);

        initMapView();

        poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row position is used directly as an index into poiItems. That item's
                // coordinates and toString become the result.
                PoiItem poiItem = poiItems.get(position);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("latitude", poiItem.getLatLonPoint().getLatitude());
                returnIntent.putExtra("longtitude", poiItem.getLatLonPoint().getLongitude());
                returnIntent.putExtra("AddressString", poiItem.toString());
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    private void initGeocodeSearch() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    private void initMapView(){
        mapView.onCreate(savedState);

        // The guard means the map and its listeners are set up only once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(2);//修改logo显示位置
            uiSettings.setCompassEnabled(true);

            // The camera listener keeps the zoom buttons' enabled state in step, and the marker
            // listener records the tapped marker.
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMarkerClickListener(this);
        }
    }

    private void showPoisOnMap(){
        if(poiItems!=null && poiItems.size()>0) {
            // Clearing first removes the markers from any earlier switch into map mode, so they do
            // not pile up.
            aMap.clear();
            PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
            poiOverlay.removeFromMap();
            poiOverlay.addToMap();
            poiOverlay.zoomToSpan();

            // zoomToSpan first fits all markers in view. The camera then animates to the middle
            // item at zoom 17 and overrides that fit. With 5 items the index is 2, and with 4
            // items it is also 2.
            LatLonPoint point = poiItems.get(poiItems.size() / 2).getLatLonPoint();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(),
                    point.getLongitude()), 17));
        }
        else {
            ToastUtil.showToast(R.string.address_search_nearby_fail_tip);
        }
    }

    /**
     * 发起逆地理编码
     */
    public void reverseGeocodeMarker() {
        // Cleared so the old address does not remain while the asynchronous lookup is pending.
        // Requires selectedMarker to be non-null. The query uses a radius of 200 and AMap
        // coordinates.
        selectedAddress = null;
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(selectedMarker.getPosition().latitude,
                selectedMarker.getPosition().longitude), 200, GeocodeSearch.AMAP);
        // The result arrives later in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        float maxZoom = aMap.getMaxZoomLevel();
        float minZoom = aMap.getMinZoomLevel();
        // The zoom is read back from aMap rather than from the cameraPosition argument.
        float nowZoom = aMap.getCameraPosition().zoom;

        // The isEnabled check shows the limit toast only once when the limit is reached. Later
        // camera changes at the limit stay silent until zooming away enables the button again. The
        // minimum-zoom branch works the same way.
        if(nowZoom >= maxZoom) {
            if(zoomInButton.isEnabled())
            {
                zoomInButton.setEnabled(false);
                ToastUtil.showToast(R.string.location_map_zoom_max);
            }
        }
        else
            zoomInButton.setEnabled(true);

        if(nowZoom <= minZoom){
            if(zoomOutButton.isEnabled()) {
                zoomOutButton.setEnabled(false);
                ToastUtil.showToast(R.string.location_map_zoom_min);
            }
        }
        else
            zoomOutButton.setEnabled(true);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    @OnClick({R.id.search_result_back_btn, R.id.search_result_sure_btn,
            R.id.search_result_model_btn, R.id.search_result_zoomin_ib,
            R.id.search_result_zoomout_ib})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_result_back_btn:
                finish();
                break;
            case R.id.search_result_model_btn:
                // Entering map mode rebuilds the markers every time. Returning to the list only
                // swaps visibility and the button text.
                if(!mapMode) {
                    mapMode = true;
                    mapLayout.setVisibility(View.VISIBLE);
                    poiListView.setVisibility(View.INVISIBLE);
                    showPoiModelBtn.setText(R.string.address_search_result_list);
                    showPoisOnMap();
                }
                else {
                    mapMode = false;
                    mapLayout.setVisibility(View.INVISIBLE);
                    poiListView.setVisibility(View.VISIBLE);
                    showPoiModelBtn.setText(R.string.address_search_result_map);
                }
                break;
            case R.id.search_result_zoomin_ib:
                // Zooms one level over 500 ms. onCameraChange then updates the enabled state of
                // both zoom buttons.
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 500, null);
                break;
            case R.id.search_result_zoomout_ib:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 500, null);
                break;
            case R.id.search_result_sure_btn:
                Intent returnIntent = new Intent();
                // With no tapped marker, a tip is shown and the activity stays open.
                if(selectedMarker==null) {
                    ToastUtil.showToast(R.string.address_search_result_select_tip);
                }

                else {
                    // The marker's title becomes the address string, alongside the marker's
                    // position.
                    returnIntent.putExtra("AddressString", selectedMarker.getTitle());
                    returnIntent.putExtra("latitude", selectedMarker.getPosition().latitude);
                    returnIntent.putExtra("longtitude", selectedMarker.getPosition().longitude);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
                break;
            default:
                LogUtil.logWarning("invalid click");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address_result);
        // Stored before bind and initialize, because initMapView reads it.
        savedState = savedInstanceState;
        // Binding has to come before initialize, since every init step uses the bound view fields.
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mapView!=null){
            mapView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity's pause and resume forwarded to it. The same applies to
        // onCreate, onDestroy and onSaveInstanceState.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView!=null)
            mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        selectedMarker = marker;
        // The marker's title is shown as the selected address. A null or empty title hides the
        // address line instead.
        selectedAddress = selectedMarker.getTitle();
        if(selectedAddress!=null && selectedAddress.length() > 0) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(selectedAddress);
        }
        else
            addressText.setVisibility(View.GONE);
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 1000 is treated as a result to show, and any other code shows a failure toast.
        // A 1000 result that lacks a formatted address changes nothing.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                selectedAddress = result.getRegeocodeAddress().getFormatAddress();
                if(selectedAddress!=null)
                {
                    addressText.setVisibility(View.VISIBLE);
                    addressText.setText(selectedAddress);
                }
            }
        } else {
            ToastUtil.showToast(R.string.address_search_result_get_fail);
        }
    }

    /**
     * Only reverse geocoding is requested here, so forward geocode results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
}
