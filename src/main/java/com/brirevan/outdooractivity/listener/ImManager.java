package com.brirevan.outdooractivity.listener;

import com.brirevan.outdooractivity.bean.OutdoorBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the outdoor activity that arrived over IM, once stored, to the screens showing it.
 */
public class ImManager {

    public interface OnOutdoorUpdateListener {
        /**
         * @param isUpdateCartView true when the charts need redrawing (first data or a new day)
         */
        void onOutdoorUpdate(OutdoorBean bean, boolean isUpdateCartView);
    }

    private static final List<OnOutdoorUpdateListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addListener(OnOutdoorUpdateListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(OnOutdoorUpdateListener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyOutdoorUpdate(OutdoorBean bean, boolean isUpdateCartView) {
        for (OnOutdoorUpdateListener listener : LISTENERS) {
            listener.onOutdoorUpdate(bean, isUpdateCartView);
        }
    }
}
