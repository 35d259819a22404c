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

    private ApplyQueqeManager() {
    }

    public static synchronized ApplyQueqeManager getManager() {
        if (manager == null) {
            manager = new ApplyQueqeManager();
        }
        return manager;
    }

    /**
     * Queues the application; false when it is queued already.
     */
    public synchronized boolean add(MobileWatch mw) {
        return waiting.add(key(mw));
    }

    /**
     * True while the application is queued.
     */
    public synchronized boolean isWait(MobileWatch mw) {
        return waiting.contains(key(mw));
    }

    private static String key(MobileWatch mw) {
        return mw.getMobileId() + "/" + mw.getWatchId();
    }
}
