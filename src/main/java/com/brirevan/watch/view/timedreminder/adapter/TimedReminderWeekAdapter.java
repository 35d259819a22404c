/*
 * Shows one labeled checkbox row per string in the label array, with checked states held in a
 * parallel boolean array shared with the caller. A tap anywhere on a row flips its checkbox and
 * writes the new state into that array at the row's position. getSelectedArray hands back the same
 * array, so the caller reads the user's choices from it after editing. The boolean array needs at
 * least as many entries as there are labels.
 */
package com.brirevan.watch.view.timedreminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brirevan.watch.R;

public class TimedReminderWeekAdapter extends BaseAdapter {
    
    private String beans[];
    
    /**
     * Mutated in place by the row click listeners.
     */
    private boolean arraySelected[];
    
    private Context mContext;
    private LayoutInflater inflater = null;
    
    public TimedReminderWeekAdapter(Context mContext,String[] datas,boolean []arrays) {
        super();
        this.beans = datas;
        this.mContext = mContext;
        this.arraySelected = arrays;
        inflater = LayoutInflater.from(this.mContext);
    }
    
    @Override
    public int getCount() {
        return beans.length;
    }
    @Override
    public Object getItem(int position) {
        return beans[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        if(view==null){
            view = inflater.inflate(R.layout.week_adapter_layout, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) view.findViewById(R.id.item_cb);
            holder.tvName = (TextView) view.findViewById(R.id.item_tv);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText(beans[position]);
        holder.cb.setChecked(arraySelected[position]);
        // With the checkbox not clickable, taps reach the row listener, which is what keeps
        // arraySelected in step; a self-toggling checkbox would change only on screen.
        holder.cb.setClickable(false);
        
        // A new listener is set on every getView call, so a recycled row captures the current
        // position and holder rather than the ones it was first built for.
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The new state is derived from the checkbox itself, which was set from
                // arraySelected just above.
                boolean isCbChecked = !holder.cb.isChecked();
                holder.cb.setChecked(isCbChecked);
                arraySelected[position]  = isCbChecked;
            }
        });
        return view;
    }	
    
    /**
     * Returns the instance given to the constructor, carrying every toggle made through the rows.
     */
    public boolean[] getSelectedArray(){
        return this.arraySelected;
    }
    
    class ViewHolder
    {
        CheckBox cb ;
        TextView tvName;
    }
}
