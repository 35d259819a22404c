/*
 * Feedback entry with a fixed icon and title. It has no switch, ignores watch and table changes,
 * and a click opens the common H5 help screen through ActivityStarter.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * 意见反馈
 *
 */
public class FeedBackFunctionItem extends AbstractFunctionItem {

    public FeedBackFunctionItem(Context context) {
        super(context);
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false,
                R.drawable.more_feedbacks_icon,
                R.drawable.more_feedbacks_icon,
                R.string.more_fun_feedback);
    }

    @Override
    public void dealWatchChanged() {

    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    protected void onWatchAccountTableChanged() {

    }

    @Override
    public void onItemClick(Bundle extras) {
        // The base click handling runs first, then the help screen is started.
        super.onItemClick(extras);
        // 跳转到意见反馈
        ActivityStarter.startCommonH5HelpActivity(mContext);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.question.help";
    }

    @Override
    protected int getDefaultFuncType() {
        return 0;
    }
}
