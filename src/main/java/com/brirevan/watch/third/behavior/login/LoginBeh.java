/*
 * Maps int action codes from the register, login, apply, forgot-password and modify-password
 * screens to event names and reports them to BehaviorUtil as click events under the "login"
 * module. Each int code is paired with a string constant; callers pass only the int. Both static
 * entry points wrap the code in a one-item RxJava Observable, so the switch and the report run on
 * an io thread. loginEvent handles the seventeen codes sent with no extra data, and customEvent
 * handles the other five, which carry one int sent as a string in a one-entry map.
 */
package com.brirevan.watch.third.behavior.login;

import android.content.Context;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.http.business.BaseSubscriber;

import java.util.HashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 注册登录模块大数据相关接口
 */
public class LoginBeh {
    /**
     * The codes are case labels in the two switches below, so they must stay distinct within each
     * switch; a duplicate label would not compile. A code passed to the wrong method matches no
     * case there and nothing is sent.
     */
    public final static int REGISTER_COMMIT = 0x0001;
    /**
     * The paired string is the event name that is actually reported; the int code only selects it
     * inside the switch.
     */
    public final static String REGISTER_COMMIT_BEHAVIOR = "register_commit";
    public final static int REGISTER_RAND = 0x0002;
    public final static String REGISTER_RAND_BEHAVIOR = "register_rand";
    public final static int REGISTER_KEY_TEL = 0x0003;
    public final static String REGISTER_KEY_TEL_BEHAVIOR = "register_key_tel";
    public final static int LOGIN_FORGETPASSWORD = 0x0010;
    public final static String LOGIN_FORGETPASSWORD_BEHAVIOR = "login_forgetpassword";
    public final static int LOGIN_SIGNUP = 0x0011;
    public final static String LOGIN_SIGNUP_BEHAVIOR = "login_signup";
    public final static int LOGIN_COMMIT = 0x0012;
    public final static String LOGIN_COMMIT_BEHAVIOR = "login_commit";
    public final static int LOGIN_KEY_PASSWORD = 0x0013;
    public final static String LOGIN_KEY_PASSWORD_BEHAVIOR = "login_key_password";
    public final static int LOGIN_KEY_USERNAME = 0x0014;
    public final static String LOGIN_KEY_USERNAME_BEHAVIOR = "login_key_username";
    public final static int APPLY_SEND = 0x0020;
    public final static String APPLY_SEND_BEHAVIOR = "apply_send";
    public final static int APPLY_NAME_KEY_END = 0x0021;
    public final static String APPLY_NAME_KEY_END_BEHAVIOR = "apply_name_key_end";
    public final static int FORGETPASSWORD_NUMBER_NEXTSTEP = 0x0030;
    public final static String FORGETPASSWORD_NUMBER_NEXTSTEP_BEHAVIOR = "forgetpassword_number_nextstep";
    public final static int FORGETPASSWORD_RAND = 0x0031;
    public final static String FORGETPASSWORD_RAND_BEHAVIOR = "forgetpassword_rand";
    public final static int FORGETPASSWORD_NEXTSTEP = 0x0032;
    public final static String FORGETPASSWORD_NEXTSTEP_BEHAVIOR = "forgetpassword_nextstep";
    public final static int MODIFYPW_KEY_END = 0x0040;
    public final static String MODIFYPW_KEY_END_BEHAVIOR = "modifypw_key_end";
    public final static int FORGET_PWD_DIALOG_CLICK_BY_SMS = 0x0041;
    public final static String FORGET_PWD_DIALOG_CLICK_BY_SMS_BEHAVIOR = "forget_pwd_dialog_click_by_sms";
    public final static int FORGET_PWD_CLICK_NEXT = 0x0042;
    public final static String FORGET_PWD_CLICK_NEXT_BEHAVIOR = "forget_pwd_click_next";
    public final static int FORGET_PWD_DIALOG_CLICK_BY_FAMILY = 0x0043;
    public final static String FORGET_PWD_DIALOG_CLICK_BY_FAMILY_BEHAVIOR = "forget_pwd_dialog_click_by_family";
    public final static int FORGET_PWD_DIALOG_CLICK_CANCEL = 0x0044;
    public final static String FORGET_PWD_DIALOG_CLICK_CANCEL_BEHAVIOR = "forget_pwd_dialog_click_cancel";
    public final static int FORGET_PWD_FAMILY_IDENTIFY_CLICK_SELECT_CONTACT = 0x0045;
    public final static String FORGET_PWD_FAMILY_IDENTIFY_CLICK_SELECT_CONTACT_BEHAVIOR = "forget_pwd_family_identify_click_select_contact";
    public final static int FORGET_PWD_FAMILY_IDENTIFY_CLICK_NEXT = 0x0046;
    public final static String FORGET_PWD_FAMILY_IDENTIFY_CLICK_NEXT_BEHAVIOR = "forget_pwd_family_identify_click_next";
    public final static int FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT = 0x0047;
    public final static String FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT_BEHAVIOR = "forget_pwd_randcode_verify_click_next";
    public final static int FORGET_PWD_RESET_PWD_FINISH = 0x0048;
    public final static String FORGET_PWD_RESET_PWD_FINISH_BEHAVIOR = "forget_pwd_reset_pwd_finish";

    /**
     * Every event from this class, in both methods, is reported under this single module name.
     */
    private static final String MODULE_DETAIL = "login";


