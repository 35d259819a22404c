/*
 * Template base for guard screens. onCreate sets the layout only when getLayoutId is above 0, then
 * calls the hooks in a fixed order: bindView, initOnlineStatus, initListeners, initExtras, init,
 * initView. On back press, a subclass that returns true from needsMainRedirect is sent to
 * AllGuardMainActivity instead of the default behaviour.
 */
package com.brirevan.omnibearingguard.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.omnibearingguard.activity.AllGuardMainActivity;

public abstract class GuardCommonActivity extends BaseActivity {


    /**
     * The state passed to onCreate, null on first creation; it is set before any hook runs.
     */
    protected Bundle savedBundle;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLayoutId is called twice, so it must return the same value each time.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        savedBundle = savedInstanceState;
        mContext = this;
        getWindow().setBackgroundDrawable(null);
        // bindView runs first so that every later hook, including initOnlineStatus, can use the
        // views it found.
        bindView();
        initOnlineStatus();
        initListeners();
        initExtras();
        init();
        initView();


    }

    /**
     * 返回主界面
     */
    protected void startMainActivity() {
        Intent intent = new Intent(this, AllGuardMainActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing main screen in the task is brought forward and
        // the screens above it are closed, instead of a second copy being stacked; this screen
        // then finishes as well.
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (needsMainRedirect()) {
            startMainActivity();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 子类重写返回主界面的条件
     */
    protected boolean needsMainRedirect() {
        return false;
    }

    /**
     * 绑定视图资源
     */
    protected abstract void bindView();

    /**
     * 获取当前layout的Id
     *
     * @return 布局id，不大于0时不设置布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    protected void initExtras() {

    }

    /**
     * 初始化手表在线状态显示
     * Screens with an online status bar register it here, after bindView found it.
     */
    protected void initOnlineStatus() {
    }

    /**
     * 初始化ui对象
     */
    protected abstract void init();

    /**
     * 设置视图数据
     */
    protected abstract void initView();

    @Override
    protected void releaseDialogs() {
    }

}
