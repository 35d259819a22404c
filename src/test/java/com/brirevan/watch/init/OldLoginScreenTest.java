package com.brirevan.watch.init;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.brirevan.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old account screens refuse what they check before anything is sent: the login an empty
 * number or password, the register and reset screens a password out of 6 to 16 characters or
 * two that differ.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldLoginScreenTest {

    @Test
    public void loginRefusesAnEmptyNumberOrPassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_user_edit, "13800138011");
        type(login, R.id.login_passwd_edit, "   ");
        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerAndResetRefuseABadPassword() {
        Activity register = Robolectric.buildActivity(RegisterPasswordActivity.class).setup().get();
        type(register, R.id.register1_psd_edit, "12345");
        register.findViewById(R.id.register1_next).performClick();
        assertEquals("密码长度过短", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register1_psd_edit, "12345678901234567");
        register.findViewById(R.id.register1_next).performClick();
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());

        Activity reset = Robolectric.buildActivity(Forget2_Activity.class).setup().get();
        type(reset, R.id.forget2_psd_edit, "watch2024");
        type(reset, R.id.forget2_psd1_edit, "watch2025");
        reset.findViewById(R.id.forget2_next).performClick();
        assertEquals("两个密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    private static void type(Activity activity, int editId, String text) {
        ((EditText) activity.findViewById(editId)).setText(text);
    }
}
