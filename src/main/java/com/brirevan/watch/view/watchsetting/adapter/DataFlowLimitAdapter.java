/*
 * Shows the monthly data-limit options as rows, each with a formatted amount and a radio image,
 * and tracks which row is checked. Values are formatted by
 * DataFlowLimitPresenter.getDataFlowCountStr. Tapping a row while the network is connected records
 * that row and passes its value to the OnClickItemListener. setCheckFlowLimitCount marks the row
 * matching a known value and redraws the list, so it should be called after the data list is set.
 */
package com.brirevan.watch.view.watchsetting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.bigdata.common.utils.ListUtils;
import com.brirevan.watch.R;
import com.brirevan.watch.util.NetworkUtil;
import com.brirevan.watch.view.watchsetting.presenter.DataFlowLimitPresenter;
import com.brirevan.watch.view.weichat.activity.adapter.BaseViewHolder;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 *Description : 月流量限制选择列表适配器
 */
public class DataFlowLimitAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<Integer> mDatas;
    private OnClickItemListener mOnClickItemListener;
    private Context mContext;
    /**
     * Index into mDatas of the checked row; -1 means no row is checked, so every radio shows the
     * default image.
     */
    private int mCurrentCheckPosition = -1; // 当前选中的位置

    public DataFlowLimitAdapter(List<Integer> datas, Context context) {
        mDatas = datas;
        this.mContext = context;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        mOnClickItemListener=listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent, R.layout.item_data_flow_limit);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Taken at bind time and captured by the click listener below. If the holder has no
        // position (-1), getItem returns null and the method returns early.
        final int pos = holder.getAdapterPosition();
        ImageView imageView = (ImageView) holder.getView(R.id.iv_flow_check);
        TextView countTextView =(TextView) holder.getView(R.id.tv_flow_limit_count);
        Integer data = getItem(pos);
        if (data != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection the tap only shows a failure toast and leaves the
                    // selection and listener untouched.
                    if (!NetworkUtil.isNetworkConnected(mContext)) {
                        ToastUtil.toastFail(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        return;
                    }
                    mCurrentCheckPosition = pos;
                    if (mOnClickItemListener != null) {
                        // getItem(pos) is non-null here because the listener is only set when it
                        // was non-null at bind time; the Integer is unboxed into clickItem's int.
                        mOnClickItemListener.clickItem(getItem(pos));
                    }
                }
            });
            countTextView.setText(DataFlowLimitPresenter.getDataFlowCountStr(mContext,data));
        } else {
            // An out-of-range position leaves the row without a listener and with whatever radio
            // image it had before.
            return;
        }

        // A recycled holder is reset every bind, so only the row at mCurrentCheckPosition shows
        // the selected image.
        if (mCurrentCheckPosition != pos) {
            imageView.setBackgroundResource(R.drawable.icon_screen_time_radio_default);
        } else {
            imageView.setBackgroundResource(R.drawable.icon_screen_time_radio_selected);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 获取数据
     */
    public Integer getItem(int position) {
        // Returns null for a null or empty list or any index outside 0..size-1, which callers use
        // as the "no row" signal.
        if (ListUtils.isEmpty(mDatas) || position < 0
                || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    /**
     * 设置当前指定流量被选中
     */
    public void setCheckFlowLimitCount(int countLimit) {
        if (!ListUtils.isEmpty(mDatas)) {
            int countSize = mDatas.size();
            for(int i = 0;i<countSize;i++){
                // Unboxes each item and compares values; the first match wins. With the
                // presenter's list, 500 gives i = 2. If nothing matches, the old selection stays
                // and no redraw happens.
                if(getItem(i) == countLimit){
                    mCurrentCheckPosition = i;
                    notifyDataSetChanged();
                    return ;
                }
            }
        }
    }

    public interface OnClickItemListener{
        void clickItem(int textId);
    }
}
