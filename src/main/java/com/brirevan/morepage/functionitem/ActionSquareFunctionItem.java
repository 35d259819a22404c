/*
 * Entry for the points and welfare square: it shows an extra icon whose address is stored per
 * watch, reloads that address when the watch changes, and opens the square on click.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.log.LogUtil;
import com.brirevan.morepage.R;

/**
 * 文件名称: ActionSquareFunctionItem
 * 功能描述: 福利活动功能
 */

public class ActionSquareFunctionItem extends AbstractFunctionItem {

    public ActionSquareFunctionItem(Context context) {
        super(context);
        // Loaded after super so that mContext is set before the shared preferences are read.
        loadExtraIconUrl();
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_activity_icon, R.drawable.more_activity_icon,
                R.string.more_fun_action_square);
    }

    /**
     * The stored key contains the watch id, so a watch switch requires a fresh read.
     */
    @Override
    public void dealWatchChanged() {
        loadExtraIconUrl();
    }

    /**
     * The key is the prefix plus the static watchId. For example, with watchId "" the key is the
     * bare prefix, and while watchId is still null, string concatenation gives the prefix followed
     * by "null".
     */
    private void loadExtraIconUrl() {
        SharedTool shareTool = ShareToolManger.getDefaultInstance(mContext);
        String extraUrl = shareTool.getString("extra_icon_url" + watchId);
        LogUtil.d("extraUrl:" + extraUrl);
        setExtraIconUrl(extraUrl);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.integral.square";
    }

    @Override
    protected int getDefaultFuncType() {
        // Module type 2, the same as the all-round guard entry.
        return 2;
    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    public void onItemClick(Bundle bundle) {
        super.onItemClick(bundle);
        // Opens the square activity with no extra data; the base call has already recorded the
        // click.
        H5Api.startIntegralSquareActivity(mContext, null);
    }
}
