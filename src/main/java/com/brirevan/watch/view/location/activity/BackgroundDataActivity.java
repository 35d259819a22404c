/*
 * Shows the stored location records for the currently selected watch in a list and lets the user
 * reload them. onCreate inflates the layout, binds the views, creates the location service and an
 * adapter filled by loadLocations, then attaches the adapter. The update button runs loadLocations
 * again and gives the result to the same adapter. loadLocations returns null when the mobile or
 * watch id is empty; otherwise it returns a list holding at most the service's local location, and
 * only when that location belongs to the current watch.
 */
package com.brirevan.watch.view.location.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.location.service.LocationService;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.log.LogUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.location.adapter.LocationDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class BackgroundDataActivity extends BaseActivity {

    private static final String TAG = "BackgroundDataActivity";

    private LocationService locationService;

    private LocationDataAdapter adapter;

    @Bind(R.id.data_list)
    ListView dataListView;

    @Bind(R.id.tv_is_ondatachage)
    TextView onDataChangeText;

    @Bind(R.id.tv_is_callbackdata)
    TextView callbackDataText;

    @Bind(R.id.tv_is_databelongdblocation)
    TextView belongDbLocationText;

    @Bind(R.id.tv_is_currentwatchdata)
    TextView currentWatchText;

    @Bind(R.id.tv_is_justnowlocation)
    TextView justNowLocationText;

    @Bind(R.id.tv_is_dblocationnull)
    TextView dbLocationNullText;

    @Bind(R.id.tv_locatetime)
    TextView locateTimeText;

    /**
     * The latest result of loadLocations, replaced on each reload; it may be null.
     */
    private List<DBLocation> locations;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_data);
        // Binding must come after setContentView so the views exist, and before bindAdapter, which
        // uses dataListView.
        ButterKnife.bind(this);
        super.setNavigateTitle(R.string.location_data);

        // initServices must run before bindAdapter, which attaches the adapter that initServices
        // creates.
        initServices();

        bindAdapter();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    private void initServices() {
        // The service must be set before loadLocations runs on the next line, because
        // loadLocations reads from it.
        locationService = LocationServiceImpl.getLocationService(this);
        // 初始化数据
        adapter = new LocationDataAdapter(this, loadLocations());
    }

    private void bindAdapter() {
        dataListView.setAdapter(adapter);
    }

    private List<DBLocation> loadLocations() {
        // Returns null rather than an empty list, and callers pass that null straight to the
        // adapter.
        if (StringUtils.isEmpty(getMobileId()) || (StringUtils.isEmpty(getWatchId()))) {
            LogUtil.e(TAG, "Get MobileId or WatchId is null...");
            return null;
        }
        locations = new ArrayList<DBLocation>();

        String friendWatchId = getWatchId();

        String mobileId = getMobileId();
        // The built location service keeps the last location of each watch.
        DBLocation lastLocation = locationService.getLocalLocation();
        // The comparison with the current watch id leaves out a location recorded for another
        // watch; a null result from the service gives an empty list.
        if (lastLocation != null && friendWatchId.equals(lastLocation.getWatchId())) {
            locations.add(lastLocation);
        }
        return locations;
    }

    private String getWatchId() {
        WatchAccount watchAccount = StateManager.getStateManager().getCurrentWatch(this);
        // getCurrentWatch is read on every call, so each reload uses the watch selected at that
        // moment.
        if (watchAccount.getWatchId() != null) {
            return watchAccount.getWatchId();
        }
        return null;
    }

    private String getMobileId() {
        MobileWatch mobileAccount = StateManager.getStateManager().getCurrentMobileWatch(this);
        if (mobileAccount.getMobileId() != null) {
            return mobileAccount.getMobileId();
        }
        return null;
    }

    /**
     * The binder connects only the update button to this handler; any other view id is only
     * logged.
     */
    @OnClick(R.id.update_button) public void onClickEventHandle(View v) {
        switch (v.getId()) {
            case R.id.update_button:
                // The reload builds a new list and gives it to the existing adapter instead of
                // creating a new one, and notifyDataSetChanged then redraws the list.
                locations = loadLocations();
                adapter.setLocations(locations);
                adapter.notifyDataSetChanged();
                break;
            default:
                LogUtil.d(TAG, "Unknown where are you clicked...");
                break;
        }
    }
}
