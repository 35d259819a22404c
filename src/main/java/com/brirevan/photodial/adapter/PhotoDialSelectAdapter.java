/*
 * A RecyclerView adapter for a grid of photos in which the user picks up to six for a multi-photo
 * dial. Three lists are kept: photoPaths holds the shown photos, selectedPaths holds the chosen
 * shown photos in pick order, and resultPaths is the output. resultPaths also keeps previously
 * synced paths that are absent from the grid. Those absent paths are counted in missingCount,
 * which counts toward the limit and shifts the badge numbers. Tapping the check toggles a
 * selection, tapping the photo opens a preview, and updateSelectedPaths brings the preview's
 * selection back into both lists.
 */
package com.brirevan.photodial.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.ListUtil;
import com.brirevan.common.util.ScreenUtil;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.R;
import com.brirevan.photodial.util.ManyPhotoUtil;
import com.brirevan.photodial.view.PhotoDialSelectPreviewActivity;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.SingleBtnConfirmBean;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoDialSelectAdapter extends RecyclerView.Adapter<PhotoDialSelectAdapter.SelectPhotoViewHolder> {
    private static final String TAG = PhotoDialSelectAdapter.class.getSimpleName();
    private Activity activity;
    /**
     * Every photo shown in the grid; position indexes into this list.
     */
    private ArrayList<String> photoPaths;
    /**
     * Its order sets the badge numbers, so removing an item renumbers the ones after it.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Starts with all synced paths, including those missing from the grid, and getResultPaths
     * hands it out.
     */
    private ArrayList<String> resultPaths;

    /**
     * Each cell is a quarter of the screen width; a 1080 px screen gives 270 px.
     */
    private int itemSize;
    private Dialog limitDialog;
    //多图编辑时，编辑以前的图不存在的个数
    private int missingCount;

    /**
     * Removes the missing paths from the caller's syncedPaths list. For example, synced [a,b,c]
     * with only a and c shown gives resultPaths [a,b,c], missingCount 1, selectedPaths [a,c], and
     * syncedPaths becomes [a,c].
     */
    public PhotoDialSelectAdapter(Activity activity, List<String> currentPaths, List<String> syncedPaths) {
        this.activity = activity;
        this.photoPaths = new ArrayList<>();
        this.selectedPaths = new ArrayList<>();
        this.resultPaths = new ArrayList<>();

        //多图编辑，此时传入的currentPaths中不包含此前已选的表盘
        //需将其加入resultPaths中
        resultPaths.addAll(syncedPaths);
        Iterator<String> iterator = syncedPaths.iterator();
        while (iterator.hasNext()) {
            String syncPath = iterator.next();
            if (!currentPaths.contains(syncPath)) {
                missingCount++;
                iterator.remove();
            }
        }
        this.selectedPaths.addAll(syncedPaths);

        this.photoPaths.addAll(currentPaths);
        int width = ScreenUtil.getPxWidth(activity);
        itemSize = width / 4;
    }

    @Override
    public int getItemCount() {
        return photoPaths == null ? 0 : photoPaths.size();
    }

    @Override
    public SelectPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SelectPhotoViewHolder holder, int position) {
        bindPhotoItem(holder, position);
    }

    public SelectPhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_dial_select_photo,
                parent, false);
        return new SelectPhotoViewHolder(view);
    }

    public void bindPhotoItem(final SelectPhotoViewHolder holder, final int position) {
        if (ListUtil.isEmpty(photoPaths)) {
            return;
        }
        if (position < 0 || position > photoPaths.size()) {
            return;
        }
        final String path = photoPaths.get(position);
        // notifyDataSetChanged rebinds every cell, because one toggle changes the other cells'
        // badge numbers and limit overlays.
        holder.checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d(TAG, "onClick: photoPath==" + path);
                //点击之前未选中，增加到选中列表

                if (!selectedPaths.contains(path)) {//没有选中
                    //点击时，判断还能否选中更多，若不能，弹窗提示
                    if (!canSelectMore()) {
                        // Hit when missing plus selected paths already reach six; nothing is
                        // added.
                        showLimitDialog();
                    } else {
                        selectedPaths.add(path);
                        resultPaths.add(path);
                        notifyDataSetChanged();
                    }
                } else if (selectedPaths.contains(path)) {
                    //已经选中，点击取消选中，并删除选中列表
                    selectedPaths.remove(path);
                    // List.remove drops only the first matching path.
                    resultPaths.remove(path);
                    notifyDataSetChanged();

                }

            }
        });
        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PhotoDialSelectPreviewActivity.class);
                // The full path list travels through ManyPhotoUtil rather than the intent. The
                // position is read at click time so it matches the current layout.
                intent.putStringArrayListExtra("selectImages", selectedPaths);
                intent.putExtra("notExistInListSize", missingCount);
                ManyPhotoUtil.setPhotoPaths(photoPaths);
                int adapterPosition = holder.getAdapterPosition();
                intent.putExtra("position", adapterPosition);
                activity.startActivityForResult(intent, 100);
            }
        });

        holder.itemView.setTag(path);
        holder.setData(path);
        if (selectedPaths.contains(path)) {
            // The badge counts missing photos first. With missingCount 1, the first selected shown
            // photo displays 2.
            int index = selectedPaths.indexOf(path) + 1;
            //  + missingCount由地前手表已选择的图片不在手机中导致 使显示的索引进行后推
            final int selectNumber = missingCount + index;
            holder.checkText.setBackgroundResource(R.drawable.ic_photo_selected);
            holder.checkText.setText(String.valueOf(selectNumber));
        } else {
            holder.checkText.setBackgroundResource(R.drawable.ic_photo_unselected);
            holder.checkText.setText(null);
        }
        // Once the limit is reached, only unselected cells show the overlay. For example, 2
        // missing plus 4 selected makes 6, so every unselected cell is covered.
        if (canSelectMore() || selectedPaths.contains(path)) {
            holder.decorateLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.decorateLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean canSelectMore() {
        // Missing synced photos use up slots too, so the room left is 6 minus missingCount minus
        // selectedPaths.size().
        int selectNum = missingCount + selectedPaths.size();
        return 6 > selectNum;
    }

    private void showLimitDialog() {
        // Built once and then reused; later calls only show it again if it is not already showing.
        if (limitDialog == null) {
            String dialogTitle = activity.getString(R.string.photo_dial_select_limit_title);
            String dialogDesc = String.format(activity.getString(R.string.photo_dial_select_limit_desc), "6");
            String btnText = activity.getString(R.string.i_known);
            SingleBtnConfirmBean confirmBean = new SingleBtnConfirmBean(dialogTitle, dialogDesc, btnText);
            confirmBean.setContentTextGravity(Gravity.CENTER);
            confirmBean.setClickListener(new SingleBtnConfirmBean.OnClickListener() {
                @Override
                public void onButtonClick(Dialog dialog, View v) {
                    DialogUtil.dismissDialog(dialog);
                }
            });
            limitDialog = DialogUtil.makeSingleBtnConfirmDialog(activity, confirmBean, false);
        }
        if (limitDialog != null && !limitDialog.isShowing()) {
            DialogUtil.showDialog(limitDialog);
        }
    }

    /**
     * Diffs old against new so resultPaths keeps its order and its missing paths. Old [a,b] with
     * new [b,c] removes a and appends c, giving selectedPaths [b,c].
     */
    public void updateSelectedPaths(List<String> newSelectedPaths) {

        if (!CollectionUtil.isEmpty(newSelectedPaths)) {
            //旧数据中去除新数据得到需要移除的数据
            List<String> removeSelected = new ArrayList<>(selectedPaths);
            //新数据中去除旧数据得到需要新增的数据
            List<String>addSelected = new ArrayList<>(newSelectedPaths);
            removeSelected.removeAll(newSelectedPaths);
            addSelected.removeAll(selectedPaths);
            //移除旧数据中需要删除的部分
            resultPaths.removeAll(removeSelected);
            //增加相对旧数据中新增的部分
            resultPaths.addAll(addSelected);
            //更新selectedPaths
            selectedPaths.clear();
            selectedPaths.addAll(newSelectedPaths);
        } else {
            //无新数据，则移除所有相关数据
            resultPaths.removeAll(selectedPaths);
            selectedPaths.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getResultPaths() {
        // Returns the live list, so later taps still change what the caller holds.
        return resultPaths;
    }

    /**
     * A non-static inner class, so it reads the adapter's itemSize and activity while sizing each
     * cell.
     */
    protected class SelectPhotoViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView photoImage;
        final TextView checkText;
        final RelativeLayout checkLayout;
        final View decorateLayout;

        SelectPhotoViewHolder(View itemView) {
            super(itemView);
            photoImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            checkText = (TextView) itemView.findViewById(R.id.tv_check);
            checkLayout = (RelativeLayout) itemView.findViewById(R.id.rl_check);
            decorateLayout = itemView.findViewById(R.id.fl_decorate);
            // Inflating with the parent but not attaching gives the item layout params that can be
            // resized here.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            itemView.setLayoutParams(lp);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) photoImage.getLayoutParams();
            // The photo is 4 dp narrower and shorter than its square cell.
            rlp.width = itemSize - DimenUtil.dp2Px(activity, 4f);
            rlp.height = itemSize - DimenUtil.dp2Px(activity, 4f);
            photoImage.setLayoutParams(rlp);
            rlp = (RelativeLayout.LayoutParams) decorateLayout.getLayoutParams();
            lp.width = itemSize;
            lp.height = itemSize;
            decorateLayout.setLayoutParams(rlp);
        }

        public void setData(String path) {
            FrescoUtil.with(photoImage).load(path);
        }
    }


}
