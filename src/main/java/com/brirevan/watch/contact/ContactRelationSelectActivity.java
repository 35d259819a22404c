package com.brirevan.watch.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.watch.R;
import com.brirevan.watch.account.service.MobileWatchController;
import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.homepage.BaseActivity;
import com.brirevan.watch.homepage.HomePageActivity;
import com.brirevan.watch.init.process.ProgressManager;

/**
 * Binds the watch of the "watchId" extra to this phone with the relation (the name the watch
 * calls the user) that the user picks or writes, as the "bindtype" extra says: 0 binds as the
 * watch's admin, when it has none yet. Once bound, the account's watches are fetched again and
 * the home page opens.
 */
public class ContactRelationSelectActivity extends BaseActivity implements View.OnClickListener,
        MobileWatchController.BindWatchCallBack {

    private static final String SUCCESS = "000001";

    protected String watchId;
    private int bindType;
    private EditText relationEt;
    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.old_contact_relation_select);
        watchId = getIntent().getStringExtra("watchId");
        bindType = getIntent().getIntExtra("bindtype", 0);
        ((TextView) findViewById(R.id.old_relation_title)).setText(getTitleText());
        relationEt = (EditText) findViewById(R.id.old_relation_input);
        okBtn = (Button) findViewById(R.id.old_relation_ok);
        okBtn.setOnClickListener(this);
        findViewById(R.id.old_relation_back).setOnClickListener(this);
        final String[] relations = getResources().getStringArray(R.array.old_contact_relations);
        ListView list = (ListView) findViewById(R.id.old_relation_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, relations));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                relationEt.setText(relations[position]);
            }
        });
    }

    protected int getBindType() {
        return bindType;
    }

    protected int getTitleText() {
        return R.string.old_contact_relation_title;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.old_relation_back) {
            finish();
        } else if (id == R.id.old_relation_ok) {
            send();
        }
    }

    private void send() {
        String relation = relationEt.getText().toString().trim();
        if (relation.isEmpty()) {
            Toast.makeText(this, R.string.old_contact_relation_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String mobileId = ContactDeal.getCurrentMobileId(this);
        if (mobileId == null || watchId == null) {
            Toast.makeText(this, getString(R.string.old_contact_bind_fail, ""), Toast.LENGTH_SHORT).show();
            return;
        }
        okBtn.setEnabled(false);
        WatchManager.getManager(this).bindwatch(this, mobileId, watchId, getBindType(), relation);
    }

    @Override
    public void bind_over(MobileWatch bean, String code) {
        okBtn.setEnabled(true);
        if (!SUCCESS.equals(code)) {
            Toast.makeText(this, getString(R.string.old_contact_bind_fail, code), Toast.LENGTH_SHORT).show();
            return;
        }
        onBound(bean);
    }

    /**
     * The bind is made: the binding is kept, the account's watches are fetched again and the home
     * page opens in place of the bind screens.
     */
    protected void onBound(MobileWatch bean) {
        if (bean != null) {
            WatchManager.getManager(this).insertMobileWatch(bean);
        }
        ContactDeal.dealBind(getApplicationContext(), null, watchId);
        startActivity(new Intent(this, HomePageActivity.class));
        ProgressManager.getManager().removeAll();
        finish();
    }
}
