package com.brirevan.component.serviceimpl;

import android.app.Application;
import android.content.Intent;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.schoolguard.activity.SchoolGuardActivity;
import com.brirevan.schoolguard.activity.SchoolGuardRecordActivity;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening the school guard goes to its setup screen while the guard is off for the current watch,
 * and to today's records once it is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchoolGuardAPIServiceImplTest {

    private Application app;

    @Before
    public void setUp() {
        // the app names its package type at start, before any setting is read
        AppFunSupportUtil.setApkType("xtc");
        app = RuntimeEnvironment.getApplication();
    }

    private String openedScreen() {
        new SchoolGuardAPIServiceImpl().startSchoolGuard(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    @Test
    public void opensSetupWhileOffAndRecordsOnceOn() {
        String watchId = AccountInfoApi.getCurrentWatchId(app);
        SchoolGuardHelper helper = new SchoolGuardHelper(app);

        helper.updateGuardSwitch(watchId, System.currentTimeMillis(), false);
        assertEquals(SchoolGuardActivity.class.getName(), openedScreen());

        helper.updateGuardSwitch(watchId, System.currentTimeMillis(), true);
        assertEquals(SchoolGuardRecordActivity.class.getName(), openedScreen());
    }
}
