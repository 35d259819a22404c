/*
 * A dialog that slides up from the bottom of the screen, shows share targets in a grid and reports
 * the chosen target. onContentViewReady inflates nothing itself. It looks up the title, the cancel
 * button and the RecyclerView, makes cancel dismiss the dialog, sets a grid layout manager, and
 * attaches an empty ShareAdapter plus ItemClickSupport. Builder creates the dialog first, and its
 * setters write straight into those views and the adapter, so onContentViewReady must have run
 * before any setter is called. Clicking a cell dismisses the dialog and then passes that item's
 * share media to the listener.
 */
package com.brirevan.share.shareboard.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.widget.recycler.ItemClickSupport;
import com.brirevan.share.R;
import com.brirevan.share.bean.ShareBoardBean;
import com.brirevan.share.shareboard.adapter.ShareAdapter;
import com.brirevan.share.shareboard.callback.OnShareClickListener;
import com.brirevan.share.widget.bottomdialog.BottomDialog;

import java.util.List;

/**
 * description：从屏幕底部弹起的分享选择面板对话框
 */
public class ShareBoardDialog extends BottomDialog {

    /**
     * Used whenever columnCount is zero or negative.
     */
    private static final int DEFAULT_COLUMN_COUNT = 5;

    private ShareAdapter shareAdapter;

    /**
     * 分享点击的RecyclerView的条目支持，当前使用场景为点击事件监听
     */
    private ItemClickSupport itemClickSupport;

    private TextView tvTitle;

    private TextView cancelView;

    private RecyclerView recyclerView;

    /**
     * Starts at 0, so the first layout falls back to DEFAULT_COLUMN_COUNT.
     */
    private int columnCount;


    public ShareBoardDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    protected View createContentView(Context context) {
        return getLayoutInflater().inflate(R.layout.share_dialog_share_board, null);
    }

    @Override
    protected void onContentViewReady(Context context, View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_share);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is only called while the dialog is showing.
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        // Example: columnCount 3 gives three columns; 0 or -1 gives five.
        recyclerView.setLayoutManager(new GridLayoutManager(context,
                columnCount > 0 ? columnCount : DEFAULT_COLUMN_COUNT));
        shareAdapter = new ShareAdapter(context);
        // Attached here so Builder.setOnShareClickListener can register its listener later.
        itemClickSupport = ItemClickSupport.addTo(recyclerView);
        recyclerView.setAdapter(shareAdapter);
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        // Replaces the layout manager at once, so recyclerView must already be assigned. It uses
        // the same fallback rule as onContentViewReady.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                columnCount <= 0 ? DEFAULT_COLUMN_COUNT : columnCount));
    }

    /**
     * 提供一个构建器{@link Builder}给外界使用
     * 设置分享对话框的主要数据以及数据加载
     */
    public static class Builder {

        /**
         * Created in the constructor; every setter acts on this instance, and build returns it
         * unchanged.
         */
        private ShareBoardDialog dialog;

        private List<ShareBoardBean> dataList;

        public Builder(Context context) {
            this.dialog = new ShareBoardDialog(context);
        }

        public Builder setColumnCount(int columnCount) {
            this.dialog.setColumnCount(columnCount);
            return this;
        }

        public Builder setTitle(String title) {
            // tvTitle is assigned only in onContentViewReady; the same applies to cancelView and
            // shareAdapter below.
            this.dialog.tvTitle.setText(title);
            return this;
        }

        public Builder setTitle(@StringRes int resId) {
            this.dialog.tvTitle.setText(resId);
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.dialog.cancelView.setText(cancelText);
            return this;
        }

        public Builder setCancelText(@StringRes int resId) {
            this.dialog.cancelView.setText(resId);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dialog.setOnDismissListener(listener);
            return this;
        }

        public Builder setOnShareClickListener(final OnShareClickListener listener) {
            this.dialog.itemClickSupport.setOnItemClickListener(
                    new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View
                                view) {
                            // The dialog closes before the callback runs.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            // The position indexes dataList, so setShareData must have been called
                            // before any click. The listener must be non-null.
                            listener.onShareClick(dataList.get(position).getShareMedia());
                        }
                    }
            );
            return this;
        }

        public Builder setShareData(List<ShareBoardBean> data) {
            this.dataList = data;
            // dataList and the adapter are filled from the same list, which keeps click positions
            // in line with the shown items.
            this.dialog.shareAdapter.fillList(dataList);
            return this;
        }

        public ShareBoardDialog build() {
            return this.dialog;
        }
    }
}
