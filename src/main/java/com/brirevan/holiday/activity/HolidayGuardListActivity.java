package com.brirevan.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardSet;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.holiday.R;
import com.brirevan.holiday.adapter.HolidayGuardListAdapter;
import com.brirevan.holiday.helper.HolidayGuardHelper;
import com.brirevan.holiday.service.impl.HolidayGuardServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:假日守护按时间排序列表页
 * The records of one holiday guard, newest first; a record with a place opens it on the map.
 */
public class HolidayGuardListActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "HolidayGuardListActivity";

    private TitleBarView titleBarView;
    private ListView listView;
    private TextView guardTheme;
    private TextView guardTime;
    private HolidayGuardListAdapter adapter;
    private HolidayGuardSet holidayGuardSet;
    private List<HolidayGuardWarn> warnList = new ArrayList<>();
    private String watchId;
    private HolidayGuardHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_guard_list);
        titleBarView = (TitleBarView) findViewById(R.id.titleBar_guard_list_top);
        listView = (ListView) findViewById(R.id.hg_detail_record_listview);
        guardTheme = (TextView) findViewById(R.id.txt_hg_detail_theme);
        guardTime = (TextView) findViewById(R.id.txt_hg_detail_time);
        titleBarView.setLeftOnClickListener(this);

        watchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(watchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        }
        titleBarView.setTitleBarViewTitle(getString(FunSupportUtil.getHolidayTitleResId(
                AccountInfoApi.getWatchByWatchId(getApplicationContext(), watchId))));
        helper = new HolidayGuardHelper(this);
        adapter = new HolidayGuardListAdapter(this, warnList);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMsgAddress(warnList.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        adapter.setData(warnList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void releaseDialogs() {
    }

    /**
     * The guard and its records come with the intent as JSON; when the intent carries no records
     * today's stored ones are used. Only the records of this guard are shown, each once.
     */
    private void initData() {
        holidayGuardSet = HolidayGuardHelper.parseGuardSet(getIntent().getStringExtra("holidayGuardSet"));
        if (holidayGuardSet != null) {
            guardTheme.setText(holidayGuardSet.getThemeTitle());
            if (holidayGuardSet.getBeginTime() != null && holidayGuardSet.getEndTime() != null
                    && holidayGuardSet.getBeginTime().length() >= 5 && holidayGuardSet.getEndTime().length() >= 5) {
                String time = holidayGuardSet.getBeginTime().substring(0, 5) + "-"
                        + holidayGuardSet.getEndTime().substring(0, 5);
                guardTime.setText(time);
            }
        } else {
            holidayGuardSet = new HolidayGuardSet();
            guardTheme.setText(R.string.holiday_guard_stay_at_home);
        }
        String guardId = holidayGuardSet.getId();
        List<HolidayGuardWarn> list = HolidayGuardHelper.jsonToWarns(getIntent().getStringExtra("hgWarnsList"));
        if (list == null || list.size() < 1) {
            list = HolidayGuardServiceImpl.getInstance(getApplicationContext()).searchTodayHgRecord(watchId);
        }
        if (list == null) {
            return;
        }
        for (HolidayGuardWarn warn : list) {
            boolean isNew = true;
            for (HolidayGuardWarn shown : warnList) {
                if (shown.getId() != null && shown.getId().equals(warn.getId())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew && warn.getGuardId() != null && warn.getGuardId().equals(guardId)) {
                warnList.add(warn);
            }
        }
        warnList = helper.sortWarns(warnList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_titleBarView_left) {
            finish();
        }
    }

    /**
     * Records of type 2 and 3 carry the child's place: they open the message address map.
     */
    private void openMsgAddress(HolidayGuardWarn warn) {
        if (warn == null || warn.getId() == null || warn.getAddress() == null || warn.getType() == null
                || (warn.getType() != 2 && warn.getType() != 3)) {
            return;
        }
        String symbol = getString(R.string.holiday_guard_address_symbol);
        String content = warn.getContent();
        if (!TextUtils.isEmpty(content)) {
            content = content.replace(symbol, "");
        }
        Intent intent = new Intent();
        intent.putExtra("title", titleBarView.getTitleTextView().getText().toString());
        intent.putExtra("address", warn.getAddress().replace(symbol, ""));
        intent.putExtra("content", content);
        intent.putExtra("watchId", watchId);
        intent.putExtra("poiFirstName", warn.getPoiFirstName());
        intent.putExtra("sendtime", warn.getCreateTime() != null ? warn.getCreateTime()
                : SystemDateUtil.getCurrentDate().getTime());
        intent.putExtra("location", warn.obtainLongitude() + "," + warn.obtainLatitude() + "," + warn.obtainRadius());
        LocationApi.intentToActivity(this, intent, "MsgAddressActivity");
    }
}
