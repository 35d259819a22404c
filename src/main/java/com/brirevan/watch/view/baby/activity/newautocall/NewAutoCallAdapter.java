/*
 * Shows a list of AutoCall entries where some entries are section titles and the rest are
 * contacts, each contact row showing a relation avatar, a number with a role suffix, an optional
 * short number and an auto-answer toggle. getView asks getItemViewType which of two layouts to
 * use, reuses a ViewHolder kept as the row's tag, and then calls bindTitle or bindItem. Tapping a
 * toggle changes the autoCall value of the entry in the caller's own list, swaps the image and
 * then calls the OnSelectedListener. Admin rows get a fixed icon and no toggle.
 */
package com.brirevan.watch.view.baby.activity.newautocall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.util.ImageCacheUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.watch.view.baby.bean.AutoCall;
import com.brirevan.watch.view.baby.helper.AutoCallUtil;

import java.util.ArrayList;
import java.util.List;

public class NewAutoCallAdapter extends BaseAdapter {

    private static final String TAG = "NewAutoCallAdapter";
    /**
     * getItemViewType returns only TYPE_TITLE or TYPE_ITEM, and getViewTypeCount reports
     * TYPE_COUNT, so both types lie in the 0 to count-1 range a list view requires.
     */
    private static final int TYPE_TITLE = 0, TYPE_ITEM = 1, TYPE_COUNT = 2;

    private List<AutoCall> autoCalls;
    private Context context;
    private LayoutInflater inflater;
    private OnSelectedListener listener;

    private ModuleSwitch moduleSwitch;

    /* ---------------  联系人头像 ----------------- */
    public String[] relationNames;
    /**
     * Parallel to relationNames; both arrays come from NormalRelationImgsUtil in the constructor.
     */
    public int[] relationIcons;
    private NormalRelationImgsUtil imgsUtil;

    public NewAutoCallAdapter(Context context, ArrayList<AutoCall> autoCalls,
                              ModuleSwitch moduleSwitch) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list reference is stored as passed, so the toggle listener's changes show up in the
        // caller's list object.
        this.autoCalls = autoCalls;
        this.moduleSwitch = moduleSwitch;

