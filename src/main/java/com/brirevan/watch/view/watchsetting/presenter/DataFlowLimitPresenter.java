/*
 * Drives the monthly data-limit screen through IDataFlowLimitView. initData shows a fixed list of
 * options in MB, with -1 meaning no limit, then shows the cached limit before the server's value
 * replaces it. updateDataFlowLimit sends a chosen value and caches what the server returns. The
 * last known limit is kept under KEY_LAST_DATA_FLOW_LIMIT. Every subscription is bound to TAG and
 * "on_destroy", so onDestroy cancels them together.
 */
package com.brirevan.watch.view.watchsetting.presenter;

import android.content.Context;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.dataflowlimit.UpdateDataFlowLimitEntity;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.dataflowlimite.DataFlowLimitService;
import com.brirevan.watch.service.dataflowlimite.DataFlowLimitServiceImpl;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.weichat.manager.RxLifeManager;
import com.brirevan.watch.view.weichat.presenter.BasePresenter;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 *Description : 月流量设置presenter
 */
public class DataFlowLimitPresenter extends BasePresenter<IDataFlowLimitView> {
    private static final String TAG = "DataFlowLimitPresenter";
    private DataFlowLimitService mDataFlowLimitService;
    /**
     * Preference key for the last known limit, read before the network answers and rewritten after
     * each successful fetch or update.
     */
    public static final String KEY_LAST_DATA_FLOW_LIMIT = "key_last_data_flow_limit";

    public DataFlowLimitPresenter(IDataFlowLimitView iView, Context context) {
        super(iView, context);
        mDataFlowLimitService = DataFlowLimitServiceImpl.getInstance(context); //月流量设置接口
    }


    public void initData() {
        if(mIView != null){
            List<Integer> dataCountList = new ArrayList<>();
            dataCountList.add(100);
            dataCountList.add(300);
            dataCountList.add(500);
            dataCountList.add(1024);
            dataCountList.add(1536);
            dataCountList.add(2048);
            // -1 is the "no limit" option, rendered with the not_limit_data_flow string by
            // getDataFlowCountStr.
            dataCountList.add(-1);
            mIView.showDataListView(dataCountList);
            // Called after the list is handed to the view so the cached and fetched values have
            // rows to select.
            getCurrentDataFlowLimit();
        }
    }

    public void getCurrentDataFlowLimit(){
        if(mIView != null){
            int lastDataFlowCount = SharedTool.getInstance(mApplicationContext).getInt(KEY_LAST_DATA_FLOW_LIMIT);
            //先设置上次缓存的值
            mIView.refreshDataFlowLimitCount(lastDataFlowCount);
            mDataFlowLimitService.getDataFlowLimit(mIView.getWatchId())
                    .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                    .a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<UpdateDataFlowLimitEntity>(){
                        @Override
                        public void onHttpError(HttpBusinessException exception,
                                                CodeWapper codeWapper) {
                            super.onHttpError(exception, codeWapper);
                            // On failure only logging happens, so the view keeps the cached value.
                            LogUtil.e(exception);
                        }

                        @Override
                        public void onNext(UpdateDataFlowLimitEntity data) {
                            super.onNext(data);
                            if (mIView != null && data!=null) {
                                // Caching the server value means the next visit starts from it.
                                SharedTool.getInstance(mApplicationContext).saveInt(KEY_LAST_DATA_FLOW_LIMIT,data.getStream());
                                mIView.refreshDataFlowLimitCount(data.getStream());
                            }
                        }
                    });
        }
    }

    /**
     * 格式化一下流量
     */
    public static String getDataFlowCountStr(Context context,int count){
        String tag;
        // Examples: -1 gives the resource string, 300 gives "300M", 1536 gives 1536/1024f = 1.5
        // and so "1.5G", 2048 gives "2.0G". Values of 1048576 or more use T. Any other negative
        // falls into the M branch.
        if(count==-1){
            tag = context.getResources().getString(R.string.not_limit_data_flow);
        }else if (count < 1024){
            tag = count + "M";
        }else if(count < 1024*1024){
            // String.format uses the default locale, so the decimal separator can differ from a
            // dot.
            tag = String.format("%.1fG",count/1024f);
        }else {
            tag = String.format("%.1fT",count/1048576f);
        }
        return tag;
    }

    /**
     * 修改流量信息
     */
    public void updateDataFlowLimit(int count){
        if(mIView != null){
            UpdateDataFlowLimitEntity entity = new UpdateDataFlowLimitEntity();
            entity.setStream(count);
            entity.setWatchId(mIView.getWatchId());
            mDataFlowLimitService.updateDataFlowLimit(entity)
                    .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                    .a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<UpdateDataFlowLimitEntity>(){
                        @Override
                        public void onHttpError(HttpBusinessException exception,
                                                CodeWapper codeWapper) {
                            super.onHttpError(exception, codeWapper);
                            LogUtil.e(exception);
                            if (mIView != null) {
                                // Shows the error-code toast only while a view is attached.
                                commandFail(codeWapper);
                            }
                        }

                        @Override
                        public void onNext(UpdateDataFlowLimitEntity data) {
                            super.onNext(data);
                            if (mIView != null && data != null) {
                                // Caches the value echoed back by the server rather than the
                                // requested count, then reports success.
                                SharedTool.getInstance(mApplicationContext).saveInt(KEY_LAST_DATA_FLOW_LIMIT,data.getStream());
                                mIView.saveSuccess();
                            }
                        }
                    });
        }
    }

    /**
     * 显示是否有数据流量限制 功能
     */
    public void showFlowSettingEntrance() {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(mApplicationContext);
        // Reads the module switch for module 61 of the current watch and maps it to entrance
        // visibility.
        ModuleSwitchServiceImpl.getInstance(mApplicationContext).getModuleSwitchByModuleFromDBSync(
                61, watchAccount, mApplicationContext)
                .a(RxLifeManager.getInstance().bindLifeEvent(TAG, "on_destroy"))
                .a(AndroidSchedulers.a())
                .b(new HttpSubscriber<ModuleSwitch>() {
                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        // Does not call super here; a failure only logs and leaves the entrance as
                        // it was.
                        LogUtil.e(exception);
                    }

                    @Override
                    public void onNext(ModuleSwitch moduleSwitch) {
                        LogUtil.d("switch:" + moduleSwitch);
                        if (mIView != null) {
                            // A missing switch or display == 1 hides the entrance; any other
                            // display value shows it.
                            if (moduleSwitch == null || moduleSwitch.getDisplay() == 1) {
                                mIView.showDataFlowSettingEntrance(false);
                            } else {
                                mIView.showDataFlowSettingEntrance(true);
                            }
                        }
                    }

                });
    }

    public void commandFail(CodeWapper codeWapper) {
        // Builds the localized failure text followed by the code in parentheses; for example, code
        // 500 appends "(500)".
        String errMessage = mApplicationContext.getString(R.string.modify_failed_error_code) + "(" + codeWapper
                .code + ")";
        ToastUtil.toastNormal(errMessage, Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request bound with this TAG and event, so no callback reaches the
        // destroyed view.
        RxLifeManager.getInstance().cancelSubscribe(TAG,"on_destroy");
    }
}
