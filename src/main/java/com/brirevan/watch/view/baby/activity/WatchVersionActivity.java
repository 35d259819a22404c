/*
 * Hosts the watch version screen, placing one of two fragments into its container depending on the
 * device type. It also records whether the isFromMainActivityPop extra was set.
 */
package com.brirevan.watch.view.baby.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.baby.fragment.WatchVersion4GFragment;
import com.brirevan.watch.view.baby.fragment.WatchVersionYVFragment;
import com.brirevan.watch.view.base.BaseActivity;

/**
 * 手表版本信息
 */
public class WatchVersionActivity extends BaseActivity {

    /**
     * Taken from the isFromMainActivityPop extra in initView; false when the extra is absent.
     */
    public boolean isNeedSyncOneVersionWhenFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before setContentView. This works because commit only schedules the
        // transaction, and the fl_watch_version container exists by the time the transaction
        // executes.
        initView();
        setContentView(R.layout.activity_baby_watch_version);
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initView() {
        isNeedSyncOneVersionWhenFinish = getIntent().getBooleanExtra("isFromMainActivityPop", false);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        WatchVersionYVFragment watchVersionYVFragment = new WatchVersionYVFragment();
        WatchVersion4GFragment watchVersion4GFragment = new WatchVersion4GFragment();
        //I11\I12版本信息界面和YV分开
        if (FunSupportUtil.isI11(WatchVersionActivity.this) || FunSupportUtil.isI12(WatchVersionActivity.this)) {
            transaction.replace(R.id.fl_watch_version, watchVersion4GFragment);
        } else {
            transaction.replace(R.id.fl_watch_version, watchVersionYVFragment);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("onDestroy");
        super.onDestroy();
    }
}
