/*
 * Base fragment that sets up the immersion status bar once its view exists, applies it again
 * whenever the fragment is shown, and on destroy tears the bar down and hands the fragment to the
 * leak watcher. Subclasses turn the bar off, or drop the white-bar styling, by overriding
 * isImmersionBarEnabled and isImmersionBarWhite.
 */
package com.brirevan.common.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.squareup.leakcanary.RefWatcher;
import com.brirevan.common.LeakCanaryWatcher;
import com.brirevan.common.R;
import com.brirevan.common.barlibrary.ImmersionBar;
import com.brirevan.common.util.SystemLanguageUtil;

public class BaseFragment extends Fragment {

    protected ImmersionBar mImmersionBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the stored bar settings each time the fragment becomes visible; nothing
        // happens if the bar was never set up.
        if (!hidden) {
            if (mImmersionBar != null) {
                mImmersionBar.init();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when the bar was disabled, so there is nothing to destroy then.
        if (mImmersionBar != null){
            mImmersionBar.destroy();
        }
        RefWatcher refWatcher = LeakCanaryWatcher.getRefWatcher();
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SystemLanguageUtil.setConfiguration(getContext());
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /** 初始化沉浸式状态栏 */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        if (isImmersionBarWhite()) {
            if(ImmersionBarUtil.isSupportWhiteStatusBarDevice()) {
                mImmersionBar.statusBarDarkFont(true, 0.2f);
            } else {
                mImmersionBar.statusBarColor(R.color.black_525252);
            }
        }
        mImmersionBar.init();
    }

    @Override
    public String toString() {
        // Returns only the simple class name, in place of the default fragment description.
        return getClass().getSimpleName();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected boolean isImmersionBarWhite() {
        return true;
    }

}
