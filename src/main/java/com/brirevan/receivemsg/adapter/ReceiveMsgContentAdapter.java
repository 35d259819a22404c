/*
 * Binds received watch messages to ListView rows, inflating a checkbox layout in select mode and a
 * plain layout otherwise. In select mode each checkbox writes its state back into the message at
 * that position and notifies the registered listener. In normal mode, long-pressing the number or
 * the content highlights that text, stores it in selectedView and selectedText, and opens a copy
 * popup anchored to the row, above it or below it. The copy button puts selectedText on the
 * clipboard, and dismissing the popup removes the highlight. Content text is re-broken by measured
 * character widths once the view has a laid-out width.
 */
package com.brirevan.receivemsg.adapter;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.log.LogUtil;
import com.brirevan.receivemsg.R;

import java.util.List;

/**
 * 收取的消息内容的适配器
 *
 */
public class ReceiveMsgContentAdapter extends BaseAdapter {
    private static final String TAG = "ReceiveMsgContentAdapter";

    private final int typeNormal = 0; // 普通布局
    private final int typeInstruction = 1; // 带复选框的布局

    private Context context;
    private LayoutInflater inflater;
    private List<DbWatchMsgContent> msgList;

    /**
     * Read on every getItemViewType and getView call, so a change only shows once rows are
     * rebound, for example after notifyDataSetChanged.
     */
    private boolean selectMode;

    private OnSelectedChangeListener selectedChangeListener;
    private ListView listView;
    private PopupWindow popupWindow;
    /**
     * Shared by a long-press, the copy button and the dismiss listener: the last long-pressed view
     * and its raw text, kept until the next long-press replaces them.
     */
    private TextView selectedView = null;
    private String selectedText = null;

