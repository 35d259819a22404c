package com.brirevan.common.base;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, oldest first, and the one in front.
 */
public class AppActivityManager {

    private static final AppActivityManager INSTANCE = new AppActivityManager();

    private final List<Activity> activities = new ArrayList<>();

    private WeakReference<Activity> topActivity;

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        if (topActivity != null && topActivity.get() == activity) {
            topActivity = null;
        }
    }

    public synchronized void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    /**
     * The activity last resumed, or else the newest one still open; null when none is open.
     */
    public synchronized Activity getTopActivity() {
        Activity top = topActivity == null ? null : topActivity.get();
        if (top != null && !top.isFinishing()) {
            return top;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public synchronized boolean isTopActivity(Class<? extends Activity> activityClass) {
        Activity top = getTopActivity();
        return top != null && top.getClass() == activityClass;
    }

    public synchronized boolean isActivityStarted(Class<? extends Activity> activityClass) {
        for (Activity activity : activities) {
            if (activity.getClass() == activityClass && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void finishActivity(Class<? extends Activity> activityClass) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass() == activityClass) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public synchronized void finishAll() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity but those of the class.
     *
     * @return whether an activity of the class is still open
     */
    public synchronized boolean finishAllExcept(Class<? extends Activity> activityClass) {
        boolean kept = false;
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass() != activityClass) {
                iterator.remove();
                activity.finish();
            } else if (!activity.isFinishing()) {
                kept = true;
            }
        }
        return kept;
    }
}
