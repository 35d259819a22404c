/*
 * Stores chat messages for the logged-in account in a per-account SQLite table whose name is built
 * from the account id, using the connection holder shared through DBInit. The constructor
 * registers the helper with DBInit and fixes the table name once, so createChatLogTable must
 * already have run for that account before the queries here can find the table. insert and update
 * write rows from a ChatItem and its ChatEntity. Reads come back through createChatItem, which
 * picks columns by position and so depends on the column order set in createChatLogTable. Each
 * query opens the database and releases it with its cursor through close; errors are printed and
 * turned into empty lists, null, 0 or false.
 */
package com.brirevan.watch.weichat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.account.db.DBInit;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ChatDatabase {
    private AccountDBHelper helper;
    private static final String TABLE_CHAT_LOG = "chat_log_";// 聊天记录
    /**
     * Set once in the constructor, so an instance created before an account change keeps using the
     * earlier account's table.
     */
    private String tableName ="";
    // 字段名
    private static final String NAME_LOG_SERIAL_NO = "serial_no";// 序号
    private static final String NAME_LOG_DIALOG_ID = "dialog_id";// 会话id
    private static final String NAME_LOG_ACCOUNT_ID = "account_id";// 账号id
    private static final String NAME_LOG_ID = "id";// 消息id
    private static final String NAME_LOG_ACCOUNT_TYPE = "account_type";// 账号类型
    private static final String NAME_LOG_MESSAGE_TYPE = "message_type";// 消息类型
    private static final String NAME_LOG_CREATE_TIME = "create_time";// 创建时间
    private static final String NAME_LOG_MESSAGE = "message";// 消息
    private static final String NAME_LOG_STATUS = "status";// 消息状态
    private static final String NAME_LOG_LOCATION = "location";// 方位
    private static final String NAME_LOG_NICKNAME = "nick_name";// 昵称
    private static final String NAME_LOG_HEADER = "header";// 头像
    private static final String NAME_LOG_VOCPATH = "voc_path";// 录音本地地址
    private static final String NAME_LOG_IDENTIFY = "identify";// 唯一标识
    // 字段index
    private static final int INDEX_LOG_SERIAL_NO = 0;// 序号
    private static final int INDEX_LOG_WATCH_ID = 1;// 会话id
    private static final int INDEX_LOG_ACCOUNT_ID = 2;// 账号id
    private static final int INDEX_LOG_ID = 3;// 消息id
    private static final int INDEX_LOG_ACCOUNT_TYPE = 4;// 账号类型
    private static final int INDEX_LOG_MESSAGE_TYPE = 5;// 消息类型
    private static final int INDEX_LOG_CREATE_TIME = 6;// 创建时间
    private static final int INDEX_LOG_MESSAGE = 7;// 消息
    private static final int INDEX_LOG_STATE = 8;// 消息状态
    private static final int INDEX_LOG_LOCATION = 9;// 方位
    private static final int INDEX_LOG_NICKNAME = 10;// 昵称
    private static final int INDEX_LOG_HEADER = 11;// 头像
    private static final int INDEX_LOG_VOCPATH = 12;// 本地小语音文件
    private static final int INDEX_LOG_IDENTIFY = 13;// 唯一标识
    private static final int INDEX_LOG_NO = 14;

    /**
     * Static, so inserts from every ChatDatabase instance run one at a time and one insert's
     * duplicate check and write cannot interleave with another's.
     */
    private static ReentrantLock lock = new ReentrantLock();

    /**
     * Registers the helper with DBInit before any openDatabase call and computes the table name
     * for the account logged in at this moment.
     */
    public ChatDatabase(Context context) {
        helper = new AccountDBHelper(context);
        DBInit.initializeInstance(helper);
        tableName = getTableName(context);
    }

    /**
     * 根据初始化用户，创建聊天记录表
     */
    public static void createChatLogTable(Context context) {
        LogUtil.v("创建数据表");
        String tableName = getTableName(context);
        LogUtil.v("tableName:" + tableName);
        // A null name, from an account without an id, skips creation. The column order written
        // below must not change, because createChatItem reads rows by the fixed INDEX_LOG_*
        // positions.
        if (tableName != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("create table if not exists ");
            builder.append(tableName);
            builder.append("(");
            builder.append(NAME_LOG_SERIAL_NO + " integer,");
            builder.append(NAME_LOG_DIALOG_ID + " varchar(32),");
            builder.append(NAME_LOG_ACCOUNT_ID + " varchar(32),");
            builder.append(NAME_LOG_ID + " varchar(32),");
            builder.append(NAME_LOG_ACCOUNT_TYPE + " integer,");
            builder.append(NAME_LOG_MESSAGE_TYPE + " integer,");
            builder.append(NAME_LOG_CREATE_TIME + " integer,");
            builder.append(NAME_LOG_MESSAGE + " varchar(1024),");
            builder.append(NAME_LOG_STATUS + " integer,");
            builder.append(NAME_LOG_LOCATION + " varchar(64),");
            builder.append(NAME_LOG_NICKNAME + " varchar(16),");
            builder.append(NAME_LOG_HEADER + " integer,");
            builder.append(NAME_LOG_VOCPATH + " varchar(32),");
            builder.append(NAME_LOG_IDENTIFY + " varchar(32),");
            // The no column is last, at index 14. SQLite fills it with an increasing row number,
            // and createChatItem copies it into ChatItem.setNo.
            builder.append("no integer primary key autoincrement");
            builder.append(")");

            // Failures are only printed. The finally block releases the connection opened on the
            // line above.
            try {
                DBInit.getInstance().openDatabase().execSQL(builder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBInit.getInstance().closeDatabase();
            }
        }
    }

    /**
     * 根据账号id获取表名
     */
    public static String getTableName(Context context) {
        // Returns an empty string when no account is logged in, and null when the account has no
        // id. Ids of up to six characters are appended whole, and longer ids lose their first six
        // characters, so "abcdefghij" gives chat_log_ghij.
        AccountManager manager = AccountManager.getManager(context);
        InitailAccount loginAccount = manager.getInitailAccount();
        StringBuffer buffer = new StringBuffer();
        if (loginAccount != null) {
            String number = loginAccount.getAccountId();
            if (number == null) {
                return null;
            }
            if (number.length() <= 6) {
                buffer.append(TABLE_CHAT_LOG).append(number);
            } else {
                buffer.append(TABLE_CHAT_LOG).append(number.substring(6));
            }
        }
        return buffer.toString();
    }

    /**
     * 插入一条记录
     *
     * @return true:插入数据成功
     */
    public boolean insert(ChatItem info) {
        // Each path releases the lock: the finally block when info is non-null, including the
        // early return for a duplicate, and the else branch when info is null.
        lock.lock();
        LogUtil.v("插入一条数据");
        boolean isSuccess = false;
        if (info != null) {
            String cursorSql = null;
            String[] cursorArgs = null;

            // 判断是否包含该条数据
            ChatEntity chatEntity = info.getChatEntity();
            String messageId = chatEntity.getId();
            String identifyId = chatEntity.getIdentify();

            // Duplicates are checked by identify when it is set, and otherwise by the server
            // message id. If a row matches, insert returns false and writes nothing.
            if (identifyId != null) {
                cursorSql = "select * from " + tableName + " where " + NAME_LOG_IDENTIFY
                        + "=?";
                cursorArgs = new String[]{identifyId};
            } else if(messageId!=null){
                cursorSql = "select * from " + tableName + " where " + NAME_LOG_ID
                        + "=?";
                cursorArgs = new String[]{messageId};
            }

            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = DBInit.getInstance().openDatabase();
                cursor = database.rawQuery(cursorSql, cursorArgs);
                if (cursor != null && cursor.getCount() > 0) {
                    //已经含有该条数据了
                    return isSuccess;
                }

                // 数据库不存在该条数据，则插入一条数据
                ContentValues values = createValues(info, chatEntity);
                // SQLiteDatabase.insert returns -1 on failure, so any other row id means the row
                // was written.
                long id = database.insert(tableName, null, values);
                if (id != -1) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(database, cursor);
                LogUtil.d("插入完成");
                lock.unlock();
            }
        } else {
            lock.unlock();
        }
        return isSuccess;
    }

    /**
     * Builds one row from two sources. Server fields come from the ChatEntity, while location,
     * nickname, header and local voice path come from the ChatItem itself. The no column is left
     * out so SQLite assigns it.
     */
    private ContentValues createValues(ChatItem info, ChatEntity chatEntity) {
        ContentValues values = new ContentValues();
        values.put(NAME_LOG_SERIAL_NO, chatEntity.getSerialNo());
        values.put(NAME_LOG_DIALOG_ID, chatEntity.getDialogId());
        values.put(NAME_LOG_ACCOUNT_ID, chatEntity.getAccountId());
        values.put(NAME_LOG_ID, chatEntity.getId());
        values.put(NAME_LOG_ACCOUNT_TYPE, chatEntity.getAccountType());
        values.put(NAME_LOG_MESSAGE_TYPE, chatEntity.getMessageType());
        values.put(NAME_LOG_CREATE_TIME, chatEntity.getCreateTime());
        values.put(NAME_LOG_MESSAGE, chatEntity.getMessage());
        values.put(NAME_LOG_STATUS, chatEntity.getStatus());
        values.put(NAME_LOG_LOCATION, info.getLocation());
        values.put(NAME_LOG_NICKNAME, info.getNickName());
        values.put(NAME_LOG_HEADER, info.getHeader());
        values.put(NAME_LOG_VOCPATH, info.getVocPath());
        values.put(NAME_LOG_IDENTIFY, chatEntity.getIdentify());
        return values;
    }

    /**
     * 获取指定id的会话消息总量
     */
    public int getTotalCountById(String watchId) {
        int count = 0;
        // A null or empty id returns 0 without opening the database.
        if (watchId == null || "".equals(watchId)) {
            return count;
        }
        String sql = "select count(" + NAME_LOG_ID + ") from " + tableName + " where "
                + NAME_LOG_DIALOG_ID + "=?";
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DBInit.getInstance().openDatabase();
            cursor = database.rawQuery(sql, new String[]{watchId});
            if (cursor != null) {
                cursor.moveToFirst();
                // The count column is looked up by the text of its expression, so this name must
                // stay identical to the select list built above.
                count = cursor.getInt(cursor.getColumnIndex("count(" + NAME_LOG_ID + ")"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(database, cursor);
        }
        LogUtil.v("查询会话消息总量:" + count);
        return count;
    }

    /**
     * 获取指定会话中按消息id倒序的第一条记录的序号
     */
    public int getMaxIndexById(String watchId) {
        LogUtil.v("获取数据库中最大的序号");
        // Stays 1 when the dialog has no rows or the query throws.
        int maxIndex = 1;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        String sql = "select * from " + tableName + " where " + NAME_LOG_DIALOG_ID
                + "=? order by " + NAME_LOG_ID + " desc";
        try {
            database = DBInit.getInstance().openDatabase();
            cursor = database.rawQuery(sql, new String[]{String.valueOf(watchId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Column 0 is serial_no, so the result is the serial number of the dialog's row
                // whose id sorts highest, not a row count.
                maxIndex = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(database, cursor);
        }
        return maxIndex;
    }

    /**
     * 获取指定id的最后一条聊天记录
     */
    public ChatItem getLastChatItem(String watchId) {
        // Returns the dialog's row whose id sorts highest, or null when there is none.
        SQLiteDatabase database = null;
        Cursor cursor = null;
        String sql = "select * from " + tableName + " where " + NAME_LOG_DIALOG_ID
                + "=? order by " + NAME_LOG_ID + " desc";
        ChatItem info = null;
        try {
            database = DBInit.getInstance().openDatabase();
            // String.valueOf turns a null watchId into the text "null", so the query compares
            // dialog_id with that text instead of throwing.
            cursor = database.rawQuery(sql, new String[]{String.valueOf(watchId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                info = createChatItem(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(database, cursor);
        }
        return info;
    }

    /**
     * 获取数据库中最后一条聊天记录
     */
    public ChatItem getLastChatItem() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        // Same ordering as the dialog version above, but it spans every dialog in the account's
        // table.
        String sql = "select * from " + tableName + " order by " + NAME_LOG_ID + " desc";
        ChatItem info = null;
        try {
            database = DBInit.getInstance().openDatabase();
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                info = createChatItem(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(database, cursor);
        }
        return info;
    }

    /**
     * @param watchId 要查询的会话id
     * @param start   起始位置
     * @param count   数量
     * @return 会话列表
     */
    public List<ChatItem> getChatDataList(String watchId, Integer start, Integer count) {
        List<ChatItem> dataList = new ArrayList<>();
        // A count of 0 or a null id returns an empty list. The total is fetched next so that an
        // offset past the end returns early without building the page query.
        if (count == 0 || watchId == null) {
            return dataList;
        }
        int totalCount = getTotalCountById(watchId);
        if (totalCount == 0 || start > totalCount) {
            return dataList;
        }
        LogUtil.v("start:" + start + ",count:" + count);

        // start and count are appended as numbers to limit and offset, and rows come oldest first
        // by create_time. For example, with 25 rows, start 15 and count 10 return the 16th to 25th
        // oldest.
        String sql = "select * from " + tableName + " where " + NAME_LOG_DIALOG_ID
                + "=?" + " order by " + NAME_LOG_CREATE_TIME + " asc limit "
                + count + " offset " + start;

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = DBInit.getInstance().openDatabase();
            cursor = database.rawQuery(sql, new String[]{watchId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChatItem info = createChatItem(cursor);
                    dataList.add(info);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(database, cursor);
        }
        LogUtil.v("返回数据列表数量:" + dataList.size());
        return dataList;
    }

    /**
     * 返回指定记录前count条的数据
     */
    public List<ChatItem> getChatDataListBeforItem(String watchId, ChatItem info, int count) {
        LogUtil.v("读取某条记录前的n条记录");
        List<ChatItem> list = new ArrayList<>();
        if (watchId == null) {
            return list;
        }
        SQLiteDatabase database = null;
        Cursor cursor = null;
        // There is no order by, so "before" means earlier in the order in which SQLite returns the
        // rows. The backward walks below rely on that order.
        String sql = "select * from " + tableName + " where " + NAME_LOG_DIALOG_ID
                + "=?";

        try {
            database = DBInit.getInstance().openDatabase();
            cursor = database.rawQuery(sql, new String[]{watchId});
            // With a reference item, the walk goes back from the last row until a message id
            // equals the item's id, then takes up to count rows before it, nearest first. For rows
            // A to E, item D and count 2, the result is [C, B]. If no id matches, the list stays
            // empty.
            if (info != null) {
                String end_id = info.getChatEntity().getId();
                // 找到结束标记
                int curIndex = 0;
                cursor.moveToLast();
                do {
                    String id = cursor.getString(INDEX_LOG_ID);
                    if (id != null && id.equals(end_id)) {
                        // 检查前count条记录
                        while (cursor.moveToPrevious() && curIndex < count) {
                            curIndex++;
                            ChatItem in = createChatItem(cursor);
                            list.add(in);
                        }
                        break;
                    }
                } while (cursor.moveToPrevious());
            } else {
                // 取最后count条记录
                if (cursor != null && cursor.getCount() > 0) {
                    int curIndex = 0;
                    cursor.moveToLast();
                    do {
                        ChatItem in = createChatItem(cursor);
                        list.add(in);
                        curIndex++;
                    } while (cursor.moveToPrevious() && curIndex < count);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(database, cursor);
        }
        return list;
    }

    /**
     * Reads the current cursor row by fixed column index, so it expects a select * over a table
     * built by createChatLogTable. The header column is declared integer but is read as text.
     */
    private ChatItem createChatItem(Cursor cursor) {
        ChatItem info = new ChatItem();
        ChatEntity entity = new ChatEntity();
        entity.setSerialNo(cursor.getInt(INDEX_LOG_SERIAL_NO));
        entity.setDialogId(cursor.getString(INDEX_LOG_WATCH_ID));
        entity.setAccountId(cursor.getString(INDEX_LOG_ACCOUNT_ID));
        entity.setId(cursor.getString(INDEX_LOG_ID));
        entity.setAccountType(cursor.getInt(INDEX_LOG_ACCOUNT_TYPE));
        entity.setMessageType(cursor.getInt(INDEX_LOG_MESSAGE_TYPE));
        entity.setCreateTime(cursor.getLong(INDEX_LOG_CREATE_TIME));
        entity.setMessage(cursor.getString(INDEX_LOG_MESSAGE));
        entity.setStatus(cursor.getInt(INDEX_LOG_STATE));

        info.setLocation(cursor.getString(INDEX_LOG_LOCATION));
        info.setNickName(cursor.getString(INDEX_LOG_NICKNAME));
        info.setHeader(cursor.getString(INDEX_LOG_HEADER));
        info.setVocPath(cursor.getString(INDEX_LOG_VOCPATH));
        info.setNo(cursor.getInt(INDEX_LOG_NO));
        String identify = cursor.getString(INDEX_LOG_IDENTIFY);
        // A row stored without identify falls back to its message id. That gives the item a key
        // that update can match through its id branch.
        if (identify != null && !identify.equals("")) {
            entity.setIdentify(identify);
        } else {
            entity.setIdentify(entity.getId());
        }

        info.setChatEntity(entity);
        return info;
    }

    /**
     * 更新数据库记录
     *
     * @param info 需要更新的记录
     */
    public boolean update(ChatItem info) {
        boolean isSuccess = false;
        LogUtil.v("更新数据库记录");
        if (info != null) {
            SQLiteDatabase database = null;
            try {
                database = DBInit.getInstance().openDatabase();
                ChatEntity entity = info.getChatEntity();
                ContentValues values = new ContentValues();
                values.put(NAME_LOG_SERIAL_NO, entity.getSerialNo());
                values.put(NAME_LOG_ID, entity.getId());
                values.put(NAME_LOG_MESSAGE, entity.getMessage());
                values.put(NAME_LOG_STATUS, entity.getStatus());
                values.put(NAME_LOG_LOCATION, info.getLocation());
                values.put(NAME_LOG_IDENTIFY, entity.getIdentify());
                // Matches the row whose identify equals the item's identify, or a row with empty
                // identify whose message id equals that same value. This pairs with createChatItem
                // copying the id into identify. Only serial number, id, message, status, location
                // and identify are rewritten.
                long id = database.update(tableName, values, NAME_LOG_IDENTIFY + "=? or (("
                                + NAME_LOG_IDENTIFY + " is null or " + NAME_LOG_IDENTIFY
                                + "='') and " + NAME_LOG_ID + "=?)",
                        new String[]{entity.getIdentify(), entity.getIdentify()});
                if (id != -1) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(database, null);
            }
        }
        return isSuccess;
    }

    /**
     * Closes the cursor first. It releases the shared connection only when openDatabase had
     * returned one, which keeps each open paired with one close.
     */
    public void close(SQLiteDatabase database, Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        if (database != null) {
            DBInit.getInstance().closeDatabase();
        }
    }

    /**
     * 查找数据库中，对应唯一标识的数据
     */
    public ChatItem find(Serializable key) {
        // Looks up by identify and returns the first matching row. It returns null for a null key,
        // when nothing matches, or when the query throws. String.valueOf turns the key into query
        // text.
        ChatItem info = null;
        if (key != null) {
            String searchSql = "select * from " + tableName + " where " + NAME_LOG_IDENTIFY
                    + "=?";
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = DBInit.getInstance().openDatabase();
                cursor = database.rawQuery(searchSql, new String[]{String.valueOf(key)});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    info = createChatItem(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(database, cursor);
            }
        }
        return info;
    }

    /**
     * Same lookup as find, but on the server message id column.
     */
    public ChatItem findById(Serializable id) {
        ChatItem info = null;
        if (id != null) {
            String searchSql = "select * from " + tableName + " where " + NAME_LOG_ID
                    + "=?";
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = DBInit.getInstance().openDatabase();
                cursor = database.rawQuery(searchSql, new String[]{String.valueOf(id)});
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    info = createChatItem(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(database, cursor);
            }
        }
        return info;
    }

}
