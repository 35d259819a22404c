/*
 * Builds and keeps up to date the "more functions" panel on the right side of the watch homepage.
 * It shows or hides rows to suit the current watch model, draws on/off icons for each feature
 * switch, and opens the matching screen when a row is tapped. onCreate runs initData, which caches
 * the activity, loads the app resource items, registers with EventBus and installs the
 * message-receive switch listener. onCreateView then binds the views and runs updateMoreFunView,
 * which depends on those cached fields. After that, onShow, onRefresh and EventBus switch-state
 * events repaint the panel, and onDestroy undoes both registrations.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.eventbus.homepage.AppResourceItemSwitchStateEvent;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.watch.view.homepage.appresource.AbsAppResourceItem;
import com.brirevan.watch.view.homepage.appresource.AppResourceHandler;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.homepage.widget.ViewInflateManager;
import com.brirevan.receivemsg.ReceiveMsgControl;
import com.brirevan.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.receivemsg.business.ReceiveWatchMsgSwitchListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 右边操作界面
 */
public class HomepageRightWatchYFragment extends HomepageBaseFragment implements View.OnClickListener {

    /**
     * Log tag passed to LogUtil for the unknown-model and unhandled-click messages in this
     * fragment.
     */
    private static final String TAG = "HomepageRightWatchYFrag";

    /**
     * Row containers whose visibility changes per watch model in the show*Layout methods; most
     * also get this fragment as their click listener in bindViews.
     */
    private RelativeLayout sportStepLayout, securityGuardLayout, lifePlanLayout, receiveMessageLayout,
            classForbiddenY01Layout, schoolGuardY01Layout, shakeSwitchLayout, watchSettingLayout,
            watchWifiLayout, abroadUseLayout, sensorCallLayout, callLocationLayout, dropWaterLayout,
            wearCheckYLayout, wearCheckILayout, lostManageLayout, receiveMessageI11Layout;
    /**
     * Second group of the family section; showCommonItems shows it and showI11Layout hides it,
     * together with its divider line below.
     */
    private LinearLayout familyContentSecondLayout;
    private TextView hideLineSecond;
    /**
     * I11-only rows; showCommonItems hides them and only showI11Layout makes them visible, so
     * exactly one of each I11/non-I11 pair is shown.
     */
    private RelativeLayout sportStepI11Layout;
    private LinearLayout familySecuritySecondLayout;
    private TextView hideSecurityLineSecond;
    private RelativeLayout lostManageI11Layout;
    /**
     * Switch icons that display on or off through the more_fun_switch_on/off drawables; each is
     * written only by its update*Switch method.
     */
    private ImageView refuseStrangerSwitch, autoCallSwitch, receiveMessageSwitch, classForbiddenY01Switch,
            classForbiddenY02Y03Switch, schoolGuardY01Switch, schoolGuardY02Y03Switch, vacationGuardSwitch,
            dropWaterSwitch, wearCheckYSwitch, wearCheckISwitch, lifePlanSwitch, timeWakeSwitch,
            reverseElectricSwitch, sensorCallSwitch, lostManageSwitch, shakeSwitch, receiveMessageI11Switch,
            lostManageI11Switch;
    private ImageView callLocationSwitch;
    /**
     * stepText is refilled from HomePageHelper.getStepLabel whenever the panel is built or
     * refreshed; familyTitleText switches between the family-communicate and communicate-guard
     * titles.
     */
    private TextView stepText, familyTitleText;

    /**
     * Activity cached in initData during onCreate; every FunSupportUtil model check and
     * ActivityStarter call uses it.
     */
    private Activity activity;

    /**
     * Switch items loaded once in initData; updateMoreFunView replays their package name and state
     * into the icons, and a null list is skipped.
     */
    private List<AbsAppResourceItem> appResourceItems;

    /**
     * Last module switch reported through switchListener; it is only read when the message-receive
     * state is 2 and the tip dialog is shown.
     */
    private ModuleSwitch moduleSwitch;

    /**
     * Shared controller for message receiving; it holds switchListener from registerSwitchListener
     * until onDestroy clears it.
     */
    private ReceiveMsgControl receiveMsgControl;

    /**
     * Becomes true at the end of onCreateView; onShow and onRefresh check it so they never touch
     * view fields before bindViews has filled them.
     */
    private boolean viewCreated = false;

    /**
     * Callback handed to ReceiveMsgControl; it only stores the reported module switch for later
     * use by startReceiveMessageAction.
     */
    private ReceiveWatchMsgSwitchListener switchListener = new ReceiveWatchMsgSwitchListener() {
        @Override
        public void onSwitchState(ModuleSwitch moduleSwitch) {
            // The qualified this is needed because the parameter shadows the fragment field of the
            // same name.
            HomepageRightWatchYFragment.this.moduleSwitch = moduleSwitch;
        }
    };

