package com.brirevan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.brirevan.im.ImJobs;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The watch's admin has moved to another phone: the cloud's IM push (type 182) tells this phone,
 * on its home, with a notice, and once the user acknowledges it the app loads the account's data
 * again and opens the home.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentAdminChangePushJobTest {
    private ImJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = ImJobs.start();
    }

    @After
    public void tearDown() throws Exception {
        jobs.stop();
    }

    @Test
    public void theAdminChangeIsNoticedAndTheHomeOpens() throws Exception {
        Activity home = jobs.homeWithWatch();
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("watchId", AccountJobs.WATCH_ID);
        change.put("adminMobileId", "the-new-admins-phone");
        jobs.im.notifyFamily(AccountJobs.WATCH_ID, 182, change);

        Dialog notice = null;
        for (long end = System.currentTimeMillis() + 30000; notice == null && System.currentTimeMillis() < end; ) {
            ImJobs.idle(100);
            Dialog latest = ShadowDialog.getLatestDialog();
            notice = latest != null && latest.isShowing() ? latest : null;
        }
        assertNotNull("no notice of the admin change", notice);
        TextView content = (TextView) notice.findViewById(com.brirevan.widget.phone.R.id.tv_uikit_dialog_content);
        assertEquals(home.getString(R.string.talent_dialog_content), content.getText().toString());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the home started before the notice
        }
        AccountJobs.clickInDialog(home.getString(R.string.i_known));

        String opened = null;
        for (long end = System.currentTimeMillis() + 30000; !XtcHomeActivity.class.getName().equals(opened)
                && System.currentTimeMillis() < end; ) {
            ImJobs.idle(100);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened = started == null || started.getComponent() == null ? opened : started.getComponent().getClassName();
        }
        assertEquals(XtcHomeActivity.class.getName(), opened);
    }
}
