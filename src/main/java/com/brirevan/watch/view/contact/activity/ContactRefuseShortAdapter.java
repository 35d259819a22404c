/*
 * Backs the contact list of ContactRefuseShortActivity. Each row shows a circular avatar, the
 * salutation, the long number after a title string, and a state icon marking the single selected
 * row. Selection is kept in selectedPosition together with the icon view that shows it, so a new
 * tap can clear the old icon without a rebind. Each tap first tells the registered
 * OnSelectedListener the tapped position, then toggles: tapping the selected row clears the
 * selection, and tapping another row moves it. getSelectedPosition lets the activity read the
 * result, with -1 meaning none.
 */
package com.brirevan.watch.view.contact.activity;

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
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.view.contact.bussiness.ContactVersionUtil;

import java.util.List;

/**
 * 陌生人请求联系添加短号的适配器
 */
class ContactRefuseShortAdapter extends BaseAdapter {
    private List<DbContact> noShortContacts;
    private Context mContext;
    public String[] relations;
    public int[] images;
    private String phoneNameTitle;
    /**
     * -1 means nothing is selected; otherwise the value is an index into noShortContacts.
     */
    private int selectedPosition= -1;
    /**
     * Icon currently drawn as selected, so a tap elsewhere can reset it directly; null when
     * nothing is selected.
     */
    private ImageView selectedImageView = null;
    private OnSelectedListener mOnSelectedListener;
    /**
     * Instantiates a new Contact refuse short adapter.
     *
     * @param context         the context
     * @param noShortContacts the no short contacts
     */
    ContactRefuseShortAdapter(Context context, List<DbContact> noShortContacts) {
        mContext = context;
        this.noShortContacts = noShortContacts;
        // relations and images are parallel arrays: a salutation equal to relations[i] uses
        // images[i] as its default avatar.
        ContactVersionUtil versionUtil = new ContactVersionUtil(mContext);
        this.relations = versionUtil.getNormalRelations();
        this.images = versionUtil.getNormalImages();
        phoneNameTitle = this.mContext.getResources().getString(R.string.phone_number_title);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return noShortContacts != null ? noShortContacts.size() : 0;
    }

    @Override
    public DbContact getItem(int position) {
        return noShortContacts != null ? noShortContacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
       // Rows are recycled, and the holder caches child views so lookups run only when a row is
       // first inflated.
       if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_refuse_short,parent,false);
            holder.simpleDraweeView = (SimpleDraweeView) convertView
                    .findViewById(R.id.simple_drawee_view_contact_refuse_short_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_contact_refuse_short_name);
            holder.tvNumber = (TextView) convertView
                    .findViewById(R.id.tv_contact_refuse_short_number);
            holder.tvNumber = (TextView) convertView
                    .findViewById(R.id.tv_contact_refuse_short_number);
            holder.ivState = (ImageView) convertView.findViewById(R.id.iv_contact_refuse_short_state);
            holder.viewStaus = convertView.findViewById(R.id.view_itme_contact_refuse_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DbContact contact = noShortContacts.get(position);
        holder.tvName.setText(contact.getSalutation());
        // The title string and the long number are joined with no separator between them.
        holder.tvNumber.setText(String.format("%s%s",phoneNameTitle,contact.getLongNumber()));
        String path = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        final SimpleDraweeView simpleDraweeView = holder.simpleDraweeView;
        final ImageView ivState = holder.ivState;
        FrescoUtil.with(simpleDraweeView)
                .setAsCircle()
                .setFailureImage(ContextCompat.getDrawable(mContext, getDefaultPortraitResId(contact)), ScalingUtils.ScaleType.g)
                .load(path);
        // A recycled row may carry another row's icon state, so the state is reapplied on every
        // bind. selectedImageView is repointed at whichever view now shows the selection.
        if (selectedPosition == position){
            ivState.setBackgroundResource(R.drawable.double_system_ico_selected);
            selectedImageView = ivState;
        } else {
            ivState.setBackgroundColor(Color.WHITE);
        }
        // The divider is hidden under the last row only.
        if (position == noShortContacts.size() -1 ){
            holder.viewStaus.setVisibility(View.GONE);
        }else{
            holder.viewStaus.setVisibility(View.VISIBLE);
        }

        // Reattached on each bind because a recycled view can now stand for a different position.
        setItemClick(convertView,ivState,position);
        return convertView;
    }

    /**
     * 根据联系人称谓获取对应的默认头像资源
     *
     * @param contact the contact
     * @return default portrait res id
     */
    private int getDefaultPortraitResId(DbContact contact) {
        // Friend contacts get the friend avatar. Other contacts match their salutation against
        // relations, and a null contact or no match falls back to the last image. Example: a
        // salutation equal to relations[1] gives images[1].
        if (contact == null) {
            return images[images.length - 1];
        } else {
            if (contact.getFriendServerId() != null) {
                return R.drawable.avatar_img_friend_default;
            }
            for (int i = 0; i < relations.length; i++) {
                if (relations[i].equals(contact.getSalutation())) {
                    return images[i];
                }
            }
            return images[images.length - 1];
        }
    }

    private void setItemClick( View v, final ImageView ivState, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The listener is told before selectedPosition changes.
               if (mOnSelectedListener != null){
                   mOnSelectedListener.haveSelected(position);
               }
                if (selectedPosition == position){
                    ivState.setBackgroundColor(Color.WHITE);
                    selectedPosition = -1;
                    selectedImageView = null;
                }else{
                    // Resets the previously selected row's icon before marking the tapped one,
                    // keeping at most one row marked.
                    if (null != selectedImageView){
                        selectedImageView.setBackgroundColor(Color.WHITE);
                    }
                    ivState.setBackgroundResource(R.drawable.double_system_ico_selected);
                    selectedPosition = position;
                    selectedImageView = ivState;
                }
            }
        });
    }
    class ViewHolder {
        SimpleDraweeView simpleDraweeView;
        TextView         tvName;
        TextView         tvNumber;
        ImageView        ivState;
        View viewStaus;


    }


    int getSelectedPosition(){
        return selectedPosition;
    }

    interface OnSelectedListener{
        void haveSelected(int select);
    }

    void setIsHaveSelectedListener(OnSelectedListener selectedItems){
        mOnSelectedListener = selectedItems;
    }

}
