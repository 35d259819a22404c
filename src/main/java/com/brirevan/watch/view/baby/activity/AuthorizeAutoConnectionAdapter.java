/*
 * Turns a list of AutoCall entries into ListView rows of two kinds: title rows that show only the
 * entry's number as a heading, and contact rows with name, avatar, optional short number, number
 * with a role suffix and a toggle image. getItemViewType picks the row kind, and getView inflates
 * the matching layout once per recycled view, keeping its widgets in a ViewHolder stored as the
 * view's tag. Tapping a contact's toggle changes that AutoCall's type directly in the list passed
 * to the constructor, so the caller reads the result back from its own list. The
 * OnSelectedListener is then told that something changed.
 */
package com.brirevan.watch.view.baby.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.util.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.util.ImageCacheUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.watch.view.baby.bean.AutoCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Only two row kinds reach getView, matching the value getViewTypeCount returns.
 */
public class AuthorizeAutoConnectionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's list, not a copy, so toggles made here are visible to the caller
     * without any extra callback data.
     */
    private List<AutoCall> autoCalls;

    private NormalRelationImgsUtil relationImgsUtil;
    /**
     * These two arrays are filled once in the constructor from relationImgsUtil and exposed
     * publicly.
     */
    public String[] imgUrls;
    public int[] imgResIds;

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EXTRA = 2;

    public AuthorizeAutoConnectionAdapter(Context context, ArrayList<AutoCall> autoCalls) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.autoCalls = autoCalls;
        relationImgsUtil = new NormalRelationImgsUtil();
        imgUrls = relationImgsUtil.getImgUrls(context);
        imgResIds = relationImgsUtil.getImgResIds(context);
    }

    /**
     * Each call replaces the toggle's listener, so a recycled row acts on the position it is bound
     * to now. A tap flips the entry's type: AUTO_CONNECT becomes NORMAL with the check1 image, and
     * any other type becomes AUTO_CONNECT with the check2 image.
     */
    private void setCheckClickListener(final ImageView checkBox, final int position) {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoCall autoCall = autoCalls.get(position);
                if (ContactService.ContactType.AUTO_CONNECT.equals(autoCall.getType())) {
                    checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.personal_check1));
                    autoCalls.get(position).setType(ContactService.ContactType.NORMAL);
                } else {
                    checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.personal_check2));
                    autoCalls.get(position).setType(ContactService.ContactType.AUTO_CONNECT);
                }

                // This runs after the type change, so the listener already sees the new state.
                if (selectedListener != null) {
                    selectedListener.onSelected();
                } else {
                    LogUtil.log("listener is null");
                }
            }
        });

    }

    /**
     * The avatar is chosen by the relation name, not by a per-contact picture. The short-number
     * line is hidden when there is no short number. Binder entries show a fixed icon instead of a
     * toggle, so they can't be switched here.
     */
    private void bindContactView(ViewHolder viewHolder, int position) {
        AutoCall autoCall = autoCalls.get(position);
        // 名称
        String name = autoCall.getSalutation();
        viewHolder.nameTv.setText(name);
        // 头像
        FrescoUtil.with(viewHolder.headIv).load(relationImgsUtil.getRelationImg(context,name));
        // 短号
        String number = autoCall.getNumber();
        String shortNumber = autoCall.getShortNumber();
        if (!StringUtils.isEmpty(shortNumber)) {
            viewHolder.telDuanTv.setVisibility(View.VISIBLE);
            String shortNumberStr = context.getString(R.string.baby_authorize_shortnumber_tv);
            viewHolder.telDuanTv.setText(shortNumberStr + shortNumber);
        } else {
            viewHolder.telDuanTv.setVisibility(View.GONE);
        }

        // 号码名称
        boolean isAdmin = autoCall.isAdmin();
        boolean isSelf = autoCall.isSelf();
        // The combined case is tested first, so an entry that is both admin and self gets only the
        // "my admin" suffix, not two suffixes. Example: an admin entry that is not self gets the
        // admin suffix after its number.
        if (isAdmin && isSelf) {
            String myAdminStr = context.getString(R.string.baby_authorize_my_admin);
            number = number + myAdminStr;
        } else if (isAdmin) {
            String adminStr = context.getString(R.string.baby_authorize_admin_tv);
            number = number + adminStr;
        } else if (isSelf) {
            String mySuffixStr = context.getString(R.string.baby_authorize_my_tv);
            number = number + mySuffixStr;
        }

        if (autoCall.isBinder()) {
            viewHolder.adminIcon.setVisibility(View.VISIBLE);

            viewHolder.adminIcon.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.personal_check_acquiesce));

            viewHolder.checkBox.setVisibility(View.GONE);
        } else {
            viewHolder.adminIcon.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The toggle image set just below must match the type the click handler checks, or the
            // first tap would appear to do nothing.
            setCheckClickListener(viewHolder.checkBox, position);
            if (ContactService.ContactType.AUTO_CONNECT.equals(autoCall.getType())) {
                viewHolder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.personal_check2));
            } else {
                viewHolder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.personal_check1));
            }
        }
        viewHolder.telTv.setText(number);
    }

    private void bindTitleView(ViewHolder viewHolder, int position) {
        // Title rows reuse the number field to hold their heading text.
        viewHolder.titleText.setText(autoCalls.get(position).getNumber());
    }

    static class ViewHolder {
        // 头像
        public SimpleDraweeView headIv;
        // 名字
        public TextView nameTv;

        public TextView telTv;

        public TextView telDuanTv;

        public ImageView adminIcon;

        public ImageView checkBox;

        // 标题
        public TextView titleText;
    }


    @Override
    public int getCount() {
        return autoCalls != null ? autoCalls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return autoCalls != null ? autoCalls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 标题项返回 TYPE_TITLE，其余返回 TYPE_ITEM
     */
    @Override
    public int getItemViewType(int position) {
        // This runs without a null check on the list, unlike getCount.
        return autoCalls.get(position).isTitle() ? TYPE_TITLE : TYPE_ITEM;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int type = getItemViewType(position);
        View view = convertView;
        // Views are inflated only when nothing can be recycled. ListView recycles only within the
        // same view type, so a recycled view already has the holder fields for its row kind.
        if (view == null) {
            viewHolder = new ViewHolder();
            if (type == TYPE_TITLE) {
                view = inflater.inflate(R.layout.baby_watchset_authorize_item_title_list, parent, false);

                viewHolder.titleText = (TextView) view.findViewById(R.id.authorize_item_title);

            } else {
                view = inflater.inflate(R.layout.baby_watchset_authorize_item_list, parent, false);

                viewHolder.headIv = (SimpleDraweeView) view.findViewById(R.id.watchset_authorize_item_head_iv);

                viewHolder.nameTv = (TextView) view.findViewById(R.id.watchset_authorize_item_name_tv);

                viewHolder.telTv = (TextView) view.findViewById(R.id.watchset_authorize_item_tel_tv);

                viewHolder.telDuanTv = (TextView) view.findViewById(R.id.watchset_authorize_item_tel_duan_tv);

                viewHolder.adminIcon = (ImageView) view.findViewById(R.id.watchset_authorize_item_admin_icon);

                viewHolder.checkBox = (ImageView) view.findViewById(R.id.watchset_authorize_item_check_box);

                // Making the toggle non-focusable stops it from taking focus away from the row, so
                // the ListView can still handle clicks on the row itself.
                viewHolder.checkBox.setFocusable(false);
            }

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (type == TYPE_TITLE) {
            bindTitleView(viewHolder, position);
        } else {
            bindContactView(viewHolder, position);
        }
        return view;
    }

    public interface OnSelectedListener{
        void onSelected();
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    private OnSelectedListener selectedListener;

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
