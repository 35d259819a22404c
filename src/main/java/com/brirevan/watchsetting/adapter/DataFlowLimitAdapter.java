/*
 * RecyclerView adapter that shows data-flow limit values as single-choice rows, each with a radio
 * icon. Each row's text comes from DataFlowLimitPresenter.formatDataFlowLimit, and checkedPosition
 * decides which row shows the selected icon. checkedPosition is set either by setCheckedLimit,
 * which finds the matching value and redraws every row, or by a row click when the network is
 * reachable. A click only records the position and passes the value to the OnClickItemListener; it
 * does not redraw, so the icons change only on a later bind.
 */
package com.brirevan.watchsetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.babyinfo.R;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.widget.recycler.BaseHolder;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.watchsetting.presenter.DataFlowLimitPresenter;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * 流量上限适配器
 */
public class DataFlowLimitAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * -1 matches no adapter position, so every row shows the default icon until a selection is
     * made.
     */
    private int checkedPosition = -1;    // 当前已经选中的位置

    private Context mContext;

    private List<Integer> dataList;      // 流量上限列表

    private OnClickItemListener onItemClickListener;

    public DataFlowLimitAdapter(List<Integer> dataList, Context context){
        this.dataList = dataList;
        this.mContext = context;
    }

    public void setOnClickItemListener(OnClickItemListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder( parent, R.layout.item_data_flow_limit);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {

        int adapterPosition = holder.getAdapterPosition();
        ImageView checkImage = (ImageView) holder.getView(R.id.iv_flow_check);
        TextView countText = (TextView) holder.getView(R.id.tv_flow_limit_count);
        // getLimitAt returns null for a position outside the list, such as -1 from
        // getAdapterPosition, and the row is then left unbound.
        Integer integer = getLimitAt(adapterPosition);
        if (integer == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtil.isConnectToNet(mContext)){
                    ToastUtil.toastNormal(R.string.phone_no_internet,0);
                    return;
                }
                // The position captured at bind time is the one stored, not a value read from the
                // holder when the click happens.
                checkedPosition = adapterPosition;
                if (onItemClickListener != null) {
                    onItemClickListener.clickItem(getLimitAt(adapterPosition));
                }
            }
        });
        countText.setText(DataFlowLimitPresenter.formatDataFlowLimit(mContext,integer));
        if (checkedPosition != adapterPosition) {
            checkImage.setBackgroundResource(R.drawable.icon_screen_time_radio_default);
        } else {
            checkImage.setBackgroundResource(R.drawable.icon_screen_time_radio_selected);
        }
    }

    public Integer getLimitAt(int position) {
        if (CollectionUtil.isEmpty(dataList) || position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }


    public void setCheckedLimit(int limit) {
        if (CollectionUtil.isEmpty(dataList)) {
            return;
        }
        int size = dataList.size();
        for (int i = 0;i < size;i++) {
            // The Integer from getLimitAt is unboxed and compared numerically with limit. Only the
            // first match is selected, and if nothing matches, checkedPosition keeps its previous
            // value.
            if (getLimitAt(i) == limit) {
                checkedPosition = i;
                notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public interface OnClickItemListener{
        void clickItem(int dataFlowLimit);
    }
}
