/*
 * Merges one watch's phone-watch relations, phone accounts, long- and short-number contact records
 * and watch friends into one ordered list of DbContact rows. The constructor indexes the inputs
 * into lookup maps. getContacts then runs orderContact, which gathers one RelationFitler per
 * person into an insertion-ordered map, and convertToContact flattens each filter into a
 * DbContact, with later sources overwriting fields set by earlier ones. A relation reaches its
 * contact through its mobileId, the account's number and the contact keyed by that number, and a
 * short-number record hangs off its long contact's id. fitlerAdminApply is a separate static
 * filter over a finished list.
 */
package com.brirevan.watch.service.contact.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.watch.net.watch.bean.account.NetMobileWatch;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.util.UUIDUtil;
import com.brirevan.watch.view.contact.bussiness.ContactRoleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 联系人治理
 * 将手机手表关系、手机账号、长短号联系人和小伙伴整合为本地联系人列表
 */
public class ContactFix {

    /**
     * Long-number contacts (numberId null) keyed by mobile number; a later record with the same
     * number replaces the earlier one.
     */
    Map<String, NetContact> contactMap;
    Map<String, NetMobileAccount> mobileAccountMap;
    /**
     * Keyed by mobileId, so when one phone has several relations only the last one in mws stays;
     * it is only read to find the current user's relation.
     */
    Map<String, NetMobileWatch> mobileWatchsMap;
    /**
     * Short-number records keyed by numberId, which holds the id of the long contact they belong
     * to; lookups pass that long contact's id.
     */
    Map<String, NetContact> shortContactMap;
    Map<String, NetContact> shortPivotMap;
    /**
     * Account id to phone number; the bridge from a relation's mobileId to its contact in
     * contactMap.
     */
    Map<String, String> pivotMap;
    private Context mContext;
    private List<NetContact> contacts;
    private List<NetMobileWatch> mws;
    private List<NetWatchFriendBean> wfs;
    private List<NetMobileAccount> mas;
    private String selfId;

    /**
     * Indexes are built at once, so contacts, mws and mas must be non-null lists; wfs may be null
     * or empty.
     */
    public ContactFix(Context context, List<NetContact> contacts, List<NetMobileWatch> mws,
            List<NetWatchFriendBean> wfs, List<NetMobileAccount> mas, String selfId) {
        this.mContext = context;
        this.contacts = contacts;
        this.mws = mws;
        this.wfs = wfs;
        this.mas = mas;
        this.selfId = selfId;
        initMap();
    }

    /**
     * 建立关系、账号、长号及短号的索引
     */
    private void initMap() {
        mobileWatchsMap = new HashMap<>();
        for (int i = 0; i < mws.size(); i++) {
            NetMobileWatch mobileWatche = mws.get(i);

            mobileWatchsMap.put(mobileWatche.getMobileId(), mobileWatche);
        }
        mobileAccountMap = new HashMap<>();
        pivotMap = new HashMap<>();
        for (int y = 0; y < mas.size(); y++) {
            NetMobileAccount mobileAccount = mas.get(y);

            mobileAccountMap.put(mobileAccount.getId(), mobileAccount);
            pivotMap.put(mobileAccount.getId(), mobileAccount.getNumber());
        }

        contactMap = new HashMap<>();
        shortContactMap = new HashMap<>();
        shortPivotMap = new HashMap<>();
        for (int i = 0; i < contacts.size(); i++) {
            NetContact netContact = contacts.get(i);
            // A null numberId marks a long-number record; anything else is a short-number record
            // attached to a long contact.
            if (netContact.getNumberId() == null) {
                contactMap.put(netContact.getMobileNumber(), netContact);
                shortPivotMap.put(netContact.getId(), netContact);
            } else {
                shortContactMap.put(netContact.getNumberId(), netContact);
            }
        }
    }

    /**
     * Copies the filters out in insertion order, which is the display order: self, admin, other
     * relations, extra contacts, watch friends, then pending relations.
     */
    private List<RelationFitler> getFitlers() {
        LinkedHashMap<String, RelationFitler> listLinkedHashMap = orderContact();
        List<Map.Entry<String, RelationFitler>> list = new ArrayList<>(listLinkedHashMap.entrySet());
        ListIterator<Map.Entry<String, RelationFitler>> listIterator = list.listIterator(0);
        List<RelationFitler> mw = new ArrayList<>();
        while (listIterator.hasNext()) {
            mw.add(listIterator.next().getValue());
        }
        return mw;
    }

