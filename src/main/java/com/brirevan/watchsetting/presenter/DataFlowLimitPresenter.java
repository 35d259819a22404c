/*
 * Drives the data-flow limit settings screen for one watch, with every value in megabytes and -1
 * meaning no limit. initData shows the fixed choices and then calls loadDataFlowLimit. That method
 * first shows the value cached in shared preferences and then replaces it with the server's value.
 * saveDataFlowLimit sends the chosen value and caches what the server returns.
 * checkDataFlowSettingEntrance shows or hides the screen's entrance from module switch 61. Every
 * request is bound to TAG and "on_destroy", the same pair onDestroy cancels.
 */
package com.brirevan.watchsetting.presenter;

import android.content.Context;
import android.widget.Toast;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BasePresenter;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.RxLifeManager;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watchsetting.bean.UpdateDataFlowLimitEntity;
import com.brirevan.watchsetting.services.dataflowlimite.DataFlowLimitService;
import com.brirevan.watchsetting.services.dataflowlimite.DataFlowLimitServiceImpl;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class DataFlowLimitPresenter extends BasePresenter<IDataFlowLimitView> {
    /**
     * Obtained in the constructor from mApplicationContext, so it relies on that context being
     * available once super(iView) returns.
     */
    private DataFlowLimitService dataFlowLimitService;

    private static final String TAG = "DataFlowLimitPresenter";

    /**
     * Shared-preferences key for the last known limit; loadDataFlowLimit reads it and both
     * successful server responses write it.
     */
    public static final String lastDataFlowLimitKey = "key_last_data_flow_limit";

    public DataFlowLimitPresenter(IDataFlowLimitView iView) {
        super(iView);
        this.dataFlowLimitService = DataFlowLimitServiceImpl.getDataFlowLimitService(mApplicationContext);
    }

    public void initData() {
        if (mIView == null) {
            return;
        }
        // Choices in megabytes: 1024 and 2048 show as 1G and 2G, and 1536 shows as 1.5G through
        // formatDataFlowLimit.
        List<Integer> dataList = new ArrayList<>();
        dataList.add(100);
        dataList.add(300);
        dataList.add(500);
        dataList.add(1024);
        dataList.add(1536);
        dataList.add(2048);
        // -1 means no limit
        dataList.add(-1);
        mIView.showDataListView(dataList);

        //load last temp data
        loadDataFlowLimit();
    }

    /**
     * 加载网络请求流量限制设置
     */
    public void loadDataFlowLimit() {
        if (mIView == null) {
            return;
        }

        // Shows the cached value at once so the screen has a number before the network answers.
        int lastDataFlowLimit = ShareToolManger.getDefaultInstance(mApplicationContext).getInt(lastDataFlowLimitKey);
        mIView.refreshDataFlowLimitCount(lastDataFlowLimit);

        dataFlowLimitService.getDataFlowLimit(mIView.getWatchId())
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UpdateDataFlowLimitEntity>() {
                    @Override
                    public void onNext(UpdateDataFlowLimitEntity dataFlowLimitEntity) {
                        super.onNext(dataFlowLimitEntity);
                        // If the view is already gone the result is dropped whole, so the cache is
                        // not updated either.
                        if (mIView == null) {
                            return;
                        }
                        if (dataFlowLimitEntity == null) {
                            return;
                        }
                        // The server's value overwrites the cache, so the next load starts from
                        // it.
                        ShareToolManger.getDefaultInstance(mApplicationContext)
                                .saveInt(lastDataFlowLimitKey, dataFlowLimitEntity.getStream());
                        mIView.refreshDataFlowLimitCount(dataFlowLimitEntity.getStream());
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(e);
                    }
                });
    }

    /**
     * 格式化数据流量限制显示
     * @param context 上下文
     * @param stream 流量值
     * @return 格式化后的展示字符串
     */
    public static String formatDataFlowLimit(Context context, int stream) {
        // -1 is the no-limit entry from initData and maps to a text resource instead of a number.
        if (stream == -1) {
            return context.getResources().getString(R.string.not_limit_data_flow);
        }

        NumberFormat numberFormat = NumberFormat.getInstance();
        // Any other value under 1024, negatives included, prints as whole megabytes, for example
        // 500 gives "500M".
        if (stream < 1024) {
            return stream + "M";
        }

        // Divides by 1024 and formats with the default locale's NumberFormat, so 1536 gives "1.5G"
        // in an English locale; separators follow the locale.
        if (stream < 1048576) {
            return numberFormat.format(stream/1024f) + "G";
        }

        return numberFormat.format(stream/1024f) + "T";
    }

    /**
     * 保存数据流量限制
     * @param stream 流量值
     */
    public void saveDataFlowLimit(int stream) {
        if (mIView == null) {
            return;
        }
        // The request carries the chosen value and the watch id taken from the view.
        UpdateDataFlowLimitEntity dataFlowLimit = new UpdateDataFlowLimitEntity();
        dataFlowLimit.setStream(stream);
        dataFlowLimit.setWatchId(mIView.getWatchId());
        dataFlowLimitService.updateDataFlowLimit(dataFlowLimit)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<UpdateDataFlowLimitEntity>() {
                    @Override
                    public void onNext(UpdateDataFlowLimitEntity dataFlowLimitEntity) {
                        super.onNext(dataFlowLimitEntity);
                        if (mIView == null) {
                            return;
                        }
                        if (dataFlowLimitEntity == null) {
                            return;
                        }
                        // Caches the value echoed in the response, not the argument. If the view
                        // has left, neither the cache nor saveSuccess runs.
                        ShareToolManger.getDefaultInstance(mApplicationContext)
                                .saveInt(lastDataFlowLimitKey, dataFlowLimitEntity.getStream());
                        mIView.saveSuccess();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(e);
                        if (mIView == null) {
                            return;
                        }
                        // The toast shows the server error code in brackets after the failure
                        // text.
                        showUpdateError(codeWapper);
                    }
                });
    }

    /**
     * 检查数据流量设置入口显示
     */
    public void checkDataFlowSettingEntrance() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mApplicationContext);
        ModuleSwitchApi.getModuleSwitchByModuleFromDBSync(61, watchAccount, mApplicationContext)
                .compose(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ModuleSwitch>(){
                    @Override
                    public void onNext(ModuleSwitch moduleSwitch) {
                        LogUtil.d("switch:" + moduleSwitch);
                        if (mIView == null) {
                            return;
                        }
                        // A missing switch or display value 1 hides the entrance; any other
                        // display value shows it.
                        if (moduleSwitch != null && moduleSwitch.getDisplay() != 1) {
                            mIView.showDataFlowSettingEntrance(true);
                        } else {
                            mIView.showDataFlowSettingEntrance(false);
                        }
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // On error the entrance is left in whatever state it had.
                        LogUtil.e(e);
                    }
                });
    }

    /**
     * 设置失败
     * @param codeWapper 错误码
     */
    public void showUpdateError(CodeWapper codeWapper) {
        // Reads codeWapper.code directly, so codeWapper must not be null.
        String text = mApplicationContext.getString(R.string.modify_failed_error_code) + "(" + codeWapper.code + ")";
        ToastUtil.toastNormal(text, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request bound under TAG and "on_destroy", so the strings here must match
        // the bindLifeEvent calls.
        RxLifeManager.getInstance().cancelSubscribe(TAG, "on_destroy");
    }

}
