package com.brirevan.watch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start under Robolectric, what a device does around the app: Robolectric
 * creates the Application from the manifest; this gives it its native library folder, answers
 * the first start's permission prompt, starts the launcher activity, and starts each activity the
 * app asks for.
 */
public final class AppHost {
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();

    private AppHost() {
    }

    /**
     * The app as a device has it at its first start: its native library folder set (Fresco's
     * SoLoader reads it), its external storage mounted, and the storage and phone permissions
     * granted at the prompt.
     */
    public static Application prepare() {
        STARTED.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        File nativeLibraryDir = new File(app.getApplicationInfo().dataDir, "lib");
        nativeLibraryDir.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = nativeLibraryDir.getAbsolutePath();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return app;
    }

    /**
     * Starts the manifest's launcher activity, as the home screen does. At a first start the app
     * has already asked for it itself (Robolectric's task list is empty, so the app does not find
     * its launcher activity at the base of the task): that request is the one started.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Intent requested = shadowOf(app).getNextStartedActivity();
        if (requested != null && launcher.getComponent().equals(requested.getComponent())) {
            return start(requested);
        }
        return start(launcher);
    }

    /**
     * Runs the app, its main thread and its background threads, until the activity asks for
     * another one, and starts that one; null if it asks for none within timeoutMs. A request
     * that names no activity (the system's permission dialog) is passed over.
     */
    public static Activity follow(Activity from, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * The texts a user sees on the activity's screen, top to bottom.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // a single-task activity that is open comes to the front with the intent, and those
            // above it close
            for (int i = 0; i < STARTED.size(); i++) {
                if (STARTED.get(i).get().getClass() == activityClass && !STARTED.get(i).get().isFinishing()) {
                    for (ActivityController<? extends Activity> above : STARTED.subList(i + 1, STARTED.size())) {
                        above.get().finish();
                    }
                    return STARTED.get(i).newIntent(intent).get();
                }
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Ends the started activities that have finished, as a device does once they are gone from view. */
    public static void destroyFinished() {
        for (Iterator<ActivityController<? extends Activity>> it = STARTED.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