    public ReceiveMsgContentAdapter(Context context, List<DbWatchMsgContent> msgList, ListView listView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.msgList = msgList;
        this.listView = listView;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        return msgList != null ? msgList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return msgList != null ? msgList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 选择模式使用带复选框的布局
        if (isSelectMode()) {
            // Returning a type that matches the layout lets ListView hand back only recycled rows
            // of the same layout, so deleteCheckBox is set whenever select mode is on.
            return typeInstruction;
        } else {
            return typeNormal;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row caches its child views in a ViewHolder tag; a recycled row reuses that tag.
        View rowView = null;
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (isSelectMode()) {
                rowView = inflater.inflate(R.layout.receive_msg_item_instruction, parent, false);
            } else {
                rowView = inflater.inflate(R.layout.receive_msg_item_no_checkbox, parent, false);
            }
            viewHolder.phoneNumView = (TextView) rowView.findViewById(R.id.watch_message_phone_num);
            viewHolder.dateView = (TextView) rowView.findViewById(R.id.watch_message_date);
            viewHolder.timeView = (TextView) rowView.findViewById(R.id.watch_message_time);
            viewHolder.contentView = (TextView) rowView.findViewById(R.id.watch_message_content);

            // Only the select-mode layout is searched for the checkbox, so in the plain layout
            // deleteCheckBox stays null.
            if (isSelectMode()) {
                viewHolder.deleteCheckBox = (CheckBox) rowView.findViewById(R.id.cb_msg_delete);
            }
            viewHolder.lineView = rowView.findViewById(R.id.line);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        DbWatchMsgContent msgContent = msgList.get(position);
        if (!isSelectMode()) {
            // The handlers capture this position's message, so rebinding a recycled row replaces
            // them with handlers for the new message.
            setLongClickListeners(rowView, viewHolder.phoneNumView, viewHolder.contentView, msgContent);
        }

        viewHolder.phoneNumView.setText(msgContent.getSendNumber());
        // Clearing first stops a recycled row from showing the previous message's date when the
        // formatter returns nothing usable.
        viewHolder.timeView.setText("");
        viewHolder.dateView.setText("");
        setTimeText(msgContent.getCreateTime(), viewHolder.dateView, viewHolder.timeView);

        viewHolder.contentView.setText(msgContent.getSmsContent());
        // The width needed by wrapText is known only after layout. The listener removes itself on
        // its first call, so each bind wraps the text once.
        viewHolder.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewHolder.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String wrappedText = wrapText(viewHolder.contentView);
                // An empty result, for example from empty content, leaves the text that is already
                // set.
                if (!TextUtils.isEmpty(wrappedText)) {
                    viewHolder.contentView.setText(wrappedText);
                }
            }
        });

        // The last row hides its divider; every other row shows it again, because a recycled row
        // may have had it hidden.
        if (position == getCount() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        if (isSelectMode()) {
            bindCheckBox(viewHolder, position);
        }
        return rowView;
    }

    /**
     * Measures each paragraph with the view's paint against the width inside its padding. A
     * paragraph that fits is copied unchanged; a longer one is split character by character.
     */
    private String wrapText(TextView textView) {
        String text = textView.getText().toString();
        Paint textPaint = textView.getPaint();
        // The width inside the padding, compared against each paragraph's measured width.
        float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Splitting on newlines drops trailing empty paragraphs, so text ending in several
        // newlines comes back with at most one.
        String[] paragraphs = text.replaceAll("\r", "").split("\n"); // 去掉文本中的 '\r' 后分解段落列表

        StringBuilder out = new StringBuilder();
        for (String p : paragraphs) {
            float textLineWidth = textPaint.measureText(p);
            if (textLineWidth <= width) {
                out.append(p);
            } else {
                float lineWidth = 0;
                // Worked example: width 100 and each character 30 wide. a, b and c reach 30, 60
                // and 90; d reaches 120, so a newline is written, i steps back and the width
                // resets, and d is measured again as the first character of the next line.
                for (int i = 0; i != p.length(); ++i) {
                    char ch = p.charAt(i);
                    float charWidth = textPaint.measureText(String.valueOf(ch));
                    lineWidth += charWidth;
                    // A character that starts a line is always kept, even if wider than the view.
                    if (lineWidth <= width || lineWidth == charWidth) {
                        out.append(ch);
                    } else {
                        out.append("\n");
                        --i;
                        lineWidth = 0;
                    }
                }
            }
            // Every paragraph gets a newline, which also restores the separators removed by split.
            out.append("\n");
        }

        // Removes the newline added after the last paragraph unless the original text ended with
        // one. For empty text the output "\n" becomes "".
        if (!text.endsWith("\n")) {
            out.deleteCharAt(out.length() - 1);
        }
        return out.toString();
    }

    private void setTimeText(long timestamp, TextView dateView, TextView timeView) {
        // Any result that is not exactly a date and a time part is ignored, leaving both views
        // blank.
        String[] time = DateFormatUtil.convertToRecentTimeGlobally(context, timestamp);
        if (!(time == null || time.length != 2)) {
            dateView.setText(time[0]);
            timeView.setText(time[1]);
        }
    }

    private void bindCheckBox(ViewHolder holder, int position) {
        if (isSelectMode()) {
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
            holder.deleteCheckBox.setFocusable(false);
            // The listener for this position is attached before setChecked. The rebind's own
            // setChecked then writes the same value back to this message and notifies the
            // listener, instead of changing the message the recycled row showed before.
            setCheckBoxListener(holder.deleteCheckBox, position);
            holder.deleteCheckBox.setChecked(msgList.get(position).isCheck());
        } else {
            holder.deleteCheckBox.setVisibility(View.GONE);
        }
    }

    private void setCheckBoxListener(CheckBox checkBox, final int position) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (msgList == null || msgList.size() == 0) {
                    return;
                }
                // Guards against a position made stale by the list shrinking after the row was
                // bound.
                if (position >= 0 && position < msgList.size()) {
                    if (msgList.get(position) != null) {
                        if (isChecked) {
                            msgList.get(position).setIsCheck(true);
                        } else {
                            msgList.get(position).setIsCheck(false);
                        }

                        if (selectedChangeListener != null) {
                            selectedChangeListener.onSelectedChange();
                        } else {
                            LogUtil.d("null listener.");
                        }
                    }
                }
            }
        });
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener selectedChangListener) {
        this.selectedChangeListener = selectedChangListener;
    }

    /**
     * The popup is anchored to the whole row, while the highlight goes on the pressed text view
     * only.
     */
    private void setLongClickListeners(View anchor, final TextView phoneNumView, final TextView contentTextView, final DbWatchMsgContent msg) {
        phoneNumView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                selectPhoneNumber(anchor, phoneNumView, msg.getSendNumber());
                return true;
            }
        });
        contentTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectSmsContent(anchor, contentTextView, msg.getSmsContent());
                return true;
            }
        });
    }

    /**
     * Replaces the shared selection before highlighting, so the copy and dismiss steps act on this
     * number.
     */
    private void selectPhoneNumber(View anchor, TextView phoneView, String phoneNumText) {
        selectedView = phoneView;
        selectedText = phoneNumText;

        highlightText(selectedView, selectedText);

        showPopupMenu(anchor);
    }

    private void selectSmsContent(View anchor, TextView contentView, String contentText) {
        selectedView = contentView;
        selectedText = contentText;

        highlightText(selectedView, selectedText);

        showPopupMenu(anchor);
    }

    /**
     * Puts a colored background span over the whole string. This replaces any wrapped text with
     * the raw string passed in.
     */
    private void highlightText(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.background_receive_msg_copy)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ssb);
        }
    }

    /**
     * Sets plain text back without the span. Content rows get the raw string, not the wrapped one,
     * until they are bound again.
     */
    private void restoreText(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Any open popup is closed when data changes, because its anchor row may now show another
        // message.
        super.notifyDataSetChanged();
        dismissPopupMenu();
    }

    /**
     * A transparent oval serves as the popup's background drawable, so it draws no visible color.
     */
    private Drawable getDrawable() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(context.getResources().getColor(android.R.color.transparent));

        return drawable;
    }

    /**
     * 将选中的文本拷贝到剪贴板
     */
    private void copySelectedText() {
        // Nothing is copied when no text is selected.
        if (!TextUtils.isEmpty(selectedText)) {
            ClipData clipData = ClipData.newPlainText("text", selectedText);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clipData);
        }
    }

    /**
     * 关闭浮动菜单
     */
    public void dismissPopupMenu() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showPopupMenu(View anchor) {
        // A new popup is built on each long-press and replaces the popupWindow reference.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_receive_msg_pop_menu, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 设置按钮的点击事件
        View copyBtn = contentView.findViewById(R.id.btn_receive_msg_pop_menu_copy);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将选中的文本拷贝到剪贴板
                dismissPopupMenu();
                copySelectedText();
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the highlight on the view that was selected when the popup closed,
                // whether it closed through copy, an outside touch or a data change.
                restoreText(selectedView, selectedText);

            }
        });

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Failures raised while showing the popup are logged and not rethrown, so a long-press
        // never crashes the list.
        try {
            showPopupMenuAt(anchor);
        } catch (RuntimeException e) {
            LogUtil.e(e);
        }
    }

    /**
     * 显示浮动窗口菜单，空间足够时显示在view的上方，否则显示在下方，水平居中
     */
    public void showPopupMenuAt(View view) {
        // With no popup yet, control goes back to showPopupMenu, which creates one before calling
        // here again, so the two calls do not loop.
        if (popupWindow != null) {
            popupWindow.dismiss();
            View contentView = popupWindow.getContentView();
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Button copyBtn = (Button) contentView.findViewById(R.id.btn_receive_msg_pop_menu_copy);

            ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_receive_msg_pop_menu_triangle);
            RelativeLayout.LayoutParams copyParams = (RelativeLayout.LayoutParams) copyBtn.getLayoutParams();
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // The row's distance from the list's top edge decides the side: when there is less
            // room than the popup's measured height, the popup goes below the row.
            int y = getLocationY(view) - getLocationY(listView);
            if (y < contentView.getMeasuredHeight()) { //显示在下方
                imageView.setBackgroundResource(R.drawable.bg_pop_menu_triangle_up);
                copyParams.addRule(RelativeLayout.BELOW, imageView.getId());
                // A RelativeLayout rule with subject 0 removes that rule, so only one of the
                // button and the triangle sits below the other.
                iconParams.addRule(RelativeLayout.BELOW, 0);
                // The x offset centers the popup on the row: a row 600 wide and a popup 200 wide
                // give 200.
                popupWindow.showAsDropDown(view, (view.getWidth() - contentView.getMeasuredWidth()) / 2, 0);
            } else {    //显示在上方
                imageView.setBackgroundResource(R.drawable.bg_pop_menu_triangle_down);
                copyParams.addRule(RelativeLayout.BELOW, 0);
                iconParams.addRule(RelativeLayout.BELOW, copyBtn.getId());

                int xOff = (view.getWidth() - contentView.getMeasuredWidth()) / 2;
                // The drop-down is placed at the row's bottom, so moving up by the row height and
                // then by the popup height puts the popup just above the row.
                popupWindow.showAsDropDown(view, xOff, -view.getHeight() - contentView.getMeasuredHeight());
            }
        } else {
            showPopupMenu(view);
        }
    }

    /**
     * Returns the view's top edge in screen coordinates. Both sides of the subtraction above use
     * the same screen frame.
     */
    private int getLocationY(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * 选择改变监听器
     */
    public interface OnSelectedChangeListener {
        /**
         * Called after each checkbox change that updates a message's check state.
         */
        void onSelectedChange();
    }

    /**
     * Caches a row's child views. deleteCheckBox is null in rows inflated outside select mode.
     */
    public class ViewHolder {
        TextView phoneNumView;
        TextView dateView;
        TextView timeView;
        TextView contentView;
        CheckBox deleteCheckBox;
        View lineView;
    }
}
