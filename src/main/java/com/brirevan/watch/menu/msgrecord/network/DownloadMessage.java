/*
 * Lazily created singleton that starts a message download for the currently logged-in account. It
 * reads that account's stored last-update time and hands it, with the account id, to a new
 * MsgManager, which requests the changes since then. Nothing happens when no account is current.
 */
package com.brirevan.watch.menu.msgrecord.network;

import android.content.Context;

import com.brirevan.watch.account.service.AccountManager;
import com.brirevan.component.api.account.bean.MobileAccount;

public class DownloadMessage {

    private static DownloadMessage mInstance;

    private DownloadMessage() {
    }

    public static DownloadMessage getInstance() {

        if (mInstance == null) {

            // The check is repeated inside the lock so that a thread that waited on the lock does
            // not create a second instance.
            synchronized (DownloadMessage.class) {
                if (mInstance == null) {
                    mInstance = new DownloadMessage();
                }
            }
        }
        return mInstance;
    }

    public void downloadMsg(Context context) {
        MobileAccount mobileAccount = AccountManager.getManager(context).getCurrentAccount();
        if(null != mobileAccount){
            String mobileId = mobileAccount.getId();
            MsgSharedpreference sharedpreference = new MsgSharedpreference(context);
            // The key carries the account id, so each account keeps its own poll time;
            // MsgRecordJsonParser writes the same key after a poll that returned data.
            Long lastUpdateTime = sharedpreference.getLongKey("last_update_time" + mobileId);
            // A new MsgManager per download gives each batch its own address-lookup counters.
            MsgManager msgManager = new MsgManager(context);
            msgManager.getAllMsg(mobileId, lastUpdateTime);
        }
    }
}
