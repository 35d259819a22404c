package com.brirevan.watch.view.weichat.activity.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 模块: RecyclerView适配器的通用复杂视图的ViewHolder
 *      通用的viewHolder
 *      itemView 和 findViewById
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Caches found views by id so findViewById runs once per id.
     */
    private SparseArray<View> viewArray;
    protected Context mContext;

    /**
     * @param parent The ViewGroup into which the new View will be added after it is bound to
     *               an adapter position.
     * @param layoutId The resource id of the layout for this ViewHolder
     */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
        // Inflated with attachToRoot false; RecyclerView attaches the view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        mContext = parent.getContext();
        viewArray = new SparseArray<>();
    }

    public BaseViewHolder(View view) {
        super(view);
        viewArray = new SparseArray<>();
    }

    /**
     * @param resId The id of the view to be found.
     * @param <T> The type of the view to be found.
     * @return the view corresponding to the given id.
     */
    public <T extends View> T getView(@IdRes int resId){
        View view = viewArray.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            // A null result is cached too, so a missing id is searched again on each call.
            viewArray.put(resId, view);
        }
        // Unchecked cast; a wrong type parameter throws ClassCastException at the caller.
        return (T)view;
    }
}
