/*
 * Supplies the item views for a FancyCoverFlow carousel of watch entries, each a vertical
 * LinearLayout holding a head image, name, model and a selection tick. Cover-flow positions are
 * reduced modulo the list size so the list repeats, and items too far from the position set with
 * setRealPosition are blanked instead of bound. The entry whose list index equals selectItem is
 * drawn opaque on the highlighted background, while the others are drawn at half alpha. Head
 * bitmaps are cached by file path in bitmapList, which refreshView empties before a redraw, and
 * missing images fall back to shared default bitmaps.
 */
package com.brirevan.watch.view.datamigration;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.watch.view.datamigration.bean.Headbean;
import com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlow;
import com.brirevan.watch.view.widget.fancycoverflow.FancyCoverFlowAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

/**
 * 数据迁移adapter
 */
public class DataMigrationAdapter extends FancyCoverFlowAdapter {
    /**
     * Head bitmaps keyed by file path; setHeadImage fills it lazily, and refreshView clears it so
     * changed head files are read again.
     */
    private Map<String, Bitmap> bitmapList = new HashMap<>();
    private LayoutInflater layoutInflater;
    /**
     * Raw cover-flow position around which items are bound; it starts at 0, and getCoverFlowItem
     * compares unwrapped positions against it to blank distant items.
     */
    private int realPositon;
    /**
     * Default head with the red-dot drawable applied, used for entries in the new-message state
     * whose own image cannot be loaded.
     */
    private Bitmap defautNotfiyBitmap;

    private Bitmap defautBitmap;

    private Context mContext;
    private List<Headbean> watchIdList;
    private int imgWidthPixels;

    /**
     * Half the item side: every item is a square of LwidthPixels*2, so 60 dp gives a 120 dp item.
     */
    private int LwidthPixels;
    private int headImgWidthPixels;
    private int pandding2;
    private int pandding3;


    /**
     * List index of the highlighted entry; -1 matches no wrapped index, so nothing is highlighted
     * until setSelectItem is called.
     */
    private int selectItem = -1;

