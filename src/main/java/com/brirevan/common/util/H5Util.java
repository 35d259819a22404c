/*
 * Maps an activity class name to a key for a page the app shows as H5 content, and then opens the
 * page for that key. checkActivityIsH5View takes a plain or dotted class name, cuts it to the
 * simple name and folds several aliases onto one key. It returns an empty string when no key
 * applies, and a non-empty result is meant for jumpToH5Activity. That method either builds a web
 * page URL through H5Api or starts one of the app's own screens in a new task. The constants serve
 * as both accepted names and returned keys, so the two switches must agree on them. getUrlParams
 * separately splits a URL's query string into a map.
 */
package com.brirevan.common.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirevan.component.api.h5.H5Api;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.account.bind.ApplyNotAllowActivity;
import com.brirevan.watch.view.comproblem.activity.FeedbackAdviceActivity;
import com.brirevan.watch.view.contact.activity.ContactSpHelperActivity;
import com.brirevan.watch.view.neteasecoludmusic.activity.FlowControlActivity;
import com.brirevan.watch.view.paradise.activity.IntegralExpActivity;
import com.brirevan.watch.view.paradise.activity.IntegralRulesActivity;
import com.brirevan.watch.view.paradise.activity.IntegralSignActivity;
import com.brirevan.watch.view.weichat.activity.member.AddToChatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目：根据activity类名定义跳转h5界面的url，调用app内部H5接口
 * 类使用接口：
 * 1）跳转判断接功能，用接口checkActivityIsH5View(String clazz)
 * 2）跳转功能，用接口jumpToH5Activity(Context context,String h5ViewClass)
 * 3）其余工具接口
 */
public class H5Util {
	
	private static final String TAG = "H5Util";
	
	
	/**
	 * Each constant below is a simple class name used as a switch label in checkActivityIsH5View,
	 * jumpToH5Activity or both. The value must equal the activity's simple name exactly, since a
	 * String switch compares with case-sensitive equals.
	 */
	public static final String ALIPAY_ACTIVITY = "AlipayActivity";
	
	public static final String APPMALLMAIN_ACTIVITY = "AppMallMainActivity";
	
	public static final String COMPROBLEMMAIN_ACTIVITY = "ComProblemMainActivity";
	
	public static final String INTEGRALLEVEL_ACTIVITY = "IntegralLevelActivity";
	

	public static final String INTEGRALSQUARE_ACTIVITY = "IntegralSquareActivity";
	
	public static final String INTEGRALOFFICIAL_ACTIVITY = "IntegralOfficialActivity";
	
	/**
	 * This key and the next one appear only in jumpToH5Activity, which logs and opens nothing for
	 * them. checkActivityIsH5View never returns either of them.
	 */
	public static final String OFFICIALNOTICE_ACTIVITY = "OfficialNoticeActivity";
	
	public static final String NEWOFFICIALNOTICE_ACTIVITY = "NewOfficialNoticeActivity";
	
	public static final String ABROADMORE_ACTIVITY = "AbroadMoreActivity";
	
	public static final String ABROADMYFEEDBACK_ACTIVITY = "AbroadMyFeedbackActivity";
	
	public static final String ABROADFEEDBACK_ACTIVITY = "AbroadFeedbackActivity";
	
	public static final String ABROADUSE_ACTIVITY = "AbroadUseActivity";
	
	public static final String NEWFUNCTIONTIP_ACTIVITY = "NewFunctionTipActivity";
	
	public static final String APPLYNOTALLOW_ACTIVITY = "ApplyNotAllowActivity";
	
	public static final String CONTACTSPHELPER_ACTIVITY = "ContactSpHelperActivity";
	
	/**
	 * checkActivityIsH5View has no case for this name, so it returns an empty string for it. Only
	 * a caller that passes this key straight to jumpToH5Activity reaches its page.
	 */
	public static final String LOCATIONFAILWEB_ACTIVITY = "LocationFailWebActivity";
	
	public static final String CODENOTRECEIVED_ACTIVITY = "CodeNotReceivedActivity";
	
	public static final String FEEDBACKADVICE_ACTIVITY = "FeedbackAdviceActivity";
	
	public static final String CONTACTUS_ACTIVITY = "ContactUsActivity";
	
	public static final String WEAREXPLAIN_ACTIVITY = "WearExplainActivity";
	
	public static final String  WATCHWIFI5GEXPLAIN_ACTIVITY="WatchWiFi5GExplainActivity";
	
	public static final String INTEGRALRULES_ACTIVITY="IntegralRulesActivity";
	
	public static final String INTEGRALEXP_ACTIVITY="IntegralExpActivity";
	
