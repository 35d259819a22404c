/*
 * Opens location screens for manual testing. onCreate inflates a layout with five buttons,
 * initView registers this activity as the click listener of each, and onClick picks a target by
 * view id. Two targets are started directly by class. The other three are opened through
 * LocationApi.intentToActivity by a name string, with extras filled from fixed values and string
 * resources.
 */
package com.brirevan.location.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.component.api.location.LocationApi;
import com.brirevan.location.R;

/**
 * @description 定位测试入口
 */
public class TestLocationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One button per test target, each found and bound in initView; the fields are only read
     * there.
     */
    private Button locationDetailButton;
    private Button locationRectificationButton;
    private Button locationRectificationNewButton; // 地图纠偏入口
    private Button msgAddressButton;
    private Button sendSelfLocationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_location);
        // initView must run after setContentView, because findViewById searches the inflated
        // layout; before that the lookups return null and setOnClickListener would throw.
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    private void initView(){
        locationDetailButton = (Button) findViewById(R.id.location_detail_activity);
        locationDetailButton.setOnClickListener(this);
        locationRectificationButton = (Button) findViewById(R.id.location_rectification_activity);
        locationRectificationButton.setOnClickListener(this);
        locationRectificationNewButton = (Button) findViewById(R.id.location_rectification_newActivity);
        locationRectificationNewButton.setOnClickListener(this);
        msgAddressButton = (Button) findViewById(R.id.msg_address_activity);
        msgAddressButton.setOnClickListener(this);
        sendSelfLocationButton = (Button) findViewById(R.id.send_self_location_activity);
        sendSelfLocationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.location_detail_activity) {
            Intent locationDetailIntent = new Intent();
            // The detail screen gets a fixed latitude/longitude pair as double extras and a
            // point-of-interest label from resources.
            locationDetailIntent.putExtra("latitude", 22.816662);
            locationDetailIntent.putExtra("longitude", 113.821262);
            locationDetailIntent.putExtra("poi", getString(R.string.location_test_poi));
            LocationApi.intentToActivity(this, locationDetailIntent, "LocationDetailActivity");
        } else if (id == R.id.location_rectification_activity) {
            startActivity(new Intent(this, LocationRectificationActivity.class));
        } else if (id == R.id.location_rectification_newActivity) {
            startActivity(new Intent(this, LocationRectificationNewActivity.class));
        } else if (id == R.id.msg_address_activity) {
            Intent msgAddressIntent = new Intent();
            msgAddressIntent.putExtra("title", getString(R.string.location_test_title));
            // Unlike the detail branch, the location goes as one comma-separated string rather
            // than separate numeric extras, and the same resource string fills both address and
            // poiFirstName.
            msgAddressIntent.putExtra("location", "22.813966,113.8091048,300");
            msgAddressIntent.putExtra("address", getString(R.string.location_test_poi));
            msgAddressIntent.putExtra("poiFirstName", getString(R.string.location_test_poi));
            LocationApi.intentToActivity(this, msgAddressIntent, "MsgAddressActivity");
        } else if (id == R.id.send_self_location_activity) {
            // No extras are sent; the screen is chosen only by the name string.
            LocationApi.intentToActivity(this, new Intent(), "SendSelfLocationActivity");
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
