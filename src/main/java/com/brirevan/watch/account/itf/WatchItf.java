/*
 * Declares storage for watch accounts: single and bulk insert, delete by id, lookup by id or
 * number, listing all, and clearing all.
 */
package com.brirevan.watch.account.itf;

import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.List;

public interface WatchItf {
    boolean insertWatch(WatchAccount watch);
    void insertWatchs(List<WatchAccount> watchs);
    boolean deleteWatch(String id);
    WatchAccount getWatchById(String id);
    WatchAccount getWatchAccountByNumber(String number);
    List<WatchAccount> getAllWatchs();
    boolean clearAll();
}
