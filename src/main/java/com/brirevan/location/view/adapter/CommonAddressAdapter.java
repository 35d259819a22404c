/*
 * Lists common addresses, with an optional home header row and school footer row placed ahead of
 * the normal address rows. The header and footer are views passed in by the caller and are bound
 * from addresses[0] and addresses[1]. All other rows are inflated from a layout and bound from
 * addressList, after subtracting the rows that the header and footer take. Every row stores its
 * adapter position as its view tag, and the adapter itself is the click listener for each row,
 * passing that tag on to the registered listener. getItemViewType, getItemCount and bindItem must
 * apply the same offset rule.
 */
package com.brirevan.location.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.location.R;

import java.util.List;

/**
 * Rows 0 and 1 are reserved for the header (home) and footer (school) views when set; normal
 * addresses follow them.
 */
public class CommonAddressAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final int HEADER_TYPE = 0;
    private static final int FOOTER_TYPE = 1;
    private static final int TYPE_NORMAL = 2;

    private View headerView;//只能加一个
    private View footerView;//只能加一个
    private List<CommonAddress> addressList;
    /**
     * Slot 0 supplies the header's title and description and slot 1 the footer's; the constructor
     * replaces this array with the caller's.
     */
    private CommonAddress[] addresses = new CommonAddress[2];

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonAddressViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    /**
     * The list and the array are kept by reference, not copied.
     */
    public CommonAddressAdapter(List<CommonAddress> addressList, CommonAddress[] addresses) {
        this.addressList = addressList;
        this.addresses = addresses;
    }

    /**
     * Header and footer holders have no title, content or tag fields, so those branches write
     * directly into the stored header and footer views.
     */
    public void bindItem(CommonAddressViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == HEADER_TYPE) {
            TextView headerTitle = (TextView) headerView.findViewById(R.id.tv_item_title);
            headerTitle.setText(addresses[0].getSiteName());
            TextView headerContent = (TextView) headerView.findViewById(R.id.tv_item_content1);
            headerContent.setText(addresses[0].getDescribe());
            ImageView imageView = (ImageView) headerView.findViewById(R.id.iv_image);
            imageView.setImageResource(R.drawable.ic_common_home);
        }
        else if (viewType == FOOTER_TYPE) {
            TextView footerTitle = (TextView) footerView.findViewById(R.id.tv_item_title);
            footerTitle.setText(addresses[1].getSiteName());
            TextView footerContent = (TextView) footerView.findViewById(R.id.tv_item_content1);
            footerContent.setText(addresses[1].getDescribe());
            ImageView imageView = (ImageView) footerView.findViewById(R.id.iv_image);
            imageView.setImageResource(R.drawable.ic_common_school);
        }
        else {
            // The offset counts whichever of the header and footer are set.
            int index = position - (headerView != null ? 1 : 0) - (footerView != null ? 1 : 0);
            holder.titleText.setText(addressList.get(index).getSiteName());
            holder.contentText.setText(addressList.get(index).getDescribe());
            // Type 99 shows the tag icon, and every other type hides it, so a recycled row does
            // not keep an icon from an earlier binding.
            if (addressList.get(index).getType() == 99) {
                holder.tagIcon.setVisibility(View.VISIBLE);
            }
            else {
                holder.tagIcon.setVisibility(View.GONE);
            }
        }

        // onClick reads this tag, and it is set on every row type, including the header and
        // footer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Adds one row for each of header and footer that is set. With both set and 5 addresses
        // the count is 7, and position 2 maps to addressList.get(0).
        if(footerView != null || headerView != null){
            if(footerView == null && headerView != null){
                return addressList.size() + 1;
            }else if (footerView != null && headerView == null) {
                return addressList.size() + 1;
            }else{
                return addressList.size() + 2;
            }
        } else {
            return addressList.size();
        }
    }

    public CommonAddressViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The header and footer views are not inflated: the same view object is returned each time
        // their type is requested.
        if(headerView != null && viewType == HEADER_TYPE){
            headerView.setOnClickListener(this);
            return new CommonAddressViewHolder(headerView);
        }else if(footerView != null && viewType == FOOTER_TYPE){
            footerView.setOnClickListener(this);
            return new CommonAddressViewHolder(footerView);
        }else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_address, parent, false);
            v.setOnClickListener(this);
            return new CommonAddressViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With neither header nor footer, every row is a normal address row.
        if(headerView == null && footerView == null){
            return TYPE_NORMAL;
        }
        if(position == 0 && headerView != null){
            return HEADER_TYPE;
        }
        // The row after the header, or row 0 without one, is the footer type only when a footer
        // view is set.
        if(position == (headerView != null ? 1 : 0) && footerView != null){
            return FOOTER_TYPE;
        }

        return TYPE_NORMAL;
    }

    /**
     * The insert notice at position 0 matches getItemViewType placing the header first.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    /**
     * getItemViewType puts the footer right after the header, or at row 0 when no header is set.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyItemInserted(1);
    }

    class CommonAddressViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView contentText;
        ImageView tagIcon;

        CommonAddressViewHolder(View itemView) {
            super(itemView);
            // Header and footer are bound directly in bindItem, so their holders leave the three
            // fields null.
            if(itemView == headerView || itemView == footerView){
                return;
            }
            titleText = (TextView) itemView.findViewById(R.id.tv_item_title);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_content1);
            tagIcon = (ImageView) itemView.findViewById(R.id.iv_item_sale_tag);
        }
    }

    private OnItemClickListener itemClickListener = null;

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }
}
