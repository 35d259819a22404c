/*
 * Base fragment that reports page-visit timing to BehaviorUtil and notifies ActivityStarter after
 * every activity launch. Timing starts in onResume and stops in onPause, so each visible period is
 * recorded as a separate span.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brirevan.watch.third.behavior.BehaviorUtil;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;

public class BaseFragment extends Fragment {

    /**
     * 开始统计页面打开时间
     *
     */
    protected void startBehavior() {
        // Uses the runtime subclass's simple name, so each subclass is timed under its own page
        // name. The begin and end calls pair up because both use the same key.
        BehaviorUtil.pageBegin(this.getClass().getSimpleName());
    }

    /**
     * 结束统计页面时间
     *
     */
    protected void stopBehavior() {
        BehaviorUtil.pageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not destroyed and recreated when its activity is re-created, so
        // onCreate does not run again at that point.
        setRetainInstance(true); // 保证Fragment在Activity被回收重建后可以保持不被回收
    }

    @Override
    public void onPause() {
        super.onPause();
        stopBehavior();
    }

    @Override
    public void onResume() {
        super.onResume();
        startBehavior();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs after the launch request so ActivityStarter sees the host activity once the new
        // activity has been asked for. startActivityForResult does the same.
        ActivityStarter.onStartActivity(getActivity());
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        ActivityStarter.onStartActivity(getActivity());
    }

}
