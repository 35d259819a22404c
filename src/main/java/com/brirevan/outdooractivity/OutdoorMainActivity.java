package com.brirevan.outdooractivity;

import android.os.Bundle;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.outdooractivity.bean.HistoryDay;
import com.brirevan.outdooractivity.bean.OutdoorBean;
import com.brirevan.outdooractivity.listener.ImManager;
import com.brirevan.outdooractivity.service.OutdoorServiceImpl;
import com.brirevan.outdooractivity.widget.BarCartView;
import com.brirevan.outdooractivity.widget.LineCartView;

import java.util.List;

/**
 * 户外活动: today's minutes outdoors of the current watch, with its week (bars) and month (line);
 * updated while shown when a new report arrives over IM.
 */
public class OutdoorMainActivity extends BaseActivity implements ImManager.OnOutdoorUpdateListener {

    private TextView titleView;
    private TextView subtitleView;
    private TextView timeView;
    private BarCartView weekView;
    private LineCartView monthView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outdoor_main);
        titleView = (TextView) findViewById(R.id.tv_outdoor_title);
        subtitleView = (TextView) findViewById(R.id.tv_outdoor_subtitle);
        timeView = (TextView) findViewById(R.id.tv_outdoor_time);
        weekView = (BarCartView) findViewById(R.id.bcv_outdoor_week);
        monthView = (LineCartView) findViewById(R.id.lcv_outdoor_month);

        String watchId = AccountInfoApi.getCurrentWatchId(this);
        show(new OutdoorServiceImpl(this).getLocalDetail(watchId), true);
        ImManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        ImManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void releaseDialogs() {

    }

    @Override
    public void onOutdoorUpdate(OutdoorBean bean, boolean isUpdateCartView) {
        show(bean, isUpdateCartView);
    }

    private void show(OutdoorBean bean, boolean updateCharts) {
        if (bean == null) {
            timeView.setText(getString(R.string.outdoor_time_minutes, 0));
            return;
        }
        titleView.setText(bean.getTitle());
        subtitleView.setText(bean.getSubtitle());
        timeView.setText(getString(R.string.outdoor_time_minutes, bean.getActivitiesTime()));
        if (updateCharts) {
            weekView.setHistoryDays(prepare(bean.getWeekHistoryActivities(), "MM/dd"));
            monthView.setHistoryDays(prepare(bean.getMonthHistoryActivities(), "dd"));
        }
    }

    /**
     * Fills what the charts show of each day: its date, its hours outdoors (no data draws none) and its
     * tip.
     */
    private List<HistoryDay> prepare(List<HistoryDay> days, String dateFormat) {
        if (days == null) {
            return null;
        }
        for (HistoryDay day : days) {
            day.setShowDate(DateFormatUtil.format(dateFormat, day.getDate()));
            day.setShowTime(Math.max(day.getActivitiesTime(), 0) / 60f);
            day.setDialogTip(day.getActivitiesTime() >= 0
                    ? getString(R.string.outdoor_time_minutes, day.getActivitiesTime())
                    : getString(R.string.outdoor_update_fail));
        }
        return days;
    }
}
