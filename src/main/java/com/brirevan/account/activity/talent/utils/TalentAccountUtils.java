/*
 * Copies talent account data between the TalentAccountBean model and the DBTalentAccount record in
 * both directions. Each method builds a new target object. It copies id, mobile id, watch id, bind
 * number, genius number, login flag and icon unconditionally, and copies the remaining fields only
 * when they are present. Only convertToDbAccount fills relatedMobileId, which it takes from its
 * argument; convertToBean does not read that field.
 */
package com.brirevan.account.activity.talent.utils;

import android.text.TextUtils;

import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.component.api.account.bean.DBTalentAccount;

/**
 * 天才账户管理工具类
 */
public class TalentAccountUtils {

    /**
     * The argument must be non-null, since its getters are called straight away.
     */
    public static TalentAccountBean convertToBean(DBTalentAccount dbTalentAccount) {
        TalentAccountBean talentAccountBean = new TalentAccountBean();
        talentAccountBean.setId(dbTalentAccount.getId());
        talentAccountBean.setMobileId(dbTalentAccount.getMobileId());
        talentAccountBean.setWatchId(dbTalentAccount.getWatchId());
        talentAccountBean.setBindNumber(dbTalentAccount.getBindNumber());
        talentAccountBean.setGeniusNumber(dbTalentAccount.getGeniusNumber());
        talentAccountBean.setIsLogin(dbTalentAccount.getIsLogin());
        // Empty name or model strings are not copied, so the new bean keeps its own default
        // instead; a record whose name is "" yields a bean whose name was never set.
        if (!TextUtils.isEmpty(dbTalentAccount.getName())){
            talentAccountBean.setName(dbTalentAccount.getName());
        }
        if (!TextUtils.isEmpty(dbTalentAccount.getModel())){
            talentAccountBean.setModel(dbTalentAccount.getModel());
        }
        // Object-valued fields are copied only when non-null, so a null source value leaves the
        // target's default in place.
        if (dbTalentAccount.getCreateTime()!=null){
            talentAccountBean.setCreateTime(dbTalentAccount.getCreateTime());
        }
        if (dbTalentAccount.getUpdateTime()!=null){
            talentAccountBean.setUpdateTime(dbTalentAccount.getUpdateTime());
        }
        if (dbTalentAccount.getContacts()!=null){
            talentAccountBean.setContacts(dbTalentAccount.getContacts());
        }
        if (dbTalentAccount.getFriends()!=null){
            talentAccountBean.setFriends(dbTalentAccount.getFriends());
        }
        if (dbTalentAccount.getScore()!=null){
            talentAccountBean.setScore(dbTalentAccount.getScore());
        }
        if (dbTalentAccount.getLevel()!=null){
            talentAccountBean.setLevel(dbTalentAccount.getLevel());
        }
        // Unlike name and model, the icon is copied even when it is null or empty.
        talentAccountBean.setIcon(dbTalentAccount.getIcon());
        return talentAccountBean;
    }

    /**
     * Mirrors convertToBean and uses the same rules for skipping fields; relatedMobileId is stored
     * exactly as given, including null.
     */
    public static DBTalentAccount convertToDbAccount(TalentAccountBean talentAccountBean,String relatedMobileId){
        DBTalentAccount dbTalentAccount = new DBTalentAccount();
        dbTalentAccount.setId(talentAccountBean.getId());
        dbTalentAccount.setMobileId(talentAccountBean.getMobileId());
        dbTalentAccount.setWatchId(talentAccountBean.getWatchId());
        dbTalentAccount.setBindNumber(talentAccountBean.getBindNumber());
        dbTalentAccount.setGeniusNumber(talentAccountBean.getGeniusNumber());
        dbTalentAccount.setIsLogin(talentAccountBean.getIsLogin());
        if (!TextUtils.isEmpty(talentAccountBean.getName())){
            dbTalentAccount.setName(talentAccountBean.getName());
        }
        if (!TextUtils.isEmpty(talentAccountBean.getModel())){
            dbTalentAccount.setModel(talentAccountBean.getModel());
        }
        if (talentAccountBean.getCreateTime()!=null){
            dbTalentAccount.setCreateTime(talentAccountBean.getCreateTime());
        }
        if (talentAccountBean.getUpdateTime()!=null){
            dbTalentAccount.setUpdateTime(talentAccountBean.getUpdateTime());
        }
        if (talentAccountBean.getContacts()!=null){
            dbTalentAccount.setContacts(talentAccountBean.getContacts());
        }
        if (talentAccountBean.getFriends()!=null){
            dbTalentAccount.setFriends(talentAccountBean.getFriends());
        }
        if (talentAccountBean.getScore()!=null){
            dbTalentAccount.setScore(talentAccountBean.getScore());
        }
        if (talentAccountBean.getLevel()!=null){
            dbTalentAccount.setLevel(talentAccountBean.getLevel());
        }
        dbTalentAccount.setIcon(talentAccountBean.getIcon());
        // This value comes only from the caller, because the bean contributes nothing to this
        // field.
        dbTalentAccount.setRelatedMobileId(relatedMobileId);
        return dbTalentAccount;
    }
}
