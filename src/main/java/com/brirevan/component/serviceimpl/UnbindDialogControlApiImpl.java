/*
 * Keeps one unbind dialog control per Activity in a map, and also holds the control most recently
 * looked up or created in a shared field. initUnbindDialogControl must run before the setters and
 * startUnbind act on that field, and initUnbindDialogControlAndUnbind makes this call itself.
 * unbindDialogControl clears the control's Activity and drops the map entry.
 */
package com.brirevan.component.serviceimpl;

import android.app.Activity;

import com.brirevan.account.activity.bind.bussiness.UnbindDialogControl;
import com.brirevan.component.api.account.UnbindDialogControlApi;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.callback.OnUnbindListener;

import java.util.HashMap;

public class UnbindDialogControlApiImpl implements UnbindDialogControlApi {
    private UnbindDialogControl unbindDialogControl;
    /**
     * Keyed by Activity instance, so lookups use the Activity's equals and hashCode. An entry
     * stays until unbindDialogControl removes it.
     */
    private HashMap<Activity, UnbindDialogControl> unbindDialogControlHashMap;

    public UnbindDialogControlApiImpl() {
        unbindDialogControlHashMap = new HashMap<Activity, UnbindDialogControl>();
    }

    @Override
    public void initUnbindDialogControl(Activity activity) {
        // A repeat call with the same Activity reuses the existing control, so a second init keeps
        // that control and its state.
        if (unbindDialogControlHashMap.get(activity) == null) {
            unbindDialogControl = new UnbindDialogControl();
            unbindDialogControl.setActivity(activity);
            unbindDialogControlHashMap.put(activity, unbindDialogControl);
        } else {
            unbindDialogControl = unbindDialogControlHashMap.get(activity);
        }
    }

    @Override
    public void initUnbindDialogControlAndUnbind(Activity activity, String watchId, OnUnbindListener onUnbindListener) {
        initUnbindDialogControl(activity);
        // Sets the Activity again after init. For a control that init has just created, this
        // repeats what init already did.
        unbindDialogControl.setActivity(activity);
        unbindDialogControl.setWatchId(watchId);
        unbindDialogControl.setOnUnbindListener(onUnbindListener);
        unbindDialogControl.startUnbind();
    }

    @Override
    public MobileWatch getMobileWatch(Activity activity) {
        // Returns the watch of the control mapped to this Activity, or null when it is not mapped.
        if (unbindDialogControlHashMap.get(activity) == null) {
            return null;
        } else {
            return unbindDialogControlHashMap.get(activity).getMobileWatch();
        }
    }

    @Override
    public void unbindDialogControl(Activity activity) {
        if (unbindDialogControlHashMap.get(activity) == null) {

        } else {
            unbindDialogControl = unbindDialogControlHashMap.get(activity);
            if (unbindDialogControl != null) {
                unbindDialogControl.clearActivity();
            }
            // Because the entry is removed here, a later init for the same Activity builds a new
            // control.
            unbindDialogControlHashMap.remove(activity);
        }
    }
}
