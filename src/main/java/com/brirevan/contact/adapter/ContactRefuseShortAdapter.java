/*
 * Lists contacts with avatar, salutation and number, and lets the user tick at most one of them.
 * getView binds each DbContact, loads its head image with a relation-based fallback from
 * getAvatarResId, draws the tick from selectedPosition and attaches the click handler. That
 * handler keeps selectedPosition and selectedImage in step, clearing the old tick directly on its
 * view and drawing the new one without rebinding the list. OnSelectedListener hears every tap, and
 * getSelectedPosition lets the caller read the final choice.
 */
package com.brirevan.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.R;
import com.brirevan.contact.bussiness.ContactVersionUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;

import java.util.List;

public class ContactRefuseShortAdapter extends BaseAdapter {
    /**
     * Relation names and their avatar resources from ContactVersionUtil, read as parallel arrays
     * by getAvatarResId.
     */
    public String[] names;
    public int[] imageResIds;
    private Context mContext;
    private String phoneNumberTitle;
    private List<DbContact> contacts;  // 数据源
    /**
     * -1 means no row is ticked.
     */
    private int selectedPosition = -1; // 选中的Item的position;
    /**
     * State view of the ticked row, kept so a later tap can clear the old tick without a rebind;
     * null when nothing is ticked.
     */
    private ImageView selectedImage = null;
    private OnSelectedListener selectedListener;

    public ContactRefuseShortAdapter(Context context, List<DbContact> datas) {
        this.mContext = context;

        this.contacts = datas;

        ContactVersionUtil util = new ContactVersionUtil(context);
        names = util.getRelations();
        imageResIds = util.getRelationImages();

        phoneNumberTitle = mContext.getResources().getString(R.string.phone_number_title);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return null != contacts ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    public DbContact getContact(int index) {
        return null != contacts ? contacts.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_refuse_short, parent, false);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.simple_drawee_view_contact_refuse_short_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_contact_refuse_short_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_contact_refuse_short_number);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_contact_refuse_short_number);
            holder.stateView = (ImageView) convertView.findViewById(R.id.iv_contact_refuse_short_state);
            holder.viewStaus = convertView.findViewById(R.id.view_itme_contact_refuse_status);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DbContact contact = contacts.get(position);

        // 名称和号码
        holder.nameView.setText(contact.getSalutation());
        // The localized title goes straight before the number, e.g. a title of "T" and a number of
        // 555 gives "T555".
        holder.numberView.setText(String.format("%s%s", phoneNumberTitle, contact.getLongNumber()));

        // 头像
        String headPath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        // If the file at headPath cannot be loaded, the avatar picked by getAvatarResId is shown
        // instead, cropped to fill.
        FrescoUtil.with(holder.avatarView)
                .setAsCircle()
                .setFailureImage(ContextCompat.getDrawable(mContext, getAvatarResId(contact)), ScalingUtils.ScaleType.CENTER_CROP)
                .load(headPath);

        // 状态
        if (selectedPosition == position) {
            // Binding the ticked row again points selectedImage at the view that now shows it,
            // since rows are recycled.
            holder.stateView.setBackgroundResource(R.drawable.ic_hook);
            selectedImage = holder.stateView;
        } else {
            holder.stateView.setBackgroundColor(Color.WHITE);
        }

        //分隔线
        if (position == contacts.size() - 1) {
            // The divider is hidden under the last row only.
            holder.viewStaus.setVisibility(View.GONE);
        } else {
            holder.viewStaus.setVisibility(View.VISIBLE);
        }

        // Attached again on each bind so the listener captures this row's current position and
        // state view.
        setupItemClick(convertView, holder.stateView, position);

        // Set on every bind; a reused row already carries the same holder.
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Friends get the friend avatar; otherwise the first relation name equal to the salutation
     * picks the image at that index, e.g. a salutation equal to names[2] yields imageResIds[2]. A
     * null contact or a salutation matching no name gets the last entry of imageResIds, which
     * therefore must not be empty.
     */
    private int getAvatarResId(DbContact contact) {
        if (null == contact) {
            return imageResIds[imageResIds.length - 1];
        }
        if (null != contact.getFriendServerId()) {
            return R.drawable.avatar_img_friend_default;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(contact.getSalutation())) {
                return imageResIds[i];
            }
        }
        return imageResIds[imageResIds.length - 1];

    }

    // 获取选中项的position
    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void setupItemClick(View itemView, final ImageView stateView, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 是否有选中项
                if (null != selectedListener) {
                    // Called for every tap, ticking or unticking, before the selection changes, so
                    // it gets the tapped position rather than the resulting selection.
                    selectedListener.haveSelected(position);
                }

                // Tapping the ticked row again unticks it and leaves nothing selected.
                if (selectedPosition == position) {
                    stateView.setBackgroundColor(Color.WHITE);
                    selectedPosition = -1;
                    selectedImage = null;
                } else {
                    // Keeps a single tick by clearing the previous one on its stored view.
                    if (null != selectedImage) {
                        selectedImage.setBackgroundColor(Color.WHITE);
                    }
                    stateView.setBackgroundResource(R.drawable.ic_hook);
                    selectedPosition = position;
                    selectedImage = stateView;
                }
            }
        });
    }

    /**
     * Receives the tapped position on every row click.
     */
    public interface OnSelectedListener {
        void haveSelected(int position);
    }

    public void setIsHaveSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    class ViewHolder {
        ImageView stateView;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView numberView;
        View viewStaus;
    }
}
