/*
 * Binds a fixed set of relation entries, each a name with an image shown in a CheckImageView, and
 * hands avatar taps to the caller's Handler. getView inflates or reuses a row, fills it from
 * names[position] and imageResIds[position], and wires the avatar to post MSG_ITEM_CLICK with the
 * position in arg1 and the tapped CheckImageView in obj. pressItem stores a position and makes
 * every visible row bind again. The two arrays are read by the same index, so imageResIds needs at
 * least as many entries as names.
 */
package com.brirevan.contact.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.widget.CheckImageView;
import com.brirevan.contact.R;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;

public class ContactSelectRelationAdapter extends BaseAdapter {
    private int select = -1;// 选中项
    /**
     * One slot per name, holding the ring ImageView of the row last bound at that position.
     */
    ImageView downView[];

    private Context context;
    private String[] names;
    private int[] imageResIds;

    private Handler mHandler;
    /**
     * Put in Message.what so the receiving Handler can recognise avatar taps.
     */
    public static final int MSG_ITEM_CLICK = 256;

    public ContactSelectRelationAdapter(Context context, String[] names, int[] imageResIds, Handler h) {
        this.context = context;
        this.names = names;
        this.imageResIds = imageResIds;
        downView = new ImageView[names.length];
        mHandler = h;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RSHolder holder = null;
        LayoutInflater inflater = (LayoutInflater)context
                                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new RSHolder();
            convertView = inflater.inflate(R.layout.item_edit_contact_relation, null);
            holder.pressLayout = (LinearLayout)convertView.findViewById(R.id.ss_press_ll);
            holder.headView = (CheckImageView)convertView.findViewById(R.id.civ_edit_head_iv);
            holder.nameView =  (TextView)convertView.findViewById(R.id.ss_name_tv);
            holder.circleImageView = (ImageView)convertView.findViewById(R.id.ss_head_cicle_iv);
            // Both the new-row and reused-row paths record the ring view, so a recycled row also
            // fills the slot for its new position.
            downView[position] = holder.circleImageView;
            convertView.setTag(holder);
        } else {
            holder = (RSHolder)convertView.getTag();
            downView[position] = holder.circleImageView;
        }

        FrescoUtil.with(holder.headView)
                .setAsCircle()
                .load(imageResIds[position]);
        holder.nameView.setText(names[position]);
        final CheckImageView checkHead = holder.headView;
        // Replaced on each bind so a recycled row reports the position it now shows; the tapped
        // view travels in obj for the Handler to work on.
        checkHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_ITEM_CLICK;
                msg.arg1 = position;
                msg.obj = checkHead;
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    private class RSHolder {
        LinearLayout pressLayout;
        CheckImageView headView;
        TextView nameView;
        ImageView circleImageView;
    }

    public void pressItem(int position) {
		select = position;
		// Forces all visible rows through getView again.
		this.notifyDataSetChanged();
		LogUtil.i("===== pressItem ============= ");
	}

}
