/*
 * Shows today's track for the current watch on a map and lets the user measure straight-line
 * distances from a chosen origin. onCreate looks up the views and calls init. init sets up the map
 * listeners, then asks LocationController for history from midnight until now. The callback sorts
 * the points by time, merges points within 5 metres of each other into the latest one, and passes
 * the result to drawTrack, which adds markers and a red polyline. Tapping a marker
 * reverse-geocodes its position and fills the info window from the XtcLocation stored on that
 * marker. centerLatLng, collect and line are shared by the touch listener and the button handler
 * to draw and label the blue measuring line. The activity is also the map's location source: it
 * forwards fixes to the map's listener between activate and deactivate.
 */
package com.brirevan.watch.location;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.AMapUtil;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 查看历史轨迹类
 */
public class LocationHistoryActivity extends BaseActivity implements LocationSource, AMapLocationListener, View.OnClickListener{

    /**
     * Log tag used when the history result is empty or fails.
     */
    public static final String TAG = "LocationHistoryActivity";

    private AMap aMap;
    private MapView mapView;
    /**
     * Listener handed over by the map in activate; fixes reach the map only while this is
     * non-null, and deactivate clears it.
     */
    private OnLocationChangedListener mListener;
    /**
     * Location proxy created in initMap, rebuilt lazily in activate, and destroyed and set to null
     * in deactivate.
     */
    private LocationManagerProxy mAMapLocationManager;

    private LocationController locationController;

    private ProgressBar progressBar;

    /**
     * True while measuring mode is on; the touch listener draws the blue line only when this is
     * set.
     */
    private boolean collect = false;
    private Button collectBtn;
    private ImageView collectImg;
    private Button setPosBtn;
    private TextView showView;
    /**
     * Origin for distance measuring. It is set when the map loads, after the track is drawn, and
     * by either origin button.
     */
    private LatLng centerLatLng;
    /**
     * Current blue measuring line, removed before each redraw so at most one is on the map.
     */
    private Polyline line;

