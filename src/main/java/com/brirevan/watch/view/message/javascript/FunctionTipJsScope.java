/*
 * Provides static handlers for a tip WebView page plus helpers that encrypt requests and decrypt
 * responses for page scripts. All state lives in static fields filled from the application-level
 * context, and the watch id is read afresh on every call from FunctionTipActivity.getWatchId().
 * The click handlers check the bind state and then open the class-mode or school Wi-Fi screen
 * directly, switching StateManager's current watch first. signH5Params and decryptH5Response
 * unwrap a JSON string from the page and hand its parts to H5EncryptHttpHelper.
 */
package com.brirevan.watch.view.message.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.net.watch.HttpUrl;
import com.brirevan.watch.net.watch.http.H5EncryptHttpHelper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.classmode.view.ClassModeActivity;
import com.brirevan.classmode.view.WatchSetClassDisableTimeActivity;
import com.brirevan.watch.view.message.activity.FunctionTipActivity;
import com.brirevan.schoolguard.activity.SchoolGuardWifiActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionTipJsScope {

    /**
     * Static and set once in the class initializer, so every call shares the same instance.
     */
    private static StateManager stateManager;

    /**
     * Type codes used by getTip and sureTurnTo; other values make getTip return and make
     * sureTurnTo do nothing.
     */
    private static final int TYPE_CLASS_DISABLE = 1;//上课禁用

    private static final int TYPE_WIFE = 2;//上学必带wife

    private static Context mContext;

    /**
     * Static, so a dialog shown by any call blocks new tip dialogs until it closes.
     */
    private static Dialog dialog;

    static{
        // Filled when the class is first loaded; every start of an activity below sets
        // FLAG_ACTIVITY_NEW_TASK so that startActivity works from this context.
        mContext = XtcApplication.getContext();
        stateManager = StateManager.getStateManager();
    }


    /**
     * The account lookup only guards against an unknown watch: a null account shows a data-error
     * toast, otherwise the class-disable screen opens without a dialog.
     */
    public static void clickTurnToClassDisable(WebView webView){
        String watchId = FunctionTipActivity.getWatchId();

        WatchAccount watchAccount = WatchServiceImpl.getWatchService(mContext).getByWatchId(watchId);
        LogUtil.d("clickTurnToClassDisable");
        if(!isInvalid()){
            if(watchAccount == null){
                ToastUtil.toastNormal(R.string.function_data_error, 0);
            }else{
                startToClassDisable();
            }
        }
    }


    /**
     * Only the bind check runs here; no account lookup is made before opening the Wi-Fi screen.
     */
    public static void clickTurnToHomeWife(WebView webView){
        LogUtil.d("clickTurnToHomeWife");
        if(!isInvalid()){
            startToSchoolGuardWifi();
        }
    }

    /**
     * Reads the watch id afresh, so the result follows whatever FunctionTipActivity currently
     * holds.
     */
    private static boolean isInvalid(){
        String watchId = FunctionTipActivity.getWatchId();
        if(!stateManager.containWatch(mContext, watchId)){
            ToastUtil.toastNormal(R.string.function_no_bind, 0);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Builds the dialog texts like the instance version, but looks the account up itself; the name
     * is prefixed to the chosen info string.
     */
    private static void getTip(int type, boolean isSetting){
        String watchId = FunctionTipActivity.getWatchId();
        WatchAccount watchAccount = WatchServiceImpl.getWatchService(mContext).getByWatchId(watchId);

        StringBuilder content = new StringBuilder();
        String title;
        String muchTip = null;
        String lessTip = null;
        String button;

        if(type == TYPE_CLASS_DISABLE){
            muchTip = mContext.getString(R.string.function_class_info_over);
            lessTip = mContext.getString(R.string.function_class_info_never);
        }else if(type == TYPE_WIFE){
            muchTip = mContext.getString(R.string.function_wifi_info_over);
            lessTip = mContext.getString(R.string.function_wifi_info_never);
        }else{
            return;
        }

        if(isSetting){
            title = mContext.getString(R.string.function_setting_tip);
            content.append(watchAccount.getName());
            content.append(muchTip);
            button = mContext.getString(R.string.function_setting_button);
        }else{
            title = mContext.getString(R.string.function_not_setting_tip);
            content.append(watchAccount.getName());
            content.append(lessTip);
            button = mContext.getString(R.string.function_not_setting_button);
        }

        showTioDialog(title, content.toString(), button, type);

    }

    private static void startToClassDisable(){
        changeWatch(FunctionTipActivity.getWatchId());
        // Multi class-mode support picks ClassModeActivity, otherwise the single disable-time
        // screen opens.
        if(FunSupportUtil.isSupportMultiClassMode(mContext)){
            Intent intent = new Intent(mContext, ClassModeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }else{
            Intent intent = new Intent(mContext, WatchSetClassDisableTimeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    private static void startToSchoolGuardWifi(){
        changeWatch(FunctionTipActivity.getWatchId());
        Intent intent = new Intent(mContext, SchoolGuardWifiActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        if(mContext instanceof Activity){
            ((Activity) mContext).finish();
        }
    }


    private static void sureTurnTo(int type){
        if(type == TYPE_CLASS_DISABLE){
            startToClassDisable();
        }else if(type == TYPE_WIFE){
            startToSchoolGuardWifi();
        }
    }


    private static void changeWatch(String watchId){
        stateManager.setCurrentWatch(mContext, watchId);
    }


    private static void showTioDialog(String title, String muchTip, String button, final int type){

        // The right button dismisses and then runs sureTurnTo with the captured type; the left
        // button only dismisses.
        if(!DialogUtil.isDialogShowing(dialog)){
            DButtonDialogBean bean = new DButtonDialogBean(title, muchTip, 3,
                    ResUtil.getString(R.string.cancel), button, new DButtonDialogBean.OnClickListener(){
                @Override
                public void onLeftClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                }

                @Override
                public void onRightClick(Dialog dialog, View view) {
                    DialogUtil.dismissDialog(dialog);
                    sureTurnTo(type);
                }
            });
            dialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(mContext, bean, false);
            DialogUtil.showDialog(dialog);
        }
    }

    /**
     * Expects data to be a JSON object string with "url" and "data" keys; the URL is wrapped in
     * HttpUrl and both are passed to compressAndEncrypt. Null data only logs a warning and returns
     * an empty map.
     */
    public static Map<String, Object> signH5Params(WebView webView, String data){
        Map<String, Object> muchData = new HashMap<>();
        if(data == null){
            LogUtil.w("需要加密的数据为空 ! ");
        }else{
            LogUtil.d("data == " + data);
            String url = (String) JSONUtil.get(data, "url");
            HttpUrl httpUrl = new HttpUrl(url);
            String body = (String) JSONUtil.get(data, "data");
            LogUtil.d("加密前的数据: " + "url == " + url);
            H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
            LogUtil.d("加密后的数据 : " + helper.compressAndEncrypt(httpUrl, body));
            muchData = helper.compressAndEncrypt(httpUrl, body);
        }
        return muchData;
    }

    /**
     * Expects a JSON object string with "data" and "header"; header is itself a JSON string from
     * which only "encrypted" is copied. If parsing fails, the error is logged and decryption still
     * runs with empty headers.
     */
    public static Object decryptH5Response(WebView webView, String data){
        LogUtil.d("data =============== " + data);
        String body = (String) JSONUtil.get(data,"data");
        LogUtil.d("body == " + body);
        String stringHeader = (String) JSONUtil.get(data,"header");
        LogUtil.d("stringHeader == " + stringHeader);
        Map<String,String> headers = new HashMap<>();
        if(!StringUtils.isEmptyOrNull(stringHeader)){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(stringHeader);
                headers.put("encrypted",(String)jsonObject.get("encrypted"));
            } catch (JSONException e) {
                LogUtil.e("Json转换异常 :　" + e);
            }
        }
        LogUtil.d("解密以下数据 : " + "body == " + body + " headers == " + headers);
        H5EncryptHttpHelper helper = new H5EncryptHttpHelper(XtcApplication.getContext());
        LogUtil.d("解密后的数据 : " + helper.decodeAndUncompress(body,headers));
        return helper.decodeAndUncompress(body,headers);
    }

}
