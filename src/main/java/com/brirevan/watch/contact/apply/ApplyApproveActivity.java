package com.brirevan.watch.contact.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.MobileWatchDao;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.contact.ContactDeal;
import com.brirevan.watch.contact.relation.DActivity;
import com.brirevan.watch.util.JSONUtil;

import java.util.List;

/**
 * Shows the admin an application to bind the watch (the ApplyBean in the "apply_message" extra)
 * and answers it: approving makes the applicant a member of the family (binding type 1),
 * refusing marks the binding refused (4).
 */
public class ApplyApproveActivity extends DActivity implements View.OnClickListener,
        MobileWatchController.BindUpdateBack {

    private static final String SUCCESS = "000001";
    private static final int TYPE_MEMBER = 1;

    private ApplyBean apply;
    private View agreeBtn;
    private View refuseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_contact_apply_approve);
        setFinishOnTouchOutside(false);
        apply = JSONUtil.fromJSON(getIntent().getStringExtra("apply_message"), ApplyBean.class);
        if (apply == null || apply.getMobileId() == null || apply.getWatchId() == null) {
            finish();
            return;
        }
        String name = apply.getName() != null ? apply.getName() : "";
        ((TextView) findViewById(R.id.old_apply_info)).setText(getString(R.string.old_contact_apply_info, name));
        agreeBtn = findViewById(R.id.old_apply_agree);
        refuseBtn = findViewById(R.id.old_apply_refuse);
        agreeBtn.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        answer(v.getId() == R.id.old_apply_agree ? TYPE_MEMBER : ApplyMsgDeal.TYPE_REFUSE);
    }

    /**
     * The application is the applicant's binding to the watch; its id is taken from the stored
     * bindings, or else from the watch's bindings fetched again.
     */
    private void answer(final int type) {
        setButtonsEnabled(false);
        MobileWatch stored = new MobileWatchDao(this).findMobileWatchById(apply.getMobileId(), apply.getWatchId());
        if (stored != null && stored.getMobileWatchId() != null) {
            update(stored.getMobileWatchId(), type);
            return;
        }
        WatchManager.getManager(this).getWatchMobilesByWatchId(new MobileWatchController.WatchMobileInfoItf() {
            @Override
            public void watchbinds_over(List<MobileWatch> beens, String code) {
                if (beens != null) {
                    for (MobileWatch mw : beens) {
                        if (apply.getMobileId().equals(mw.getMobileId()) && mw.getMobileWatchId() != null) {
                            update(mw.getMobileWatchId(), type);
                            return;
                        }
                    }
                }
                fail(code);
            }
        }, apply.getWatchId());
    }

    private void update(String mobileWatchId, int type) {
        WatchManager.getManager(this).updateBind(this, mobileWatchId, type, apply.getName());
    }

    @Override
    public void update_over(MobileWatch bean, String code) {
        if (!SUCCESS.equals(code)) {
            fail(code);
            return;
        }
        ApplyQueqeManager.getManager().finish(apply.getMobileId(), apply.getWatchId());
        if (bean != null) {
            WatchManager.getManager(this).insertMobileWatch(bean);
        }
        ContactDeal.dealContactUpdate(getApplicationContext(), null, apply.getWatchId());
        finish();
    }

    private void fail(String code) {
        setButtonsEnabled(true);
        Toast.makeText(this, getString(R.string.old_contact_answer_fail, code), Toast.LENGTH_SHORT).show();
    }

    private void setButtonsEnabled(boolean enabled) {
        agreeBtn.setEnabled(enabled);
        refuseBtn.setEnabled(enabled);
    }
}
