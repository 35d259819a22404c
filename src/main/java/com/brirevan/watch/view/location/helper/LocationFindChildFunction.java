/*
 * Opens an installed third-party map app to navigate from the phone's position to the watch's last
 * reported location. The constructor finds which of three fixed map packages are installed and
 * loads the label strings used in the navigation URIs. dealFindChildOnClick is the only public
 * entry: it checks how old the location is and may show a warning first, then shows either a
 * picker of installed map apps or a download tip. Picking an app calls the matching start method,
 * which converts coordinates to the system that app expects, builds its URI and starts the
 * activity.
 */
package com.brirevan.watch.view.location.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.brirevan.basemap.BaseMapLatLng;
import com.brirevan.basemap.BasicMapManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.location.DBLocation;
import com.brirevan.watch.util.MapUtil;
import com.brirevan.watch.view.location.controller.LocationBehaviorController;
import com.brirevan.watch.view.location.controller.LocationMapModeController;
import com.brirevan.watch.view.location.controller.LocationTimeController;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LocationFindChildFunction {
    private static final String TAG = "LocationFindChildFunction";

    /**
     * Every map app is opened through a plain VIEW intent carrying a custom-scheme URI, except the
     * "com.baidu.BaiduMap" path, which parses an intent URI instead.
     */
    private final String NAVI_ACTION = Intent.ACTION_VIEW;
    /**
     * Candidate package names, probed in this order, so the picker lists installed apps in this
     * order too.
     */
    private final String[] strings = new String[]{"com.tencent.map", "com.baidu.BaiduMap", "com.autonavi.minimap"};
    /**
     * Threshold in the same units as the map manager's getDistance result. Both getNaviMode and
     * startGaodeNavi compare against it to pick a short-trip mode or a long-trip mode.
     */
    int ONE_KILOMETER = 1000;

    private String currentBindNumber;

    /**
     * Fixed once in the constructor, so an app installed or removed later is not noticed until a
     * new instance is made.
     */
    private boolean hasNavigationMap = false;
    private String phoneWatch;
    private String myPosition;
    private String babyPosition;
    /**
     * appNameList and packageNameList are always appended together, so index i in the picker's
     * label list names the package at index i.
     */
    private List<String> appNameList = new ArrayList<>();
    private List<String> packageNameList = new ArrayList<>();

    /**
     * Dialog beans for the three dialogs. The service-list and time-tip beans are rebuilt on every
     * use; the download tip is built once and then reused.
     */
    private SButtonDialogBean downloadTipDialog;
    private SListDialogBean serviceListDialog;
    private DButtonDialogBean locateTimeTipDialog;
    private Context context;

    private BasicMapManager mapManager;

    /**
     * The context and map manager are assigned before initPackInfo and initStringValue run,
     * because both read the context.
     */
    public LocationFindChildFunction(Context context, BasicMapManager mapManager, String currentBindNumber) {
        this.context = context;
        this.mapManager = mapManager;
        this.currentBindNumber = currentBindNumber;
        /*获取本地是否安装 自带的三款导航应用*/
        initPackInfo();
        /*初始化字符串*/
        initStringValue();
    }

    /**
     * Each candidate is looked up by package name. A package that is not installed throws
     * NameNotFoundException, which is logged and skipped, so only installed packages reach the two
     * lists.
     */
    private void initPackInfo() {
        PackageManager pm = context.getPackageManager();
        for (String s : strings) {
            PackageInfo packageInfo;
            try {
                packageInfo = pm.getPackageInfo(s, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    packageNameList.add(packageInfo.applicationInfo.packageName);
                    appNameList.add(packageInfo.applicationInfo.loadLabel(pm).toString().trim());
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtil.w(TAG, "PackageManager执行getPackageInfo方法出现异常！");
            }
        }
        // Example: if only "com.baidu.BaiduMap" is installed, both lists hold one entry and this
        // flag is true.
        hasNavigationMap = appNameList.size() > 0;
    }

    /**
     * These three labels are inserted unencoded into every navigation URI as the origin name,
     * destination name and source application.
     */
    private void initStringValue() {
        Resources resources = context.getResources();
        phoneWatch = resources.getString(R.string.app_name);
        myPosition = resources.getString(R.string.my_position);
        babyPosition = resources.getString(R.string.baby_position);
    }

    /**
     * Shown only for stale data. Cancel just closes the dialog. Continue goes on to
     * showNaviListDialog, which shows the app picker or the download tip, the same as a fresh
     * location would.
     */
    private void showDataOutTimeTip(final long createTime, final DBLocation watchDBLocation, final BaseMapLatLng phoneLatLng) {
        locateTimeTipDialog = null;
        if (locateTimeTipDialog == null) {
            Resources resources = context.getResources();
            // The location time text is placed between the two template pieces on the next lines
            // to make the message body.
            String locationTime = LocationTimeController.getLocationTime(createTime);
            String alert = resources.getString(R.string.location_navi_alert);
            String locate_time_up = resources.getString(R.string.location_navi_alert_locate_time_up);
            String locate_time_down = resources.getString(R.string.location_navi_alert_locate_time_down);
            String reLeft = resources.getString(R.string.cancel);
            String reRight = resources.getString(R.string.location_navi_continue);
            // Rebuilt on each call, so the message shows this call's location time, and the
            // Continue button uses the location and point passed in this call.
            locateTimeTipDialog = new DButtonDialogBean(alert, locate_time_up + locationTime + locate_time_down, Gravity.CENTER,
                    reLeft, reRight, new DButtonDialogBean.OnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                    showNaviListDialog(hasNavigationMap, watchDBLocation, phoneLatLng);
                }
            });
        }
        DialogUtil.showDialog(DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(context, locateTimeTipDialog, false));
    }

    /*处理一键寻娃事件*/
    public void dealFindChildOnClick(DBLocation watchDBLocation, BaseMapLatLng currentLatLng) {
        // A missing create time counts as 0, which makes the age equal to the current epoch time,
        // so such a location always takes the warning path.
        long locationTime = watchDBLocation.getCreateTime() != null ? watchDBLocation.getCreateTime() : 0;
        /*如果定位数据超过1个小时，则执行提醒dialog，否则打开导航列表*/
        if (System.currentTimeMillis() - locationTime > 3600000L) {
            // Example: a location created 90 minutes ago gives an age of 5,400,000 ms, which is
            // over 3,600,000, so the warning appears before the picker.
            showDataOutTimeTip(locationTime, watchDBLocation, currentLatLng);
        } else {
            showNaviListDialog(hasNavigationMap, watchDBLocation, currentLatLng);
        }
    }

    /**
     * Copies the installed app labels into the array type the list dialog expects, keeping the
     * same order as packageNameList.
     */
    private CharSequence[] getCharSequenceFromNameList() {
        CharSequence[] charSequences;
        if (appNameList != null && !appNameList.isEmpty()) {
            charSequences = new CharSequence[appNameList.size()];
            for (int i = 0; i < appNameList.size(); i++) {
                charSequences[i] = appNameList.get(i);
            }
        } else {
            // When no app was found this returns an empty array rather than null. In practice this
            // branch is not reached from showNaviListDialog, which shows the download tip instead.
            charSequences = new CharSequence[]{};
        }
        return charSequences;
    }

    /**
     * The parameter hides the field of the same name. Both callers pass the field, so the choice
     * is still made from what the constructor found.
     */
    private void showNaviListDialog(boolean hasNavigationMap, DBLocation watchDBLocation, BaseMapLatLng currentLatLng) {
        Dialog infoDialog;
        if (hasNavigationMap) {
            initServiceListDialog(watchDBLocation, currentLatLng);
            /*有导航的地图应用直接弹出选择窗口*/
            infoDialog = DialogUtil.makeInfoDialogWithSimpleList(context, serviceListDialog, false);
        } else {
            /*没有导航应用时，弹出dialog提示用户下载应用*/
            initDownloadTipDialog();
            infoDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(context, downloadTipDialog, false);
        }
        DialogUtil.showDialog(infoDialog);
    }

    private void initServiceListDialog(final DBLocation watchDBLocation, final BaseMapLatLng phoneLatLng) {
        serviceListDialog = null;
        if (serviceListDialog == null) {
            Resources resources = context.getResources();
            CharSequence[] charSequences = getCharSequenceFromNameList();
            String title = resources.getString(R.string.location_navi_choose_software);
            String bottom = resources.getString(R.string.cancel);
            // The bean is rebuilt on each call, so this listener uses the watch location and
            // phone point passed in this call.
            serviceListDialog = new SListDialogBean(title, charSequences, Gravity.CENTER, bottom, new SListDialogBean.OnClickListener() {
                @Override
                public void onItemClick(Dialog dialog, int index, View view) {
                    // Guards the lookup below. An empty package list only dismisses the dialog and
                    // records nothing.
                    if (packageNameList == null || packageNameList.isEmpty()) {
                        DialogUtil.dismissDialog(dialog);
                        return;
                    }
                    // The clicked index maps straight into packageNameList, which relies on the
                    // picker showing getCharSequenceFromNameList's labels in the same order.
                    String packageName = packageNameList.get(index);
                    if (TextUtils.isEmpty(packageName)) {
                        DialogUtil.dismissDialog(dialog);
                        return;
                    }
                    DialogUtil.dismissDialog(dialog);
                    // The dialog is already dismissed before navigation starts. Any start method
                    // may return early without opening anything, for example when the app has
                    // since been uninstalled.
                    switch (packageName) {
                        case "com.tencent.map":
                            startTencentNavi(watchDBLocation, phoneLatLng);
                            break;
                        case "com.baidu.BaiduMap":
                            startBaiduNavi(watchDBLocation, phoneLatLng);
                            break;
                        case "com.autonavi.minimap":
                            startGaodeNavi(watchDBLocation, phoneLatLng);
                            break;
                        default:
                            LogUtil.i(TAG, "UnKnown name...");
                            break;
                    }
                    /*统计选择的地图*/
                    LocationBehaviorController.countClickBigDataNoId(LocationFindChildFunction.this.context, "selectMap", packageName, watchDBLocation, phoneLatLng);
                }

                @Override
                public void onBottomButtonClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                }
            });
        }
    }

    /**
     * Built only on first use. It holds no per-call data, so the cached bean can be shown again
     * unchanged.
     */
    private void initDownloadTipDialog() {
        if (downloadTipDialog == null) {
            Resources resources = context.getResources();
            String title = resources.getString(R.string.location_navi_download_alert);
            String downloadText = resources.getString(R.string.location_navi_download_text);
            String downloadMapAlert = resources.getString(R.string.location_navi_download_map_alert);
            String iKnow = resources.getString(R.string.i_known);
            CharSequence[] charSequences = new CharSequence[]{iKnow};
            downloadTipDialog = new SButtonDialogBean(title, downloadText + "\n" + downloadMapAlert, Gravity.CENTER, charSequences, new SButtonDialogBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, int index, View view) {
                    DialogUtil.dismissDialog(dialog);
                }
            });
        }
    }

    /**
     * Checked again at navigation time because the install state found in the constructor may be
     * out of date by the time a user taps an app.
     */
    private boolean isInstallByRead(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        try {
            // getApplicationInfo throws for an unknown package, and that case falls through to
            // return false.
            return null != context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /*打开腾讯地图导航*/
    private void startTencentNavi(DBLocation watchDBLocation, BaseMapLatLng currentLatLng) {
        // Each start method returns silently on missing input, an app that is not installed, or a
        // watch record that yields no point.
        if (watchDBLocation == null || currentLatLng == null || mapManager == null) {
            return;
        }
        if (!isInstallByRead(context, "com.tencent.map")) {
            return;
        }
        /*获取导航的目标地点*/
        BaseMapLatLng petLatLng = LocationFunctionHelper.getMapLatLng(watchDBLocation);
        if (petLatLng == null) {
            return;
        }
        // Tencent and the "com.autonavi.minimap" path both want GCJ coordinates, so points are
        // converted only when the app is in Baidu map mode.
        if (LocationMapModeController.isNeedBaiduMap(context)) {
            petLatLng = MapUtil.BdToGcj(petLatLng);
            currentLatLng = MapUtil.BdToGcj(currentLatLng);
            /*此处需要转换经纬度*/
            petLatLng = new BaseMapLatLng(petLatLng.getLongitude(), petLatLng.getLatitude());
            currentLatLng = new BaseMapLatLng(currentLatLng.getLongitude(), currentLatLng.getLatitude());
        }
        // Rounds each coordinate to at most six decimals before it goes into the URI. Example:
        // 22.54321987 formats as "22.54322" and parses back to 22.54322.
        DecimalFormat decimalFormat = new DecimalFormat("#.######");
        double fromLat = Double.parseDouble(decimalFormat.format(currentLatLng.getLatitude()));
        double fromLng = Double.parseDouble(decimalFormat.format(currentLatLng.getLongitude()));
        double toLat = Double.parseDouble(decimalFormat.format(petLatLng.getLatitude()));
        double toLng = Double.parseDouble(decimalFormat.format(petLatLng.getLongitude()));
        // Distance is measured on the converted points, and it only picks the route type, not the
        // coordinates that are sent.
        double distance = mapManager.getMapUtil().getDistance(mapManager.getMapMode(), currentLatLng, petLatLng);
        String navType = getNaviMode("com.tencent.map", distance);

        /*打开腾讯地图导航*/
        String uriString = "qqmap://map/routeplan?type=" + navType
                + "&from=" + myPosition + "&fromcoord=" + fromLat + "," + fromLng + "&to=" + babyPosition + "&tocoord=" + toLat + "," + toLng + "&referer=" + phoneWatch;
        LogUtil.i(TAG, "打开腾讯地图导航 -->> " + uriString);
        Intent intent = new Intent(NAVI_ACTION, Uri.parse(uriString));
        context.startActivity(intent);
    }

    /*打开百度地图导航*/
    private void startBaiduNavi(DBLocation watchDBLocation, BaseMapLatLng currentLatLng) {
        if (watchDBLocation == null || currentLatLng == null || mapManager == null) {
            return;
        }
        if (!isInstallByRead(context, "com.baidu.BaiduMap")) {
            return;
        }
        /*获取导航的目标地点*/
        BaseMapLatLng petLatLng = LocationFunctionHelper.getMapLatLng(watchDBLocation);
        if (petLatLng == null) {
            return;
        }
        // The reverse of the other two paths: the "com.baidu.BaiduMap" app expects BD coordinates,
        // so GCJ points are converted only when not in Baidu map mode.
        if (!LocationMapModeController.isNeedBaiduMap(context)) {
            petLatLng = MapUtil.GcjToBd(petLatLng);
            currentLatLng = MapUtil.GcjToBd(currentLatLng);
        }
        double distance = mapManager.getMapUtil().getDistance(mapManager.getMapMode(), currentLatLng, petLatLng);
        String naviMode = getNaviMode("com.baidu.BaiduMap", distance);

        double toLat = petLatLng.getLatitude();
        double toLng = petLatLng.getLongitude();
        // Coordinates go in unrounded. The trailing #Intent section names the scheme and target
        // package, which Intent.getIntent reads when it parses this string.
        String uriString = "intent://map/direction"
                + "?origin=latlng:" + currentLatLng.getLatitude() + "," + currentLatLng.getLongitude() + "|name:" + myPosition
                + "&destination=latlng:" + toLat + "," + toLng + "|name:" + babyPosition
                + "&mode=" + naviMode + "&src=" + phoneWatch
                + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
        LogUtil.i(TAG, "打开百度地图导航 -->> " + uriString);
        try {
            Intent intent = Intent.getIntent(uriString);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            LogUtil.w(TAG, "打开百度地图导航出现异常！-->> URISyntaxException");
        }
    }

    /*打开高德地图导航*/
    private void startGaodeNavi(DBLocation watchDBLocation, BaseMapLatLng currentLatLng) {
        if (watchDBLocation == null || currentLatLng == null || mapManager == null) {
            return;
        }
        if (!isInstallByRead(context, "com.autonavi.minimap")) {
            return;
        }
        /*获取导航的目标地点*/
        BaseMapLatLng petLatLng = LocationFunctionHelper.getMapLatLng(watchDBLocation);
        if (petLatLng == null) {
            return;
        }
        if (LocationMapModeController.isNeedBaiduMap(context)) {
            petLatLng = MapUtil.BdToGcj(petLatLng);
            currentLatLng = MapUtil.BdToGcj(currentLatLng);
            /*此处需要转换经纬度*/
            petLatLng = new BaseMapLatLng(petLatLng.getLongitude(), petLatLng.getLatitude());
            currentLatLng = new BaseMapLatLng(currentLatLng.getLongitude(), currentLatLng.getLatitude());
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.######");
        // Same rounding and distance approach as the Tencent path, but here the distance picks
        // between two different URI forms rather than a mode value.
        double distance = mapManager.getMapUtil().getDistance(mapManager.getMapMode(), currentLatLng, petLatLng);
        double fromLat = Double.parseDouble(decimalFormat.format(currentLatLng.getLatitude()));
        double fromLng = Double.parseDouble(decimalFormat.format(currentLatLng.getLongitude()));
        double toLat = Double.parseDouble(decimalFormat.format(petLatLng.getLatitude()));
        double toLng = Double.parseDouble(decimalFormat.format(petLatLng.getLongitude()));
        String uriString;
        // Below the threshold, a route URI with both endpoints and names is used. At or above it,
        // for example exactly 1000, the navi form is used instead.
        if (distance < ONE_KILOMETER) {
            uriString = "androidamap://route?sourceApplication=" + phoneWatch
                    + "&slat=" + fromLat + "&slon=" + fromLng + "&sname=" + myPosition
                    + "&dlat=" + toLat + "&dlon=" + toLng + "&dname=" + babyPosition
                    + "&dev=0&m=0&t=1";
        } else {
            // This form carries only the destination, so the phone's own point is not sent in this
            // branch.
            uriString = "androidamap://navi?sourceApplication=" + phoneWatch
                    + "&lat=" + toLat + "&lon=" + toLng + "&dev=0&t=2";
        }
        LogUtil.i(TAG, "打开高德地图导航 -->> " + uriString);
        Intent intent = new Intent(NAVI_ACTION, Uri.parse(uriString));
        // Pinning the package makes the intent resolve to that one app rather than to any handler
        // of the scheme.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    /*获取导航模式*/
    private String getNaviMode(String packageName, double distance) {
        if ("com.tencent.map".equals(packageName)) {
            /*假若包名为腾讯地图，则按照腾讯地图的格式处理*/
            return distance > ONE_KILOMETER ? "drive" : "walk";
        } else {
            return distance > ONE_KILOMETER ? "driving" : "walking";
        }
    }
}
