/*
 * Turns integer action codes into named click events for BehaviorUtil.clickEvent, with four entry
 * points for the login, register, bind and forgot-password flows. Each entry point wraps the code
 * in Observable.just, switches to Schedulers.io() and dispatches inside a BaseSubscriber, so the
 * event is recorded off the calling thread. Action numbers are unique only within one entry point:
 * 0x11 means LOGIN_SIGNUP in recordLoginEvent but BIND_SWITCHING_ACCOUNT in recordBindEvent. A
 * caller therefore has to pair each code with the method that lists it, and any code a method does
 * not list records nothing.
 */
package com.brirevan.account.bigdata;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 登录大数据埋点用这个类
 */
public class LoginBeh {

    /**
     * This is the module name passed by recordLoginEvent and recordForgetPwdEvent. The register
     * and bind recorders pass REGISTER_MODULE and BIND_MODULE instead.
     */
    private static final String MODULE_DETAIL = "login";
    /**
     * Parameter-map key that carries modelName in recordBindEvent. Only the bind cases that call
     * put with it send a model value.
     */
    public static final String MODEL = "model";

    /**
     * 注册模块
     */
    private static final String REGISTER_MODULE = "register";
    /**
     * 绑定模块
     */
    private static final String BIND_MODULE = "bind";

    /**
     * These three register events (commit, rand, key_tel) are recorded by recordLoginEvent under
     * module "login", not by recordRegisterEvent.
     */
    public static final String REGISTER_COMMIT_EVENT = "register_commit";
    public static final String REGISTER_RAND_EVENT = "register_rand";
    public static final String REGISTER_KEY_TEL_EVENT = "register_key_tel";
    /**
     * The register events from here down to REGISTER_PASSWORD_POPUP go through recordRegisterEvent
     * with module "register".
     */
    public static final String REGISTER_PHONE_INPUTBOX_EVENT = "register_phone_inputbox";
    public static final String REGISTER_COUNTRY_EVENT = "register_country";
    public static final String REGISTER_NEXT_EVENT = "register_register_next";
    public static final String REGISTER_SERVICE_AGREEMENT_EVENT =
            "register_service_agreement";
    public static final String REGISTER_CODE_INPUTBOX_EVENT = "register_code_inputbox";
    public static final String REGISTER_CODE_NEXT_EVENT = "register_code_next";
    public static final String REGISTER_CODE_NOT_RECEIVED_EVENT = "register_code_notreceived";
    public static final String REGISTER_PASSWORD_INPUTBOX_EVENT =
            "register_password_inputbox";
    public static final String REGISTER_PASSWORD_OK_EVENT = "register_password_ok";
    public static final String REGISTER_PASSWORD_POPUP_EVENT = "register_password_popup";
    public static final String REGISTER_FIRST_REGISTER_EVENT = "register_first_register";
    public static final String REGISTER_FIRST_SIGNIN_EVENT = "register_first_signin";

    /**
     * These bind-code events are sent by recordBindEvent with an empty parameter map and no model
     * value.
     */
    public static final String BIND_BINDCODE_DEFECT_EVENT = "bind_bindcode_defect";
    public static final String BIND_BINDCODE_OK_EVENT = "bind_bindcode_ok";
    public static final String BIND_SWITCHING_ACCOUNT_EVENT = "bind_switchingaccount";
    public static final String BIND_BINDCODE_ALBUM_EVENT = "bind_bindcode_album";
    public static final String BIND_BINDCODE_BINDSUCCESS_EVENT = "bind_bindcode_bindsuccess";
    public static final String BIND_BINDCODE_BINDNUMBER_EVENT = "bind_bindcode_bindnumber";
    /**
     * Recorded by recordLoginEvent through MODIFYPW_KEY_END_ACTION (0x40), with a null parameter
     * map.
     */
    public static final String MODIFYPW_KEY_END_EVENT = "modifypw_key_end";


