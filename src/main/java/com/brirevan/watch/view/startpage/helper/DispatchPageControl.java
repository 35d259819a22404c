/*
 * Decides which screen a cold start opens, once the encrypted database and the component router
 * are both ready. checkLoginCondition polls every 100 ms through a handler that holds only a weak
 * reference to the controller, so a queued retry never keeps a discarded controller alive. When
 * both are ready, checkLogin loads the account (cache first, then the account API) and
 * dealDispatch lets DispatchPageUtil handle invalid accounts, otherwise routing to the new-feature
 * fragment, the bind page, the advertisement fragment or the home activity. setMainCallInterface
 * must be called first, because several branches use that interface without a null check.
 */
package com.brirevan.watch.view.startpage.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brirevan.common.AppStartBehavior;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.Computor;
import com.brirevan.common.main.IMainCallInterface;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.AccountUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.operation.OperationApi;
import com.brirevan.component.api.operation.bean.StartPageParam;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.ormlite.EncryptDatabase;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 冷启动时的页面跳转分发
 */
public class DispatchPageControl {
    private static final String TAG = "DispatchPageControl";
    //重试消息
    private static final int RETRY_WHAT = 2;

    private IMainCallInterface mainCallInterface;
    private SharedTool sharedTool;
    private Context context;
    //广告页实体参数
    private StartPageParam startPageParam;
    private Handler mHandler;
    private DispatchPageUtil dispatchPageUtil;

    public DispatchPageControl(Context context) {
        this.context = context;
        sharedTool = ShareToolManger.getDefaultInstance(context);
        // The handler is built with no explicit Looper, so it binds to the Looper of the
        // constructing thread; construct this class on a thread that has one, such as the main
        // thread.
        mHandler = new DispatchHandler(this);
        dispatchPageUtil = new DispatchPageUtil();
    }

    public void setMainCallInterface(IMainCallInterface mainCallInterface) {
        this.mainCallInterface = mainCallInterface;
        // The util gets the same host, so every navigation branch, in either class, acts on one
        // activity.
        this.dispatchPageUtil.setMainCallInterface(mainCallInterface);
    }

    public StartPageParam getStartPageParam() {
        return startPageParam;
    }

    /**
     * 数据库和组件都初始化完成后检查登录，否则延时重试
     */
    public void checkLoginCondition() {
        // Without this, a direct call plus an already queued retry could both reach checkLogin and
        // dispatch twice.
        mHandler.removeMessages(RETRY_WHAT);
        if (EncryptDatabase.isInitDatabase() && Router.isIsRegistered()) {
            LogUtil.i(TAG, "DataBase and Component init finish");
            checkLogin();
            return;// 正常走完成功后，结束，其它重扫流程
        }
        if (!EncryptDatabase.isInitDatabase()) {
            LogUtil.w("the database encryption haven't complete");
        }
        if (!Router.isIsRegistered()) {
            LogUtil.w("component is not register finish");
        }

        // Retries continue with no limit until both are ready; for example, if the database
        // finishes at 250 ms, the checks run at about 0, 100, 200 and 300 ms, and dispatch happens
        // at about 300 ms.
        mHandler.sendEmptyMessageDelayed(RETRY_WHAT, 100);
    }

    private void checkLogin() {
        LogUtil.i("check is login");
        // Marked false here and true at the end of dealDispatch under the same key.
        Computor.compute("DispatchPage.dealDispatch", false);

        // Reads only the cached status, which can be older than the server state.
        String json = sharedTool.getString("mobile_account_login_status");//只会获取上次的缓存数据
        MobileAccount mobileAccount = JSONUtil.fromJSON(json, MobileAccount.class);
        //缓存没有的话就从接口取数据
        if (null == mobileAccount) {
            // Only used when the cache is empty or cannot be parsed into a MobileAccount.
            mobileAccount = AccountInfoApi.getMobileAccount(context);
        }
        dealDispatch(context, mobileAccount);
    }

    /**
     * 是否需要登陆和广告，总结一下规则：
     * 1、账号无效则跳转到欢迎、登陆或功能介绍页面
     * 2、账号有效则依次判断是否需要显示新功能、是否已绑定手表，如果都不需要处理，则进入第3步
     * 3、查询广告，如果查询其布尔值为true则显示，否则跳转到homePage
     */
    private void dealDispatch(Context context, MobileAccount mobileAccount) {
        LogUtil.i(TAG, "dealDispatch");
        // True means the util has already navigated to the welcome, login or feature page, so
        // nothing else may be started here.
        if (dispatchPageUtil.dispatchAccount(mobileAccount, context, sharedTool)) {
            LogUtil.i(TAG, "invalid login and start to welcome or splash");
        } else {
            LogUtil.i(TAG, "login valid");
            //此处如果新版本更新，先启动newFeature
            if (OperationApi.isShowNewFeature(context)) {
                LogUtil.d(TAG, "start to feature show");
                dispatchPageUtil.showFeature(false);
            } else {
                // The cached flag is trusted first; only when it is false is the watch list
                // queried, and a null or empty list counts as unbound.
                boolean isBind = AccountUtil.getHasBindWatch(context);
                LogUtil.d(TAG, "hasBindWatch:" + isBind);
                if (!isBind) {
                    List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(XtcApplication.getContext());
                    isBind = watchAccounts != null && watchAccounts.size() > 0;
                }
                if (!isBind) {
                    LogUtil.i(TAG, "start to need bind");
                    dispatchPageUtil.skipToBind();
                } else {
                    LogUtil.d(TAG, "thirdDispatch");
                    dispatchThird();
                }
            }
        }

        Computor.compute("DispatchPage.dealDispatch", true);
    }

    /**
     * 需要时显示广告，否则直接跳转首页
     */
    private void dispatchThird() {
        // Reached only for a valid account with no new feature and a bound watch.
        if (OperationApi.isShowAdvertise(context)) {
            showAdvertise();
        } else {
            startHomePage();
        }
    }

    /**
     * 直接跳转首页
     */
    private void startHomePage() {
        LogUtil.i(TAG, "start to homePage");
        Computor.compute("DispatchPage.startHomepage");
        // Set before navigating, so the flag is already in place when the home activity starts.
        AppStartBehavior.setIsFirstStartHome();
        if (mainCallInterface != null) {
            mainCallInterface.startToActivity(XtcHomeActivity.class);
            mainCallInterface.finishActivity();
        }
    }

    /**
     * 显示广告
     */
    private void showAdvertise() {
        // Unlike startHomePage, this leaves the current activity open and only switches its
        // fragment.
        mainCallInterface.showFragment(3);
    }

    /**
     * 防止组件没启动出错，做的重试机制
     */
    private static class DispatchHandler extends Handler {

        /**
         * A weak reference lets the controller be collected while retry messages are still queued.
         */
        private final WeakReference<DispatchPageControl> reference;

        DispatchHandler(DispatchPageControl control) {
            this.reference = new WeakReference<>(control);
        }

        @Override
        public void handleMessage(Message msg) {
            DispatchPageControl control = reference.get();
            // When the controller is gone, the message is dropped and the retry chain ends.
            if (control != null) {
                switch (msg.what) {
                    case RETRY_WHAT:
                        LogUtil.i(TAG, "retry checkLoginCondition");
                        control.checkLoginCondition();
                        break;
                    default:
                        LogUtil.i(TAG, "unknown type");
                        break;
                }
            } else {
                LogUtil.e(TAG, "reference is NULL!!!");
            }
        }
    }

}
