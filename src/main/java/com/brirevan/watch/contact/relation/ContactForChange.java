package com.brirevan.watch.contact.relation;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.watch.R;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.contact.ContactDeal;
import com.brirevan.watch.contact.apply.ApplyApproveActivity;
import com.brirevan.watch.contact.apply.ApplyBean;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.init.process.StateManager;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The family list of the current watch: its admin, members, waiting applications and the numbers
 * without the app, as stored (ContactsListData), fetched again when the screen opens. The admin
 * answers an application, removes a member (unbinds it) or deletes a number.
 */
public class ContactForChange extends BaseActivity {

    private static final String SUCCESS = "000001";
    private static final int TYPE_ADMIN = 0;
    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_APPLY = 3;

    private String watchId;
    private String mobileId;
    private final List<RelationItem> relations = new ArrayList<RelationItem>();
    private RelationAdapter adapter;
    private TextView infoTv;

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (watchId != null && watchId.equals(intent.getStringExtra("watchId"))) {
                showRelations();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.old_contact_list);
        ((TextView) findViewById(R.id.old_contact_title)).setText(R.string.old_contact_list_title);
        findViewById(R.id.old_contact_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        infoTv = (TextView) findViewById(R.id.old_contact_info);
        ListView list = (ListView) findViewById(R.id.old_contact_list);
        adapter = new RelationAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                change(relations.get(position));
            }
        });
        watchId = StateManager.getStateManager().getCurrentWatchId(this);
        mobileId = ContactDeal.getCurrentMobileId(this);
        registerReceiver(updateReceiver, new IntentFilter(ContactDeal.ACTION_CONTACT_UPDATE));
        showRelations();
        ContactDeal.dealContactUpdate(getApplicationContext(), null, watchId);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    private void showRelations() {
        relations.clear();
        if (watchId != null) {
            relations.addAll(WatchManager.getManager(this).findRelationsByWatchId(watchId));
        }
        infoTv.setText(relations.isEmpty() ? getString(R.string.old_contact_list_empty) : "");
        adapter.notifyDataSetChanged();
    }

    private boolean isAdmin() {
        for (RelationItem item : relations) {
            if (item.getMwId() != null && item.getType() == TYPE_ADMIN && mobileId != null
                    && mobileId.equals(item.getMobileId())) {
                return true;
            }
        }
        return false;
    }

    private void change(final RelationItem item) {
        if (!isAdmin()) {
            Toast.makeText(this, R.string.old_contact_only_admin, Toast.LENGTH_SHORT).show();
            return;
        }
        if (item.getMwId() != null && item.getType() == TYPE_APPLY) {
            ApplyBean bean = new ApplyBean();
            bean.setMobileId(item.getMobileId());
            bean.setWatchId(watchId);
            bean.setName(item.getSalutation());
            Intent intent = new Intent(this, ApplyApproveActivity.class);
            intent.putExtra("apply_message", JSONUtil.toJSON(bean));
            startActivity(intent);
            return;
        }
        if (item.getMwId() != null && item.getType() == TYPE_ADMIN) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(item.getSalutation())
                .setItems(new String[]{getString(R.string.old_contact_delete)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(item);
                    }
                })
                .show();
    }

    /**
     * A member is unbound from the watch, a number without the app deleted from its contacts.
     */
    private void delete(RelationItem item) {
        WatchManager manager = WatchManager.getManager(this);
        if (item.getMwId() != null) {
            manager.unbind(new MobileWatchController.UnBindListener() {
                @Override
                public void unbind_finish(String code) {
                    done(code);
                }
            }, item.getMwId());
        } else if (item.getcId() != null) {
            manager.deleteContact(new MobileWatchController.DeleteContactItf() {
                @Override
                public void deleteFinish(String code) {
                    done(code);
                }
            }, item.getcId());
        }
    }

    private void done(String code) {
        if (SUCCESS.equals(code)) {
            ContactDeal.dealContactUpdate(getApplicationContext(), null, watchId);
        } else {
            Toast.makeText(this, getString(R.string.old_contact_answer_fail, code), Toast.LENGTH_SHORT).show();
        }
    }

    private class RelationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return relations.size();
        }

        @Override
        public Object getItem(int position) {
            return relations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(ContactForChange.this).inflate(R.layout.old_contact_list_item, parent, false);
            RelationItem item = relations.get(position);
            ((TextView) view.findViewById(R.id.old_contact_item_name)).setText(item.getSalutation());
            String number = item.getNumber() != null ? item.getNumber() : "";
            if (item.getShortNumber() != null && !item.getShortNumber().isEmpty()) {
                number = number + "  " + item.getShortNumber();
            }
            ((TextView) view.findViewById(R.id.old_contact_item_number)).setText(number);
            int role = 0;
            if (item.getMwId() != null) {
                if (item.getType() == TYPE_ADMIN) {
                    role = R.string.old_contact_admin;
                } else if (item.getType() == TYPE_MEMBER) {
                    role = R.string.old_contact_member;
                } else if (item.getType() == TYPE_APPLY) {
                    role = R.string.old_contact_waiting;
                }
            }
            ((TextView) view.findViewById(R.id.old_contact_item_role)).setText(role != 0 ? getString(role) : "");
            return view;
        }
    }
}
