/*
 * Supplies the items of the watch-choice popup, in one of two modes fixed when the adapter is
 * built from the list size. With exactly two accounts there is a single item showing both watches
 * side by side, and taps report index 0 or 1. With any other count each account gets its own item,
 * and a tap reports that item's layout position. Each watch is shown with a circular head image,
 * loaded from a local file path derived from its watch id, or a default drawable when no such file
 * exists, plus its name. The mode is not recomputed if the shared list later changes size.
 */
package com.brirevan.watch.view.homepage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;

import java.io.File;
import java.util.List;

public class WatchPopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so changes made by the caller are seen on the next bind.
     */
    private List<WatchAccount> accounts;
    private Context context;
    private static final int TYPE_TWO_WATCHES = 2;
    private  float scale;
    /**
     * Zero means one item per account; only the constructor can switch it to TYPE_TWO_WATCHES.
     */
    private int type = 00;
    private OnItemClickListener itemClickListener;


    /**
     * allWatches must not be null, since size() is called on it here; a size of exactly two
     * selects the combined two-watch layout.
     */
    public WatchPopupAdapter(Context context,List<WatchAccount> allWatches){
        this.context=context;
        this.accounts =allWatches;
        LogUtil.d("WatchPopupAdapter: " + allWatches.size());
        if(accounts.size() == 2) {
            type = TYPE_TWO_WATCHES;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used; the layout depends only on the mode chosen in the constructor.
        RecyclerView.ViewHolder viewHolder = null;
        LogUtil.d("onCreateViewHolder: "+type);
        if (type == TYPE_TWO_WATCHES){
            View view = LayoutInflater.from(context).inflate(R.layout.item_call_two_watch,parent,false);
            viewHolder = new SelectTwoWatchViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_call_watch_child,parent,false);
            viewHolder = new SelectWatchViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (type == TYPE_TWO_WATCHES){

            // In two-watch mode there is only one item, so position is ignored and indexes 0 and 1
            // are read directly.
            WatchAccount firstWatch = accounts.get(0);
            WatchAccount secdWatch = accounts.get(1);
            LogUtil.d("onBindViewHolder: "+ firstWatch +"secdWatch:"+secdWatch);

            // The path is derived from the watch id alone; the file may not exist, which bindOne
            // and bindTwo check.
            String  firstHeadPath = PhoneFolderManager.getHeadImagePath(firstWatch.getWatchId());

            String  secHeadPath = PhoneFolderManager.getHeadImagePath(secdWatch.getWatchId());


            SelectTwoWatchViewHolder viewHolder = (SelectTwoWatchViewHolder)holder;
            viewHolder.bindOne(firstHeadPath,firstWatch.getName());
            viewHolder.bindTwo(secHeadPath,secdWatch.getName());
            // Without a listener the two images get no click handler and taps do nothing.
            if ( itemClickListener != null) {
                viewHolder.imageOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fixed indexes 0 and 1 match the order of the account list, so the
                        // popup's click handler gets the right account.
                        itemClickListener.onItemClick(holder.itemView, 0);
                    }
                });
                viewHolder.imageTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(holder.itemView, 1);
                    }
                });
            }
        }else {

            // In grid mode the adapter position is the index into the account list; for example
            // the third cell binds accounts.get(2).
            WatchAccount watchAccount = accounts.get(position);
            LogUtil.d("headPath:"+watchAccount);
            String  headPath = PhoneFolderManager.getHeadImagePath(watchAccount.getWatchId());
            SelectWatchViewHolder viewHolder = (SelectWatchViewHolder)holder;
            viewHolder.bind(headPath,watchAccount.getName());
            // A new listener is set on each bind and replaces any one left by an earlier bind of a
            // recycled holder.
            viewHolder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind
                    // time.
                    int index = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView,index);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // A null list gives no items, two accounts give one combined item, and any other count
        // gives one item each; for example three accounts give three items.
        if(accounts == null) {
            return 0;
        }else if (accounts.size() == 2) {
            return 1;
        } else {
            return accounts.size();
        }
    }
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    /**
     * Holds the views of one account cell in grid mode.
     */
    private class SelectWatchViewHolder extends RecyclerView.ViewHolder{
        final SimpleDraweeView headImage;
        final TextView nameView;
        final LinearLayout itemLayout;

         SelectWatchViewHolder(View itemView) {
            super(itemView);
             itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_dial_contact);
            headImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_call_watch_head_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_call_watch_name);
        }

        public void bind(String headPath,String name){

            File file = new File(headPath);
            // Both checks are needed: a path naming a directory exists but is not a file, so it
            // falls back to the default image.
            if (file.exists() && file.isFile()) {
                FrescoUtil.with(headImage).setAsCircle().load(headPath);
            } else {
                FrescoUtil.with(headImage).setAsCircle().load(R.drawable.bab_head);
            }
            nameView.setText(name);

        }
    }

    /**
     * Holds the single item of two-watch mode, with an image and a name for each watch.
     */
    private class SelectTwoWatchViewHolder extends RecyclerView.ViewHolder{
        final SimpleDraweeView imageOne ;
        final TextView nameOne ;
        final SimpleDraweeView imageTwo;
        final TextView nameTwo;

         SelectTwoWatchViewHolder(View itemView) {
            super(itemView);
            imageOne = (SimpleDraweeView) itemView.findViewById(R.id.iv_call_watch_one_head_image);
            nameOne = (TextView) itemView.findViewById(R.id.tv_call_watch_one_name);
            imageTwo = (SimpleDraweeView) itemView.findViewById(R.id.iv_call_watch_two_head_image);
            nameTwo = (TextView) itemView.findViewById(R.id.tv_call_watch_two_name);
        }

        /**
         * Same as SelectWatchViewHolder.bind, but it fills the first watch's views; bindTwo fills
         * the second.
         */
        void bindOne( String headPath,String watchName ){
            File file = new File(headPath);
            if (file.exists() && file.isFile()) {
                FrescoUtil.with(imageOne).setAsCircle().load(headPath);
            } else {
                FrescoUtil.with(imageOne).setAsCircle().load(R.drawable.bab_head);
            }
            nameOne.setText(watchName);

        }

        void bindTwo(String headPath,String watchName){
            File file = new File(headPath);
            if (file.exists() && file.isFile()) {
                FrescoUtil.with(imageTwo).setAsCircle().load(headPath);
            } else {
                FrescoUtil.with(imageTwo).setAsCircle().load(R.drawable.bab_head);
            }
            nameTwo.setText(watchName);

        }
    }

}