    /**
     * The forget-password events are split in two. The SMS dialog, cancel and select-contact
     * events go through recordLoginEvent with no parameters. The family dialog, click-next,
     * family-next, randcode-next and reset-finish events go through recordForgetPwdEvent, which
     * attaches the state.
     */
    public static final String FORGET_PWD_DIALOG_SMS_EVENT = "forget_pwd_dialog_click_by_sms";
    public static final String FORGET_PWD_CLICK_NEXT_EVENT = "forget_pwd_click_next";
    public static final String FORGET_PWD_DIALOG_FAMILY_EVENT = "forget_pwd_dialog_click_by_family";
    public static final String FORGET_PWD_DIALOG_CANCEL_EVENT = "forget_pwd_dialog_click_cancel";
    public static final String FORGET_PWD_FAMILY_SELECT_CONTACT_EVENT = "forget_pwd_family_identify_click_select_contact";
    public static final String FORGET_PWD_FAMILY_NEXT_EVENT = "forget_pwd_family_identify_click_next";
    public static final String FORGET_PWD_RANDCODE_NEXT_EVENT = "forget_pwd_randcode_verify_click_next";
    public static final String FORGET_PWD_RESET_FINISH_EVENT = "forget_pwd_reset_pwd_finish";

    /**
     * Put into the map only by the relationship-choice and custom-sure cases of recordBindEvent;
     * the other bind cases send no relationship.
     */
    public static final String RELATIONSHIP_KEY = "relationship";
    /**
     * Used only by REGISTER_PASSWORD_POPUP to carry phoneType. recordForgetPwdEvent writes the
     * same string "type" as a literal for the reset-finish case.
     */
    public static final String TYPE = "type";
    /**
     * Private, because it is only recorded inside recordRegisterEvent, where channel is always
     * "0".
     */
    private static final String SET_PRIVACY_POLICY_EVENT = "set_privacy_policy";

    //新建连接人的输入框点击事件
    public static final String BIND_BINDNUMBER_INPUTBOX_EVENT = "bind_bindnumber_inputbox";
    //绑定按钮点击事件
    public static final String BIND_BINDNUMBER_BIND_EVENT = "bind_bindnumber_bind";
    //绑定成功回调
    public static final String BIND_BINDNUMBER_BINDSUCCESS_EVENT = "bind_bindnumber_bindsuccess";
    //绑定失败点击
    public static final String BIND_BINDNUMBER_DEFECT_EVENT = "bind_bindnumber_defect";
    //绑定成功后设置新连接人引导页后点击下一步事件
    public static final String BIND_BINDSUCCESS_GUIDE_EVENT = "bind_bindsuccess_guide";
    //新建连接人之后的连接人设置页点击下一步事件
    public static final String BIND_BINDHINTS_NEXT_EVENT = "bind_bindhints_next";
    //新建或连接人时，添加自定义关系的点击事件
    public static final String BIND_RELATIONSHIP_CUSTOM_EVENT = "bind_relationship_custom";
    //选择关系点击事件
    public static final String BIND_RELATIONSHIP_CHOICE_EVENT = "bind_relationship_choice";
    //自定义关系的确定添加
    public static final String BIND_RELATIONSHIP_CUSTOM_SURE_EVENT = "bind_relationship_custom_sure";
    //选择关系的下一步
    public static final String BIND_RELATIONSHIP_NEXT_EVENT = "bind_relationship_next";
    //绑定成功创建连接人或者换绑成功对话框点击事件
    public static final String BIND_BINDSUCCESS_HOMEPAGE_EVENT = "bind_bindsuccess_homepage";
    //连接人切换到第二个连接人：进入界面（第二个连接人出现）
    public static final String BIND_HOMEPAGE_GUIDE_EVENT = "bind_homepage_guide";
    /**
     * Recorded by recordBindEvent for action 0x20, together with the model name.
     */
    public static final String BIND_RIGHTPAGE_GUIDE_EVENT = "bind_rightpage_guide";
    //提示对话框
    public static final String BIND_MIGRATIONHINTS_EVENT = "bind_migrationhints";
    /**
     * Both answers to the migration dialog are recorded with an empty map; unlike the guide
     * events, no model value is added.
     */
    public static final String BIND_MIGRATIONHINTS_SURE_EVENT = "bind_migrationhints_sure";
    public static final String BIND_MIGRATIONHINTS_CANCEL_EVENT = "bind_migrationhints_cancel";


