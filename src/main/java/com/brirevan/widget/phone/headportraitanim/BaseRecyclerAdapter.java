package com.brirevan.widget.phone.headportraitanim;

import android.support.v7.widget.RecyclerView;

/**
 * 头像列表的 adapter：getItemCount 可以是为无限滚动放大的虚拟个数，getHeadPortraitCount 为真实头像数
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** 真实头像数（不含"添加"等额外项）；getItemCount 为放大的虚拟个数时子类覆写 */
    public int getHeadPortraitCount() {
        return getItemCount();
    }
}
