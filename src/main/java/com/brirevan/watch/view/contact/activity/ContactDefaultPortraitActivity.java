/*
 * Shows a contact's relation-based default portrait and name, then applies that choice. onCreate
 * binds the views, registers for EventBus, loads the background and the relation arrays, then
 * reads the contact and the isContactNewActivityStart flag from the intent. For a watch friend
 * (friendServerId set) the head comes from an async relation lookup; for other contacts it is the
 * image that matches the salutation. The right title-bar button either saves to the server or
 * returns the contact to the caller with result code 17, depending on that flag. EventBus events
 * from elsewhere refresh the head, report failures or close the screen.
 */
package com.brirevan.watch.view.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.WatchFriendService;
import com.brirevan.contact.helper.LittleFriendHeadManager;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.watch.util.DialogBuilder;
import com.brirevan.common.util.StringUtils;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.contact.bussiness.Contact2ParcelableUtil;
import com.brirevan.watch.view.contact.bussiness.ContactParcelable;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.contact.event.ContactEventBusData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description: 默认头像切换界面
 */
public class ContactDefaultPortraitActivity extends BaseActivity {


    /**
     * Marks "no custom head". showContactHead treats it the same as a null icon and shows the
     * built-in friend drawable.
     */
    private static final String DEFAULT_ICON_TAG = "default_8";

    @Bind(R.id.contact_default_portrait_bg)
    SimpleDraweeView bgPortraitView;

    @Bind(R.id.contact_default_portrait)
    SimpleDraweeView portraitView;

    @Bind(R.id.contact_default_name)
    TextView nameView;

    private DbContact contact;

    /**
     * normalRelations, normalImages and customIconNames are read as parallel arrays: index i of
     * each belongs to the same relation. The last entry of the image and icon arrays is the
     * fallback for a salutation that matches nothing.
     */
    public String[] normalRelations;

    public int[] normalImages;

    private ContactVersionUtil contactVersionUtil;

    public String[] customIconNames;

    private WatchFriendService watchFriendService;

    private ContactService contactService;

    private DialogBuilder dialogBuilder;

    /** true:新功能默认头像切换
     *  false:旧功能分享联系人前选择默认头像*/
    boolean isNewActivityStart=false;

    /***
     * 结果码:默认头像资源
     */
    public static final int RESULT_DEFAULT_PORTRAIT = 17;

    /***
     * 获取关系图像
     *
     * @param salutation 备注名
     * @return 关系图标
     */
    private int getRelationImage(String salutation) {
        // An empty salutation, a missing relation list or no match all give the last image. For
        // example, a salutation equal to normalRelations[2] gives normalImages[2].
        if (StringUtils.isEmpty(salutation) || normalRelations == null) {
            return normalImages[normalImages.length - 1];
        }
        for (int i = 0; i < normalRelations.length; i++) {
            if (salutation.equals(normalRelations[i])) {
                return normalImages[i];
            }
        }
        return normalImages[normalImages.length - 1];
    }

    /***
     * 加载联系人头像
     *
     * @param contact 联系人
     */
    private void showContactHead(DbContact contact) {
        // When the contact has a real custom icon, this method loads no image itself. It shows a
        // downloading toast and asks LittleFriendHeadManager to refresh the head.
        if (null == contact || null == contact.getCustomIcon()) {
            FrescoUtil.with(portraitView)
                    .setAsCircle()
                    .load(R.drawable.address_book_friend_big);
        } else if (DEFAULT_ICON_TAG.equals(contact.getCustomIcon())) {
            FrescoUtil.with(portraitView)
                    .setAsCircle()
                    .load(R.drawable.address_book_friend_big);
        } else {
            ToastUtil.toastNormal(R.string.contact_head_download_ing, ToastUtil.LENGTH_SHORT);
            new LittleFriendHeadManager(this).refreshContactHead(contact,
                    0, true);
        }
    }

    /***
     * 加载图标的背景
     */
    private void loadBackground() {
        FrescoUtil.with(bgPortraitView).load(R.drawable.contacts_decoration);
    }

    /***
     * 依据备注名加载关系图标
     *
     * @param salutation 备注名
     * @return 关系图标
     */
    private String getRelationIcon(String salutation) {
        // Same lookup as getRelationImage, but it returns the server-side icon name. A salutation
        // that matches no relation gets the last name in customIconNames.
        if (!TextUtils.isEmpty(salutation)) {
            for (int i = 0; i < normalRelations.length; i++) {
                if (salutation.equals(normalRelations[i])) {
                    return customIconNames[i];
                }
            }
            return customIconNames[customIconNames.length - 1];
        } else {
            return customIconNames[customIconNames.length - 1];
        }
    }

