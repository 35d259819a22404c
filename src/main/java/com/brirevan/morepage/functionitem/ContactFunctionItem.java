/*
 * Family-number entry whose red point is on when either of two per-watch booleans in the default
 * shared preferences is true. One flag is saved from contact events with code 409 and set to false
 * on click; the other is only read, with a default of true. onInit reads both at construction and
 * on each watch change. The listener built in initItemConfig is registered for code 409 only
 * between onAttach and onDetach, and it posts the new red point state.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * 亲情号
 *
 */
public class ContactFunctionItem extends AbstractFunctionItem {

    private EventListener eventListener;

    public ContactFunctionItem(Context context) {
        super(context);
        // The constructor calls onInit itself, so the red point reflects the stored flags from the
        // start.
        onInit();
    }

    /**
     * 初始化，对小红点开关的初始化
     */
    @Override
    protected void onInit() {
        SharedTool sharedTool = ShareToolManger.getDefaultInstance(mContext);
        // The red point shows if either flag is true. The second flag defaults to true, so a watch
        // with neither key stored starts with the red point on. Example: first flag false and
        // second never saved gives true.
        boolean isFirstUseContact = sharedTool.getBoolean("isFirstEnterContact" + watchId,false)
                || sharedTool.getBoolean("isFirstUseMatchContact" + watchId,true);
        setShowRedPoint(isFirstUseContact);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false,
                R.drawable.more_mailli_icon,
                R.drawable.more_mailli_icon,
                R.string.more_fun_contact);
        // Built here and registered in onAttach. The event data is cast to Boolean, so a 409 event
        // must carry a Boolean.
        eventListener = new EventListener() {
            @Override
            public void onEventDispense(int eventCode, Object data) {
                super.onEventDispense(eventCode, data);
                LogUtil.d("onEventDispense: type" + eventCode + "data--" + data);
                // The stored value is saved so that onInit can rebuild the same red point after a
                // watch change.
                if (409 == eventCode) {
                    //取出是否是第一次使用 亲情号
                    ShareToolManger.getDefaultInstance(mContext)
                            .saveBoolean("isFirstEnterContact" + watchId, (Boolean) data);
                    //亲情号红点布尔值
                    boolean isFirstUseContact = (Boolean) data || ShareToolManger.getDefaultInstance(mContext)
                            .getBoolean("isFirstUseMatchContact" + watchId, true);
                    setShowRedPoint(isFirstUseContact);
                    postItemSwitchEvent(3, getPackageName(), watchId, isFirstUseContact);
                }
            }
        };
    }

    @Override
    public void dealWatchChanged() {
        onInit();
    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    protected void onAttach() {
        super.onAttach();
        EventObserver.register(eventListener, 409);
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        EventObserver.unRegister(eventListener, 409);
    }

    @Override
    public void onItemClick(Bundle extras) {
        // After the base click handling, the first flag is saved as false before the contacts
        // screen opens. The red point itself is not changed here; it changes only on the next
        // onInit or 409 event.
        super.onItemClick(extras);

        //第一次点击使用亲情号，需要把 是否是第一次标志改为 false
        ShareToolManger.getDefaultInstance(mContext)
                .saveBoolean("isFirstEnterContact" + watchId, false);
        // 跳转到亲情号
        ActivityStarter.startContactNewActivity(mContext);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.contact";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
