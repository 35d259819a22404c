/*
 * Binds each WatchFamily item into a FamilyMemberView row. It keeps every holder it creates, so
 * edit mode can be switched on rows already on screen without rebinding them. The row at adapter
 * position 1 is treated as the group chat: it never shows a delete icon, and in edit mode it only
 * hides its add entry. bindCustomViewHolder applies the stored edit flag to rows as they are
 * bound, while showDeleteIv and hideDeleteIv change existing rows directly, so callers set the
 * flag and call the matching show or hide method together.
 */
package com.brirevan.watch.view.weichat.activity.member;

import android.content.Context;
import android.view.ViewGroup;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.weichat.bean.WatchFamily;
import com.brirevan.watch.view.weichat.view.FamilyMemberView;
import com.brirevan.watch.view.widget.recycler.BaseAdapter;
import com.brirevan.watch.view.widget.recycler.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class FamilyAdapter extends BaseAdapter<WatchFamily, FamilyAdapter.FamilyHolder> {

    @Override
    public int getCustomViewType(int position) {
        // Every row uses the single view type 0, so any holder can be recycled for any position.
        return 0;
    }

    /**
     * Read only while binding; changing it leaves rows that are already bound untouched.
     */
    private boolean isInEditMode = false;

    /**
     * Grows by one holder per createCustomViewHolder call and is never trimmed, so the show and
     * hide methods reach recycled holders too.
     */
    private List<FamilyHolder> mHolders = new ArrayList<>();

    private FamilyMemberView.OnHeadClickedListener mHeadClickedListener;

    public FamilyAdapter(Context context) {
        super(context);
    }

    @Override
    public FamilyHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        FamilyHolder holder = new FamilyHolder(new FamilyMemberView(context));
        mHolders.add(holder);
        return holder;
    }

    public void setHeadClickedListener(FamilyMemberView.OnHeadClickedListener listener) {
        this.mHeadClickedListener = listener;
    }

    @Override
    public void bindCustomViewHolder(FamilyHolder holder, int position) {
        WatchFamily watchFamily = getItem(position);
        FamilyMemberView v = (FamilyMemberView) holder.itemView;
        // The listener is passed on each bind, so one set after the first bind still reaches rows
        // bound later.
        v.setWatchFamily(watchFamily, mHeadClickedListener);
        v.getDeleteIv().setAlpha(isInEditMode ? 1f : 0f); // 编辑态时显示删除按钮

        if (position == 1) { // 群聊
            // Resets any horizontal offset left on this row's member list.
            v.getMemberRv().setTranslationX(0);
            v.getDeleteIv().setAlpha(0f); // 群聊不显示删除按钮
        }

        // FamilyItemClickSupport reads this back to report which row's delete icon was tapped.
        v.getDeleteIv().setTag(position); // 删除按钮关联位置
    }

    /**
     * 显示家庭成员的删除按钮, 群聊项只隐藏加号
     */
    public void showDeleteIv() {
        LogUtil.d("MergeCircle_ShowHideDelete", "enter");
        // Walks every holder ever created, including ones that are currently off screen.
        for (FamilyHolder holder : mHolders) {
            LogUtil.d("MergeCircle_ShowHideDelete", "holder=" + holder);
            FamilyMemberView fmv = (FamilyMemberView) holder.itemView;
            // Uses the holder's current adapter position, not the position it was created for.
            if (holder.getAdapterPosition() == 1) { // 群聊
                fmv.setSpanCount(5, false);
                fmv.hideAdd();
                continue; // 群聊不显示删除按钮
            }

            // 设置列数
            fmv.setSpanCount(4, true);
            fmv.showDelete();
        }
    }

    /**
     * 隐藏家庭成员的删除按钮
     */
    public void hideDeleteIv() {
        LogUtil.d("MergeCircle_ShowHideDelete", "enter");
        for (FamilyHolder holder : mHolders) {
            LogUtil.d("MergeCircle_ShowHideDelete", "holder=" + holder);
            FamilyMemberView fmv = (FamilyMemberView) holder.itemView;
            // Applied to all holders, the group chat row included, so that row also returns to
            // five columns.
            fmv.hideDelete();
            fmv.setSpanCount(5,false);
        }
    }

    public void setInEditMode(boolean inEditMode) {
        isInEditMode = inEditMode;
    }

    public boolean isInEditMode() {
        return isInEditMode;
    }

    static class FamilyHolder extends BaseHolder {

        public FamilyHolder(FamilyMemberView itemView) {
            super(itemView);
        }

    }


}
