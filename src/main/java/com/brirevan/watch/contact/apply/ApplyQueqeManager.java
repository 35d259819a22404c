package com.brirevan.watch.contact.apply;

import com.brirevan.component.api.account.bean.MobileWatch;

import java.util.HashSet;
import java.util.Set;

/**
 * The applications to bind a watch that the admin has been shown in this run of the app, so that
 * one application (one mobile for one watch) opens the approval screen once.
 */
public class ApplyQueqeManager {

    private static ApplyQueqeManager manager;

    private final Set<String> waiting = new HashSet<>();

    private final Set<String> handled = new HashSet<>();

    private ApplyQueqeManager() {
    }

    public static synchronized ApplyQueqeManager getManager() {
        if (manager == null) {
            manager = new ApplyQueqeManager();
        }
        return manager;
    }

    /**
     * Queues the application; false when it is queued already or the admin has answered it.
     */
    public synchronized boolean add(MobileWatch mw) {
        return !handled.contains(key(mw)) && waiting.add(key(mw));
    }

    /**
     * True while the application is queued.
     */
    public synchronized boolean isWait(MobileWatch mw) {
        return waiting.contains(key(mw));
    }

    /**
     * The admin has answered the application of mobileId for watchId: it leaves the queue and is
     * not queued again in this run.
     */
    public synchronized void finish(String mobileId, String watchId) {
        waiting.remove(mobileId + "/" + watchId);
        handled.add(mobileId + "/" + watchId);
    }

    private static String key(MobileWatch mw) {
        return mw.getMobileId() + "/" + mw.getWatchId();
    }
}
