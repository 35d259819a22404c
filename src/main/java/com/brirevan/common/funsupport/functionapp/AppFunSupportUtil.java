/*
 * Selects per-package behaviour from one static string, ApkType, which setApkType stores and every
 * other method reads. The package id, launcher icon and log file name map each of the three known
 * types and throw IllegalStateException for anything else. The feature flags go through isImoo and
 * isOkiiApkType, which throw only while the type is empty or null. So setApkType must run before
 * any other call. Registration place comes from the user's area code, with one set of regions for
 * the imoo package and another for the rest.
 */
package com.brirevan.common.funsupport.functionapp;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.R;
import com.brirevan.common.util.AreaCodeUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.log.LogUtil;

/**
 * Description:不同的产品包差异化支持
 */
public class AppFunSupportUtil {

    /**
     * 包所属品牌
     */
    public interface BrandVersion {
        String BRAND_XTC = "A";
        String BRAND_IMOO = "A_imoo";
    }

    /**
     * 不同包的类型
     */
    public interface AppType{
        String XTC = "xtc";
        String IMOO = "imoo";
        String XTC_HkMoTw = "okii";
    }

    /**
     * 不同包的包名
     */
    interface AppPackageName{
        String PACKAGE_XTC = "com.brirevan.watch";
        String PACKAGE_IMOO = "com.imoo.watch.global";
        String PACKAGE_XTC_HkMoTw = "com.okii.watch.global";
    }

    /**
     * Starts empty, so reads made before setApkType throw IllegalStateException instead of
     * silently picking a package.
     */
    private static String ApkType = "";

    public static String getApplicationId() {
        String id = null;
        // Any value outside the three types throws, a non-empty one such as "foo" as well as the
        // empty default.
        if (AppType.IMOO.equals(ApkType)) {
            id = AppPackageName.PACKAGE_IMOO;
        }else if(AppType.XTC_HkMoTw.equals(ApkType)){
            id = AppPackageName.PACKAGE_XTC_HkMoTw;
        } else if (AppType.XTC.equals(ApkType)) {
            id = AppPackageName.PACKAGE_XTC;
        } else {
            throw new IllegalStateException("ApkType没有初始化");
        }
        return id;
    }


    public static int getIcon() {
        int icon;
        // The xtc and okii types share icon5. Only imoo has its own launcher icon.
        if (AppType.IMOO.equals(ApkType)) {
            icon = R.drawable.icon5_imoo;
        }else if(AppType.XTC_HkMoTw.equals(ApkType)){
            icon = R.drawable.icon5;
        } else if (AppType.XTC.equals(ApkType)) {
            icon = R.drawable.icon5;
        } else {
            throw new IllegalStateException("ApkType没有初始化");
        }
        return icon;
    }

    /**
     * 获取包的小图标
     */
    public static int getSmallIcon() {
        // Every type other than imoo, okii included, gets the xtc small icon. This throws through
        // isImoo while the type is unset.
        if (isImoo()) {
            return R.drawable.imoo_small_icon;
        }
        return R.drawable.xtc_small_icon;
    }

    /**
     * 获取品牌版本号
     * @return xtc版本为A，imoo版本为A_imoo
     */
    public static String getBrandVersion(){
        return isImoo() ?  BrandVersion.BRAND_IMOO : BrandVersion.BRAND_XTC;
    }

    /**
     * @return 应用名称资源文件id
     */
    public static int getAppNameId() {
        return isImoo() ? R.string.watch_app_name_imoo :R.string.watch_app_name;
    }

    /**
     * @return 应用名称
     */
    public static String getAppName(Context context){
        return ResUtil.getString(context,getAppNameId());
    }

    /**
     * 是否支持App分享
     * @return true为支持，否则不支持
     */
    public static boolean isSupportAppShare(){
        // True only when the type is neither imoo nor okii, so of the known types only xtc. The
        // same test is repeated in the share, circle, update, weather and phone-change flags.
        return !isImoo() && !isOkiiApkType();
    }

    /**
     * 是否支持圈子页面
     * @return true为支持，否则不支持
     */
    public static boolean isSupportCirclePage(){
        return !isImoo() && !isOkiiApkType();
    }

    /**
     * 是否支持App升级
     * @return  true为支持，否则不支持
     */
    public static boolean isSupportAppUpdate(){
        return !isImoo() && !isOkiiApkType() ;
    }

