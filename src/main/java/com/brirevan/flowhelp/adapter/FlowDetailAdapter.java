/*
 * Shows a list of DetailBean entries in a RecyclerView, with a fixed head row before them and a
 * fixed tail row after them. Each detail row shows an app name and its usage, rounded through
 * RoundUtil and followed by a unit string. getItemCount, getItemViewType and onBindViewHolder
 * share one offset: adapter position p shows dataList index p - 1. When ListUtil.isEmpty reports
 * the list empty, only the head row exists. setDataList does not notify the adapter, so the caller
 * must refresh it.
 */
package com.brirevan.flowhelp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.RoundUtil;
import com.brirevan.flowbill.R;
import com.brirevan.flowhelp.bean.DetailBean;
import com.brirevan.log.LogUtil;

import java.util.List;

public class FlowDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_HEAD   = 1;
    private final static int TYPE_DETAIL = 2;
    private final static int TYPE_TAIL   = 3;

    private Context          context;
    private List<DetailBean> dataList;

    public List<DetailBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DetailBean> dataList) {
        this.dataList = dataList;
    }

    public FlowDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the head, and position size + 1 is one past the last entry. With
        // three entries, positions 1 to 3 are detail rows and position 4 is the tail.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == dataList.size() + 1) {
            return TYPE_TAIL;
        } else {
            return TYPE_DETAIL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type not listed here falls through to the detail layout.
        switch (viewType) {
            case TYPE_HEAD:
                holder = new CommonHolder(parent, R.layout.item_flow_help_detail_head);
                break;
            case TYPE_TAIL:
                holder = new CommonHolder(parent, R.layout.item_flow_help_detail_tail);
                break;
            case TYPE_DETAIL:
            default:
                holder = new DetailHolder(parent, R.layout.item_flow_help_detail);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Head and tail rows use static layouts and are never bound. Only detail rows are bound,
        // with the position shifted past the head, so adapter position 1 binds dataList index 0.
        if (holder instanceof DetailHolder) {
            bindDetailHolder(holder, position - 1);
        }
    }


    /**
     * 绑定数据
     */
    private void bindDetailHolder(RecyclerView.ViewHolder holder, int position) {
        DetailHolder detailHolder = (DetailHolder)holder;
        DetailBean bean = dataList.get(position);
        // A null entry is logged and no text is set on the row.
        if (bean != null) {
            detailHolder.title.setText(bean.getAppName());
            // The double is concatenated in Java's default form, so a rounded value of 12.0 shows
            // as "12.0" directly followed by the unit, with no space.
            String flowText = roundUsedData(bean.getUsedData()) + context.getResources().getString(R.string.flow_help_flow_unit);
            detailHolder.contentText.setText(flowText);
        } else {
            LogUtil.w("onBindDetailView bean is null:" + position);
        }

    }

    private double roundUsedData(Double data) {
        // A null usage is shown as 0, which prints as "0.0".
        if (data == null) {
            LogUtil.w("data is illegal");
            return 0;
        }

        return RoundUtil.round(data, 1);
    }

    @Override
    public int getItemCount() {
        if (ListUtil.isEmpty(dataList)) {//空状态要显示的内容
            return 1;
        }
        // Entries plus head and tail, so three entries give five rows.
        return dataList.size() + 2;
    }


    /**
     * Inflates a layout without attaching it, since RecyclerView attaches item views itself. It is
     * used for the head and tail rows, which hold no bound data.
     */
    private static class CommonHolder extends RecyclerView.ViewHolder {

        public CommonHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
    }

    /**
     * Looks up the row's views once at inflation, so binding only sets their text.
     */
    private static class DetailHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView title;
        private TextView contentText;

        public DetailHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            itemLayout = itemView.findViewById(R.id.rl_item);
            title = itemView.findViewById(R.id.tv_item_title);
            contentText = itemView.findViewById(R.id.tv_item_content1);
        }
    }
}
