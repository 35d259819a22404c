/*
 * Shows a one-time popup that prompts the user to name the baby of a watch, and opens the name
 * setting screen from its button. All state lives in SharedTool booleans whose keys are a fixed
 * prefix followed by the watch id, so each watch is tracked separately. Callers set the need flag
 * with saveNeedShowGuideDialog and record a finished rename with saveHasModifyBabyName.
 * showGuideDialog shows the popup only if the watch still has no real name, the need flag is set,
 * the popup was never shown and no rename was recorded, and then marks it as shown.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.babyinfo.SetBabyNameActivity;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity11;
import com.brirevan.widget.phone.popup.bean.CustomBean11;

import java.util.HashMap;

public class Guide2SetBabyName {
    /**
     * Intent extra key, set to true when the name screen is opened from this guide.
     */
    public static final String SET_BABY_NAME = "set_baby_name";

    private Context mContext;

    /**
     * 是否展示设置宝宝姓名引导框的标识
     */
    public final String HAS_SHOW_GUIDE_DIALOG_BEFORE = "has_show_guide_dialog_before_";
    /**
     * The watch id is appended to each prefix; for example, need_show_guide_dialog_ with id 123
     * gives the key need_show_guide_dialog_123.
     */
    public final String NEED_SHOW_GUIDE_DIALOG = "need_show_guide_dialog_";
    public final String HAS_MODIFY_BABY_NAME = "has_modify_baby_name_";

    public Guide2SetBabyName(Context context) {
        this.mContext = context;
    }

    /**
     * 保存当前手表对应的是否已经显示过引导框的信息
     *
     * @param currentWatchId
     */
    private void saveHasShowBefore(String currentWatchId) {
        // Empty ids are skipped, so no key is written without a watch id.
        if (!TextUtils.isEmpty(currentWatchId)) {
            SharedTool.getInstance(mContext.getApplicationContext()).saveBoolean(HAS_SHOW_GUIDE_DIALOG_BEFORE + currentWatchId, true);
        }
    }

    /**
     * 获取当前手表对应的是否已经显示过引导框的信息
     *
     * @param currentWatchId
     * @return
     */
    private boolean hasShowBefore(String currentWatchId) {
        // Defaults to false, so a watch with no stored entry counts as not yet shown.
        return SharedTool.getInstance(mContext.getApplicationContext()).getBoolean(HAS_SHOW_GUIDE_DIALOG_BEFORE + currentWatchId, false);
    }

    /**
     * 保存是否已经修改宝贝名称的信息
     */
    public void saveHasModifyBabyName(String currentWatchId) {
        if (!TextUtils.isEmpty(currentWatchId)) {
            SharedTool.getInstance(mContext.getApplicationContext()).saveBoolean(HAS_MODIFY_BABY_NAME + currentWatchId, true);
        }
    }

    /**
     * 获取是否是否已经修改宝贝名称信息的标志位
     *
     * @param currentWatchId
     * @return
     */
    private boolean hasModifyBabyName(String currentWatchId) {
        return SharedTool.getInstance(mContext.getApplicationContext()).getBoolean(HAS_MODIFY_BABY_NAME + currentWatchId, false);
    }

    /**
     * 设置当前手表是否需要展示没有宝贝姓名的引导对话框的信息
     *
     * @param currentWatchId
     */
    public void saveNeedShowGuideDialog(String currentWatchId, Boolean status) {
        // Writes the given status as is, so passing false turns the need flag off again.
        if (!TextUtils.isEmpty(currentWatchId)) {
            SharedTool.getInstance(mContext.getApplicationContext()).saveBoolean(NEED_SHOW_GUIDE_DIALOG + currentWatchId, status);
        }
    }

    /**
     * 获取是否需要展示没有宝贝姓名引导对话框的标志位
     *
     * @param currentWatchId
     * @return
     */
    public boolean needShowGuideDialog(String currentWatchId) {
        // Once the popup has been shown, this returns false whatever the stored need flag says;
        // the need flag itself defaults to false.
        if (!TextUtils.isEmpty(currentWatchId) && !hasShowBefore(currentWatchId)) {
            return SharedTool.getInstance(mContext.getApplicationContext()).getBoolean(Guide2SetBabyName.this.NEED_SHOW_GUIDE_DIALOG + currentWatchId, false);
        }
        return false;
    }

    /**
     * 判断当前手表下宝宝是否没有姓名
     */
    public boolean noBabyName(String currentWatchId) {
        // Stays false for an empty id or an unknown watch, so the guide is not shown in those
        // cases.
        boolean noName = false;
        if (!TextUtils.isEmpty(currentWatchId)) {
            WatchAccount watchAccount = StateManager.getStateManager().getWatchAccountByWatchId(mContext, currentWatchId);
            if (watchAccount != null) {
                String name = watchAccount.getName();
                // A name equal to the localized default baby name counts as missing, the same as
                // an empty name.
                if (TextUtils.isEmpty(name) || mContext.getString(R.string.baby_info_defaut_name).equals(name)) {
                    noName = true;
                }
            }
        }
        return noName;
    }

    /**
     * 展示引导对话框
     */
    public void showGuideDialog(final String currentWatchId) {
        // All four conditions must hold; needShowGuideDialog already includes the not-shown-before
        // check.
        if (!TextUtils.isEmpty(currentWatchId) && noBabyName(currentWatchId) && needShowGuideDialog(currentWatchId)
                && !hasModifyBabyName(currentWatchId)) {
            String title = mContext.getString(R.string.guide_set_bb_name_title);
            String content = mContext.getString(R.string.guide_set_bb_name_tip);
            String btnContent = mContext.getString(R.string.guide_to_set_bb_name);
            CustomBean11 bean = new CustomBean11(0, null, R.drawable.guide_set_baby_name_banner,
                    true, title, content, btnContent, new CustomOnClickListener(currentWatchId));

            // The popup is launched with the application context, and its click listener keeps the
            // watch id so the button opens the screen for this watch.
            PopupActivityManager.startActivity(mContext.getApplicationContext(), bean);

            // Marked as shown right after the launch call, before any user action, so closing the
            // popup with back still stops later prompts.
            saveHasShowBefore(currentWatchId);
        }
    }

    /**
     * 进入设置宝宝姓名页面
     */
    private void skip2BabyInfoActivity(String currentWatchId) {
        // Passes the default name as the current name, together with the watch id and the
        // SET_BABY_NAME flag set to true.
        if (mContext != null) {
            Intent intent = new Intent(mContext, SetBabyNameActivity.class);
            intent.putExtra("babyName", mContext.getString(R.string.baby_info_defaut_name));
            intent.putExtra("currentWatchId", currentWatchId);
            intent.putExtra(SET_BABY_NAME, true);
            mContext.startActivity(intent);
        }
    }


    /**
     * Connects the popup's callbacks to this class; only the button and back actions do anything.
     */
    private class CustomOnClickListener implements CustomBean11.OnClickListener {

        private String watchId;

        public CustomOnClickListener(String watchId) {
            this.watchId = watchId;
        }

        @Override
        public void onCreate(CustomActivity11 activity, HashMap map) {
        }

        @Override
        public void onBtnClick(CustomActivity11 activity, View v) {
            // Opens the name screen before the popup is finished.
            skip2BabyInfoActivity(watchId);
            // 关闭引导框
            activity.finish();
        }

        @Override
        public boolean onBackPressed(CustomActivity11 activity) {
            // Back closes the popup without opening the name screen.
            activity.finish();
            return false;
        }

        @Override
        public void onDestroy(PopupBaseActivity activity) {
        }
    }
}