    /**
     * Recorded by recordLoginEvent through action codes 0x10 to 0x14.
     */
    public static final String LOGIN_FORGETPASSWORD_EVENT = "login_forgetpassword";
    public static final String LOGIN_SIGNUP_EVENT = "login_signup";
    public static final String LOGIN_COMMIT_EVENT = "login_commit";
    public static final String LOGIN_KEY_PASSWORD_EVENT = "login_key_password";
    public static final String LOGIN_KEY_USERNAME_EVENT = "login_key_username";
    /**
     * Recorded by recordLoginEvent through 0x20 and 0x21. Those numbers mean other events in
     * recordBindEvent.
     */
    public static final String APPLY_SEND_EVENT = "apply_send";
    public static final String APPLY_NAME_KEY_END_EVENT = "apply_name_key_end";
    /**
     * The three forgetpassword events map to codes 0x30 to 0x32 in recordLoginEvent.
     */
    public static final String FORGETPASSWORD_NUMBER_NEXTSTEP_EVENT = "forgetpassword_number_nextstep";
    public static final String FORGETPASSWORD_RAND_EVENT = "forgetpassword_rand";
    public static final String FORGETPASSWORD_NEXTSTEP_EVENT = "forgetpassword_nextstep";

    /**
     * Register codes run from 0x01 to 0x0d without gaps. Codes 0x01 to 0x03 are handled by
     * recordLoginEvent, and 0x04 to 0x0d by recordRegisterEvent.
     */
    public static final int REGISTER_COMMIT_ACTION = 0x01;
    public static final int REGISTER_RAND_ACTION = 0x02;
    public static final int REGISTER_KEY_TEL_ACTION = 0x03;

    public static final int REGISTER_PHONE_INPUTBOX_ACTION = 0x04;
    public static final int REGISTER_COUNTRY_ACTION = 0x05;
    public static final int REGISTER_NEXT_ACTION = 0x06;
    public static final int REGISTER_SERVICE_AGREEMENT_ACTION = 0x07;
    public static final int REGISTER_CODE_INPUTBOX_ACTION = 0x08;
    public static final int REGISTER_CODE_NEXT_ACTION = 0x09;
    public static final int REGISTER_CODE_NOT_RECEIVED_ACTION = 0x0a;
    public static final int REGISTER_PASSWORD_INPUTBOX_ACTION = 0x0b;
    public static final int REGISTER_PASSWORD_OK_ACTION = 0x0c;
    public static final int REGISTER_PASSWORD_POPUP_ACTION = 0x0d;

    /**
     * 0x0e and 0x0f are bind-code results and are handled only in recordBindEvent.
     */
    public static final int BIND_BINDCODE_DEFECT_ACTION = 0x0e;
    public static final int BIND_BINDCODE_OK_ACTION = 0x0f;
    /**
     * It has the same value, 0x11, as LOGIN_SIGNUP_ACTION below. recordBindEvent reads 0x11 as
     * account switching, while recordLoginEvent reads it as signup.
     */
    public static final int BIND_SWITCHING_ACCOUNT_ACTION = 0x11;

    /**
     * Login codes are 0x10 to 0x14. 0x11 to 0x14 are reused by bind codes, so the method called
     * decides which event is sent.
     */
    public static final int LOGIN_FORGETPASSWORD_ACTION = 0x10;
    public static final int LOGIN_SIGNUP_ACTION = 0x11;
    public static final int LOGIN_COMMIT_ACTION = 0x12;
    public static final int LOGIN_KEY_PASSWORD_ACTION = 0x13;
    public static final int LOGIN_KEY_USERNAME_ACTION = 0x14;

    /**
     * 0x20 and 0x21 are also BIND_RIGHTPAGE_GUIDE_ACTION and BIND_MIGRATIONHINTS_ACTION, and only
     * recordLoginEvent treats them as apply events.
     */
    public static final int APPLY_SEND_ACTION = 0x20;
    public static final int APPLY_NAME_KEY_END_ACTION = 0x21;
    /**
     * 0x30 to 0x32 are unique across all four switches.
     */
    public static final int FORGETPASSWORD_NUMBER_NEXTSTEP_ACTION = 0x30;
    public static final int FORGETPASSWORD_RAND_ACTION = 0x31;
    public static final int FORGETPASSWORD_NEXTSTEP_ACTION = 0x32;

