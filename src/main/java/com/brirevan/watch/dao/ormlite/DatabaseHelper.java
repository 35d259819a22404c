/*
 * Singleton helper for the app's encrypted SQLite database, accessed through SQLCipher and
 * ORMLite. getInstance loads the native SQLCipher libraries and then builds the helper. The helper
 * opens the file named ENCRYPTED_DATABASE_NAME3 with a password from EncryptDatabaseUtil at schema
 * version 75. The constructor passes each entity class to the parent's registerTable before the
 * instance is handed out. onUpgrade defers to the parent first, then rewrites old chat message
 * data for databases whose old version is below 71.
 */
package com.brirevan.watch.dao.ormlite;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.data.phone.database.ormlite.EncryptOrmLiteDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.baby.ClassMode;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.component.api.settings.bean.appconfig.AppConfig;
import com.brirevan.watch.dao.config.DomainEntity;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.component.api.dailyexercise.bean.DbCurStep;
import com.brirevan.component.api.dailyexercise.bean.DbExerciseData;
import com.brirevan.watch.dao.dailyexercise.DbGoal;
import com.brirevan.component.api.dailyexercise.bean.DbPerHourData;
import com.brirevan.watch.dao.dailyexercise.DbThumbUp;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.watch.dao.dialog.DialogMsgDao;
import com.brirevan.wechat.bean.db.ReadMsgReceipt;
import com.brirevan.watch.dao.dialog.UnreadMsgCount;
import com.brirevan.watch.dao.h5gray.DbH5Gray;
import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardWarn;
import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.watch.dao.log.LogStrategy;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.watch.dao.msgrecord.MsgRecord;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;
import com.brirevan.watch.dao.receivemsg.DbReceiveMsgSwitch;
import com.brirevan.watch.dao.receivemsg.DbWatchContentDeleteSN;
import com.brirevan.watch.dao.receivemsg.DbWatchMsgContent;
import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.dao.remoteadd.MatchContact;
import com.brirevan.watch.dao.schoolguard.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSwitch;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.watch.dao.schoolguard.WatchWiFi;
import com.brirevan.component.api.telinq.bean.Instruction;
import com.brirevan.watch.dao.telinq.Telinq;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.dao.thirdappswitch.DbThirdAppSwitch;
import com.brirevan.watch.dao.timedreminder.DbTimedReminder;
import com.brirevan.watch.dao.timedreminder.DbTimedReminderThemes;
import com.brirevan.watch.dao.watchwifi.DbWatchCollectWiFi;
import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 加密数据库帮助类，负责注册数据表和版本升级
 */
public class DatabaseHelper extends EncryptOrmLiteDatabaseHelper
{
    /**
     * Database file names; of these, the constructor passes only ENCRYPTED_DATABASE_NAME3 to the
     * parent.
     */
    public static final String UNENCRYPTED_DATABASE_NAME = "watch.db";

    public static final String ENCRYPTED_DATABASE_NAME = "encrypted_watch.db";

    public static final String ENCRYPTED_DATABASE_NAME2 = "encrypted_watch_2.db";

    public static final String ENCRYPTED_DATABASE_NAME3 = "encrypted_watch_3.db";

    /**
     * Passed to the parent as the schema version; onUpgrade compares its oldVersion argument
     * against 71, so any later data migration would use a similar threshold check.
     */
    private static final int DATABASE_VERSION = 75;

