package com.brirevan.im.core.push.store.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.im.core.push.store.DBHelper;
import com.brirevan.im.core.push.store.entity.DBServerConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The push servers in the push service's database. An entry is the same server when domain, IP
 * and port are equal.
 */
public class ServerConfigDao {
    private static volatile ServerConfigDao instance;
    private final DBHelper dbHelper;

    private ServerConfigDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    public static ServerConfigDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerConfigDao.class) {
                if (instance == null) {
                    instance = new ServerConfigDao(context);
                }
            }
        }
        return instance;
    }

    public synchronized List<DBServerConfigEntity> selectAll() {
        return query(null, null);
    }

    public synchronized List<DBServerConfigEntity> selectAllByType(int type) {
        return query("type = ?", new String[]{String.valueOf(type)});
    }

    public synchronized void update(DBServerConfigEntity entity) {
        if (entity == null || entity.getId() == null) {
            return;
        }
        dbHelper.getWritableDatabase().update(DBHelper.TABLE_SERVER_CONFIG, values(entity), "id = ?",
                new String[]{String.valueOf(entity.getId())});
    }

    public synchronized void insertOrUpdate(DBServerConfigEntity entity) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<String> args = new ArrayList<>();
        if (entity.getDomain() != null) {
            args.add(entity.getDomain());
        }
        if (entity.getIp() != null) {
            args.add(entity.getIp());
        }
        args.add(String.valueOf(entity.getPort()));
        Cursor cursor = db.query(DBHelper.TABLE_SERVER_CONFIG, new String[]{"id"},
                (entity.getDomain() == null ? "domain IS NULL" : "domain IS ?") + " AND "
                        + (entity.getIp() == null ? "ip IS NULL" : "ip IS ?") + " AND port = ?",
                args.toArray(new String[0]), null, null, null);
        try {
            if (cursor.moveToFirst()) {
                entity.setId(cursor.getLong(0));
                db.update(DBHelper.TABLE_SERVER_CONFIG, values(entity), "id = ?", new String[]{String.valueOf(entity.getId())});
            } else {
                entity.setId(db.insert(DBHelper.TABLE_SERVER_CONFIG, null, values(entity)));
            }
        } finally {
            cursor.close();
        }
    }

    public synchronized void insertOrUpdate(List<DBServerConfigEntity> entities) {
        for (DBServerConfigEntity entity : entities) {
            insertOrUpdate(entity);
        }
    }

    public synchronized void deleteAndInsertAll(List<DBServerConfigEntity> entities) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(DBHelper.TABLE_SERVER_CONFIG, null, null);
            for (DBServerConfigEntity entity : entities) {
                entity.setId(db.insert(DBHelper.TABLE_SERVER_CONFIG, null, values(entity)));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteById(Long id) {
        if (id != null) {
            dbHelper.getWritableDatabase().delete(DBHelper.TABLE_SERVER_CONFIG, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public synchronized void deleteAll() {
        dbHelper.getWritableDatabase().delete(DBHelper.TABLE_SERVER_CONFIG, null, null);
    }

    private List<DBServerConfigEntity> query(String selection, String[] args) {
        List<DBServerConfigEntity> entities = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(DBHelper.TABLE_SERVER_CONFIG, null, selection, args,
                null, null, "id");
        try {
            while (cursor.moveToNext()) {
                DBServerConfigEntity entity = new DBServerConfigEntity();
                entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                entity.setDomain(cursor.getString(cursor.getColumnIndexOrThrow("domain")));
                entity.setIp(cursor.getString(cursor.getColumnIndexOrThrow("ip")));
                entity.setPort(cursor.getInt(cursor.getColumnIndexOrThrow("port")));
                entity.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                entity.setLastStatus(integer(cursor, "last_status"));
                int lastConnTime = cursor.getColumnIndexOrThrow("last_conn_time");
                entity.setLastConnTime(cursor.isNull(lastConnTime) ? null : cursor.getLong(lastConnTime));
                entity.setConnectSuccessCount(integer(cursor, "connect_success_count"));
                entity.setConnectFailedCount(integer(cursor, "connect_failed_count"));
                entity.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("create_time")));
                entity.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
                entities.add(entity);
            }
        } finally {
            cursor.close();
        }
        return entities;
    }

    private static Integer integer(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    private static ContentValues values(DBServerConfigEntity entity) {
        ContentValues values = new ContentValues();
        values.put("domain", entity.getDomain());
        values.put("ip", entity.getIp());
        values.put("port", entity.getPort());
        values.put("type", entity.getType());
        values.put("last_status", entity.getLastStatus());
        values.put("last_conn_time", entity.getLastConnTime());
        values.put("connect_success_count", entity.getConnectSuccessCount());
        values.put("connect_failed_count", entity.getConnectFailedCount());
        values.put("create_time", entity.getCreateTime());
        values.put("update_time", entity.getUpdateTime());
        return values;
    }
}
