/*
 * Shows a header row followed by one row per WatchWiFiBean, each with the network name, a status
 * text and colour chosen by the bean's integer status, an optional status icon and, in edit mode,
 * a checkbox. Binding runs onBindViewHolder, then bindItem, which sets the margin, then the status
 * views, then the selection or click behaviour. Edit mode and the adapter-level status flag are
 * read at bind time, and their setters do not refresh the list, so callers must notify a change
 * themselves. Spinning icons use rotate animations cached in animationMap by list index, which
 * stopAnim cancels as a group.
 */
package com.brirevan.watchwifi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watchwifi.R;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  @desc ：绑定的WiFi列表适配器
 */
@SuppressWarnings("unchecked")
public class WatchWiFiAddListAdapter extends RecyclerView.Adapter {

    /**
     * View types: adapter position 0 is always TYPE_HEAD, and every later position is TYPE_ITEM.
     */
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * Adapter-wide status, separate from each bean's own status and starting at -1; in syncing
     * rows the values 0 and 2 show a clickable question icon instead of the spinner, and the value
     * is passed on to the image click listener.
     */
    private int status = -1;

    private boolean editMode;
    private List<WatchWiFiBean> wifiList;
    private OnImageClickListener imageClickListener;

    private OnSelectedChangeListener selectedChangeListener;

    private Context context;

    /**
     * Keyed by list index (adapter position minus one), not by holder, and entries are never
     * removed, so any holder later bound at the same index reuses the same animation object.
     */
    private HashMap<Integer, RotateAnimation> animationMap;

    private OnItemClickNoEditListener itemClickNoEditListener;

    /**
     * The list starts empty, so the adapter first shows only the header row.
     */
    public WatchWiFiAddListAdapter(Context context) {
        wifiList = new ArrayList<>();
        this.context = context;
        animationMap = new HashMap<>();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only stores the flag; rows pick it up on their next bind.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<WatchWiFiBean> getWifiList() {
        return wifiList;
    }

    /**
     * Keeps the given list itself, so the checkbox toggles in edit mode write isCheck straight
     * into the caller's beans.
     */
    public void setWifiList(List<WatchWiFiBean> wifiList) {
        this.wifiList = wifiList;
    }

    @Override
    public int getItemCount() {
        // The header row is always counted: three beans give four rows, and an empty list gives
        // one.
        if(CollectionUtil.isEmpty(wifiList)){
            return 1;
        }
        return wifiList.size() + 1;
    }

    @NonNull
    @Override
    public WiFiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEAD){
            return new WiFiViewHolder(parent, R.layout.item_watch_wifi_head);
        }
        return new WiFiViewHolder(parent, R.layout.item_watch_wifi);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a WiFiViewHolder, so this cast holds for
        // both view types.
        onBindViewHolder((WiFiViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull WiFiViewHolder holder, int position) {
        // The header row has no data to bind.
        if(position == 0){
            return;
        }
        // Skips the header: adapter position 3 binds list index 2.
        bindItem(holder, position - 1);
    }

    private void bindItem(@NonNull WiFiViewHolder holder, int position) {
        holder.wifiNameView.setText(wifiList.get(position).getWifiName());
        updateItemMargin(holder);
        bindStatusView(holder, position);
        bindSelection(holder, position);
    }

    /**
     * Start margin is always 16dp; the end margin is 16dp in edit mode and 10dp otherwise, which
     * changes the space beside the checkbox column.
     */
    private void updateItemMargin(WiFiViewHolder holder) {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) holder.watchWifiLayout.getLayoutParams();
        if(isEditMode()){
            layoutParams.setMargins(
                DimenUtil.dp2Px(context, 16),
                0,
                DimenUtil.dp2Px(context, 16),
                0
            );
        }else{
            layoutParams.setMargins(
                DimenUtil.dp2Px(context, 16),
                0,
                DimenUtil.dp2Px(context, 10),
                0
            );
        }

    }

    /**
     * A null bean is logged and its status views keep whatever a previous bind left on the
     * recycled holder.
     */
    private void bindStatusView(WiFiViewHolder holder, int position) {
        WatchWiFiBean watchWiFiBean = wifiList.get(position);
        if(watchWiFiBean == null){
            LogUtil.e("watchWiFiBean is null");
            return;
        }

        // Status values 0 to 5 each have a binder; any other value is logged and leaves the status
        // views unchanged.
        switch(watchWiFiBean.getStatus()){
            case 0 : /* 正在同步 */
                bindSyncingStatus(
                        watchWiFiBean, holder, position
                );
                break;

            case 1 : /* 待确认 */
                bindWaitConfirmStatus(
                        watchWiFiBean, holder, position
                );
                break;

            case 2 : /* 确认成功 */
                bindConfirmSuccess(holder, position);
                break;

            case 3 : /* 密码错误 */
                bindPasswordError(holder, position);
                break;

            case 4 : /* 无效 */
                bindUseless(holder, position);
                break;

            case 5 : /* 失败 */
                bindFail(holder, position);
                break;

            default:
                LogUtil.w("other type:" + watchWiFiBean.getStatus());
                break;
        }
    }

