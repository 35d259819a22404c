/*
 * Lists the alert records of one holiday-guard setting, ordered by HolidayGuardHelper, under the
 * setting's theme and time range. The setting and its records arrive as JSON strings in the
 * starting Intent. Each onResume parses them again, keeps only records for this setting that are
 * not already listed, sorts them and rebinds the adapter. Tapping a record of type 2 or 3 opens
 * MsgAddressActivity with its address, time and coordinates. The loading dialog is built in
 * onCreate and dismissed in onDestroy or releaseDialogs.
 */
package com.brirevan.watch.view.holidayguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.holidayguard.impl.HolidayGuardServiceImpl;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.SystemDateUtil;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.holidayguard.adapter.HolidayGuardListAdapter;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardSet;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardWarn;
import com.brirevan.watch.view.holidayguard.helper.HolidayGuardHelper;
import com.brirevan.watch.view.message.activity.MsgAddressActivity;
import com.brirevan.watch.view.message.helper.MsgDataConvertUtil;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:假日守护按时间排序列表页
 */
public class HolidayGuardListActivity extends BaseActivity{

    public static final String TAG = "HolidayGuardListActivity";
    @Bind(R.id.titleBar_guard_list_top)
    TitleBarView titleBarView;
    @Bind(R.id.hg_detail_record_listview)
    ListView listView;
    @Bind(R.id.txt_hg_detail_theme)
    TextView hgTheme;

