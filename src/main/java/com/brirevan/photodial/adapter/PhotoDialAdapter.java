/*
 * Shows a list of photo dials in a RecyclerView, with an optional "add photo" header at position
 * 0, and starts syncing single dials to the watch. A PhotoDialFace subclass, chosen by newStyle,
 * handles the dial name, edit, add and synced-dial clicks. Each row's sync button is styled from
 * the dial's status (-1, 0 or 1). In normal mode (listMode 0), tapping the button on a -1 dial
 * sets the dial to 0 and passes it to DialUploadHelper, which reports back through uploadFinish.
 * In any other mode, -1 dials show a checkbox and report changes through OnSelectedChangeListener.
 */
package com.brirevan.photodial.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.common.util.NetworkUtil;
import com.brirevan.common.util.ResUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.service.impl.DialUploadHelper;
import com.brirevan.photodial.util.DialDialogHelper;
import com.brirevan.photodial.util.DialUtil;
import com.brirevan.photodial.util.NoDoubleClickListener;
import com.brirevan.photodial.util.PhotoDialBeh;
import com.brirevan.widget.phone.popupwindow.GuideHelper;
import com.brirevan.widget.phone.popupwindow.bean.GuideArrowBean;
import com.brirevan.widget.phone.toast.ToastUtil;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * description：
 * 功能根据listMode分为两种模式(正常模式和编辑模式)
 * 其中正常模式实现：实现三种状态（同步到手表、正在同步、同步成功）和点击小图进入编辑界面
 * 编辑模式实现：取消其他按钮显示，CheckBox显示
 */
public class PhotoDialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DialUploadHelper.UploadListener {
    private static final String TAG = "PhotoDialAdapter";

    /**
     * 未同步的表盘数
     */
    private int unsyncedCount;
    /**
     * List owned by the adapter: setDials copies the caller's items into it and does not keep the
     * caller's list. Row positions map to it shifted by headerCount.
     */
    private List<DbPhotoDial> dials;
    private LayoutInflater inflater;
    private Context context;
    /**
     * 0 means normal mode and any other value means edit mode, as isNormalMode tests. setListMode
     * keeps face in step with this value.
     */
    private int listMode;

    /**
     * Handles the dial name, the edit, add and synced-dial clicks and the canSync check, so both
     * header styles share the row logic below.
     */
    private PhotoDialFace face;
    private DialDialogHelper dialogHelper;
    private DialUploadHelper uploadHelper;

    private OnSelectedChangeListener selectedChangeListener;
    private boolean newStyle; //是否是新样式
    /**
     * Starts from the "has_touch_dial" preference (default true). showSyncGuide clears both this
     * field and the preference once the sync guide has run, so the guide shows at most once.
     */
    private boolean showTouchTip; //是否显示点击功能的引导
    /**
     * Neither selectMode nor allowDelete affects the list itself: checkSyncPermission reads only
     * these two flags to pick which tip dialog to show.
     */
    private boolean selectMode = false;
    private boolean allowDelete = true;

    /**
     * Either 1 (add header shown at position 0) or 0. It offsets every mapping between adapter
     * positions and indexes in dials.
     */
    private int headerCount = 1;
    /**
     * When true, each row's preview is resized to 96dp square as its holder is created.
     */
    private boolean useLargeThumb; //是否使用大预览图

    public PhotoDialAdapter(Context context, boolean newStyle) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dials = new ArrayList<>();
        this.newStyle = newStyle;

        // context must be an Activity, because both faces are built with a cast; any other Context
        // throws ClassCastException here.
        if (this.newStyle)
            this.face = new PhotoDialNewFace((Activity) context);
        else
            this.face = new PhotoDialOldFace((Activity) context);

        dialogHelper = new DialDialogHelper(context);
        uploadHelper = new DialUploadHelper(context);
        // Passes the same style flag to the uploader that picks the face.
        uploadHelper.setManyPhotoDial(newStyle);

        useLargeThumb = DialUtil.isLargeThumb(context);

