/*
 * Shows the messages a watch has sent as RecyclerView rows. Each MsgRecord gets one of nine
 * layouts, picked by the category MsgDeal reports, and that category also picks the bind routine
 * in onBindViewHolder. Every bind draws the day timeline from dayTextMap and headerPositions, and
 * compares the record's create time with readTime to colour the time and place one history
 * divider. It then fills text and images for that category. In list mode taps and long presses go
 * to the registered listeners; in edit mode a tap toggles the row's checkbox and the record's
 * check flag. A missing address is resolved on an IO thread, and the row is rebound on the main
 * thread once one is stored.
 */
package com.brirevan.msgrecord.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.ImageLoader;
import com.brirevan.common.util.StringUtils;
import com.brirevan.common.util.TimeFormatUtil;
import com.brirevan.component.api.msgrecord.bean.MsgRecord;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.bean.AddFriendParam;
import com.brirevan.watch.view.message.bean.Extra;
import com.brirevan.msgrecord.view.helper.AddressConvertHelper;
import com.brirevan.msgrecord.view.helper.MsgCategoryHandler;
import com.brirevan.msgrecord.view.helper.MsgDeal;
import com.brirevan.p_msgrecord.R;
import com.brirevan.watch.util.JSONUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能: 接收到手表发来的消息的消息界面的适配器
 */
