package com.brirevan.component.api.contact.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches events by type to the listeners registered for that type. Listeners are called on
 * the main thread: directly when the event is activated there, else posted to it.
 */
public class EventObserver {

    private static final Map<Integer, List<EventListener>> LISTENERS = new ConcurrentHashMap<>();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private EventObserver() {
    }

    public static void register(EventListener listener, int... types) {
        if (listener == null) {
            return;
        }
        for (int type : types) {
            List<EventListener> listeners = LISTENERS.get(type);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
                LISTENERS.put(type, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void unRegister(EventListener listener, int... types) {
        for (int type : types) {
            List<EventListener> listeners = LISTENERS.get(type);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Hands data to every listener registered for type.
     */
    public static void activateEvent(final Object data, final int type) {
        List<EventListener> listeners = LISTENERS.get(type);
        if (listeners == null) {
            return;
        }
        for (final EventListener listener : listeners) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                listener.onEventDispense(type, data);
            } else {
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEventDispense(type, data);
                    }
                });
            }
        }
    }
}
