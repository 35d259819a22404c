package com.brirevan.schoolguard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardWarn;
import com.brirevan.component.api.schoolguard.callback.SchoolGuardUpdateListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.R;
import com.brirevan.schoolguard.adapter.SchoolGuardRecordAdapter;
import com.brirevan.schoolguard.behavior.SgBeh;
import com.brirevan.schoolguard.helper.SchoolGuardHelper;
import com.brirevan.schoolguard.service.SchoolGuardService;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.DoubleBtnConfirmBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 上学守护记录页
 * Shown while the school guard is on: today's records (stored ones first, then the cloud's), the
 * settings menu (family Wi-Fi, home and school address, guard time) and closing the guard.
 */
public class SchoolGuardRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SchoolGuardRecordActivity";
    private static final int REQUEST_CODE = 1;

    private View settingLayout;
    private SchoolGuardRecordAdapter adapter;
    private List<SchoolGuardWarn> records = new ArrayList<>();
    private String watchId;
    private Dialog closeDialog;

    private final SchoolGuardUpdateListener updateListener = new SchoolGuardUpdateListener() {
        @Override
        public void onSchoolGuardSwitchChange(boolean isOpen, String changedWatchId) {
        }

        @Override
        public void onReceiveNewRecord(String changedWatchId) {
            if (watchId != null && watchId.equals(changedWatchId)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadRecords();
                    }
                });
            }
        }

        @Override
        public void onSchoolGuardStatusUpdate(String changedWatchId) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_guard_record);
        watchId = getIntent().getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(watchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        }
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBar_school_guard_record);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        settingLayout = findViewById(R.id.rl_guard_setting);
        findViewById(R.id.tv_home_wifi).setOnClickListener(this);
        findViewById(R.id.tv_home_address).setOnClickListener(this);
        findViewById(R.id.tv_school_address).setOnClickListener(this);
        findViewById(R.id.tv_school_time).setOnClickListener(this);
        findViewById(R.id.sg_close_switch_btn).setOnClickListener(this);
        findViewById(R.id.tv_cancel_guard).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.lv_sg_record);
        adapter = new SchoolGuardRecordAdapter(this, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMsgAddress(records.get(position));
            }
        });
        SchoolGuardServiceImpl.getInstance(this).addSchoolGuardUpdateListener(updateListener);
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SchoolGuardServiceImpl.getInstance(this).getSchoolGuardListeners().remove(updateListener);
    }

    @Override
    protected void releaseDialogs() {
        DialogUtil.dismissDialog(closeDialog);
    }

    /**
     * The stored records of today show at once; when the cloud answers they are replaced by its
     * records (those with a text), which are stored instead.
     */
    private void loadRecords() {
        final SchoolGuardService service = SchoolGuardServiceImpl.getInstance(this);
        showRecords(service.getTodaySgRecord(watchId));
        service.getSgRecordAsync(watchId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<List<SchoolGuardWarn>>() {
                    @Override
                    public void onNext(List<SchoolGuardWarn> warns) {
                        super.onNext(warns);
                        service.deleteRecord(watchId);
                        List<SchoolGuardWarn> shown = new ArrayList<>();
                        if (warns != null) {
                            for (SchoolGuardWarn warn : warns) {
                                if (!TextUtils.isEmpty(warn.getContent())) {
                                    shown.add(warn);
                                }
                            }
                        }
                        service.insertSgRecord(shown);
                        showRecords(shown);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.w(TAG, "get school guard records failed: " + codeWapper);
                    }
                });
    }

    private void showRecords(List<SchoolGuardWarn> warns) {
        records = warns == null ? new ArrayList<SchoolGuardWarn>() : SchoolGuardHelper.sortWarns(warns);
        adapter.setData(records);
    }

    /**
     * Records of arriving at or leaving school or home (types 3, 4, 6 and 8) carry the child's
     * place: they open the message address map.
     */
    private void openMsgAddress(SchoolGuardWarn warn) {
        if (warn == null || warn.getWgWarnId() == null || warn.getAddress() == null || warn.getType() == null) {
            return;
        }
        int type = warn.getType();
        if (type != 3 && type != 4 && type != 6 && type != 8) {
            return;
        }
        String symbol = getString(R.string.holiday_guard_address_symbol);
        String content = warn.getContent();
        if (!TextUtils.isEmpty(content)) {
            content = content.replace(symbol, "");
        }
        Intent intent = new Intent();
        intent.putExtra("title", getString(R.string.school_guard));
        intent.putExtra("address", warn.getAddress().replace(symbol, ""));
        intent.putExtra("content", content);
        intent.putExtra("watchId", watchId);
        intent.putExtra("poiFirstName", warn.getSiteName());
        intent.putExtra("sendtime", warn.getCreateTime() != null ? warn.getCreateTime().getTime()
                : SystemDateUtil.getCurrentDate().getTime());
        intent.putExtra("location", warn.getLongitude() + "," + warn.getLatitude() + "," + warn.getRadius());
        LocationApi.intentToActivity(this, intent, "MsgAddressActivity");
    }

    @Override
    public void onClick(View view) {
        SgBeh.reportClick(this, view.getId());
        int id = view.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            settingLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_cancel_guard) {
            settingLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_home_wifi) {
            Intent intent = new Intent(this, SchoolGuardWifiActivity.class);
            intent.putExtra("CurrentWatchId", watchId);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (id == R.id.tv_home_address || id == R.id.tv_school_address) {
            Intent intent = new Intent(this, GuardAddressSelectActivity.class);
            intent.putExtra("addressType", id == R.id.tv_school_address ? 0 : 1);
            intent.putExtra("CurrentWatchId", watchId);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (id == R.id.tv_school_time) {
            Intent intent = new Intent(this, SchoolGuardTimeSetActivity.class);
            intent.putExtra("CurrentWatchId", watchId);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (id == R.id.sg_close_switch_btn) {
            showCloseDialog();
        }
    }

    private void showCloseDialog() {
        DoubleBtnConfirmBean bean = new DoubleBtnConfirmBean(getString(R.string.reminder),
                getString(R.string.school_closewarn), getString(R.string.cancel), getString(R.string.ensure));
        bean.setClickListener(new DoubleBtnConfirmBean.OnClickListener() {
            @Override
            public void onRightClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
                closeGuard();
            }

            @Override
            public void onLeftClick(Dialog dialog, View view) {
                DialogUtil.dismissDialog(dialog);
            }
        });
        closeDialog = DialogUtil.makeDoubleBtnConfirmDialog(this, bean, false);
        DialogUtil.showDialog(closeDialog);
    }

    /**
     * The switch is stored as off only once the cloud took it; then the guard's start screen
     * opens in place of this one.
     */
    private void closeGuard() {
        SchoolGuardServiceImpl.getInstance(this).changeSgSwitchAsync(watchId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean closed) {
                        super.onNext(closed);
                        new SchoolGuardHelper(SchoolGuardRecordActivity.this).updateGuardSwitch(watchId,
                                SystemDateUtil.getCurrentDate().getTime(), false);
                        SgBeh.reportSchoolGuardState(SchoolGuardRecordActivity.this, SgBeh.closedSucceedType);
                        Intent intent = new Intent(SchoolGuardRecordActivity.this, SchoolGuardActivity.class);
                        intent.putExtra("showHint", 1);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        SgBeh.reportSchoolGuardState(SchoolGuardRecordActivity.this, SgBeh.closedFailType);
                        ToastUtil.toastNormal(getString(R.string.fail_connect_internet), Toast.LENGTH_SHORT);
                    }
                });
    }
}
