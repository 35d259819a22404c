/*
 * Connects other components to the "more" page. It creates that page's fragment, reads a
 * function's switch state by package name, starts extra data fetches for a watch and opens the
 * watch authorization screen. The two data methods return nothing, so whatever they fetch is
 * handled inside MorePageExtraDataManager.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.common.base.HomeBaseFragment;
import com.brirevan.component.api.morepage.IMorePageService;
import com.brirevan.morepage.function.FunctionManager;
import com.brirevan.morepage.manager.ActivityStarter;
import com.brirevan.morepage.manager.MorePageExtraDataManager;
import com.brirevan.morepage.view.MorePageFragment;

/**
 *-----------------------------
 * 用于与更多页面交互，如跳转、回调等
 *-----------------------------
 */
public class MorePageServiceImpl implements IMorePageService {

    @Override
    public int getSwitchByPackageName(Context context,String packageName) {
        // Returns the int state that the FunctionManager instance for this context holds for the
        // package.
        return  FunctionManager.getInstance(context).getSwitchStateByPackage(packageName);
    }

    @Override
    public HomeBaseFragment newMorePageFragment() {
        return MorePageFragment.newInstance();
    }

    @Override
    public void getDailyExerciseData(Context context, String watchId) {
        MorePageExtraDataManager.getDailyExerciseData(context, watchId);
    }

    @Override
    public void getActionSquareData(Context context, String watchId) {
        MorePageExtraDataManager.getActionSquareData(context, watchId);
    }

    @Override
    public void startWatchSetAuthorize(Context context) {
        // Always passes true as the second argument.
        ActivityStarter.startWatchSetAuthorize(context, true);
    }
}
