/*
 * Lets the user pick a point on a map and send it as a location chat message built from a map
 * image, an address and coordinates. onCreate builds the views, the map and the location client,
 * then asks for permission; location fixes set the pin, the marker and the camera. Each finished
 * camera move reverse-geocodes the map center, which updates the address text and the send button.
 * Tapping send takes a snapshot and draws the pin layout onto its center. It then crops, scales
 * and writes the image on an io thread, sends the message and closes the screen. The callbacks
 * share currentLatLng, addressText and the isFirstCameraChange and isSavingPicture flags.
 */
package com.brirevan.location.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.bean.AppStatus;
import com.brirevan.common.onlinestatus.bean.WatchStatus;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.permission.OnPermissionRequestListener;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.common.util.PositionUtil;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.location.R;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.map.basemap.BaseMapUISettings;
import com.brirevan.map.basemap.location.BaseLocationInterface;
import com.brirevan.map.basemap.location.BaseMapLocationOption;
import com.brirevan.map.basemap.location.BaseMapLocationResult;
import com.brirevan.map.basemap.overlay.BaseMapMarker;
import com.brirevan.map.basemap.overlay.BaseMapMarkerOptions;
import com.brirevan.map.basemap.overlay.BaseOverlayClient;
import com.brirevan.map.basemap.overlay.BaseOverlayInterface;
import com.brirevan.map.basemap.search.BaseReCodeOption;
import com.brirevan.map.basemap.search.BaseReCodeResult;
import com.brirevan.map.basemap.search.BaseSearchInterface;
import com.brirevan.map.basemap.status.BaseMapCamera;
import com.brirevan.map.basemap.status.BaseMapCameraUpdate;
import com.brirevan.map.basemap.status.BaseMapCameraUpdateFactory;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发送位置消息
 */

