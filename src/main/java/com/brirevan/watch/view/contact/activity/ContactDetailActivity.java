/*
 * Shows one contact of the current watch and lets the user edit it, transfer admin rights to it,
 * or delete or unbind it. The contact can be a plain contact, a guardian with a mobile-watch
 * binding, or a little friend. Both the selected contact and the user's own contact arrive as
 * parcelables in the starting intent. initData converts them, showContactMsg fills the views, and
 * restoreOldData records the starting values. Edits only change views and flag fields until
 * saveBeforeFinish, reached from the back key or the title back button, compares them with that
 * record and sends one update to the server. Results from the head, relation and nickname screens
 * come back through onActivityResult, and EventBus events report head upload results and refreshed
 * contact lists.
 */
package com.brirevan.watch.view.contact.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.net.HttpBusinessException;
import com.brirevan.watch.net.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.account.ChangeAdmin;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.helper.ContactHeadManager;
import com.brirevan.watch.service.contact.helper.LittleFriendHeadManager;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.service.contact.impl.WatchFriendServiceImpl;
import com.brirevan.watch.third.behavior.contact.ContactBeh;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.watch.view.contact.bussiness.ContactParcelable;
import com.brirevan.watch.view.contact.bussiness.ContactRoleUtil;
import com.brirevan.watch.view.contact.bussiness.ContactSizeUtil;
import com.brirevan.watch.view.contact.bussiness.ContactVersionUtil;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DButtonDialogBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SButtonDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 联系人详情界面
 */
public class ContactDetailActivity extends BaseActivity {

    /**
     * Log tag passed to the LogUtil calls that take a tag, such as the head reload and
     * portrait-recovery logs.
     */
    private static final String TAG = "ContactDetailActivity";
    /**
     * Used as the result code in setResult when the user unbinds their own guardian link, so the
     * starting screen can tell that case from a normal finish.
     */
    public static final int WEI_CHAT_REQUEST_CODE = 1000;
    /**
     * Intent key for the parcelable of the contact being shown. initData shows nothing unless this
     * extra and INTENT_SELF_CONTACT are both present.
     */
    public static final String INTENT_SELECT_CONTACT = "selectContactParcelable";//选中的联系人
    public static final String INTENT_SELF_CONTACT = "selfContactParcelable";//自己的联系人
    /**
     * Boolean extra that defaults to false when absent. onEventBusData can later raise
     * mSelfIsAdmin to true but never lowers it.
     */
    public static final String INTENT_SELF_IS_ADMIN = "selfIsAdmin";

    // 请求码
    private static final int REQUEST_CODE_UPDATE_RELATION = 0x100;//修改联系人的关系
    /**
     * Request codes are matched in onActivityResult; each one names the child screen whose result
     * is handled.
     */
    private static final int REQUEST_CODE_MODIFY_FRIEND_NICK = 0x103;//跳转到编辑小伙伴昵称
    /**
     * This result is handled whatever resultCode the zoom screen returns, because the head is
     * simply reloaded from local files.
     */
    private static final int REQUEST_CODE_CONTACT_HEAD = 0x104;//跳转到放大联系人头像
    // 默认头像固定前缀
    private static final String FRIEND_DEFAULT_PORTRAIT = "default_8";

    @Bind(R.id.contact_detail_head)
    SimpleDraweeView contactDetailHead;
    @Bind(R.id.contact_detail_tip_iv)
    SimpleDraweeView contactDetailTipIv;
    @Bind(R.id.contact_detail_relation_tv)
    TextView relationTypeTv;
    @Bind(R.id.contact_detail_relation)
    TextView contactDetailRelation;
    @Bind(R.id.contact_detail_phone_number)
    TextView contactDetailPhoneNumber;
    /**
     * Checked means the long number is shown. saveToNet and skipZoomHeadImageActivity turn checked
     * into IsHide 0 and unchecked into 1.
     */
    @Bind(R.id.contact_detail_phone_number_sb)
    SwitchButton contactDetailPhoneNumberSb;
    @Bind(R.id.contact_detail_short_number)
    TextView contactDetailShortNumber;
    @Bind(R.id.contact_detail_short_number_tv)
    TextView contactDetailShortNumberTv;
    /**
     * Same mapping as the long-number switch: checked is IsHide 0 (shown) and unchecked is IsHide
     * 1 (hidden).
     */
    @Bind(R.id.contact_detail_short_number_sb)
    SwitchButton contactDetailShortNumberSb;
    @Bind(R.id.contact_detail_set_frequent_ll)
    LinearLayout contactDetailSetFrequentll;
    @Bind(R.id.contact_detail_set_admin)
    TextView contactDetailSetAdmin;
    @Bind(R.id.contact_detail_delete_contact)
    TextView contactDetailDeleteContact;
    @Bind(R.id.contact_detail_phone_number_rl)
    RelativeLayout contactDetailPhoneNumberRl;
    @Bind(R.id.contact_detail_short_number_rl)
    RelativeLayout contactDetailShortNumberRl;

    @Bind(R.id.contact_detail_relation_rl)
    RelativeLayout contactDetailRelationRl;
    @Bind(R.id.contact_detail_relation_next_iv)
    ImageView relationNextIv;
    @Bind(R.id.contact_detail_head_next_iv)
    ImageView headNextIv;
    @Bind(R.id.contact_friend_original_name)
    TextView contactFriendOriginalName;
    @Bind(R.id.contact_detail_frequent_iv)
    SimpleDraweeView contactDetailFrequentIv;
    @Bind(R.id.contact_detail_delete_div_line)
    View deleteDivLine;
    @Bind(R.id.contact_detail_type)
    TextView contactDetailType;

    /**
     * Every dialog field here is dismissed by releaseDialogs, so a dialog created later must also
     * be added there.
     */
    private Dialog delSelfDialog;//管理员删除自己对话框
    private Dialog delContactDialog;//"删除联系人或小伙伴"
    private Dialog excDialog;//"移交管理员"
    private Dialog batchDialog;//"短时间内执行批量操作请稍后..."
    /**
     * Rebuilt on every call to showModifyShortNumberDialog, which dismisses the previous instance
     * before building a new one.
     */
    private EditDialog modifyShortNumDialog;//修改短号码对话框
    private EditDialog modifyPhoneNumDialog;//修改长号码对话框
    private LoadingDialog mLoadingDialog;//进度框

    /**
     * Set by setDelContactType to a display string. It is used as the type label and as the format
     * argument of the delete dialog's title and message.
     */
    private String mDeleteContactType;//删除联系人提示类型,联系人,小伙伴,还是管理员

    private WatchAccount watchAccount;
    private StateManager stateManager;
    /**
     * clickHead opens the zoom screen only when this helper reports that the head module is
     * supported.
     */
    private ContactVersionUtil mContactVersionUtil;

    /**
     * The mNew* fields are filled only by getCurrentData, so they hold the values from the most
     * recent isNeedUpdateData call.
     */
    private String mNewPhoneNumber;//新的长号码
    private String mNewShortNumber;//新的短号码
    private DbContact mSelectContact;//选中的联系人
    private DbContact mSelfContact;//自己的联系人

    /**
     * Switch states read from the views: true means the number is shown.
     */
    private boolean mNewPhoneNumberSbState;//新的长号码sb显示状态
    private boolean mNewShortNumberSbState;//新的短号码sb显示状态
    /**
     * Holds one of two resource strings, is_frequent or not_frequent. It starts equal to
     * mOldFrequent, and isNeedUpdateData calls equals on it, so it must be set before any exit
     * check.
     */
    private String mNewFrequent;//新的经常联系人
    /**
     * Paired by index with defaultCustomIcon in getDefaultCustomIconWithSalutation: relations[i]
     * maps to defaultCustomIcon[i].
     */
    public String[] relations;//关系名称
    /**
     * setDefaultHead reads images[9] as the fallback head, so the array must have at least ten
     * entries.
     */
    public int[] images;//预设联系人图标
    /**
     * Loaded from a resource array. Its last entry is the fallback icon whenever no relation
     * matches.
     */
    public String[] defaultCustomIcon;//默认头像
    private BiSpRelationImgsUtil mBiSpRelationImgsUtil;

    /**
     * The mOld* fields are the values recorded when the screen was filled. isNeedUpdateData
     * compares the mNew* fields against them.
     */
    private String mOldPhoneNumber;//老的长号码
    private String mOldShortNumber;//老的短号码
    /**
     * Unlike the old numbers, which are read from the views, these two states are computed from
     * the contact's IsHide fields.
     */
    private boolean mOldPhoneNumberSbState;//老的长号码显示状态
    private boolean mOldShortNumberSbState; //老的短号显示状态
    /**
     * Set by setContactLastFrequent rather than restoreOldData, but it is also part of the
     * recorded starting values.
     */
    private String mOldFrequent;//老的经常联系人

    /**
     * Decides which actions are open. A user who is not admin cannot edit, hide or delete an admin
     * contact, and the transfer-admin row appears only for an admin.
     */
    private boolean mSelfIsAdmin = false;//自己是否是管理员

    /**
     * True until setNumberVisible first sets the switches. While true, the non-admin guard in
     * onCheckChanged neither reverts the switch nor shows a toast.
     */
    private boolean isFirstOperationSwitchButton = true;//是否为初始化后第一次操作switchbutton设置状态
    /**
     * Each of these flags forces isNeedUpdateData to return true even when the numbers and
     * switches are unchanged.
     */
    private boolean isHeadHasChange = false;//是否修改联系人头像
    private boolean isRelationChange = false;//是否修改联系人关系称谓
    private boolean isFriendNameChange = false;//是否修改小伙伴昵称
    /**
     * Set when the user confirms an admin transfer while edits are unsaved. The save and
     * head-upload callbacks then call changeAdmin and clear it.
     */
    private boolean hasDataChangeBeforeChangeAdmin = false;//是否在修改联系人资料后切换管理
    /**
     * Key used for every ContactDao query and for matching watch-scoped events.
     */
    private String mWatchId;//手表id

