/*
 * Screen where the user picks their relation to a contact from a grid, with the choice returned as
 * the activity result. Grid taps arrive at MyHandler as message 256 with the position in arg1.
 * Positions below 9 return a NORMAL relation at once, position 9 opens a custom-name dialog that
 * returns CUSTOM, and positions 10 and 11 go through the school page switch and may return XUT.
 * Every result path goes through returnRelationResult, which finishes the activity. The screen
 * also closes on EventObserver events 4 and 5 that concern the current watch, and on EventBus
 * types 1 and 16.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactEditRelationAdapter;
import com.brirevan.contact.behavoir.ContactBeh;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.contact.bussiness.SchoolPageSwitchListener;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.log.LogUtil;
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
 * 设置联系人的关系
 */
public class ContactAddRelationSelectActivity extends BaseActivity {

    /**
     * scheduleFinish posts this message after FINISH_DELAY_MS milliseconds.
     */
    private static final int MSG_FINISH = 1;
    private static final int FINISH_DELAY_MS = 500;

    /**
     * Result extra keys: the relation text and its RoleUtil.RlType, stored as a Serializable enum.
     */
    public final static String RELATION_EXTRA = "contact_select_relation";
    public final static String RELATION_TYPE_EXTRA = "contact_select_relation_type";

    public static final int REQUEST_CODE_SELECT = 100;
    GridView relationGrid;
    TitleBarView titleBarView;

