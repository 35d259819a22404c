/*
 * Loads the app-switch list for a watch and hands it to an IAppManagerView, and submits switch
 * changes over the network. Every call goes through AppSwitchApi, is bound to the TAG and
 * "on_destroy" lifecycle key, and is observed on the Android main thread. List results go through
 * dispatchBeanList, which drops hidden beans and splits the rest into default and third-party
 * lists before calling the view. The single-bean fetch and the update call report to their own
 * view methods. onDestroy first drops the view reference through BasePresenter and then cancels
 * the bound subscriptions, which is why every callback checks mView for null.
 */
package com.brirevan.watchappmanager.presenter;

import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 应用管理Presenter
 */
public class AppManagerPresenter extends BasePresenter<IAppManagerView> {

    /**
     * Used both as the log tag and as the key that subscriptions are bound to and that onDestroy
     * later cancels.
     */
    private static final String TAG = "AppManagerPresenter";

    public AppManagerPresenter(IAppManagerView view) {
        super(view);
    }

    /**
     * 检查整个设备的所有app状态，一般用于拉取app管理列表信息，比如主动拉取，设备切换等
     *
     * @param param 设备标识，功能码
     */
    public void fetchSwitchBeans(SwitchParam param) {
        // A null param ends the call with only a warning, and the view is not told.
        if (param == null) {
            LogUtil.w(TAG, "param is null");
            return;
        }

        // The listener's list and the stream's emitted list both go through dispatchBeanList, so
        // one fetch can redraw the view more than once.
        AppSwitchApi.getSwitchBeanLocalThenNet(mApplicationContext, param,
                new IAppSwitchService.LocalSwitchListListener() {
                    @Override
                    public void onLocalSwitchListListener(List<SwitchBean> list) {
                        dispatchBeanList(list);
                    }
                })
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SwitchBean>>() {
                    @Override
                    public void onNext(List<SwitchBean> list) {
                        super.onNext(list);
                        LogUtil.d(TAG, "net list:" + list);
                        dispatchBeanList(list);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception,
                            CodeWapper codeWapper) {
                        // Errors are only logged, so the view gets no error callback and keeps
                        // whatever lists it already shows.
                        super.onHttpError(exception, codeWapper);
                        LogUtil.e(TAG, "getLocalNetAppManagerListSync error:" + exception);
                    }
                });
    }

    /**
     * 从本地拉取App管理列表
     *
     * @param watchId 手表id
     */
    public void fetchLocalSwitchList(String watchId) {
        // Only null is rejected here, so an empty watchId is still passed on to the query.
        if (watchId == null) {
            LogUtil.w(TAG, "bean is null");
            return;
        }

        // 8 is the same literal that createSwitchParam stores as the type.
        AppSwitchApi.getSwitchListLocalSync(mApplicationContext, watchId, 8)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SwitchBean>>() {
                    @Override
                    public void onNext(List<SwitchBean> list) {
                        super.onNext(list);
                        LogUtil.d(TAG, "local list:" + list);
                        dispatchBeanList(list);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception,
                            CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        LogUtil.e(TAG, "getLocalAppManagerListSync error:" + exception);
                    }
                });
    }

    /**
     * 返回本地指定SwitchBean
     *
     * @param watchId 手表id
     * @param beanId  SwitchBean的id
     */
    public void fetchLocalSwitchBean(final String watchId, final int beanId) {
        // Unlike fetchLocalSwitchList, this rejects an empty watchId as well as a null one.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return;
        }

        AppSwitchApi.getSwitchBeanLocalSync(mApplicationContext, watchId, beanId, 8)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SwitchBean>() {

                    @Override
                    public void onNext(SwitchBean bean) {
                        super.onNext(bean);
                        LogUtil.d("local SwitchBean:" + bean);
                        // mView is null once onDestroy has run, so a result that arrives late is
                        // dropped.
                        if (null == mView) {
                            LogUtil.w(TAG, "mIView is null");
                            return;
                        }
                        mView.showLocalStatusBean(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to BaseSubscriber, and the view gets no call for them.
                        super.onError(e);
                    }
                });
    }

    /**
     * 过滤掉不可显示的
     *
     * @param list 接口返回列表
     * @return 给UI显示的列表
     */
    private List<SwitchBean> filterDisplayable(List<SwitchBean> list) {
        List<SwitchBean> displayList = new ArrayList<>();
        for (SwitchBean bean : list) {
            // Builds a new list and leaves the input untouched, dropping null beans. Only a
            // display value of exactly 1 hides a bean, so beans with display 0, null or 2 are all
            // kept.
            if (bean != null && (bean.getDisplay() == null || bean.getDisplay() != 1)) {//0:显示,1:不显示
                displayList.add(bean);
            }
        }
        return displayList;
    }

    /**
     * 数据调度处理，按应用类型分为默认应用和第三方应用后交给界面显示
     *
     * @param list 开关列表
     */
    private void dispatchBeanList(List<SwitchBean> list) {
        // A null or empty list returns before the view is called, so the view keeps its previous
        // lists. A non-empty list whose beans are all hidden still reaches the view as two empty
        // lists.
        if (CollectionUtil.isEmpty(list)) {
            LogUtil.w(TAG, "list is null");
            return;
        }

        //过滤掉不显示的
        list = filterDisplayable(list);

        List<SwitchBean> defaultList = new ArrayList<>();
        List<SwitchBean> thirdList = new ArrayList<>();
        for (SwitchBean bean : list) {
            if (null == bean) {
                continue;
            }
            // A null or 0 application type counts as default. Any other value, such as 1 or 5,
            // goes to the third-party list.
            if (bean.getApplicationType() == null || bean.getApplicationType() == 0) {
                defaultList.add(bean);
            } else {
                thirdList.add(bean);
            }
        }
        // The split is done before this check, so a destroyed presenter only wastes that work and
        // never touches the view.
        if (null == mView) {
            LogUtil.w(TAG, "mIView is null");
            return;
        }

        mView.showAppManagerList(defaultList, thirdList);
    }

    /**
     * 该接口用于提交开关修改，用户点击提交时调用
     *
     * @param updateParam 修改参数
     */
    public void updateSwitch(final UpdateSwitchParam updateParam) {
        if (updateParam == null) {
            LogUtil.w("UpdateSwitchParam is null");
            return;
        }
        LogUtil.d(TAG, "before UpdateSwitchParam:" + updateParam);

        AppSwitchApi.updateSwitchNet(mApplicationContext, updateParam)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UpdateSwitchParam>() {
                    @Override
                    public void onNext(UpdateSwitchParam bean) {
                        super.onNext(bean);
                        LogUtil.d(TAG, "updateSwitch bean:" + bean);
                        if (null == mView) {
                            LogUtil.w(TAG, "mIView is null");
                            return;
                        }
                        // On success the view receives the bean emitted by updateSwitchNet, not
                        // the updateParam that was sent.
                        mView.commitUpdateSuccess(bean);

                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception,
                            CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        if (null == mView) {
                            LogUtil.w(TAG, "mIView is null");
                            return;
                        }
                        // The failure callback gets the submitted updateParam, captured as final,
                        // together with the error and code wrapper.
                        mView.commitUpdateFail(updateParam, exception, codeWapper);
                        LogUtil.e("updateSwitch error:" + codeWapper);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy nulls mView before the subscriptions are cancelled, so any callback that
        // lands in between finds mView null and returns.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

}