    /**
     * If the short-number dialog is cancelled by back or an outside tap while no short number
     * exists, the switch is turned off. Without this, the switch could show a number that does not
     * exist.
     */
    private DialogInterface.OnCancelListener mShortNumberDialogOnCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (TextUtils.isEmpty(getShortNumber())) {
                contactDetailShortNumberSb.setCheckedNoAnim(false);
            }
        }
    };
    /**
     * True only while showContactMsg runs. In that window onCheckChanged skips the non-admin guard
     * and goes straight to the admin and empty-short-number handlers.
     */
    private boolean isInitUi = false;//是否初始化Ui
    /**
     * Set after a failed save so the next exit check still sees a change and sends the update
     * again. It is cleared on a successful save.
     */
    private boolean isFailToNet;//是否保存到网络失败
    /**
     * When true, saveBeforeFinish and the admin-transfer confirm send a default-portrait request
     * instead of the normal save.
     */
    private boolean isRecoverDefaultPortrait;//是否恢复默认头像

    //短号码栏按下时切换背景
    private View.OnTouchListener mShortNumberOnTouchListener = new View.OnTouchListener() {
        // Swaps the short-number row background to give pressed feedback, because the touch lands
        // on the inner text view rather than the row.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any action other than ACTION_DOWN, including MOVE, resets the background to the
            // unpressed state.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    contactDetailShortNumberRl.setBackgroundResource(R.drawable.item_click_pressed);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                default:
                    contactDetailShortNumberRl.setBackgroundResource(R.drawable.item_click_unpress);
                    break;
            }
            // Returning false leaves the event unconsumed, so the click listener on the
            // short-number view still fires.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        // Views must be bound before initData, because initData fills them through showContactMsg.
        ButterKnife.bind(this);
        // Registered before initData so that contact-list events posted during setup are not
        // missed. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed here as well as in releaseDialogs, so it cannot outlive
        // the window.
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void releaseDialogs() {
        // Dismisses every dialog this screen can create; a new dialog field should be added here
        // too.
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(modifyPhoneNumDialog);
        DialogUtil.dismissDialog(modifyShortNumDialog);
        DialogUtil.dismissDialog(excDialog);
        DialogUtil.dismissDialog(delSelfDialog);
        DialogUtil.dismissDialog(delContactDialog);
        DialogUtil.dismissDialog(batchDialog);
    }

    /**
     * Every exit path, including the save callbacks, ends here, and this only finishes the
     * activity.
     */
    private void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted so unsaved edits are checked and sent before closing.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: {
                saveBeforeFinish();
                // Returning true consumes the key, so the default back handling does not finish
                // the activity a second time.
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void initData() {
        // Created up front so that later callbacks can dismiss it without a null check.
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        mContactVersionUtil = new ContactVersionUtil(this);
        stateManager = StateManager.getStateManager();
        watchAccount = stateManager.getCurrentWatch(this.getApplicationContext());
        // With no current watch only a toast is shown. mSelectContact stays null, the views stay
        // empty, and saveBeforeFinish simply closes.
        if (watchAccount == null) {
            ToastUtil.toastNormal(R.string.homepage_connect_failed_title, Toast.LENGTH_SHORT);
        } else {//数据初始化
            mWatchId = watchAccount.getWatchId();
            // Read only when a watch exists, so a missing watch leaves mSelfIsAdmin false.
            mSelfIsAdmin = getIntent().getBooleanExtra(INTENT_SELF_IS_ADMIN, false);
            ContactParcelable mSelectContactParcelable = getIntent().getParcelableExtra(INTENT_SELECT_CONTACT);
            ContactParcelable mSelfContactParcelable = getIntent().getParcelableExtra(INTENT_SELF_CONTACT);
            // Both parcelables are required. If either is missing, no field below is set and the
            // screen shows nothing.
            if (mSelectContactParcelable != null && mSelfContactParcelable != null) {
                // The converted DbContact objects are the working copies. Later edits and saves
                // change these objects in place.
                mSelectContact = Contact2ParcelableUtil.toContact(mSelectContactParcelable);
                mSelfContact = Contact2ParcelableUtil.toContact(mSelfContactParcelable);
                mBiSpRelationImgsUtil = new BiSpRelationImgsUtil();
                relations = mBiSpRelationImgsUtil.getNormalRelations(this);
                images = mBiSpRelationImgsUtil.getNormalImages(this);
                // Loaded here because getDefaultCustomIconWithSalutation indexes into this array
                // when a default portrait is saved.
                defaultCustomIcon = getDefaultCustomIcons();

                LogUtil.i(">>>>> mSelectContact = " + mSelectContact);

                //显示联系人信息
                showContactMsg();
                //设置短号码栏按下时的背景切换监听
                contactDetailShortNumber.setOnTouchListener(mShortNumberOnTouchListener);
            }
        }
    }

    /**
     * 显示联系人信息
     */
    private void showContactMsg() {
        // The order matters: the relation text must be set before setFriendOriginalName reads it,
        // and the type must be set before setContactTypeShowTxt uses it. setRelationNextIvVisible
        // runs later so its layout can override the original-name layout. This method also runs
        // again on contact-list events, and that reruns restoreOldData, which resets the starting
        // values.
        if (mSelectContact != null) {
            // Marks the window in which switch changes come from setup rather than the user; see
            // onCheckChanged.
            isInitUi = true;
            // Also sets the relation text, through setRelation.
            setRelationHead();//显示头像
            setRelationTipText();//显示关系显示类型
            setRelationTipView();//显示提示图片
            setPhoneNumber(mSelectContact.getLongNumber());//显示长号码
            setPhoneNextIvVisible();//是否显示长号码"下一步"按钮
            setShortNumber(mSelectContact.getShortNumber());//显示短号码
            // Reads contactDetailRelation's text, so it has to follow setRelationHead.
            setFriendOriginalName();//显示小伙伴原昵称
            setShowAdminOption();//显示管理员相关操作栏
            setDelContactType();//设置删除联系人提示文本
            setContactTypeShowTxt();//设置删除联系人提示文本
            // Depends only on the contact, not on mSelfIsAdmin. A contact whose mobile-watch type
            // is admin never gets a delete button.
            setDeleteContactBtnVisible();//管理员删除按钮隐藏和显示
            setRelationNextIvVisible();//显示关系"下一步"按钮
            setShortNextIvVisible();//是否显示短号码"下一步"按钮
            // Runs after setShortNumber, because getShortNumberHideState reads the short number
            // back from the view.
            setNumberVisible();//设置号码是否显示
            setContactLastFrequent();//设置联系人上次经常联系人
            // Records the starting values after the views are filled, because the old numbers are
            // read from the view text.
            restoreOldData();//初始化老的数据
            // From here on, switch changes are treated as user actions.
            isInitUi = false;
        }
    }

    /**
     * 恢复默认头像,小伙伴就恢复公司默认头像,普通联系人就恢复关系类型头像
     */
    private void setRecoverHead(boolean isRecover) {
        // Acts only when isRecover is true. For a little friend with a contact id, an icon name
        // starting with FRIEND_DEFAULT_PORTRAIT loads the bundled friend avatar. Otherwise it
        // tries the friend default file, then the contact head file, then the default head. Any
        // other contact goes straight to setDefaultHead. The file order is the reverse of
        // setRelationHead's.
        if (isRecover && mSelectContact != null) {
            // A non-null friend server id, even an empty one, counts as a little friend here,
            // while setRelationHead requires it to be non-empty.
            if (mSelectContact.getFriendServerId() != null && !TextUtils.isEmpty(mSelectContact.getContactId())) {
                String customIcon = mSelectContact.getCustomIcon();
                if (customIcon != null && customIcon.startsWith(FRIEND_DEFAULT_PORTRAIT)) {
                    //若为默认头像,加载公司预设的默认头像
                    FrescoUtil.with(contactDetailHead).setAsCircle().load(R.drawable.avatar_img_friend_default);
                    return;
                }
                //是否有默认头像
                if (ContactFileUtil.setFriendDefaultHeadFile(mSelectContact.getContactId(), contactDetailHead)) {
                    //是否有普通联系人头像
                } else if (ContactFileUtil.setContactHeadFile(mSelectContact.getContactId(), contactDetailHead)) {
                    //无关系头像
                } else {
                    // Neither head file exists, so the built-in default for the contact type is
                    // used.
                    setDefaultHead(mSelectContact.getSalutation());
                }
            } else {
                setDefaultHead(mSelectContact.getSalutation());
            }
        }
    }

    /**
     * 显示头像
     * 优先加载本地联系人头像,其次为小伙伴默认头像,最后为默认头像
     */
    private void setRelationHead() {//显示头像
        // Needs a contact id, because head files are named by it. Without one, neither the head
        // nor the relation text is set. The order is: local contact head, then the friend default
        // head (only with a non-empty friend server id), then the built-in default.
        if (mSelectContact != null && !TextUtils.isEmpty(mSelectContact.getContactId())) {
            String salutation = mSelectContact.getSalutation();
            // The relation text is set before any head is chosen, so it appears even when no head
            // file exists.
            setRelation(salutation); //显示关系
            //是否有普通联系人头像
            if (ContactFileUtil.setContactHeadFile(mSelectContact.getContactId(), contactDetailHead)) {
                // A local contact head file wins over every default.
                LogUtil.i("---local head img-----");
            } else if (!TextUtils.isEmpty(mSelectContact.getFriendServerId())
                    && ContactFileUtil.setFriendDefaultHeadFile(mSelectContact.getContactId(), contactDetailHead)) {
                //是否有默认头像
                LogUtil.i("---setFriendDefaultHeadFile head img-----");
            } else {//无关系头像
                LogUtil.i("---setDefaultHead head img-----");
                // No head file was found, so setDefaultHead picks the built-in image from the
                // contact type or role.
                setDefaultHead(salutation);
            }
        }
    }

    /**
     * 显示联系人头像名称
     */
    private void setRelation(String salutation) {//获取关系
        // A little friend shows its friend name only when the remark flag is 1. Otherwise it shows
        // the original name, or the salutation if there is no original name. For example,
        // remarkFriendName 0 with originalName "A" shows "A". A plain contact shows its
        // salutation, or the unknown string when the salutation is null.
        if (mSelectContact != null) {
            Integer remarkFlag;
            if (mSelectContact.getFriendServerId() != null) {
                remarkFlag = mSelectContact.getRemarkFriendName();
                if (remarkFlag != null && remarkFlag.intValue() == 1) {
                    contactDetailRelation.setText(mSelectContact.getFriendName());
                } else {
                    String tempSalutation;
                    if (mSelectContact.getFriendOriginalName() != null) {
                        tempSalutation = mSelectContact.getFriendOriginalName();
                    } else {
                        tempSalutation = salutation;
                    }
                    contactDetailRelation.setText(tempSalutation);
                }
            } else {//关系
                if (salutation != null) {
                    // Displays getSalutation rather than the parameter. When called from
                    // setRelationHead the two are the same value.
                    contactDetailRelation.setText(mSelectContact.getSalutation());
                } else {
                    contactDetailRelation.setText(getString(R.string.unknown));
                }
            }
        }
    }

    /**
     * 显示小伙伴原昵称
     */
    private void setFriendOriginalName() {
        if (mSelectContact != null) {
            RelativeLayout.LayoutParams layoutParams;
            // The original-name label is shown only for a little friend that has an original name.
            // The relation text then sits left of the label with a 4 px margin. Otherwise it sits
            // left of the arrow with a 16 px margin, since LayoutParams margins are in pixels.
            if (mSelectContact.getFriendWatchId() != null && mSelectContact.getFriendOriginalName() != null) {
                contactFriendOriginalName.setText(String.format(getString(R.string.contact_friend_original_name), mSelectContact
                        .getFriendOriginalName()));
                contactFriendOriginalName.setVisibility(View.VISIBLE);
                //设置昵称框对应的显示位置
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 4;
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.contact_friend_original_name);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contactDetailRelation.setLayoutParams(layoutParams);
            } else {
                contactFriendOriginalName.setVisibility(View.GONE);
                //设置昵称框对应的显示位置
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 16;
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.contact_detail_relation_next_iv);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contactDetailRelation.setLayoutParams(layoutParams);
            }

            //若昵称与原昵称相同,不显示原昵称
            String relation = contactDetailRelation.getText().toString();//获取昵称关系
            // A nickname equal to the original name would repeat it, so the label is hidden and
            // the relation text returns to the arrow position.
            if ((mSelectContact.getFriendOriginalName() != null) && (mSelectContact.getFriendOriginalName().equals(relation))) {
                contactFriendOriginalName.setVisibility(View.GONE);
                //设置昵称框对应的显示位置
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 16;
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.contact_detail_relation_next_iv);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contactDetailRelation.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 不同的默认头像显示方案
     */
    private void setDefaultHead(String salutation) {//默认(关系或联系人/小伙伴) 头像
        if (mSelectContact != null) {
            // A little friend always gets the bundled friend avatar. A plain contact with a
            // salutation gets the image for its role, with a null role treated as 0. A contact
            // with no salutation gets images[9].
            if (mSelectContact.getFriendServerId() != null) {
                FrescoUtil.with(contactDetailHead).setAsCircle().load(R.drawable.avatar_img_friend_default);//小伙伴默认头像
            } else {
                if (salutation != null) {
                    // Unboxing a null Integer would throw, so null is mapped to role 0 first.
                    int role = mSelectContact.getRole() == null ? 0 : mSelectContact.getRole();
                    FrescoUtil.with(contactDetailHead).setAsCircle().load(mBiSpRelationImgsUtil.getImgIdByRole(this, role));
                } else {
                    FrescoUtil.with(contactDetailHead).setAsCircle().load(images[9]);//联系人默认表情
                }
            }
        }
    }

    /**
     * 显示联系人类型图标
     */
    private void setRelationTipView() {
        if (mSelectContact != null) {
            // The tip icon follows a precedence: a mobile-watch id wins over a friend watch id,
            // and a contact with neither gets the plain-contact icon.
            if (mSelectContact.getMobileWatchId() != null) {
                FrescoUtil.with(contactDetailTipIv).load(R.drawable.address_book_scanning);//手机扫描添加
            } else if (mSelectContact.getFriendWatchId() != null) {
                FrescoUtil.with(contactDetailTipIv).load(R.drawable.address_book_friend);//小伙伴
            } else {
                FrescoUtil.with(contactDetailTipIv).load(R.drawable.address_book_contacts);//联系人
            }
        }
    }

    /**
     * 显示联系人类型名称(关系或昵称)
     */
    private void setRelationTipText() {
        if (mSelectContact != null) {
            // A friend watch id alone decides the label, so the relation row reads nickname for
            // little friends and relation for everyone else.
            if (mSelectContact.getFriendWatchId() != null) {
                relationTypeTv.setText(ResUtil.getString(R.string.nick_name));
            } else {
                relationTypeTv.setText(ResUtil.getString(R.string.relation));
            }
        }
    }

    /**
     * 判断自己是否管理员从而确定显示移交管理权限栏
     * 显示时,需要显示"分割线和"移交管理权限"文本
     */
    private void setShowAdminOption() {//显示管理员操作项
        if (mSelectContact != null) {
            LogUtil.i(">>>>>>>> mSelfIsAdmin = " + mSelfIsAdmin);
            // All three must hold: the contact has a mobile-watch binding, the user is admin, and
            // the contact is not already admin. Transfer is offered only from an admin to another
            // bound guardian.
            if (mSelectContact.getMobileWatchId() != null //管理员移交条件
                    && mSelfIsAdmin &&
                    (!ContactService.MobileWatchType.ADMIN.equals(mSelectContact.getMobileWatchType()))) {
                contactDetailSetAdmin.setVisibility(View.VISIBLE);
                // The divider is shown or hidden together with the admin row, so the list never
                // shows a divider with nothing under it.
                deleteDivLine.setVisibility(View.VISIBLE);
            } else {
                contactDetailSetAdmin.setVisibility(View.GONE);
                deleteDivLine.setVisibility(View.GONE);
            }


        }
    }

    /**
     * 设置删除联系人/小伙伴/管理员
     */
    private void setDelContactType() {
        if (mSelectContact != null) {
            // Checked in this order: admin contact type first, then any mobile id (guardian), then
            // the little-friend type, and plain contact otherwise. An admin, who also has a mobile
            // id, is therefore labelled admin.
            if (ContactService.ContactType.ADMIN.equals(mSelectContact.getContactType())) {
                mDeleteContactType = getString(R.string.contact_admin_str);
            } else if (mSelectContact.getMobileId() != null) {  //监护人
                mDeleteContactType = getString(R.string.contact_guardian_str);
            } else if (ContactService.ContactType.LITTLE_FRIEND.equals(mSelectContact.getContactType())) {    //小伙伴
                mDeleteContactType = getString(R.string.contact_friend_str);
            } else {
                mDeleteContactType = getString(R.string.contact_str);
            }
        }
    }

    /**
     * 显示联系人类型
     */
    private void setContactTypeShowTxt() {
        LogUtil.i("mDeleteContactType = " + mDeleteContactType);
        // Must run after setDelContactType, otherwise the label would be null or left over from an
        // earlier contact.
        contactDetailType.setText(mDeleteContactType);
    }

    /**
     * 设置号码是否显示
     */
    private void setNumberVisible() {//长短号是否显示
        if (mSelectContact != null) {
            LogUtil.i(">>>> mSelectContact.getLongNumberIsHide() = " + mSelectContact.getLongNumberIsHide()
                    + " , mSelectContact.getShortNumberIsHide() = " + mSelectContact.getShortNumberIsHide());
            // Both getters return true for a shown number, which matches the checked-means-shown
            // switch convention.
            contactDetailPhoneNumberSb.setCheckedNoAnim(getLongNumberHideState());
            contactDetailShortNumberSb.setCheckedNoAnim(getShortNumberHideState());
            //重置switch button第一次状态的修改为false
            isFirstOperationSwitchButton = false;
        }
    }

    //获取长号码sb显示或隐藏的状态
    private boolean getLongNumberHideState() {
        // Despite the name, true means the long number is visible. A null or 0 IsHide gives true,
        // and 1 gives false.
        boolean state = false;
        if (mSelectContact != null) {
            Integer longNumberIsHide = mSelectContact.getLongNumberIsHide();
            // A null flag counts as 0, so a contact that never stored the flag shows its number.
            if ((longNumberIsHide == null ? 0 : longNumberIsHide) == 0) {
                state = true;
            }
        }
        return state;
    }

    //获取短号码sb显示或隐藏的状态
    private boolean getShortNumberHideState() {
        // Also returns true for visible, but a short number can only be visible if it exists. For
        // example, IsHide 0 with the placeholder text in the view becomes 1, so the result is
        // false.
        boolean state = false;
        if (mSelectContact != null) {
            Integer shortNumberIsHide = mSelectContact.getShortNumberIsHide();
            shortNumberIsHide = shortNumberIsHide == null ? 0 : shortNumberIsHide;
            // getShortNumber reads the view, so this is correct only after setShortNumber has
            // filled it.
            shortNumberIsHide = getShortNumber() == null ? 1 : shortNumberIsHide;

            if (shortNumberIsHide == 0) {
                state = true;
            }
        }
        return state;
    }

    /**
     * 设置删除联系人
     */
    private void setDeleteContactBtnVisible() {
        if (mSelectContact != null) {
            // Compared with MobileWatchService.RelationType.ADMIN, while setShowAdminOption
            // compares the same field with ContactService.MobileWatchType.ADMIN.
            if (MobileWatchService.RelationType.ADMIN.equals(mSelectContact.getMobileWatchType())) {
                contactDetailDeleteContact.setVisibility(View.GONE);//隐藏
            } else {
                contactDetailDeleteContact.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置关系"下一步"图标显示
     */
    private void setRelationNextIvVisible() {
        if (mSelectContact != null) {
            RelativeLayout.LayoutParams layoutParams;
            // A user who is not admin, looking at the admin, cannot edit the relation. The arrow
            // and original-name label are hidden, and the text is pinned to the parent's right
            // edge with a 32 px margin.
            if (!mSelfIsAdmin && MobileWatchService.RelationType.ADMIN.equals(mSelectContact.getMobileWatchType())) {
                relationNextIv.setVisibility(View.GONE);
                contactFriendOriginalName.setVisibility(View.GONE);
                //设置关系框对应的显示位置
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 32;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contactDetailRelation.setLayoutParams(layoutParams);
            } else {
                relationNextIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置短号"下一步"图标显示
     */
    private void setShortNextIvVisible() {
        if (mSelectContact != null) {
            RelativeLayout.LayoutParams layoutParams;
            // Same rule as the relation row. The arrow drawable is removed and the number is
            // right-aligned so it does not leave a gap.
            if (!mSelfIsAdmin && MobileWatchService.RelationType.ADMIN.equals(mSelectContact.getMobileWatchType())) {
                //设置短号码框对应的显示位置
                contactDetailShortNumber.setCompoundDrawables(null, null, null, null);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 32;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contactDetailShortNumber.setLayoutParams(layoutParams);
            } else {
                // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to
                // its own size first, or nothing would be drawn.
                Drawable drawable = this.getResources().getDrawable(R.drawable.ic_baby_card_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                contactDetailShortNumber.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * 进入页面数据基本初始化(设置返回拦截）
     */
    private void restoreOldData() {//还原老资料
        // The numbers come from the views and the switch states come from the contact's fields.
        // Both reflect the contact as loaded, because setNumberVisible sets the switches from
        // those same fields.
        mOldPhoneNumber = getPhoneNumber();
        mOldShortNumber = getShortNumber();
        mOldPhoneNumberSbState = getLongNumberHideState();
        mOldShortNumberSbState = getShortNumberHideState();

        LogUtil.i("mOldPhoneNumber= " + mOldPhoneNumber + ", mOldShortNumber = " + mOldShortNumber +
                " , mOldPhoneNumberSbState = " + mOldPhoneNumberSbState + " , mOldShortNumberSbState = " + mOldShortNumberSbState +
                " , mOldFrequent = " + mOldFrequent);
    }

    /**
     * 获取当前页面数据(设置返回拦截)
     */
    private void getCurrentData() {//当前数据(用于判断是否更新)
        // Unlike restoreOldData, the switch states are read from the switches, so user toggles are
        // captured.
        mNewPhoneNumber = getPhoneNumber();
        mNewShortNumber = getShortNumber();
        mNewPhoneNumberSbState = contactDetailPhoneNumberSb.isChecked();
        mNewShortNumberSbState = contactDetailShortNumberSb.isChecked();
        LogUtil.i("mNewPhoneNumber= " + mNewPhoneNumber + ", mNewShortNumber = " + mNewShortNumber +
                " , mNewPhoneNumberSbState = " + mNewPhoneNumberSbState + " , mNewShortNumberSbState = " + mNewShortNumberSbState +
                " , mNewFrequent = " + mNewFrequent);
    }

    /**
     * 判断数据是否有更新进而确定是否需要保存数据
     *
     * @return 是否需要更新
     */
    private boolean isNeedUpdateData() {
        // getCurrentData must run first, because the comparisons read the mNew* fields it fills.
        // mNewFrequent must be non-null, since equals is called on it.
        getCurrentData();
        return isNumberNeedUpdate(mOldPhoneNumber, mNewPhoneNumber)
                || isNumberNeedUpdate(mOldShortNumber, mNewShortNumber)
                || mNewPhoneNumberSbState != mOldPhoneNumberSbState
                || mNewShortNumberSbState != mOldShortNumberSbState
                || isHeadHasChange || isRelationChange || isFailToNet
                || isFriendNameChange || isRecoverDefaultPortrait || (!mNewFrequent.equals(mOldFrequent));
    }

    /**
     * 号码是否要更新,编辑前与编辑后一致时不更新
     *
     * @return 是否要更新
     */
    private boolean isNumberNeedUpdate(String mOldNumber, String mNewNumber) {
        // Null and the empty string count as the same value. For example, old null and new ""
        // gives false, old "123" and new "" gives true, and old "12" and new "12" gives false.
        boolean isNeedUpdate = false;
        if (mOldNumber == null || "".equals(mOldNumber)) {
            isNeedUpdate = mNewNumber != null && !"".equals(mNewNumber);
        } else {
            if (mNewNumber == null || "".equals(mNewNumber)) {
                isNeedUpdate = true;
            } else {//都不为空,但是不相等
                if (!mOldNumber.equals(mNewNumber)) {
                    isNeedUpdate = true;
                }
            }
        }
        return isNeedUpdate;
    }

    private void setPhoneNumber(String phoneNumber) {//长号码
        // Stored as shown, without trimming; getPhoneNumber trims when reading it back.
        contactDetailPhoneNumber.setText(phoneNumber);
    }

    private void setPhoneNextIvVisible() {//设置长号码"下一步"图标显示
        if (mSelectContact != null) {
            RelativeLayout.LayoutParams layoutParams;
            // The long number of a bound guardian or a little friend is read-only here. The arrow
            // is removed and the text is right-aligned, which matches the check in
            // showModifyPhoneNumberDialog.
            if (mSelectContact.getMobileWatchId() != null || mSelectContact.getFriendServerId() != null) {
                contactDetailPhoneNumber.setCompoundDrawables(null, null, null, null);
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = 32;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contactDetailPhoneNumber.setLayoutParams(layoutParams);
            } else {
                Drawable drawable = this.getResources().getDrawable(R.drawable.ic_baby_card_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                contactDetailPhoneNumber.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    //获取长号码
    private String getPhoneNumber() {
        // Trimmed so that whitespace alone never counts as a changed number.
        return contactDetailPhoneNumber.getText().toString().trim();
    }

    private void setShortNumber(String shortNumber) {//短号码
        // An empty number is shown as the has_no_short_number placeholder. getShortNumber turns
        // that text back into null, so the view text alone carries the number.
        if (!TextUtils.isEmpty(shortNumber)) {
            contactDetailShortNumber.setText(shortNumber);
        } else {
            contactDetailShortNumber.setText(getString(R.string.has_no_short_number));
        }
    }

    /**
     * The switch is on exactly when a short number exists, which keeps the switch and the number
     * consistent after an edit.
     */
    private void setShortNumberSbVisible(String shortNumber) {//显示短号码sb
        if (TextUtils.isEmpty(shortNumber)) {
            contactDetailShortNumberSb.setCheckedNoAnim(false);
        } else {
            contactDetailShortNumberSb.setCheckedNoAnim(true);
        }
    }

    //获取短号码,将提示转换为null
    private String getShortNumber() {
        String shortNumber = contactDetailShortNumber.getText().toString().trim();

        // The placeholder is the only marker for no number, so any caller comparing short numbers
        // sees null, not the placeholder text.
        if (getString(R.string.has_no_short_number).equals(shortNumber)) {
            shortNumber = null;
        }

        return shortNumber;
    }

    //保存联系人之前的检测
    private void saveBeforeFinish() {
        // With no contact loaded there is nothing to save.
        if (mSelectContact == null) {
            back();
            return;
        }
        //管理员短号为空且长号隐藏时,退出前恢复长号显示并关闭短号显示
        if (TextUtils.isEmpty(getShortNumber()) && !contactDetailPhoneNumberSb.isChecked()
                && MobileWatchService.RelationType.ADMIN.equals(mSelectContact.getMobileWatchType())) {
            contactDetailPhoneNumberSb.setCheckedNoAnim(true);
            contactDetailShortNumberSb.setCheckedNoAnim(false);
        }

        // The save request is sent and back() finishes at once. The response callbacks run after
        // finish has been requested, and they call back() again.
        if (isNeedUpdateData()) {
            if (isRecoverDefaultPortrait) {
                dealSaveDefaultPortraitToNet();
                back();
                LogUtil.i("isRecoverDefaultPortrait back");
            } else {
                LogUtil.i("saveto net");
                saveToNet();
                back();
            }
        } else {
            back();
        }

    }

    //长号码是否更改
    private boolean isLongNumberChange() {
        // Reads mNewPhoneNumber from the last isNeedUpdateData call, so it reflects the values
        // that were saved.
        return isNumberNeedUpdate(mOldPhoneNumber, mNewPhoneNumber);
    }

    /************************************* 页面事件 ****************************************************/
    @OnClick({R.id.iv_titleBarView_left, R.id.contact_detail_head_rl, R.id.contact_detail_phone_number_rl,
            R.id.contact_detail_short_number, R.id.contact_detail_relation_rl, R.id.contact_detail_set_frequent_ll,
            R.id.contact_detail_set_admin, R.id.contact_detail_delete_contact, R.id.contact_detail_short_number_tv})
    void onClick(View v) {
        // Every row click is routed through this switch. Each edit path checks
        // isNormalContactClickAdmin itself, except the head and help rows.
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                saveBeforeFinish();
                break;
            case R.id.contact_detail_head_rl://修改头像本地+网络
                clickHead();
                break;
            case R.id.contact_detail_relation_rl://修改当前联系人关系
                // contactEvent calls record a behaviour event with a numeric id; they do not
                // affect the screen's state.
                ContactBeh.contactEvent(this, 98);
                clickRelation();
                break;
            case R.id.contact_detail_phone_number_rl:
                showModifyPhoneNumberDialog();
                break;
            case R.id.contact_detail_short_number_tv:
                skipToContactShortNumHelperActivity();
                break;
            case R.id.contact_detail_short_number:
                showModifyShortNumberDialog(false);
                break;
            case R.id.contact_detail_set_frequent_ll: //设置经常联系
                // Toggling frequent for the admin is blocked for users who are not admin, like the
                // other edit rows.
                if (isNormalContactClickAdmin()) {
                    showNormalContactClickAdminTips();
                } else {
                    setContactNewFrequent();
                }
                break;
            case R.id.contact_detail_set_admin:        //切换管理员,并保存到server
                // setAdmin only checks visibility and shows a confirm dialog; the request itself
                // is sent from that dialog.
                setAdmin();
                ContactBeh.contactEvent(this, 67);
                break;
            case R.id.contact_detail_delete_contact:
                //普通联系人或小伙伴删除,并保存信息到server
                deleteContact();
                break;
        }
    }

    //长号码和短号码的Switch Button监听器
    @OnCheckedChanged({R.id.contact_detail_phone_number_sb, R.id.contact_detail_short_number_sb})
    void onCheckChanged(SwitchButton buttonView, boolean isChecked) {
        // A non-admin toggling an admin contact's switch gets a toast, and the switch is flipped
        // back. After initialisation, toggles go to the admin-visibility and empty-short-number
        // handlers, the second of which only acts on the short-number switch.
        if (!isInitUi && isNormalContactClickAdmin()) {
            if (!isFirstOperationSwitchButton) {
                showNormalContactClickAdminTips();
                // Reverting through setCheckedNoAnim can fire this listener again. The reverted
                // value then meets the same guard and is toggled once more.
                buttonView.setCheckedNoAnim(!isChecked);
            }
        } else {
            dealAdminNumberHide(buttonView, isChecked);
            dealShortNumberVisibleWhenNumberIsNull(buttonView, isChecked);
        }
    }

    /**
     * 跳转到短号码提示界面
     */
    private void skipToContactShortNumHelperActivity() {
        // This screen is a help page, so nothing is read back from it.
        Intent intent = new Intent(this, ContactShortNumHelperActivity.class);
        startActivity(intent);
    }

    /**
     * 关系,昵称修改
     */
    private void clickRelation() {
        if (mSelectContact != null) {
            if (isNormalContactClickAdmin()) {
                showNormalContactClickAdminTips();
            } else {
                //若为小伙伴,跳转到修改宝贝昵称界面
                if (ContactService.ContactType.LITTLE_FRIEND.equals(mSelectContact.getContactType())) {
                    skipToContactModifyNickActivity();
                } else {
                    handlerUpdateRelation();
                }
            }
        }
    }

    /**
     * 跳转到修改宝贝昵称界面
     */
    private void skipToContactModifyNickActivity() {
        if (mSelectContact != null) {
            Intent intent = new Intent(this, ContactModifyBabyNickActivity.class);
            // The extra keys must match what ContactModifyBabyNickActivity reads.
            intent.putExtra("friendNickName", mSelectContact.getSalutation());
            intent.putExtra("friendOriginalName", mSelectContact.getFriendOriginalName());
            startActivityForResult(intent, REQUEST_CODE_MODIFY_FRIEND_NICK);
        }
    }

    /**
     * 管理员的长短号不能同时隐藏
     */
    private void dealAdminNumberHide(SwitchButton buttonView, boolean isChecked) {
        // An admin contact must keep at least one number visible. For example, with the short
        // switch already off, turning the long switch off shows a toast and turns it back on.
        if (mSelectContact != null && ContactService.MobileWatchType.ADMIN.equals(mSelectContact.getMobileWatchType())) {
            switch (buttonView.getId()) {
                case R.id.contact_detail_phone_number_sb://长号码
                    if (!contactDetailShortNumberSb.isChecked() && !isChecked) {
                        ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
                        buttonView.setCheckedNoAnim(true);
                    }
                    break;
                case R.id.contact_detail_short_number_sb://短号码
                    if (!contactDetailPhoneNumberSb.isChecked() && !isChecked) {
                        ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
                        buttonView.setCheckedNoAnim(true);
                    }
                    break;
            }
        }
    }

    /**
     * 处理当短号码为空时,短号用户手动显示了
     */
    private void dealShortNumberVisibleWhenNumberIsNull(SwitchButton buttonView, boolean isChecked) {
        //是否是短号sb
        if (R.id.contact_detail_short_number_sb != buttonView.getId()) {
            LogUtil.i("not short number switchButton");
            return;
        }
        //当短号为空时手动打开短号显示按钮,弹出添加号码对话框
        if (TextUtils.isEmpty(getShortNumber()) && isChecked) {
            showModifyShortNumberDialog(true);
        }
    }

    /**
     * Time of the last head tap in milliseconds, used by canDo.
     */
    private long last = 0;

    //500毫秒内的重复点击不执行
    private boolean canDo() {
        // A tap within 500 ms of the previous one is refused, and it still moves the timestamp.
        // For example, taps at 1000 and 2300 ms pass, while taps at 1300 and 1700 ms are blocked,
        // because each gap from the previous tap is at most 500.
        boolean isContinueExecute = true;
        long current = System.currentTimeMillis();
        if (current - last <= 500) {
            last = current;
            isContinueExecute = false;
        } else {
            isContinueExecute = true;
            last = current;
        }
        return isContinueExecute;
    }

    /**
     * 修改头像本地+网络
     */
    private void clickHead() {
        // canDo runs first, so a refused tap does not query version support.
        if (canDo() && mContactVersionUtil.hasSupportContactHeadModule()) {
            skipZoomHeadImageActivity();
            ContactBeh.contactEvent(this, 87, "editContact");
        }
    }

    // 设置上次是否为经常联系人
    private void setContactLastFrequent() {
        if (mSelectContact != null) {
            LogUtil.i("IsFrequent = " + mSelectContact.getIsFrequent());
            // Normalises the stored flag to one of the two resource strings, matching
            // case-insensitively. A null flag, or anything other than is_frequent, becomes
            // not_frequent.
            mOldFrequent = mSelectContact.getIsFrequent() == null ? getString(R.string.not_frequent) : mSelectContact.getIsFrequent()
                    .equalsIgnoreCase(getString(R.string.is_frequent)) ? getString(R.string.is_frequent) : getString(R.string.not_frequent);
            //设置经常联系UI
            setFrequentImageState(mOldFrequent.equalsIgnoreCase(getString(R.string.is_frequent)));
            // New starts equal to old, so without a toggle isNeedUpdateData sees no frequent
            // change.
            mNewFrequent = mOldFrequent;
        }
    }

    // 设置是否为经常联系人
    private void setContactNewFrequent() {
        // Any value other than not_frequent counts as frequent and toggles off. The toast is shown
        // only when frequent is turned on.
        if (mNewFrequent != null && !mNewFrequent.equalsIgnoreCase(getString(R.string.not_frequent))) {
            mNewFrequent = getString(R.string.not_frequent);
            setFrequentImageState(false);
        } else {
            mNewFrequent = getString(R.string.is_frequent);
            setFrequentImageState(true);
            ToastUtil.toastNormal(R.string.tip_set_frequent_contact, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 设置经常联系图标状态
     *
     * @param isFrequent 是否是经常联系
     */
    private void setFrequentImageState(boolean isFrequent) {
        if (isFrequent) {
            FrescoUtil.with(contactDetailFrequentIv).load(R.drawable.ic_frequent_click);
        } else {
            FrescoUtil.with(contactDetailFrequentIv).load(R.drawable.ic_frequent);
        }
    }

    //跳转到放大头像界面
    private void skipZoomHeadImageActivity() {
        // Writes the current, unsaved view values into mSelectContact so the zoom screen receives
        // them. This changes the shared object that later saves also use.
        if (mSelectContact == null || TextUtils.isEmpty(mSelectContact.getContactId())) {
            return;
        }
        String longNumber = getPhoneNumber();
        String shortNumber = getShortNumber();
        // IsHide uses 1 for hidden and 0 for shown; the switch is checked when the number is
        // shown.
        int longNumberIsHide = 1;
        if (contactDetailPhoneNumberSb.isChecked()) {
            longNumberIsHide = 0;
        }
        int shortNumberIsHide = 1;
        if (contactDetailShortNumberSb.isChecked()) {
            shortNumberIsHide = 0;
        }
        LogUtil.i(">>> phoneNumber = " + longNumber + " , shortNumber = " + shortNumber
                + " , phoneNumberIsHide = " + longNumberIsHide + " , shortNumberIsHide = " + shortNumberIsHide);
        mSelectContact.setLongNumber(longNumber);
        mSelectContact.setShortNumber(shortNumber);
        mSelectContact.setLongNumberIsHide(longNumberIsHide);
        mSelectContact.setShortNumberIsHide(shortNumberIsHide);

        Intent intent = new Intent(this, ContactHeadImageZoomActivity.class);
        intent.putExtra("intent_selete_contact", Contact2ParcelableUtil.toContactParcelable(mSelectContact));
        startActivityForResult(intent, REQUEST_CODE_CONTACT_HEAD);
    }

    private void deleteContactHeadFile() {
        // Head files are named by contact id, so without an id there is nothing to delete.
        if (mSelectContact == null || TextUtils.isEmpty(mSelectContact.getContactId())) {
            return;
        }
        ContactFileUtil.deleteContactHeadFile(mSelectContact.getContactId());
    }

    /**
     * 检测并更新小伙伴昵称
     *
     * @return 是否
     */
    private boolean checkEditFriendNameForUpdate(String newNickName) {
        // Returns false for a null or empty name, and true without changes when the name is
        // unchanged. Otherwise it updates the salutation, friend name and remark flag. It also
        // sets isFriendNameChange so the next exit sends the update. The caller ignores the return
        // value.
        boolean isSuccess = false;
        if (newNickName != null && !"".equals(newNickName) && mSelectContact != null) {
            if (newNickName.equals(mSelectContact.getSalutation())) {
                isSuccess = true;
            } else {
                mSelectContact.setSalutation(newNickName);
                mSelectContact.setFriendName(newNickName);
                mSelectContact.setRemarkFriendName(ContactService.FriendNameRemarkType.HAS_REMARK);
                contactDetailRelation.setText(newNickName);
                // Re-run so the original-name label is hidden when the new nickname equals it.
                setFriendOriginalName();
                isFriendNameChange = true;
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 编辑当前关系
     */
    private void handlerUpdateRelation() {
        // Called only from clickRelation after a null check, so mSelectContact is non-null here.
        Intent intent = new Intent(this, ContactEditRelationActivity.class);
        intent.putExtra("contact_old_salution", mSelectContact.getSalutation());
        startActivityForResult(intent, REQUEST_CODE_UPDATE_RELATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each child screen result is matched to its request code. The nickname and relation
        // screens are accepted only with result codes 4112 and 50, and the returned intent must
        // carry the expected extras.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_FRIEND_NICK: //修改小伙伴昵称回来
                if (resultCode == 4112) {
                    String newNickName = data.getStringExtra("updatedFriendNickName");
                    //检测并更新小伙伴昵称
                    checkEditFriendNameForUpdate(newNickName);
                }
                break;
            case REQUEST_CODE_CONTACT_HEAD: //从头像放大界面回来
                setContactHeadAfterCat();
                break;
            case REQUEST_CODE_UPDATE_RELATION:// 编辑当前关系
                if (resultCode == 50) {
                    // Setting this flag is what makes the next exit send the new salutation and
                    // role.
                    isRelationChange = true;
                    String salutation = data.getStringExtra("contact_select_relation");
                    ContactRoleUtil.RlType rlType = (ContactRoleUtil.RlType) data.getSerializableExtra
                            ("contact_select_relation_type");
                    updateRelation(salutation, rlType);
                    // Redrawn after updateRelation, so a contact without a head file shows the
                    // default image for its new role.
                    setRelationHead();
                }
                break;
        }
    }

    /**
     * 看完放大头像后,重新加载头像
     */
    private void setContactHeadAfterCat() {
        //是否有普通联系人头像
        if (ContactFileUtil.setContactHeadFile(mSelectContact.getContactId(), contactDetailHead)) {
            LogUtil.i(TAG, "---local head img-----");
            //是否有默认头像
        } else if (!TextUtils.isEmpty(mSelectContact.getFriendServerId())
                && ContactFileUtil.setFriendDefaultHeadFile(mSelectContact.getContactId(), contactDetailHead)) {
            LogUtil.i(TAG, "---setFriendDefaultHeadFile head img-----");
        } else {//无关系头像
            LogUtil.i(TAG, "---setDefaultHead head img-----");
            setDefaultHead(mSelectContact.getSalutation());
        }
    }

    private void updateRelation(String salutation, ContactRoleUtil.RlType rlType) {
        if (mSelectContact != null) {
            mSelectContact.setSalutation(salutation);
            // The role is derived from the new salutation and relation type, so salutation and
            // role stay in step.
            Integer role = ContactRoleUtil.getRole(salutation, rlType);
            mSelectContact.setRole(role);
        }
    }

    /**
     * 修改长号码对话框
     */
    private void showModifyPhoneNumberDialog() {
        // Opens an edit dialog for the long number. Users who are not admin cannot edit an admin
        // contact, and bound guardians and little friends cannot edit it at all.
        if (mSelectContact != null) {
            if (isNormalContactClickAdmin()) {
                showNormalContactClickAdminTips();
            } else {
                //扫码绑定的监护人和小伙伴的长号码不能修改
                if (mSelectContact.getMobileWatchId() == null && mSelectContact.getFriendServerId() == null) {
                    String title = getString(R.string.modify_phone_number);
                    String phoneNum = getPhoneNumber();
                    String cancle = getString(R.string.cancel);
                    String confirm = getString(R.string.confirm);
                    // phoneNum is captured when the dialog opens, so onCreate shows the number
                    // from that moment.
                    modifyPhoneNumDialog = DialogUtil.makeEditDialog(this,
                            new EditDialogBean(title, null, Gravity.CENTER, "", cancle, confirm,
                                    new EditDialogBean.OnClickListener() {
                                        @Override
                                        public void onCreate(EditText editText) {
                                            // Restricts the input to the characters allowed by the
                                            // phoneStrict resource.
                                            EditTextUtils.fixInputType(editText, R.string.phoneStrict);
                                            editText.setText(phoneNum);
                                            // Puts the cursor at the end so typing appends to the
                                            // current number.
                                            editText.setSelection(phoneNum.length());
                                        }

                                        @Override
                                        public void onLeftClick(Dialog dialog, String inputString, View tipView,
                                                                EditText editText) {
                                            //取消
                                            DialogUtil.dismissDialog(dialog);
                                        }

                                        @Override
                                        public void onRightClick(Dialog dialog, String inputString, View tipView,
                                                                 EditText editText) {
                                            //确认
                                            if (checkLongNumber(getPhoneNumber(), inputString)) {
                                                DialogUtil.dismissDialog(dialog);
                                            }
                                        }
                                    }), false);
                    // Cancelable, so back or an outside tap closes it without changing the number.
                    modifyPhoneNumDialog.setCancelable(true);
                    DialogUtil.showDialog(modifyPhoneNumDialog);
                }
            }
        }
    }

    /**
     * 检测输入的长号码
     *
     * @param oldPhoneNumber  旧号码
     * @param newInputNumber  待检测号码
     * @return  能否继续执行
     */
    private boolean checkLongNumber(String oldPhoneNumber, String newInputNumber) {
        // Accepts lengths from 2 to 20 inclusive. For example, "1" gives the too-short toast, and
        // a 21-character input gives the over-limit toast. Valid input returns true even when
        // unchanged, but the view is written only when the number differs.
        boolean canDoEvent = false;
        if (TextUtils.isEmpty(newInputNumber)) {
            ToastUtil.toastNormal(R.string.please_input_number, Toast.LENGTH_SHORT);
        } else if (newInputNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.contact_long_number_error, Toast.LENGTH_SHORT);
        } else if (newInputNumber.length() > 20) {
            ToastUtil.toastNormal(R.string.input_number_over_limit, Toast.LENGTH_SHORT);
        } else {
            if (isNeedUpdateNumber(oldPhoneNumber, newInputNumber)) {
                contactDetailPhoneNumber.setText(newInputNumber);
                canDoEvent = true;
            } else {
                canDoEvent = true;
            }
        }

        return canDoEvent;
    }

    /**
     * 号码是否要更新,编辑前与编辑后一致时不更新
     *
     * @param mOldNumber 旧号码
     * @param mNewNumber 新号码
     * @return 是否要更新
     */
    private boolean isNeedUpdateNumber(String mOldNumber, String mNewNumber) {
        // Same rules as isNumberNeedUpdate: null and empty are equal, and non-empty values are
        // compared with equals.
        boolean isNeedUpdate = false;

        if (mOldNumber == null || "".equals(mOldNumber)) {  //原号码为空
            isNeedUpdate = mNewNumber != null && !"".equals(mNewNumber);
        } else {
            if (mNewNumber == null || "".equals(mNewNumber)) { //原号码不为空,而新号码为空
                isNeedUpdate = true;
            } else {//都不为空,但是不相等
                if (!mOldNumber.equals(mNewNumber)) {
                    isNeedUpdate = true;
                }
            }
        }

        return isNeedUpdate;
    }

    /**
     * 添加或修改短号码对话框
     *
     * @param isShowShortNumberOp 是否由打开短号显示按钮触发
     */
    private void showModifyShortNumberDialog(final boolean isShowShortNumberOp) {
        // The title and tip depend on whether a short number exists. The flag tells whether the
        // dialog was opened by turning on the visibility switch, and in that case cancel turns the
        // switch off again.
        if (mSelectContact != null) {
            if (isNormalContactClickAdmin()) {
                showNormalContactClickAdminTips();
            } else {
                final String title;
                String tip = null;
                // Read once when the dialog is built, so onCreate and the title agree even if the
                // view changes.
                final boolean shortNumberEmpty = TextUtils.isEmpty(getShortNumber());
                if (shortNumberEmpty) {
                    title = getString(R.string.add_short_number);
                    tip = getString(R.string.short_number_open_tips);
                } else {
                    title = getString(R.string.modify_short_number);
                }
                String cancle = getString(R.string.cancel);
                String confirm = getString(R.string.confirm);
                final EditDialogBean editDialogBean = new EditDialogBean(title, null, Gravity.CENTER, tip, cancle, confirm,
                        new EditDialogBean.OnClickListener() {
                            @Override
                            public void onCreate(EditText editText) {
                                EditTextUtils.fixInputType(editText, R.string.phoneStrict);
                                if (!shortNumberEmpty) {
                                    // getShortNumber is non-null here because shortNumberEmpty was
                                    // false when the dialog was built.
                                    editText.setText(getShortNumber());
                                    editText.setSelection(getShortNumber().length());
                                }
                            }

                            @Override
                            public void onLeftClick(Dialog dialog, String inputString, View tipView,
                                                    EditText editText) {//取消
                                // Without this, a switch turned on for a missing number would stay
                                // on after cancel.
                                if (isShowShortNumberOp) {
                                    contactDetailShortNumberSb.setCheckedNoAnim(false);
                                }
                                DialogUtil.dismissDialog(modifyShortNumDialog);
                            }

                            @Override
                            public void onRightClick(Dialog dialog, String inputString, View tipView,
                                                     EditText editText) {//确定
                                // The baseline is the short number stored on mSelectContact. It
                                // can differ from the view text if an earlier edit in this session
                                // has not been saved yet.
                                if (checkShortNumber(mSelectContact.getShortNumber(), inputString)) {
                                    DialogUtil.dismissDialog(modifyShortNumDialog);
                                    setShortNumberSbVisible(inputString);
                                }
                            }
                        });
                // Dismisses any earlier instance before the field is replaced, so the old dialog
                // is not left on screen.
                DialogUtil.dismissDialog(modifyShortNumDialog);
                modifyShortNumDialog = DialogUtil.makeEditDialog(this, editDialogBean, false);
                modifyShortNumDialog.setCancelable(true);
                // Covers a cancel by back or an outside tap; the left button handles an explicit
                // cancel.
                modifyShortNumDialog.setOnCancelListener(mShortNumberDialogOnCancelListener);
                DialogUtil.showDialog(modifyShortNumDialog);
                ContactBeh.contactEvent(this, 32);
            }
        }
    }

    //添加短号码弹出框中确认是否成功,并判断是否需要添加成功UI更新
    private boolean checkShortNumber(String oldPhoneNumber, String newInputNumber) {
        // Empty input clears the number, unless the contact is admin with its long number hidden.
        // One character is rejected, and so is anything over 20. A new value must not duplicate
        // another short or long number of this watch. Adding a short number where there was none
        // is refused once the contact count reaches the limit.
        boolean canDoEvent = false;
        if (TextUtils.isEmpty(newInputNumber)
                && !contactDetailPhoneNumberSb.isChecked()
                && MobileWatchService.RelationType.ADMIN.equals(mSelectContact.getMobileWatchType())) {
            ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip,
                    Toast.LENGTH_SHORT);
        } else if (newInputNumber.length() > 0 && newInputNumber.length() < 2) {
            ToastUtil.toastNormal(R.string.number_must_over_one, Toast.LENGTH_SHORT);
        } else if (newInputNumber.length() > 20) {
            ToastUtil.toastNormal(R.string.input_number_over_limit, Toast.LENGTH_SHORT);
        } else {
            ContactDao contactDao = new ContactDao(this);
            // These DAO calls return lists directly, so they run before the dialog closes.
            List<String> shortNumbers = contactDao.getContactShortNumbers(mWatchId);
            if (shortNumbers != null && !shortNumbers.isEmpty()) {
                // The duplicate check is skipped when the input equals the old number, so
                // re-confirming the same number is never refused.
                if (!TextUtils.isEmpty(newInputNumber)
                        && !newInputNumber.equals(oldPhoneNumber)
                        && shortNumbers.contains(newInputNumber)) {
                    ToastUtil.toastNormal(R.string.short_number_has_exist, Toast.LENGTH_SHORT);
                    return false;
                }
            }

            List<String> longNumbers = contactDao.getContactLongNumbers(mWatchId);
            if (longNumbers != null && !longNumbers.isEmpty()) {
                if (!TextUtils.isEmpty(newInputNumber)
                        && !newInputNumber.equals(oldPhoneNumber)
                        && longNumbers.contains(newInputNumber)) {
                    ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number, Toast.LENGTH_SHORT);
                    return false;
                }
            }


            if (isNeedUpdateNumber(oldPhoneNumber, newInputNumber)) {
                ContactSizeUtil contactSizeUtil = new ContactSizeUtil();
                int maxSize = contactSizeUtil.getMaxSize(this);
                // The limit applies only when oldPhoneNumber is empty, that is when a short number
                // is being added. Changing an existing number is allowed even at the limit.
                if (countDbContactSize() >= maxSize
                        && TextUtils.isEmpty(oldPhoneNumber)) {
                    //提示并把"显示短号码"显示为关闭状态
                    ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                    setShortNumberSbVisible(oldPhoneNumber);
                    canDoEvent = true;
                } else {
                    setShortNumber(newInputNumber);
                    setShortNumberSbVisible(newInputNumber);
                    canDoEvent = true;
                }
            } else {
                // Unchanged input restores the old number and switch state, which undoes any
                // placeholder change.
                setShortNumberSbVisible(oldPhoneNumber);
                setShortNumber(oldPhoneNumber);
                canDoEvent = true;
            }
        }

        return canDoEvent;
    }

    //统计联系人数量
    private int countDbContactSize() {
        // Counts this watch's contacts in the local database for the size limit in
        // checkShortNumber.
        ContactDao contactDao = new ContactDao(this);
        return contactDao.countDbContactSize(mWatchId);
    }

    /**
     * 刷新通讯录界面
     */
    private void eventBusForRefresh() {
        // Type 5 is the event the contact list listens for to reload; every successful change here
        // posts it.
        ContactEventBusData contactEventBusData = new ContactEventBusData();
        contactEventBusData.setType(5);
        EventBus.getDefault().post(contactEventBusData);
        LogUtil.i("eventBusForRefresh post tag REFRESH_CONTACT  end------");
    }

    /**
     * 移交管理
     */
    private void setAdmin() {
        // Both the current switches and the recorded starting state must show at least one number.
        // The first check covers unsaved toggles, and the second covers the contact as stored on
        // the server.
        if (!contactDetailPhoneNumberSb.isChecked() && !contactDetailShortNumberSb.isChecked()) {//长短号都不显示(当前界面)
            ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
        } else if (!mOldPhoneNumberSbState && !mOldShortNumberSbState) {//长短号都不显示(老数据)
            ToastUtil.toastNormal(R.string.change_admin_invisible_tip, Toast.LENGTH_SHORT);
        } else if (mSelectContact != null) {
            // The salutation is the name shown in the transfer confirmation.
            String sateislation = mSelectContact.getSalutation();
            showExchangeDialog(sateislation);

        }
    }

    /**
     * 显示移交管理权限提示
     *
     * @param sateislation 选中的管理员关系
     */
    private void showExchangeDialog(String sateislation) {
        String title = ResUtil.getString(R.string.transfer_admin);
        // The salutation fills the placeholder in the exchange_admin format string.
        String msg = String.format(getString(R.string.exchange_admin), sateislation);
        String left = ResUtil.getString(R.string.cancel);
        String right = ResUtil.getString(R.string.confirm);
        excDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, msg, 3, left, right,
                        new DButtonDialogBean.OnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog, View tipView) {
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onRightClick(Dialog dialog, View tipView) {
                                // With unsaved edits, the save goes first and the flag makes its
                                // callback call changeAdmin. This keeps the edits from being lost
                                // when the admin changes. Without edits, changeAdmin runs
                                // directly.
                                if (isNeedUpdateData()) {
                                    hasDataChangeBeforeChangeAdmin = true;
                                    if (isRecoverDefaultPortrait) {
                                        dealSaveDefaultPortraitToNet();
                                        // The default-portrait branch returns before the dismiss,
                                        // so this confirm dialog is closed by releaseDialogs
                                        // instead.
                                        return;
                                    }
                                    saveToNet();
                                    back();
                                } else {
                                    changeAdmin();
                                }
                                DialogUtil.dismissDialog(dialog);
                            }
                        }), false);
        DialogUtil.showDialog(excDialog);
    }

    /**
     * 切换管理员
     */
    private void changeAdmin() {
        if (mSelectContact != null) {
            ContactDao contactDao = new ContactDao(this);
            // The current admin is read from the local database. A null result or a failure is
            // only logged, and no request is sent.
            contactDao.getAdminFromDb(this, mWatchId, new OnGetDbListener<DbContact>() {
                @Override
                public void onSuccess(DbContact admin) {
                    if (admin == null) {
                        LogUtil.w("get admin contact fail");
                        return;
                    }
                    ChangeAdmin changeAdmin = new ChangeAdmin();
                    changeAdmin.setWatchId(mWatchId);
                    // The request names the current admin's mobile id and the selected guardian's
                    // mobile id.
                    changeAdmin.setAdminId(admin.getMobileId());
                    changeAdmin.setGuardianId(mSelectContact.getMobileId());
                    changeAdmin2Net(changeAdmin);
                }

                @Override
                public void onFail(Exception e) {
                    LogUtil.w("get admin contact fail");
                }
            });
        }
    }

    /**
     * 切换管理员
     *
     * @param changeAdmin 请求参数
     */
    private void changeAdmin2Net(ChangeAdmin changeAdmin) {
        // On success, posts the refresh event and closes. Error code 1119 opens the
        // batch-operation notice, and other codes show a failure toast with the numeric code
        // appended.
        if (changeAdmin != null) {
            MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(this);
            mobileWatchService.changeAdmin(changeAdmin, new MobileWatchService.OnChangeAdminListener() {
                @Override
                public void onSuccess() {
                    eventBusForRefresh();
                    ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                    back();
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    switch (codeWapper.code) {
                        case 1119:
                            showBatchImportTips();
                            break;
                        default:
                            ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 通讯录删除联系人
     */
    private void deleteContact() {
        // Looks up the admin asynchronously to choose between the self-delete flow and the
        // ordinary delete dialog. The behaviour event below is recorded at once, before that
        // lookup returns.
        if (mSelectContact != null) {
            if (isNormalContactClickAdmin()) {  //普通联系人删除管理员
                showNormalContactClickAdminTips();
            } else {  //正常逻辑
                ContactDao contactDao = new ContactDao(this);
                contactDao.getAdminFromDb(this, mWatchId, new OnGetDbListener<DbContact>() {
                    @Override
                    public void onSuccess(DbContact dbContact) {
                        if (dbContact != null) {
                            // Only an admin deleting their own entry, matched by comparing the
                            // admin row's contact id with the selected one, takes the
                            // unbind-or-dissolve path.
                            if (mSelfIsAdmin && //自己是否是管理员
                                    (dbContact.getContactId() != null)
                                    && (dbContact.getContactId().equals //从admin中获取contactId与选中contactId是同一条
                                    (mSelectContact.getContactId()))) {
                                //管理员删除自己逻辑
                                adminDeleteSelfDiffTxt();
                            } else {    //自己不是管理员,或选中的不是管理员
                                showDeleteContactDialog();  //删除联系人\小伙伴\管理员对话框
                            }
                        } else {
                            // With no admin found locally, the ordinary dialog is shown.
                            showDeleteContactDialog();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                        LogUtil.e(e);
                    }
                });

                if (mSelectContact.getFriendWatchId() != null && ContactService.ContactType.LITTLE_FRIEND.equals(mSelectContact.getContactType())) {
                    //小伙伴
                    ContactBeh.contactEvent(this, 1);
                } else {//联系人
                    ContactBeh.contactEvent(this, 17);
                }
            }
        }
    }

    /**
     * 自己作为管理员删除自己时,根据家庭里是否存在其他监护人显示不同的提示文本
     */
    private void adminDeleteSelfDiffTxt() {
        // The watch name fills the unbind text, or an empty string when there is no watch.
        // Newlines are removed so the message reads as one line.
        String msgTxt = String.format(getString(R.string.baby_admin_unbind_tip), watchAccount == null ? "" : watchAccount.getName());//解绑对应的提示文本
        msgTxt = msgTxt.replace("\n", "");//去除换行符
        ContactDao contactDao = new ContactDao(this);
        final String finalMsgTxt = msgTxt;
        contactDao.getGuardianWithOutAdmin(mWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onSuccess(List<DbContact> dbContacts) {
                // The message depends on whether other guardians exist. A database failure falls
                // back to the lone-admin text.
                if (CollectionUtil.isEmpty(dbContacts)) {//不存在
                    showAdminDeleteSelfDialog(finalMsgTxt);
                } else {//存在
                    showAdminDeleteSelfDialog(getString(R.string.baby_not_admin_unbind_tip));
                }
            }

            @Override
            public void onFail(Exception e) {
                showAdminDeleteSelfDialog(finalMsgTxt);
            }
        });
    }

    /**
     * 是否删除手表与您的联系
     *
     * @param msgTxt 提示文本
     */
    private void showAdminDeleteSelfDialog(String msgTxt) {
        String title = ResUtil.getString(R.string.baby_info_watch_unbind);
        String left = ResUtil.getString(R.string.cancel);
        String right = ResUtil.getString(R.string.confirm);
        // Confirming this dialog runs deleteAdminSelf, which repeats the guardian lookup, so the
        // action matches the data at the time of confirmation.
        delSelfDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                new DButtonDialogBean(title, msgTxt, 3, left, right,
                        new DButtonDialogBean.OnClickListener() {
                            @Override
                            public void onLeftClick(Dialog dialog, View tipView) {
                                DialogUtil.dismissDialog(dialog);
                            }

                            @Override
                            public void onRightClick(Dialog dialog, View tipView) {
                                deleteAdminSelf();//执行删除自己为管理员逻辑
                                DialogUtil.dismissDialog(dialog);
                            }
                        }), false);
        DialogUtil.showDialog(delSelfDialog);
    }

    /**
     * 管理员与自己解绑
     */
    private void deleteAdminSelf() {
        ContactDao contactDao = new ContactDao(this);
        contactDao.getGuardianWithOutAdmin(mWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onSuccess(List<DbContact> dbContacts) {
                // No other guardian means the family is dissolved. Otherwise another screen
                // handles handing admin to someone else.
                if (CollectionUtil.isEmpty(dbContacts)) {//不存在其他监护人
                    //执行解散家庭
                    deleteAdminSelfAndDissolveFamily();
                } else {
                    //管理员与自己解绑后向其他监护人移交管理员
                    deleteAdminSelfAndChangeAdmin();
                }
            }

            @Override
            public void onFail(Exception e) {
                // A database failure takes the dissolve path, the same as having no other
                // guardians.
                deleteAdminSelfAndDissolveFamily();
            }
        });
    }

    /**
     * 自己是管理员,解散家庭
     */
    private void deleteAdminSelfAndDissolveFamily() {
        // On success, posts EventBusData type 14 with this watch id. This activity's own
        // onEventBusData also receives it and finishes.
        MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(this);
        mobileWatchService.dismissFamily(mWatchId, new MobileWatchService.OnDismissFamilyListener() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                //通知解散家庭完成
                EventBusData eventBusData = new EventBusData();
                eventBusData.setType(14);
                eventBusData.setData(mWatchId);
                EventBus.getDefault().post(eventBusData);
                back();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                DialogUtil.dismissDialog(mLoadingDialog);
                switch (codeWapper.code) {
                    case 1119:
                        showBatchImportTips();
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * 管理员与自己解绑后向其他监护人移交管理员
     */
    private void deleteAdminSelfAndChangeAdmin() {
        // Starts the exchange screen without finishing this one.
        Intent intent = new Intent(this, ContactDeleteSelfExchangeActivity.class);
        startActivity(intent);

    }

    /**
     * 显示删除联系人\小伙伴\管理员对话框
     */
    private void showDeleteContactDialog() {
        if (mSelectContact != null) {
            // mDeleteContactType is used once in the title and twice in the message.
            String title = String.format(getString(R.string.delete_contact_or_friend), mDeleteContactType);
            String msg = String.format(getString(R.string.delete_contact_tips), mDeleteContactType, mDeleteContactType);
            String left = ResUtil.getString(R.string.cancel);
            String right = ResUtil.getString(R.string.confirm);
            delContactDialog = DialogUtil.makeInfoDialogWithDoubleButtonInOneRow(this,
                    new DButtonDialogBean(title, msg, 3, left, right,
                            new DButtonDialogBean.OnClickListener() {
                                @Override
                                public void onLeftClick(final Dialog dialog, View tipView) {
                                    DialogUtil.dismissDialog(dialog);
                                    //小伙伴取消
                                    if (mSelectContact.getFriendWatchId() != null && ContactService.ContactType.LITTLE_FRIEND.equals(mSelectContact.getContactType())) {
                                        ContactBeh.contactEvent(ContactDetailActivity.this, 3);
                                    } else {
                                        //联系人取消
                                        ContactBeh.contactEvent(ContactDetailActivity.this, 19);
                                    }
                                }

                                @Override
                                public void onRightClick(Dialog dialog, View tipView) {
                                    // Only three contact kinds are deleted: a guardian is unbound,
                                    // a plain contact (contact id, with no mobile-watch or friend
                                    // watch id) is deleted, and a little friend is deleted through
                                    // the friend service. Any other contact only closes the
                                    // dialog.
                                    if (ContactService.MobileWatchType.GUARDIAN.equals(mSelectContact.getMobileWatchType())) {
                                        //解绑监护人
                                        deleteMobileWatch();
                                        ContactBeh.contactEvent(ContactDetailActivity.this, 18);
                                    } else if (mSelectContact.getContactId() != null &&
                                            mSelectContact.getMobileWatchId() == null &&
                                            mSelectContact.getFriendWatchId() == null) {
                                        //删除普通联系人
                                        deleteNormalContact();
                                        ContactBeh.contactEvent(ContactDetailActivity.this, 18);
                                    } else if (mSelectContact.getFriendWatchId() != null && //删除小伙伴
                                            ContactService.ContactType.LITTLE_FRIEND.equals(mSelectContact.getContactType())) {
                                        deleteFriendContact();
                                        ContactBeh.contactEvent(ContactDetailActivity.this, 2);
                                    }
                                    DialogUtil.dismissDialog(dialog);
                                }
                            }), false);
            DialogUtil.showDialog(delContactDialog);
        }
    }

    /**
     * 解绑监护人
     */
    private void deleteMobileWatch() {
        // Unbinds the guardian on the server by mobile-watch id, watch id and mobile id. On
        // success, the local update depends on whether the removed guardian is the user.
        if (mSelectContact != null) {
            MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(this);
            mobileWatchService.unbind(mSelectContact.getMobileWatchId(), mSelectContact.getWatchId(), mSelectContact.getMobileId(),
                    new MobileWatchService.OnDeleteMobileWatchListener() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.toastNormal(R.string.delete_success, Toast.LENGTH_SHORT);
                            // Unbinding yourself posts event type 7 and sets the
                            // WEI_CHAT_REQUEST_CODE result. Unbinding someone else deletes their
                            // local rows.
                            if (mSelectContact.getMobileId().equals(mSelfContact.getMobileId())) {//解绑自己
                                ContactEventBusData contactEventBusData = new ContactEventBusData();
                                contactEventBusData.setType(7);
                                EventBus.getDefault().post(contactEventBusData);
                                setResult(WEI_CHAT_REQUEST_CODE);
                            } else {
                                delContactWhenDelMW(mSelectContact.getMobileWatchId());
                            }
                            back();
                        }

                        @Override
                        public void onFail(CodeWapper codeWapper) {
                            switch (codeWapper.code) {
                                case 1119:
                                    showBatchImportTips();
                                    break;
                                default:
                                    ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 解绑监护人时删除本地库中对应的记录
     *
     * @param mobileWatchId 绑定关系id
     */
    private void delContactWhenDelMW(String mobileWatchId) {
        // An empty id skips the delete. The refresh is posted only after the database reports
        // success, and a failure is ignored silently.
        if (!TextUtils.isEmpty(mobileWatchId)) {
            ContactDao contactDao = new ContactDao(this);
            contactDao.deleteByMobileWatchId(mobileWatchId, new OnDbListener() {
                @Override
                public void onSuccess() {
                    eventBusForRefresh();
                }

                @Override
                public void onFail(Exception e) {

                }
            });
        }
    }

    /**
     * 删除手机上添加的联系人
     */
    private void deleteNormalContact() {
        // Deletes by contact id through the contact service. On success, posts the refresh and
        // closes, and failures map to the same batch notice or failure toast as elsewhere.
        if (mSelectContact != null) {
            ContactService contactService = ContactServiceImpl.getInstance(getApplicationContext());
            contactService.deleteContactAsync(mSelectContact.getContactId(), new ContactService.OnDeleteContactListener() {
                @Override
                public void onSuccess() {
                    ToastUtil.toastNormal(R.string.delete_success, Toast.LENGTH_SHORT);
                    eventBusForRefresh();
                    back();
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    switch (codeWapper.code) {
                        case 1119:
                            showBatchImportTips();
                            break;
                        default:
                            ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                            break;
                    }
                }
            });
        }
    }

    /**
     * 删除小伙伴
     */
    private void deleteFriendContact() {
        // Deletes by friend server id, not by contact id. On success, shows a toast, refreshes and
        // closes.
        if (mSelectContact != null) {
            WatchFriendServiceImpl.getInstance(getApplicationContext())
                    .deleteWatchFriendAsync(mSelectContact.getFriendServerId())
                    .a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<String>() {
                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            ToastUtil.toastNormal(R.string.delete_success, Toast.LENGTH_SHORT);
                            eventBusForRefresh();
                            ContactBeh.contactEvent(ContactDetailActivity.this, 1);
                            back();
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            switch (codeWapper.code) {
                                case 1119:
                                    showBatchImportTips();
                                    break;
                                default:
                                    ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 是否为无管理员权限的用户点击了管理员
     * @return 是否
     */
    private boolean isNormalContactClickAdmin() {
        // The single guard for a user who is not admin acting on an admin contact; edit, delete
        // and save paths all call it.
        return mSelectContact != null && !mSelfIsAdmin
                && MobileWatchService.RelationType.ADMIN.equals(mSelectContact.getMobileWatchType());
    }

    /**
     * 普通联系人点击管理员提示
     */
    private void showNormalContactClickAdminTips() {
        ToastUtil.toastNormal(R.string.modify_admin_msg_tip, Toast.LENGTH_SHORT);
    }

    //保存联系人数据
    private void saveToNet() {
        // Writes the current view values into mSelectContact, then sends a little friend to the
        // friend path and every other type to the contact path. The behaviour events record
        // whether each number ended up visible or hidden.
        if (mSelectContact != null) {
            String longNumber = getPhoneNumber();
            String shortNumber = getShortNumber();
            int longNumberIsHide = 1;
            if (contactDetailPhoneNumberSb.isChecked()) {
                longNumberIsHide = 0;
            }
            int shortNumberIsHide = 1;
            if (contactDetailShortNumberSb.isChecked()) {
                shortNumberIsHide = 0;
            }

            LogUtil.i(">>> phoneNumber = " + longNumber + " , shortNumber = " + shortNumber
                    + " , phoneNumberIsHide = " + longNumberIsHide + " , shortNumberIsHide = " + shortNumberIsHide);

            mSelectContact.setLongNumber(longNumber);
            mSelectContact.setShortNumber(shortNumber);
            mSelectContact.setLongNumberIsHide(longNumberIsHide);
            mSelectContact.setShortNumberIsHide(shortNumberIsHide);

            if (ContactService.ContactType.LITTLE_FRIEND.equals(mSelectContact.getContactType())) {
                LogUtil.i("dealSaveFriendContactToNet");
                // The little-friend path takes no long number, because a little friend's long
                // number cannot be edited here.
                dealSaveFriendContactToNet(longNumberIsHide, shortNumber, shortNumberIsHide, mNewFrequent);
            } else {
                LogUtil.i("dealSaveContactToNet  ");
                dealSaveContactToNet(longNumber, longNumberIsHide, shortNumber, shortNumberIsHide, mNewFrequent);
            }

            ContactBeh.contactEvent(this, 64, longNumberIsHide == 0 ? getString(R.string.str_visible) : getString(R.string.str_hide));
            ContactBeh.contactEvent(this, 65, shortNumberIsHide == 0 ? getString(R.string.str_visible) : getString(R.string.str_hide));
            ContactBeh.contactEvent(this, 66);
            LogUtil.i("saveToNet  end----back");
        }
    }

    @Nullable
    private DbContact currentMsg2Contact() {
        // Returns mSelectContact itself after writing the view values into it, not a copy. It also
        // sets the friend short number and the frequent flag used by the default-portrait
        // requests.
        DbContact temp;

        if (mSelectContact == null) {
            temp = null;
        } else {
            String longNumber = getPhoneNumber();
            String shortNumber = getShortNumber();
            int longNumberIsHide = 1;
            if (contactDetailPhoneNumberSb.isChecked()) {
                longNumberIsHide = 0;
            }
            int shortNumberIsHide = 1;
            if (contactDetailShortNumberSb.isChecked()) {
                shortNumberIsHide = 0;
            }

            temp = mSelectContact;
            temp.setLongNumber(longNumber);
            temp.setShortNumber(shortNumber);
            temp.setFriendShortNumber(shortNumber);
            temp.setLongNumberIsHide(longNumberIsHide);
            temp.setShortNumberIsHide(shortNumberIsHide);
            temp.setIsFrequent(mNewFrequent);
        }

        return temp;
    }

    /**
     * 保存小伙伴联系人数据到网络
     */
    private void dealSaveFriendContactToNet(int longNumberIsHide, String shortNumber, int shortNumberIsHide, String mNewFrequent) {
        // When the head changed, only the head upload starts here. Its result arrives as event
        // type 11 or 12. Without a head change, the friend info update is sent.
        if (isHeadHasChange) {  //头像是否更改过
            DbContact contact = convertSelectContact2Friend(longNumberIsHide, shortNumber, shortNumberIsHide, mNewFrequent);
            if (contact != null) {
                saveFriendContactToNetWhenHeadChange(contact);
            }
        } else {
            saveWatchFriendToNet(longNumberIsHide, shortNumber, shortNumberIsHide, mNewFrequent);
        }
    }

    /**
     * 保存普通/远程联系人
     */
    private void dealSaveContactToNet(String longNumber, int longNumberIsHide, String shortNumber, int shortNumberIsHide, String mNewFrequent) {
        // Plain and remote contacts share one save path.
        saveContactToNet(longNumber, longNumberIsHide, shortNumber, shortNumberIsHide, mNewFrequent);
    }

    /**
     * 昵称关系改变和经常联系人改变保存到server
     *
     * @param longNumber         长号码
     * @param longNumberIsHide   长号码是否隐藏 0为显示
     * @param shortNumber        短号码
     * @param shortNumberIsHide  短号码是否隐藏 0为显示
     */
    private void saveContactToNet(String longNumber, int longNumberIsHide, String shortNumber, int shortNumberIsHide, String mNewFrequent) {
        if (mSelectContact != null) {
            // The head upload starts first; the info update below is sent separately and does not
            // wait for it.
            if (isHeadHasChange) {
                DbContact contact = convertSelectContact2Contact(longNumber, longNumberIsHide, shortNumber, shortNumberIsHide, mNewFrequent);
                saveContactToNetWhenHeadChange(contact);
            }
            // A user who is not admin cannot update an admin contact, so the screen just closes.
            if (isNormalContactClickAdmin()) {
                back();
            } else {
                NetContactInfo netContactInfo = new NetContactInfo();
                netContactInfo.setId(mSelectContact.getContactId());
                netContactInfo.setWatchId(mSelectContact.getWatchId());
                netContactInfo.setMobileNumber(longNumber);
                netContactInfo.setMobileNumberIsHide(longNumberIsHide);
                netContactInfo.setShortNumber(shortNumber);
                netContactInfo.setNumberId(mSelectContact.getNumberId());
                netContactInfo.setShortNumberIsHide(shortNumberIsHide);
                netContactInfo.setSalutation(mSelectContact.getSalutation());
                netContactInfo.setType(mSelectContact.getContactType());
                netContactInfo.setCustomIcon(mSelectContact.getCustomIcon());
                netContactInfo.setIsFrequent(mNewFrequent);
                netContactInfo.setRole(mSelectContact.getRole());
                LogUtil.i(">>>>>>>>>>> mSelectContact = " + mSelectContact);
                ContactService contactService = ContactServiceImpl.getInstance(getApplicationContext());
                contactService.updateContactInfoAsync(netContactInfo, new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact selectContact) {
                        LogUtil.i("updateContactInfoAsync  start------");
                        // With an admin transfer pending, this success only triggers changeAdmin.
                        // The refresh and toast come from the transfer's own callback.
                        if (hasDataChangeBeforeChangeAdmin) {
                            changeAdmin();
                            hasDataChangeBeforeChangeAdmin = false;
                        } else {
                            DialogUtil.dismissDialog(mLoadingDialog);
                            eventBusForRefresh();
                            ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                            isFailToNet = false;
                            // Only after a long-number change is event type 20 posted with the new
                            // number.
                            if (isLongNumberChange()) {
                                ContactEventBusData contactEventBusData = new ContactEventBusData(20, mNewPhoneNumber);
                                EventBus.getDefault().post(contactEventBusData);
                            }
                            LogUtil.i("updateContactInfoAsync  end------");
                            back();
                        }
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        // The admin transfer goes ahead even if the save failed.
                        if (hasDataChangeBeforeChangeAdmin) {
                            changeAdmin();
                            hasDataChangeBeforeChangeAdmin = false;
                            back();
                        } else {
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // Marking the failure makes the next exit see a change and send the
                            // update again.
                            isFailToNet = true;
                            switch (codeWapper.code) {
                                case 1105:
                                    ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                                    break;
                                case 1111:
                                    ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                                    break;
                                case 1119:
                                    showBatchImportTips();
                                    break;
                                case 1121:
                                    ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                                    break;
                                case 1130:
                                    ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                                    break;
                                default:
                                    ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                                    break;
                            }
                            back();
                        }
                    }
                });
            }
        }
    }

    /**
     * 小伙伴头像在通讯录修改的情况
     */
    private void saveFriendContactToNetWhenHeadChange(DbContact finalSelectContact) {
        // The upload result is reported back to this screen as event type 11 or 12.
        if (finalSelectContact != null) {
            LittleFriendHeadManager headManager = new LittleFriendHeadManager(this);
            headManager.uploadLittleFriendHead(finalSelectContact);
        }
    }

    /**
     * 联系人头像在通讯录修改的情况
     */
    private void saveContactToNetWhenHeadChange(DbContact finalSelectContact) {
        if (finalSelectContact != null) {
            ContactHeadManager contactHeadManager = new ContactHeadManager(this);
            contactHeadManager.uploadContactHead(finalSelectContact);
        }
    }

    /**
     * 转换数据类型,小伙伴头像保存时使用
     * @param longNumberIsHide 长号码是否隐藏 0为显示
     * @param shortNumberIsHide 短号码是否隐藏 0为显示
     * @param shortNumber 短号码
     * @param frequent 是否经常联系人
     * @return 联系人实体
     */
    @Nullable
    private DbContact convertSelectContact2Friend(int longNumberIsHide, String shortNumber, int shortNumberIsHide, String frequent) {
        // Changes mSelectContact in place and returns it; the long number is left as it is.
        DbContact temp;
        if (mSelectContact == null) {
            temp = null;
        } else {
            temp = mSelectContact;
            temp.setLongNumberIsHide(longNumberIsHide);
            temp.setShortNumber(shortNumber);
            temp.setShortNumberIsHide(shortNumberIsHide);
            temp.setIsFrequent(frequent);
        }
        return temp;
    }

    /**
     * 转换数据类型,联系人头像保存时使用
     * @param longNumber 长号码
     * @param longNumberIsHide 长号码是否隐藏 0为显示
     * @param shortNumber 短号码
     * @param shortNumberIsHide 短号码是否隐藏 0为显示
     * @param frequent 是否经常联系人
     * @return 联系人实体
     */
    @Nullable
    private DbContact convertSelectContact2Contact(String longNumber, int longNumberIsHide, String shortNumber, int shortNumberIsHide, String frequent) {
        // Like convertSelectContact2Friend, but also writes the long number, since a plain
        // contact's long number can be edited.
        DbContact temp;
        if (mSelectContact == null) {
            temp = null;
        } else {
            temp = mSelectContact;
            temp.setLongNumber(longNumber);
            temp.setLongNumberIsHide(longNumberIsHide);
            temp.setShortNumber(shortNumber);
            temp.setShortNumberIsHide(shortNumberIsHide);
            temp.setIsFrequent(frequent);
        }
        return temp;
    }

    /**
     * 保存小伙伴数据到网络
     *
     * @param longNumberIsHide   长号码是否隐藏 0为显示
     * @param shortNumberIsHide  短号码是否隐藏 0为显示
     */
    private void saveWatchFriendToNet(int longNumberIsHide, String shortNumber, int shortNumberIsHide, String mNewFrequent) {
        // Sends the friend's short number, visibility flags, name, icon and frequent flag. The
        // remark flag is sent separately, with null treated as 0.
        if (mSelectContact != null) {
            NetWatchFriendInfo netFriendInfo = new NetWatchFriendInfo();
            netFriendInfo.setWatchId(mSelectContact.getWatchId());
            netFriendInfo.setShortNumber(shortNumber);
            netFriendInfo.setFriendId(mSelectContact.getFriendWatchId());
            netFriendInfo.setFriendName(mSelectContact.getSalutation());
            netFriendInfo.setMobileNumberIsHide(longNumberIsHide);
            netFriendInfo.setShortNumberIsHide(shortNumberIsHide);
            netFriendInfo.setCustomIcon(mSelectContact.getCustomIcon());
            netFriendInfo.setIsFrequent(mNewFrequent);
            int flag = mSelectContact.getRemarkFriendName() == null ? 0 : mSelectContact.getRemarkFriendName();//是否设置手表端昵称
            WatchFriendServiceImpl.getInstance(getApplicationContext())
                    .updateWatchFriendInfoAsync(netFriendInfo, flag)
                    .a(AndroidSchedulers.a())
                    .b(new HttpSubscriber<DbContact>() {
                        @Override
                        public void onNext(DbContact dbContact) {
                            super.onNext(dbContact);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            eventBusForRefresh();
                            ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                            isFailToNet = false;
                            // As in saveContactToNet, event type 20 is posted only after a
                            // long-number change.
                            if (isLongNumberChange()) {
                                ContactEventBusData contactEventBusData = new ContactEventBusData(20, mNewPhoneNumber);
                                EventBus.getDefault().post(contactEventBusData);
                            }
                            back();
                        }

                        @Override
                        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                            super.onHttpError(e, codeWapper);
                            DialogUtil.dismissDialog(mLoadingDialog);
                            // A failed friend save is marked so the next exit tries again.
                            isFailToNet = true;
                            switch (codeWapper.code) {
                                case 1105:
                                    ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                                    break;
                                case 1111:
                                    ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                                    break;
                                case 1119:
                                    showBatchImportTips();
                                    break;
                                case 1121:
                                    ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                                    break;
                                case 1130:
                                    ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                                    break;
                                default:
                                    ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * 头像上传失败时记录失败文件,用于判断头像是否上传失败
     *
     * @param bean 联系人
     */
    private void headUploadFail(DbContact bean) {
        // Writes a marker file named by contact id, which records that the head upload failed.
        if (bean != null && !TextUtils.isEmpty(bean.getContactId())) {
            ContactFileUtil.headUploadFailFile(bean.getContactId());
        }
    }

    /**
     * 恢复默认头像的请求
     */
    private void dealSaveDefaultPortraitToNet() {
        // Picks the friend or contact request by friend server id. The recovery flag is cleared
        // right after sending, before any response, so a second exit does not resend.
        if (mSelectContact != null) {
            //小伙伴
            if (mSelectContact.getFriendServerId() != null) {
                saveLittleFriendDefaultPortraitToNet();
                LogUtil.i("saveLittleFriendDefaultPortraitToNet 小伙伴");
            } else {//联系人
                saveContactDefaultPortraitToNet();
                LogUtil.i("saveContactDefaultPortraitToNet 联系人");
            }
            isRecoverDefaultPortrait = false;
        }
    }

    /**
     * 保存小伙伴默认头像到网络
     */
    private void saveLittleFriendDefaultPortraitToNet() {
        if (mSelectContact != null) {
            // currentMsg2Contact returns mSelectContact after writing the view values into it, so
            // the request carries the unsaved edits.
            DbContact temp = currentMsg2Contact();
            if (temp != null) {
                NetWatchFriendInfo netFriendInfo = new NetWatchFriendInfo();
                netFriendInfo.setWatchId(temp.getWatchId());
                netFriendInfo.setShortNumber(temp.getFriendShortNumber());
                netFriendInfo.setFriendId(temp.getFriendWatchId());
                netFriendInfo.setFriendName(temp.getSalutation());
                netFriendInfo.setMobileNumberIsHide(temp.getLongNumberIsHide());
                netFriendInfo.setShortNumberIsHide(temp.getShortNumberIsHide());
                netFriendInfo.setIsFrequent(temp.getIsFrequent());
                // Captured before the request so the success handler restores exactly the icon
                // that was sent.
                final String customIcon = mSelectContact.getCustomIcon();
                netFriendInfo.setCustomIcon(customIcon);
                int flag = mSelectContact.getRemarkFriendName() == null ? 0 : mSelectContact.getRemarkFriendName();    //是否设置手表端昵称
                WatchFriendServiceImpl.getInstance(getApplicationContext())
                        .updateWatchFriendInfoAsync(netFriendInfo, flag)
                        .a(AndroidSchedulers.a())
                        .b(new HttpSubscriber<DbContact>() {
                            @Override
                            public void onNext(DbContact dbContact) {
                                super.onNext(dbContact);
                                DialogUtil.dismissDialog(mLoadingDialog);
                                // The default head file is moved to the contact path before the
                                // fields are updated, so later head loads find it.
                                copeFriendDefault2Contact();
                                mSelectContact.setCustomIcon(customIcon);
                                mSelectContact.setSalutation(mSelectContact.getSalutation());
                                mSelectContact.setFriendName(mSelectContact.getSalutation());
                                mSelectContact.setLongNumber(dbContact.getLongNumber());
                                mSelectContact.setLongNumberIsHide(dbContact.getLongNumberIsHide());
                                mSelectContact.setShortNumber(dbContact.getShortNumber());
                                mSelectContact.setFriendShortNumber(dbContact.getFriendShortNumber());
                                mSelectContact.setShortNumberIsHide(dbContact.getShortNumberIsHide());
                                ContactEventBusData contactEventBusData = new ContactEventBusData();
                                // Event type 15 carries mSelectContact itself. This activity's own
                                // handler receives it and recoverDefaultPortrait writes the
                                // contact to the database.
                                contactEventBusData.setType(15);
                                contactEventBusData.setData(mSelectContact);
                                EventBus.getDefault().post(contactEventBusData);
                                isFailToNet = false;
                                ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                                eventBusForRefresh();
                                LogUtil.i("saveLittleFriendDefaultPortraitToNet on success");
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                super.onHttpError(e, codeWapper);
                                DialogUtil.dismissDialog(mLoadingDialog);
                                // On failure the flag is set so the next exit sends the data
                                // again; only two codes get their own toast.
                                isFailToNet = true;
                                switch (codeWapper.code) {
                                    case 1105:
                                        ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                                        break;
                                    case 1121:
                                        ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                                        break;
                                    default:
                                        ToastUtil.toastNormal(getString(R.string.operation_fail) + codeWapper.code, Toast.LENGTH_SHORT);
                                        break;
                                }
                            }
                        });
            }
        }

    }

    /**
     * 网络保存删除头像成功时会把小伙伴的默认头像转联系人
     */
    private void copeFriendDefault2Contact() {
        // For a little friend, an icon name starting with FRIEND_DEFAULT_PORTRAIT deletes both
        // local head files. Otherwise, if a friend default head file exists, it is copied to the
        // contact head path and the Fresco cache entry is evicted so the new image shows, and then
        // the source file is deleted.
        if (mSelectContact != null) {
            String friendServerId = mSelectContact.getFriendServerId();
            if (!TextUtils.isEmpty(friendServerId)) {
                String contactDefaultImagePath = PhoneFolderManager.getFriendDefaultHeadImagePath(friendServerId);    //小伙伴默认头像
                String contactImagePath = PhoneFolderManager.getContactHeadImagePath(mSelectContact.getContactId());  //联系人头像
                // getCustomIcon is dereferenced directly, so a little friend reaching this point
                // must have a custom icon.
                if (mSelectContact.getCustomIcon().startsWith(FRIEND_DEFAULT_PORTRAIT)) {
                    ContactFileUtil.deleteContactHeadFile(friendServerId);//删除联系人头像
                    ContactFileUtil.deleteFriendDefaultHeadImage(friendServerId);//小伙伴默认头像删除
                } else if (contactDefaultImagePath == null) {
                    //不存在小伙伴默认头像就不需要任何操作
                } else {
                    File contactDefaulFile = new File(contactDefaultImagePath);
                    if (contactDefaulFile.exists()) {
                        ContactFileUtil.deleteContactHeadFile(friendServerId);//删除联系人头像
                        FileUtils.copyFile(contactDefaultImagePath, contactImagePath);//复制默认头像到联系人目录下
                        FrescoUtil.evictFromCache(contactImagePath);//Fresco清除缓存
                        if (contactDefaulFile.delete()) {//删除小伙伴默认头像老资源
                            LogUtil.d(TAG, "delete DefaultFile success");
                        }
                    }
                }
            }
        }

    }

    /**
     * 保存联系人默认头像到网络
     */
    private void saveContactDefaultPortraitToNet() {
        // Sends the current view values with a default icon chosen from the role and salutation,
        // which replaces any custom head on the server.
        DbContact temp = currentMsg2Contact();
        if (temp != null) {
            NetContactInfo netContactInfo = new NetContactInfo();
            netContactInfo.setId(temp.getContactId());
            netContactInfo.setWatchId(temp.getWatchId());
            netContactInfo.setMobileNumber(temp.getLongNumber());
            netContactInfo.setMobileNumberIsHide(temp.getLongNumberIsHide());
            netContactInfo.setSalutation(temp.getSalutation());
            netContactInfo.setShortNumber(temp.getShortNumber());
            netContactInfo.setShortNumberIsHide(temp.getShortNumberIsHide());
            netContactInfo.setNumberId(temp.getNumberId());
            netContactInfo.setType(temp.getContactType());
            netContactInfo.setRole(temp.getRole());
            netContactInfo.setIsFrequent(temp.getIsFrequent());
            String customIcon = getDefaultCustomIconWithSalutation(temp.getRole(), temp.getSalutation());    //获取默认头像
            netContactInfo.setCustomIcon(customIcon);
            ContactService contactService = ContactServiceImpl.getInstance(getApplicationContext());
            contactService.updateContactInfoAsync(netContactInfo, new ContactService.OnUpdateContactInfoListener() {
                @Override
                public void onSuccess(DbContact selectContact) {
                    LogUtil.i("------saveContactDefaultPortraitToNet-----");
                    // Success requires that the local custom head file could be deleted; otherwise
                    // a failure toast is shown even though the server accepted the update.
                    if (deleteHeadFile()) { //删除联系人头像(自定义头像->默认头像)
                        LogUtil.i("saveContactDefaultPortraitToNet on success");
                        ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                        deleteHeadFile();
                        mSelectContact.setCustomIcon(selectContact.getCustomIcon());  //恢复头像
                        ContactEventBusData contactEventBusData = new ContactEventBusData(13, mSelectContact);
                        EventBus.getDefault().post(contactEventBusData);
                        // With an admin transfer pending, the method returns before dismissing the
                        // loading dialog, and the transfer callbacks handle the ending.
                        if (hasDataChangeBeforeChangeAdmin) {//待更改的管理员
                            changeAdmin();
                            hasDataChangeBeforeChangeAdmin = false;
                            return;
                        }
                    } else {
                        ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                    }
                    DialogUtil.dismissDialog(mLoadingDialog);
                }

                @Override
                public void onFail(CodeWapper codeWapper) {
                    if (hasDataChangeBeforeChangeAdmin) {//待更改的管理员
                        changeAdmin();
                        hasDataChangeBeforeChangeAdmin = false;
                    } else {
                        ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                }
            });
        }
    }

    /**
     * An empty salutation or role 0 uses the last default icon. Otherwise the salutation's index
     * in relations picks the icon at the same index. For example, a salutation equal to
     * relations[2] with role 3 gives defaultCustomIcon[2], and a salutation that matches nothing
     * falls back to the last entry.
     */
    private String getDefaultCustomIconWithSalutation(Integer role, String salutation) {
        boolean isCustom = true;
        if (TextUtils.isEmpty(salutation) || (role != null && role == 0)) {
            isCustom = true;
        } else {
            isCustom = false;
        }
        if (isCustom) {
            return defaultCustomIcon[defaultCustomIcon.length - 1];
        } else {
            for (int i = 0; i < relations.length; i++) {
                String relation =  relations[i];
                if (salutation.equals(relation)) {  //存在对应的关系
                    return defaultCustomIcon[i];//获取对应的默认头像
                }
            }
        }
        return defaultCustomIcon[defaultCustomIcon.length - 1];
    }

    public String[] getDefaultCustomIcons() {
        // The order of this array must match the relation names from BiSpRelationImgsUtil, because
        // the two are paired by index.
        return getResources().getStringArray(R.array.contact_default_custom_icon);
    }

    private boolean deleteHeadFile() {
        // Returns false when there is no contact id, which saveContactDefaultPortraitToNet treats
        // as a failure.
        if (mSelectContact == null || TextUtils.isEmpty(mSelectContact.getContactId())) {
            return false;
        }
        return ContactFileUtil.deleteContactHeadFile(mSelectContact.getContactId());
    }

    /**
     * 放弃发送小伙伴默认头像请求,小伙伴头像还原
     */
    private void recoverDefaultPortrait(DbContact bean) {
        // Copies the icon, names, numbers and visibility flags from bean into mSelectContact, then
        // writes it to the database. When the event carries mSelectContact itself, the copies
        // change nothing and only the database write has effect. A write failure is ignored.
        if (bean != null) {
            mSelectContact.setCustomIcon(bean.getCustomIcon());
            mSelectContact.setSalutation(bean.getSalutation());
            mSelectContact.setFriendName(bean.getSalutation());
            mSelectContact.setFriendShortNumber(bean.getFriendShortNumber());
            mSelectContact.setLongNumber(bean.getLongNumber());
            mSelectContact.setLongNumberIsHide(bean.getLongNumberIsHide());
            mSelectContact.setShortNumber(bean.getShortNumber());
            mSelectContact.setShortNumberIsHide(bean.getShortNumberIsHide());
            ContactDao contactDao = new ContactDao(this);
            contactDao.updateByContactId(mSelectContact, new OnDbListener() {
                @Override
                public void onSuccess() {
                    LogUtil.d(TAG, "recover Default Portrait success");
                }

                @Override
                public void onFail(Exception e) {

                }
            });
        }
    }

    /**
     * Runs on the main thread, so the views and dialogs can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData contactEventBusData) {
        if (contactEventBusData != null) {
            switch (contactEventBusData.getType()) {
                case 9: //头像下载成功
                    LogUtil.v("downHead", "eventbus HEAD_DOWNLOAD_SUCCESS");
                    DialogUtil.dismissDialog(mLoadingDialog);
                    // The head is redrawn only when the download belongs to a default-portrait
                    // recovery.
                    if (mSelectContact != null && isRecoverDefaultPortrait) {   //是否为恢复默认头像时的下载
                        setRecoverHead(true);
                    }
                    break;
                case 10: //头像下载失败
                    LogUtil.v("downHead", "eventbus HEAD_DOWNLOAD_FAIL");
                    DialogUtil.dismissDialog(mLoadingDialog);
                    break;
                case 11: //头像上传成功
                    //切换为自定义头像时更新联系人
                    DbContact contact = (DbContact) contactEventBusData.getData();
                    if (contact != null && mSelectContact != null) {
                        mSelectContact.setCustomIcon(contact.getCustomIcon());
                        ContactDao contactDao = new ContactDao(this);
                        contactDao.updateByContactId(contact, null);
                    }
                    isHeadHasChange = false;

                    isFailToNet = false;

                    // With an admin transfer pending, the upload result starts it. Otherwise the
                    // loading dialog is closed and success is shown.
                    if (hasDataChangeBeforeChangeAdmin) {
                        changeAdmin();
                        hasDataChangeBeforeChangeAdmin = false;
                    } else {
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(R.string.operation_success, Toast.LENGTH_SHORT);
                    }
                    break;
                case 12: //头像上传失败
                    // Records the failure marker and flags a retry. Without a pending transfer,
                    // the local head is deleted and the head redrawn, so the screen does not show
                    // the image that failed to upload.
                    DbContact dbContact = (DbContact) contactEventBusData.getData();
                    headUploadFail(dbContact);
                    isFailToNet = true;
                    if (hasDataChangeBeforeChangeAdmin) {
                        changeAdmin();
                        hasDataChangeBeforeChangeAdmin = false;
                    } else {
                        deleteContactHeadFile();
                        setRelationHead();
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                    }
                    break;
                case 13: //默认头像保存成功
                    // Reads the event data and mSelectContact without null checks;
                    // saveContactDefaultPortraitToNet always posts this type with a non-null
                    // contact.
                    DbContact temp = (DbContact) contactEventBusData.getData();
                    mSelectContact.setCustomIcon(temp.getCustomIcon());
                    deleteContactHeadFile();
                    break;
                case 15:
                    //放弃发送小伙伴默认头像请求,小伙伴头像还原
                    DbContact dbContact2 = (DbContact) contactEventBusData.getData();
                    recoverDefaultPortrait(dbContact2);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData) {
        if (eventBusData != null) {
            switch (eventBusData.getType()) {
                case 9: //联系人变化
                    // The map is keyed by watch id, so only this watch's contacts are considered.
                    // The data map itself is read without a null check.
                    Map<String, List<DbContact>> data = (Map<String, List<DbContact>>) eventBusData.getData();
                    List<DbContact> sContacts = data.get(mWatchId);
                    if (sContacts != null && !sContacts.isEmpty()) {
                        for (DbContact temp : sContacts) {
                            // A fresh instance with the same contact id replaces the working copy.
                            // showContactMsg then redraws and resets the recorded starting values.
                            if (mSelectContact != null && mSelectContact.getContactId() != null && mSelectContact.getContactId().equals(temp.getContactId())) {
                                this.mSelectContact = temp;
                                showContactMsg();
                                break;
                            }
                        }
                        for (DbContact temp : sContacts) {
                            // The own contact is replaced the same way. showContactMsg runs again,
                            // so an update to both contacts redraws twice.
                            if (mSelfContact != null && mSelfContact.getContactId() != null && mSelfContact.getContactId().equals(temp.getContactId())) {
                                this.mSelfContact = temp;
                                showContactMsg();
                                break;
                            }
                        }

                        //自己是管理员
                        if (mSelfContact != null && mSelfContact.getContactType() != null &&
                                mSelfContact.getContactType().equals(ContactService.ContactType.ADMIN)) {
                            // An admin type can raise mSelfIsAdmin, but nothing here lowers it; a
                            // lost admin role takes effect only after the screen reopens.
                            mSelfIsAdmin = true;
                        }
                    } else {
                        LogUtil.i("sContacts is null");
                    }
                    break;
                case 13:    //解散家庭
                    //只处理当前用户在本手表上的解散家庭
                    Map<String, String> mobileId = (Map<String, String>) eventBusData.getData();
                    if (stateManager != null && stateManager.getCurrentUser(this) != null) {
                        String mobileId1 = stateManager.getCurrentUser(this).getMobileId();
                        if (mobileId1 != null && mobileId != null && mobileId1.equals(mobileId.get(mWatchId))) {
                            finish();
                        } else {
                            LogUtil.i("other mobile or other watch don`t need operate");
                        }
                    }
                    break;
                case 14:
                    //本手表的家庭已解散时关闭页面
                    String watchId = (String) eventBusData.getData();
                    // Also received from this screen's own dismissFamily success, which posts this
                    // type with mWatchId.
                    if (watchId != null && watchId.equals(mWatchId)) {
                        finish();
                    } else {
                        LogUtil.i("other watch dissolve don`t need operate");
                    }
                    break;
            }
        }
    }

    /**
     * 显示批量导入提示弹出框
     */
    private void showBatchImportTips() {
        // A single know button that only closes the notice.
        CharSequence[] contents = {getString(R.string.know)};
        String title = ResUtil.getString(R.string.reminder);
        String msg = ResUtil.getString(R.string.in_batch_import);
        batchDialog = DialogUtil.makeInfoDialogWithSingleButtonInOneRow(this, new SButtonDialogBean(title, msg, 3, contents,
                new SButtonDialogBean.OnClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog, int position, View tipView) {
                        DialogUtil.dismissDialog(dialog);
                    }
                }), false);
        DialogUtil.showDialog(batchDialog);
    }
}
