/*
 * Screen where the user picks how a new contact relates to the child. The RelationAdapter grid is
 * given uiHandler, so item clicks reach MyHandler as message 256: a preset item stores the
 * relation and turns Next orange, item 9 opens a custom-name dialog, and items 10 and 11 lead to
 * batch import or the school page, depending on ContactVersionUtil support and the module switch.
 * Next, or a valid custom name, starts ContactPhoneActivity with the relation and its RlType.
 * EventBus events close the screen when the current watch is unbound or the login path of the
 * current phone and watch changes.
 */
package com.brirevan.watch.view.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.third.behavior.contact.ContactBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.bind.RelationAdapter;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.ContactRoleUtil;
import com.brirevan.watch.view.contact.bussiness.ContactVersionUtil;
import com.brirevan.watch.view.contact.bussiness.InputVerifyUtil;
import com.brirevan.watch.view.contact.bussiness.SchoolPageSwitchListener;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.watch.view.widget.CheckImageView;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加联系人时选择关系页面
 *
 */
public class ContactAddRelationSelectActivity extends BaseActivity {

    //用于跳到号码设置页面
    public static final String SELECT_RELATION = "contact_select_relation";
    /**
     * Intent extra keys that skipToNumber fills for ContactPhoneActivity: the relation text and
     * its RlType.
     */
    public static final String SELECT_RELATION_TYPE = "contact_select_relation_type";

    /**
     * Delay in milliseconds between pressing Next and clearing the check mark.
     */
    private static final int DELAY_DISMISS_CHECK_IMG = 500;
    /**
     * Message code for that delayed clearing, kept apart from code 256, which carries item clicks.
     */
    private static final int MSG_DISMISS_CHECK_IMG = 1;

    @Bind(R.id.titleBar_relationSelect_top)
    TitleBarView titleBarView;

    @Bind(R.id.contact_relation_gv)
    GridView contactRelationGv;

    RelationAdapter relationAdapter;

    private StateManager stateManager;

    private Handler uiHandler;
    private ModuleSwitch moduleSwitch;

