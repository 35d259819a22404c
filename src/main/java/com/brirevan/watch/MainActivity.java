/*
 * Launcher activity that runs the start-up flow and then hosts whichever start page it is told to
 * show. onCreate finishes early unless the activity is the task root, then registers with EventBus
 * and runs init, either at once or after an Rx permission request that checks again. init starts
 * the application and builds a DispatchPageControl, passes this activity in as its
 * IMainCallInterface, and calls checkLoginCondition. The IMainCallInterface methods showFragment,
 * startToActivity and finishActivity all check isDestroyed first. Back presses and the back key
 * are swallowed, so the user cannot leave this screen that way.
 */
package com.brirevan.watch;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.base.Computor;
import com.brirevan.common.main.IMainCallInterface;
import com.brirevan.common.permission.PermissionDialog;
import com.brirevan.common.util.PermissionUtil;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.operation.IStartPageOutService;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.eventbus.account.InitEvent;
import com.brirevan.watch.view.startpage.helper.DispatchPageControl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * MainActivity是主入口
 */
public class MainActivity extends BaseActivity implements IMainCallInterface{
    public static final String TAG = "MainActivity";

    private DispatchPageControl dispatchPageControl;//页面调度控制类
    /**
     * Set in onDestroy before super.onDestroy; showFragment, startToActivity and finishActivity
     * check it so that a late callback does not commit a fragment, start an activity or finish
     * again on a destroyed activity.
     */
    private boolean isDestroyed;
    /**
     * Last fragment returned by the router for type 2; the type-3 field below works the same way,
     * and onDestroy nulls both.
     */
    private Fragment featureFragment;
    private Fragment adviseFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Computor.compute is called with false here and with true at the end of onCreate; init
        // and initData use the same pairing for their own steps.
        Computor.compute("MainActivity.onCreate", false);
        super.onCreate(savedInstanceState);
        // A second launch on top of an existing task finishes right away and returns, before the
        // layout is set or EventBus registration happens.
        if(!isTaskRoot()) {
            LogUtil.w("MainActivity 启动时不在任务栈底部");
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        Computor.compute("MainActivity.onCreate1");
        // Registered before init runs so that onInitEvent can receive InitEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        if (PermissionUtil.checkInitPermission(this)) {
            init();
        } else {
            PermissionUtil.requestInitPermission(this)
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.e(TAG, "获取初始化权限出错", e);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Checks the permission again instead of trusting the emitted Boolean;
                            // if it is still missing, the settings dialog opens and init never
                            // runs.
                            if (PermissionUtil.checkInitPermission(MainActivity.this)) {
                                init();
                            } else {
                                LogUtil.w(TAG, "没有文件存储权限");
                                PermissionDialog.openSettingActivity(MainActivity.this, getString(R.string.permission_not_success));
                            }
                        }
                    });
        }
        Computor.compute("MainActivity.onCreate", true);
    }

    private void init() {
        Computor.compute("MainActivity.init", false);
        // Checks again because init has two callers; without permission it opens the settings
        // dialog and returns before the application or controller is set up.
        if (!PermissionUtil.checkInitPermission(this)) {
            PermissionDialog.openSettingActivity(this, getString(R.string.permission_not_success));
            return;
        }
        ((XtcApplication) XtcApplication.getContext()).init();
        initData();
    }

    private void initData() {
        Computor.compute("MainActivity.initData", false);
        Computor.invokeStartTime("init initData");
        // Created only here, so dispatchPageControl stays null until the init permission has been
        // granted.
        dispatchPageControl = new DispatchPageControl(this);
        dispatchPageControl.setMainCallInterface(this);
        dispatchPageControl.checkLoginCondition();
        Computor.invokeEndTime("init initData");
        Computor.compute("MainActivity.initData", true);
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "MainActivity onDestroy");
        isDestroyed = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (featureFragment != null) {
            featureFragment = null;
        }
        if (adviseFragment != null) {
            adviseFragment = null;
        }
    }

    /**
     * 不使用返回键
     */
    @Override
    public void onBackPressed() {
        LogUtil.i("can not use back press");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key other than KEYCODE_BACK goes to the default handling; back returns true, which
        // consumes it, matching onBackPressed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        LogUtil.i(TAG,"can not use back press");
        return true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInitEvent(InitEvent event) {
        List mobileWatches = AccountInfoApi.getMobileWatchs(this);
        LogUtil.d(TAG, "onInitEvent(), mobileWatches = " + mobileWatches);
        Class clazz = null;
        try {
            // If the account component is not registered, the exception is logged, clazz stays
            // null and no activity is started.
            clazz = Router.getService(IAccountActivityStart.class).getNeedBindActivityName();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        // Opens the bind screen only when a class was found and the watch list is null or empty;
        // for example, a list of one watch skips it.
        if (null != clazz && (mobileWatches == null || mobileWatches.size() == 0)) {
            Intent intent = new Intent(this, clazz);
            startActivity(intent);
        }
    }

    @Override
    public void finishActivity() {
        LogUtil.d(TAG, "MainActivity finishActivity,isDestroy:" + isDestroyed);
        if (!isDestroyed) {
            finish();
        }
    }

    @Override
    public void showFragment(int fragmentType) {
        if (isDestroyed) {
            return;
        }
        LogUtil.i(TAG, "showFragment --> type : " + fragmentType);
        // Type 2 shows the feature fragment, type 3 the advise fragment, and any other value
        // changes nothing; if the router lookup throws, the current content stays in place.
        switch (fragmentType) {
            case 2:
                try {
                    featureFragment = Router.getService(IStartPageOutService.class).getFeatureFragment(this);
                    replaceFragment(featureFragment);
                } catch (ComponentNotFoundException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, e);
                }
                break;
            case 3:
                try {
                    adviseFragment = Router.getService(IStartPageOutService.class).getAdviseFragment(this);
                    replaceFragment(adviseFragment);
                } catch (ComponentNotFoundException e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void startToActivity(Class<?> cls) {
        if (null != cls && !isDestroyed) {
            startActivity(new Intent(this, cls));
            Computor.compute("MainActivity.start activity " + cls.getSimpleName());
        }
    }

    @Override
    public void startToActivity(Intent intent) {
        if (null != intent && !isDestroyed) {
            startActivity(intent);
            if (intent.getClass() != null) {
                Computor.compute("MainActivity.start activity " + intent.getClass().getSimpleName());
            }
        }
    }


    /**
     * 替换Fragment
     *
     * @param fragment 指定Fragment
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes whatever fragment is in fl_content, so only one start page is shown at a
        // time.
        transaction.replace(R.id.fl_content, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // commitAllowingStateLoss does not throw when the commit comes after the activity has
        // saved its state, but the change can be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
