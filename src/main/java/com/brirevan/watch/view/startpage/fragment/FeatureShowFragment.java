/*
 * Shows the new-feature introduction screen and records in shared storage that the splash page has
 * been shown. A sticky FeatureShowParam, received while the fragment is registered, decides where
 * the jump button leads. It opens the login screen when the parameter asks for login, and the home
 * screen otherwise, including when no parameter arrived. In both cases the host activity is then
 * finished, so setMainCallBack must be called before the button can be tapped.
 */
package com.brirevan.watch.view.startpage.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.account.activity.LoginActivity;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.component.api.operation.bean.FeatureShowParam;
import com.brirevan.common.main.IMainCallInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新功能介绍界面--Fragment
 *
 */
public class FeatureShowFragment extends Fragment {
    /**
     * The last sticky parameter delivered; it stays null when none was posted, and the jump button
     * then leads home.
     */
    private FeatureShowParam featureShowParam;
    private IMainCallInterface callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores true under has.shown.splash.page; the log line prints the value that saveBoolean
        // returns.
        LogUtil.i("onStart = " + SharedTool.getInstance(getActivity()).saveBoolean("has.shown.splash.page", true));
        // Sticky registration delivers any FeatureShowParam that was already posted. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i("onCreateView");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_feature_show, null);
        ImageView ivSplashJump = (ImageView) view.findViewById(R.id.iv_feature_show_jump);
        ivSplashJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("onClick");

                //如果参数要求进入登录界面，那么进入登陆界面
                if (null != featureShowParam && featureShowParam.isStartToLogin()) {
                    callBack.startToActivity(LoginActivity.class);
                } else {//否则进入首页
                    callBack.startToActivity(XtcHomeActivity.class);
                }
                // Whichever screen was opened, the host is then asked to finish the start-page
                // activity.
                callBack.finishActivity();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing the registration in onCreate so the bus no
        // longer holds this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setMainCallBack(IMainCallInterface callBackInterface) {
        this.callBack = callBackInterface;
    }

    /**
     * Sticky delivery on the main thread; a parameter that arrives after the button is wired still
     * updates the field that is read when the button is tapped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onFeatureShowParam(FeatureShowParam featureShowParam) {
        LogUtil.i("featureShowParam = " + featureShowParam);
        this.featureShowParam = featureShowParam;
    }
}
