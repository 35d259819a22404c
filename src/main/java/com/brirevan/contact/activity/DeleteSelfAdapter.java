/*
 * Renders a list of DbContact rows, each with an avatar, the salutation, the long number placed
 * into a format string, a radio mark and a divider. A row's avatar comes from a local head-image
 * file when one exists; otherwise it is chosen by role, or by salutation when the role is null.
 * Exactly one row is marked: the one at selectedPosition, which setSelectedPosition changes and
 * then redraws. Views are reused through a tag-stored holder.
 */
package com.brirevan.contact.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.R;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.List;

/**
 * Description :作为接收联系人请求目标设备上，展示给作为请求方的用于确认自己的列表适配器
 */
class DeleteSelfAdapter extends BaseAdapter {

    private Context context;
    private List<DbContact> items;
    /**
     * Supplies the fallback avatars and, at construction, the default relation names and images.
     */
    private BiSpRelationImgsUtil relationImgsUtil;
    /** 默认关系文本 */
    public String[] relationNames;
    /** 默认关系图像 */
    public int[] relationImages;

    /** 选择的条目位置 */
    private int selectedPosition = -1;

    private int getSelectedPosition() {
        return selectedPosition;
    }


    void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redrawing rebuilds every visible row, so the radio icons move to the new position.
        this.notifyDataSetChanged();
    }


    DeleteSelfAdapter(Context context, List<DbContact> items) {
        this.context = context;
        // Held by reference; getCount reads its size on each call.
        this.items = items;
        this.relationImgsUtil = new BiSpRelationImgsUtil();
        this.relationNames = relationImgsUtil.getNormalRelations(context);
        this.relationImages = relationImgsUtil.getNormalImages(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        CHolder holder;
        // Views are inflated only when there is none to recycle; otherwise the holder stored in
        // the tag is reused, so each field below must be set on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.contact_delete_self_exchange_item, parent, false);
            holder = new CHolder();

            //找到所有要展示的位置
            holder.headIv = (SimpleDraweeView) convertView.findViewById(R.id.contact_item_head_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.contact_item_name_tv);
            holder.telTv = (TextView) convertView.findViewById(R.id.contact_item_tel_tv);
            holder.selectIv = (ImageView) convertView.findViewById(R.id.iv_contact_item_select); // 是否选中标识符
            holder.divider = convertView.findViewById(R.id.contact_item_divider); // 底部分隔分割线

            convertView.setTag(holder);
        } else {
            holder = (CHolder) convertView.getTag();
        }

        // 根据position修改数据
        DbContact contact = items.get(position);

        // 头像 称呼
        String name = contact.getSalutation();
        Integer role =contact.getRole();
        // The local file wins; otherwise a non-null role picks the image, and a null role falls
        // back to matching the salutation.
        if (!setContactHeadFile(contact.getContactId(), holder.headIv)) { // 尝试获取本地头像
            if(role == null){
                FrescoUtil.with(holder.headIv).setAsCircle().load(relationImgsUtil.getImgIdByRelation(context, name)); //头像
            } else {
                FrescoUtil.with(holder.headIv).setAsCircle().load(relationImgsUtil.getImgIdByRole(context, role)); //头像
            }
        }

        holder.nameTv.setText(name); // 名字

        String number = String.format(context.getString(R.string.contact_delete_self_exchange_item_phone_number), contact.getLongNumber());
        holder.telTv.setText(number); // 号码

        // 选择状态
        if (getSelectedPosition() == position) {
            holder.selectIv.setImageResource(R.drawable.list_icon_radio_selected);
        } else {
            holder.selectIv.setImageResource(R.drawable.list_icon_radio_default);
        }

        // Only the last row hides its divider; every other row resets it to visible, because
        // recycled views may carry GONE.
        if (position == getCount() - 1) {// 最后一个不显示底部分割线
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class CHolder {
        SimpleDraweeView headIv;
        TextView nameTv;
        TextView telTv;
        public ImageView selectIv;
        public View divider;
    }


    /**
     * 设置联系人本地头像，成功返回true
     */
    private boolean setContactHeadFile(String contactId, SimpleDraweeView headIv) {
        // Returns false for an empty id, an empty path or a missing file; it returns true only
        // after loading the file into the view.
        if (TextUtils.isEmpty(contactId)) {
            LogUtil.w("setContactHeadFile: contactId is null");
            return false;
        }
        String headPath = PhoneFolderManager.getContactHeadImagePath(contactId);
        if (!TextUtils.isEmpty(headPath)) {
            File file = new File(headPath);
            if (file.exists()) {
                FrescoUtil.with(headIv).setAsCircle().load(headPath);
                return true;
            }
        }
        return false;
    }
}
