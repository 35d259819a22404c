/*
 * Lists threshold options in a RecyclerView. An entry whose name equals CUSTOM_NAME gets a detail
 * row that can show the current threshold with a unit, and every other entry gets a single-choice
 * row with a checkbox. currentCheckPosition holds the selected list index. It is set by
 * setCheckPositionByThreshold, which matches a value or falls back to the last entry, and by row
 * clicks. A switch row checks its box only when its index equals currentCheckPosition. Clicks are
 * reported through OnClickItemListener, and the list and flowControl setters do not notify the
 * adapter.
 */
package com.brirevan.flowhelp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.brirevan.common.util.NetworkUtil;
import com.brirevan.flowbill.R;
import com.brirevan.flowhelp.bean.GetFlowControlBean;
import com.brirevan.flowhelp.bean.ThresholdConstantBean;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.listitem.HeaderItem;
import com.brirevan.widget.phone.listitem.choice.SingleRightChoiceListItem;
import com.brirevan.widget.phone.listitem.normal.SingleNormalDetailListItem;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.util.List;

public class ThresholdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int    TYPE_SWITCH        = 1;
    private final static int    TYPE_DETAIL        = 2;
    /**
     * Compared with equals against each entry's name to choose the detail layout. A null name
     * never matches.
     */
    private final static String CUSTOM_NAME        = "自定义";
    /**
     * -1 matches no row index, so until a selection is made every checkbox is unchecked and no
     * detail row shows a value.
     */
    private              int    currentCheckPosition    = -1;
    /**
     * Overwritten with currentCheckPosition each time a switch row binds.
     */
    private              int    lastCheckPosition = currentCheckPosition;
    private              List<ThresholdConstantBean> thresholdList;
    private Context context;

    private OnClickItemListener clickListener = null;
    private GetFlowControlBean  flowControl;

    public ThresholdAdapter(Context context) {
        this.context = context;
    }

    public List<ThresholdConstantBean> getThresholdList() {
        return thresholdList;
    }

    public void setThresholdList(List<ThresholdConstantBean> thresholdList) {
        this.thresholdList = thresholdList;
    }

    public GetFlowControlBean getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(GetFlowControlBean flowControl) {
        this.flowControl = flowControl;
    }

    public OnClickItemListener getOnClickItemListener() {
        return clickListener;
    }

    public void setmOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.clickListener = onClickItemListener;
    }

    public int getCurrentCheckPosition() {
        return currentCheckPosition;
    }

    /**
     * Does not notify the adapter, so the checkboxes change only on the next bind.
     */
    public void setCurrentCheckPosition(int currentCheckPosition) {
        this.currentCheckPosition = currentCheckPosition;
    }

    public int getLastCheckPosition() {
        return lastCheckPosition;
    }

    public void setLastCheckPosition(int lastCheckPosition) {
        this.lastCheckPosition = lastCheckPosition;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_SWITCH:
                holder = new ThresholdSwitchHolder(parent, R.layout.item_flow_help_threshold_switch);
                break;
            case TYPE_DETAIL:
            default:
                holder = new ThresholdDetailHolder(parent, R.layout.item_flow_help_threshold_detail);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@Nullable RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The click listeners below capture this adapter position, not the position parameter.
        final int itemPosition = holder.getAdapterPosition();
        if (holder instanceof ThresholdDetailHolder) {
            ThresholdDetailHolder detailHolder = (ThresholdDetailHolder)holder;
            detailHolder.title.setText(thresholdList.get(itemPosition).getName());
            // Text appears only while the last list index is selected, which is also
            // setCheckPositionByThreshold's fallback when nothing matches. With four entries and
            // currentCheckPosition 3, the row shows flowControl.getThreshold() followed by the
            // unit. In that case flowControl must already be set.
            if (currentCheckPosition == thresholdList.size() - 1) {
                String flow = flowControl.getThreshold() + context.getResources().getString(R.string.flow_help_flow_unit);
                detailHolder.contentText.setText(flow);
            } else {
                detailHolder.contentText.setText("");
            }

            detailHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the switch rows, this records the selection with no network check and
                    // no same-row guard, and it does not refresh the list.
                    currentCheckPosition = itemPosition;

                    if (clickListener != null) {
                        clickListener.clickDetailItem(itemPosition, thresholdList.get(itemPosition));
                    }
                }
            });

        }
        if (holder instanceof ThresholdSwitchHolder) {
            ThresholdSwitchHolder thresholdHolder = (ThresholdSwitchHolder)holder;
            thresholdHolder.title.setText(thresholdList.get(itemPosition).getName());
            // Only the first row shows the header view.
            if (itemPosition == 0) {
                thresholdHolder.headerItem.setVisibility(View.VISIBLE);
            } else {
                thresholdHolder.headerItem.setVisibility(View.GONE);
            }
            // The checkbox cannot take clicks or focus, so the row click decides the selection and
            // the box only mirrors currentCheckPosition.
            thresholdHolder.checkBox.setClickable(false);
            thresholdHolder.checkBox.setFocusable(false);
            thresholdHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When offline, a toast is shown and the method returns before the selection
                    // or listener is touched.
                    if (!NetworkUtil.isConnectToNet(context)) {
                        ToastUtil.toastNormal(R.string.phone_no_internet, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Tapping the already selected row does nothing and does not call the
                    // listener.
                    if (currentCheckPosition == itemPosition) {
                        LogUtil.d("click same position");
                        return;
                    }
                    // The selection is stored before the callback, but no notify happens here.
                    // Checkboxes update only when the rows are bound again.
                    currentCheckPosition = itemPosition;
                    if (clickListener != null) {
                        clickListener.clickSwitchItem(itemPosition, thresholdList.get(itemPosition));
                    }
                }
            });

            // After a full bind pass, lastCheckPosition equals currentCheckPosition.
            lastCheckPosition = currentCheckPosition;
            if (currentCheckPosition != itemPosition) {
                thresholdHolder.checkBox.setChecked(false);
            } else {
                thresholdHolder.checkBox.setChecked(true);
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so getItemViewType and onBindViewHolder are never called
        // with an index into it.
        if (thresholdList == null) {
            return 0;
        }
        return thresholdList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * The layout is chosen from each entry's name, not from its position.
     */
    private int getItemType(int position) {
        String name = thresholdList.get(position).getName();
        if (CUSTOM_NAME.equals(name)) {
            return TYPE_DETAIL;
        } else {
            return TYPE_SWITCH;
        }
    }


    /**
     * 根据门限值确定选择位置
     *
     * @param threshold
     */
    public void setCheckPositionByThreshold(int threshold) {
        // With a null or empty list, the selection is left unchanged and no refresh is requested.
        if (thresholdList == null || thresholdList.size() == 0) {
            return;
        }
        for (int i = 0; i < thresholdList.size(); i++) {
            // Entries without a threshold are skipped, so they can be selected only through the
            // fallback or a click.
            if (thresholdList.get(i).getThreshold() == null) {
                continue;
            }
            // The first match wins. With thresholds 100, 500 and null, passing 500 selects index
            // 1.
            if (threshold == thresholdList.get(i).getThreshold().intValue()) {
                currentCheckPosition = i;
                LogUtil.d("mCurrentCheckPosition:" + currentCheckPosition);
                notifyDataSetChanged();
                return;
            }
        }
        // If nothing matches, the last entry is selected. In the example above, passing 300
        // selects index 2.
        currentCheckPosition = thresholdList.size() - 1;
        LogUtil.d("mCurrentCheckPosition:" + currentCheckPosition);
        notifyDataSetChanged();

    }

    /**
     * Takes its clickable area, title and content views from the SingleNormalDetailListItem
     * widget, and forces the title and content visible.
     */
    private class ThresholdDetailHolder extends RecyclerView.ViewHolder {
        private SingleNormalDetailListItem detailItem;
        private ConstraintLayout           item;
        private TextView                   title;
        private TextView                   contentText;

        private ThresholdDetailHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            detailItem = itemView.findViewById(R.id.rl_threshold_detail);
            if (detailItem != null) {
                item = detailItem.getItem();
                title = detailItem.getTitle();
                title.setVisibility(View.VISIBLE);
                contentText = detailItem.getContent1();
                contentText.setVisibility(View.VISIBLE);
            } else {
                LogUtil.w("detailItem=null!");
            }

        }
    }

    /**
     * Takes its clickable area, title and checkbox from the SingleRightChoiceListItem widget, and
     * keeps the header view so it can be hidden on rows after the first.
     */
    private class ThresholdSwitchHolder extends RecyclerView.ViewHolder {
        private HeaderItem               headerItem;
        private SingleRightChoiceListItem switchItem;
        private ConstraintLayout         item;
        private TextView                 title;
        private CheckBox                 checkBox;

        private ThresholdSwitchHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            headerItem = itemView.findViewById(R.id.tv_threshold_head);
            switchItem = itemView.findViewById(R.id.rl_threshold_switch);
            if (switchItem != null) {
                item = switchItem.getItem();
                title = switchItem.getTitle();
                title.setVisibility(View.VISIBLE);
                checkBox = switchItem.getChoice();
            } else {
                LogUtil.w("normaItem=null!");
            }
        }
    }

    /**
     * clickDetailItem fires on every detail-row click. clickSwitchItem fires only after the
     * network and same-row checks pass.
     */
    public interface OnClickItemListener {
        void clickDetailItem(int position, ThresholdConstantBean bean);

        void clickSwitchItem(int position, ThresholdConstantBean bean);
    }
}