    /**
     * Filled asynchronously by schoolPageSwitchListener and null until the first report;
     * checkSchoolSwitchAndFinish handles the null case.
     */
    private ModuleSwitch schoolPageSwitch;
    /**
     * Written by the grid handler, and read by the confirm listener and returnXutRelation.
     */
    private String selectedRelation;
    private EditDialog editDialog;
    ContactEditRelationAdapter relationAdapter;
    private ContactVersionUtil contactVersionUtil;
    private Handler uiHandler;
    private String mWatchId;

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With nothing selected only a toast is shown. Otherwise the NORMAL result is set,
            // which already finishes the activity before the delayed message is posted.
            if (TextUtils.isEmpty(selectedRelation)) {
                ToastUtil.toastNormal(R.string.please_choose_relation, Toast.LENGTH_SHORT);
            } else {
                returnRelationResult(selectedRelation, RoleUtil.RlType.NORMAL);
                scheduleFinish();
            }
            // The selection is cleared on both branches, so a second confirm needs a new pick.
            selectedRelation = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add_relation_select);
        // Both registrations are undone in onDestroy, and the event ids 4 and 5 there must match
        // these.
        EventBus.getDefault().register(this);
        EventObserver.register(eventListener, 4, 5);
        initView();
        // initData must follow initView because it sets the adapter on the grid that initView
        // finds.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventObserver.unRegister(eventListener, 4, 5);
        selectedRelation = null;
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses the custom-name dialog built by showCustomRelationDialog when the base
        // activity releases its dialogs.
        DialogUtil.dismissDialog(editDialog);
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_relationSelect_top);
        relationGrid = (GridView) findViewById(R.id.contact_relation_gv);

        titleBarView.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void updateRightTextColor(boolean editAble){
        // Orange once a grid item is picked, grey again when a result is returned.
        if (editAble){
            titleBarView.setRightTvTextColor(getResources().getColor(R.color.orange_ff7700));
        }else {
            titleBarView.setRightTvTextColor(getResources().getColor(R.color.black_666666));
        }
    }

    private void initData() {
        contactVersionUtil = new ContactVersionUtil(this);
        // The listener is attached here, so schoolPageSwitch stays null until ContactVersionUtil
        // reports a state.
        contactVersionUtil.setSchoolPageSwitchListener(schoolPageSwitchListener);
        // Created lazily both here and in scheduleFinish, so whichever runs first makes the only
        // instance.
        if(uiHandler == null){
            uiHandler = new MyHandler(this);
        }
        // The adapter is handed uiHandler; its item callbacks arrive as message 256, whose
        // position indexes the same getRelations() array shown in the grid.
        relationAdapter = new ContactEditRelationAdapter(this, contactVersionUtil.getRelations(), contactVersionUtil.getRelationImages(), uiHandler);
        relationGrid.setAdapter(relationAdapter);
        // mWatchId is what eventListener compares against to decide whether an event concerns this
        // screen.
        mWatchId = getWatchId();
    }

    private void scheduleFinish(){
        if(uiHandler == null){
            uiHandler = new MyHandler(this);
        }
        uiHandler.sendEmptyMessageDelayed(MSG_FINISH, FINISH_DELAY_MS);
    }

    /**
     * Static with a weak reference, so a queued delayed message does not keep a destroyed activity
     * alive; messages arriving after collection are dropped.
     */
    private  static  class  MyHandler extends Handler{
        private final WeakReference<ContactAddRelationSelectActivity> activityRef;

        public MyHandler(ContactAddRelationSelectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactAddRelationSelectActivity activity = activityRef.get();

            if (activity == null) {
                LogUtil.i("now ContactAddRelationSelectActivity is null!");
                return;
            }
            switch (msg.what) {
                case MSG_FINISH:
                    break;
                // callback from itemadapter
                case 256:
                    int position = msg.arg1;
                    // Position indexes getRelations(); a position beyond that array throws
                    // before any branch runs.
                    String item = activity.contactVersionUtil.getRelations()[position];

                    // Cleared first, so position 9 and unknown positions leave no selection
                    // behind.
                    activity.selectedRelation = null;
                    // For example, position 3 returns getRelations()[3] as NORMAL, and the
                    // activity finishes at once through returnRelationResult.
                    if (position < 9) {
                        activity.selectedRelation = item;
                        activity.updateRightTextColor(true);
                        activity.returnRelationResult(item, RoleUtil.RlType.NORMAL);
                    } else if (position == 9) {
                        // No selection is kept; a result comes only if validateCustomName accepts
                        // the typed name.
                        activity.showCustomRelationDialog();

                    } else if (position == 10) {
                        activity.selectedRelation = item;
                        // Positions 10 and 11 keep the item as the selection and take the same
                        // path, which can return it as XUT.
                        activity.onSchoolItemSelected();
                    } else if(position == 11){
                        activity.selectedRelation = item;
                        activity.onSchoolItemSelectedAlt();
                    }else {
                        LogUtil.i("other item");
                    }
                    break;
            }
        }

    }

    /**
     * Returns null when there is no current watch, and events whose watch id is null never match
     * it.
     */
    private String getWatchId(){
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(this);
        if (watchAccount != null) {
            return watchAccount.getWatchId();
        }
        return null;
    }

    private void onSchoolItemSelected(){
        if(contactVersionUtil.isSchoolPageEnabled()){
            checkSchoolSwitchAndFinish();
        }
    }

    private void onSchoolItemSelectedAlt(){
        if(contactVersionUtil.isSchoolPageEnabled()){
            checkSchoolSwitchAndFinish();
        }
    }

    private SchoolPageSwitchListener schoolPageSwitchListener = new SchoolPageSwitchListener(){
        // Keeps only the latest switch state ContactVersionUtil reports.
        @Override
        public void onSwitchState(ModuleSwitch moduleSwitch) {
            schoolPageSwitch = moduleSwitch;
        }
    };

    /**
     * Sets RESULT_OK with both extras and finishes, so every successful choice ends the screen
     * here.
     */
    private void returnRelationResult(String relation, RoleUtil.RlType rlType){
        Intent intent = new Intent();
        intent.putExtra(RELATION_EXTRA, relation);
        intent.putExtra(RELATION_TYPE_EXTRA, rlType);
        LogUtil.d("skipToNumber: " + relation + "type:" + rlType);
        setResult(RESULT_OK, intent);
        updateRightTextColor(false);
        finish();
    }

    private void returnXutRelation(){
        returnRelationResult(selectedRelation, RoleUtil.RlType.XUT);
    }

    private void checkSchoolSwitchAndFinish(){
        // If no switch state has been reported, an enabled school page still returns XUT, without
        // logging the click event.
        if(schoolPageSwitch == null){
            LogUtil.w("why not has return schoolPageSwitch ?");
            if(contactVersionUtil.isSchoolPageEnabled()){
                returnXutRelation();
            }
            return;
        }
        // The click event is logged only when a switch state is known.
        ContactBeh.clickContactEvent(this, 49);
        // Display 0 returns the XUT relation. Display 2 shows the module tip dialog and keeps the
        // screen open, and any other value does nothing.
        switch (schoolPageSwitch.getDisplay()){
            // 模块开：
            case 0:
                returnXutRelation();
                break;
            // 进入模块无用提示弹窗
            case 2:
                ModuleSwitchApi.showModuleUselessTipDialog(this, schoolPageSwitch);
                break;
            default:
                break;
        }
    }

    private void showCustomRelationDialog() {
        String title = getString(R.string.custom_name);
        String cancel = getString(R.string.cancel);
        String ok = getString(R.string.ensure);
        String inputHint = getString(R.string.input_name);
        EditDialogBean editDialogBean = new EditDialogBean(title, null, cancel, ok);
        editDialogBean.setEtHintText(inputHint);
        editDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView imageViewDelete, TextView textViewCur) {
                // The pattern is a negated class: runs of characters other than digits, Latin
                // letters, hyphen, CJK ideographs, Thai, whitespace and asterisk. It is passed to
                // EditTextUtils together with the name length limit.
                EditTextUtils.setInputFilter(editText, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String currentName, View viewRoot, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String currentName, View viewRoot, EditText editText) {
                // The dialog closes only when the name is valid. In that case validateCustomName
                // has already returned the CUSTOM result and finished the activity.
                if(validateCustomName(currentName)){
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, editDialogBean, false);
        // Not cancelable, so only the two buttons close the dialog.
        editDialog.setCancelable(false);
        DialogUtil.showDialog(editDialog);
    }

    void back(){
        finish();
    }

    /**
     * An empty name or one rejected by StringUtils.isName shows a toast and returns false.
     * Otherwise the CUSTOM result is set.
     */
    private boolean validateCustomName(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.toastNormal(R.string.chat_text_null_hint,
                    Toast.LENGTH_SHORT);
            return false;
        }

        if(!StringUtils.isName(text)){
            ToastUtil.toastNormal(R.string.input_string, Toast.LENGTH_SHORT);
            return false;
        }

        returnRelationResult(text, RoleUtil.RlType.CUSTOM);
        return true;
    }

    private EventListener eventListener = new EventListener(){
        @Override
        public void onEventDispense(int event, Object messageBody) {
            super.onEventDispense(event, messageBody);
            if(4 == event){
                // The event 4 body is a map from watch id to mobile id. The screen closes when
                // this phone's mobile id is the one mapped to the current watch.
                Map<String, String> mapData = (Map) messageBody;
                String mobileId = AccountInfoApi.getMobileAccount(ContactAddRelationSelectActivity.this).getMobileId();
                if (mobileId != null && mapData != null && mobileId.equals(mapData.get(mWatchId))) {
                    finish();
                }else {
                    LogUtil.i("other mobile or other watch don`t need operate");
                }
            }else if(5 == event){
                // The event 5 body is a watch id, and the screen closes only when it is the
                // current watch.
                String watchId = (String) messageBody;
                if(watchId != null && watchId.equals(mWatchId)){
                    finish();
                }else {
                    LogUtil.i("other watch dissolve don`t need operate");
                }
            }
        }
    };

    /**
     * Delivered on the main thread, where types 1 and 16 close the screen through back().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData data){
        switch (data.getType()){
            case 1:
            case 16:
                back();
                break;
            default:
                LogUtil.d("other type");
                break;
        }
    }
}
