/*
 * Static helpers that open app screens with the app's own transition animations. Each named
 * starter passes a target activity class to startActivity. That method fires an explicit Intent on
 * the given Context and then, only when the Context is an Activity, overrides the pending
 * transition with the enter animation. From any other Context no animation is set.
 * startExitAnimator supplies the matching exit animation with no enter animation.
 */
package com.brirevan.watch.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brirevan.watch.R;
import com.brirevan.watch.contact.relation.ContactForChange;
import com.brirevan.watch.location.LocationHistoryActivity;
import com.brirevan.watch.location.LocationMainActivity;
import com.brirevan.watch.menu.msgrecord.MessageRecordActivity;
import com.brirevan.watch.menu.setting.comproblem.ComProblemMainActivity;
import com.brirevan.watch.menu.setting.main.MainSetting;
import com.brirevan.watch.menu.telinquiry.TelinqMessageActivity;
import com.brirevan.watch.schoolguard.SchoolGuardMainActivity;
import com.brirevan.watch.weichat.main.ChatMainScreen;

public class ActivityStarter {

    public static void startWeiChatActivity(Context context) {

        startActivity(context, ChatMainScreen.class);
    }

    public static void startPhoneActivity() {
    }

    public static void startLocationActivity(Context context) {
        startActivity(context, LocationMainActivity.class);
    }

    public static void startSchoolGuardActivity(Context context) {
        startActivity(context, SchoolGuardMainActivity.class);
    }

    public static void startMsgRecordActivity(Context context) {
        startActivity(context, MessageRecordActivity.class);
    }

    public static void startContactActivity(Context context) {
        startActivity(context, ContactForChange.class);
    }

    public static void startCheckBillActivity(Context context) {
        startActivity(context, TelinqMessageActivity.class);
    }

    public static void startSettingsActivity(Context context) {
        startActivity(context, MainSetting.class);
    }

    public static void startFeedbackActivity(Context context) {
        startActivity(context, ComProblemMainActivity.class);
    }

    public static void startHistoryTrack(Context context) {
        startActivity(context, LocationHistoryActivity.class);
    }

    /**
     * The transition override has to come after context.startActivity, because
     * overridePendingTransition applies to the transition that was just requested; calling it
     * first would have no effect.
     */
    public static void startActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            startEnterAnimator(activity);
        }
    }

    /**
     * Passing 0 for either resource means no animation for that side of the transition.
     */
    public static void startActivityAnimator(Activity activity, int startEnterAnim, int startExitAnim) {
        activity.overridePendingTransition(startEnterAnim, startExitAnim);
    }

    public static void startEnterAnimator(Activity activity) {
        startActivityAnimator(activity, R.anim.activity_in_effect, R.anim.activity_none_effect);
    }

    public static void startExitAnimator(Activity activity) {
        // Enter is 0, so the screen revealed underneath does not animate while the leaving one
        // uses the out effect.
        startActivityAnimator(activity, 0, R.anim.activity_out_effect);
    }

}
