package com.brirevan.widget.phone.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.bean.BottomConfirmBean;
import com.brirevan.widget.phone.dialog.bean.ButtonCheckListBean;
import com.brirevan.widget.phone.dialog.bean.ButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DateSelectBean;
import com.brirevan.widget.phone.dialog.bean.DialogBottomCardNormalBean;
import com.brirevan.widget.phone.dialog.bean.DialogRadioButtonListBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnSingleWheelBean;
import com.brirevan.widget.phone.dialog.bean.GradeSelectBean;
import com.brirevan.widget.phone.dialog.bean.ListBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.PicDialogDBBean;
import com.brirevan.widget.phone.dialog.bean.RecordDialogBean;
import com.brirevan.widget.phone.dialog.bean.SListDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleCheckDialogBean;
import com.brirevan.widget.phone.dialog.bean.TimeSelectBean;
import com.brirevan.widget.phone.dialog.childrenDialog.ListDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.RecordDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.WheelDialog;
import com.brirevan.widget.phone.dialog.view.ViewControl;

import java.util.Calendar;

import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnHintConfirmBean;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnTipConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.ConfirmDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.utils.log.WidgetLog;

/**
 * 弹窗工具：按 bean 生成各类弹窗，并安全地显示、关闭
 * startFromPopupActivity: 弹窗是否弹在 popup activity 之上（此时不影响 PopupActivityManager 的弹窗标志）
 */
public class DialogUtil {

    private static final String TAG = "DialogUtil";

