/*
 * Reads received chat messages stored as MsgContentBean rows through the shared OrmLiteDao base.
 * The public query filters on the watchId column alone.
 */
package com.brirevan.watch.dao.receivemsg;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;
import com.brirevan.watch.net.watch.bean.receivemsg.MsgContentBean;

import java.util.List;

/**
 * 作用： 接收到手表的微聊消息列表数据
 *
 */
public class ReceiveMsgDao extends OrmLiteDao<MsgContentBean> {
    public ReceiveMsgDao(Context context) {
        super(context, MsgContentBean.class);
    }

    /**
     * Private and only forwards to the base insert, so code outside this class cannot add rows
     * through it.
     */
    private boolean create(MsgContentBean msgContentBean) {
        return super.insert(msgContentBean);
    }

    /**
     * 功能描述：查询手表的微聊消息
     */
    public List<MsgContentBean> queryAllWatchMessage(String watchId) {
        // The filter covers watchId only, so messages for the same watch but linked to different
        // phones all come back together.
        return super.queryByColumnName("watchId", watchId);
    }


}
