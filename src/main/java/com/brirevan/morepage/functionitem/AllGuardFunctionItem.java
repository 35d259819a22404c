/*
 * Entry with an on/off switch for all-round guard. When attached it registers an IM listener with
 * AllGuardApi. Pushes for the current watch, or local-change notices, trigger an async query of
 * the switch, and the result is posted as an item event. A one-time "new" badge is shown through
 * the extra icon until the first click, and that click is remembered in shared preferences.
 * onDetach releases the listener.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.omnibearingguard.AllGuardApi;
import com.brirevan.component.api.omnibearingguard.IAllGuardIMListener;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardIMDataBean;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;
import com.brirevan.morepage.function.FunctionEvent;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.watch.util.JSONUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 文件名称: AllGuardFunctionItem
 * 功能描述: 全方位守护功能项
 */

public class AllGuardFunctionItem extends AbstractFunctionItem {

    private static final String TAG = "AllGuardFunctionItem";

    /**
     * Created in onAttach, which runs inside super(context), and released in onDetach.
     */
    private IAllGuardIMListener allGuardListener;
    /**
     * Mirrors the preference flag so the badge is cleared and saved only on the first click.
     */
    private boolean hasNewTagSeen;
    private SharedTool shareTool;

    /**
     * By the time this body runs, onAttach has already registered the IM listener during
     * super(context); shareTool is only available from this point on.
     */
    public AllGuardFunctionItem(Context context) {
        super(context);
        this.shareTool = ShareToolManger.getDefaultInstance(context);
        hasNewTagSeen = shareTool.getBoolean("more_list_new_tag", false);
        if (!hasNewTagSeen) {
            // Shows only the drawable badge; the URL is null, so the extra icon is the local
            // resource.
            setExtraState(true, null, R.drawable.home_more_newicon);
        }
        // Starts an async query for the switch state, so the switch field keeps its default of 1
        // until the result arrives.
        refreshSwitchState();
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(true, R.drawable.all_guard_icon,
                R.drawable.all_guard_icon_close, R.string.more_fun_omnibearing_guard);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.omnibearing.guard";
    }

    @Override
    protected int getDefaultFuncType() {
        return 2;
    }

    @Override
    public void dealWatchChanged() {
        refreshSwitchState();
    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    protected void onAttach() {
        // Assigned here rather than in a field initializer, because the field is written while the
        // super constructor is still running.
        allGuardListener = new IAllGuardIMListener() {
            @Override
            public void receiveAllGuardInfo(ImMessage imMessage, int type) {
                handleAllGuardMessage(imMessage, type);
            }
        };
        AllGuardApi.registerAllGuardIMListener(allGuardListener);
        // Calls the base hook after registering, although the base version is empty.
        super.onAttach();
    }

    private void handleAllGuardMessage(ImMessage imMessage, int type) {
        LogUtil.d(TAG, "接收到位置偏离预警推送=" + imMessage);
        //本地开关刷新
        if (type == 1) {
            LogUtil.d(TAG, "dealReceivePush: local change");
            refreshAllGuardState();
            return;
        }
        if (imMessage == null) {
            LogUtil.d(TAG, "dealReceivePush: imMessage is null");
            return;
        }
        Integer imType = imMessage.getType();
        final String content = imMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            LogUtil.d(TAG, "receiveAllGuardInfo: content is null");
            return;
        }
        // The content is parsed as JSON into AllGuardIMDataBean; a parse failure returns null and
        // the message is dropped.
        AllGuardIMDataBean pushBean = JSONUtil.fromJSON(content, AllGuardIMDataBean.class);
        if (pushBean == null) {
            LogUtil.d(TAG, "receiveAllGuardInfo: pushBean is null");
            return;
        }
        // Only pushes for the watch that is currently selected pass. A missing or different watch
        // id is just logged.
        if (!TextUtils.isEmpty(pushBean.getWatchId())
                && pushBean.getWatchId()
                .equals(AccountInfoApi.getCurrentWatchId(mContext))) {
            // Only IM type 38 counts, and within it only sub-types 61, 62 and 63 trigger a
            // refresh; all other values are ignored.
            if (imType != 38) {
                return;
            }
            int childType = pushBean.getType();
            switch (childType) {
                case 61:
                case 62:
                case 63:
                    refreshAllGuardState();
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.d(TAG, "receiveAllGuardInfo: not current watchId : ");
        }
    }

    /**
     * Unlike refreshSwitchState, this posts the new state but leaves the local switch field
     * unchanged.
     */
    private void refreshAllGuardState() {
        AllGuardApi.isAllGuardSwitchOpen(AccountInfoApi.getCurrentWatchId(mContext)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.d(TAG, "onNext: init AllGuard State : " + aBoolean);
                        // A null or false result maps to 0 and true maps to 1, the same encoding
                        // used for switchState.
                        int allGuardState = (aBoolean != null && aBoolean) ? 1 : 0;
                        // Event type 1 carries the switch value; the static watchId is used, not
                        // the id that was queried.
                        postItemEvent(1, getDefaultPackageName(), watchId, allGuardState);
                    }
                });
    }

    @Override
    protected void refreshSwitchState() {
        AllGuardApi.isAllGuardSwitchOpen(AccountInfoApi.getCurrentWatchId(mContext)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.d(TAG, "onNext: init AllGuard State : " + aBoolean);
                        int allGuardState = (aBoolean != null && aBoolean) ? 1 : 0;
                        setSwitchState(allGuardState);
                        postItemEvent(1, getDefaultPackageName(), watchId, allGuardState);
                    }
                });
    }

    @Override
    protected void onDetach() {
        // Releases the same listener instance that onAttach registered.
        AllGuardApi.releaseAllGuardIMListener(allGuardListener);
        super.onDetach();
    }

    @Override
    public void onItemClick(Bundle bundle) {
        super.onItemClick(bundle);
        // First click only: the flag is saved so the badge stays hidden after a restart, and an
        // event with change type 2 tells the list to hide the extra icon for this package.
        if (!hasNewTagSeen) {
            hasNewTagSeen = true;
            shareTool.saveBoolean("more_list_new_tag", true);
            setShowExtraIcon(false);
            FunctionEvent functionEvent = new FunctionEvent();
            functionEvent.setChangeType(2);
            functionEvent.setWatchId(watchId);
            functionEvent.setPackageName(getPackageName());
            functionEvent.setShowExtraIcon(false);
            postEvent(functionEvent);
        }
        // Counted without an id under a fixed entrance key, in addition to the base behaviour
        // count.
        AllGuardApi.countClickBigDataNoId(mContext, "allroundguard_more_fuction_entrance");
        ActivityStarter.startAllGuardActivity(mContext);
    }
}