    /**
     * 梳理对象原始关系
     */
    private LinkedHashMap<String, RelationFitler> orderContact() {
        // Keys are contact long numbers, or a fresh UUID when a filter has no contact, so only
        // filters sharing a contact number collide; a colliding put replaces the earlier filter
        // but keeps its earlier slot in iteration order.
        LinkedHashMap<String, RelationFitler> orders;
        orders = new LinkedHashMap<>();
        RelationFitler fitlerItem;

        // Without the current user's own relation the map stays empty and getContacts returns an
        // empty list.
        NetMobileWatch me = mobileWatchsMap.get(selfId);
        if (me != null) {
            fitlerItem = new RelationFitler();
            fitlerItem.setMobileWatch(me);
            fitlerItem.setMobileAccount(mobileAccountMap.get(selfId));
            fitlerItem.setContact(contactMap.get(pivotMap.get(selfId)));
            if (fitlerItem.getContact() != null) {
                fitlerItem.setShortContact(shortContactMap.get(fitlerItem.getContact().getId()));
            }

            /*对自己的关系额外处理*/
            orders.put(getRandomKey(fitlerItem.getContact()), fitlerItem);

            /*自己不是管理员时, 紧接着加入管理员关系*/
            if(me.getType().intValue() != 0){
                NetMobileWatch mobileAdmin = getAdmin();
                if(mobileAdmin != null){
                    fitlerItem = createMWFitler(mobileAdmin);
                    orders.put(getRandomKey(fitlerItem.getContact()), fitlerItem);
                }
            }

            /*标记是否包含审核*/
            boolean hasApply = false;
            /*先获取正常数据*/
            for (int i = 0; i < mws.size(); i++) {
                NetMobileWatch mobileWatch = mws.get(i);


                /*跳过管理员和自己的关系, 待审核的稍后处理, 跳过拒绝的关系*/
                if (mobileWatch.getType().intValue() == 0 || mobileWatch.getMobileId().equals(selfId)) {
                    continue;
                } else if(MobileWatchService.NetRelationType.APPLY.equals(mobileWatch.getType())){
                    // Pending relations are only noted here and added after the watch friends so
                    // they land at the end.
                    hasApply = true;
                    continue;
                }else if(MobileWatchService.NetRelationType.REFUSE.equals(mobileWatch.getType())){
                    continue;
                }

                fitlerItem = createMWFitler(mobileWatch);
                orders.put(getRandomKey(fitlerItem.getContact()), fitlerItem);
            }


            /*获取额外联系人*/
            for (int i = 0; i < contacts.size(); i++) {
                // Short-number records are left out because they ride on their long contact, and a
                // long contact already keyed in by a relation is skipped so its number is not
                // listed twice.
                NetContact contact = contacts.get(i);
                /*跳过已加入的长号和短号数据*/
                if (!orders.containsKey(contact.getMobileNumber()) && contact.getNumberId() == null) {
                    fitlerItem = createContactFitler(contact);
                    orders.put(getRandomKey(fitlerItem.getContact()), fitlerItem);
                }
            }

            if (wfs == null || wfs.isEmpty()) {
                LogUtil.d("未添加小伙伴~!");
            } else {
                for (int i = 0; i < wfs.size(); i++) {
                    // A friend filter has no contact, so getRandomKey always gives it a fresh UUID
                    // and friends never merge with other entries.
                    fitlerItem = createWatchFriendFitler(wfs.get(i));
                    orders.put(getRandomKey(fitlerItem.getContact()), fitlerItem);
                }
            }

            /*待审核关系人处理*/
            if(hasApply){
                // Second pass takes only pending relations; one whose contact number was already
                // added as an extra contact replaces that entry in its earlier slot instead of
                // going to the end.
                for (int i = 0; i < mws.size(); i++) {
                    NetMobileWatch mobileWatch = mws.get(i);
                    if(MobileWatchService.NetRelationType.APPLY.equals(mobileWatch.getType())){
                        fitlerItem = createMWFitler(mobileWatch);
                        orders.put(getRandomKey(fitlerItem.getContact()), fitlerItem);
                    } else {
                        LogUtil.i("other normal data");
                        continue;
                    }
                }
            }

        }
        return orders;
    }

    /**
     * 获取管理员关系, 不存在时返回null
     */
    private NetMobileWatch getAdmin(){
        // When several relations have type 0, the last one in mws is returned.
        NetMobileWatch netMobileWatch = new NetMobileWatch();
        for (int i = 0; i < mws.size(); i++) {
            if(mws.get(i).getType().intValue() == 0){
                netMobileWatch = mws.get(i);
            }
        }

        return netMobileWatch.getId() == null? null : netMobileWatch;
    }

