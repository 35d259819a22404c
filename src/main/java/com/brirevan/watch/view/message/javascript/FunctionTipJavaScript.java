/*
 * Serves as a JavaScript bridge for a WebView tip page about one watch, letting the page ask about
 * class-disable mode or the school Wi-Fi setting. The constructor fixes the watch id and looks up
 * its account once. Each click first checks that the watch is still bound. getTip then picks texts
 * by whether the feature is already set, and showTioDialog shows a two-button dialog. Confirming
 * goes through sureTurnTo, which makes this watch current in StateManager before opening the
 * matching screen.
 */
package com.brirevan.watch.view.message.javascript;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.schoolguard.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.schoolguard.activity.SchoolGuardWifiActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.toast.ToastUtil;

public class FunctionTipJavaScript{

    /**
     * Shared singleton used both for the bind check and for switching the current watch before a
     * screen opens.
     */
    private StateManager stateManager;

    /**
     * Type codes travel from the click methods through getTip and the dialog listener to
     * sureTurnTo; getTip returns without a dialog for any other value.
     */
    private static final int TYPE_CLASS_DISABLE = 1;//上课禁用

    private static final int TYPE_WIFE = 2;//上学必带wife

    /**
     * Used for strings, the dialog and starting screens; if it is an Activity, the Wi-Fi path
     * finishes it after starting the next screen.
     */
    private Context mContext;

    private String watchId;

    /**
     * Looked up once in the constructor and never refreshed; when null, clicks show a data-error
     * toast instead of a dialog.
     */
    private WatchAccount watchAccount;

    /**
     * Last dialog built; checked so a second click while it is still showing does nothing.
     */
    private Dialog dialog;


    public FunctionTipJavaScript(Context context, String watchId){
        this.mContext = context;
        this.watchId = watchId;
        stateManager = StateManager.getStateManager();
        watchAccount = WatchServiceImpl.getInstance(context).getByWatchId(watchId);
    }

    /**
     * Checks run in order: bind check, then account null, then isOpenClassMode decides between the
     * "set" and "not set" texts.
     */
    @JavascriptInterface
    public void clickTurnToClassDisable(){
        LogUtil.e("clickTurnToClassDisable");
        if(!isInvalid()){
            if(watchAccount == null){
                ToastUtil.toastNormal(R.string.function_data_error, 0);
            }else{
                getTip(TYPE_CLASS_DISABLE, SchoolForbiddenUtil.isOpenClassMode(mContext, watchAccount));
            }
        }
    }


    @JavascriptInterface
    public void clickTurnToHomeWife(){
        LogUtil.e("clickTurnToHomeWife");
        if(!isInvalid()){
            if(watchAccount == null){
                ToastUtil.toastNormal(R.string.function_data_error, 0);
            }else{
                // Same flow as the class-disable click, but hasSetWiFi for this watch id picks the
                // text.
                getTip(TYPE_WIFE, SchoolGuardServiceImpl.getInstance(mContext.getApplicationContext()).hasSetWiFi(watchId));
            }
        }
    }

    /**
     * Returns true after a toast when StateManager no longer holds watchId, so callers stop there.
     */
    private boolean isInvalid(){
        if(!stateManager.containWatch(mContext, watchId)){
            ToastUtil.toastNormal(R.string.function_no_bind, 0);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Example: type 1 with isSetting true gives title function_setting_tip, content = account name
     * + function_class_info_over, button function_setting_button; with isSetting false the
     * not_setting strings and function_class_info_never are used.
     */
    private void getTip(int type, boolean isSetting){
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

    private void startToClassDisable(){
        // Current watch is set first so the opened screen works on this watch rather than the
        // previously selected one.
        changeWatch(watchId);
        ActivityStarter.startSchoolForbidden(mContext);
    }

    private void startToSchoolGuardWifi(){
        changeWatch(watchId);
        Intent intent = new Intent(mContext, SchoolGuardWifiActivity.class);
        mContext.startActivity(intent);
        if(mContext instanceof Activity){
            ((Activity) mContext).finish();
        }
    }


    private void sureTurnTo(int type){
        if(type == TYPE_CLASS_DISABLE){
            startToClassDisable();
        }else if(type == TYPE_WIFE){
            startToSchoolGuardWifi();
        }
    }


    private void changeWatch(String watchId){
        stateManager.setCurrentWatch(mContext, watchId);
    }


    /**
     * The left button only dismisses; the right button dismisses and then runs sureTurnTo with the
     * captured type.
     */
    private void showTioDialog(String title, String muchTip, String button, final int type){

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
            // Stored in the field so the isDialogShowing check on the next call sees this dialog.
            dialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(mContext, bean, false);
            DialogUtil.showDialog(dialog);
        }
    }


}
