/*
 * Adapts two parallel arrays, relation names and image resource ids, into item views, each with a
 * round head image and a name, and reports taps on the head image through a Handler. getView
 * inflates a view or reuses a recycled one, loads the image through Fresco as a circle, and
 * attaches a click listener. On a tap that listener sends a message with what set to
 * ITEM_CLICK_WHAT, arg1 set to the position and obj set to the tapped CheckImageView. pressItem
 * stores the chosen position and refreshes the list.
 */
package com.brirevan.account.activity.bind;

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

import com.brirevan.account.R;
import com.brirevan.common.widget.CheckImageView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;

public class ContactRelationAdapter extends BaseAdapter {
    /**
     * Message code that the receiving Handler matches against to recognise a head-image tap.
     */
    public static final int ITEM_CLICK_WHAT = 256;

    /**
     * Has one slot per name, filled as each position is bound; a recycled view's circle image can
     * remain stored under several positions.
     */
    ImageView[] circleImageViews;
    private Context context;
    private Handler mHandler;
    private String[] names;
    private int[] imageResIds;
    /**
     * -1 means that no item has been chosen yet.
     */
    private int select = -1;

    public ContactRelationAdapter(Context context, String[] names, int[] imageResIds, Handler handler) {
        this.context = context;
        this.names = names;
        this.imageResIds = imageResIds;
        // The array is sized from names, so imageResIds must be at least as long, or getView fails
        // with an index error for the extra positions.
        circleImageViews = new ImageView[names.length];
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int i) {
        return names[i];
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so item ids cannot tell items apart.
        return 0L;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final RSHolder holder;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            holder = new RSHolder();
            // Inflating with a null parent means the layout params of the item layout's root are
            // not applied.
            view = layoutInflater.inflate(R.layout.item_bind_apply_relation, null);
            holder.pressLayout = (LinearLayout) view.findViewById(R.id.ss_press_ll);
            holder.headImageView = (CheckImageView) view.findViewById(R.id.ss_head_iv);
            holder.nameTextView = (TextView) view.findViewById(R.id.ss_name_tv);
            holder.circleImageView = (ImageView) view.findViewById(R.id.ss_head_cicle_iv);
            circleImageViews[position] = holder.circleImageView;
            view.setTag(holder);
        } else {
            holder = (RSHolder) view.getTag();
            circleImageViews[position] = holder.circleImageView;
        }
        FrescoUtil.with(holder.headImageView).setAsCircle().load(imageResIds[position]);
        holder.nameTextView.setText(names[position]);

        final CheckImageView headImage = holder.headImageView;
        // The listener is replaced on every bind, so on a recycled view the captured position
        // matches the item now shown.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message comes from the handler's own pool and already targets mHandler, so
                // sendMessage delivers it to that handler.
                Message message = mHandler.obtainMessage();
                message.what = ITEM_CLICK_WHAT;
                message.arg1 = position;
                message.obj = headImage;
                mHandler.sendMessage(message);
            }
        });
        return view;
    }

    public void pressItem(int position) {
        select = position;
        ContactRelationAdapter.this.notifyDataSetChanged();
        LogUtil.i("===== pressItem ============= ");
    }

    private class RSHolder {
        CheckImageView headImageView;
        TextView nameTextView;
        LinearLayout pressLayout;
        ImageView circleImageView;
    }
}
