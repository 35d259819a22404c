package com.brirevan.schoolguard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.titlebarview.TitleBarView;
import com.brirevan.component.api.location.bean.AreaCircle;
import com.brirevan.component.api.schoolguard.bean.SchoolGuardSet;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.schoolguard.R;
import com.brirevan.schoolguard.service.SchoolGuardService;
import com.brirevan.schoolguard.service.impl.SchoolGuardServiceImpl;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.toast.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 守护地址编辑页
 * Sets the fence of a chosen place: its name and the radius around the point picked on the
 * previous screen. Type 0 is the school (200 to 1000 m, 400 by default), type 1 home and type 3 a
 * common address (100 to 500 m, 200 by default). The school and home fences are saved to the
 * cloud; a common address only goes back to its caller. The result carries addressString, zone
 * (the fence as JSON), addressDetail and, for a guard fence, schoolGuardSet.
 */
public class GuardAddressEditActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "GuardAddressEditActivity";
    private static final int TYPE_SCHOOL = 0;
    private static final int TYPE_COMMON_ADDRESS = 3;

    private EditText nameEdit;
    private TextView radiusText;
    private int addressType;
    private double latitude;
    private double longitude;
    private String addressDetail;
    private String watchId;
    private int minRadius;
    private int maxRadius;
    private int step;
    private int radius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_address_edit);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titlebar_address_edit);
        titleBarView.setLeftOnClickListener(this);
        titleBarView.setRightOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_address_name);
        radiusText = (TextView) findViewById(R.id.tv_address_radius);
        SeekBar radiusBar = (SeekBar) findViewById(R.id.sb_address_radius);

        Intent intent = getIntent();
        addressType = intent.getIntExtra("addressType", TYPE_SCHOOL);
        latitude = intent.getDoubleExtra("latitude", 0);
        // The callers spell the key "longtitude".
        longitude = intent.getDoubleExtra("longtitude", 0);
        addressDetail = intent.getStringExtra("addressDetail");
        watchId = intent.getStringExtra("CurrentWatchId");
        if (TextUtils.isEmpty(watchId)) {
            watchId = AccountInfoApi.getCurrentWatchId(getApplicationContext());
        }
        String addressString = intent.getStringExtra("addressString");
        if (addressString != null) {
            nameEdit.setText(addressString);
        }

        if (addressType == TYPE_SCHOOL) {
            minRadius = 200;
            maxRadius = 1000;
            step = 100;
            radius = 400;
        } else {
            minRadius = 100;
            maxRadius = 500;
            step = 50;
            radius = 200;
        }
        if (addressType != TYPE_COMMON_ADDRESS) {
            SchoolGuardSet set = SchoolGuardServiceImpl.getInstance(this).getSchoolGuardSet(watchId, addressType);
            AreaCircle stored = set == null ? null : JSONUtil.fromJSON(set.getZone(), AreaCircle.class);
            if (stored != null && stored.getR() != null) {
                radius = snap(stored.getR().intValue());
            }
        }
        radiusBar.setMax((maxRadius - minRadius) / step);
        radiusBar.setProgress((radius - minRadius) / step);
        showRadius();
        radiusBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                radius = minRadius + progress * step;
                showRadius();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * A stored radius is put on the slider's steps, within its range.
     */
    private int snap(int value) {
        int clamped = Math.max(minRadius, Math.min(maxRadius, value));
        return minRadius + Math.round((clamped - minRadius) / (float) step) * step;
    }

    private void showRadius() {
        radiusText.setText(getString(R.string.address_edit_radius, radius));
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_titleBarView_left) {
            finish();
        } else if (id == R.id.tv_titleBarView_right) {
            save();
        }
    }

    private String makeZone() {
        AreaCircle circle = new AreaCircle();
        circle.setX(latitude);
        circle.setY(longitude);
        circle.setR((double) radius);
        return JSONUtil.toJSON(circle);
    }

    private void save() {
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastNormal(getString(R.string.address_edit_search_fail), Toast.LENGTH_SHORT);
            return;
        }
        final String zone = makeZone();
        if (addressType == TYPE_COMMON_ADDRESS) {
            finishWithResult(name, zone, null);
            return;
        }
        SchoolGuardService service = SchoolGuardServiceImpl.getInstance(this);
        SchoolGuardSet set = service.getSchoolGuardSet(watchId, addressType);
        if (set == null) {
            set = new SchoolGuardSet();
            set.setWatchId(watchId);
            set.setType(addressType);
        }
        set.setShape(0);
        set.setZone(zone);
        set.setDescribe(name);
        if (addressType == TYPE_SCHOOL) {
            set.setIsFromBabyInfo(false);
        }
        service.updateSgSetAsync(set)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<SchoolGuardSet>() {
                    @Override
                    public void onNext(SchoolGuardSet saved) {
                        super.onNext(saved);
                        finishWithResult(saved.getDescribe(), saved.getZone(), JSONUtil.toJSON(saved));
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.w(TAG, "save guard address failed: " + codeWapper);
                        ToastUtil.toastNormal(getString(R.string.address_edit_update_fail)
                                + "(" + (codeWapper == null ? "" : codeWapper.code) + ")", Toast.LENGTH_SHORT);
                    }
                });
    }

    private void finishWithResult(String name, String zone, String schoolGuardSet) {
        Intent intent = new Intent();
        intent.putExtra("addressString", name);
        intent.putExtra("zone", zone);
        intent.putExtra("addressDetail", addressDetail);
        intent.putExtra("schoolGuardSet", schoolGuardSet);
        setResult(RESULT_OK, intent);
        finish();
    }
}
