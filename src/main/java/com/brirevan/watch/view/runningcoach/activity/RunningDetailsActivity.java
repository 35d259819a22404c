/*
 * Shows one finished run. It parses a record passed in the launching intent and fills the summary
 * fields, then fetches the run's track and pace file from cloud storage with a download token. It
 * reads that file from external storage, draws the route on the map and plots the pace line chart.
 * onCreate runs initData, moveToCurrentLocation (which also creates baiduMap) and showRunRecord in
 * that order, and view updates after a download are posted through handler while a progress dialog
 * covers the wait. Sharing chains a window capture, an asynchronous map snapshot, image
 * composition and a file decode before the share pane opens, each step behind short timer and
 * handler delays.
 */
package com.brirevan.watch.view.runningcoach.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.umeng.socialize.UMShareAPI;
import com.brirevan.log.LogUtil;
import com.brirevan.map.MapManager;
import com.brirevan.map.overlay.PoiOverlay;
import com.brirevan.watch.R;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.watch.third.behavior.running.RunningBeh;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dailyexercise.helper.ImageShareUmengSocialUtil;
import com.brirevan.watch.view.runningcoach.bean.Pace;
import com.brirevan.watch.view.runningcoach.bean.Point;
import com.brirevan.watch.view.runningcoach.bean.PointPaceList;
import com.brirevan.watch.view.runningcoach.bean.RunRecord;
import com.brirevan.watch.view.runningcoach.helper.CreateShareImage;
import com.brirevan.watch.view.runningcoach.helper.RunningCoachHelper;
import com.brirevan.holiday.utils.BusinessUtil;
import com.brirevan.watch.view.widget.sportview.AxisController;
import com.brirevan.watch.view.widget.sportview.LineChartView;
import com.brirevan.watch.view.widget.sportview.Tools;
import com.brirevan.watch.view.widget.sportview.animation.Animation;
import com.brirevan.watch.view.widget.sportview.model.LineSet;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 跑步详情界面
 * 包括显示地图 跑步整体数据 配速折线图 跑步分享功能
 */

public class RunningDetailsActivity extends BaseActivity {

    @Bind(R.id.tv_detail_total_mileage)
    TextView tvTotalMileage; //总里程

    @Bind(R.id.tv_slowest)
    TextView tvSlowest; // 最慢/千米 第几圈

    @Bind(R.id.tv_fastest)
    TextView tvFastest; //最快千米 第几圈

    @Bind(R.id.img_location)
    ImageView ivLocation; //当前位置

    @Bind(R.id.tv_middlevalue)
    TextView tvMiddlevalue; //折线图中间值

    @Bind(R.id.tv_maxvalue)
    TextView tvMaxvalue; //折线图最大值

    @Bind(R.id.tv_pacetime1)
    TextView tvPacetime1; //第一次配速时间

    @Bind(R.id.tv_pacetime2)
    TextView tvPacetime2; //第二次配速时间

    @Bind(R.id.tv_pacetime3)
    TextView tvPacetime3; //第三次配速时间

    @Bind(R.id.tv_pacetime4)
    TextView tvPacetime4; //第四次配速时间

    @Bind(R.id.tv_pacetime5)
    TextView tvPacetime5; //第五次配速时间

    @Bind(R.id.tv_pacetime6)
    TextView tvPacetime6; //第六次配速时间

    @Bind(R.id.titleBar_runningDetail_top)
    TitleBarView titleBarView; //顶部导航条

    @Bind(R.id.tv_detail_cumulative_length)
    TextView tvCumulativeLength; //累计时长

    @Bind(R.id.tv_detail_average_speed)
    TextView tvAverageSpeed;//平均速度

    @Bind(R.id.tv_detail_calories)
    TextView tvCalories;//消耗卡路里

    @Bind(R.id.tv_detail_remark)
    TextView tvRemark;//跑步得分

    @Bind(R.id.tv_detail_comment)
    TextView tvComment;//评论

    @Bind(R.id.img_detail_level)
    ImageView imgLevel; //跑步等级

    @Bind(R.id.img_detail_complete)
    ImageView imgComplete; //完成情况， 是否合格

    @Bind(R.id.chartview)
    LineChartView mChart;

