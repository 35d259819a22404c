package com.brirevan.watch.common.util;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.bean.Contact;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the data field of the old account API's answers into the account beans. A list that is
 * empty or can't be read comes back as an empty list; a single bean as null.
 */
public class ParseTool {

    public static MobileAccount parseMobileAccount(String data) {
        return JSONUtil.fromJSON(data, MobileAccount.class);
    }

    public static List<MobileAccount> parseMoblieAccounts(String data) {
        return parseList(data, MobileAccount.class);
    }

    public static WatchAccount parseWatchAccount(String data) {
        return JSONUtil.fromJSON(data, WatchAccount.class);
    }

    public static List<WatchAccount> parseWatchList(String data) {
        return parseList(data, WatchAccount.class);
    }

    /**
     * A binding as the old API sends it ({id, salutation, type, ...}) in the stored bean's names:
     * the cloud's type is kept as it is (0 admin, 1 member, 3 applying, 4 refused).
     */
    public static MobileWatch parseMobileWatch(String data) {
        NetMobileWatch net = JSONUtil.fromJSON(data, NetMobileWatch.class);
        return net != null ? toMobileWatch(net) : null;
    }

    public static List<MobileWatch> parseMoblieWatchs(String data) {
        List<MobileWatch> list = new ArrayList<MobileWatch>();
        for (NetMobileWatch net : parseList(data, NetMobileWatch.class)) {
            list.add(toMobileWatch(net));
        }
        return list;
    }

    /**
     * The bindings of a mobile, each with the name (salutation) the mobile gave the watch.
     */
    public static List<MobileWatch> parseSalutation(String data) {
        return parseMoblieWatchs(data);
    }

    private static MobileWatch toMobileWatch(NetMobileWatch net) {
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileWatchId(net.getId());
        mobileWatch.setMobileId(net.getMobileId());
        mobileWatch.setWatchId(net.getWatchId());
        mobileWatch.setRelation(net.getSalutation());
        mobileWatch.setBindType(net.getType());
        mobileWatch.setMobileNumber(net.getMobileNumber());
        mobileWatch.setRole(net.getRole());
        mobileWatch.setWatchSyncKey(net.getWatchSyncKey());
        if (net.getSystemMode() != null) {
            mobileWatch.setSystemMode(net.getSystemMode());
        }
        if (net.getImAccountInfo() != null) {
            mobileWatch.setImDialogIds(JSONUtil.toJSON(net.getImAccountInfo()));
        }
        return mobileWatch;
    }

    public static List<Contact> parseContactList(String data) {
        return parseList(data, Contact.class);
    }

    private static <T> List<T> parseList(String data, Class<T> cls) {
        List<T> list = JSONUtil.toCollection(data, ArrayList.class, cls);
        return list != null ? list : new ArrayList<T>();
    }
}
