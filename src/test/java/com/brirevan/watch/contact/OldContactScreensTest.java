package com.brirevan.watch.contact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.MobileWatchDao;
import com.brirevan.watch.account.service.WatchDao;
import com.brirevan.watch.contact.apply.ApplyApproveActivity;
import com.brirevan.watch.contact.apply.ApplySendActivity;
import com.brirevan.watch.contact.relation.ContactDelectSelfExchangeActivity;
import com.brirevan.watch.contact.relation.ContactForChange;
import com.brirevan.watch.contact.relation.RelationItem;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.process.StateManager;
import com.lannolor.net.NetConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old family screens against the cloud stand-in: binding a watch that has no admin with the
 * relation picked, applying to a watch's admin and the admin approving, the admin handing the
 * admin over and leaving the family, and the watch's family list where the admin deletes a
 * number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldContactScreensTest {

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
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void bindsTheWatchWithThePickedRelation() throws Exception {
        cloud.putRecord("watchaccount", record("id", "w-9", "name", "Amy"));
        Intent intent = new Intent(app, ContactRelationSelectActivity.class)
                .putExtra("watchId", "w-9").putExtra("bindtype", 0);
        ContactRelationSelectActivity screen = Robolectric.buildActivity(ContactRelationSelectActivity.class, intent)
                .setup().get();
        pickRelation(screen, 1);
        screen.findViewById(R.id.old_relation_ok).performClick();

        Intent home = waitForStart(screen);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        MobileWatch bound = new MobileWatchDao(app).findMobileWatchById("m-1", "w-9");
        assertEquals(app.getResources().getStringArray(R.array.old_contact_relations)[1], bound.getRelation());
        assertEquals(Integer.valueOf(0), bound.getBindType());
        waitFor("com.brirevan.watch.bind");
        assertEquals("Amy", new WatchDao(app).getWatchById("w-9").getName());
    }

    @Test
    public void appliesAndTheAdminApproves() throws Exception {
        Intent intent = new Intent(app, ApplySendActivity.class).putExtra("watchId", "w-10").putExtra("adminId", "m-2");
        ApplySendActivity send = Robolectric.buildActivity(ApplySendActivity.class, intent).setup().get();
        pickRelation(send, 2);
        send.findViewById(R.id.old_relation_ok).performClick();
        waitForFinish(send);
        MobileWatch apply = new MobileWatchDao(app).findMobileWatchById("m-1", "w-10");
        assertEquals(Integer.valueOf(3), apply.getBindType());

        Intent approve = new Intent(app, ApplyApproveActivity.class)
                .putExtra("apply_message", "{\"mobileId\":\"m-1\",\"watchId\":\"w-10\",\"name\":\"grandpa\"}");
        ApplyApproveActivity admin = Robolectric.buildActivity(ApplyApproveActivity.class, approve).setup().get();
        admin.findViewById(R.id.old_apply_agree).performClick();
        waitForFinish(admin);
        MobileWatch member = new MobileWatchDao(app).findMobileWatchById("m-1", "w-10");
        assertEquals(apply.getMobileWatchId(), member.getMobileWatchId());
        assertEquals(Integer.valueOf(1), member.getBindType());
    }

    @Test
    public void adminHandsOverAndLeaves() throws Exception {
        WatchAccount watch = new WatchAccount();
        watch.setId("w-11");
        new WatchDao(app).insertWatch(watch);
        cloud.putRecord("mobilewatch", record("id", "b-111", "mobileId", "m-1", "watchId", "w-11",
                "salutation", "mum", "type", 0));
        cloud.putRecord("mobilewatch", record("id", "b-112", "mobileId", "m-2", "watchId", "w-11",
                "salutation", "dad", "type", 1));
        MobileWatch mine = new MobileWatch();
        mine.setMobileWatchId("b-111");
        mine.setMobileId("m-1");
        mine.setWatchId("w-11");
        mine.setBindType(0);
        new MobileWatchDao(app).insertMobileWatch(mine);
        StateManager.getStateManager().setCurrentWatch(app, "w-11");

        ContactDelectSelfExchangeActivity screen = Robolectric.buildActivity(ContactDelectSelfExchangeActivity.class)
                .setup().get();
        ListView members = (ListView) screen.findViewById(R.id.old_contact_list);
        waitForCount(members, 1);
        assertEquals("dad", members.getItemAtPosition(0));
        members.setItemChecked(0, true);
        screen.findViewById(R.id.old_contact_ok).performClick();

        waitFor("com.brirevan.watch.unbind");
        assertNull(new WatchDao(app).getWatchById("w-11"));
        assertNull(new MobileWatchDao(app).findMobileWatchById("m-1", "w-11").getMobileWatchId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void familyListShowsAndTheAdminDeletesANumber() throws Exception {
        WatchAccount watch = new WatchAccount();
        watch.setId("w-12");
        new WatchDao(app).insertWatch(watch);
        cloud.putRecord("mobilewatch", record("id", "b-121", "mobileId", "m-1", "watchId", "w-12",
                "salutation", "mum", "type", 0, "mobileNumber", "13800000001"));
        cloud.putRecord("contact", record("id", "c-121", "watchId", "w-12", "mobileNumber", "13800000001",
                "salutation", "mum"));
        cloud.putRecord("contact", record("id", "c-122", "watchId", "w-12", "mobileNumber", "13900000012",
                "salutation", "aunt"));
        MobileWatch mine = new MobileWatch();
        mine.setMobileWatchId("b-121");
        mine.setMobileId("m-1");
        mine.setWatchId("w-12");
        mine.setBindType(0);
        new MobileWatchDao(app).insertMobileWatch(mine);
        StateManager.getStateManager().setCurrentWatch(app, "w-12");

        ContactForChange screen = Robolectric.buildActivity(ContactForChange.class).setup().get();
        ListView family = (ListView) screen.findViewById(R.id.old_contact_list);
        waitForCount(family, 2);
        assertEquals("aunt", ((RelationItem) family.getItemAtPosition(1)).getSalutation());

        family.performItemClick(family.getAdapter().getView(1, null, family), 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForCount(family, 1);
        assertEquals("mum", ((RelationItem) family.getItemAtPosition(0)).getSalutation());
    }

    private static void waitForCount(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.getCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, list.getCount());
    }

    private static void pickRelation(ContactRelationSelectActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.old_relation_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static Intent waitForStart(Activity screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }

    private static void waitForFinish(Activity screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(screen.isFinishing());
    }

    private void waitFor(String action) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) {
                    return;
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
}
