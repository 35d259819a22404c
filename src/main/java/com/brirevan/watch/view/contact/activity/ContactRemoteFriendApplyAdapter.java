/*
 * List adapter that shows pending friend applications, one row per FriendApply in the list given
 * to the constructor. getView inflates or recycles a row and fills it from the item at that
 * position. It also wires the agree and refuse images to setApplyInfo, which sends the supplied
 * handler a message with what 445 or 446 and the row position in arg1. The list is kept by
 * reference, so the owner must call notifyDataSetChanged after changing it.
 */
package com.brirevan.watch.view.contact.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;

import java.util.List;

class ContactRemoteFriendApplyAdapter extends BaseAdapter {
    private List<FriendApply> mFriendApplies;
    private LayoutInflater mLayoutInflater;
    private Handler mHandler;

    public ContactRemoteFriendApplyAdapter(Context context, List<FriendApply> friendApplies, Handler handler) {
        mFriendApplies = friendApplies;
        mHandler = handler;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, since its size is read here.
        return mFriendApplies.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriendApplies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so an item's id changes when entries before it
        // are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its holder stored in the tag; a recycled row reuses the holder
        // found there.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.contact_lv_apply_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FriendApply application = mFriendApplies.get(position);
        // A null entry leaves the recycled row's old texts and images in place.
        if (application != null) {
            viewHolder.contactApplyItemNameTv.setText(application.getName());
            viewHolder.contactApplyItemTelTv.setText(application.getNumber());
            viewHolder.contactApplyItemTip.setText(R.string.remote_add_apply_tip);
            FrescoUtil.with(viewHolder.contactApplyItemHeadIv).load(R.drawable.avatar_img_friend_default);
            FrescoUtil.with(viewHolder.contactApplyItemAgreeIv).load(R.drawable.address_book_consent);
            FrescoUtil.with(viewHolder.contactApplyItemRefuseIv).load(R.drawable.address_book_reject);
        }

        // Listeners are set again on every call, so a recycled row reports its current position
        // rather than the one it was first built for.
        viewHolder.contactApplyItemAgreeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setApplyInfo(position, 445);
            }
        });

        viewHolder.contactApplyItemRefuseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setApplyInfo(position, 446);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's views, filled by ButterKnife from the inflated row and kept in that row's
     * tag.
     */
    static class ViewHolder {
        @Bind(R.id.contact_apply_item_head_iv)
        SimpleDraweeView contactApplyItemHeadIv;
        @Bind(R.id.contact_apply_item_name_tv)
        TextView contactApplyItemNameTv;
        @Bind(R.id.contact_apply_item_tel_tv)
        TextView contactApplyItemTelTv;
        @Bind(R.id.contact_apply_item_tip)
        TextView contactApplyItemTip;
        @Bind(R.id.contact_apply_item_agree_iv)
        SimpleDraweeView contactApplyItemAgreeIv;
        @Bind(R.id.contact_apply_item_refuse_iv)
        SimpleDraweeView contactApplyItemRefuseIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void setApplyInfo(int position, int what) {
        // Message.obtain takes a pooled Message; the handler passed to the constructor must be
        // non-null.
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = position;
        mHandler.sendMessage(message);
    }
}
