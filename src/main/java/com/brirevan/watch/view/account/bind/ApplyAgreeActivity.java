/*
 * Shown after a bind request is accepted. The page plays a tip sound, starts a delayed fetch of
 * bind info, and sends the user to the home page once that info is refreshed. initBindInfo waits
 * three seconds on an io thread before calling MobileServiceImpl.initBindInfo, while the OK button
 * calls refreshBindInfo. Both paths share needRefreshBindInfo (set once the background fetch has
 * answered) and isJump (set when OK was pressed before that answer), and both change them under
 * the ApplyAgreeActivity class lock. As a result, a press before or after the background answer
 * leads to the home page on success.
 */
package com.brirevan.watch.view.account.bind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.ErrorCodeDescribe;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.ScreenUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.AppActivityManager;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 绑定申请被同意后，进入该页面
 *
 */

public class ApplyAgreeActivity extends BaseActivity {

    private static final String TAG = "ApplyAgreeActivity";

    /**
     * Intent extra key for the watch id that initData reads.
     */
    public static final String APPLY_AGREE_WATCH_ID = "apply_agree_watch_id";
    LoadingDialog mLoadingDialog;
    @Bind(R.id.view_empty)
    View emptyView;

    private int screenHeight;
    private String watchId;
    /**
     * 是否准备好刷新绑定账户信息
     */
    private boolean needRefreshBindInfo;
    /**
     * 是否设置了跳转
     */
    private boolean isJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_agree);
        ButterKnife.bind(this);
        screenHeight = ScreenUtil.getScreenHeight(ApplyAgreeActivity.this);
        initView();
        initData();
        DealBind.playTipSound(this);
    }

    private void initView() {
        // The spacer takes 16.5% of the screen height, truncated; for example, a 1920-pixel screen
        // gives 316 pixels.
        emptyView.getLayoutParams().height = (int) (screenHeight * 0.165f);
        // The loading dialog is built once here, then shown and dismissed by the bind paths and
        // releaseDialogs.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(R.string.getting_data)), false);
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent. The value passes unchanged to both
        // bind-info requests and to AccountEventManager.dealBindWatch.
        watchId = getIntent().getStringExtra(APPLY_AGREE_WATCH_ID);
        initBindInfo();
    }

    private void initBindInfo() {
        // Reset before the timer starts. Only the listener callbacks below set it to true, so when
        // the timer fires the check passes unless a callback has already run.
        needRefreshBindInfo = false;
        //异步启动同步任务
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (!needRefreshBindInfo) {
                            MobileService.OnBindUpdateListener listener = new MobileService.OnBindUpdateListener() {
                                @Override
                                public void onSuccess(@Nullable WatchAccount watchAccount) {
                                    // On success the bind is applied through AccountEventManager
                                    // before the lock is taken.
                                    AccountEventManager.dealBindWatch(ApplyAgreeActivity.this, watchId);
                                    // The lock pairs the isJump read with the needRefreshBindInfo
                                    // write. As a result, refreshBindInfo either sees the answer
                                    // and fetches by itself, or sets isJump in time for this
                                    // callback to act on it.
                                    synchronized (ApplyAgreeActivity.class){
                                        //判断是否点击跳转主页按钮
                                        if (isJump) {
                                            toHomePage();
                                            //关闭加载提示框
                                            DialogUtil.dismissDialog(mLoadingDialog);
                                        }
                                        // Set even when no jump happened, so a later OK press
                                        // takes the direct-fetch path in refreshBindInfo.
                                        needRefreshBindInfo = true;
                                    }
                                }

                                @Override
                                public void onFailed(CodeWapper codeWapper) {
                                    // Logging is skipped when codeWapper is null or its text is
                                    // empty.
                                    if (codeWapper != null) {
                                        String message = codeWapper.toString();
                                        if (!TextUtils.isEmpty(message)) {
                                            LogUtil.w(TAG, message);
                                        }
                                    }
                                    synchronized (ApplyAgreeActivity.class){
                                        //判断是否点击跳转主页按钮
                                        if (isJump) {
                                            // The failure toast appears only when the user is
                                            // already waiting. isJump stays true, and because the
                                            // flag is set just below, the next OK press retries
                                            // through refreshBindInfo's own fetch.
                                            ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyAgreeActivity.this, codeWapper), Toast.LENGTH_SHORT);
                                            //关闭加载提示框
                                            DialogUtil.dismissDialog(mLoadingDialog);
                                        }
                                        needRefreshBindInfo = true;
                                    }
                                }
                            };
                            MobileServiceImpl.getInstance(ApplyAgreeActivity.this).initBindInfo(watchId, listener);
                        }
                    }
                });
    }

    @OnClick({R.id.agree_ok_bt, R.id.iv_titleBarView_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree_ok_bt:
                refreshBindInfo();
                break;
            case R.id.iv_titleBarView_left:
                finish();
                break;
            default:
                LogUtil.i("no condition");
                break;
        }
    }

    /**
     * 刷新绑定账户信息
     */
    private void refreshBindInfo() {
        // The loading dialog is shown before the lock is taken. In the deferred path it stays up
        // until the background callback closes it.
        DialogUtil.showDialog(mLoadingDialog);

        // If the background answer has arrived, this path fetches again directly and goes home on
        // success. Otherwise it only marks isJump and leaves the jump, the toast and the dialog
        // dismissal to the background listener.
        synchronized (ApplyAgreeActivity.class) {
            LogUtil.d(TAG, "refreshBindInfo() needRefreshBindInfo =" + needRefreshBindInfo);
            //判断是否已经刷新绑定账户信息
            if (needRefreshBindInfo) {
                // This listener never touches needRefreshBindInfo or isJump, so each OK press on
                // this path issues its own request.
                MobileService.OnBindUpdateListener listener = new MobileService.OnBindUpdateListener() {
                    @Override
                    public void onSuccess(@Nullable WatchAccount watchAccount) {
                        LogUtil.d(TAG, "refreshBindInfo() watchId =" + watchId);
                        AccountEventManager.dealBindWatch(ApplyAgreeActivity.this, watchId);
                        toHomePage();
                        //关闭加载提示框
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }

                    @Override
                    public void onFailed(CodeWapper codeWapper) {
                        String message;
                        // Unlike the background path, codeWapper is used without a null check
                        // here. The dialog is dismissed on failure.
                        if ((message = codeWapper.toString()) != null && !TextUtils.isEmpty(message)) {
                            LogUtil.w(TAG, message);
                        }
                        ToastUtil.toastNormal(ErrorCodeDescribe.getDescribe(ApplyAgreeActivity.this, codeWapper), Toast.LENGTH_SHORT);
                        //关闭加载提示框
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                };
                MobileServiceImpl.getInstance(ApplyAgreeActivity.this).initBindInfo(watchId, listener);
            } else {
                //设置跳转
                isJump = true;
            }
        }
    }

    /**
     * 跳转至主页
     */
    private void toHomePage() {
        // Starts the home page, then closes CaptureActivity, ApplySendActivity and
        // ApplyWaitActivity through AppActivityManager so that back navigation does not return
        // into the bind flow, and finally finishes this page.
        ActivityStarter.startHomepage(this);

        //关闭之前的页面
        AppActivityManager.getInstance().finishActivity(CaptureActivity.class);
        AppActivityManager.getInstance().finishActivity(ApplySendActivity.class);
        AppActivityManager.getInstance().finishActivity(ApplyWaitActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the loading dialog when the base activity releases dialogs, because a bind
        // callback may still have it showing.
        DialogUtil.dismissDialog(mLoadingDialog);
    }
}
