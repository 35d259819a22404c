package com.brirevan.widget.phone.popup;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.popup.activity.CustomActivity13;
import com.brirevan.widget.phone.popup.bean.CustomBean13;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupActivityManagerTest {

    @Before
    public void foregroundWithNothingShown() {
        PopupActivityManager.finishAllActivities();
        PopupActivityManager.notifyDialogDismissed();
        PopupActivityManager.setHomepageUseable(true);
        PopupActivityManager.setBackgroundStatus(false);
    }

    private static CustomBean13 popup(String title, int level) {
        CustomBean13 bean = CustomBean13.configCommon2(null, title, "desc", "OK", new CustomBean13.OnActivityCallBack() {
            @Override
            public void onSingleClick(CustomActivity13 activity, View view) {
                activity.finish();
            }
        });
        bean.setPopupLevel(level);
        return bean;
    }

    @Test
    public void popupsWaitForAShownDialogThenPopHighestLevelFirstOneAtATime() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = DialogUtil.makeSingleBtnConfirmDialog(host, new SingleBtnConfirmBean("t", "m", "ok"), false);
        DialogUtil.showDialog(dialog);

        PopupActivityManager.startActivity(app, popup("low", 0));
        PopupActivityManager.startActivity(app, popup("high", 5));
        assertNull("no popup over a shown dialog", shadowOf(app).getNextStartedActivity());

        DialogUtil.dismissDialog(dialog);
        Intent first = shadowOf(app).getNextStartedActivity();
        assertNotNull(first);
        assertEquals(CustomActivity13.class.getName(), first.getComponent().getClassName());
        assertNull("one popup at a time", shadowOf(app).getNextStartedActivity());

        ActivityController<CustomActivity13> shown = Robolectric.buildActivity(CustomActivity13.class, first).setup();
        assertEquals("high", ((TextView) shown.get().findViewById(R.id.tv_custom_13_title)).getText().toString());

        shown.get().findViewById(R.id.btn_custom_13_single).performClick();
        shown.pause().stop().destroy();
        Intent second = shadowOf(app).getNextStartedActivity();
        assertNotNull("the next popup follows when the shown one closes", second);
        ActivityController<CustomActivity13> next = Robolectric.buildActivity(CustomActivity13.class, second).setup();
        assertEquals("low", ((TextView) next.get().findViewById(R.id.tv_custom_13_title)).getText().toString());
        next.pause().stop().destroy();
    }
}
