package com.brirevan.watch.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.account.service.AccountController;
import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.watch.account.service.FriendDao;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.MobileWatchDao;
import com.brirevan.watch.account.service.RelationDao;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.babyinfo.db.SafeZoneDatabase;
import com.brirevan.watch.contact.relation.RelationItem;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Brings the old account database in line with the family pushes of a watch (the push type is
 * given in brackets) and the bind changes that the sync finds, and tells the screens through the
 * broadcasts they listen to: "com.brirevan.watch.bind"/"unbind" (watch list), ".contact.update"
 * (bind relations and contacts), ".baby.info.change" (baby info) and ".login.need.relogin".
 * The data of a push is its message text: the JSON of the binding or contact it is about, of
 * which only "mobileId" is read here; the watch is the push's tag.
 */
public class ContactDeal {

    private static final String TAG = "ContactDeal";
    private static final String SUCCESS = "000001";

    public static final String ACTION_BIND = "com.brirevan.watch.bind";
    public static final String ACTION_UNBIND = "com.brirevan.watch.unbind";
    public static final String ACTION_CONTACT_UPDATE = "com.brirevan.watch.contact.update";
    public static final String ACTION_BABY_INFO_CHANGE = "com.brirevan.watch.baby.info.change";
    public static final String ACTION_NEED_RELOGIN = "com.brirevan.watch.login.need.relogin";

    /**
     * Removes what the old account database keeps of the watch for the mobile: the mobile's binding
     * to it, the watch's relations (family numbers), its friends and its safe zones.
     */
    public static void deleteData(Context context, String mobileId, String watchId) {
        if (watchId == null) {
            return;
        }
        if (mobileId != null) {
            MobileWatchDao mwDao = new MobileWatchDao(context);
            MobileWatch mw = mwDao.findMobileWatchById(mobileId, watchId);
            if (mw != null && mw.getMobileWatchId() != null) {
                mwDao.deleteMobileWatchById(mw.getMobileWatchId());
            }
        }
        RelationDao relationDao = new RelationDao(context);
        for (RelationItem item : relationDao.findRelationsByWatchId(watchId)) {
            if (item.getMwId() != null) {
                relationDao.deleteRelationByMWId(item.getMwId());
            }
            if (item.getcId() != null) {
                relationDao.deleteRelationByCId(item.getcId());
            }
        }
        FriendDao friendDao = new FriendDao(context);
        for (NetWatchFriendBean friend : friendDao.findWatchFriendsByWatchId(watchId)) {
            friendDao.deleteById(friend.getId());
        }
        new SafeZoneDatabase(context).deleteById(watchId);
    }

    /**
     * (5) The watch's contacts changed: they are fetched again.
     */
    public static void dealContactUpdate(Context context, String data, String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        WatchAccount watch = WatchManager.getManager(context).getWatchAccountById(watchId);
        if (watch == null) {
            watch = new WatchAccount();
            watch.setId(watchId);
        }
        new ContactsListData(context, Collections.singletonList(watch)).start();
    }

    /**
     * (35) A mobile was bound to the watch, this one or another: the account's bindings and watches
     * are fetched again, then the watch's contacts.
     */
    public static void dealBind(final Context context, String data, final String watchId) {
        final String mobileId = getCurrentMobileId(context);
        if (mobileId == null) {
            return;
        }
        final AccountManager manager = AccountManager.getManager(context);
        manager.getMobileWatchs(new AccountController.MobileWatchInfoListner() {
            @Override
            public void getMobileWatchsOver(List<MobileWatch> mws, String code) {
                if (!SUCCESS.equals(code)) {
                    Log.e(TAG, "bind: get the bindings fail " + code);
                    return;
                }
                manager.getWatchsInfoByMobileId(new AccountController.WatchsInfoListner() {
                    @Override
                    public void getWatchsFinish(List<WatchAccount> watchs, String code) {
                        if (!SUCCESS.equals(code)) {
                            Log.e(TAG, "bind: get the watches fail " + code);
                            return;
                        }
                        send(context, new Intent(ACTION_BIND), watchId);
                        dealContactUpdate(context, null, watchId);
                    }
                }, mobileId);
            }
        }, mobileId);
    }

    /**
     * (34) A mobile was unbound from the watch. When it is this one, the watch goes from the phone;
     * else (or when the push does not say) the watch's bindings are checked.
     */
    public static void dealUnbind(Context context, String data, String watchId) {
        String mobileId = getCurrentMobileId(context);
        if (mobileId == null || TextUtils.isEmpty(watchId)) {
            return;
        }
        if (mobileId.equals(readString(data, "mobileId"))) {
            dealUnbindSync(context, mobileId, watchId);
        } else {
            checkBindings(context, mobileId, watchId);
        }
    }

