/*
 * Feeds a ListView from a flat list of AutoCall entries, some of which are section titles and the
 * rest contacts. getItemViewType splits the rows into those two kinds, getView inflates and caches
 * a ViewHolder for each row kind, and setTitleView or setItemView then fills it from the entry at
 * that position. A contact row shows the relation name and its image, the long and short numbers,
 * an identity label for admin or self, and either an admin icon or a check image. The check image
 * reflects whether the entry's auto-call value equals AutoCallUtil.AUTO_TYPE. The adapter keeps
 * the caller's list itself rather than a copy.
 */
package com.brirevan.watch.view.baby.widget;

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
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.watch.util.StringUtils;
import com.brirevan.watch.view.account.bind.bussiness.NormalRelationImgsUtil;
import com.brirevan.watch.view.functionswitch.utils.AutoCall;
import com.brirevan.watch.view.functionswitch.utils.AutoCallUtil;

import java.util.ArrayList;
import java.util.List;

public class NewAutoCallAdapter extends BaseAdapter {

    private static final String TAG = "NewAutoCallAdapter";

    private Context context;
    private LayoutInflater inflater;
    private List<AutoCall> dataList;
    private ModuleSwitch moduleSwitch;

    /**
     * Receives onSelectedCount callbacks; it may stay null.
     */
    private OnSelectedListener selectedListener;

    /**
     * Relation names and images are loaded once here, so they reflect what NormalRelationImgsUtil
     * returned at construction time.
     */
    public NewAutoCallAdapter(Context context, ArrayList<AutoCall> dataList, ModuleSwitch moduleSwitch) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.moduleSwitch = moduleSwitch;