    /**
     * Handled in recordLoginEvent.
     */
    public static final int MODIFYPW_KEY_END_ACTION = 0x40;

    /**
     * Codes 0x41 to 0x48 belong to the forget-password flow. 0x41, 0x44 and 0x45 go through
     * recordLoginEvent, and 0x42, 0x43 and 0x46 to 0x48 go through recordForgetPwdEvent.
     */
    public static final int FORGET_PWD_DIALOG_SMS_ACTION = 0x41;
    public static final int FORGET_PWD_CLICK_NEXT_ACTION = 0x42;
    public static final int FORGET_PWD_DIALOG_FAMILY_ACTION = 0x43;
    public static final int FORGET_PWD_DIALOG_CANCEL_ACTION = 0x44;
    public static final int FORGET_PWD_FAMILY_SELECT_CONTACT_ACTION = 0x45;
    public static final int FORGET_PWD_FAMILY_NEXT_ACTION = 0x46;
    public static final int FORGET_PWD_RANDCODE_NEXT_ACTION = 0x47;
    public static final int FORGET_PWD_RESET_FINISH_ACTION = 0x48;
    /**
     * 0x49 follows the forget-password range in number, but only recordRegisterEvent handles it.
     */
    public static final int SET_PRIVACY_POLICY_ACTION = 0x49;

    /**
     * 0x12 to 0x14 repeat LOGIN_COMMIT, LOGIN_KEY_PASSWORD and LOGIN_KEY_USERNAME. In
     * recordBindEvent they mean album, bind success and bind number.
     */
    public static final int BIND_BINDCODE_ALBUM_ACTION = 0x12;
    public static final int BIND_BINDCODE_BINDSUCCESS_ACTION = 0x13;
    public static final int BIND_BINDCODE_BINDNUMBER_ACTION = 0x14;

    //用户进入创建新连接人界面上输入新连接人名字的逻辑处理
    public static final int BIND_BINDNUMBER_INPUTBOX_ACTION = 0x15;
    //用户点击绑定按钮的事件
    public static final int BIND_BINDNUMBER_BIND_ACTION = 0x16;
    //绑定成功回调
    public static final int BIND_BINDNUMBER_BINDSUCCESS_ACTION = 0x17;
    //绑定失败的点击数
    public static final int BIND_BINDNUMBER_DEFECT_ACTION = 0x18;
    //绑定成功后设置新连接人引导页后点击下一步事件
    public static final int BIND_BINDHINTS_NEXT_ACTION = 0x19;
    //新建或连接人时，添加自定义关系的点击事件
    public static final int BIND_RELATIONSHIP_CUSTOM_ACTION = 0x1a;
    //选择关系点击事件
    public static final int BIND_RELATIONSHIP_CHOICE_ACTION = 0x1b;
    //自定义关系的确定添加
    public static final int BIND_RELATIONSHIP_CUSTOM_SURE_ACTION = 0x1c;
    //选择关系的下一步
    public static final int BIND_RELATIONSHIP_NEXT_ACTION = 0x1d;
    //绑定成功创建连接人或者换绑成功对话框点击事件
    public static final int BIND_BINDSUCCESS_HOMEPAGE_ACTION = 0x1e;
    //连接人切换到第二个连接人：进入界面（第二个连接人出现）
    public static final int BIND_HOMEPAGE_GUIDE_ACTION = 0x1f;
    /**
     * 0x20 also stands for APPLY_SEND_ACTION in recordLoginEvent.
     */
    public static final int BIND_RIGHTPAGE_GUIDE_ACTION = 0x20;
    //提示对话框
    public static final int BIND_MIGRATIONHINTS_ACTION = 0x21;
    /**
     * 0x22 and 0x23 close the migration-dialog group. In recordBindEvent neither of them adds a
     * model value.
     */
    public static final int BIND_MIGRATIONHINTS_SURE_ACTION = 0x22;
    public static final int BIND_MIGRATIONHINTS_CANCEL_ACTION = 0x23;

    //首次激活用户点击“手表登录注册按钮”
    public static final int REGISTER_FIRST_REGISTER_ACTION = 0x24;
    //首次激活用户点击“立即登录按钮”
    public static final int REGISTER_FIRST_SIGNIN_ACTION = 0x25;

