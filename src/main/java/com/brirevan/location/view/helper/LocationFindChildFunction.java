/*
 * Starts navigation from the phone user's position to a child's last reported location in one of
 * up to four external map apps. The constructor checks which packages in strings are installed and
 * loads the texts used in the navigation URIs. navigateTo repeats that check and asks for
 * confirmation when the fix is over an hour old. It then shows a chooser of the installed apps, or
 * a one-button alert when none is found. Tapping a chooser entry maps the index back to a package
 * and calls the matching navigateTo method, which converts coordinates to the datum that app
 * takes, picks walking or driving by distance, builds a URI and starts it.
 */
package com.brirevan.location.view.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.common.map.MapUtil;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.location.R;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.log.LogUtil;
import com.brirevan.map.basemap.BaseMapLatLng;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 实时定位-找孩子功能
 */
public class LocationFindChildFunction {

    private static final String TAG = "LocationFindChildFunction";

    /**
     * Same value as Intent.ACTION_VIEW; it is used for the URIs built for strings[0] and
     * strings[2].
     */
    private static final String actionView = "android.intent.action.VIEW";

    /**地图应用包名信息*/
    private final String[] strings = new String[] {
        // 腾讯地图
        "com.tencent.map",
        // 百度地图
        "com.baidu.BaiduMap",
        // 高德地图
        "com.autonavi.minimap",
        // 谷歌地图
        "com.google.android.apps.maps"
    };

    /**默认1000m[分界点]*/
    int drivingThreshold = 1000;

    /**检测手机是否有可用地图终端*/
    private boolean hasMapApp = false;

    /**可用地图终端的app name*/
    private List<String> appLabels = new ArrayList<>();

    /**可用地图终端的package*/
    private List<String> appPackages = new ArrayList<>();

    /**全局属性*/
    private Context      context;

    /**全局属性*/
    private GlobalMapManager mapManager;
    /**地点名称*/
    private String       placeName;

    /**应用名称*/
    private String appName;
    /**我的位置*/
    private String       myPositionText;
    /**宝贝的位置*/
    private String       babyPositionText;

    /**导航询问Dialog*/
    private DoubleBtnConfirmBean navigationConfirmDialog;
    /**地图应用列表Dialog*/
    private ButtonListBean mapChooserDialog;
    /**暂时没有地图Dialog*/
    private SingleBtnConfirmBean  downloadAlertDialog;

    /**
     * The context is kept for package lookups, resources and starting activities, so it must stay
     * valid for this object's lifetime. Both loads run after the field assignments because both
     * read context.
     */
    public LocationFindChildFunction(Context context, GlobalMapManager mapManager, String placeName) {
        this.context = context;
        this.mapManager = mapManager;
        this.placeName = placeName;
        loadMapApps();
        loadLocalizedTexts();
    }

