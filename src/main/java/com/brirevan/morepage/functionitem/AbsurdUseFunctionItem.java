/*
 * Entry that opens a web page through H5Api when tapped; it has no switch, extra state or
 * watch-dependent data.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.component.api.h5.H5Api;
import com.brirevan.morepage.R;

/**
 * 文件名称: AbsurdUseFunctionItem
 * 功能描述: 出国必备功能
 */

public class AbsurdUseFunctionItem extends AbstractFunctionItem {

    public AbsurdUseFunctionItem(Context context) {
        super(context);
    }

    /**
     * Built without a context, so it is neither attached nor registered for data changes.
     */
    public AbsurdUseFunctionItem() {
        super();
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false, R.drawable.more_abroadl_icon, R.drawable.more_abroadl_icon, R.string.more_fun_abroad_use);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.abroad.use";
    }

    @Override
    protected int getDefaultFuncType() {
        // Module type 0, which several entries share.
        return 0;
    }

    /**
     * Has no per-watch state, so the watch-change and table-change hooks are left empty.
     */
    @Override
    public void dealWatchChanged() {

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
        // H5Api chooses the page address from the number 57 and two candidate addresses, the
        // second under a grey path; the result is opened in the common web activity.
        String url = H5Api.getH5Url(mContext, 57,
                "https://static.watch.example/watch/abroad_v4/index.html",
                "https://static.watch.example/watch/grey/abroad_v4/index.html");
        H5Api.startCommonH5Activity(mContext, url);
    }
}