        imgsUtil = new NormalRelationImgsUtil();
        relationNames = imgsUtil.getRelationNames(context);
        relationIcons = imgsUtil.getRelationIcons(context);
    }

    /**
     * 根据称呼获取对应的头像，未匹配时返回最后一个头像
     */
    private int getRelationIcon(String salutation) {
        // Checks the first six names in order and returns the icon at the same index, e.g. a match
        // on relationNames[2] returns relationIcons[2]. The fallback reads index 6, so the arrays
        // need at least six names and seven icons, and a null salutation throws because equals is
        // called on it.
        return salutation.equals(relationNames[0])?relationIcons[0]:
               salutation.equals(relationNames[1])?relationIcons[1]:
               salutation.equals(relationNames[2])?relationIcons[2]:
               salutation.equals(relationNames[3])?relationIcons[3]:
               salutation.equals(relationNames[4])?relationIcons[4]:
               salutation.equals(relationNames[5])?relationIcons[5]:
                    relationIcons[6];
    }

    /**
     * 绑定是否自动接听权限开关的监听器
     */
    private void bindToggleListener(final ImageView toggle, final int position) {
        // Called on every bind, so a recycled toggle's earlier listener is replaced and the click
        // always acts on the position bound last.
        toggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The entry is read again at click time, so it reflects whatever object sits at
                // that index then.
                AutoCall autoCall = autoCalls.get(position);
                // 用户是Binder，并且模块开关控制不提供权限
                if (autoCall.isBinder()
                        && AutoCallUtil.handleModuleSwitch(context, moduleSwitch)) {
                    return;
                }
                // Calling equals on the constant means a null autoCall counts as off, so a tap on
                // it turns the value on.
                if (AutoCallUtil.AUTO_CALL_ON.equals(autoCall.getAutoCall())) {
                    LogUtil.i(TAG, "关闭自动接通权限");
                    toggle.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context,R.drawable.personal_check1));
                    autoCalls.get(position).setAutoCall(AutoCallUtil.AUTO_CALL_OFF);
                } else {
                    LogUtil.i(TAG, "开启自动接通权限");
                    toggle.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context,R.drawable.personal_check2));
                    autoCalls.get(position).setAutoCall(AutoCallUtil.AUTO_CALL_ON);
                }
                // The whole list is logged as JSON after every change, not just the changed entry.
                LogUtil.d(TAG, JSONUtil.toJSON(autoCalls));

                // The listener is only told after a value has changed; a refused tap for a binder
                // returns earlier and sends nothing.
                if (listener != null) {
                    listener.onSelected();
                } else {
                    LogUtil.d("listener is null");
                }

            }
        });
    }

    /**
     * 绑定自动接听权限列表项
     */
    private void bindItem(ViewHolder holder, int position) {
        AutoCall autoCall = autoCalls.get(position);
        String name = autoCall.getSalutation();

        // 绑定头像与称呼
        holder.nameView.setText(name);
        // The avatar is picked from the salutation by NormalRelationImgsUtil, not by this class's
        // getRelationIcon.
        holder.headView.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(this.context,imgsUtil.getRelationIcon(this.context, name)));

        // 绑定号码，如果存在短号显示短号
        String number = autoCall.getNumber();
        String shortNumber = autoCall.getShortNumber();
        // Both branches set the visibility because a recycled row may still carry the state set
        // for an earlier entry.
        if (!StringUtils.isEmpty(shortNumber)) {
            holder.shortTelView.setVisibility(View.VISIBLE);
            holder.shortTelView.setText(context
                    .getString(R.string.baby_authorize_shortnumber_tv)
                    + shortNumber);
        } else {
            holder.shortTelView.setVisibility(View.GONE);
        }

        // 添加"绑定人"标识
        if (autoCall.isAdmin() && autoCall.isSelf()) {
            String adminIdentity = context.getString(R.string.baby_authorize_my_admin);
            number = number + adminIdentity;
        } else if (autoCall.isAdmin()) {
            String adminIdentity = context.getString(R.string.baby_authorize_admin_tv);
            number = number + adminIdentity;
        } else if (autoCall.isSelf()) {
            String adminIdentity = context.getString(R.string.baby_authorize_my_tv);
            number = number + adminIdentity;
        }

        // Admin rows get no toggle listener bound, so their auto-answer value cannot be changed
        // from this list.
        if (autoCall.isAdmin()) {
            holder.adminIcon.setVisibility(View.VISIBLE);
            holder.adminIcon.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context,R.drawable.personal_check_acquiesce));
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.adminIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            bindToggleListener(holder.checkBox, position);
            // The toggle image is set from the current value on every bind, with null treated as
            // off, so a recycled row never shows an earlier entry's state.
            if (AutoCallUtil.AUTO_CALL_ON.equals(autoCall.getAutoCall())) {
                holder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context,R.drawable.personal_check2));
            } else {
                holder.checkBox.setImageBitmap(ImageCacheUtil.getInstance().getBitmap(context,R.drawable.personal_check1));
            }
        }

        // Set last because the suffix branches above may have extended number.
        holder.telView.setText(number);
    }

    /**
     * 绑定标题
     */
    private void bindTitle(ViewHolder holder, int position) {
        AutoCall title = autoCalls.get(position);
        // Title entries carry their header text in the number field.
        String number = title.getNumber();
        holder.titleView.setText(number);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem then returns null.
        return autoCalls != null ? autoCalls.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return autoCalls != null ? autoCalls.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when entries are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        AutoCall autoCall = autoCalls.get(position);
        return autoCall.isTitle() ? TYPE_TITLE : TYPE_ITEM;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is read first because it picks both the layout to inflate and the binder; a
        // recycled row is reused as is, which relies on the list view passing back only rows of
        // the same type.
        int type = getItemViewType(position);
        ViewHolder holder = null;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();

            if (type == TYPE_TITLE) {
                view = inflater.inflate(R.layout.baby_watchset_authorize_item_title_list, parent, false);
                holder.titleView = (TextView) view
                        .findViewById(R.id.authorize_item_title);
            } else {
                view = inflater.inflate(R.layout.baby_watchset_authorize_item_list, parent, false);
                holder.headView = (ImageView) view
                        .findViewById(R.id.watchset_authorize_item_head_iv);
                holder.nameView = (TextView) view
                        .findViewById(R.id.watchset_authorize_item_name_tv);
                holder.telView = (TextView) view
                        .findViewById(R.id.watchset_authorize_item_tel_tv);
                holder.shortTelView = (TextView) view
                        .findViewById(R.id.watchset_authorize_item_tel_duan_tv);
                holder.adminIcon = (ImageView) view
                        .findViewById(R.id.watchset_authorize_item_admin_icon);
                holder.checkBox = (ImageView) view
                        .findViewById(R.id.watchset_authorize_item_check_box);
                // Keeps the toggle from taking focus away from the list row.
                holder.checkBox.setFocusable(false);
            }
            // The holder is stored as the tag so a recycled row can skip the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (type == TYPE_TITLE) {
            bindTitle(holder, position);
        } else {
            bindItem(holder, position);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    /**
     * Called with no arguments after each toggle change; the receiver reads the changed values
     * from the list it passed in.
     */
    public interface OnSelectedListener {
        void onSelected();
    }

    /**
     * Title rows fill only titleView and item rows fill the other fields, so the fields for the
     * other type stay null.
     */
    static class ViewHolder {
        public TextView titleView;

        public ImageView headView;
        public TextView nameView;
        public TextView telView;
        public TextView shortTelView;
        public ImageView checkBox;
        public ImageView adminIcon;
    }

}
