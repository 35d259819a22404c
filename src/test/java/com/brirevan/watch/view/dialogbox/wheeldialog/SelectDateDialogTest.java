package com.brirevan.watch.view.dialogbox.wheeldialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.dao.MainModuleDatabaseHelper;
import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The date dialog opened on a date lists that month's days: February of a leap year has 29, also
 * on a watch whose year wheel starts at 1910.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDateDialogTest {

    @Test
    public void dayWheelFollowsTheShownYearAndMonth() {
        Application app = AppHost.prepare();
        MainModuleDatabaseHelper.getInstance().createDatabase(app, true);
        MobileAccount mobile = new MobileAccount();
        mobile.setMobileId("core_mobile");
        mobile.setLoginStatus(1);
        MobileServiceImpl.getInstance(app).createOrUpdate(Collections.singletonList(mobile));
        WatchAccount watch = new WatchAccount();
        watch.setWatchId("core_watch");
        watch.setInnerModel("I6");
        WatchServiceImpl.getWatchService(app).createOrUpdate(watch);
        WatchServiceImpl.getWatchService(app).setCurrentWatch("core_watch");
        assertTrue(FunSupportUtil.isEarlyYearSupported(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SelectDateDialog dialog = new SelectDateDialog(activity);
        dialog.showWithDate(2024, 1, 29);
        Dialog shown = ShadowDialog.getLatestDialog();
        WheelView dayWheel = (WheelView) shown.findViewById(R.id.select_date_day_wheel);
        assertEquals(29, dayWheel.getItemCount());
        assertEquals(28, dayWheel.getCurrentItem());

        dialog.dismiss();
        dialog.showWithDate(2023, 1, 1);
        assertEquals(28, dayWheel.getItemCount());
    }
}
