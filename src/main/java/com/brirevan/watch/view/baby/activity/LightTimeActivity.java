/*
 * Lets the user choose one of six screen light-time options for the current watch and save it.
 * onCreate binds views, maps the six labels and check images, then loadWatchAccount turns the
 * stored light time into an option index and disables the save button. Each option click updates
 * selectedIndex and enables saving only when a watch id is known and the choice differs from
 * savedIndex. Leaving with an unsaved change asks whether to save. Saving sends an account from
 * getSaveAccount, and onSettingSaved finishes the screen.
 */
package com.brirevan.watch.view.baby.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.baby.helper.BabyInfoDataConvertUtils;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;

public class LightTimeActivity extends BabySetBaseActivity {

    @Bind(R.id.light_time_switch_btn)
    Button switchButton;
    @Bind(R.id.light_time_5_iv)
    ImageView imageView5;
    @Bind(R.id.light_time_10_iv)
    ImageView imageView10;
    @Bind(R.id.light_time_15_iv)
    ImageView imageView15;
    @Bind(R.id.light_time_20_iv)
    ImageView imageView20;
    @Bind(R.id.light_time_30_iv)
    ImageView imageView30;
    @Bind(R.id.light_time_60_iv)
    ImageView imageView60;
    @Bind(R.id.light_time_5_tv)
    TextView textView5;
    @Bind(R.id.light_time_10_tv)
    TextView textView10;
    @Bind(R.id.light_time_15_tv)
    TextView textView15;
    @Bind(R.id.light_time_20_tv)
    TextView textView20;
    @Bind(R.id.light_time_30_tv)
    TextView textView30;
    @Bind(R.id.light_time_60_tv)
    TextView textView60;
    /**
     * Indices run 0 to 5 and match imageViews and the option rows; comparing the two indices
     * decides whether there is anything to save.
     */
    private int selectedIndex; // 当前选中的选项
    private int savedIndex; // 已保存的选项
    /**
     * Filled in initViews in option order, so it must exist before updateIndicators is first
     * called from loadWatchAccount.
     */
    private ImageView[] imageViews;
    private String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_time);
        // Must run before initViews, which reads the bound fields directly.
        ButterKnife.bind(this);
        initViews();
        initListeners();
        loadWatchAccount();
    }

    /**
     * Reloads only for the watch shown here and only when the change carries a light time; a
     * reload also resets any unsaved choice to the stored value.
     */
    @Override
    protected void onWatchAccountChanged(WatchAccount watchAccount) {
        LogUtil.logDebug("watchAccount change");
        if (watchAccount.getWatchId() == null) {
            LogUtil.logDebug("watchId is null");
        } else if (!watchAccount.getWatchId().equals(watchId)) {
            LogUtil.logWarning("非当前表的数据变化");
        } else if (watchAccount.getLightTime() != null){
            loadWatchAccount();
        }
    }

    private void initViews() {
        setTitleText(R.string.baby_info_main_light_time_content);
        // The string array must hold at least six entries, in the same order as the option
        // indices.
        String[] textList = getResources().getStringArray(R.array.baby_info_light_time);
        textView5.setText(textList[0]);
        textView10.setText(textList[1]);
        textView15.setText(textList[2]);
        textView20.setText(textList[3]);
        textView30.setText(textList[4]);
        textView60.setText(textList[5]);
        imageViews = new ImageView[6];
        imageViews[0] = imageView5;
        imageViews[1] = imageView10;
        imageViews[2] = imageView15;
        imageViews[3] = imageView20;
        imageViews[4] = imageView30;
        imageViews[5] = imageView60;
    }

    private void initListeners() {
    }

    /**
     * With no current watch, watchId keeps its old value and a null account is still passed to the
     * index conversion. Save is disabled because the selection now equals the saved value.
     */
    private void loadWatchAccount() {
        WatchAccount watchAccount = StateManager.getInstance().getCurrentWatch(this);
        if (watchAccount != null) {
            watchId = watchAccount.getWatchId();
            LogUtil.logWarning("currentWatchId ： " + watchId);
        } else {
            LogUtil.logTrace("数据初始化失败");
        }
        // Both indices are set together so that back and selectLightTime see no pending change
        // right after a load.
        savedIndex = selectedIndex = BabyInfoDataConvertUtils.lightTimeToIndex(watchAccount);
        updateIndicators(savedIndex);
        switchButton.setClickable(false);
        switchButton.setTextColor(getResources().getColor(R.color.gray_888888));
    }

    /**
     * Every click is recorded by view id before the action, including clicks on the already
     * selected option.
     */
    @OnClick({R.id.navigate_back_btn, R.id.light_time_switch_btn, R.id.light_time_5_layout,
            R.id.light_time_10_layout, R.id.light_time_15_layout, R.id.light_time_20_layout,
            R.id.light_time_30_layout, R.id.light_time_60_layout})
    void onClick(View view) {
        WatchSetBeh.recordClick(this, view.getId());
        switch (view.getId()) {
            case R.id.navigate_back_btn:
                back(view);
                break;

            case R.id.light_time_switch_btn:
                saveSetting();
                break;

            case R.id.light_time_5_layout:
                selectLightTime(0);
                break;

            case R.id.light_time_10_layout:
                selectLightTime(1);
                break;

            case R.id.light_time_15_layout:
                selectLightTime(2);
                break;

            case R.id.light_time_20_layout:
                selectLightTime(3);
                break;

            case R.id.light_time_30_layout:
                selectLightTime(4);
                break;

            case R.id.light_time_60_layout:
                selectLightTime(5);
                break;

            default:
                LogUtil.logWarning("invalid click");
                break;
        }
    }

    /**
     * Example: savedIndex 2 and a click on option 4 enables save; clicking option 2 again disables
     * it. Clicking the current option changes nothing.
     */
    private void selectLightTime(int newSelectedIndex) {
        if (selectedIndex == newSelectedIndex) {
            LogUtil.logWarning("已经是当前选项");
        } else {
            selectedIndex = newSelectedIndex;
            updateIndicators(selectedIndex);
            // Without a watch id there is nothing to save to, so the button stays disabled even
            // when the choice differs.
            if (!StringUtils.isEmpty(watchId) && savedIndex != selectedIndex) {
                switchButton.setClickable(true);
                switchButton.setTextColor(getResources().getColor(R.color.button_ensure));
            } else {
                switchButton.setClickable(false);
                switchButton.setTextColor(getResources().getColor(R.color.gray_888888));
            }
        }
    }

    // 显示照亮时长选中标记
    private void updateIndicators(int index) {
        // Shows the check mark only at index; an index outside 0 to 5 hides all six.
        for (int i = 0; i < imageViews.length; i++) {
            if (i == index) {
                imageViews[i].setVisibility(View.VISIBLE);
            } else {
                imageViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * The hardware back key goes through back so it gets the same unsaved-change prompt, and
     * returning true stops the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called with null from the back key, and with the clicked view from the navigation button.
     */
    @Override
    public void back(View view) {
        if (!StringUtils.isEmpty(watchId) && savedIndex != selectedIndex) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    private void showSaveDialog() {
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this,
                new SingleLineInfoDialog.OnDialogClickListener() {

                    // Discards the pending choice and closes without saving.
                    @Override
                    public void onLeftClick() {
                        finish();
                    }

                    // Saves instead of closing; the screen closes once onSettingSaved runs.
                    @Override
                    public void onRightClick() {
                        saveSetting();
                    }
                });
        dialog.setContentText(getString(R.string.setting_save_tip_content));
        dialog.showDialog();
    }

    @Override
    protected void onSettingSaved() {
        finish();
    }

    /**
     * Builds a new account carrying only the watch id and the chosen light time, converted back
     * from selectedIndex.
     */
    @Override
    protected WatchAccount getSaveAccount() {
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(watchId);
        watchAccount.setLightTime(BabyInfoDataConvertUtils.indexToLightTime(selectedIndex));
        return watchAccount;
    }
}
