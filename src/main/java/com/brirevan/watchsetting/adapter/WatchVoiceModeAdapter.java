/*
 * RecyclerView adapter for a single-choice list of voice modes, each row showing the mode name and
 * a check box that reflects checkedPosition. The list arrives through setVoiceModeList. The
 * selection is set directly, by value through checkByValue (which redraws all rows), or by
 * clicking a different row while the network is reachable. A click updates checkedPosition and
 * passes the bean to OnVoiceItemClickLister without redrawing. lastCheckPosition holds the
 * checkedPosition seen at the most recent bind, so after a click it still names the previously
 * selected row until rows are bound again.
 */
package com.brirevan.watchsetting.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.babyinfo.R;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watchsetting.bean.VoiceModeListBean;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

/**
 * 语音模式列表适配器
 */
public class WatchVoiceModeAdapter extends RecyclerView.Adapter{

    /**
     * -1 matches no adapter position, so no check box is ticked.
     */
    private int checkedPosition = -1;    // 当前已经选中的位置

    private int lastCheckPosition = -1;  // 上次被选中的位置

    private Context mContext;

    private List<VoiceModeListBean> voiceModeList;

    private OnVoiceItemClickLister onItemClickListener;

    public WatchVoiceModeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the position without notifying, so rows change only when they are next bound.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public List<VoiceModeListBean> getVoiceModeList() {
        return voiceModeList;
    }

    /**
     * Replaces the list reference without notifyDataSetChanged; the caller refreshes the view.
     */
    public void setVoiceModeList(List<VoiceModeListBean> voiceModeList) {
        this.voiceModeList = voiceModeList;
    }

    /**
     * 获取上次被选中的位置
     */
    public int getLastCheckPosition() {
        return lastCheckPosition;
    }

    public OnVoiceItemClickLister getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnVoiceItemClickLister onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder builds every holder as a WatchVoiceModeHolder.
        bindHolder((WatchVoiceModeHolder)holder, position);
    }

    @NonNull
    public WatchVoiceModeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new WatchVoiceModeHolder(parent, R.layout.item_voice_mode_content);
    }

    public void bindHolder(@NonNull WatchVoiceModeHolder holder,int position) {
        int adapterPosition = holder.getAdapterPosition();
        VoiceModeListBean voiceModeBean = voiceModeList.get(adapterPosition);
        // A null entry leaves the row showing whatever it was last bound with.
        if (voiceModeBean == null) {
            return;
        }
        holder.titleText.setText(voiceModeBean.getMode());
        // The check box takes no touches or focus, so clicks reach itemView's listener and the box
        // changes only through binding.
        holder.checkBox.setClickable(false);
        holder.checkBox.setFocusable(false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!NetworkUtil.isConnectToNet(mContext)){
                    ToastUtil.toastNormal(R.string.voice_mode_app_net_fail,0);
                    return;
                }
                // Clicking the row that is already selected does nothing, so the listener fires
                // only when the selection changes.
                if (checkedPosition == adapterPosition) {
                    LogUtil.d("click same position");
                    return;
                }
                checkedPosition = adapterPosition;
                if (onItemClickListener != null) {
                    onItemClickListener.clickItem(voiceModeBean);
                }
            }
        });
        // Each bind copies the current selection, so this value lags one step behind a click until
        // the rows are rebound.
        lastCheckPosition = checkedPosition;
        if (checkedPosition != adapterPosition) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
    }

    /**
     * 根据值选中对应的条目
     */
    public void checkByValue(Integer value) {
        LogUtil.d("beanList:" + voiceModeList + " value:" + value);
        if (CollectionUtil.isEmpty(voiceModeList) || value == null) {
            return;
        }
        int size = voiceModeList.size();
        for (int i = 0; i < size; i ++) {
            VoiceModeListBean bean = getBeanAt(i);
            if (bean == null) {
                continue;
            }
            // The unboxed argument is compared with each bean's value. e.g. value 2 selects the
            // first non-null bean whose getValue is 2, and no match leaves checkedPosition
            // unchanged.
            if (bean.getValue() == value.intValue()) {
                checkedPosition = i;
                LogUtil.d("mCurrentCheckPosition:" + checkedPosition);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return voiceModeList != null ? voiceModeList.size() : 0;
    }

    public VoiceModeListBean getBeanAt(int pos) {
        // Returns null for a null or empty list or a position outside 0..size-1.
        if (CollectionUtil.isEmpty(voiceModeList) || pos < 0 || pos >= voiceModeList.size()) {
            return null;
        }
        return voiceModeList.get(pos);
    }

    class WatchVoiceModeHolder extends RecyclerView.ViewHolder{
        /**
         * Field initialisers run after super(), so itemView already holds the inflated layout when
         * these lookups run.
         */
        private TextView titleText = itemView.findViewById(R.id.tv_voice_mode_title);
        private CheckBox checkBox = itemView.findViewById(R.id.cb_voice_mode_status);

        private WatchVoiceModeHolder(ViewGroup parent, @LayoutRes int resId) {
            // attachToRoot is false because RecyclerView adds the view itself, while parent still
            // supplies the layout params.
            super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));

        }
    }

    public interface OnVoiceItemClickLister{
        void clickItem(VoiceModeListBean voiceModeBean);
    }


}
