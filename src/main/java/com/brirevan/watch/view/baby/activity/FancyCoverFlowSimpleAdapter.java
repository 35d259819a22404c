/*
 * Renders a horizontally scrolling row of watch head images with a title under each, for a
 * FancyCoverFlow widget. When there are more than two entries the count is reported as
 * Integer.MAX_VALUE and every adapter position is wrapped with modulo, so the row scrolls
 * endlessly. Callers move centerPosition (a raw adapter position) and selectedPosition (an index
 * into the head list); each change triggers notifyDataSetChanged. getCoverFlowItemView then blanks
 * far-off cells and sizes the others large, medium or small. Head bitmaps are loaded by file path
 * into a map cache, with round default images as the fallback.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.util.LogUtil;
import com.brirevan.watch.util.SizeConvertUtil;
import com.brirevan.watch.view.baby.bean.HeadAdapterEntity;
import com.brirevan.watch.view.baby.helper.HeadFileUtils;
import com.brirevan.watch.view.base.WatchHeadUtils;
import com.brirevan.watch.view.widget.fancycover.FancyCoverFlow;
import com.brirevan.watch.view.widget.fancycover.FancyCoverFlowAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FancyCoverFlowSimpleAdapter extends FancyCoverFlowAdapter {
 // Head数据
 private List<HeadAdapterEntity> headEntities;
 private Context context;
 /**
  * Compared with the wrapped list index, not the raw position, so every repeat of the same head is
  * drawn large; -1 matches no cell.
  */
 private int selectedPosition = -1; // 选中头像在head集合中的位置
 /**
  * A raw, unwrapped adapter position that is compared directly with the position argument to
  * choose neighbour sizes and the visible window.
  */
 private int centerPosition; // 中间头像位置
 private Bitmap defaultHeadBitmap; // 默认头像
 private Bitmap newHeadBitmap; // 新通知头像
 /**
  * 各个尺寸大小
  */
 private int largeSize;
 /**
  * The constructor fills these with 70, 54 and 44 dp for selected, neighbour and other cells, and
  * a 4 dp gap above the title.
  */
 private int mediumSize;
 private int smallSize;
 private int topMargin;

 /**
  * 添加手表静态资源
  */
 public int[] addIconIds = new int[] {R.drawable.personal_add1, };
 /**
  * Keyed by head file path; entries are only removed by clearCache.
  */
 private Map<String, Bitmap> bitmapCache = new HashMap<>();

 public FancyCoverFlowSimpleAdapter(Context context, List<HeadAdapterEntity> headEntities) {
  this.context = context;
  this.headEntities = headEntities;
  largeSize = SizeConvertUtil.dipToPx(this.context, 70.0F);
  mediumSize = SizeConvertUtil.dipToPx(this.context, 54.0F);
  smallSize = SizeConvertUtil.dipToPx(this.context, 44.0F);
  topMargin = SizeConvertUtil.dipToPx(this.context, 4.0F);
  loadDefaultBitmaps();
 }

 /**
  * Sets imageView to the cached or freshly read bitmap for path, or to the red-dot or plain
  * default when that fails. It is synchronized because it reads and writes bitmapCache and the
  * default bitmap fields.
  */
 private synchronized void loadHead(ImageView imageView, String path, boolean isNew,
         int retryCount) {
  Bitmap headBitmap = bitmapCache.get(path);
  // 内存不足时最多重试5次
  if ((headBitmap == null || headBitmap.isRecycled()) && retryCount < 5) {
   try {
    headBitmap = WatchHeadUtils.getHeadBitmap(path);
    bitmapCache.put(path, headBitmap);
   } catch (OutOfMemoryError error) {
    error.printStackTrace();
    // Asks for a collection after running out of memory, then calls itself with retryCount + 1; at
    // retryCount 5 the read is skipped and the default is used.
    System.gc();
    loadHead(imageView, path, isNew, retryCount + 1);
   }
  }
  if (headBitmap == null || headBitmap.isRecycled()) {
   // 头像不可用时使用默认头像
   if (newHeadBitmap == null || defaultHeadBitmap == null || newHeadBitmap.isRecycled()
           || defaultHeadBitmap.isRecycled()) {
    // Rebuilds both defaults together, because newHeadBitmap is derived from defaultHeadBitmap.
    loadDefaultBitmaps();
   }
   headBitmap = isNew ? newHeadBitmap : defaultHeadBitmap;
  }
  if (headBitmap == null) {
   LogUtil.logDebug("bitmap最终还是为空");
  }
  imageView.setImageBitmap(headBitmap);
 }

 private void loadDefaultBitmaps() {
  // The red-dot variant is built from this bitmap, so it must be created first.
  defaultHeadBitmap = HeadFileUtils
          .createCircleDefaultHead(context, R.drawable.bab_head);
  newHeadBitmap = HeadFileUtils.createDefaultHeadWithRedDot(defaultHeadBitmap, context);
 }

 /**
  * Example: 1 or 2 heads give 1 or 2 plain cells; 3 heads give Integer.MAX_VALUE positions that
  * wrap.
  */
 @Override
 public int getCount() {
  // 超过两个元素时循环显示
  return headEntities == null ? 0
          : (headEntities.size() <= 2 ? headEntities.size() : Integer.MAX_VALUE);
 }

 @Override
 public Object getItem(int i) {
  return headEntities == null ? null : headEntities.get(i);
 }

 @Override
 public long getItemId(int i) {
  return i;
 }

 @Override
 public View getCoverFlowItemView(final int position, View reuseableView, ViewGroup viewGroup) {
  LinearLayout iv = (LinearLayout) reuseableView;
  ImageView image;
  TextView title;
  LinearLayout.LayoutParams lptv;
  if (iv == null) {
   iv = new LinearLayout(viewGroup.getContext());
   iv.setOrientation(LinearLayout.VERTICAL);
   iv.setGravity(Gravity.CENTER);

   image = new ImageView(viewGroup.getContext());
   image.setScaleType(ImageView.ScaleType.FIT_XY);
   title = new TextView(viewGroup.getContext());
   title.setTextColor(context.getResources().getColor(R.color.black_333333));
   lptv = new LinearLayout.LayoutParams(
           LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
   lptv.setMargins(0, topMargin, 0, 0);
   iv.addView(image, 0);
   iv.addView(title, 1, lptv);
   iv.setLayoutParams(
           new FancyCoverFlow.LayoutParams(largeSize, largeSize * 2));
  } else {
   image = (ImageView) iv.getChildAt(0);
   title = (TextView) iv.getChildAt(1);
   lptv = (LinearLayout.LayoutParams) title.getLayoutParams();
  }
  // Example: with 5 heads, position 1003 maps to head 3.
  final int newPosition = position % headEntities.size();
  final int headPosi = newPosition;
  int headCount = headEntities.size();

  final HeadAdapterEntity watch = headEntities.get(newPosition);
  // 只显示中间头像附近的Item 其余置空
  if (headCount == 5) {
   if (centerPosition - position > 2 || position - centerPosition > 2) {
    image.setImageResource(0);
    title.setText("");
    return iv;
   }
  } else if (headCount == 4) {
   if (centerPosition - position >= 2 || position - centerPosition > 2) {
    image.setImageResource(0);
    title.setText("");
    return iv;
   }
  } else if (headCount == 3) {
   if (centerPosition - position > 1 || position - centerPosition > 1) {
    image.setImageResource(0);
    title.setText("");
    return iv;
   }
  }
  // An entry with this watch id is the add-watch cell and shows a fixed icon and label instead of
  // a head file.
  if (watch.getWatcId().equals("lastPosition")) {
   image.setImageResource(addIconIds[0]);
   title.setText("添加手表");
  } else {
   // With a new-state flag the notify path is read and the red-dot default is the fallback.
   loadHead(image, watch.getHasNewState() ? HeadFileUtils
           .getBabyNotifyPath(watch.getWatcId()) : HeadFileUtils
           .getBabyHeadPath(watch.getWatcId()), watch.getHasNewState(), 0);
   title.setText(watch.getName());
  }
  LinearLayout.LayoutParams lip;
  // The selected head wins over the neighbour rule. Cells one position from the center get medium
  // size, and all others get small size.
  if (selectedPosition == headPosi) {
   title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
   lip = new LinearLayout.LayoutParams(largeSize, largeSize);

   iv.setLayoutParams(
           new FancyCoverFlow.LayoutParams(largeSize, largeSize * 2));
  } else if (centerPosition - position == 1 || centerPosition - position == -1) {
   title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
   lip = new LinearLayout.LayoutParams(mediumSize, mediumSize);
   iv.setLayoutParams(
           new FancyCoverFlow.LayoutParams(mediumSize, mediumSize * 2));
  } else {
   title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
   lip = new LinearLayout.LayoutParams(smallSize, smallSize);
   iv.setLayoutParams(new FancyCoverFlow.LayoutParams(smallSize, smallSize * 2));
  }

  image.setLayoutParams(lip);
  title.setLayoutParams(lptv);
  return iv;
 }

 /**
  * Drops the cached bitmaps and redraws, so every visible head is read from its file again.
  */
 public void clearCache() {
  bitmapCache.clear();
  notifyDataSetChanged();
 }

 /**
  * Redraws only on an actual change, so repeated calls with the same value cost nothing.
  */
 public void setSelectedPosition(int selectedPosition) {
  if (this.selectedPosition != selectedPosition) {
   this.selectedPosition = selectedPosition;
   notifyDataSetChanged();
  }
 }

 public int getSelectedPosition() {
  return selectedPosition;
 }

 /**
  * Expects the cover flow's raw position, because it is compared with unwrapped positions.
  */
 public void setCenterPosition(int centerPosition) {
  if (this.centerPosition != centerPosition) {
   this.centerPosition = centerPosition;
   notifyDataSetChanged();
  }
 }

}