    /**
     * Links a relation to its account by mobileId and to its long contact through the account's
     * number in pivotMap; the short contact is looked up only when a long contact was found, and
     * any missing link leaves that part null.
     */
    private RelationFitler createMWFitler(NetMobileWatch mobileWatch) {
        RelationFitler fitlerItem = new RelationFitler();
        fitlerItem.setMobileWatch(mobileWatch);
        fitlerItem.setMobileAccount(mobileAccountMap.get(mobileWatch.getMobileId()));
        fitlerItem.setContact(contactMap.get(pivotMap.get(mobileWatch.getMobileId())));
        if (fitlerItem.getContact() != null) {
            fitlerItem.setShortContact(shortContactMap.get(fitlerItem.getContact().getId()));
        }
        return fitlerItem;
    }

    private RelationFitler createWatchFriendFitler(NetWatchFriendBean netWatchFriendBean) {
        RelationFitler fitlerItem;
        fitlerItem = new RelationFitler();
        fitlerItem.setWatchFriend(netWatchFriendBean);
        return fitlerItem;
    }

    /**
     * Example: a contact with number 100 gives the key "100"; a null contact gives a new UUID,
     * which never collides.
     */
    private String getRandomKey(NetContact obj) {
        return obj == null ? UUIDUtil.getUUID() : obj.getMobileNumber();
    }

    /**
     * Rebuilds the whole list on each call; the result keeps orderContact's order and is not
     * sorted with ContactComparator.
     */
    public List<DbContact> getContacts() {
        return convertToContacts(getFitlers());
    }

    /**
     * 创建长短号关系格式
     */
    private RelationFitler createContactFitler(NetContact contact) {
        // Used for contacts with no relation, so the row is filled only from the long and short
        // records.
        RelationFitler fitlerItem = new RelationFitler();
        fitlerItem.setContact(contact);
        fitlerItem.setShortContact(shortContactMap.get(contact.getId()));
        return fitlerItem;
    }

    private List<DbContact> convertToContacts(List<RelationFitler> relationFitler) {
        List<DbContact> convertFitler = new ArrayList<>();
        if (relationFitler == null || relationFitler.size() == 0) {
            return convertFitler;
        }
        for (RelationFitler fitler : relationFitler) {
            convertFitler.add(convertToContact(fitler));
        }
        return convertFitler;
    }

