/*
 * Shows a list of version strings in a RecyclerView with three row layouts chosen by position.
 * Because each position is its own view type, onCreateViewHolder can pick the layout from the
 * position alone. Index 0 becomes a head row, the last index a bottom row, and everything between
 * content rows. Head and content rows show their string, while the bottom row shows a fixed
 * resource string, or is hidden when its entry is empty.
 */
package com.brirevan.watchversion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watchversion.R;
import com.brirevan.watchversion.widget.TextViewLeftDrawable;

import java.util.ArrayList;

/**
 * @desc 手表版本详情的Adapter
 */
public class WatchUpdataDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this initial list with the caller's list by reference, so changes
     * the caller makes later show up after a refresh.
     */
    private ArrayList<String> versionDetails = new ArrayList<>();


    public WatchUpdataDetailAdapter(Context context,ArrayList<String> versionDetails){
        this.context = context;
        this.versionDetails = versionDetails;
    }

    /**
     * Swaps the backing list by reference; it does not notify the RecyclerView itself.
     */
    public void setVersionDetails(ArrayList<String> versionDetails) {
        this.versionDetails = versionDetails;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Head is checked first, so a one-entry list yields only a head row. With 4 entries: 0
        // head, 1 and 2 content, 3 bottom.
        if (viewType == 0){
            LogUtil.i("MyWatchViewHeadHolder viewType="+viewType);
            return new MyWatchViewHeadHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_head,
                    null));
        } else if(viewType == versionDetails.size() - 1){
            LogUtil.i("MyWatchViewBottomHolder viewType="+viewType);
            return new MyWatchViewBottomHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_bottom,
                    null));
        }
        LogUtil.i("MyWatchViewContentHolder viewType="+viewType);
        return new MyWatchViewContentHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_content,
                null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyWatchViewHeadHolder) {
            ((MyWatchViewHeadHolder) holder).headView.setText(versionDetails.get(position));
        } else if (holder instanceof  MyWatchViewBottomHolder){
            TextViewLeftDrawable bottomView = ((MyWatchViewBottomHolder) holder).versionBottomView;
            // Only the emptiness of the last entry matters here; a non-empty entry still shows the
            // fixed resource string rather than its own text.
            if (versionDetails.get(position).isEmpty()) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setText(
                        context.getString(R.string.watchsoft_current_version_detail1));
            }
        } else {
            ((MyWatchViewContentHolder) holder).contentView.setText(versionDetails.get(position));
        }
    }

    @Override
    public int getItemCount() {
        LogUtil.i("versionDetailList="+versionDetails);
        LogUtil.i("versionDetailList.size()="+versionDetails.size());
        return versionDetails.size();
    }

    /**
     * A distinct type per position stops holders being reused across positions, so the layout
     * chosen in onCreateViewHolder always matches its row. The last row's type is judged against
     * the list size at creation time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyWatchViewHeadHolder extends RecyclerView.ViewHolder{
        private TextView headView;

        public MyWatchViewHeadHolder(View itemView) {
            super(itemView);
            headView= (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewContentHolder extends RecyclerView.ViewHolder{
        private TextView contentView;

        public MyWatchViewContentHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewBottomHolder extends RecyclerView.ViewHolder{
        private TextViewLeftDrawable versionBottomView;

        public MyWatchViewBottomHolder(View itemView) {
            super(itemView);
            versionBottomView = (TextViewLeftDrawable) itemView.findViewById(R.id.tv_watch_version_show_version_detail_bottom1);
        }
    }
}
