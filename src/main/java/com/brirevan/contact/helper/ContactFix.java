/*
 * Builds a flat list of DbContact rows for one mobile user by merging that user's watch relations,
 * mobile accounts, server contacts and watch friends. The constructor indexes the input lists into
 * lookup maps once. getContacts then groups related records into RelationFitler entries, kept in a
 * LinkedHashMap so their order is fixed. It flattens each entry into one DbContact, where later
 * data sources overwrite fields set by earlier ones. removeApplyContacts is a separate static pass
 * over such a list that drops pending-application rows unless the first row is an admin relation.
 */
package com.brirevan.contact.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.RoleUtil;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.interfaces.NetRelationType;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.contact.service.ContactService;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.UUIDUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ContactFix {

    /**
     * Indexes filled once by initMaps. With duplicate keys, the later list element wins.
     */
    Map<String, NetMobileWatch> watchByMobileId;
    Map<String, NetMobileAccount> accountByMobileId;
    Map<String, String> accountNumberById;
    Map<String, NetContact> contactByMobileNumber;
    Map<String, NetContact> contactByNumberId;
    Map<String, NetContact> contactById;
    private Context mContext;
    private String mobileId;
    private List<NetContact> contacts;
    private List<NetMobileWatch> watches;
    private List<NetWatchFriendBean> friendBeans;
    private List<NetMobileAccount> accounts;

    /**
     * The lists are stored and indexed immediately. watches, accounts and contacts must be
     * non-null because initMaps calls size() on each, while friendBeans may be null.
     */
    public ContactFix(Context context, List<NetContact> contacts, List<NetMobileWatch> watches, List<NetWatchFriendBean> friendBeans, List<NetMobileAccount> accounts, String mobileId) {
        this.mContext = context;
        this.contacts = contacts;
        this.watches = watches;
        this.friendBeans = friendBeans;
        this.accounts = accounts;
        this.mobileId = mobileId;
        initMaps();
    }

    /**
     * Account ids are used as mobile ids, so accountByMobileId.get(mobileId) only works when an
     * account's id equals the watch's mobileId.
     */
    private void initMaps() {
        watchByMobileId = new HashMap();
        for (int i = 0; i < watches.size(); i++) {
            NetMobileWatch watch = watches.get(i);
            watchByMobileId.put(watch.getMobileId(), watch);
        }
        accountByMobileId = new HashMap<>();
        accountNumberById = new HashMap();
        for (int i = 0; i < accounts.size(); i++) {
            NetMobileAccount account = accounts.get(i);
            accountByMobileId.put(account.getId(), account);
            accountNumberById.put(account.getId(), account.getNumber());
        }

        contactByMobileNumber = new HashMap<>();
        contactByNumberId = new HashMap<>();
        contactById = new HashMap();
        for (int i = 0; i < contacts.size(); i++) {
            NetContact contact = contacts.get(i);
            // A contact with no numberId is treated as a long-number entry and is indexed by its
            // number and id. One with a numberId is indexed by that numberId, which createFilter
            // and createContactFilter later look up with a long contact's id, pairing the two.
            if (contact.getNumberId() == null) {
                contactByMobileNumber.put(contact.getMobileNumber(), contact);
                contactById.put(contact.getId(), contact);
            } else {
                contactByNumberId.put(contact.getNumberId(), contact);
            }
        }
    }

    /**
     * Copies the map values in insertion order. The LinkedHashMap guarantees this order, and
     * removeApplyContacts relies on the current user's entry coming first.
     */
    private List<RelationFitler> buildFilterList() {
        Map<String, RelationFitler> tempMap = buildFilterMap();
        List<Map.Entry<String, RelationFitler>> list = new ArrayList<>(tempMap.entrySet());
        //使用一个迭代器迭代数据
        ListIterator<Map.Entry<String, RelationFitler>> iterator = list.listIterator(0);
        List<RelationFitler> filterList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, RelationFitler> item = iterator.next();
            filterList.add(item.getValue());
        }
        return filterList;
    }

    /**
     * Builds entries in a fixed order: the current mobile's own watch, the type-0 watch, other
     * accepted watches, standalone contacts, friends, and pending applications last. If the
     * current mobile has no watch, the result is empty. Entries are keyed by contact mobile
     * number, so putting a second entry with the same number replaces the first but keeps the
     * first one's position.
     */
    private Map<String, RelationFitler> buildFilterMap() {
        Map<String, RelationFitler> contactMap = new LinkedHashMap<>();
        RelationFitler filter;
        NetMobileWatch watch = watchByMobileId.get(mobileId);
        if (watch == null) {
            return contactMap;
        }
        filter = new RelationFitler();
        filter.setWatch(watch);
        filter.setMobileAccount(accountByMobileId.get(mobileId));
        // Resolves the contact in a chain: mobile id to account number to long-number contact. A
        // missing link leaves contact null, and the entry then gets a random key.
        filter.setContact(contactByMobileNumber.get(accountNumberById.get(mobileId)));
        if (filter.getContact() != null) {
            filter.setNumberContact(contactByNumberId.get(filter.getContact().getId()));
        }
        contactMap.put(getContactKey(filter.getContact()), filter);

        boolean hasApply = false;
        // Only when the current mobile's own relation is not type 0 is the type-0 watch added
        // second. When it is type 0, the user's own entry already represents it.
        if (watch.getType() != 0) {
            NetMobileWatch selfWatch = findSelfWatch();
            if (selfWatch != null) {
                RelationFitler fitler = createFilter(selfWatch);
                contactMap.put(getContactKey(fitler.getContact()), fitler);
            }
        }

        for (int i = 0; i < watches.size(); i++) {
            NetMobileWatch w = watches.get(i);
            // Skips type-0 watches, handled above, and the current mobile's watch, already added
            // first. APPLY watches are deferred to the end and REFUSE watches are dropped.
            if (w.getType() != 0 && !w.getMobileId().equals(mobileId)) {
                if (NetRelationType.APPLY.equals(w.getType())) {
                    hasApply = true;
                } else if (NetRelationType.REFUSE.equals(w.getType())) {

                } else {
                    RelationFitler fitler = createFilter(w);
                    contactMap.put(getContactKey(fitler.getContact()), fitler);
                }
            }
        }

        for (int i = 0; i < contacts.size(); i++) {
            NetContact c = contacts.get(i);
            // Skips contacts already attached to a watch entry under the same number. Short-number
            // contacts are skipped too, because they only appear paired with their long contact.
            if (!contactMap.containsKey(c.getMobileNumber()) && c.getNumberId() == null) {
                RelationFitler fitler = createContactFilter(c);
                contactMap.put(getContactKey(fitler.getContact()), fitler);
            }
        }
        if (friendBeans == null || friendBeans.isEmpty()) {
            LogUtil.d("未添加小伙伴~!");
        } else {
            for (int i = 0; i < friendBeans.size(); i++) {
                NetWatchFriendBean bean = friendBeans.get(i);
                // A friend entry has no contact, so getContactKey gives it a random UUID. Every
                // friend therefore becomes its own row, even when it shares a number with another
                // entry.
                RelationFitler friendFilter = createFriendFilter(bean);
                contactMap.put(getContactKey(friendFilter.getContact()), friendFilter);
            }
        }

        if (hasApply) {
            // Walks all watches again, so an APPLY watch of the current mobile itself would be
            // rebuilt under its existing key and stay in first place.
            for (int i = 0; i < watches.size(); i++) {
                NetMobileWatch w = watches.get(i);
                if (NetRelationType.APPLY.equals(w.getType())) {
                    RelationFitler fitler = createFilter(w);
                    contactMap.put(getContactKey(fitler.getContact()), fitler);
                } else {
                    LogUtil.i("other normal data");
                }
            }
        }

        return contactMap;
    }

    /**
     * Keeps the last watch whose type is 0. When the chosen object's id is null, including the
     * freshly created default if no watch matched, it returns null.
     */
    private NetMobileWatch findSelfWatch() {
        NetMobileWatch watch = new NetMobileWatch();
        for (int i = 0; i < watches.size(); i++) {
            if (watches.get(i).getType() == 0) {
                watch = watches.get(i);
            }
        }
        if (watch.getId() == null) {
            return null;
        }
        return watch;
    }

    /**
     * Pairs a watch with its account, its long-number contact and, through that contact's id, its
     * short-number contact. The short-number contact is only set when a long contact exists.
     */
    private RelationFitler createFilter(NetMobileWatch watch) {
        RelationFitler relationFfitler = new RelationFitler();
        relationFfitler.setWatch(watch);
        relationFfitler.setMobileAccount(accountByMobileId.get(watch.getMobileId()));
        relationFfitler.setContact(contactByMobileNumber.get(accountNumberById.get(watch.getMobileId())));
        if (relationFfitler.getContact() != null) {
            relationFfitler.setNumberContact(contactByNumberId.get(relationFfitler.getContact().getId()));
        }
        return relationFfitler;
    }

    private RelationFitler createFriendFilter(NetWatchFriendBean bean) {
        RelationFitler filter = new RelationFitler();
        filter.setFriendBean(bean);
        return filter;
    }

    /**
     * A null contact gets a random UUID, so contact-less entries never replace each other in the
     * map.
     */
    private String getContactKey(NetContact contact) {
        if (contact == null) {
            return UUIDUtil.getUUID();
        } else {
            return contact.getMobileNumber();
        }
    }

    /**
     * Rebuilds all entries on every call from the maps captured at construction.
     */
    public List<DbContact> getContacts() {
        List<RelationFitler> relationFitlers = buildFilterList();
        return toDbContacts(relationFitlers);
    }

    /**
     * Used for contacts with no watch relation, so the resulting row has no watch or account
     * fields.
     */
    private RelationFitler createContactFilter(NetContact c) {
        RelationFitler filter = new RelationFitler();
        filter.setContact(c);
        filter.setNumberContact(contactByNumberId.get(c.getId()));
        return filter;
    }

    /**
     * Returns a new empty list rather than null for empty input.
     */
    private List<DbContact> toDbContacts(List<RelationFitler> relationFitlers) {
        List<DbContact> dbContacts = new ArrayList<>();
        if (relationFitlers == null || relationFitlers.size() == 0) {
            return dbContacts;
        }
        for (RelationFitler relationFitler : relationFitlers) {
            dbContacts.add(toDbContact(relationFitler));
        }
        return dbContacts;
    }

    /**
     * Fields are written in layers, and later sources overwrite earlier ones. For example,
     * mobileId comes from the account and then the watch. The long number comes from the account,
     * then the watch, then the contact, and finally the friend. Salutation comes from the watch,
     * then the contact, then the friend.
     */
    private DbContact toDbContact(RelationFitler relationFitler) {
        DbContact dbContact = new DbContact();
        if (relationFitler == null) {
            return null;
        }
        if (relationFitler.getMobileAccount() != null) {
            dbContact.setMobileId(relationFitler.getMobileAccount().getId());
            dbContact.setLongNumber(relationFitler.getMobileAccount().getNumber());
            LogUtil.i("设置长号" + relationFitler.getMobileAccount().getNumber());
        }
        if (relationFitler.getWatch() != null) {
            dbContact.setMobileWatchId(relationFitler.getWatch().getId());
            dbContact.setSalutation(relationFitler.getWatch().getSalutation());
            dbContact.setWatchId(relationFitler.getWatch().getWatchId());
            dbContact.setMobileId(relationFitler.getWatch().getMobileId());
            dbContact.setMobileWatchType(NetModelConvert.toRelationType(relationFitler.getWatch().getType()));
            dbContact.setLongNumber(relationFitler.getWatch().getMobileNumber());
        }
        if (relationFitler.getContact() != null) {
            dbContact.setSalutation(relationFitler.getContact().getSalutation());
            dbContact.setContactId(relationFitler.getContact().getId());
            dbContact.setLongNumber(relationFitler.getContact().getMobileNumber());
            dbContact.setContactType(relationFitler.getContact().getType());
            dbContact.setWatchId(relationFitler.getContact().getWatchId());
            dbContact.setLongNumberIsHide(relationFitler.getContact().getIsHide());
            dbContact.setCustomIcon(relationFitler.getContact().getCustomIcon());
            dbContact.setIsFrequent(relationFitler.getContact().getIsFrequent());
            dbContact.setAutoCall(relationFitler.getContact().getAutoCall());
            Integer role = relationFitler.getContact().getRole();
            // Derives a role from the salutation only when the server sent none. When both are
            // null, the role is set to null.
            if (role == null && relationFitler.getContact().getSalutation() != null) {
                dbContact.setRole(RoleUtil.getRole(mContext, relationFitler.getContact().getSalutation(), RoleUtil.RlType.NORMAL));
            } else {
                dbContact.setRole(role);
            }
            dbContact.setSortSn(relationFitler.getContact().getSn());
            dbContact.setStatus(relationFitler.getContact().getStatus());
        }
        // The main contact is always non-null here, because a numberContact is only ever set after
        // a contact was found. That makes the main contact's status a safe read.
        if (relationFitler.getNumberContact() != null) {
            dbContact.setShortNumber(relationFitler.getNumberContact().getMobileNumber());
            dbContact.setNumberId(relationFitler.getNumberContact().getNumberId());
            dbContact.setShortNumberIsHide(relationFitler.getNumberContact().getIsHide());
            dbContact.setIsFrequent(relationFitler.getNumberContact().getIsFrequent());
            dbContact.setAutoCall(relationFitler.getNumberContact().getAutoCall());
            dbContact.setStatus(relationFitler.getContact().getStatus());
            dbContact.setShortNumberId(relationFitler.getNumberContact().getId());
        }
        // Friend data is applied last and fills the generic contact fields (salutation, numbers,
        // contact id) so friend rows display like ordinary contacts. It also overwrites any
        // contactType with LITTLE_FRIEND.
        if (relationFitler.getFriendBean() != null) {
            dbContact.setWatchId(relationFitler.getFriendBean().getWatchId());
            dbContact.setFriendWatchId(relationFitler.getFriendBean().getFriendId());
            dbContact.setFriendServerId(relationFitler.getFriendBean().getId());
            dbContact.setFriendWatchNumber(relationFitler.getFriendBean().getNumber());
            dbContact.setFriendName(relationFitler.getFriendBean().getFriendName());
            dbContact.setFriendOriginalName(relationFitler.getFriendBean().getOriginalName());
            dbContact.setRemarkFriendName(relationFitler.getFriendBean().getRemarkFriendName());
            dbContact.setFriendBindNumber(relationFitler.getFriendBean().getBindNumber());
            //兼容用户名称/可见号码
            dbContact.setSalutation(relationFitler.getFriendBean().getFriendName());
            dbContact.setLongNumber(relationFitler.getFriendBean().getNumber());
            dbContact.setContactId(relationFitler.getFriendBean().getId());
            dbContact.setNumberId(relationFitler.getFriendBean().getNumberId());
            dbContact.setShortNumber(relationFitler.getFriendBean().getShortNumber());
            dbContact.setFriendShortNumber(relationFitler.getFriendBean().getShortNumber());

            dbContact.setLongNumberIsHide(relationFitler.getFriendBean().getMobileNumberIsHide());
            dbContact.setShortNumberIsHide(relationFitler.getFriendBean().getShortNumberIsHide());
            dbContact.setSortSn(relationFitler.getFriendBean().getSn());
            String icon = relationFitler.getFriendBean().getIcon();
            String customIcon = relationFitler.getFriendBean().getCustomIcon();
            // When the friend has an icon but the custom icon is empty or a default one, the
            // custom icon becomes the bind number plus "_1". For example, bind number "138" gives
            // "138_1".
            if (!TextUtils.isEmpty(icon) && (TextUtils.isEmpty(customIcon) || customIcon.contains("default"))) {
                customIcon = relationFitler.getFriendBean().getBindNumber() + "_" + 1;
            }
            dbContact.setFriendIcon(icon);
            dbContact.setCustomIcon(customIcon);
            dbContact.setContactType(ContactService.ContactType.LITTLE_FRIEND);
        }
        return dbContact;
    }

    /**
     * 去除申请好友端的好友数据
     */
    public static List<DbContact> removeApplyContacts(List<DbContact> contacts) {
        // Lists of zero or one row are returned unchanged, as is null.
        if (contacts == null || contacts.size() <= 1) {
            return contacts;
        }

        List<DbContact> newContacts = new ArrayList<>();
        boolean root = false;
        // Checks only the first row, which getContacts fills with the current user's own relation.
        // If that row is an ADMIN watch relation, all rows are kept.
        if (contacts.get(0).getMobileWatchId() != null && RelationType.ADMIN.equals(contacts.get(0).getMobileWatchType())) {
            root = true;
        }
        if (root) {
            return contacts;
        }
        // For non-admin users, every row whose relation type is APPLY is dropped. Rows without a
        // watch relation are always kept.
        for (DbContact d : contacts) {
            if (d.getMobileWatchType() != null && RelationType.APPLY.equals(d.getMobileWatchType())) {
                continue;
            }
            newContacts.add(d);
        }
        return newContacts;
    }

    /**
     * Removes both the custom and the default head image stored for the friend's server id. The
     * results of delete are ignored, and files that are absent are skipped.
     */
    private void deleteFriendHeadImages(NetWatchFriendBean watchFriend) {
        if (watchFriend == null) {
            return;
        }
        String friendId = watchFriend.getId();
        String headPath = PhoneFolderManager.getContactHeadImagePath(friendId);
        String defaultPath = PhoneFolderManager.getFriendDefaultHeadImagePath(friendId);
        File file = new File(headPath);
        File defaultFile = new File(defaultPath);
        if (file.exists()) {
            file.delete();
        }
        if (defaultFile.exists()) {
            defaultFile.delete();
        }
    }
}
