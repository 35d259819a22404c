package com.brirevan.watch.contact;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.jpush.WatchService;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.FriendDao;
import com.brirevan.watch.account.service.MobileWatchDao;
import com.brirevan.watch.account.service.RelationDao;
import com.brirevan.watch.account.service.WatchDao;
import com.brirevan.watch.contact.apply.ApplyApproveActivity;
import com.brirevan.watch.contact.apply.ApplyQueqeManager;
import com.brirevan.watch.contact.apply.ApplyRefuseActivity;
import com.brirevan.watch.contact.relation.RelationItem;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.lannolor.net.NetConstants;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The family pushes as the old push service (jpush.WatchService) takes them from JPush, on the old
 * account database (xtc_account.db), with the cloud stand-in as the server: an unbind of this
 * phone takes the watch, its bindings, relations and friends off the phone and tells the home
 * page; a contact change fetches the watch's family list into its relations (the home's call
 * button reads the user's short number there); a bind fetches the account's watches, an admin
 * change that leaves this phone out unbinds the watch; an application to bind opens the admin's
 * approval screen until it is answered, a refusal opens the applicant's refusal screen; a login
 * elsewhere asks for a new login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactDealTest {

    private Application app;
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        cloud = CloudStandIn.start(0);
        NetConstants.setUrl(cloud.baseUrl());
        MobileAccount me = new MobileAccount();
        me.setId("m-1");
        me.setNumber("13800000001");
        AccountManager.getManager(app).setCurrentAccount(me);
        Robolectric.buildService(WatchService.class).create();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * A push as JPush hands it to the old push service: its type, its message (data) and the watch
     * in its extra.
     */
    private void push(int type, String data, String watchId) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, data);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"watchId\":\"" + watchId + "\"}");
        intent.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, String.valueOf(type));
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unbindPushOfThisPhoneRemovesTheWatch() throws Exception {
        new WatchDao(app).insertWatchs(Arrays.asList(watch("w-1"), watch("w-2")));
        MobileWatchDao bindings = new MobileWatchDao(app);
        bindings.insertMobileWatch(binding("b-1", "m-1", "w-1", 1));
        bindings.insertMobileWatch(binding("b-2", "m-2", "w-1", 0));
        bindings.insertMobileWatch(binding("b-3", "m-1", "w-2", 0));
        RelationItem mine = new RelationItem();
        mine.setMwId("b-1");
        mine.setcId("c-1");
        mine.setMobileId("m-1");
        mine.setWatchId("w-1");
        mine.setShortNumber("600");
        new RelationDao(app).insertRelations(Collections.singletonList(mine));
        NetWatchFriendBean friend = new NetWatchFriendBean();
        friend.setId("f-1");
        friend.setWatchId("w-1");
        new FriendDao(app).insertFriends(Collections.singletonList(friend), "w-1");
        assertEquals("600", new ContactWatchData(app, "m-1", "w-1").getUserShortNumber());

        push(34, "{\"mobileId\":\"m-1\"}", "w-1");

        assertNull(new WatchDao(app).getWatchById("w-1"));
        assertTrue(bindings.findMobileWatchsByWatchId("w-1").isEmpty());
        assertTrue(new RelationDao(app).findRelationsByWatchId("w-1").isEmpty());
        assertTrue(new FriendDao(app).findWatchFriendsByWatchId("w-1").isEmpty());
        assertNull(new ContactWatchData(app, "m-1", "w-1").getUserShortNumber());
        assertNotNull(new WatchDao(app).getWatchById("w-2"));
        assertEquals(1, bindings.findMobileWatchsByWatchId("w-2").size());
        waitForBroadcast("com.brirevan.watch.unbind", "w-1");
    }

    @Test
    public void contactPushFetchesTheFamilyList() throws Exception {
            cloud.putRecord("mobilewatch", record("id", "b-31", "mobileId", "m-1", "watchId", "w-3",
                    "salutation", "mum", "type", 0, "mobileNumber", "13800000001"));
            cloud.putRecord("mobilewatch", record("id", "b-32", "mobileId", "m-2", "watchId", "w-3",
                    "salutation", "dad", "type", 1));
            cloud.putRecord("mobilewatch", record("id", "b-33", "mobileId", "m-4", "watchId", "w-3",
                    "salutation", "uncle", "type", 4));
            cloud.putRecord("contact", record("id", "c-31", "watchId", "w-3", "mobileNumber", "13800000001",
                    "salutation", "mum"));
            cloud.putRecord("contact", record("id", "c-32", "watchId", "w-3", "numberId", "c-31",
                    "mobileNumber", "600"));
            cloud.putRecord("contact", record("id", "c-33", "watchId", "w-3", "mobileNumber", "13900000009",
                    "salutation", "aunt"));

            push(5, "{}", "w-3");

            waitForBroadcast("com.brirevan.watch.contact.update", "w-3");
            List<RelationItem> relations = new RelationDao(app).findRelationsByWatchId("w-3");
            assertEquals(3, relations.size());
            RelationItem mum = relations.get(0);
            assertEquals("b-31", mum.getMwId());
            assertEquals(0, mum.getType());
            assertEquals("c-31", mum.getcId());
            assertEquals("600", mum.getShortNumber());
            assertEquals("b-32", relations.get(1).getMwId());
            assertNull(relations.get(1).getcId());
            RelationItem aunt = relations.get(2);
            assertNull(aunt.getMwId());
            assertEquals("13900000009", aunt.getNumber());
            assertEquals(2, aunt.getType());
            assertEquals("600", new ContactWatchData(app, "m-1", "w-3").getUserShortNumber());
    }

    @Test
    public void bindPushesFollowTheBindingsOnTheServer() throws Exception {
            cloud.putRecord("watchaccount", record("id", "w-7", "name", "Tom", "number", "13700000007"));
            cloud.putRecord("mobilewatch", record("id", "b-7", "mobileId", "m-1", "watchId", "w-7",
                    "salutation", "mum", "type", 1));

            push(35, "{\"mobileId\":\"m-1\"}", "w-7");
            assertEquals("w-7", waitForBroadcast("com.brirevan.watch.bind", "w-7").getStringExtra("watchId"));
            waitForBroadcast("com.brirevan.watch.contact.update", "w-7");
            assertEquals("Tom", new WatchDao(app).getWatchById("w-7").getName());
            assertEquals("b-7", new MobileWatchDao(app).findMobileWatchById("m-1", "w-7").getMobileWatchId());

            // the admin of w-8 changed and the server no longer binds this phone to it
            new WatchDao(app).insertWatch(watch("w-8"));
            new MobileWatchDao(app).insertMobileWatch(binding("b-8", "m-1", "w-8", 1));
            cloud.putRecord("mobilewatch", record("id", "b-81", "mobileId", "m-2", "watchId", "w-8",
                    "salutation", "dad", "type", 0));
            push(21, "{}", "w-8");
            waitForBroadcast("com.brirevan.watch.unbind", "w-8");
            assertNull(new WatchDao(app).getWatchById("w-8"));
            assertNull(new MobileWatchDao(app).findMobileWatchById("m-1", "w-8").getMobileWatchId());
            assertNotNull(new WatchDao(app).getWatchById("w-7"));
    }

    @Test
    public void applicationOpensTheApprovalScreenUntilAnswered() {
        String apply = "{\"id\":\"b-9\",\"mobileId\":\"m-3\",\"salutation\":\"grandma\",\"type\":3}";
        push(14, apply, "w-4");

        Intent approve = shadowOf(app).getNextStartedActivity();
        assertEquals(ApplyApproveActivity.class.getName(), approve.getComponent().getClassName());
        assertEquals("b-9", new MobileWatchDao(app).findMobileWatchById("m-3", "w-4").getMobileWatchId());
        ApplyApproveActivity screen = Robolectric.buildActivity(ApplyApproveActivity.class, approve).setup().get();
        String info = ((TextView) screen.findViewById(R.id.old_apply_info)).getText().toString();
        assertTrue(info, info.contains("grandma"));

        ApplyQueqeManager.getManager().finish("m-3", "w-4");
        push(14, apply, "w-4");
        assertNull(shadowOf(app).getNextStartedActivity());

        push(15, "{\"mobileId\":\"m-1\",\"type\":4}", "w-5");
        assertEquals(ApplyRefuseActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginElsewhereAsksForANewLogin() {
        push(43, "{}", "w-1");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.brirevan.watch.login.need.relogin", sent.get(sent.size() - 1).getAction());
    }

    /**
     * Runs the main looper while the requests go to the cloud stand-in, until the action is
     * broadcast.
     */
    private Intent waitForBroadcast(String action, String watchId) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction()) && watchId.equals(intent.getStringExtra("watchId"))) {
                    return intent;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no " + action);
    }

    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    private static WatchAccount watch(String id) {
        WatchAccount watch = new WatchAccount();
        watch.setId(id);
        watch.setName("baby " + id);
        return watch;
    }

    private static MobileWatch binding(String id, String mobileId, String watchId, int type) {
        MobileWatch mw = new MobileWatch();
        mw.setMobileWatchId(id);
        mw.setMobileId(mobileId);
        mw.setWatchId(watchId);
        mw.setBindType(type);
        mw.setRelation("mum");
        return mw;
    }
}
