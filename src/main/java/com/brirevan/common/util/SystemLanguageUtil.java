/*
 * Works out which locale the app should show and applies it to Android resources. The device
 * locale is read from Resources.getSystem(). The user's choice is a stored string in
 * ShareToolManger, and in getFinalLocale and setConfiguration a stored boolean flag decides
 * whether the device locale wins anyway. getStandardStrLanguage reduces any locale string to a
 * small set of tags (zh-CN, zh-HK, th, in-ID or en) for callers that branch on language, and
 * getUserSetLocale turns the stored string into a Locale. attachBaseContext and setConfiguration
 * push the chosen locale into a context's Configuration.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.log.LogUtil;

import java.util.Locale;

/**
 * 系统语言选择设置
 */

public class SystemLanguageUtil {

    private static final String TAG = "SystemLanguageUtil";

    /**
     * 标识语言的关键字，如果是支持印尼语或者泰语,但是区域选择非印尼或泰语地区,注意，只限imoo应用使用
     */
    private static final String LANGUAGE_ZH = "zh";

    /**
     * The underscore constants match the form Locale.toString() produces, such as zh_CN or
     * zh_TW_#Hant, and serve only as substring tests; the public *_VALUE constants below use
     * hyphens and are the tags handed back to callers.
     */
    private static final String LANGUAGE_ZH_CN = "zh_CN";

    private static final String LANGUAGE_TH = "th";

    private static final String LANGUAGE_INA = "in";

    private static final String LANGUAGE_ZH_TW = "zh_TW";

    private static final String LANGUAGE_ZH_HK = "zh_HK";

    private static final String LANGUAGE_ZH_MO = "zh_MO";

    private static final String LANGUAGE_ZH_SG = "zh_SG";

    private static final String LANGUAGE_HANS = "Hans";

    public static final String LANGUAGE_HANT = "Hant";

    public static final String LANGUAGE_ZH_MO_VALUE = "zh-MO";

    public static final String LANGUAGE_ZH_TW_VALUE = "zh-TW";

    public static final String LANGUAGE_ZH_HK_VALUE = "zh-HK";

    public static final String LANGUAGE_ZH_CN_VALUE = "zh-CN";

    public static final String LANGUAGE_TH_VALUE = "th";

    public static final String LANGUAGE_INA_VALUE = "in-ID";

    public static final String LANGUAGE_EN_VALUE = "en";


    /**
     * 获取当前系统locale
     *
     * @param context context
     * @return Locale
     */
    public static Locale getSysPreferredLocale(Context context) {

        // The region from Resources.getSystem() is normalised first, so only the zh-CN and
        // zh-TW/zh-HK results swap to the JDK constants, Traditional Chinese keeping the system's
        // own country (zh_HK, zh_MO); any other locale is returned as the system reported it.
        Locale locale = getSystemLocal();
        String strLanguage = getStandardStrLanguage(locale.toString());
        if(LANGUAGE_ZH_CN_VALUE.equals(strLanguage)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        }else if(LANGUAGE_ZH_TW_VALUE.equals(strLanguage)||LANGUAGE_ZH_HK_VALUE.equals(strLanguage)) {
            // Example: a system locale printed as zh__#Hant has no country, normalises to zh-HK
            // and becomes Locale.TRADITIONAL_CHINESE, whose country is TW.
            locale = TextUtils.isEmpty(locale.getCountry()) ? Locale.TRADITIONAL_CHINESE : new Locale(LANGUAGE_ZH, locale.getCountry());
        }
        return locale;
    }


    /**
     * 获取当前系统国家
     *
     * @param context context
     * @return String
     */
    public static String getLocalCountry(Context context) {

        // The system's own country where it names one (zh_SG stays SG).
        String systemCountry = getSystemLocal().getCountry();
        // The fallback runs only when the system country is empty, and the swap in
        // getSysPreferredLocale can then still supply one: zh__#Hans gives CN, while a plain en
        // with no country stays empty.
        String coutry = TextUtils.isEmpty(systemCountry) ? getSysPreferredLocale(context).getCountry() : systemCountry;
        LogUtil.d(TAG,"getLocalCountry:"+coutry);
        return coutry;
    }