    /**
     * Shows the dialog unless it is null, already showing, or its activity is finishing.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity activity = findActivity(dialog.getContext());
        if (activity != null && activity.isFinishing()) {
            WidgetLog.w(TAG, "activity is finishing, dialog not shown: " + activity);
            return;
        }
        dialog.show();
    }

    /**
     * Dismisses the dialog if it is showing; a dialog whose window is already gone is ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            WidgetLog.w(TAG, "dismiss failed: " + e);
        }
    }

    public static boolean isDialogShowing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    public static Dialog makeDoubleBtnConfirmDialog(Context context, final DoubleBtnConfirmBean bean, boolean startFromPopupActivity) {
        ConfirmDialog dialog = new ConfirmDialog(context, bean, startFromPopupActivity);
        CharSequence hint = bean instanceof DoubleBtnHintConfirmBean ? ((DoubleBtnHintConfirmBean) bean).getHintText() : null;
        dialog.setTexts(bean.getTitle(), bean.getContentText(), bean.getContentTextGravity(), hint);
        dialog.setButtons(new CharSequence[]{bean.getLeftText(), bean.getRightText()}, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog d, int index, View button) {
                DoubleBtnConfirmBean.OnClickListener listener = bean.getClickListener();
                if (listener == null) {
                    d.dismiss();
                } else if (index == 0) {
                    listener.onLeftClick(d, button);
                } else {
                    listener.onRightClick(d, button);
                }
            }
        });
        return dialog;
    }

    public static Dialog makeDoubleBtnHintConfirmDialog(Context context, DoubleBtnHintConfirmBean bean, boolean startFromPopupActivity) {
        return makeDoubleBtnConfirmDialog(context, bean, startFromPopupActivity);
    }

    public static Dialog makeDoubleBtnTipConfirmDialog(Context context, final DoubleBtnTipConfirmBean bean, boolean startFromPopupActivity) {
        ConfirmDialog dialog = new ConfirmDialog(context, bean, startFromPopupActivity);
        dialog.setTexts(bean.getTitle(), bean.getContentText(), bean.getContentTextGravity(), null);
        dialog.setCheckText(bean.getCheckText());
        dialog.setButtons(new CharSequence[]{bean.getLeftText(), bean.getRightText()}, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog d, int index, View button) {
                DoubleBtnTipConfirmBean.OnClickCheckListener listener = bean.getClickCheckListener();
                if (listener == null) {
                    d.dismiss();
                } else if (index == 0) {
                    listener.onLeftClick(d, button, d.isChecked());
                } else {
                    listener.onRightClick(d, button, d.isChecked());
                }
            }
        });
        return dialog;
    }

    public static Dialog makeSingleBtnConfirmDialog(Context context, final SingleBtnConfirmBean bean, boolean startFromPopupActivity) {
        ConfirmDialog dialog = new ConfirmDialog(context, bean, startFromPopupActivity);
        dialog.setTexts(bean.getTitle(), bean.getContentText(), bean.getContentTextGravity(), null);
        dialog.setButtons(new CharSequence[]{bean.getButtonText()}, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog d, int index, View button) {
                SingleBtnConfirmBean.OnClickListener listener = bean.getClickListener();
                if (listener == null) {
                    d.dismiss();
                } else {
                    listener.onButtonClick(d, button);
                }
            }
        });
        return dialog;
    }

    /** 标题、提示语，一行两个按钮 */
    public static Dialog makeInfoDialogWithDoubleButtonInOneRow(Context context, final DButtonDialogBean bean, boolean startFromPopupActivity) {
        ConfirmDialog dialog = new ConfirmDialog(context, bean, startFromPopupActivity);
        dialog.setTexts(bean.getTitle(), bean.getContentText(), bean.getContentTextGravity(), null);
        dialog.setButtons(new CharSequence[]{bean.getLeftText(), bean.getRightText()}, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog d, int index, View button) {
                DButtonDialogBean.OnClickListener listener = bean.getClickListener();
                if (listener == null) {
                    d.dismiss();
                } else if (index == 0) {
                    listener.onLeftClick(d, button);
                } else {
                    listener.onRightClick(d, button);
                }
            }
        });
        return dialog;
    }

    /** 标题、提示语和 bean 给出的按钮（一个按钮一行） */
    public static Dialog makeInfoDialogWithSingleButtonInOneRow(Context context, final SButtonDialogBean bean, boolean startFromPopupActivity) {
        ConfirmDialog dialog = new ConfirmDialog(context, bean, startFromPopupActivity);
        dialog.setTexts(bean.getTitle(), bean.getContentText(), bean.getContentTextGravity(), null);
        dialog.setButtons(bean.getButtonTexts(), new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog d, int index, View button) {
                SButtonDialogBean.OnClickListener listener = bean.getClickListener();
                if (listener == null) {
                    d.dismiss();
                } else {
                    listener.onButtonClick(d, index, button);
                }
            }
        }, true);
        return dialog;
    }

    public static LoadingDialog makeLoadingDialog(Context context, LoadingDialogBean bean, boolean startFromPopupActivity) {
        return new LoadingDialog(context, bean, startFromPopupActivity);
    }

    public static EditDialog makeEditDialog(Context context, EditDialogBean bean, boolean startFromPopupActivity) {
        return new EditDialog(context, bean, startFromPopupActivity);
    }

    public static EditDialog makeDoubleBtnEditDialog(Context context, EditDialogBean bean, boolean startFromPopupActivity) {
        return new EditDialog(context, bean, startFromPopupActivity);
    }

    /** 标题、提示语和一列按钮（每个按钮一行） */
    public static Dialog makeListBtnConfirmDialog(Context context, final ListBtnConfirmBean bean, boolean startFromPopupActivity) {
        ConfirmDialog dialog = new ConfirmDialog(context, bean, startFromPopupActivity);
        dialog.setTexts(bean.getTitle(), bean.getContentText(), Gravity.CENTER, null);
        dialog.setButtons(bean.getButtonTexts(), new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog d, int index, View button) {
                ListBtnConfirmBean.OnClickListener listener = bean.getClickListener();
                if (listener == null) {
                    d.dismiss();
                } else {
                    listener.onButtonClick(d, index, button);
                }
            }
        }, true);
        return dialog;
    }

    /** 带 banner 图和关闭按钮的双按钮弹窗 */
    public static Dialog createPicDialog(Context context, final PicDialogDBBean bean, boolean startFromPopupActivity) {
        final ConfirmDialog dialog = new ConfirmDialog(context, bean, startFromPopupActivity);
        if (bean.getBannerResourceId() != 0) {
            dialog.setBanner(bean.getBannerResourceId());
        }
        dialog.setTexts(bean.getTitle(), bean.getContentText(), bean.getContentTextGravity(), null);
        dialog.setCloseButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onCloseClick(dialog, v);
                }
            }
        });
        dialog.setButtons(new CharSequence[]{bean.getLeftText(), bean.getRightText()}, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog d, int index, View button) {
                PicDialogDBBean.OnClickListener listener = bean.getClickListener();
                if (listener == null) {
                    d.dismiss();
                } else if (index == 0) {
                    listener.onLeftClick(d, button);
                } else {
                    listener.onRightClick(d, button);
                }
            }
        });
        return dialog;
    }

    public static Dialog createDialog(Context context, DButtonDialogBean bean, boolean startFromPopupActivity) {
        return makeInfoDialogWithDoubleButtonInOneRow(context, bean, startFromPopupActivity);
    }

    public static Dialog createDialog(Context context, SButtonDialogBean bean, boolean startFromPopupActivity) {
        return makeInfoDialogWithSingleButtonInOneRow(context, bean, startFromPopupActivity);
    }

    public static Dialog createDialog(Context context, SListDialogBean bean, boolean startFromPopupActivity) {
        return makeInfoDialogWithSimpleList(context, bean, startFromPopupActivity);
    }

    /** 标题、一列选项、底部按钮 */
    public static Dialog makeInfoDialogWithSimpleList(Context context, final SListDialogBean bean, boolean startFromPopupActivity) {
        final ListDialog dialog = new ListDialog(context, bean, startFromPopupActivity);
        dialog.setTexts(bean.getTitle(), null);
        dialog.setItems(bean.getItemTexts(), bean.getItemGravity(), false, -1, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(ListDialog d, int index, View item) {
                if (bean.getClickListener() == null) {
                    d.dismiss();
                } else {
                    bean.getClickListener().onItemClick(d, index, item);
                }
            }
        });
        dialog.setBottomButton(bean.getButtonText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onBottomButtonClick(dialog, v);
                }
            }
        });
        return dialog;
    }

    /** 一列按钮、底部按钮（如取消） */
    public static Dialog makeButtonListDialog(Context context, final ButtonListBean bean, boolean startFromPopupActivity) {
        final ListDialog dialog = new ListDialog(context, bean, startFromPopupActivity);
        dialog.atBottom().setTexts(bean.getTitle(), null);
        dialog.setItems(bean.getItemTexts(), bean.getItemGravity(), false, -1, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(ListDialog d, int index, View item) {
                if (bean.getClickListener() == null) {
                    d.dismiss();
                } else {
                    bean.getClickListener().onItemClick(d, index, item);
                }
            }
        });
        dialog.setBottomButton(bean.getBottomText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onBottomButtonClick(dialog, v);
                }
            }
        });
        return dialog;
    }

    /** 单选按钮列表：当前项带勾，点击即选 */
    public static Dialog makeButtonCheckListDialog(Context context, final ButtonCheckListBean bean, boolean startFromPopupActivity) {
        final ListDialog dialog = new ListDialog(context, bean, startFromPopupActivity);
        dialog.atBottom().setTexts(null, null);
        dialog.setItems(bean.getItemTexts(), Gravity.CENTER, true, bean.getSelectedIndex(), new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(ListDialog d, int index, View item) {
                if (bean.getClickListener() == null) {
                    d.dismiss();
                } else {
                    bean.getClickListener().onItemClick(d, item, index);
                }
            }
        });
        dialog.setBottomButton(bean.getBottomText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onBottomButtonClick(dialog, v);
                }
            }
        });
        return dialog;
    }

    /** 底部弹出：可选标题、说明，一列选项，底部按钮 */
    public static Dialog makeBottomConfirmDialog(Context context, final BottomConfirmBean bean, boolean startFromPopupActivity) {
        final ListDialog dialog = new ListDialog(context, bean, startFromPopupActivity);
        dialog.atBottom().setTexts(bean.getTitle(), bean.getDesc());
        dialog.setItems(bean.getItemTexts(), Gravity.CENTER, false, -1, new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(ListDialog d, int index, View item) {
                if (bean.getListener() == null) {
                    d.dismiss();
                } else {
                    bean.getListener().onItemClick(d, item, index);
                }
            }
        });
        if (bean.getType() == BottomConfirmBean.TYPE_EMPHASIS && dialog.getItem(0) != null) {
            ((android.widget.TextView) dialog.getItem(0)).setTextColor(0xFF1565C0);
        }
        dialog.setBottomButton(bean.getButtonText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getListener().onBottomBtnClick(dialog, v);
                }
            }
        });
        return dialog;
    }

    /** 单选列表，点击即选中并回调；底部按钮带回选中项 */
    public static Dialog makeSingleCheckDialog(Context context, final SingleCheckDialogBean bean, boolean startFromPopupActivity) {
        final ListDialog dialog = new ListDialog(context, bean, startFromPopupActivity);
        dialog.setTexts(null, null);
        dialog.setItems(bean.getItemTexts(), Gravity.START, true, bean.getCheckedIndex(), new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(ListDialog d, int index, View item) {
                if (bean.getClickListener() != null) {
                    // Told before the check moves, so the tapped index is passed rather than the dialog's.
                    bean.getClickListener().onItemClicked(d, index, item);
                }
            }
        });
        dialog.setBottomButton(bean.getButtonText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onBottomButtonClick(dialog, dialog.getCheckedIndex(), v);
                }
            }
        });
        return dialog;
    }

    /** 单选列表和左右两个按钮；右按钮带回选中项的文本 */
    public static Dialog makeSingleCheckTwoBottomBtnDialog(Context context, final GradeSelectBean bean, boolean startFromPopupActivity) {
        final ListDialog dialog = new ListDialog(context, bean, startFromPopupActivity);
        final String[] texts = bean.getShowTextStr();
        dialog.setTexts(null, null);
        dialog.setItems(texts, Gravity.START, true, bean.getCurrentShowValue(), null);
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            dialog.getItem(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.setCheckedIndex(index);
                    bean.setCurrentShowValue(index);
                }
            });
        }
        dialog.setBottomButton(bean.getLeftButtonText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onLeftClick(dialog, v);
                }
            }
        });
        android.widget.TextView right = (android.widget.TextView) dialog.findViewById(R.id.btn_uikit_dialog_second);
        right.setVisibility(View.VISIBLE);
        right.setText(bean.getRightButtonText());
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = dialog.getCheckedIndex();
                String value = checked >= 0 && checked < texts.length ? texts[checked] : null;
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onRightClick(dialog, v, value);
                }
            }
        });
        return dialog;
    }

    /**
     * 单选列表（头像、标题、红点、勾），从屏幕顶部 offsetY 处显示
     */
    public static Dialog makeRadioButtonList(Context context, int offsetY, final DialogRadioButtonListBean bean, boolean startFromPopupActivity) {
        final BaseDialog dialog = new BaseDialog(context, bean, R.style.UikitDialog, startFromPopupActivity);
        View content = ViewControl.getRadioButtonListView(context, bean, dialog);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                if (bean.getListener() != null) {
                    bean.getListener().onCancel(dialog);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = offsetY;
            window.setAttributes(lp);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /** 底部卡片：标题、提示语、确认与取消 */
    public static Dialog makeBottomCardNormal(Context context, final DialogBottomCardNormalBean bean, boolean startFromPopupActivity) {
        ConfirmDialog dialog = new ConfirmDialog(context, bean, startFromPopupActivity);
        dialog.setTexts(bean.getTitleText(), bean.getContentText(), Gravity.CENTER, null);
        dialog.setButtons(new CharSequence[]{bean.getCancelText(), bean.getConfirmText()}, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(ConfirmDialog d, int index, View button) {
                DialogBottomCardNormalBean.OnClickListener listener = bean.getOnClickListener();
                if (listener == null) {
                    d.dismiss();
                } else if (index == 0) {
                    listener.onCancelClick(d, button);
                } else {
                    listener.onConfirmClick(d, button);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    /** 单滚轮选择 */
    public static Dialog makeDoubleBtnSingleWheelDialog(Context context, final DoubleBtnSingleWheelBean bean, boolean startFromPopupActivity) {
        final WheelDialog dialog = new WheelDialog(context, bean, startFromPopupActivity);
        dialog.setupWheel(0, bean.getItems(), bean.getCurrentPosition());
        dialog.setButtons(bean.getLeftText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onLeftClick(dialog, v);
                }
            }
        }, bean.getRightText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setCurrentPosition(dialog.getValue(0));
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onRightClick(dialog, v, dialog.getValue(0));
                }
            }
        });
        return dialog;
    }

    /** 时间选择：时 0..23、分 0..59 */
    public static Dialog makeTimeSelectDialog(Context context, final TimeSelectBean bean, boolean startFromPopupActivity) {
        final WheelDialog dialog = new WheelDialog(context, bean, startFromPopupActivity);
        dialog.setupWheel(0, 0, 23, bean.getCurrentHour(), "%02d");
        dialog.setupWheel(1, 0, 59, bean.getCurrentMin(), "%02d");
        dialog.setButtons(context.getText(R.string.uikit_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onLeftClick(dialog, v);
                }
            }
        }, context.getText(R.string.uikit_dialog_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setCurrentHour(dialog.getValue(0));
                bean.setCurrentMin(dialog.getValue(1));
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onRightClick(dialog, v, dialog.getValue(0), dialog.getValue(1));
                }
            }
        });
        return dialog;
    }

    public static Dialog makeTimeSelcetDialog(Context context, TimeSelectBean bean, boolean startFromPopupActivity) {
        return makeTimeSelectDialog(context, bean, startFromPopupActivity);
    }

    /** 日期选择：年（1900..今年）、月、日（随年月变化的天数） */
    public static Dialog makeDateSelcetDialog(Context context, final DateSelectBean bean, boolean startFromPopupActivity) {
        final WheelDialog dialog = new WheelDialog(context, bean, startFromPopupActivity);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        dialog.setupWheel(0, 1900, thisYear, bean.getCurrentYear(), null);
        dialog.setupWheel(1, 1, 12, bean.getCurrentMonth(), null);
        dialog.setupWheel(2, 1, daysOfMonth(dialog.getValue(0), dialog.getValue(1)), bean.getCurrentDay(), null);
        NumberPicker.OnValueChangeListener updateDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int day = dialog.getValue(2);
                dialog.setupWheel(2, 1, daysOfMonth(dialog.getValue(0), dialog.getValue(1)), day, null);
            }
        };
        dialog.getWheel(0).setOnValueChangedListener(updateDays);
        dialog.getWheel(1).setOnValueChangedListener(updateDays);
        dialog.setButtons(context.getText(R.string.uikit_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    bean.getClickListener().onLeftClick(dialog, v);
                }
            }
        }, context.getText(R.string.uikit_dialog_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setCurrentYear(dialog.getValue(0));
                bean.setCurrentMonth(dialog.getValue(1));
                bean.setCurrentDay(dialog.getValue(2));
                if (bean.getClickListener() == null) {
                    dialog.dismiss();
                } else {
                    // The listener gets the month zero-based, as Calendar.MONTH is; the wheel shows 1-12.
                    bean.getClickListener().onRightClick(dialog, v, dialog.getValue(0), dialog.getValue(1) - 1, dialog.getValue(2));
                }
            }
        });
        return dialog;
    }

    /** 某年某月（月从 1 起）的天数 */
    static int daysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static RecordDialog makeRecordDialog(Context context, RecordDialogBean bean, boolean startFromPopupActivity) {
        return new RecordDialog(context, bean, startFromPopupActivity);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