    private void initRelationData() {
        contactVersionUtil = new ContactVersionUtil(this);
        normalRelations = contactVersionUtil.getRelations();
        normalImages = contactVersionUtil.getRelationImages();
        customIconNames = loadCustomIconNames();
    }

    private void initData() {
        dialogBuilder = new DialogBuilder(this);

        watchFriendService = WatchFriendServiceImpl.getInstance(getApplicationContext());
        contactService = ContactServiceImpl.getInstance(getApplicationContext());

        // Without the parcelable extra, contact stays null and the name view keeps its layout
        // text. The flag defaults to false, which selects the return-to-caller path in onClick.
        ContactParcelable contactParcelable = getIntent().getParcelableExtra("selectContactParcelable");
        isNewActivityStart = getIntent().getBooleanExtra("isContactNewActivityStart", false);

        if (contactParcelable != null) {
            contact = Contact2ParcelableUtil.toContact(contactParcelable);

            // A friend server id marks a watch friend. saveChanges uses the same test to choose
            // which update to send.
            if (contact.getFriendServerId() != null) {
                loadFriendHead();
            } else {
                FrescoUtil.with(portraitView)
                        .setAsCircle()
                        .load(getRelationImage(contact.getSalutation()));
            }

            nameView.setText(contact.getSalutation());
        }
    }

