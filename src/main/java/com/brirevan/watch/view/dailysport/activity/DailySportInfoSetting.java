/*
 * Walks the user through a four-step form for the current watch (gender, then age, then weight,
 * then height) and saves the result. onCreate reads the current watch account and fills the
 * working and initial values, using defaults where fields are absent. It then fills the three
 * horizontal wheels and shows the gender step. The integer step field drives both the next button
 * and back navigation, and each show method toggles which row and wheel are visible. Wheel
 * listeners and gender taps update the working values. The save button builds a new account from
 * them and sends it through UpdateBabyManager behind a progress dialog, and on success the page
 * moves on to the sport settings screen.
 */
package com.brirevan.watch.view.dailysport.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.dailysport.DailySportBeh;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.baby.controller.UpdateBabyManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.dailysport.helper.DailySportHelper;
import com.brirevan.watch.view.dailysport.view.HorizontalWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 运动基础信息设置页面
 *
 */
public class DailySportInfoSetting extends BaseActivity {

    @Bind(R.id.txt_next_save)
    TextView tvNextOrSave;
    @Bind(R.id.txt_sport_setting_next)
    TextView tvInfoNext;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_height)
    TextView tvHeight;
    @Bind(R.id.tv_weight)
    TextView tvWeight;
    @Bind(R.id.rl_age)
    RelativeLayout rlAge;
    @Bind(R.id.rl_sex)
    RelativeLayout rlSex;
    @Bind(R.id.rl_weight)
    RelativeLayout rlWeight;
    @Bind(R.id.rl_height)
    RelativeLayout rlHeight;
    @Bind(R.id.daily_sport_info_baby_head)
    SimpleDraweeView headImageView;
    @Bind(R.id.rl_gender)
    RelativeLayout rlGender;

    @Bind(R.id.rl_gender_boy)
    RelativeLayout rlGenderBoy;
    @Bind(R.id.rl_gender_girl)
    RelativeLayout rlGenderGirl;
    @Bind(R.id.tv_sport_hint)
    TextView tvSportHint;
    @Bind(R.id.rl_horwheelview_bg)
    RelativeLayout rlHorwheelviewBg;
    @Bind(R.id.daily_sport_weight_wheelview)
    HorizontalWheelView weightWheelView;
    @Bind(R.id.daily_sport_height_wheelview)
    HorizontalWheelView heightWheelView;
    @Bind(R.id.daily_sport_age_wheelview)
    HorizontalWheelView ageWheelView;
    /**
     * Session state is read once in initData. watchAccount may be null, and showBabyInfo then
     * falls back to defaults.
     */
    private String watchId;
    private WatchAccount watchAccount;
    private StateManager stateManager;
    private DialogBuilder dialogBuilder;
    /**
     * Gender is 0 for boy and 1 for girl, as set by the gender taps.
     */
    private Integer gender;
    private Integer initialGender;
    /**
     * Each initial field keeps the value loaded from the account, or its default. The matching
     * plain field holds the current choice, and updateSaveState compares the pairs.
     */
    private int initialBirthYear;
    private int initialBirthMonth;
    private int initialBirthDay;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private int currentYear;
    private int age;
    private int initialAge;
    private int weight;
    private int initialWeight;
    private int height;
    private int initialHeight;
    private WatchAccount updateAccount;

    /**
     * 0 is gender, 1 age, 2 weight and 3 height. Every show method except showGenderStep sets it,
     * so any caller that returns to gender must reset it.
     */
    private int step = 0;

    /**
     * Order matters here. The bound views must exist before showBabyInfo writes to them, and
     * initWheelViews uses the initial values and currentYear set earlier to pick each wheel's
     * starting index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daily_sport_info_setting);
        ButterKnife.bind(this);
        initData();
        showBabyInfo();
        initWheelViews();
    }

    /**
     * dialogBuilder is created in initWheelViews during onCreate, so this relies on onCreate
     * having finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogBuilder.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        stateManager = StateManager.getStateManager();
        watchAccount = stateManager.getCurrentWatch(this);
        // currentYear is the base for every age. Age is currentYear minus the birth year, and
        // saving turns the age back into a birth year the same way.
        currentYear = DailySportHelper.getYear(SystemDateUtil.getCurrentDate().getTime());
        ToastUtil.init(this);
    }

    /**
     * A value of 1 highlights the girl tile and labels the sex text girl. Any other value,
     * including 0, highlights boy.
     */
    private void updateGenderView(final int gender) {
        if (gender == 1) {
            rlGenderBoy.setBackgroundResource(R.drawable.daily_sport_gender_unselect_bg);
            rlGenderGirl.setBackgroundResource(R.drawable.daily_sport_gender_shadow);
            tvSex.setText(getString(R.string.baby_info_basic_girl));
        } else {
            rlGenderBoy.setBackgroundResource(R.drawable.daily_sport_gender_shadow);
            rlGenderGirl.setBackgroundResource(R.drawable.daily_sport_gender_unselect_bg);
            tvSex.setText(getString(R.string.baby_info_basic_boy));
        }
    }

    /**
     * Sets both the working and the initial value for every field, so an untouched form compares
     * equal in updateSaveState.
     */
    private void showBabyInfo() {
        if (watchAccount != null && watchAccount.getGender() != null) {
            gender = watchAccount.getGender();
            initialGender = watchAccount.getGender();
        } else {
            gender = 0;
            initialGender = 0;
        }
        updateGenderView(initialGender);

        // The Date getters read in the default time zone. getYear counts from 1900 and getMonth is
        // zero-based, so the month is kept as 0 to 11 and later passed straight to Calendar.
        if (watchAccount != null && watchAccount.getBirthday() != null) {
            Date date = new Date();
            date.setTime(watchAccount.getBirthday());
            birthYear = date.getYear() + 1900;
            initialBirthYear = birthYear;
            birthMonth = date.getMonth();
            initialBirthMonth = birthMonth;
            birthDay = date.getDate();
            initialBirthDay = birthDay;
            // Age counts calendar years only. A birth year five below currentYear gives 5,
            // whatever the month and day.
            String userAge = "" + (currentYear - birthYear);
            tvAge.setText(userAge);
            age = currentYear - birthYear;
            initialAge = currentYear - birthYear;
        } else {
            // The default age 12 sits at wheel index 11 because the age list starts at 1. The
            // wheel has no items yet, so initWheelViews selects again from initialAge.
            tvAge.setText(String.valueOf(12));
            ageWheelView.selectIndex(11);
            initialAge = 12;
            age = 12;
        }

        // A weight of 0 counts as unset. The default 50 maps to index 40 in the weight list, which
        // starts at 10.
        if (watchAccount == null || watchAccount.getWeight() == null
                || watchAccount.getWeight() == 0) {
            weightWheelView.selectIndex(40);
            initialWeight = 50;
            weight = 50;
            tvWeight.setText(String.valueOf(50));
        } else {
            weight = watchAccount.getWeight();
            initialWeight = weight;
            tvWeight.setText(String.valueOf(initialWeight));
        }

        // A zero height likewise counts as unset. The default 150 maps to index 100 in the height
        // list, which starts at 50.
        if (watchAccount == null || watchAccount.getHeight() == null
                || watchAccount.getHeight() == 0) {
            heightWheelView.selectIndex(100);
            initialHeight = 150;
            height = 150;
            tvHeight.setText(String.valueOf(150));
        } else {
            height = watchAccount.getHeight();
            initialHeight = height;
            tvHeight.setText(String.valueOf(height));
        }
    }

    private void initWheelViews() {
        dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setTipText(getResources().getString(R.string.update_data));
        dialogBuilder.setCancelable(true);

        // An OutOfMemoryError while loading the head image is logged and a collection is
        // requested. Setup then continues, so the wheels are still built.
        try {
            WatchHeadUtils.setHeadBitMapByWatchId(watchId, headImageView, R.drawable.bab_head_30k);
        } catch (OutOfMemoryError error) {
            LogUtil.e(error);
            System.gc();
        }

        // The age list runs from 1 to currentYear minus 1909, so an age a sits at index a minus 1.
        // For example, 12 is at index 11.
        int maxAge = currentYear - 1910 + 1;
        final List<String> ages = new ArrayList<>();
        for (int i = 1; i < maxAge + 1; i++) {
            ages.add(String.valueOf(i));
        }
        ageWheelView.setItems(ages);
        // Assumes initialAge lies between 1 and the list size.
        ageWheelView.selectIndex(initialAge - 1);
        ageWheelView.setOnWheelItemSelectedListener(new HorizontalWheelView
                .OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemSelected(int position) {
                tvAge.setText(String.valueOf(ages.get(position)));
                // The selected label is parsed back to an int, so the working age always matches a
                // list entry.
                age = Integer.parseInt(ages.get(position));
            }
        });

        final List<String> weights = new ArrayList<>();
        for (int i = 10; i < 151; i++) {
            weights.add("" + i);
        }
        weightWheelView.setItems(weights);
        // Weights run from 10 to 150 at index weight minus 10, so a stored weight outside that
        // range has no matching item.
        weightWheelView.selectIndex(initialWeight - 10);
        weightWheelView.setOnWheelItemSelectedListener(new HorizontalWheelView
                .OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemSelected(int position) {
                tvWeight.setText(String.valueOf(weights.get(position)));
                weight = Integer.parseInt(weights.get(position));
            }

        });

        final List<String> heights = new ArrayList<>();
        for (int i = 50; i < 251; i++) {
            heights.add("" + i);
        }
        heightWheelView.setItems(heights);
        // Heights run from 50 to 250 at index height minus 50, so 150 maps to 100.
        heightWheelView.selectIndex(initialHeight - 50);
        heightWheelView.setOnWheelItemSelectedListener(new HorizontalWheelView
                .OnWheelItemSelectedListener() {
            @Override
            public void onWheelItemSelected(int position) {
                tvHeight.setText(String.valueOf(heights.get(position)));
                height = Integer.parseInt(heights.get(position));
                // Only the height wheel refreshes the save button on every change. The other
                // fields are checked once, when the height step opens.
                updateSaveState();
            }
        });

        // Starts at the gender step. step still holds its initial 0, so no reset is needed.
        showGenderStep();
    }

    /**
     * The hardware back key is consumed and steps back through the form instead of closing the
     * page. The page closes only when goBackStep reaches step 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackStep();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reverses the next button: height goes to weight, weight to age, and age to gender. Gender,
     * or any unexpected step value, closes the page.
     */
    private void goBackStep() {
        if (step == 3) {
            showWeightStep();
            // Leaving the height step shows the next button again, which onClick hid when height
            // opened.
            tvInfoNext.setVisibility(View.VISIBLE);
        } else if (step == 2) {
            showAgeStep();
        } else if (step == 1) {
            showGenderStep();
            // showGenderStep does not touch step, so it is reset here, which makes the next tap on
            // next open the age step.
            step = 0;
        } else if (step == 0) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * Hides the wheel background and every wheel, because gender is picked with the two option
     * tiles.
     */
    private void showGenderStep() {
        rlAge.setVisibility(View.GONE);
        rlSex.setVisibility(View.VISIBLE);
        rlWeight.setVisibility(View.GONE);
        rlHeight.setVisibility(View.GONE);
        tvSportHint.setVisibility(View.VISIBLE);
        rlHorwheelviewBg.setVisibility(View.INVISIBLE);
        ageWheelView.setVisibility(View.INVISIBLE);
        rlGender.setVisibility(View.VISIBLE);
        weightWheelView.setVisibility(View.INVISIBLE);
        heightWheelView.setVisibility(View.INVISIBLE);
    }

    private void showAgeStep() {
        rlAge.setVisibility(View.VISIBLE);
        rlSex.setVisibility(View.GONE);
        rlWeight.setVisibility(View.GONE);
        rlHeight.setVisibility(View.GONE);
        tvSportHint.setVisibility(View.VISIBLE);
        rlHorwheelviewBg.setVisibility(View.VISIBLE);
        ageWheelView.setVisibility(View.VISIBLE);
        rlGender.setVisibility(View.GONE);
        weightWheelView.setVisibility(View.INVISIBLE);
        heightWheelView.setVisibility(View.INVISIBLE);
        step = 1;
    }

    private void showWeightStep() {
        rlAge.setVisibility(View.GONE);
        rlSex.setVisibility(View.GONE);
        rlWeight.setVisibility(View.VISIBLE);
        rlHeight.setVisibility(View.GONE);
        tvSportHint.setVisibility(View.VISIBLE);
        rlHorwheelviewBg.setVisibility(View.VISIBLE);
        ageWheelView.setVisibility(View.INVISIBLE);
        rlGender.setVisibility(View.GONE);
        weightWheelView.setVisibility(View.VISIBLE);
        heightWheelView.setVisibility(View.INVISIBLE);
        step = 2;
    }

    private void showHeightStep() {
        rlAge.setVisibility(View.GONE);
        rlSex.setVisibility(View.GONE);
        rlWeight.setVisibility(View.GONE);
        rlHeight.setVisibility(View.VISIBLE);
        tvSportHint.setVisibility(View.VISIBLE);
        rlHorwheelviewBg.setVisibility(View.VISIBLE);
        ageWheelView.setVisibility(View.INVISIBLE);
        rlGender.setVisibility(View.GONE);
        weightWheelView.setVisibility(View.INVISIBLE);
        heightWheelView.setVisibility(View.VISIBLE);
        step = 3;
    }

    /**
     * One handler serves the five views that the binder gave click listeners, branching on the
     * view id.
     */
    @OnClick({R.id.iv_titleBarView_left, R.id.rl_gender_boy, R.id.rl_gender_girl,
            R.id.txt_next_save, R.id.txt_sport_setting_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_titleBarView_left:
                goBackStep();
                break;
            case R.id.rl_gender_boy:
                gender = 0;
                updateGenderView(0);
                break;
            case R.id.rl_gender_girl:
                gender = 1;
                updateGenderView(1);
                break;
            // Advances one step. From step 2 it opens height, hides the next button because no
            // later step exists, and refreshes the save button. At step 3 the next button is
            // hidden, so no branch is needed.
            case R.id.txt_sport_setting_next:
                if (step == 0) {
                    showAgeStep();
                } else if (step == 1) {
                    showWeightStep();
                } else if (step == 2) {
                    showHeightStep();
                    tvInfoNext.setVisibility(View.GONE);
                    updateSaveState();
                }
                break;
            case R.id.txt_next_save:
                // Reports the event through DailySportBeh before the save starts.
                DailySportBeh.changeStatusEvent(this, 2, null);
                saveBabyInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when any current value differs from its initial one. For example, moving the
     * weight wheel from 50 to 51 makes it true.
     */
    private boolean updateSaveState() {
        boolean enableSave = false;
        if (initialAge != age) {
            enableSave = true;
        }
        // Gender is compared with equals on the boxed values, and the check is skipped if either
        // value is null.
        if (initialGender != null && gender != null && !initialGender.equals(gender)) {
            enableSave = true;
        }
        if (initialHeight != height) {
            enableSave = true;
        }
        if (initialWeight != weight) {
            enableSave = true;
        }
        enableSaveButton();
        return enableSave;
    }

    private void enableSaveButton() {
        tvNextOrSave.setTextColor(Color.parseColor("#677de8"));
        tvNextOrSave.setClickable(true);
    }

    private void disableSaveButton() {
        tvNextOrSave.setTextColor(Color.parseColor("#555555"));
        tvNextOrSave.setClickable(false);
    }

    /**
     * Rebuilds a birthday from the chosen age. The year is currentYear minus age, and the month
     * and day come from the loaded birthday. When no birthday was loaded, both stay 0 and become
     * January 1. For example, age 12 with no loaded birthday gives January 1 of currentYear minus
     * 12, at the current time of day, which Calendar.getInstance leaves in place.
     */
    private long getBirthdayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, currentYear - age);
        // Month 0 already means January in Calendar, so both branches set the same value for a
        // January birthday.
        if (birthMonth == 0) {
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
        } else {
            calendar.set(Calendar.MONTH, birthMonth);
        }

        // Date.getDate returns 1 to 31, so a day of 0 occurs only when no birthday was loaded, and
        // it becomes the 1st.
        if (birthDay == 0) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, birthDay);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * The update carries only the watch id and the four edited values, all taken from the current
     * fields rather than from the loaded account.
     */
    private void buildUpdateAccount() {
        updateAccount = new WatchAccount();
        updateAccount.setWatchId(watchId);
        updateAccount.setWeight(weight);
        updateAccount.setHeight(height);
        updateAccount.setBirthday(getBirthdayMillis());
        updateAccount.setGender(gender);
    }

    /**
     * The progress dialog opens before the request and is dismissed in both callbacks, so either
     * reply ends the wait.
     */
    private void saveBabyInfo() {
        buildUpdateAccount();
        dialogBuilder.show();
        UpdateBabyManager.updateBabyInfo(this, updateAccount, 1, new UpdateBabyManager.OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount watchAccount) {
                dialogBuilder.dismiss();
                goToSportSetting();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                // On failure the page stays where it is with the values kept, so save can be
                // tapped again.
                dialogBuilder.dismiss();
                ToastUtil.showToast(getString(R.string.daily_exercise_update_fail));
            }
        });
    }

    /**
     * Starts the sport settings screen and then finishes this page, so going back from there does
     * not return to this form.
     */
    private void goToSportSetting() {
        Intent intent = new Intent(this, DailySportSettingActivity.class);
        startActivity(intent);
        finish();
    }

}
