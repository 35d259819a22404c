package com.brirevan.im.core.common.manager;

import android.content.Context;
import android.os.PowerManager;

import com.brirevan.im.core.common.LogTag;
import com.brirevan.log.LogUtil;

/**
 * Keeps the CPU awake while the IM core works: acquire gives a Tag for a partial wake lock that
 * ends by release or, at the latest, after its timeout.
 */
public class WakeLockManager {
    private static final String TAG = LogTag.tag("WakeLockManager");
    private static volatile WakeLockManager instance;
    private final PowerManager powerManager;

    private WakeLockManager(Context context) {
        powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    public static WakeLockManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WakeLockManager.class) {
                if (instance == null) {
                    instance = new WakeLockManager(context);
                }
            }
        }
        return instance;
    }

    public Tag acquire(String name, long timeoutMs) {
        if (powerManager == null) {
            LogUtil.w(TAG, "no power manager, no wake lock for " + name);
            return new Tag(name, null);
        }
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(timeoutMs);
        return new Tag(name, wakeLock);
    }

    public void release(Tag tag) {
        if (tag != null && tag.wakeLock != null && tag.wakeLock.isHeld()) {
            tag.wakeLock.release();
        }
    }

    public static class Tag {
        private final String name;
        private final PowerManager.WakeLock wakeLock;

        Tag(String name, PowerManager.WakeLock wakeLock) {
            this.name = name;
            this.wakeLock = wakeLock;
        }

        public String getName() {
            return name;
        }
    }
}