    /**
     * 是否是支持谷歌推送
     * @return true为支持，否则不支持
     */
    public static boolean isSupportGooglePush(){
        // This is the exact negation of those flags: imoo and okii get Google push, and xtc does
        // not.
        return isImoo() || isOkiiApkType();
    }

    /**
     * 是否支持时间天气
     * @return true为支持，否则不支持
     */
    public static boolean isSupportTimeRemindWeather(){
        return !isImoo() && !isOkiiApkType();
    }

    /**
     * 是否支持修改手机号码
     * @return true为支持，否则不支持
     */
    public static boolean isSupportChangePhone(){
        return !isImoo() && !isOkiiApkType();
    }

    /**
     * 获取log的文件名称
     */
    public static String getLogFileName(){
        String fileName = null;
        if (AppType.IMOO.equals(ApkType)) {
            fileName = "ImooWatch";
        }else if(AppType.XTC_HkMoTw.equals(ApkType)){
            fileName = "HkMoTwWatch";
        } else if (AppType.XTC.equals(ApkType)) {
            fileName = "XtcWatch";
        } else {
            throw new IllegalStateException("ApkType没有初始化");
        }
        return fileName;
    }

    /**
     * 设置当前包的类型
     */
    public static void setApkType(String apkType) {
        // The value is stored without validation. Passing empty or null returns the class to its
        // uninitialised state, so later reads throw.
        ApkType = apkType;
    }

    public static String getApkType() {
        return ApkType;
    }

    public static boolean isImoo() {
        // Only an empty or null type throws here. A non-empty unknown type returns false and is
        // treated like xtc by the flags.
        if (TextUtils.isEmpty(ApkType)) {
            throw new IllegalStateException("ApkType没有初始化");
        }
        return AppType.IMOO.equals(ApkType);
    }

    /**
     * 是否是okii包
     * @return  true或者false
     */
    public static boolean isOkiiApkType() {
        if (TextUtils.isEmpty(ApkType)) {
            throw new IllegalStateException("ApkType没有初始化");
        }
        return AppType.XTC_HkMoTw.equals(ApkType);
    }


    /**
     * 是否是印尼版本
     */
    public static boolean isIndonisia(Context context) {
        return RegistrationPlace.Indonisia.equals(getAppRegistrationPlace(context));
    }

    /**
     * 是否是泰国版本
     */
    public static boolean isThailand(Context context) {
        return RegistrationPlace.Thailand.equals(getAppRegistrationPlace(context));
    }

    /**
     * 是否是港澳台版本
     */
    public static boolean isHKMacaoTW(Context context) {
        return RegistrationPlace.HKMacaoTW.equals(getAppRegistrationPlace(context));
    }

    /**
     * 是否是大陆版本
     */
    public static boolean isMainlandChina(Context context) {
        return RegistrationPlace.MainlandChina.equals(getAppRegistrationPlace(context));
    }

    public static RegistrationPlace getAppRegistrationPlace(Context context) {
        // A null context logs an error and returns null, and the isIndonisia-style helpers then
        // return false because equals(null) is false.
        if (context == null) {
            LogUtil.e("AppFunSupportUtil", "context is null");
            return null;
        }
        String areaCode = AreaCodeUtil.getUserAreaCode(context);
        LogUtil.d("AppFunSupportUtil", "areaCode：" + areaCode);
        // Branches on the package first, which throws while ApkType is unset.
        if (isImoo()) {
            // Matching is by substring, with 62 checked before 66. An imoo user with "+66" becomes
            // Thailand, and an empty or null code falls through to English.
            if (!TextUtils.isEmpty(areaCode) && areaCode.contains("62")) {
                return RegistrationPlace.Indonisia;
            } else if (!TextUtils.isEmpty(areaCode) && areaCode.contains("66")) {
                return RegistrationPlace.Thailand;
            } else {
                return RegistrationPlace.English;
            }
        } else {
            // For non-imoo packages, codes containing 852, 886 or 853 all give HKMacaoTW. Anything
            // else, including an empty code, gives MainlandChina.
            if (!TextUtils.isEmpty(areaCode) && areaCode.contains("852")) {
                return RegistrationPlace.HKMacaoTW;
            } else if (!TextUtils.isEmpty(areaCode) && areaCode.contains("886")) {
                return RegistrationPlace.HKMacaoTW;
            } else if (!TextUtils.isEmpty(areaCode) && areaCode.contains("853")) {
                return RegistrationPlace.HKMacaoTW;
            } else {
                return RegistrationPlace.MainlandChina;
            }
        }
    }
}
