/*
 * Shows a list of dialog rows, each with a round header bitmap, a title, an optional unread dot
 * and a check icon, in a RecyclerView. The adapter keeps one selected index, currentCheckPosition,
 * which the constructor seeds; binding marks the row at that index as selected, and clicks move
 * it. Each row's root view carries its position as a tag and uses this adapter as its click
 * listener. onClick reads that tag to learn which row was tapped, reports it to the listener
 * first, then moves the selection and redraws all rows.
 */
package com.brirevan.widget.phone.dialog.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.common.imageView.CircleImageView;
import com.brirevan.widget.common.readremind.ReadRemindView;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.bean.DialogRadioButtonListItemBean;
import com.brirevan.widget.utils.log.LogUtil;

import java.util.List;

/**
 * 带单选框和图标的列表(Dialog类型)
 *
 */
public class RadioButtonListAdapter extends RecyclerView.Adapter<RadioButtonListAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private List<DialogRadioButtonListItemBean> listData;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the checked row. When a tap changes it, onClick clears the old bean's select flag
     * before setting the new one.
     */
    private int currentCheckPosition;

    public RadioButtonListAdapter(Context context, List<DialogRadioButtonListItemBean> listData, int currentCheckPosition) {
        this.context = context;
        this.listData = listData;
        this.currentCheckPosition = currentCheckPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params declared on the item's root element are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_radio_button_list, null);
        // This adapter is the one listener for every row; rows are told apart by the position tag
        // that onBindViewHolder sets on the root.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //列表项根布局
        holder.rootView.setTag(position);

        //设置头像样式
        holder.civHeader.setImageBitmap(listData.get(position).getHeaderIconBitmap());

        //设置标题文字
        holder.tvTitle.setText(listData.get(position).getTitleText());

        //有未读信息时，显示右上角小红点
        if (listData.get(position).isShowRedPoint()) {
            holder.rrvPoint.setVisibility(View.VISIBLE);
        } else {
            holder.rrvPoint.setVisibility(View.GONE);
        }

        //根据选中状态设置选中图标
        if (currentCheckPosition == position) {
            holder.ivCheck.setSelected(true);
            // Binding also writes the select flag into the bean, so the data agrees with the index
            // even when that index came only from the constructor.
            listData.get(position).setSelect(true);
        } else {
            holder.ivCheck.setSelected(false);
        }

        //最后一行隐藏分割线
        if (listData.size() >= 1) {
            // Only the last row's divider is changed here. With 3 items, position 2 gets GONE, and
            // positions 0 and 1 are left as the view already had them.
            if (position == listData.size() - 1) {
                holder.viewSplit.setVisibility(View.GONE);
            }
        }

        //仅有一项时，item四角的圆角都要设置
        if (listData.size() == 1) {
            holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_sep);
        } else if (listData.size() == 2) {
            // With two rows there is no middle piece: position 0 gets the top shape and position 1
            // the bottom.
            if (position == 0) {
                holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_top);
            } else {
                holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_bottom);
            }
        } else if (listData.size() > 2) {
            // With three or more rows, for example 4, position 0 gets the top shape, position 3
            // the bottom, and positions 1 and 2 the middle.
            if (position == 0) {
                holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_top);
            } else if (position == listData.size() - 1) {
                holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_bottom);
            } else {
                holder.rootView.setBackgroundResource(R.drawable.bg_press_radio_dialog_list_item_middle);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public void onClick(View view) {
        //点击事件
        LogUtil.i("position = " + (Integer) view.getTag());
        // The listener runs before the selection moves, so the beans still hold the old flags when
        // it is called. The dialog argument passed here is always null.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, (Integer) view.getTag(), null);
        }
        // Tapping the row that is already checked changes nothing and skips the redraw. Otherwise
        // the full refresh rebinds every row, which clears the old check icon.
        if (((Integer) view.getTag()) != currentCheckPosition) {
            listData.get(currentCheckPosition).setSelect(false);
            currentCheckPosition = (Integer) view.getTag();
            listData.get(currentCheckPosition).setSelect(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the item's child views, looked up once when the view is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private CircleImageView civHeader;
        private ReadRemindView rrvPoint;
        private TextView tvTitle;
        private ImageView ivCheck;
        private View viewSplit;

        public MyViewHolder(View inflate) {
            super(inflate);
            rootView = inflate;
            civHeader = (CircleImageView) inflate.findViewById(R.id.civ_dialog_radio_list_header);
            rrvPoint = (ReadRemindView) inflate.findViewById(R.id.rrv_dialog_radio_list_read_point);
            tvTitle = (TextView) inflate.findViewById(R.id.tv_dialog_radio_list_title);
            ivCheck = (ImageView) inflate.findViewById(R.id.iv_dialog_radio_list_check);
            viewSplit = inflate.findViewById(R.id.view_dialog_radio_list_split);
        }
    }

    /**
     * Callback for row taps; this adapter calls only onItemClick, passing the position read from
     * the row tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
