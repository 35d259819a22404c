/*
 * Works out a telephone calling code ("area code") and a region code for the user. getUserAreaCode
 * prefers the code saved by setLastLoginAreaCode. Otherwise it falls back to getAreaCode, which
 * tries the line-1 number parsed with libphonenumber, then the SIM country ISO, then the locale
 * country. Country codes are mapped to calling codes through the CountryOrRegionApi service
 * obtained from Router. When that lookup fails, the build default from getDefaultAreaCode is used.
 */
package com.brirevan.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.CountryOrRegionApi;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.Locale;

/**
 * <Description>
 * Notice: getLine1Number need READ_PHONE_STATE permission
 */
public class AreaCodeUtil {
    private static final String TAG = "AreaCodeUtil";
    /** 默认国家 **/
    public static final String DEFAULT_COUNTRY = "CN";
    /** 中国的区号 **/
    public static final String DEFAULT_AREA_CODE = "86";
    /** 香港的区号 */
    public static final String DEFAULT_AREA_CODE_HK = "852";
    /** 澳门的区号 */
    public static final String DEFAULT_AREA_CODE_MO = "853";
    /** 台湾区号 */
    public static final String DEFAULT_AREA_CODE_TW = "886";
    /** 印尼区号 */
    public static final String DEFAULT_AREA_CODE_IN = "62";
    /** 泰国区号 */
    public static final String DEFAULT_AREA_CODE_TH = "66";

    /** 区号前添加的标识 **/
    public static final String AREA_CODE_PLUS = "+";


    /** 默认香港的地区*/
    public static final String DEFAULT_COUNTRY_AREA_HK = "HK";
    /** 默认澳门的地区*/
    public static final String DEFAULT_COUNTRY_AREA_MO = "MO";
    /** 默认台湾的地区*/
    public static final String DEFAULT_COUNTRY_AREA_TW = "TW";
    /** 默认印尼的地区*/
    public static final String DEFAULT_COUNTRY_AREA_IN = "ID";
    /** 默认泰国的地区*/
    public static final String DEFAULT_COUNTRY_AREA_TH = "TH";


    /**
     * 获取用户所用版本默认的Area Code
     * @return
     */
    public static String getDefaultAreaCode() {
        // The build default depends only on isOkiiApkType. getDefaultCountryOrRegion makes the
        // same choice, HK with 852 and CN with 86, so the two methods should change together.
        if (AppFunSupportUtil.isOkiiApkType()) {
            LogUtil.d(TAG, "getDefaultCountryOrRegion() 港澳台小天才 返回默认的区号为： " + DEFAULT_AREA_CODE_HK);
            return DEFAULT_AREA_CODE_HK;
        } else {
            LogUtil.d(TAG, "getDefaultCountryOrRegion() 返回默认的区号为： " + DEFAULT_AREA_CODE);
            return DEFAULT_AREA_CODE;
        }
    }


    /**
     * 获取用户所用版本默认的国家地区码
     * @return
     */
    public static String getDefaultCountryOrRegion() {
        if (AppFunSupportUtil.isOkiiApkType()) {
            LogUtil.d(TAG, "getDefaultCountryOrRegion() 港澳台小天才 返回默认的地区码为： " + DEFAULT_COUNTRY_AREA_HK);
            return DEFAULT_COUNTRY_AREA_HK;
        } else {
            LogUtil.d(TAG, "getDefaultCountryOrRegion() 返回默认的地区码为： " + DEFAULT_COUNTRY);
            return DEFAULT_COUNTRY;
        }
    }


    /**
     * Maps a country code to a display name by looking up an app string resource named after the
     * upper-cased code, so "cn" looks up the resource named CN. Locale.ENGLISH keeps the
     * upper-casing independent of the device language. getIdentifier returns 0 when no such
     * resource exists; the method then logs and returns an empty string. countryCode must not be
     * null.
     */
    public static String getCountryNameByCountryCode(Context context, String countryCode) {
        Resources resources = context.getResources();
        String locationKey = countryCode.toUpperCase(Locale.ENGLISH);
        int voiceNameResId = resources.getIdentifier(locationKey, "string", context.getApplicationContext().getPackageName());
        if (voiceNameResId != 0) {
            return resources.getString(voiceNameResId);
        } else {
            LogUtil.e(TAG, "countryCode " + countryCode + " is NULL!");
            return "";
        }
    }

