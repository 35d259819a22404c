/*
 * Feeds a RecyclerView with watch message records. Each MsgRecord is sorted into an item layout by
 * its extra JSON, push notice, type and location, and a bind method for that type fills the title,
 * background, icons, text and detail. Binding also draws a day timeline from the shared dateMap
 * and dateList. It colors read and unread times against lastReadedTime and latches the first read
 * position in showHistoryPosition. Callers push data through updatePageList, updateDateList,
 * updateDateMap and updateHistoryData, and then trigger a refresh themselves; only setEditMode
 * calls notifyDataSetChanged. In edit mode rows toggle a checkbox and report through
 * OnSelectedChangeListener; in list mode they report clicks through
 * OnRecyclerViewItemClickListener.
 */
package com.brirevan.watch.view.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.msgrecord.MsgRecord;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.common.util.StringUtils;
import com.brirevan.watch.util.TimeFormatUtil;
import com.brirevan.watch.view.message.bean.AddFriendParam;
import com.brirevan.watch.view.message.bean.Extra;
import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.watch.view.message.helper.AddressConvertHelper;
import com.brirevan.watch.view.message.helper.MsgCategoryHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手表消息中心 消息记录列表数据适配器
 */
public class WatchMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "WatchMsgAdapter";
    /**
     * editMode is compared against this value: 0 means list mode, and any other value is treated
     * as edit mode.
     */
    private static final int MODE_LIST = 0;

    /**
     * Holds 0 until setEditMode changes it; onBindViewHolder reads it on every bind to choose the
     * click behavior and whether the checkbox or the timeline is shown.
     */
    private int editMode = 0;

    // 获取到的页面片段数据
    private List<MsgRecord> pageData = new ArrayList<>();

    /**
     * Positions that start a new day in the timeline. showDateAndLine adds to it while binding and
     * checks position + 1 here to decide whether the bottom connector line is drawn.
     */
    private List<Integer> dateList = new ArrayList<>();

    /**
     * Position of the first bound record whose create time is not after lastReadedTime, or -1
     * while none has been found. It stays latched until refreshHistoryPosition resets it.
     */
    private int showHistoryPosition = -1;

    /**
     * Read boundary set by updateHistoryData. showHistoryTag unboxes it on every bind, so it must
     * be set before the first bind.
     */
    private Long lastReadedTime;

    /**
     * Maps a position to the formatted day shown at that position. A day string is stored under
     * only one position, the first one bound with that day, because showDateAndLine checks
     * containsValue before adding.
     */
    private HashMap<Integer, String> dateMap = new HashMap<>();

    /**
     * 时间记录处的格式变化，根据viewType设置对应列表item
     */
    @Override
    public int getItemViewType(int position) {
        // The record's content decides the view type, so positions are not tied to fixed types and
        // a recycled holder can be rebound to a different type.
        return getItemType(pageData.get(position));
    }

    /**
     * 根据extra图文信息、推送链接、消息类型和位置决定条目样式
     */
    private int getItemType(MsgRecord record) {
        // Checks run in a fixed order and the first match wins: picture content in extra, then
        // picture tips, then a push notice URL, then type 22, then location. For example, type 7
        // with picture content gives ITEM_GRADE_HIGH_CHINESE (6), and a record whose extra has
        // only tips gives ITEM_GRADE_MIDDLE (3).
        int msgType = record.getType();
        String extraJson = record.getExtra();
        if (!TextUtils.isEmpty(extraJson)) {
            // The high grades are returned only when this parse gives a non-null extra with
            // picture content, so the high bind methods can dereference extra without a null
            // check.
            Extra extra = JSONUtil.fromJSON(extraJson, Extra.class);
            if (extra != null && extra.getPictureContent() != null) {
                switch (msgType) {
                    case 5:
                        return ITEM_GRADE_HIGH_ALPHABET;
                    case 7:
                    case 14:
                    case 16:
                        return ITEM_GRADE_HIGH_CHINESE;
                    case 13:
                    case 15:
                        return ITEM_GRADE_HIGH_PICTURE;
                    default:
                        return ITEM_GRADE_HIGH_OTHER;
                }
            }
            if (extra != null && extra.getPictureContent() == null && extra.getPictureTips() != null) {
                return ITEM_GRADE_MIDDLE;
            }
        }
        // Reached when extra is empty, fails to parse, or has neither picture content nor tips. A
        // push notice with a non-blank URL makes the row a middle item.
        PushNotice pushNotice = JSONUtil.fromJSON(record.getPushNotice(), PushNotice.class);
        if (pushNotice != null && !StringUtils.isEmptyOrNullOrBlank(pushNotice.getUrl())) {
            return ITEM_GRADE_MIDDLE;
        }
        if (msgType == 22) {
            return ITEM_GRADE_MIDDLE;
        }
        // The fallback is a middle item when a location is present, so that initMsgDetailView can
        // show the address. Otherwise it is a plain low item with no detail.
        return StringUtils.isEmptyOrNullOrBlank(record.getLocation()) ? ITEM_GRADE_LOW : ITEM_GRADE_MIDDLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is used directly as an index into ITEM_LAYOUT_ID, so each ITEM_GRADE
        // constant must equal the index of its layout; for example 3 selects
        // item_watch_msg_middle.
        int layoutId = ITEM_LAYOUT_ID[viewType];
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new WatchHolder(itemView);
    }

    /**
     *
     * @Tip:抽取ViewHolder显示配置，达到界面统一化
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WatchHolder watchHolder = (WatchHolder) holder;
        final int type = getItemViewType(position);
        final MsgRecord record = pageData.get(position);
        //extra字段对象，提取各消息图文信息
        Extra extra = JSONUtil.fromJSON(record.getExtra(), Extra.class);
        // The timeline and history state are updated before the content, and they change the
        // shared date and history fields as a side effect of binding.
        showDateAndLine(watchHolder,position);
        showHistoryTag(watchHolder, record, position);
        //监听样式设置
        if (editMode == MODE_LIST) {
            // Items of view type 2 (ITEM_GRADE_LOW) get no click listener in list mode. Any
            // listener left from edit mode is cleared.
            if (watchHolder.getItemViewType() != 2) {
                setViewClickListener(watchHolder.llWholeAdapter, position, record);
            } else {
                watchHolder.llWholeAdapter.setOnClickListener(null);
            }
        } else {
            // In edit mode the whole row toggles the checkbox and copies the new state into the
            // record. The selected-change listener is called directly here, so it must be set
            // before edit mode is entered.
            watchHolder.llWholeAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    watchHolder.cbDelete.setChecked(!watchHolder.cbDelete.isChecked());
                    if (watchHolder.cbDelete.isChecked()) {
                        record.setIsCheck(true);
                    } else {
                        record.setIsCheck(false);
                    }
                    onSelectedChangeListener.onSelectedChange(record);
                }
            });

        }

        //不同类型消息具体界面内容填充
        if (null != watchHolder.tvMsgDetail) {
            // Resets the detail text on every bind. The binders overwrite it only when tips or an
            // address exist, so without this line a recycled holder would keep the previous row's
            // detail. Layouts without this view give a null field, hence the check.
            watchHolder.tvMsgDetail.setText(mContext.getString(R.string.msg_show_detail_tip));
        }

        //编辑样式设置
        if (editMode == MODE_LIST) {
            LogUtil.i(TAG, "列表模式 当前的编辑状态是：" + editMode);
            ((WatchHolder) holder).cbDelete.setVisibility(View.GONE);
            ((WatchHolder) holder).llMsgTimeLine.setVisibility(View.VISIBLE);
        } else {

            LogUtil.i(TAG, "编辑模式 当前的编辑状态是：" + editMode);
            ((WatchHolder) holder).cbDelete.setVisibility(View.VISIBLE);
            ((WatchHolder) holder).llMsgTimeLine.setVisibility(View.GONE);
            // Restores the checkbox from the record's isCheck flag, so the selection survives
            // recycling and scrolling.
            setCheckBox(holder,record);
        }
        //设置item 标题、背景图等
        switch (type) {
            case ITEM_GRADE_LOW:
                onBindLowViewHolder((WatchHolder) holder, record);
                break;

            case ITEM_GRADE_MIDDLE:
                onBindMiddleViewHolder((WatchHolder) holder, record, extra);
                break;

            case ITEM_GRADE_HIGH_DIGITAL:
                onBindDigitalViewHolder((WatchHolder) holder, record, extra);
                break;

            case ITEM_GRADE_HIGH_ALPHABET:
                onBindAlphabetViewHolder((WatchHolder) holder, record, extra);
                break;

            case ITEM_GRADE_HIGH_CHINESE:
                onBindChineseViewHolder((WatchHolder) holder, record, extra);
                break;

            case ITEM_GRADE_HIGH_PICTURE:
                onBindPictureViewHolder((WatchHolder) holder, record, extra);
                break;
            // Rows with picture content and a type not listed in getItemType share the Chinese
            // binder, because their layout uses the same title, subtitle and tips views.
            case ITEM_GRADE_HIGH_OTHER:
                onBindChineseViewHolder((WatchHolder) holder, record, extra);
                break;
            default:
                LogUtil.d(TAG, "onBindViewHolder default");
                break;
        }
    }

    /**
     * 设置CheckBox
     *
     * @param holder
     * @param record
     */
    private void setCheckBox(RecyclerView.ViewHolder holder, final MsgRecord record) {
        ((WatchHolder) holder).cbDelete.setVisibility(View.VISIBLE);
        ((WatchHolder) holder).llMsgTimeLine.setVisibility(View.GONE);
        ((WatchHolder) holder).cbDelete.setChecked(record.isCheck());
    }

    /**
     * Mirrors checkbox changes into the record and notifies the selection listener. It only logs
     * when no listener is set.
     */
    private void addChangeListener(CheckBox checkBox, final MsgRecord msgRecord) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (onSelectedChangeListener != null) {
                    msgRecord.setIsCheck(isChecked);
                    onSelectedChangeListener.onSelectedChange(msgRecord);
                } else {
                    LogUtil.i("选中listener 是空的");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pageData.size();
    }

    /**
     *
     * @Tip:获取数据列表，便于其他地方对Adapter数据的同步操作
     * @return
     */
    public List<MsgRecord> getMsgRecordList() {
        // Returns the live list that the adapter itself uses, so a caller changing it changes what
        // is displayed and must then notify the adapter.
        if (pageData == null) {
            LogUtil.i(TAG, "pageData是空的");
            pageData = new ArrayList<>();
        }
        return pageData;
    }

    /**
     * Callback for edit mode: it receives the record after its isCheck flag has been updated by a
     * row tap.
     */
    public interface OnSelectedChangeListener {
        /**
         * 选中状态改变
         * @param record
         */
        void onSelectedChange(MsgRecord record);
    }

    /**
     * 适配器构造函数
     *
     * @param context 应用上下文
     */
    public WatchMsgAdapter(Context context) {
        // All resource, string and color lookups and the dial intent use this context, so it must
        // stay valid for as long as the adapter is bound.
        mContext = context;
    }


    private Context mContext;
    private OnRecyclerViewItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;

    private OnSelectedChangeListener onSelectedChangeListener;

    /**
     * Matches an optional "(86)" prefix, then a three-digit prefix from the listed ranges, then
     * eight more digits, which makes eleven digits without the prefix. It is applied after spaces
     * are removed.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("(\\(86\\))?(13[0-9]|(14[5|7])|15[0-35-9]|17[01378]|18[0-9])\\d{8}");

    /**
     * 该Item没有图片内容
     */
    private static final int ITEM_GRADE_LOW      = 2;
    /**
     * 该Item有提示语或位置等详情内容
     */
    private static final int ITEM_GRADE_MIDDLE   = 3;
    /**
     * 该Item有图片内容，实际内容为数字
     */
    private static final int ITEM_GRADE_HIGH_DIGITAL = 4;
    /**
     * 该Item有图片内容，实际内容为英文字符
     */
    private static final int ITEM_GRADE_HIGH_ALPHABET  = 5;
    /**
     * 该Item有图片内容，实际内容为中文字符
     */
    private static final int ITEM_GRADE_HIGH_CHINESE  = 6;
    /**
     * 该Item有图片内容，实际内容为图片
     */
    private static final int ITEM_GRADE_HIGH_PICTURE = 7;

    /**
     * Used for rows that have picture content but a message type not mapped to a more specific
     * grade. It is bound with the Chinese layout logic.
     */
    private static final int ITEM_GRADE_HIGH_OTHER = 8;

    /**
     * Indexed by view type. Entries 0 and 1 fill the slots below the lowest grade value, so that
     * grades 2 to 8 line up with their layouts.
     */
    private static final int[] ITEM_LAYOUT_ID = {
            R.layout.item_watch_msg_history,
            R.layout.item_watch_msg_daytime,
            R.layout.item_watch_msg_low,
            R.layout.item_watch_msg_middle,
            R.layout.item_watch_msg_high_digital,
            R.layout.item_watch_msg_high_alphabet,
            R.layout.item_watch_msg_high_chinese,
            R.layout.item_watch_msg_high_picture,
            R.layout.item_watch_msg_high_other
    };

    /**
     * Rebinds every row so that checkboxes, timelines and click listeners switch at once. Pass
     * MODE_LIST (0) to return to list mode.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * 更新历史标志显示
     */
    private void showHistoryTag(WatchHolder holder, MsgRecord record, int position) {
        // The create time is parsed to a long before it is compared with lastReadedTime.
        long createTime=Long.valueOf(record.getCreateTime());
        // Only the first qualifying position bound after a reset is latched. Later binds leave it
        // unchanged until refreshHistoryPosition sets it back to -1.
        if (createTime<=lastReadedTime&& showHistoryPosition==-1){
            showHistoryPosition=position;
        }
        // For example, with showHistoryPosition = 4, positions 4 and above get the read color and
        // positions 0 to 3 get the unread color. While it is still -1, every row gets the unread
        // color.
        if (showHistoryPosition!=-1&&position>=showHistoryPosition){
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.msg_date_read_888888));
        }
        else {
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.msg_date_unread_000000));
        }
        // The history divider is shown only at the latched position, and not at position 0, where
        // every row would already be read.
        if (showHistoryPosition==position&&showHistoryPosition!=0){
            holder.llHistory.setVisibility(View.VISIBLE);
        }
        else {
            holder.llHistory.setVisibility(View.GONE);
        }

    }

    /**
     * 设置item点击监听
     *
     * @param view     需点击监听的控件
     * @param position item的position
     * @param record   消息记录
     */
    private void setViewClickListener(View view, final int position, final MsgRecord record) {
        // The position is captured at bind time and passed on the click, together with the record.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, record, position);
                }
            }
        });
    }


    /**
     * 显示普通文本文案，如果文本中含有手机号，手机号可点击，拨打电话
     *
     * @param content 条目的ViewHolder
     * @param string  文本
     */
    private void showPhoneNumber(final WatchHolder content, String string) {
        // Spaces are removed first so that numbers written with spaces still match. The span
        // offsets refer to this stripped text, so the stripped text is what gets displayed when
        // there is a match.
        final String text = string.replaceAll(" ", "");
        SpannableString ss = new SpannableString(text);
        final Matcher m = PHONE_PATTERN.matcher(text);
        // Only the first match in the text becomes clickable. When there is no match, the original
        // string with its spaces is shown and the movement method is left unchanged.
        if (m.find()) {
            ss.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // The matcher captured here is not reused, so its start and end still point at
                    // the matched number when the span is tapped. ACTION_CALL dials the number
                    // directly.
                    Intent i = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + text.substring(m.start(),m.end())));
                    mContext.startActivity(i);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the number in the phone-number color with an underline, on top of the
                    // default link style.
                    super.updateDrawState(ds);
                    ds.setColor(mContext.getResources().getColor(R.color.msg_content_phone_number_text_color));
                    ds.setUnderlineText(true);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.tvMsg.setText(ss);
            // LinkMovementMethod is required for a ClickableSpan to receive taps inside a
            // TextView.
            content.tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            content.tvMsg.setText(string);
        }
    }

    /**
     * 普通文本文案手机号显示效果：字体颜色改变
     *
     * @param b Pattern
     * @param s 文本
     * @param ss SpannableString
     * @return 是否含有手机号
     */
    private boolean highlightPhoneNum(Pattern b, String s, SpannableString ss) {
        // Colors only the first phone-number match in s and returns whether a match was found. The
        // matcher is always built from PHONE_PATTERN.
        boolean found = false;
        Matcher m = PHONE_PATTERN.matcher(s);
        if(m.find()) {
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.msg_content_phone_number_text_color))
                    ,m.start(),m.end(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        return found;
    }

    /**
     * 按月隔开，日期列表时间处理
     *
     * @param watchHolder
     * @param position
     */
    private void showDateAndLine(WatchHolder watchHolder, int position) {
        // Binding order matters here: the first position bound for a day becomes that day's
        // header. Its position is also added to dateList so that the row above can hide its bottom
        // line.
        String formatDay=TimeFormatUtil.getFormatDay(pageData.get(position).getCreateTime());
        //剔除重复日期
        if (!dateMap.containsValue(formatDay)) {
            dateMap.put(position, formatDay);
            dateList.add(position);
        }
        // A null result means this position is not the first of its day, so the row shows the
        // connector lines instead of a date.
        String date=dateMap.get(position) ;
        if ( date != null) {
            String month=mContext.getResources().getString(R.string.month);
            //如果为日期跨月显示
            if (date.contains(month)) {
                String[] encodeDate = date.split(month);
                // If the month string is the last part of the date, split gives fewer than two
                // parts and nothing is changed. In that case the views keep whatever visibility
                // the recycled holder had.
                if (encodeDate.length >= 2) {
                    watchHolder.tvDate.setText(encodeDate[1].substring(0, encodeDate[1].length() - 1));
                    String builder = encodeDate[0] + month;
                    watchHolder.tvDateMonth.setText(builder);
                    watchHolder.tvDateMonth.setVisibility(View.VISIBLE);
                    watchHolder.tvDate.setVisibility(View.VISIBLE);
                    watchHolder.historyTimeLine.setVisibility(View.GONE);
                    watchHolder.topLine.setVisibility(View.INVISIBLE);
                }
            } else {
                watchHolder.tvDateMonth.setVisibility(View.GONE);
                watchHolder.tvDate.setText(date);
                watchHolder.tvDate.setVisibility(View.VISIBLE);
                watchHolder.historyTimeLine.setVisibility(View.GONE);
                watchHolder.topLine.setVisibility(View.INVISIBLE);
            }
        }
        else {
            watchHolder.topLine.setVisibility(View.VISIBLE);
            watchHolder.tvDate.setVisibility(View.GONE);
            watchHolder.tvDateMonth.setVisibility(View.GONE);
            watchHolder.historyTimeLine.setVisibility(View.VISIBLE);
        }
        //判断是否显示下边线
        if (!dateList.contains(position+1)&&position!=pageData.size()-1){
            watchHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        else {
            watchHolder.bottomLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 图片类型消息：背景图从网络获取，获取不到时使用默认背景；
     * 头像icon见showHeadIcon
     *
     * @param holder
     * @param record
     * @param extra
     */
    private void onBindPictureViewHolder(WatchHolder holder, MsgRecord record, Extra extra) {
        // MsgCategoryHandler resolves the background URL from the picture background key. When the
        // URL is blank, a local default drawable is loaded instead.
        String url = MsgCategoryHandler.getMsgBgUrl(mContext, extra.getPictureBg());
        if (!StringUtils.isEmptyOrNullOrBlank(url)) {
            ImageLoader.loadNetImage(url, holder.sdvHeaderBg);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_bg_other, holder.sdvHeaderBg);
        }
        // The main text and time are set first. initMsgDetailView runs last, so when a location
        // exists the address replaces the picture tips in the detail view.
        initMsgContentView(holder, record);
        if (null != extra.getPictureContent()) {
            showHeadIcon(holder, record, extra);
            holder.tvHeaderTitleSubtitle.setText(extra.getPictureContent());
            if (!StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
                holder.tvMsgDetail.setText((extra.getPictureTips()));
            }
        }
        initMsgDetailView(holder, record);
    }

    /**
     * 根据消息类型显示圆形头像icon
     * （1）消息类型为15时，使用watchId对应的头像路径
     * （2）其他类型使用头像目录下watchId对应的jpg文件
     * 参数不全或文件不存在时显示默认头像
     * @param holder
     * @param record
     * @param extra
     */
    private void showHeadIcon(WatchHolder holder, MsgRecord record, Extra extra) {
        // The picture icon field of extra is parsed as AddFriendParam. A missing bind number or
        // watch id falls back to the default head image.
        AddFriendParam addFriendParam = JSONUtil.fromJSON(extra.getPictureIcon(), AddFriendParam.class);
        if (addFriendParam == null || addFriendParam.getBindNumber() == null
                || addFriendParam.getWatchId() == null) {
            ImageLoader.loadImageResAsCircle(R.drawable.bab_head, holder.ivHeaderIcon);
        } else if (record.getType() == 15) {
            // Type 15 takes the head image path from PhoneFolderManager by watch id and loads it
            // only if the file exists.
            String path = PhoneFolderManager.getHeadImagePath(addFriendParam.getWatchId());
            if (!FileUtils.isFileExists(path)) {
                ImageLoader.loadImageResAsCircle(R.drawable.bab_head, holder.ivHeaderIcon);
            } else {
                ImageLoader.loadImageFileAsCircle(path, holder.ivHeaderIcon);
            }
        } else {
            // Other types build the path as the head image directory, then the watch id, then the
            // saved jpg extension, and load it through Fresco as a circle.
            String filePath = PhoneFolderManager.getHeadImageDir() + addFriendParam.getWatchId()
                    + FileConstants.IFileName.SAVED_JPG_EXTENSION;
            File file = new File(filePath);
            if (file.exists()) {
                FrescoUtil.with(holder.ivHeaderIcon).setAsCircle().load(filePath);
            } else {
                FrescoUtil.with(holder.ivHeaderIcon).setAsCircle().load(R.drawable.bab_head);
            }
        }
    }

    /**
     * 纯数字类型消息界面显示
     *
     * @param holder
     * @param record
     * @param extra  extra为消息的extra字段
     */
    private void onBindDigitalViewHolder(WatchHolder holder, MsgRecord record, Extra extra) {
        String url = MsgCategoryHandler.getMsgBgUrl(mContext, extra.getPictureBg());
        if (!StringUtils.isEmptyOrNullOrBlank(url)) {
            ImageLoader.loadNetImage(url, holder.sdvHeaderBg);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_bg_other, holder.sdvHeaderBg);
        }
        initMsgContentView(holder, record);
        if (null != extra.getPictureContent()) {
            // For digital rows, the picture title is shown as the header title above the picture
            // content.
            String year = extra.getPictureTitle();
            holder.tvHeaderTitle.setText(year);
            holder.tvHeaderTitleSubtitle.setText(extra.getPictureContent());
            if (!StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
                holder.tvMsgDetail.setText((extra.getPictureTips()));
            }
        }
        initMsgDetailView(holder, record);
    }


    /**
     * 中文字符消息
     *
     * @param holder
     * @param record
     * @param extra
     */
    private void onBindChineseViewHolder(WatchHolder holder, MsgRecord record, Extra extra) {
        // Built in the same way as the alphabet and digital binders: background, main content,
        // title and subtitle from extra, then the tips, with the address able to replace them
        // last.
        String url = MsgCategoryHandler.getMsgBgUrl(mContext, extra.getPictureBg());

        if (!StringUtils.isEmptyOrNullOrBlank(url)) {
            ImageLoader.loadNetImage(url, holder.sdvHeaderBg);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_bg_other, holder.sdvHeaderBg);
        }
        initMsgContentView(holder, record);
        if (null != extra.getPictureContent()) {
            holder.tvHeaderTitle.setText((extra.getPictureTitle()));
            holder.tvHeaderTitleSubtitle.setText((extra.getPictureContent()));
            if (!StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
                holder.tvMsgDetail.setText((extra.getPictureTips()));
            }
        }
        initMsgDetailView(holder, record);
    }

    /**
     * 英文字符消息
     *
     * @param holder
     * @param record
     * @param extra
     */
    private void onBindAlphabetViewHolder(WatchHolder holder, MsgRecord record, Extra extra) {
        String url = MsgCategoryHandler.getMsgBgUrl(mContext, extra.getPictureBg());
        if (!StringUtils.isEmptyOrNullOrBlank(url)) {
            ImageLoader.loadNetImage(url, holder.sdvHeaderBg);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_bg_other, holder.sdvHeaderBg);
        }
        initMsgContentView(holder, record);
        if (null != extra.getPictureContent()) {
            // The title and subtitle are set only when picture content exists, which getItemType
            // already guarantees for this type.
            holder.tvHeaderTitle.setText((extra.getPictureTitle()));
            holder.tvHeaderTitleSubtitle.setText((extra.getPictureContent()));
            if (!StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
                holder.tvMsgDetail.setText((extra.getPictureTips()));
            }
        }
        initMsgDetailView(holder, record);
    }

    /**
     * 中等样式消息：文案、提示语和地址显示
     *
     * @param holder WatchHolder
     * @param record MsgRecord
     * @param extra  extra字段对象
     */
    private void onBindMiddleViewHolder(WatchHolder holder, MsgRecord record, Extra extra) {
        initMsgContentView(holder, record);
        // Tips fill the detail view first. A record with a location then has its address, or the
        // converted address when it arrives, written over them.
        if (extra != null && !StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
            holder.tvMsgDetail.setText((extra.getPictureTips()));
        }
        initMsgDetailView(holder, record);
    }

    /**
     * 纯文本消息显示：文案和设置时间显示
     *
     * @param holder
     * @param record
     */
    private void onBindLowViewHolder(WatchHolder holder, MsgRecord record) {
        // Low rows have no detail view content, so only the time, text and type icon are bound.
        initMsgContentView(holder, record);
    }

    /**
     * 最基本消息内容显示：文案和设置时间显示
     *
     * @param holder
     * @param record
     * @Tip:showPhoneNumber 方法里面要显示文案，不多次设置界面刷新，此处没有填充文本
     */
    private void initMsgContentView(WatchHolder holder, MsgRecord record) {
        // Sets the time, then the message text through showPhoneNumber, which sets the text itself
        // either with or without a clickable phone span.
        String time = TimeFormatUtil.formatOM(record.getCreateTime());
        holder.tvTime.setText(time);
        showPhoneNumber(holder, record.getContent());
        // The type icon is fetched from a URL that depends on the message type, with a local
        // default icon when no URL is configured.
        String url = MsgCategoryHandler.getMsgUrl(record.getType(), mContext);
        if (!StringUtils.isEmptyOrNullOrBlank(url)) {
            ImageLoader.loadNetImage(url, holder.ivMsgTypeIcon);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_other, holder.ivMsgTypeIcon);
        }
    }

    /**
     * 消息详情显示：消息详情地址等内容显示
     *
     * @param holder
     * @param record
     */
    private void initMsgDetailView(final WatchHolder holder, final MsgRecord record) {
        // Nothing is done without a location. With a location, a cached address is shown directly;
        // otherwise a conversion is requested.
        if (!TextUtils.isEmpty(record.getLocation())) {
            if (TextUtils.isEmpty(record.getAddress())) {
                // The conversion reports back asynchronously. Its result is stored on the record,
                // so the next bind shows the stored value straight from getAddress.
                AddressConvertHelper.getInstance(mContext).loadMsgAddress(record.getWatchId(),
                        record.getMsgId(), record.getLocation(),
                        new AddressConvertHelper.OnConvertedListener() {
                            @Override
                            public void onConverted(String address, String poiName, String poiFirstName) {
                                // The callback writes to the holder captured at bind time only
                                // while that holder still shows this record.
                                int pos = holder.getAdapterPosition();
                                if (pos != RecyclerView.NO_POSITION && pos < pageData.size()
                                        && pageData.get(pos) == record) {
                                    holder.tvMsgDetail.setText(poiName);
                                }
                                // The POI name, not the full address, is stored as the record's
                                // address. The record is updated even when the holder has moved on
                                // to another row.
                                record.setAddress(poiName);
                                record.setPoiFirstName(poiFirstName);

                            }
                        });
            } else {
                holder.tvMsgDetail.setText(record.getAddress());
            }
        }
    }


    /**
     * Sets the read boundary used by showHistoryTag. It does not rebind rows, so the caller should
     * also reset the history position and refresh.
     */
    public void updateHistoryData(Long readedTime){
        lastReadedTime=readedTime;
        LogUtil.d(TAG,"readedTime 更新值"+readedTime);
    }

    /**
     * Clears the latched history position so that the next binds search for it again, for example
     * after new data or a new read time.
     */
    public void refreshHistoryPosition(){
        showHistoryPosition=-1;
        LogUtil.d(TAG,"readedTime historyPosition初始化值");
    }

    /**
     * Replaces the contents in place, so a list obtained earlier from getMsgRecordList stays
     * valid. A null list is ignored, and the adapter is not notified here.
     */
    public void updatePageList(List<MsgRecord> list) {
        if (list != null) {
            pageData.clear();
            pageData.addAll(list);
            for (MsgRecord msgRecord : list) {
                LogUtil.d("消息记录显示的数据 :" + msgRecord.toString());
            }
        }
    }

    /**
     * Replaces the day-start positions. Binding may add more later through showDateAndLine, so the
     * list should match the positions in dateMap.
     */
    public void updateDateList(List<Integer> list) {
        dateList.clear();
        dateList.addAll(list);
    }

    /**
     * Replaces the position-to-day map read by showDateAndLine. Supplying it up front fixes which
     * position heads each day, so the result no longer depends on bind order.
     */
    public void updateDateMap(Map<Integer, String> datePositionMap) {
        dateMap.clear();
        dateMap.putAll(datePositionMap);
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.onSelectedChangeListener = listener;
    }

    //点击
    public interface OnRecyclerViewItemClickListener {
        /**
         * Called from list-mode rows, with the clicked view, the record and the adapter position
         * captured at bind time.
         */
        void onItemClick(View view, MsgRecord record, int position);
    }

    //长按
    public interface OnItemLongClickListener {
        /**
         * Receives the long-pressed view and its position.
         */
        void onItemLongClick(View view, int position);
    }

    /**
     * 手表消息条目布局设置
     */
      private class WatchHolder extends RecyclerView.ViewHolder {

        /**
         * 获取所有控件，便于所有条目都可以适配
         * @param itemView
         */
        private WatchHolder(View itemView) {
            // Every layout goes through the same lookups. findViewById returns null for views a
            // layout lacks, so the bind code must only touch views that the type's layout has, or
            // check them for null.
            super(itemView);
            //日期
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            //月份
            tvDateMonth = (TextView) itemView.findViewById(R.id.tv_date_month);
            //topLine
            topLine = itemView.findViewById(R.id.top_line);
            //bottomTopLine
            bottomLine = itemView.findViewById(R.id.bottom_line);
            // 时间
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            // 删除
            cbDelete = (CheckBox) itemView.findViewById(R.id.cb_watch_msg_delete);
            //图片中标题
            tvHeaderTitle = (TextView) itemView.findViewById(R.id.msg_header_title_tv);
            //标题单位
            tvHeaderTitleUnit = (TextView) itemView.findViewById(R.id.msg_header_title_unit_tv);
            //副标题
            tvHeaderTitleSubtitle = (TextView) itemView.findViewById(R.id.msg_header_subtitle_tv);
            //头像图标
            ivHeaderIcon = (SimpleDraweeView) itemView.findViewById(R.id.msg_header_picture_iv);
            //消息主文案
            tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
            //详情，位置地址或提示语
            tvMsgDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            //消息图标
            ivMsgTypeIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_type);
            //消息历史
            llHistory = (LinearLayout) itemView.findViewById(R.id.msg_history_ll);
            //消息历史记录分隔线
            historyTimeLine = (TextView) itemView.findViewById(R.id.history_time_line);
            //地址详情
            rlMsgDetail = (RelativeLayout) itemView.findViewById(R.id.rl_msg_detail);
            //图片背景
            sdvHeaderBg = (SimpleDraweeView) itemView.findViewById(R.id.msg_header_picture_bg_sv);
            //用于消息点击跳转的父控件
            llMsgClick = (LinearLayout) itemView.findViewById(R.id.ll_msg_click);
            //时间轴布局，包括时间和图标
            llMsgTimeLine = (LinearLayout) itemView.findViewById(R.id.ll_msg_time_line);
            //用于编辑中消息选择的父控件
            llWholeAdapter = (LinearLayout) itemView.findViewById(R.id.ll_whole_adapter);
        }

        //--------------------------------------------------------------
        //消息历史记录
        LinearLayout llHistory;
        //历史记录分隔线
        TextView historyTimeLine;
        //---------------------------------------------------------------
        //时间
        TextView tvTime;
        //删除勾选框
        CheckBox cbDelete;
        //--------------------------------------------------
        //日期
        TextView tvDate;
        //月份
        TextView tvDateMonth;
        //顶部短线
        View topLine;
        //底部短线
        View bottomLine;
        //--------------------------------------------------
        //图片中标题
        TextView tvHeaderTitle;
        //标题单位
        TextView tvHeaderTitleUnit;
        //副标题
        TextView tvHeaderTitleSubtitle;
        //头像图标
        SimpleDraweeView ivHeaderIcon;
        // 中间文本
        TextView tvMsg;
        // 详情，位置地址或提示语
        TextView tvMsgDetail;
        // 消息类型图片icon
        SimpleDraweeView ivMsgTypeIcon;
        //地址
        RelativeLayout rlMsgDetail;
        //背景图
        SimpleDraweeView sdvHeaderBg;
        //消息记录的父控件
        LinearLayout llWholeAdapter;
        //用于设置点击监听item
        LinearLayout llMsgClick;
        //消息记录的时间轴父控件：包括时间和时间轴
        LinearLayout llMsgTimeLine;
    }

}
