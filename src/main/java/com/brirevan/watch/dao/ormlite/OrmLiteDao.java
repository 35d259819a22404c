package com.brirevan.watch.dao.ormlite;

import android.content.Context;

import com.brirevan.watch.dao.MainModuleDatabaseHelper;

/**
 * 主模块数据表的 DAO 基类：表都在主模块数据库（MainModuleDatabaseHelper）中，
 * 增删改查由 com.brirevan.data.phone.database.dao.OrmLiteDao 完成。
 */
public class OrmLiteDao<T> extends com.brirevan.data.phone.database.dao.OrmLiteDao<T> {

    protected Context mContext;

    public OrmLiteDao(Context context, Class<T> clazz) {
        super(clazz, MainModuleDatabaseHelper.TABLE_NAME);
        this.mContext = context;
    }
}
