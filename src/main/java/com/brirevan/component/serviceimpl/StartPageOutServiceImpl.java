/*
 * Decides whether the app shows the advertising start page and supplies the fragments for it and
 * for the new-feature guide. isShowAdvertise loads the stored start-page parameters into a static
 * field and checks them against basic validity, the campaign dates, the daily show time, the local
 * resources and a launch counter. getAdviseFragment then posts those same parameters as a sticky
 * EventBus event. Order matters: getAdviseFragment posts parameters only if isShowAdvertise has
 * run earlier in the process.
 */
package com.brirevan.component.serviceimpl;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.main.IMainCallInterface;
import com.brirevan.component.api.operation.IStartPageOutService;
import com.brirevan.component.api.operation.bean.StartPageParam;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.operation.startpage.AdvertiseUtil;
import com.brirevan.operation.startpage.FeatureUtil;
import com.brirevan.watch.service.startpage.impl.StartPageServiceImpl;
import com.brirevan.watch.view.startpage.fragment.AdvertiseFragment;
import com.brirevan.watch.view.startpage.fragment.FeatureShowFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 开屏页、新功能指引页组件 - 对外接口实现
 *
 */
public class StartPageOutServiceImpl implements IStartPageOutService {

    private final static String TAG = "StartPageOutServiceImpl";

    /**
     * Static so the value loaded by isShowAdvertise is still there when getAdviseFragment runs;
     * every isShowAdvertise call overwrites it, even one that returns false.
     */
    private static StartPageParam readyShowStartParams;

    @Override
    public Fragment getAdviseFragment(IMainCallInterface iMainCallInterface) {
        AdvertiseFragment advertiseFragment = new AdvertiseFragment();
        if (readyShowStartParams != null) {
            // the fragment takes its params as a sticky event when it registers in onCreate
            EventBus.getDefault().postSticky(readyShowStartParams);
        }
        advertiseFragment.setMainCallBack(iMainCallInterface);
        return advertiseFragment;
    }

    @Override
    public Fragment getFeatureFragment(IMainCallInterface iMainCallInterface) {
        FeatureShowFragment featureShowFragment = new FeatureShowFragment();
        featureShowFragment.setMainCallBack(iMainCallInterface);
        return featureShowFragment;
    }

    @Override
    public boolean isShowNewFeature(Context context) {
        return FeatureUtil.hasShownFeature(context);
    }

    @Override
    public void getStartPageParamsFromNet() {
        // Uses the application context from Router rather than a caller's context.
        StartPageServiceImpl.getInstance(Router.getApplicationContext()).getStartPageParamsFromWebAsync();
    }

    @Override
    public boolean isShowAdvertise(Context context) {
        readyShowStartParams = AdvertiseUtil.getStartPageParam(context);
        // Rejects missing parameters, an empty bundle name or a display count below 1; a display
        // count of 1 lets every launch qualify.
        if (null == readyShowStartParams || TextUtils.isEmpty(readyShowStartParams.getBundleName())
                || readyShowStartParams.getDisplayCount() < 1) {
            LogUtil.e(TAG, "thirdDispatch --> 广告页参数异常");
            return false;
        }
        long currentTime = System.currentTimeMillis();
        LogUtil.i(TAG, "thirdDispatch --> currentTime : " + currentTime);
        // The valid range is from startTime inclusive to deadline exclusive; outside it the launch
        // counter is also reset to 0.
        if (currentTime >= readyShowStartParams.getDeadline() || currentTime < readyShowStartParams.getStartTime()) {
            AdvertiseUtil.saveShowCount(context, 0);
            LogUtil.i(TAG, "thirdDispatch --> 不在显示的有效期内");
            return false;
        }
        if (!AdvertiseUtil.isInShowTime(currentTime, readyShowStartParams)) {
            LogUtil.i(TAG, "thirdDispatch --> 不在当前有效的显示时间段内");
            return false;
        }
        if (!AdvertiseUtil.checkResourceExists(readyShowStartParams.getBundleName())) {
            LogUtil.e(TAG, "thirdDispatch --> 开屏页资源缺失，需重新下载");
            return false;
        }
        // Reached only after the earlier checks pass, so launches rejected above do not advance
        // the counter. With a display count of 3 and a stored count of 0, launches one and two
        // save 1 and 2 and return false, and launch three reaches 3, resets the counter and
        // returns true.
        int currentCount = AdvertiseUtil.getShowCount(context);
        currentCount++;
        LogUtil.i(TAG, "thirdDispatch --> currentCount : " + currentCount);
        if (currentCount < readyShowStartParams.getDisplayCount()) {
            LogUtil.i(TAG, "thirdDispatch --> 不在当前可以显示的启动频率上");
            AdvertiseUtil.saveShowCount(context, currentCount);
            return false;
        }
        // Resetting to 0 on a show restarts the cycle for the next launches.
        AdvertiseUtil.saveShowCount(context, 0);
        LogUtil.i(TAG, "thirdDispatch --> 符合开屏页显示条件，准备显示");
        return true;
    }
}