    /**
     * (30) The baby's info changed: the watches are fetched again and the baby info screens told.
     */
    public static void dealBabyInfo(Context context, String data, String watchId) {
        refreshWatches(context, watchId);
    }

    /**
     * (40, and a friends change in the sync) The watch's friends changed: they are fetched again
     * (the request stores them).
     */
    public static void dealFriends(final Context context, String data, final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        WatchManager.getManager(context).getWatchFriendsByWatchId(new MobileWatchController.getFriendsListener() {
            @Override
            public void getFriendsFinish(List<NetWatchFriendBean> friends, String code) {
                if (SUCCESS.equals(code)) {
                    send(context, new Intent(ACTION_CONTACT_UPDATE), watchId);
                }
            }
        }, watchId);
    }

    /**
     * (20) The admin dissolved the watch's family: every binding of it is gone.
     */
    public static void dealDissolveFamily(Context context, String watchId) {
        String mobileId = getCurrentMobileId(context);
        if (mobileId != null && !TextUtils.isEmpty(watchId)) {
            dealUnbindSync(context, mobileId, watchId);
        }
    }

    /**
     * (21) The watch has another admin: its bindings are fetched again.
     */
    public static void dealExchangeAdmin(Context context, String watchId) {
        String mobileId = getCurrentMobileId(context);
        if (mobileId != null && !TextUtils.isEmpty(watchId)) {
            checkBindings(context, mobileId, watchId);
        }
    }

    /**
     * (36) The watch has a new SIM card, so a new number: the watches are fetched again.
     */
    public static void dealChangeCard(Context context, String data, String watchId) {
        refreshWatches(context, watchId);
    }

    /**
     * (43) The account logged in on another phone: the relogin screen opens.
     */
    public static void dealOutLine(Context context) {
        context.sendBroadcast(new Intent(ACTION_NEED_RELOGIN));
    }

    /**
     * The mobile is no longer bound to the watch: the watch, its bindings and its data go from the
     * phone and the screens are told.
     */
    public static void dealUnbindSync(Context context, String mobileId, String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        WatchManager.getManager(context).clearWatchRelation(watchId);
        deleteData(context, mobileId, watchId);
        send(context, new Intent(ACTION_UNBIND), watchId);
    }

    /**
     * Fetches the watch's bindings (the request stores them): without a binding of the mobile as
     * admin or member the watch is unbound, else its contacts are fetched again.
     */
    private static void checkBindings(final Context context, final String mobileId, final String watchId) {
        WatchManager.getManager(context).getWatchMobilesByWatchId(new MobileWatchController.WatchMobileInfoItf() {
            @Override
            public void watchbinds_over(List<MobileWatch> beens, String code) {
                if (!SUCCESS.equals(code)) {
                    Log.e(TAG, "get the bindings of " + watchId + " fail " + code);
                    return;
                }
                if (isBound(AccountManager.getManager(context).filterLimitNormal(beens), mobileId)) {
                    dealContactUpdate(context, null, watchId);
                } else {
                    dealUnbindSync(context, mobileId, watchId);
                }
            }
        }, watchId);
    }

    private static void refreshWatches(final Context context, final String watchId) {
        String mobileId = getCurrentMobileId(context);
        if (mobileId == null) {
            return;
        }
        AccountManager.getManager(context).getWatchsInfoByMobileId(new AccountController.WatchsInfoListner() {
            @Override
            public void getWatchsFinish(List<WatchAccount> watchs, String code) {
                if (SUCCESS.equals(code)) {
                    Intent intent = new Intent(ACTION_BABY_INFO_CHANGE);
                    intent.putExtra("type", 0);
                    send(context, intent, watchId);
                }
            }
        }, mobileId);
    }

    private static boolean isBound(List<MobileWatch> beens, String mobileId) {
        for (MobileWatch mw : beens) {
            if (mobileId.equals(mw.getMobileId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The id of the account logged in on this phone, null when there is none.
     */
    public static String getCurrentMobileId(Context context) {
        MobileAccount account = AccountManager.getManager(context).getCurrentAccount();
        return account != null ? account.getId() : null;
    }

    static void send(Context context, Intent intent, String watchId) {
        intent.putExtra("watchId", watchId);
        context.sendBroadcast(intent);
    }

    /**
     * A text field of the push's JSON data, null when the data or the field is missing.
     */
    static String readString(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            return json.isNull(key) ? null : json.getString(key);
        } catch (Exception e) {
            Log.e(TAG, "not a json push: " + data);
            return null;
        }
    }
}
