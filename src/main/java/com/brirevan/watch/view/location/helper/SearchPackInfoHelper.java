/*
 * Opens routing from the phone's position to the watch's last reported location in an installed
 * third-party map app. The constructor checks three known map packages once and keeps their
 * package names and labels in two parallel lists. navigateTo first shows a warning when the watch
 * fix is more than an hour old. Its Continue button, or a recent fix, leads to
 * showNavigationDialog, which lists the apps found or shows a download hint when none were found.
 * Choosing an app runs its launch method, which rechecks the package, adjusts coordinates and
 * picks walking or driving by distance.
 */
package com.brirevan.watch.view.location.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.map.MapLatLng;
import com.brirevan.map.MapManager;
import com.brirevan.map.MapUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.watch.util.TimeFormatUtil;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @description :导航功能
 */

public class SearchPackInfoHelper {

    private static final String TAG = "SearchPackInfoHelper";

    /** 大于此时间提示用户时间太久的限制, 1h*/
    private final static int STALE_LOCATION_MS = 1000 * 60 * 60;
    /** 步行方式导航的距离限制*/
    private final static int WALKING_DISTANCE_LIMIT = 1000;

    /**包名*/
    private final String tencentPackage = "com.tencent.map";
    private final String baiduPackage = "com.baidu.BaiduMap";
    private final String amapPackage = "com.autonavi.minimap";
    /**
     * Order matters: detection walks the packages in this order, and the chooser's click handler
     * tests index 2 for Amap, 1 for Baidu and 0 for Tencent.
     */
    private final String[] mapPackages = new String[]{tencentPackage, baiduPackage, amapPackage};

    /**是否有安装百度、高德、腾讯地图APP*/
    private boolean hasMapApp = false;

    private Context context;
    /**
     * Unlike the other two beans, this one is kept once built, since it holds only fixed resource
     * text.
     */
    private SButtonDialogBean downloadMapDialog;
    private SListDialogBean mapChooserDialog;
    private DButtonDialogBean  locateTimeUpDialog;
    /**
     * Only its map type is read, as the first argument to MapUtil.getDistance in the launch
     * methods.
     */
    private MapManager mapManager;

    /**地图应用程序名称*/
    private List<String> mapAppNames = new ArrayList<>();

    /**地图应用程序包名*/
    private List<String> mapPackageNames = new ArrayList<>();

    /**
     * Detection runs only here, so hasMapApp and the two name lists reflect the apps installed
     * when this helper was created. Later installs or removals do not change the chooser.
     */
    public SearchPackInfoHelper(Context context, MapManager mapManager) {
        this.context = context;
        this.mapManager = mapManager;
        detectInstalledMapApps();
    }

