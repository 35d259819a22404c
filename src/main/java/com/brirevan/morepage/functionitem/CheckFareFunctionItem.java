/*
 * Entry for checking phone fare that shows a red point for new fare messages. The red point comes
 * from a per-watch boolean in the default shared preferences. onInit reads it at construction and
 * on each watch change. Live updates arrive through a listener registered with ItemRedPointManager
 * under this class's tag, and clear removes that listener before the base cleanup.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.morepage.ItemRedPointBean;
import com.brirevan.component.api.morepage.ItemRedPointListener;
import com.brirevan.component.api.morepage.ItemRedPointManager;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * 更多页面查看话费功能条目
 *
 */
public class CheckFareFunctionItem extends AbstractFunctionItem {

    private static final String TAG = "CheckFareFunctionItem";

    public CheckFareFunctionItem() {
        super();
    }

    public CheckFareFunctionItem(Context context) {
        super(context);
        // onInit and the listener registration happen only in this constructor; the no-argument
        // constructor does neither.
        onInit();
        ItemRedPointManager.addItemRedPointListener(TAG,redPointListener);
    }


    /**
     * 初始化，对小红点开关的初始化
     */
    @Override
    protected void onInit() {
        super.onInit();
        String watchId = AccountInfoApi.getCurrentWatchId(mContext);
        boolean isShowRedPoint = ShareToolManger.getDefaultInstance(mContext)
                .getBoolean(watchId + "telinq_has_new_msg" ,false);
        setShowRedPoint(isShowRedPoint);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false,
                R.drawable.more_bill_icon,
                R.drawable.more_bill_icon,
                R.string.more_fun_check_fare);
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
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // 跳转到查话费界面
        ActivityStarter.startTelinqMessageActivity(mContext);
    }

    private ItemRedPointListener redPointListener = new ItemRedPointListener() {

        @Override
        public void onRedPointListener(ItemRedPointBean itemRedPointBean) {
            // An update is applied only when it names this item's package and its watch id is the
            // current watch. Anything else, including a null bean, is just logged.
            if (itemRedPointBean != null && itemRedPointBean.getPackageName() != null
                    && "com.brirevan.check.fare".equals(itemRedPointBean.getPackageName())
                    && itemRedPointBean.getWatchId() != null && AccountInfoApi.isCurrentWatch(mContext,itemRedPointBean.getWatchId())){
                setShowRedPoint(itemRedPointBean.isHasRedPoint());
                // Posts the new red point state so the page can redraw this item.
                postItemSwitchEvent(3, getPackageName(), watchId, isShowRedPoint());
            } else {
                LogUtil.i("not illegal data:" + itemRedPointBean + " watchId:" + watchId);
            }
        }
    };

    @Override
    public void clear() {
        // Removal uses the same tag as the registration in the constructor.
        ItemRedPointManager.removeItemRedPointListener(TAG);
        redPointListener = null;
        super.clear();
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.check.fare";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
