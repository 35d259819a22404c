package com.brirevan.wechat;

import android.app.Activity;
import android.content.Intent;

import com.brirevan.account.AccountJobs;
import com.brirevan.im.ImJobs;
import com.brirevan.wechat.view.member.FamilyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The family chat's members screen, from the chat's title bar: it shows the family of the chat
 * as the cloud's dialog accounts give it (the watch and the phone bound to it).
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersJobTest {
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
    public void theMembersScreenShowsTheFamily() throws Exception {
        Activity chat = ImJobs.openFamilyChat(jobs.homeWithWatch());
        AccountJobs.click(chat, R.id.iv_titleBarView_right);
        Activity members = null;
        for (long end = System.currentTimeMillis() + 30000; members == null && System.currentTimeMillis() < end; ) {
            ImJobs.idle(100);
            Intent next = shadowOf(chat).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && FamilyActivity.class.getName().equals(next.getComponent().getClassName())) {
                members = Robolectric.buildActivity(FamilyActivity.class, next).setup().get();
            }
        }
        assertEquals(FamilyActivity.class, members == null ? null : members.getClass());
        ImJobs.awaitShown(members, "Lily");
        ImJobs.awaitShown(members, "Dad");
    }
}
