/*
 * Makes sure a watch has contact data. It reads the guardian and common contacts for the watch
 * from the local database and asks ContactService to load base contact data only when none are
 * stored. It can be called with an explicit watch id or use the current watch. A failed database
 * read is only logged.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;

import java.util.List;

public class InitContactData {

    /**
     * Does nothing for an empty watch id.
     */
    public void init(Context context, String watchId) {
        if (!TextUtils.isEmpty(watchId)) {
            doInit(context, watchId);
        }
    }

    /**
     * Uses the current watch, and does nothing when there is none or its id is empty.
     */
    public void init(Context context) {
        WatchAccount currentWatch = StateManager.getStateManager().getCurrentWatch(context);
        if (null != currentWatch && !TextUtils.isEmpty(currentWatch.getWatchId())) {
            doInit(context, currentWatch.getWatchId());
        }

    }

    private void doInit(Context context, final String watchId) {
        final ContactService contactService = ContactServiceImpl.getInstance(context);
        ContactDao contactDao = new ContactDao(context);
        // The result arrives through the listener, so the fetch decision is made in the callback,
        // not in doInit itself.
        contactDao.getGuardianAndCommonContactsFromDb(context, watchId,
                new OnGetDbsListener<DbContact>() {
                    @Override
                    public void onSuccess(List<DbContact> result) {
                        // Any stored contact, guardian or common, skips the fetch; a null or empty
                        // result calls getBaseContactData for this watch.
                        if (result != null && !result.isEmpty()) {
                            LogUtil.i("has contact data already when activity_init.");
                        } else {
                            contactService.getBaseContactData(watchId);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed read only logs, so no fetch is attempted in that case.
                        LogUtil.w("get Guardian And CommonContacts From Db is fail");
                    }
                });
    }
}
