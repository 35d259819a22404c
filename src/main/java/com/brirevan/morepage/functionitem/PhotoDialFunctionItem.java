/*
 * Menu entry that opens either the new or the old photo-dial screen, depending on newDialMode. In
 * new mode, a red dot is shown from a saved flag that defaults to true. The first click clears the
 * dot, saves false and posts the change. refreshSwitchState copies the watch's interaction-call
 * switch into the item's switch state. newDialMode is false, and the old screen opens, until
 * setNewDialMode is called.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.photodial.IPhotoDialComponent;
import com.brirevan.component.api.photodial.PhotoDialApi;
import com.brirevan.component.api.watch.IWatchComponent;
import com.brirevan.component.core.Router;
import com.brirevan.morepage.R;

public class PhotoDialFunctionItem extends AbstractFunctionItem {

    private boolean newDialMode;
    private boolean showRedDot;
    private int index;

    public PhotoDialFunctionItem(Context context) {
        super(context);
        refreshSwitchState();
    }

    @Override
    protected void refreshSwitchState() {
        WatchAccount watchAccount = AccountInfoApi.getWatchByWatchId(mContext, watchId);
        // The null checks precede the comparison, so a missing account or an unset value leaves
        // the state unchanged.
        if (watchAccount != null && watchAccount.getInteractionCallSwitch() != null && watchAccount.getInteractionCallSwitch() != getSwitchState()) {
            setSwitchState(watchAccount.getInteractionCallSwitch());
        }
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_album_icon, R.drawable.more_album_icon, R.string.more_fun_photo_dial);
    }

    @Override
    public void dealWatchChanged() {
        // 无需处理
    }

    @Override
    protected void onWatchAccountTableChanged() {
        // 无需处理
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // Makes sure the photo-dial component is registered before PhotoDialApi is called.
        if(!Router.isComponentRegister(IPhotoDialComponent.class)){
            Router.reRegisterComponent(IPhotoDialComponent.class,IWatchComponent.class,mContext);
        }
        if (newDialMode) {
            // showRedDot holds the value read in setNewDialMode; it is not read again here.
            if (showRedDot) {
                ShareToolManger.getDefaultInstance(mContext).saveBoolean("photo_dial_is_show_red_dot", false);
                setShowRedPoint(false);
                postItemSwitchEvent(3, getPackageName(),
                    watchId, isShowRedPoint());
            }
            PhotoDialApi.startPhotoDialNewActivity(mContext);
        } else {
            PhotoDialApi.startPhotoDialActivity(mContext);
        }
    }

    /**
     * Selects which screen a click opens and reads the red-dot flag. Outside new mode, the dot is
     * always hidden.
     */
    public void setNewDialMode(boolean newDialMode) {
        this.newDialMode = newDialMode;
        if (this.newDialMode) {
            showRedDot = ShareToolManger.getDefaultInstance(mContext).getBoolean("photo_dial_is_show_red_dot", true);
            setShowRedPoint(showRedDot);
        } else {
            setShowRedPoint(false);
        }
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.dial";
    }

}
