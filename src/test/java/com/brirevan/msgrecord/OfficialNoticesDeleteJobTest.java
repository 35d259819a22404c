package com.brirevan.msgrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brirevan.account.HomeStart;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.msgrecord.dao.OfficeMsgDao;
import com.brirevan.msgrecord.view.helper.OfficialMsgControl;
import com.brirevan.watch.util.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The official notices list deletes the checked notices in one batch, and takes their rows out
 * once the delete answers that it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialNoticesDeleteJobTest {
    private HomeStart start;

    @Before
    public void setUp() throws Exception {
        start = HomeStart.start();
    }

    @After
    public void tearDown() {
        start.stop();
    }

    @Test
    public void aBatchDeleteAnswersOnceTheNoticesAreGone() throws Exception {
        Activity home = start.home("13800138107");
        String mobileId = AccountUtil.getMobileId(home);
        PushNotice notice = new PushNotice();
        notice.setPushId("push-0001");
        notice.setMobileId(mobileId);
        notice.setTitle("Summer camp");
        OfficeMsgDao dao = new OfficeMsgDao(home);
        dao.savePushNotice(notice);
        List<PushNotice> checked = dao.queryByMobileId(mobileId);
        assertEquals(1, checked.size());

        Boolean done = OfficialMsgControl.getInstance(home).deleteNoticesAsync(checked)
                .timeout(20, TimeUnit.SECONDS).toBlocking().first();

        assertTrue(done);
        assertEquals(0, dao.queryByMobileId(mobileId).size());
    }
}
