/*
 * Shows talent accounts in two sections, admins first and then non-admins, in one RecyclerView
 * whose item count is the sum of both list sizes. setLists stores the two lists and rebinds
 * everything. onBindViewHolder maps each flat position to a list and an index, and the chosen bind
 * method shows a section header on the first row of a section and hides it on the others. Both
 * paths share bindTalentInfo for row contents and report clicks through separate callbacks. The
 * header lives inside each row layout rather than as its own view type, so headers take up no
 * positions.
 */
package com.brirevan.account.activity.talent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.talent.TalentHeadManager;
import com.brirevan.account.activity.talent.utils.NoDoubleClickListener;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.view.CircleImageView;

import java.util.List;

public class TalentAccountChangeWatchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setLists is called; every size read goes through getListSize.
     */
    private List<TalentAccountBean> adminList;

    private List<TalentAccountBean> notAdminList;

    private Context mContext;

    private final LayoutInflater mInflater;

    /**
     * setListener does not notify, so clicks work only on rows bound after it is set.
     */
    private OnClickListener clickListener;

    public TalentAccountChangeWatchListAdapter(@NonNull Context context, @NonNull LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public void setListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TalentHolder(mInflater.inflate(R.layout.item_talent_account_change_watch_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int adminSize = getListSize(adminList);
        int notAdminSize = getListSize(notAdminList);
        LogUtil.d("onBindViewHolder() adminSize = " + adminSize + " notAdminSize " + notAdminSize + " position = " + position);
        TalentHolder talentHolder = (TalentHolder) holder;

        // With 2 admins and 3 non-admins, positions 0 and 1 map to admin indexes 0 and 1 (header
        // on 0), position 2 maps to non-admin index 0 with its header, and positions 3 and 4 map
        // to non-admin indexes 1 and 2. With no admins, position 0 fails the first two tests and
        // lands in the third, so the non-admin header comes first.
        if ((position == 0) && (adminSize != 0)) {
            //第一个Item显示管理员标题
            bindAdminViewHolder(talentHolder, position, true);
        } else if ((position > 0) && (adminSize != 0) && (position < adminSize)) {
            //第二个Item到管理员最后一个Item
            bindAdminViewHolder(talentHolder, position, false);
        } else if ((position == adminSize) && (notAdminSize != 0)) {
            // Subtracting adminSize turns the flat position into an index into notAdminList; in
            // this branch that index is always 0.
            int notAdminPosition = position - adminSize;
            //第一个非管理员Item显示非管理员标题
            bindNotAdminViewHolder(talentHolder, notAdminPosition, true);
        } else if ((position > adminSize) && (notAdminSize != 0) && (position < (notAdminSize + adminSize))) {
            //除了第一个非管理员Item以外的Item（管理员和非管理员标题栏除外）
            int notAdminPosition = position - adminSize;
            bindNotAdminViewHolder(talentHolder, notAdminPosition, false);
        } else {
            // Reached only for a position at or past adminSize + notAdminSize, which leaves the
            // holder showing its previous contents.
            LogUtil.w("onBindViewHolder()  other case!");
        }

    }

    /**
     * Returns 0 when ListUtil.isEmpty reports the list empty and the list's size otherwise;
     * getItemCount and onBindViewHolder both use it so that their counts agree.
     */
    private int getListSize(List<TalentAccountBean> list) {
        if (ListUtil.isEmpty(list)) {
            return 0;
        }
        return list.size();
    }

    @Override
    public int getItemCount() {
        int adminSize = getListSize(adminList);
        int notAdminSize = getListSize(notAdminList);
        // Headers are drawn inside rows and add nothing here, so 2 admins and 3 non-admins give 5
        // items.
        int count = adminSize + notAdminSize;
        LogUtil.d("getItemCount()  adminSize = " + adminSize + " notAdminSize " + notAdminSize + " itemCount = " + count);
        return count;
    }

    private void bindNotAdminViewHolder(TalentHolder talentHolder, int position, boolean isFirstItem) {
        LogUtil.d("onBindNotAdminViewHolder() position = " + position);
        if (isFirstItem) {
            //非管理员TITLE
            talentHolder.rlItemHeaderSection.setVisibility(View.VISIBLE);
            talentHolder.tvItemHeaderSection.setText(R.string.talent_account_change_watch_not_admin_title);
        } else {
            // Needed because holders are recycled: a row that showed a header can be reused
            // further down and would otherwise keep showing it.
            talentHolder.rlItemHeaderSection.setVisibility(View.GONE);
        }
        // position here is already the index into notAdminList, not the adapter position.
        final TalentAccountBean bean = notAdminList.get(position);
        bindTalentInfo(talentHolder, bean);
        if (clickListener != null) {
            talentHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The captured final bean is reported through the non-admin callback, so the
                    // listener learns the section from which method fires.
                    clickListener.onNotAdminItemClick(v, bean);
                }
            });
        }
    }

    private void bindAdminViewHolder(TalentHolder talentHolder, int position, boolean isFirstItem) {
        LogUtil.d("onBindAdminViewHolder() position = " + position);
        if (isFirstItem) {
            //管理员TITLE
            talentHolder.rlItemHeaderSection.setVisibility(View.VISIBLE);
            talentHolder.tvItemHeaderSection.setText(R.string.talent_account_change_watch_admin_title);
        } else {
            talentHolder.rlItemHeaderSection.setVisibility(View.GONE);
        }
        // For admins the adapter position is used directly as the index, because admins fill the
        // first positions.
        final TalentAccountBean bean = adminList.get(position);
        bindTalentInfo(talentHolder, bean);
        if (clickListener != null) {
            talentHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    clickListener.onAdminItemClick(v, bean);
                }
            });
        }
    }

    /**
     * Fills avatar, name, number and status the same way for both sections; header views are left
     * to the callers.
     */
    private void bindTalentInfo(TalentHolder talentHolder, TalentAccountBean bean) {
        talentHolder.ivHead.setImageBitmap(WatchHeadUtils.getTalentHeadBitmapByGeniusId(
                mContext.getApplicationContext(),
                bean.getId(),
                R.drawable.bab_head_30k));

        // A new TalentHeadManager is built on each bind, so both head calls repeat whenever the
        // row is rebound.
        TalentHeadManager manager = new TalentHeadManager(mContext);
        manager.uploadTalentHeadIfNeeded(bean.getWatchId(), bean.getId());
        manager.checkNeedDownloadTalentHead(bean.getIcon(), bean.getId());

        String nameText = bean.getName();
        // Null and empty names both fall back to the default baby name string.
        if (TextUtils.isEmpty(nameText)) {
            nameText = ResUtil.getString(mContext, R.string.baby_info_defaut_name);
        }
        talentHolder.tvName.setText(nameText);

        String idText = ResUtil.getString(mContext, R.string.talent_account_number_prefix, bean.getGeniusNumber());
        talentHolder.tvTalentNumber.setText(idText);

        String usageText;
        // Only the value 1 counts as logged in and puts the model into the login text; any other
        // value shows the not-logged-in text.
        if (bean.getIsLogin() == 1) {
            String watchName = bean.getModel();
            usageText = ResUtil.getString(mContext, R.string.talent_account_login, watchName);
        } else {
            usageText = ResUtil.getString(mContext, R.string.talent_account_unlogin);
        }
        talentHolder.tvTalentUsage.setText(usageText);
    }


    /**
     * Keeps the given list references, not copies, so later changes the caller makes to them show
     * up at the next bind. notifyDataSetChanged rebinds every row, because the split between the
     * sections may have moved.
     */
    public void setLists(List<TalentAccountBean> adminList, List<TalentAccountBean> notAdminList) {
        this.adminList = adminList;
        this.notAdminList = notAdminList;
        notifyDataSetChanged();
    }

    /**
     * onAdminItemClick fires for rows in the first section and onNotAdminItemClick for rows in the
     * second.
     */
    public interface OnClickListener {
        void onAdminItemClick(View v, TalentAccountBean bean);

        void onNotAdminItemClick(View v, TalentAccountBean bean);
    }

    /**
     * Along with the row fields it holds the header container and its text, which the bind methods
     * show or hide for each row.
     */
    public class TalentHolder extends RecyclerView.ViewHolder {

        final CircleImageView ivHead;

        final TextView tvName;

        final TextView tvTalentNumber;

        final TextView tvTalentUsage;

        final TextView tvItemHeaderSection;

        final RelativeLayout rlItemHeaderSection;

        TalentHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
            tvTalentNumber = view.findViewById(R.id.tv_talent_number);
            tvTalentUsage = view.findViewById(R.id.tv_talent_usage);
            tvItemHeaderSection = view.findViewById(R.id.tv_item_header_section);
            rlItemHeaderSection = view.findViewById(R.id.rl_item_header_section);
        }
    }
}
