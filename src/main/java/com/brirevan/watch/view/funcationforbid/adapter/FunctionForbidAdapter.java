/*
 * Renders one forbid_listview row per DbFunctionSwitch for FunctionForbidActivity. getView reuses
 * recycled rows through the ViewHolder kept in the view tag and picks an icon by switch id. It
 * then hands the name and both status codes to setForbidInfo, which sets the state text and colour
 * and asks the owning activity to start or stop the sync animation on the refresh icon. The list
 * passed to the constructor is kept as given, not copied.
 */
package com.brirevan.watch.view.funcationforbid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.view.funcationforbid.FunctionForbidActivity;

import java.util.List;

/**
 * 功能禁用适配器
 */
public class FunctionForbidAdapter extends BaseAdapter {
    private static final String TAG = "FunctionForbidAdapter";
    /**
     * Codes compared against switchStatus: 0 shows the open text, 1 shows the closed text.
     */
    private static final int SWITCH_STATUS_OPEN = 0; //开启status
    private static final int SWITCH_STATUS_CLOSE = 1;
    /**
     * Compared against updateStatus, where 1 means the watch is still applying the change;
     * setForbidInfo checks this before switchStatus.
     */
    private static final int SWITCH_STATUS_UPDATE = 1;

    private List<DbFunctionSwitch> dbFunctionSwitches;
    private LayoutInflater mInflater;
    /**
     * Typed as the activity rather than a plain Context because setForbidInfo calls its
     * startSyncAnim and stopSyncAnim.
     */
    private FunctionForbidActivity context;

    public FunctionForbidAdapter(FunctionForbidActivity context, List<DbFunctionSwitch> dbFunctionSwitches) {
        this.context = context;
        this.dbFunctionSwitches = dbFunctionSwitches;
        this.mInflater = LayoutInflater.from(context.getApplicationContext());
    }


    @Override
    public int getCount() {
        // A null list reports zero rows.
        return dbFunctionSwitches == null ? 0 : dbFunctionSwitches.size();
    }

    @Override
    public Object getItem(int position) {
        return dbFunctionSwitches == null ? null : dbFunctionSwitches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // For a null or empty list this logs a warning and returns null instead of a row.
        if(dbFunctionSwitches != null && !dbFunctionSwitches.isEmpty()){
            DbFunctionSwitch dbFunctionSwitch = dbFunctionSwitches.get(position);
            // On first use the row is inflated and its five child views are cached in a ViewHolder
            // on the tag; a recycled row gets them back from the tag without any findViewById
            // calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.forbid_listview, parent, false);
                holder = new ViewHolder();
                holder.ivForbid = (ImageView) convertView.findViewById(R.id.iv_forbid);
                holder.tvForbidName = (TextView) convertView.findViewById(R.id.tv_forbid_name);
                holder.tvForbidState = (TextView) convertView.findViewById(R.id.tv_forbid_state);
                holder.ivForbidRefresh = (ImageView) convertView.findViewById(R.id.forbid_refresh);
                holder.bottomView = convertView.findViewById(R.id.list_bottom_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only switch ids 10, 300, 500 and 45 get an icon, a visible bottom view and status
            // text; for any other id none of the row's views are set here.
            if (dbFunctionSwitch.getSwitchId() == 10) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.ivForbid.setImageResource(R.drawable.forbid_shake_icon);
                setForbidInfo(holder, dbFunctionSwitch.getSwitchName(), dbFunctionSwitch.getSwitchStatus(), dbFunctionSwitch.getUpdateStatus());
            }
            if (dbFunctionSwitch.getSwitchId() == 300) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.ivForbid.setImageResource(R.drawable.forbid_run_icon);
                setForbidInfo(holder, dbFunctionSwitch.getSwitchName(), dbFunctionSwitch.getSwitchStatus(), dbFunctionSwitch.getUpdateStatus());
            }
            if (dbFunctionSwitch.getSwitchId() == 500) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.ivForbid.setImageResource(R.drawable.ic_forbidden_pk);
                setForbidInfo(holder, dbFunctionSwitch.getSwitchName(), dbFunctionSwitch.getSwitchStatus(), dbFunctionSwitch.getUpdateStatus());
            }
            if (dbFunctionSwitch.getSwitchId() == 45) {
                holder.bottomView.setVisibility(View.VISIBLE);
                holder.ivForbid.setImageResource(R.drawable.ic_forbidden_dial);
                setForbidInfo(holder, dbFunctionSwitch.getSwitchName(), dbFunctionSwitch.getSwitchStatus(), dbFunctionSwitch.getUpdateStatus());
            }
        }else {
            LogUtil.w(TAG,"abc--拿到switch为空");
            convertView = null;
        }
        return convertView;
    }


    /**
     * Example: updateStatus 1 with switchStatus 0 shows the update text in the refresh colour and
     * starts the animation. updateStatus 0 with switchStatus 1 stops the animation and shows the
     * closed text in the forbid_status colour. With updateStatus not 1 and switchStatus other than
     * 0 or 1, only the name changes.
     */
    private void setForbidInfo(ViewHolder holder, String switchName, int switchStatus, int updateStatus) {
        holder.tvForbidName.setText(switchName);
        // Because the pending update is checked first, the open or closed state stays hidden until
        // updateStatus is no longer 1.
        if (updateStatus == SWITCH_STATUS_UPDATE) {
            holder.ivForbidRefresh.setVisibility(View.VISIBLE);
            holder.tvForbidState.setText(R.string.forbid_update);
            holder.tvForbidState.setTextColor(context.getResources().getColor(R.color.forbid_status_regresh));
            context.startSyncAnim(holder.ivForbidRefresh);
        } else {
            if (switchStatus == SWITCH_STATUS_OPEN) {
                context.stopSyncAnim(holder.ivForbidRefresh);
                holder.tvForbidState.setTextColor(context.getResources().getColor(R.color.forbid_status_open));
                holder.tvForbidState.setText(R.string.forbid_open);
            } else if (switchStatus == SWITCH_STATUS_CLOSE) {
                context.stopSyncAnim(holder.ivForbidRefresh);
                holder.tvForbidState.setTextColor(context.getResources().getColor(R.color.forbid_status));
                holder.tvForbidState.setText(R.string.forbid_close);
            }
        }
    }

    /**
     * Holds one row's child views, so a recycled row skips the lookups.
     */
    static class ViewHolder {
        ImageView ivForbid, ivForbidRefresh;
        TextView tvForbidName, tvForbidState;
        View bottomView;
    }

}
