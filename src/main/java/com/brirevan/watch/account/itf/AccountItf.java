/*
 * Declares storage operations for mobile accounts: lookup by number or id, insert, clear, and list
 * all.
 */
package com.brirevan.watch.account.itf;

import com.brirevan.component.api.account.bean.MobileAccount;

import java.util.List;

public interface AccountItf {
    MobileAccount getMobileAccountByMobileNumber(String number);
    MobileAccount getMobileAccountById(String id);
    boolean insertAccount(MobileAccount account);
    boolean clearAccount();
    List<MobileAccount> getMobileAccount();
}
