/*
 * Makes sure contact data exists locally for one watch or for each watch the account list returns.
 * It asks ContactDao for the guardian and common contacts stored for a watch. Only when none are
 * found does it ask ContactService for the base contact data. Existing local data is left as it
 * is, and a failed database read is only logged.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.log.LogUtil;

import java.util.List;

public class InitContactData {
    
    /**
     * init contact data
     * @param context 上下文
     * @param watchId 手表id
     */
    public void init(final Context context, final String watchId) {
        // An empty id returns without touching the database.
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        loadContacts(context, watchId);
    }
    
    public void init(Context context) {
        // Works through the watches returned by AccountInfoApi. A null list does nothing.
        List<WatchAccount> watchAccounts = AccountInfoApi.getAllWatches(context);
        if (watchAccounts == null) {
            return;
        }
        for (WatchAccount watchAccount : watchAccounts) {
            // A null watch or a watch with no id ends the whole loop, so watches after it in the
            // list are not loaded.
            if (watchAccount == null || TextUtils.isEmpty(watchAccount.getWatchId())) {
                return;
            }
            loadContacts(context, watchAccount.getWatchId());
        }
    }
    
    private void loadContacts(final Context context, final String watchId) {
        final ContactService contactService = ContactServiceImpl.getInstance(context);
        ContactDao contactDao = new ContactDao(context);
        contactDao.getGuardianAndCommonContactsFromDb(context, watchId, new OnGetDbsListener<DbContact>() {
            @Override
            public void onSuccess(List<DbContact> dbContacts) {
                // A null result and an empty result both count as no local data and trigger the
                // request for base contact data.
                if (dbContacts == null || dbContacts.isEmpty()) {
                    contactService.getBaseContactData(watchId);
                } else {
                  LogUtil.i("has contact data already when activity_init.");
                }
            }
            
            @Override
            public void onFail(Exception e) {
              LogUtil.w("get Guardian And CommonContacts From Db is fail");
            }
        });
    }
}