    /**
     * 正在同步
     * */

    private void bindSyncingStatus(WatchWiFiBean watchWiFiBean, WiFiViewHolder holder, int position) {
        holder.statusText.setText(context.getResources().getString(R.string.watch_wifi_status_sync));
        holder.statusText.setTextColor(Color.parseColor("#888888"));
        // In edit mode the icon area is hidden and any spinner at this index is stopped, so the
        // checkbox stands alone.
        if(isEditMode()){
            holder.statusIconLayout.setVisibility(View.GONE);
            stopRotateAnim(position, holder.rotateIcon);
        }else{
            holder.statusIconLayout.setVisibility(View.VISIBLE);

            // The same test decides three things: with adapter status 0 or 2 the row shows the
            // question icon, stops the spinner and becomes clickable; any other value, including
            // the default -1, shows a running spinner.
            if(status == 2 || status == 0){
                holder.rotateIcon.setVisibility(View.GONE);
                holder.questionIcon.setVisibility(View.VISIBLE);
                holder.questionIcon.setImageResource(R.drawable.wifi_icon_feedbacks);
            }else{
                holder.rotateIcon.setVisibility(View.VISIBLE);
                holder.questionIcon.setVisibility(View.GONE);
                holder.rotateIcon.setImageResource(R.drawable.real_time_rotation);
            }

            if(status == 2 || status == 0){
                stopRotateAnim(position, holder.rotateIcon);
            }else{
                startRotateAnim(position, holder.rotateIcon);
            }

            if(status == 2 || status == 0){
                // With any other adapter status no listener is set here, so the icon area keeps
                // any listener from an earlier bind.
                setImageClick(watchWiFiBean.getStatus(), holder.statusIconLayout, status);
            }
        }
    }

    /**
     * 按位置缓存并启动旋转动画
     * */
    private void startRotateAnim(int position, ImageView rotateIcon) {
        // Reuses the animation cached for this index, so rebinding the same row does not build a
        // new one.
        RotateAnimation rotateAnim = animationMap.get(position);
        if(rotateAnim == null){
            // One full turn about the icon's centre every 1500 ms, at constant speed, repeating
            // until cancelled.
            rotateAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setInterpolator(new LinearInterpolator());
            rotateAnim.setDuration(1500);
            animationMap.put(position, rotateAnim);
        }
        rotateIcon.setAnimation(rotateAnim);
        rotateIcon.startAnimation(rotateAnim);
    }

    /**
     * 取消所有缓存的旋转动画
     * */
    public void stopAnim(){
        // Cancels every cached animation but keeps the map entries, so a later startRotateAnim at
        // the same index restarts the cached object.
        if(animationMap == null || animationMap.size() == 0){
            return;
        }
        for(Integer key : animationMap.keySet()){
            RotateAnimation rotateAnim = animationMap.get(key);
            if(rotateAnim != null){
                rotateAnim.cancel();
                LogUtil.d("stop anim pos:" + key);
            }
        }
    }

    /**
     * 停止位置position的动画
     * */
    private void stopRotateAnim(int position, ImageView rotateIcon) {
        RotateAnimation rotateAnimation = animationMap.get(position);
        // 如果该position对应的view没有播放过动画，就没有保存animation对象
        if(rotateAnimation == null){
            return;
        }
        rotateAnimation.cancel();
        // Cancelling alone leaves the animation attached; clearing it also detaches it from the
        // icon.
        rotateIcon.clearAnimation();
    }

    /**
     * 待确认
     * */

    private void bindWaitConfirmStatus(WatchWiFiBean watchWiFiBean, WiFiViewHolder holder,
                                       int position) {
        holder.statusText.setText(context.getResources().getString(R.string.watch_wifi_wait_confirm_new));
        holder.statusText.setTextColor(Color.parseColor("#888888"));
        // Unlike the syncing row, this row stops the spinner in both modes.
        stopRotateAnim(position, holder.rotateIcon);
        if(isEditMode()){
            holder.statusIconLayout.setVisibility(View.GONE);
        }else{
            holder.statusIconLayout.setVisibility(View.VISIBLE);
            holder.rotateIcon.setVisibility(View.GONE);
            holder.questionIcon.setVisibility(View.VISIBLE);
            holder.questionIcon.setImageResource(R.drawable.wifi_icon_feedbacks);
            // The click reports this bean's status, 1, together with the adapter-level status.
            setImageClick(watchWiFiBean.getStatus(), holder.statusIconLayout, status);
        }
    }

    /**
     * 确认成功
     * */

    private void bindConfirmSuccess(WiFiViewHolder holder, int position) {
        // Statuses 2 to 5 share one pattern: text only, icon area hidden, spinner stopped; success
        // is blue and the three failure states are red.
        holder.statusText.setText(context.getResources().getString(R.string.watch_wifi_wait_confirm_suc));
        holder.statusText.setTextColor(Color.parseColor("#3399ff"));
        holder.statusIconLayout.setVisibility(View.GONE);
        stopRotateAnim(position, holder.rotateIcon);
    }