    @Bind(R.id.rl_running_data_null)
    RelativeLayout rlRunningDataNull;

    @Bind(R.id.tv_running_data_null_hint2)
    TextView tvRunningDataNull;


    /**
     * mapView is looked up in onCreate, baiduMap is obtained from it in setupMap, and the polyline
     * and both markers hold the overlays that drawRoute adds.
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    private Polyline routePolyline;
    private Marker startMarker;
    private Marker endMarker;

    private LocationService locationService;
    private MapManager mapManager;
    private PoiOverlay poiOverlay;

    private DialogBuilder dialogBuilder;

    private RunRecord runRecord; //当前要加载的跑步记录

    /**
     * dateTitle and distanceText are built in showRunRecord for the screen and reused as texts on
     * the share image.
     */
    private String dateTitle;
    private String distanceText;
    private String shareSubtitle1;
    private String shareSubtitle2;

    /**
     * Both lists are null until loadRunData parses the downloaded file. They stay null when the
     * download or parsing fails, and the route, location button and share code check pointList for
     * null before using it.
     */
    private List<Point> pointList;
    private List<Pace> paceList;

    private ImageShareUmengSocialUtil imageShareUtil;
    private CreateShareImage shareImageCreator;
    /**
     * PNG bytes of the composed share image, produced in shareRunImage and handed to the share
     * pane.
     */
    private byte[] shareImageBytes;

    /**
     * mapSnapshot comes from the map snapshot callback and contentBitmap is the cropped window
     * capture; shareRunnable passes both to the image composer.
     */
    private Bitmap mapSnapshot;
    private Bitmap contentBitmap;

    /**
     * drawRoute replaces this list with the converted track, or appends one placeholder point when
     * there is no track.
     */
    List<LatLng> latLngList = new ArrayList<>();//折线经纬度坐标的集合
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the main thread. Its pending runnables are removed in onDestroy.
     */
    private Handler handler = new MyHandler(this);


    private StateManager stateManager;

    /**
     * Static, with only a weak reference to the activity, so a queued message does not keep the
     * activity alive. Runnables posted through it run directly and do not pass through
     * handleMessage.
     */
    private static class MyHandler extends Handler {

        private WeakReference<RunningDetailsActivity> activityRef;

