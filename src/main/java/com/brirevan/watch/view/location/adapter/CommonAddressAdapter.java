/*
 * Feeds a RecyclerView with a list of saved addresses, optionally preceded by a home header row
 * and a school header row whose views the caller supplies. getItemViewType works out from the
 * position, and from which header views are set, whether a row is a header or a list row.
 * onCreateViewHolder then returns the stored header view or inflates a new row. onBindViewHolder
 * fills headers from headData slots 0 and 1, and fills list rows from the list after subtracting
 * the header count. Every row view sends its clicks to this adapter, which passes the adapter
 * position kept in the view's tag to the registered listener.
 */
package com.brirevan.watch.view.location.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.location.CommonAddress;

import java.util.List;

/**
 * Shows up to two header rows (home, then school) ahead of the address list; header rows read
 * their data from the headData array, list rows from the list shifted by the header rows set.
 */
public class CommonAddressAdapter extends RecyclerView.Adapter<CommonAddressAdapter.CommonAddressViewHolder> implements View.OnClickListener {

    private static final int TYPE_HOME_HEADER   = 0;            //有header
    private static final int TYPE_SCHOOL_HEADER = 1;            //有header
    private static final int TYPE_NORMAL        = 2;            //item

    private View mHomeHeaderView;
    private View mSchoolHeaderView;
    private List<CommonAddress> mCommonAddressData;
    /**
     * Slot 0 feeds the home header and slot 1 the school header; the constructor replaces this
     * default array with the caller's, so the caller's array must hold an entry for each header
     * view that is set.
     */
    private CommonAddress[] mHeadData = new CommonAddress[2];
    private OnItemClickListener mOnItemClickListener = null;

    public CommonAddressAdapter(List<CommonAddress> commonAddressData, CommonAddress[] headData) {
        mCommonAddressData = commonAddressData;
        this.mHeadData = headData;
    }

    @Override
    public CommonAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header view type reuses the single stored view only when that view has been set;
        // otherwise it falls through and a fresh list row is inflated.
        if (mHomeHeaderView != null && viewType == TYPE_HOME_HEADER) {
            mHomeHeaderView.setOnClickListener(this);
            return new CommonAddressViewHolder(mHomeHeaderView);
        }else if(mSchoolHeaderView != null && viewType==TYPE_SCHOOL_HEADER){
            mSchoolHeaderView.setOnClickListener(this);
            return new CommonAddressViewHolder(mSchoolHeaderView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_address, parent, false);
            // Every row shares this adapter as its click listener; onClick reads the position back
            // from the tag written in onBindViewHolder.
            view.setOnClickListener(this);
            return new CommonAddressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(CommonAddressViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HOME_HEADER) {
            ((TextView)mHomeHeaderView.findViewById(R.id.tv_item_title)).setText(mHeadData[0].getSiteName());
            ((TextView)mHomeHeaderView.findViewById(R.id.tv_item_content1)).setText(mHeadData[0].getDescribe());
            ((ImageView)mHomeHeaderView.findViewById(R.id.iv_image)).setImageResource(R.drawable.ic_common_home);
        }else if(viewType == TYPE_SCHOOL_HEADER){
            ((TextView)mSchoolHeaderView.findViewById(R.id.tv_item_title)).setText(mHeadData[1].getSiteName());
            ((TextView)mSchoolHeaderView.findViewById(R.id.tv_item_content1)).setText(mHeadData[1].getDescribe());
            ((ImageView)mSchoolHeaderView.findViewById(R.id.iv_image)).setImageResource(R.drawable.ic_common_school);
        } else {
            // The offset counts whichever header rows are set.
            int index = position - (mHomeHeaderView != null ? 1 : 0) - (mSchoolHeaderView != null ? 1 : 0);
            // Example: with both headers set, position 2 gives index 0, the first address in the
            // list.
            holder.tvAddressName.setText(mCommonAddressData.get(index).getSiteName());
            holder.tvAddressNameInfo.setText(mCommonAddressData.get(index).getDescribe());
        }
        // The tag holds the adapter position, not the list index, so with both headers set a click
        // on the first address reports 2.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemViewType(int position) {
        // With no header views every position is a list row; otherwise each set header takes the
        // next leading position, home first.
        if (mHomeHeaderView == null && mSchoolHeaderView==null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && mHomeHeaderView != null) {
            return TYPE_HOME_HEADER;
        }else {
            // Example: with only the school header set, position 0 is the school header; with both
            // set, position 1 is.
            if(position == (mHomeHeaderView != null ? 1 : 0) && mSchoolHeaderView != null){
                return TYPE_SCHOOL_HEADER;
            }else {
                return TYPE_NORMAL;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size plus one for each header view that is set, which matches the
        // offset subtracted in onBindViewHolder.
        if(mSchoolHeaderView==null && mHomeHeaderView==null)
            return  mCommonAddressData.size();
        else if(mSchoolHeaderView==null && mHomeHeaderView!=null)
            return  mCommonAddressData.size() + 1;
        else if(mSchoolHeaderView!=null && mHomeHeaderView==null)
            return  mCommonAddressData.size() + 1;
        else {
            return mCommonAddressData.size() + 2;
        }
    }

    public void setHomeHeaderView(View headerView) {
        this.mHomeHeaderView = headerView;
        // Reports an insertion at position 0 so that a RecyclerView already showing the list adds
        // the header row.
        notifyItemInserted(0);
    }

    public void setSchoolHeaderView(View headerView){
        this.mSchoolHeaderView = headerView;
        // Reports an insertion at position 1, which is the school header's position when the home
        // header is present.
        notifyItemInserted(1);
    }

    @Override
    public void onClick(View v) {
        if(mOnItemClickListener!=null){
            // The cast unboxes the tag set in onBindViewHolder, so the view must have been bound
            // before it is clicked.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    class CommonAddressViewHolder extends RecyclerView.ViewHolder {

        TextView tvAddressName;
        TextView tvAddressNameInfo;

        CommonAddressViewHolder(View view) {
            super(view);
            // Header views are filled directly in onBindViewHolder, so their holders leave both
            // text fields null.
            if (view == mHomeHeaderView || view==mSchoolHeaderView) return;
            tvAddressName = (TextView) view.findViewById(R.id.tv_item_title);
            tvAddressNameInfo = (TextView) view.findViewById(R.id.tv_item_content1);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
