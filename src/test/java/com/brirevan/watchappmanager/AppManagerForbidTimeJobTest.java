package com.brirevan.watchappmanager;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.common.funsupport.functionapp.AppFunSupportUtil;
import com.brirevan.component.api.system.bean.ForbidBean;
import com.brirevan.component.api.system.bean.SwitchConfigBean;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * A disabled period of a watch app is refused before it is sent when its end is not after its
 * start, and when the same period (start, end and days) is already set for the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppManagerForbidTimeJobTest {

    private static ForbidBean forbid(Integer id, String begin, String end) {
        ForbidBean bean = new ForbidBean();
        bean.setId(id);
        bean.setBeginTime(begin);
        bean.setEndTime(end);
        bean.setEnable(1);
        bean.setWeeks(0b11111);
        bean.setAction(id == null ? 2 : 3);
        return bean;
    }

    private static String saveAndReadToast(ForbidBean edited) {
        Application app = RuntimeEnvironment.getApplication();
        SwitchConfigBean item = new SwitchConfigBean();
        item.setExtra(Collections.singletonList(JSONUtil.toJSON(forbid(1, "10:00", "12:00"))));
        Intent intent = new Intent(app, AppManagerForbidTimeActivity.class);
        intent.putExtra(AppManagerSettingActivity.WATCH_ID, "watch-1");
        intent.putExtra(AppManagerSettingActivity.SWITCH_ID_KEY, 45);
        intent.putExtra(AppManagerSettingActivity.SWITCH_NAME_KEY, "Camera");
        intent.putExtra(AppManagerSettingActivity.WATCH_APP_CONFIG_ITEM_KEY, item);
        intent.putExtra(AppManagerSettingActivity.WATCH_APP_FORBID_BEAN_KEY, edited);
        AppManagerForbidTimeActivity activity = Robolectric
                .buildActivity(AppManagerForbidTimeActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_forbid_time_save).performClick();
        return text(ShadowToast.getLatestToast().getView());
    }

    private static String text(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String found = text(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void periodEndingBeforeItStartsOrAlreadySetIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        // the app names its package type and sets up its toasts at start
        AppFunSupportUtil.setApkType("xtc");
        ToastUtil.init(app);

        assertEquals(app.getString(R.string.forbid_time_end_before_begin),
                saveAndReadToast(forbid(null, "13:00", "12:30")));
        assertEquals(app.getString(R.string.forbid_time_conflict),
                saveAndReadToast(forbid(null, "10:00", "12:00")));
    }
}