	public static final String INTEGRALSIGN_ACTIVITY="IntegralSignActivity";
	
	public static final String PHONESETTINGSGUIDE_ACTIVITY="PhoneSettingsGuideActivity";
    
	public static final String  OPERATIONWEBVIEW_ACTIVITY="OperationWebViewActivity";
	
	public static final String ADDTOCHAT_ACTIVITY = "AddToChatActivity";
	
	public static final String FLOWCONTROL_ACTIVITY = "FlowControlActivity";//流量管控
	
	public static final String DATAFLOWCONTROLWEB_ACTIVITY="DataFlowControlWebActivity";
	
	public static final String BINDNUMBERNOTFOUND_ACTIVITY ="BindNumberNotFoundActivity";
    
	public static final String LOSTHELPTIP_ACTIVITY="LostHelpTipActivity";
	
	public static final String BUGFEEDBACKREADME_ACTIVITY="BugFeedbackReadmeActivity";
	
	
    /**
     * 根据配置的activity类名,判断是否显示h5界面<p> 如果是,返回对应的h5类的内部简称后缀；否，返回空字符串
     */
    public static String checkActivityIsH5View(String clazz) {

        // Starts empty so that null or empty input, unknown names and a name ending in a dot all
        // return the empty string, which is the method's "not an H5 page" answer.
        String classNameString = "";
        if (TextUtils.isEmpty(clazz)) {
            return classNameString;
        }

        // A full name such as "com.brirevan.x.ContactUsActivity" becomes "ContactUsActivity"
        // before matching, so callers may pass either form.
        String clazzString = getSimpleClassesName(clazz);
        LogUtil.d(TAG, "checkActivityIsH5View clazzString:" + clazzString);
        switch (clazzString) {
        	case APPMALLMAIN_ACTIVITY:
                classNameString = APPMALLMAIN_ACTIVITY;
                break;
            case COMPROBLEMMAIN_ACTIVITY:
                classNameString = COMPROBLEMMAIN_ACTIVITY;
                break;
            case INTEGRALLEVEL_ACTIVITY:
                classNameString = INTEGRALLEVEL_ACTIVITY;
                break;
            // The official alias shares the square's key. For example, "IntegralOfficialActivity"
            // returns "IntegralSquareActivity", and jumpToH5Activity then opens the integral
            // square for both names.
            case INTEGRALSQUARE_ACTIVITY:
            case INTEGRALOFFICIAL_ACTIVITY:
                classNameString = INTEGRALSQUARE_ACTIVITY;
                break;
            // Four abroad names collapse onto ABROADUSE_ACTIVITY, so jumpToH5Activity needs only
            // the one case for all of them.
            case ABROADUSE_ACTIVITY:
            case ABROADMORE_ACTIVITY:
            case ABROADMYFEEDBACK_ACTIVITY:
            case ABROADFEEDBACK_ACTIVITY:
                classNameString = ABROADUSE_ACTIVITY;
                break;
            case NEWFUNCTIONTIP_ACTIVITY:
                classNameString = NEWFUNCTIONTIP_ACTIVITY;
                break;
            case CODENOTRECEIVED_ACTIVITY:
                classNameString = CODENOTRECEIVED_ACTIVITY;
                break;
            case APPLYNOTALLOW_ACTIVITY:
                classNameString = APPLYNOTALLOW_ACTIVITY;
                break;
            case CONTACTSPHELPER_ACTIVITY:
                classNameString = CONTACTSPHELPER_ACTIVITY;
                break;
            case FEEDBACKADVICE_ACTIVITY:
                classNameString = FEEDBACKADVICE_ACTIVITY;
                break;
            case CONTACTUS_ACTIVITY:
                classNameString = CONTACTUS_ACTIVITY;
                break;
            case WEAREXPLAIN_ACTIVITY:
                classNameString = WEAREXPLAIN_ACTIVITY;
                break;
            case WATCHWIFI5GEXPLAIN_ACTIVITY:
                classNameString = WATCHWIFI5GEXPLAIN_ACTIVITY;
                break;
            case INTEGRALRULES_ACTIVITY:
                classNameString = INTEGRALRULES_ACTIVITY;
                break;
			        case INTEGRALEXP_ACTIVITY:
                classNameString = INTEGRALEXP_ACTIVITY;
                break;
	          case INTEGRALSIGN_ACTIVITY:
                classNameString = INTEGRALSIGN_ACTIVITY;
                break;
	          case PHONESETTINGSGUIDE_ACTIVITY:
                classNameString = PHONESETTINGSGUIDE_ACTIVITY;
                break;
            case OPERATIONWEBVIEW_ACTIVITY:
                classNameString = OPERATIONWEBVIEW_ACTIVITY;
                break;
              case ALIPAY_ACTIVITY:
                  classNameString = ALIPAY_ACTIVITY;
                  break;
              case ADDTOCHAT_ACTIVITY:
                  classNameString = ADDTOCHAT_ACTIVITY;
                  break;
            case FLOWCONTROL_ACTIVITY://流量管控入口
                classNameString = FLOWCONTROL_ACTIVITY;
                break;
            case DATAFLOWCONTROLWEB_ACTIVITY:
                classNameString = DATAFLOWCONTROLWEB_ACTIVITY;
                break;
            case BINDNUMBERNOTFOUND_ACTIVITY:
                classNameString = BINDNUMBERNOTFOUND_ACTIVITY;
                break;
            case LOSTHELPTIP_ACTIVITY:
                classNameString = LOSTHELPTIP_ACTIVITY;
                break;
            case BUGFEEDBACKREADME_ACTIVITY:
                classNameString = BUGFEEDBACKREADME_ACTIVITY;
                break;
            default:
            	// Unknown names are only logged at warn level, and the method still returns the
            	// empty string.
            	LogUtil.w(TAG, "classNameString is not exist: " + clazzString);
                break;
        }
        return classNameString;
    }

