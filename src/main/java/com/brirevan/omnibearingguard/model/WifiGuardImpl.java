/*
 * Loads the stored Wi-Fi guard warnings for one watch from the local database and turns them into
 * display records for the caller. The query Observable comes from the DbRxManeger singleton.
 * Because subscribeOn applies upstream, both the query and the mapping run on the io scheduler,
 * and the finished list reaches the caller's action on the Android main thread. Each warning is
 * sorted newest first and becomes a record with an "HH:mm" time, a leave flag and the warning's
 * content.
 */
package com.brirevan.omnibearingguard.model;

import android.content.Context;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.omnibearingguard.bean.DbWifiGuardWarn;
import com.brirevan.log.LogUtil;
import com.brirevan.omnibearingguard.bean.AllGuardPushBean;
import com.brirevan.omnibearingguard.bean.WifiGuardRecordBean;
import com.brirevan.omnibearingguard.model.api.DbRxManeger;
import com.brirevan.omnibearingguard.model.api.WifiGuardApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WifiGuardImpl implements WifiGuardApi {
    private static final String TAG ="WifiGuardImpl";
    private Context context;

    public WifiGuardImpl(Context context) {
        // Keeps the application context rather than the one passed in, so the query can outlive an
        // Activity without holding it.
        this.context = context.getApplicationContext();
    }

    @Override
    public <T extends Action1> void searchAllWifiGuardWarn(String watchId,T action) {
        DbRxManeger.getInstance().searchAllWifiGuardWarn(context,watchId)
                .map(new Func1<Object, List<WifiGuardRecordBean>>() {
                    @Override
                    public List<WifiGuardRecordBean> call(Object o) {
                        return buildRecords((List<DbWifiGuardWarn>)o);
                    }

                    public List<WifiGuardRecordBean> buildRecords(List<DbWifiGuardWarn> list) {
                        // Sorts the DAO's list in place, latest location time first: times 100,
                        // 300 and 200 come out as 300, 200, 100.
                        Collections.sort(list, new ComparatorTime<DbWifiGuardWarn>());
                        // Each query builds a list of its own, so a list returned earlier stays as
                        // its holder got it when a new query runs.
                        List<WifiGuardRecordBean> records = new ArrayList<>();
                        for (DbWifiGuardWarn warn : list) {
                            WifiGuardRecordBean currentRecord = new WifiGuardRecordBean();
                            int type = warn.getMessageType();
                            // Only hours and minutes are kept, so warnings from different days
                            // with the same clock time look alike.
                            String time = DateFormatUtil.format("HH:mm",warn.getLocationTime());
                            // Only message type 3 sets the leave flag; every other type leaves it
                            // false.
                            currentRecord.setLeave(type == 3);
                            currentRecord.setRecordStatus(warn.getContent());
                            currentRecord.setRecordTime(time);
                            LogUtil.d(TAG,"获取本地Wi-Fi推送="+currentRecord);
                            records.add(currentRecord);
                        }
                        return records;
                    }})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
    }

    /**
     * Orders DbWifiGuardWarn or AllGuardPushBean items by location time, descending. o2 is cast to
     * o1's type, so both items must be the same type. For any other type, time1 stays 0 and
     * compare returns 0, and the stable sort keeps the original order.
     */
    private static class ComparatorTime<T> implements Comparator<T> {
        @Override
        public int compare(T o1, T o2) {
            long time1 = 0;
            long time2 = 0;
            if (o1 instanceof DbWifiGuardWarn) {
                time1 = ((DbWifiGuardWarn)o1).getLocationTime() -
                        ((DbWifiGuardWarn)o2).getLocationTime();
            } else if(o1 instanceof AllGuardPushBean) {
                time1 = ((AllGuardPushBean)o1).getLocationTime() -
                        ((AllGuardPushBean)o2).getLocationTime();
            }
            // time2 is always 0, so this takes only the sign of the long difference and never
            // narrows it to int. For example, o1 at 500 and o2 at 200 give 300 > 0, which returns
            // -1 and puts o1 first.
            if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
