/*
 * Shows a list of version-detail strings in a RecyclerView, with a head row first, a bottom row
 * last and content rows between them. getItemViewType returns the position itself, so
 * onCreateViewHolder chooses the layout from the position alone. onBindViewHolder then decides
 * what to fill by the holder's class. The bottom row never shows its own string; it uses that
 * string only to test whether it is empty.
 */
package com.brirevan.watch.view.baby.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.util.ArrayList;

public class WatchUpdataDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this list with its argument, which must not be null because
     * getItemCount calls size on it.
     */
    private ArrayList<String> versionDetailList = new ArrayList<>();

    public WatchUpdataDetailAdapter(Context context, ArrayList<String> versionDetailList) {
        this.context = context;
        this.versionDetailList = versionDetailList;
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new list once the caller notifies it of
     * the change.
     */
    public void updateAdapterList(ArrayList<String> versionDetailList){
        this.versionDetailList = versionDetailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The head test comes first, so a one-item list gets a head row and no bottom row; with 3
        // items, position 0 is the head, 1 is content and 2 is the bottom.
        if(viewType == 0){
            LogUtil.i("MyWatchViewHeadHolder viewType="+viewType);
            holder = new MyWatchViewHeadHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_head,null));
        }else if(viewType == versionDetailList.size()-1){
            LogUtil.i("MyWatchViewBottomHolder viewType="+viewType);
            holder = new MyWatchViewBottomHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_bottom,null));
        }else{
            LogUtil.i("MyWatchViewContentHolder viewType="+viewType);
            holder = new MyWatchViewContentHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_content,null));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyWatchViewHeadHolder){
            ((MyWatchViewHeadHolder) holder).tvWatchversionHeadItem.setText(versionDetailList.get(position));
        } else if(holder instanceof MyWatchViewBottomHolder){
            TextViewLeftDrawable bottomItem = ((MyWatchViewBottomHolder) holder).tvWatchversionBottomItem1;
            // An empty last string hides the row; otherwise a fixed resource string is shown
            // instead of the list text.
            if (versionDetailList.get(position).isEmpty()){
                bottomItem.setVisibility(View.GONE);
            }else {
                bottomItem.setText(context.getString(R.string.watchsoft_current_version_detail1));
            }
        } else{
            ((MyWatchViewContentHolder) holder).tvWatchversionContentItem.setText(versionDetailList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between positions and
        // the view type equals the list index.
        return position;
    }

    @Override
    public int getItemCount() {
        LogUtil.i("versionDetailList="+versionDetailList);
        LogUtil.i("versionDetailList.size()="+versionDetailList.size());
        return versionDetailList.size();
    }

    /**
     * The head and content holders both look up tv_watchversion_rvitem, which each of their
     * layouts must provide.
     */
    class MyWatchViewHeadHolder extends RecyclerView.ViewHolder{
        private TextView tvWatchversionHeadItem;

        public MyWatchViewHeadHolder(View itemView) {
            super(itemView);
            tvWatchversionHeadItem = (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewContentHolder extends RecyclerView.ViewHolder{
        private TextView tvWatchversionContentItem;

        public MyWatchViewContentHolder(View itemView) {
            super(itemView);
            tvWatchversionContentItem = (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewBottomHolder extends RecyclerView.ViewHolder{
        private TextViewLeftDrawable tvWatchversionBottomItem1;

        public MyWatchViewBottomHolder(View itemView) {
            super(itemView);
            // The bottom layout must hold a TextViewLeftDrawable with this id, or this cast fails.
            tvWatchversionBottomItem1 = (TextViewLeftDrawable) itemView.findViewById(R.id.tv_watch_version_show_version_detail_bottom1);
        }
    }
}
