/*
 * Feeds a ListView with AutoCall entries of two kinds. Entries whose isTitle() is true show only a
 * heading. Every other entry shows a contact row with an avatar, the salutation, long and short
 * numbers, an admin or "my" label and a selection image driven by the AUTO_CALL_OPEN value.
 * getView inflates one layout per view type, caches its child views in a ViewHolder tag, and then
 * bindTitle or bindItem refills them for the position. The constructor reads the current watch,
 * the relation tables and the short-number visibility once, so they stay fixed for the adapter's
 * life, while setClickListener changes auto-call values inside the shared list and then notifies
 * the OnSelectedListener.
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
import com.brirevan.accountswitch.util.AutoCallUtil;
import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.watch.view.account.bind.bussiness.BiSpRelationImgsUtil;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewAutoCallAdapter extends BaseAdapter {

    private static final String TAG = "NewAutoCallAdapter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds the caller's list by reference, so toggles made in setClickListener are written into
     * the same AutoCall objects the caller holds.
     */
    private List<AutoCall> dataList;
    private ModuleSwitch moduleSwitch;
    private WatchAccount watchAccount;
    private NormalRelationImgsUtil normalRelationImgsUtil;
    private BiSpRelationImgsUtil biSpRelationImgsUtil;
    public String[] normalRelations;
    public int[] normalImages;
    private OnSelectedListener selectedListener;
    /**
     * Set once in the constructor by isShortNumberVisible and applied to the short number line of
     * every item row.
     */
    private boolean showShortNumber;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EXTRA = 2;


    public NewAutoCallAdapter(Context context, ArrayList<AutoCall> dataList,
            ModuleSwitch moduleSwitch) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.moduleSwitch = moduleSwitch;
        normalRelationImgsUtil = new NormalRelationImgsUtil();
        normalRelations = normalRelationImgsUtil.getNormalRelations(context);
        normalImages = normalRelationImgsUtil.getNormalImages(context);
        // Must be read before the next line, because isShortNumberVisible takes this account as
        // its argument.
        watchAccount = AccountInfoApi.getCurrentWatch(context);
        showShortNumber = isShortNumberVisible(watchAccount);
        biSpRelationImgsUtil = new BiSpRelationImgsUtil();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView gets zero rows instead of an exception.
        if (null != dataList) {
            return dataList.size();
        }
        return 0;
    }


    @Override
    public Object getItem(int position) {
        if (null != dataList) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types, matching getItemViewType, let the ListView keep separate recycle pools for title
     * and item views, so a convertView always carries a holder filled for its own type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;//赋值2
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position).isTitle()) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;
        final int itemType = getItemViewType(position);
        // New views look up their children once and keep them in the tag; a recycled view skips
        // inflation and findViewById entirely.
        if (convertView == null) {
            holder = new ViewHolder();
            if (itemType == TYPE_TITLE) {//如果是title类型
                view = inflater
                        .inflate(R.layout.baby_watchset_authorize_item_title_list, parent, false);
                holder.title = view.findViewById(R.id.authorize_item_title);
            } else {
                view = inflater.inflate(R.layout.baby_watchset_authorize_item_list, parent, false);
                holder.headImage = view.findViewById(R.id.watchset_authorize_item_head_iv);
                holder.name = view.findViewById(R.id.watchset_authorize_item_name_tv);
                holder.identifyText = view.findViewById(R.id.identify_tv);
                holder.telText = view.findViewById(R.id.watchset_authorize_item_tel_tv);
                holder.shortNumberText = view.findViewById(R.id.watchset_authorize_item_tel_duan_tv);
                holder.adminIcon = view.findViewById(R.id.watchset_authorize_item_admin_icon);
                holder.checkBox = view.findViewById(R.id.watchset_authorize_item_check_box);
                holder.checkBox.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // A focusable child inside a list row can take clicks away from the row, so the
                // image is kept unfocusable.
                holder.checkBox.setFocusable(false);
                holder.divider = view.findViewById(R.id.divider);
                holder.checkboxLayout = view.findViewById(R.id.checkbox_rl);
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (itemType == TYPE_TITLE) {//如果是title类型
            bindTitle(holder, position);
        } else {
            bindItem(holder, position);
        }

        return view;
    }


    private void bindItem(ViewHolder holder, int position) {
        AutoCall autoCall = dataList.get(position);
        String name = autoCall.getSalutation();
        // Reset to visible first, because the holder may come from a row that hid it. Then the
        // last row hides it: with 5 entries, position 4 has no divider, and admin rows hide it
        // further down.
        holder.divider.setVisibility(View.VISIBLE);
        if (position == dataList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
        holder.name.setText(name);
        // A head image file stored locally under the contact id takes priority over the relation
        // pictures.
        String contactHeadImgPath = PhoneFolderManager.getContactHeadImagePath(autoCall.getId());

        if (new File(contactHeadImgPath).exists()) {
            FrescoUtil.with(holder.headImage).setAsCircle()
                    .load(contactHeadImgPath);
        } else {
            if (name != null) {
                // A null role becomes -1, which picks the picture by matching the salutation text.
                // Any other role looks the picture up by role number.
                int role = autoCall.getRole() == null ? -1 : autoCall.getRole();
                if (role == -1) {
                    FrescoUtil.with(holder.headImage).setAsCircle().load(
                            normalRelationImgsUtil.getImgIdByRelation(context, name));
                } else {
                    FrescoUtil.with(holder.headImage).setAsCircle().load(
                            biSpRelationImgsUtil.getImgIdByRole(context, role));
                }
            } else {
                // With no salutation, a fixed entry of normalImages is used as the picture.
                FrescoUtil.with(holder.headImage).setAsCircle().load(normalImages[9]);
            }
        }
        String number = autoCall.getNumber();
        String shortNumber = autoCall.getShortNumber();
        // An empty or null short number shows the label followed by the "not added" text instead
        // of leaving it blank.
        if (StringUtils.isEmptyOrNull(shortNumber)) {
            String telshort = context.getString(R.string.baby_authorize_shortnumber_tv)
                    + ResUtil.getString(context, R.string.auto_call_not_add_yet);
            holder.shortNumberText.setText(telshort);
        } else {
            String telshort = context.getString(R.string.baby_authorize_shortnumber_tv)
                    + shortNumber;
            holder.shortNumberText.setText(telshort);
        }
        // Visibility is set in both directions on every bind, because the holder is reused across
        // rows.
        if (showShortNumber == false) {
            holder.shortNumberText.setVisibility(View.GONE);
        } else {
            holder.shortNumberText.setVisibility(View.VISIBLE);
        }
        // An entry that is both admin and self shows the "my" text, admin alone shows the admin
        // text, and self alone shows "my". Only the two admin cases hide the divider, and entries
        // that are neither hide the label.
        if (autoCall.isAdmin() && autoCall.isSelf()) {
            holder.identifyText.setVisibility(View.VISIBLE);
            holder.identifyText.setText(ResUtil.getString(context, R.string.baby_authorize_my_tv));
            holder.divider.setVisibility(View.GONE);
        } else if (autoCall.isAdmin()) {
            holder.identifyText.setVisibility(View.VISIBLE);
            holder.identifyText
                    .setText(ResUtil.getString(context, R.string.baby_authorize_admin_tv));
            holder.divider.setVisibility(View.GONE);
        } else if (autoCall.isSelf()) {
            holder.identifyText.setVisibility(View.VISIBLE);
            holder.identifyText.setText(ResUtil.getString(context, R.string.baby_authorize_my_tv));
        } else {
            holder.identifyText.setVisibility(View.GONE);
        }
        // Admin rows swap the toggle image for a fixed admin icon, so their auto-call value is
        // never shown. For other rows the comparison starts from the constant, so a null value
        // shows as unselected.
        if (autoCall.isAdmin()) {
            holder.adminIcon.setVisibility(View.VISIBLE);
            holder.adminIcon.setImageResource(R.drawable.ic_autoanser_choice_default);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.adminIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            if (AutoCallUtil.AUTO_CALL_OPEN.equals(autoCall.getAutoCall())) {
                holder.checkBox.setImageResource(R.drawable.ic_autoanser_choice_sel);
            } else {
                holder.checkBox.setImageResource(R.drawable.ic_autoanser_choice_nor);
            }
        }
        String tel = ResUtil.getString(context, R.string.auto_call_long_number) + number;
        holder.telText.setText(tel);
    }

    /**
     * 绑定title
     *
     * @param holder
     * @param position
     */
    private void bindTitle(ViewHolder holder, int position) {
        // The heading text is taken from the entry's number field.
        AutoCall autoCall = dataList.get(position);
        holder.title.setText(autoCall.getNumber());
    }

    /**
     * Stored as a view's tag. Title views fill only the title field; item views fill every field
     * except title.
     */
    static class ViewHolder {

        public SimpleDraweeView headImage;
        public TextView name;
        public ImageView checkBox;
        public ImageView adminIcon;
        public TextView telText;
        public TextView shortNumberText;
        public TextView identifyText;
        public RelativeLayout checkboxLayout;
        public View divider;
        public TextView title;

        ViewHolder() {
        }
    }

    /**
     * Makes the checkbox area a toggle for the entry at the position given. It updates the image
     * directly, without notifyDataSetChanged, and writes the new value into the shared list.
     */
    private void setClickListener(RelativeLayout checkboxLayout, final ImageView checkBox,
            final int position) {
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoCall autoCall = dataList.get(position);
                // For binder entries, when showUselessTipIfNeeded returns true the click stops
                // here: the value, the image and the listener are left untouched.
                if (autoCall.isBinder() &&
                        AutoCallUtil.showUselessTipIfNeeded(context, moduleSwitch)) {
                    return;
                }
                // The comparison starts from the constant, so any value other than AUTO_CALL_OPEN,
                // null included, is switched to open.
                if (AutoCallUtil.AUTO_CALL_OPEN.equals(autoCall.getAutoCall())) {
                    LogUtil.d(TAG, "关闭自动接通权限");
                    checkBox.setImageResource(R.drawable.ic_autoanser_choice_nor);
                    dataList.get(position).setAutoCall(AutoCallUtil.AUTO_CALL_CLOSE);
                } else {
                    LogUtil.d(TAG, "开启自动接通权限");
                    checkBox.setImageResource(R.drawable.ic_autoanser_choice_sel);
                    dataList.get(position).setAutoCall(AutoCallUtil.AUTO_CALL_OPEN);
                }
                // Logs the whole list as JSON after every toggle.
                LogUtil.i(TAG, JSONUtil.toJSON(dataList));
                // Called only after the list has changed, so the listener reads the new value from
                // dataList.
                if (null != selectedListener) {
                    selectedListener.onSelectedCount();
                } else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    /**
     * Maps a relation name to its picture by index in the two parallel arrays. A match at index 0
     * to 5 returns the picture at that same index (a name equal to normalRelations[3] gives
     * normalImages[3]), and any other name gives normalImages[6]. Calling equals on relation means
     * it must not be null.
     */
    private int getNormalImageId(String relation) {
        if (relation.equals(normalRelations[0])) {
            return normalImages[0];
        } else if (relation.equals(normalRelations[1])) {
            return normalImages[1];
        } else if (relation.equals(normalRelations[2])) {
            return normalImages[2];
        } else if (relation.equals(normalRelations[3])) {
            return normalImages[3];
        } else if (relation.equals(normalRelations[4])) {
            return normalImages[4];
        } else if (relation.equals(normalRelations[5])) {
            return normalImages[5];
        } else {
            return normalImages[6];
        }
    }

    /**
     * Callback raised after an entry's auto-call value is toggled.
     */
    public interface OnSelectedListener {

        /**
         * 选择项目的数量
         */
        void onSelectedCount();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Looks up a module switch for the watch in the local database. With no switch found, the
     * result falls back to FunSupportUtil.isSupportNumberMerge. With a switch found, the short
     * number is shown only when getDisplay is exactly 0, so null or any other value hides it.
     */
    private boolean isShortNumberVisible(WatchAccount watchAccount) {
        boolean display;
        ModuleSwitch spModuleSwitch = ModuleSwitchApi
                .getModuleSwitchByModuleFromDB(Integer.valueOf(123), watchAccount,
                        context);
        if (spModuleSwitch == null) {
            LogUtil.w("ShortNumber moduleSwitch is null !!");
            display = FunSupportUtil.isSupportNumberMerge(context);
        } else {
            LogUtil.d(TAG, "spDisplay = " + spModuleSwitch.getDisplay());
            // The null test must come first, since comparing a null Integer with 0 would unbox it
            // and throw.
            display = (spModuleSwitch.getDisplay() != null) && (spModuleSwitch.getDisplay() == 0);
        }
        return display;
    }

}