    /**
     * 当前手机的语言_国家
     * @param context
     * return
     */
    public static String getLocalLanguageAndCountry(Context context){

        Locale locale = getSysPreferredLocale(context);
        // The hyphen is always added, so a locale without a country yields a string like "en-".
        return locale.getLanguage()+"-"+locale.getCountry();
    }


    /**
     * 获取系统locale,区域选择
     * 以中国为例，zh_CN
     * 以韩国为例，ko_KR
     * zh_CN表示中文-中国
     *
     * @return Locale
     */
    public static Locale getSystemLocal() {
        // Reads the device-wide configuration rather than a context's resources, so locales pushed
        // into an app context by attachBaseContext or setConfiguration do not change what this
        // returns.
        return Resources.getSystem().getConfiguration().locale;
    }




    /**
     * 是否是中文
     *
     * @param context context
     * @return boolean
     */
    public static boolean isLanguageZH(Context context) {

        String strLanguage = getFinalLanguage(context);
        // A null context makes getFinalLanguage return null, which matches none of the tags, so
        // the result is false.
        return LANGUAGE_ZH_CN_VALUE.equals(strLanguage) || LANGUAGE_ZH_HK_VALUE.equals(strLanguage) || LANGUAGE_ZH_TW_VALUE.equals(strLanguage)||LANGUAGE_ZH_MO_VALUE.equals(strLanguage);
    }


    /**
     * 获取用户选择语言类型字符串
     *
     * @param context context
     * @return String
     */
    public static String getFinalLanguage(Context context) {


        if (null == context) {
            return null;
        }
        //系统或者用户选择 最终值
        String strLocale = getSystemLocal().toString();
        // A non-empty stored string overrides the system locale here whatever the follow-system
        // flag says, unlike getFinalLocale.
        String strUserSetLocale = ShareToolManger.getDefaultInstance(context).getString("xtc_configuration");
        LogUtil.d(TAG,"strUserSetLocale:"+strUserSetLocale);
        String finalLanStr;
        if (!TextUtils.isEmpty(strUserSetLocale)) {
            Locale finalUserSetLocale = getUserSetLocale(strUserSetLocale);
            finalLanStr = finalUserSetLocale.toString();
        } else {
            finalLanStr = strLocale;
        }
        // Example: a stored "zh-HK" becomes Locale.TRADITIONAL_CHINESE (zh_TW) in getUserSetLocale
        // and then normalises to zh-HK.
        finalLanStr = getStandardStrLanguage(finalLanStr);
        LogUtil.d(TAG,"finalLanStr:"+finalLanStr);
        return finalLanStr;
    }