    /**
     * 获取所在国家或区域的区号
     * (获取area code可能不准确)
     *
     * @return area code
     */
    public static String getAreaCode(Context context) {
        String areaCode = null;
        String uphoneNumber = getLine1Number(context);
        // Only numbers in international form are parsed. A leading "+" carries the calling code,
        // so the default region passed to parse can be empty; for example, a number beginning +852
        // yields 852. A null number (no service or no permission) or one without "+" goes to the
        // SIM path instead.
        if (uphoneNumber != null && uphoneNumber.startsWith(AREA_CODE_PLUS)) {
            try {
                // getCountryCode returns an int, and the concatenation turns it into a string.
                areaCode = "" + PhoneNumberUtil.getInstance().parse(uphoneNumber, "").getCountryCode();
                LogUtil.d(TAG, "getAreaCode() 通过PhoneNumberUtil转换后 areaCode为 ：" + areaCode);
            } catch (Exception e) {
                // After a parse failure no other source is tried, so areaCode stays null and the
                // method returns null.
                LogUtil.d(TAG, "getAreaCode() 通过PhoneNumberUtil转换出现异常 : " + Log.getStackTraceString(e));
            }
        } else {
            // A null or empty SIM ISO falls through to the country of the system locale.
            String simCountryIso = getSimCountryIso(context);
            if (TextUtils.isEmpty(simCountryIso)) {
                String localCountry = SystemLanguageUtil.getLocalCountry(context);
                areaCode = getAreaCodeByCountryCode(context, localCountry);
                LogUtil.d(TAG, "getAreaCode() simCountryIso为空，通过 localCountry[" + localCountry + "] " +
                        "转换出现 得到的 areaCode 为：" + areaCode);
            } else {
                areaCode = getAreaCodeByCountryCode(context, simCountryIso);
                LogUtil.d(TAG, "getAreaCode() 通过simCountryIso 转换出现 得到的 areaCode 为：" + areaCode);
            }
        }
        return areaCode;
    }

    /**
     * Asks the CountryOrRegionApi component for the entry matching a country code. If the
     * component is not registered (ComponentNotFoundException) or the lookup returns null,
     * getDefaultAreaCode supplies the value. Both branches yield a non-null string.
     */
    private static String getAreaCodeByCountryCode(Context context, String countryCode) {
        CountryOrRegion countryOrRegion = null;

        try {
            countryOrRegion = Router.getService(CountryOrRegionApi.class).queryByCountryCode(context, countryCode);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, e);
        }

        if (countryOrRegion != null) {
            return countryOrRegion.getAreaCode() + "";
        } else {
            return getDefaultAreaCode();
        }
    }

    /**
     * 获取手机号码
     *
     * @param context
     * @return String phoneNumber
     */
    private static String getLine1Number(Context context) {
        // Returns null when there is no telephony service or READ_PHONE_STATE is not granted. The
        // permission is checked first because getLine1Number throws SecurityException without it.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String uphoneNumber = null;
        if (null == telephonyManager) {
            LogUtil.e(TAG, "getLine1Number() telephonyManager == null，返回 null");
            return uphoneNumber;
        }

        //需要判断权限
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            uphoneNumber = telephonyManager.getLine1Number();
            LogUtil.d(TAG, "getLine1Number() 获取到的手机号为： " + uphoneNumber);
        } else {
            LogUtil.d(TAG, "getLine1Number() 权限获取不到，返回null ");
        }
        return uphoneNumber;
    }

    /*
     * 获取SIM卡对应的国家的国家码
     */
    private static String getSimCountryIso(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = null;

        if (null == telephonyManager) {
            LogUtil.e(TAG, "getSimCountryIso() telephonyManager == null，返回 null");
            return simCountryIso;
        }

        // Upper-cased with Locale.US so it matches the upper-case country codes used elsewhere,
        // for example "hk" becomes "HK". Null or empty values are returned unchanged.
        simCountryIso = telephonyManager.getSimCountryIso();
        if (!TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = simCountryIso.toUpperCase(Locale.US);
        }

        LogUtil.d(TAG, "getSimCountryIso() = " + simCountryIso);
        return simCountryIso;
    }

    /**
     * 获取用户登录的区号
     *
     * @param context
     * @return
     */
    public static String getUserAreaCode(Context context) {
        // A code saved by setLastLoginAreaCode wins over detection. getAreaCode is consulted only
        // while the stored value is null or empty.
        SharedTool shareToolManger = ShareToolManger.getDefaultInstance(context);

        //优先拿保存的区号
        String areaCode = shareToolManger.getString("last.area.code");
        LogUtil.d(TAG,"LAST_AREA_CODE:"+areaCode);
        //如果区号为空，通过getAreaCode获取，这个可能是不准确的所以为备选
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = getAreaCode(context);
        }

        LogUtil.d(TAG,"areaCode:"+areaCode);
        return areaCode;
    }

    /**
     * 保存用户登录的区号
     *
     * @param context
     * @param areaCode
     */
    public static void setLastLoginAreaCode(Context context, String areaCode) {
        SharedTool shareToolManger = ShareToolManger.getDefaultInstance(context);
        // Writes the key that getUserAreaCode reads first. Storing an empty string makes the next
        // getUserAreaCode call fall back to detection.
        shareToolManger.saveString("last.area.code", areaCode);
    }
}
