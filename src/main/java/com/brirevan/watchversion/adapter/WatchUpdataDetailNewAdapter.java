/*
 * Lists version text rows followed by tip rows in one RecyclerView, using the position itself as
 * the view type. Positions below textCount are text: position 0 is the head row, and the rest are
 * content rows. The next tipsCount positions are tip rows, and the first of these uses a separate
 * head layout. getItemCount refreshes textCount and tipsCount, which onCreateViewHolder reads, so
 * the counts match whatever updateData last stored. setDisplayState decides whether tip text is
 * shown.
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
import com.brirevan.watchversion.bean.Watch4GVersionTipsDetailBean;
import com.brirevan.watchversion.widget.TextViewLeftDrawable;

import java.util.ArrayList;
import java.util.List;

public class WatchUpdataDetailNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> headTexts = new ArrayList<>();
    private List<Watch4GVersionTipsDetailBean> tipsList = new ArrayList<>();

    private boolean showTips;
    protected boolean showBottomTip;
    /**
     * Stored by setDisplayState and not read anywhere else in this class.
     */
    private int mSize;
    /**
     * Both counts are cached by getItemCount; RecyclerView asks for the count before it creates
     * holders, so onCreateViewHolder sees current values.
     */
    private int tipsCount;
    private int textCount;

    public WatchUpdataDetailNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            LogUtil.i("MyWatchViewHeadHolder viewType=" + viewType);
            return new MyWatchViewHeadHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_head,
                    null));
        } else if (viewType < textCount || viewType >= (textCount + tipsCount)) {
            LogUtil.i("MyWatchViewContentHolder viewType=" + viewType);
            return new MyWatchViewContentHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_content,
                    null));
        }
        LogUtil.i("MyWatchViewBottomHolder viewType=" + viewType);
        if (viewType == textCount) {
            return new MyWatchViewBottomHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_bottom_new_head
                    , null));
        }
        return new MyWatchViewBottomHolder(LayoutInflater.from(context).inflate(R.layout.item_watchversion_bottom_new,
                null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no text entries nothing is bound at all, tip rows included.
        if (headTexts == null || headTexts.size() == 0) {
            LogUtil.w("no versionDetail!");
            return;
        }
        if (holder instanceof MyWatchViewHeadHolder) {
            ((MyWatchViewHeadHolder) holder).headText.setText(headTexts.get(position));
        } else if (holder instanceof MyWatchViewBottomHolder) {
            MyWatchViewBottomHolder viewHolder = (MyWatchViewBottomHolder) holder;
            // When tips are turned off the tip rows are still counted, but their text view is
            // hidden.
            if (!showTips) {
                viewHolder.bottomTipView.setVisibility(View.GONE);
            } else {
                // Tip rows start right after the text rows, so position minus textCount indexes
                // tipsList; e.g. position 3 with 3 texts reads tip 0.
                LogUtil.i("position = " + position + "--" + tipsList.get(position - textCount).getText());
                viewHolder.bottomTipView.setVisibility(View.VISIBLE);
                viewHolder.bottomTipView.setText(tipsList.get(position - textCount).getText());
            }
        } else {
            ((MyWatchViewContentHolder) holder).contentView.setText(headTexts.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list leaves its previous count in place.
        if (headTexts != null) {
            textCount = headTexts.size();
        }
        if (tipsList != null) {
            tipsCount = tipsList.size();
        }
        return textCount + tipsCount;
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * 设置tips的显示状态
     */
    public void setDisplayState(boolean show, boolean showBottomTip, int size) {
        showTips = show;
        this.showBottomTip = showBottomTip;
        mSize = size;
    }

    /**
     * 更新数据
     *
     * @param headTexts 文本列表
     * @param tipsList  tips列表
     */
    public void updateData(List<String> headTexts, List<Watch4GVersionTipsDetailBean> tipsList) {
        LogUtil.i("updateAdapterList = " + headTexts + "--" + tipsList);
        this.headTexts.clear();
        this.headTexts.addAll(headTexts);
        this.tipsList.clear();
        this.tipsList.addAll(tipsList);
    }

    class MyWatchViewHeadHolder extends RecyclerView.ViewHolder {

        private TextView headText;

        public MyWatchViewHeadHolder(View itemView) {
            super(itemView);
            headText = (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewContentHolder extends RecyclerView.ViewHolder {
        private TextView contentView;

        public MyWatchViewContentHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_watchversion_rvitem);
        }
    }

    class MyWatchViewBottomHolder extends RecyclerView.ViewHolder {
        private TextViewLeftDrawable bottomTipView;

        public MyWatchViewBottomHolder(View itemView) {
            super(itemView);
            bottomTipView = (TextViewLeftDrawable) itemView.findViewById(R.id.tv_watch_version_show_version_detail_bottom);
        }
    }


}
