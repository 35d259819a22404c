package com.brirevan.watch.menu;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.menu.msgrecord.db.MsgRecordDatebase;
import com.brirevan.watch.menu.msgrecord.network.MsgManager;
import com.brirevan.watch.menu.msgrecord.network.MsgRecordJsonParser;
import com.brirevan.watch.menu.msgrecord.network.MsgSharedpreference;
import com.brirevan.watch.menu.setting.ClearHelper;
import com.brirevan.watch.menu.telinquiry.NetManager;
import com.brirevan.watch.menu.telinquiry.TelInquiryEntity;
import com.brirevan.watch.menu.telinquiry.TelinquiryDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old menu's two fetch jobs as their network callbacks hand the cloud's answers on: the
 * message record (notice/updates: new messages stored once, status updates and deletions, the
 * last fetch time kept per account) and the balance inquiry (mobileoperator/latest: records
 * above the watch's high-water mark stored with their text decoded, the mark kept); and the
 * settings' "clear history", which empties both stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuSyncJobsTest {

    private static String message(String id, long createTime) {
        return "{\"id\":\"" + id + "\",\"mobileId\":\"mob-1\",\"watchId\":\"w-1\",\"title\":\"title " + id
                + "\",\"content\":\"content\",\"createTime\":" + createTime + ",\"status\":0,\"type\":38}";
    }

    @Test
    public void fetchedMessagesAreStoredOnceThenUpdatedAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        MsgRecordDatebase records = new MsgRecordDatebase(app);
        MsgManager manager = new MsgManager(app);

        String first = "{\"lastAccessTime\":5000,\"updatedList\":[],\"newList\":["
                + message("m-2", 2000) + "," + message("m-1", 1000) + "]}";
        manager.insertToDatabase(MsgRecordJsonParser.getMsgEntitys(first, "mob-1", app));
        assertEquals(2, records.getMsgCount("mob-1"));
        assertEquals("title m-1", records.queryMsgRecordById("m-1").getTitle());
        assertEquals(5000, new MsgSharedpreference(app).getLongKey("last_update_time" + "mob-1"));

        String second = "{\"lastAccessTime\":6000,\"newList\":[" + message("m-1", 1000)
                + "],\"updatedList\":[{\"id\":\"m-1\",\"status\":1},{\"id\":\"m-2\",\"status\":3}]}";
        manager.insertToDatabase(MsgRecordJsonParser.getMsgEntitys(second, "mob-1", app));
        assertEquals(1, records.getMsgCount("mob-1"));
        assertEquals(1, records.queryMsgRecordById("m-1").getStatus());
        assertNull(records.queryMsgRecordById("m-2"));
        assertEquals(6000, new MsgSharedpreference(app).getLongKey("last_update_time" + "mob-1"));
        assertEquals(2, broadcasts(app, "com.brirevan.watch.UPDATE_VIEW"));
    }

    @Test
    public void anEmptyFetchKeepsTheLastFetchTimeAndReportsAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        new MsgSharedpreference(app).saveLongKey("last_update_time" + "mob-1", 5000);

        String empty = "{\"lastAccessTime\":9000,\"newList\":[],\"updatedList\":[]}";
        new MsgManager(app).insertToDatabase(MsgRecordJsonParser.getMsgEntitys(empty, "mob-1", app));
        assertEquals(5000, new MsgSharedpreference(app).getLongKey("last_update_time" + "mob-1"));
        assertEquals(1, broadcasts(app, "com.brirevan.watch.GET_FAIL"));
        assertEquals(0, broadcasts(app, "com.brirevan.watch.UPDATE_VIEW"));
    }

    @Test
    public void balanceRecordsAboveTheMarkAreStoredDecodedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        MobileAccount account = new MobileAccount();
        account.setId("acc-1");
        AccountManager.getManager(app).setCurrentAccount(account);

        String answer = "[" + inquiry("t-1", 1, "余额10元") + "," + inquiry("t-2", 2, "剩余流量50M") + "]";
        new NetManager(app).jsonParserByAll("w-1", answer);
        List<TelInquiryEntity> stored = new TelinquiryDatabase(app).queryByAccountIdAndWatchId("acc-1", "w-1");
        assertEquals(2, stored.size());
        List<String> texts = new ArrayList<String>();
        for (TelInquiryEntity entity : stored) {
            texts.add(entity.getSmsContent());
        }
        assertEquals(true, texts.contains("余额10元") && texts.contains("剩余流量50M"));
        assertEquals(1, broadcasts(app, "com.brirevan.watch.telinq.NEW_MESSAGE"));

        // The same answer again (a repeated push): nothing is below the mark, nothing is stored.
        new NetManager(app).jsonParserByAll("w-1", answer);
        assertEquals(2, new TelinquiryDatabase(app).queryByAccountIdAndWatchId("acc-1", "w-1").size());
        assertEquals(1, broadcasts(app, "com.brirevan.watch.telinq.NEW_MESSAGE"));
    }

    @Test
    public void clearingTheHistoryEmptiesMessagesAndBalanceRecords() {
        Application app = RuntimeEnvironment.getApplication();
        MobileAccount account = new MobileAccount();
        account.setId("acc-1");
        AccountManager.getManager(app).setCurrentAccount(account);
        new MsgManager(app).insertToDatabase(MsgRecordJsonParser.getMsgEntitys(
                "{\"lastAccessTime\":5000,\"updatedList\":[],\"newList\":[" + message("m-1", 1000) + "]}", "mob-1", app));
        new NetManager(app).jsonParserByAll("w-1", "[" + inquiry("t-1", 1, "余额10元") + "]");
        assertEquals(1, new MsgRecordDatebase(app).getMsgCount("mob-1"));
        assertEquals(1, new TelinquiryDatabase(app).queryByAccountIdAndWatchId("acc-1", "w-1").size());

        ClearHelper.clear(app);
        assertEquals(0, new MsgRecordDatebase(app).getMsgCount("mob-1"));
        assertEquals(0, new TelinquiryDatabase(app).queryByAccountIdAndWatchId("acc-1", "w-1").size());
    }

    private static String inquiry(String id, int watchSN, String text) {
        String content = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return "{\"id\":\"" + id + "\",\"watchId\":\"w-1\",\"watchSN\":" + watchSN
                + ",\"createTime\":\"1700000000000\",\"smsContent\":\"" + content + "\",\"type\":1}";
    }

    private static int broadcasts(Application app, String action) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }
}
