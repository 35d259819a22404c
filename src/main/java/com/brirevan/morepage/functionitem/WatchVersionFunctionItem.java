/*
 * Shows the watch version entry with a red point for pending version status and the current
 * watch's model text as extra text. The constructor loads the red point from IWatchVersionService,
 * fills the model text, then registers a version status listener under a fixed key that onDetach
 * removes. Watch changes reload both values. Account table changes post a text event when the
 * model text changes, and listener events for this item's watch post a switch event when the red
 * point flips.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watchversion.IWatchVersionService;
import com.brirevan.component.api.watchversion.WatchVersionApi;
import com.brirevan.component.api.watchversion.bean.WatchVersionEvent;
import com.brirevan.component.api.watchversion.listener.WatchVersionListenerManager;
import com.brirevan.component.api.watchversion.listener.WatchVersionStatusListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.utils.WatchModeTextUtil;

/**
 * 手表版本
 */
public class WatchVersionFunctionItem extends AbstractFunctionItem{

    private static final String TAG = "WatchVersionFunctionItem";


    public WatchVersionFunctionItem(Context context) {
        super(context);
        // The listener field is initialised before this body runs, so it is already non-null when
        // it is registered below.
        onInit();
        showWatchModeText();
        WatchVersionListenerManager.addWatchVersionStatusListener("WatchVersionFunctionItem", statusListener);
    }

    @Override
    protected int getDefaultFuncType() {
        return 1;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false , R.drawable.more_up_icon ,R.drawable.more_up_icon ,  R.string.more_fun_watch_version);
    }

    @Override
    protected void onInit() {
        super.onInit();
        boolean isShow = false;
        // If the version service component is not found, the error is logged and the red point
        // stays hidden.
        try {
            isShow = Router.getService(IWatchVersionService.class).getIsShowRedPoint(mContext , watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        LogUtil.d("isShow:" + isShow);
        setShowRedPoint(isShow);
    }

    /**
     * Takes the current watch, not a lookup by watchId, as the source of the model text.
     */
    private void showWatchModeText(){
        WatchAccount currentWatch = AccountInfoApi.getCurrentWatch(mContext);
        setExtraText(WatchModeTextUtil.buildModelText(currentWatch));
    }

    @Override
    public void dealWatchChanged() {
        // Both the red point and the model text depend on the watch, so both are rebuilt when the
        // watch changes.
        onInit();
        showWatchModeText();
    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    protected void onWatchAccountTableChanged() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        if (watchAccount != null) {
            String currentModelText = WatchModeTextUtil.buildModelText(watchAccount);
            LogUtil.d("current model:"+ currentModelText + " before model:" + getExtraText());
            // An empty model text never replaces the shown text, and an unchanged text posts no
            // event 4.
            if(!TextUtils.isEmpty(currentModelText) && !currentModelText.equals(getExtraText())){
                setExtraText(currentModelText);
                postItemTextEvent(4, getPackageName(), watchId, getExtraText());
            }
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Uses the same key as the constructor's registration, so this removes exactly that
        // listener.
        WatchVersionListenerManager.removeWatchVersionStatusListener("WatchVersionFunctionItem");
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        WatchVersionApi.startWatchVersionActivity(mContext , false);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.watch.version";
    }

    private WatchVersionStatusListener statusListener = new WatchVersionStatusListener() {
        @Override
        public void onWatchVersionStatus(WatchVersionEvent event) {
            // Events with a null body or for any other watch are ignored.
            if(event != null && watchId.equals(event.getWatchId())){
                int action = event.getAction();
                LogUtil.d("Event action = " + action + " currentRedPoint:" + isShowRedPoint());
                switch (action){
                    // Actions 4, 12 and 13 clear the red point. Event 3 is posted only if it was
                    // shown, so a repeated clear sends nothing.
                    case 4:
                    case 12:
                    case 13:
                        if(isShowRedPoint()){
                            setShowRedPoint(false);
                            postItemSwitchEvent(3 ,
                                    getPackageName() , watchId , isShowRedPoint());
                        }
                        break;
                    // Action 7 turns the red point on and posts event 3 only when it was off. Any
                    // other action leaves the item unchanged.
                    case 7:
                        if(!isShowRedPoint()){
                            setShowRedPoint(true);
                            postItemSwitchEvent(3 ,
                                    getPackageName() , watchId , isShowRedPoint());
                        }
                        break;
                }
            }
        }
    };
}
