package com.brirevan.watch.account.service;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.account.db.AccountDBHelper;
import com.brirevan.watch.babyinfo.db.SafeZoneDatabase;
import com.brirevan.watch.babyinfo.safearea.entity.Zone;
import com.brirevan.watch.babyinfo.utils.SafeZoneUtil;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.watch.menu.msgrecord.db.MsgRecordDatebase;
import com.brirevan.watch.menu.msgrecord.entity.MessageEntity;
import com.brirevan.watch.menu.setting.feedback.FeedBackDataBase;
import com.brirevan.watch.menu.telinquiry.TelInquiryEntity;
import com.brirevan.watch.menu.telinquiry.TelinquiryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The old account database (xtc_account.db): the number last logged in with is kept as the initial
 * account (the last stored one is read back); the phone account is stored by id and found again by
 * that number, a second store of the same id updates the row; the watch bindings are stored and
 * the administrator (type 0) of a watch is found among them; a watch is stored once by its id; a
 * database of version 3 is brought to the current layout with its watches kept. The old screens' stores in the same
 * database: safe zones, message records, balance inquiries and the feedback draft.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAccountDbTest {

    @Test
    public void storesTheAccountAndItsBindings() {
        Application app = RuntimeEnvironment.getApplication();
        AccountDao accounts = new AccountDao(app);
        MobileWatchDao bindings = new MobileWatchDao(app);
        AccDao initial = new AccDao(app);

        assertTrue(initial.insertAcc(login("13900000000", "2026-12-01 08:00:00")));
        assertTrue(initial.insertAcc(login("13800000000", "2026-12-02 09:30:00")));
        assertEquals("13800000000", initial.getInitailAccount().getAccountId());
        assertEquals("2026-12-02 09:30:00", initial.getInitailAccount().getLastdate());

        MobileAccount account = new MobileAccount();
        account.setId("m-1");
        account.setNumber("13800000000");
        account.setName("mum");
        account.setAuthId(1);
        account.setfId("f-1");
        assertTrue(accounts.insertAccount(account));
        account.setName("mother");
        assertFalse(accounts.insertAccount(account));

        List<MobileAccount> stored = accounts.getMobileAccount();
        assertEquals(1, stored.size());
        assertEquals("mother", stored.get(0).getName());
        assertEquals("f-1", stored.get(0).getfId());
        assertEquals("m-1", accounts.getMobileAccountByMobileNumber(
                initial.getInitailAccount().getAccountId()).getId());

        bindings.insertMobileWatch(binding("b-1", "m-1", "w-1", 1));
        bindings.insertMobileWatch(binding("b-2", "m-2", "w-1", 0));
        bindings.insertMobileWatch(binding("b-3", "m-1", "w-2", 2));
        assertEquals("m-2", bindings.getAdminId("w-1"));
        assertEquals("", bindings.getAdminId("w-2"));
        List<MobileWatch> mine = bindings.findMobileWatchs("m-1");
        assertEquals(1, mine.size());
        assertEquals("w-1", mine.get(0).getWatchId());

        WatchDao watches = new WatchDao(app);
        WatchAccount watch = new WatchAccount();
        watch.setId("w-1");
        watch.setName("Tom");
        watch.setNumber("13700000000");
        watch.setRingSound("bell");
        watches.insertWatch(watch);
        watch.setName("Tommy");
        watches.insertWatch(watch);
        assertEquals(1, watches.getAllWatchs().size());
        assertEquals("Tommy", watches.getWatchById("w-1").getName());
        assertEquals("bell", watches.getWatchAccountByNumber("13700000000").getRingSound());

        assertTrue(accounts.clearAccount());
        assertTrue(accounts.getMobileAccount().isEmpty());
        assertTrue(initial.clearAcc());
        assertNull(initial.getInitailAccount());
    }

    @Test
    public void aVersion3DatabaseIsUpgradedKeepingItsWatches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("xtc_account.db");
        // a version 3 database: its watch table has the version 4 layout
        Field watchSql4 = AccountDBHelper.class.getDeclaredField("watch_sql_4");
        watchSql4.setAccessible(true);
        SQLiteDatabase old = app.openOrCreateDatabase("xtc_account.db", 0, null);
        old.execSQL((String) watchSql4.get(new AccountDBHelper(app)));
        old.execSQL("insert into watch (id, name) values ('w-3', 'Tom')");
        old.setVersion(3);
        old.close();

        SQLiteDatabase db = new AccountDBHelper(app).getWritableDatabase();
        Cursor c = db.rawQuery("select name, shortNumber from watch where id = ?", new String[]{"w-3"});
        assertTrue(c.moveToFirst());
        assertEquals("Tom", c.getString(0));
        c.close();
        db.close();
    }

    @Test
    public void safeZoneUpdateReplacesTheZoneOfTheSameId() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SafeZoneUtil.updateSafeDatebase(app, zone("z-1", "sw-1", "school", 0)));
        assertTrue(SafeZoneUtil.updateSafeDatebase(app, zone("z-2", "sw-1", "home", 1)));
        assertTrue(SafeZoneUtil.updateSafeDatebase(app, zone("z-1", "sw-1", "new school", 0)));

        SafeZoneDatabase zones = new SafeZoneDatabase(app);
        assertEquals(2, zones.queryByWatchId("sw-1").size());
        assertEquals("new school", zones.queryByWatchAndType("sw-1", 0).getDescribe());
        assertEquals("z-2", zones.queryByWatchAndType("sw-1", 1).getId());
    }

    @Test
    public void messageRecordsAreCountedPagedAndMarkedRead() {
        MsgRecordDatebase records = new MsgRecordDatebase(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 3; i++) {
            MessageEntity msg = new MessageEntity();
            msg.setId("msg-" + i);
            msg.setMobileId("mr-1");
            msg.setWatchId("w-1");
            msg.setTitle("title " + i);
            msg.setCreateTime(1000L * i);
            assertTrue(records.insertMsgRecord(msg));
        }
        assertEquals(3, records.getMsgCount("mr-1"));
        List<MessageEntity> page = records.queryPageMsgRecordByMobileId("mr-1", 1, 2);
        assertEquals(2, page.size());
        assertEquals("msg-3", page.get(0).getId());
        assertTrue(records.modifyMsgStatusById("msg-2", 1));
        assertEquals(1, records.queryMsgRecordById("msg-2").getStatus());
        assertFalse(records.modifyMsgStatusById("msg-9", 1));
    }

    @Test
    public void telInquiriesAreNumberedPerWatchAndRemindersDropped() {
        TelinquiryDatabase inquiries = new TelinquiryDatabase(RuntimeEnvironment.getApplication());
        assertEquals(0, inquiries.getMaxWatchSNByAccountIdAndWatchId("ta-1", "tw-1"));
        assertTrue(inquiries.insertData(inquiry("t-1", 4, 1, "1")));
        assertTrue(inquiries.insertData(inquiry("t-2", 7, 2, "1")));
        assertEquals(7, inquiries.getMaxWatchSNByAccountIdAndWatchId("ta-1", "tw-1"));
        assertEquals(0, inquiries.getMaxWatchSNByAccountIdAndWatchId("ta-1", "tw-2"));
        assertTrue(inquiries.deleteRemindDataByType("ta-1", "tw-1", 2));
        assertEquals(1, inquiries.queryByAccountIdAndWatchId("ta-1", "tw-1").size());
    }

    @Test
    public void feedbackDraftIsKeptPerPhone() {
        FeedBackDataBase drafts = new FeedBackDataBase(RuntimeEnvironment.getApplication());
        assertFalse(drafts.isExistsRow("fm-1"));
        drafts.insertData("fm-1", "the watch restarts");
        drafts.updateData("fm-1", "the watch restarts at night");
        assertEquals("the watch restarts at night", drafts.selectData("fm-1"));
        drafts.deleteData("fm-1");
        assertEquals("", drafts.selectData("fm-1"));
    }

    private static Zone zone(String id, String watchId, String describe, int type) {
        Zone zone = new Zone();
        zone.setId(id);
        zone.setWatchId(watchId);
        zone.setDescribe(describe);
        zone.setType(type);
        zone.setShape(0);
        return zone;
    }

    private static TelInquiryEntity inquiry(String id, int watchSN, int type, String statu) {
        TelInquiryEntity entity = new TelInquiryEntity();
        entity.setId(id);
        entity.setAccountId("ta-1");
        entity.setWatchId("tw-1");
        entity.setWatchSN(watchSN);
        entity.setType(type);
        entity.setStatu(statu);
        return entity;
    }

    private static InitailAccount login(String number, String date) {
        InitailAccount account = new InitailAccount();
        account.setAccountId(number);
        account.setLastdate(date);
        return account;
    }

    private static MobileWatch binding(String id, String mobileId, String watchId, int type) {
        MobileWatch mw = new MobileWatch();
        mw.setMobileWatchId(id);
        mw.setMobileId(mobileId);
        mw.setWatchId(watchId);
        mw.setRelation("dad");
        mw.setBindType(type);
        return mw;
    }
}