    /**
     * 根据h5界面类的对应的内部简称后缀，跳转到对应的界面<p>如果h5ViewClass不在对应列表内，不处理
     *
     * @param h5ViewClass h5界面类的内部简称后缀
     */
    public static void jumpToH5Activity(Context context, String h5ViewClass) {
        // A null or empty key returns silently, before anything is logged.
        if (TextUtils.isEmpty(h5ViewClass)) {
            return;
        }

        LogUtil.d(TAG, "jumpToH5Activity h5ViewClass:" + h5ViewClass);
        // Expects a key as returned by checkActivityIsH5View or one of the constants. No
        // shortening happens here, so a full dotted class name matches no case.
        switch (h5ViewClass) {
            case ALIPAY_ACTIVITY:
                H5Api.startAlipay(context);
                break;
            case APPMALLMAIN_ACTIVITY:
                H5Api.startAppMall(context);
                break;
            case COMPROBLEMMAIN_ACTIVITY:
            	// Web pages are opened by building a URL with H5Api.getH5Url from an integer and
            	// two candidate URLs, then handing that URL to startCommonH5Activity. Which
            	// candidate ends up used is decided inside H5Api.
            	H5Api.startCommonH5Activity(context,H5Api.getH5Url(context,55,"http://static.h5.example/watch/help_v4/index.html","http://static.h5.example/watch/grey/help_v4/index.html"));
                break;
            case INTEGRALLEVEL_ACTIVITY:
                H5Api.startIntegralLevelActivity(context);
                break;
            case INTEGRALSQUARE_ACTIVITY:
                // Both the square and the official alias end here, with null passed as the second
                // argument.
                H5Api.startIntegralSquareActivity(context, null);
                break;
            // Notice pages need a URL supplied by the caller, and this method takes none, so these
            // keys only write a debug log.
            case OFFICIALNOTICE_ACTIVITY:
            case NEWOFFICIALNOTICE_ACTIVITY:
                LogUtil.d(TAG,"活动公告，需指定的url，这里不做跳转处理");
                break;
            case ABROADUSE_ACTIVITY:
              	H5Api.startCommonH5Activity(context,H5Api.getH5Url(context,57,"http://static.h5.example/watch/abroad_v4/index.html","http://static.h5.example/watch/grey/abroad_v4/index.html"));
                break;
            case LOCATIONFAILWEB_ACTIVITY:
            	// This page alone goes through getH5UrlWithTimeStamp instead of getH5Url. It uses
            	// the same integer-plus-two-URLs pattern.
            	H5Api.startCommonH5Activity(context,H5Api.getH5UrlWithTimeStamp(context,68,"https://static.h5.example/watch/feedback_v4/fail_location.html","https://static.h5.example/watch/grey/feedback_v4/fail_location.html"));
                break;
            case CODENOTRECEIVED_ACTIVITY:
            	H5Api.startCommonH5Activity(context,H5Api.getH5Url(context,72,"https://static.h5.example/watch/feedback_v4/indentifyCode.html","https://static.h5.example/watch/grey/feedback_v4/indentifyCode.html"));
          	    break;
            case WEAREXPLAIN_ACTIVITY:
            	H5Api.startCommonH5Activity(context,H5Api.getH5Url(context,75,"https://static.h5.example/watch/feedback_v4/peidai.html","https://static.h5.example/watch/grey/feedback_v4/peidai.html"));
            	break;
             case WATCHWIFI5GEXPLAIN_ACTIVITY:
            	 H5Api.startCommonH5Activity(context,H5Api.getH5Url(context,69,"https://static.h5.example/watch/feedback_v4/fiveg_wifi.html","https://static.h5.example/watch/grey/feedback_v4/fiveg_wifi.html"));
            	break;
             case LOSTHELPTIP_ACTIVITY:
            	 H5Api.startCommonH5Activity(context,H5Api.getH5Url(context,74,"https://static.h5.example/watch/feedback_v4/lose.html","https://static.h5.example/watch/grey/feedback_v4/lose.html"));
            	break;
            case DATAFLOWCONTROLWEB_ACTIVITY:
                H5Api.startCommonH5Activity(context,H5Api.getH5Url(context,70,"https://static.h5.example/watch/feedback_v4/flow_switch.html","https://static.h5.example/watch/grey/feedback_v4/flow_switch.html"));
                break;
            case CONTACTUS_ACTIVITY:
            	H5Api.startCommonH5Activity(context,H5Api.getH5Url(context,56,"https://static.h5.example/watch/contact_v4/index.html","https://static.h5.example/watch/grey/contact_v4/index.html"));
            	break;
            case ADDTOCHAT_ACTIVITY:
                // The join-family page runs on its screen's own script interface.
                startScreen(context, AddToChatActivity.class);
                break;
            // These pages are the app's own screens too, opened by class.
            case FEEDBACKADVICE_ACTIVITY:
                startScreen(context, FeedbackAdviceActivity.class);
                break;
            case INTEGRALRULES_ACTIVITY:
                startScreen(context, IntegralRulesActivity.class);
                break;
            case INTEGRALEXP_ACTIVITY:
                startScreen(context, IntegralExpActivity.class);
                break;
            case INTEGRALSIGN_ACTIVITY:
                startScreen(context, IntegralSignActivity.class);
                break;
            case FLOWCONTROL_ACTIVITY:
                startScreen(context, FlowControlActivity.class);
                break;
            case CONTACTSPHELPER_ACTIVITY:
                startScreen(context, ContactSpHelperActivity.class);
                break;
            case APPLYNOTALLOW_ACTIVITY:
                startScreen(context, ApplyNotAllowActivity.class);
                break;

              //不在上述范围内，错误分支
            default:
            	LogUtil.w(TAG, "classNameString is not exist: " + "");
                break;
        }
    }

  
    /**
     * Starts an activity by class from any Context. FLAG_ACTIVITY_NEW_TASK is needed when the
     * context is not an Activity, such as the application context, since Android rejects such a
     * start without it.
     */
    private static void startScreen(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    /**
     * 根据类名的全称，获取对应的简称
     *
     * @param classesName 类名全称
     * @return 类名简称
     */
    private static String getSimpleClassesName(String classesName) {

        // Runs only after checkActivityIsH5View's empty check, so classesName is non-null here. A
        // name with no dot is already simple and is returned unchanged.
        if (!classesName.contains(".")) {
            return classesName;
        }

        // Keeps the text after the last dot, so "a.b.ContactUsActivity" gives "ContactUsActivity".
        // A trailing dot, as in "a.b.", yields "" and so falls into the caller's default case.
        return classesName.substring(classesName.lastIndexOf(".") + 1);
    }


    /**
     * 获取url中的所有参数，组成键值对的map值
     *
     * @param url 带参数的url
     * @return 参数键值对
     */
    public static Map<String, String> getUrlParams(String url) {

        // The same fresh HashMap is returned on every path, so the result is never null and
        // callers can read it directly.
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }

        // Only the first '?' separates path from query. Any later '?' stays inside the query text.
        int index = url.indexOf("?");
        // Returns empty when there is no '?' or when '?' is the last character. For "page?", index
        // is 4 and length-1 is 4, so there are no parameters.
        if (index < 0 || url.length() - 1 <= index) { //没带参数
            return params;
        }

        String paramsUrl = url.substring(index + 1, url.length());
        // Pairs are split on '&' and no percent-decoding is done, so keys and values are stored
        // exactly as they appear in the URL.
        String[] paramsSplit = paramsUrl.split("&"); //拆分参数列表
        if (paramsSplit != null) {
            for (int i = 0; i < paramsSplit.length; i++) {
                // "a=1" splits into two parts and is stored. "b=" gives one part because split
                // drops trailing empty strings, and "c=1=2" gives three parts, so both of those
                // are skipped. A repeated key keeps its last value because put overwrites.
                String[] keyValue = paramsSplit[i].split("=");
                if (keyValue != null && keyValue.length == 2 && !TextUtils.isEmpty(keyValue[0]) && !TextUtils.isEmpty(keyValue[0])) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return params;

    }


}
