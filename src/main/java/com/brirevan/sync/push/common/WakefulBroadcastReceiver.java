/*
 * Pairs starting a service with a partial wake lock, using an integer id that travels inside the
 * intent so the service side can later release that exact lock. startWakefulService issues the id,
 * stores it as an extra, starts the service, and only then acquires and records the lock.
 * completeWakefulIntent reads the id back, releases the lock and drops it from the table. Both
 * sides synchronize on the static SparseArray, so the id table is shared by all callers in the
 * process.
 */
package com.brirevan.sync.push.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.SparseArray;

import com.brirevan.log.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    private static final String tag = "WakefulBroadcastReceiver";
    /**
     * Intent extra holding the lock id; because issued ids start at 1, a missing extra read with
     * default 0 means the intent did not come from startWakefulService.
     */
    private static final String wakeLockIdExtra = "com.brirevan.sync.wakelockid";
    private static final SparseArray<WakeLock> activeWakeLocks = new SparseArray<WakeLock>();
    private static AtomicInteger wakeLockIdCounter = new AtomicInteger(1);

    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (activeWakeLocks) {
            // Worked wrap case: if getAndIncrement returns Integer.MAX_VALUE, the counter
            // overflows to Integer.MIN_VALUE and is reset to 1, so every issued id stays at 1 or
            // above and never collides with 0.
            int id = wakeLockIdCounter.getAndIncrement();
            if (wakeLockIdCounter.get() <= 0) {
                wakeLockIdCounter.set(1);
            }
            // The extra must be attached before startService, because the service receives the
            // intent as it was when started.
            intent.putExtra(wakeLockIdExtra, id);
            ComponentName comp = context.startService(intent);
            // A null result means no service was started; no lock is taken, and the id just issued
            // is never used.
            if (comp == null) {
                return null;
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "wake:" + comp.flattenToShortString());
            // Not reference-counted, so the single release in completeWakefulIntent frees it, and
            // the 60-second timeout releases it on its own if completion never arrives.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(60 * 1000);

            activeWakeLocks.put(id, wakeLock);
            LogUtil.d("SYNC-PUSH", "acquire a wake lock id #" + id);
            return comp;
        }
    }

    public static boolean completeWakefulIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        // Returns false for a null intent or an id of 0, meaning there is no extra; no lock is
        // touched in either case.
        int id = intent.getIntExtra(wakeLockIdExtra, 0);
        if (id == 0) {
            return false;
        }

        synchronized (activeWakeLocks) {
            WakeLock wl = activeWakeLocks.get(id);
            if (wl != null) {
                wl.release();
                activeWakeLocks.remove(id);
                LogUtil.i("SYNC-PUSH", "release the wake lock id #" + id);
                LogUtil.i("SYNC-PUSH", "mActiveWakeLocks:" + activeWakeLocks);
                return true;
            }
            return true;
        }
    }
}
