/*
 * Renders message records as list rows and lets the user tick rows for deletion while edit mode is
 * on. getView reuses row views through a Holder stored in each view's tag, then bindHolder fills
 * category icon and name, time, content and address from one MsgRecord. Tick state lives on each
 * MsgRecord through setIsCheck, not in the adapter. Every tick change is reported to the
 * registered OnSelectedChangeListener, so the caller can recount the selected records.
 */
package com.brirevan.watch.view.message.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.secureunisignon.common.utils.TextUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.msgrecord.view.helper.MsgCategoryHandler;
import com.brirevan.msgrecord.view.helper.MsgDataConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgDetailsAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MsgRecord> records;

    /**
     * Read in bindHolder each time a row is bound, so only rows bound after setEditMode show or
     * hide the checkbox.
     */
    private boolean editMode;
    private List<String> selectedIds=new ArrayList<>();
    /**
     * Notified after every tick change made through a row checkbox; it may be null, in which case
     * nothing is notified.
     */
    private OnSelectedChangeListener selectedListener;

    public interface OnSelectedChangeListener{
        public void onSelectionChanged();
    }
    /**
     * 设置选择改变事件
     */
    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        selectedListener=listener;
    }
    public MsgDetailsAdapter(Context context, ArrayList<MsgRecord> records) {
        inflater= LayoutInflater.from(context);
        this.context = context;
        this.records=records;
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean mode) {
        editMode=mode;
    }


    /**
     * 获取编辑模式
     */
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView, which indexes records directly, is never asked
        // for a row in that case.
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records != null ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when records are inserted or
        // removed.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // Views and their child lookups are created only for a fresh row; a recycled row gets
            // its Holder back from the tag set below.
            if (null == convertView) {
                holder = new Holder();
                // Inflating with no parent means the root's layout parameters from the XML are not
                // applied against the list.
                convertView = inflater.inflate(R.layout.msg_listview_item, null);
                holder.deleteCheck = (CheckBox) convertView.findViewById(R.id.cb_msg_delete);
                holder.signImage = (ImageView) convertView.findViewById(R.id.iv_msg_sign);
                holder.category = (TextView) convertView.findViewById(R.id.tv_msg_category);
                holder.time = (TextView) convertView.findViewById(R.id.tv_msg_time);
                holder.content = (TextView) convertView.findViewById(R.id.msg_address_msg_content_tv);
                holder.address = (TextView) convertView.findViewById(R.id.msg_address_msg_address_tv);
                holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_msg_set_more);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            bindHolder(holder,records.get(position),position);
            return convertView;
    }

    /**
     * 绑定列表项数据
     *
     * @param holder 列表项控件
     * @param msgRecord 消息
     * @param position 位置
     */
    private void bindHolder(Holder holder, MsgRecord msgRecord,int position) {
            // A null holder or record leaves the row exactly as it was last bound.
            if(holder!=null&&msgRecord!=null) {
                int msgCategory=msgRecord.getType();

                // 地址信息
                if (StringUtils.isEmpty(msgRecord.getLocation())) {
                    holder.address.setVisibility(View.GONE);
                } else {

                    holder.address.setVisibility(View.VISIBLE);
                    StringBuilder builder= new StringBuilder();
                    builder.append(context.getString(R.string.msg_address_prefix));
                    if (StringUtils.isEmpty(msgRecord.getAddress())) {
                        builder.append(context.getString(R.string.msg_address_fail_tip));
                    } else {
                        builder.append(msgRecord.getAddress());
                    }
                    holder.address.setText(builder.toString());

                }
                // 更多按钮是否显示
                if(!TextUtil.isTextEmpty(msgRecord.getLocation())){
                    holder.moreIcon.setVisibility(View.VISIBLE);
                }else if (!TextUtil.isTextEmpty(msgRecord.getActivityId())
                        || 9 == msgCategory
                        || hasAndroidVcName(msgRecord)) {
                    holder.moreIcon.setVisibility(View.VISIBLE);
                    holder.moreIcon.setImageResource(R.drawable.icon_next_pressed);
                } else {
                    holder.moreIcon.setVisibility(View.GONE);
                }

                String categoryStr = MsgCategoryHandler.getCategoryName(context, msgCategory);
                Bitmap signBmap=MsgCategoryHandler.getCategoryIcon(context,msgCategory);
                holder.signImage.setImageBitmap(signBmap);
                holder.category.setText(categoryStr);
                // A null content leaves the text view as it is.
                if (msgRecord.getContent() != null) {
                    holder.content.setText(msgRecord.getContent());
                }
                String time = MsgDataConvertUtil.formatRecordTime(context, msgRecord.getCreateTime());
                holder.time.setText(time);
               if(isEditMode()){
                    holder.deleteCheck.setVisibility(View.VISIBLE);
                    // Keeps the checkbox from taking focus from the row.
                    holder.deleteCheck.setFocusable(false);
                    // The listener for this position is attached before setChecked. Any change
                    // that setChecked fires then writes the record's own value to the right
                    // record, instead of running the listener left over from the row's previous
                    // position.
                    bindCheckListener(holder.deleteCheck,position);
                    holder.deleteCheck.setChecked(msgRecord.isCheck());
                  }else{
                    holder.deleteCheck.setVisibility(View.GONE);
                  }
            }
    }
    /**
     * 绑定Checkbox点击事件
     */
    private void bindCheckListener(CheckBox checkBox, final int position) {
        // The captured position decides which record in the list gets the new tick state, so the
        // list must not be reordered while this row stays bound.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    records.get(position).setIsCheck(true);
                }else{
                    records.get(position).setIsCheck(false);
                }
                if(selectedListener!=null){
                    selectedListener.onSelectionChanged();
                }
            }
        });
    }

    /**
     * 推送通知中是否带有androidVcName
     *
     * @param msgRecord 信息
     */
    private boolean hasAndroidVcName(MsgRecord msgRecord) {
        boolean atLeastOneVC = false;
        if (msgRecord != null) {
            String pushNotice = msgRecord.getPushNotice();
            if (!StringUtils.isEmpty(pushNotice)) {
                // The value under androidVcName in the push notice JSON is read and cast to
                // String. Only a non-empty value makes this return true.
                String androidVcName = (String) JSONUtil.getValue(pushNotice, "androidVcName");
                if (!StringUtils.isEmpty(androidVcName)) {
                    atLeastOneVC = true;
                }
            }
        }
        return atLeastOneVC;
    }

    class Holder {
        /**
         * 删除按钮
         */
        public CheckBox deleteCheck;
        /**
         * 类别图标
         */
        public ImageView signImage;
        /**
         * 信息标题
         */
        public TextView category;
        /**
         * 时间
         */
        public TextView time;
        /**
         * 消息内容
         */
        public TextView content;
        /**
         * 地址信息
         */
        public TextView address;
        /**
         * 向右按钮
         */
        public ImageView moreIcon;
    }
}
