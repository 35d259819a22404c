/*
 * Collects a device ID and a SIM-ready flag for each of two SIM slots once, on the first
 * getInstance call, and serves them from one cached instance afterwards. getInstance first fills
 * slot 1 from the plain TelephonyManager getters. It then tries per-slot getters found by
 * reflection, first the "Gemini" names and then the plain names that take a slot index. The two
 * private helpers share the lookup-and-invoke logic and turn any failure into
 * GeminiMethodNotFoundException, which drives the fallback. The public getters only read the
 * cached fields.
 */
package com.brirevan.watch.view.callforward.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class TelephonyInfo {
    private String deviceIdSlot1;
    private String deviceIdSlot2;
    private boolean simReadySlot1;
    private boolean simReadySlot2;

    private static TelephonyInfo instance;

    private TelephonyInfo() {
    }

    public static TelephonyInfo getInstance(Context context) {
        // Values are read only once. Later calls ignore their Context and return the same data, so
        // a SIM change after the first call is not reflected.
        if (instance == null) {
            instance = new TelephonyInfo();
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            instance.deviceIdSlot1 = telephonyManager.getDeviceId();
            // These are the defaults when no reflective getter works: slot 1 comes from the
            // single-SIM getter and slot 2 is null. Slot 1 is overwritten as soon as one slot-0
            // call succeeds, even if the slot-1 call after it throws.
            instance.deviceIdSlot2 = null;
            try {
                instance.deviceIdSlot1 =
                        getDeviceIdForSlot(context, "getDeviceIdGemini", 0);
                instance.deviceIdSlot2 =
                        getDeviceIdForSlot(context, "getDeviceIdGemini", 1);
            } catch (GeminiMethodNotFoundException e) {
                // device not supporting gemini functionalities
                e.printStackTrace();
                try {
                    instance.deviceIdSlot1 =
                            getDeviceIdForSlot(context, "getDeviceId", 0);
                    instance.deviceIdSlot2 =
                            getDeviceIdForSlot(context, "getDeviceId", 1);
                } catch (GeminiMethodNotFoundException e1) {
                    e1.printStackTrace();
                    // still not found
                }
            }

            instance.simReadySlot1 =
                    telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            // Same pattern as the IDs: slot 2 stays not ready unless a reflective getter reports
            // SIM_STATE_READY.
            instance.simReadySlot2 = false;

            try {
                instance.simReadySlot1 = isSimReadyForSlot(context, "getSimStateGemini", 0);
                instance.simReadySlot2 = isSimReadyForSlot(context, "getSimStateGemini", 1);
            } catch (GeminiMethodNotFoundException e) {
                // device not supporting gemini functionalities
                e.printStackTrace();
                try {
                    instance.simReadySlot1 = isSimReadyForSlot(context, "getSimState", 0);
                    instance.simReadySlot2 = isSimReadyForSlot(context, "getSimState", 1);
                } catch (GeminiMethodNotFoundException e1) {
                    e1.printStackTrace();
                    // still not found
                }
            }
        }
        return instance;
    }

    private static String getDeviceIdForSlot(Context context, String getterName, int slot)
            throws GeminiMethodNotFoundException {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result = null;
        try {
            // The method is looked up on the runtime class of the manager, so a subclass can
            // supply a getter the declared type lacks. It must be public and take one int.
            Method getDeviceIdGemini =
                    Class.forName(telephonyManager.getClass().getName())
                            .getMethod(getterName, int.class);

            Object ob_phone = getDeviceIdGemini.invoke(telephonyManager, slot);
            // A null return leaves the result null, which hasDeviceIdSlot2 reads as no second
            // device ID.
            if (ob_phone != null) {
                result = ob_phone.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, from a missing method to an exception thrown inside the invoked
            // getter, is reported as the same checked exception, so getInstance moves on to its
            // next fallback.
            throw new GeminiMethodNotFoundException(getterName);
        }
        return result;
    }

    private static boolean isSimReadyForSlot(Context context, String getterName, int slot)
            throws GeminiMethodNotFoundException {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean result = false;
        try {
            Method getSimState =
                    Class.forName(telephonyManager.getClass().getName())
                            .getMethod(getterName, int.class);

            Object ob_phone = getSimState.invoke(telephonyManager, slot);
            if (ob_phone != null) {
                // The state is read through its string form, so an Integer 5 becomes "5" and is
                // compared with SIM_STATE_READY. A non-numeric value throws and is reported like a
                // missing method.
                int simState = Integer.parseInt(ob_phone.toString());
                result = simState == TelephonyManager.SIM_STATE_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GeminiMethodNotFoundException(getterName);
        }
        return result;
    }

    private static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }

    public String getDeviceId() {
        return deviceIdSlot1;
    }

    public String getDeviceIdSlot2() {
        return deviceIdSlot2;
    }

    public boolean isSimReadySlot1() {
        return simReadySlot1;
    }

    public boolean isSimReadySlot2() {
        return simReadySlot2;
    }

    public boolean hasDeviceIdSlot2() {
        return deviceIdSlot2 != null;
    }
}
