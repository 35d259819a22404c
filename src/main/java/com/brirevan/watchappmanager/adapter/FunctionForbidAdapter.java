/*
 * Feeds a ListView of function switches, where each row shows an icon, a name and a status text.
 * Row views are inflated once and then reused through a ViewHolder kept in the view's tag. A null
 * bean, or one with an empty switch name, leaves its row invisible. The owning
 * FunctionForbidActivity starts or hides the refresh icon animation for the status, and icons load
 * through FrescoUtil with a failure drawable as fallback.
 */
package com.brirevan.watchappmanager.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.component.api.system.bean.SwitchBean;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.common.util.DensityUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watchappmanager.FunctionForbidActivity;
import com.brirevan.watchappmanager.R;

import java.util.List;

public class FunctionForbidAdapter extends BaseAdapter{
    private static final String TAG = "FunctionForbidAdapter";
    private FunctionForbidActivity activity;
    private LayoutInflater mInflater;
    /**
     * STATE_CLOSE and STATE_DEFAULT are both 1 but are compared against different fields:
     * STATE_DEFAULT against the update status, and the other two against the switch status.
     */
    private static final int STATE_OPEN = 0;
    private static final int STATE_CLOSE = 1;
    private static final int STATE_DEFAULT = 1;
    private List<SwitchBean> switches;
    /**
     * The list is stored as passed, so later changes to it appear once the adapter is notified.
     */
    public FunctionForbidAdapter(FunctionForbidActivity activity, List<SwitchBean> list) {
        this.activity = activity;
        this.switches = list;
        mInflater = LayoutInflater.from(activity.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return switches == null ? 0 : switches.size();
    }

    @Override
    public Object getItem(int position) {
        return switches == null ? null : switches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (switches == null || switches.isEmpty()) {
            LogUtil.w(TAG, "jmr--拿到switch为空");
            // Returning null here hands the ListView a null row view.
            return null;
        }

        SwitchBean bean = switches.get(position);
        LogUtil.w(TAG, "dbFunctionSwitch:" + bean);
        ViewHolder holder;
        // A row is inflated only when no recycled view is given; otherwise the cached ViewHolder
        // is taken from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.forbid_listview, parent, false);
            holder = new ViewHolder();
            holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.iv_forbid);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_forbid_name);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_forbid_state);
            holder.refreshIcon = (ImageView) convertView.findViewById(R.id.forbid_refresh);
            holder.bottomView = convertView.findViewById(R.id.list_bottom_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (bean == null || TextUtils.isEmpty(bean.getSwitchName())) {
            LogUtil.e(TAG, "dbFunctionSwitch:" + bean);
            // INVISIBLE rather than GONE keeps the row's space in the list.
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        // Visibility is set again because a recycled view may have been hidden by an earlier bean.
        convertView.setVisibility(View.VISIBLE);
        holder.bottomView.setVisibility(View.VISIBLE);
        updateHolderStatus(holder, bean.getSwitchName(), bean.getSwitchStatus(), bean.getUpdateStatus());
        // A non-empty icon2 value loads with the failure drawable as both placeholder and failure
        // image; without one, that drawable is loaded directly.
        if (!TextUtils.isEmpty(bean.getIcon2())) {
            FrescoUtil.with(holder.iconView)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setCornersRadius(DensityUtil.dipToPixels(activity, 6.0F))
                    .setFailureImage(ContextCompat.getDrawable(activity, R.drawable.ic_forbidden_img_fail), ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setPlaceHolderImage(ContextCompat.getDrawable(activity, R.drawable.ic_forbidden_img_fail), ScalingUtils.ScaleType.CENTER_INSIDE)
                    .load(bean.getIcon2());
        } else {
            FrescoUtil.with(holder.iconView)
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
                    .setCornersRadius(DensityUtil.dipToPixels(activity, 6.0F))
                    .load(R.drawable.ic_forbidden_img_fail);
        }
        return convertView;
    }
    private void updateHolderStatus(ViewHolder holder,String iconName, int status, int updateStatus) {
        holder.nameView.setText(iconName);
        // The update status is checked first. For example, status 0 with update status 1 shows the
        // update text and the spinning refresh icon, not the open text. A switch status other than
        // 0 or 1 leaves the text and colour from the row's previous binding.
        if (updateStatus == STATE_DEFAULT) {
            holder.refreshIcon.setVisibility(View.VISIBLE);
            holder.stateView.setText(R.string.forbid_update);
            holder.stateView.setTextColor(activity.getResources().getColor(R.color.forbid_status_regresh));
            activity.startRefreshAnimation(holder.refreshIcon);
        } else if (status == STATE_OPEN) {
            activity.hideRefreshIcon(holder.refreshIcon);
            holder.stateView.setTextColor(activity.getResources().getColor(R.color.forbid_status_open));
            holder.stateView.setText(R.string.forbid_open);
        } else if (status == STATE_CLOSE) {
            activity.hideRefreshIcon(holder.refreshIcon);
            holder.stateView.setTextColor(activity.getResources().getColor(R.color.forbid_status));
            holder.stateView.setText(R.string.forbid_close);
        }
    }
   /**
    * Caches the row's child views so findViewById runs only when a row is inflated.
    */
   static class ViewHolder {
        SimpleDraweeView iconView;
        TextView nameView;
        TextView stateView;
        ImageView refreshIcon;
        View bottomView;
    }

}