    /**
     * Fields are filled in the order account, relation, long contact, short contact, watch friend,
     * and a later source overwrites an earlier one. Example: for a relation with a contact,
     * longNumber is first the account number, then the relation's mobileNumber, and finally the
     * contact's mobileNumber, and the relation's salutation is replaced by the contact's.
     */
    private DbContact convertToContact(RelationFitler fitler) {
        DbContact dbContact = new DbContact();
        if (fitler == null) {
            dbContact = null;
        } else {
            if (fitler.getMobileAccount() != null) {
                dbContact.setMobileId(fitler.getMobileAccount().getId());
                dbContact.setLongNumber(fitler.getMobileAccount().getNumber());
                LogUtil.i("设置长号" + fitler.getMobileAccount().getNumber());
            }

            if (fitler.getMobileWatch() != null) {
                dbContact.setMobileWatchId(fitler.getMobileWatch().getId());
                dbContact.setSalutation(fitler.getMobileWatch().getSalutation());
                dbContact.setWatchId(fitler.getMobileWatch().getWatchId());
                dbContact.setMobileId(fitler.getMobileWatch().getMobileId());
                dbContact.setMobileWatchType(NetModelConvert.toRelationType(fitler.getMobileWatch().getType()));
                dbContact.setLongNumber(fitler.getMobileWatch().getMobileNumber());
            }

            if (fitler.getContact() != null) {
                dbContact.setSalutation(fitler.getContact().getSalutation());
                dbContact.setContactId(fitler.getContact().getId());
                dbContact.setLongNumber(fitler.getContact().getMobileNumber());
                dbContact.setContactType(fitler.getContact().getType());
                dbContact.setWatchId(fitler.getContact().getWatchId());
                dbContact.setLongNumberIsHide(fitler.getContact().getIsHide());
                dbContact.setCustomIcon(fitler.getContact().getCustomIcon());
                dbContact.setIsFrequent(fitler.getContact().getIsFrequent());
                dbContact.setAutoCall(fitler.getContact().getAutoCall());
                Integer contactRole= fitler.getContact().getRole();
                // A role stored on the contact wins; without one it is derived from the
                // salutation, and with neither it stays null.
                if(contactRole == null && fitler.getContact().getSalutation() != null){
                    dbContact.setRole(ContactRoleUtil.getRole(fitler.getContact().getSalutation(), ContactRoleUtil.RlType.NORMAL));
                }else{
                    dbContact.setRole(contactRole);
                }

                dbContact.setSortSn(fitler.getContact().getSn()); // 对本地进行排序
                dbContact.setStatus(fitler.getContact().getStatus());

            }

            if (fitler.getShortContact() != null) {
                dbContact.setShortNumber(fitler.getShortContact().getMobileNumber());
                dbContact.setNumberId(fitler.getShortContact().getNumberId());
                dbContact.setShortNumberIsHide(fitler.getShortContact().getIsHide());
                // The short record's frequent and auto-call flags replace the long record's values
                // copied above.
                dbContact.setIsFrequent(fitler.getShortContact().getIsFrequent());
                dbContact.setAutoCall(fitler.getShortContact().getAutoCall());
                // Status comes from the long contact; getContact() is non-null here because both
                // builders attach a short contact only together with a long one.
                dbContact.setStatus(fitler.getContact().getStatus());
                dbContact.setShortNumberId(fitler.getShortContact().getId());
            }

            if (fitler.getWatchFriend() != null) {
                // A friend filter carries no relation or contact, so these fields come only from
                // the friend bean; its server id doubles as contactId and its friend name as
                // salutation.
                dbContact.setWatchId(fitler.getWatchFriend().getWatchId());
                dbContact.setFriendWatchId(fitler.getWatchFriend().getFriendId());
                dbContact.setFriendServerId(fitler.getWatchFriend().getId());
                dbContact.setFriendWatchNumber(fitler.getWatchFriend().getNumber());
                dbContact.setFriendName(fitler.getWatchFriend().getFriendName());
                dbContact.setFriendOriginalName(fitler.getWatchFriend().getOriginalName());
                dbContact.setRemarkFriendName(fitler.getWatchFriend().getRemarkFriendName());
                dbContact.setFriendBindNumber(fitler.getWatchFriend().getBindNumber());
                dbContact.setSalutation(fitler.getWatchFriend().getFriendName());
                dbContact.setLongNumber(fitler.getWatchFriend().getNumber());
                dbContact.setContactId(fitler.getWatchFriend().getId());
                dbContact.setNumberId(fitler.getWatchFriend().getNumberId());
                dbContact.setShortNumber(fitler.getWatchFriend().getShortNumber());
                dbContact.setFriendShortNumber(fitler.getWatchFriend().getShortNumber());

                dbContact.setLongNumberIsHide(fitler.getWatchFriend().getMobileNumberIsHide());
                dbContact.setShortNumberIsHide(fitler.getWatchFriend().getShortNumberIsHide());
                dbContact.setSortSn(fitler.getWatchFriend().getSn()); // for sort
                /*小伙伴头像保存逻辑*/
                String friendIcon = fitler.getWatchFriend().getIcon();
                String customIcon = fitler.getWatchFriend().getCustomIcon();

                // When the friend has an icon but no custom icon, or a custom icon containing
                // "default", the custom icon becomes the bind number plus "_1"; for bind number 5
                // that is "5_1".
                if (!TextUtils.isEmpty(friendIcon) &&
                        (TextUtils.isEmpty(customIcon) || customIcon.contains("default"))) {
                    customIcon = fitler.getWatchFriend().getBindNumber() + "_1";
                }

                dbContact.setFriendIcon(friendIcon);
                dbContact.setCustomIcon(customIcon);


                dbContact.setContactType(ContactService.ContactType.LITTLE_FRIEND);
            }
        }

        return dbContact;
    }

    /**
     * 过滤管理员待审核状态数据
     */
    public static List<DbContact> fitlerAdminApply(List<DbContact> contacts) {
        // Null input, lists of zero or one entry, and lists whose first entry is an admin relation
        // come back as the same object. Any other list yields a new list without pending
        // relations. When the list comes straight from getContacts, index 0 is the current user's
        // own relation, so pending relations stay visible only to the admin.
        List<DbContact> filtedResults;
        if(null != contacts && contacts.size() > 1) {
            filtedResults = new ArrayList<>();
            /*首位不是管理员关系时, 过滤待审核关系*/
            if(contacts.get(0).getMobileWatchId() == null || !MobileWatchService.RelationType.ADMIN.equals(contacts.get(0).getMobileWatchType())){
                for (DbContact contact : contacts) {
                    if(contact.getMobileWatchType() != null && MobileWatchService.RelationType.APPLY.equals(contact.getMobileWatchType())){
                        continue;
                    }
                    filtedResults.add(contact);
                }

                return filtedResults;
            }
        }

        return contacts;
    }

    /*删除小伙伴的头像文件*/
    private void removeFriendHeadFile(NetWatchFriendBean mobileWatch){
        if(mobileWatch != null){
            String friendId = mobileWatch.getId();
            String contactPath = PhoneFolderManager.getContactHeadImagePath(friendId);
            String defaultPath = PhoneFolderManager.getFriendDefaultHeadImagePath(friendId);
            File fileSys = new File(contactPath);
            File fileDef = new File(defaultPath);
            if(fileSys.exists()){
                fileSys.delete();
            }

            if(fileDef.exists()){
                fileDef.delete();
            }
        }
    }
}
