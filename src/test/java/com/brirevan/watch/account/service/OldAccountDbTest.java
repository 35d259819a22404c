package com.brirevan.watch.account.service;

import android.app.Application;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The old account database (xtc_account.db): the phone account is stored by id and found again by
 * its number, a second store of the same id updates the row; the watch bindings are stored and
 * the administrator (type 0) of a watch is found among them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldAccountDbTest {

    @Test
    public void storesTheAccountAndItsBindings() {
        Application app = RuntimeEnvironment.getApplication();
        AccountDao accounts = new AccountDao(app);
        MobileWatchDao bindings = new MobileWatchDao(app);

        MobileAccount account = new MobileAccount();
        account.setId("m-1");
        account.setNumber("13800000000");
        account.setName("mum");
        account.setAuthId(1);
        assertTrue(accounts.insertAccount(account));
        account.setName("mother");
        assertFalse(accounts.insertAccount(account));

        List<MobileAccount> stored = accounts.getMobileAccount();
        assertEquals(1, stored.size());
        assertEquals("mother", stored.get(0).getName());
        assertEquals("m-1", accounts.getMobileAccountByMobileNumber("13800000000").getId());

        bindings.insertMobileWatch(binding("b-1", "m-1", "w-1", 1));
        bindings.insertMobileWatch(binding("b-2", "m-2", "w-1", 0));
        bindings.insertMobileWatch(binding("b-3", "m-1", "w-2", 2));
        assertEquals("m-2", bindings.getAdminId("w-1"));
        assertEquals("", bindings.getAdminId("w-2"));
        List<MobileWatch> mine = bindings.findMobileWatchs("m-1");
        assertEquals(1, mine.size());
        assertEquals("w-1", mine.get(0).getWatchId());

        assertTrue(accounts.clearAccount());
        assertTrue(accounts.getMobileAccount().isEmpty());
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
