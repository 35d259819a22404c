package com.brirevan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.account.activity.bind.NeedBindActivity;
import com.brirevan.watch.AppHost;
import com.brirevan.watch.host.ShadowQiniuAutoZone;
import com.brirevan.watch.net.watch.DomainManager;
import com.brirevan.widget.phone.listitem.edit.GlobalEditListItem;
import com.evmerel.secureunisignon.common.request.RequestParamsFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

/**
 * What the account jobs' tests share: the cloud stand-in that the app is pointed at, as the
 * README's start does, and the user's steps on the screens. Each job's test is its own class, so
 * that each starts the app as a fresh install does (the app keeps its state in statics).
 */
public final class AccountJobs {
    public static final String PASSWORD = "watch2024";
    static final String BIND_NUMBER = "B7Q2K9";
    public static final String WATCH_ID = "a1b2c3d4e5f60718293a4b5c6d7e8f90";

    public final CloudStandIn cloud;

    private AccountJobs(CloudStandIn cloud) {
        this.cloud = cloud;
    }

    public static AccountJobs start() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(0);
        String url = cloud.baseUrl();
        DomainManager.setServerUrl(url);
        DomainManager.setChatAddr(url);
        DomainManager.setLocationAddr(url);
        DomainManager.setH5Url(url);
        RequestParamsFactory.applySsoDomain(cloud.ssoDomain());
        ShadowQiniuAutoZone.setUpHost(url);
        AppHost.prepare();
        return new AccountJobs(cloud);
    }

    public void stop() {
        cloud.stop();
    }

    /** Registers a new phone account from the welcome screen; the bind screen it lands on. */
    public Activity registerNew(String number) throws Exception {
        Activity welcome = AppHost.follow(AppHost.launch(), 20000);
        welcome.findViewById(R.id.welcome_register).performClick();
        return register(AppHost.follow(welcome, 5000), number);
    }

    /** Registers a new phone account from the number screen on; the bind screen it lands on. */
    public Activity register(Activity numberScreen, String number) throws Exception {
        type(numberScreen, R.id.register_number_et, number);
        click(numberScreen, R.id.register_number_next_btn);
        Activity verify = AppHost.follow(numberScreen, 10000);
        type(verify, R.id.register_verify_code_et, cloud.randCodeFor(number));
        click(verify, R.id.register_verify_next);
        Activity passwordScreen = AppHost.follow(verify, 10000);
        ((GlobalEditListItem) passwordScreen.findViewById(R.id.register_pass_1)).getBasicsEdit().setText(PASSWORD);
        click(passwordScreen, R.id.register_next_btn);
        Activity bind = AppHost.follow(passwordScreen, 20000);
        assertEquals(NeedBindActivity.class, bind.getClass());
        return bind;
    }

    /** Binds the put watch from the bind screen by its number, as its first phone (its admin). */
    Activity bindAsAdmin(Activity bind) throws Exception {
        allowCamera();
        click(bind, R.id.tv_need_bind);
        Activity capture = AppHost.follow(bind, 5000);
        click(capture, R.id.tv_capture_input);
        Activity input = AppHost.follow(capture, 5000);
        type(input, R.id.et_bind_number, BIND_NUMBER);
        click(input, R.id.tv_bind_number_next);
        Activity info = AppHost.follow(input, 10000);
        click(info, R.id.tv_titleBarView_right);
        Activity relation = AppHost.follow(info, 5000);
        chooseFirstRelation(relation);
        click(relation, R.id.tv_titleBarView_right);
        return AppHost.follow(relation, 10000);
    }

    /** Taps the button or list entry of the dialog on screen that shows the given text, once shown. */
    static void clickInDialog(String text) throws InterruptedException {
        View view = null;
        for (long end = System.currentTimeMillis() + 10000; view == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            view = dialog == null || !dialog.isShowing() ? null : findText(dialog.getWindow().getDecorView(), text);
            Thread.sleep(20);
        }
        assertNotNull("no dialog shows \"" + text + "\"", view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps what shows the given text on the screen, once shown (a list row, a button). */
    public static void clickText(Activity activity, String text) throws InterruptedException {
        View view = null;
        for (long end = System.currentTimeMillis() + 10000; view == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            view = findText(activity.getWindow().getDecorView(), text);
            Thread.sleep(20);
        }
        assertNotNull("nothing shows \"" + text + "\"", view);
        clickOn(view);
    }

    /** Taps the entry of the pop-up menu on screen that shows the given text. */
    public static void clickInPopup(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no pop-up shown", popup);
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        View view = findText(content, text);
        assertNotNull("no \"" + text + "\" in the pop-up", view);
        clickOn(view);
    }

    private static void clickOn(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that shows the given text, in the given view or below it; null where none does. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user lets the app use the camera at its prompt, as the scan screen asks. */
    static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A watch switched on by its owner, as the cloud knows it before any phone binds it. */
    public void putWatch() {
        putWatch("Y03", "I6");
    }

    /** The watch of the given model and inner model, switched on by its owner. */
    public void putWatch(String model, String innerModel) {
        Map<String, Object> watch = new LinkedHashMap<>();
        watch.put("id", WATCH_ID);
        watch.put("bindNumber", BIND_NUMBER);
        watch.put("name", "Lily");
        watch.put("model", model);
        watch.put("innerModel", innerModel);
        watch.put("firmware", "2.10");
        cloud.putRecord("watchaccount", watch);
    }

    /** A phone's binding to the watch as the cloud keeps it; type 0 admin, 1 guardian (NetRelationType). */
    public void putBinding(String mobileId, String salutation, int type) {
        Map<String, Object> binding = new LinkedHashMap<>();
        binding.put("mobileId", mobileId);
        binding.put("watchId", WATCH_ID);
        binding.put("salutation", salutation);
        binding.put("type", type);
        cloud.putRecord("mobilewatch", binding);
    }

    public static void type(Activity activity, int editId, String text) {
        ((EditText) activity.findViewById(editId)).setText(text);
    }

    public static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
    }

    /** Taps the first relation tile of the relation screen's grid. */
    static void chooseFirstRelation(Activity relationScreen) {
        GridView grid = (GridView) relationScreen.findViewById(R.id.bind_relation_select_gv);
        View tile = grid.getAdapter().getView(0, null, grid);
        tile.findViewById(R.id.ss_head_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertToast(int messageId) {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast shown", toast);
        TextView text = toast.getView().findViewById(R.id.tv_toast_drawer_content);
        assertEquals(toast.getView().getContext().getString(messageId), text.getText().toString());
    }
}
