/*
 * Reads and writes notice switch rows in the MsgNoticeSwitch table of encrypted_watch_3.db through
 * the OrmLiteDao base. A row is identified by mobileId, watchId and switchId together. Both save
 * methods look the row up with findSwitch, then insert it if absent or otherwise update it in
 * place. queryFunc wraps the mobileId and watchId query in an RxJava Func1, so it can be passed to
 * an operator such as map.
 */
package com.brirevan.msgrecord.dao;

import android.content.Context;

import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * Desc:
 * 消息设置项Dao
 * 不可跨表使用
 * 只用于管理MsgNoticeSwitch表
 */

public class MsgNoticeSettingDao extends OrmLiteDao<MsgNoticeSwitch> {
    public MsgNoticeSettingDao(Context context) {
        // The Context argument is not passed on; the base class gets only the entity class and the
        // database file name.
        super(MsgNoticeSwitch.class,"encrypted_watch_3.db");
    }

    public Func1<NoticeSwitchQueryParam, List<MsgNoticeSwitch>> queryFunc() {
        return new Func1<NoticeSwitchQueryParam,List<MsgNoticeSwitch>>(){
            @Override
            public List<MsgNoticeSwitch> call(NoticeSwitchQueryParam param) {
                // Runs the query on whichever thread the Rx chain calls it from.
                return queryByParam(param);
            }
        };
    }

    private List<MsgNoticeSwitch> queryByParam(NoticeSwitchQueryParam param) {
        Map<String,Object> whereClauseMap = new HashMap<>();
        // Filters by phone and watch only, not switchId, so it returns every switch stored for
        // that pair.
        whereClauseMap.put("mobileId", param.mobileId);
        whereClauseMap.put("watchId", param.watchId);
        return super.queryByColumnName(whereClauseMap);
    }

    public void saveSwitchList(List<MsgNoticeSwitch> msgNoticeSettings){
        // A null or empty list writes nothing.
        if(msgNoticeSettings == null || msgNoticeSettings.size() == 0){
            return;
        }
        for(MsgNoticeSwitch mns : msgNoticeSettings){
            Map<String,Object> whereClauseMap = new HashMap<>();
            whereClauseMap.put("mobileId",mns.getMobileId());
            whereClauseMap.put("watchId",mns.getWatchId());
            whereClauseMap.put("switchId", mns.getSwitchId());
            // An existing row with the same three key values is overwritten by updateBy rather
            // than duplicated.
            if(findSwitch(whereClauseMap) == null){
                insert(mns);
            }else {
                updateBy(mns, whereClauseMap);
            }
        }
    }

    /**
     * 保存开关状态
     */
    public void saveSwitch(MsgNoticeSwitch msgNoticeSetting){
        if(msgNoticeSetting == null){
            return;
        }
        Map<String,Object> whereClauseMap = new HashMap<>();
        whereClauseMap.put("mobileId",msgNoticeSetting.getMobileId());
        whereClauseMap.put("watchId",msgNoticeSetting.getWatchId());
        whereClauseMap.put("switchId", msgNoticeSetting.getSwitchId());
        if(findSwitch(whereClauseMap) == null){
            insert(msgNoticeSetting);
        }else {
            updateBy(msgNoticeSetting, whereClauseMap);
        }
    }

    public MsgNoticeSwitch findSwitch(Map<String, Object> whereClauseMap) {
        // Returns the first matching row, or null when there is none; both save methods use that
        // null to choose insert.
        return super.queryForFirst(whereClauseMap);
    }

    /**
     * A non-static inner class, so each instance needs an enclosing dao, as in dao.new
     * NoticeSwitchQueryParam(mobileId, watchId).
     */
    public class NoticeSwitchQueryParam {
        public String mobileId;
        public String watchId;

        public NoticeSwitchQueryParam() {
        }

        public NoticeSwitchQueryParam(String mobileId,String watchId) {
            this.mobileId = mobileId;
            this.watchId = watchId;
        }
    }
}