public class WatchMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row interaction modes. setMode takes a raw int, and every check compares against MODE_LIST,
     * so any value other than 0 behaves as edit mode.
     */
    private static final int MODE_LIST = 0;
    private static final int MODE_EDIT = 1;

    public static final String TAG = "WatchMsgAdapter";

    /**
     * 电话号码的正则匹配规则
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("\\+? ?[0-9]{0,4} ?[0-9]{7,11}");

    private Context mContext;
    private int mode = MODE_LIST;
    /**
     * Positions that start a new day. updateHeaderPositions replaces them, bindDayHeader appends
     * to them when it meets a day text it has not seen, and they decide where the bottom timeline
     * line is hidden.
     */
    private List<Integer> headerPositions = new ArrayList<Integer>();
    /**
     * Backing list for the rows. updatePageList clears and refills this same instance rather than
     * replacing it, so getPageData hands out the live list.
     */
    private List<MsgRecord> pageData = new ArrayList<MsgRecord>();
    /**
     * First position found whose create time is at or before readTime, or -1 while none is known.
     * Once set it stays fixed until resetHistoryPosition.
     */
    private int historyPosition = -1;
    /**
     * Must be set through setReadTime before any row binds, because bindHistoryState compares
     * against it directly.
     */
    private Long readTime;
    /**
     * While true, the history divider is hidden on every row.
     */
    private boolean isDelete;
    /**
     * Maps a header position to its formatted day text. Positions without an entry draw only the
     * plain timeline.
     */
    private HashMap<Integer, String> dayTextMap = new HashMap<Integer, String>();
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnItemLongClickListener longClickListener;
    private OnPhoneNumberItemClickListener phoneClickListener;
    private OnSelectedChangeListener selectedChangeListener;

    /**
     * Indexed by view type, so getItemViewType must return 0 to 8. Indexes 0 and 1 get only the
     * shared binding; 2 to 8 each have a case in onBindViewHolder.
     */
    private static final int[] LAYOUT_IDS = new int[]
                                  {R.layout.item_watch_msg_history,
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
     * One holder type serves all nine layouts. A view a layout lacks comes back null, so each
     * binder relies on the category matching the layout it inflated.
     */
    private class WatchHolder extends RecyclerView.ViewHolder {

        TextView dateDay;
        TextView dateMonth;
        View topLine;
        View bottomLine;
        TextView timeText;
        CheckBox checkBox;

        TextView titleText;
        TextView titleUnitText;
        TextView subtitleText;
        SimpleDraweeView avatarImage;
        TextView contentText;
        TextView detailText;

        SimpleDraweeView typeImage;
        LinearLayout historyLayout;
        TextView historyTimeLine;
        RelativeLayout detailLayout;
        SimpleDraweeView bgImage;
        LinearLayout clickLayout;
        LinearLayout timeLineLayout;
        LinearLayout wholeLayout;

        private WatchHolder(View itemView) {
            super(itemView);
            dateDay = (TextView) itemView.findViewById(R.id.tv_date);
            dateMonth = (TextView) itemView.findViewById(R.id.tv_date_month);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_watch_msg_delete);
            // With the box not clickable, a tap on it falls through to the row listener. That
            // listener toggles the box and the record's flag together.
            checkBox.setClickable(false);

            titleText = (TextView) itemView.findViewById(R.id.msg_header_title_tv);
            titleUnitText = (TextView) itemView.findViewById(R.id.msg_header_title_unit_tv);
            subtitleText = (TextView) itemView.findViewById(R.id.msg_header_subtitle_tv);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.msg_header_picture_iv);
            contentText = (TextView) itemView.findViewById(R.id.tv_msg);
            detailText = (TextView) itemView.findViewById(R.id.tv_detail);

            typeImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_type);
            historyLayout = (LinearLayout) itemView.findViewById(R.id.msg_history_ll);
            historyTimeLine = (TextView) itemView.findViewById(R.id.history_time_line);

            detailLayout = (RelativeLayout) itemView .findViewById(R.id.rl_msg_detail);
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.msg_header_picture_bg_sv);
            clickLayout = (LinearLayout) itemView.findViewById(R.id.ll_msg_click);
            timeLineLayout = (LinearLayout) itemView.findViewById(R.id.ll_msg_time_line);
            wholeLayout = (LinearLayout) itemView.findViewById(R.id.ll_whole_adapter);
        }
    }

    public WatchMsgAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return pageData.size();
    }

    /**
     * Returns the live list, not a copy, and recreates it if it was ever null.
     */
    public List<MsgRecord> getPageData() {
        if (pageData == null) {
            LogUtil.i(TAG, "pageData是空的");
            pageData = new ArrayList<>();
        }
        return pageData;
    }

    @Override
    public int getItemViewType(int position) {
        // The category doubles as the view type, so the same record always gets the same layout.
        return MsgDeal.getMessageCategory(pageData.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = LAYOUT_IDS[viewType];
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new WatchHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Holders are recycled, so every listener, visibility and text below is set again on each
        // bind.
        final WatchHolder watchHolder = (WatchHolder)holder;
        int msgCategory = getItemViewType(position);
        final MsgRecord record = pageData.get(position);
        Extra extra = JSONUtil.fromJSON(record.getExtra(), Extra.class);
        bindDayHeader(watchHolder, position);
        bindHistoryState(watchHolder, record, position);
        // Setting a click listener makes contentText clickable. bindContent runs later through
        // bindTimeAndIcon and clears that again when the text has no phone number, so taps on
        // plain text reach the row.
        bindPhoneClick(watchHolder, watchHolder.contentText, position, record);
        if (MODE_LIST == mode) {
            //区别时间轴布局和正常消息布局的点击
            if  (2 != msgCategory) {
                bindItemClick(watchHolder.wholeLayout, position, record);
            } else {
                // Rows of category 2 get no tap action. Clearing the listener stops a recycled
                // holder from keeping one from an earlier bind.
                watchHolder.wholeLayout.setOnClickListener(null);
            }
        } else {
            // In edit mode a tap flips the box, copies the new state into the record and reports
            // the record as changed.
            watchHolder.wholeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    watchHolder.checkBox.setChecked(!watchHolder.checkBox.isChecked());
                    if (watchHolder.checkBox.isChecked()) {
                        record.setIsCheck(true);
                    } else {
                        record.setIsCheck(false);
                    }
                    selectedChangeListener.onSelectedChange(record);
                }
            });
        }
        bindLongClick(watchHolder.wholeLayout, position, record);

        // Only some layouts have tv_detail. Resetting it to the tip text keeps a recycled row from
        // showing an earlier address before bindAddress or the picture binders write over it.
        if (watchHolder.detailText != null) {
            watchHolder.detailText.setText(mContext.getString(R.string.msg_show_detail_tip));
        }

        if (MODE_LIST == mode) {
            watchHolder.checkBox.setVisibility(View.GONE);
            watchHolder.timeLineLayout.setVisibility(View.VISIBLE);

        } else {
            watchHolder.checkBox.setVisibility(View.VISIBLE);
            watchHolder.timeLineLayout.setVisibility(View.GONE);
            updateCheckBox(holder, record);
        }

        // Categories 6 and 8 share one binder and 7 builds the avatar row. Categories 0 and 1 fall
        // to default and keep only the header, history and click binding done above.
        switch (msgCategory) {
            case 2:
                bindTimeOnly(watchHolder, record, position);
                break;
            case 3:
                bindPictureTips(watchHolder, record, extra, position);
                break;
            case 4:
                bindPictureWithTitle(watchHolder, record, extra, position);
                break;
            case 5:
                bindPictureStyleB(watchHolder, record, extra, position);
                break;
            case 6:
                bindPictureNoTitle(watchHolder, record, extra, position);
                break;
            case 7:
                loadAvatar(watchHolder, record, extra, position);
                break;
            case 8:
                bindPictureNoTitle(watchHolder, record, extra, position);
                break;
            default:
                LogUtil.d(TAG, "onBindViewHolder default");
                break;
        }
    }

    /**
     * 编辑状态下显示复选框并刷新选中状态
     */
    private void updateCheckBox(RecyclerView.ViewHolder holder, MsgRecord record) {

        // Restores the box from the record's flag, because the holder may last have shown another
        // record.
        WatchHolder watchHolder = (WatchHolder)holder;
        watchHolder.checkBox.setVisibility(View.VISIBLE);
        watchHolder.timeLineLayout.setVisibility(View.GONE);
        //update check
        watchHolder.checkBox.setChecked(record.isCheck());
    }

    /**
     * Does not refresh the rows; callers must notify the adapter for the new mode to show.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
    /**
     * 设置历史消息分割线位置
     * @param holder 消息条目的ViewHolder
     * @param record 消息记录
     * @param position 当前位置
     */
    private void bindHistoryState(WatchHolder holder, final MsgRecord record, int position) {
        // The divider position is fixed by the first bound row whose time is at or before
        // readTime. For example, with readTime 1000 and rows 0, 1 and 2 at 3000, 2000 and 900
        // bound in order, historyPosition becomes 2.
        if (Long.valueOf(record.getCreateTime()) <= readTime && historyPosition == -1) {
            historyPosition = position;
        }
        // Rows at or after the divider get the read colour. In the example above rows 2 onward are
        // grey and rows 0 and 1 are black.
        if (historyPosition != -1 && position >= historyPosition) {
            holder.timeText.setTextColor(mContext.getResources().getColor(R.color.msg_date_read_888888));
        } else {
            holder.timeText.setTextColor(mContext.getResources().getColor(R.color.msg_date_unread_000000));
        }
        // The divider shows only on that exact row, never at position 0 (when everything is read)
        // and never while isDelete is set.
        if (historyPosition == position && historyPosition != 0 && !isDelete) {
            holder.historyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The record and position are captured at bind time and passed to itemClickListener when the
     * row is tapped.
     */
    private void bindItemClick(final View view, final int position,
            final MsgRecord record) {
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
     * Installed only when a listener exists. In edit mode the press is still consumed but nothing
     * is reported.
     */
    private void bindLongClick(final View view, final int position,
            final MsgRecord record) {
        if (longClickListener != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (MODE_LIST == mode) {
                        longClickListener.onItemLongClick(view, position, record);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Hooks taps on the message text. In edit mode it also toggles the box and the record's flag,
     * but it does not call selectedChangeListener. In both modes the tap then goes to
     * phoneClickListener.
     */
    private void bindPhoneClick(final WatchHolder holder, final View view, final int position,
            final MsgRecord record) {
        if (phoneClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (MODE_LIST == mode) {
                        LogUtil.d(TAG, "MODE_LIST");
                    } else {
                        LogUtil.d(TAG, "MODE_EDIT");
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                        if (holder.checkBox.isChecked()) {
                            record.setIsCheck(true);
                        } else {
                            record.setIsCheck(false);
                        }
                    }
                    phoneClickListener.onPhoneItemClickListener(view, record, position);
                }
            });
        }
    }

    /**
     * Colours only the first phone-number match. For "Tel 12345678", the match starts at the space
     * after "Tel", because the optional space in the pattern takes it, and runs to the last digit.
     */
    private void bindContent(final WatchHolder holder, final MsgRecord record, final int position) {
        if (record.getContent() == null) {
            // With no content, nothing is written and no listener is set on contentText.
            return;
        }
        SpannableString spannableString = new SpannableString(record.getContent());
        Matcher phoneMatcher = PHONE_PATTERN.matcher(record.getContent());
        boolean phoneFind = false;
        if (phoneMatcher.find()) {
            int start = phoneMatcher.start();
            int end = phoneMatcher.end();
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources()
                            .getColor(R.color.msg_content_phone_number_text_color)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            phoneFind = true;
        }

        if (phoneFind) {
            // The text is clickable only when a number was found, so the phone listener gets the
            // tap; otherwise the tap passes to the row.
            holder.contentText.setClickable(true);
            holder.contentText.setText(spannableString);
        } else {
            holder.contentText.setText(record.getContent());
            holder.contentText.setClickable(false);
        }

        // The text view handles its own touches, so a long press on it is forwarded as a long
        // press on the whole row. This does not check the mode.
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(holder.wholeLayout, position, record);
                return true;
            }
        });
    }

    /**
     * A position becomes a header the first time its day text is missing from the map's values.
     * Rows after it with the same day text get no entry and draw the plain timeline.
     */
    private void bindDayHeader(WatchHolder holder, int position) {
        MsgRecord record = pageData.get(position);

        String value = TimeFormatUtil.getFormatDay(mContext, record.getCreateTime());
        if (!dayTextMap.containsValue(value)) {
            dayTextMap.put(position, value);
            headerPositions.add(position);
        }

        // Day texts that contain the month string are split around it, and the day number is cut
        // from the part after it.
        String dayStr = dayTextMap.get(position);
        if (dayStr != null) {
            final String monStr = mContext.getResources().getString(R.string.month);
            if (dayStr.contains(monStr)) {
                String[] split = dayStr.split(monStr);
                if (split.length >= 2) {
                    String temp = split[1];
                    //提取日期
                    Pattern p = Pattern.compile("\\d*");
                    Matcher m = p.matcher(temp);
                    if (m.find()) {
                        temp = m.group(0);
                    }
                    holder.dateDay.setText(temp);
                    holder.dateMonth.setText(DateFormatUtil.getMonth(mContext,
                            record.getCreateTime()));
                    holder.dateMonth.setVisibility(View.VISIBLE);
                    holder.dateDay.setVisibility(View.VISIBLE);
                    holder.historyTimeLine.setVisibility(View.GONE);
                    holder.topLine.setVisibility(View.INVISIBLE);
                }
            } else {
                // Day texts without the month string are shown whole, and the month label is
                // hidden.
                holder.dateMonth.setVisibility(View.GONE);
                holder.dateDay.setText(dayStr);
                holder.dateDay.setVisibility(View.VISIBLE);
                holder.historyTimeLine.setVisibility(View.GONE);
                holder.topLine.setVisibility(View.INVISIBLE);
            }
        } else {
            // Non-header rows show the connecting timeline instead of a date.
            holder.topLine.setVisibility(View.VISIBLE);
            holder.dateDay.setVisibility(View.GONE);
            holder.dateMonth.setVisibility(View.GONE);
            holder.historyTimeLine.setVisibility(View.VISIBLE);
        }

        // The bottom line is hidden on the last row and on the row just before the next header, so
        // the timeline breaks between days.
        if (headerPositions.contains(position + 1) || position == pageData.size() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binding for category 7. It uses a background image, or the default background when
     * MsgCategoryHandler gives no URL, plus a round avatar and the picture texts.
     */
    private void loadAvatar(WatchHolder holder, MsgRecord record, Extra extra, int position) {
        String bgUrl = MsgCategoryHandler.getBgImageUrl(mContext, extra.getPictureBg());
        if (!StringUtils.isEmptyOrNullOrBlank(bgUrl)) {
            ImageLoader.loadNetImage(bgUrl, holder.bgImage);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_bg_other, holder.bgImage);
        }
        bindTimeAndIcon(holder, record, position);
        if (extra.getPictureContent() != null) {
            bindAvatarPicture(holder, record, extra);
            holder.subtitleText.setText(extra.getPictureContent());
            if (!StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
                holder.detailText.setText(extra.getPictureTips());
            }
        }
        bindAddress(holder, record, position);
    }

    /**
     * pictureIcon is parsed as AddFriendParam, and both bindNumber and watchId must be present;
     * otherwise the default head image is shown.
     */
    private void bindAvatarPicture(WatchHolder holder, MsgRecord record, Extra extra) {
        AddFriendParam addFriendParam =
                JSONUtil.fromJSON(extra.getPictureIcon(), AddFriendParam.class);
        if (addFriendParam != null
                && addFriendParam.getBindNumber() != null
                && addFriendParam.getWatchId() != null) {
            // Records of type 15 load the head image from the path PhoneFolderManager gives for
            // the watch. Other types build the path from the head image directory, the watch id
            // and the saved JPG extension, and load it through FrescoUtil.
            if (record.getType() == 15) {
                String path = PhoneFolderManager.getHeadImagePath(addFriendParam.getWatchId());
                if (!FileUtils.isFileExists(path)) {
                    ImageLoader.loadImageResAsCircle(R.drawable.bab_head, holder.avatarImage);
                } else {
                    ImageLoader.loadImageFileAsCircle(path, holder.avatarImage);
                }
            } else {
                String loadPath = PhoneFolderManager.getHeadImageDir()
                        + addFriendParam.getWatchId()
                        + FileConstants.IFileName.SAVED_JPG_EXTENSION;

                File file = new File(loadPath);
                if (!file.exists()) {
                    FrescoUtil.with(holder.avatarImage).setAsCircle().load(R.drawable.bab_head);
                } else {
                    FrescoUtil.with(holder.avatarImage).setAsCircle().load(loadPath);
                }
            }
        } else {
            ImageLoader.loadImageResAsCircle(R.drawable.bab_head, holder.avatarImage);
        }
    }

    /**
     * Title, subtitle and tip are written only when the picture content is non-null. The tip is
     * written only when it is not blank; otherwise detailText keeps the placeholder set in
     * onBindViewHolder.
     */
    private void bindPictureWithTitle(WatchHolder holder, MsgRecord record, Extra extra,
            int position) {
        String bgUrl = MsgCategoryHandler.getBgImageUrl(mContext, extra.getPictureBg());
        if (!StringUtils.isEmptyOrNullOrBlank(bgUrl)) {
            ImageLoader.loadNetImage(bgUrl, holder.bgImage);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_bg_other, holder.bgImage);
        }
        bindTimeAndIcon(holder, record, position);
        if (extra.getPictureContent() != null) {
            String title = extra.getPictureTitle();
            holder.titleText.setText(title);
            holder.subtitleText.setText(extra.getPictureContent());
            if (!StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
                holder.detailText.setText(extra.getPictureTips());
            }
        }
        bindAddress(holder, record, position);
    }

    /**
     * Used for categories 6 and 8, with the same background, text and address steps as
     * bindPictureWithTitle.
     */
    private void bindPictureNoTitle(WatchHolder holder, MsgRecord record, Extra extra,
            int position) {
        String bgUrl = MsgCategoryHandler.getBgImageUrl(mContext, extra.getPictureBg());
        if (!StringUtils.isEmptyOrNullOrBlank(bgUrl)) {
            ImageLoader.loadNetImage(bgUrl, holder.bgImage);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_bg_other, holder.bgImage);
        }
        bindTimeAndIcon(holder, record, position);
        if (extra.getPictureContent() != null) {
            holder.titleText.setText(extra.getPictureTitle());
            holder.subtitleText.setText(extra.getPictureContent());
            if (!StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
                holder.detailText.setText(extra.getPictureTips());
            }
        }
        bindAddress(holder, record, position);
    }

    /**
     * Binding for category 5. Its steps are the same as bindPictureNoTitle; only the inflated
     * layout differs.
     */
    private void bindPictureStyleB(WatchHolder holder, MsgRecord record, Extra extra,
            int position) {
        String bgUrl = MsgCategoryHandler.getBgImageUrl(mContext, extra.getPictureBg());
        if (!StringUtils.isEmptyOrNullOrBlank(bgUrl)) {
            ImageLoader.loadNetImage(bgUrl, holder.bgImage);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_bg_other, holder.bgImage);
        }
        bindTimeAndIcon(holder, record, position);
        if (extra.getPictureContent() != null) {
            holder.titleText.setText(extra.getPictureTitle());
            holder.subtitleText.setText(extra.getPictureContent());
            if (!StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
                holder.detailText.setText(extra.getPictureTips());
            }
        }
        bindAddress(holder, record, position);
    }

    /**
     * The only binder that checks extra for null before reading it.
     */
    private void bindPictureTips(WatchHolder holder, MsgRecord record, Extra extra, int position) {
        bindTimeAndIcon(holder, record, position);
        if (extra != null && !StringUtils.isEmptyOrNullOrBlank(extra.getPictureTips())) {
            holder.detailText.setText(extra.getPictureTips());
        }
        bindAddress(holder, record, position);
    }

    /**
     * Category 2 rows get only the time, the text and the type icon.
     */
    private void bindTimeOnly(WatchHolder holder, MsgRecord record, int position) {
        bindTimeAndIcon(holder, record, position);
    }

    /**
     * Shared by every category binder. It writes the time, binds the message text through
     * bindContent, and loads the type icon, or the default icon when no URL is found.
     */
    private void bindTimeAndIcon(WatchHolder holder, MsgRecord record, int position) {
        String time = TimeFormatUtil.formatOM(record.getCreateTime());
        holder.timeText.setText(time);
        bindContent(holder, record, position);

        String typeImageUrl = MsgCategoryHandler.getTypeImageUrl(record.getType(), mContext);
        if (!StringUtils.isEmptyOrNullOrBlank(typeImageUrl)) {
            ImageLoader.loadNetImage(typeImageUrl, holder.typeImage);
        } else {
            ImageLoader.loadImageRes(R.drawable.ic_msg_other, holder.typeImage);
        }
    }

    /**
     * get address async. if success, refresh current item.
     */
    private void bindAddress(final WatchHolder holder, final MsgRecord record, final int
            position) {
        // Records without a location give an empty string here, and no address work is done.
        final String phoneNumber = MsgDeal.getRecordLocation(record);
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        // A stored address is shown at once. Otherwise it is resolved off the main thread.
        if (TextUtils.isEmpty(record.getAddress())) {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // The listener stores the address and POI name on the record itself. The
                    // result is read right after resolveAddress returns, so only an address
                    // already stored by then counts as success.
                    AddressConvertHelper.getInstance(mContext).
                            resolveAddress(record.getWatchId(),
                                    record.getMsgId(), phoneNumber,
                                    new AddressConvertHelper.OnConvertedListener() {
                                        @Override
                                        public void onConverted(String resolvePhoneNumber, String
                                                address, String poiName) {
                                            record.setAddress(address);
                                            record.setPoiFirstName(poiName);
                                        }
                                    });
                    if (TextUtils.isEmpty(record.getAddress())) {
                        subscriber.onNext(false);
                    } else {
                        subscriber.onNext(true);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            if (result) {
                                // Rebinding the captured position takes the stored-address branch
                                // and shows the result in detailText.
                                notifyItemChanged(position);
                            }
                        }
                    });
        } else {
            holder.detailText.setText(record.getAddress());
        }
    }

    /**
     * Changing readTime does not move an existing divider; call resetHistoryPosition too so later
     * binds place it again.
     */
    public void setReadTime(Long time) {
        readTime = time;
        LogUtil.d(TAG, "readTime更新值:" + readTime);
    }

    /**
     * Lets the next binds pick the divider position again.
     */
    public void resetHistoryPosition() {
        historyPosition = -1;
        LogUtil.d(TAG, "readTime historyPosition初始化值");
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        LogUtil.d(TAG, "isDelete更新值:" + this.isDelete);
    }

    /**
     * A null list is ignored. Headers, day texts and the divider position are left as they are.
     */
    public void updatePageList(List<MsgRecord> list) {
        if (list == null) {
            return;
        }
        LogUtil.d(TAG, "updatePageList list:" + list);
        pageData.clear();
        pageData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Neither this nor updateDayTexts refreshes the rows, so both take effect on the next bind,
     * such as the one updatePageList triggers.
     */
    public void updateHeaderPositions(List<Integer> headerPositions) {
        this.headerPositions.clear();
        this.headerPositions.addAll(headerPositions);
    }

    public void updateDayTexts(Map<Integer, String> dayTextMap) {
        this.dayTextMap.clear();
        this.dayTextMap.putAll(dayTextMap);
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    public void setItemPhoneClickListener(OnPhoneNumberItemClickListener listener) {
        phoneClickListener = listener;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        selectedChangeListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View v, MsgRecord record, int position);
    }

    public interface OnSelectedChangeListener {
        void onSelectedChange(MsgRecord record);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, MsgRecord record);
    }

    /**
     * Gets the text view that was tapped, not the row.
     */
    public interface OnPhoneNumberItemClickListener {
        void onPhoneItemClickListener(View view, MsgRecord record, int position);
    }
}
