/*
 * Singleton ORMLite helper for the app's SQLCipher-encrypted database. It lists the bean classes
 * that are registered as tables, along with the database file name, password, version and cursor
 * factory. Create and downgrade only log. Upgrade makes sure the photo-dial component is
 * registered, then hands it the old version so it can migrate its own data.
 */
package com.brirevan.watch.dao;

import com.j256.ormlite.support.ConnectionSource;
import com.brirevan.common.map.cache.DBPositionInfo;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.account.bean.CountryOrRegion;
import com.brirevan.component.api.account.bean.DBTalentAccount;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.bean.MatchContact;
import com.brirevan.component.api.dailyexercise.bean.DbCurStep;
import com.brirevan.component.api.dailyexercise.bean.DbExerciseData;
import com.brirevan.component.api.dailyexercise.bean.DbGoal;
import com.brirevan.component.api.dailyexercise.bean.DbPerHourData;
import com.brirevan.component.api.dailyexercise.bean.DbThumbUp;
import com.brirevan.component.api.flowhelp.bean.DbFlowDetail;
import com.brirevan.component.api.flowhelp.bean.DbGetFlowControl;
import com.brirevan.component.api.h5.bean.DbH5Site;
import com.brirevan.component.api.h5.bean.appmall.DbAppData;
import com.brirevan.component.api.h5.bean.appmall.DbAppMall;
import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardInfo;
import com.brirevan.component.api.holidayguard.bean.DbHolidayGuardWarn;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.integral.bean.WatchIntegralRecord;
import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.component.api.integral.bean.WatchIntegralTask;
import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.component.api.location.bean.DBDailyGuardRecord;
import com.brirevan.component.api.location.bean.DBInterestPosition;
import com.brirevan.component.api.location.bean.DBLocationRecommend;
import com.brirevan.component.api.location.bean.DBLocationState;
import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.component.api.location.bean.DBNavigationDataBean;
import com.brirevan.component.api.location.bean.DBRectifyRecordBean;
import com.brirevan.component.api.msgrecord.bean.MsgNoticeSwitch;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.component.api.omnibearingguard.bean.DbAllGuardInfo;
import com.brirevan.component.api.omnibearingguard.bean.DbWifiGuardWarn;
import com.brirevan.component.api.outdooractivity.bean.DbOutdoorBean;
import com.brirevan.component.api.photodial.IPhotoDialComponent;
import com.brirevan.component.api.photodial.PhotoDialApi;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.api.powerrankings.bean.DbPowerConsumptionRankingsDetailsBean;
import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;
import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.component.api.receivemsg.bean.DbWatchContentDeleteSN;
import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.component.api.refusestra.bean.StrangerCall;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSwitch;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWifi;
import com.brirevan.component.api.schoolguard.bean.WatchWiFi;
import com.brirevan.component.api.settings.bean.appconfig.AppConfig;
import com.brirevan.component.api.settings.bean.appconfig.DomainEntity;
import com.brirevan.component.api.settings.bean.log.LogStrategy;
import com.brirevan.component.api.system.bean.DbSwitchBean;
import com.brirevan.component.api.system.bean.DbSwitchConfigBean;
import com.brirevan.component.api.telinq.bean.Instruction;
import com.brirevan.component.api.telinq.bean.Telinq;
import com.brirevan.component.api.timedreminder.bean.DbTimedReminder;
import com.brirevan.watch.dao.timedreminder.DbAlarmVoice;
import com.brirevan.component.api.timedreminder.bean.DbTimedReminderThemes;
import com.brirevan.component.api.videocall.bean.DbVideoInteract;
import com.brirevan.component.api.watch.IWatchComponent;
import com.brirevan.component.api.watchwifi.bean.DbWatchAroundWiFi;
import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.wechat.bean.db.ReadMsgReceipt;
import com.brirevan.watch.dao.thirdappswitch.DbThirdAppSwitch;
import com.brirevan.watch.dao.watchwifi.DbWatchCollectWiFi;
import com.brirevan.component.core.Router;
import com.brirevan.data.phone.database.ormlite.BaseSqlDatabaseHelper;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Each override here is a setting or hook for BaseSqlDatabaseHelper; this class holds no state of
 * its own besides the singleton.
 */
public class MainModuleDatabaseHelper extends BaseSqlDatabaseHelper {

    private static final String TAG = "MainModuleDatabaseHelper";
    /**
     * Database file name, returned by getDatabaseName.
     */
    public static final String TABLE_NAME = "encrypted_watch_3.db";

    /**
     * Holder-class idiom: the JVM creates INSTANCE only when getInstance first touches
     * SingleInstance, and class initialization makes that creation happen once even with several
     * threads.
     */
    private static class SingleInstance {
        private static final MainModuleDatabaseHelper INSTANCE = new MainModuleDatabaseHelper();
    }

