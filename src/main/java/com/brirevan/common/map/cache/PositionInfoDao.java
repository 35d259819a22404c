/*
 * Data-access object for the DBPositionInfo position cache table, stored in the database file
 * "encrypted_watch_3.db". It adds guards in front of two inherited OrmLiteDao operations: a
 * two-column range query returns null when either column name is empty, and insert returns false
 * when the record is null. Everything else comes straight from the base class.
 */
package com.brirevan.common.map.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.List;
import java.util.Map;

public class PositionInfoDao extends OrmLiteDao<DBPositionInfo> {

    public static final String TAG = PositionInfoDao.class.getSimpleName();

    public PositionInfoDao() {
        // The base class gets the entity type and the database file name, so every query and write
        // through this DAO goes to that file.
        super(DBPositionInfo.class, "encrypted_watch_3.db");
    }

    @Override
    public List<DBPositionInfo> queryBetween(@NonNull Map<String, Object> map, @NonNull String
            column, Object start, Object end, String column1, Object start1, Object end1) {
        // The check happens before any database access, so callers must handle a null return and
        // not only an empty list.
        if (TextUtils.isEmpty(column) || TextUtils.isEmpty(column1)) {
            return null;
        }
        return super.queryBetween(map, column, start, end, column1, start1, end1);
    }

    @Override
    public boolean insert(DBPositionInfo DBPositionInfo) {
        // A null record is logged and rejected here instead of reaching the base insert.
        if (DBPositionInfo == null) {
            LogUtil.d(TAG, "insert: dbPositionInfo is null");
            return false;
        }
        return super.insert(DBPositionInfo);
    }
}
