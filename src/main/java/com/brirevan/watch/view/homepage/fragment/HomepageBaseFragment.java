package com.brirevan.watch.view.homepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.view.homepage.activity.IHomeActivityCallBack;

/**
 * 旧首页（HomepageActivity）三个页面的基类：左侧、主页和右侧页面。
 * 首页用 setCallback 交给页面回调，用 setShow 告诉页面它是否是当前显示的一页，
 * 并把手表数据、切换手表等事件交给页面；页面按需覆写这些钩子。
 */
public abstract class HomepageBaseFragment extends Fragment {

    /** 页面所在的首页 */
    protected Activity context;

    protected IHomeActivityCallBack callBack;

    /** 当前是否是首页正在显示的一页 */
    protected boolean isShow;

    protected int systemMode;

    /** 页面创建视图时的状态，页面重建地图等视图时再用 */
    protected Bundle savedInstanceState;

    public HomepageBaseFragment setCallback(IHomeActivityCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVar();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResumed();
        if (isShow) {
            onFragmentVisible();
        }
    }

    @Override
    public void onDestroyView() {
        releaseView();
        super.onDestroyView();
    }

    /** 页面的成员初始化，在 onCreate 中调用；自己覆写 onCreate 的页面不用它 */
    public void initVar() {
    }

    /** 创建页面的视图；自己覆写 onCreateView 的页面不用它，和 Fragment 一样没有视图 */
    public View initView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        return null;
    }

    /** 首页读到当前手表后交给页面 */
    public void initData(@NonNull WatchAccount watchAccount) {
    }

    /**
     * 首页切到（show 为 true）或离开这一页
     */
    public void setShow(boolean show) {
        boolean changed = isShow != show;
        isShow = show;
        if (changed) {
            onVisibilityChanged(show);
        }
        if (show) {
            onShow();
            onFragmentShown();
            if (isResumed()) {
                onFragmentVisible();
            }
        } else {
            onFragmentHidden();
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onShow() {
    }

    public void onFragmentShown() {
    }

    public void onFragmentHidden() {
    }

    public void onFragmentVisible() {
    }

    public void onFragmentResumed() {
    }

    /** 视图销毁前释放页面持有的视图资源 */
    public void releaseView() {
    }

    /** 当前手表换成了另一只 */
    public void dealChangeWatch(@NonNull WatchAccount watchAccount) {
    }

    /** 当前手表的数据有更新 */
    public void updateWatchAccount(WatchAccount watchAccount) {
    }

    public void setCurrentWatchId(String watchId) {
    }

    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }

    public void updateLocation() {
    }

    /** 地图页重建地图 */
    public void reloadMap() {
    }

    public void onRefresh() {
    }

    public void onStatusChanged(int status) {
    }

    public void headChange(String watchId) {
    }

    public void dealBindOrUnbind() {
    }

    public void dealFinish() {
    }

    public void closeLeftMenu() {
    }

    public void closeRightMenu() {
    }
}