    /**
     * Looks up every row, divider and switch icon in the inflated layout and attaches this
     * fragment as the click listener for the rows that onClick handles. It must run before
     * updateMoreFunView, which dereferences these fields.
     */
    private void bindViews(View view) {
        // Rows that are only clicked and never shown or hidden are kept as locals instead of
        // fields.
        RelativeLayout rl_more_fun_vacation_guard = (RelativeLayout) view.findViewById(R.id.rl_more_fun_vacation_guard);
        rl_more_fun_vacation_guard.setOnClickListener(this);
        RelativeLayout rl_more_fun_class_forbidden_y02_y03 = (RelativeLayout) view
                .findViewById(R.id.rl_more_fun_class_forbidden_y02_y03);
        RelativeLayout rl_more_fun_school_guard_y02_y03 = (RelativeLayout) view
                .findViewById(R.id.rl_more_fun_school_guard_y02_y03);

        dropWaterLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_drop_water);
        dropWaterLayout.setOnClickListener(this);

        wearCheckYLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_wear_check_y);
        wearCheckYLayout.setOnClickListener(this);
        wearCheckILayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_wear_check_i);
        wearCheckILayout.setOnClickListener(this);

        familyContentSecondLayout = (LinearLayout) view.findViewById(R.id.rl_more_fun_family_content_second);
        hideLineSecond = (TextView) view.findViewById(R.id.tv_hide_line_second);

        familySecuritySecondLayout = (LinearLayout) view.findViewById(R.id.rl_more_fun_family_security_second);
        hideSecurityLineSecond = (TextView) view.findViewById(R.id.tv_hide_security_line_second);

        sportStepLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_sport_step);
        securityGuardLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_security_guard);
        lifePlanLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_life_plan);
        receiveMessageLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_receive_message);
        classForbiddenY01Layout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_class_forbidden_y01);
        schoolGuardY01Layout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_school_guard_y01);
        shakeSwitchLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_shake_switch);
        sensorCallLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_sensor_call);
        watchSettingLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_watch_setting);
        watchWifiLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_watch_wifi);
        receiveMessageI11Layout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_receive_message_i11);
        // The I11 icons are bound even on other models, because updateReceiveMessageSwitch and
        // updateLostManageSwitch always write both icons.
        receiveMessageI11Switch = (ImageView) view.findViewById(R.id.iv_more_fun_receive_message_switch_i11);

        sportStepI11Layout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_sport_step_i11);

        lostManageI11Layout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_lost_manage_i11);
        lostManageI11Switch = (ImageView) view.findViewById(R.id.iv_more_fun_lost_manage_switch_i11);

        RelativeLayout rl_more_fun_contact_book = (RelativeLayout) view
                .findViewById(R.id.rl_more_fun_contact_book);
        RelativeLayout rl_more_fun_refuse_stranger = (RelativeLayout) view
                .findViewById(R.id.rl_more_fun_refuse_stranger);
        RelativeLayout rl_more_fun_auto_call = (RelativeLayout) view
                .findViewById(R.id.rl_more_fun_auto_call);
        callLocationLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_call_location);

        RelativeLayout rl_more_fun_time_wake = (RelativeLayout) view.findViewById(R.id
                .rl_more_fun_time_wake);
        RelativeLayout rl_more_fun_revese_electric = (RelativeLayout) view.findViewById(R.id
                .rl_more_fun_revese_electric);
        RelativeLayout rl_more_fun_check_fare = (RelativeLayout) view.findViewById(R.id
                .rl_more_fun_check_fare);
        lostManageLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_lost_manage);
        abroadUseLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_abroad_use);

        /** 拒接开关 **/
        refuseStrangerSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_refuse_stranger_switch);
        /** 自动接听开关 */
        autoCallSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_auto_call_switch);
        /** 消息接收开关 */
        receiveMessageSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_receive_message_switch);
        // 上课禁忌
        classForbiddenY01Switch = (ImageView) view.findViewById(R.id.iv_class_forbidden_switch_y01);
        // 上课禁忌
        classForbiddenY02Y03Switch = (ImageView) view.findViewById(R.id.iv_class_forbidden_switch_y02_y03);
        // 到校守护
        schoolGuardY01Switch = (ImageView) view.findViewById(R.id.iv_school_guard_switch_y01);
        // 到校守护
        schoolGuardY02Y03Switch = (ImageView) view.findViewById(R.id.iv_school_guard_switch_y02_y03);
        // 假日守护
        vacationGuardSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_vacation_guard_switch);
        // 喝水提醒
        dropWaterSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_drop_water_switch);
        wearCheckYSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_wear_check_switch_y);
        wearCheckISwitch = (ImageView) view.findViewById(R.id.iv_more_fun_wear_check_switch_i);
        // 生活计划开关
        lifePlanSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_life_plan_switch);
        // 定时开关机开关
        timeWakeSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_time_wake_switch);
        // 反向寻电开关
        reverseElectricSwitch = (ImageView) view.findViewById(R.id.rl_more_fun_revese_electric_switch);
        // 传感拨号开关
        sensorCallSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_sensor_call_switch);
        lostManageSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_lost_manage_switch);
        callLocationSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_call_location_switch);
        shakeSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_shake_manager_switch);

        // These text views are refilled on every build and refresh of the panel.
        familyTitleText = (TextView) view.findViewById(R.id.tv_more_fun_family_title);
        stepText = (TextView) view.findViewById(R.id.tv_more_fun_step);

        // Click listeners are attached after all lookups; onClick tells the rows apart by view id.
        rl_more_fun_class_forbidden_y02_y03.setOnClickListener(this);
        rl_more_fun_school_guard_y02_y03.setOnClickListener(this);
        rl_more_fun_auto_call.setOnClickListener(this);
        rl_more_fun_contact_book.setOnClickListener(this);
        rl_more_fun_check_fare.setOnClickListener(this);
        rl_more_fun_refuse_stranger.setOnClickListener(this);
        rl_more_fun_time_wake.setOnClickListener(this);
        callLocationLayout.setOnClickListener(this);
        lifePlanLayout.setOnClickListener(this);
        receiveMessageLayout.setOnClickListener(this);
        rl_more_fun_revese_electric.setOnClickListener(this);

        sensorCallLayout.setOnClickListener(this);
        lostManageLayout.setOnClickListener(this);
        shakeSwitchLayout.setOnClickListener(this);
        watchSettingLayout.setOnClickListener(this);
        watchWifiLayout.setOnClickListener(this);
        classForbiddenY01Layout.setOnClickListener(this);
        schoolGuardY01Layout.setOnClickListener(this);
        sportStepLayout.setOnClickListener(this);
        abroadUseLayout.setOnClickListener(this);
        receiveMessageI11Layout.setOnClickListener(this);
        sportStepI11Layout.setOnClickListener(this);
        lostManageI11Layout.setOnClickListener(this);
    }

    /**
     * Sends one feature's switch state to the icon updater for its package name. For example,
     * package "com.brirevan.shake" with state 0 reaches updateShakeSwitch(0), which shows the off
     * drawable. Package names not listed fall to default and change nothing.
     */
    private void updateSwitchState(String packageName, int switchState) {
        LogUtil.d("updateSwitchState packageName = " + packageName + "---switchState = " +
                switchState);

        // A switch on a null String throws NullPointerException in Java, so empty or null names
        // are filtered out before the switch.
        if(!TextUtil.isTextEmpty(packageName)) {
            switch (packageName) {
                // 更新上课禁忌开关状态
                case "com.brirevan.class.forbidden":
                    updateClassForbiddenSwitch(switchState);
                    break;

                // 更新消息接收开关状态
                case "com.brirevan.receive.message":
                    updateReceiveMessageSwitch(switchState);
                    break;

                // 更新假日守护开关状态
                case "com.brirevan.vacation.guard":
                    updateVacationGuardSwitch(switchState);
                    break;

                // 更新到校守护开关状态
                case "com.brirevan.school.guard":
                    updateSchoolGuardSwitch(switchState);
                    break;

                // 更新定位服务开关状态
                case "com.brirevan.lost.manage":
                    updateLostManageSwitch(switchState);
                    break;

                // 更新摇晃切换开关状态
                case "com.brirevan.shake":
                    updateShakeSwitch(switchState);
                    break;

                // 更新定时开关机开关状态
                case "com.brirevan.watch.time.on.off":
                    updateTimeWakeSwitch(switchState);
                    break;

                // 更新定位服务通知开关
                case "com.brirevan.call.location":
                    updateCallLocationSwitch(switchState);
                    break;

                // 更新自动接听开关状态
                case "com.brirevan.auto.call":
                    updateAutoCallSwitch(switchState);
                    break;

                // 更新拒接开关状态
                case "com.brirevan.refuse.stranger":
                    updateRefuseStrangerSwitch(switchState);
                    break;

                // 更新传感拨号
                case "com.brirevan.watch.sensor.call":
                    updateSensorCallSwitch(switchState);
                    break;

                // 更新反向寻电开关状态
                case "com.brirevan.reserve.electric":
                    updateReverseElectricSwitch(switchState);
                    break;

                // 更新生活计划开关状态
                case "com.brirevan.watch.life.plan":
                    updateLifePlanSwitch(switchState);
                    break;

                // 更新穿戴检查开关状态
                case "com.brirevan.watch.wear.check":
                    updateWearCheckSwitch(switchState);
                    break;

                // 更新喝水提醒开关状态
                case "com.brirevan.watch.drop.water":
                    updateDropWaterSwitch(switchState);
                    break;

                // Unknown packages are ignored so that new features do not break the panel.
                default:
                    break;
            }
        }
    }

    /**
     * 更新上课禁忌开关状态
     *
     * @param switchState 开关状态
     */
    private void updateClassForbiddenSwitch(int switchState) {
        // Only state 1 counts as on; 0, 2 or any other value shows off. Only the icon for the
        // current model family is written, Y01 or Y02/Y03.
        if (switchState == 1) {
            if (FunSupportUtil.isY01(activity)) {
                classForbiddenY01Switch.setImageResource(R.drawable.more_fun_switch_on);

            } else {
                classForbiddenY02Y03Switch.setImageResource(R.drawable.more_fun_switch_on);
            }

        } else {
            if (FunSupportUtil.isY01(activity)) {
                classForbiddenY01Switch.setImageResource(R.drawable.more_fun_switch_off);

            } else {
                classForbiddenY02Y03Switch.setImageResource(R.drawable.more_fun_switch_off);
            }
        }
    }

    /**
     * 更新拒接开关状态
     *
     * @param switchState 开关状态
     */
    private void updateRefuseStrangerSwitch(int switchState) {
        // Like the other single-icon updaters, any value other than 1 draws the off drawable.
        if (switchState == 1) {
            refuseStrangerSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            refuseStrangerSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * 更新自动接听开关状态
     *
     * @param switchState 开关状态
     */
    private void updateAutoCallSwitch(int switchState) {
        if (switchState == 1) {
            autoCallSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            autoCallSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * 更新定位服务通知开关
     *
     * @param switchState 开关状态
     */
    private void updateCallLocationSwitch(int switchState) {
        if (switchState == 1) {
            callLocationSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            callLocationSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * 更新到校守护开关状态
     *
     * @param switchState 开关状态
     */
    private void updateSchoolGuardSwitch(int switchState) {
        // Same model split as the class-forbidden switch: Y01 models use the Y01 icon, and all
        // other models use the Y02/Y03 icon.
        if (switchState == 1) {
            if (FunSupportUtil.isY01(activity)) {
                schoolGuardY01Switch.setImageResource(R.drawable.more_fun_switch_on);

            } else {
                schoolGuardY02Y03Switch.setImageResource(R.drawable.more_fun_switch_on);
            }

        } else {
            if (FunSupportUtil.isY01(activity)) {
                schoolGuardY01Switch.setImageResource(R.drawable.more_fun_switch_off);

            } else {
                schoolGuardY02Y03Switch.setImageResource(R.drawable.more_fun_switch_off);
            }
        }
    }

    /**
     * 更新传感拨号开关状态
     *
     * @param switchState 开关状态
     */
    private void updateSensorCallSwitch(int switchState) {
        if (switchState == 1) {
            sensorCallSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            sensorCallSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * 更新反向寻电开关状态
     *
     * @param switchState 开关状态
     */
    private void updateReverseElectricSwitch(int switchState) {
        if (switchState == 1) {
            reverseElectricSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            reverseElectricSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * 更新生活计划开关状态
     *
     * @param switchState 开关状态
     */
    private void updateLifePlanSwitch(int switchState) {
        if (switchState == 1) {
            lifePlanSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            lifePlanSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * 更新定时开关机开关状态
     *
     * @param switchState 开关状态
     */
    private void updateTimeWakeSwitch(int switchState) {
        if (switchState == 1) {
            timeWakeSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            timeWakeSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * Returns the base fragment type so callers can hold any homepage page the same way; the view
     * is only created later, in onCreateView.
     */
    public static HomepageBaseFragment newInstance() {
        return new HomepageRightWatchYFragment();
    }

    /**
     * 更新定位服务开关状态
     *
     * @param switchState 开关状态
     */
    private void updateLostManageSwitch(int switchState) {
        // Both the regular and the I11 location icons are updated whatever the model, since only
        // one of the two rows is visible at a time.
        if(switchState==1) {
            lostManageSwitch.setImageResource(R.drawable.more_fun_switch_on);
            lostManageI11Switch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            lostManageSwitch.setImageResource(R.drawable.more_fun_switch_off);
            lostManageI11Switch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * Runs in onCreate before any view exists. It registers with EventBus for onEventMainThread,
     * caches the activity, fetches the switch items and installs the message-receive listener. The
     * activity must be set first because the handlers and the listener setup are built from it.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        activity = getActivity();
        appResourceItems = AppResourceHandler.getInstance(activity).getGroupItems();
        receiveMsgControl = ReceiveMsgControl.getInstance(activity);
        registerSwitchListener();
    }

    /**
     * 更新摇晃切换开关状态
     *
     * @param switchState 开关状态
     */
    private void updateShakeSwitch(int switchState) {
        // State 1 shows the on drawable; any other value shows off.
        if(switchState==1) {
            shakeSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            shakeSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * Rebuilds the whole panel in three steps, and the order matters. showCommonItems first resets
     * the rows that the I11 layout hides, so a model change does not leave them hidden. Then
     * exactly one model branch sets the per-model rows. Finally the stored switch states are
     * repainted.
     */
    private void updateMoreFunView() {
        /** 公共部分 */
        showCommonItems();

        // Branches are tried in order and the first match wins, so a model that passes both the C
        // and D checks gets layout C.
        if (FunSupportUtil.isFamilyLayoutTypeC(activity)) {
            showFamilyLayoutTypeC();

        } else if (FunSupportUtil.isFamilyLayoutTypeD(activity)) {
            showFamilyLayoutTypeD();

        } else if (FunSupportUtil.isFamilyLayoutTypeA(activity)) {
            showFamilyLayoutTypeA();

        } else if (FunSupportUtil.isFamilyLayoutTypeB(activity)) {
            showFamilyLayoutTypeB();

        } else if (FunSupportUtil.isI11(activity)) {
            showI11Layout();

        } else if (FunSupportUtil.isY01(activity)) {
            showCommunicateGuardLayout();

        } else {
            LogUtil.d(TAG, "Unknown watch model...");
            showCommunicateGuardLayout();
        }

        /** 是否支持摇晃切换 */
        if (FunSupportUtil.isSupportShakeSwitchShow(activity)) {
            shakeSwitchLayout.setVisibility(View.VISIBLE);

        } else {
            shakeSwitchLayout.setVisibility(View.GONE);
        }

        /** 更新开关状态 */
        if (appResourceItems != null) {
            for (AbsAppResourceItem item : appResourceItems) {
                updateSwitchState(item.getPackageName(), item.getSwitchState());
            }
        }
    }

    /**
     * 更新假日守护开关状态
     *
     * @param switchState 开关状态
     */
    private void updateVacationGuardSwitch(int switchState) {
        // Any value other than 1 shows the off drawable.
        if (switchState == 1) {
            vacationGuardSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            vacationGuardSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * Baseline visibility shared by all models: the non-I11 location, sensor call and second
     * family groups are shown, and the three I11-only rows are hidden. The model-specific layout
     * that follows may override some of these.
     */
    private void showCommonItems() {
        callLocationLayout.setVisibility(View.VISIBLE);
        hideLineSecond.setVisibility(View.VISIBLE);
        familyContentSecondLayout.setVisibility(View.VISIBLE);
        hideSecurityLineSecond.setVisibility(View.VISIBLE);
        familySecuritySecondLayout.setVisibility(View.VISIBLE);
        sportStepI11Layout.setVisibility(View.GONE); //运动步数 I11
        receiveMessageI11Layout.setVisibility(View.GONE); //消息接收 I11
        lostManageI11Layout.setVisibility(View.GONE); //定位服务 I11
        lostManageLayout.setVisibility(View.VISIBLE);
        sensorCallLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 更新喝水提醒开关状态
     *
     * @param switchState 开关状态
     */
    private void updateDropWaterSwitch(int switchState) {
        // Any value other than 1 shows the off drawable.
        if (switchState == 1) {
            dropWaterSwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            dropWaterSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * Layout used for Y01 and unknown models. It shows the Y01 class-forbidden and school-guard
     * rows plus message receive and sensor call, and hides the reminder, wear, abroad, life-plan,
     * alarm, step and wifi rows.
     */
    private void showCommunicateGuardLayout() {
        // 家人通信 --> 通信守护
        familyTitleText.setText(R.string.communicate_guard);

        dropWaterLayout.setVisibility(View.GONE);//喝水提醒
        wearCheckYLayout.setVisibility(View.GONE);//穿戴检查
        wearCheckILayout.setVisibility(View.GONE);//穿戴检查 I
        abroadUseLayout.setVisibility(View.GONE);//海外畅用
        lifePlanLayout.setVisibility(View.GONE);//生活计划

        classForbiddenY01Layout.setVisibility(View.VISIBLE);//上课禁忌Y01
        schoolGuardY01Layout.setVisibility(View.VISIBLE);//到校守护Y01
        receiveMessageLayout.setVisibility(View.VISIBLE);//消息接收
        securityGuardLayout.setVisibility(View.GONE);//紧急报警
        sportStepLayout.setVisibility(View.GONE);//运动步数
        sensorCallLayout.setVisibility(View.VISIBLE);//传感拨号
        watchWifiLayout.setVisibility(View.GONE);//wifi
    }

    /**
     * 更新穿戴检查开关状态
     *
     * @param switchState 开关状态
     */
    private void updateWearCheckSwitch(int switchState) {
        // Both wear-check icons are written together because only one wear-check row is ever
        // visible.
        if(switchState==1) {
            wearCheckYSwitch.setImageResource(R.drawable.more_fun_switch_on);
            wearCheckISwitch.setImageResource(R.drawable.more_fun_switch_on);

        } else {
            wearCheckYSwitch.setImageResource(R.drawable.more_fun_switch_off);
            wearCheckISwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * 家人通信布局
     * <ul>
     * <li>标题：家人通信
     * <li>显示：喝水提醒，穿戴检查，生活计划，消息接收，紧急报警，传感拨号
     * </ul>
     */
    private void showFamilyLayoutTypeA() {
        // Differs from layouts B, C and D only in hiding the sport step row.
        familyTitleText.setText(R.string.family_communicate);

        dropWaterLayout.setVisibility(View.VISIBLE);//喝水提醒
        wearCheckYLayout.setVisibility(View.VISIBLE);//穿戴检查
        wearCheckILayout.setVisibility(View.GONE);//穿戴检查 I
        abroadUseLayout.setVisibility(View.GONE);//海外畅用
        lifePlanLayout.setVisibility(View.VISIBLE);//生活计划

        classForbiddenY01Layout.setVisibility(View.GONE);//上课禁忌Y01
        schoolGuardY01Layout.setVisibility(View.GONE);//到校守护Y01
        receiveMessageLayout.setVisibility(View.VISIBLE);//消息接收
        securityGuardLayout.setVisibility(View.VISIBLE);//紧急报警
        sportStepLayout.setVisibility(View.GONE);//运动步数
        sensorCallLayout.setVisibility(View.VISIBLE);//传感拨号
        watchWifiLayout.setVisibility(View.GONE);//wifi
    }

    /**
     * 家人通信布局
     * <ul>
     * <li>标题：家人通信
     * <li>显示：喝水提醒，穿戴检查，生活计划，消息接收，紧急报警，运动步数，传感拨号
     * </ul>
     */
    private void showFamilyLayoutTypeB() {
        // Same rows as C and D; only the order of the setVisibility calls differs, and the result
        // is the same.
        familyTitleText.setText(R.string.family_communicate);

        dropWaterLayout.setVisibility(View.VISIBLE);//喝水提醒
        wearCheckYLayout.setVisibility(View.VISIBLE);//穿戴检查
        wearCheckILayout.setVisibility(View.GONE);//穿戴检查 I
        abroadUseLayout.setVisibility(View.GONE);//海外畅用
        lifePlanLayout.setVisibility(View.VISIBLE);//生活计划
        receiveMessageLayout.setVisibility(View.VISIBLE);//消息接收
        classForbiddenY01Layout.setVisibility(View.GONE);//上课禁忌Y01
        schoolGuardY01Layout.setVisibility(View.GONE);//到校守护Y01
        securityGuardLayout.setVisibility(View.VISIBLE);//紧急报警
        sportStepLayout.setVisibility(View.VISIBLE);//运动步数
        sensorCallLayout.setVisibility(View.VISIBLE);//传感拨号
        watchWifiLayout.setVisibility(View.GONE);//wifi
    }

    /**
     * 家人通信布局
     * <ul>
     * <li>标题：家人通信
     * <li>显示：喝水提醒，穿戴检查，生活计划，消息接收，紧急报警，运动步数，传感拨号
     * </ul>
     */
    private void showFamilyLayoutTypeD() {
        familyTitleText.setText(R.string.family_communicate);

        dropWaterLayout.setVisibility(View.VISIBLE);//喝水提醒
        wearCheckYLayout.setVisibility(View.VISIBLE);//穿戴检查
        wearCheckILayout.setVisibility(View.GONE);//穿戴检查 I
        abroadUseLayout.setVisibility(View.GONE);//海外畅用
        lifePlanLayout.setVisibility(View.VISIBLE);//生活计划

        classForbiddenY01Layout.setVisibility(View.GONE);//上课禁忌Y01
        schoolGuardY01Layout.setVisibility(View.GONE);//到校守护Y01
        receiveMessageLayout.setVisibility(View.VISIBLE);//消息接收
        securityGuardLayout.setVisibility(View.VISIBLE);//紧急报警
        sportStepLayout.setVisibility(View.VISIBLE);//运动步数
        sensorCallLayout.setVisibility(View.VISIBLE);//传感拨号
        watchWifiLayout.setVisibility(View.GONE);//wifi
    }

    private void showFamilyLayoutTypeC() {
        familyTitleText.setText(R.string.family_communicate);

        dropWaterLayout.setVisibility(View.VISIBLE);//喝水提醒
        wearCheckYLayout.setVisibility(View.VISIBLE);//穿戴检查
        wearCheckILayout.setVisibility(View.GONE);//穿戴检查 I
        abroadUseLayout.setVisibility(View.GONE);//海外畅用
        lifePlanLayout.setVisibility(View.VISIBLE);//生活计划

        classForbiddenY01Layout.setVisibility(View.GONE);//上课禁忌Y01
        schoolGuardY01Layout.setVisibility(View.GONE);//到校守护Y01
        receiveMessageLayout.setVisibility(View.VISIBLE);//消息接收
        securityGuardLayout.setVisibility(View.VISIBLE);//紧急报警
        sportStepLayout.setVisibility(View.VISIBLE);//运动步数
        sensorCallLayout.setVisibility(View.VISIBLE);//传感拨号
        watchWifiLayout.setVisibility(View.GONE);//wifi
    }

    /**
     * I11 layout. It shows abroad use, wifi, alarm and the I11 rows for message receive, steps and
     * location, and hides the non-I11 counterparts plus both second groups and their divider
     * lines.
     */
    private void showI11Layout() {
        //标题：家人通信；I11 的消息接收、运动步数、定位服务使用单独的项目

        familyTitleText.setText(R.string.family_communicate);

        dropWaterLayout.setVisibility(View.GONE);//喝水提醒
        wearCheckYLayout.setVisibility(View.GONE);//穿戴检查
        wearCheckILayout.setVisibility(View.GONE);//穿戴检查 I
        abroadUseLayout.setVisibility(View.VISIBLE);//海外畅用
        lifePlanLayout.setVisibility(View.GONE);//生活计划
        // This row is made visible here and then hidden a few steps later, so its final state is
        // GONE.
        receiveMessageLayout.setVisibility(View.VISIBLE);//消息接收
        classForbiddenY01Layout.setVisibility(View.GONE);//上课禁忌Y01
        schoolGuardY01Layout.setVisibility(View.GONE);//到校守护Y01
        securityGuardLayout.setVisibility(View.VISIBLE);//紧急报警
        sportStepLayout.setVisibility(View.VISIBLE);//运动步数
        sensorCallLayout.setVisibility(View.GONE);//传感拨号
        watchWifiLayout.setVisibility(View.VISIBLE);//wifi

        receiveMessageI11Layout.setVisibility(View.VISIBLE);//消息接收 I11
        receiveMessageLayout.setVisibility(View.GONE);//消息接收

        callLocationLayout.setVisibility(View.GONE);//定位通知
        familyContentSecondLayout.setVisibility(View.GONE);
        hideLineSecond.setVisibility(View.GONE);
        sportStepI11Layout.setVisibility(View.VISIBLE);//运动步数 I11
        hideSecurityLineSecond.setVisibility(View.GONE);
        familySecuritySecondLayout.setVisibility(View.GONE);
        lostManageLayout.setVisibility(View.GONE);//定位服务
        lostManageI11Layout.setVisibility(View.VISIBLE);
        // updateMoreFunView sets the shake row again after this method returns, so this GONE is
        // not final.
        shakeSwitchLayout.setVisibility(View.GONE);//摇晃切换
        sensorCallLayout.setVisibility(View.GONE);//传感拨号
    }

    /**
     * Reads the current message-receive state from AppResourceHandler when the row is tapped.
     * States 1 and 0 both open ReceiveMsgActivity, state 2 shows the module tip dialog with the
     * last stored moduleSwitch, and any other value does nothing.
     */
    private void startReceiveMessageAction() {
        // 消息接收 是否开启
        int switchState = AppResourceHandler.getInstance(activity).getSwitchStateOf("com.brirevan.receive.message");
        LogUtil.d("this is spSwitchState-->>" + switchState);
        switch (switchState) {
            case 1:
                startActivity(new Intent(activity, ReceiveMsgActivity.class));
                break;

            case 0:
                startActivity(new Intent(activity, ReceiveMsgActivity.class));
                break;

            case 2:
                // 请求模块开关
                ModuleSwitchServiceImpl.getInstance(activity).showModuleUselessTipDialog(activity, moduleSwitch);
                break;

            default:
                break;
        }
    }

    /**
     * The listener is set before checkSwitchState is called, so it is already in place when the
     * check is made; any result it reports is stored in moduleSwitch.
     */
    private void registerSwitchListener() {
        /** 注册消息接收开关监听 **/
        receiveMsgControl.setSwitchListener(switchListener);
        receiveMsgControl.checkSwitchState();
    }

    /**
     * 是否需要刷新更多功能界面
     */
    private boolean shouldRefreshMoreFun() {
        // Returns true when FunSupportUtil reports that the panel is not fixed, which means onShow
        // must rebuild it each time the page is shown.
        if (!FunSupportUtil.isMoreFunFixed(activity)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the panel and the step label when the page becomes visible, but only if the layout
     * can change and the views already exist.
     */
    @Override
    public void onShow() {
        super.onShow();
        /** 重新更新一下功能界面 */
        if (shouldRefreshMoreFun() && viewCreated) {
            updateMoreFunView();
            stepText.setText(HomePageHelper.getStepLabel(activity));
        }
    }

    /**
     * Unlike the other updaters, this one uses three states. 1 shows both message icons as on, 0
     * shows them as off, and any other value such as 2 hides both icons. It sets the drawable as a
     * background, not an image.
     */
    public void updateReceiveMessageSwitch(int switchState) {
        if(switchState==1) {
            /** 消息接收开关 */
            receiveMessageSwitch.setVisibility(View.VISIBLE);
            receiveMessageSwitch.setBackgroundResource(R.drawable.more_fun_switch_on);

            receiveMessageI11Switch.setVisibility(View.VISIBLE);
            receiveMessageI11Switch.setBackgroundResource(R.drawable.more_fun_switch_on);

        } else if (switchState == 0) {
            receiveMessageSwitch.setVisibility(View.VISIBLE);
            receiveMessageSwitch.setBackgroundResource(R.drawable.more_fun_switch_off);

            receiveMessageI11Switch.setVisibility(View.VISIBLE);
            receiveMessageI11Switch.setBackgroundResource(R.drawable.more_fun_switch_off);
        } else {
            receiveMessageSwitch.setVisibility(View.GONE);
            receiveMessageSwitch.setBackgroundResource(R.drawable.more_fun_switch_off);

            receiveMessageI11Switch.setVisibility(View.GONE);
            receiveMessageI11Switch.setBackgroundResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * Unlike onShow, this refresh ignores shouldRefreshMoreFun and rebuilds whenever the view
     * exists.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();

        if (viewCreated) {
            updateMoreFunView();
            stepText.setText(HomePageHelper.getStepLabel(activity));
        }
    }

    /**
     * Every click, including an unknown id, is first counted through HomePageBehavior with the
     * view id, and then dispatched to the matching ActivityStarter call.
     */
    @Override
    public void onClick(View view) {
        // 更多功能点击埋点
        HomePageBehavior.countBigData(activity, true, 2, view.getId());
        switch (view.getId()) {
            /** 通讯录 */
            case R.id.rl_more_fun_contact_book:
                ActivityStarter.startContact(activity);
                break;

            /** 拒接陌生人 */
            case R.id.rl_more_fun_refuse_stranger:
                ActivityStarter.startRefuseStr(activity);
                break;

            /** 自动接听 */
            case R.id.rl_more_fun_auto_call:
                ActivityStarter.startWatchSetAuthorize(activity);
                break;

            /** 定位通知服务 */
            case R.id.rl_more_fun_call_location:
                ActivityStarter.startReportLocation(activity);
                break;

            /** 消息接收 I11 */
            case R.id.rl_more_fun_receive_message_i11:
                startReceiveMessageAction();
                break;

            /** 消息接收 其他型号 */
            case R.id.rl_more_fun_receive_message:
                startReceiveMessageAction();
                break;

            /** 生活计划 */
            case R.id.rl_more_fun_life_plan:
                ActivityStarter.startTimedReminder(activity);
                break;

            /** 上课禁忌 */

            /** y01*/
            case R.id.rl_more_fun_class_forbidden_y01:
                /** y02/y03 */
            case R.id.rl_more_fun_class_forbidden_y02_y03:
                ActivityStarter.startSchoolForbidden(activity);
                break;

            /** 到校守护 */

            /** y01*/
            case R.id.rl_more_fun_school_guard_y01:
                /** y02/y03 */
            case R.id.rl_more_fun_school_guard_y02_y03:
                ActivityStarter.startSchoolGuard((Context) activity);
                break;

            /** 反向寻电 */
            case R.id.rl_more_fun_revese_electric:
                ActivityStarter.startPowerLowProtect(activity);
                break;

            /** 定时开关机 */
            case R.id.rl_more_fun_time_wake:
                ActivityStarter.startTimeWake(activity);
                break;

            /** 话费查询 */
            case R.id.rl_more_fun_check_fare:
                ActivityStarter.startCheckBill(activity);
                break;

            /** 传感拨号 */
            case R.id.rl_more_fun_sensor_call:
                ActivityStarter.startSensorCall(activity);
                break;

            /** 定位服务 i11 */
            case R.id.rl_more_fun_lost_manage_i11:
                ActivityStarter.startLostManage(activity);
                break;

            /** 定位服务 */
            case R.id.rl_more_fun_lost_manage:
                ActivityStarter.startLostManage(activity);
                break;

            /** 摇晃切换 */
            case R.id.rl_more_fun_shake_switch:
                ActivityStarter.startShakeSwitch(activity);
                break;

            /** wifi i11 */
            case R.id.rl_more_fun_watch_wifi:
                ActivityStarter.startWatchWiFi(activity);
                break;

            /** 海外通信 */
            case R.id.rl_more_fun_abroad_use:
                ActivityStarter.startAbroadUse(activity);
                break;

            /** 手表设置 */
            case R.id.rl_more_fun_watch_setting:
                // The watch-setting row opens the I11-specific settings on I11 models and the
                // general settings on every other model.
                if(FunSupportUtil.isI11(activity)) {
                    ActivityStarter.startI11WatchSetting(activity);
                }

                else {
                    ActivityStarter.startWatchSetting(activity);
                }
                break;

            /** 假日守护 */
            case R.id.rl_more_fun_vacation_guard:
                // On watches without holiday-guard support, a toast is shown in place of the
                // screen.
                if(FunSupportUtil.isSupportHolidayGuard(activity)) {
                    ActivityStarter.startHolidayGuard(activity);

                } else {
                    ToastUtil.showToast(getResources().getString(R.string.holiday_guard_update));
                }
                break;

            /** 喝水提醒 */
            case R.id.rl_more_fun_drop_water:
                ActivityStarter.startWaterRemind(activity);
                break;

            /** 穿戴检查 Y */
            case R.id.rl_more_fun_wear_check_y:
                /** 穿戴检查 I */
            case R.id.rl_more_fun_wear_check_i:
                ActivityStarter.startWearRemind(activity);
                break;

            /** 运动步数 i11 */
            case R.id.rl_more_fun_sport_step_i11:
                ActivityStarter.startDailyExercise(activity);
                break;

            /** 运动步数 */
            case R.id.rl_more_fun_sport_step:
                ActivityStarter.startDailyExercise(activity);
                break;

            // Clicks on any other view that has this listener are only logged.
            default:
                LogUtil.i(TAG, "Useless click id...");
                break;
        }
    }

    /**
     * initData must run here, before onCreateView, because building the view reads the activity
     * and the switch items it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Inflates the layout through ViewInflateManager, binds the views, builds the panel and sets
     * the step label. viewCreated is set last, so onShow and onRefresh rebuild only once the views
     * are bound.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View v = ViewInflateManager.inflate(getClass().getSimpleName(), getContext(), R.layout
                .fragment_homepage_right_watch_y, container);
        bindViews(v);
        updateMoreFunView();
        stepText.setText(HomePageHelper.getStepLabel(activity));
        viewCreated = true;
        return v;
    }

    /**
     * Undoes both registrations made in initData. Unregistering from EventBus stops
     * onEventMainThread deliveries after destruction.
     */
    @Override
    public void onDestroy() {
        // The switch listener is detached here, so ReceiveMsgControl no longer holds a callback
        // into this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        /** 注销消息接收开关监听 **/
        receiveMsgControl.setSwitchListener((ReceiveWatchMsgSwitchListener) null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Because of its method name, EventBus delivers this handler on the main thread, so it can
     * change views directly. Events for another watch id or with an empty package name are
     * ignored; the rest update a single icon through updateSwitchState.
     */
    public void onEventMainThread(AppResourceItemSwitchStateEvent event) {
        LogUtil.d("onEventMainThread appResourceItemSwitchStateEven = " + event);
        if (event != null && HomePageHelper.isCurrentWatchId(event.getWatchId())
                && !TextUtils.isEmpty(event.getPackageName())) {
            updateSwitchState(event.getPackageName(), event.getSwitchState());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Nothing is refreshed here; rebuilding the panel is left to onShow and onRefresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