    @Bind(R.id.txt_hg_detail_time)
    TextView hgTime;
    private LoadingDialog mLoadingDialog;
    private HolidayGuardListAdapter adapter;
    private HolidayGuardSet holidayGuardSet;
    /**
     * Grows across onResume calls; the duplicate check in initData stops records that are already
     * here from being added again.
     */
    private List<HolidayGuardWarn> hgWarnList = new ArrayList<>();
    private String theme = "";
    /**
     * Defaults that hold until a parsed setting replaces them. They reach the views only through
     * setTextToView, which runs only when a setting parses.
     */
    private String beginTime = "08:00";
    private String endTime = "10:00";
    private String curWatchId;
    private HolidayGuardHelper helper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_holiday_guard_list);
        // Must run after setContentView so the @Bind views exist, and before titleBarView is used
        // on the next line.
        ButterKnife.bind(this);
        titleBarView.setTitleBarViewTitle(getString(R.string.holiday_guard));
        // init runs before the first onResume, whose initData needs curWatchId, the adapter and
        // the helper.
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        showData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(mLoadingDialog);
    }

    private void init() {
        // The watch id passed by the caller takes priority. StateManager's current watch is used
        // when the extra is missing or empty.
        curWatchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(curWatchId)){
            curWatchId = StateManager.getStateManager().getCurrentWatchId(getApplicationContext());
        }
        adapter = new HolidayGuardListAdapter(this, hgWarnList);
        helper = new HolidayGuardHelper(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String setStr = getIntent().getStringExtra("holidayGuardSet"
        );
        if (setStr != null) {
            holidayGuardSet = BusinessUtil.parseJsonToHolidayGuardSet(setStr);
        }
        if (holidayGuardSet != null) {
            try {
                theme = holidayGuardSet.getThemeTitle();
                // Keeps the first five characters, for example 08:30:00 becomes 08:30. A null or
                // shorter time throws; the catch then skips setTextToView and leaves the later
                // fields at their earlier values.
                beginTime = holidayGuardSet.getBeginTime().substring(0, 5);
                endTime = holidayGuardSet.getEndTime().substring(0, 5);
                setTextToView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty setting stands in, so getId below is not called on null, and the theme
            // falls back to the stay-at-home string.
            holidayGuardSet = new HolidayGuardSet();
            theme = getResources().getString(R.string.holiday_guard_stay_at_home);
        }
        // Only records whose guardId equals this id are kept.
        String id = holidayGuardSet.getId();
        String hgWarnsStr = getIntent().getStringExtra("hgWarnsList"
        );
        // With no records extra, hgWarnList is left as it is: empty on first show, or whatever
        // earlier resumes collected.
        if (!TextUtils.isEmpty(hgWarnsStr)) {
            List<HolidayGuardWarn> list =BusinessUtil.parseJsonToHolidayGuardWarns(hgWarnsStr);
            if (list == null || list.size() < 1 ){
                // When the parsed list is null or empty, today's stored records for the current
                // watch come from HolidayGuardServiceImpl.
                list = HolidayGuardServiceImpl.getInstance(getApplicationContext()).searchTodayHgRecord(curWatchId);
            }
            // 跳过已在列表中的记录，只添加属于当前守护的记录
            for (int i = 0; i < list.size(); i++) {
                // b stays true only if no record already listed has the same id. For example,
                // resuming twice with the same extras adds each record once.
                boolean b = true;
                for (int j = 0; j < hgWarnList.size(); j++) {
                    String guardId = hgWarnList.get(j).getId();
                    if (list.get(i).getId().equals(guardId)) {
                        b = false;
                        break;
                    }
                }
                // getGuardId is called without a null check, so every record here must have a
                // guard id.
                if (b && list.get(i).getGuardId().equals(id)) {
                    hgWarnList.add(list.get(i));

                }
            }
           // The helper's returned list replaces the field. showData hands this new reference to
           // the adapter through setData.
           hgWarnList =helper.sortHolidayGuardWarn(hgWarnList);
        }
    }


    private void initView() {
        mLoadingDialog = DialogUtil.makeLoadingDialog(this,
                new LoadingDialogBean(ResUtil.getString(R.string.saferecord_submit_data)), false);
        mLoadingDialog.setCancelable(true);
    }

    private void setTextToView() {
        hgTheme.setText(theme);
        String time = beginTime + "-" + endTime;
        hgTime.setText(time);
    }

    @OnClick(R.id.iv_titleBarView_left)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_titleBarView_left: {
                finish();
            }break;

        }
    }

    private void showData() {
        // The adapter was built in init with the earlier list object, so it must be given the
        // sorted list that initData stored.
        adapter.setData(hgWarnList);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        adapter.notifyDataSetChanged();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The listener reads hgWarnList at click time, so position indexes the same list last
        // given to the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HolidayGuardWarn warn  = hgWarnList.get(position);
                startToMapActivity(warn);
            }
        });
    }

    private void startToMapActivity(HolidayGuardWarn warn) {
        if(warn != null){
            String address = warn.getAddress();
            String id = warn.getId();
            int type = warn.getType();
            String content = warn.getContent();
            if (!TextUtils.isEmpty(content)) {
                // The address-symbol string is removed from content and address before they are
                // passed on.
                content = content.replace(getString(R.string.holiday_guard_address_symbol), "");
            }
            if (!TextUtils.isEmpty(address)) {
                address = address.replace(getString(R.string.holiday_guard_address_symbol), "");
            }
            // Only records with an id, a non-null address and type 2 or 3 open the map; taps on
            // other records do nothing.
            if (id != null && address != null &&( type == 2 ||
                    type == 3)) {
                Intent intent = new Intent(this, MsgAddressActivity.class);
                intent.putExtra("title",getString(R.string.holiday_guard));
                intent.putExtra("address", address);
                intent.putExtra("content", content);
                intent.putExtra("watchId", curWatchId);
                intent.putExtra("poiFirstName",warn.getPoiFirstName());
                // The record's creation time is formatted when present; otherwise the current date
                // is used.
                if(warn.getCreateTime() != null){
                    intent.putExtra("sendtime", MsgDataConvertUtil.fetchDate2(this,warn.getCreateTime()));
                } else {
                    intent.putExtra("sendtime", MsgDataConvertUtil.fetchDate2(this,SystemDateUtil.getCurrentDate().getTime()));
                }
                // Passed as one comma-separated string in the order longitude, latitude, radius,
                // for example 113.9,22.5,200.
                intent.putExtra("location", warn.getLongitude() + ","
                        + warn.getLatitude() + "," + warn.getRadius());
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes the activity directly, and the key event still goes on to the base
                // class handling.
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode,event);
    }
}