    /**
     * Created once by getInstance; the private constructor keeps other code from building a second
     * helper on the same file.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // The cast picks the parent constructor overload that takes a CursorFactory, and passing
        // null selects no custom cursor factory.
        super(context, DatabaseHelper.ENCRYPTED_DATABASE_NAME3, EncryptDatabaseUtil.getPassword(), (SQLiteDatabase.CursorFactory) null, DATABASE_VERSION);
        // Restricts ORMLite's logging to errors through its system property; this runs after the
        // parent constructor has returned.
        System.setProperty("com.j256.ormlite.logger.level", "ERROR");
        // Registration runs inside the constructor, so every entity class is registered before
        // getInstance returns the helper.
        addTable();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the first check from creating two helpers.
     */
    public static DatabaseHelper getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (DatabaseHelper.class)
            {
                if (instance == null)
                {
                    // SQLCipher needs its native libraries loaded before a database is used, so
                    // loadLibs runs ahead of the constructor and, inside the lock, only together
                    // with the first creation.
                    SQLiteDatabase.loadLibs(context);
                    instance = new DatabaseHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * Only the classes listed here are passed to registerTable; an entity class left out is not
     * registered with the parent helper.
     */
    private void addTable()
    {
        // 将新的建表代码添加到这里
        registerTable(MobileAccount.class);
        registerTable(DbContact.class);
        registerTable(MobileWatch.class);
        registerTable(WatchAccount.class);
        registerTable(Dialog.class);
        registerTable(DialogAccount.class);
        registerTable(DialogMsg.class);
        registerTable(DBLocation.class);
        registerTable(DBLocationState.class);
        registerTable(MsgRecord.class);
        registerTable(WatchIntegralShare.class);
        registerTable(WatchIntegral.class);
        registerTable(WatchIntegralRecord.class);
        registerTable(WatchIntegralTask.class);
        registerTable(MatchContact.class);
        registerTable(SchoolGuardSet.class);
        registerTable(SchoolGuardSwitch.class);
        registerTable(SchoolGuardWarn.class);
        registerTable(SchoolGuardWifi.class);
        registerTable(WatchWiFi.class);
        registerTable(Instruction.class);
        registerTable(Telinq.class);
        registerTable(DbTimedReminder.class);
        registerTable(DbTimedReminderThemes.class);
        registerTable(DbHolidayGuardInfo.class);
        registerTable(DbHolidayGuardWarn.class);
        registerTable(StrangerCall.class);
        registerTable(ClassMode.class);
        registerTable(ClassModeLegalHoliday.class);
        registerTable(DomainEntity.class);
        registerTable(AppConfig.class);
        registerTable(ModuleSwitch.class);
        registerTable(DbReceiveMsgSwitch.class);
        registerTable(DbWatchMsgContent.class);
        registerTable(DbWatchContentDeleteSN.class);
        registerTable(DbGoal.class);
        registerTable(DbExerciseData.class);
        registerTable(DbCurStep.class);
        registerTable(DbPerHourData.class);
        registerTable(DbThumbUp.class);
        registerTable(DbRealTimeForbidden.class);
        registerTable(DbWatchWiFi.class);
        registerTable(DbWatchCollectWiFi.class);
        registerTable(DBResourceBean.class);
        registerTable(DbH5Gray.class);
        registerTable(CountryOrRegion.class);
        registerTable(DbThirdAppSwitch.class);
        registerTable(DbFunctionSwitch.class);
        registerTable(LogStrategy.class);
        registerTable(ReadMsgReceipt.class);
        registerTable(MsgNoticeSwitch.class);
        registerTable(UnreadMsgCount.class);
        registerTable(DbPhotoDial.class);
        registerTable(CommonAddress.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The parent's upgrade runs before the chat data rewrite below, so that rewrite follows
        // whatever the parent changed.
        super.onUpgrade(database, connectionSource, oldVersion, newVersion);
        // For example, an upgrade from version 70 to 75 runs updateOldData, while an upgrade from
        // 71 or 74 skips it. The rewrite builds a DialogMsgDao on the application context rather
        // than using the database or connection passed in.
        if (oldVersion < 71) {
            // 本地版本号71以下的才更新历史聊天数据
            new DialogMsgDao(XtcApplication.getContext()).updateOldData();
            // Logged only on the path where the old message data was rewritten.
            LogUtil.d("update old dialog msg chatType");
        }
    }
}
