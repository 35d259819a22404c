/*
 * Feeds a ListView that mixes title rows and contact rows from a list of AutoCall entries, and
 * lets the user tick which contacts are answered automatically. getView inflates one of two
 * layouts by row type and caches its views in a ViewHolder, then bindTitleItem or bindContactItem
 * fills them from the entry at that position. Ticking a checkbox flips the entry's type in the
 * same list the caller passed in, so the caller reads the selection back from its own list after
 * being told through OnSelectedListener. Whether short numbers are shown is decided once, in the
 * constructor, from the current watch.
 */
package com.brirevan.accountswitch.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.accountswitch.bean.AutoCall;
import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.contact.constant.AutoCallConstants;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝编辑授权自动接听
 */
public class AuthorizeAutoConnectionAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_RESERVED = 2;
    private static final int TYPE_TITLE = 0;
    private Context context;
    private List<AutoCall> dataList;
    private LayoutInflater inflater;
    public int[] relationImages;
    public String[] relationNames;
    private BiSpRelationImgsUtil relationImgsUtil;
    private OnSelectedListener selectedListener;
    private boolean showShortNumber;
    private WatchAccount currentWatch;

    /**
     * Stores the reference to the given list, so checkbox changes land in the caller's list. The
     * short-number flag is computed only here and does not follow later module-switch changes.
     */
    public AuthorizeAutoConnectionAdapter(Context context, ArrayList<AutoCall> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = list;
        this.relationImgsUtil = new BiSpRelationImgsUtil();
        this.relationNames = relationImgsUtil.getNormalRelations(context);
        this.relationImages = relationImgsUtil.getNormalImages(context);
        this.currentWatch = AccountInfoApi.getCurrentWatch(context);
        this.showShortNumber = checkShortNumberVisible(currentWatch);
    }

    /**
     * A null list behaves as an empty one, so no row method is called on it.
     */
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Two row layouts; getItemViewType must return values from 0 to 1 for ListView to recycle rows
     * by type.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Title entries give 0 and every other entry 1. getView relies on ListView handing back a
     * convertView of the same type, because it reuses the cached holder without checking which
     * layout it came from.
     */
    public int getItemViewType(int position) {
        return this.dataList.get(position).isTitle() ? 0 : 1;
    }

    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == 0) {
                view = this.inflater.inflate(R.layout.baby_watchset_authorize_item_title_list, parent, false);
                holder.title = (TextView) view.findViewById(R.id.authorize_item_title);
            } else {
                view = this.inflater.inflate(R.layout.baby_watchset_authorize_item_list, parent, false);
                holder.avatarView = (SimpleDraweeView)
                        view.findViewById(R.id.watchset_authorize_item_head_iv);
                holder.nameText = (TextView) view
                        .findViewById(R.id.watchset_authorize_item_name_tv);
                holder.identifyText = (TextView) view
                        .findViewById(R.id.identify_tv);
                holder.telText = (TextView) view
                        .findViewById(R.id.watchset_authorize_item_tel_tv);
                holder.shortNumberText = (TextView) view
                        .findViewById(R.id.watchset_authorize_item_tel_duan_tv);
                holder.adminIcon = (ImageView) view
                        .findViewById(R.id.watchset_authorize_item_admin_icon);
                holder.checkBox = (ImageView) view
                        .findViewById(R.id.watchset_authorize_item_check_box);
                holder.checkBox.setFocusable(false);
                holder.divider = view.findViewById(R.id.divider);
                holder.checkBoxLayout = (RelativeLayout) view.findViewById(R.id.checkbox_rl);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (type == 0) {
            bindTitleItem(holder, position);
        } else {
            bindContactItem(holder, position);
        }
        return view;
    }

    /**
     * A null role picks the avatar from the salutation text, otherwise from the role. The
     * short-number line is the label plus the number, or the label plus the not-added text when
     * the number is null or empty, and the whole line is hidden when showShortNumber is false.
     */
    private void bindContactItem(ViewHolder holder, int pos) {
        AutoCall autoCall = dataList.get(pos);
        String shortNumber;
        String salutation = autoCall.getSalutation();
        Integer role = autoCall.getRole();

        holder.nameText.setText(salutation);
        if (role == null) {
            FrescoUtil.with(holder.avatarView).load(relationImgsUtil.getImgIdByRelation(context,salutation));
        } else {
            FrescoUtil.with(holder.avatarView).load(relationImgsUtil.getImgIdByRole(context,role));
        }

        String number = autoCall.getNumber();
        shortNumber = autoCall.getShortNumber();
        if (!StringUtils.isEmptyOrNull(shortNumber)) {
            shortNumber = context.getString(R.string.baby_authorize_shortnumber_tv) + shortNumber;
            holder.shortNumberText.setText(shortNumber);
        } else {
            String notAdd = ResUtil.getString(context,
                    R.string.baby_authorize_shortnumber_tv) + ResUtil.getString(context,
                    R.string.auto_call_not_add_yet);
            holder.shortNumberText.setText(notAdd);
        }

        if (!showShortNumber) {
            holder.shortNumberText.setVisibility(View.GONE);
        } else {
            holder.shortNumberText.setVisibility(View.VISIBLE);
        }

        // Self takes precedence over admin: an admin who is also self shows the "my" label, an
        // admin alone shows the admin label, and neither hides the label.
        if (autoCall.isAdmin() && autoCall.isSelf()) {
            holder.identifyText.setVisibility(View.VISIBLE);
            holder.identifyText.setText(ResUtil.getString(context,R.string.baby_authorize_my_tv));
        } else if (autoCall.isAdmin()) {
            holder.identifyText.setVisibility(View.VISIBLE);
            holder.identifyText.setText(ResUtil.getString(context,R.string.baby_authorize_admin_tv));
        } else if(autoCall.isSelf()) {
            holder.identifyText.setVisibility(View.VISIBLE);
            holder.identifyText.setText(ResUtil.getString(context,R.string.baby_authorize_my_tv));
        }else {
            holder.identifyText.setVisibility(View.GONE);
        }

        // A binder row shows the fixed icon and no checkbox, so it cannot be toggled. Every other
        // row gets a new click listener on each bind, because a recycled checkbox still holds the
        // listener for the position it showed before.
        if (autoCall.isBinder()) {
            holder.adminIcon.setVisibility(View.VISIBLE);
            holder.adminIcon.setImageBitmap(
                    ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_default));
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.adminIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);

            setupCheckBoxListener(holder.checkBox, pos);
            if (AutoCallConstants.ContactType.CALL_AUTO.equals(autoCall.getType())) {
                holder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_sel));
            } else {
                holder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_nor));
            }
        }

        holder.telText.setText(number);
        // The divider is hidden only on the last row; for example, with 5 entries it is hidden at
        // position 4.
        if (pos == dataList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
            return;
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Title rows carry their heading text in the number field.
     */
    private void bindTitleItem(ViewHolder holder, int pos) {
        holder.title.setText(dataList.get(pos).getNumber());
    }

    /**
     * 设置checkbox事件监听
     *
     * @param pos 列表中的位置
     */
    private void setupCheckBoxListener(final ImageView checkBox, final int pos) {
        // Each click flips the entry between CALL_AUTO and UN_CALL_AUTO, with any type other than
        // CALL_AUTO counting as unticked and becoming CALL_AUTO. The image is updated directly
        // without notifyDataSetChanged. The listener is then told to recount; with none set, the
        // change is still stored and only logged.
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AutoCall autoAnswer = dataList.get(pos);
                if (AutoCallConstants.ContactType.CALL_AUTO.equals(autoAnswer.getType())) {
                    checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_nor));
                    dataList.get(pos).setType(AutoCallConstants.ContactType.UN_CALL_AUTO);
                } else {
                    checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context, R.drawable.ic_autoanser_choice_sel));
                    dataList.get(pos).setType(AutoCallConstants.ContactType.CALL_AUTO);
                }
                if (AuthorizeAutoConnectionAdapter.this.selectedListener != null) {
                    AuthorizeAutoConnectionAdapter.this.selectedListener.onSelectedCount();
                } else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Looks up module switch 123 for the current watch from the local database. With no record,
     * visibility falls back to FunSupportUtil.isSupportNumberMerge; with a record, the line is
     * shown only when its display value is 0, so a display of null or 1 hides it.
     */
    private boolean checkShortNumberVisible(WatchAccount currentWatch) {
        boolean shouldDisplay = true;
        ModuleSwitch moduleSwitchByModuleFromDB = ModuleSwitchApi.getModuleSwitchByModuleFromDB(
                Integer.valueOf(123), currentWatch, context);
        if (moduleSwitchByModuleFromDB == null) {
            LogUtil.w("ShortNumber moduleSwitch is null !!");
            shouldDisplay = FunSupportUtil.isSupportNumberMerge(context);
        } else {
            LogUtil.d("spDisplay = " + moduleSwitchByModuleFromDB.getDisplay());
            shouldDisplay = moduleSwitchByModuleFromDB.getDisplay() != null && moduleSwitchByModuleFromDB.getDisplay().intValue() == 0;
        }
        return shouldDisplay;
    }

    /**
     * Called after every checkbox toggle with no arguments, so the receiver must count the ticked
     * entries in its own list.
     */
    public interface OnSelectedListener {
        void onSelectedCount();
    }

    /**
     * Title rows fill only title; contact rows fill the other fields.
     */
    static class ViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameText;
        public ImageView checkBox;
        public ImageView adminIcon;
        public TextView telText;
        public TextView shortNumberText;
        public TextView identifyText;
        public RelativeLayout checkBoxLayout;
        public View divider;
        public TextView title;
    }
}
