/*
 * Shows one contact of the current watch and lets the user edit its long and short numbers, their
 * visibility switches, its relation or nickname, its head image and its frequent flag. The caller
 * passes the contact and the viewer's own contact as parcelables. refreshViews fills every view
 * from selectedContact and snapshots the starting values. On exit, isContactChanged compares those
 * snapshots with the screen, the dirty flags and the frequent value, and saveAndExit saves through
 * the contact service, the watch-friend service or the default-portrait path. Delete, unbind,
 * dismiss-family and admin-transfer flows run through confirmation dialogs and asynchronous DAO or
 * HTTP callbacks, while EventObserver events and EventBus ContactEventBusData posts feed results
 * back into the shared fields.
 */
package com.brirevan.contact.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.api.ChangePhoneApi;
import com.brirevan.common.api.ContactApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.watch.util.EditTextUtils;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.RoleUtil;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventListener;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.h5.H5Api;
import com.brirevan.contact.R;
import com.brirevan.contact.behavoir.ContactBeh;
import com.brirevan.watch.view.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.watch.view.contact.bussiness.ContactParcelable;
import com.brirevan.watch.view.contact.bussiness.ContactSizeUtil;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.helper.LittleFriendHeadManager;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.WatchFriendService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.bean.EditDialogBean;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.phone.dialog.childrenDialog.EditDialog;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.switchbutton.SwitchButton;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The activity is its own click listener and checked-change listener, so every clickable row and
 * both switches registered in initListener land in onClick and onCheckedChanged.
 */
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "ContactDetailActivity";

    /**
     * Custom icon names that start with this prefix are treated as default icons. applyHeadImage
     * then loads the built-in friend avatar, and applyFriendDefaultHead deletes the local head
     * files instead of copying one.
     */
    private static final String DEFAULT_ICON_PREFIX = "default_8";

    /**
     * Intent keys read in initData. If either contact parcelable is missing, initData returns
     * before selectedContact is set, and every refresh method then returns at its null guard.
     */
    public static final String EXTRA_SELF_CONTACT = "selfContactParcelable";
    public static final String EXTRA_SELECT_CONTACT = "selectContactParcelable";
    public static final String EXTRA_SELF_IS_ADMIN = "selfIsAdmin";

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int REQUEST_RELATION = 256;
    private static final int REQUEST_NICK_NAME = 259;
    private static final int REQUEST_HEAD_ZOOM = 260;

    /**
     * View references filled by initView from activity_contact_detail. Every later method
     * dereferences them, so initView must run before initListener and initData.
     */
    SimpleDraweeView headView;
    ImageView backView;

    RelativeLayout relationLayout;
    RelativeLayout headLayout;
    TextView relationView;
    TextView originalNameView;
    SimpleDraweeView tipIconView;
    TextView phoneNumberView;
    TextView changePhoneView;
    SwitchButton phoneNumberSwitch;
    TextView shortNumberView;
    SwitchButton shortNumberSwitch;
    TextView setAdminView;
    View deleteDivider;
    TextView deleteContactView;
    RelativeLayout phoneNumberLayout;
    RelativeLayout phoneNumberVisibleLayout;
    View longShortDivider;
    RelativeLayout shortNumberLayout;
    RelativeLayout shortNumberVisibleLayout;
    TextView shortNumberTextView;
    SimpleDraweeView frequentIconView;
    LinearLayout frequentLayout;
    TextView typeView;
    ImageView headArrowView;
    ImageView relationArrowView;
    TextView relationTitleView;

    /**
     * selfContact is the viewer's own entry and decides selfIsAdmin. selectedContact is the entry
     * on screen. Saves write into selectedContact in place, and event type 6 can replace either
     * object with a fresher copy.
     */
    private DbContact selfContact;
    private DbContact selectedContact;

    /**
     * Starts from the intent extra, but updateSetAdminVisibility recomputes it from selfContact's
     * type on every refreshViews call. The extra therefore only stands until the first refresh.
     */
    private boolean selfIsAdmin = false;
    private String mWatchId;

    /**
     * Dialogs are kept in fields so that releaseDialogs and onDestroy can dismiss them.
     * shortNumberDialog is also dismissed before it is rebuilt, so at most one exists at a time.
     */
    private Dialog deleteDialog;
    private EditDialog longNumberDialog;
    private EditDialog shortNumberDialog;
    private Dialog unbindDialog;
    private Dialog transferAdminDialog;
    private Dialog batchImportDialog;
    private LoadingDialog mLoadingDialog;

    /**
     * Values as first displayed, taken by snapshotOldValues at the end of refreshViews.
     * isContactChanged compares them with the new* fields below.
     */
    private String oldPhoneNumber;
    private String oldShortNumber;

    /**
     * Old switch states come from the contact's hide flags through isPhoneNumberShown and
     * isShortNumberShown, not from the switch widgets.
     */
    private boolean oldPhoneSwitchChecked;
    private boolean oldShortSwitchChecked;

    /**
     * Both hold one of the localized is_frequent or not_frequent strings, set by loadFrequentState
     * and toggleFrequent. They are compared with TextUtils.equals, so two null values count as
     * unchanged.
     */
    private String oldFrequent;
    private String newFrequent;
    /**
     * Dirty flags that isContactChanged ORs together. headNeedsSave routes saves through the
     * head-upload helpers and is cleared by event 11. relationChanged and nameChanged are set by
     * the editors' results. transferAdminPending is set by the transfer dialog and consumed by the
     * next save callback. saveFailed keeps a failed save counted as a change.
     * defaultPortraitPending selects saveDefaultPortrait on exit.
     */
    private boolean headNeedsSave = false;
    private boolean relationChanged = false;
    private boolean nameChanged = false;
    private boolean transferAdminPending = false;
    private boolean saveFailed;
    private boolean defaultPortraitPending;
    /**
     * Label picked by computeContactTypeText. It is shown in typeView and also used as the format
     * argument of the delete dialog title.
     */
    private String contactTypeText;

    /**
     * Stays true until refreshSwitchStates first sets both switches. While it is true,
     * onCheckedChanged neither warns nor reverts a toggle for a restricted admin.
     */
    private boolean initialSwitchSetup = true;

    /**
     * Filled in initData. defaultIconNames is indexed in step with relationNames by
     * pickDefaultIcon, so it must be at least as long. setDefaultHeadImage reads the tenth entry
     * of defaultImageIds, so that array needs at least ten entries.
     */
    public String[] defaultIconNames;
    public String[] relationNames;
    public int[] defaultImageIds;

    /**
     * Taken by snapshotNewValues from the views and switch widgets each time isContactChanged
     * runs. isPhoneNumberChanged reads newPhoneNumber afterwards.
     */
    private String newPhoneNumber;
    private String newShortNumber;

    private boolean newPhoneSwitchChecked;
    private boolean newShortSwitchChecked;

    /**
     * Read once in initData. If it is null, initData shows a toast and stops before any view is
     * filled.
     */
    private WatchAccount currentWatch;

    /**
     * Decides whether head-image editing and the short-number section are offered.
     */
    private ContactVersionUtil versionUtil;

    private BiSpRelationImgsUtil relationImgsUtil;

    /**
     * Runs when the short number dialog is cancelled by back or an outside touch. It unchecks the
     * short switch if no number is stored, so the switch never shows visible next to the
     * placeholder text.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (TextUtils.isEmpty(getShortNumber())) {
                shortNumberSwitch.setCheckedNoAnim(false);
            }
        }
    };

    /**
     * True only while refreshViews runs. onCheckedChanged then takes its normal branch for
     * programmatic switch changes instead of the restricted-admin revert.
     */
    private boolean initializing = false;

    /**
     * Swaps the short number row background between pressed and unpressed. Returning false leaves
     * the event unconsumed, so shortNumberView still gets its click.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                shortNumberLayout.setBackgroundResource(R.drawable.item_click_pressed);
            } else {
                shortNumberLayout.setBackgroundResource(R.drawable.item_click_unpress);
            }
            return false;
        }
    };

    /**
     * Time of the last head click, in System.currentTimeMillis units, used by isNotRapidClick.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        initView();
        initListener();
        EventBus.getDefault().register(this);
        EventObserver.register(eventListener, 6, 4, 5, 402);
        initData();
    }

    private void initListener() {
        backView.setOnClickListener(this);
        phoneNumberLayout.setOnClickListener(this);
        setAdminView.setOnClickListener(this);
        deleteContactView.setOnClickListener(this);
        shortNumberView.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        frequentLayout.setOnClickListener(this);
        shortNumberTextView.setOnClickListener(this);
        phoneNumberSwitch.setOnCheckedChangeListener(this);
        shortNumberSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Each id must exist in activity_contact_detail with the cast type. A mismatched type throws
     * ClassCastException at startup.
     */
    private void initView() {
        headView = (SimpleDraweeView) findViewById(R.id.contact_detail_head);
        backView = (ImageView) findViewById(R.id.iv_titleBarView_left);
        relationLayout = (RelativeLayout) findViewById(R.id.contact_detail_relation_rl);
        headLayout = (RelativeLayout) findViewById(R.id.contact_detail_head_rl);
        relationView = (TextView) findViewById(R.id.contact_detail_relation);
        originalNameView = (TextView) findViewById(R.id.contact_friend_original_name);
        tipIconView = (SimpleDraweeView) findViewById(R.id.contact_detail_tip_iv);
        phoneNumberView = (TextView) findViewById(R.id.contact_detail_phone_number);
        changePhoneView = (TextView) findViewById(R.id.contact_show_change_phone);
        phoneNumberSwitch = (SwitchButton) findViewById(R.id.contact_detail_phone_number_sb);
        shortNumberView = (TextView) findViewById(R.id.contact_detail_short_number);
        shortNumberSwitch = (SwitchButton) findViewById(R.id.contact_detail_short_number_sb);
        setAdminView = (TextView) findViewById(R.id.contact_detail_set_admin);
        deleteDivider = findViewById(R.id.contact_detail_delete_div_line);
        deleteContactView = (TextView) findViewById(R.id.contact_detail_delete_contact);
        phoneNumberLayout = (RelativeLayout) findViewById(R.id.contact_detail_phone_number_rl);
        phoneNumberVisibleLayout = (RelativeLayout) findViewById(R.id.contact_detail_phone_number_visible);
        longShortDivider = findViewById(R.id.v_between_long_short_number);
        shortNumberLayout = (RelativeLayout) findViewById(R.id.contact_detail_short_number_rl);
        shortNumberVisibleLayout = (RelativeLayout) findViewById(R.id.contact_detail_short_number_visible);
        frequentIconView = (SimpleDraweeView) findViewById(R.id.contact_detail_frequent_iv);
        frequentLayout = (LinearLayout) findViewById(R.id.contact_detail_set_frequent_ll);
        shortNumberTextView = (TextView) findViewById(R.id.contact_detail_short_number_tv);
        typeView = (TextView) findViewById(R.id.contact_detail_type);
        headArrowView = (ImageView) findViewById(R.id.contact_detail_head_next_iv);
        relationArrowView = (ImageView) findViewById(R.id.contact_detail_relation_next_iv);
        relationTitleView = (TextView) findViewById(R.id.contact_detail_relation_tv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
        EventBus.getDefault().unregister(this);
        EventObserver.unRegister(eventListener, 6, 4, 5, 402);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
        DialogUtil.dismissDialog(longNumberDialog);
        DialogUtil.dismissDialog(shortNumberDialog);
        DialogUtil.dismissDialog(transferAdminDialog);
        DialogUtil.dismissDialog(unbindDialog);
        DialogUtil.dismissDialog(deleteDialog);
        DialogUtil.dismissDialog(batchImportDialog);
    }

    /**
     * Every exit path ends here. Saves are started before this call and their callbacks complete
     * after finish has been requested, and many of those callbacks call back() again.
     */
    private void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The loading dialog is only created here, not shown. The relation arrays must be loaded
     * before refreshViews, because setDefaultHeadImage reads relationImgsUtil and defaultImageIds.
     * If there is no current watch or no contact extras, the method returns early and these stay
     * null.
     */
    private void initData() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(""), false);
        versionUtil = new ContactVersionUtil(this);
        currentWatch = AccountInfoApi.getCurrentWatch(getApplicationContext());
        if (currentWatch == null) {
            ToastUtil.toastNormal(R.string.contact_connect_watch_failed, Toast.LENGTH_SHORT);
            return;
        }
        mWatchId = currentWatch.getWatchId();
        selfIsAdmin = getIntent().getBooleanExtra(EXTRA_SELF_IS_ADMIN, false);

        ContactParcelable parcelableSelectContact = getIntent().getParcelableExtra(EXTRA_SELECT_CONTACT);
        ContactParcelable parcelableSelfContact = getIntent().getParcelableExtra(EXTRA_SELF_CONTACT);
        if (parcelableSelectContact == null || parcelableSelfContact == null) {
            return;
        }

        // Both parcelables are converted back into DbContact objects. All later edits mutate these
        // copies.
        selectedContact = Contact2ParcelableUtil.toContact(parcelableSelectContact);
        selfContact = Contact2ParcelableUtil.toContact(parcelableSelfContact);

        relationImgsUtil = new BiSpRelationImgsUtil();
        relationNames = relationImgsUtil.getNormalRelations(this);
        defaultImageIds = relationImgsUtil.getNormalImages(this);
        defaultIconNames = loadDefaultIconNames();

        LogUtil.i(">>>>> mSelectContact = " + selectedContact);
        refreshViews();

        // Attached after refreshViews so the press feedback only applies once the short number row
        // has been set up.
        shortNumberView.setOnTouchListener(touchListener);
    }

    /**
     * Called by initData and by event type 6 with a fresh contact. Numbers are written to the
     * views before refreshSwitchStates, because isShortNumberShown reads the short number text.
     * loadFrequentState and snapshotOldValues run last so the snapshots match what is displayed. A
     * refresh from event 6 overwrites on-screen edits and re-takes the snapshots, but leaves the
     * dirty flags as they are.
     */
    private void refreshViews() {
        if (selectedContact == null) {
            return;
        }

        // Keeps onCheckedChanged on its normal branch while switches are set programmatically. It
        // is cleared at the end of refresh.
        initializing = true;

        refreshRelationAndHead();
        updateRelationTitle();
        loadTipIcon();
        setPhoneNumber(selectedContact.getLongNumber());
        updatePhoneArrow();
        updateLongNumberVisibility();
        updateShortNumberVisibility();
        setShortNumber(selectedContact.getShortNumber());
        updateOriginalNameView();
        updateSetAdminVisibility();
        computeContactTypeText();
        updateContactTypeView();
        updateDeleteVisibility();
        updateHeadArrow();
        updateRelationArrow();
        updateShortNumberArrow();
        refreshSwitchStates();
        // Sets oldFrequent and newFrequent, which isContactChanged compares.
        loadFrequentState();
        snapshotOldValues();

        initializing = false;
    }

    /**
     * Without long-number sync support, both visibility rows are hidden, including the short
     * number one, so neither switch can be toggled.
     */
    private void updateLongNumberVisibility() {
        if (!FunSupportUtil.isSupportLongNumberSync(this)) {
            phoneNumberVisibleLayout.setVisibility(View.GONE);
            shortNumberVisibleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the divider, the short number row and its visibility row when the watch has short
     * numbers disabled. The same happens for a friend contact when FunSupportUtil.isY01 holds.
     */
    private void updateShortNumberVisibility() {
        boolean hideForY01Friend = FunSupportUtil.isY01(this) && selectedContact.getFriendWatchId() != null;
        if (!versionUtil.isShortNumberEnabled(currentWatch) || hideForY01Friend) {
            longShortDivider.setVisibility(View.GONE);
            shortNumberLayout.setVisibility(View.GONE);
            shortNumberVisibleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only acts when the argument is true. Event 402 passes defaultPortraitPending. For a friend
     * with a contact id, the order is: a default-prefixed custom icon loads the built-in friend
     * avatar, then the friend default file, then the contact head file. Otherwise, or if none
     * applies, the relation default is used.
     */
    private void applyHeadImage(boolean fromDownload) {
        if (!fromDownload) return;
        if (selectedContact == null) return;

        if (selectedContact.getFriendServerId() != null
                && !TextUtils.isEmpty(selectedContact.getContactId())) {

            String customIcon = selectedContact.getCustomIcon();
            if (customIcon != null && customIcon.startsWith(DEFAULT_ICON_PREFIX)) {
                FrescoUtil.with(headView).setAsCircle()
                        .load(R.drawable.avatar_img_friend_default);
                return;
            }

            if (ContactFileUtil.setFriendDefaultHeadFile(selectedContact.getContactId(), headView)) {
                return;
            }

            if (ContactFileUtil.setContactHeadFile(selectedContact.getContactId(), headView)) {
                return;
            }
        }

        String relation = selectedContact.getSalutation();
        setDefaultHeadImage(relation);
    }

    /**
     * Needs a contact id, because the head files are keyed by it. Head precedence here is the
     * saved contact head file first, then the friend default file (friends only), then the
     * relation-based default. This is the reverse of applyHeadImage's file order.
     */
    private void refreshRelationAndHead() {
        if (selectedContact == null || TextUtils.isEmpty(selectedContact.getContactId())) {
            return;
        }

        String relation = selectedContact.getSalutation();
        setRelation(relation);

        if (ContactFileUtil.setContactHeadFile(selectedContact.getContactId(), headView)) {
            LogUtil.i("---local head img-----");
        } else if (!TextUtils.isEmpty(selectedContact.getFriendServerId())
                && ContactFileUtil.setFriendDefaultHeadFile(selectedContact.getContactId(), headView)) {
            LogUtil.i("---setFriendDefaultHeadFile head img-----");
        } else {
            LogUtil.i("---setDefaultHead head img-----");
            setDefaultHeadImage(relation);
        }
    }

    /**
     * Friends (friendServerId set) show friendName when the remark flag is 1. Otherwise they show
     * friendOriginalName, falling back to the passed relation. For example, remark null with
     * original name "Tom" shows "Tom". Non-friends show the salutation, or the unknown string when
     * the relation is null.
     */
    private void setRelation(String relation) {
        if (selectedContact == null) return;

        if (selectedContact.getFriendServerId() != null) {
            if (selectedContact.getRemarkFriendName() != null
                    && selectedContact.getRemarkFriendName().intValue() == 1) {
                relationView.setText(selectedContact.getFriendName());
            } else {
                relation = selectedContact.getFriendOriginalName() != null
                        ? selectedContact.getFriendOriginalName() : relation;
                relationView.setText(relation);
            }
        } else {
            if (relation != null) {
                relationView.setText(selectedContact.getSalutation());
            } else {
                relationView.setText(getString(R.string.unknown));
            }
        }
    }

    /**
     * With a friend watch id and an original name, the formatted original name label is shown and
     * the relation text is placed left of it with a 4px right margin. Otherwise the label is
     * hidden and the relation is placed left of the arrow with 16px. The last block hides the
     * label again when the original name equals friendName, since it would repeat the shown name.
     */
    private void updateOriginalNameView() {
        if (selectedContact == null) return;

        if (selectedContact.getFriendWatchId() != null
                && selectedContact.getFriendOriginalName() != null) {
            String friendOriginalName = String.format(
                    getString(R.string.contact_friend_original_name),
                    selectedContact.getFriendOriginalName());
            originalNameView.setText(friendOriginalName);
            originalNameView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams relationParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            relationParams.rightMargin = 4;
            relationParams.addRule(RelativeLayout.LEFT_OF, R.id.contact_friend_original_name);
            relationParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relationView.setLayoutParams(relationParams);
        } else {
            originalNameView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relationParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            relationParams.rightMargin = 16;
            relationParams.addRule(RelativeLayout.LEFT_OF, R.id.contact_detail_relation_next_iv);
            relationParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relationView.setLayoutParams(relationParams);
        }

        if (selectedContact.getFriendOriginalName() != null
                && selectedContact.getFriendOriginalName().equals(selectedContact.getFriendName())) {
            originalNameView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams relationParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            relationParams.rightMargin = 16;
            relationParams.addRule(RelativeLayout.LEFT_OF, R.id.contact_detail_relation_next_iv);
            relationParams.addRule(RelativeLayout.CENTER_VERTICAL);
            relationView.setLayoutParams(relationParams);
        }
    }

    /**
     * Friends always get the built-in friend avatar. Other contacts with a relation get the image
     * for their role, with a null role treated as 0. A null relation falls back to
     * defaultImageIds[9].
     */
    private void setDefaultHeadImage(String selectedContactRelation) {
        if (selectedContact == null) return;

        if (selectedContact.getFriendServerId() != null) {
            FrescoUtil.with(headView).setAsCircle()
                    .load(R.drawable.avatar_img_friend_default);
        } else {
            if (selectedContactRelation != null) {
                int role = selectedContact.getRole() == null ? 0 : selectedContact.getRole();
                FrescoUtil.with(headView).setAsCircle()
                        .load(relationImgsUtil.getImgIdByRole(this, role));
            } else {
                FrescoUtil.with(headView).setAsCircle()
                        .load(defaultImageIds[9]);
            }
        }
    }

    /**
     * Badge precedence: a mobileWatchId (bound phone) wins over a friendWatchId. Entries with
     * neither get the plain-contact badge.
     */
    private void loadTipIcon() {
        if (selectedContact == null) return;

        if (selectedContact.getMobileWatchId() != null) {
            FrescoUtil.with(tipIconView).load(R.drawable.address_book_scanning);
        } else if (selectedContact.getFriendWatchId() != null) {
            FrescoUtil.with(tipIconView).load(R.drawable.address_book_friend);
        } else {
            FrescoUtil.with(tipIconView).load(R.drawable.address_book_contacts);
        }
    }

    /**
     * Friend contacts are edited by nickname and everyone else by relation, so the row title
     * follows the same split used by handleRelationClick.
     */
    private void updateRelationTitle() {
        if (selectedContact == null) return;

        if (selectedContact.getFriendWatchId() != null) {
            relationTitleView.setText(ResUtil.getString(this, R.string.nick_name));
        } else {
            relationTitleView.setText(ResUtil.getString(this, R.string.relation));
        }
    }

    /**
     * Recomputes selfIsAdmin here, and isRestrictedAdmin and both arrow methods read it later in
     * the same refresh. The admin button appears only for phone-bound contacts when the viewer is
     * admin. Its text changes to change_admin only when the selected contact is the admin;
     * otherwise the layout's own text stays.
     */
    private void updateSetAdminVisibility() {
        if (selectedContact == null) return;

        selfIsAdmin = selfContact != null && selfContact.getContactType() != null
                && selfContact.getContactType().equals(ContactService.ContactType.ADMIN);

        LogUtil.i(">>>>>>>> mSelfIsAdmin = " + selfIsAdmin);

        if (selectedContact.getMobileWatchId() != null && selfIsAdmin) {
            setAdminView.setVisibility(View.VISIBLE);
            deleteDivider.setVisibility(View.VISIBLE);
            if (ContactService.MobileWatchType.ADMIN.equals(selectedContact.getMobileWatchType())) {
                setAdminView.setText(getResources().getString(R.string.change_admin));
            }
        } else {
            setAdminView.setVisibility(View.GONE);
            deleteDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Precedence: ADMIN type first, then any contact with a mobileId (guardian), then
     * LITTLE_FRIEND, else plain contact. An admin also has a mobileId, so the order keeps admins
     * from being labelled guardians.
     */
    private void computeContactTypeText() {
        if (selectedContact == null) return;

        if (ContactService.ContactType.ADMIN.equals(selectedContact.getContactType())) {
            contactTypeText = getString(R.string.contact_admin_str);
        } else if (selectedContact.getMobileId() != null) {
            contactTypeText = getString(R.string.contact_guardian_str);
        } else if (ContactService.ContactType.LITTLE_FRIEND.equals(selectedContact.getContactType())) {
            contactTypeText = getString(R.string.contact_friend_str);
        } else {
            contactTypeText = getString(R.string.contact_str);
        }
    }

    private void updateContactTypeView() {
        LogUtil.i("mDeleteContactType = " + contactTypeText);
        typeView.setText(contactTypeText);
    }

    /**
     * Sets both switches from the stored hide flags and then ends the initial-setup window for
     * onCheckedChanged.
     */
    private void refreshSwitchStates() {
        if (selectedContact == null) return;

        LogUtil.i(">>>> mSelectContact.getLongNumberIsHide() = " + selectedContact.getLongNumberIsHide()
                + " , mSelectContact.getShortNumberIsHide() = " + selectedContact.getShortNumberIsHide());
        phoneNumberSwitch.setCheckedNoAnim(isPhoneNumberShown());
        shortNumberSwitch.setCheckedNoAnim(isShortNumberShown());
        initialSwitchSetup = false;
    }

    /**
     * A null flag counts as 0, and only 0 means shown. For example, a flag of 1 returns false and
     * null returns true.
     */
    private boolean isPhoneNumberShown() {
        if (selectedContact == null) return false;

        Integer longNumberIsHide = selectedContact.getLongNumberIsHide();
        if (longNumberIsHide == null) {
            longNumberIsHide = 0;
        }

        return longNumberIsHide == 0;
    }

    /**
     * Same mapping as the long number, except that with no short number on screen the result is
     * forced to hidden. setShortNumber must therefore run first.
     */
    private boolean isShortNumberShown() {
        if (selectedContact == null) return false;

        Integer shortNumberIsHide = selectedContact.getShortNumberIsHide();
        if (shortNumberIsHide == null) {
            shortNumberIsHide = 0;
        }

        // Without a short number the switch is always shown as hidden
        if (getShortNumber() == null) {
            shortNumberIsHide = 1;
        }

        return shortNumberIsHide == 0;
    }

    /**
     * The admin's relation entry cannot be deleted here, so the delete button is removed for it.
     */
    private void updateDeleteVisibility() {
        if (selectedContact == null) return;

        if (RelationType.ADMIN.equals(selectedContact.getMobileWatchType())) {
            deleteContactView.setVisibility(View.GONE);
        } else {
            deleteContactView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When head editing is disabled, the arrow is hidden and the head image is pinned to the
     * parent's right edge at 120x120 px with a 32 px margin, taking the arrow's place.
     * handleHeadClick also returns early in this case.
     */
    private void updateHeadArrow() {
        if (!versionUtil.isHeadImgEnabled()) {
            headArrowView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(120, 120);
            lp.rightMargin = 32;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            headView.setLayoutParams(lp);
        } else {
            headArrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For a non-admin viewing the admin, the arrow and original-name label are hidden and the
     * relation text is pinned right. This runs after updateOriginalNameView in refreshViews, so
     * its layout wins.
     */
    private void updateRelationArrow() {
        if (selectedContact == null) return;

        if (!selfIsAdmin && RelationType.ADMIN.equals(selectedContact.getMobileWatchType())) {
            relationArrowView.setVisibility(View.GONE);
            originalNameView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 32;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            relationView.setLayoutParams(lp);
        } else {
            relationArrowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same restricted-admin rule for the short number. The arrow drawable is removed and the text
     * is pinned right; otherwise the arrow is drawn as a right compound drawable with its
     * intrinsic bounds.
     */
    private void updateShortNumberArrow() {
        if (selectedContact == null) return;

        if (!selfIsAdmin && RelationType.ADMIN.equals(selectedContact.getMobileWatchType())) {
            shortNumberView.setCompoundDrawables(null, null, null, null);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 32;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            shortNumberView.setLayoutParams(lp);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.list_icon_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            shortNumberView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Numbers are read back from the views, so the placeholder short number text becomes null.
     * Switch states come from the contact's flags. oldFrequent was already set by
     * loadFrequentState and is only logged here.
     */
    private void snapshotOldValues() {
        oldPhoneNumber = getPhoneNumber();
        oldShortNumber = getShortNumber();
        oldPhoneSwitchChecked = isPhoneNumberShown();
        oldShortSwitchChecked = isShortNumberShown();

        LogUtil.i("mOldPhoneNumber= " + oldPhoneNumber
                + ", mOldShortNumber = " + oldShortNumber
                + " , mOldPhoneNumberSbState = " + oldPhoneSwitchChecked
                + " , mOldShortNumberSbState = " + oldShortSwitchChecked
                + " , mOldFrequent = " + oldFrequent);
    }

    /**
     * Reads the live switch widgets, unlike snapshotOldValues. Any difference from the stored
     * flags therefore counts as a change.
     */
    private void snapshotNewValues() {
        newPhoneNumber = getPhoneNumber();
        newShortNumber = getShortNumber();
        newPhoneSwitchChecked = phoneNumberSwitch.isChecked();
        newShortSwitchChecked = shortNumberSwitch.isChecked();

        LogUtil.i("mNewPhoneNumber= " + newPhoneNumber
                + ", mNewShortNumber = " + newShortNumber
                + " , mNewPhoneNumberSbState = " + newPhoneSwitchChecked
                + " , mNewShortNumberSbState = " + newShortSwitchChecked
                + " , mNewFrequent = " + newFrequent);
    }

    /**
     * Refreshes the new* snapshot and then reports true if any number, switch, flag or the
     * frequent value differs. saveFailed keeps a previously failed save counted as a change, so
     * leaving the screen retries it.
     */
    private boolean isContactChanged() {
        snapshotNewValues();
        if (isValueChanged(oldPhoneNumber, newPhoneNumber)
                || isValueChanged(oldShortNumber, newShortNumber)
                || newPhoneSwitchChecked != oldPhoneSwitchChecked
                || newShortSwitchChecked != oldShortSwitchChecked
                || headNeedsSave
                || relationChanged
                || saveFailed
                || nameChanged
                || defaultPortraitPending
                || !TextUtils.equals(newFrequent, oldFrequent)) {
            return true;
        }

        return false;
    }

    /**
     * Treats null and "" as the same empty value. For example, (null, "") gives false, ("", "123")
     * gives true, ("123", "123") gives false and ("123", "124") gives true.
     */
    private boolean isValueChanged(String oldValue, String newValue) {
        return !((oldValue == null || "".equals(oldValue))
                ? (newValue == null || "".equals(newValue))
                : (newValue != null && !"".equals(newValue) && oldValue.equals(newValue)));
    }

    /**
     * The view text is the working copy of the long number. getPhoneNumber reads it back trimmed
     * for snapshots and saves.
     */
    private void setPhoneNumber(String phoneNumber) {
        phoneNumberView.setText(phoneNumber);
    }

    /**
     * Phone-bound and friend contacts lose the arrow and have the number pinned right; others show
     * the arrow. The asynchronous check then restores the arrow and shows the change-phone label
     * when changing is allowed and the number is the viewer's own, which can override the first
     * branch.
     */
    private void updatePhoneArrow() {
        if (selectedContact == null) {
            LogUtil.i("setPhoneNextIvVisible  mSelectContact is null");
            return;
        }

        if (selectedContact.getMobileWatchId() != null
                || selectedContact.getFriendServerId() != null) {
            phoneNumberView.setCompoundDrawables(null, null, null, null);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 32;
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            phoneNumberView.setLayoutParams(lp);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.list_icon_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            phoneNumberView.setCompoundDrawables(null, null, drawable, null);
        }

        checkPhoneChangeAllowed().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean allowed) {
                if (allowed) {
                    Drawable drawable = getResources().getDrawable(R.drawable.list_icon_arrow);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    phoneNumberView.setCompoundDrawables(null, null, drawable, null);
                    changePhoneView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Trimmed, so surrounding spaces never count as a change in isValueChanged.
     */
    private String getPhoneNumber() {
        return phoneNumberView.getText().toString().trim();
    }

    /**
     * An empty or null number shows the has_no_short_number placeholder. getShortNumber maps that
     * text back to null.
     */
    private void setShortNumber(String shortNumber) {
        if (!TextUtils.isEmpty(shortNumber)) {
            shortNumberView.setText(shortNumber);
        } else {
            shortNumberView.setText(getString(R.string.has_no_short_number));
        }
    }

    /**
     * The switch is on exactly when a short number exists.
     */
    private void setShortNumberSwitch(String shortNumber) {
        if (TextUtils.isEmpty(shortNumber)) {
            shortNumberSwitch.setCheckedNoAnim(false);
        } else {
            shortNumberSwitch.setCheckedNoAnim(true);
        }
    }

    /**
     * Returns null when the view shows the placeholder, so callers can test for no short number
     * with TextUtils.isEmpty or a null check.
     */
    private String getShortNumber() {
        String shortNumber = shortNumberView.getText().toString().trim();
        if (getString(R.string.has_no_short_number).equals(shortNumber)) {
            return null;
        }
        return shortNumber;
    }

    /**
     * If the admin would end up with no short number and a hidden long number, the phone switch is
     * forced on before the change check, so the admin keeps one visible number and the forced
     * state is what gets saved. Both save paths call back() straight away; their callbacks finish
     * asynchronously.
     */
    private void saveAndExit() {
        if (TextUtils.isEmpty(getShortNumber()) && !phoneNumberSwitch.isChecked()
                && selectedContact != null) {
            if (RelationType.ADMIN.equals(selectedContact.getMobileWatchType())) {
                phoneNumberSwitch.setCheckedNoAnim(true);
                shortNumberSwitch.setCheckedNoAnim(false);
            }
        }

        if (isContactChanged()) {
            if (defaultPortraitPending) {
                saveDefaultPortrait();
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

    /**
     * Reads newPhoneNumber, so it is only meaningful after isContactChanged has refreshed the new
     * snapshot. saveAndExit does that before saving.
     */
    private boolean isPhoneNumberChanged() {
        return isValueChanged(oldPhoneNumber, newPhoneNumber);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            saveAndExit();
        } else if (id == R.id.contact_detail_phone_number_rl) {
            checkPhoneChangeAllowed().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean allowed) {
                    if (allowed) {
                        ChangePhoneApi.startChangePhoneActivity(ContactDetailActivity.this, 2);
                    } else {
                        showAddNumberDialog();
                    }
                }
            });
        } else if (id == R.id.contact_detail_set_admin) {

            if (selectedContact.getMobileWatchId() != null && selfIsAdmin) {
                if (ContactService.MobileWatchType.ADMIN.equals(selectedContact.getMobileWatchType())) {
                    loadDiffApplyContacts();
                } else {
                    handleChangeAdmin();
                }
            }

            ContactBeh.clickContactEvent(this, 67);
        } else if (id == R.id.contact_detail_delete_contact) {

            handleDeleteContact();
        } else if (id == R.id.contact_detail_short_number) {
            showShortNumberDialog(false);
        } else if (id == R.id.contact_detail_head_rl) {
            handleHeadClick();
        } else if (id == R.id.contact_detail_relation_rl) {
            ContactBeh.clickContactEvent(this, 98);
            handleRelationClick();

        } else if (id == R.id.contact_detail_set_frequent_ll) {
            if (isRestrictedAdmin()) {
                showModifyAdminTip();
                return;
            }

            toggleFrequent();
        } else if (id == R.id.contact_detail_short_number_tv) {
            showFeedbackH5();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (initializing
                || !isRestrictedAdmin()) {

            checkAdminSwitchRules(buttonView, isChecked);
            handleShortNumberToggle(buttonView, isChecked);
        } else if (!initialSwitchSetup) {

            showModifyAdminTip();
            ((SwitchButton) buttonView).setCheckedNoAnim(!isChecked);
        }
    }

    /**
     * Exact string match between the contact's long number and the logged-in mobile account
     * number. A null on either side gives false.
     */
    private boolean isSelfPhoneNum() {
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(this);
        LogUtil.i("isSelfPhoneNum  mSelectContact.getLongNumber():" + selectedContact.getLongNumber()
                + ",mobileAccount.getNumber():" + mobileAccount.getNumber());
        boolean isSelf = selectedContact != null && selectedContact.getLongNumber() != null && mobileAccount.getNumber() != null
                && selectedContact.getLongNumber().equals(mobileAccount.getNumber());
        LogUtil.d(TAG, "isSelfPhoneNum:" + isSelf);
        return isSelf;
    }

    /**
     * Combines the remote change-phone permission with isSelfPhoneNum. Delivery is moved to the
     * main thread so subscribers can update views.
     */
    private Observable<Boolean> checkPhoneChangeAllowed() {
        return ChangePhoneApi.isAllowToChangePhone(this)
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean changeAllowed) {
                        return changeAllowed && isSelfPhoneNum();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same rules as onCheckedChanged, taking a SwitchButton directly so the revert needs no cast.
     */
    void onSwitchToggled(SwitchButton buttonView, boolean isChecked) {
        if (initializing
                || !isRestrictedAdmin()) {

            checkAdminSwitchRules(buttonView, isChecked);
            handleShortNumberToggle(buttonView, isChecked);
        } else if (!initialSwitchSetup) {

            showModifyAdminTip();
            buttonView.setCheckedNoAnim(!isChecked);
        }
    }

    /**
     * Builds a timestamped address from a normal and a grey variant through H5Api, then opens it
     * in the common H5 screen.
     */
    private void showFeedbackH5() {
        String url = "https://static.watch.example/watch/feedback_v4/contact_edit.html";
        String greyUrl = "https://static.watch.example/watch/grey/feedback_v4/contact_edit.html";
        String urlWithTimeStamp = H5Api.getH5UrlWithTimeStamp(getApplicationContext(), 66, url, greyUrl);
        LogUtil.d(TAG, "url:" + urlWithTimeStamp);

        H5Api.startCommonH5Activity(ContactDetailActivity.this, urlWithTimeStamp);
    }

    /**
     * Restricted admins only get the tip. Little friends edit a nickname; every other contact
     * edits a relation.
     */
    private void handleRelationClick() {
        if (selectedContact == null) return;

        if (isRestrictedAdmin()) {

            showModifyAdminTip();
        } else if (ContactService.ContactType.LITTLE_FRIEND.equals(selectedContact.getContactType())) {

            startNickNameEditor();
        } else {

            openRelationEditor();
        }
    }

    /**
     * Passes the current nickname and original name. The result is applied in onActivityResult
     * under REQUEST_NICK_NAME.
     */
    private void startNickNameEditor() {
        if (selectedContact == null) return;

        Intent intent = new Intent(this, ContactModifyBabyNickActivity.class);
        intent.putExtra("friendNickName", selectedContact.getSalutation());
        intent.putExtra("friendOriginalName", selectedContact.getFriendOriginalName());
        startActivityForResult(intent, REQUEST_NICK_NAME);
    }

    /**
     * Applies only when the selected contact is the admin: at least one of the two numbers must
     * stay visible. For example, with the short switch off, switching the phone off shows a toast
     * and sets the phone switch back on.
     */
    private void checkAdminSwitchRules(CompoundButton buttonView, boolean isChecked) {
        if (selectedContact == null) return;

        if (!ContactService.MobileWatchType.ADMIN.equals(selectedContact.getMobileWatchType())) {
            return;
        }

        // The admin must keep at least one of the two numbers visible
        int id = buttonView.getId();
        if (id == R.id.contact_detail_phone_number_sb) {
            if (!shortNumberSwitch.isChecked() && !isChecked) {

                ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
                ((SwitchButton) buttonView).setCheckedNoAnim(true);
            }
        } else if (id == R.id.contact_detail_short_number_sb) {
            if (!phoneNumberSwitch.isChecked() && !isChecked) {

                ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
                ((SwitchButton) buttonView).setCheckedNoAnim(true);
            }
        }
    }

    /**
     * Only the short switch matters. Turning it on with no number opens the add dialog with
     * isAddShortNumber true, so Cancel turns the switch off again.
     */
    private void handleShortNumberToggle(CompoundButton buttonView, boolean isChecked) {
        if (R.id.contact_detail_short_number_sb != buttonView.getId()) {
            LogUtil.i("not short number switchButton");
            return;
        }
        if (TextUtils.isEmpty(getShortNumber()) && isChecked) {
            showShortNumberDialog(true);
        }
    }

    /**
     * Rejects a click that comes within 500 ms of the previous one, and a rejected click still
     * moves the timestamp. For example, clicks at t, t+300 and t+700 give accepted, rejected,
     * rejected, because 700−300 is 400.
     */
    private boolean isNotRapidClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime <= 500) {
            lastClickTime = currentTime;
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    /**
     * Ignores rapid repeats and does nothing when head editing is disabled. Otherwise it opens the
     * zoom screen and counts the event.
     */
    private void handleHeadClick() {
        if (!isNotRapidClick()) return;

        if (!versionUtil.isHeadImgEnabled()) return;

        openHeadImageZoom();
        ContactBeh.countContactEvent(this, 87, "editContact");
    }

    /**
     * Normalizes the stored value to one of two localized strings. A case-insensitive match with
     * is_frequent gives is_frequent; null or any other value gives not_frequent. newFrequent
     * starts equal, so toggling twice leaves no change.
     */
    private void loadFrequentState() {
        if (selectedContact == null) return;

        LogUtil.i("IsFrequent = " + selectedContact.getIsFrequent());
        oldFrequent = selectedContact.getIsFrequent() == null
                ? getString(R.string.not_frequent)
                : getString(selectedContact.getIsFrequent().equalsIgnoreCase(
                getString(R.string.is_frequent)) ? R.string.is_frequent : R.string.not_frequent);

        setFrequentIcon(oldFrequent.equalsIgnoreCase(getString(R.string.is_frequent)));
        newFrequent = oldFrequent;
    }

    /**
     * A null value counts as not frequent. The confirmation toast appears only when turning the
     * flag on.
     */
    private void toggleFrequent() {
        if (newFrequent == null || newFrequent.equalsIgnoreCase(getString(R.string.not_frequent))) {
            newFrequent = getString(R.string.is_frequent);
            setFrequentIcon(true);
            ToastUtil.toastNormal(R.string.tip_set_frequent_contact, Toast.LENGTH_SHORT);
        } else {
            newFrequent = getString(R.string.not_frequent);
            setFrequentIcon(false);
        }
    }

    private void setFrequentIcon(boolean show) {
        if (show) {
            FrescoUtil.with(frequentIconView).load(R.drawable.ic_frequent_click);
        } else {
            FrescoUtil.with(frequentIconView).load(R.drawable.ic_frequent);
        }
    }

    /**
     * Writes the on-screen numbers and visibility into selectedContact before parceling, so the
     * zoom screen sees unsaved edits. A hide flag of 0 means visible and 1 hidden. Any result from
     * that screen reloads the head in reloadHeadAfterZoom.
     */
    private void openHeadImageZoom() {
        if (selectedContact == null || TextUtils.isEmpty(selectedContact.getContactId())) {
            return;
        }

        String phoneNumber = getPhoneNumber();
        String shortNumber = getShortNumber();
        int phoneNumberIsHide = phoneNumberSwitch.isChecked() ? 0 : 1;
        int shortNumberIsHide = shortNumberSwitch.isChecked() ? 0 : 1;
        LogUtil.i(">>> phoneNumber = " + phoneNumber
                + " , shortNumber = " + shortNumber
                + " , phoneNumberIsHide = " + phoneNumberIsHide
                + " , shortNumberIsHide = " + shortNumberIsHide);
        selectedContact.setLongNumber(phoneNumber);
        selectedContact.setShortNumber(shortNumber);
        selectedContact.setLongNumberIsHide(phoneNumberIsHide);
        selectedContact.setShortNumberIsHide(shortNumberIsHide);

        Intent intent = new Intent(this, ContactHeadImageZoomActivity.class);
        intent.putExtra("intent_selete_contact",
                Contact2ParcelableUtil.toContactParcelable(selectedContact));
        startActivityForResult(intent, REQUEST_HEAD_ZOOM);
    }

    /**
     * Removes the cached head file keyed by contact id. Used after an upload failure or a default
     * icon is confirmed, so the view falls back to the default head.
     */
    private void clearLocalHead() {
        if (selectedContact == null || TextUtils.isEmpty(selectedContact.getContactId())) {
            return;
        }
        ContactFileUtil.deleteContactHeadFile(selectedContact.getContactId());
    }

    /**
     * Empty input returns false. A name equal to the current salutation returns true without
     * marking a change. Otherwise salutation, friend name and the remark flag are updated, the
     * label is refreshed, and nameChanged makes the exit path save.
     */
    private boolean applyNickName(String nickName) {
        if (nickName == null || "".equals(nickName)) {
            return false;
        }

        if (selectedContact == null) return false;

        if (nickName.equals(selectedContact.getSalutation())) {
            return true;
        }

        selectedContact.setSalutation(nickName);
        selectedContact.setFriendName(nickName);
        selectedContact.setRemarkFriendName(ContactService.FriendNameRemarkType.REMARK);
        relationView.setText(nickName);
        updateOriginalNameView();

        nameChanged = true;
        return true;
    }

    /**
     * Passes the current salutation. The chosen relation comes back under REQUEST_RELATION.
     */
    private void openRelationEditor() {
        Intent intent = new Intent(this, ContactEditRelationActivity.class);
        intent.putExtra("contact_old_salution",
                selectedContact.getSalutation());
        startActivityForResult(intent, REQUEST_RELATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NICK_NAME:
                if (resultCode == 4112) {
                    String updatedFriendNickName = data.getStringExtra("updatedFriendNickName");
                    applyNickName(updatedFriendNickName);
                }
                break;
            case REQUEST_RELATION:
                if (resultCode != 50) {
                    break;
                }

                // Marked before applying, so the exit path saves even when the same relation is
                // chosen again.
                relationChanged = true;
                String contactSelectRelation = data.getStringExtra("contact_select_relation");
                RoleUtil.RlType contactRelationType = (RoleUtil.RlType) data.getSerializableExtra("contact_select_relation_type");

                applyRelation(contactSelectRelation, contactRelationType);
                // Redraws after applyRelation so the new role picks the default head image.
                refreshRelationAndHead();
                break;
            case REQUEST_HEAD_ZOOM:
                reloadHeadAfterZoom();
                break;
        }
    }

    /**
     * Same head precedence as refreshRelationAndHead, without the contact id guard or the relation
     * text update.
     */
    private void reloadHeadAfterZoom() {
        if (ContactFileUtil.setContactHeadFile(selectedContact.getContactId(), headView)) {
            LogUtil.i(TAG, "---local head img-----");
        } else if (!TextUtils.isEmpty(selectedContact.getFriendServerId())
                && ContactFileUtil.setFriendDefaultHeadFile(selectedContact.getContactId(), headView)) {
            LogUtil.i(TAG, "---setFriendDefaultHeadFile head img-----");
        } else {
            LogUtil.i(TAG, "---setDefaultHead head img-----");
            setDefaultHeadImage(selectedContact.getSalutation());
        }
    }

    /**
     * Sets the salutation and derives the stored role from the relation text and its type through
     * RoleUtil.
     */
    private void applyRelation(String relation, RoleUtil.RlType relationType) {
        if (selectedContact == null) return;

        selectedContact.setSalutation(relation);
        selectedContact.setRole(RoleUtil.getRole(this, relation, relationType));
    }

    /**
     * Restricted admins get the tip. Phone-bound and friend contacts return silently, so their
     * long number is not edited here. The dialog is numeric, prefilled with the current number and
     * has the cursor at the end. Confirm closes it only when checkLongNumber accepts the input.
     */
    private void showAddNumberDialog() {
        if (selectedContact == null) return;

        if (isRestrictedAdmin()) {

            showModifyAdminTip();
            return;
        }

        if (selectedContact.getMobileWatchId() != null) {
            return;
        }

        if (selectedContact.getFriendServerId() != null) {
            return;
        }

        String title = getString(R.string.add_number);
        String content = getString(R.string.setting_contact_number);
        final String currentPhone = getPhoneNumber();
        String cancelStr = getString(R.string.cancel);
        String confirmStr = getString(R.string.confirm);

        EditDialogBean bean = new EditDialogBean(title, content, cancelStr, confirmStr);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText etInput, ImageView ivDelete, TextView tvSubmit) {

                etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                etInput.setText(currentPhone);
                etInput.setSelection(currentPhone.length());
            }

            @Override
            public void onLeftClick(Dialog dialog, String inputValue, View v, EditText edittext) {

                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String inputValue, View v, EditText edittext) {

                if (checkLongNumber(getPhoneNumber(), inputValue)) {
                    DialogUtil.dismissDialog(dialog);
                }
            }
        });
        longNumberDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        longNumberDialog.setCancelable(true);
        DialogUtil.showDialog(longNumberDialog);
    }

    /**
     * Rejects empty input, fewer than 2 characters or more than 20, each with its own toast. For
     * example, "5" is rejected and "12" is accepted. An accepted value only updates the view; it
     * is saved when leaving the screen.
     */
    private boolean checkLongNumber(String oldValue, String newValue) {
        if (TextUtils.isEmpty(newValue)) {
            ToastUtil.toastNormal(R.string.please_input_number, Toast.LENGTH_SHORT);
            return false;
        } else if (newValue.length() < 2) {
            ToastUtil.toastNormal(R.string.contact_long_number_error, Toast.LENGTH_SHORT);
            return false;
        } else if (newValue.length() > 20) {
            ToastUtil.toastNormal(R.string.input_number_over_limit, Toast.LENGTH_SHORT);
            return false;
        } else if (isNumberChanged(oldValue, newValue)) {
            phoneNumberView.setText(newValue);
            return true;
        }

        return true;
    }

    private boolean isNumberChanged(String oldValue, String newValue) {
        return !((oldValue == null || "".equals(oldValue))
                ? (newValue == null || "".equals(newValue))
                : (newValue != null && !"".equals(newValue) && oldValue.equals(newValue)));
    }

    /**
     * isAddShortNumber is true when opened by turning the switch on, and then Cancel turns the
     * switch off. Outside cancels go through cancelListener. Input is limited to digits. Confirm
     * validates against the stored short number, not the one on screen.
     */
    private void showShortNumberDialog(final boolean isAddShortNumber) {
        if (selectedContact == null) return;

        if (isRestrictedAdmin()) {

            showModifyAdminTip();
            return;
        }

        String content = getString(R.string.short_number_open_tips);
        final boolean isNewShortNumber = TextUtils.isEmpty(getShortNumber());
        String title = isNewShortNumber ? getString(R.string.add_short_number) : getString(R.string.modify_short_number);
        String cancelStr = getString(R.string.cancel);
        String confirmStr = getString(R.string.confirm);

        EditDialogBean bean = new EditDialogBean(title, content, cancelStr, confirmStr);
        bean.setContentTextGravity(Gravity.CENTER);
        bean.setOnEditListener(new EditDialogBean.OnEditListener() {
            @Override
            public void onCreate(EditText etInput, ImageView ivDelete, TextView tvSubmit) {
                EditTextUtils.fixInputType(etInput, "0123456789");
                if (!isNewShortNumber) {
                    etInput.setText(getShortNumber());
                    etInput.setSelection(getShortNumber().length());
                }
            }

            @Override
            public void onLeftClick(Dialog dialog, String inputValue, View v, EditText edittext) {
                if (isAddShortNumber) {
                    shortNumberSwitch.setCheckedNoAnim(false);
                }
                DialogUtil.dismissDialog(shortNumberDialog);
            }

            @Override
            public void onRightClick(Dialog dialog, String inputValue, View v, EditText edittext) {
                if (validateShortNumber(selectedContact.getShortNumber(), inputValue)) {
                    DialogUtil.dismissDialog(shortNumberDialog);
                    setShortNumberSwitch(inputValue);
                }
            }
        });
        DialogUtil.dismissDialog(shortNumberDialog);
        shortNumberDialog = DialogUtil.makeDoubleBtnEditDialog(this, bean, false);
        shortNumberDialog.setCancelable(true);
        shortNumberDialog.setOnCancelListener(cancelListener);
        DialogUtil.showDialog(shortNumberDialog);
        ContactBeh.clickContactEvent(this, 32);
    }

    /**
     * Checks in order: the admin may not clear the short number while the long one is hidden; the
     * length must be 0 or 2 to 20; a changed value must not match another short number or any long
     * number of this watch. An unchanged value is restored and accepted.
     */
    private boolean validateShortNumber(String oldValue, String newValue) {
        if (TextUtils.isEmpty(newValue) && !phoneNumberSwitch.isChecked()
                && RelationType.ADMIN.equals(selectedContact.getMobileWatchType())) {
            ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
            return false;
        } else if (newValue.length() > 0 && newValue.length() < 2) {
            ToastUtil.toastNormal(R.string.number_must_over_one, Toast.LENGTH_SHORT);
            return false;
        } else if (newValue.length() > 20) {
            ToastUtil.toastNormal(R.string.input_number_over_limit, Toast.LENGTH_SHORT);
            return false;
        }

        ContactDao contactDao = new ContactDao(this);
        List<String> shortNumbers = contactDao.queryShortNumbersByWatchId(mWatchId);
        if (shortNumbers != null && !shortNumbers.isEmpty()
                && !TextUtils.isEmpty(newValue)
                && !newValue.equals(oldValue)
                && shortNumbers.contains(newValue)) {
            ToastUtil.toastNormal(R.string.short_number_has_exist, Toast.LENGTH_SHORT);
            return false;
        }

        List<String> longNumber = contactDao.queryLongNumbersByWatchId(mWatchId);
        if (longNumber != null && !longNumber.isEmpty()
                && !TextUtils.isEmpty(newValue)
                && !newValue.equals(oldValue)
                && longNumber.contains(newValue)) {
            ToastUtil.toastNormal(R.string.short_number_must_not_equal_long_number, Toast.LENGTH_SHORT);
            return false;
        }

        // Unchanged input, including empty to null, restores the old number and switch and closes
        // the dialog.
        if (!isNumberChanged(oldValue, newValue)) {
            setShortNumberSwitch(oldValue);
            setShortNumber(oldValue);
            return true;
        }

        int maxContactCount = new ContactSizeUtil().getMaxSize(this);
        int currentContactCount = countContacts();

        // Adding a first short number when the watch is already at its contact limit shows a toast
        // and closes the dialog without applying. For example, with a limit of 20, a count of 20
        // and old null, "12" is dropped.
        if (currentContactCount >= maxContactCount && TextUtils.isEmpty(oldValue)) {
            ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
            setShortNumberSwitch(oldValue);
            return true;
        }

        setShortNumber(newValue);
        setShortNumberSwitch(newValue);
        return true;
    }

    /**
     * Counts this watch's contacts in the local DAO for the limit check in validateShortNumber.
     */
    private int countContacts() {
        ContactDao contactDao = new ContactDao(this);
        return contactDao.countContactsByWatchId(mWatchId);
    }

    /**
     * Fires event 401 for this watch after every successful remote change so that other listeners
     * reload contacts.
     */
    private void refreshContactEvent() {
        EventObserver.activateEvent(mWatchId, 401);
        LogUtil.i("eventBusForRefresh post tag REFRESH_CONTACT  end------");
    }

    /**
     * Refuses when both switches are off now, or when both numbers were hidden in the snapshot.
     * Otherwise it asks for confirmation, naming the contact by its salutation.
     */
    private void handleChangeAdmin() {
        if (!shortNumberSwitch.isChecked() && !phoneNumberSwitch.isChecked()) {
            ToastUtil.toastNormal(R.string.admin_phone_short_number_both_hide_tip, Toast.LENGTH_SHORT);
            return;
        }

        if (!oldPhoneSwitchChecked && !oldShortSwitchChecked) {
            ToastUtil.toastNormal(R.string.change_admin_invisible_tip, Toast.LENGTH_SHORT);
            return;
        }

        if (selectedContact != null) {
            showTransferAdminDialog(selectedContact.getSalutation());
        }
    }

    /**
     * Confirm with unsaved edits sets transferAdminPending and saves first; the transfer then runs
     * from whichever save callback or head event arrives. The default-portrait branch returns
     * before the dialog dismiss and without calling back(). With no edits, the transfer starts at
     * once.
     */
    private void showTransferAdminDialog(String name) {
        String title = ResUtil.getString(this, R.string.transfer_admin);
        String content = String.format(getString(R.string.exchange_admin), name);
        String cancelStr = ResUtil.getString(this, R.string.cancel);
        String confirmStr = ResUtil.getString(this, R.string.confirm);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancelStr, confirmStr);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                // Pending edits are saved first; the admin transfer follows in the save callback
                if (isContactChanged()) {
                    transferAdminPending = true;
                    if (defaultPortraitPending) {
                        saveDefaultPortrait();
                        return;
                    } else {
                        saveToNet();
                        back();
                    }
                } else {
                    transferAdminToContact();
                }
                DialogUtil.dismissDialog(dialog);
            }
        });
        transferAdminDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(transferAdminDialog);
    }

    /**
     * Looks up the current admin in the DAO and requests a change from that admin's mobile id to
     * the selected contact's mobile id. A failed or empty lookup is only logged.
     */
    private void transferAdminToContact() {
        if (selectedContact == null) return;

        ContactDao contactDao = new ContactDao(this);
        contactDao.getAdminFromDb(this, mWatchId, new OnGetDbListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                LogUtil.w("get admin contact fail");
            }

            @Override
            public void onSuccess(DbContact result) {
                if (result == null) {
                    LogUtil.w("get admin contact fail");
                    return;
                }
                ChangeAdmin changeAdmin = new ChangeAdmin();
                changeAdmin.setWatchId(mWatchId);
                changeAdmin.setAdminId(result.getMobileId());
                changeAdmin.setGuardianId(selectedContact.getMobileId());
                changeAdmin(changeAdmin);
            }
        });
    }

    /**
     * Success fires the refresh event and finishes. Failure code 1119 shows the batch-import tip;
     * any other code is toasted after the operation_fail text.
     */
    private void changeAdmin(ChangeAdmin changeAdmin) {
        if (changeAdmin == null) {
            return;
        }
        AccountInfoApi.changeAdmin(this, changeAdmin, new OnHttpRequestResult() {
            @Override
            public void onSuccess() {
                refreshContactEvent();

                back();
            }

            @Override public void onFail(CodeWapper result) {
                if (result.code != 1119) {
                    ToastUtil.toastNormal(getString(R.string.operation_fail) + result.code,
                            Toast.LENGTH_SHORT);
                } else {
                    showBatchImportTip();
                }
            }
        });
    }

    /**
     * Restricted admins get the tip. Otherwise the admin is loaded asynchronously: if the viewer
     * is admin and the selected contact is that admin, the unbind flow runs, else the delete
     * dialog. The analytics event is recorded immediately, before the lookup returns.
     */
    private void handleDeleteContact() {
        if (selectedContact == null) return;

        if (isRestrictedAdmin()) {

            showModifyAdminTip();
            return;
        }

        final ContactDao contactDao = new ContactDao(this);
        contactDao.getAdminFromDb(this, mWatchId, new OnGetDbListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                LogUtil.e(e);
            }

            @Override
            public void onSuccess(DbContact admin) {
                if (admin != null && selfIsAdmin && admin.getContactId() != null
                        && admin.getContactId().equals(selectedContact.getContactId())) {
                    checkAdminUnbind();
                } else {
                    showDeleteContactDialog();
                }
            }
        });

        if (selectedContact.getFriendWatchId() != null
                && ContactService.ContactType.LITTLE_FRIEND.equals(selectedContact.getContactType())) {
            ContactBeh.clickContactEvent(this, 1);
        } else {
            ContactBeh.clickContactEvent(this, 17);
        }
    }

    /**
     * Formats the unbind tip with the watch name, or "" when there is no watch, and removes
     * newlines. That tip is used when the watch has no stored contacts or the query fails;
     * otherwise the not-admin tip is shown.
     */
    private void checkAdminUnbind() {
        String content = String.format(getString(R.string.baby_admin_unbind_tip),
                currentWatch == null ? "" : currentWatch.getName());
        final String tipMsg = content.replace("\n", "");
        ContactDao dao = new ContactDao(ContactDetailActivity.this);
        dao.queryAllByWatchIdAsync(mWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                showUnbindDialog(tipMsg);
            }

            @Override
            public void onSuccess(List<DbContact> contacts) {
                if (CollectionUtil.isEmpty(contacts)) {
                    showUnbindDialog(tipMsg);
                } else {
                    showUnbindDialog(getString(R.string.baby_not_admin_unbind_tip));
                }
            }
        });
    }

    /**
     * Confirm hands off to checkBeforeDismissFamily; Cancel only closes the dialog.
     */
    private void showUnbindDialog(String msg) {
        String title = ResUtil.getString(this, R.string.baby_info_watch_unbind);
        String cancelStr = ResUtil.getString(this, R.string.cancel);
        String confirmStr = ResUtil.getString(this, R.string.confirm);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, msg, cancelStr, confirmStr);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                checkBeforeDismissFamily();
                DialogUtil.dismissDialog(dialog);
            }
        });
        unbindDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(unbindDialog);
    }

    /**
     * With no stored contacts, or a failed query, the whole family is dismissed. Otherwise the
     * diff-apply contact flow runs instead.
     */
    private void checkBeforeDismissFamily() {
        ContactDao dao = new ContactDao(ContactDetailActivity.this);
        dao.queryAllByWatchIdAsync(mWatchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onFail(Exception e) {
                dismissFamily();
            }

            @Override
            public void onSuccess(List<DbContact> contacts) {
                if (CollectionUtil.isEmpty(contacts)) {
                    dismissFamily();
                } else {
                    loadDiffApplyContacts();
                }
            }
        });
    }

    /**
     * Success dismisses the loading dialog, fires event 5 for this watch and finishes. Failure
     * code 1119 shows the batch-import tip; other codes are toasted.
     */
    private void dismissFamily() {
        AccountInfoApi.dismissFamily(ContactDetailActivity.this, mWatchId, new OnHttpRequestResult() {
            @Override
            public void onSuccess() {
                DialogUtil.dismissDialog(mLoadingDialog);
                EventObserver.activateEvent(mWatchId, 5);
                back();
            }

            @Override
            public void onFail(CodeWapper result) {
                DialogUtil.dismissDialog(mLoadingDialog);
                if (result.code != 1119) {
                    ToastUtil.toastNormal(getString(R.string.operation_fail) + result.code,
                            Toast.LENGTH_SHORT);
                } else {
                    showBatchImportTip();
                }
            }
        });
    }

    /**
     * Loads the watch's contacts with their diff-apply state and passes them to
     * startDeleteSelfExchange. A failure leaves the screen as it is.
     */
    private void loadDiffApplyContacts() {
        ContactServiceImpl.getInstance(getApplicationContext())
                .getContactsWithDiffApplyByWatchIdAsync(mWatchId,
                        new IContactService.OnGetContactDiffApplyListener() {
                            @Override
                            public void onSuccess(List<DbContact> results) {
                                startDeleteSelfExchange(results);
                            }

                            @Override
                            public void onFail(Exception e) {

                            }
                        });
    }

    /**
     * Keeps only phone-bound guardians. With none, the intent from ContactApi is started if it is
     * not null; otherwise ContactDeleteSelfExchangeActivity opens. An empty input list does
     * nothing.
     */
    private void startDeleteSelfExchange(List<DbContact> result) {
        if (CollectionUtil.isEmpty(result)) return;

        List<DbContact> familyContacts = new ArrayList<>();
        // The list is new, so this clear has no effect on the result.
        familyContacts.clear();
        for (DbContact contact : result) {
            if (contact.getMobileWatchId() != null
                    && RelationType.GUARDIAN.equals(contact.getMobileWatchType())) {
                familyContacts.add(contact);
            }
        }
        if (ListUtil.isEmpty(familyContacts)) {
            Intent intent = ContactApi.getContactDeleteSelfExchangeButNoFamilyActivityIntent(this);
            if (intent != null) {
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, ContactDeleteSelfExchangeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The title uses contactTypeText. Content is left null for the admin. For a phone-bound
     * contact that is the viewer, the title and content switch to the unbind text; another
     * guardian gets the guardian tip; others get the friend or custom tip. Confirm unbinds a
     * guardian, deletes a plain contact (id set, no mobile or friend watch id) or deletes a little
     * friend; any other contact only closes the dialog.
     */
    private void showDeleteContactDialog() {
        if (selectedContact == null) return;

        String title = String.format(getString(R.string.delete_contact_or_friend), contactTypeText);
        String content = null;
        if (ContactService.ContactType.ADMIN.equals(selectedContact.getContactType())) {
            LogUtil.d(TAG, "showDeleteContactDialog: anmin is can not delete");
        } else if (selectedContact.getMobileId() != null) {
            if (selectedContact.getMobileId().equals(AccountInfoApi.getCurrentMobileId(this))) {
                title = getString(R.string.baby_info_watch_unbind);
                content = getString(R.string.baby_not_admin_unbind_tip);
            } else {
                content = getString(R.string.delete_guardian_contact_tips);
            }
        } else {
            content = ContactService.ContactType.LITTLE_FRIEND.equals(selectedContact.getContactType())
                    ? getString(R.string.delete_friend_contact_tips)
                    : getString(R.string.delete_custom_contact_tips);
        }

        String cancelStr = ResUtil.getString(this, R.string.cancel);
        String confirmStr = ResUtil.getString(this, R.string.confirm);

        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(title, content, cancelStr, confirmStr);
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);

                if (selectedContact.getFriendWatchId() != null
                        && ContactService.ContactType.LITTLE_FRIEND.equals(selectedContact.getContactType())) {
                    ContactBeh.clickContactEvent(ContactDetailActivity.this, 3);
                } else {
                    ContactBeh.clickContactEvent(ContactDetailActivity.this, 19);
                }
            }

            @Override
            public void onRightClick(Dialog dialog, View v) {
                if (ContactService.MobileWatchType.GUARDIAN.equals(selectedContact.getMobileWatchType())) {

                    unbindGuardian();
                    ContactBeh.clickContactEvent(ContactDetailActivity.this, 18);
                } else if (selectedContact.getContactId() != null
                        && selectedContact.getMobileWatchId() == null
                        && selectedContact.getFriendWatchId() == null) {

                    deleteContactRemote();
                    ContactBeh.clickContactEvent(ContactDetailActivity.this, 18);
                } else if (selectedContact.getFriendWatchId() != null
                        && ContactService.ContactType.LITTLE_FRIEND.equals(selectedContact.getContactType())) {

                    deleteFriendRemote();
                    ContactBeh.clickContactEvent(ContactDetailActivity.this, 2);
                }
                DialogUtil.dismissDialog(dialog);
            }
        });

        deleteDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(deleteDialog);
    }

    /**
     * On success, unbinding the viewer's own entry posts EventBus type 7 and sets result 1000.
     * Unbinding another guardian removes the local contacts stored under that mobile watch id.
     * Both cases finish; failures show the batch-import tip for 1119 or toast the code.
     */
    private void unbindGuardian() {
        if (selectedContact == null) return;
        AccountInfoApi.unBind(this, selectedContact.getMobileWatchId(), selectedContact.getWatchId(), selectedContact.getMobileId(),
                new OnHttpRequestResult() {
                    @Override
                    public void onSuccess() {
                        if (selectedContact.getMobileId().equals(selfContact.getMobileId())) {
                            ContactEventBusData data = new ContactEventBusData();
                            data.setType(7);
                            EventBus.getDefault().post(data);
                            setResult(1000);
                        } else {
                            removeFriendContacts(selectedContact.getMobileWatchId());
                        }
                        back();
                    }

                    @Override
                    public void onFail(CodeWapper result) {
                        if (result.code != 1119) {
                            ToastUtil.toastNormal(getString(R.string.operation_fail) + result.code, Toast.LENGTH_SHORT);
                        } else {
                            showBatchImportTip();
                        }
                    }
                });
    }

    /**
     * Deletes local contacts by mobile watch id and, on success, fires the refresh event. A DAO
     * failure is ignored.
     */
    private void removeFriendContacts(String watchId) {
        if (TextUtils.isEmpty(watchId)) return;

        ContactDao dao = new ContactDao(this);
        dao.deleteByMobileWatchId(watchId, new OnDbListener() {

            @Override
            public void onSuccess() {
                refreshContactEvent();
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Deletes by contact id through the contact service. Success fires the refresh event and
     * finishes; failure handling matches the other remote calls.
     */
    private void deleteContactRemote() {
        if (selectedContact == null) {
            return;
        }

        ContactServiceImpl.getInstance(getApplicationContext())
                .deleteContactAsync(selectedContact.getContactId(),
                        new ContactService.OnDeleteContactListener() {
                            @Override
                            public void onSuccess() {
                                refreshContactEvent();
                                back();
                            }

                            @Override
                            public void onFail(CodeWapper result) {
                                if (result.code != 1119) {
                                    ToastUtil.toastNormal(getString(R.string.operation_fail) + result.code, Toast.LENGTH_SHORT);
                                } else {
                                    showBatchImportTip();
                                }
                            }
                        });
    }

    /**
     * Friends are deleted by friendServerId. Results are observed on the main thread so the toast
     * and finish run there.
     */
    private void deleteFriendRemote() {
        if (selectedContact == null) return;

        WatchFriendServiceImpl.getInstance(getApplicationContext())
                .deleteWatchFriendAsync(selectedContact.getFriendServerId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<String>() {
                    @Override
                    public void onNext(String o) {
                        super.onNext(o);
                        refreshContactEvent();

                        ContactBeh.clickContactEvent(ContactDetailActivity.this, 1);
                        back();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper data) {
                        super.onHttpError(e, data);
                        if (data.code != 1119) {
                            ToastUtil.toastNormal(getString(R.string.operation_fail) + data.code, Toast.LENGTH_SHORT);
                        } else {
                            showBatchImportTip();
                        }
                    }
                });
    }

    /**
     * True when the viewer is not admin but the selected contact is the admin. Every edit entry
     * point checks this and shows the tip instead.
     */
    private boolean isRestrictedAdmin() {
        return selectedContact != null
                && !selfIsAdmin
                && RelationType.ADMIN.equals(selectedContact.getMobileWatchType());
    }

    private void showModifyAdminTip() {
        ToastUtil.toastNormal(R.string.modify_admin_msg_tip, Toast.LENGTH_SHORT);
    }

    /**
     * Copies the on-screen numbers and visibility into selectedContact first. Little friends go
     * through saveLittleFriend, which sends the long number's visibility but not the number;
     * everything else goes through saveContactToNet. The analytics events record the chosen
     * visibility.
     */
    private void saveToNet() {
        if (selectedContact == null) return;

        String phoneNumber = getPhoneNumber();
        String shortNumber = getShortNumber();

        int phoneNumberIsHide = phoneNumberSwitch.isChecked() ? 0 : 1;
        int shortNumberIsHide = shortNumberSwitch.isChecked() ? 0 : 1;
        LogUtil.i(">>> phoneNumber = " + phoneNumber
                + " , shortNumber = " + shortNumber
                + " , phoneNumberIsHide = " + phoneNumberIsHide
                + " , shortNumberIsHide = " + shortNumberIsHide);
        selectedContact.setLongNumber(phoneNumber);
        selectedContact.setShortNumber(shortNumber);
        selectedContact.setLongNumberIsHide(phoneNumberIsHide);
        selectedContact.setShortNumberIsHide(shortNumberIsHide);

        if (ContactService.ContactType.LITTLE_FRIEND.equals(selectedContact.getContactType())) {
            LogUtil.i("dealSaveFriendContactToNet");
            saveLittleFriend(phoneNumberIsHide, shortNumber, shortNumberIsHide, newFrequent);
        } else {
            LogUtil.i("dealSaveContactToNet  ");
            saveContactToNet(phoneNumber, phoneNumberIsHide, shortNumber, shortNumberIsHide, newFrequent);

        }

        ContactBeh.countContactEvent(this, 64,
                getString(phoneNumberIsHide == 0 ? R.string.str_visible : R.string.str_hide));
        ContactBeh.countContactEvent(this, 65,
                getString(shortNumberIsHide == 0 ? R.string.str_visible : R.string.str_hide));
        ContactBeh.clickContactEvent(this, 66);
        LogUtil.i("saveToNet  end----back");
    }

    /**
     * Returns selectedContact itself after mutating it, not a copy. It also writes
     * friendShortNumber and the frequent flag, which the default-portrait savers read back.
     */
    @Nullable private DbContact buildEditedContact() {
        if (selectedContact == null) return null;

        String phoneNumber = getPhoneNumber();
        String shortNumber = getShortNumber();
        int phoneNumberIsHide = phoneNumberSwitch.isChecked() ? 0 : 1;
        int shortNumberIsHide = shortNumberSwitch.isChecked() ? 0 : 1;

        DbContact saveContact = selectedContact;

        saveContact.setLongNumber(phoneNumber);
        saveContact.setShortNumber(shortNumber);
        saveContact.setFriendShortNumber(shortNumber);
        saveContact.setLongNumberIsHide(phoneNumberIsHide);
        saveContact.setShortNumberIsHide(shortNumberIsHide);
        saveContact.setIsFrequent(newFrequent);
        return saveContact;
    }

    /**
     * With a pending head change, it updates the contact in place and refreshes the head through
     * LittleFriendHeadManager, and sends no watch-friend update request here. Otherwise the
     * watch-friend record is updated.
     */
    private void saveLittleFriend(int phoneNumberIsHide, String shortNumber,
                                  int shortNumberIsHide, String frequent) {
        if (headNeedsSave) {
            DbContact savedContact = updateLittleFriendContact(phoneNumberIsHide,
                    shortNumber, shortNumberIsHide, frequent);
            if (savedContact != null) saveLittleFriendHead(savedContact);
        } else {
            saveWatchFriend(phoneNumberIsHide, shortNumber, shortNumberIsHide, frequent);
        }
    }

    private void saveContactToNet(String phoneNumber, int phoneNumberIsHide,
                                  String shortNumber, int shortNumberIsHide, String frequent) {
        saveContactRemote(phoneNumber, phoneNumberIsHide, shortNumber, shortNumberIsHide, frequent);
    }

    /**
     * A pending head is uploaded first; its result arrives as event 11 or 12. Restricted admins
     * finish without sending. Success runs a pending transfer and returns, without the dismiss
     * below. Otherwise it dismisses, refreshes, clears saveFailed, posts type 20 with the new
     * number if it changed, and finishes. Failure runs a pending transfer and finishes, or sets
     * saveFailed and toasts by code.
     */
    private void saveContactRemote(String phoneNumber, int phoneNumberIsHide,
                                   String shortNumber, int shortNumberIsHide, String frequent) {
        if (selectedContact == null) return;

        if (headNeedsSave) {
            DbContact savedContact = updateContactFields(phoneNumber,
                    phoneNumberIsHide, shortNumber, shortNumberIsHide, frequent);
            saveContactHead(savedContact);
        }

        if (isRestrictedAdmin()) {
            back();
            return;
        }

        NetContactInfo netContactInfo = new NetContactInfo();
        netContactInfo.setId(selectedContact.getContactId());
        netContactInfo.setWatchId(selectedContact.getWatchId());
        netContactInfo.setMobileNumber(phoneNumber);
        netContactInfo.setMobileNumberIsHide(phoneNumberIsHide);
        netContactInfo.setShortNumber(shortNumber);
        netContactInfo.setNumberId(selectedContact.getNumberId());
        netContactInfo.setShortNumberIsHide(shortNumberIsHide);
        netContactInfo.setSalutation(selectedContact.getSalutation());
        netContactInfo.setType(selectedContact.getContactType());
        netContactInfo.setCustomIcon(selectedContact.getCustomIcon());
        netContactInfo.setIsFrequent(frequent);
        netContactInfo.setRole(selectedContact.getRole());

        LogUtil.i(">>>>>>>>>>> mSelectContact = " + selectedContact);
        ContactService service = ContactServiceImpl.getInstance(getApplicationContext());
        service.updateContactInfoAsync(netContactInfo, new ContactService.OnUpdateContactInfoListener() {

            @Override
            public void onSuccess(DbContact dbContact) {
                LogUtil.i("updateContactInfoAsync  start------");

                if (transferAdminPending) {
                    transferAdminToContact();
                    transferAdminPending = false;
                    return;
                }

                DialogUtil.dismissDialog(mLoadingDialog);
                refreshContactEvent();
                saveFailed = false;

                if (isPhoneNumberChanged()) {
                    ContactEventBusData data = new ContactEventBusData(20, newPhoneNumber);
                    EventBus.getDefault().post(data);
                }

                LogUtil.i("updateContactInfoAsync  end------");
                back();
            }

            @Override
            public void onFail(CodeWapper result) {

                if (transferAdminPending) {
                    transferAdminToContact();
                    transferAdminPending = false;
                    back();
                    return;
                }

                DialogUtil.dismissDialog(mLoadingDialog);
                saveFailed = true;
                switch (result.code) {
                    case 1119:
                        showBatchImportTip();
                        break;
                    case 1111:
                        ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                        break;
                    case 1105:
                        ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                        break;
                    case 1121:
                        ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                        break;
                    case 1130:
                        ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                        break;
                    default:
                        ToastUtil.toastNormal(getString(R.string.operation_fail) + result.code, Toast.LENGTH_SHORT);
                        break;
                }

                back();
            }
        });
    }

    /**
     * Hands the saved friend to LittleFriendHeadManager with the arguments 0 and true.
     */
    private void saveLittleFriendHead(DbContact contact) {
        if (contact == null) return;

        new LittleFriendHeadManager(this).refreshContactHead(contact, 0, true);
    }

    /**
     * Starts the head upload. Its outcome comes back to onContactEventBusData as type 11 or 12.
     */
    private void saveContactHead(DbContact contact) {
        if (contact == null) return;

        new ContactHeadManager(this).uploadContactHead(contact);
    }

    /**
     * Mutates selectedContact in place. Unlike updateContactFields, it leaves the long number
     * untouched.
     */
    @Nullable private DbContact updateLittleFriendContact(int phoneNumberIsHide, String shortNumber,
                                                          int shortNumberIsHide, String frequent) {
        if (selectedContact == null) return null;
        DbContact saveContact = selectedContact;
        saveContact.setLongNumberIsHide(phoneNumberIsHide);
        saveContact.setShortNumber(shortNumber);
        saveContact.setShortNumberIsHide(shortNumberIsHide);
        saveContact.setIsFrequent(frequent);
        return saveContact;
    }

    /**
     * Mutates selectedContact in place with all edited fields, including the long number.
     */
    @Nullable private DbContact updateContactFields(String phoneNumber, int phoneNumberIsHide,
                                                    String shortNumber, int shortNumberIsHide, String frequent) {
        if (selectedContact == null) return null;
        DbContact saveContact = selectedContact;
        saveContact.setLongNumber(phoneNumber);
        saveContact.setLongNumberIsHide(phoneNumberIsHide);
        saveContact.setShortNumber(shortNumber);
        saveContact.setShortNumberIsHide(shortNumberIsHide);
        saveContact.setIsFrequent(frequent);
        return saveContact;
    }

    /**
     * A null remark flag is sent as 0. The response is cast to DbContact. Success dismisses,
     * refreshes, clears saveFailed, posts type 20 when the number changed, and finishes. Errors
     * set saveFailed and toast by code but do not finish.
     */
    private void saveWatchFriend(int phoneNumberIsHide, String shortNumber,
                                 int shortNumberIsHide, String frequent) {
        if (selectedContact == null) return;

        NetWatchFriendInfo netWatchFriendInfo = new NetWatchFriendInfo();
        netWatchFriendInfo.setWatchId(selectedContact.getWatchId());
        netWatchFriendInfo.setShortNumber(shortNumber);
        netWatchFriendInfo.setFriendId(selectedContact.getFriendWatchId());
        netWatchFriendInfo.setFriendName(selectedContact.getSalutation());
        netWatchFriendInfo.setMobileNumberIsHide(phoneNumberIsHide);
        netWatchFriendInfo.setShortNumberIsHide(shortNumberIsHide);
        netWatchFriendInfo.setCustomIcon(selectedContact.getCustomIcon());
        netWatchFriendInfo.setIsFrequent(frequent);

        int nameRemark = selectedContact.getRemarkFriendName() == null
                ? 0 : selectedContact.getRemarkFriendName();

        WatchFriendService service = WatchFriendServiceImpl.getInstance(getApplicationContext());
        service.updateWatchFriendInfoAsync(netWatchFriendInfo, nameRemark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleWatchFriendSaved((DbContact) o);
                    }

                    // Forwards to HttpSubscriber.onNext before updating this screen.
                    public void handleWatchFriendSaved(DbContact result) {
                        super.onNext(result);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        refreshContactEvent();
                        saveFailed = false;
                        if (isPhoneNumberChanged()) {
                            ContactEventBusData data = new ContactEventBusData(20, newPhoneNumber);
                            EventBus.getDefault().post(data);
                        }
                        back();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper data) {
                        super.onHttpError(e, data);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        saveFailed = true;
                        switch (data.code) {
                            case 1119:
                                showBatchImportTip();
                                break;
                            case 1111:
                                ToastUtil.toastNormal(R.string.contact_max_bind_count_over, Toast.LENGTH_SHORT);
                                break;
                            case 1105:
                                ToastUtil.toastNormal(R.string.number_already_exist, Toast.LENGTH_SHORT);
                                break;
                            case 1121:
                                ToastUtil.toastNormal(R.string.number_must_over_two, Toast.LENGTH_SHORT);
                                break;
                            case 1130:
                                ToastUtil.toastNormal(R.string.remote_add_search_friend_full, Toast.LENGTH_SHORT);
                                break;
                            default:
                                ToastUtil.toastNormal(getString(R.string.operation_fail) + data.code, Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                });
    }

    /**
     * Records the failed upload in ContactFileUtil under the contact id. Null contacts or empty
     * ids are skipped.
     */
    private void handleHeadUploadFail(DbContact contact) {
        if (contact == null || TextUtils.isEmpty(contact.getContactId())) {
            return;
        }
        ContactFileUtil.headUploadFailFile(contact.getContactId());
    }

    /**
     * Friends (friendServerId set) and plain contacts use different requests. The pending flag is
     * cleared as soon as the request starts, not when it finishes.
     */
    private void saveDefaultPortrait() {
        if (selectedContact == null) return;

        if (selectedContact.getFriendServerId() != null) {
            saveFriendDefaultPortrait();
            LogUtil.i("saveLittleFriendDefaultPortraitToNet 小伙伴");
        } else {
            saveContactDefaultPortrait();
            LogUtil.i("saveContactDefaultPortraitToNet 联系人");
        }
        defaultPortraitPending = false;
    }

    /**
     * Sends the edited fields plus the current custom icon, which is captured in a final local so
     * the success handler can restore it. On success, the friend default head file becomes the
     * contact head, the response numbers are copied into selectedContact, and type 15 is posted.
     * This class's own subscriber, while registered, handles type 15 by copying those values and
     * saving the contact.
     */
    private void saveFriendDefaultPortrait() {
        if (selectedContact == null) return;

        DbContact currentContact = buildEditedContact();
        if (currentContact == null) return;
        NetWatchFriendInfo watchFriendInfo = new NetWatchFriendInfo();

        watchFriendInfo.setWatchId(currentContact.getWatchId());
        watchFriendInfo.setShortNumber(currentContact.getFriendShortNumber());
        watchFriendInfo.setFriendId(currentContact.getFriendWatchId());
        watchFriendInfo.setFriendName(currentContact.getSalutation());
        watchFriendInfo.setMobileNumberIsHide(currentContact.getLongNumberIsHide());
        watchFriendInfo.setShortNumberIsHide(currentContact.getShortNumberIsHide());
        watchFriendInfo.setIsFrequent(currentContact.getIsFrequent());

        final String customIcon = selectedContact.getCustomIcon();
        watchFriendInfo.setCustomIcon(customIcon);

        int nameRemark = selectedContact.getRemarkFriendName() == null
                ? 0 : selectedContact.getRemarkFriendName();

        WatchFriendServiceImpl.getInstance(getApplicationContext())
                .updateWatchFriendInfoAsync(watchFriendInfo, nameRemark)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleDefaultPortraitSaved((DbContact) o);
                    }

                    public void handleDefaultPortraitSaved(DbContact contact) {
                        super.onNext(contact);
                        DialogUtil.dismissDialog(mLoadingDialog);

                        applyFriendDefaultHead();

                        selectedContact.setCustomIcon(customIcon);
                        selectedContact.setSalutation(selectedContact.getSalutation());
                        selectedContact.setFriendName(selectedContact.getSalutation());
                        selectedContact.setLongNumber(contact.getLongNumber());
                        selectedContact.setLongNumberIsHide(contact.getLongNumberIsHide());
                        selectedContact.setShortNumber(contact.getShortNumber());
                        selectedContact.setFriendShortNumber(contact.getFriendShortNumber());
                        selectedContact.setShortNumberIsHide(contact.getShortNumberIsHide());

                        ContactEventBusData data = new ContactEventBusData();
                        data.setType(15);
                        data.setData(selectedContact);
                        EventBus.getDefault().post(data);

                        saveFailed = false;
                        refreshContactEvent();
                        LogUtil.i("saveLittleFriendDefaultPortraitToNet on success");
                    }

                    // Errors set saveFailed and toast by code. Only 1121 and 1105 have their own
                    // messages here.
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper data) {
                        super.onHttpError(e, data);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        saveFailed = true;
                        switch (data.code) {
                            case 1121:
                                ToastUtil.toastNormal(R.string.number_must_over_two,
                                        Toast.LENGTH_SHORT);
                                break;
                            case 1105:
                                ToastUtil.toastNormal(R.string.number_already_exist,
                                        Toast.LENGTH_SHORT);
                                break;
                            default:
                                ToastUtil.toastNormal(getString(R.string.operation_fail)
                                        + data.code, Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                });
    }

    /**
     * The friend default head path is keyed by friendServerId. A default-prefixed icon deletes
     * both the contact head and the friend default file. Otherwise, if the friend default file
     * exists, it replaces the contact head, Fresco's cache entry is evicted so the view reloads
     * from disk, and the source file is deleted.
     */
    private void applyFriendDefaultHead() {
        if (selectedContact == null) return;

        String friendWatchId = selectedContact.getFriendServerId();
        if (TextUtils.isEmpty(friendWatchId)) {
            return;
        }
        String friendDiskPath = PhoneFolderManager.getFriendDefaultHeadImagePath(friendWatchId);
        String contactDiskPath = PhoneFolderManager.getContactHeadImagePath(
                selectedContact.getContactId());
        if (selectedContact.getCustomIcon().startsWith(DEFAULT_ICON_PREFIX)) {

            ContactFileUtil.deleteContactHeadFile(selectedContact.getContactId());
            ContactFileUtil.deleteFriendDefaultHeadImage(friendWatchId);
            return;
        }

        if (friendDiskPath == null) {
            return;
        }
        File defaultFile = new File(friendDiskPath);
        if (!defaultFile.exists()) {
            return;
        }
        // Move the friend's default head image into the contact head location
        ContactFileUtil.deleteContactHeadFile(selectedContact.getContactId());
        FileUtils.copyFile(friendDiskPath, contactDiskPath);

        FrescoUtil.evictFromCache(contactDiskPath);
        if (defaultFile.delete()) {
            LogUtil.d(TAG, "delete DefaultFile success");
        }
    }

    /**
     * Sends the edited fields with a default custom icon chosen by pickDefaultIcon from role and
     * relation. Success with a deleted head file adopts the returned icon, posts type 13 and runs
     * any pending transfer; otherwise it toasts. Failure runs a pending transfer or toasts.
     */
    private void saveContactDefaultPortrait() {
        DbContact currentContact = buildEditedContact();
        if (currentContact == null) return;
        NetContactInfo netContactInfo = new NetContactInfo();
        netContactInfo.setId(currentContact.getContactId());
        netContactInfo.setWatchId(currentContact.getWatchId());
        netContactInfo.setMobileNumber(currentContact.getLongNumber());
        netContactInfo.setMobileNumberIsHide(currentContact.getLongNumberIsHide());
        netContactInfo.setSalutation(currentContact.getSalutation());
        netContactInfo.setShortNumber(currentContact.getShortNumber());
        netContactInfo.setShortNumberIsHide(currentContact.getShortNumberIsHide());
        netContactInfo.setNumberId(currentContact.getNumberId());
        netContactInfo.setType(currentContact.getContactType());
        netContactInfo.setRole(currentContact.getRole());
        netContactInfo.setIsFrequent(currentContact.getIsFrequent());

        Integer role = currentContact.getRole();
        String selectedContactRelation = currentContact.getSalutation();
        String defaultIcon = pickDefaultIcon(role, selectedContactRelation);
        netContactInfo.setCustomIcon(defaultIcon);

        ContactService service = ContactServiceImpl.getInstance(getApplicationContext());
        service.updateContactInfoAsync(netContactInfo, new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact dbContact) {
                        LogUtil.i("------saveContactDefaultPortraitToNet-----");
                        boolean deleteSuccess = deleteHeadFileIfExists();
                        if (deleteSuccess) {
                            LogUtil.i("saveContactDefaultPortraitToNet on success");
                            deleteHeadFileIfExists();
                            selectedContact.setCustomIcon(dbContact.getCustomIcon());
                            EventBus.getDefault().post(new ContactEventBusData(13, selectedContact));

                            if (transferAdminPending) {
                                transferAdminToContact();
                                transferAdminPending = false;
                                return;
                            }
                        } else {
                            ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                        }
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }

                    @Override public void onFail(CodeWapper result) {

                        if (transferAdminPending) {
                            transferAdminToContact();
                            transferAdminPending = false;
                            return;
                        }

                        ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                        DialogUtil.dismissDialog(mLoadingDialog);
                    }
                }
        );
    }

    /**
     * An empty relation or role 0 takes the last icon name. Otherwise the relation's index in
     * relationNames selects the same index in defaultIconNames. For example, if relationNames[1]
     * is "Aunt", "Aunt" maps to defaultIconNames[1]. An unmatched relation also takes the last
     * name.
     */
    private String pickDefaultIcon(Integer role, String selectedContactRelation) {
        if (TextUtils.isEmpty(selectedContactRelation)
                || (role != null && role == 0)) {
            return defaultIconNames[defaultIconNames.length - 1];
        }
        for (int i = 0; i < relationNames.length; i++){
            if (selectedContactRelation.equals(relationNames[i])){
                return defaultIconNames[i];
            }
        }
        return defaultIconNames[defaultIconNames.length - 1];
    }

    /**
     * Reads the contact_default_custom_icon array resource.
     */
    public String[] loadDefaultIconNames() {
        return getResources().getStringArray(R.array.contact_default_custom_icon);
    }


    /**
     * True only for a non-empty contact id when ContactFileUtil reports that the head file was
     * deleted.
     */
    private boolean deleteHeadFileIfExists() {
        return selectedContact != null && !TextUtils.isEmpty(selectedContact.getContactId())
                && ContactFileUtil.deleteContactHeadFile(selectedContact.getContactId());
    }

    /**
     * Copies icon, names, numbers and hide flags from the given contact into selectedContact, with
     * friendName taken from the salutation, and saves it through the DAO. A DAO failure is
     * ignored.
     */
    private void recoverDefaultPortrait(DbContact oldDbContact) {
        if (oldDbContact == null) return;

        selectedContact.setCustomIcon(oldDbContact.getCustomIcon());
        selectedContact.setSalutation(oldDbContact.getSalutation());
        selectedContact.setFriendName(oldDbContact.getSalutation());
        selectedContact.setFriendShortNumber(oldDbContact.getFriendShortNumber());
        selectedContact.setLongNumber(oldDbContact.getLongNumber());
        selectedContact.setLongNumberIsHide(oldDbContact.getLongNumberIsHide());
        selectedContact.setShortNumber(oldDbContact.getShortNumber());
        selectedContact.setShortNumberIsHide(oldDbContact.getShortNumberIsHide());

        ContactDao dao = new ContactDao(this);
        dao.saveContact(selectedContact, new OnDbListener() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "recover Default Portrait success");
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Type 6 carries a map from watch id to contacts; matching copies replace selectedContact and
     * selfContact and refresh the views. Type 4 carries a map from watch id to mobile id and
     * finishes the screen when this watch maps to the viewer. Type 5 finishes it when the watch id
     * matches. Type 402 dismisses the loading dialog and applies the head only while a default
     * portrait is pending.
     */
    private EventListener eventListener = new EventListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onEventDispense(int type, Object data) {
            super.onEventDispense(type, data);
            LogUtil.d(TAG, "onEventDispense: type==" + type + "data==" + data);
            if (6 == type) {
                Map<String, List<DbContact>> map = (Map<String, List<DbContact>>) data;
                List<DbContact> sContacts = map.get(mWatchId);
                if (sContacts != null && !sContacts.isEmpty()) {
                    for (DbContact dbContact : sContacts) {
                        if (selectedContact != null && selectedContact.getContactId() != null
                                && selectedContact.getContactId().equals(dbContact.getContactId())) {
                            selectedContact = dbContact;
                            refreshViews();
                            break;
                        }
                    }
                    for (DbContact dbContact : sContacts) {
                        if (selfContact != null && selfContact.getContactId() != null
                                && selfContact.getContactId().equals(dbContact.getContactId())) {
                            // refreshViews runs again after selfContact is replaced, so
                            // updateSetAdminVisibility uses the new admin state.
                            selfContact = dbContact;
                            refreshViews();
                            break;
                        }
                    }

                    // This can only turn selfIsAdmin on; the refresh above already recomputed it
                    // either way.
                    if (selfContact != null && selfContact.getContactType() != null
                            && selfContact.getContactType().equals(ContactService.ContactType.ADMIN)) {
                        selfIsAdmin = true;
                    }
                } else {
                    LogUtil.i("sContacts is null");
                }
            } else if (4 == type) {
                Map<String, String> map = (Map<String, String>) data;
                String currentMobileId = AccountInfoApi.getMobileId(ContactDetailActivity.this);
                if (currentMobileId != null && map != null && currentMobileId.equals(map.get(mWatchId))) {
                    finish();
                } else {
                    LogUtil.i("other mobile or other watch don`t need operate");
                }
            } else if (5 == type) {
                String watchId = (String) data;
                if (watchId != null && watchId.equals(mWatchId)) {
                    finish();
                } else {
                    LogUtil.i("other watch dissolve don`t need operate");
                }
            } else if (402 == type) {
                LogUtil.v("downHead", "eventbus HEAD_DOWNLOAD_SUCCESS");
                DialogUtil.dismissDialog(mLoadingDialog);
                if (selectedContact == null) return;
                applyHeadImage(defaultPortraitPending);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactEventBusData(ContactEventBusData data) {
        if (data == null) return;
        switch (data.getType()) {
            case 11:
                DbContact contact = (DbContact) data.getData();
                if (contact != null && selectedContact != null) {
                    selectedContact.setCustomIcon(contact.getCustomIcon());
                    new ContactDao(ContactDetailActivity.this).saveContact(contact, null);
                }

                headNeedsSave = false;
                saveFailed = false;

                if (transferAdminPending) {
                    transferAdminToContact();
                    transferAdminPending = false;
                    return;
                }

                DialogUtil.dismissDialog(mLoadingDialog);
                break;
            case 12:
                DbContact dbContact = (DbContact) data.getData();
                handleHeadUploadFail(dbContact);
                saveFailed = true;

                if (transferAdminPending) {
                    transferAdminToContact();
                    transferAdminPending = false;
                    return;
                }

                clearLocalHead();
                refreshRelationAndHead();
                DialogUtil.dismissDialog(mLoadingDialog);
                ToastUtil.toastNormal(R.string.operation_fail, Toast.LENGTH_SHORT);
                break;
            case 10:
                LogUtil.v("downHead", "eventbus HEAD_DOWNLOAD_FAIL");
                DialogUtil.dismissDialog(mLoadingDialog);
                break;
            case 13:
                DbContact db = (DbContact) data.getData();
                selectedContact.setCustomIcon(db.getCustomIcon());
                clearLocalHead();
                break;
            case 15:
                recoverDefaultPortrait((DbContact) data.getData());
                break;
            default:
                break;
        }
    }

    /**
     * Single-button notice used for failure code 1119 across the save, delete, unbind and admin
     * calls.
     */
    private void showBatchImportTip() {
        String title = getResources().getString(R.string.reminder);
        String msg = getResources().getString(R.string.in_batch_import);
        String sureStr = getString(R.string.know);

        SingleBtnConfirmBean bean = new SingleBtnConfirmBean(title, msg, sureStr);
        bean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, View v) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        batchImportDialog = DialogUtil.makeSingleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(batchImportDialog);
    }
}
