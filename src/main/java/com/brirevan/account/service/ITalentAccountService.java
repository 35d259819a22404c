/*
 * Talent-plan accounts from two sources. Network calls, keyed by watchId or geniusId, return
 * Observables of TalentAccountBean. A local database cache works on DBTalentAccount, with
 * Observable reads and synchronous writes and deletes.
 */
package com.brirevan.account.service;

import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bean.TalentAccountChangeWatchRequestBean;
import com.brirevan.account.bean.TalentAccountUpdateGeniusIconRequestBean;
import com.brirevan.component.api.account.bean.DBTalentAccount;

import java.util.List;

import rx.Observable;

/**
 * The delete, icon-update and watch-switch calls return raw Observables, so their items are
 * untyped to callers.
 */
public interface ITalentAccountService {

    /**
     * 读取达人计划析置清单
     */
    Observable<List<TalentAccountBean>> loadTalentAccountListFromNet();

    /**
     * 通过手表Id取达人计划析置详情
     */
    Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByWatchId(String watchId);

    /**
     * 通过geniusId取达人计划详情
     */
    Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByGeniusId(String geniusId);

    /**
     * 删除用户达人计划
     */
    Observable deleteTalentAccountByNet(String geniusId);

    /**
     * 更新达人计划icon
     */
    Observable updateTalentAccountGeniusIcon(TalentAccountUpdateGeniusIconRequestBean requestBean);

    /**
     * 达人帐号切换手表
     */
    Observable changeTalentAccount(TalentAccountChangeWatchRequestBean requestBean);

    /**
     * 读取缓存的达人计划析置清单
     */
    Observable<List<DBTalentAccount>> loadTalentAccountBeanListFromDB();

    /**
     * 通过geniusId取的缓存的达人计划析置
     */
    Observable<DBTalentAccount> loadTalentAccountBeanFromDBByGeniusId(String geniusId);

    /**
     * 通过手表id取得缓存的达人计划析置
     */
    Observable<DBTalentAccount> loadTalentAccountBeanFromDBByWatchId(String watchId);

    /**
     * 更新db 达人计划
     */
    void updateDBTalent(DBTalentAccount talentAccount);

    /**
     * 缓存达人计划，到db
     */
    void cacheTalentAccountBeanToDB(DBTalentAccount talentAccount);

    /**
     * 缓存达人计划列表
     */
    void cacheTalentAccountBeanListToDB(List<DBTalentAccount> talentAccount);

    /**
     * 从本地数据删除达人计划信息
     */
    void deleteTalentAccountFromDb(String geniusId);

}
