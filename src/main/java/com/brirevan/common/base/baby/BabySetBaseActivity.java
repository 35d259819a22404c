/*
 * Base screen for watch settings that pushes a WatchAccount to the server through
 * AccountApi.updateBabyInfo and reacts to local data changes. Subclasses supply the payload by
 * overriding the getParam hooks and get results through empty success and failure hooks. Each hook
 * pair is tied to one update type: 7 for the plain switch, the caller's type or 10 for holidays,
 * and 12 for disable-call. A DaoListener is registered in onCreate and removed in onDestroy. It
 * forwards only WatchAccount change notifications to dealDataChange.
 */
package com.brirevan.common.base.baby;

import android.os.Bundle;

import com.brirevan.common.api.AccountApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

public abstract class BabySetBaseActivity extends BaseActivity
{


    /**
     * 设置Account实体
     */
    protected WatchAccount account;

    @Override
    protected void releaseDialogs() {

    }

    /**
     * Registered for the activity's whole lifetime. Objects that are not WatchAccount instances
     * are ignored.
     */
    private DaoListener daoListener = new DaoListener()
    {
        @Override
        public void onDataChanged(Object obj)
        {
            //数据发生变化，更新开关状态
            if (!(obj instanceof WatchAccount))
            {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount account = (WatchAccount) obj;
            dealDataChange(account);
        }
    };

    /**
     * Hook for subclasses that need to refresh switches when a WatchAccount changes. The default
     * does nothing.
     */
    protected void dealDataChange(WatchAccount account)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DaoObserver.regist(daoListener);
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super.onDestroy stops change notifications from reaching a
        // destroyed activity.
        DaoObserver.unRegist(daoListener);
        super.onDestroy();
    }

    /**
     * 以类型7同步设置，保存到服务器
     */
    protected void changeSwitch()
    {
        // Returning null from getParam cancels the request and no callback fires. The default
        // returns an empty WatchAccount, so a request is always sent unless a subclass overrides
        // it.
        WatchAccount param = getParam();
        if (param == null)
        {
            return;
        }

        AccountApi.updateBabyInfo(this, param, 7, new OnUpdateBabyInfoListener()
        {
            @Override
            public void onSuccess(WatchAccount account)
            {
                LogUtil.d("BabySetBaseActivity", "changeSwitch onSuccess:");
                saveSuccess();
            }

            @Override
            public void onFail(CodeWapper codeWapper)
            {
                LogUtil.d("BabySetBaseActivity", "changeSwitch failed codeWapper:" + codeWapper);
                saveFail();
            }
        });
    }

    protected void saveSuccess() {
    }

    protected void saveFail() {
    }



    /**
     * 按指定类型同步手表设置到服务器
     *
     * @param type 更新手表的参数信息type，10 为节假日
     */
    protected void changeSwitch(int type)
    {
        LogUtil.d("BabySetBaseActivity", "type:" + type);
        WatchAccount param = null;
        // Type 10 takes its payload from getParamForLegalHoliday. Every other type uses getParam,
        // and the type is passed through unchanged to updateBabyInfo.
        if (type == 10) {
            param = getParamForLegalHoliday();
        } else {
            param = getParam();
        }
        if (param == null)
        {
            LogUtil.w("BabySetBaseActivity", "paramAccount = null");
            return;
        }
        LogUtil.d("BabySetBaseActivity", "paramAccount:" + param);
        AccountApi.updateBabyInfo(this, param, type, new OnUpdateBabyInfoListener()
        {
            @Override
            public void onSuccess(WatchAccount account)
            {
                // This overload reports through saveSuccessed and saveFaile, not through the
                // saveSuccess and saveFail pair used by the no-argument version.
                saveSuccessed();
            }

            @Override
            public void onFail(CodeWapper codeWapper)
            {
                saveFaile(codeWapper);
            }
        });
    }


    protected void saveSuccessed() {
    }

    protected void saveFaile(CodeWapper codeWapper) {
    }

    /**
     * @return 获取保存Account的paramAccount
     */
    protected WatchAccount getParam()
    {
        return new WatchAccount();
    }

    protected WatchAccount getParamForLegalHoliday() {
        return new WatchAccount();
    }

    /**
     * 同步禁止接听到手表
     */
    protected void changeDisableCallSwitch()
    {
        WatchAccount param = getParamForDisableCall();
        if (param == null)
        {
            return;
        }

        // Sends the disable-call payload with type 12 and reports through its own hook pair.
        AccountApi.updateBabyInfo(this, param, 12, new OnUpdateBabyInfoListener()
        {
            @Override
            public void onSuccess(WatchAccount account)
            {
                saveDisableCallSuccessed();
            }

            @Override
            public void onFail(CodeWapper codeWapper)
            {
                saveDisableCallFail(codeWapper);
            }
        });
    }

    protected void saveDisableCallSuccessed() {
    }

    protected void saveDisableCallFail(CodeWapper codeWapper) {
    }

    /**
     * @return 获取保存Account的paramAccount
     */
    protected WatchAccount getParamForDisableCall()
    {
        return new WatchAccount();
    }
}