    /**
     * Every caller gets the same helper, so all registered tables share one database and one
     * connection source.
     */
    public static MainModuleDatabaseHelper getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Each addTable call registers one bean class; a new persisted bean must be added here to be
     * part of this database's table set.
     */
    @Override
    public void registerTables() {
        addTable(MobileAccount.class);
        addTable(DbContact.class);
        addTable(MobileWatch.class);
        addTable(WatchAccount.class);
        addTable(MsgRecord.class);
        addTable(WatchIntegralShare.class);
        addTable(WatchIntegral.class);
        addTable(WatchIntegralRecord.class);
        addTable(WatchIntegralTask.class);
        addTable(MatchContact.class);
        addTable(SchoolGuardSet.class);
        addTable(SchoolGuardSwitch.class);
        addTable(SchoolGuardWarn.class);
        addTable(SchoolGuardWifi.class);
        addTable(WatchWiFi.class);
        addTable(Instruction.class);
        addTable(Telinq.class);
        addTable(DbTimedReminder.class);
        addTable(DbTimedReminderThemes.class);
        addTable(DbAlarmVoice.class);
        addTable(DbHolidayGuardInfo.class);
        addTable(DbHolidayGuardWarn.class);
        addTable(DbAllGuardInfo.class);
        addTable(DbWifiGuardWarn.class);
        addTable(StrangerCall.class);
        addTable(ClassMode.class);
        addTable(DomainEntity.class);
        addTable(AppConfig.class);
        addTable(ModuleSwitch.class);
        addTable(DbReceiveMsgSwitch.class);
        addTable(DbWatchMsgContent.class);
        addTable(DbWatchContentDeleteSN.class);
        addTable(DbGoal.class);
        addTable(DbExerciseData.class);
        addTable(DbCurStep.class);
        addTable(DbPerHourData.class);
        addTable(DbThumbUp.class);
        addTable(DbRealTimeForbidden.class);
        addTable(DbWatchWiFi.class);
        addTable(DbWatchCollectWiFi.class);
        addTable(DialogMsg.class);
        addTable(ReadMsgReceipt.class);
        addTable(DbThirdAppSwitch.class);
        addTable(DbWatchAroundWiFi.class);
        addTable(CountryOrRegion.class);
        addTable(LogStrategy.class);
        addTable(MsgNoticeSwitch.class);
        addTable(DbPhotoDial.class);
        addTable(CommonAddress.class);
        addTable(DbAppMall.class);
        addTable(DbAppData.class);
        addTable(DbFlowDetail.class);
        addTable(DbGetFlowControl.class);
        addTable(DbH5Site.class);
        addTable(CommonAddress.class);
        addTable(DBLocationState.class);
        addTable(DBLocationTrack.class);
        addTable(DBNavigationDataBean.class);
        addTable(DBRectifyRecordBean.class);
        addTable(DBTalentAccount.class);
        addTable(DbSwitchBean.class);
        addTable(DbSwitchConfigBean.class);
        addTable(DbOutdoorBean.class);
        addTable(DbSwitchBean.class);
        addTable(DbSwitchConfigBean.class);
        addTable(DbVideoInteract.class);
        addTable(PushNotice.class);
        addTable(DbPowerConsumptionRankingsDetailsBean.class);
        addTable(DBInterestPosition.class);
        addTable(DBDailyGuardRecord.class);
        addTable(DBPositionInfo.class);
        addTable(DBLocationRecommend.class);
    }

    /**
     * Password for the encrypted database, taken from EncryptDatabaseUtil; if it changes, an
     * existing encrypted file will not open with the new value.
     */
    @Override
    public String getDbPassword() {
        return EncryptDatabaseUtil.getPassword();
    }

    @Override
    public String getDatabaseName() {
        return TABLE_NAME;
    }

    /**
     * Version reported for the schema; onDatabaseUpgrade and onDatabaseDowngrade log the
     * oldVersion and newVersion they receive, and only oldVersion is passed on to the photo-dial
     * migration.
     */
    @Override
    public int getDatabaseVersion() {
        return 131;
    }

    /**
     * Null means SQLite's default cursor factory is used.
     */
    @Override
    public SQLiteDatabase.CursorFactory getCursorFactory() {
        return null;
    }

    /**
     * Only logs; no tables are created in this hook.
     */
    @Override
    public void onDatabaseCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        LogUtil.d(TAG, "database onCreate");
    }

    /**
     * No shown code migrates any table other than the photo-dial data; every other bean in
     * registerTables is left as it is on upgrade.
     */
    @Override
    public void onDatabaseUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onUpgrade，" + "oldVersion：" + oldVersion + "  newVersion：" + newVersion);
        // The upgrade can run before the photo-dial component has been registered, so it is
        // registered again here, with IWatchComponent and the application context, before
        // PhotoDialApi is called.
        if (!Router.isComponentRegister(IPhotoDialComponent.class)) {
            Router.reRegisterComponent(IPhotoDialComponent.class, IWatchComponent.class, Router.getApplicationContext());
        }
        // Receives only the old version, so the photo-dial side decides for itself which steps to
        // apply.
        PhotoDialApi.dealPhotoDialDataBaseUpgrade(oldVersion);
    }

    /**
     * Only logs the version pair; nothing here changes the schema or data when the stored version
     * is higher than 131.
     */
    @Override
    public void onDatabaseDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        LogUtil.d(TAG, "database onDowngrade，" + "oldVersion：" + oldVersion + "  newVersion：" + newVersion);
    }
}
