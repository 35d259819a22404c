package com.brirevan.watch.contact;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.bean.Contact;
import com.brirevan.watch.contact.relation.RelationItem;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the family list of each watch: its bindings (stored by the request), its contacts and
 * its friends (stored by the request), and keeps the bindings and contacts together as the
 * watch's relations in the old account database. Each watch done is broadcast as
 * "com.brirevan.watch.contact.update" with its id.
 */
public class ContactsListData {

    private static final String TAG = "ContactsListData";
    private static final String SUCCESS = "000001";
    /**
     * Type of a contact that has no account on the app (IContactType.UN_CALL_AUTO).
     */
    private static final int TYPE_NUMBER_ONLY = 2;
    /**
     * Binding type of a refused application.
     */
    private static final int BIND_REFUSED = 4;

    private final Context context;
    private final List<WatchAccount> watchAccounts;

    public ContactsListData(Context context, List<WatchAccount> watchAccounts) {
        this.context = context;
        this.watchAccounts = watchAccounts;
    }

    public void start() {
        for (WatchAccount watch : watchAccounts) {
            if (watch != null && watch.getId() != null) {
                load(watch.getId());
            }
        }
    }

    private void load(final String watchId) {
        final WatchManager manager = WatchManager.getManager(context);
        manager.getWatchMobilesByWatchId(new MobileWatchController.WatchMobileInfoItf() {
            @Override
            public void watchbinds_over(final List<MobileWatch> beens, String code) {
                if (!SUCCESS.equals(code)) {
                    Log.e(TAG, "get the bindings of " + watchId + " fail " + code);
                    return;
                }
                manager.getContactsByWatchId(new MobileWatchController.WatchContactListener() {
                    @Override
                    public void watchcontact_over(List<Contact> contacts, String code) {
                        if (!SUCCESS.equals(code)) {
                            Log.e(TAG, "get the contacts of " + watchId + " fail " + code);
                            return;
                        }
                        WatchManager.getManager(context).insertRelations(toRelations(watchId, beens, contacts));
                        loadFriends(watchId);
                    }
                }, watchId);
            }
        }, watchId);
    }

    private void loadFriends(final String watchId) {
        WatchManager.getManager(context).getWatchFriendsByWatchId(new MobileWatchController.getFriendsListener() {
            @Override
            public void getFriendsFinish(List<NetWatchFriendBean> friends, String code) {
                Intent intent = new Intent(ContactDeal.ACTION_CONTACT_UPDATE);
                intent.putExtra("watchId", watchId);
                context.sendBroadcast(intent);
            }
        }, watchId);
    }

    /**
     * One relation for each binding but a refused one (its binding type and the name the mobile
     * gave), with the numbers of the contact that has the mobile's number; then one for each other
     * contact. A contact with a numberId is the short (family group) number of the contact of that
     * id, not a contact of its own.
     */
    static List<RelationItem> toRelations(String watchId, List<MobileWatch> mws, List<Contact> contacts) {
        List<RelationItem> items = new ArrayList<RelationItem>();
        List<Contact> longs = new ArrayList<Contact>();
        Map<String, Contact> shorts = new HashMap<String, Contact>();
        if (contacts != null) {
            for (Contact contact : contacts) {
                if (contact.getNumberId() == null) {
                    longs.add(contact);
                } else {
                    shorts.put(contact.getNumberId(), contact);
                }
            }
        }
        if (mws != null) {
            for (MobileWatch mw : mws) {
                if (mw.getBindType() != null && mw.getBindType() == BIND_REFUSED) {
                    continue;
                }
                RelationItem item = new RelationItem();
                item.setMwId(mw.getMobileWatchId());
                item.setMobileId(mw.getMobileId());
                item.setWatchId(watchId);
                item.setSalutation(mw.getRelation());
                item.setNumber(mw.getMobileNumber());
                if (mw.getBindType() != null) {
                    item.setType(mw.getBindType());
                }
                Contact contact = takeContact(longs, mw.getMobileNumber());
                if (contact != null) {
                    setContact(item, contact, shorts);
                }
                items.add(item);
            }
        }
        for (Contact contact : longs) {
            RelationItem item = new RelationItem();
            item.setWatchId(watchId);
            item.setSalutation(contact.getSalutation());
            item.setType(contact.getType() != null ? contact.getType() : TYPE_NUMBER_ONLY);
            setContact(item, contact, shorts);
            items.add(item);
        }
        return items;
    }

    private static void setContact(RelationItem item, Contact contact, Map<String, Contact> shorts) {
        item.setcId(contact.getId());
        item.setNumberId(contact.getId());
        item.setStatus(contact.getStatus());
        if (contact.getMobileNumber() != null) {
            item.setNumber(contact.getMobileNumber());
        }
        String shortNumber = contact.getShortNumber();
        Contact shortContact = shorts.get(contact.getId());
        if (shortNumber == null && shortContact != null) {
            shortNumber = shortContact.getShortNumber() != null ? shortContact.getShortNumber()
                    : shortContact.getMobileNumber();
        }
        item.setShortNumber(shortNumber);
    }

    private static Contact takeContact(List<Contact> contacts, String number) {
        if (number == null) {
            return null;
        }
        for (int i = 0; i < contacts.size(); i++) {
            if (number.equals(contacts.get(i).getMobileNumber())) {
                return contacts.remove(i);
            }
        }
        return null;
    }
}
