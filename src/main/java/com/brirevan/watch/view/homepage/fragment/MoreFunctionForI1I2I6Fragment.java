/*
 * Builds and drives a side-menu page of watch feature rows. It inflates one layout, shows or hides
 * rows by watch model, paints each on/off switch image from HomePageSwitchHelper, and opens the
 * matching screen through ActivityStarter when a row is tapped. The view is built once in
 * onCreateView and then reused; initHelpers has to run before bindViews and updateModuleVisibility
 * because those read activity and switchHelper. Updates arrive three ways: account changes from
 * DaoObserver through a weakly held listener, events on two EventBus instances, and the
 * receive-message module state that ReceiveMsgControl pushes into receiveMsgSwitch. Most handlers
 * call refreshAccountInfo first, so the helper re-reads switches before any image is repainted.
 */
package com.brirevan.watch.view.homepage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.DaoListener;
import com.brirevan.watch.dao.DaoObserver;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.common.moduleswitch.service.ModuleSwitchServiceImpl;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.common.util.ToastUtil;
import com.brirevan.component.api.classmode.event.ClassModeEvent;
import com.brirevan.watch.homepage.BaseFragment;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.component.api.holidayguard.event.HomePageEvent;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.helper.HomePageHelper;
import com.brirevan.watch.view.homepage.helper.HomePageSwitchHelper;
import com.brirevan.receivemsg.ReceiveMsgControl;
import com.brirevan.receivemsg.activity.ReceiveMsgActivity;
import com.brirevan.receivemsg.business.ReceiveWatchMsgSwitchListener;
import com.brirevan.component.api.schoolguard.event.SchoolGuardEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class MoreFunctionForI1I2I6Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tag passed to the tagged LogUtil calls here and in the static nested listener, which has no
     * fragment instance to ask.
     */
    private static final String logTag = "MoreFunctionForI1I2I6Fragment";
    /**
     * Captured once in initHelpers and used by every starter and model check afterwards, so those
     * calls rely on initHelpers having already run.
     */
    private Activity activity;

    private RelativeLayout schoolGuardY01Layout;

    private ImageView callLocationSwitch;
    /**
     * Shared source of every switch value drawn here; it is fetched per activity in initHelpers
     * and re-initialised on each refreshAccountInfo.
     */
    private HomePageSwitchHelper switchHelper;
    private RelativeLayout lifePlanLayout;
    private ImageView sensorCallSwitch;
    private ImageView vacationGuardSwitch;
    private ImageView dropWaterSwitch;
    private ImageView timeWakeSwitch;
    private RelativeLayout securityGuardLayout;
    private ImageView lostManageSwitch;
    private ImageView lifePlanSwitch;
    private ImageView reverseElectricSwitch;
    private ImageView schoolGuardSwitchY01;

    private RelativeLayout sportStepLayout;
    private RelativeLayout classForbiddenY01Layout;
    private TextView familyTitleText;

    private ImageView schoolGuardSwitchY02Y03;

    private TextView stepText;

    private ImageView autoCallSwitch;
    private ImageView classForbiddenSwitchY01;
    private ImageView classForbiddenSwitchY02Y03;
    private ImageView wearCheckSwitch;

    private ImageView refuseStrangerSwitch;
    /**
     * Refreshed by refreshAccountInfo; onResume passes it to syncSwitches.
     */
    private String accountId;
    private DaoListener daoListener;
    /**
     * Mobile id from AccountUtil; HomePageEvent code 22 hands it to syncWatchSwitches together
     * with the watch id.
     */
    private String accountKey;
    /**
     * Kept across view re-creation so onCreateView can return the same tree instead of inflating
     * and initialising again.
     */
    private View rootView;
    private ImageView receiveMessageSwitch;
    private ReceiveMsgControl receiveMsgControl;
    /**
     * Package-private so ReceiveMsgSwitchListener can write it; it stays null until
     * ReceiveMsgControl reports a state, and handleReceiveMessageClick treats null like display
     * state 0.
     */
    ModuleSwitch receiveMsgSwitch;

    /**
     * Looks up every row and switch in the inflated tree and routes each row's taps to onClick.
     * Rows that never change visibility stay local; rows whose visibility depends on the model are
     * kept in fields for updateModuleVisibility.
     */
    private void bindViews(View view) {
        RelativeLayout vacationGuardLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_vacation_guard);
        RelativeLayout dropWaterLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_drop_water);
        RelativeLayout wearCheckLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_wear_check);
        RelativeLayout receiveMsgLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_receive_message);
        RelativeLayout classForbiddenY02Y03Layout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_class_forbidden_y02_y03);
        RelativeLayout schoolGuardY02Y03Layout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_school_guard_y02_y03);
        sportStepLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_sport_step);
        securityGuardLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_security_guard);
        lifePlanLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_life_plan);
        classForbiddenY01Layout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_class_forbidden_y01);
        schoolGuardY01Layout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_school_guard_y01);
        RelativeLayout contactBookLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_contact_book);
        RelativeLayout refuseStrangerLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_refuse_stranger);
        RelativeLayout reverseAutoCallLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_auto_call);
        RelativeLayout checkCallLocationLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_call_location);
        // This local looks up the same id on the same root as the field assigned above, so it
        // finds the same view, and the listener set on it is set on the row the field controls.
        RelativeLayout lifePlanLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_life_plan);
        RelativeLayout timeWakeLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_time_wake);
        RelativeLayout reverseElectricLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_revese_electric);
        RelativeLayout checkFareLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_check_fare);
        RelativeLayout sensorCallLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_sensor_call);
        RelativeLayout lostManageLayout = (RelativeLayout) view.findViewById(R.id.rl_more_fun_lost_manage);
        ImageView backBtn = (ImageView) view.findViewById(R.id.navigate_back_btn);

        refuseStrangerSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_refuse_stranger_switch);
        autoCallSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_auto_call_switch);
        receiveMessageSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_receive_message_switch);
        classForbiddenSwitchY01 = (ImageView) view.findViewById(R.id.iv_class_forbidden_switch_y01);
        classForbiddenSwitchY02Y03 = (ImageView) view.findViewById(R.id.iv_class_forbidden_switch_y02_y03);
        schoolGuardSwitchY01 = (ImageView) view.findViewById(R.id.iv_school_guard_switch_y01);
        schoolGuardSwitchY02Y03= (ImageView) view.findViewById(R.id.iv_school_guard_switch_y02_y03);
        vacationGuardSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_vacation_guard_switch);
        dropWaterSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_drop_water_switch);
        wearCheckSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_wear_check_switch);
        lifePlanSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_life_plan_switch);
        timeWakeSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_time_wake_switch);
        reverseElectricSwitch = (ImageView) view.findViewById(R.id.rl_more_fun_revese_electric_switch);
        sensorCallSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_sensor_call_switch);
        lostManageSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_lost_manage_switch);
        callLocationSwitch = (ImageView) view.findViewById(R.id.iv_more_fun_call_location_switch);
        familyTitleText = (TextView) view.findViewById(R.id.tv_more_fun_family_title);
        stepText = (TextView) view.findViewById(R.id.tv_more_fun_step);
        // Every row and the back button share this fragment as listener, so onClick tells them
        // apart only by view id.
        vacationGuardLayout.setOnClickListener(this);
        dropWaterLayout.setOnClickListener(this);
        wearCheckLayout.setOnClickListener(this);
        receiveMsgLayout.setOnClickListener(this);
        contactBookLayout.setOnClickListener(this);
        refuseStrangerLayout.setOnClickListener(this);
        reverseAutoCallLayout.setOnClickListener(this);
        checkCallLocationLayout.setOnClickListener(this);
        classForbiddenY02Y03Layout.setOnClickListener(this);
        schoolGuardY02Y03Layout.setOnClickListener(this);
        lifePlanLayout.setOnClickListener(this);
        timeWakeLayout.setOnClickListener(this);
        reverseElectricLayout.setOnClickListener(this);
        checkFareLayout.setOnClickListener(this);
        sensorCallLayout.setOnClickListener(this);
        lostManageLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        classForbiddenY01Layout.setOnClickListener(this);
        schoolGuardY01Layout.setOnClickListener(this);
        sportStepLayout.setOnClickListener(this);
    }

    /**
     * Holds the fragment only weakly, so while DaoObserver keeps this listener registered, the
     * listener itself does not keep the fragment reachable.
     */
    private static class MoreFunDaoListener extends DaoListener {
        WeakReference<MoreFunctionForI1I2I6Fragment> fragmentRef;

        MoreFunDaoListener(MoreFunctionForI1I2I6Fragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onDataChanged(Object data) {
            // Returns when the fragment has been collected or no data came with the change; the
            // fragment is read from the reference again below, so this check only covers the
            // moment it runs.
            if (fragmentRef == null || fragmentRef.get() == null || data == null) {
                LogUtil.logTraceTagged(logTag, "DaoListener data is null...");
                return;
            }

            fragmentRef.get().handleAccountChanged(data);
        }
    }

    /**
     * Rebuilds the page only when the platform check allows account refresh and the change is a
     * WatchAccount for the watch now selected; data of any other type is dropped without logging.
     */
    private void handleAccountChanged(Object data) {
        if (!FunSupportUtil.supportsAccountRefresh(activity)) {
            return;
        }

        if (data instanceof WatchAccount) {
            WatchAccount ac = (WatchAccount) data;
            // Example: with current watch "w1", an account for "w2" only logs, while one for "w1"
            // triggers the full updateModuleVisibility pass.
            if (ac.getWatchId() != null && isCurrentWatch(ac.getWatchId())) {
                updateModuleVisibility();
            } else {
                LogUtil.logDebug("Change is not belong to current watch..");
            }
        }
    }


    /**
     * Compares the given id with the one StateManager holds for this activity. A null or empty id
     * gives false. A non-empty id also gives false when the current id is null, because
     * equals(null) is false.
     */
    private boolean isCurrentWatch(String watchId) {
        String currentWatchId = StateManager.getStateManager().getCurrentWatchId(activity);
        if (watchId != null && !watchId.equals("")) {
            return watchId.equals(currentWatchId);
        }
        LogUtil.logDebug("<<-- WatchId is null -->>");
        return false;
    }

    /**
     * Re-reads account and mobile ids and reinitialises the switch helper, so that the getters
     * read afterwards reflect the account now active.
     */
    private void refreshAccountInfo() {
        accountId = AccountUtil.getAccountId();
        accountKey = AccountUtil.getMobileId(getActivity());
        switchHelper.initSwitches();
    }

    /**
     * Picks the row set by model, checking Y01, then Y02Y03, then I1I2I6, and the first match
     * wins. It then paints every switch image no matter which branch ran. initSwitches runs inside
     * refreshAccountInfo and again in each matched branch; the last branch relies on the first
     * call only.
     */
    private void updateModuleVisibility() {
        refreshAccountInfo();

        // The Y01 branch does not touch sportStepLayout, so that row keeps whatever visibility the
        // layout or an earlier pass left on it.
        if (FunSupportUtil.isY01(activity)) {
            familyTitleText.setText(R.string.communicate_guard);

            // Y01
            securityGuardLayout.setVisibility(View.GONE);
            lifePlanLayout.setVisibility(View.GONE);
            classForbiddenY01Layout.setVisibility(View.VISIBLE);
            schoolGuardY01Layout.setVisibility(View.VISIBLE);

            // Y01 shows its own rows; the switches are read the same way for every model group.
            switchHelper.initSwitches();
        } else if (FunSupportUtil.isY02Y03Model(activity)) {
            familyTitleText.setText(R.string.family_communicate);

            // Y02Y03
            securityGuardLayout.setVisibility(View.VISIBLE);
            sportStepLayout.setVisibility(View.GONE);
            classForbiddenY01Layout.setVisibility(View.GONE);
            schoolGuardY01Layout.setVisibility(View.GONE);
            lifePlanLayout.setVisibility(View.VISIBLE);

            switchHelper.initSwitches();
        } else if (FunSupportUtil.isI1I2I6Model(activity)) {
            familyTitleText.setText(R.string.family_communicate);

            // I1I2I6
            securityGuardLayout.setVisibility(View.VISIBLE);
            sportStepLayout.setVisibility(View.VISIBLE);
            classForbiddenY01Layout.setVisibility(View.GONE);
            schoolGuardY01Layout.setVisibility(View.GONE);
            lifePlanLayout.setVisibility(View.VISIBLE);

            switchHelper.initSwitches();
        } else {
            // Models outside the three groups get the family title and have every model-dependent
            // row hidden.
            familyTitleText.setText(R.string.family_communicate);
            securityGuardLayout.setVisibility(View.GONE);
            sportStepLayout.setVisibility(View.GONE);
            classForbiddenY01Layout.setVisibility(View.GONE);
            schoolGuardY01Layout.setVisibility(View.GONE);
            lifePlanLayout.setVisibility(View.GONE);
        }

        // Step label comes from HomePageHelper for this activity and is set whatever the model.
        stepText.setText(HomePageHelper.getStepLabel(activity));

        // These run for every model, including the last branch, so hidden rows still get their
        // images set.
        updateRefuseStrangerSwitch();
        updateAutoCallSwitch();
        updateCallLocationSwitch();
        updateClassForbiddenSwitches();
        updateSchoolGuardSwitches();
        updateVacationGuardSwitch();
        updateDropWaterSwitch();
        updateWearCheckSwitch();
        updateTimeWakeSwitch();
        updateReverseElectricSwitch();
        updateSensorCallSwitch();
        updateLostManageSwitch();

    }

    /**
     * Each update method here follows one rule: a helper value of exactly 1 shows the on image,
     * and any other value, such as 0 or -1, shows the off image.
     */
    private void updateRefuseStrangerSwitch() {
        if (switchHelper.getRefuseStrangerSwitch() == 1) {
            refuseStrangerSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            refuseStrangerSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    private void updateAutoCallSwitch() {
        if (switchHelper.getForceCallSwitch() == 1) {
            autoCallSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            autoCallSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    private void updateCallLocationSwitch() {
        if (switchHelper.getLocationAlertSwitch() == 1) {
            callLocationSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            callLocationSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * Only one view of the Y01 and Y02Y03 pair is painted. Example: an I1I2I6 watch fails isY01,
     * so only classForbiddenSwitchY02Y03 changes and the Y01 view, which is hidden for that model,
     * keeps its old image.
     */
    private void updateClassForbiddenSwitches() {
        if (switchHelper.getSchoolForbiddenSwitch() == 1) {
            if (FunSupportUtil.isY01(activity)) {
                classForbiddenSwitchY01.setImageResource(R.drawable.more_fun_switch_on);
            } else {
                classForbiddenSwitchY02Y03.setImageResource(R.drawable.more_fun_switch_on);
            }
        } else {
            if (FunSupportUtil.isY01(activity)) {
                classForbiddenSwitchY01.setImageResource(R.drawable.more_fun_switch_off);
            } else {
                classForbiddenSwitchY02Y03.setImageResource(R.drawable.more_fun_switch_off);
            }
        }
    }

    /**
     * Same split as the class-forbidden pair: Y01 models paint schoolGuardSwitchY01, and every
     * other model paints the Y02Y03 view.
     */
    private void updateSchoolGuardSwitches() {
        if (switchHelper.getSchoolGuardSwitch() == 1) {
            if (FunSupportUtil.isY01(activity)) {
                schoolGuardSwitchY01.setImageResource(R.drawable.more_fun_switch_on);
            } else {
                schoolGuardSwitchY02Y03.setImageResource(R.drawable.more_fun_switch_on);
            }
        } else {
            if (FunSupportUtil.isY01(activity)) {
                schoolGuardSwitchY01.setImageResource(R.drawable.more_fun_switch_off);
            } else {
                schoolGuardSwitchY02Y03.setImageResource(R.drawable.more_fun_switch_off);
            }
        }
    }

    private void updateVacationGuardSwitch() {
        if (switchHelper.getHolidayGuardSwitch() == 1) {
            vacationGuardSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            vacationGuardSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    private void updateDropWaterSwitch() {
        if (switchHelper.getWaterSwitch() == 1) {
            dropWaterSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            dropWaterSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    private void updateWearCheckSwitch() {
        if (switchHelper.getTakeSwitch() == 1) {
            wearCheckSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            wearCheckSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    private void updateTimeWakeSwitch() {
        if (switchHelper.getOffTimeSwitch() == 1) {
            timeWakeSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            timeWakeSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * Reads getPowerLowProtectSwitch, while HomePageEvent code 21 repaints the same view from
     * getReverseElectricDisplayState, which can also hide it.
     */
    private void updateReverseElectricSwitch() {
        if (switchHelper.getPowerLowProtectSwitch() == 1) {
            reverseElectricSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            reverseElectricSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    private void updateSensorCallSwitch() {
        if (switchHelper.getInteractionCallCache() == 1) {
            sensorCallSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            sensorCallSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    private void updateLostManageSwitch() {
        if (switchHelper.getLossSwitch() == 1) {
            lostManageSwitch.setImageResource(R.drawable.more_fun_switch_on);
        } else {
            lostManageSwitch.setImageResource(R.drawable.more_fun_switch_off);
        }
    }

    /**
     * Sets up state the rest of the fragment depends on, then registers with both buses and
     * DaoObserver. It runs only when rootView is first built, and onDestroy undoes these
     * registrations, so they cover the fragment's whole life rather than each view.
     */
    private void initHelpers() {
        activity = getActivity();
        switchHelper = HomePageSwitchHelper.getInstance(activity);

        // The de.greenrobot bus finds handlers by their onEventMainThread names, while the
        // org.greenrobot bus uses the @Subscribe annotations, so the same three handlers receive
        // events posted on either bus.
        EventBus.getDefault().register(this);
        // Events from the parts on org.greenrobot's bus come in too.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        daoListener = new MoreFunDaoListener(this);
        DaoObserver.regist(daoListener);

        receiveMsgControl = ReceiveMsgControl.getInstance(activity);

        // Reads account ids before bindViews runs; updateModuleVisibility reads them again right
        // after.
        refreshAccountInfo();
    }


    public void onPreload() {

    }

    /**
     * Dispatches row taps by view id. The Y01 and Y02Y03 variants of class-forbidden and
     * school-guard open the same screen. Ids with no case only log a warning.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_more_fun_check_fare:
                ActivityStarter.startCheckBill(activity);
                break;
            case R.id.rl_more_fun_drop_water:
                ActivityStarter.startWaterRemind(activity);
                break;
            case R.id.rl_more_fun_lost_manage:
                ActivityStarter.startLostManage(activity);
                break;
            case R.id.rl_more_fun_sensor_call:
                ActivityStarter.startSensorCall(activity);
                break;
            case R.id.rl_more_fun_time_wake:
                ActivityStarter.startTimeWake(activity);
                break;
            case R.id.rl_more_fun_contact_book:
                ActivityStarter.startContact(activity);
                break;
            case R.id.rl_more_fun_refuse_stranger:
                ActivityStarter.startRefuseStr(activity);
                break;
            case R.id.rl_more_fun_auto_call:
                ActivityStarter.startWatchSetAuthorize(activity);
                break;
            case R.id.rl_more_fun_call_location:
                ActivityStarter.startReportLocation(activity);
                break;
            // Does not start a screen directly; the outcome depends on the module state last
            // pushed into receiveMsgSwitch.
            case R.id.rl_more_fun_receive_message:
                handleReceiveMessageClick();
                break;
            case R.id.rl_more_fun_life_plan:
                ActivityStarter.startTimedReminder(activity);
                break;
            case R.id.rl_more_fun_class_forbidden_y01:
            case R.id.rl_more_fun_class_forbidden_y02_y03:
                ActivityStarter.startSchoolForbidden(activity);
                break;
            case R.id.rl_more_fun_school_guard_y01:
            case R.id.rl_more_fun_school_guard_y02_y03:
                ActivityStarter.startSchoolGuard((Context) activity);
                break;
            case R.id.rl_more_fun_revese_electric:
                ActivityStarter.startPowerLowProtect(activity);
                break;
            case R.id.rl_more_fun_vacation_guard:
                // When holiday guard is not supported, a toast is shown instead of opening the
                // screen.
                if (FunSupportUtil.isSupportHolidayGuard(activity)) {
                    ActivityStarter.startHolidayGuard(activity);
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.holiday_guard_update));
                }
                break;
            case R.id.rl_more_fun_wear_check:
                ActivityStarter.startWearRemind(activity);
                break;
            case R.id.navigate_back_btn:
                ((HomePageActivity) activity).getHomeSideMenu().closeMenu();
                break;
            case R.id.rl_more_fun_sport_step:
                ActivityStarter.startDailyExercise(activity);
                break;
            default:
                LogUtil.logWarningTagged(logTag, "Useless click id...");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The tree is inflated once and reused. A reused view may still be attached to the container
     * from the previous creation, and a View can have only one parent, so it is removed from that
     * parent before being returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The root view is built once and reused; detach it from its old parent first
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Order matters: initHelpers sets activity and switchHelper, bindViews fills the view
            // fields, updateModuleVisibility uses both, and the receive-message listener is
            // attached last.
            rootView = getActivity().getLayoutInflater().inflate(R.layout.activity_homepage_morefun_fori1i2i6_new, null);
            initHelpers();
            bindViews(rootView);
            updateModuleVisibility();
            registerReceiveMsgListener();
        }

        return rootView;
    }


    /**
     * Undoes the three registrations from initHelpers. This matches how the cached view lives on
     * after onDestroyView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        DaoObserver.unRegist(daoListener);
        super.onDestroy();
    }

    /**
     * Detaches the receive-message listener while no view exists; registerReceiveMsgListener sets
     * it again on first creation or on HomePageEvent code 10.
     */
    @Override
    public void onDestroyView() {
        receiveMsgControl.setSwitchListener(null);
        super.onDestroyView();
    }


    /**
     * Only action 1 matters. It re-reads the stored school-forbidden value into the helper and
     * repaints that switch pair; any other action only logs.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(ClassModeEvent event) {
        int classModeState = event.getAction();
        refreshAccountInfo();
        if (classModeState == 1) {
            switchHelper.setSchoolForbiddenSwitch(switchHelper.readSchoolForbiddenSwitch());
            updateClassForbiddenSwitches();
        } else {
            LogUtil.logDebug("<--Do not care this event-->");
        }
    }

    /**
     * Routes home-page events by init code. Code 10 rebuilds the whole page, codes 12 and 19 set
     * the holiday-guard switch, 20 shows the life-plan row, 21 repaints the reverse-electric
     * switch and 22 resyncs switches for one watch. Unknown codes are logged.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(HomePageEvent event) {
        switch (event.getInitCode()) {
            case 10:
                refreshAccountInfo();
                updateModuleVisibility();
                registerReceiveMsgListener();
                break;
            case 12:
                if (event.getData() != null) {
                    refreshAccountInfo();
                    // Unboxing the payload requires it to be an Integer; any other type throws
                    // ClassCastException. A null payload skips the update.
                    switchHelper.setHolidayGuardSwitch((int) event.getData());
                    updateVacationGuardSwitch();
                }
                break;
            case 19:
                refreshAccountInfo();
                // Unlike code 12, which takes the value from the event, this re-reads the stored
                // value.
                switchHelper.setHolidayGuardSwitch(switchHelper.readHolidayGuardSwitch());
                updateVacationGuardSwitch();
                break;
            case 20:
                // The payload is cast to String, so other payload types throw here. Empty or
                // foreign watch ids leave the row untouched.
                String watchId = (String) event.getData();
                if (!StringUtils.isEmpty(watchId) && isCurrentWatch(watchId)) {
                    lifePlanLayout.setVisibility(View.VISIBLE);
                    lifePlanSwitch.setVisibility(View.VISIBLE);
                    if (switchHelper.getLifePlanState() == 1) {
                        // This paints the background, while the other switches set the image
                        // resource.
                        lifePlanSwitch.setBackgroundResource(R.drawable.more_fun_switch_on);
                    } else {
                        lifePlanSwitch.setBackgroundResource(R.drawable.more_fun_switch_off);
                    }
                }
                break;
            case 21:
                String wid21 = (String) event.getData();
                refreshAccountInfo();
                // The display state is read before the watch check, so for another watch the value
                // is fetched and then the handler returns.
                int reverseElectricSwitchState = switchHelper.getReverseElectricDisplayState();
                if (!isCurrentWatch(wid21)) {
                    return;
                }
                // Three-way mapping: 1 shows the on image, 0 shows the off image, and any other
                // value hides the view and leaves the off image set underneath.
                if (reverseElectricSwitchState == 1) {
                    reverseElectricSwitch.setVisibility(View.VISIBLE);
                    reverseElectricSwitch.setImageResource(R.drawable.more_fun_switch_on);
                } else if (reverseElectricSwitchState == 0) {
                    reverseElectricSwitch.setVisibility(View.VISIBLE);
                    reverseElectricSwitch.setImageResource(R.drawable.more_fun_switch_off);
                } else {
                    reverseElectricSwitch.setVisibility(View.GONE);
                    reverseElectricSwitch.setImageResource(R.drawable.more_fun_switch_off);
                }
                break;
            case 22:
                String wid22 = (String) event.getData();
                refreshAccountInfo();
                // Passes the event's watch id with the mobile id just refreshed, so the sync uses
                // current account data.
                switchHelper.syncWatchSwitches(wid22, accountKey);
                break;
            default:
                LogUtil.logInfoTagged(logTag, "Unknown type...");
                break;
        }
    }

    /**
     * Re-reads the stored school-guard value into the helper for every action, but repaints only
     * for actions 1 and 2. Example: action 3 updates the helper while the images stay as they
     * were.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(SchoolGuardEvent event) {
        refreshAccountInfo();

        int type = event.getAction();
        switchHelper.setSchoolGuardSwitch(switchHelper.readSchoolGuardSwitch());
        if (type == 2) {
            updateSchoolGuardSwitches();
        } else if (type == 1) {
            updateSchoolGuardSwitches();
        } else {
            LogUtil.logDebug("Do not care this event...");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Each resume of a non-Y01 watch refreshes ids and asks the helper to sync switches for the
     * account; Y01 watches skip this step.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!FunSupportUtil.isY01(activity)) {
            refreshAccountInfo();
            switchHelper.syncSwitches(accountId);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps the last pushed display value to an action: 0 opens ReceiveMsgActivity, 2 shows the
     * module-unavailable dialog, and any other value does nothing. With no state received yet, the
     * value stays 0, so the screen opens; that also keeps case 2 from ever getting a null switch.
     */
    private void handleReceiveMessageClick() {
        int spSwitchState = 0;
        if (receiveMsgSwitch != null) {
            spSwitchState = receiveMsgSwitch.getDisplay();
        } else {
            LogUtil.logError("why not has return mReceiveMsgSwitch ?");
        }
        LogUtil.logDebug("this is spSwitchState-->>" + spSwitchState);
        switch (spSwitchState) {
            case 0:
                startActivity(new Intent(activity, ReceiveMsgActivity.class));
                break;
            case 2:
                ModuleSwitchServiceImpl.getInstance(activity).showModuleUselessTipDialog(activity, receiveMsgSwitch);
                break;
            default:
                break;
        }
    }

    /**
     * The listener is set before the check, so any state reported while checkSwitchState runs
     * reaches receiveMsgSwitch.
     */
    private void registerReceiveMsgListener() {
        receiveMsgControl.setSwitchListener(receiveMsgSwitchListener);
        receiveMsgControl.checkSwitchState();
    }

    private ReceiveWatchMsgSwitchListener receiveMsgSwitchListener = new ReceiveMsgSwitchListener(this);

    /**
     * Holds the fragment strongly, unlike MoreFunDaoListener. Its only job is to store the latest
     * ModuleSwitch, which handleReceiveMessageClick reads on the next tap.
     */
    static class ReceiveMsgSwitchListener implements ReceiveWatchMsgSwitchListener
    {
    	final MoreFunctionForI1I2I6Fragment fragment;

    	ReceiveMsgSwitchListener(MoreFunctionForI1I2I6Fragment fragment)
    	{
    		this.fragment = fragment;
    	}

    	@Override
    	public void onSwitchState(ModuleSwitch moduleSwitch)
    	{
    		fragment.receiveMsgSwitch = moduleSwitch;
    	}
    }
}
