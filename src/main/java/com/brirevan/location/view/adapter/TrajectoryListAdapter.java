/*
 * Builds a RecyclerView list for a watch's location screen whose rows depend on the three states
 * of dailyGuardEnabled. While it is null the list holds only a recommendation card. When it is
 * false, a closed-state card follows that card. When it is true, a trajectory header, a top row
 * and one row per daily guard record follow the card. Callers push state through resetRecommend,
 * setRecommend, setDailyGuardEnabled, setTopHolderVisible and updateRecords; each calls
 * notifyDataSetChanged, so getItemCount, getItemViewType and onBindViewHolder re-read the fields.
 * updateRecords ignores calls until dailyGuardEnabled has been set, and inserts a built welcome
 * record while a per-watch preference says the welcome is still pending.
 */
package com.brirevan.location.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.location.bean.DBDailyGuardRecord;
import com.brirevan.component.api.location.bean.DBLocationRecommend;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.location.R;
import com.brirevan.location.service.impl.LocationServiceImpl;
import com.brirevan.location.view.viewholder.DailyGuardClosedHolder;
import com.brirevan.location.view.viewholder.LocationRecommendHolder;
import com.brirevan.location.view.viewholder.TrajectoryHeaderHolder;
import com.brirevan.location.view.viewholder.TrajectoryRecordHolder;
import com.brirevan.location.view.viewholder.TrajectoryTopHolder;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = "TrajectoryListAdapter";
    /**
     * View types are tied to fixed positions in getItemViewType: 0 is the recommend card, 1 the
     * header or closed card, 2 the top row, and 3 and beyond are records.
     */
    private static final int VIEW_TYPE_RECOMMEND = 0;
    private static final int VIEW_TYPE_DAILY_GUARD_CLOSED = 1;
    private static final int VIEW_TYPE_TRAJECTORY_HEADER = 2;
    private static final int VIEW_TYPE_TRAJECTORY_TOP = 3;
    private static final int VIEW_TYPE_RECORD = 4;

    private Context mContext;
    private LayoutInflater mInflater;
    private ViewClickEvent clickEvent;
    /**
     * Null means the switch state is not known yet; getBaseItemCount and getItemCount branch on
     * null, false and true, so the row count changes with it.
     */
    private Boolean dailyGuardEnabled;
    private DBLocationRecommend recommend;
    /**
     * Assigned only in the constructor, so it stays the same list instance, cleared and refilled
     * in place rather than replaced.
     */
    private List<DBDailyGuardRecord> recordList;
    private boolean topHolderVisible;
    /**
     * Set only in the empty branch of updateRecords and read in the non-empty branch, so it
     * carries the pending-welcome state from an earlier empty update to the first update that has
     * data.
     */
    private boolean welcomeShown;

    /**
     * One instance is built per adapter and handed to every TrajectoryRecordHolder it creates.
     */
    private final LocationServiceImpl locationService;
    private SharedTool sharedTool;

    public TrajectoryListAdapter(Context context, ViewClickEvent event) {
        this.mContext = context;
        this.clickEvent = event;
        this.mInflater = LayoutInflater.from(context);
        this.recordList = new ArrayList<>();
        locationService = new LocationServiceImpl(context);
        sharedTool = ShareToolManger.getDefaultInstance(context);
    }

    /**
     * 重置推荐位数据
     * @param reSearch 重新搜素
     * @param recommend
     */
    public void resetRecommend(boolean reSearch, DBLocationRecommend recommend) {
        // A plain reset (reSearch false) also forgets the switch state, which collapses the list
        // to the single recommendation row until setDailyGuardEnabled is called again.
        if (!reSearch) {
            dailyGuardEnabled = null;
        }
        this.recommend = recommend;
        if (recordList != null) {
            recordList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新推荐位数据
     * @param recommend
     */
    public void setRecommend(DBLocationRecommend recommend) {
        this.recommend = recommend;
        notifyDataSetChanged();
    }

    /**
     * 设置每日轨迹的开关状态
     * @param enabled
     */
    public void setDailyGuardEnabled(Boolean enabled) {
        this.dailyGuardEnabled = enabled;
        // Records are dropped whenever the switch is unknown or off, so switching back to true
        // starts with no stale rows until updateRecords runs.
        if (enabled == null || !enabled) {
            recordList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 设置当前定位轨迹对应的item是否显示
     * @param visible
     */
    public void setTopHolderVisible(boolean visible) {
        this.topHolderVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * 更新每日轨迹数据
     * @param recordList
     */
    public void updateRecords(String watchId, List<DBDailyGuardRecord> recordList) {
        // Before the switch state is known, the incoming list is dropped rather than kept for
        // later.
        if (dailyGuardEnabled == null) {
            return;
        }
        this.recordList.clear();
        //当没有数据时检查是否显示欢迎语
        if (CollectionUtil.isEmpty(recordList)) {
            // The preference key is per watch, and its default of true means a watch with no
            // stored flag shows the welcome.
            String key = "daily_guard_welcome" + watchId;
            welcomeShown = sharedTool.getBoolean(key, true);
            if(welcomeShown) {
                //构造欢迎信息
                long time = getWatchBindTime(watchId);
                // The welcome entry has type -1 and the watch bind time, so with no real records
                // the list still has one entry and TrajectoryTopHolder sees a non-empty list.
                DBDailyGuardRecord welcomeRecord = createWelcomeRecord(time);
                this.recordList.add(welcomeRecord);
            }
        } else {
            this.recordList.addAll(recordList);
            // welcomeShown still holds the value read by an earlier empty update; if that update
            // showed the welcome, the flag is stored as false so later empty results add no
            // welcome.
            if(welcomeShown) {
                //第一次有数据时将欢迎语标记设为false
                String key = "daily_guard_welcome" + watchId;
                sharedTool.saveBoolean(key, false);
            }
        }
        notifyDataSetChanged();
    }

    private long getWatchBindTime(String watchId) {
        // A missing preference returns -1, and any negative value falls back to the current time.
        long time = sharedTool.getLong("watch_bind_time" + watchId, -1L);
        if(time < 0) {
            time = SystemDateUtil.getCurrentDate().getTime();
        }
        return time;
    }

    private DBDailyGuardRecord createWelcomeRecord(long locationTime) {
        DBDailyGuardRecord record = new DBDailyGuardRecord();
        record.setLocationTime(locationTime);
        record.setContent(mContext.getString(R.string.daily_guard_welcome_tips1));
        record.setPoi(mContext.getString(R.string.daily_guard_welcome_tips2));
        record.setType(-1);
        return record;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_RECOMMEND) {
            holder = new LocationRecommendHolder(mContext, mInflater.inflate(R.layout.item_location_recommend, parent, false), clickEvent);
        } else if (viewType == VIEW_TYPE_DAILY_GUARD_CLOSED) {
            holder = new DailyGuardClosedHolder(mContext, mInflater.inflate(R.layout.item_daily_guard_close, parent, false), clickEvent);
        } else if (viewType == VIEW_TYPE_TRAJECTORY_HEADER) {
            holder = new TrajectoryHeaderHolder(mContext, mInflater.inflate(R.layout.item_location_trajectory_header, parent, false), clickEvent);
        } else if (viewType == VIEW_TYPE_TRAJECTORY_TOP) {
            holder = new TrajectoryTopHolder(mContext, mInflater.inflate(R.layout.item_location_trajectory_top, parent, false));
        } else {
            holder = new TrajectoryRecordHolder(mContext,
                    mInflater.inflate(R.layout.item_location_trajectory_record, parent, false),
                    locationService);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by position; the closed and header cards receive no
        // adapter data and binding only calls their onRecycled.
        if (holder instanceof LocationRecommendHolder) {
            ((LocationRecommendHolder)holder).setRecommend(recommend, dailyGuardEnabled);
        } else if (holder instanceof  DailyGuardClosedHolder) {
            ((DailyGuardClosedHolder)holder).onRecycled();
        } else if (holder instanceof TrajectoryHeaderHolder) {
            ((TrajectoryHeaderHolder)holder).onRecycled();
        } else if (holder instanceof TrajectoryTopHolder) {
            // The welcome record counts as data here, so isEmpty is false while it is shown.
            boolean isEmpty = CollectionUtil.isEmpty(recordList);
            ((TrajectoryTopHolder)holder).setTitle(isEmpty);
        } else if (holder instanceof TrajectoryRecordHolder) {
            // 记录从第三个固定item之后开始
            int recordIndex = position - 3;
            // A position past the end of recordList binds a null record with isLast true. For
            // example, with topHolderVisible and 2 records the count is 4 + 2 = 6: positions 3 and
            // 4 bind records 0 and 1, and position 5 binds null.
            DBDailyGuardRecord record = null;
            boolean isLast = true;
            if (recordIndex >= 0 && recordIndex < recordList.size()) {
                record = recordList.get(recordIndex);
                isLast = position == getItemCount() - 1;
            }
            ((TrajectoryRecordHolder)holder).setRecord(record, isLast);
        }
    }

    @Override
    public int getItemCount() {
        if (dailyGuardEnabled != null && dailyGuardEnabled) {
            // Records are counted only while the switch is on; otherwise the list shows just its
            // fixed rows whatever recordList holds.
            return getBaseItemCount() + recordList.size();
        } else {
            return getBaseItemCount();
        }
    }

    private int getBaseItemCount() {
        if (dailyGuardEnabled == null) {
            return 1;
        } else if (!dailyGuardEnabled) {
            return 2;
        } else {
            // With the switch on, topHolderVisible adds one row to the base count; position 2 is
            // the top row either way, since getItemViewType does not read this flag.
            return topHolderVisible ? 4 : 3;
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return VIEW_TYPE_RECOMMEND;
            case 1:
                // Position 1 exists only when the count is at least 2, which needs a non-null
                // dailyGuardEnabled, so this unboxing only sees a set value.
                return dailyGuardEnabled ? VIEW_TYPE_TRAJECTORY_HEADER : VIEW_TYPE_DAILY_GUARD_CLOSED;
            case 2:
                return VIEW_TYPE_TRAJECTORY_TOP;
            default:
                return VIEW_TYPE_RECORD;
        }
    }

    /**
     * Callbacks handed to the recommend, closed and header holders; the adapter itself invokes
     * none of them.
     */
    public interface ViewClickEvent {
        void onClickRecommendHomeItem(DBLocationRecommend recommend);
        void onClickChooseAddress(DBLocationRecommend recommend);
        void onClickSchoolEnsure(DBLocationRecommend recommend);
        void onClickShowTrack();
        void onClickOpenDailyGuard();
        void onClickSetWifi();
        void onClickSetting();
    }
}
