/*
 * Presenter for the voice mode settings of a watch. It shows or hides the entrance from module
 * switch 236 and fetches the current voice mode data. It also updates the mode and its app
 * switches over the network. Each network result reaches IVoiceModeView with a success flag, and
 * failures send null with false. A successful voice mode update also saves the data through
 * VoiceModeController and informs VoiceModeListenerManager, whether or not a view is still
 * attached. scheduleVoiceModeListener later rebroadcasts the saved data. All subscriptions are
 * bound to TAG and "on_destroy" and cancelled together in onDestroy.
 */
package com.brirevan.watchsetting.presenter;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.system.AppSwitchApi;
import com.brirevan.component.api.system.IAppSwitchService;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.component.api.system.bean.SwitchParam;
import com.brirevan.component.api.system.bean.UpdateSwitchParam;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchsetting.bean.VoiceModeDataBean;
import com.brirevan.watchsetting.controller.VoiceModeController;
import com.brirevan.watchsetting.listener.VoiceModeListenerManager;
import com.brirevan.watchsetting.services.viocemode.VoiceModeService;
import com.brirevan.watchsetting.services.viocemode.VoiceModeServiceImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @desc 语音模式 Presenter
 */
public class VoiceModePresenter extends BasePresenter<IVoiceModeView> {

    /**
     * Serves both as the log tag and as the subscription group that onDestroy cancels.
     */
    private static final String TAG = "VoiceModePresenter";
    private VoiceModeService voiceModeService;

    public VoiceModePresenter(IVoiceModeView iView) {
        super(iView);
        // Each presenter builds its own service from the application context.
        voiceModeService = new VoiceModeServiceImpl(mApplicationContext);
    }

    /**
     * 检查语音模式入口显示
     */
    public void checkVoiceModeEntrance() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mApplicationContext);
        // Reads the module switch for the current watch; a missing switch or display value 1 hides
        // the entrance, any other value shows it.
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(236, watchAccount, mApplicationContext)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ModuleSwitch>() {
                    @Override
                    public void onNext(ModuleSwitch moduleSwitch) {
                        LogUtil.d(TAG, "voice mode switch:" + moduleSwitch);
                        if (mIView == null) {
                            return;
                        }
                        if (moduleSwitch != null && moduleSwitch.getDisplay() != 1) {
                            mIView.showVoiceModeEntrance(true);
                        } else {
                            mIView.showVoiceModeEntrance(false);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // Failures are only logged, so the entrance keeps its previous visibility.
                        LogUtil.e(e);
                    }
                });
    }

    /**
     * 请求语音模式数据
     * @param watchId 手表 id
     */
    public void requestVoiceMode(String watchId) {
        voiceModeService.requestVoiceModeData(watchId)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object voiceModeData) {
                        super.onNext(voiceModeData);
                        LogUtil.e("requestVoiceModeData net data:" + voiceModeData);
                        if (mIView == null) {
                            return;
                        }
                        // The raw response object goes to the view unconverted; turning it into a
                        // bean is left to the view.
                        mIView.requestVoiceModeData(voiceModeData, true);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e("requestVoiceModeData net error:" + e);
                        if (mIView == null) {
                            return;
                        }
                        // Passing null with false lets the view tell a failed request from a
                        // successful empty one.
                        mIView.requestVoiceModeData(null, false);
                    }
                });
    }

    /**
     * 处理  10 秒后通知监听器任务
     */
    public void scheduleVoiceModeListener(String watchId) {
        // Emits once after 10 seconds. Because it is bound to the same tag, calling onDestroy
        // before then cancels it and no notification is sent.
        Observable.timer(10, TimeUnit.SECONDS)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        LogUtil.e("updateViewDelay");
                        // Reads the locally saved data for this watch id rather than asking the
                        // server, then notifies listeners with true. mIView is not consulted here.
                        VoiceModeDataBean voiceModeData = VoiceModeController.getVoiceModeData(mApplicationContext, watchId);
                        VoiceModeListenerManager.notifyVoiceModeDataChange(voiceModeData, true);
                    }
                });
    }

    /**
     * 更新语音模式开关
     * @param updateSwitchParam 更新语音模式开关 bean
     */
    public void updateVoiceModeSwitch(UpdateSwitchParam updateSwitchParam) {
        // Sends the switch change. On success the view gets the parameter echoed by the server,
        // which shadows the method argument inside onNext.
        AppSwitchApi.updateSwitchNet(mApplicationContext, updateSwitchParam)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UpdateSwitchParam>() {
                    @Override
                    public void onNext(UpdateSwitchParam updateSwitchParam) {
                        super.onNext(updateSwitchParam);
                        if (mIView == null) {
                            return;
                        }
                        mIView.updateVoiceModeSwitch(updateSwitchParam, true);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.w(TAG, "updateVoiceModeSwitch error:" + e);
                        if (mIView == null) {
                            return;
                        }
                        mIView.updateVoiceModeSwitch(null, false);
                    }
                });
    }

    /**
     * 加载语音模式开关
     * @param switchParam 语音模式开关参数
     * @param localSwitchListListener 获取本地开关监听
     */
    public void loadVoiceModeSwitch(SwitchParam switchParam, IAppSwitchService.LocalSwitchListListener localSwitchListListener) {
        // localSwitchListListener goes to AppSwitchApi unchanged; only the list the returned
        // observable emits reaches the view through getVoiceModeSwitch.
        AppSwitchApi.getSwitchBeanLocalThenNet(mApplicationContext, switchParam, localSwitchListListener)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SwitchBean>>() {
                    @Override
                    public void onNext(List<SwitchBean> switchBeans) {
                        super.onNext(switchBeans);
                        if (mIView == null) {
                            return;
                        }
                        mIView.getVoiceModeSwitch(switchBeans);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        // Errors here are only logged and the view is not told, unlike the update
                        // calls.
                        LogUtil.e(TAG, "getVoiceModeSwitch error:" + e);
                    }
                });
    }

    /**
     * 更新语音模式
     * @param voiceModeData 语音模式 bean 对象
     */
    public void updateVoiceMode(final VoiceModeDataBean voiceModeData) {
        voiceModeService.updateVoiceMode(voiceModeData)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        super.onNext(result);
                        // Saves the request object, keyed by its own watch id, rather than the
                        // server's reply, so voiceModeData must not be null. Saving and notifying
                        // come before the mIView check and happen even after the view has gone.
                        VoiceModeController.saveVoiceModeData(mApplicationContext, voiceModeData, voiceModeData.getWatchId());
                        VoiceModeListenerManager.updateVoiceModeSuccess(voiceModeData);
                        if (mIView == null) {
                            return;
                        }
                        mIView.updateVoiceMode(voiceModeData, true);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "updateVoiceMode error:" + e);
                        if (mIView == null) {
                            return;
                        }
                        // On failure nothing is saved and listeners are not notified; only the
                        // view hears about it.
                        mIView.updateVoiceMode(null, false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every pending request and the delayed notification under the shared tag.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }
}
