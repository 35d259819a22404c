/*
 * Shows a flat list of talent accounts in a RecyclerView, with one item_talent_account row per
 * TalentAccountBean. setDataList replaces the adapter's own list and triggers a full rebind.
 * onBindViewHolder then reads the bean at the row position, fills in avatar, name, number and
 * login status, and calls the two head-image methods on a TalentHeadManager. Row clicks reach the
 * OnClickListener given to setListener, but only on rows bound after it was set, because the click
 * handler is attached during binding.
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
import android.widget.TextView;

import com.brirevan.account.R;
import com.brirevan.account.activity.talent.TalentHeadManager;
import com.brirevan.account.activity.talent.utils.NoDoubleClickListener;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.common.util.ResUtil;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.widget.phone.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TalentAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for string lookups and, through its application context, for loading head bitmaps; each
     * bind also builds a TalentHeadManager from it.
     */
    private Context mContext;

    private final LayoutInflater mInflater;

    /**
     * Owned by the adapter and never reassigned; setDataList copies elements into it rather than
     * keeping the caller's list.
     */
    private List<TalentAccountBean> talentList = new ArrayList<>();

    private OnClickListener clickListener;

    public TalentAccountAdapter(@NonNull Context context,@NonNull LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Does not notify the adapter, so rows already on screen get the listener only when they are
     * next bound.
     */
    public void setListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TalentHolder(mInflater.inflate(R.layout.item_talent_account, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, which is talentList.size(), so this
        // get stays in range while the list changes only through setDataList.
        final TalentAccountBean bean = talentList.get(position);
        TalentHolder talentHolder = (TalentHolder) holder;

        // The bitmap is looked up by the bean id, with bab_head_30k passed along as the fallback
        // drawable id and the application context rather than the adapter's own.
        talentHolder.ivHead.setImageBitmap(WatchHeadUtils.getTalentHeadBitmapByGeniusId(
                mContext.getApplicationContext(),
                bean.getId(),
                R.drawable.bab_head_30k));

        // A new manager is built on every bind, so both calls run again each time a row is rebound
        // or scrolls back into view.
        TalentHeadManager manager = new TalentHeadManager(mContext);
        manager.uploadTalentHeadIfNeeded(bean.getWatchId(),bean.getId());
        manager.checkNeedDownloadTalentHead(bean.getIcon(),bean.getId());

        String nameText = bean.getName();
        // Null and empty names both fall back to the default baby name string.
        if (TextUtils.isEmpty(nameText)){
            nameText = ResUtil.getString(mContext,R.string.baby_info_defaut_name);
        }
        talentHolder.tvName.setText(nameText);

        String idText = ResUtil.getString(mContext,R.string.talent_account_number_prefix, bean.getGeniusNumber());
        talentHolder.tvTalentNumber.setText(idText);

        String usageText;
        // Only exactly 1 counts as logged in and puts the model into the text; any other value,
        // such as 0 or 2, shows the not-logged-in text and leaves the model unread.
        if (bean.getIsLogin() == 1){
            String watchName = bean.getModel();
            usageText = ResUtil.getString(mContext,R.string.talent_account_login, watchName);
        }else {
            usageText = ResUtil.getString(mContext,R.string.talent_account_unlogin);
        }
        talentHolder.tvTalentUsage.setText(usageText);

        if (clickListener != null) {
            // bean is captured as final, so a click reports the bean bound here rather than
            // whatever the position holds when tapped.
            talentHolder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    clickListener.onItemClick(v, bean);
                }
            });
        }
    }

    public void setDataList(List<TalentAccountBean> list) {
        // A null list is ignored and the current rows stay; an empty list clears every row. For
        // example, passing 3 beans after 5 leaves 3 rows after the rebind.
        if (list != null){
            talentList.clear();
            talentList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live internal list, so changing it from outside alters what is shown without any
     * notify call.
     */
    public List<TalentAccountBean> getDataList() {
        return talentList;
    }

    @Override
    public int getItemCount() {
        return talentList.size();
    }

    public interface OnClickListener {
        void onItemClick(View v, TalentAccountBean bean);
    }

    /**
     * Looks up the four row views once per inflated row so that binding does not search the view
     * tree again.
     */
    public class TalentHolder extends RecyclerView.ViewHolder {

        final CircleImageView ivHead;

        final TextView tvName;

        final TextView tvTalentNumber;

        final TextView tvTalentUsage;

        TalentHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_head);
            tvName = view.findViewById(R.id.tv_name);
            tvTalentNumber = view.findViewById(R.id.tv_talent_number);
            tvTalentUsage = view.findViewById(R.id.tv_talent_usage);
        }
    }
}
