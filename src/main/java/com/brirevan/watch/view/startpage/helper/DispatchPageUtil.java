/*
 * Carries out the start-page navigation for DispatchPageControl, acting through the same
 * IMainCallInterface host. dispatchAccount treats an account that lacks a mobile ID or a token as
 * logged out and routes it by first-use state; otherwise it starts an asynchronous sign-in report
 * and returns false, so the caller continues its own checks. dispatchByFirstUse combines the
 * "is.not.first.use.app" flag, the stored "last.user" value and the new-feature service to choose
 * the feature intro, the login page or the welcome page. showFeature posts a sticky
 * FeatureShowParam before it switches fragment, so a subscriber that registers later still
 * receives it.
 */
package com.brirevan.watch.view.startpage.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.bigdata.collector.encapsulation.entity.attr.UserAttr;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.common.main.IMainCallInterface;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.account.IAccountActivityStart;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.operation.IStartPageOutService;
import com.brirevan.component.api.operation.bean.FeatureShowParam;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.account.login.activity.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;

public class DispatchPageUtil {
    private static final String TAG = "DispatchPageUtil";
    private IMainCallInterface mainCallInterface;

    public DispatchPageUtil() {
    }

    public void setMainCallInterface(IMainCallInterface mainCallInterface) {
        this.mainCallInterface = mainCallInterface;
    }

    /**
     * 判断用户信息
     */
    public boolean dispatchAccount(MobileAccount mobileAccount,
                                   Context context, SharedTool sharedTool) {

        // A null account short-circuits, so the getters are never called on null.
        if (null == mobileAccount
            || null == mobileAccount.getMobileId()
            || null == mobileAccount.getToken()) {
            dispatchByFirstUse(context, sharedTool);
            return true;
        }
        // The report is not awaited, so its result never affects the returned value.
        reportUserSignIn(context);
        return false;
    }

    private void reportUserSignIn(Context context) {
        AccountInfoApi.getMobileAccountAsync(context)
                .subscribe(new BaseSubscriber<MobileAccount>() {
                    @Override
                    public void onNext(MobileAccount mobileAccount) {
                        signInWithAccount(mobileAccount);
                    }

                    public void signInWithAccount(MobileAccount mobileAccount) {
                        // This check requires only a mobile ID and does not look at the token.
                        if (null != mobileAccount && null != mobileAccount.getMobileId()) {
                            UserAttr userAttr = new UserAttr();
                            userAttr.setUserId(String.valueOf(mobileAccount.getAuthId()));
                            userAttr.setPhoneNum(mobileAccount.getNumber());
                            BehaviorUtil.userSingIn(context, userAttr);
                        } else {
                            LogUtil.e("mobileAccount is null");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil.i("onError = " + t);
                        super.onError(t);
                    }
                });
    }

    public void dispatchByFirstUse(Context context, SharedTool sharedTool) {
        boolean isNotFirstUse = sharedTool.getBoolean("is.not.first.use.app");
        String lastUser = sharedTool.getString("last.user");
        boolean isEmpty = TextUtils.isEmpty(lastUser);
        LogUtil.d(TAG, "isNotFirstUse:" + isNotFirstUse + ",lastUser:" + lastUser + ",haveNoLoginOrRegister:"
                       + isEmpty);

        boolean isShowNewFeature;
        try {
            // If the operation component is missing, this counts as no new feature, so routing
            // falls through to login or welcome.
            isShowNewFeature = Router.getService(IStartPageOutService.class).isShowNewFeature(context);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(TAG, e);
            isShowNewFeature = false;
        }
        // Example: on a first install, the flag is false, last.user is empty and a feature exists,
        // so the feature intro opens with login next; on imoo the same state falls through to the
        // welcome page.
        if (isShowNewFeature && (!isNotFirstUse || isEmpty)) {
            //指当前用户首次安装或首次登录或注册，
            //同时查询存在新的功能升级，则跳转功能介绍界面；
            // 针对imoo手表不显示
            if (!AppFunSupportUtil.isImoo()) {
                LogUtil.d(TAG, "skipToFeatureShow");
                showFeature(true);//忽略其他的先把Feature显示出来再说
                return;
            }
        }
        // 若当前用户已登录或注册成功，则无需显示登录界面
        if (isNotFirstUse && !isEmpty) {
            if (isShowNewFeature) {
                LogUtil.i(TAG, "not record in sp,start to featureShow skipToFeatureShow");
                showFeature(true);
            } else {
                LogUtil.d(TAG, "skipToLoginPage");
                skipToLogin();
            }
        } else {
            LogUtil.d(TAG, "skipToWelcomePage");
            // The flag is saved before leaving, but until last.user is non-empty, later starts
            // still come back to this welcome branch.
            sharedTool.saveBoolean("is.not.first.use.app", true);
            skipToWelcome();
        }
    }

    /**
     * 欢迎界面
     */
    public void skipToWelcome() {
        LogUtil.d("skip to WelcomeActivity");
        mainCallInterface.startToActivity(WelcomeActivity.class);
        mainCallInterface.finishActivity();
    }

    /**
     * 登陆界面
     */
    public void skipToLogin() {
        LogUtil.d("skip to LoginActivity");
        Class loginActivityName = null;
        try {
            // If the account component is not registered, the class stays null and navigation
            // still goes ahead.
            loginActivityName = Router.getService(IAccountActivityStart.class).getLoginActivityName();
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
        mainCallInterface.startToActivity(loginActivityName);
        mainCallInterface.finishActivity();
    }

    /**
     * 版本升级后功能介绍
     */
    public void showFeature(boolean isStartToLogin) {
        FeatureShowParam featureShowParam = new FeatureShowParam();
        featureShowParam.setStartToLogin(isStartToLogin);
        // isStartToLogin is true from the logged-out path and false from the controller's
        // valid-login path.
        EventBus.getDefault().postSticky(featureShowParam);
        mainCallInterface.showFragment(2);
    }

    public void skipToBind() {
        // Does nothing when no host has been set, unlike the other navigation methods.
        if (mainCallInterface != null) {
            Class needBindActivityName = null;
            try {
                needBindActivityName = Router.getService(IAccountActivityStart.class).getNeedBindActivityName();
            } catch (ComponentNotFoundException e) {
                LogUtil.e(e);
            }
            mainCallInterface.startToActivity(needBindActivityName);
            mainCallInterface.finishActivity();
        }
    }
}
