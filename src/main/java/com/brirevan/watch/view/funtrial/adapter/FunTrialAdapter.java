/*
 * Binds a list of DbFunctionSwitch rows into forbid_listview rows for FunTrialActivity. getView
 * recycles row views through a ViewHolder stored as the view tag. It then picks an icon from the
 * switch id and fills the name and state through setForbidInfo. The state decides whether the
 * refresh icon spins. The animation is started and stopped by the owning activity, which is also
 * used for colours.
 */
package com.brirevan.watch.view.funtrial.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.view.funtrial.FunTrialActivity;

import java.util.List;

/**
 *
 * description :应用列表页面自定义Adapter
 *
 */
public class FunTrialAdapter extends BaseAdapter {

    /**
     * Kept as the concrete activity type because setForbidInfo calls its startSyncAnim and
     * stopSyncAnim.
     */
    private FunTrialActivity context;

    /**
     * LayoutInflater能够将xml布局文件装换成对应的view.
     */
    private LayoutInflater mInflater;

    /**
     * Held by reference, so getCount and getItem reflect whatever the caller's list holds when the
     * list is redrawn.
     */
    private List<DbFunctionSwitch> appSwitchBeans;

    private static final String TAG = "FunTrialAdapter";

    /**
     * CLOSE and UPDATE share the value 1, but they are compared against different fields: CLOSE
     * against the switch status and UPDATE against the update status.
     */
    private static final int SWITCH_STATUS_CLOSE = 1;
    private static final int SWITCH_STATUS_UPDATE = 1;
    private static final int SWITCH_STATUS_OPEN = 0;

    public FunTrialAdapter(FunTrialActivity context, List<DbFunctionSwitch> appSwitchBeans) {
        this.context = context;
        this.appSwitchBeans = appSwitchBeans;
        this.mInflater = LayoutInflater.from(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return appSwitchBeans == null ? 0 : appSwitchBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return appSwitchBeans == null ? null : appSwitchBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (appSwitchBeans == null || appSwitchBeans.isEmpty()) {
            LogUtil.w(TAG, "ldf--拿到switch为空");
            return null;
        }
        final DbFunctionSwitch bean = appSwitchBeans.get(position);
        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.forbid_listview, viewGroup, false);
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
        // Ids 1100, 800, 700, 600, 900 and 1000 each select their own icon. Every matching branch
        // shows the bottom view and fills the text the same way.
        if (bean.getSwitchId() == 1100) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.ivForbid.setImageResource(R.drawable.forbid_alipay_icon);
            setForbidInfo(holder, bean.getSwitchName(), bean.getSwitchStatus(), bean.getUpdateStatus());
        }
        if (bean.getSwitchId() == 800) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.ivForbid.setImageResource(R.drawable.forbid_music_icon);
            setForbidInfo(holder, bean.getSwitchName(), bean.getSwitchStatus(), bean.getUpdateStatus());
        }
        if (bean.getSwitchId() == 700) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.ivForbid.setImageResource(R.drawable.forbid_dumi_icon);
            setForbidInfo(holder, bean.getSwitchName(), bean.getSwitchStatus(), bean.getUpdateStatus());
        }

        if (bean.getSwitchId() == 600) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.ivForbid.setImageResource(R.drawable.forbid_dictionary_icon);
            setForbidInfo(holder, bean.getSwitchName(), bean.getSwitchStatus(), bean.getUpdateStatus());
        }
        if (bean.getSwitchId() == 900) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.ivForbid.setImageResource(R.drawable.forbid_translate_icon);
            setForbidInfo(holder, bean.getSwitchName(), bean.getSwitchStatus(), bean.getUpdateStatus());
        }
        if (bean.getSwitchId() == 1000) {
            holder.bottomView.setVisibility(View.VISIBLE);
            holder.ivForbid.setImageResource(R.drawable.forbid_youdao_icon);
            setForbidInfo(holder, bean.getSwitchName(), bean.getSwitchStatus(), bean.getUpdateStatus());
        }
        return convertView;
    }

    /**
     * An update in progress takes precedence over the switch state. For example, updateStatus 1
     * with status 0 shows the update text and a spinning refresh icon, while updateStatus 0 with
     * status 0 stops the spin and shows the open text.
     */
    private void setForbidInfo(ViewHolder holder, String name, int status,
                               int updateStatus) {
        holder.tvForbidName.setText(name);
        if (updateStatus == SWITCH_STATUS_UPDATE) {
            holder.ivForbidRefresh.setVisibility(View.VISIBLE);
            holder.tvForbidState.setText(R.string.forbid_update);
            holder.tvForbidState.setTextColor(context.getResources().getColor(R.color.forbid_status_regresh));
            context.startSyncAnim(holder.ivForbidRefresh);
        } else if (status == SWITCH_STATUS_OPEN) {
            context.stopSyncAnim(holder.ivForbidRefresh);
            holder.tvForbidState.setTextColor(context.getResources().getColor(R.color.forbid_status_open));
            holder.tvForbidState.setText(R.string.trial_open);
        } else if (status == SWITCH_STATUS_CLOSE) {
            context.stopSyncAnim(holder.ivForbidRefresh);
            holder.tvForbidState.setTextColor(context.getResources().getColor(R.color.forbid_status));
            holder.tvForbidState.setText(R.string.trial_close);
        }
    }


    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        ImageView ivForbid;
        TextView tvForbidName;
        TextView tvForbidState;
        ImageView ivForbidRefresh;
        View bottomView;
    }
}