    private String mSelectRelation;
    private String mWatchId;
    private ContactVersionUtil mContactVersionUtil;
    /**
     * The one check icon shown as checked; MyHandler unchecks it before checking another, and the
     * delayed message clears it.
     */
    private CheckImageView mCheckImageView;
    private EditDialog eDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add_relation_select);
        // Binding has to happen before initView, because titleBarView and contactRelationGv stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the event methods below only run while
        // the activity exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mSelectRelation = null;
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(eDialog);
    }

    private void initView() {
        titleBarView.setRightOnClickListener(nextClickListener);
        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setNextColor(boolean flag) {
        if (flag) {
            titleBarView.setRightTvTextColor(getResources().getColor(R.color.orange_ff7700));
        } else {
            titleBarView.setRightTvTextColor(getResources().getColor(R.color.black_666666));
        }
    }

    private void initData() {
        mContactVersionUtil = new ContactVersionUtil(this);

        //小学知校的模块的变化监听
        mContactVersionUtil.setSpSwitchListener(mSpSwitchListener);

        // The handler is made before the adapter, because the adapter needs it to deliver item
        // clicks.
        if (uiHandler == null) {
            uiHandler = new MyHandler(this);
        }

        // 创建关系选择的adapter
        relationAdapter = new RelationAdapter(this, mContactVersionUtil.getRelations(), mContactVersionUtil.getImages(), uiHandler);

        contactRelationGv.setAdapter(relationAdapter);

        // stateManager must be set before getWatchId on the next line, which reads from it.
        stateManager = StateManager.getStateManager();

        // The watch id is read once; the unbind and login-path events compare their data with this
        // value, and it is null when there is no current watch.
        mWatchId = getWatchId();
    }


    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only preset items (index below 9) set mSelectRelation, so pressing Next after
            // choosing nothing, or after items 9 to 11, shows the toast.
            if (!TextUtils.isEmpty(mSelectRelation)) {
                skipToNumber(mSelectRelation, ContactRoleUtil.RlType.NORMAL);
                // The check mark stays visible for 500 ms after navigation and is then cleared by
                // MSG_DISMISS_CHECK_IMG.
                delayDismissCheckImg();
            } else {
                ToastUtil.toastNormal(R.string.please_choose_relation, Toast.LENGTH_SHORT);
            }
            // The selection is cleared after every press, so the user has to pick again before the
            // next Next.
            mSelectRelation = null;
        }
    };

    private void delayDismissCheckImg() {
        if (uiHandler == null){
            uiHandler = new MyHandler(this);
        }
        uiHandler.sendEmptyMessageDelayed(MSG_DISMISS_CHECK_IMG, DELAY_DISMISS_CHECK_IMG);
    }

    private String getWatchId() {
        WatchAccount watchAccount = stateManager.getCurrentWatch(this);
        return watchAccount != null ? watchAccount.getWatchId() : null;
    }

    /**
     * Batch import wins when both modules are supported; when neither is supported, item 10 does
     * nothing.
     */
    private void dealItem10Logic() {
        if (mContactVersionUtil.hasSupportBatchImportModule()) {
            skipToBatchImport();
        } else if (mContactVersionUtil.hasSupportSchoolPageModule()) {
            dealSchoolPageSwitch();
        }
    }

    private void dealItem11Logic() {
        if (mContactVersionUtil.hasSupportSchoolPageModule()) {
            dealSchoolPageSwitch();
        }
    }

    private void skipToBatchImport() {
        startActivity(new Intent(this, ContactBatchImportActivity.class));
        ContactBeh.contactEvent(this, 99);
    }

    private void skipToNumber(String relation, ContactRoleUtil.RlType rlType) {
        Intent intent = new Intent(this, ContactPhoneActivity.class);
        intent.putExtra(SELECT_RELATION, relation);
        intent.putExtra(SELECT_RELATION_TYPE, rlType);
        startActivity(intent);
        // Next turns grey again after navigating, matching the cleared selection.
        setNextColor(false);
    }

    private void skipToContactSchoolPage() {
        startActivity(new Intent(this, ContactSchoolPageActivity.class));
    }

    /**
     * 校园知校模块取开关
     */
    private void dealSchoolPageSwitch() {
        // When no switch state has reached mSpSwitchListener yet, the school page opens directly
        // if the module is supported, and the behavior event is not recorded.
        if (moduleSwitch == null) {
            LogUtil.w("why not has return schoolPageSwitch ?");
            if (mContactVersionUtil.hasSupportSchoolPageModule()) {
                skipToContactSchoolPage();
            }
        } else {
            ContactBeh.contactEvent(this, 49);
            // Display value 0 opens the school page and 2 shows the module's tip dialog; any other
            // value does nothing.
            switch (moduleSwitch.getDisplay()) {
                case 0:
                    skipToContactSchoolPage();
                    break;
                case 2:
                    ModuleSwitchServiceImpl.getInstance(this).showModuleUselessTipDialog(this, moduleSwitch);
                    break;

                default:
                    break;
            }
        }
    }

    private SchoolPageSwitchListener mSpSwitchListener = new SchoolPageSwitchListener() {
        @Override
        public void onSwitchState(ModuleSwitch schoolPageSwitch) {
            // Holds the latest switch state that ContactVersionUtil reports; dealSchoolPageSwitch
            // reads it.
            moduleSwitch = schoolPageSwitch;
        }
    };

    private void showEditRelation() {
        String title = getString(R.string.custom_name);
        String leftStr = getString(R.string.cancel);
        String rightStr = getString(R.string.ensure);
        String hint = getString(R.string.input_name);
        EditDialogBean editDialogBean = new EditDialogBean(title, null,
                Gravity.CENTER, hint, leftStr, rightStr,
                new EditDialogBean.OnClickListener() {
                    @Override
                    public void onCreate(EditText editText) {
                        // Gives setInputFilter a pattern matching runs of anything other than
                        // digits, Latin letters, apostrophes and the CJK range, together with
                        // InputVerifyUtil.MAX_NAME_LENGTH.
                        EditTextUtils.setInputFilter(editText,
                                "[^0-9a-zA-Z\\'\u4e00-\u9fa5]+", InputVerifyUtil.MAX_NAME_LENGTH);
                    }

                    @Override
                    public void onLeftClick(Dialog dialog, String id,
                                            View tagView, EditText editText) {
                        DialogUtil.dismissDialog(dialog);
                    }

                    @Override
                    public void onRightClick(Dialog dialog, String id,
                                             View tagView, EditText editText) {
                        // The dialog closes only when check accepts the name and has already
                        // started ContactPhoneActivity; otherwise it stays open for correction.
                        if (check(id)) {
                            DialogUtil.dismissDialog(dialog);
                        }
                    }
                });
        eDialog = DialogUtil.makeEditDialog(ContactAddRelationSelectActivity.this, editDialogBean, false);
        // Not cancelable, so it can only be closed with its two buttons.
        eDialog.setCancelable(false);
        DialogUtil.showDialog(eDialog);
    }

    void back() {
        finish();
    }

    /**
     * The checks run in order: empty text, then length over 8 by StringUtils.getStringLength, then
     * StringUtils.isName. Each failure shows its own toast and returns false, so a 9-length name
     * gets the over-limit toast; only a name passing all three starts the phone screen with
     * RlType.CUSTOM.
     */
    private boolean check(String reNickName) {
        boolean checkFlag = false;
        if (TextUtils.isEmpty(reNickName)) {
            ToastUtil.toastNormal(R.string.chat_text_null_hint, Toast.LENGTH_SHORT);
        } else {
            if (StringUtils.getStringLength(reNickName) > 8) {
                ToastUtil.toastNormal(R.string.input_over_limit, Toast.LENGTH_SHORT);
            } else {
                if (!StringUtils.isName(reNickName)) {
                    ToastUtil.toastNormal(R.string.input_string, Toast.LENGTH_SHORT);
                } else {
                    skipToNumber(reNickName, ContactRoleUtil.RlType.CUSTOM);
                    checkFlag = true;
                }
            }

        }

        return checkFlag;
    }

    /**
     * 处理关系项点击和勾选图标取消的handler
     */
    private static class MyHandler extends Handler {

        /**
         * Held weakly so that a delayed message does not keep a finished activity alive;
         * handleMessage returns early once the activity has been collected.
         */
        private final WeakReference<ContactAddRelationSelectActivity> mActivityRef;

        public MyHandler(ContactAddRelationSelectActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactAddRelationSelectActivity activity = mActivityRef.get();

            if(null ==activity ){
                LogUtil.i( "now ContactAddRelationSelectActivity is null!");
                return;
            }
            switch (msg.what) {
                // Item-click message: arg1 is the clicked index and obj its CheckImageView.
                case 256:
                    int relationId = msg.arg1;
                    CheckImageView ciView = (CheckImageView) msg.obj;

                    // The previous check is removed first, so at most one item shows as checked.
                    if (activity.mCheckImageView != null) {
                        activity.mCheckImageView.setChecked(false);
                        activity.mCheckImageView = null;
                    }

                    activity.mCheckImageView = ciView;
                    // The index is looked up in the relations array before branching, so items 9
                    // to 11 must also exist in that array.
                    String relation = activity.mContactVersionUtil.getRelations()[relationId];
                    // Resetting here means that tapping item 9, 10 or 11 drops an earlier preset
                    // choice.
                    activity.mSelectRelation = null;

                    // For example, index 3 checks its icon, stores relations[3] and turns Next
                    // orange.
                    if (relationId < 9) {
                        ciView.setChecked(true);
                        activity.mSelectRelation = relation;
                        activity.setNextColor(true);
                    } else if (relationId == 9) {
                        activity.showEditRelation();
                    } else if (relationId == 10) {
                        activity.dealItem10Logic();
                    } else if (relationId == 11) {
                        activity.dealItem11Logic();
                    } else {
                        LogUtil.i( "other item");
                    }

                    break;
                // Delayed clearing that delayDismissCheckImg schedules after Next.
                case MSG_DISMISS_CHECK_IMG:
                    if (activity.mCheckImageView != null) {
                        activity.mCheckImageView.setChecked(false);
                        activity.mCheckImageView = null;
                    }
                    break;

                default:
                    break;
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData contactEventBusData) {

        switch (contactEventBusData.getType()) {
            // Event types 1 and 16 both close this screen.
            case 1:
            case 16:
                back();
                break;
            default:
                LogUtil.d("other type");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData event) {
        if (event == null) {
            return;
        }

        switch (event.getType()) {
            case 13:   // 小伙伴的手机号码或者手表登录的路径改变
                // The data maps a watch id to a mobile id; the screen finishes only when the entry
                // for mWatchId equals the current mobile. For example, map {w1: m1} with mWatchId
                // w1 and current mobile m1 finishes.
                Map<String, String> map = (Map<String, String>) event.getData();
                // 获取当前登录的手机号码
                String currentMobile = stateManager.getCurrentUser(this).getMobileId();
                boolean isCurrentMobile = map != null && currentMobile != null && currentMobile.equals(map.get(mWatchId));
                // 不是当前手机或者当前手表，返回
                if (!isCurrentMobile) {
                    LogUtil.i("other mobile or other watch don`t need operate");
                    break;
                }
                finish();
                break;

            case 14:    // 当前手表解绑
                String unBindWatchId = (String) event.getData();
                // Finishes only when the unbound watch id equals mWatchId; a null id or a
                // different watch is just logged.
                boolean isCurrentWatch = unBindWatchId != null && unBindWatchId.equals(mWatchId);
                if (!isCurrentWatch){
                    LogUtil.i("other watch dissolve don`t need operate");
                    break;
                }
                finish();
                break;

            default:
                break;
        }
    }
}
