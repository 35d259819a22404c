/*
 * Base activity for baby settings screens that send a changed WatchAccount through
 * UpdateBabyManager.updateBabyInfo and react to account changes. It registers a DaoListener in
 * onCreate, removes it in onDestroy, and passes only WatchAccount notifications on to
 * dealDataChange. Subclasses override the getParam builders to supply the account and the empty
 * save hooks to handle results. Each change method shows the shared loading dialog while its
 * request runs.
 */
package com.brirevan.watch.view.baby.activity;

import android.os.Bundle;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.baby.utils.BabyUpdateUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

public abstract class BabySetBaseActivity extends BaseActivity {
    protected WatchAccount account;

    protected LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaoObserver.regist(daoListener);
        mLoadingDialog=BabyUpdateUtils.getSaveDialog(this);
    }

    /**
     * This field initializer runs when the activity object is built, so the listener already
     * exists when onCreate registers it.
     */
    private DaoListener daoListener=new DaoListener() {
        @Override
        public void onDataChanged(Object obj) {
            if (obj instanceof WatchAccount){
                LogUtil.d("收到数据变更通知");
                WatchAccount watchAccount=( WatchAccount)obj;
                dealDataChange(watchAccount);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the regist call in onCreate so that change notifications stop with the
        // screen.
        DaoObserver.unRegist(daoListener);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    /**
     * 处理数据动态更新
     * @param watchAccount
     */
    protected void dealDataChange(WatchAccount watchAccount) {

    }




    /**
     * There are three pairs of result hooks. saveSuccess and saveFail answer the no-argument
     * changeSwitch. saveSuccessed and saveFaile answer changeSwitch(int) and receive the failure
     * code. The disable-call pair answers changeDisableCallSwitch.
     */
    protected void saveSuccess(){

    }
    protected void saveFail(){

    }

    protected void saveSuccessed(){

    }
    protected void saveFaile(CodeWapper codeWapper){

    }

    protected void saveDisableCallSuccessed(){

    }
    protected void saveDisableCallFail(CodeWapper codeWapper){

    }


    protected void changeSwitch(){
        // The default getParam returns a new empty WatchAccount, never null, so without an
        // override an empty account is still sent. An override that returns null skips both the
        // request and the dialog.
        WatchAccount watchAccount=getParam();
        if (watchAccount!=null){
            DialogUtil.showDialog(mLoadingDialog);
            UpdateBabyManager.updateBabyInfo(this, watchAccount, 7, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    saveSuccess();
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    saveFail();
                }
            });
        }
    }

    protected void changeSwitch(int dataSourceId){
        WatchAccount watchAccount;
        // Code 10 uses the leave-day builder and every other code uses getParam. For example,
        // changeSwitch(12) calls getParam, not getParamForDisableCall.
        if (dataSourceId==10){
            //请假
            watchAccount=getParamForLegalHoliday();
        }else{
            watchAccount=getParam();
        }
        if (watchAccount!=null){
            // 这几类开关不显示保存中的弹框
            if (dataSourceId!=14&&dataSourceId!=15&&dataSourceId!=8){
                DialogUtil.showDialog(mLoadingDialog);
            }
            UpdateBabyManager.updateBabyInfo(this, watchAccount, dataSourceId, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    saveSuccessed();
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    saveFaile(codeWapper);
                }
            });
        }
    }

    protected void changeDisableCallSwitch(){
        WatchAccount watchAccount=getParamForDisableCall();
        if (watchAccount!=null){
            DialogUtil.showDialog(mLoadingDialog);
            UpdateBabyManager.updateBabyInfo(this, watchAccount, 12, new UpdateBabyManager.OnUpdateBabyInfoListener() {
                @Override
                public void onSuccess(WatchAccount watchAccount) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    saveDisableCallSuccessed();
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    DialogUtil.dismissDialog(mLoadingDialog);
                    saveDisableCallFail(codeWapper);
                }
            });
        }
    }

    protected WatchAccount getParamForDisableCall(){
        return new WatchAccount();
    }

    protected WatchAccount getParam(){
        return new WatchAccount();
    }

    protected WatchAccount getParamForLegalHoliday(){
        return new WatchAccount();
    }

}
