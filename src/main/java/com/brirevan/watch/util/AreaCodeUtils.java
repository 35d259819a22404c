/*
 * Works out the telephone country calling code for the device. A line-1 number in "+" form is
 * parsed with libphonenumber; otherwise the SIM country code, or the locale country when the SIM
 * gives null, is looked up through CountryOrRegionServiceImpl, and "86" is the fallback when that
 * lookup finds nothing. It also turns an ISO country code into a country name through a string
 * resource named after the code, and finds a CountryOrRegion by area code.
 */
package com.brirevan.watch.util;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.watch.service.account.impl.CountryOrRegionServiceImpl;

/**
 * des:区号工具类
 */
public class AreaCodeUtils {

    public final static String DEFAULT_AREA_CODE = "86";
    public final static String AREA_CODE_PLUS = "+";
    public final static String DEFAULT_COUNTRY = "CN";

    /**
     * 通过地区简称得到国家名,例如:通过CN得到中国
     * @param context
     * @param simCountryIso 地区简称,例如:中国为CN,美国为US
     * @return
     */
    public static String getCountryNameByCountryCode(Context context, String simCountryIso) {
        Resources res = context.getApplicationContext().getResources();
        // The resource name is the upper-cased ISO code, so "us" looks up a string named US.
        // simCountryIso must be non-null, and an unknown code gives id 0, for which getString
        // throws Resources.NotFoundException.
        int id = res.getIdentifier(simCountryIso.toUpperCase(), "string",
                context.getApplicationContext().getPackageName());
        return res.getString(id);
    }

    /**
     * 通过区号找到国家或地区
     *
     * @param context
     * @param areaCode
     * @return
     */
    public static CountryOrRegion getCountryOrRegionByAreaCode(Context context, String areaCode) {
        CountryOrRegionServiceImpl countryOrRegionService = CountryOrRegionServiceImpl.getInstance(context.getApplicationContext());
        return countryOrRegionService.queryCountryOrRegion(areaCode);
    }

    public static String getAreaCode(Context context) {
        String areaCode = null;
        String lineNumber = getLine1Number(context);
        // Only a number starting with "+" carries its own country code, which lets parse run with
        // an empty default region; "+8613800000000" yields 86. A parse failure leaves areaCode
        // null, and the SIM and locale fallback is not tried.
        if (lineNumber != null && lineNumber.startsWith(AREA_CODE_PLUS)) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                PhoneNumber numberProto = phoneUtil.parse(lineNumber, "");
                areaCode = numberProto.getCountryCode() + "";
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
        } else {
            // 1、获取服务商及区号
            String simCountryIso = getSimCountryIso(context);
            // The SIM value is a lowercase ISO code, while Locale.getCountry returns uppercase, so
            // the lookup receives whichever case its source gives.
            if (simCountryIso == null) {
                areaCode = getAreaCode(context, getLocalCountry(context));
            } else {
                areaCode = getAreaCode(context, simCountryIso);
            }
        }
        return areaCode;
    }

    /**
     *  通过国家代码获取区号
     *  @param context
     *  @param cCode
     *  @return
     */
    private static String getAreaCode(Context context, String cCode) {
        CountryOrRegionServiceImpl countryOrRegionService = CountryOrRegionServiceImpl.getInstance(context.getApplicationContext());
        CountryOrRegion queryCountryOrRegion = countryOrRegionService.queryByCountryCode(cCode);
        // A code the service does not know yields DEFAULT_AREA_CODE; a known one is turned into a
        // string by concatenation.
        return (queryCountryOrRegion != null) ? ("" + queryCountryOrRegion.getAreaCode()) : DEFAULT_AREA_CODE;
    }

    /**
     *  获取手机号码 例如："+8613800000000"
     *  @param context
     *  @return 手机号码
     */
    private static String getLine1Number(Context context) {
        // getLine1Number needs phone-state permission and returns null when the number is not
        // available on the SIM; it is read twice, once for the log and once for the result.
        TelephonyManager telephoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        LogUtil.d("getLine1Number = " + telephoneMgr.getLine1Number());
        return telephoneMgr.getLine1Number();
    }

    /**
     *  通过运营商返回当前手机国家码，返回结果形式为 ISO 标准小写码(如： cn 代表中国， us 代表美国)
     *  @param context
     *  @return
     */
    private static String getSimCountryIso(Context context) {
        TelephonyManager telephoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        LogUtil.d("getSimCountryIso = " + telephoneMgr.getSimCountryIso());
        return telephoneMgr.getSimCountryIso();
    }

    /**
     *  从系统中获取国家码
     *  @param context
     *  @return
     */
    private static String getLocalCountry(Context context) {
        // Configuration.locale is the deprecated single-locale field; its country is an uppercase
        // code such as "CN", or empty when the locale has no country.
        String country = context.getResources().getConfiguration().locale.getCountry();
        LogUtil.d("getLocalCountry = " + country);
        return country;
    }

}
