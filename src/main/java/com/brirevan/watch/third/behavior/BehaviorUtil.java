/*
 * Routes analytics calls to the Umeng backend, the collector-based backend or both, chosen by a
 * static mode. Backends are created lazily and cached in static fields. setMode clears them,
 * switches the collector's upload flag and reapplies the session timeout. Each dispatching method
 * uses the same three-way branch: mode 1 calls only the collector backend, mode 2 calls Umeng and
 * then the collector backend, and any other value calls Umeng only. Calls made before setMode use
 * the default Umeng-only mode.
 */
package com.brirevan.watch.third.behavior;

import android.content.Context;

import com.gardebex.bfc.mobile.sdk.behavior.BehaviorCollector;

import java.util.HashMap;

public class BehaviorUtil
{

    /**
     * Cached backend instances; each is null until first needed and is reset to null by setMode.
     */
    private static Behavior umengBehavior;
    private static Behavior bbkBehavior;
    public static final int MODE_UMENG_ONLY = 0;
    public static final int MODE_BBK_ONLY   = 1;
    public static final int MODE_BOTH       = 2;

    /**
     * Defaults to Umeng only, and any value other than 1 or 2 behaves the same way in every
     * dispatcher.
     */
    private static int mode = MODE_UMENG_ONLY;

    private static Behavior getBbkBehavior() {
        if (bbkBehavior == null) {
            bbkBehavior = new BbkBehavior();
            // Creating the collector backend also enables upload; only modes 1 and 2 reach this
            // method.
            BehaviorCollector.getInstance().EnableUpload(true);
        }
        return bbkBehavior;
    }


    public static void setMode(int mode) {
        BehaviorUtil.mode = mode;

        // Upload is switched off only for mode 0. Any other value, including one with no dispatch
        // branch such as 5, switches it on, even though such a value routes calls to Umeng only.
        if (BehaviorUtil.mode == MODE_UMENG_ONLY) {
            BehaviorCollector.getInstance().EnableUpload(false);
        } else {
            BehaviorCollector.getInstance().EnableUpload(true);
        }
        // Dropping both instances makes the next call build fresh ones under the new mode.
        umengBehavior = null;
        bbkBehavior = null;
        // Reapplies a session timeout of 10000 to the backends of the new mode; Umeng's
        // setSessionContinueMillis reads this as 10 seconds.
        setSessionTimeout(10000L);
    }

