/*
 * Shows a list of message records as rows with a head image, a category icon, the title, content,
 * time and an optional address, and lets the user tick rows for deletion while in edit mode.
 * getView reuses row views through Holder, then bindRecord fills the text and check box and
 * bindHeader fills the images. Head bitmaps are read from files into a path-keyed cache, with
 * default bitmaps as the fallback, and recycle() frees all of them. The adapter keeps the caller's
 * record list and changes records in place: their check flag from the check boxes, and their
 * short-number flag from markShortNumberAdded.
 */
package com.brirevan.watch.view.message.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.WatchHeadUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.common.util.ImageCacheUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.view.message.bean.Extra;
import com.brirevan.msgrecord.view.helper.MsgCategoryHandler;
import com.brirevan.msgrecord.view.helper.MsgDataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied; check state and the short-number flag are written straight
     * into these records, so the caller sees those changes.
     */
    private ArrayList<MsgRecord> records;
    /** 图片缓存 */
    private ImageCacheUtil imageCache;
    /** 选择监听接口 */
    private OnSelectedChangeListener selectedChangeListener;
    /** 编辑模式 */
    private boolean editMode = false;

    /**
     * Created lazily by loadDefaultBitmaps and used when a head file cannot be loaded; freed by
     * recycle().
     */
    private Bitmap defaultHeadBitmap;
    private Bitmap redDotBitmap;
    /** 随着列表而被加载的图片列表*/
    private List<String> loadedKeys = new ArrayList<>();
    /**
     * Keyed by head image file path; it can hold null values when a file gives no bitmap, and such
     * entries are tried again on the next lookup.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<>();

    public CategoryAdapter(Context context, ArrayList<MsgRecord> records){
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;
        imageCache = ImageCacheUtil.getInstance();
    }

    /**
     * Both bitmaps are always rebuilt together because the red-dot version is drawn from the
     * default head bitmap.
     */
    private void loadDefaultBitmaps(Context context) {
        defaultHeadBitmap = HeadFileUtils.getRoundedCornerBitmap(PhoneFolderManager.getDefaultHeadImagePath(), context,
                R.drawable.bab_head);
        redDotBitmap = HeadFileUtils.createBitmap(defaultHeadBitmap, context, R.drawable.information_dot_red);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns a live cached bitmap first; otherwise reads the file, retrying after an
     * OutOfMemoryError while count is below 5. Starting from 0 this makes at most five reads
     * (counts 0 to 4); the call with count 5 only logs. If no usable bitmap results, it returns
     * the red-dot or plain default bitmap, reloading it first when it is missing or was recycled
     * by recycle().
     */
    private Bitmap loadHeadBitmap(String filePath, boolean hasUnreadMsg,  int count) {
        Bitmap bitmap = bitmapCache.get(filePath);
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        if (count < 5) {
            try {
                bitmap = WatchHeadUtils.getHeadBitMapByPath(filePath);
                bitmapCache.put(filePath, bitmap);
                // A path can be added more than once when a null result is retried later;
                // recycle() tolerates this because recycleBitmap skips bitmaps that are already
                // recycled.
                loadedKeys.add(filePath);
            } catch (OutOfMemoryError e) {
                System.gc();
                bitmap =  loadHeadBitmap(filePath, hasUnreadMsg, count + 1);
            }
        } else {
            LogUtil.i("已超过重试次数");
        }
        if (bitmap == null || bitmap.isRecycled()) {
            if (hasUnreadMsg) {
                if (redDotBitmap == null || redDotBitmap.isRecycled()) {
                    loadDefaultBitmaps(context);
                }
                bitmap = redDotBitmap;
            } else {
                if (defaultHeadBitmap == null || defaultHeadBitmap.isRecycled()) {
                    loadDefaultBitmaps(context);
                }
                bitmap = defaultHeadBitmap;
            }
        }
        return bitmap;

    }

    /**
     * The listener captures position, so it must be re-registered each time a reused check box is
     * bound to another row.
     */
    private void setCheckListener(CheckBox cb, final int position){
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton cb, boolean isChecker) {
                if (isChecker){
                    records.get(position).setIsCheck(true);
                } else {
                    records.get(position).setIsCheck(false);
                }

                if (selectedChangeListener != null){
                    selectedChangeListener.onSelectedChanged();
                } else {
                    LogUtil.i("null listener");
                }
            }
        });
    }


    private void setHeadImage(ImageView imageView, String filePath, boolean hasUnreadMsg, int count) {
        imageView.setImageBitmap(loadHeadBitmap(filePath, hasUnreadMsg, count));
    }

    /**
     * Content is shown as is, except when extra parses to refuse type 3: then a "had added" or "to
     * add" text is appended. Only in the "to add" case is the appended part underlined and
     * colored, e.g. content "abc" plus a 5-char suffix spans [3, 8). Empty content clears the text
     * view whatever extra holds.
     */
    private void bindContent(Holder holder, MsgRecord entity) {
        String extra = entity.getExtra();
        String content = entity.getContent();
        SpannableString spanBuilder;
        LogUtil.d("entity = " + entity.toString());
        if (!TextUtils.isEmpty(content)) {
            if (!TextUtils.isEmpty(extra)) {
                Extra extraJson = JSONUtil.fromJson(extra, Extra.class);
                // A null result from JSON parsing falls through to plain content.
                if (extraJson != null && extraJson.getRefuseType() == 3) { // 拒绝类型是否为短号号码
                    Boolean hadAddedShortNumber = entity.getHadAddedShortNumber();
                    // 是否已经添加短号号码,null/false:否,true:已添加
                    if (null != hadAddedShortNumber && hadAddedShortNumber) {
                        String refuseStr = context.getString(R.string.msg_refuse_stra_short_number_had_added);
                        spanBuilder = new SpannableString(content + refuseStr);
                    } else {
                        String refuseStr = context.getString(R.string.msg_refuse_stra_short_number_to_add);
                        spanBuilder = new SpannableString(content + refuseStr);

                        // 终端拒绝短号
                        // 添加下划线
                        UnderlineSpan spanUnderline = new UnderlineSpan();
                        spanBuilder.setSpan(spanUnderline, content.length(),
                                (content + refuseStr).length(), 0);

                        // 字体颜色
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                Color.argb(255, 101, 185, 255));
                        spanBuilder.setSpan(colorSpan, content.length(),
                                (content + refuseStr).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    spanBuilder = new SpannableString(content);
                }
            } else {
                spanBuilder = new SpannableString(content);
            }
            // The TextView is set here when content is not empty; empty content clears it below.
            if (!TextUtils.isEmpty(spanBuilder)) {
                holder.contentView.setText(spanBuilder);
            }
        } else {
            holder.contentView.setText("");
        }
    }

    /**
     * The address line shows only when a location exists; it is the prefix followed by either the
     * address or a failure tip when the address is still empty.
     */
    private void bindRecord(Holder holder, MsgRecord record, final int position) {
        if (holder == null || record == null) {
            return;
        }
        if (StringUtils.isEmpty(record.getLocation())) {
            holder.addressView.setVisibility(View.GONE);
        } else {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(context.getString(R.string.msg_address_prefix));
            if (StringUtils.isEmpty(record.getAddress())) {
                holder.addressView.append(context.getString(R.string.msg_address_fail_tip));
            } else {
                holder.addressView.append(record.getAddress());
            }
        }
        // A null title leaves the view's existing text in place.
        if (null != record.getTitle()) {
            holder.titleView.setText(record.getTitle());
        }
        bindContent(holder, record);

        String getTime = MsgDataConvertUtil.formatRecordTime(context, record.getCreateTime());
        holder.timeView.setText(getTime);

        if (isEditMode()) {
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
            holder.deleteCheckBox.setFocusable(false);
            // The listener is set before setChecked, so the check-change event fired by setChecked
            // writes to this row's record. In the other order, a reused check box would fire the
            // previous row's listener and copy this row's state into that other record.
            setCheckListener(holder.deleteCheckBox, position);
            holder.deleteCheckBox.setChecked(record.isCheck());
        } else {
            holder.deleteCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * Records of type 12 or 22 get a fixed logo from the shared image cache; all others get the
     * watch's head image from its file path. A status of 1 shows the read sign, and the more icon
     * is hidden while in edit mode.
     */
    private void bindHeader(Holder holder, MsgRecord record) {
        if (holder == null || record == null) {
            return;
        }
        holder.signView.setVisibility(View.VISIBLE);
        if (record.getType() == 12 || record.getType() == 22) {
            holder.headImage.setImageBitmap(imageCache.getBitmap(context, R.drawable.information_logo));
        } else {
            String filePath = PhoneFolderManager.getHeadImagePath(record.getWatchId());
            setHeadImage(holder.headImage, filePath, false, 0);
        }

        if (record.getStatus() == 1) {
            holder.readSignView.setVisibility(View.VISIBLE);
        } else {
            holder.readSignView.setVisibility(View.GONE);
        }

        if (isEditMode()) {
            holder.moreView.setVisibility(View.GONE);
        } else {
            holder.moreView.setVisibility(View.VISIBLE);
        }

        Bitmap bitmapSign = MsgCategoryHandler.getCategoryIcon(context, record.getType());

        holder.signView.setImageBitmap(bitmapSign);
    }

    /**
     * Finds the first record for this watch whose extra parses to refuse type 3 with the same
     * phone number, sets its short-number flag, and returns that record's raw extra string. It
     * returns null when there is no match or no list. watchId must not be null once a record with
     * non-empty extra is reached, since equals is called on it.
     */
    public String markShortNumberAdded(String watchId, String phoneNum, boolean hadAdded) {
        if (records != null) {
            Extra extraJson;
            String extraString = null;
            for (MsgRecord entity : records) {
                extraString = entity.getExtra();
                if (!TextUtils.isEmpty(extraString) && watchId.equals(entity.getWatchId())) {
                    extraJson = JSONUtil.fromJson(extraString, Extra.class);
                    if (null != extraJson && 3 == extraJson.getRefuseType() && extraJson.getPhoneNum()
                            .equals(phoneNum)) {
                        entity.setHadAddedShortNumber(hadAdded);
                        return extraString;
                    }
                }
            }
        }
        return null;
    }

    /** 设置编辑模式 */
    public void setEditMode(boolean editMode){
        this.editMode = editMode;
    }

    /** 是否是编辑模式 */
    public boolean isEditMode(){
        return editMode;
    }

    /**
     * Frees the default bitmaps and every cached head bitmap. Later loads still work because
     * loadHeadBitmap treats recycled bitmaps as missing and loads them again.
     */
    public void recycle() {
        recycleBitmap(defaultHeadBitmap);
        recycleBitmap(redDotBitmap);
        for (String key : loadedKeys) {
            recycleBitmap(bitmapCache.get(key));
        }
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records != null ? records.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent; the view is tagged with its Holder so a reused view skips
            // the findViewById lookups.
            convertView = inflater.inflate(R.layout.msg_listview_category_item, null);
            holder.signView = (ImageView) convertView.findViewById(R.id.iv_msg_sign);
            holder.readSignView = (ImageView) convertView.findViewById(R.id.iv_msg_read_sign);
            holder.headImage = (ImageView) convertView.findViewById(R.id.iv_msg_head);
            holder.titleView = (TextView) convertView.findViewById(R.id.msg_address_msg_title_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_msg_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.msg_address_msg_content_tv);
            holder.addressView = (TextView) convertView.findViewById(R.id.msg_address_msg_address_tv);
            holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.cb_msg_delete);
            holder.moreView = (ImageView) convertView.findViewById(R.id.iv_msg_set_more);
            convertView.setTag(holder);
        } else{
            holder = (Holder) convertView.getTag();
        }

        // Assumes records is non-null here; getCount returns 0 for a null list, so getView is then
        // not reached.
        final MsgRecord record = records.get(position);
        bindRecord(holder, record, position);
        bindHeader(holder, record);
        return convertView;
    }

    /**
     * Caches the row's child views so that binding a reused row needs no view lookups.
     */
    class Holder {
        public ImageView headImage;
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public TextView addressView;
        public ImageView signView;
        public ImageView readSignView;
        public CheckBox deleteCheckBox;
        public ImageView moreView;
    }



    /** 设置选择监听 */
    public void setOnSelectedChangeListener(OnSelectedChangeListener listener){
        selectedChangeListener = listener;
    }

    /** 多选监听接口 */
    public interface OnSelectedChangeListener{
        public void onSelectedChanged();
    }
}
