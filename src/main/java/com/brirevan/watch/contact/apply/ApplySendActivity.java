package com.brirevan.watch.contact.apply;

import android.widget.Toast;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.contact.ContactRelationSelectActivity;

/**
 * Applies to the admin of the "watchId" extra's watch (the "adminId" extra) to join its family,
 * with the relation the user picks or writes: the binding is sent as an application, which the
 * admin approves or refuses (ApplyMsgDeal).
 */
public class ApplySendActivity extends ContactRelationSelectActivity {

    @Override
    protected int getBindType() {
        return ApplyMsgDeal.TYPE_APPLY;
    }

    @Override
    protected int getTitleText() {
        return R.string.old_contact_apply_title;
    }

    @Override
    protected void onBound(MobileWatch bean) {
        if (bean != null) {
            WatchManager.getManager(this).insertMobileWatch(bean);
        }
        Toast.makeText(this, R.string.old_contact_apply_sent, Toast.LENGTH_SHORT).show();
        finish();
    }
}
