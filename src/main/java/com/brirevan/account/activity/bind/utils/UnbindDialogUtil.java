/*
 * Builds the confirmation and option dialogs of the watch unbind flow from string resources and
 * returns them to the caller. Two-button dialogs take title, message, cancel text and confirm text
 * in that order. List dialogs take a title, the option texts, the value 17 and a cancel text. All
 * click handling is left to the listener passed in, which for list dialogs must map item positions
 * to actions.
 */
package com.brirevan.account.activity.bind.utils;

import android.app.Dialog;
import android.content.Context;

import com.brirevan.account.R;
import com.brirevan.common.util.ResUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;

import java.util.ArrayList;
import java.util.List;

public class UnbindDialogUtil {

    /**
     * 手表即将丢失弹出对话框
     */
    public static Dialog createWatchLosingDialog(Context context, DoubleBtnConfirmBean.OnClickListener listener) {
        // The confirm label is continue_operation, so the listener decides whether to go on after
        // the losing-watch warning.
        DoubleBtnConfirmBean doubleBtnConfirmBean = new DoubleBtnConfirmBean(
                ResUtil.getString(context, R.string.warm_tip),
                ResUtil.getString(context, R.string.watch_losting_warning),
                ResUtil.getString(context, R.string.cancel),
                ResUtil.getString(context, R.string.continue_operation));
        doubleBtnConfirmBean.setClickListener(listener);
        return DialogUtil.makeDoubleBtnConfirmDialog(context, doubleBtnConfirmBean, false);
    }

    /**
     * 非管理员解绑弹框
     */
    public static Dialog createBabyNotAdminUnbindDialog(Context context, String babyName, DoubleBtnConfirmBean.OnClickListener onClickListener) {
        // Same two-button layout as the warning dialog, with ensure as the confirm label and the
        // fixed not-admin tip as the message.
        String title = ResUtil.getString(context, R.string.baby_info_watch_unbind);
        String cancelText = ResUtil.getString(context, R.string.cancel);
        String sureText = ResUtil.getString(context, R.string.ensure);
        String message = ResUtil.getString(context, R.string.baby_not_admin_unbind_tip);
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, message, cancelText, sureText);
        bean.setClickListener(onClickListener);
        return DialogUtil.makeDoubleBtnConfirmDialog(context,bean,false);
    }

    /**
     * 管理员解绑对话框
     *
     * @param isShowChangePhone 是否显示更换手机号选项
     */
    public static Dialog createDisbandOptionsDialog(Context context, boolean isShowChangePhone, ButtonListBean.OnClickListener listener) {
        // Item positions are 0 for baby_about_disband_selfe and 1 for disband group. Position 2,
        // change to new phone, exists only when isShowChangePhone is true, so what a position
        // means to the listener depends on that flag.
        List<String> itemList = new ArrayList<>();
        itemList.add(ResUtil.getString(context, R.string.baby_about_disband_selfe));
        itemList.add(ResUtil.getString(context, R.string.baby_about_disband_group));
        if (isShowChangePhone) {
            itemList.add(ResUtil.getString(context, R.string.baby_about_disband_exchange_new_phone));
        }
        // The options are copied into an array of exactly their size, because ButtonListBean takes
        // a CharSequence array.
        CharSequence[] items = itemList.toArray(new CharSequence[itemList.size()]);
        ButtonListBean bean = new ButtonListBean(ResUtil.getString(context, R.string.baby_about_adimn_unbind_remain), items, 17, ResUtil.getString(context, R.string.cancel));
        bean.setClickListener(listener);
        return DialogUtil.makeButtonListDialog(context, bean, false);
    }

    /**
     * 继续解绑对话框
     *
     * @param isShowChangePhone 是否显示更换手机号选项
     */
    public static Dialog createContinueUnbindDialog(Context context, boolean isShowChangePhone, ButtonListBean.OnClickListener listener) {
        // Position 0 is continue-to-unbind; position 1, change to new phone, exists only when
        // isShowChangePhone is true.
        List<String> itemList = new ArrayList<>();
        itemList.add(ResUtil.getString(context, R.string.continue_to_unbind));
        if (isShowChangePhone) {
            itemList.add(ResUtil.getString(context, R.string.baby_about_disband_exchange_new_phone));
        }
        CharSequence[] items = itemList.toArray(new CharSequence[itemList.size()]);
        ButtonListBean buttonListBean = new ButtonListBean(ResUtil.getString(context, R.string.baby_about_adimn_unbind_remain), items, 17, ResUtil.getString(context, R.string.cancel));
        buttonListBean.setClickListener(listener);
        return DialogUtil.makeButtonListDialog(context, buttonListBean, false);
    }
}