    /**
     * 语言切换时，Activity.attachBaseContext(Context context)方法中调用通知系统更新语言
     * @param context  context
     * @return newContext
     */
    public static Context attachBaseContext(Context context) {

        if (null == context) {
            LogUtil.e(TAG,"attachBaseContext context is null");
            return null;
        }
        Context newContext = context;
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        // From API 24 the locale list is set as well, and a new context built from the
        // configuration is returned, which the caller must use as its base. Older versions update
        // the existing resources in place and hand back the same context.
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(getFinalLocale(context));
            configuration.setLocales(new LocaleList(getFinalLocale(context)));
            newContext = context.createConfigurationContext(configuration);
        } else {
            DisplayMetrics dm = res.getDisplayMetrics();
            configuration.locale = getFinalLocale(context);
            res.updateConfiguration(configuration, dm);
        }
       return newContext;
    }

    /**
     * 实现切换语言
     *
     * @param context context
     */
    public static void setConfiguration(Context context) {

        if (null == context) {
            LogUtil.e(TAG,"no context, return");
            return;
        }
        // When this flag is true, getSetLocale ignores any stored user locale and uses the system
        // locale.
        boolean isSystem = ShareToolManger.getDefaultInstance(context).getBoolean("as_system_confirguration");
        LogUtil.d( TAG,"setConfiguration,asSystemConfig:"+isSystem);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
            if (Build.VERSION.SDK_INT >= 24) {
                config.setLocale(getSetLocale(context,isSystem));
                context.createConfigurationContext(config);
            } else {
                config.locale = getSetLocale(context,isSystem);
        }

        // This in-place update runs on both API branches and is what applies the locale to the
        // given context's resources.
        resources.updateConfiguration(config, dm);

    }

    /**
     * Makes the same choice as getSetLocale given the stored flag: a set flag gives the system
     * locale, otherwise the stored user locale, or the system locale when none is stored.
     */
    private static Locale getFinalLocale(Context context) {


        boolean isSystem = ShareToolManger.getDefaultInstance(context).getBoolean("as_system_confirguration");
        Locale locale ;
        if (isSystem) {
            locale = getSystemLocal();
        } else {
            locale = getSetLocale(context, false);
        }
        LogUtil.d( TAG,"getFinalLocale,locale:"+locale);
        return locale;
    }

    /**
     * Returns the stored user locale only when the string is non-empty and isAsSysConf is false;
     * every other case falls back to the system locale.
     */
    private static Locale getSetLocale(Context context, boolean isAsSysConf) {

        Locale locale = null;
        Locale defaultLocale = getSystemLocal();
        String strLocale = ShareToolManger.getDefaultInstance(context).getString("xtc_configuration");
        LogUtil.d(TAG,"strLocale:"+strLocale);
        if (!TextUtils.isEmpty(strLocale) && !isAsSysConf) {
            locale = getUserSetLocale(strLocale);
        } else {
            locale = defaultLocale;
        }

        return locale;
    }

    /**
     * Substring tests run in order and the first hit wins. Simplified markers (zh_CN, zh_SG, Hans)
     * give zh-CN and any Traditional marker gives zh-HK. Then th and in give their own tag or en,
     * any other zh gives zh-CN, and everything else gives en. Example: zh_SG_#Hans gives zh-CN,
     * de_DE gives en. The argument must not be null.
     */
    private static String getStandardStrLanguage(String strLocale){

        if (strLocale.contains(LANGUAGE_ZH_CN)||strLocale.contains(LANGUAGE_ZH_SG)||strLocale.contains(LANGUAGE_HANS)) {
            strLocale = LANGUAGE_ZH_CN_VALUE;
        } else if(strLocale.contains(LANGUAGE_ZH_TW)||strLocale.contains(LANGUAGE_ZH_HK)||strLocale.contains(LANGUAGE_ZH_MO)||strLocale.contains(LANGUAGE_HANT)){
            strLocale = LANGUAGE_ZH_HK_VALUE;
        } else if (strLocale.contains(LANGUAGE_TH)) {
            // Thai, and Indonesian below, are kept only when this AppFunSupportUtil check passes;
            // otherwise they are reported as English.
            if (AppFunSupportUtil.isImoo()) {
                strLocale = LANGUAGE_TH;
            } else {
                strLocale = LANGUAGE_EN_VALUE;
            }
        } else if (strLocale.contains(LANGUAGE_INA)) {
            if (AppFunSupportUtil.isImoo()) {
                strLocale = LANGUAGE_INA_VALUE;
            } else {
                strLocale = LANGUAGE_EN_VALUE;
            }
        } else if (strLocale.contains(LANGUAGE_ZH)) {
            strLocale = LANGUAGE_ZH_CN_VALUE;
        } else {
            strLocale = LANGUAGE_EN_VALUE;
        }

        return strLocale;
    }

    /**
     * Also ordered substring checks: CN, then TW, HK or MO, then th, en and in; an unrecognised
     * string falls back to the system locale. Any Traditional region maps to
     * Locale.TRADITIONAL_CHINESE (zh_TW). Because en is tested before in, a string containing both
     * resolves to English.
     */
    private static Locale getUserSetLocale(String strLocale) {

        Locale localeReturn;
        Locale local_TH = new Locale(LANGUAGE_TH, "TH");
        Locale localIna = new Locale(LANGUAGE_INA,"ID");
        if (strLocale.contains("CN")) {
            localeReturn = Locale.CHINA;
        }else if(strLocale.contains("TW")||strLocale.contains("HK")||strLocale.contains("MO")) {
            localeReturn = Locale.TRADITIONAL_CHINESE;
        }else if (strLocale.contains(LANGUAGE_TH)) {
            localeReturn = local_TH;
        }else if(strLocale.contains(LANGUAGE_EN_VALUE)){
            localeReturn = Locale.ENGLISH;
        }else if(strLocale.contains(LANGUAGE_INA)){
            localeReturn = localIna;
        }else {
            localeReturn = getSystemLocal();
        }
        LogUtil.d(TAG,"getUserSetLocale:"+localeReturn);
        return localeReturn;
    }


}
