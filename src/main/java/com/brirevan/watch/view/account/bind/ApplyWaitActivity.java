/*
 * Shows that a binding application has been sent and is awaiting the admin's approval, and decides
 * where the back text leads. initData runs from onCreate or onNewIntent. It stores the admin name
 * from the "apply_watch_admin_name" extra in a static field and calls updateBackButtonInfo. That
 * method fetches the phone's watch list asynchronously and sets both the intent field and the back
 * text: HomepageActivity when at least one watch exists, CaptureActivity otherwise. BindEvent and
 * UnbindEvent trigger the same refresh, and onBackClick starts whichever intent was chosen, with a
 * fallback while the fetch has not finished.
 */
package com.brirevan.watch.view.account.bind;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.eventbus.account.BindEvent;
import com.brirevan.watch.eventbus.account.UnbindEvent;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.activity.HomepageActivity;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请待审批界面
 */
public class ApplyWaitActivity extends BaseActivity {
    private static final String TAG = "ApplyWaitActivity";
    /**
     * Null until a callback in updateBackButtonInfo assigns it; onBackClick checks for this.
     */
    private Intent intent;
    @Bind(R.id.view_empty)
    View emptyView;
    @Bind(R.id.tv_apply_wait_tip2)
    TextView applyWaitTip2;
    @Bind(R.id.titleBar_apply_confirm_top)
    TitleBarView titleBarView;
    @Bind(R.id.tv_back)
    TextView mApplyBack;
    // 申请中的管理员名字
    private static String adminName;
    private int screenHeight;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the admin name and back target are refreshed here; the tip text formatted in
        // initView is not rewritten.
        if (intent != null) {
            initData(intent);
        } else {
            LogUtil.w("onNewIntent intent is null!");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_wait_confirm);
        ButterKnife.bind(this);

        // Read before initView, which sizes the spacer from it.
        screenHeight = ScreenUtil.getScreenHeight(this);
        Intent intent = getIntent();
        if (intent != null) {
            initData(intent);
        } else {
            LogUtil.w("onCreate intent is null!");
        }
        // initView runs after initData so that adminName is already set when the tip is formatted;
        // the watch-list result arrives later.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinding nulls mApplyBack, so a watch-list callback arriving after destruction skips
        // its update through the null checks below.
        ButterKnife.unbind(this);
    }

    @Override
    protected void releaseDialogs() {
    }

    /**
     * Returns the name stored by the last initData of any instance; because the field is static it
     * stays readable after the activity is gone, and it is null before any instance has read it.
     */
    public static String getAdminName() {
        return adminName;
    }

    @OnClick(R.id.tv_back)
    public void onBackClick() {
        // The field is set once the watch-list callback has run.
        if (intent != null) {
            startActivity(intent);
            finish();
        } else {
            LogUtil.d(TAG, "onBackClick intent is null!");

            // In this fallback the screen is not finished, so it stays beneath the activity
            // started here.
            if (AppActivityManager.getInstance().isActivityStarted(HomepageActivity.class)) {
                LogUtil.d(TAG, "onBackClick HomepageActivity has already started!");

                Intent intent = new Intent(this, HomepageActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * A bind or an unbind can change whether the phone has watches, so both events re-run the same
     * back-target check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindEvent event) {
        LogUtil.d(TAG, "onBind event received");

        updateBackButtonInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(UnbindEvent event) {
        LogUtil.d(TAG, "UnbindEvent event received");

        updateBackButtonInfo();
    }

    private void initData(@NonNull Intent intent) {
        adminName = intent.getStringExtra("apply_watch_admin_name");
        updateBackButtonInfo();
    }

    private void updateBackButtonInfo() {
        // The watch list is fetched through StateManager, and the result or error goes to the
        // subscriber below.
        StateManager.getStateManager().getMobileWatchesAsync(this)
                .d(Schedulers.e()).a(AndroidSchedulers.a())
                .b(new BaseSubscriber<List<MobileWatch>>() {
                    @Override
                    public void onNext(List<MobileWatch> mobileWatches) {
                        // Guards against a callback arriving after ButterKnife.unbind has cleared
                        // the view.
                        if (mApplyBack != null) {
                            // For example, a list of two watches sets the Homepage target and the
                            // "back home" text; a null or empty list sets CaptureActivity and the
                            // "need bind" text.
                            if (mobileWatches != null && mobileWatches.size() > 0) {
                                LogUtil.d(TAG, "mobileWatches.SIZE is " + mobileWatches.size());
                                intent = new Intent(ApplyWaitActivity.this, HomepageActivity.class);
                                mApplyBack.setText(R.string.apply_wait_back_home);
                            } else {
                                LogUtil.d(TAG, "mobileWatches is null!");
                                intent = new Intent(ApplyWaitActivity.this, CaptureActivity.class);
                                mApplyBack.setText(R.string.apply_wait_back_need_bind);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When the list cannot be loaded, the choice falls back on whether
                        // AppActivityManager reports HomepageActivity as started.
                        super.onError(e);
                        LogUtil.d(TAG, "getMobileWatchesAsync onError, this shouldn't happen!");
                        if (mApplyBack != null) {
                            if (AppActivityManager.getInstance().isActivityStarted(HomepageActivity.class)) {
                                LogUtil.d(TAG, "onBackClick HomepageActivity has already started!");
                                intent = new Intent(ApplyWaitActivity.this, HomepageActivity.class);
                                mApplyBack.setText(R.string.apply_wait_back_home);
                            } else {
                                intent = new Intent(ApplyWaitActivity.this, CaptureActivity.class);
                                mApplyBack.setText(R.string.apply_wait_back_need_bind);
                            }
                        }
                    }
                });
    }

    private void initView() {
        // The spacer takes 16.5% of the screen height; on a 1920 px screen that is 316.8,
        // truncated to 316 px.
        emptyView.getLayoutParams().height = (int) (screenHeight * 0.165f);
        // The admin name is inserted into the apply_has_send format; a null name is printed by
        // String.format as "null".
        String tip = String.format(getResources().getString(R.string.apply_has_send), adminName);
        applyWaitTip2.setText(tip);

        // The title bar's left icon only closes this screen, unlike tv_back, which navigates to
        // the chosen target.
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