    private Button mapTypeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location_history);

        locationController = LocationController.getInstance();

        mapView = (MapView)findViewById(R.id.location_history_mapview);
        // The MapView needs the activity's lifecycle forwarded, starting here, before getMap is
        // called in init.
        mapView.onCreate(savedInstanceState);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        // Stays visible until the history callback returns; marker taps show it again while
        // geocoding.
        progressBar.setVisibility(View.VISIBLE); //指定可见性

        collectBtn = (Button)findViewById(R.id.collect_btn);
        collectBtn.setOnClickListener(this);
        setPosBtn = (Button)findViewById(R.id.set_pos_btn);
        setPosBtn.setOnClickListener(this);
        collectImg = (ImageView)findViewById(R.id.collect_img);
        showView = (TextView)findViewById(R.id.distance_view);

        mapTypeBtn = (Button)findViewById(R.id.map_type_btn);
        mapTypeBtn.setOnClickListener(this);

        // init uses mapView and the widgets above, so it must run after they are looked up.
        init();

        ToastUtil.init(this);

        ((XtcApplication)getApplication()).addActivity(this);
    }

    /**
     * 返回事件
     * @param v
     */
    public void back(View v) {
        // Finishes the activity; the View parameter gives it the click-handler signature.
        finish();
    }

    /**
     * 初始方法
     */
    private void init(){
        // initMap runs first so the map exists before the asynchronous history request can return
        // and draw on it.
        initMap();
        initLocationPos();
    }

    /**
     * 初始化地图
     */
    private void initMap(){
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        //开启定位
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        // Registers this activity for location updates with a 15 metre minimum distance; fixes
        // arrive in onLocationChanged(AMapLocation).
        mAMapLocationManager.requestLocationData("lbs", -1, 15f, this);

        aMap.setLocationSource(this);// 设置定位资源
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 隐藏自带的定位button
        aMap.getUiSettings().setScaleControlsEnabled(true);
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW); // 设置定位的类型为跟随模式

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The first measuring origin is the camera target at load time, so the touch
                // listener has a point to measure from.
                centerLatLng = aMap.getCameraPosition().target;

                StateManager stateManager = StateManager.getStateManager();
                // Without a state manager or a current watch account there is no watch id to look
                // up, so the handler stops after setting the origin.
                if(stateManager == null || stateManager.getCurrentWatchAccount(LocationHistoryActivity.this) == null) {
                    return;
                }
                String curWatchId = stateManager.getCurrentWatchId(LocationHistoryActivity.this);
                // Reads the cached location for the current watch, which is null when nothing is
                // cached for that id.
                XtcLocation xtcLocation = LocationController.getInstance().getLocalLocation(LocationHistoryActivity.this, curWatchId);
                if(xtcLocation != null) {
                    new LatLng(xtcLocation.getLatitude(), xtcLocation.getLongitude());
                }
            }
        });

        /**
         * 点击marker后触发
         */
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                final LatLng pos = marker.getPosition();
                progressBar.setVisibility(View.VISIBLE); //指定可见性
                // Reverse-geocodes the marker position with radius argument 50. The answer arrives
                // later in onRegeocodeSearched, which hides the progress bar on every outcome.
                AMapUtil.regeocodeAddressAsyn(LocationHistoryActivity.this, pos, 50, new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        progressBar.setVisibility(View.GONE); //指定可见性
                        // rCode 0 counts as success; any other code shows the network-error toast
                        // instead.
                        if (rCode == 0) {
                            if (result != null && result.getRegeocodeAddress() != null) {
                                RegeocodeAddress ra = result.getRegeocodeAddress();

                                StringBuilder content = new StringBuilder();
                                // Only track markers carry an XtcLocation (set in drawTrack);
                                // without one the snippet holds just the address.
                                if(marker.getObject() != null) {
                                    XtcLocation xtcLocation = (XtcLocation)marker.getObject();
                                    String type = "未知";
                                    // Location type codes 1 to 4 map to labels, so type 3 shows
                                    // the base-station label; any other value keeps the unknown
                                    // label.
                                    if(xtcLocation.getType() == 1) {
                                        type = "GPS";
                                    } else if(xtcLocation.getType() == 2) {
                                        type = "WIFI";
                                    } else if(xtcLocation.getType() == 3) {
                                        type = "基站";
                                    } else if(xtcLocation.getType() == 4) {
                                        type = "传感器";
                                    }

                                    // Only the time of day is shown, since the requested track
                                    // starts at today's midnight.
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                                    String date = sdf.format(xtcLocation.getCreateTime());

                                    // The title is set before showInfoWindow so the window shows
                                    // time, type and address together.
                                    marker.setTitle("定位时间:" + date);

                                    content.append("定位类型:" + type + "\n");
                                }

                                if(ra.getFormatAddress() != null) {
                                    content.append("地址:" + ra.getFormatAddress());
                                }

                                marker.setSnippet(content.toString());
                                marker.showInfoWindow();

                                // Replaces the map-wide info-window click listener on each
                                // successful lookup; tapping an open window hides it.
                                aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick(Marker marker) {
                                        if (marker.isInfoWindowShown()) {
                                            marker.hideInfoWindow();
                                        }
                                    }
                                });
                            } else {
                                ToastUtil.showToast("搜索结果为空");
                            }
                        } else {
                            ToastUtil.showToast("网络错误");
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult result, int rCode) {
                    }
                });
                // Returning false leaves the click unconsumed, so the map's default marker
                // handling still runs.
                return false;
            }
        });

        /**
         * 对地图的监听
         */
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Measures from centerLatLng to the current camera target. For example, after
                // panning so the centre is 120 m from the origin, the label reads 距离:120.0米.
                LatLng newLatLng = aMap.getCameraPosition().target;
                float distance = AMapUtil.calculateLineDistance(centerLatLng, newLatLng);

                // 绘制起始位置到当前位置的距离
                if(line != null) {
                    // The old line is removed on every touch, so once measuring is off the last
                    // blue line disappears at the next touch.
                    line.remove();
                }

                if (collect) {
                    line = aMap.addPolyline(new PolylineOptions().
                                    add(newLatLng, centerLatLng).
                                    color(Color.BLUE).
                                    width(5).
                                    geodesic(true).
                                    setUseTexture(false).
                                    visible(true)
                    );
                }

                // The text is updated even when measuring is off; onClick hides showView in that
                // case.
                showView.setText("距离:" + distance + "米");
            }
        });
    }

    /**
     * 初始化定位点标记
     */
    private void initLocationPos(){
        // begin is today's 00:00:00 in the device time zone and end is now, so at 14:30 the
        // request covers the last 14.5 hours.
        Calendar calendar = new GregorianCalendar();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long begin = calendar.getTimeInMillis();

        long end = SystemDateUtil.getCurrentDate().getTime();

        // The callback hides the progress bar and, when the code is 000001, parses data into a
        // list of XtcLocation objects.
        locationController.requestHistoryTrack(LocationHistoryActivity.this, new BaseCallBack() {
            @Override
            public void result_back(BaseResult baseResult) {
                progressBar.setVisibility(View.GONE); //指定可见性
                // Any other code is only logged, so no track is drawn and no toast is shown.
                if(baseResult.code.equals("000001")) {
                    List<XtcLocation> xtcLocationList = (List<XtcLocation>)JSONUtil.toCollection(baseResult.data, List.class, XtcLocation.class);
                    if(xtcLocationList == null || xtcLocationList.size() <= 0) {
                        Log.w(TAG, "历史轨迹为空");
                        ToastUtil.showToast("没有搜到历史轨迹数据");
                    } else {
                        List<XtcLocation> resultList = new ArrayList<XtcLocation>();
                        // Sorting by createTime in ascending order is what lets the merge below
                        // keep the latest point of each nearby cluster.
                        Collections.sort(xtcLocationList, new LocationComparator());

                        // beDelList collects kept points within 5 m of tempLoc that are earlier
                        // than it, and is cleared for each new point.
                        List<XtcLocation> beDelList = new ArrayList<XtcLocation>();
                        for(XtcLocation tempLoc : xtcLocationList) {
                            // append stays true only when tempLoc is at least 5 m from every point
                            // kept so far.
                            boolean append = true;
                            beDelList.clear();
                            for(XtcLocation l : resultList) {
                                LatLng p1 = new LatLng(tempLoc.getLatitude(), tempLoc.getLongitude());
                                LatLng p2 = new LatLng(l.getLatitude(), l.getLongitude());
                                float distance = AMapUtil.calculateLineDistance(p1, p2);
                                // Example: A at 08:00, B at 08:10 three metres from A, C at 08:20
                                // a hundred metres away gives [A], then [B] as B replaces A, then
                                // [B, C].
                                if(distance < 5) {
                                    append = false;
                                    //当前定位时间是否在比较定位信息之后
                                    if(tempLoc.getCreateTime().after(l.getCreateTime())) {
                                        beDelList.add(l);
                                    } else {
                                        break;
                                    }
                                } else {
                                    append &= true;
                                }
                            }

                            if(append) {
                                resultList.add(tempLoc);
                            } else {
                                // tempLoc replaces the nearby earlier points and goes to the end,
                                // which keeps resultList in time order because tempLoc is the
                                // latest so far.
                                if(beDelList.size() > 0) {
                                    for(XtcLocation loc : beDelList) {
                                        resultList.remove(loc);
                                    }
                                    resultList.add(tempLoc);
                                }
                            }
                        }

                        // 画轨迹
                        drawTrack(resultList);
                    }
                } else {
                    Log.e(TAG, baseResult.toString());
                }
            }
        }, begin, end);
    }

    /**
     * 画轨迹
     * @param list
     */
    private void drawTrack(final List<XtcLocation> list) {
        System.out.println(list);
        // The callback thread is not fixed by this code, so all map work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<LatLng> llpList = new ArrayList<LatLng>();
                // The merge always keeps at least the first point, so this branch runs for every
                // track drawn from initLocationPos.
                if(list.size() > 0) {
                    XtcLocation xl = null;
                    LatLng latLng = null;
                    LatLng lastPos = null;
                    for(int i = 0; i < list.size(); i++){
                        xl = list.get(i);
                        latLng = new LatLng(xl.getLatitude(), xl.getLongitude());
                        llpList.add(latLng);

                        //标记定位的各个点
                        if(i == list.size() - 1) {
                            lastPos = latLng;
                            BitmapDescriptor descriptor = BitmapDescriptorFactory
                                    .defaultMarker();
                            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).icon(descriptor));
                            // Storing the XtcLocation on the marker lets the click listener show
                            // its type and time.
                            marker.setObject(xl);
                        } else {
                            BitmapDescriptor descriptor = BitmapDescriptorFactory
                                    .fromResource(R.drawable.pos_blue);
                            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng)
                                    .icon(descriptor).anchor((float) 0.5, (float) 0.5));
                            marker.setObject(xl);
                        }
                    }
                    // Zooms to the map's maximum level around the latest point.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lastPos, aMap.getMaxZoomLevel()));
                    // Resets the measuring origin from the camera target.
                    centerLatLng = aMap.getCameraPosition().target;
                }

                // One red geodesic polyline joins all kept points in time order.
                aMap.addPolyline(new PolylineOptions().
                                color(Color.RED).
                                width(5).
                                geodesic(true).
                                setUseTexture(false).
                                addAll(llpList).
                                visible(true));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive each lifecycle call of the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates and releases the proxy while paused; activate rebuilds it if it
        // is called again.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the bundle that mapView.onCreate receives on
        // re-creation.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The collect button toggles measuring mode, using collectImg's visibility as the current
        // state.
        if (v.getId()==R.id.collect_btn){
            if(collectImg.getVisibility() == View.VISIBLE) {
                collectImg.setVisibility(View.GONE);
                showView.setVisibility(View.GONE);
                collect = false;
            } else {
                // Turning measuring on clears the old line and takes the current screen centre as
                // the origin.
                collectImg.setVisibility(View.VISIBLE);
                showView.setVisibility(View.VISIBLE);
                if (line != null) {
                    line.remove();
                }
                centerLatLng = aMap.getCameraPosition().target;
                ToastUtil.showToast("设置起始点成功,为红十字架中心");
                collect = true;
            }
        } else if(v.getId() == R.id.set_pos_btn) {
            // Resets the origin and forces measuring on, but leaves collectImg and showView as
            // they are, so the distance label can stay hidden.
            if (line != null){
                line.remove();
            }
            centerLatLng = aMap.getCameraPosition().target;
            ToastUtil.showToast("设置起始点成功,为红十字架中心");

            collect = true;
        } else if(v.getId() == R.id.map_type_btn) {
            // Toggles between normal and satellite maps; the button text names the type now shown.
            if (aMap.getMapType() == AMap.MAP_TYPE_NORMAL){//普通地图
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                mapTypeBtn.setText("卫星地图");
            }else{
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                mapTypeBtn.setText("标准地图");
            }
        }
    }

    /**
     * Orders locations by createTime, ascending. Equal times compare as 0, so Collections.sort
     * keeps them in their received order.
     */
    class LocationComparator implements Comparator<XtcLocation> {
        public int compare(XtcLocation p1, XtcLocation p2) {
            if(p1.getCreateTime().after(p2.getCreateTime())) {
                return 1;
            } else if(p1.getCreateTime().before(p2.getCreateTime())) {
                return -1;
            } else {
                return 0;
            }
        }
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
     * 定位成功回调信息，设置相关消息
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are forwarded only while the map has an active listener and the location reports
        // error code 0.
        if (mListener!=null && amapLocation!=null) {

            if (amapLocation != null
                    && amapLocation.getAMapException().getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Called by the map when its location layer starts; keeps the map's listener for
        // onLocationChanged.
        mListener = listener;
        // initMap normally creates the proxy first; this builds one with a 10 m minimum distance
        // only after deactivate has cleared it.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationData(
                    "lbs", -1, 10, this);
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first stops any late fix from reaching the map.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }
}
