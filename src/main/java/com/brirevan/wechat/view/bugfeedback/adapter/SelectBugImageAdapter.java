/*
 * Drives a RecyclerView list of up to three bug screenshots from a caller-supplied list of URL
 * strings, where an empty string marks the add slot. Binding turns an empty entry into an add icon
 * that opens the system image picker, and a non-empty one into a preview with a delete button. add
 * and remove edit the list so that an empty slot comes back whenever none is left. Each change
 * reports the number of non-empty entries to the registered OnImageCountChangeListener.
 */
package com.brirevan.wechat.view.bugfeedback.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.R;
import com.brirevan.wechat.widget.BaseViewHolder;

import java.util.List;

/***
 * 添加bug截图的适配器
 */


public class SelectBugImageAdapter extends RecyclerView.Adapter {
    private static final String TAG = "SelectBugImageAdapter";
    /**最多能上传3张截图*/
    public static final int MAX_IMAGE_COUNT = 3;

    /**
     * Kept by reference, so add and remove change the caller's list in place; add needs it
     * non-null, while getItemCount and countSelectedImages treat null as empty.
     */
    private List<String> imageList;
    /**
     * Must be an Activity, because the add slot casts it to start the picker.
     */
    private Context mContext;

    private OnImageCountChangeListener changeListener;
    /**
     * 构造器
     */
    public SelectBugImageAdapter(List<String> list, Context context) {
        this.imageList = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createImageHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindImageHolder((BaseViewHolder) holder,position);
    }

    /**
     * 创建viewHolder
     */
    @NonNull
    public BaseViewHolder createImageHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent,R.layout.item_bug_feedback_image_list);
    }

    /**
     * 绑定数据
     */
    public void bindImageHolder(@NonNull BaseViewHolder viewHolder,int position) {
        if (viewHolder == null){
            return;
        }
        // Uses the live adapter position, and the delete click keeps it as pos; an out-of-range
        // value such as -1 makes getImageUrl return null, so the row is left as it is.
        final int pos = viewHolder.getAdapterPosition();
        String imgUrl = getImageUrl(pos);
        if (imgUrl == null){
            return;
        }
        View deleteIv = viewHolder.getView(R.id.iv_bug_iamge_delete);
        SimpleDraweeView selectImageIv = (SimpleDraweeView) viewHolder.getView(R.id.sdv_select_bug_image);
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove ignores this if pos is out of range by then or only one item is left.
                remove(pos);
            }
        });
        if (TextUtils.isEmpty(imgUrl)){
            deleteIv.setVisibility(View.GONE);
            FrescoUtil.with(selectImageIv).load(R.drawable.wechat_beta_ic_add);
            selectImageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtil.d(TAG, "click select image");
                    // The chosen image goes to the Activity's onActivityResult under request code
                    // 101; only add puts its URL into this list.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    ((Activity)mContext).startActivityForResult(intent, 101);
                }
            });
        }else {
            deleteIv.setVisibility(View.VISIBLE);
            FrescoUtil.with(selectImageIv).load(imgUrl);
            // Clears any picker listener left from an earlier binding of this recycled view, so
            // tapping a preview does nothing.
            selectImageIv.setOnClickListener(null);
        }
    }
	
    @Override
    public int getItemCount() {
        if (imageList == null){
            return 0;
        }
        return imageList.size();
    }
    /**
     * 计数已选的图片
     */
    public int countSelectedImages(){
        if (imageList == null){
            return 0;
        }
        int count = 0;
        // Counts non-empty entries only, so the add slot is excluded: for ["b", "a", ""] the
        // result is 2.
        for (String url:imageList){
            if (!TextUtils.isEmpty(url)) {
                count++;
            }
        }
        return count;
    }
    /**
     * 添加一个新图片
     */
    public void add(String url) {
        int count = getItemCount();
        // With the list full, the new URL overwrites the last slot instead of inserting, so the
        // size stays at MAX_IMAGE_COUNT; the selected count is still reported.
        if (count == MAX_IMAGE_COUNT){
            // Example: adding "c" to ["b", "a", ""] gives ["b", "a", "c"], which fills the add
            // slot; when all three are real images, the third one is replaced.
            imageList.set(count - 1, url);
            notifyItemChanged(count -1);
            notifyItemRangeChanged(count -1, 1);
            LogUtil.d(TAG, "update last index ,url:" + url);
            if (changeListener != null) {
                changeListener.onChange(countSelectedImages());
            }
        }else {
            LogUtil.d(TAG, "insert one ,url:" + url);
            // Inserting at the front keeps the add slot at the end: adding "a" to [""] gives ["a",
            // ""].
            imageList.add(0, url);
            notifyItemInserted(0);
            notifyItemRangeChanged(0, count);
            if (changeListener != null) {
                changeListener.onChange(countSelectedImages());
            }
        }
    }
    /**
     * 删除指定位置的图片
     */
    public void remove(int pos) {
        LogUtil.d(TAG,"pos:"+pos);
        int count = getItemCount();
        // A one-entry list is left as it is, so the lone add slot cannot be deleted.
        if (count <= 1 || pos < 0 || pos >= count) {
            return;
        }
        imageList.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(0,count);
        // Appends an empty slot when none is left: removing index 1 from ["b", "a", "c"] gives
        // ["b", "c"], where 2 of 2 items are selected, so the list becomes ["b", "c", ""].
        if (countSelectedImages() == getItemCount()){
            imageList.add("");
            notifyItemInserted(0);
            notifyItemRangeChanged(0,count);
        }
        if (changeListener != null) {
            changeListener.onChange(countSelectedImages());
        }
    }
    /**
     * 返回imageUrl
     */
    public String getImageUrl(int position){
        // Returns null instead of throwing for a bad position or a null list; bindImageHolder
        // relies on this to skip such rows.
        if (position >=0 && imageList != null && position < imageList.size()){
            return imageList.get(position);
        }
        return null;
    }

    /**
     * 图片个数改变的监听
     */
    public interface OnImageCountChangeListener {
        void onChange(int countTotal);
    }

    /**
     * 设置图片个数改变的监听
     */
    public void setOnImageCountChangeListener(OnImageCountChangeListener changeListener) {
        this.changeListener = changeListener;
    }
}