    /**
     * 检测是否有安装指定名称的地图APP
     */
    private void detectInstalledMapApps() {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : mapPackages) {
            PackageInfo packageInfo = null;
            try {
                // For a package that is not installed, getPackageInfo throws
                // NameNotFoundException, which skips both list additions and is only logged.
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // The package name and label are appended in the same step. An index in
                    // mapPackageNames therefore names the same app as that index in mapAppNames,
                    // which the chooser relies on when it maps a clicked position to a package.
                    mapPackageNames.add(packageInfo.applicationInfo.packageName);
                    mapAppNames.add(packageInfo.applicationInfo.loadLabel(packageManager).toString().trim());
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.info(TAG, "App package name that assigned is not found...");
            }
        }
        // For example, with only Baidu installed both lists hold one entry and hasMapApp is true.
        // With none installed, the download hint replaces the chooser.
        hasMapApp = mapAppNames.size() > 0;
    }

    /**
     * 显示手表定位时间较远的提示框
     */
    private void showLocateTimeUpDialog(long createTime, final DBLocation location, final MapLatLng point) {
        // The dialog bean is rebuilt on each call, so its text and Continue action use this call's
        // time, location and point.
        locateTimeUpDialog = null;
        if (locateTimeUpDialog == null) {
            Resources resources = context.getResources();
            // A createTime of 0, which navigateTo passes when the location has no time, yields a
            // fixed literal instead of a formatted time.
            String locateTime = formatLocateTime(createTime);
            String title = resources.getString(R.string.location_navi_alert);
            // The warning text is the formatted time placed between two string resources.
            String text = resources.getString(R.string.location_navi_alert_locate_time_up)
                    + locateTime + resources.getString(R.string.location_navi_alert_locate_time_down);
            String cancelBtn = resources.getString(R.string.cancel);
            String continueBtn = resources.getString(R.string.location_navi_continue);
            locateTimeUpDialog = new DButtonDialogBean(title, text, Gravity.CENTER, cancelBtn, continueBtn,
                    new DButtonDialogBean.OnClickListener() {
                        @Override
                        public void onLeftClick(Dialog dialog, View view) {
                            DialogUtil.dismissDialog(dialog);
                        }

                        @Override
                        public void onRightClick(Dialog dialog, View view) {
                            //继续操作
                            DialogUtil.dismissDialog(dialog);
                            // Continue passes the hasMapApp field set at construction, so the
                            // chooser or download hint follows exactly as in the path for a recent
                            // fix.
                            showNavigationDialog(hasMapApp, location, point);
                        }
                    });

        }
        Dialog dialog = DialogUtil.createDialog(context, locateTimeUpDialog, false);
        DialogUtil.showDialog(dialog);
    }


    /**
     * 显示下载地图的提示框或选择导航第三方的对话框
     *  @param hasMapApp 是否有安装百度、高德、腾讯地图APP
     * @param point     我的手机位置
     * @param location  宝贝手表位置
     */
    private void showNavigationDialog(boolean hasMapApp, final DBLocation location, final MapLatLng point) {
        // hasMapApp here is the parameter; both callers pass the field filled by
        // detectInstalledMapApps.
        if (hasMapApp) {
            // Rebuilt like the time dialog, so the click listener uses this call's location and
            // point.
            mapChooserDialog = null;
            if (mapChooserDialog == null) {
                Resources resources = context.getResources();
                // The items come from mapAppNames in detection order, so a clicked position
                // indexes the same app in mapPackageNames.
                CharSequence items[] = getMapAppNamesArray();
                String title = resources.getString(R.string.location_navi_choose_software);
                String cancelBtn = resources.getString(R.string.cancel);
                mapChooserDialog = new SListDialogBean(title, items, Gravity.CENTER, cancelBtn,
                        new SListDialogBean.OnClickListener() {
                            @Override
                            public void onItemClick(Dialog dialog, int position, View view) {

                                // The selection is counted before any checks, so it is recorded
                                // even when no map app is launched afterwards.
                                LocationBehaviorController.countClickBigDataNoId(context, LocationBehaviorController.selectMapEvent);

                                if(mapPackageNames != null && mapPackageNames.size()>0){
                                    // get(position) needs position to be below the list size,
                                    // which holds while the items and this list come from the same
                                    // detection pass.
                                    String name = mapPackageNames.get(position);
                                    if (name != null) {
                                        LogUtil.debug("this is name-->>" + mapAppNames.get(position));
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        //打开高德查看路线
                                        if (name.contains(mapPackages[2])) {
                                            launchAmapNavi(location, point);
                                        } else if (name.contains(mapPackages[1])) {
                                            try {
                                                // launchBaiduNavi can throw URISyntaxException from
                                                // Intent.getIntent on a malformed URI. Here the
                                                // exception is only printed, and the dialog has
                                                // already been dismissed.
                                                launchBaiduNavi(location, point);
                                            } catch (URISyntaxException e) {
                                                e.printStackTrace();
                                            }
                                            //打开腾讯查看路线
                                        } else if (name.contains(mapPackages[0])) {
                                            launchTencentNavi(location, point);
                                        }else{
                                            LogUtil.debug(TAG,"other name--->>"+name);
                                        }
                                    } else {
                                        LogUtil.warn("name is null");
                                    }
                                }
                                else {
                                    LogUtil.debug(TAG,"packageNameList is empty.");
                                }


                            }

                            @Override
                            public void onBottomButtonClick(Dialog dialog, View view) {
                                DialogUtil.dismissDialog(dialog);
                            }
                        });
            }
            // A new Dialog is created from the bean each time the chooser is shown.
            Dialog dialog = DialogUtil.createDialog(context, mapChooserDialog, false);
            DialogUtil.showDialog(dialog);
        } else {
            // Reached when none of the three packages was found at construction.
            if (downloadMapDialog == null) {
                Resources resources = context.getResources();
                String title = resources.getString(R.string.location_navi_download_alert);
                String text = resources.getString(R.string.location_navi_download_text);
                String mapAlert = resources.getString(R.string.location_navi_download_map_alert);
                // The hint has a single acknowledge button, and its handler only dismisses the
                // dialog.
                CharSequence items[] = {resources.getString(R.string.i_known)};
                downloadMapDialog = new SButtonDialogBean(title, text + "\n" + mapAlert, Gravity.CENTER,
                        items, new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int position, View view) {
                        DialogUtil.dismissDialog(dialog);
                    }
                });
            }
            Dialog dialog = DialogUtil.createDialog(context, downloadMapDialog, false);
            DialogUtil.showDialog(dialog);
        }
    }

    /**
     * 判断用户的设备上是否安装有指定包名的APP
     */
    private boolean isPackageInstalled(String packagename) {
        // Asks PackageManager, like detectInstalledMapApps.
        try {
            // Flag 0 requests no extra package data. Because this check runs again at launch time,
            // an app removed after construction is caught here and only a warning is logged.
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 把List<String>转化为CharSequence[]
     */
    private CharSequence[] getMapAppNamesArray() {
        CharSequence[] array;
        // A null or empty list yields a zero-length array rather than null, so the dialog bean
        // always gets an array.
        if (mapAppNames == null || mapAppNames.isEmpty()) {
            array = new CharSequence[0];
        } else {
            array = new CharSequence[mapAppNames.size()];
            for (int i = 0; i < mapAppNames.size(); i++) {
                array[i] = mapAppNames.get(i);
            }
        }
        return array;
    }


    /**
     * 打开百度地图导航
     */
    private void launchBaiduNavi(DBLocation dbLocation, MapLatLng beginPoint) throws URISyntaxException {
        if (isPackageInstalled(baiduPackage)) {
            double lat = 0.0;
            double lng = 0.0;
            // If either coordinate is null, both stay 0.0 and the destination becomes latitude 0,
            // longitude 0 instead of failing.
            if (dbLocation.getLatitude() != null && dbLocation.getLongitude() != null) {
                lat = dbLocation.getLatitude();
                lng = dbLocation.getLongitude();
            }
            MapLatLng endPoint = new MapLatLng(lat, lng);
            // Distance is measured on the points as given, before the optional BD-09 conversion
            // below.
            double distanceCode = MapUtil.getDistance(mapManager.getMapType(), beginPoint, endPoint);
            double beginLat, beginLng, endLat, endLng;
            // For map type 1, both points are converted from GCJ-02 to BD-09 with gcj02ToBd09
            // before going into the URI. Any other type passes them through unchanged.
            if (com.brirevan.watch.util.MapUtil.getMapType(context) == 1) {
                beginPoint = MapUtil.gcj02ToBd09(beginPoint);
                beginLat = beginPoint.getLatitude();
                beginLng = beginPoint.getLongitude();
                endPoint = MapUtil.gcj02ToBd09(endPoint);
                endLat = endPoint.getLatitude();
                endLng = endPoint.getLongitude();
            } else {
                beginLat = beginPoint.getLatitude();
                beginLng = beginPoint.getLongitude();
                endLat = endPoint.getLatitude();
                endLng = endPoint.getLongitude();
            }
            // The mode is driving only when the distance exceeds WALKING_DISTANCE_LIMIT, so a
            // distance of 1000 gives walking and 1000.5 gives driving. Intent.getIntent reads the
            // scheme and target package from the #Intent;...;end suffix.
            Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:"
                    + beginLat + "," + beginLng
                    + "|name:我的位置&destination=latlng:"
                    + endLat + "," + endLng
                    + "|name:宝贝位置&mode=" + (distanceCode > WALKING_DISTANCE_LIMIT ? "driving" : "walking")
                    + "&src=电话手表#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            context.startActivity(intent);
        } else {
            LogUtil.warn("didn't has package");
        }
    }

    /**
     * 打开腾讯地图导航
     */
    private void launchTencentNavi(DBLocation dbLocation, MapLatLng beginPoint) {

        // A null location makes this method do nothing, not even log.
        if (dbLocation != null) {
            if (isPackageInstalled(tencentPackage)) {
                LogUtil.debug("this is tencent-->>");

                double lat = 0.0;
                double lng = 0.0;
                if (dbLocation.getLatitude() != null && dbLocation.getLongitude() != null) {
                    lat = dbLocation.getLatitude();
                    lng = dbLocation.getLongitude();
                }

                MapLatLng latLng;
                // For map type 2, both points are converted from BD-09 to GCJ-02. Otherwise each
                // point is rebuilt with its two values swapped, so getLatitude returns the
                // original longitude and getLongitude the original latitude.
                if (com.brirevan.watch.util.MapUtil.getMapType(context) == 2) {
                    MapLatLng latlng;
                    latlng = new MapLatLng(lat, lng);
                    beginPoint = MapUtil.bd09ToGcj02(beginPoint);
                    latLng = MapUtil.bd09ToGcj02(latlng);
                } else {
                    latLng = new MapLatLng(lat, lng);
                    beginPoint = new MapLatLng(beginPoint.getLongitude(), beginPoint.getLatitude());
                    latLng = new MapLatLng(latLng.getLongitude(), latLng.getLatitude());
                }
                // The pattern keeps at most six decimal places, e.g. 22.12345678 becomes
                // 22.123457. It uses US symbols, so the decimal sign is always a dot for
                // parseDouble.
                DecimalFormat df = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));


                double from_lat = Double.parseDouble(df.format(beginPoint.getLatitude()));
                double from_lng = Double.parseDouble(df.format(beginPoint.getLongitude()));

                double to_lat = Double.parseDouble(df.format(latLng.getLatitude()));
                double to_lng = Double.parseDouble(df.format(latLng.getLongitude()));


                // Distance is taken after the conversion or swap above, from the same points that
                // fill the URL.
                double distanceCode = MapUtil.getDistance(mapManager.getMapType(), beginPoint, latLng);

                LogUtil.debug("test","distance---->>"+distanceCode+","+lat+","+lng);

                // The type is walk only when the distance is below WALKING_DISTANCE_LIMIT, so
                // exactly 1000 gives drive. Each coordinate pair is written as the getLongitude
                // value first, then the getLatitude value.
                String str = "qqmap://map/routeplan?type="
                        + (distanceCode < WALKING_DISTANCE_LIMIT ? "walk" : "drive")
                        + "&from=我的位置&fromcoord="
                        + from_lng + "," + from_lat
                        + "&to=宝贝位置&tocoord="
                        + to_lng + "," + to_lat
                        + "&referer=电话手表";

                // This ACTION_VIEW intent carries no package restriction, unlike the Amap intent,
                // which uses setPackage, and the Baidu intent, which names its package in the URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                LogUtil.debug("test","latLng1.getLatitude()--->>"+
                                from_lat+","+from_lng+","+to_lat+","+to_lng+","+str);
                context.startActivity(intent);

            } else {
                LogUtil.warn("didn't has package");
            }
        }

    }

    //格式化定位时间
    public String formatLocateTime(long createTime) {
        // Any nonzero value, including a time in the future, is handed to
        // TimeFormatUtil.getFormatTime.
        return createTime == 0 ? "刚刚" : TimeFormatUtil.getFormatTime(createTime);
    }


    /**
     * 导航到指定位置
     */
    public void navigateTo(DBLocation location, MapLatLng point){

        long timeGap;        // ms
        // A missing createTime stays 0, so timeGap equals the current epoch time, far above one
        // hour, and such a location always gets the stale warning.
        long createTime = 0;
        if (location.getCreateTime() != null) {
            createTime = location.getCreateTime();
        }
        timeGap = System.currentTimeMillis() - createTime;
        // The comparison is strictly greater, so a gap of exactly 3,600,000 ms skips the warning,
        // while a fix two hours old gives 7,200,000 and shows it. A createTime in the future gives
        // a negative gap and goes straight to navigation.
        if (timeGap > STALE_LOCATION_MS) {
            showLocateTimeUpDialog(createTime, location, point);
        } else {
            showNavigationDialog(hasMapApp, location, point);
        }
    }

    /**
     * 打开高德地图导航
     */
    public void launchAmapNavi(DBLocation dbLocation, MapLatLng beginPoint) {
        // A null location does nothing. Missing coordinates fall back to 0.0, as in the other
        // launch methods.
        if (dbLocation != null) {
            double lat = 0.0;
            double lng = 0.0;
            if (dbLocation.getLatitude() != null && dbLocation.getLongitude() != null) {
                lat = dbLocation.getLatitude();
                lng = dbLocation.getLongitude();
            }

            if (isPackageInstalled(amapPackage)) {

                // This map type comes from the watch app's MapUtil, while the distance call below
                // uses mapManager's own type.
                int mapType = com.brirevan.watch.util.MapUtil.getMapType(context);
                LogUtil.debug("test","mapType---->>"+mapType);
                MapLatLng watchPoint;
                MapLatLng startPoint;
                MapLatLng endPoint;
                // Type 2 converts both points from BD-09 to GCJ-02; any other type builds both
                // points with their values swapped.
                if(mapType == 2){
                     watchPoint = new MapLatLng(lat,lng);
                     startPoint = MapUtil.bd09ToGcj02(beginPoint);
                     endPoint = MapUtil.bd09ToGcj02(watchPoint);
                }
                else {
                    watchPoint = new MapLatLng(lat,lng);
                    startPoint = new MapLatLng(beginPoint.getLongitude(), beginPoint.getLatitude());
                    // Uses the null-checked lat and lng above, swapped like startPoint.
                    endPoint = new MapLatLng(
                            lng, lat
                    );
                }

                // Distance uses beginPoint and watchPoint as given, before conversion or swap, so
                // it does not depend on the branch taken above.
                double distanceCode = MapUtil.getDistance(mapManager.getMapType(),beginPoint,watchPoint);
                LogUtil.debug("test","distance---->>"+distanceCode+","+lat+","+lng);

                DecimalFormat df = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));

                double from_lat = Double.parseDouble(df.format(startPoint.getLatitude()));
                double from_lng = Double.parseDouble(df.format(startPoint.getLongitude()));

                double to_lat = Double.parseDouble(df.format(endPoint.getLatitude()));
                double to_lng = Double.parseDouble(df.format(endPoint.getLongitude()));

                Intent intent;
                // Below WALKING_DISTANCE_LIMIT, a route URL is built with slat and dlat taken from
                // getLongitude values and slon and dlon from getLatitude values. At or above the
                // limit, the navi URL uses the raw lat and lng, neither converted nor rounded.
                if (distanceCode < WALKING_DISTANCE_LIMIT) {
                    String str = "androidamap://route?sourceApplication=电话手表&slat="
                            + from_lng + "&slon=" + from_lat
                            + "&sname=我的位置&dlat="
                            + to_lng + "&dlon=" + to_lat
                            + "&dname=宝贝位置"
                            + "&dev=0&m=0&t=1";
                    LogUtil.debug("this is str-->>" + str);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("androidamap://navi?sourceApplication=电话手表&lat="
                                    + lat
                                    + "&lon="
                                    + lng
                                    + "&dev=0&t=2"));
                }
                // setPackage limits the ACTION_VIEW intent to the Amap app, so no other app
                // registered for the androidamap scheme can receive it.
                intent.setPackage(amapPackage);
                context.startActivity(intent);
            } else {
                LogUtil.warn("didn't has package");
            }
        }
    }

}
