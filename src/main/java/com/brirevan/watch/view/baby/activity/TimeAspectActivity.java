/*
 * Lets the user pick a 12-hour or 24-hour clock for the current watch and save the choice.
 * initData reads the watch and its stored format (1 means 12-hour, a missing value becomes 0). It
 * copies that value into selectedFormat and greys out the save button. Tapping an option row
 * changes selectedFormat, and the save button is enabled only while it differs from savedFormat.
 * buildAccountToSave hands the base class the account with the chosen format. Leaving with an
 * unsaved change opens a dialog to discard or save.
 */
package com.brirevan.watch.view.baby.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.behavior.Baby.WatchSetBeh;
import com.brirevan.watch.third.behavior.BehaviorUtil;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.util.ToastUtil;
import com.brirevan.watch.view.dialogbox.SingleLineInfoDialog;

import java.util.HashMap;

/**
 * 功能描述:时间制式(12/24小时)设置界面
 */
public class TimeAspectActivity extends BabySetBaseActivity
{
    @Bind(R.id.time_aspect_12_img)
    ImageView aspect12Img;

    @Bind(R.id.time_aspect_24_img)
    ImageView aspect24Img;

    @Bind(R.id.time_aspect_save_button)
    Button saveButton;

    /** 当前正在设置的手表id */
    private String watchId;

    /** 已保存的时间格式 */
    private Integer savedFormat;

    /** 选择的时间格式 */
    private Integer selectedFormat;

    /**
     * The account loaded in initData; buildAccountToSave writes the new format into this same
     * object.
     */
    private WatchAccount watchAccount;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_aspect);
        // Binding must follow setContentView so the ids resolve, and precede initData, which
        // touches the bound views.
        ButterKnife.bind(this);

        initTitle();

        initData();
    }



    /**
     * 更新选项及保存按钮的状态
     */
    private void updateSaveButton(Integer aspect)
    {
        updateAspectView(aspect);

        // Example: savedFormat 0 and the user taps 12-hour, so aspect is 1, the values differ, and
        // the button becomes clickable with the ensure color. Tapping 24-hour brings back 0, which
        // equals the saved value, so the button greys out again.
        if (savedFormat.equals(aspect))
        {
            saveButton.setClickable(false);
            saveButton.setTextColor(getResources().getColor(R.color.gray_888888));
        }
        else
        {
            saveButton.setClickable(true);
            saveButton.setTextColor(getResources().getColor(R.color.button_ensure));
        }
    }



    /**
     * 更新时间格式的选项
     *
     * @param aspect 时间格式,1为12小时制
     */
    private void updateAspectView(Integer aspect)
    {
        // Any value other than 1, including 0, shows the 24-hour check.
        if (aspect == 1)
        {
            aspect12Img.setVisibility(View.VISIBLE);
            aspect24Img.setVisibility(View.GONE);
        }
        else
        {
            aspect12Img.setVisibility(View.GONE);
            aspect24Img.setVisibility(View.VISIBLE);
        }
    }



    private void initTitle()
    {
        setTitleText(R.string.baby_watchset_time_aspect);
    }



    private void initData()
    {
        // initData also runs from onWatchAccountChanged, so any unsaved selection is reset to the
        // stored format.
        watchAccount = StateManager.getInstance().getCurrentWatch(this);
        if (watchAccount == null)
        {
            ToastUtil.showToast("watchAccount is Null!!!");
            finish();
            return;
        }
        watchId = watchAccount.getWatchId();
        if (watchId == null)
        {
            ToastUtil.showToast("watchId is empty!!!");
            finish();
        }
        savedFormat = watchAccount.getTimeFormat();
        if (savedFormat == null)
        {
            // A missing format is treated as 0, which updateAspectView shows as 24-hour.
            savedFormat = 0;
        }

        selectedFormat = savedFormat;

        updateAspectView(selectedFormat);

        // The selection starts equal to the saved value, so saving starts disabled without calling
        // updateSaveButton.
        saveButton.setClickable(false);
        saveButton.setTextColor(getResources().getColor(R.color.gray_888888));
    }



    private void reportAspectChange()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        // The event records the chosen format as the string "1" or "0".
        map.put("format", String.valueOf(selectedFormat));
        BehaviorUtil.countEvent(this, "TimeAspect", map);
    }



    private void showSaveTipDialog()
    {
        // The left button discards the change and closes; the right button saves with the same
        // argument the save button uses.
        SingleLineInfoDialog dialog = new SingleLineInfoDialog(this, new SingleLineInfoDialog
                .OnDialogClickListener()
        {
            @Override
            public void onLeftClick()
            {
                finish();
            }



            @Override
            public void onRightClick()
            {
                saveSetting(8);
            }
        });
        dialog.setContentText(getString(R.string.setting_save_tip_content));
        dialog.showDialog();
    }



    @Override
    protected void onWatchAccountChanged(WatchAccount account)
    {
        LogUtil.debug("watchAccount change");
        // The screen refreshes only for the watch being edited and only when the new data carries
        // a time format.
        if (account.getWatchId() == null)
        {
            LogUtil.debug("watchId is null");
            return;
        }

        if (!account.getWatchId().equals(watchId))
        {
            LogUtil.warn("非当前表的数据变化");
            return;
        }

        if (account.getTimeFormat() == null)
        {
            return;
        }

        initData();
    }



    @Override
    public void back(View view)
    {
        // Closes at once when no watch id is known or nothing changed. Example: saved 0 and
        // selected 1 shows the dialog instead.
        if (StringUtils.isEmpty(watchId) || savedFormat.equals(selectedFormat))
        {
            finish();
        }
        else
        {
            showSaveTipDialog();
        }
    }



    @Override
    protected void closePage()
    {
        finish();
    }



    @Override
    protected WatchAccount buildAccountToSave()
    {
        // The watch id is set again and the format replaced on the loaded account, which is
        // returned as is.
        watchAccount.setWatchId(watchId);
        watchAccount.setTimeFormat(selectedFormat);
        return watchAccount;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Routing the hardware back key through back(null) makes it prompt for unsaved changes
        // too; returning true stops the default finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            back(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @OnClick( { R.id.navigate_back_btn, R.id.time_aspect_12_layout, R.id.time_aspect_24_layout, R.id.time_aspect_save_button })
    void onClick(View view)
    {
        // Every click is counted before dispatch, including clicks that then do nothing.
        WatchSetBeh.countClick(this, view.getId());
        switch (view.getId())
        {
            case R.id.navigate_back_btn:
                back(view);
                break;
            case R.id.time_aspect_12_layout:
                selectedFormat = 1;
                updateSaveButton(selectedFormat);
                return;
            case R.id.time_aspect_24_layout:
                selectedFormat = 0;
                updateSaveButton(selectedFormat);
                break;

            case R.id.time_aspect_save_button:
                // Saving is skipped when nothing changed, matching the button's disabled state;
                // the behavior event is sent right after saveSetting with the selected format.
                if (savedFormat == null || savedFormat.equals(selectedFormat))
                {
                    return;
                }
                saveSetting(8);
                reportAspectChange();
                break;
            default:
                LogUtil.warn("invalid click");
        }
    }

}
