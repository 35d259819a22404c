/*
 * A list adapter that shows contacts as rows with a relation avatar, the salutation and a
 * formatted phone number, and lets one row be marked as selected. The selected position lives in
 * clickTemp; the owner changes it through setClickTemp, which refreshes the list so that getView
 * redraws each row's selection icon. Rows reuse inflated views through a tag-stored holder, and
 * the divider is hidden on the last row.
 */
package com.brirevan.watch.view.contact.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;

import java.util.List;

class DeleteSelfAdapter extends BaseAdapter {
    // 切换选中图片标记
    private int clickTemp = -1;

    private List<DbContact> items;
    private Context context;

    private NormalRelationImgsUtil mRelationImgsUtil;
    public String[] relations;
    public int[] images;

    DeleteSelfAdapter(Context context, List<DbContact> items) {
        this.context = context;
        this.items = items;

        mRelationImgsUtil = new NormalRelationImgsUtil();
        relations = mRelationImgsUtil.getNormalRelations(context);
        images = mRelationImgsUtil.getNormalImages(context);
    }

    /**
     * 获得当前选择的item
     * @return 当前选择的item
     */
    private int getClickTemp() {
        return clickTemp;
    }

    /**
     * 改变当前选择的item，点击后引用
     * @param i 改变的值
     */
    void setClickTemp(int i) {
        // No range check is done, so a value outside 0..getCount()-1 leaves every row unselected.
        clickTemp = i;
        // A full refresh is needed so that the previously selected row is redrawn with the
        // unselected icon as well.
        notifyDataSetChanged();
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CHolder holder = null;
        // The inflater is only used when no recycled view is passed in.
        LayoutInflater flater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view already carries its holder in its tag, so the findViewById lookups run
        // once per inflated row.
        if (null == convertView) {
            convertView = flater.inflate(R.layout.contact_delete_self_exchange_item, parent, false);
            holder = new CHolder();
            holder.headIv = (ImageView) convertView.findViewById(R.id.contact_item_head_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.contact_item_name_tv);
            holder.telTv = (TextView) convertView.findViewById(R.id.contact_item_tel_tv);
            holder.select = (ImageView) convertView.findViewById(R.id.iv_contact_item_select);
            holder.divider = convertView.findViewById(R.id.contact_item_divider);
            convertView.setTag(holder);
        } else {
            holder = (CHolder) convertView.getTag();
        }
        DbContact item = items.get(position);

        String relation = item.getSalutation();
        // The avatar resource is looked up from the salutation text, so a salutation that
        // NormalRelationImgsUtil does not know decides the image through that helper alone.
        holder.headIv.setImageResource(mRelationImgsUtil.getImgIdByRelation(context, relation));
        holder.nameTv.setText(relation);
        String number = item.getLongNumber();
        // The long number is inserted into a format string resource, so the layout of the phone
        // text comes from resources.
        String numberText = String.format(context.getString(R.string.contact_delete_self_exchange_item_phone_number), number);
        holder.telTv.setText(numberText);
        // Both branches set an icon because a recycled row may still show the previous row's
        // selection state.
        if (getClickTemp() == position) {
            holder.select.setImageResource(R.drawable.ic_contact_delete_self_exchange_selected);
        } else {
            holder.select.setImageResource(R.drawable.ic_contact_delete_self_exchange_select);
        }
        // With 3 items, position 2 equals getCount() - 1 and hides its divider, while positions 0
        // and 1 show it. The else branch restores visibility on recycled rows.
        if(position == getCount() - 1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class CHolder {
        ImageView headIv;
        TextView nameTv, telTv;
        public ImageView select;
        public View divider;
    }
}
