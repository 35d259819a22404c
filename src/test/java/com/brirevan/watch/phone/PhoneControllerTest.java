package com.brirevan.watch.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.brirevan.watch.common.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's phone button dials the watch through PhoneController (OldHomeJobTest): without a
 * watch number, or on a device with no phone, nothing is dialled and the user is told why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneControllerTest {

    @Test
    public void callRefusesWithoutANumberOrAPhone() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        ToastUtil.init(home);
        PhoneController controller = PhoneController.getInstance();

        controller.call(home, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未检测到手表号码,您可在宝贝资料中手动输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        TelephonyManager telephony = (TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        controller.call(home, "13800138000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的设备不支持电话功能,请使用手机设备并保证SIM卡正常使用",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }
}