    public static void setSessionTimeout(long timeOut) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().setSessionTimeout(timeOut);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().setSessionTimeout(timeOut);
            getBbkBehavior().setSessionTimeout(timeOut);
        } else {
            getUmengBehavior().setSessionTimeout(timeOut);
        }
    }

    /**
     * In mode 2 Umeng is called first, so an exception it throws skips the collector backend.
     */
    public static void onResume(Context context) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().onResume(context);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().onResume(context);
            getBbkBehavior().onResume(context);
        } else {
            getUmengBehavior().onResume(context);
        }
    }


    /**
     * Sends a null detail; the Umeng backend ignores the detail in any case.
     */
    public static void clickEvent(Context context, String functionName) {
        clickEvent(context, functionName, null);
    }

    public static void clickEvent(Context context, String functionName, String fragmentDetail) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().clickEvent2(context, functionName, fragmentDetail);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().clickEvent2(context, functionName, fragmentDetail);
            getBbkBehavior().clickEvent2(context, functionName, fragmentDetail);
        } else {
            getUmengBehavior().clickEvent2(context, functionName, fragmentDetail);
        }
    }

    /**
     * Both backends receive keyWord and resultState, but the Umeng one uses only functionName and
     * keyWord.
     */
    public static void searchEvent(Context context, String functionName, String fragmentDetail,
            String keyWord, String resultState) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().searchEvent2(context, functionName, fragmentDetail, keyWord,
                    resultState);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().searchEvent2(context, functionName, fragmentDetail, keyWord,
                    resultState);
            getBbkBehavior().searchEvent2(context, functionName, fragmentDetail, keyWord,
                    resultState);
        } else {
            getUmengBehavior().searchEvent2(context, functionName, fragmentDetail, keyWord,
                    resultState);
        }
    }

    public static void countEvent(Context context, String functionName, String fragmentDetail,
            String trigValue, HashMap<String, String> data) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().countEvent2(context, functionName, fragmentDetail, trigValue, data);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().countEvent2(context, functionName, fragmentDetail, trigValue, data);
            getBbkBehavior().countEvent2(context, functionName, fragmentDetail, trigValue, data);
        } else {
            getUmengBehavior().countEvent2(context, functionName, fragmentDetail, trigValue, data);
        }
    }


    /**
     * Passes null for trigValue and data, so the Umeng backend sends a null extend map.
     */
    public static void countEvent(Context context, String functionName, String fragmentDetail) {
        countEvent(context, functionName, fragmentDetail, null, null);
    }

    /**
     * Passes null for detail and trigValue, so only functionName and data reach Umeng.
     */
    public static void customEvent(Context context, String functionName, HashMap<String, String>
            data) {
        customEvent(context, functionName, null, null, data);
    }

    /**
     * Page calls take no context, so the backends receive only the name.
     */
    public static void pageBegin(String pageName) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().pageBegin2(pageName);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().pageBegin2(pageName);
            getBbkBehavior().pageBegin2(pageName);
        } else {
            getUmengBehavior().pageBegin2(pageName);
        }
    }

    /**
     * Sets a static collector flag directly, whatever the mode, without creating any backend.
     */
    public static void setCheckService(boolean isCheck) {
        BehaviorCollector.CheckService = isCheck;
    }

    /**
     * Built lazily like the collector backend, but with no effect on the upload flag.
     */
    private static Behavior getUmengBehavior() {
        if (umengBehavior == null) {
            umengBehavior = new UmengBehavior();
        }
        return umengBehavior;
    }

    /**
     * Counterpart of onResume, following Behavior's contract for pairing the two.
     */
    public static void onPause(Context context) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().onPause(context);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().onPause(context);
            getBbkBehavior().onPause(context);
        } else {
            getUmengBehavior().onPause(context);
        }
    }

    public static void customEvent(Context context, String functionName, String fragmentDetail,
            String trigValue, HashMap<String, String> data) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().customEvent2(context, functionName, fragmentDetail, trigValue, data);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().customEvent2(context, functionName, fragmentDetail, trigValue, data);
            getBbkBehavior().customEvent2(context, functionName, fragmentDetail, trigValue, data);
        } else {
            getUmengBehavior().customEvent2(context, functionName, fragmentDetail, trigValue, data);
        }
    }


    public static void pageEnd(String pageName) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().pageEnd2(pageName);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().pageEnd2(pageName);
            getBbkBehavior().pageEnd2(pageName);
        } else {
            getUmengBehavior().pageEnd2(pageName);
        }

    }


    /**
     * In modes 1 and 2 this also sets the SDK's static log flag through the collector backend.
     */
    public static void setDebugMode(boolean isDebugMode) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().setDebugMode(isDebugMode);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().setDebugMode(isDebugMode);
            getBbkBehavior().setDebugMode(isDebugMode);
        } else {
            getUmengBehavior().setDebugMode(isDebugMode);
        }
    }

    /**
     * In Umeng-only mode nothing is registered, because the Umeng backend's initUserInfo2 is
     * empty.
     */
    public static void initUserInfo(Context context) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().initUserInfo2(context);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().initUserInfo2(context);
            getBbkBehavior().initUserInfo2(context);
        } else {
            getUmengBehavior().initUserInfo2(context);
        }
    }

    /**
     * Both backends leave onExit empty, so this has no effect in any mode.
     */
    public static void onExit(Context context) {
        if (MODE_BBK_ONLY == mode) {
            getBbkBehavior().onExit(context);
        } else if (MODE_BOTH == mode) {
            getUmengBehavior().onExit(context);
            getBbkBehavior().onExit(context);
        } else {
            getUmengBehavior().onExit(context);
        }
    }

}