public class SendSelfLocationActivity extends BaseActivity implements View.OnClickListener,
        BaseLocationInterface.OnMapLocationListener, BaseOverlayInterface.OnMapLoadedListener,
        BaseOverlayInterface.OnMapStatusChangeListener, BaseSearchInterface.OnReGeocodeSearchListener {
    private static final String TAG = SendSelfLocationActivity.class.getSimpleName();
    /**
     * shouldKeepLocating compares locationCount with this value after the increment, so the fifth
     * callback always stops locating if no earlier one did.
     */
    private static final int maxLocationAttempts = 4; // 总共定几次位
    /**
     * Passed to the settings screens opened from the permission dialog; onActivityResult checks it
     * and runs the permission request again.
     */
    private static final int locationRequestCode = 18; // 定位权限请求码
    /**
     * Starting value of zoomLevel, used by moveToFirstPosition until onMapStatusChange records the
     * map's own zoom.
     */
    public static final float defaultZoom = 19.0f; // 默认的缩放级别
    /**
     * Passed to reGeoCode as a Float.
     */
    private static final int searchRadius = 1000; // 逆地理编码查询半径

    /**
     * onMapStatusChangeFinish compares this pair bit for bit with the camera target and skips
     * reverse geocoding on an exact match.
     */
    private static final double DEFAULT_LATITUDE = 39.914935077042394;
    private static final double DEFAULT_LONGITUDE = 116.40311899999992;

    private RelativeLayout mapViewContainer;
    private TextView addressTextView; // 位置名字
    private ImageView locationIconView; // 定位点，移动地图后更新为中心点
    private LinearLayout locationIconLayout; // 定位点，移动地图后更新为中心点
    private TextView sendButton; // 发送位置消息
    /**
     * Last accepted fix; null until the first successful result. It is where moveToFirstPosition
     * recenters and where the center marker is placed.
     */
    private BaseMapLatLng locationLatLng; // SDK 给出的经纬度
    private NetStaView netStaView;
    private OnlineStaController onlineStaController;
    private GlobalMapManager mapManager;
    /**
     * Starts at (0, 0) from initData, is set by a fix and then by every new camera target; these
     * coordinates go into the sent message.
     */
    private BaseMapLatLng currentLatLng; // 当前地图中心点
    /**
     * Captured from the map on the first camera change after the pin drops, so recentering keeps
     * the zoom the user last had.
     */
    private float zoomLevel; // 定位时的缩放级别
    private Handler handler;
    private LinearLayout zoomInLayout; //放大按钮
    private LinearLayout zoomOutLayout; //缩小按钮
    /**
     * Once set, onLocationChanged only accepts GPS or high-accuracy results.
     */
    private BaseMapLocationResult lastLocationResult; // 上次定位结果
    /**
     * Counts every callback, including null and failed results.
     */
    private int locationCount = 0; // 定位次数
    /**
     * Removed before a snapshot so it is not in the image; resetSavingState adds it back if saving
     * fails.
     */
    private BaseMapMarker centerMarker; // 占位的marker
    /**
     * Set by initMap and dropLocationIcon and cleared by onMapStatusChange, so only one zoom
     * capture happens per pin drop.
     */
    private boolean isFirstCameraChange;
    /**
     * Blocks repeat taps while an image is being built; only the error path clears it, because
     * success closes the activity.
     */
    private boolean isSavingPicture; // 正在保存图片
    /**
     * Previous zoom, so the limit toasts fire only when a limit is first reached.
     */
    private float lastZoomLevel = 0; // 上次放大倍数
    private String currentWatchId;
    private BaseOverlayClient overlayClient;

    /**
     * Filled by a location fix or a reverse-geocode result; onMapStatusChangeFinish compares it
     * with the failure string.
     */
    private String addressText;// 当前地址

    /**
     * Posted 50 ms after a geocode result; it reads addressText when it runs, not when it is
     * posted.
     */
    private Runnable addressUpdater = new Runnable() {
        @Override
        public void run() {
            addressTextView.setText(addressText);
            addressTextView.setTextSize(15);
        }
    };

    private OnlineStaController.OnlineStatusChangeListener onlineStatusChangeListener = new OnlineStaController.OnlineStatusChangeListener() {
        @Override
        public void onlineStatusChanged(AppStatus appStatus, WatchStatus watchStatus) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_self_location);

        initView();
        initData();
        setupOnlineStatus();
        initMap(savedInstanceState);
        requestLocationPermission();
    }

    private void initView() {
        mapViewContainer = (RelativeLayout) findViewById(R.id.map_view_location_send);
        addressTextView = (TextView) findViewById(R.id.location_send_address);
        locationIconView = (ImageView) findViewById(R.id.img_location_send);
        locationIconLayout = (LinearLayout) findViewById(R.id.ll_location_icon);
        zoomInLayout = findView(R.id.ll_send_locate_zoom_in);
        zoomOutLayout = findView(R.id.ll_send_locate_zoom_out);

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.tbv_location_send_top);
        sendButton = (TextView) findViewById(R.id.location_send_btn);
        netStaView = (NetStaView) findViewById(R.id.osv_watch_app_state);

        findViewById(R.id.tv_titleBarView_left).setOnClickListener(this);
        findViewById(R.id.move_to_first_position_iv).setOnClickListener(this);
        findViewById(R.id.ll_send_locate_zoom_in).setOnClickListener(this);
        findViewById(R.id.ll_send_locate_zoom_out).setOnClickListener(this);
        findViewById(R.id.location_send_btn).setOnClickListener(this);

        titleBarView.setTitleBarViewTitle(getString(R.string.location_send_position));
    }

    private void setupOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStaView);
        onlineStaController.addOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "SendSelfLocationActivity Life onResume");
        super.onResume();
        if (overlayClient != null) {
            overlayClient.onResume();
        }
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "SendSelfLocationActivity Life onPause");
        super.onPause();
        if (overlayClient != null) {
            overlayClient.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "SendSelfLocationActivity Life onDestroy");
        // Drops a pending addressUpdater so it cannot touch views after destruction.
        handler.removeCallbacksAndMessages(null);
        // 释放资源
        if (mapManager != null) { 
            mapManager.destory();
        }
        super.onDestroy();
        // Cancels the 300 ms map-loaded timer bound under the same key if it has not fired yet.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_pause");
        onlineStaController.removeOnlineStatusDisplayer(netStaView);
        onlineStaController.removeOnlineStatusChangeListener(onlineStatusChangeListener);
    }

    private void initData() {
        zoomLevel = defaultZoom;
        currentLatLng = new BaseMapLatLng(0, 0);
        handler = new Handler();
        currentWatchId = AccountInfoApi.getCurrentWatchId(this);
    }

    private void initMap(Bundle savedInstanceState) {
        isFirstCameraChange = true;

        // 初始化地图
        mapManager = new GlobalMapManager(this);
        overlayClient = mapManager.getOverlayClient();
        overlayClient.setCustomMapStylePath(mapManager.getDefaultStylePath());
        // The saved state is handed over before init so the map view can be created with it.
        overlayClient.setCreateBundle(savedInstanceState);
        overlayClient.setOnMapLoadedListener(this);
        overlayClient.init(this, mapViewContainer);
        // 注册逆地址解析器的查询监听
        mapManager.getSearchClient().setOnReGeocodeSearchListener(this);

        // 有定位客户端时配置定位参数
        if (mapManager.getLocationClient() != null) {
            // 初始化定位参数
            BaseMapLocationOption locationOption = new BaseMapLocationOption();
            // 设置定位模式
            locationOption.setLocationMode(Integer.valueOf(0));
            // 是否返回地址信息
            locationOption.setNeedAddress(true);
            // 是否等待设备wifi刷新
            locationOption.setWifiActiveScan(Boolean.valueOf(true));
            // 设置发送定位请求的时间间隔
            locationOption.setScanSpan(Integer.valueOf(3000));
            // Only registers the listener; locating begins in the permission callback.
            mapManager.getLocationClient()
                    .setLocationOption(locationOption).registerLocationListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.tv_titleBarView_left) {
            finish();
        } else if (resId == R.id.move_to_first_position_iv) {
            moveToFirstPosition();
        } else if (resId == R.id.ll_send_locate_zoom_in) {
            if(overlayClient != null) {
                // The zoom animation ends in onMapStatusChangeFinish, which checks the zoom limits
                // and may reverse-geocode again.
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomIn(), 200);
            }
        } else if (resId == R.id.ll_send_locate_zoom_out) {
            if(overlayClient != null){
                overlayClient.animateMapStatus(BaseMapCameraUpdateFactory.zoomOut(), 200);
            }
        } else if (resId == R.id.location_send_btn) {
            sendLocationSnapshot();
        }
    }

    /**
     * 截取地图并保存图片后发送位置消息，点击发送按钮时调用该方法
     */
    private void sendLocationSnapshot() {
        // A second tap during saving is ignored, so at most one image and message come from one
        // tap sequence.
        if (isSavingPicture) {
            LogUtil.w(TAG, "  location picture is saving.");
            return;
        }
        isSavingPicture = true;
        // Taken off the map so the snapshot shows only the pin drawn by generateLocationImage.
        if (centerMarker != null) { // 移除中心占位点
            centerMarker.remove();
        }
        overlayClient.snapshotMapView(null, new BaseOverlayInterface.OnSnapshotReadyListener() {
            @Override
            public void onSnapshotReady(final Bitmap bitmap) {
                // The image work runs on the io scheduler and the results come back on the main
                // thread, where views and finish can be used.
                Observable.create(new Observable.OnSubscribe<String>() { // 异步保存图片
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        generateLocationImage(subscriber, bitmap);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                                // Runs after onNext, so the send call has already been started
                                // when the screen closes.
                                finish(); // 完成图片保存后，关闭界面
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG, e);
                                // 重置状态
                                resetSavingState();
                            }

                            @Override
                            public void onNext(String filePath) {
                                // 地图地址图片、当前位置、经纬度
                                sendLocationMessage(filePath);
                            }
                        });
            }
        });
    }

    /**
     * 发送地址消息
     *
     * @param filePath 地图截图路径
     */
    private void sendLocationMessage(String filePath) {
        // Sends currentLatLng, the last camera target or fix, not locationLatLng, together with
        // the address shown on screen.
        WeichatApi.sendLocationChatMsg(this, filePath, addressText,
                currentLatLng.getLatitude(), currentLatLng.getLongitude())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.i(TAG, "send location msg end.");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, e);
                    }

                    @Override
                    public void onNext(String msg) {
                        LogUtil.i(TAG, msg);
                    }
                });
    }

    private void resetSavingState() {
        updateCenterMarker();
        isSavingPicture = false;
    }

    /**
     * 生成位置图片
     *
     * @param subscriber 用于通知结果
     * @param bitmap 地图截图
     */
    private void generateLocationImage(Subscriber<? super String> subscriber, Bitmap bitmap) {
        // Reported as an error so the observer resets the saving state instead of closing.
        if(currentLatLng == null){
            subscriber.onError(new Throwable("currentBaseMapLatLng is null."));
            return;
        }
        // Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy of the snapshot is drawn on.
        Bitmap bmOverlay = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmOverlay);
        // The pin layout's drawing cache turns the view on screen into a bitmap to paint into the
        // image.
        locationIconLayout.setDrawingCacheEnabled(true);
        locationIconLayout.buildDrawingCache();
        Bitmap locationIconBitmap = locationIconLayout.getDrawingCache();
        // Centers the pin horizontally and puts its bottom edge on the vertical center. For a
        // 1080x1920 snapshot and a 100x150 icon: left 540-50=490, top 960-150=810, so the bottom
        // sits at 960. This matches showLocationIconAtCenter, so the pin tip marks the map center.
        canvas.drawBitmap(locationIconBitmap, bmOverlay.getWidth() / 2 - locationIconBitmap.getWidth() / 2, bmOverlay.getHeight() / 2 - locationIconBitmap.getHeight(), new Paint());
        canvas.save();

        // The offset of a quarter of the height and the span of half the height keep the band
        // around the center, where the pin sits.
        Bitmap smallSizeBitmap = ImageUtils.clip(bmOverlay, 0, bmOverlay.getHeight() / 4, bmOverlay.getWidth(), bmOverlay.getHeight() / 2);
        if (smallSizeBitmap == null) {
            subscriber.onError(new Throwable("smallSizeBitmap is null."));
            return;
        }
        // 缩小比例，减小图片大小
        Bitmap afterScaleBitmap = ImageUtils.scale(smallSizeBitmap, 0.5f, 0.5f);
        if(afterScaleBitmap == null){
            subscriber.onError(new Throwable("afterScaleBitmap is null."));
            return;
        }
        // The millisecond time plus a UUID gives each send its own file name under the
        // location_chat folder.
        String filePath = String.format(Locale.getDefault(), "%s%slocation_chat%slocation_%d_%s",
                PhoneFolderManager.getWeiChatDir(), File.separator, File.separator,
                System.currentTimeMillis(), UUIDUtil.getUUID());
        LogUtil.d("save location picture filePath：" + filePath);
        // saveBitmapToFile only logs a failed write, so the path is still emitted if the file was
        // not written.
        saveBitmapToFile(afterScaleBitmap, filePath, 50);

        locationIconLayout.destroyDrawingCache(); // 释放locationDrawingCache

        // Only the copy and the two derived bitmaps are recycled here; the snapshot bitmap passed
        // in is left alone.
        if (bmOverlay != null && !bmOverlay.isRecycled()) {
            bmOverlay.recycle();
        }
        if (smallSizeBitmap != null && !smallSizeBitmap.isRecycled()) {
            smallSizeBitmap.recycle();
        }
        if (afterScaleBitmap != null && !afterScaleBitmap.isRecycled()) {
            afterScaleBitmap.recycle();
        }
        // onNext starts the send and onCompleted then closes the activity.
        subscriber.onNext(filePath);
        subscriber.onCompleted();
    }

    /**
     * Creates missing parent folders, writes WEBP at the given quality from 0 to 100, and logs any
     * exception instead of throwing it.
     */
    public static void saveBitmapToFile(Bitmap bm, String fileName, int quality) {
        File file = new File(fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.WEBP, quality, fos);
            fos.flush();
            fos.close();
            LogUtil.d("save: success," + fileName);
        } catch (Exception e) {
            LogUtil.d("save: fail," + fileName);
        }
    }

    /**
     * 移动到中心点
     */
    private void moveToFirstPosition() {
        // locationLatLng is null before the first fix; the null check on the update object and on
        // overlayClient decides whether anything animates.
        LogUtil.d(TAG, "moveToFirstPosition" + zoomLevel);
        BaseMapCameraUpdate baseMapCamera = BaseMapCameraUpdateFactory.newLatLngZoomUpdate(locationLatLng, zoomLevel);
        if (baseMapCamera != null && overlayClient != null) {
            overlayClient.animateMapStatus(baseMapCamera, 300);
        }
    }

    /**
     * 放下定位点
     */
    private void dropLocationIcon() {
        // 设置定位点初始化位置
        float dropPointFloat = locationIconView.getTranslationY();//获取下降定位点的初始Y轴位置
        ObjectAnimator drop = ObjectAnimator.ofFloat(locationIconView, "translationY", dropPointFloat, 20);
        drop.setDuration(200);
        drop.start();
        drop.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 在地图中心显示定位图标
                showLocationIconAtCenter();
            }
        });
        isFirstCameraChange = true;
    }

    /**
     * Runs as a posted task so the layout has been measured first. Example: a container at 0,0
     * sized 1080x1600 and a layout 80x120 give left 540-40=500 and top 800-120=680, so the bottom
     * of the layout touches the center.
     */
    private void showLocationIconAtCenter() {
        locationIconLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = locationIconLayout.getMeasuredHeight();
                int width = locationIconLayout.getMeasuredWidth();
                // With no measured width the layout is neither shown nor moved.
                if (width == 0) {
                    return; // 尚未完成测量
                }
                locationIconLayout.setVisibility(View.VISIBLE);
                setViewPosition(locationIconLayout,
                        mapViewContainer.getLeft() + mapViewContainer.getWidth() / 2 - width / 2,
                        mapViewContainer.getTop() + mapViewContainer.getHeight() / 2 - height);
            }
        });
    }

    /**
     * 举起定位点
     */
    private void raiseLocationIcon() {
        // 取消地图加载后的延迟订阅
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_pause");
        // Animates up to -20 px over 150 ms, then dropLocationIcon brings it back down.
        float raiseFloatPoint = locationIconView.getTranslationY();//获取上升定位点初始Y轴位置
        ObjectAnimator raisePointAnimation = ObjectAnimator.ofFloat(locationIconView, "translationY", raiseFloatPoint, -20);
        raisePointAnimation.setDuration(150);
        raisePointAnimation.start();
        raisePointAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 执行下沉动画
                dropLocationIcon();
            }
        });
    }

    /**
     * Builds new RelativeLayout params that keep only the width, height and the given left and top
     * margins.
     */
    public static void setViewPosition(View view, int left, int top) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * 检测是否最大或最小放大倍数
     */
    private void checkZoomLimit() {
        if (overlayClient == null) {
            return;
        }
        // This local shadows the zoomLevel field, so recentering is unaffected.
        float zoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        float maxZoomLevel = overlayClient.getMapUISettings().getMaxZoomLevel();
        float minZoomLevel = overlayClient.getMapUISettings().getMinZoomLevel();
        // Toasts only when crossing into the limit. With a maximum of 21, a move from 20 to 21
        // toasts; staying at 21 does not, because lastZoomLevel is then 21.
        if (zoomLevel >= overlayClient.getMapUISettings().getMaxZoomLevel()
                && lastZoomLevel < maxZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_max, 0);
        }
        if (zoomLevel <= overlayClient.getMapUISettings().getMinZoomLevel()
                && lastZoomLevel > minZoomLevel) {
            ToastUtil.toastNormal(R.string.location_map_zoom_min, 0);
        }
        lastZoomLevel = zoomLevel;
    }

    /**
     * 设置发送按钮的状态
     *
     * @param enabled 是否可用
     */
    private void setSendButtonEnabled(boolean enabled) {
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
        }
    }

    /**
     * 定位回调
     *
     * @param result 定位结果
     */
    @Override
    public void onLocationChanged(BaseMapLocationResult result) {
        // Counted before any filtering, so discarded and failed results also use up attempts.
        locationCount++;
        LogUtil.d(TAG, "onLocationChanged, mapLocation:" + result);
        // 已有定位结果时，丢弃非高精度的结果
        if (lastLocationResult != null && !isHighAccuracyResult(result)) {
            LogUtil.d(TAG, "onLocationChanged: 定位成功，但不是高精度的，丢弃");
        } else if (result != null && result.isSuccess()) {
            lastLocationResult = result;
            // 更新地址信息
            addressText = result.getPoiName();
            addressTextView.setText(addressText);
            // Two separate objects: currentLatLng is later replaced by camera targets, while
            // locationLatLng keeps the fix for recentering.
            currentLatLng = new BaseMapLatLng(result.getLatitude(),result.getLongitude());
            locationLatLng = new BaseMapLatLng(result.getLatitude(),result.getLongitude());
            updateCenterMarker();
            // The camera move ends in onMapStatusChangeFinish, which may overwrite the POI name
            // with a reverse-geocode result.
            moveToFirstPosition();
            setSendButtonEnabled(true);
            PositionUtil.saveCurrentMobileLocation(Router.getApplicationContext(), result);
        }
        // Stops on a null result, a high-accuracy result, or once the count passes the maximum.
        if (!shouldKeepLocating(result)
                && mapManager.getLocationClient() != null) {
            LogUtil.d(TAG, "onLocationChanged: stopLocation");
            mapManager.getLocationClient().stopLocation();
        }
    }

    /**
     * 若定位次数没有大于最大次数，且定位器不是高精度，则继续定位
     *
     * @return 是否应该继续定位
     */
    private boolean shouldKeepLocating(BaseMapLocationResult mapLocation) {
        // Example: a GPS result on callback 1 returns false and locating stops; network results
        // keep it going until locationCount reaches 5.
        if (mapLocation == null || locationCount > maxLocationAttempts) {
            return false;
        }
        return !isHighAccuracyResult(mapLocation);
    }

    private boolean isHighAccuracyResult(BaseMapLocationResult mapLocation) {
        if (mapLocation == null) {
            return false;
        }
        int locationType = mapLocation.getLocationType();
        return locationType == BaseMapLocationResult.LOCATION_TYPE_GPS
                || locationType == BaseMapLocationResult.LOCATION_TYPE_HIGH_ACCURACY;
    }

    /**
     * 在中心点添加覆盖物，移动地图时占位用
     */
    private void updateCenterMarker() {
        // Keeps at most one placeholder marker on the map.
        if (centerMarker != null) {
            centerMarker.remove();
        }
        // 设置圆icon图片
        View markerView = LayoutInflater.from(this).inflate(R.layout.layout_correct_location_center, null);
        // 添加覆盖物
        BaseMapMarkerOptions baseMapMarkerOptions = new BaseMapMarkerOptions().
                setAnchor(Float.valueOf(0.5f), Float.valueOf(0.5f)).
                setPosition(locationLatLng).
                setIconView(markerView);
        if(overlayClient != null){
            centerMarker = overlayClient.addMarker(baseMapMarkerOptions);
        }
    }

    @Override
    public void onMapLoaded() {
        LogUtil.d(TAG, "onMapLoaded");
        if(overlayClient != null) {
            BaseMapUISettings baseMapUISettings = overlayClient.getMapUISettings();
            // 不显示我的位置图层
            overlayClient.setMyLocationEnabled(false);
            // 隐藏指南针
            baseMapUISettings.setCompassEnabled(false);
            // 隐藏缩放按钮
            baseMapUISettings.setZoomControlsEnabled(false);
            // Camera listening starts only after the map is loaded, so earlier camera events do
            // not reach onMapStatusChange.
            overlayClient.setOnMapStatusChangeListener(this);
            overlayClient.setMapCustomEnable(true);
        }
        // After 300 ms the pin is shown and animated. The subscription is bound under TAG and
        // "on_pause", so raiseLocationIcon and onDestroy can cancel it.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_pause"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // 在中心显示定位图标并播放动画
                        showLocationIconAtCenter();
                        raiseLocationIcon();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                    }
                });
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("result invalid: " + requestCode + "resultCode:" + resultCode);
        if (requestCode == locationRequestCode) {
            requestLocationPermission();
        }
    }

    /**
     * 申请定位权限
     */
    private void requestLocationPermission() {
        PermissionUtil.requestLocationPermission(this, new OnPermissionRequestListener() {
            @Override
            public void onGrantedResult(final boolean granted) {
                LogUtil.d(TAG, "requestPermissionAndInitValue, granted:" + granted);
                boolean gpsOpened = false;
                boolean networkOpened = false;
                // Permission alone is not enough; GPS or network location must also be switched
                // on.
                LocationManager locManager =
                        (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (locManager != null) {
                    gpsOpened = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    networkOpened = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                }
                // The button leads to the GPS settings when permission was granted and to the app
                // settings when it was not, both with the request code that onActivityResult
                // watches.
                if (!granted || (!gpsOpened && !networkOpened)) { // 没有授予权限或者开启设置
                    LogUtil.w("没有打开位置信息");
                    DialogUtil.showDialog(
                            PermissionDialog.getLocationPermissionDialog(SendSelfLocationActivity.this,
                                    new SingleBtnConfirmBean.OnClickListener() {
                                        @Override
                                        public void onButtonClick(Dialog dialog, View view) {
                                            DialogUtil.dismissDialog(dialog);
                                            if (granted) {
                                                PermissionDialog.jump2GPSSetting(SendSelfLocationActivity.this, locationRequestCode);
                                            } else {
                                                PermissionDialog.jump2AppSetting(SendSelfLocationActivity.this, locationRequestCode);
                                            }
                                        }
                                    }));
                }

                // Starts locating even when the dialog is shown. Options and the listener were set
                // in initMap whenever a location client exists.
                if (mapManager != null) {
                    mapManager.getLocationClient().startLocation();
                }
            }
        });
    }

    /**
     * 逆地址解析结果回调
     * @param reverseResult 逆地址解析结果
     */
    @Override
    public void onReGeocodeSearched(BaseReCodeResult reverseResult) {
        LogUtil.i(TAG, "onReGeocodeSearched --> reCodeResult : " + reverseResult);
        Resources resources = getResources();
        // Cleared first so that any failed or empty result falls through to the failure text
        // below.
        addressText = "";

        if (reverseResult != null && reverseResult.isSuccess()) {
            // The first POI name is used; without POIs, MapUtil builds an address string from the
            // result and the current watch id.
            if (!CollectionUtil.isEmpty(reverseResult.getPoiList())) {
                addressText = reverseResult.getPoiList().get(0).getName();
            } else {
                addressText = MapUtil.getAddressString(reverseResult, currentWatchId);
            }
        }

        if (!TextUtils.isEmpty(addressText)) {
            setSendButtonEnabled(true);
        } else {
            // The failure text is stored in addressText, so onMapStatusChangeFinish geocodes again
            // even when the target has not changed.
            addressText = resources.getString(R.string.location_rectification_recognition_failed);
            setSendButtonEnabled(false);
        }
        // Sending stays disabled on failure, but the text still appears after 50 ms.
        handler.postDelayed(addressUpdater,50);
    }

    @Override
    public void onMapStatusChange(BaseMapCamera baseMapCamera) {
        // Every camera movement disables sending until a geocode result or an unchanged target
        // enables it again.
        setSendButtonEnabled(false);

        if (!isFirstCameraChange) { // 只处理定位点落下后的第一次变化
            return;
        }
        isFirstCameraChange = false;
        setSendButtonEnabled(false);
        if(overlayClient != null) {
            // Records the zoom once per pin drop; moveToFirstPosition uses it later.
            zoomLevel = overlayClient.getMapUISettings().getMapZoomLevel();
        }
    }

    @Override
    public void onMapStatusChangeFinish(BaseMapCamera baseMapCamera) {
        if(baseMapCamera == null || overlayClient == null) {
            return;
        }
        LogUtil.d(TAG, "onMapStatusChangeFinish --> baseMapCamera: " + baseMapCamera);
        // Runs on every finished move, including ones that stop at the same point.
        checkZoomLimit();
        // 设置逆地址编码
        BaseMapLatLng target = baseMapCamera.target;
        double targetLatitude = 0.0;
        double targetLongitude = 0.0;

        if (currentLatLng != null) {
            double latitude = currentLatLng.getLatitude();
            double longitude = currentLatLng.getLongitude();
            targetLatitude = target.getLatitude();
            targetLongitude = target.getLongitude();
            // Exact double equality. When the target has not changed and the last address was not
            // the failure text, sending is enabled again, and the geocode and pin animation are
            // skipped.
            if (latitude == targetLatitude && longitude == targetLongitude
                    && !getString(R.string.location_rectification_recognition_failed).equals(addressText)) { // 经纬度跟当前一样
                setSendButtonEnabled(true);
                return;
            }
        }
        // The new target becomes the point that will be geocoded and sent.
        currentLatLng = target;
        if (currentLatLng == null) {
            return;
        }
        // Shown while the reverse geocode is pending; onReGeocodeSearched replaces it through
        // addressUpdater.
        addressTextView.setText(getResources().getString(R.string.location_rectification_recognition));
        addressTextView.setTextSize(15);

        // doubleToLongBits makes this an exact bit-for-bit match with the constants.
        if (Double.doubleToLongBits(targetLatitude) == Double.doubleToLongBits(DEFAULT_LATITUDE) &&
                Double.doubleToLongBits(targetLongitude) == Double.doubleToLongBits(DEFAULT_LONGITUDE)) {
            LogUtil.d(TAG, "here is default point, don't reGeoCode");
        } else {
            // The result arrives in onReGeocodeSearched, which updates addressText and the send
            // button.
            mapManager.getSearchClient().reGeoCode(this, new BaseReCodeOption().setLatLng(currentLatLng).setRadius(Float.valueOf(searchRadius)));
        }

        // Plays the raise-and-drop animation once the map rests on a new point.
        raiseLocationIcon();
    }
}
