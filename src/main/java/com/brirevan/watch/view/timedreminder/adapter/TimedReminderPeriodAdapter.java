/*
 * Supplies a single row made of three stacked blocks, morning, afternoon and evening, whose
 * heights come from a list of pixel values. setContentList swaps in a new list and asks the widget
 * to redraw; with a null list the adapter reports no rows, otherwise exactly one. getView gives
 * every block a fixed width of 29 dp and the height at index 0, 1 or 2, chaining afternoon below
 * morning and evening below afternoon.
 */
package com.brirevan.watch.view.timedreminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.brirevan.watch.R;
import com.brirevan.watch.util.SizeConvertUtil;

import java.util.List;

public class TimedReminderPeriodAdapter extends BaseAdapter {
    
    
    private LayoutInflater layoutInflater;
    
    private Context context;
    
    private List<Integer> heightList;
    
    public TimedReminderPeriodAdapter(Context context,List<Integer> heightList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.heightList = heightList;
    }
    
    /**
     * Replaces the list reference and triggers notifyDataSetChanged so getView runs again with the
     * new heights.
     */
    public void setContentList(List<Integer> heightList){
        this.heightList = heightList;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // The count depends only on whether the list exists; any non-null list must hold at least
        // three heights, since getView reads indexes 0 to 2.
        return heightList == null ? 0 : 1;
    }
    
    @Override
    public Object getItem(int position) {
        // The one row has no backing object, so item and id are both 0.
        return 0;
    }
    
    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Inflated with a null root, so the row's root layout params from XML are not applied
            // here.
            convertView = layoutInflater.inflate(R.layout.timed_reminder_period_layout, null);
            viewHolder.morningPeriod = (RelativeLayout) convertView.findViewById(R.id.rl_timed_reminder_left_morning);
            viewHolder.afternoonPeriod = (RelativeLayout) convertView.findViewById(R.id.rl_timed_reminder_left_afternoon);
            viewHolder.eveningPeriod = (RelativeLayout) convertView.findViewById(R.id.rl_timed_reminder_left_evening);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Fresh LayoutParams replace whatever the XML set, so each block's width, height and
        // position rules are all set here; morning gets no rule and stays at the top, and the 29
        // dp width goes through dpTopx while heights are used as raw pixels.
        RelativeLayout.LayoutParams morningParams = new RelativeLayout.LayoutParams(SizeConvertUtil.dpTopx(context, 29),heightList.get(0));
        viewHolder.morningPeriod.setLayoutParams(morningParams);
        
        RelativeLayout.LayoutParams afternoonParams = new RelativeLayout.LayoutParams(SizeConvertUtil.dpTopx(context, 29),heightList.get(1));
        // Without this BELOW rule the afternoon block would sit at the top and overlap morning;
        // evening is chained the same way below afternoon.
        afternoonParams.addRule(RelativeLayout.BELOW, R.id.rl_timed_reminder_left_morning);
        viewHolder.afternoonPeriod.setLayoutParams(afternoonParams);
        
        
        RelativeLayout.LayoutParams eveningParams = new RelativeLayout.LayoutParams(SizeConvertUtil.dpTopx(context, 29),heightList.get(2));
        eveningParams.addRule(RelativeLayout.BELOW, R.id.rl_timed_reminder_left_afternoon);
        viewHolder.eveningPeriod.setLayoutParams(eveningParams);
        return convertView;
    }

    /**
     * Caches the three blocks so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder{
        RelativeLayout morningPeriod;
        
        RelativeLayout  afternoonPeriod;
        
        RelativeLayout eveningPeriod;
        
    }
    
    
}