        public MyHandler(RunningDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RunningDetailsActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.log(" activity is null");
            }
        }
    }

    /**
     * These runnables let work that starts on timer threads or in download callbacks continue on
     * the handler's thread, where views may be touched.
     */
    private Runnable captureRunnable = new Runnable() {
        @Override
        public void run() {
            captureScreen();
        }
    };

    private Runnable showDataRunnable = new Runnable() {
        @Override
        public void run() {
            showRunData();
        }
    };


    private Runnable showNoDataRunnable = new Runnable() {
        @Override
        public void run() {
            showNoDataHint();
        }
    };

    /**
     * A separate handler for the final share step, also cleared in onDestroy.
     */
    private Handler shareHandler = new MyHandler(this);
    private Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            // Bitmaps and texts must be set before generateImage. shareRunImage then decodes the
            // share image from a fixed file on external storage.
            shareImageCreator.setBitmaps(mapSnapshot, contentBitmap);
            shareImageCreator.setTexts(dateTitle, distanceText, shareSubtitle1, shareSubtitle2);
            shareImageCreator.generateImage();
            shareRunImage();
        }
    };

    /**
     * Must run before moveToCurrentLocation and showRunRecord, which use locationService and
     * dialogBuilder. A cancelable dialog lets the user dismiss the wait.
     */
    private void initData() {
        mapManager = new MapManager(this);
        stateManager = StateManager.getStateManager();
        shareImageCreator = new CreateShareImage(this);
        ToastUtil.init(this);
        dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setCancelable(true);
        locationService = LocationServiceImpl.getLocationService(getApplicationContext());
    }

    /**
     * Animates only the map centre and keeps the zoom; callers follow it with zoomMapTo to also
     * set the zoom.
     */
    private void moveMapTo(double latitude, double longitude) {
        LatLng center = new LatLng(latitude, longitude);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(center);
        baiduMap.animateMapStatus(status);
    }

    /**
     * Code 401 restarts the whole flow through requestRunFile, which fetches a new token and shows
     * the dialog again. Any other code shows a failure toast, hides the dialog and posts the
     * no-data hint after 50 ms.
     */
    private void handleErrorCode(int errorCode) {
        LogUtil.e("errorCode:" + errorCode);
        if (errorCode == 401) {
            requestRunFile();
        } else {
            ToastUtil.showToast(getResources().getString(R.string.running_download_fail));
            dialogBuilder.dismiss();
            handler.postDelayed(showNoDataRunnable, 50);
        }
    }

    /**
     * 下载文件
     */
    private void downloadRunFile(String token) {
        // With a null or empty token nothing is downloaded, and neither loadRunData nor the
        // no-data hint runs. The remote file name is the record's pace field, and the file is
        // saved under that same name in the running directory.
        if (!TextUtils.isEmpty(token)) {
            String iCloudFileName = runRecord.getPace();
            String localDirPath = Environment.getExternalStorageDirectory() + "/xtcdata/telwatch/running/";

            File dir = new File(localDirPath);
            if (!dir.exists()) {
                dir.mkdir();
            }
            ICloudManager.OnDownLoadListener downloadListener = new ICloudManager.OnDownLoadListener() {


                @Override
                public void onError(int errorCode, String errorInfo) {
                    handleErrorCode(errorCode);
                }

                // Completion is detected in onProgress instead, so nothing is done here.
                @Override
                public void onFinish(byte[] bytes) {

                }

                @Override
                public void onProgress(long percent, long txtSize) {
                    // Treats progress equal to the total size as finished. For example, 2048 of
                    // 2048 triggers loadRunData on the directory path plus the remote name.
                    if (percent == txtSize) {
                        String localFileName = Environment.getExternalStorageDirectory()
                                + "/xtcdata/telwatch/running/";
                        loadRunData(localFileName + runRecord.getPace());
                    }
                }
            };
            ICloudservice.downLoadForFile(this, token, localDirPath, iCloudFileName, downloadListener);
        }
    }

    private void moveToCurrentLocation() {
        // setupMap must come first because moveMapTo and zoomMapTo, and later drawRoute, use
        // baiduMap.
        setupMap();
        DBLocation location = locationService.getLocalLocation();  //获取上次的地址
        if (location != null) {
            double latitude = 0;
            double longitude = 0;
            // If the stored location lacks either coordinate, the map centres on 0,0. With no
            // stored location at all, the fixed default coordinates below are used.
            if (location.getLatitude() != null && location.getLongitude() != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
            moveMapTo(latitude, longitude);
            zoomMapTo(latitude, longitude); //设置获取的位置为中心
        } else {
            moveMapTo(39.915049, 116.403958);
            zoomMapTo(39.915049, 116.403958);
        }
    }

    /**
     * 设置缩放中心和缩放级别
     */
    private void zoomMapTo(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 16.0F);
        // Zoom level 16, animated over 1000 ms.
        baiduMap.animateMapStatus(statusUpdate, 1000);
    }

    private void showRunRecord() {
        Intent intent = getIntent();
        String runRecordString = intent.getStringExtra("runrecord");
        // Without the "runrecord" extra, or when parsing fails, runRecord stays null, the screen
        // keeps its layout defaults and nothing is downloaded.
        if (runRecordString != null) {
            runRecord = RunningCoachHelper.parseRecord(runRecordString);
        }
        if (runRecord != null) {

            //设置显示的具体数据
            if (runRecord.getDistance() > 10) {
                // The distance is divided by 1000 for display. Above 10 it shows two decimals, for
                // example 5234 becomes 5.23. Zero shows 0.0, and everything else, including 1 to
                // 10, shows three decimals, for example 8 becomes 0.008, so short runs do not
                // round to 0.00.
                distanceText = String.format(Locale.CHINA, "%.2f", runRecord.getDistance() / 1000.0);
            } else if (runRecord.getDistance() == 0) {
                distanceText = "0.0";
            } else {
                distanceText = String.format(Locale.CHINA, "%.3f", runRecord.getDistance() / 1000.0);
            }
            tvTotalMileage.setText(distanceText);
            tvCumulativeLength.setText(RunningCoachHelper.formatDuration(runRecord.getRunTime()));
            tvCalories.setText("" + runRecord.getCalories());
            tvAverageSpeed.setText(RunningCoachHelper.formatPace(runRecord.getDistance(), runRecord.getRunTime()));
            tvRemark.setText(runRecord.getRemark());
            tvComment.setText(runRecord.getComment());

            //设置标题栏的日期
            long startTime = runRecord.getStartTime().getTime();
            // Built from the month, a localized month word, the day of month and the time of day.
            // The same string is the title bar text and the share image title.
            dateTitle = RunningCoachHelper.getMonth(startTime) + getResources().getString(R.string.month)
                    + RunningCoachHelper.getDayOfMonthString(startTime) + "  " + RunningCoachHelper.formatTimeOfDay(startTime);
            titleBarView.setTitleBarViewTitle(dateTitle);

            //配速时间
            List<String> paceTimeList = RunningCoachHelper.buildAxisLabels(runRecord.getRunTime());
            // buildAxisLabels must return at least six labels, or the get calls below throw.
            tvPacetime1.setText(paceTimeList.get(0));
            tvPacetime2.setText(paceTimeList.get(1));
            tvPacetime3.setText(paceTimeList.get(2));
            tvPacetime4.setText(paceTimeList.get(3));
            // The minutes suffix goes on the fifth label when run time is under 60*4, otherwise on
            // the sixth. For example, run time 200 suffixes label 5 and 300 suffixes label 6.
            if (runRecord.getRunTime() < 60 * 4) {
                tvPacetime5.setText(paceTimeList.get(4) + getResources().getString(R.string.cumulative_length_minutes));
                tvPacetime6.setText(paceTimeList.get(5));
            } else {
                tvPacetime5.setText(paceTimeList.get(4));
                tvPacetime6.setText(paceTimeList.get(5) + getResources().getString(R.string.cumulative_length_minutes));
            }

            //完成情况
            if (runRecord.getType() == 1) {
                // Only type 1 records show the completion badge. A null or 0 completion value
                // shows the not-standard image, and any other value shows the standard one.
                imgComplete.setVisibility(View.VISIBLE);
                if (runRecord.getIsComplete() == null || runRecord.getIsComplete() == 0) {
                    imgComplete.setBackgroundResource(R.drawable.running_not_standard);
                } else {
                    imgComplete.setBackgroundResource(R.drawable.running_standard);
                }
            } else {
                imgComplete.setVisibility(View.GONE);
            }

            // Star levels 0 to 4 map to five images, and any other value, negative or above 4,
            // also uses the top image.
            if (runRecord.getStarLevel() == 0) {
                imgLevel.setBackgroundResource(R.drawable.running_level_bad);
            } else if (runRecord.getStarLevel() == 1) {
                imgLevel.setBackgroundResource(R.drawable.running_level_soso);
            } else if (runRecord.getStarLevel() == 2) {
                imgLevel.setBackgroundResource(R.drawable.running_level_fine);
            } else if (runRecord.getStarLevel() == 3) {
                imgLevel.setBackgroundResource(R.drawable.running_level_excellent);
            } else if (runRecord.getStarLevel() == 4) {
                imgLevel.setBackgroundResource(R.drawable.running_level_perfect);
            } else {
                imgLevel.setBackgroundResource(R.drawable.running_level_perfect);
            }

        } else {
            LogUtil.e("---runRecord is null--!!--");
        }

        // The download starts only for a parsed record, which is why requestRunFile can rely on
        // runRecord being set.
        if (runRecord != null) {
            requestRunFile();
        }
    }

    /**
     * 从文件中读取轨迹点和配速
     */
    private void loadRunData(String filePath) {
        // Reads the whole file in 1024-byte chunks, then parses it as JSON into a PointPaceList.
        // On an IOException the stack trace is printed and the lists keep their previous values.
        PointPaceList pointPaceList = new PointPaceList();
        File file = new File(filePath);
        byte data[] = new byte[1024];
        int length = -1;
        StringBuffer buffer = new StringBuffer();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            while ((length = fileInputStream.read(data, 0, data.length)) > 0) {
                buffer.append(new String(data, 0, length));

            }
            pointPaceList = JSONUtil.fromJson(buffer.toString(), PointPaceList.class);

            // The lists are replaced only when a point list is present, and paceList is taken
            // along even if it is null.
            if (pointPaceList != null && pointPaceList.getPointList() != null) {
                pointList = pointPaceList.getPointList();
                paceList = pointPaceList.getPaceList();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
        // Posted even after a failed read. showRunData then shows the no-data hint when fewer than
        // two points are available.
        handler.postDelayed(showDataRunnable, 50);
    }

    /**
     * 根据当前的fileName从云平台download文件
     */
    private void requestRunFile() {
        // Requests a token for a single-name list. onSuccess uses the first token, so the returned
        // list must not be empty. This method is also re-entered from handleErrorCode on code 401.
        List<String> fileNameList = new ArrayList<>();
        // runRecord must be non-null here. showRunRecord calls this only for a parsed record,
        // otherwise getPace() would throw.
        fileNameList.add(runRecord.getPace());
        // The dialog shown here is dismissed by the failure paths or by loadRunData.
        dialogBuilder.setTipText(getResources().getString(R.string.running_update_data));
        dialogBuilder.show();
        TokenManager.getDownloadToken(this, 2, fileNameList, null, null, new OnDownLoadTokenListener() {

            @Override
            public void onFailure(String errorCode) {
                ToastUtil.showToast(getResources().getString(R.string.running_download_fail));
                dialogBuilder.dismiss();
                handler.postDelayed(showNoDataRunnable, 50);
            }

            @Override
            public void onSuccess(List<String> token) {
                downloadRunFile(token.get(0));
            }
        });
    }

    private void showRunData() {
        // The chart is drawn even without data, using zero values. The no-data overlay appears
        // when fewer than two points exist.
        drawRoute();
        showPaceChart(noOpRunnable);
        if (pointList == null || pointList.size() < 2) {
            showNoDataHint();
        } else {
            rlRunningDataNull.setVisibility(View.GONE);
        }
    }


    private void showNoDataHint() {

        // Shows a connectivity hint when offline, otherwise the plain no-data hint.
        if(!BusinessUtil.isConnectToNet(this)) {
            tvRunningDataNull.setText(getString(R.string.running_data_null_hint3));
        } else {
            tvRunningDataNull.setText(getString(R.string.running_data_null_hint2));
        }

        rlRunningDataNull.setVisibility(View.VISIBLE);
        // Hides the location button and greys the share text. The share click still checks
        // pointList on its own.
        ivLocation.setVisibility(View.GONE); //在无数据图层遮住前将返回位置按钮隐藏掉
        titleBarView.setRightTvTextColor(Color.parseColor("#b0b0b0")); //无数据分享按钮变为灰色
    }

    private void setupMap() {
        // Hides the built-in zoom controls and installs a click listener that does nothing on map
        // taps.
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
    }

    private void drawRoute() {
        // Without points, a single placeholder coordinate is appended. The size check below then
        // returns, so nothing is drawn, and a one-point track returns the same way.
        if (pointList != null && pointList.size() > 0) {

            latLngList = RunningCoachHelper.toLatLngList(pointList);
        } else {
            LatLng ll = new LatLng(22.780495, 113.78769);
            latLngList.add(ll);
        }

        if (latLngList == null || latLngList.size() == 0 || latLngList.size() == 1) {
            return;
        }

        // The line width is 4 dp converted to pixels.
        PolylineOptions options = new PolylineOptions().points(latLngList).width(RunningCoachHelper.dpToPx(this, 4)).color
                (0xFF00FF00);
        routePolyline = (Polyline) baiduMap.addOverlay(options);

        // 设置缩放，使运动轨迹显示在全屏
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Including every point makes the bounds cover the whole track, so newLatLngBounds fits
        // the route on screen.
        for (int i = 0; i < latLngList.size(); i++) {
            builder.include(latLngList.get(i));
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));

        LatLng startPoint = latLngList.get(0);
        // Flat markers anchored at their centre mark the first and last points of the track.
        MarkerOptions startOption = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.running_start_icon))
                .position(startPoint)
                .rotate(0);
        startMarker = (Marker) baiduMap.addOverlay(startOption);

        LatLng endPoint = latLngList.get(latLngList.size() - 1);
        MarkerOptions endOption = new MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.running_end_icon))
                .position(endPoint)
                .rotate(0);
        endMarker = (Marker) baiduMap.addOverlay(endOption);
    }


    private void scheduleScreenCapture() {
        // The timer fires on a background thread after 100 ms and posts the capture to the
        // main-thread handler with another 100 ms delay.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.postDelayed(captureRunnable, 100); //100ms
            }
        }, 100);
    }

    /**
     * 截图
     */
    private void captureScreen() {
        View view = getWindow().getDecorView().getRootView();
        view.setDrawingCacheEnabled(true);
        // Captures the whole window through the root view's drawing cache.
        Bitmap contentScreenBitmap = view.getDrawingCache(true);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusHeight = frame.top;
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        int bottomHeight = ((RelativeLayout) findViewById(R.id.rl_info)).getHeight();
        // Crops away the top statusHeight plus the rl_info height. For example, on a 1080x1920
        // display with status 60 and rl_info 300, the crop starts at y 360 with height 1560.
        contentBitmap = Bitmap.createBitmap(contentScreenBitmap, 0, statusHeight + bottomHeight, width, height -
                statusHeight - bottomHeight);
        view.destroyDrawingCache();

        // The snapshot arrives asynchronously, so the chain continues in the callback.
        baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                mapSnapshot = bitmap;
                scheduleShareImage();
            }

        });

    }

    private void scheduleShareImage() {
        // Same two-step delay as scheduleScreenCapture, but posting to shareHandler.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                shareHandler.postDelayed(shareRunnable, 100); //100ms
            }
        }, 100);

    }

    /**
     * 分享生成的图片
     */
    private void shareRunImage() {
        Bitmap shareBitmap = null;
        try {
            shareBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath()
                    + "/running_info_share.png");

        } catch (OutOfMemoryError e) {
            // After an out-of-memory error, the loop frees memory and decodes only the bounds. It
            // sets inSampleSize to the longer side divided by the matching screen side, with a
            // minimum of 2. For example, 2160x3840 on a 1080x1920 screen gives 2, and 1200x1000 on
            // a 1080-wide screen gives 1, raised to 2. The loop retries until a bitmap decodes.
            while (shareBitmap == null) {
                System.gc();
                System.runFinalization();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() +
                        "/running_info_share.png", options);

                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                Display display = getWindowManager().getDefaultDisplay();
                int screenWidth = display.getWidth();
                int screenHeight = display.getHeight();
                options.inSampleSize = 1;
                if (imageWidth > imageHeight) {
                    if (imageWidth > screenWidth) {
                        options.inSampleSize = imageWidth / screenWidth;
                    }
                } else {
                    if (imageHeight > screenHeight) {
                        options.inSampleSize = imageHeight / screenHeight;
                    }
                }
                if (options.inSampleSize < 2) {
                    options.inSampleSize = 2;
                }

                options.inJustDecodeBounds = false;
                shareBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getPath() +
                        "/running_info_share.png", options);
            }
        }

        if (shareBitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Once compressed, the bitmap is no longer needed and is recycled, and only the bytes
            // go to the share pane.
            shareBitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
            shareImageBytes = baos.toByteArray();
            shareBitmap.recycle();
            imageShareUtil.showImageSocialSharePane(shareImageBytes, 0);

            // The dialog is dismissed only when decoding succeeded.
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
        }
    }

    private final Runnable noOpRunnable = new Runnable() {
        @Override
        public void run() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 10);
        }
    };

    public void showPaceChart(Runnable r) {
        // Labels show the maximum pace and half of it; for example, a maximum of 12 shows 12 and
        // 6. A maximum of 0 shows 20 and hides the middle label.
        tvMaxvalue.setText(RunningCoachHelper.getMaxPace(paceList, true) + "");
        tvMiddlevalue.setText((RunningCoachHelper.getMaxPace(paceList, true)) / 2 + "");
        if (RunningCoachHelper.getMaxPace(paceList, true) == 0) {
            tvMaxvalue.setText("20");
            tvMiddlevalue.setVisibility(View.INVISIBLE);
        } else {
            tvMiddlevalue.setVisibility(View.VISIBLE);
        }

        //设置坐标点 默认只保留7个点
        String[] labels = {"", "", "", "", "", "", ""};
        float[] values = {0f, 0f, 0f, 0f, 0f, 0f, 0f};
        // Seven zero points with empty labels are used unless paces exist.
        if (paceList != null && paceList.size() > 0) {
            values = RunningCoachHelper.paceValues(paceList);
            labels = RunningCoachHelper.emptyAxisLabels(paceList);
        }

        LineSet dataset = new LineSet(labels, values);
        dataset.setThickness(Tools.fromDpToPx(2f))
                .setColor(Color.parseColor("#0aa2eb"))
                .setDotsColor(Color.parseColor("#3d6c73"))
                .setGradientFill(new int[]{Color.parseColor("#356677"), Color.parseColor("#21292c")}, null);
        mChart.addData(dataset);
        mChart.setXLabels(AxisController.LabelPosition.NONE).setYLabels(AxisController.LabelPosition.NONE)
                .setXAxis(false).setYAxis(false).setBorderSpacing(0.0f);
        // r runs when the chart animation ends.
        Animation anim = new Animation().setEndAction(r);
        mChart.show(anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so the share flows it started can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_titleBarView_left, R.id.img_location, R.id.tv_titleBarView_right, R.id.img_kilometre})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;
            case R.id.img_location:
                /**
                 * 有轨迹时以轨迹首尾两点的中点为中心
                 * 否则以上次的位置为中心，没有上次的位置则以默认位置为中心
                 */
                if (pointList != null && pointList.size() > 1) {
                    // Midpoint of the first and last track points. For example, x values 113.0 and
                    // 113.2 give 113.1.
                    Double centerLongitude = (pointList.get(0).getX() + pointList.get(pointList.size() - 1).getX()) /
                            2.0;
                    Double centerLatitude = (pointList.get(0).getY() + pointList.get(pointList.size() - 1).getY()) /
                            2.0;
                    zoomMapTo(centerLongitude, centerLatitude);
                } else {
                    // Same fallback as moveToCurrentLocation: the last stored location, 0,0 if it
                    // lacks a coordinate, or the fixed default.
                    DBLocation location = locationService.getLocalLocation();  //获取上次的地址
                    if (location != null) {
                        double latitude = 0;
                        double longitude = 0;
                        if (location.getLatitude() != null && location.getLongitude() != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                        moveMapTo(latitude, longitude);
                        zoomMapTo(latitude, longitude); //设置获取的位置为中心
                    } else {
                        moveMapTo(39.915049, 116.403958);
                        zoomMapTo(39.915049, 116.403958);
                    }
                }
                break;
            case R.id.tv_titleBarView_right:
                // One point is enough to share here, although showRunData shows the no-data
                // overlay below two. The dialog shown here stays up until shareRunImage succeeds.
                if (pointList != null && pointList.size() >= 1) {
                    imageShareUtil = new ImageShareUmengSocialUtil(this);
                    RunningBeh.changeStatusEvent(this, 9, null);
                    dialogBuilder.setTipText(getResources().getString(R.string.running_creating_img));
                    dialogBuilder.show();
                    scheduleScreenCapture();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.running_details_activity);
        // Binding must follow setContentView so the required views exist.
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        // Passes the saved state to the map, paired with onSaveInstanceState below.
        mapView.onCreate(this, savedInstanceState);

        // Order matters: initData creates the services, moveToCurrentLocation creates baiduMap,
        // and showRunRecord may start the download that later draws on the map.
        initData();
        moveToCurrentLocation();
        showRunRecord();
    }

    @Override
    protected void onDestroy() {
        // Removing pending runnables from both handlers keeps posted view and share work from
        // running after destruction.
        handler.removeCallbacksAndMessages(null);
        shareHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mapView.onDestroy();
        baiduMap.clear();
        dialogBuilder.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Each lifecycle callback is forwarded to the MapView, which expects its host's lifecycle
        // events.
        super.onPause();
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
        mapView.onSaveInstanceState(outState);
    }

}
