/*
 * Thin data layer for talent accounts that keeps no state of its own. Each method looks up the
 * service through TalentAccountServiceImpl.getService(context) on every call and passes its
 * arguments straight through. Network and query methods return the service's rx Observable
 * untouched, leaving threading and subscription to the caller, while the delete-from-database and
 * cache methods return nothing. Network results come back as TalentAccountBean and database
 * results as DBTalentAccount; the presenters convert between the two.
 */
package com.brirevan.account.activity.talent.model;

import android.content.Context;

import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bean.TalentAccountChangeWatchRequestBean;
import com.brirevan.account.bean.TalentAccountUpdateGeniusIconRequestBean;
import com.brirevan.account.service.impl.TalentAccountServiceImpl;
import com.brirevan.component.api.account.bean.DBTalentAccount;

import java.util.List;

import rx.Observable;

public class TalentAccountModel {

    /**
     * 从服务器加载用户关联的所有天才号
     * @param context
     * @return
     */
    public Observable<List<TalentAccountBean>> loadTalentAccountListFromNet2(Context context){
        // The Observable is handed back unchanged, so the caller chooses the thread it is observed
        // on and when to subscribe.
        return TalentAccountServiceImpl.getService(context).loadTalentAccountListFromNet();
    }

    /**
     * 从本地数据库加载天才号列表
     * @param context
     * @return
     */
    public Observable<List<DBTalentAccount>> loadTalentAccountBeanListFromDB(Context context){
        return TalentAccountServiceImpl.getService(context).loadTalentAccountBeanListFromDB();
    }

    /**
     * 从网络加载天才号信息
     * @param context
     * @param watchId 当前手表id
     * @return
     */
    public Observable<TalentAccountBean> loadTalentAccountDetailsFromNet(Context context, String watchId){
        // Same lookup as loadTalentAccountDetailsFromNetByGeniusId, but keyed by the watch id.
        return TalentAccountServiceImpl.getService(context)
                .loadTalentAccountDetailsFromNetByWatchId(watchId);
    }

    /**
     * 从数据库中加载天才号信息
     * @param context
     * @param watchId
     * @return
     */
    public Observable<DBTalentAccount> loadTalentAccountBeanFromDBByWatchId(Context context, String watchId){
        return TalentAccountServiceImpl.getService(context).loadTalentAccountBeanFromDBByWatchId(watchId);
    }

    /**
     * 根据geniusId从本地数据库加载天才号数据
     * @param context
     * @param geniusId
     * @return
     */
    public Observable<DBTalentAccount> loadTalentAccountBeanFromDBByGeniusId(Context context, String geniusId){
        return TalentAccountServiceImpl.getService(context).loadTalentAccountBeanFromDBByGeniusId(geniusId);
    }

    /**
     * 根据geniusId从服务器加载天才号信息
     * @param context
     * @param geniusId
     * @return
     */
    public Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByGeniusId(Context context, String geniusId){
        return TalentAccountServiceImpl.getService(context).loadTalentAccountDetailsFromNetByGeniusId(geniusId);
    }

    /**
     * 从服务器删除天才号
     * @param context
     * @param watchId
     * @return
     */
    public Observable deleteTalentAccountByNet(Context context, String watchId) {
        // Raw Observable: subscribers receive the server's reply as a plain Object, which the
        // delete presenter forwards to its view untouched.
        return TalentAccountServiceImpl.getService(context).deleteTalentAccountByNet(watchId);
    }

    /**
     * 从数据库删除天才号
     * @param context
     * @param watchId
     */
    public void deleteTalentAccountFromDb(Context context, String watchId) {
        // Returns nothing, so callers cannot tell whether a row was removed; the delete presenter
        // calls it only after the server delete succeeds.
        TalentAccountServiceImpl.getService(context).deleteTalentAccountFromDb(watchId);
    }

    /**
     * 更换手表接口
     * @param context
     * @param talentAccountChangeWatchRequestBean
     * @return
     */
    public Observable changeTalentAccount2(Context context, TalentAccountChangeWatchRequestBean talentAccountChangeWatchRequestBean) {
        // Raw Observable, as with delete; the change presenter treats the arrival of any value as
        // success and never reads its content.
        return TalentAccountServiceImpl.getService(context).changeTalentAccount(talentAccountChangeWatchRequestBean);
    }

    /**
     * 编辑天才号
     * @param context
     * @param talentAccountUpdateGeniusIconRequestBean
     * @return
     */
    public Observable updateTalentAccountGeniusIcon2(Context context, TalentAccountUpdateGeniusIconRequestBean talentAccountUpdateGeniusIconRequestBean) {
        return TalentAccountServiceImpl.getService(context).updateTalentAccountGeniusIcon(talentAccountUpdateGeniusIconRequestBean);
    }

    /**
     * 缓存列表
     * @param context
     * @param dbTalentAccountList
     */
    public void cacheTalentAccountListToDb(Context context, List<DBTalentAccount> dbTalentAccountList) {
        // Stores a whole list in one call; the list presenter builds it from a non-empty server
        // reply, tagging each entry with the logged-in phone account id.
        TalentAccountServiceImpl.getService(context).cacheTalentAccountBeanListToDB(dbTalentAccountList);
    }

    /**
     * 缓存到数据库
     * @param context
     * @param dbTalentAccount
     */
    public void cacheTalentAccountToDb(Context context, DBTalentAccount dbTalentAccount) {
        // Single-record form of cacheTalentAccountListToDb, used by the details presenter after
        // each non-null server result.
        TalentAccountServiceImpl.getService(context).cacheTalentAccountBeanToDB(dbTalentAccount);
    }

}
