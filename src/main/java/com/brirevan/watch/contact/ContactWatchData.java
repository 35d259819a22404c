package com.brirevan.watch.contact;

import android.content.Context;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.account.service.AccountDao;
import com.brirevan.watch.account.service.RelationDao;
import com.brirevan.watch.contact.relation.RelationItem;

import java.util.List;

/**
 * What the stored family list of a watch (its relations, see ContactsListData) says about one
 * mobile: read once, when made.
 */
public class ContactWatchData {

    private final String mobileId;
    private final String number;
    private final List<RelationItem> relations;

    public ContactWatchData(Context context, String mobileId, String watchId) {
        this.mobileId = mobileId;
        MobileAccount account = mobileId != null ? new AccountDao(context).getMobileAccountById(mobileId) : null;
        this.number = account != null ? account.getNumber() : null;
        this.relations = new RelationDao(context).findRelationsByWatchId(watchId);
    }

    /**
     * The short (family group) number of the mobile on the watch's list, found by the mobile's
     * binding or else by its phone number; null when the list does not hold it or gives it none.
     */
    public String getUserShortNumber() {
        RelationItem byNumber = null;
        for (RelationItem item : relations) {
            if (mobileId != null && mobileId.equals(item.getMobileId())) {
                return item.getShortNumber();
            }
            if (byNumber == null && number != null && number.equals(item.getNumber())) {
                byNumber = item;
            }
        }
        return byNumber != null ? byNumber.getShortNumber() : null;
    }
}