        showTouchTip = ShareToolManger.getDefaultInstance(Router.getApplicationContext()).getBoolean("has_touch_dial", true);
    }

    /**
     * 获取设定头数量
     */
    public int getHeaderViewCount() {
        return headerCount;
    }

    /**
     * 获取数据的size
     */
    public int getDataSize(){
        return dials.size();
    }

    public DbPhotoDial getDial(int index) {
        // index refers to the dial list, not the adapter position. With the header shown, adapter
        // position 2 is getDial(1).
        return dials.get(index);
    }

    public void removeDials(List<DbPhotoDial> toBeDeleteDials) {
        // removeAll matches items by equals. The unsynced count is recomputed after the rebind, so
        // read it only after this returns.
        dials.removeAll(toBeDeleteDials);
        this.notifyDataSetChanged();
        updateUnsyncedCount();
    }

    public void setDials(List<DbPhotoDial> dials) {
        this.dials.clear();
        // A null or empty argument leaves the adapter with no dials, only the header.
        if (!CollectionUtil.isEmpty(dials)) {
            this.dials.addAll(dials);
        }
        this.notifyDataSetChanged();
        updateUnsyncedCount();
    }

    /**
     * 更新未同步数量
     */
    public void updateUnsyncedCount() {
        // Counts dials with status -1, the only status that can be synced or selected. For
        // example, statuses [-1, 1, -1, 0] give 2. uploadFinish and syncToWatch do not call this,
        // so status changes they make show up only after the next call.
        unsyncedCount = 0;
        for (int i = 0; i < dials.size(); i++) {
            if (dials.get(i).getStatus() == -1) {
                unsyncedCount++;
            }
        }
    }

    /**
     * 获取未同步数量
     */
    public int getUnsyncedCount() {
        return unsyncedCount;
    }

    /**
     * 移除添加按钮
     */
    public void removeHeaderView() {
        // The count changes before notifyItemRemoved, so getItemCount already reports one row
        // fewer when RecyclerView queries it during the notification.
        headerCount = 0;
        notifyItemRemoved(0);
    }

    public void addHeaderView() {
        headerCount = 1;
        notifyItemInserted(0);
    }

    /**
     * 是否头位置 参数从0开始
     */
    public boolean isHeaderPosition(int position) {
        // With headerCount 1, only position 0 is a header.
        return headerCount != 0 && position < headerCount;
    }


    private int getDialCount() {
        if(dials != null){
            return dials.size();
        }else {
            return 0;
        }
    }
    @Override
    public int getItemCount() {
        // For example, 4 dials with the header give 5 rows; the same 4 without it give 4.
        return headerCount + getDialCount();
    }

    private static final int VIEW_TYPE_OLD_HEADER = 0;
    private static final int VIEW_TYPE_NEW_HEADER = 1;
    private static final int VIEW_TYPE_PHOTO = 2;

    @Override
    public int getItemViewType(int position) {
        // Any position inside the header range gets a header type matching the face style; every
        // other position is a dial row.
        if (headerCount != 0 && position < headerCount) {
            return newStyle ? VIEW_TYPE_NEW_HEADER : VIEW_TYPE_OLD_HEADER;
        } else {
            return VIEW_TYPE_PHOTO;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_OLD_HEADER)
            return new OldHeaderViewHolder(inflater.inflate(R.layout.item_photo_dial_header, parent, false));
        else if (viewType == VIEW_TYPE_NEW_HEADER) {
            return new NewHeaderViewHolder(inflater.inflate(R.layout.item_photo_dial_header_new, parent, false));
        } else if (viewType == VIEW_TYPE_PHOTO)
            return new PhoneDialViewHolder(inflater.inflate(R.layout.item_photo_dial, parent, false));

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders need no binding. A dial row reads dials at its adapter position minus
        // headerCount, so position 3 with a header binds dials.get(2).
        if (holder instanceof PhoneDialViewHolder) {
            ((PhoneDialViewHolder) holder).bindDial(dials.get(holder.getAdapterPosition() - headerCount));
        }
    }

    public class OldHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button addButton;
        ImageView dialModelImage;
        RelativeLayout addLayout;

        public OldHeaderViewHolder(View itemView) {
            super(itemView);
            addButton = (Button) itemView.findViewById(R.id.btn_add_photo);
            dialModelImage = (ImageView) itemView.findViewById(R.id.iv_dial_model);
            addLayout = (RelativeLayout) itemView.findViewById(R.id.rl_add_new_photo);

            // Posted so it runs after layout, when the model image has its measured size (before
            // layout the width and height are 0). The add layout is then sized to cover the image.
            dialModelImage.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) addLayout.getLayoutParams();
                    relativeParams.width = dialModelImage.getWidth();
                    relativeParams.height = dialModelImage.getHeight();
                    addLayout.setLayoutParams(relativeParams);
                }
            });

            // A tap on the whole item and a tap on the button both lead to face.onAddClick.
            itemView.setOnClickListener(this);
            addButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            face.onAddClick();
        }
    }

    class NewHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout addLayout;
        ImageView addImage;
        Button addButton;
        private boolean showManyTip;
        private Context context;
        public NewHeaderViewHolder(View itemView) {
            super(itemView);
            addLayout = (RelativeLayout) itemView.findViewById(R.id.rl_add_new_photo);
            addImage = (ImageView) itemView.findViewById(R.id.iv_add_new_photo);
            addButton = (Button) itemView.findViewById(R.id.btn_add_photo);

            itemView.setOnClickListener(this);
            addButton.setOnClickListener(this);

            context = itemView.getContext();
            // Preference that makes the "add photo" guide show only once across holders and
            // launches.
            showManyTip = ShareToolManger.getDefaultInstance(context).getBoolean("photo_dial_is_show_many_photo_dial_tip", true);
            addLayout.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) addLayout.getLayoutParams();
                    relativeParams.width = addImage.getWidth();
                    relativeParams.height = addImage.getHeight();
                    addLayout.setLayoutParams(relativeParams);
                }
            });
            if (showManyTip) {
                // The guide waits 1s after the holder is built, giving the add button time to be
                // laid out before the guide anchors to it.
                itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAddGuide(addButton);
                    }
                }, 1000);
                // Cleared right away, before the delayed guide runs. Later holders skip the guide
                // even if this one is recycled before the second has passed.
                ShareToolManger.getDefaultInstance(context).saveBoolean("photo_dial_is_show_many_photo_dial_tip", false);
            }
        }

        /**
         * 显示添加照片的引导提示
         * @param itemView
         */
        public void showAddGuide(View itemView) {
            GuideArrowBean arrowBean = new GuideArrowBean.Builder()
                    .arrowUp()
                    .arrowMargin(-1)
                    .gravity(3)
                    .text(itemView.getResources().getString(R.string.photo_dial_add_guide_text))
                    .build();
            GuideHelper guideHelper = new GuideHelper(context, arrowBean);
            // Anchors the guide to the given view, with a 3dp vertical offset converted to pixels.
            guideHelper.showGuideText(itemView, 0, DimenUtil.dp2Px(context, 3.0F), 1000);
        }

        @Override
        public void onClick(View v) {
            face.onAddClick();
        }
    }


    public class PhoneDialViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        TextView syncText;
        SimpleDraweeView dialImage;
        ImageView modelImage;
        CheckBox selectBox;

        public PhoneDialViewHolder(final View itemView) {
            super(itemView);
            dialImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo_dial_display);
            modelImage = (ImageView) itemView.findViewById(R.id.iv_photo_dial_model);
            nameText = (TextView) itemView.findViewById(R.id.tv_photo_dial_name);
            syncText = (TextView) itemView.findViewById(R.id.tv_photo_dial_sync);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_photo_delete);

            // This resize depends only on a value read once in the constructor, so it happens once
            // per holder and not on every bind.
            if (useLargeThumb) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialImage.getLayoutParams();
                layoutParams.width = DimenUtil.dp2Px(itemView.getContext(), 96.0F);
                layoutParams.height = DimenUtil.dp2Px(itemView.getContext(), 96.0F);
                dialImage.setLayoutParams(layoutParams);
            }
        }

        /**
         * Runs on every bind. Recycled holders therefore get fresh listeners whose closures
         * capture this dial, and those replace the listeners of the previous dial.
         */
        public void bindDial(final DbPhotoDial dial) {
            face.bindName(this, dial);

            ImageLoader.loadImageFileWithoutAnim(dial.getThumbPicPath(), dialImage); // 设定表盘预览

            // The guide shows only when the list holds exactly one dial, that dial has status -1,
            // the mode is normal and the guide has not yet been shown.
            showSyncGuide(dial, PhoneDialViewHolder.this); // 「同步到手表」引导
            updateSyncStyle(dial.getStatus()); // 更新同步状态

            bindSelectBox(dial);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(PhoneDialViewHolder.this, dial);
                }
            };
            dialImage.setOnClickListener(onClickListener);
            modelImage.setOnClickListener(onClickListener);

            syncText.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    syncToWatch(dial);
                }
            });
        }

        private void showSyncGuide(DbPhotoDial dial, final PhoneDialViewHolder holder) {
            if (showTouchTip && isNormalMode() && dials != null && dials.size() == 1 && dial.getStatus() == -1) {
                syncText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GuideArrowBean arrowBean = new GuideArrowBean.Builder()
                                .arrowDown()
                                .arrowMargin(-3)
                                .text(context.getResources().getString(R.string.photo_dial_sync_tip))
                                .build();
                        GuideHelper guideHelper = new GuideHelper(context, arrowBean);
                        Point viewSize = guideHelper.getViewSize();
                        // Centers the guide horizontally over the button. A 200px button and a
                        // 120px guide give an offset of 40. The vertical offset lifts the guide
                        // above the button: with a 60px button and an 80px guide it is -140.
                        int guideXOffset = (holder.syncText.getWidth() - viewSize.x) / 2;
                        int guideYOffset = -holder.syncText.getHeight() - viewSize.y;
                        guideHelper.showGuideText(holder.syncText, guideXOffset, guideYOffset);
                        // Cleared in memory and in the preference, so later binds and launches
                        // skip the guide.
                        showTouchTip = false;
                        ShareToolManger.getDefaultInstance(context).saveBoolean("has_touch_dial", false);
                    }
                }, 1000);
            }
        }

        private void updateSyncStyle(int status) {
            // Outside normal mode, every status uses the not-clickable background with white text.
            // A status other than -1, 0 or 1 changes nothing, so a recycled row keeps its previous
            // style.
            switch (status) {
                case -1:
                    if (isNormalMode()) {
                        syncText.setBackgroundResource(R.drawable.pd_shape_sync_to_watch_new);
                        syncText.setText(ResUtil.getString(context, R.string.photo_dial_sync_to_watch));
                        syncText.setTextColor(ResUtil.getColor(context, R.color.color_white));
                    } else {
                        syncText.setBackgroundResource(R.drawable.pd_shape_sync_done_not_click_new);
                        syncText.setText(ResUtil.getString(context, R.string.photo_dial_sync_to_watch));
                        syncText.setTextColor(ResUtil.getColor(context, R.color.white));
                    }
                    break;
                case 0:
                    if (isNormalMode()) {
                        syncText.setBackgroundResource(R.drawable.pd_shape_syning_to_watch_new);
                        syncText.setText(ResUtil.getString(context, R.string.photo_dial_syning));
                        syncText.setTextColor(ResUtil.getColor(context, R.color.orange_ffaa22));
                    } else {
                        syncText.setText(ResUtil.getString(context, R.string.photo_dial_syning));
                        syncText.setBackgroundResource(R.drawable.pd_shape_sync_done_not_click_new);
                        syncText.setTextColor(ResUtil.getColor(context, R.color.white));
                    }
                    break;
                case 1:
                    if (isNormalMode()) {
                        syncText.setBackgroundResource(R.drawable.pd_shape_sync_to_watch_done_new);
                        syncText.setText(ResUtil.getString(context, R.string.photo_dial_sync_done));
                        syncText.setTextColor(ResUtil.getColor(context, R.color.white));
                    } else {
                        syncText.setBackgroundResource(R.drawable.pd_shape_sync_done_not_click_new);
                        syncText.setText(ResUtil.getString(context, R.string.photo_dial_sync_done));
                        syncText.setTextColor(ResUtil.getColor(context, R.color.white));
                    }
                    break;
            }
        }

        private void bindSelectBox(final DbPhotoDial dial) {
            // Only -1 dials in edit mode get a visible checkbox. In every other case the box is
            // hidden, but its old listener is left in place.
            if (!isNormalMode() && dial.getStatus() == -1) {
                selectBox.setVisibility(View.VISIBLE);
                // The listener is set before setChecked. Restoring dial.isSelect() can therefore
                // fire it, which writes back the same value and notifies selectedChangeListener.
                // Without a listener, checkbox changes never reach the dial.
                selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (selectedChangeListener != null) {
                            dial.setSelect(isChecked);
                            selectedChangeListener.onSelectedChange(dial);
                        }
                    }
                });
                selectBox.setChecked(dial.isSelect());
            } else {
                selectBox.setVisibility(View.GONE);
            }
        }

        /**
         * 同步到手表
         * @param dial
         */
        private void syncToWatch(DbPhotoDial dial) {
            // Only a -1 dial in normal mode syncs. Once a tap sets the status to 0, further taps
            // stop here.
            if (dial.getStatus() != -1 || !isNormalMode())
                return;
            if (!NetworkUtil.isConnectToNet(context)) {
                ToastUtil.toastNormal(R.string.photo_dial_network_not_connect, Toast.LENGTH_SHORT);
                return;
            }

            // The network check and face.canSync must both pass before any state changes.
            if (!face.canSync(dial)) return;

            if (dialogHelper.isDialFeatureEnabled()) {
                // The tip dialogs do not stop the sync; the upload still starts after either one.
                checkSyncPermission();// 检查同步权限

                // Set to 0 before the upload so the button shows the syncing style at once.
                // uploadFinish later copies the final status back.
                dial.setStatus(0);
                updateSyncStyle(dial.getStatus());//更新同步状态

                PhotoDialBeh.logEventSendToWatch(context);//同步到手表点击行为打点

                // Passes this adapter as the callback, so the result comes back through
                // uploadFinish.
                uploadHelper.uploadDial(dial, PhotoDialAdapter.this);
            } else {
                LogUtil.d(TAG, "unable sync to watch");
            }
        }

        private void onItemClick(PhoneDialViewHolder holder, DbPhotoDial dial) {
            if (isNormalMode()) {
                // In normal mode, a dial with status 0 does nothing on click. Only status 1 and
                // status -1 dials react.
                if (dial.getStatus() == 1)
                    face.onSyncedDialClick();
                if (dial.getStatus() == -1)
                    face.onEditClick(holder, dial);
            } else {
                // In edit mode, dials with status 1 or 0 only show a toast explaining why they
                // can't be selected. Only -1 dials toggle.
                if (dial.getStatus() == 1) {
                    ToastUtil.toastNormal(ResUtil.getString(context, R.string.synchronized_dial_delete_tip), Toast.LENGTH_LONG);
                }
                if (dial.getStatus() == 0) {
                    ToastUtil.toastNormal(ResUtil.getString(context, R.string.synching_dial_delete_tip), Toast.LENGTH_LONG);
                }
                if (dial.getStatus() == -1)
                    toggleSelect(dial, selectBox);
            }
        }

        /**
         * 检查同步权限
         */
        private void checkSyncPermission() {
            // selectMode takes priority: it shows the low-power tip and skips the allowDelete
            // check.
            if (isSelectMode()) {
                dialogHelper.showLowPowerTip();
                return;
            }
            if (!isAllowDelete()) {
                PhotoDialBeh.logEventNoNetwork(context);
                dialogHelper.showNoNetworkTip();
            }
        }

        private void toggleSelect(DbPhotoDial dial, CheckBox selectBox) {
            // setChecked fires the checkbox listener. The explicit setSelect after it keeps the
            // dial in step even when no selectedChangeListener is set.
            selectBox.setChecked(!selectBox.isChecked());
            if (selectBox.isChecked()) {
                dial.setSelect(true);
            } else {
                dial.setSelect(false);
            }
        }

        private boolean isNormalMode() {
            return listMode == 0;
        }
    }

    /**
     * 上传状态接口实现
     *
     * @param success 是否上传成功
     * @param dial    上传表盘
     */
    @Override
    public void uploadFinish(boolean success, final DbPhotoDial dial) {
        // A null dial is ignored. The rest of the work is posted to the main thread, where the
        // list and the notify calls are touched.
        if (dial == null) return;
        LogUtil.i(TAG, "uploadFinish --> photoId：" + dial.getPhotoId());
        UIHandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    ToastUtil.toastNormal(ResUtil.getString(context, R.string.sync_failed), Toast.LENGTH_SHORT);
                }
                // indexOf matches by equals, so the callback's dial may be a different instance
                // from the one in the list; its status is copied onto the listed one. If the dial
                // was removed meanwhile, only a log line is written, but the whole list is still
                // rebound.
                int position = dials.indexOf(dial);
                if (position < 0) {
                    LogUtil.i(TAG, "syncFinish --> position 不合法");
                } else {
                    dials.get(position).setStatus(dial.getStatus());
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setFaceEnabled(Boolean enabled) {
        // Forwards straight to the face; the adapter keeps no copy of this flag.
        face.setWatchNeedUpdate(enabled);
    }

    public void setListMode(int mode) {
        // The face gets the same mode, and every row is rebound so the sync button styles,
        // checkboxes and click handling switch together.
        listMode = mode;
        face.setListMode(mode);
        notifyDataSetChanged();
    }

    private boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public interface OnSelectedChangeListener {
        /**
         * Called with the dial after its selection flag has already been updated.
         */
        void onSelectedChange(DbPhotoDial dial);
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener selectedChangeListener) {
        this.selectedChangeListener = selectedChangeListener;
    }

    private boolean isAllowDelete() {
        return allowDelete;
    }

    public void setAllowDelete(boolean allowDelete) {
        this.allowDelete = allowDelete;
    }

}