    public DataMigrationAdapter(Context context, List<Headbean> watchIdList) {
        this.mContext = context;
        this.watchIdList = watchIdList;
        LwidthPixels = SizeConvertUtil.dpTopx(mContext, 60);
        headImgWidthPixels=SizeConvertUtil.dpTopx(mContext,55);
        imgWidthPixels=SizeConvertUtil.dpTopx(mContext,20);
        pandding2=SizeConvertUtil.dpTopx(mContext,2);
        pandding3=SizeConvertUtil.dpTopx(mContext,3);
        // Defaults are built before any item is bound, since setHeadImage falls back to them.
        initDefautBitmap();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Builds both fallbacks: the rounded default head and, from it, the copy with the red-dot
     * drawable; setHeadImage calls this again if either is missing or recycled.
     */
    private void initDefautBitmap() {
        defautBitmap = HeadFileUtils.getRoundedCornerBitmap(PhoneFolderManager.getDefaultHeadImagePath(),
                mContext, R.drawable.bab_head);
        defautNotfiyBitmap = HeadFileUtils.createBitmap(defautBitmap,
                mContext, R.drawable.information_dot_red);
    }

    @Override
    public int getCount() {
        // The real list size; getCoverFlowItem reduces each position modulo this value, so a
        // position past it maps back into the list.
        return watchIdList == null ? 0 : watchIdList.size();
    }

    @Override
    public Object getItem(int position) {
        // Takes a plain list index with no wrapping, unlike getCoverFlowItem.
        return watchIdList == null ? null : watchIdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Drops every cached bitmap so the next bind reloads each head from its file, then asks the
     * view to rebind.
     */
    public void refreshView() {
        bitmapList.clear();
        notifyDataSetChanged();
    }


    /**
     * Redraws only when the index changes; the value is matched against the wrapped list index,
     * not the raw cover-flow position.
     */
    public void setSelectItem(int selectItem) {
        if (this.selectItem!=selectItem){
            this.selectItem = selectItem;
            notifyDataSetChanged();
        }

    }


    public int getSelectItem() {
        return selectItem;
    }

    /**
     * Only a change triggers a rebind, which recomputes which items fall inside the bound window.
     */
    public void setRealPosition(int realPositon){
        if(this.realPositon!=realPositon){
            this.realPositon=realPositon;
            notifyDataSetChanged();
        }

    }

    @Override
    public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {
        // A reused view is taken to be a layout built by this method, with its four children at
        // indexes 0 to 3 in the order head, name, model, tick.
        LinearLayout layout = (LinearLayout) reuseableView;
        ImageView headImg = null;
        TextView nameTv = null;
        TextView modelTv = null;
        ImageView selectIv = null;
        LinearLayout.LayoutParams nameTvLp = null;
        LinearLayout.LayoutParams modelLP = null;
        if (layout == null) {
            layout = new LinearLayout(viewGroup.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // The square minimum matches the cover-flow layout params set below, so an item keeps
            // its 120 dp size even when it is blanked.
            layout.setMinimumHeight(LwidthPixels*2);
            layout.setMinimumWidth(LwidthPixels*2);

            headImg = new ImageView(viewGroup.getContext());
            headImg.setScaleType(ImageView.ScaleType.FIT_XY);
            selectIv = new ImageView(viewGroup.getContext());
            selectIv.setScaleType(ImageView.ScaleType.FIT_XY);
            nameTv = new TextView(viewGroup.getContext());
            nameTv.setTextColor(mContext.getResources().getColor(R.color.white));
            modelTv = new TextView(viewGroup.getContext());
            modelTv.setTextColor(mContext.getResources().getColor(R.color.white));
            nameTvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameTvLp.setMargins(0, pandding2, 0, 0);
            modelLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            modelLP.setMargins(0, pandding2, 0, 0);
            layout.addView(headImg);
            layout.addView(nameTv, nameTvLp);
            layout.addView(modelTv, modelLP);
            layout.addView(selectIv);

            layout.setLayoutParams(
                    new FancyCoverFlow.LayoutParams(LwidthPixels*2, LwidthPixels*2));
        } else {
            headImg = (ImageView) layout.getChildAt(0);
            nameTv = (TextView) layout.getChildAt(1);
            modelTv=(TextView)layout.getChildAt(2);
            selectIv=(ImageView) layout.getChildAt(3);
            nameTvLp = (LinearLayout.LayoutParams) nameTv.getLayoutParams();
            modelLP=(LinearLayout.LayoutParams)modelTv.getLayoutParams();
        }
        // Requires a non-empty list, because the position is taken modulo its size; with 3
        // entries, position 7 binds entry 1.
        int realCount = position % watchIdList.size();
        int count=watchIdList.size();
        Headbean headbean = watchIdList.get(realCount);
        // 离当前位置太远的项清空显示
        if (count==5){
            // With 5 entries, items more than two positions from realPositon on either side are
            // blanked; for realPositon 10 only positions 8 to 12 are bound.
            if (realPositon-position>2||position-realPositon>2){
                headImg.setImageResource(0);
                nameTv.setText("");
                modelTv.setText("");
                selectIv.setImageResource(0);
                return layout;
            }
        }else if(count==4){
            // With 4 entries the window is uneven, one position to the left and two to the right,
            // so for realPositon 10 positions 9 to 12 are bound.
            if (realPositon-position>=2||position-realPositon>2){
                headImg.setImageResource(0);
                nameTv.setText("");
                modelTv.setText("");
                selectIv.setImageResource(0);
                return layout;
            }
        }else if(count==3){
            // With 3 entries only realPositon and its two neighbours are bound.
            if (realPositon-position>1||position-realPositon>1){
                headImg.setImageResource(0);
                nameTv.setText("");
                modelTv.setText("");
                selectIv.setImageResource(0);
                return layout;
            }
        }

        // Counts other than 3, 4 and 5 skip the window check and bind every position. Entries in
        // the new-message state use the notify path so their head shows the marked image.
        String headImagePath;
        if (headbean.getHasNewState()) {
            headImagePath = PhoneFolderManager.getNotifyHeadImagePath(headbean.getWatcId());
        } else {
            headImagePath = PhoneFolderManager.getHeadImagePath(headbean.getWatcId());
        }
        // The final 0 starts the out-of-memory retry counter of setHeadImage.
        setHeadImage(headImg, headImagePath, headbean.getHasNewState(),0);
        selectIv.setImageResource(R.drawable.ic_data_migration_select);
        nameTv.setText(headbean.getWatchName());
        modelTv.setText(headbean.getModel());
        nameTv.setTextSize(COMPLEX_UNIT_SP, 16);
        modelTv.setTextSize(COMPLEX_UNIT_SP,14);

        // Fresh params on each bind size the head to 55 dp and the tick to 20 dp.
        LinearLayout.LayoutParams imgLp=new LinearLayout.LayoutParams(headImgWidthPixels,headImgWidthPixels);
        LinearLayout.LayoutParams selectIvLp=new LinearLayout.LayoutParams(imgWidthPixels,imgWidthPixels);
        // A left margin of twelve times the 3 dp padding pushes the tick to the right of centre.
        selectIvLp.setMargins(3*pandding3*4,0,0,0);
        layout.setLayoutParams(
                new FancyCoverFlow.LayoutParams(LwidthPixels*2, LwidthPixels*2));
        // Children are removed and added again on every call at indexes 0 to 3; the reuse branch
        // reads them back by those indexes.
        layout.removeAllViews();
        // Comparing with realCount means every repeat of the selected entry in the wrapped
        // carousel is highlighted.
        if(selectItem != realCount) {
            layout.addView(headImg, 0, imgLp);
            layout.addView(nameTv, 1, nameTvLp);
            layout.addView(modelTv,2, modelLP);
            layout.addView(selectIv, 3, selectIvLp);
            // INVISIBLE rather than GONE keeps the tick's space, so dimmed and highlighted items
            // lay out alike.
            selectIv.setVisibility(View.INVISIBLE);
            layout.setBackgroundResource(R.drawable.data_migration_round_white_bg);
            headImg.setAlpha(0.5f);
            nameTv.setAlpha(0.5F);
            modelTv.setAlpha(0.5F);
            layout.setAlpha(0.5F);
        } else {

            layout.addView(headImg, 0, imgLp);
            layout.addView(nameTv, 1, nameTvLp);
            layout.addView(modelTv,2, modelLP);
            layout.addView(selectIv, 3, selectIvLp);
            // The tick is shown only on the highlighted item, and only when that entry is a
            // manager.
            if (headbean.getManager()){
                selectIv.setVisibility(View.VISIBLE);
            }else{
                selectIv.setVisibility(View.INVISIBLE);
            }

            layout.setBackgroundResource(R.drawable.data_migration_round_bg);
            headImg.setAlpha(1f);
            nameTv.setAlpha(1F);
            modelTv.setAlpha(1F);
            layout.setAlpha(1F);
        }
        return layout;
    }

    /**
     * Looks the path up in the cache and loads the file on a miss or a recycled bitmap. A load
     * that throws OutOfMemoryError triggers a garbage collection and a recursive retry, with sum
     * counting attempts so no more than five loads are tried. A null load result is stored too, so
     * a later call finds null and tries again.
     */
    private synchronized void setHeadImage(ImageView imageView, String path, boolean hasNew,int sum) {
        Bitmap bitmap = bitmapList.get(path);
        if ((bitmap==null || bitmap.isRecycled()) && sum < 5){
            try {
                bitmap = WatchHeadUtils.getHeadBitMapByPath(path);
                bitmapList.put(path,bitmap);
            }catch(OutOfMemoryError ex){
                ex.printStackTrace();
                System.gc();
                setHeadImage(imageView,path, hasNew,sum+1);
            }
        }
        // When no usable bitmap exists, the defaults are rebuilt if missing or recycled, and the
        // red-dot variant is picked for entries in the new-message state.
        if (bitmap == null || bitmap.isRecycled()) {
            if (defautNotfiyBitmap == null || defautBitmap == null
                    || defautNotfiyBitmap.isRecycled() || defautBitmap.isRecycled()){
                initDefautBitmap();
            }
            if (hasNew) {
                bitmap = defautNotfiyBitmap;
            } else {
                bitmap = defautBitmap;
            }
        }
        // Only logged; a null bitmap is still passed on, which clears the image view.
        if (bitmap==null){
            LogUtil.d("bitmap最终还是为空");
        }
        imageView.setImageBitmap(bitmap);

    }


}