    /**
     * 初始化检测所有导航软件
     *
     */
    private void loadMapApps() {
        // Both lists are cleared first because this also runs from navigateTo; without the clear,
        // each call would append the same apps again.
        appPackages.clear();
        appLabels.clear();

        PackageManager packageManager = context.getPackageManager();
        // Packages are probed in the order of strings, so index i names the same app in appLabels
        // and appPackages, and the chooser relies on that pairing. A package that is not installed
        // throws NameNotFoundException, which is logged and skipped.
        for (String pkg : strings) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
                if (packageInfo == null) {
                    return;
                }
                appPackages.add(packageInfo.applicationInfo.packageName);
                // Labels are trimmed so surrounding whitespace does not show on the chooser
                // buttons.
                appLabels.add(packageInfo.applicationInfo.loadLabel(packageManager).toString().trim());
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.w(TAG, "PackageManager执行getPackageInfo方法出现异常！", e);
            }
        }
        // This is true once at least one package was found; for example, if only strings[3] is
        // installed, the lists hold one entry each and the flag is true.
        hasMapApp = appLabels.size() > 0;
    }

    /**
     * 加载国际化文本
     *
     */
    private void loadLocalizedTexts() {
        Resources r = context.getResources();

        // appName is sent as the caller identifier in the URIs for strings[0], strings[1] and
        // strings[2]. The two position texts name the start and end points in those URIs.
        appName = AppFunSupportUtil.getAppName(context);
        myPositionText = r.getString(R.string.my_position);
        babyPositionText = r.getString(R.string.baby_position);
    }

    /**
     * 显示导航确认窗口
     *
     * @param context  context
     * @param posTime  定位的时间
     * @param dbLocation 宝贝的坐标
     * @param myPos    我的坐标
     */
    private void showNavigationConfirm(Context context, final long posTime, final DBLocation dbLocation,
                                       final BaseMapLatLng myPos) {
        Resources r = context.getResources();

        // The body is the fixed leading text, the description of posTime and the fixed trailing
        // text, joined with no separator.
        String locateTime = LocationTimeController.getLocateTimeDescription(context, posTime);
        String title = r.getString(R.string.location_navi_alert);
        String content = r.getString(R.string.location_navi_alert_locate_time_up) + locateTime
            + r.getString(R.string.location_navi_alert_locate_time_down);
        String cancelText = r.getString(R.string.cancel);
        String continueText = r.getString(R.string.location_navi_continue);
        // A new bean is built on each call, so its listener captures this call's dbLocation and
        // myPos.
        navigationConfirmDialog = new DoubleBtnConfirmBean(title, content, cancelText, continueText);
        navigationConfirmDialog.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {

            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
                // Reads the hasMapApp field at click time; navigateTo refreshed it just before
                // this dialog was shown.
                showNavigationChooser(hasMapApp, dbLocation, myPos);
            }
        });
        navigationConfirmDialog.setContentTextGravity(Gravity.CENTER);
        Dialog dialog = DialogUtil.makeDoubleBtnConfirmDialog(context, navigationConfirmDialog, false);
        DialogUtil.showDialog(dialog);
    }

    /**
     * 打开导航页面
     *
     * @param context  context
     * @param dbLocation 宝贝坐标
     * @param myPos    我的坐标
     */
    public void navigateTo(Context context, DBLocation dbLocation, BaseMapLatLng myPos) {
        // A missing creation time becomes 0, which is always more than an hour before now, so the
        // confirmation dialog is shown.
        long posTime = dbLocation.getCreateTime() != null ? dbLocation.getCreateTime().longValue() : 0;
        // Checking again here picks up map apps installed or removed since construction, before
        // hasMapApp is read below.
        loadMapApps();
        long nowTime = System.currentTimeMillis();
        // One hour is 3,600,000 ms. A fix 90 minutes old gives 5,400,000 ms, which exceeds it, so
        // the confirmation comes first. A 30-minute-old fix, or one exactly an hour old, goes
        // straight to the chooser.
        long msOfHour = 60 * 60 * 1000;
        // 当前时间和定位时间差值大于1小时
        if ((nowTime - posTime) > msOfHour) {
            showNavigationConfirm(context, posTime, dbLocation, myPos);
        } else {
            showNavigationChooser(hasMapApp, dbLocation, myPos);
        }
    }

    /**
     * 获取地图App Labels
     */
    private CharSequence[] getMapAppLabels() {
        // Copies the labels into the array form the button-list bean takes. With no labels it
        // returns an empty array rather than null.
        if (appLabels != null && !appLabels.isEmpty()) {
            CharSequence[] labels = new CharSequence[appLabels.size()];
            for (int i = 0; i < appLabels.size(); i++) {
                labels[i] = appLabels.get(i);
            }
            return labels;
        } else {
            return new CharSequence[0];
        }
    }

    /**
     * 打开选择地图终端窗口
     *
     * @param hasMapApp 是否有所需应用
     * @param dbLocation  宝贝坐标
     * @param myPos     我的坐标
     */
    private void showNavigationChooser(boolean hasMapApp, DBLocation dbLocation, BaseMapLatLng myPos) {

        Dialog dialog;
        if (hasMapApp) {
            // This only builds mapChooserDialog; the dialog is made from that bean and shown
            // below.
            showMapChooser(dbLocation, myPos);
            dialog = DialogUtil.makeButtonListDialog(context, mapChooserDialog, false);
        } else {
            // The alert bean is built once and reused on later calls.
            initDownloadAlert();
            dialog = DialogUtil.makeSingleBtnConfirmDialog(context, downloadAlertDialog, false);
        }

        DialogUtil.showDialog(dialog);

    }

    /**
     * 显示地图应用筛选对话框
     *
     * @param dbLocation location
     * @param myPos    myPos
     */
    private void showMapChooser(final DBLocation dbLocation, final BaseMapLatLng myPos) {
        // Detaches the listener from the previous bean before it is replaced, since that listener
        // captured an earlier dbLocation and myPos.
        if (mapChooserDialog != null) {
            mapChooserDialog.setClickListener(null);
        }
        Resources r = context.getResources();
        CharSequence[] items = getMapAppLabels();
        String title = r.getString(R.string.location_navi_choose_software);
        String cancelButton = r.getString(R.string.cancel);
        mapChooserDialog = new ButtonListBean(title, items, Gravity.CENTER, cancelButton);
        mapChooserDialog.setClickListener(new ButtonListBean.OnClickListener() {

            @Override
            public void onItemClick(Dialog dialog, int which, View v) {
                // An empty package list dismisses the dialog without navigating. Otherwise the
                // tapped position picks the package at the same index, since the buttons came from
                // appLabels.
                if (appPackages == null || appPackages.isEmpty()) {
                    DialogUtil.dismissDialog(dialog);
                    return;
                }

                String selectedPackage = appPackages.get(which);
                if (TextUtils.isEmpty(selectedPackage)) {
                    DialogUtil.dismissDialog(dialog);
                    return;
                }
                // The dialog is dismissed before the external app is launched.
                DialogUtil.dismissDialog(dialog);
                // 根据包名打开对应的导航应用
                switch (selectedPackage) {
                    // The case labels repeat the entries of strings. A package added there also
                    // needs a case here, or it falls to default and is only logged.
                    case "com.tencent.map":
                        // 腾讯地图
                        navigateToTencent(dbLocation, myPos);
                        break;
                    case "com.baidu.BaiduMap":
                        // 百度地图
                        navigateToBaidu(dbLocation, myPos);
                        break;
                    case "com.autonavi.minimap":
                        // 高德地图
                        navigateToAmap(dbLocation, myPos);
                        break;
                    case "com.google.android.apps.maps":
                        // 谷歌地图
                        navigateToGoogle(dbLocation);
                        break;
                    default:
                        LogUtil.i(TAG, "UnKnown name...");
                        break;
                }
                // Runs after every tap that reaches the switch, including the default case and
                // taps where the launch method returned early.
                LocationBehaviorController.countDistanceBigData(context, "selectMap", selectedPackage, dbLocation, myPos,
                        mapManager);
            }

            @Override
            public void onBottomButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
    }

    /**
     * Builds the no-app alert only on first use. Its body joins the two texts with a newline, and
     * its single button only dismisses it.
     */
    private void initDownloadAlert() {
        // 已创建则不重复创建
        if (downloadAlertDialog != null) {
            return;
        }

        Resources r = context.getResources();
        String title = r.getString(R.string.location_navi_download_alert);
        String content1 = r.getString(R.string.location_navi_download_text);
        String content2 = r.getString(R.string.location_navi_download_map_alert);
        String buttonText = r.getString(R.string.i_known);
        downloadAlertDialog = new SingleBtnConfirmBean(title, content1 + "\n" + content2, buttonText);
        downloadAlertDialog.setContentTextGravity(Gravity.CENTER);
        downloadAlertDialog.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
    }

    /**
     * 判断地图App是否安装
     *
     * @param context     context
     * @param packageName packageName
     */
    private boolean isAppInstalled(Context context, String packageName) {
        // Returns false for an empty name, a null context or a package the manager does not know.
        // In those cases each navigate method returns without doing anything.
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return applicationInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开腾讯地图导航,坐标都是GCJ02坐标，我的位置对应from，宝贝位置对应to
     *
     * @param dbLocation  dbLocation
     * @param myPositon 我的位置
     */
    private void navigateToTencent(DBLocation dbLocation, BaseMapLatLng myPositon) {
        // Returns without action when the location or map manager is missing, when strings[0] is
        // not installed, or when the location yields no coordinates.
        if (dbLocation == null || mapManager == null) {
            return;
        }
        // 判断是否安装腾讯地图
        if (!isAppInstalled(context, strings[0])) {
            return;
        }
        //获取宝贝的位置
        BaseMapLatLng toBaseMapLatLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
        if (toBaseMapLatLng == null) {
            return;
        }
        //当前是百度地图时，转为GCJ-02坐标
        if (mapManager.isBaiduMap()) {
            // This URI takes GCJ-02 coordinates, so points from a BD-09 map are converted, and
            // points from other maps pass unchanged.
            toBaseMapLatLng = MapUtil.Convert_BD09_To_GCJ02(toBaseMapLatLng.getLatitude(), toBaseMapLatLng.getLongitude());
        }
        String typeValue; // 导航模式 drive 为驾车; walk 为步行;
        double fromLatitude = 0;
        double fromLongitude = 0;
        // With no position of my own, the distance defaults to 100 m, which is below the
        // threshold, so the mode is walk. The start point is left out of the request.
        double distance = 100.00;
        // Rounds to at most six decimals and drops trailing zeros; for example, 22.54312345
        // becomes 22.543123, and 22.5 stays 22.5.
        DecimalFormat decimalFormat = new DecimalFormat("#.######");
        BaseMapLatLng myLocation = myPositon;
        if (myLocation != null) {
            //判断我当前的位置是什么地图，如果是百度的话就转为GCJ-02
            if (mapManager.isBaiduMap()) {
                myLocation = MapUtil.Convert_BD09_To_GCJ02(myLocation.getLatitude(), myLocation.getLongitude());
            }
            //保留小数点后六位
            fromLatitude = Double.parseDouble(decimalFormat.format(myLocation.getLatitude()).replace(",", "."));
            // The comma swap covers locales whose decimal separator is a comma, where
            // DecimalFormat would give 22,543123 and Double.parseDouble would throw
            // NumberFormatException.
            fromLongitude = Double.parseDouble(decimalFormat.format(myLocation.getLongitude()).replace(",", "."));
            // Distance is measured between the converted points, so both are in the same datum.
            distance = mapManager.getMapUtil().calculateDistance(myLocation, toBaseMapLatLng);
        }
        //typeValue : 导航模式
        typeValue = this.getTravelMode(strings[0], distance);

        // The value is rounded, then turned back into text through Double.toString, so the
        // destination also carries at most six decimals.
        String toLocationLatitude = Double.parseDouble(decimalFormat.format(toBaseMapLatLng.getLatitude()).replace(",", "."))+"";
        String toLocationLongitude = Double.parseDouble(decimalFormat.format(toBaseMapLatLng.getLongitude()).replace(",", "."))+"";


        //打开腾讯地图导航
        String uriString = "qqmap://map/routeplan?" +
                "type=" + typeValue +
                (myLocation != null ? "&from=" + myPositionText
                        + "&fromcoord=" + fromLatitude + "," + fromLongitude : "") +
                "&to=" + babyPositionText +
                "&tocoord=" + toLocationLatitude + "," + toLocationLongitude +
                "&referer=" + appName;
        LogUtil.i(TAG, "打开腾讯地图导航 -->> " + uriString);
        // The intent is a plain VIEW intent with no package set, so any app registered for the
        // qqmap scheme can take it.
        Intent intent = new Intent(actionView, Uri.parse(uriString));
        startNavigationIntent(intent);
    }

    /**
     * Any exception from startActivity, such as no activity handling the URI, is logged and
     * swallowed, so the user sees nothing when a launch fails.
     */
    private void startNavigationIntent(Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "start activity error: ", e);
        }
    }

    /**
     * 打开百度地图导航     [起点策略 和 终点策略]
     *
     * @param dbLocation  dbLocation
     * @param myPosition myPosition
     */
    private void navigateToBaidu(DBLocation dbLocation, BaseMapLatLng myPosition) {
        // Same early returns as the other methods, checked against strings[1].
        if (dbLocation == null || mapManager == null) {
            return;
        }

        // 判断是否安装百度地图
        if (!isAppInstalled(context, strings[1])) {
            return;
        }
        // This URI takes BD-09 coordinates, the reverse of the strings[0] and strings[2] paths.
        // Points are therefore converted from GCJ-02 unless the current map is already BD-09.
        BaseMapLatLng ridingLatLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
        if (ridingLatLng == null) {
            return;
        }
        if (!mapManager.isBaiduMap()) {
            //转换为百度的gps坐标BD
            ridingLatLng = MapUtil.Convert_GCJ02_To_BD09(ridingLatLng.getLatitude(), ridingLatLng.getLongitude());
        }

        String typeValue; // 导航模式: driving 为驾车; walking为步行
        double fromLatitude = 0;
        double fromLongitude = 0;
        // Without my position, the distance stays at 100 m, which gives walking mode.
        double distance = 100.0;
        BaseMapLatLng myLocation = myPosition;
        if (myPosition != null) {
            //判断我的位置是不是百度，
            if (!mapManager.isBaiduMap()) {//不是的话需要转换
                myLocation = MapUtil.Convert_GCJ02_To_BD09(myLocation.getLatitude(), myLocation.getLongitude());
            }
            // Coordinates are sent unrounded here, unlike in the other three paths.
            fromLatitude = myLocation.getLatitude();
            fromLongitude = myLocation.getLongitude();
            distance = mapManager.getMapUtil().calculateDistance(myLocation, ridingLatLng);
        }
        typeValue = this.getTravelMode(strings[1], distance);

        double toLocationLatitude = ridingLatLng.getLatitude();
        double toLocationLongitude = ridingLatLng.getLongitude();

        //打开百度地图导航[ 起点方式 和 终点方式]
        String uriString = "intent://map/direction?"
            // 起点策略
            + "origin=latlng:" + fromLatitude + "," + fromLongitude + "|name:" + myPositionText
            // 终点策略
            + "&destination=latlng:" + toLocationLatitude + "," + toLocationLongitude + "|name:" + babyPositionText
            + "&mode=" + typeValue + "&src=" + appName
            + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        LogUtil.i(TAG, "打开百度地图导航 -->> " + uriString);
        try {
            // Intent.getIntent parses the intent: URI form. The part after # sets the bdapp scheme
            // and the target package. A malformed string raises URISyntaxException, which is
            // logged below.
            Intent intent = Intent.getIntent(uriString);
            startNavigationIntent(intent);
        } catch (URISyntaxException e) {
            LogUtil.w(TAG, "打开百度地图导航出现异常！-->> URISyntaxException");
        }
    }

    /**
     * 打开高德地图导航,坐标都是GCJ02坐标，我的位置对应from，宝贝位置对应to
     *
     * @param dbLocation  dbLocation
     * @param myPosition myPosition
     */
    private void navigateToAmap(DBLocation dbLocation, BaseMapLatLng myPosition) {
        if (dbLocation == null || mapManager == null) {
            return;
        }
        // 判断是否安装高德地图
        if (!isAppInstalled(context, strings[2])) {
            return;
        }
        //获取小孩当前的gps对象
        BaseMapLatLng ridingLatLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
        if (ridingLatLng == null) {
            return;
        }
        //判断我们的GPS是不是百度，需要转为GCJ-02
        if (mapManager.isBaiduMap()) {
            ridingLatLng = MapUtil.Convert_BD09_To_GCJ02(ridingLatLng.getLatitude(), ridingLatLng.getLongitude());
        }

        double fromLatitude = 0;
        double fromLongitude = 0;
        double distance = 100;
        DecimalFormat decimalFormat = new DecimalFormat("#.######");

        BaseMapLatLng myLocation = myPosition;
        if (myLocation != null) {
            //如果我的App的位置是百度的话，需要转为GCJ-02
            if (mapManager.isBaiduMap()) {
                myLocation = MapUtil.Convert_BD09_To_GCJ02(myLocation.getLatitude(), myLocation.getLongitude());
            }
            // Distance comes from the unrounded converted points, before the six-decimal rounding
            // below.
            distance = mapManager.getMapUtil().calculateDistance(myLocation, ridingLatLng);
            fromLatitude = Double.parseDouble(decimalFormat.format(myLocation.getLatitude()).replace(",", "."));
            fromLongitude = Double.parseDouble(decimalFormat.format(myLocation.getLongitude()).replace(",", "."));
        }

        double toLocationLatitude = Double.parseDouble(decimalFormat.format(ridingLatLng.getLatitude()).replace(",", "."));
        double toLocationLongitude = Double.parseDouble(decimalFormat.format(ridingLatLng.getLongitude()).replace(",", "."));
        // At exactly 1000 m this method uses the navi form, while getTravelMode would answer
        // walking for the same distance.
        String uriString;
        // Under the threshold the route page is used, with a start point when my position is
        // known. At the threshold or beyond, direct navigation is used and the start point is
        // omitted.
        if (distance < drivingThreshold) {
            // 小于分界距离，使用路线规划
            uriString = "androidamap://route?sourceApplication=" + appName
                + (myLocation != null ? "&slat=" + fromLatitude
                    + "&slon=" + fromLongitude
                    + "&sname=" + myPositionText : "")
                + "&dlat=" + toLocationLatitude
                + "&dlon=" + toLocationLongitude
                + "&dname=" + babyPositionText
                + "&dev=0"
                + "&m=0"
                + "&t=1";
        } else {
            //其他距离直接导航     [lat:终点纬度  lon:终点经度]
            uriString = "androidamap://navi?sourceApplication=" + appName
                + "&lat=" + toLocationLatitude
                + "&lon=" + toLocationLongitude
                + "&dev=0"
                + "&t=2";
        }
        LogUtil.i(TAG, "打开高德地图导航 -->> " + uriString);
        Intent intent = new Intent(actionView, Uri.parse(uriString));
        // setPackage limits the intent to strings[2]. If that app cannot resolve it, startActivity
        // fails, and the error is only logged.
        intent.setPackage(strings[2]);
        startNavigationIntent(intent);
    }

    /**
     * 打开谷歌地图导航
     *
     * @param dbLocation  dbLocation
     */
    private void navigateToGoogle(DBLocation dbLocation) {
        // Only the destination is sent; no start point or travel mode is included, so the target
        // app chooses them.
        if (dbLocation == null || mapManager == null) {
            return;
        }
        // 判断是否安装谷歌地图
        if (!isAppInstalled(context, strings[3])) {
            return;
        }
        BaseMapLatLng mapLatLng = LocationFunctionHelper.toBaseMapLatLng(dbLocation);
        if (mapLatLng == null) {
            return;
        }
        //判断我们的GPS是不是百度，需要转为GCJ-02
        if (mapManager.isBaiduMap()) {
            mapLatLng = MapUtil.Convert_BD09_To_GCJ02(mapLatLng.getLatitude(), mapLatLng.getLongitude());
        }

        DecimalFormat decimalFormat = new DecimalFormat("#.######");
        String latitudeDBLocation = "" + Double.parseDouble(decimalFormat.format(mapLatLng.getLatitude()).replace(",", "."));
        String longitudeDBLocation = "" + Double.parseDouble(decimalFormat.format(mapLatLng.getLongitude()).replace(",", "."));

        // The rounded values keep at most six decimals, giving for example q=22.543123,114.05786.
        String uriString = "google.navigation:q=" + latitudeDBLocation + "," + longitudeDBLocation;
        LogUtil.i(TAG, "打开谷歌地图导航 uriString--> " + uriString);
        Uri mUri = Uri.parse(uriString);
        LogUtil.i(TAG, "打开谷歌地图导航 mUri--> " + mUri);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, mUri);
        // The intent is bound to the same package as strings[3]. Failures are caught and logged
        // here rather than through startNavigationIntent.
        mapIntent.setPackage("com.google.android.apps.maps");
        try {
            context.startActivity(mapIntent);
        } catch (Exception e) {
            LogUtil.e(TAG, "startGoogleMap: startActivity failed", e);
        }
    }

    /**
     * Compares strictly with drivingThreshold: more than 1000 m means driving, and 1000 m or less
     * means walking. strings[0] gets drive or walk, and every other package gets driving or
     * walking. For example, 1500 m gives drive for strings[0] and driving for strings[1].
     */
    private String getTravelMode(String packageName, double distance) {
        if ("com.tencent.map".equals(packageName)) {
            return distance > (double) drivingThreshold ? "drive" : "walk";
        } else {
            return distance > (double) drivingThreshold ? "driving" : "walking";
        }
    }
}
