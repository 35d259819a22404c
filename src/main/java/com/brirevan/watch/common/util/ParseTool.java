package com.brirevan.watch.common.util;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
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

    public static MobileWatch parseMobileWatch(String data) {
        return JSONUtil.fromJSON(data, MobileWatch.class);
    }

    public static List<MobileWatch> parseMoblieWatchs(String data) {
        return parseList(data, MobileWatch.class);
    }

    /**
     * The bindings of a mobile, each with the name (salutation) the mobile gave the watch.
     */
    public static List<MobileWatch> parseSalutation(String data) {
        return parseList(data, MobileWatch.class);
    }

    public static List<Contact> parseContactList(String data) {
        return parseList(data, Contact.class);
    }

    private static <T> List<T> parseList(String data, Class<T> cls) {
        List<T> list = JSONUtil.toCollection(data, ArrayList.class, cls);
        return list != null ? list : new ArrayList<T>();
    }
}
