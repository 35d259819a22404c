/*
 * Lets the user turn a short number they were bothered by into a saved contact of one watch, by
 * picking a relation name for it. The grid adapter is given a MyHandler, and the selection
 * messages it handles record the chosen slot, its label and the checked image in this activity;
 * slot 9 opens a dialog for a custom name instead. The title bar's right button then calls
 * addContact. That method builds a DbContact from the AddRefuseShortData read from the intent in
 * initData and creates it through ContactService. On success it posts two notifications and closes
 * both this screen and ContactRefuseShortActivity.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.common.base.AppActivityManager;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.common.util.InputVerifyUtil;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.component.api.contact.bean.AddRefuseShortData;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.contact.R;
import com.brirevan.contact.adapter.ContactEditRelationAdapter;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 被短号骚扰-新建联系人
 */
public class ContactRefuseShortCreateNewActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key under which the AddRefuseShortData parcel arrives; initData reads it, and
     * addContact refuses to submit when it is absent.
     */
    public static final String CREATE_NEW_BY_REFUSE_SHORT_DATA_KEY = "create_new_by_refuse_short_data";
    GridView relationGridView;
    ContactEditRelationAdapter relationAdapter;
    LoadingDialog mLoadingDialog;
    ImageView leftImageView;
    TextView rightTextView;
    TitleBarView titleBarView;
    private EditDialog editDialog;
    /**
     * Last accepted custom name, set only by applyCustomName; showCustomNameDialog uses it to
     * decide whether the input hint is shown.
     */
    private String customName;
    /**
     * Label to submit: a preset name for slots below 9, or the custom name once it is accepted. It
     * is null while slot 9 is chosen but no name is set yet, which is what makes onClick reopen
     * the dialog.
     */
    private String selectedRelation;
    private CheckImageView selectedImageView; //选中的图片
    public String[] relationNames;
    public int[] relationImages;
    /**
     * Watch id and short number of the caller, or null when the intent lacks the extra.
     */
    private AddRefuseShortData refuseShortData;
    /**
     * Grid slot last chosen, 0 until the first pick; slot 9 is the custom-name slot.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_relation_select);
        // Views must be looked up first, because initListener attaches click handlers to them and
        // initData sets the grid adapter; in another order those calls would hit null fields.
        initView();
        initListener();
        initData();
    }
    private void initView() {
        relationGridView = (GridView) findViewById(R.id.bind_relation_select_gv);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_bindRelation_top);
        leftImageView = (ImageView) findViewById(R.id.iv_titleBarView_left);
        rightTextView = (TextView)findViewById(R.id.tv_titleBarView_right);
        titleBarView.setTitleBarViewTitle(getString(R.string.select_relation_or_name));
    }

    private void initListener() {
        leftImageView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }

    private void initData() {
        // Built once here and reused by every submit, so addContact only shows and dismisses it.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(this, R.string.operating)), false);
        // May be null; it is checked only at submit time in addContact, so the screen still opens
        // without it.
        refuseShortData = getIntent().getParcelableExtra(CREATE_NEW_BY_REFUSE_SHORT_DATA_KEY);
        NormalRelationImgsUtil util = new NormalRelationImgsUtil();
        // relationNames and relationImages are matched by slot index; applyCustomName later
        // overwrites slot 9 of relationNames.
        relationNames = util.getNormalRelations(this);
        relationImages = util.getNormalImages(this);
        // 以下是初始化成员关系列表
        relationAdapter = new ContactEditRelationAdapter(this, relationNames,
                relationImages, new MyHandler(this));
        relationGridView.setAdapter(relationAdapter);
    }

    // 处理三种点击：成员关系提交、自定义成员关系、点击返回按钮
    @Override
    public void onClick(View v) {
        int id = v.getId(); // 获取点击控件的id
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            // 点击再是提交成员关系
            if (!TextUtils.isEmpty(selectedRelation)) {
                addContact(selectedRelation);
            } else if (position == 9) { // 自定义
                showCustomNameDialog();
            } else {
                ToastUtil.toastNormal(R.string.please_select_relation, ToastUtil.LENGTH_SHORT);
            }
        } else {
            LogUtil.w("no click operation");
        }
    }

    // 成员关系提交
    private void addContact(String salution) {
        // addContact checks the label again on its own; an empty label gets the same prompt as in
        // onClick.
        if(TextUtils.isEmpty(salution)) {
            ToastUtil.toastNormal(R.string.please_select_relation, ToastUtil.LENGTH_SHORT);
            return;
        }
        // Without a watch id and a short number there is nothing to save, so the request stops
        // before the loading dialog appears.
        if(refuseShortData==null || TextUtils.isEmpty(refuseShortData.getWatchId())
                || TextUtils.isEmpty(refuseShortData.getShortNumber())) {
            ToastUtil.toastNormal(R.string.add_refuse_data_error, ToastUtil.LENGTH_SHORT);
            return;
        }
        // The short number is stored in the long-number field, shown (hide flag 0), with status 0
        // and type UN_CALL_AUTO; postRefuseShortEvent later reads it back from that same field.
        DbContact contact = new DbContact();
        contact.setLongNumber(refuseShortData.getShortNumber());
        contact.setLongNumberIsHide(0);contact.setWatchId(refuseShortData.getWatchId());
        contact.setSalutation(salution);contact.setStatus(0);
        contact.setContactType(ContactService.ContactType.UN_CALL_AUTO);
        // Shown before the async call and dismissed in both callbacks, so it stays up for the
        // whole request.
        DialogUtil.showDialog(mLoadingDialog);
        ContactService contactService = ContactServiceImpl.getInstance(this);
        contactService.createContactAsync(contact, new ContactService.OnCreateContactListener() {
            @Override
            public void onSuccess(DbContact data) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Two notifications go out: an EventBus post tagged 1 carrying the saved contact,
                // then event 407 through postRefuseShortEvent.
                EventBus.getDefault().post(new ContactEventBusData(1,data));
                ContactRefuseShortCreateNewActivity.this.postRefuseShortEvent(data);
                // 提交成功把这些个打开的页面都关闭
                ContactRefuseShortCreateNewActivity.this.finish();
                // Also closes the short-number list screen, so the user returns past both pages.
                AppActivityManager.getInstance().finishActivity(ContactRefuseShortActivity.class);
            }
            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                // Each known server code maps to its own message. Any other code shows the generic
                // failure text with the number appended; for example, code 1200 gives the
                // operation_fail text followed by "1200". The screen stays open so the user can
                // try again.
                switch (codeWapper.code) {
                    case 1003:
                        ToastUtil.toastNormal(R.string.net_warn, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1005: // 网络异常
                        ToastUtil.toastNormal(R.string.net_connect_server_fail, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1105:
                        ToastUtil.toastNormal(R.string.add_contact_twice_fail, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1111: // 添加自已成为好友数量超出限制
                        ToastUtil.toastNormal(R.string.remote_add_search_self_full, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1114: // 该联系人已经是好友
                        ToastUtil.toastNormal(R.string.contact_already_is_friend, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1121: // 号码不能少于两位
                        ToastUtil.toastNormal(R.string.number_must_over_two, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1127: // 号码已存在
                        ToastUtil.toastNormal(R.string.number_already_exist, ToastUtil.LENGTH_SHORT);
                        break;
                    case 1130: // 好友数量已满
                        ToastUtil.toastNormal(R.string.remote_add_search_friend_full, ToastUtil.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, ToastUtil.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it is not left attached to a destroyed window if the
        // activity closes mid-request.
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        // BaseActivity hook that dismisses both dialogs this screen can show.
        DialogUtil.dismissDialog(editDialog);
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    // 这是出现自定义成员关系的对话框
    private void showCustomNameDialog() {
        // defaultName only decides the hint. On the first opening, customName is null, so the
        // input_name hint is shown. Reopening slot 9 after a name such as "Uncle" was accepted
        // gives an empty hint.
        String defaultName = "";
        if (position == 9 && customName != null) {
            defaultName = customName;
        }
        String hintText;
        if (defaultName.length() <= 0) {
            hintText = getString(R.string.input_name);
        } else {
            hintText = "";
        }
        EditDialogBean contactEditDialogBean = new EditDialogBean(getString(R.string.custom_name), null,
                getString(R.string.cancel),
                getString(R.string.ensure));
        contactEditDialogBean.setEtHintText(hintText);
        // 输入内容居中显示
        contactEditDialogBean.setContentTextGravity(Gravity.CENTER);
        contactEditDialogBean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText editText, ImageView clearImageView, TextView textView) {
                // Restricts the characters that can be typed and caps the length at
                // InputVerifyUtil.MAX_NAME_LENGTH; EditTextUtils applies the pattern.
                EditTextUtils.setInputFilter(editText, "[^0-9a-zA-Z-\u4e00-\u9fa5\u0e00-\u0e7f\\s*]+", InputVerifyUtil.MAX_NAME_LENGTH);
            }

            @Override
            public void onLeftClick(Dialog dialog, String s, View view, EditText editText) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String input, View view, EditText editText) {
                // applyCustomName returns false on empty input, so the dialog stays open then.
                if (applyCustomName(input)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        editDialog = DialogUtil.makeDoubleBtnEditDialog(this, contactEditDialogBean, false);
        // Because the dialog cannot be cancelled, it closes only through its two buttons.
        editDialog.setCancelable(false); // 设置点击对话框外部是否有效
        DialogUtil.showDialog(editDialog);
    }

    // 这是自定义成员关系的赋值
    private boolean applyCustomName(String input) {
        // Empty input is refused with a toast and leaves all state as it was.
        if (TextUtils.isEmpty(input)) {
            ToastUtil.toastNormal(R.string.input_none, ToastUtil.LENGTH_SHORT);
            return false;
        }
        customName = input;
        // Accepting a name only selects it; nothing is submitted until the right title button is
        // tapped again.
        selectedRelation = input;
        // Writes the name into slot 9 of the label array handed to the adapter and asks the grid
        // to redraw, so the custom slot shows the typed name.
        relationNames[9] = input;
        relationAdapter.notifyDataSetChanged();
        return true;
    }

    // 对成员关系(爸爸妈妈等)的监听处理
    private static class MyHandler extends Handler {
        private final WeakReference<ContactRefuseShortCreateNewActivity> activityRef;

        public MyHandler(ContactRefuseShortCreateNewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ContactRefuseShortCreateNewActivity activity = activityRef.get();
            if (activity == null) {
                LogUtil.i("now ContactRefuseShortCreateNewActivity is null!");
                return;
            }
            // Only messages with what 256 are acted on; arg1 carries the slot and obj its
            // CheckImageView.
            if (msg.what == 256) {
                int position = msg.arg1;
                CheckImageView iv = (CheckImageView) msg.obj;
                if (activity.selectedImageView != null) { // 仅仅要点击了爸爸，那么它就是非空。进而会取消掉妈妈的图标
                    activity.selectedImageView.setChecked(false);
                    activity.selectedImageView = null;
                }
                activity.selectedImageView = iv; // 点击到哪个mark，gv就加载哪个为ImageView
                // The previous image has already been unchecked above; the new one is checked only
                // at the end of this branch.
                activity.relationAdapter.pressItem(position);
                activity.position = position;
                // Slots below 9 select their preset label, and slot 9 clears the label and opens
                // the custom-name dialog. Any higher slot only updates position and the checked
                // image.
                if (position < 9) {
                    activity.selectedRelation = activity.relationNames[position];
                } else if (position == 9) {
                    activity.selectedRelation = null;
                    activity.showCustomNameDialog();
                }
                iv.setChecked(true);
            }
        }
    }

    private void postRefuseShortEvent(DbContact data) {
        // A null result posts nothing.
        if(data==null) return;
        AddRefuseShortData refuseShortData = new AddRefuseShortData();
        refuseShortData.setWatchId(data.getWatchId());
        // Reverses the mapping in addContact: the number saved as the long number is reported back
        // as the short number, with event 407 through EventObserver.
        refuseShortData.setShortNumber(data.getLongNumber());
        //对外通知已添加
        EventObserver.activateEvent(refuseShortData, 407);
    }
}
