package com.brirevan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brirevan.account.activity.bind.ApplyAgreeActivity;
import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.settings.AppSettingActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.view.home.activity.XtcHomeActivity;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * A new user walks the app by touch on a phone of 360 by 740 dp, laid out with native graphics:
 * from the welcome screen through sign-in, registering and binding the watch to the home, its
 * tabs, each screen that the More tab opens and the settings' clear-cache dialog. Each control he
 * touches or types into has a size, lies whole on the screen and takes the touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    private static final String NUMBER = "13800138411";

    private AccountJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = AccountJobs.start();
    }

    @After
    public void tearDown() {
        jobs.stop();
    }

    @Test
    public void eachTouchedControlShowsOnTheScreenAndTakesTheTouch() throws Exception {
        jobs.putWatch();
        Activity welcome = AppHost.follow(AppHost.launch(), 20000);

        Activity login = next(welcome, R.id.welcome_login, "login");
        Activity countries = next(login, R.id.login_area_tv, "login-country");
        countries.finish();
        login.finish();

        Activity number = next(welcome, R.id.welcome_register, "register-number");
        type(number, R.id.register_number_et, NUMBER);
        Activity verify = next(number, R.id.register_number_next_btn, "register-verify");
        type(verify, R.id.register_verify_code_et, jobs.cloud.randCodeFor(NUMBER));
        Activity password = next(verify, R.id.register_verify_next, "register-password");
        ((GlobalEditListItem) password.findViewById(R.id.register_pass_1)).getBasicsEdit().setText(AccountJobs.PASSWORD);
        Activity bind = next(password, R.id.register_next_btn, "bind");
        assertEquals(NeedBindActivity.class, bind.getClass());

        AccountJobs.allowCamera();
        Activity capture = next(bind, R.id.tv_need_bind, "bind-scan");
        Activity input = next(capture, R.id.tv_capture_input, "bind-number");
        type(input, R.id.et_bind_number, AccountJobs.BIND_NUMBER);
        Activity info = next(input, R.id.tv_bind_number_next, "bind-watch-info");
        Activity relation = next(info, R.id.tv_titleBarView_right, "bind-relation");
        GridView relations = (GridView) relation.findViewById(R.id.bind_relation_select_gv);
        tap(relations.getChildAt(0).findViewById(R.id.ss_head_iv));
        Activity agree = next(relation, R.id.tv_titleBarView_right, "bind-agree");
        assertEquals(ApplyAgreeActivity.class, agree.getClass());
        Activity home = next(agree, R.id.tv_apply_agree_start, "home");
        assertEquals(XtcHomeActivity.class, home.getClass());

        tap(home.findViewById(R.id.ctv_weichat));
        tap(home.findViewById(R.id.ctv_find_message_fragment));
        tap(home.findViewById(R.id.ctv_location));
        tap(home.findViewById(R.id.ctv_more));
        RecyclerView list = null;
        for (long end = System.currentTimeMillis() + 10000; (list == null || list.getChildCount() == 0)
                && System.currentTimeMillis() < end; ) {
            HomeStart.settle(100);
            list = (RecyclerView) home.findViewById(R.id.rcv_fun_more);
        }
        int opened = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            HomeStart.settle(100);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView title = row == null ? null : (TextView) row.itemView.findViewById(R.id.tv_title);
            if (title == null) {
                continue;
            }
            tap(row.itemView);
            Activity screen = AppHost.follow(home, 3000);
            assertNotNull(title.getText() + " opens nothing", screen);
            if (screen instanceof AppSettingActivity) {
                // the settings' clear-cache dialog, left by its cancel button
                tap(screen.findViewById(R.id.rl_app_setting_item_clear_cache));
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                tap(AccountJobs.findText(dialog.getWindow().getDecorView(), screen.getString(R.string.app_setting_cancel)));
                assertFalse(dialog.isShowing());
            }
            screen.finish();
            AppHost.destroyFinished();
            opened++;
        }
        assertTrue(opened > 25);
    }

    /** Taps the view of the given id: the screen it opens. */
    private static Activity next(Activity from, int id, String name) throws Exception {
        tap(from.findViewById(id));
        Activity screen = AppHost.follow(from, 20000);
        assertNotNull(name + " not reached", screen);
        return screen;
    }

    private static void type(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        assertOnScreen(edit);
        edit.setText(text);
    }

    /**
     * A finger's tap at the middle of the view, given to its window as a device does: the touch
     * reaches the view (or the clickable view that holds it): it is pressed, or its own touch
     * listener takes the touch.
     */
    private static void tap(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertOnScreen(view);
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        Field listenerInfo = View.class.getDeclaredField("mListenerInfo");
        listenerInfo.setAccessible(true);
        Object info = listenerInfo.get(target);
        Field touchField = info == null ? null : info.getClass().getDeclaredField("mOnTouchListener");
        if (touchField != null) {
            touchField.setAccessible(true);
        }
        View.OnTouchListener own = touchField == null ? null : (View.OnTouchListener) touchField.get(info);
        boolean[] touched = new boolean[1];
        if (own != null) {
            target.setOnTouchListener((v, event) -> {
                touched[0] = true;
                return own.onTouch(v, event);
            });
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertTrue(nameOf(view) + " is not reached by a touch at its middle", target.isPressed() || touched[0]);
        root.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
        down.recycle();
        up.recycle();
        if (own != null) {
            target.setOnTouchListener(own);
        }
    }

    /** The view is shown, has a size and lies whole on its window. */
    private static void assertOnScreen(View view) {
        String name = nameOf(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is 0 px: " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0);
        Rect visible = new Rect();
        assertTrue(name + " is off the screen", view.getGlobalVisibleRect(visible)
                && visible.width() == view.getWidth() && visible.height() == view.getHeight());
    }

    private static String nameOf(View view) {
        try {
            return view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }
}