    /**
     * 密码错误
     * */
    private void bindPasswordError(WiFiViewHolder holder, int position) {
        holder.statusText.setText(context.getResources().getString(R.string.watch_wifi_password_error));
        holder.statusText.setTextColor(Color.parseColor("#ff4e33"));
        holder.statusIconLayout.setVisibility(View.GONE);
        stopRotateAnim(position, holder.rotateIcon);
    }

    /**
     * 无效
     * */
    private void bindUseless(WiFiViewHolder holder, int position) {
        holder.statusText.setText(context.getResources().getString(R.string.watch_wifi_status_useless));
        holder.statusText.setTextColor(Color.parseColor("#ff4e33"));
        holder.statusIconLayout.setVisibility(View.GONE);
        stopRotateAnim(position, holder.rotateIcon);
    }

    /**
     * 失败
     * */
    private void bindFail(WiFiViewHolder holder, int position) {
        holder.statusText.setText(context.getResources().getString(R.string.watch_wifi_status_fail));
        holder.statusText.setTextColor(Color.parseColor("#ff4e33"));
        holder.statusIconLayout.setVisibility(View.GONE);
        stopRotateAnim(position, holder.rotateIcon);
    }

    /**
     * Used for both the header and item layouts; its views are read only for item rows, since the
     * header returns before binding.
     */
    public class WiFiViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;
        private TextView wifiNameView;
        private TextView statusText;
        private ImageView rotateIcon; // 状态旋转的图标
        private ImageView questionIcon; // 问号图标
        private RelativeLayout watchWifiLayout;
        private RelativeLayout statusIconLayout;
        private CheckBox checkBox;

        public WiFiViewHolder(ViewGroup root, @LayoutRes int layoutId) {
            super(LayoutInflater.from(root.getContext()).inflate(layoutId, root, false));
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            wifiNameView = (TextView) itemView.findViewById(R.id.tv_wifi_name);
            statusText = (TextView) itemView.findViewById(R.id.tv_wifi_status_text);
            watchWifiLayout = (RelativeLayout) itemView.findViewById(R.id.rl_watch_wifi);
            rotateIcon = (ImageView) itemView.findViewById(R.id.iv_status_icon_rotate);
            questionIcon = (ImageView) itemView.findViewById(R.id.iv_status_icon_question);
            statusIconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_status_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_watch_wifi_choice);
        }
    }

    /**
     * The click passes the bean's status as the first argument and the adapter-level status as the
     * third.
     */
    private void setImageClick(final int statusType, RelativeLayout layout, final int status) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageClickListener.onImageClick(statusType, v, status);
            }
        });
    }

    public interface OnImageClickListener{
        void onImageClick(int pos, View view, int status);
    }

    public interface OnSelectedChangeListener{
        void onSelectedItemChange();
    }

    public void setOnImageClickListener(OnImageClickListener listener){
        this.imageClickListener = listener;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener){
        this.selectedChangeListener = listener;
    }

    /**
     * In edit mode the checkbox is shown but neither focusable nor clickable, so a tap anywhere on
     * the row toggles it through the itemView listener; outside edit mode a tap on the item layout
     * goes to the no-edit listener with the bean.
     */
    private void bindSelection(WiFiViewHolder holder, final int position) {
        if (isEditMode()) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setFocusable(false);
            holder.checkBox.setClickable(false);
            setItemCheckClick(holder, position);
            holder.checkBox.setChecked(wifiList.get(position).isCheck());
        } else {
            holder.checkBox.setVisibility(View.GONE);
            setItemClickNoEdit(holder.itemLayout, wifiList.get(position));
        }
    }

    private void setItemClickNoEdit(RelativeLayout relativeLayout, final WatchWiFiBean watchWiFiBean) {
        relativeLayout.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickNoEditListener.onItemClickNoEdit(view, watchWiFiBean);
                }
            }
        );
    }

    public interface OnItemClickNoEditListener{
        void onItemClickNoEdit(View view, WatchWiFiBean watchWiFiBean);
    }

    public void setOnItemClickNoEditListener(OnItemClickNoEditListener listener){
        this.itemClickNoEditListener = listener;
    }

    /**
     * The captured position is a list index; it is checked against the current list at click time
     * because the list may have changed after this row was bound.
     */
    private void setItemCheckClick(WiFiViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wifiList == null
                        || wifiList.size() == 0
                        || position < 0
                        || position >= wifiList.size()
                        || wifiList.get(position) == null){
                    return;
                }

                // Flips the bean's checked flag in place.
                if(wifiList.get(position).isCheck()){
                    wifiList.get(position).setCheck(false);
                }else{
                    wifiList.get(position).setCheck(true);
                }
                if (selectedChangeListener != null) {
                    selectedChangeListener.onSelectedItemChange();
                } else {
                    LogUtil.d("null listener.");
                }
                // A full refresh redraws the checkbox with the new isCheck value.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

}
