package com.brirevan.watch.dao.setting.watch;

import android.content.Context;

import com.brirevan.watch.dao.account.watch.WatchStatus;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

/**
 * 手表端开启状态
 */
public class WatchSetStatusDao extends OrmLiteDao<WatchStatus> {

    /**
     * The DAO is bound to WatchStatus, so every query and write here goes to that entity's table,
     * not to watch_set_status.
     */
    public WatchSetStatusDao(Context context) {
        super(context, WatchStatus.class);
    }

    /**
     * 插入一个WatchStatus到数据库
     *
     * @param watchStatus WatchStatus
     * @return 是否插入成功
     */
    public boolean create(WatchStatus watchStatus) {
        // Returns false if the insert does not go through, for example when the row breaks a
        // unique constraint.
        return super.insert(watchStatus);
    }

    /**
     * 通过手表ID删除WatchStatus
     *
     * @param watchId 手表ID号
     * @return 是否删除成功
     */
    public boolean deleteByWatchId(String watchId) {
        // The column name must match the entity's field name exactly; renaming the field without
        // updating this string breaks the delete.
        return super.deleteByColumnName("watchId", watchId);
    }

    /**
     * 通过手表ID查询WatchStatus
     *
     * @param watchId 手表ID号
     * @return WatchStatus
     */
    public WatchStatus queryByWatchId(String watchId) {
        // Returns only the first match; the result may be null when no row has this watchId.
        return super.queryForFirst("watchId", watchId);
    }

}