    /***
     * 加载小伙伴头像
     */
    private void loadFriendHead() {
        // Both friend ids are needed: the friend watch id is what the relation list is matched
        // against below.
        if (contact == null || contact.getFriendServerId() == null
                || contact.getFriendWatchId() == null) {
            return;
        }
        String nickname = contact.getFriendName();
        // An empty friend name skips the network lookup and marks the contact with the default tag
        // right away.
        if (TextUtils.isEmpty(nickname)) {
            contact.setCustomIcon(DEFAULT_ICON_TAG);
            FrescoUtil.with(portraitView)
                    .setAsCircle()
                    .load(R.drawable.address_book_friend_big);
        } else {
            watchFriendService.getWatchFriendRelationAsync(contact.getWatchId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSubscriber<List<DbContact>>() {
                        @Override
                        public void onNext(List<DbContact> dbContactList) {
                            super.onNext(dbContactList);
                            // An empty or null list returns without changing the portrait or the
                            // contact's icon.
                            if (dbContactList == null || dbContactList.isEmpty()) {
                                return;
                            }

                            boolean isHeadExist = false;
                            // The first entry with this friend watch id and a non-null icon wins.
                            // Its icon is renamed from its bind number, so bind number 5 gives
                            // "default_5_1". That name differs from the default tag, so
                            // showContactHead takes the refresh path.
                            for (DbContact item : dbContactList) {
                                if (contact.getFriendWatchId()
                                        .equals(item.getFriendWatchId())) {
                                    if (item.getCustomIcon() != null) {
                                        isHeadExist = true;
                                        item.setCustomIcon("default_" + item.getFriendBindNumber() + "_1");
                                        showContactHead(item);
                                        contact.setCustomIcon("default_" + item.getFriendBindNumber() + "_1");
                                        break;
                                    }
                                }
                            }

                            // No matching entry, or a match whose icon is null, falls back to the
                            // default tag and drawable. That tag is what updateWatchFriendInfo
                            // later sends.
                            if (!isHeadExist) {
                                contact.setCustomIcon(DEFAULT_ICON_TAG);
                                FrescoUtil.with(portraitView)
                                        .setAsCircle()
                                        .load(R.drawable.address_book_friend_big);
                            }
                        }

                        @Override
                        public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                            super.onHttpError(httpBusinessException, codeWapper);
                            // On an HTTP error only the image is reset; contact's custom icon is
                            // left as it was.
                            FrescoUtil.with(portraitView).setAsCircle()
                                    .load(R.drawable.address_book_friend_big);
                        }
                    });
        }
    }

    /***
     * 删除本地头像
     *
     * @return true 删除本地头像成功
     */
    private boolean deleteLocalHead() {
        // A missing file counts as success, so a contact with no local head can still finish the
        // save. The cache is evicted before deleting so Fresco does not keep showing the old
        // image.
        boolean deleted = false;
        String filePath = PhoneFolderManager
                .getContactHeadImagePath(contact.getContactId());
        File file = new File(filePath);
        if (file.exists()) {
            FrescoUtil.evictFromCache(filePath);
            deleted = file.delete();
        } else {
            deleted = true;
        }
        return deleted;
    }

    /***
     * 更新联系人信息
     */
    private void updateContactInfo() {

        NetContactInfo info = new NetContactInfo();
        info.setId(contact.getContactId());
        info.setWatchId(contact.getWatchId());
        info.setMobileNumber(contact.getLongNumber());
        info.setMobileNumberIsHide(contact.getLongNumberIsHide());
        info.setSalutation(contact.getSalutation());
        info.setShortNumber(contact.getShortNumber());
        info.setShortNumberIsHide(contact.getShortNumberIsHide());
        info.setNumberId(contact.getNumberId());
        info.setType(contact.getContactType());
        // The icon sent is derived from the salutation through getRelationIcon, not taken from
        // contact's current custom icon.
        info.setCustomIcon(getRelationIcon(contact.getSalutation()));

        ContactServiceImpl.getInstance(this).updateContactInfoAsync(info,
                new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact contact) {
                        // The posted event carries this activity's contact, not the contact passed
                        // to onSuccess. The screen closes only when the local head is gone;
                        // otherwise it reports failure and stays open.
                        if (deleteLocalHead()) {
                            ToastUtil.toastNormal(R.string.operation_success, ToastUtil.LENGTH_SHORT);
                            deleteLocalHead();
                            EventBus.getDefault().post(
                                    new ContactEventBusData(
                                            12,
                                            ContactDefaultPortraitActivity.this.contact));
                            finish();
                        } else {
                            ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                        }
                        // The progress dialog opened by saveChanges is dismissed in both branches.
                        dialogBuilder.dismissDialog();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                        dialogBuilder.dismissDialog();
                    }
                });
    }

    /***
     * 更新小伙伴信息
     */
    private void updateWatchFriendInfo() {

        NetWatchFriendInfo info = new NetWatchFriendInfo();
        info.setWatchId(contact.getWatchId());
        info.setShortNumber(contact.getFriendShortNumber());
        info.setFriendId(contact.getFriendWatchId());
        info.setFriendName(contact.getSalutation());
        info.setMobileNumberIsHide(contact.getLongNumberIsHide());
        info.setShortNumberIsHide(contact.getShortNumberIsHide());
        // This is the value loadFriendHead set: either the default tag or
        // "default_<bindNumber>_1".
        info.setCustomIcon(contact.getCustomIcon());

        // A null remark flag on the contact is sent as 0.
        int isRemarkFriendName = 0;
        if (contact.getRemarkFriendName() != null) {
            isRemarkFriendName = contact.getRemarkFriendName();
        }

        watchFriendService.updateWatchFriendInfoAsync(info, isRemarkFriendName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbContact>() {
                    @Override
                    public void onNext(DbContact dbContact) {
                        super.onNext(dbContact);
                        dialogBuilder.dismissDialog();
                        ToastUtil.toastNormal(R.string.operation_success, ToastUtil.LENGTH_SHORT);

                        // The head file is moved before the type-14 event is posted and before
                        // finish.
                        moveFriendHeadToContact();

                        ContactEventBusData eventData = new ContactEventBusData();
                        eventData.setType(14);
                        eventData.setData(contact);
                        EventBus.getDefault().post(eventData);

                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException httpBusinessException, CodeWapper codeWapper) {
                        super.onHttpError(httpBusinessException, codeWapper);
                        dialogBuilder.dismissDialog();
                        // Code 1105 gets its own message. Any other code shows the generic failure
                        // text with the code appended, so code 2001 shows that text followed by
                        // 2001.
                        switch (codeWapper.code) {
                            case 1105:
                                ToastUtil.toastNormal(getString(R.string.number_already_exist), ToastUtil.LENGTH_SHORT);
                                break;
                            default:
                                ToastUtil.toastNormal(getString(R.string.operation_fail)+ codeWapper.code, ToastUtil.LENGTH_SHORT);
                                break;
                        }
                    }
                });
    }

    /***
     * 保存数据到服务器
     */
    private void saveChanges() {
        // The dialog is shown before the async update. Each update path dismisses it when its
        // result arrives.
        dialogBuilder.setTipText(getString(R.string.operating));
        dialogBuilder.showDialog();
        if (contact.getFriendServerId() != null) {
            updateWatchFriendInfo();
        } else {
            updateContactInfo();
        }
    }

    /***
     * 重新设置小伙伴头像
     */
    private void resetFriendHead() {
        // Evicting the cache first makes Fresco read the friend's default head file again instead
        // of a cached copy.
        String serverId = contact.getFriendServerId();
        if (!TextUtils.isEmpty(serverId)) {
            String path = PhoneFolderManager.getFriendDefaultHeadImagePath(serverId);
            File file = new File(path);
            FrescoUtil.evictFromCache(path);
            FrescoUtil.with(portraitView).setAsCircle()
                    .load(path);
        }
    }

    /***
     * 移动小伙伴头像到联系人，便于显示
     */
    private void moveFriendHeadToContact() {
        // When the friend's default head exists, the file at the contact head path for serverId is
        // deleted. The friend file is then copied to the contact head path for contactId, that
        // path's cache entry is evicted and the friend file is deleted. Nothing happens when the
        // friend file is absent.
        String serverId = contact.getFriendServerId();
        if (!TextUtils.isEmpty(serverId)) {
            String path = PhoneFolderManager.getFriendDefaultHeadImagePath(serverId);
            File friendFile = new File(path);
            if (friendFile.exists()) {
                String newHeadPath = PhoneFolderManager.getContactHeadImagePath(serverId);
                File headFile = new File(newHeadPath);
                if (headFile.exists()) {
                    headFile.delete();
                }
                String headPath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
                HeadFileUtils.copyFile(path, headPath);
                FrescoUtil.evictFromCache(headPath);
                friendFile.delete();
            }
        }
    }

    /**
     * The order must match the relation list from ContactVersionUtil, since getRelationIcon
     * indexes this array with the relation's position.
     */
    public String[] loadCustomIconNames() {
        return getResources().getStringArray(R.array.contact_default_custom_icon);
    }

    @OnClick({R.id.tv_titleBarView_right, R.id.iv_titleBarView_left})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titleBarView_left:
                finish();
                break;

            case R.id.tv_titleBarView_right:
            {
                if(isNewActivityStart){
                    saveChanges();
                }else {
                    // The old flow sends nothing to the server. It returns the contact as a
                    // parcelable under "defaultContact", with "isDefaultPortrait" set to true and
                    // result code 17.
                    ContactParcelable parcelable = Contact2ParcelableUtil
                            .toContactParcelable(contact);
                    Intent data = new Intent();
                    data.putExtra("isDefaultPortrait", true);
                    data.putExtra("defaultContact", parcelable);
                    setResult(RESULT_DEFAULT_PORTRAIT, data);
                    finish();
                }

            }
               break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_default_portrait);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events are delivered only while this
        // activity exists.
        EventBus.getDefault().register(this);

        loadBackground();
        // Must run before initData, which uses normalRelations and normalImages through
        // getRelationImage.
        initRelationData();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogBuilder != null) {
            dialogBuilder.dismissDialog();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEventBusData event) {
        if (event == null) {
            return;
        }

        // Every non-null event dismisses the progress dialog first, whatever its type.
        if (dialogBuilder != null) {
            dialogBuilder.dismissDialog();
        }
        // Types 12 and 14, which this class posts after a save, reach the default branch here and
        // do nothing.
        switch (event.getType()) {
            case 8:
                if (contact != null) {
                    resetFriendHead();
                }
                break;

            case 9:
                ToastUtil.toastNormal(R.string.contact_head_download_fail, ToastUtil.LENGTH_SHORT);
                FrescoUtil.with(portraitView).setAsCircle()
                        .load(R.drawable.address_book_friend_big);
                break;

            case 10:
                finish();
                break;

            case 11:
                ToastUtil.toastNormal(R.string.operation_fail, ToastUtil.LENGTH_SHORT);
                break;

            case 13:
                // This local variable hides the contact field. The portrait is loaded from the
                // head path of the contact in the event, not from this screen's contact.
                DbContact contact = (DbContact) event.getData();
                if (contact != null) {
                    String path = PhoneFolderManager
                            .getContactHeadImagePath(contact.getContactId());
                    FrescoUtil.with(portraitView).setAsCircle()
                            .load(path);
                } else {
                    FrescoUtil.with(portraitView).setAsCircle()
                            .load(R.drawable.address_book_friend_big);
                }
                break;

            default:
                break;
        }
    }
}
