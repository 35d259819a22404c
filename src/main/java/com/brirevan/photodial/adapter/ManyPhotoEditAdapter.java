/*
 * Feeds a RecyclerView that shows up to MAX_PHOTO_COUNT photo cells plus, while there is room, one
 * trailing add cell. getItemCount and getItemViewType decide which position is which,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either wires the add
 * cell's click or binds a photo. Each photo cell loads the modified image or falls back to the
 * original, stores its bean in the item view's tag, and reports clicks on its time icon or delete
 * button through ManyPhotoItemListener. The time icon's placeholder drawable is chosen once, in
 * the constructor.
 */
package com.brirevan.photodial.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.photodial.DialConstant;
import com.brirevan.photodial.R;
import com.brirevan.photodial.bean.ManyPhotoBean;
import com.brirevan.widget.utils.util.DimenUtil;

import java.io.File;
import java.util.List;

public class ManyPhotoEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ADD = 0x01;
    private static final int VIEW_TYPE_PHOTO = 0x02;
    private static final String TAG = "ManyPhotoEditAdapter";

    private List<ManyPhotoBean> photoList;

    private Activity activity;

    private ManyPhotoItemListener listener;

    private int placeholderResId;

    public ManyPhotoEditAdapter(Activity activity, List<ManyPhotoBean> photoList, ManyPhotoItemListener listener) {
        this.photoList = photoList;
        this.activity = activity;
        this.listener = listener;
        init();
    }

    private void init(){
        // Counts as Chinese only for "zh-CN" or "zh-HK". Language and support flag together select
        // one of four drawables, and the choice is fixed for the adapter's lifetime.
        boolean isChinese = "zh-CN".equals(SystemLanguageUtil.getFinalLanguage(activity)) || "zh-HK".equals(SystemLanguageUtil.getFinalLanguage(activity)) ;
        boolean isSupport = FunSupportUtil.isSupportNewPhotoDialPreview(activity);
        placeholderResId = R.drawable.dial_ys_gz;
        if(isChinese && isSupport){
            placeholderResId = R.drawable.dial_ys_gz_new_zh;
        }else if(isChinese && !isSupport){
            placeholderResId = R.drawable.dial_ys_gz_zh;
        }else if(!isChinese && isSupport){
            placeholderResId = R.drawable.dial_ys_gz_new;
        }else{
            placeholderResId = R.drawable.dial_ys_gz;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ADD gets the photo layout.
        if (viewType == VIEW_TYPE_ADD) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_many_photo_edit_add, parent, false);
            return new ManyPhotoEditAddHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_many_photo_edit_photo, parent, false);
            return new ManyPhotoEditPhotoHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ManyPhotoEditAddHolder) {
            ManyPhotoEditAddHolder addHolder = (ManyPhotoEditAddHolder) holder;
            addHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClick();
                    }
                }
            });
        } else {
            // Indexing photoList by position works because the add cell, when present, is always
            // the last position, so photo positions 0 to size-1 match list indices.
            ManyPhotoBean photoBean = photoList.get(position);
            ManyPhotoEditPhotoHolder editPhotoHolder = (ManyPhotoEditPhotoHolder) holder;
            editPhotoHolder.bind(photoBean);
        }
    }

    @Override
    public int getItemCount() {
        // Examples: a null or empty list gives 1 (only the add cell), 3 photos give 4, and 6
        // photos give 6 with no add cell.
        if(photoList==null || photoList.size()==0){
            return 1;
        }
        else{
            if(photoList.size()<DialConstant.MAX_PHOTO_COUNT){
                return photoList.size()+1;
            }
            else{
                return photoList.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell appears only at the last position and only while the list is below the
        // maximum. For example, with 3 photos the count is 4 and position 3 is the add cell. A
        // null list yields the add cell at its single position.
        if(photoList!=null && (photoList.size()>=DialConstant.MAX_PHOTO_COUNT || position!=(getItemCount()-1))) {
            return VIEW_TYPE_PHOTO;
        }
        return VIEW_TYPE_ADD;
    }

    public class ManyPhotoEditAddHolder extends RecyclerView.ViewHolder {
        public ManyPhotoEditAddHolder(View itemView) {
            super(itemView);

        }
    }

    public class ManyPhotoEditPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView timeView;
        SimpleDraweeView photoView;
        TextView deleteView;

        public ManyPhotoEditPhotoHolder(View itemView) {
            super(itemView);
            timeView = (ImageView) itemView.findViewById(R.id.iv_time);
            photoView = (SimpleDraweeView) itemView.findViewById(R.id.iv_photo);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
        }

        public void bind(ManyPhotoBean manyPhotoBean) {
            // The tag holds the bean bound most recently, so onClick reports the photo shown when
            // the click happens even after the holder has been recycled.
            itemView.setTag(manyPhotoBean);
            timeView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            timeView.setImageResource(placeholderResId);
            // Prefers the modified image. When that file is missing it switches to the original
            // path without checking whether that file exists.
            File file = new File(manyPhotoBean.getModifyPath());
            if (!file.exists()){
                LogUtil.i(TAG, "setData --> modifyPath 文件不存在 : " + manyPhotoBean.getModifyPath());
                file = new File(manyPhotoBean.getOriginPath());
            }

            LogUtil.i(TAG, "setData --> final path : " + file.getAbsolutePath());

            // The corner radius of 7 dp is converted to pixels for the current display before
            // Fresco loads the file.
            FrescoUtil.with(photoView)
                    .setCornersRadius(DimenUtil.dp2Px(activity, 7.0f))
                    .load(file.getAbsolutePath());
        }

        @Override
        public void onClick(View v) {
            // The two clickable children share this handler, and the view id decides which
            // callback receives the tagged bean.
            if (v.getId() == R.id.iv_time) {
                // 时间图标点击事件
                listener.onPhotoClick((ManyPhotoBean) itemView.getTag());
            } else if (v.getId() == R.id.tv_delete) {
                // 删除按钮点击事件
                listener.onPhotoDelete((ManyPhotoBean) itemView.getTag());
            }
        }
    }

    /**
     * Callbacks from the adapter to its host: a tap on the add cell, a tap on a photo's time icon,
     * or a tap on its delete button.
     */
    public interface ManyPhotoItemListener {
        void onAddClick();

        void onPhotoClick(ManyPhotoBean manyPhotoBean);

        void onPhotoDelete(ManyPhotoBean manyPhotoBean);
    }

}
