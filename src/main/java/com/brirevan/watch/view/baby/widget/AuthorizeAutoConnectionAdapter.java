/*
 * ListView adapter for a mixed list of AutoCall entries. Entries flagged as titles render a header
 * row whose text comes from getNumber. The other entries render a contact row showing the relation
 * avatar and name, the numbers, an identity label, and either a fixed "bound" icon or a toggle
 * image. Tapping a toggle flips that entry's type between CALL_AUTO and UN_CALL_AUTO inside the
 * list passed to the constructor, then notifies OnSelectedListener. The caller therefore reads the
 * selections back from its own list. Two view types keep header and contact rows from being
 * recycled into each other.
 */
package com.brirevan.watch.view.baby.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.util.ImageCacheUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.watch.view.functionswitch.utils.AutoCall;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeAutoConnectionAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Type_Count must match the number of distinct values getItemViewType returns, or ListView
     * recycling breaks.
     */
    private final static int Type_Title = 0;
    private final static int Type_Item = 1;
    private final static int Type_Count = 2;

    private List<AutoCall> dataList;
    /**
     * Filled once in the constructor from NormalRelationImgsUtil.
     */
    public String[] relations;
    public int[] images;
    private NormalRelationImgsUtil mRelationImgsUtil;

    public AuthorizeAutoConnectionAdapter(final Context context, ArrayList<AutoCall> dataList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list is held by reference, so the click toggles below write straight into the
        // caller's entries.
        this.dataList = dataList;
        mRelationImgsUtil = new NormalRelationImgsUtil();
        relations = mRelationImgsUtil.getNormalRelations(context);
        images= mRelationImgsUtil.getNormalImages(context);
    }

    public int getCount() {
        // A null list shows zero rows.
        return dataList != null ? dataList.size() : 0;
    }

    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Type_Count;
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getCount, so the list is non-null here.
        return (dataList.get(position).isTitle() ? Type_Title : Type_Item);
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int type = getItemViewType(position);
        // Only the fields for this row's type are filled. Reuse depends on ListView passing back a
        // convertView of the same view type.
        if (convertView == null) {
            holder = new ViewHolder();

            if (type == Type_Title) {
                convertView = inflater.inflate(R.layout.baby_watchset_authorize_item_title_list, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.authorize_item_title);
            } else {
                convertView = inflater.inflate(R.layout.baby_watchset_authorize_item_list, parent, false);
                holder.head_iv = (SimpleDraweeView) convertView.findViewById(R.id.watchset_authorize_item_head_iv);
                holder.name_tv = (TextView) convertView.findViewById(R.id.watchset_authorize_item_name_tv);
                holder.identifyTv = (TextView) convertView.findViewById(R.id.identify_tv);
                holder.number_tv = (TextView) convertView.findViewById(R.id.watchset_authorize_item_tel_tv);
                holder.shortNumber_tv = (TextView) convertView.findViewById(R.id.watchset_authorize_item_tel_duan_tv);
                holder.admin_icon = (ImageView) convertView.findViewById(R.id.watchset_authorize_item_admin_icon);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.watchset_authorize_item_check_box);
                // Keeps the toggle image from taking focus away from the row.
                holder.checkBox.setFocusable(false);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.checkBoxRl = (RelativeLayout) convertView.findViewById(R.id.checkbox_rl);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (type == Type_Title) {
            setTitleView(holder, position);
        } else {
            setItemView(holder, position);
        }

        return convertView;
    }

    /**
     * 绑定亲情号码数据
     *
     * @param holder   布局
     * @param position 位置
     */
    private void setItemView(ViewHolder holder, int position) {
        AutoCall autoCall = dataList.get(position);
        String salutation = autoCall.getSalutation();
        // 关系
        holder.name_tv.setText(salutation);
        // The avatar is picked from the salutation text, not from a stored image.
        FrescoUtil.with(holder.head_iv).load(mRelationImgsUtil.getImgIdByRelation(context, salutation));

        // 号码
        String number = autoCall.getNumber();
        String shortNumber = autoCall.getShortNumber();
        // The short-number label always shows its prefix; with no short number it appends the "not
        // added yet" text.
        if (!StringUtils.isEmptyOrNull(shortNumber)) {
            String shortNumberStr = context.getString(R.string.baby_authorize_shortnumber_tv) + shortNumber;
            holder.shortNumber_tv.setText(shortNumberStr);
        } else {
            String msg = ResUtil.getString(R.string.auto_call_not_add_yet);
            String shortNumberStr = context.getString(R.string.baby_authorize_shortnumber_tv) + msg;
            holder.shortNumber_tv.setText(shortNumberStr);
        }

        // 身份标签
        if (autoCall.isAdmin() && autoCall.isSelf()) {
            holder.identifyTv.setVisibility(View.VISIBLE);
            holder.identifyTv.setText(ResUtil.getString(R.string.baby_authorize_my_tv));
        } else if (autoCall.isAdmin()) {
            holder.identifyTv.setVisibility(View.VISIBLE);
            holder.identifyTv.setText(ResUtil.getString(R.string.baby_authorize_admin_tv));
        } else if (autoCall.isSelf()) {
            holder.identifyTv.setVisibility(View.VISIBLE);
            holder.identifyTv.setText(ResUtil.getString(R.string.baby_authorize_my_tv));
        } else {
            holder.identifyTv.setVisibility(View.GONE);
        }
        // 是否已绑定
        if (autoCall.isBinder()) {
            holder.admin_icon.setVisibility(View.VISIBLE);
            holder.admin_icon.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_default));
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.admin_icon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is set again on every bind with the current position, replacing the one
            // a recycled row had for its old position.
            addChangeListener(holder.checkBox, position);
            // Only CALL_AUTO shows as selected; any other type, null included, shows as
            // unselected.
            if (ContactService.ContactType.CALL_AUTO.equals(autoCall.getType())) {
                holder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_sel));
            } else {
                holder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_nor));
            }
        }

        holder.number_tv.setText(number);

        // Only the last row of the whole list hides its divider, not the last row before a header.
        if (position == dataList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置标题
     */
    private void setTitleView(ViewHolder holder, int position) {
        AutoCall autoCall = dataList.get(position);
        // Header rows reuse the number field as their title text.
        String title = autoCall.getNumber();
        holder.title.setText(title);
    }

    /**
     * 按钮点击事件
     */
    private OnSelectedListener selectedListener;

    /**
     * The click updates the image and the entry's type directly, without notifyDataSetChanged. The
     * next bind stays consistent because it reads the same type.
     */
    private void addChangeListener(final ImageView chk_select, final int position) {
        chk_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoCall autoCall = dataList.get(position);
                // CALL_AUTO becomes UN_CALL_AUTO; any other type, null included, becomes
                // CALL_AUTO.
                if (ContactService.ContactType.CALL_AUTO.equals(autoCall.getType())) {
                    chk_select.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_nor));
                    dataList.get(position).setType(ContactService.ContactType.UN_CALL_AUTO);
                } else {
                    chk_select.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_sel));
                    dataList.get(position).setType(ContactService.ContactType.CALL_AUTO);
                }
                // The callback carries no data, so the listener must count selections from the
                // list itself. Without a listener the toggle still changes the data and only logs.
                if (selectedListener != null) {
                    selectedListener.onSelectedCount();
                } else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }


    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * 按钮点击接口
     */
    public interface OnSelectedListener {
        void onSelectedCount();
    }

    /**
     * 布局
     */
    static class ViewHolder {
        /**
         * One holder type serves both row kinds; a header holder has only title set.
         */
        public SimpleDraweeView head_iv;
        public RelativeLayout checkBoxRl;
        public TextView name_tv, identifyTv, number_tv, shortNumber_tv,title;
        public ImageView admin_icon, checkBox;
        public View divider;
    }

}
