package com.brirevan.watch.contact.relation;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.contact.ContactDeal;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The admin of the current watch hands the admin over to one of the family's members and leaves
 * the family: once the server has done it, the watch goes from this phone.
 */
public class ContactDelectSelfExchangeActivity extends BaseActivity implements View.OnClickListener,
        MobileWatchController.ExchangeAdminBack {

    private static final String SUCCESS = "000001";
    private static final int TYPE_MEMBER = 1;

    private String watchId;
    private String mobileId;
    private final List<MobileWatch> members = new ArrayList<MobileWatch>();
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private TextView infoTv;
    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.old_contact_list);
        ((TextView) findViewById(R.id.old_contact_title)).setText(R.string.old_contact_exchange_title);
        findViewById(R.id.old_contact_back).setOnClickListener(this);
        infoTv = (TextView) findViewById(R.id.old_contact_info);
        okBtn = (Button) findViewById(R.id.old_contact_ok);
        okBtn.setVisibility(View.VISIBLE);
        okBtn.setOnClickListener(this);
        list = (ListView) findViewById(R.id.old_contact_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names);
        list.setAdapter(adapter);
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        mobileId = ContactDeal.getCurrentMobileId(this);
        showMembers();
        if (watchId != null) {
            WatchManager.getManager(this).getWatchMobilesByWatchId(new MobileWatchController.WatchMobileInfoItf() {
                @Override
                public void watchbinds_over(List<MobileWatch> beens, String code) {
                    if (SUCCESS.equals(code)) {
                        showMembers();
                    }
                }
            }, watchId);
        }
    }

    /**
     * The members (binding type 1) of the watch but this phone, from the stored bindings.
     */
    private void showMembers() {
        members.clear();
        names.clear();
        if (watchId != null) {
            for (MobileWatch mw : WatchManager.getManager(this).getBindMobileWatchsInWatchId(watchId)) {
                if (mw.getBindType() != null && mw.getBindType() == TYPE_MEMBER
                        && mw.getMobileId() != null && !mw.getMobileId().equals(mobileId)) {
                    members.add(mw);
                    names.add(mw.getRelation() != null ? mw.getRelation() : mw.getMobileId());
                }
            }
        }
        list.clearChoices();
        adapter.notifyDataSetChanged();
        infoTv.setText(members.isEmpty() ? R.string.old_contact_exchange_none : R.string.old_contact_exchange_info);
        okBtn.setEnabled(!members.isEmpty());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.old_contact_back) {
            finish();
            return;
        }
        int position = list.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION || position >= members.size()) {
            Toast.makeText(this, R.string.old_contact_exchange_choose, Toast.LENGTH_SHORT).show();
            return;
        }
        okBtn.setEnabled(false);
        WatchManager.getManager(this).exchangeAdminAndDeleteSelf(this, watchId, mobileId,
                members.get(position).getMobileId());
    }

    @Override
    public int change_over(String code) {
        if (!SUCCESS.equals(code)) {
            okBtn.setEnabled(true);
            Toast.makeText(this, getString(R.string.old_contact_answer_fail, code), Toast.LENGTH_SHORT).show();
            return 0;
        }
        StateManager.getStateManager().setCurrentIndex(this, 0);
        ContactDeal.dealUnbindSync(getApplicationContext(), mobileId, watchId);
        finish();
        return 0;
    }
}