        mRelationImgsUtil = new NormalRelationImgsUtil();
        relations = mRelationImgsUtil.getNormalRelations(context);
        images = mRelationImgsUtil.getNormalImages(context);
    }

    @Override
    public int getCount() {
        // A null list reads as an empty list, so the ListView asks for no rows from it.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView recycles a row view only into positions of the same type, so this count must
        // cover both type values, 0 and 1.
        return Type_Count;
    }

    @Override
    public int getItemViewType(int position) {
        // Title entries use the title layout; every other entry uses the contact layout.
        return dataList.get(position).isTitle() ? Type_Title : Type_Item;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder mHolder;
        // A recycled view already carries a holder of the matching kind in its tag, because a
        // position's view type decides which layout that view was built from.
        if (convertView == null) {
            mHolder = new ViewHolder();
            if (type == Type_Title) {
                convertView = inflater.inflate(R.layout.baby_watchset_authorize_item_title_list, parent, false);
                mHolder.title = (TextView) convertView.findViewById(R.id.authorize_item_title);
            } else {
                convertView = inflater.inflate(R.layout.baby_watchset_authorize_item_list, parent, false);
                mHolder.head_iv = (SimpleDraweeView) convertView.findViewById(R.id.watchset_authorize_item_head_iv);
                mHolder.name_tv = (TextView) convertView.findViewById(R.id.watchset_authorize_item_name_tv);
                mHolder.identifyTv = (TextView) convertView.findViewById(R.id.identify_tv);
                mHolder.number_tv = (TextView) convertView.findViewById(R.id.watchset_authorize_item_tel_tv);
                mHolder.shortNumber_tv = (TextView) convertView.findViewById(R.id.watchset_authorize_item_tel_duan_tv);
                mHolder.admin_icon = (ImageView) convertView.findViewById(R.id.watchset_authorize_item_admin_icon);
                mHolder.checkBox = (ImageView) convertView.findViewById(R.id.watchset_authorize_item_check_box);
                mHolder.checkBox.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // A focusable child would take the row's clicks in a ListView, so the image is
                // kept unfocusable.
                mHolder.checkBox.setFocusable(false);
                mHolder.divider = convertView.findViewById(R.id.divider);
                mHolder.checkBoxRl = (RelativeLayout) convertView.findViewById(R.id.checkbox_rl);
            }
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Both kinds are rebound on every call, because a recycled view still shows the data of
        // its previous position.
        if (type == Type_Title) {
            setTitleView(mHolder, position);
        } else {
            setItemView(mHolder, position);
        }
        return convertView;
    }

    private void setItemView(ViewHolder holder, int position) {
        AutoCall autoCall = dataList.get(position);
        String relation = autoCall.getSalutation();
        // The divider is reset to visible and then hidden for the last row and for admin rows, so
        // a recycled row never keeps an old hidden state.
        holder.divider.setVisibility(View.VISIBLE);
        if (position == dataList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }

        holder.name_tv.setText(relation);

        // The image resource is looked up from the relation text by NormalRelationImgsUtil and
        // drawn as a circle.
        FrescoUtil.with(holder.head_iv).setAsCircle().load(mRelationImgsUtil.getImgIdByRelation(context, relation));

        String longNumber = autoCall.getNumber();
        String shortNumber = autoCall.getShortNumber();

        // With no short number, the label is followed by a not-added-yet text, so the field never
        // shows a bare label.
        if (!StringUtils.isEmptyOrNull(shortNumber)) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.baby_authorize_shortnumber_tv)).append(shortNumber);
            holder.shortNumber_tv.setText(sb.toString());
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.baby_authorize_shortnumber_tv)).
                    append(ResUtil.getString(R.string.auto_call_not_add_yet));
            holder.shortNumber_tv.setText(sb.toString());
        }

        // Order matters: an entry that is both admin and self shows the self label like a plain
        // self entry, but it still hides the divider like an admin.
        if (autoCall.isAdmin() && autoCall.isSelf()) {
            holder.identifyTv.setVisibility(View.VISIBLE);
            holder.identifyTv.setText(ResUtil.getString(R.string.baby_authorize_my_tv));
            holder.divider.setVisibility(View.GONE);
        } else if (autoCall.isAdmin()) {
            holder.identifyTv.setVisibility(View.VISIBLE);
            holder.identifyTv.setText(ResUtil.getString(R.string.baby_authorize_admin_tv));
            holder.divider.setVisibility(View.GONE);
        } else if (autoCall.isSelf()) {
            holder.identifyTv.setVisibility(View.VISIBLE);
            holder.identifyTv.setText(ResUtil.getString(R.string.baby_authorize_my_tv));
        } else {
            holder.identifyTv.setVisibility(View.GONE);
        }

        // Admin entries get a fixed icon and no check image; for the others the check image is
        // selected only when the auto-call value equals AUTO_TYPE, and any other value, including
        // null, shows unselected.
        if (autoCall.isAdmin()) {
            holder.admin_icon.setVisibility(View.VISIBLE);
            holder.admin_icon.setImageResource(R.drawable.ic_autoanser_choice_default);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.admin_icon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            if (AutoCallUtil.AUTO_TYPE.equals(autoCall.getAutoCall())) {
                holder.checkBox.setImageResource(R.drawable.ic_autoanser_choice_sel);
            } else {
                holder.checkBox.setImageResource(R.drawable.ic_autoanser_choice_nor);
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(ResUtil.getString(R.string.auto_call_long_number)).append(longNumber);
        holder.number_tv.setText(sb.toString());

    }

    /**
     * A title entry keeps its heading text in its number field, which is what the title shows.
     */
    private void setTitleView(ViewHolder convertView, int position) {
        AutoCall autoCall = dataList.get(position);
        convertView.title.setText(autoCall.getNumber());
    }

    private void addChangeListener(RelativeLayout relativeLayout, final ImageView chk_select, final int position) {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoCall autoCall = dataList.get(position);
                if (autoCall.isBinder() && AutoCallUtil.showUpdateFireWareDialog(context, moduleSwitch)) {
                    return;
                }
                if (AutoCallUtil.AUTO_TYPE.equals(autoCall.getAutoCall())) {
                    //关闭自动接通权限
                    LogUtil.d(TAG, "关闭自动接通权限");
                    chk_select.setImageResource(R.drawable.ic_autoanser_choice_nor);
                    dataList.get(position).setAutoCall(AutoCallUtil.NON_AUTO_TYPE);
                } else {
                    //开启自动接通权限
                    LogUtil.d(TAG, "开启自动接通权限");
                    chk_select.setImageResource(R.drawable.ic_autoanser_choice_sel);
                    dataList.get(position).setAutoCall(AutoCallUtil.AUTO_TYPE);
                }

                LogUtil.i(TAG, JSONUtil.toJSON(dataList));

                if (selectedListener != null) {
                    selectedListener.onSelectedCount();
                } else {
                    LogUtil.i("listener is null");
                }
            }
        });
    }

    private int getRelation(String relation) {
        if (relation.equals(relations[0])) {
            return images[0];
        } else if (relation.equals(relations[1])) {
            return images[1];
        } else if (relation.equals(relations[2])) {
            return images[2];
        } else if (relation.equals(relations[3])) {
            return images[3];
        } else if (relation.equals(relations[4])) {
            return images[4];
        } else if (relation.equals(relations[5])) {
            return images[5];
        } else {
            return images[6];
        }
    }

    /**
     * Holds the child views of one row; title rows set only title, and contact rows set all the
     * other fields.
     */
    static class ViewHolder {
        public SimpleDraweeView head_iv;
        public TextView name_tv;
        public TextView number_tv;
        public TextView shortNumber_tv;
        public TextView identifyTv;
        public ImageView admin_icon;
        public ImageView checkBox;
        public TextView title;
        public View divider;
        public RelativeLayout checkBoxRl;
    }

    /**
     * Relation names and their image ids from NormalRelationImgsUtil, filled in the constructor.
     */
    public String[] relations;
    public int[] images;

    /**
     * Type values must stay between 0 and Type_Count - 1, because ListView uses them as indexes
     * for its recycling pools.
     */
    private static final int Type_Title = 0;
    private static final int Type_Item = 1;
    private static final int Type_Count = 2;

    private NormalRelationImgsUtil mRelationImgsUtil;

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface OnSelectedListener {
        void onSelectedCount();
    }
}
