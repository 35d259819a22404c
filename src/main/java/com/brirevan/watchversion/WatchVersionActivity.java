/*
 * Hosts one version fragment: the 4G fragment when FunSupportUtil reports a 4G watch, otherwise
 * the other one. Both fragments are constructed, but only the chosen one is placed into the
 * fl_watch_version container.
 */
package com.brirevan.watchversion;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watchversion.fragment.WatchVersion4GFragment;
import com.brirevan.watchversion.fragment.WatchVersionYVFragment;

public class WatchVersionActivity extends BaseActivity{
    /**
     * Copied from the launching intent's extra of the same name; false when the extra is absent.
     */
    public	boolean isFromMainActivityPop = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, but commit() only schedules the transaction, so the
        // container from the layout set next exists by the time it executes.
        initView();
        setContentView(R.layout.activity_baby_watch_version);
    }

    /**
     * 初始化View
     */
    private void initView(){
        isFromMainActivityPop = getIntent().getBooleanExtra("isFromMainActivityPop", false);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        WatchVersionYVFragment watchVersionYVFragment = new WatchVersionYVFragment();
        WatchVersion4GFragment watchVersion4GFragment = new WatchVersion4GFragment();
        // replace() puts exactly one fragment into the container, dropping any fragment already
        // there.
        if (FunSupportUtil.is4GWatch(this)) {
            transaction.replace(R.id.fl_watch_version,watchVersion4GFragment);
        } else {
            transaction.replace(R.id.fl_watch_version,watchVersionYVFragment);
        }
        transaction.commit();
    }

    @Override protected void onDestroy() {
        LogUtil.i("onDestroy");
        super.onDestroy();
    }

    @Override protected void releaseDialogs() {

    }
}
