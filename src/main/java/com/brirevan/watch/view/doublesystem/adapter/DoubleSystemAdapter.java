/*
 * Feeds a list view with one row per DoubleSystemAdapterEntity and highlights at most one row.
 * Each row shows the entity's image and a note text chosen by the entity's type.
 * setSelectedPosition stores an index and triggers a redraw. getView then compares each row's
 * position with that index: the selected row gets full icon alpha, a visible background image and
 * a fade-in, and every other row is dimmed with its background hidden. Inflated row views are
 * reused through a ViewHolder kept as the view's tag.
 */
package com.brirevan.watch.view.doublesystem.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.view.doublesystem.bean.DoubleSystemAdapterEntity;

import java.util.List;

/**
 * 介绍:双系统的图片适配器
 */
public class DoubleSystemAdapter extends BaseAdapter {

    /**上下文*/
    private Context context;

    /**存放图片资源*/
    private List<DoubleSystemAdapterEntity> entities;

    /**选中的位置*/
    private int selectedPosition = -1;

    /**构造函数*/
    public DoubleSystemAdapter(Context context, List<DoubleSystemAdapterEntity> entities) {
        // The list is stored by reference, so later changes to it appear only after
        // notifyDataSetChanged is called.
        this.context = context;
        this.entities = entities;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**设置选中项*/
    public void setSelectedPosition(int position) {
        // Redraws only when the index actually changes, so repeating the current selection costs
        // no relayout. Passing -1 matches no row, which clears the highlight.
        if (selectedPosition!=position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than entities.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null){
            // Inflated without attaching to a parent. The three child views are looked up once
            // here and cached in the holder, so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.double_system_item, null,false);
            viewHolder.itemImage = (ImageView) convertView.findViewById(R.id.iv_double_system_item);
            viewHolder.backgroundImage = (ImageView)convertView.findViewById(R.id.iv_double_system_item_bg);
            viewHolder.noteText = (TextView)convertView.findViewById(R.id.tv_double_system_select_note);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlike getCount, this line assumes a non-null list; the list view asks only for
        // positions below getCount.
        DoubleSystemAdapterEntity adapterEntity = entities.get(position);
        //加载图标
        viewHolder.itemImage.setImageResource(adapterEntity.getImageResId());

        //显示文字
        if (adapterEntity.getType() == 0){
            // Type 0 gets the child note; any other type value gets the own note.
            viewHolder.noteText.setText(R.string.double_system_select_note_child);
        }else{
            viewHolder.noteText.setText(R.string.double_system_select_note_own);
        }

        //渐现动画
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        // A fresh one-second fade from transparent to opaque is built for every bind, but it is
        // started only for the selected row.
        animation.setDuration(1000);
        viewHolder.noteText.setAnimation(animation);

        // Example: after setSelectedPosition(2), row 2 takes this branch and rows 0, 1 and 3 take
        // the else branch.
        if (position==getSelectedPosition()) {
            // setImageAlpha needs API 16. Below that level both the highlight and the dimming are
            // skipped, so selected and unselected rows render alike.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.itemImage.setImageAlpha(255);
                viewHolder.backgroundImage.setVisibility(View.VISIBLE);
                viewHolder.backgroundImage.setImageResource(R.drawable.bg_double_system_gallery);
                viewHolder.backgroundImage.setAnimation(animation);
                viewHolder.noteText.setAnimation(animation);
                animation.startNow();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // 127 is about half of the full 255 alpha, so unselected icons look dimmed.
                viewHolder.itemImage.setImageAlpha(127);
                // Cancelling the animation and hiding the background keeps a recycled view that
                // was last selected from still showing the highlight.
                animation.cancel();
                viewHolder.backgroundImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one row; it is stored as the row view's tag.
     */
    class ViewHolder{
        /**图标*/
        ImageView itemImage;
        /**背景图片*/
        ImageView backgroundImage;
        /**文字描述*/
        TextView noteText;
    }
}