    /**
     * Reports a value-free click event for one action code; the lookup and report run on the
     * Schedulers.io() scheduler, not the calling thread, so the caller is never blocked. An unknown
     * code, or a value-carrying code, falls through the switch and is silently dropped.
     */
    public static void loginEvent(final Context context, final int action) {

        // The boxed action is emitted once. observeOn moves delivery of onNext to a
        // Schedulers.io() thread, so context is captured as final for use there. The switch reads
        // the emitted Integer, not the action parameter.
        Observable.just(Integer.valueOf(action))
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // The log includes the thread name, which shows that the report runs off
                        // the caller's thread.
                        LogUtil.d("LoginBeh", "action : " + integer + " Thread:" + Thread.currentThread().getName());
                        // The emitted Integer is unboxed for the switch. Each matching case sends
                        // a click event with a null extra map. There is no default branch, so the
                        // five value-carrying codes end here without a report.
                        switch (integer) {
                            case REGISTER_COMMIT:
                                BehaviorUtil.clickEvent(context, REGISTER_COMMIT_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case REGISTER_RAND:
                                BehaviorUtil.clickEvent(context, REGISTER_RAND_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case REGISTER_KEY_TEL:
                                BehaviorUtil.clickEvent(context, REGISTER_KEY_TEL_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case LOGIN_FORGETPASSWORD:
                                BehaviorUtil.clickEvent(context, LOGIN_FORGETPASSWORD_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case LOGIN_SIGNUP:
                                BehaviorUtil.clickEvent(context, LOGIN_SIGNUP_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case LOGIN_COMMIT:
                                BehaviorUtil.clickEvent(context, LOGIN_COMMIT_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case LOGIN_KEY_PASSWORD:
                                BehaviorUtil.clickEvent(context, LOGIN_KEY_PASSWORD_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case LOGIN_KEY_USERNAME:
                                BehaviorUtil.clickEvent(context, LOGIN_KEY_USERNAME_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case APPLY_SEND:
                                BehaviorUtil.clickEvent(context, APPLY_SEND_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case APPLY_NAME_KEY_END:
                                BehaviorUtil.clickEvent(context, APPLY_NAME_KEY_END_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case FORGETPASSWORD_NUMBER_NEXTSTEP:
                                BehaviorUtil.clickEvent(context, FORGETPASSWORD_NUMBER_NEXTSTEP_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case FORGETPASSWORD_RAND:
                                BehaviorUtil.clickEvent(context, FORGETPASSWORD_RAND_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case FORGETPASSWORD_NEXTSTEP:
                                BehaviorUtil.clickEvent(context, FORGETPASSWORD_NEXTSTEP_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case MODIFYPW_KEY_END:
                                BehaviorUtil.clickEvent(context, MODIFYPW_KEY_END_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case FORGET_PWD_DIALOG_CLICK_BY_SMS:
                                BehaviorUtil.clickEvent(context, FORGET_PWD_DIALOG_CLICK_BY_SMS_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case FORGET_PWD_DIALOG_CLICK_CANCEL:
                                BehaviorUtil.clickEvent(context, FORGET_PWD_DIALOG_CLICK_CANCEL_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                            case FORGET_PWD_FAMILY_IDENTIFY_CLICK_SELECT_CONTACT:
                                BehaviorUtil.clickEvent(context, FORGET_PWD_FAMILY_IDENTIFY_CLICK_SELECT_CONTACT_BEHAVIOR, MODULE_DETAIL, null);
                                break;
                        }

                    }

                    // Delegates to BaseSubscriber. In RxJava 1, subscribe routes an exception
                    // thrown inside onNext to onError, so a failed report is handled there and
                    // does not reach the caller.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }


    /**
     * Reports one of five codes with an int detail, on an io thread as loginEvent does. The map
     * key depends on the code: "code" for the family dialog, click-next and family-identify-next
     * events, "state" for the random-code verify step, and "type" for the reset finish. For
     * example, action FORGET_PWD_RESET_PWD_FINISH with value 2 sends "forget_pwd_reset_pwd_finish"
     * under "login" with {"type":"2"}. Any other code, including every value-free one, matches no
     * case and nothing is sent.
     */
    public static void customEvent(final Context context, final int action, final int value) {

        Observable.just(Integer.valueOf(action))
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                        // A new map is built for each emission, so reports share no state. If no
                        // case matches, the map stays empty and is never passed on.
                        HashMap<String, String> map = new HashMap<>();
                        switch (integer) {
                            case FORGET_PWD_DIALOG_CLICK_BY_FAMILY:
                                map.put("code", String.valueOf(value));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_DIALOG_CLICK_BY_FAMILY_BEHAVIOR, MODULE_DETAIL, map);
                                break;
                            case FORGET_PWD_CLICK_NEXT:
                                map.put("code", String.valueOf(value));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_CLICK_NEXT_BEHAVIOR, MODULE_DETAIL, map);
                                break;
                            case FORGET_PWD_FAMILY_IDENTIFY_CLICK_NEXT:
                                map.put("code", String.valueOf(value));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_FAMILY_IDENTIFY_CLICK_NEXT_BEHAVIOR, MODULE_DETAIL, map);
                                break;
                            case FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT:
                                // This case uses the key "state", not "code", so anyone reading
                                // the report must look up this event under a different key.
                                map.put("state", String.valueOf(value));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT_BEHAVIOR, MODULE_DETAIL, map);
                                break;
                            case FORGET_PWD_RESET_PWD_FINISH:
                                // Here the detail goes under "type". For example, value 0 becomes
                                // {"type":"0"}.
                                map.put("type", String.valueOf(value));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_RESET_PWD_FINISH_BEHAVIOR, MODULE_DETAIL, map);
                                break;
                        }
                    }

                    // Same handling as in loginEvent: errors, including ones thrown in onNext, go
                    // to BaseSubscriber.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
