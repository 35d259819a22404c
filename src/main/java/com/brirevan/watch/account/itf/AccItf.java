package com.brirevan.watch.account.itf;

import com.brirevan.watch.bean.InitailAccount;

/**
 * Storage of the initial account: the phone number the user last logged in with, kept in the
 * "acc" table of the old account database.
 */
public interface AccItf {
    boolean insertAcc(InitailAccount account);
    InitailAccount getInitailAccount();
    boolean clearAcc();
}
