/*
 * Adapter of relation choices. Each row shows a circular image from images and a name from
 * relations at the same index. Tapping a row's image does not change any state here; it sends an
 * ITEM_CLICK_POS message to the supplied Handler, with the position in arg1 and the tapped view in
 * obj. pressItem stores a selected position and asks for a redraw. getCount follows
 * relations.length while getView indexes both arrays, so images needs an entry for every relation.
 */
package com.brirevan.watch.view.account.bind;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.widget.CheckImageView;

public class RelationAdapter extends BaseAdapter {
    /**
     * The what value of click messages, which lets the handler tell them apart from its other
     * messages.
     */
    public static final int ITEM_CLICK_POS = 0x0100;
    private String[]
            relations;

    private int[]
            images;

    /**
     * Sized to relations in the constructor; getView stores the ring ImageView it binds for each
     * position here.
     */
    ImageView[] lls;

    private Context context;

    private Handler mHandler;

    /**
     * Set by pressItem; it is -1 until pressItem is first called.
     */
    private int select = -1;

    public RelationAdapter(Context context, String[] relations, int[] images, Handler mHandler) {
        this.context = context;
        this.relations = relations;
        this.images = images;
        lls = new ImageView[relations.length];
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        return relations.length;
    }

    @Override
    public Object getItem(int position) {
        return relations[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RSHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new RSHolder();
            convertView = inflater.inflate(R.layout.bind_relation_item, null);
            holder.press_ll = (LinearLayout) convertView.findViewById(R.id.ss_press_ll);
            holder.head_iv = (SimpleDraweeView) convertView.findViewById(R.id.ss_head_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.ss_name_tv);
            holder.head_cicle_iv = (ImageView) convertView.findViewById(R.id.ss_head_cicle_iv);
            lls[position] = holder.head_cicle_iv;
            convertView.setTag(holder);
        } else {
            holder = (RSHolder) convertView.getTag();
            lls[position] = holder.head_cicle_iv;
        }

        FrescoUtil.with(holder.head_iv)
                .setAsCircle()
                .load(images[position]);
        holder.name_tv.setText(relations[position]);

        // This cast requires the ss_head_iv view in bind_relation_item to be a CheckImageView.
        final CheckImageView checkImg = (CheckImageView) holder.head_iv;

        // A new listener is set on each bind, so a reused row reports the position it currently
        // shows, not the one it was created for.
        checkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = mHandler.obtainMessage();
                message.what = ITEM_CLICK_POS;
                message.arg1 = position;
                message.obj = checkImg;
                mHandler.sendMessage(message);
            }
        });

        return convertView;
    }

    /**
     * notifyDataSetChanged makes the adapter view call getView again for the visible rows.
     */
    public void pressItem(int pos) {
        select = pos;
        notifyDataSetChanged();
        LogUtil.i("===== pressItem ============= ");
    }


    private class RSHolder {
        LinearLayout press_ll;
        SimpleDraweeView head_iv;
        TextView name_tv;
        ImageView head_cicle_iv;

    }
}
