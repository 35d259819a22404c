package com.brirevan.wechat.dao;

import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.bean.db.ChatEmojiPackageInfo;
import com.brirevan.wechat.bean.db.ChatLocalFileDesc;
import com.brirevan.wechat.bean.db.ChatYellowFile;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.wechat.bean.db.DialogAccount;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 微聊模块的加密数据库 weichat.db：会话、会话成员、消息、文件描述、表情包（已读回执在主库）。
 * 本包的 DAO 都按这个文件名取表。
 */
public class WeiChatModuleDatabaseHelper extends BaseSqlDatabaseHelper {

    private static final String TAG = "WeiChatModuleDatabaseHelper";

    public static final String DATABASE_NAME = "weichat.db";

    private static class SingleInstance {
        private static final WeiChatModuleDatabaseHelper INSTANCE = new WeiChatModuleDatabaseHelper();
    }

    public static WeiChatModuleDatabaseHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    @Override
    public void registerTables() {
        addTable(Dialog.class);
        addTable(DialogAccount.class);
        addTable(DialogMsg.class);
        addTable(ChatLocalFileDesc.class);
        addTable(ChatYellowFile.class);
        addTable(ChatDialogInfo.class);
        addTable(ChatEmojiPackageInfo.class);
    }

    @Override
    public String getDbPassword() {
        return EncryptDatabaseUtil.getPassword();
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }

    @Override
    public SQLiteDatabase.CursorFactory getCursorFactory() {
        return null;
    }

    @Override
    public void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.d(TAG, "database onCreate");
    }

    @Override
    public void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onUpgrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }

    @Override
    public void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onDowngrade，oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }
}
