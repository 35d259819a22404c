/*
 * Reads and writes MsgNoticeSwitch rows through the OrmLiteDao base. Queries filter by mobile id
 * and watch id and are offered as an Rx Func1, so a chain can map a NoticeSwitchQueryParam to the
 * matching list. Writes are upserts: each switch is looked up by mobile id, watch id and switch
 * id, the same columns as the table's unique combination, then inserted if absent or updated in
 * place if found.
 */
package com.brirevan.watch.dao.msgrecord.dao;

import android.content.Context;

import com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * @Description: 消息通知设置
 */

public class MsgNoticeSettingDao extends OrmLiteDao<MsgNoticeSwitch> {

    public MsgNoticeSettingDao(Context context) {
        super(context, MsgNoticeSwitch.class);
    }

    /**
     * Each call builds a new stateless function that only forwards its parameter object to
     * queryMsgPushSwitch.
     */
    public Func1<NoticeSwitchQueryParam, List<MsgNoticeSwitch>> queryMsgNoticeSwitch() {
        return new Func1<NoticeSwitchQueryParam, List<MsgNoticeSwitch>>() {
            @Override
            public List<MsgNoticeSwitch> call(NoticeSwitchQueryParam queryParam) {
                return queryMsgPushSwitch(queryParam);
            }
        };
    }

    private List<MsgNoticeSwitch> queryMsgPushSwitch(NoticeSwitchQueryParam queryParam) {
        // Switch id is not part of this filter, so the result can hold several switches for one
        // phone and watch pair.
        Map<String, Object> fieldValues = new HashMap<>();
        fieldValues.put("mobileId", queryParam.mobileId);
        fieldValues.put("watchId",queryParam.watchId);
        return super.queryByColumnName(fieldValues);
    }

    /** 更新或创建推送开关设置  */
    public void createOrUpdateNoticeSwitch(List<MsgNoticeSwitch> data) {
        // Null or empty input writes nothing; otherwise each element is upserted in turn, with its
        // own lookup.
        if (data == null || data.size() == 0) return;
        for (MsgNoticeSwitch noticeSwitch : data) {
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("mobileId", noticeSwitch.getMobileId());
            fieldValues.put("watchId",noticeSwitch.getWatchId());
            fieldValues.put("switchId",noticeSwitch.getSwitchId());
            // For example, if mobileId m1, watchId w1 and switchId 5 are already stored, the
            // lookup finds that row and updateBy rewrites it, so no second insert clashes with the
            // unique combination.
            if (seachPushSwitch(fieldValues) == null) {
                insert(noticeSwitch);
            } else {
                updateBy(noticeSwitch, fieldValues);
            }
        }
    }

    public void createOrUpdateNoticeSwitch(MsgNoticeSwitch noticeSwitch) {
        if (noticeSwitch == null) return;
        Map<String, Object> fieldValues = new HashMap<>();
        fieldValues.put("mobileId", noticeSwitch.getMobileId());
        fieldValues.put("watchId",noticeSwitch.getWatchId());
        fieldValues.put("switchId",noticeSwitch.getSwitchId());
        // Same lookup-then-write rule as the list version, for a single switch; null input writes
        // nothing.
        if (seachPushSwitch(fieldValues) == null) {
            insert(noticeSwitch);
        } else {
            updateBy(noticeSwitch, fieldValues);
        }
    }

    /** 查找第一个匹配的推送开关 */
    public MsgNoticeSwitch seachPushSwitch(Map<String, Object> fieldValues) {
        return super.queryForFirst(fieldValues);
    }


    /**
     * Non-static inner class, so an instance needs an enclosing dao, as in dao.new
     * NoticeSwitchQueryParam(mobileId, watchId).
     */
    public class NoticeSwitchQueryParam {
        public String mobileId;
        public String watchId;

        public NoticeSwitchQueryParam() {}

        public NoticeSwitchQueryParam(String mobileId, String watchId) {
            this.mobileId = mobileId;
            this.watchId = watchId;
        }
    }

}
