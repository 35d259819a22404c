package com.brirevan.watch.view.account.bind;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.MobileWatch;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.util.ToastUtil;
import com.brirevan.watch.view.contact.event.ContactEventBusData;

import de.greenrobot.event.EventBus;

/**
 * Result of the create request sent from refuseApply.
 */
class ApplyApproveActivity$2 implements MobileWatchService.OnCreateMobileWatchListener {

    final ApplyApproveActivity activity;

    ApplyApproveActivity$2(ApplyApproveActivity applyapproveactivity) {
        this.activity = applyapproveactivity;
    }

    @Override
    public void onSuccess(MobileWatch mobileWatch) {
        activity.loadingDialog.dismissDialog();
        ToastUtil.showToast(R.string.operation_success);
        // Contacts are synced and the contact event posted only when the server returned a
        // MobileWatch.
        if(mobileWatch != null)
        {
            ContactServiceImpl.getInstance(activity.getApplicationContext()).syncContacts(mobileWatch.getMobileWatchId());
            // Sent on the greenrobot EventBus, not the simple EventBus the activity registers on.
            EventBus.getDefault().e(new ContactEventBusData(3, null));
        }
        activity.finish();
    }

    @Override
    public void onFailure(CodeWapper codeWapper) {
        activity.loadingDialog.dismissDialog();
        // Failure also advances the queue; code 1107 gets its own message, any other code a
        // generic error toast.
        activity.finish();
        if(codeWapper.code == 1107)
            ToastUtil.showToast(R.string.has_agree_apply);
        else
            ToastUtil.showErrorToast(codeWapper);
    }
}