    /**
     * It is numbered 0x26, after the register codes, and recordBindEvent handles it with the model
     * name attached.
     */
    public static final int BIND_BINDSUCCESS_GUIDE_ACTION = 0x26;


    /**
     * 记录登录事件
     * @param context 用于获取Context
     * @param action 记录事件的常理
     */
    public static void recordLoginEvent(final Context context, final int action){
        // Emits the action once and delivers it on a Schedulers.io() worker through observeOn. The
        // switch therefore runs off the caller's thread, and context is used from that background
        // thread.
        Observable.just(action)
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The Object is the boxed action from Observable.just, so the cast back to
                        // Integer always matches here.
                        handleAction((Integer) o);
                    }

                    // This is a method of the anonymous subscriber and is only reached from
                    // onNext.
                    public void handleAction(Integer integer) {
                        // Logging the thread name lets one confirm that the event is recorded on
                        // an IO worker and not on the caller's thread.
                        LogUtil.d("LoginBeh", "action : " + integer + " Thread:"
                                + Thread.currentThread().getName());
                        switch (integer) {
                            // Sent with a null parameter map, while the other forget-password
                            // steps in recordForgetPwdEvent carry a state value.
                            case FORGET_PWD_DIALOG_SMS_ACTION:
                                BehaviorUtil.clickEvent(context, FORGET_PWD_DIALOG_SMS_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            // A register-commit code goes to module "login" here. Passing it to
                            // recordRegisterEvent instead hits that method's default and records
                            // nothing.
                            case REGISTER_COMMIT_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_COMMIT_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case REGISTER_RAND_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_RAND_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case REGISTER_KEY_TEL_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_KEY_TEL_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case LOGIN_FORGETPASSWORD_ACTION:
                                BehaviorUtil.clickEvent(context, LOGIN_FORGETPASSWORD_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            // 0x11 means signup only in this switch; the same number sent to
                            // recordBindEvent records account switching.
                            case LOGIN_SIGNUP_ACTION:
                                BehaviorUtil.clickEvent(context, LOGIN_SIGNUP_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            // For 0x12 to 0x14 here, the login commit and key events are sent. The
                            // bind album, success and bind-number events share those numbers.
                            case LOGIN_COMMIT_ACTION:
                                BehaviorUtil.clickEvent(context, LOGIN_COMMIT_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case LOGIN_KEY_PASSWORD_ACTION:
                                BehaviorUtil.clickEvent(context, LOGIN_KEY_PASSWORD_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case LOGIN_KEY_USERNAME_ACTION:
                                BehaviorUtil.clickEvent(context, LOGIN_KEY_USERNAME_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            // 0x20 is APPLY_SEND only in this method.
                            case APPLY_SEND_ACTION:
                                BehaviorUtil.clickEvent(context, APPLY_SEND_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case APPLY_NAME_KEY_END_ACTION:
                                BehaviorUtil.clickEvent(context, APPLY_NAME_KEY_END_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case FORGETPASSWORD_NUMBER_NEXTSTEP_ACTION:
                                BehaviorUtil.clickEvent(context, FORGETPASSWORD_NUMBER_NEXTSTEP_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case FORGETPASSWORD_RAND_ACTION:
                                BehaviorUtil.clickEvent(context, FORGETPASSWORD_RAND_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case FORGETPASSWORD_NEXTSTEP_ACTION:
                                BehaviorUtil.clickEvent(context, FORGETPASSWORD_NEXTSTEP_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            // Password-change key end (0x40) is grouped with the login events and
                            // shares module "login".
                            case MODIFYPW_KEY_END_ACTION:
                                BehaviorUtil.clickEvent(context, MODIFYPW_KEY_END_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            // The cancel and select-contact clicks of the forget flow are sent
                            // from here with no state parameter.
                            case FORGET_PWD_DIALOG_CANCEL_ACTION:
                                BehaviorUtil.clickEvent(context, FORGET_PWD_DIALOG_CANCEL_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            case FORGET_PWD_FAMILY_SELECT_CONTACT_ACTION:
                                BehaviorUtil.clickEvent(context, FORGET_PWD_FAMILY_SELECT_CONTACT_EVENT,
                                        MODULE_DETAIL, null);
                                break;
                            // Codes that are not listed here are dropped. For example, 0x43
                            // (family dialog) records nothing from here, because only
                            // recordForgetPwdEvent handles it.
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to BaseSubscriber's onError; an event that fails to
                        // record is not retried here.
                        super.onError(e);
                    }
                });
    }

    /**
     * 注册模块记录大数据埋点
     * @param context 用于获取Context
     * @param action 记录事件的常理
     * @param phoneType 密码弹窗事件的类型参数
     */
    public static void recordRegisterEvent(final Context context, final int action,
                                           @Nullable final String phoneType){
        // Same dispatch pattern as recordLoginEvent. Here phoneType is read only by the
        // password-popup case, and the other cases ignore it.
        Observable.just(action)
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleAction((Integer) o);
                    }

                    public void handleAction(Integer integer) {
                        // A new map is built on each delivery, so parameters from one event never
                        // carry over into the next.
                        HashMap<String, String> paramMap = new HashMap<>();
                        LogUtil.d("registerEvent", "action : " + integer + " Thread:"
                                + Thread.currentThread().getName());
                        switch (integer) {
                            // Most register cases pass the empty map and do not pass null, which
                            // is unlike recordLoginEvent.
                            case REGISTER_SERVICE_AGREEMENT_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_SERVICE_AGREEMENT_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;
                            case REGISTER_PASSWORD_POPUP_ACTION:
                                // phoneType is @Nullable and HashMap accepts null values, so a
                                // null type is still put under TYPE and sent.
                                paramMap.put(TYPE, phoneType);
                                BehaviorUtil.clickEvent(context, REGISTER_PASSWORD_POPUP_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;
                            case REGISTER_NEXT_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_NEXT_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;
                            case REGISTER_CODE_INPUTBOX_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_CODE_INPUTBOX_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;
                            case REGISTER_CODE_NEXT_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_CODE_NEXT_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;
                            case REGISTER_COUNTRY_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_COUNTRY_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;
                            case REGISTER_CODE_NOT_RECEIVED_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_CODE_NOT_RECEIVED_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;
                            case REGISTER_PASSWORD_INPUTBOX_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_PASSWORD_INPUTBOX_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;
                            case REGISTER_PASSWORD_OK_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_PASSWORD_OK_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;
                            case REGISTER_PHONE_INPUTBOX_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_PHONE_INPUTBOX_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;

                            // 0x24 and 0x25 are the first-activation register and sign-in buttons,
                            // and both send an empty map.
                            case REGISTER_FIRST_REGISTER_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_FIRST_REGISTER_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;

                            case REGISTER_FIRST_SIGNIN_ACTION:
                                BehaviorUtil.clickEvent(context, REGISTER_FIRST_SIGNIN_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;

                            case SET_PRIVACY_POLICY_ACTION:
                                // The channel value is fixed at "0", and no argument of this
                                // method can change it.
                                paramMap.put("channel", "0");//默认值channel = 0
                                BehaviorUtil.clickEvent(context, SET_PRIVACY_POLICY_EVENT,
                                        REGISTER_MODULE, paramMap);
                                break;

                            // For example, REGISTER_COMMIT_ACTION (0x01) lands here and records
                            // nothing, because recordLoginEvent is the method that handles it.
                            default:
                                break;

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 绑定模块大数据埋点方法
     * @param context 用于获取Context
     * @param action 记录事件的常理
     * @param modelName 手表型号
     * @param relationship 关系
     */
    public static void recordBindEvent(final Context context, final int action,
                                          @Nullable final String modelName,
                                          @Nullable final  String relationship){
        // Same dispatch pattern. modelName and relationship are optional, and only the cases below
        // that put them into the map send them.
        Observable.just(action)
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleAction((Integer) o);
                    }

                    public void handleAction(Integer integer) {
                        // Fresh per event, so a model or relationship from an earlier call is
                        // never resent.
                        HashMap<String, String> paramMap = new HashMap<>();
                        LogUtil.d("bindEvent", "action : " + integer + " Thread:"
                                + Thread.currentThread().getName());
                        switch (integer) {
                            // The bind-code cases from here through account switching send an
                            // empty map and ignore both optional arguments.
                            case BIND_BINDCODE_DEFECT_ACTION:
                                BehaviorUtil.clickEvent(context,  BIND_BINDCODE_DEFECT_EVENT,
                                        BIND_MODULE, paramMap);
                                break;
                            case BIND_BINDCODE_OK_ACTION:
                                BehaviorUtil.clickEvent(context,  BIND_BINDCODE_OK_EVENT,
                                        BIND_MODULE, paramMap);
                                break;
                            case BIND_BINDCODE_ALBUM_ACTION:
                                BehaviorUtil.clickEvent(context,  BIND_BINDCODE_ALBUM_EVENT,
                                        BIND_MODULE, paramMap);
                                break;
                            case BIND_BINDCODE_BINDNUMBER_ACTION:
                                BehaviorUtil.clickEvent(context,  BIND_BINDCODE_BINDNUMBER_EVENT,
                                        BIND_MODULE, paramMap);
                                break;
                            case BIND_BINDCODE_BINDSUCCESS_ACTION:
                                BehaviorUtil.clickEvent(context,  BIND_BINDCODE_BINDSUCCESS_EVENT,
                                        BIND_MODULE, paramMap);
                                break;
                            // 0x11 here is account switching; the same value sent to
                            // recordLoginEvent records signup.
                            case BIND_SWITCHING_ACCOUNT_ACTION:
                                BehaviorUtil.clickEvent(context,  BIND_SWITCHING_ACCOUNT_EVENT,
                                        BIND_MODULE, paramMap);
                                break;
                            //新建或连接人时点击输入框
                            case BIND_BINDNUMBER_INPUTBOX_ACTION:
                                // The bind-number input, bind, success and defect clicks (0x15 to
                                // 0x18) also ignore modelName and relationship.
                                BehaviorUtil.clickEvent(context,BIND_BINDNUMBER_INPUTBOX_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //新建或连接人时点击绑定按钮
                            case BIND_BINDNUMBER_BIND_ACTION:
                                BehaviorUtil.clickEvent(context,BIND_BINDNUMBER_BIND_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //绑定成功
                            case BIND_BINDNUMBER_BINDSUCCESS_ACTION:
                                BehaviorUtil.clickEvent(context,BIND_BINDNUMBER_BINDSUCCESS_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //点击绑定失败事件
                            case BIND_BINDNUMBER_DEFECT_ACTION:
                                BehaviorUtil.clickEvent(context,BIND_BINDNUMBER_DEFECT_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //绑定成功后设置新连接人引导页后点击下一步事件
                            case BIND_BINDSUCCESS_GUIDE_ACTION:
                                // From here to the right-page guide, each case puts modelName
                                // under MODEL, and it may be null when the caller passes none.
                                paramMap.put(MODEL,modelName);
                                BehaviorUtil.clickEvent(context,BIND_BINDSUCCESS_GUIDE_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //绑定成功之后连接人设置页点击下一步事件
                            case BIND_BINDHINTS_NEXT_ACTION:
                                paramMap.put(MODEL,modelName);
                                BehaviorUtil.clickEvent(context,BIND_BINDHINTS_NEXT_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //添加自定义关系的点击事件
                            case BIND_RELATIONSHIP_CUSTOM_ACTION:
                                paramMap.put(MODEL,modelName);
                                BehaviorUtil.clickEvent(context,BIND_RELATIONSHIP_CUSTOM_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //选择关系的点击事件
                            case BIND_RELATIONSHIP_CHOICE_ACTION:
                                paramMap.put(MODEL,modelName);
                                // Example: action 0x1b with modelName "m" and relationship "r"
                                // sends the map {model=m, relationship=r} under module "bind".
                                paramMap.put(RELATIONSHIP_KEY,relationship);
                                BehaviorUtil.clickEvent(context,BIND_RELATIONSHIP_CHOICE_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //自定义关系的确定添加
                            case BIND_RELATIONSHIP_CUSTOM_SURE_ACTION:
                                paramMap.put(MODEL,modelName);
                                // A custom relationship is confirmed with both keys, the same as a
                                // chosen relationship.
                                paramMap.put(RELATIONSHIP_KEY,relationship);
                                BehaviorUtil.clickEvent(context,BIND_RELATIONSHIP_CUSTOM_SURE_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //选择关系点击下一步按钮的点击事件
                            case BIND_RELATIONSHIP_NEXT_ACTION:
                                paramMap.put(MODEL,modelName);
                                BehaviorUtil.clickEvent(context,BIND_RELATIONSHIP_NEXT_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            //绑定成功创建连接人或者换绑成功对话框点击事件
                            case BIND_BINDSUCCESS_HOMEPAGE_ACTION:
                                paramMap.put(MODEL,modelName);
                                BehaviorUtil.clickEvent(context,BIND_BINDSUCCESS_HOMEPAGE_EVENT,
                                        BIND_MODULE,paramMap);
                                break;


                            // 0x1f is recorded when the second contact appears, and it carries the
                            // model name.
                            case BIND_HOMEPAGE_GUIDE_ACTION:
                                paramMap.put(MODEL,modelName);
                                BehaviorUtil.clickEvent(context,BIND_HOMEPAGE_GUIDE_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            // 0x20 here is the right-page guide; in recordLoginEvent the same
                            // number is APPLY_SEND.
                            case BIND_RIGHTPAGE_GUIDE_ACTION:
                                paramMap.put(MODEL,modelName);
                                BehaviorUtil.clickEvent(context,BIND_RIGHTPAGE_GUIDE_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            // The migration dialog cases (0x21 to 0x23) send an empty map even
                            // when modelName is given.
                            case BIND_MIGRATIONHINTS_ACTION:
                                BehaviorUtil.clickEvent(context,BIND_MIGRATIONHINTS_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            case BIND_MIGRATIONHINTS_SURE_ACTION:
                                BehaviorUtil.clickEvent(context,BIND_MIGRATIONHINTS_SURE_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            case BIND_MIGRATIONHINTS_CANCEL_ACTION:
                                BehaviorUtil.clickEvent(context,BIND_MIGRATIONHINTS_CANCEL_EVENT,
                                        BIND_MODULE,paramMap);
                                break;
                            // Codes that are not listed, such as 0x10 (login forgot password), are
                            // dropped without recording anything.
                            default:break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 忘记密码大数据
     */
    public static void recordForgetPwdEvent(final Context context, final int action,
                                            final int state) {
        // Same dispatch pattern, but this switch writes no log line. The int state is converted
        // with String.valueOf and stored under a key that depends on the action.
        Observable.just(action)
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleAction((Integer) o);
                    }

                    public void handleAction(Integer integer) {
                        // New for each event, so each recorded map holds exactly one entry.
                        HashMap<String, String> paramMap = new HashMap<>();
                        switch (integer) {
                            case FORGET_PWD_DIALOG_FAMILY_ACTION:
                                // The family dialog, click next and family next (0x43, 0x42, 0x46)
                                // store the state under "code". For example, state 3 gives
                                // {code=3}.
                                paramMap.put("code", String.valueOf(state));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_DIALOG_FAMILY_EVENT,
                                        MODULE_DETAIL, paramMap);
                                break;
                            case FORGET_PWD_CLICK_NEXT_ACTION:
                                paramMap.put("code", String.valueOf(state));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_CLICK_NEXT_EVENT,
                                        MODULE_DETAIL, paramMap);
                                break;
                            case FORGET_PWD_FAMILY_NEXT_ACTION:
                                paramMap.put("code", String.valueOf(state));
                                BehaviorUtil.clickEvent(context,
                                        FORGET_PWD_FAMILY_NEXT_EVENT, MODULE_DETAIL, paramMap);
                                break;
                            case FORGET_PWD_RANDCODE_NEXT_ACTION:
                                // Randcode next (0x47) stores the same int under "state", not
                                // under "code".
                                paramMap.put("state", String.valueOf(state));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_RANDCODE_NEXT_EVENT,
                                        MODULE_DETAIL, paramMap);
                                break;
                            case FORGET_PWD_RESET_FINISH_ACTION:
                                // Reset finish (0x48) stores it under "type". For example, state 1
                                // gives {type=1}.
                                paramMap.put("type", String.valueOf(state));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_RESET_FINISH_EVENT,
                                        MODULE_DETAIL, paramMap);
                                break;
                            // For example, 0x41 (SMS dialog) records nothing here; only
                            // recordLoginEvent handles it.
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to BaseSubscriber, so a failed record is not retried.
                        super.onError(e);
                    }
                });
    }


}
