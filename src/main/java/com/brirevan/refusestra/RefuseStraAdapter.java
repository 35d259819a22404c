/*
 * Binds a list of StrangerCall records to list rows. The adapter keeps its own copy of the list
 * passed to the constructor: addData and updateHadAddedShortNumber change that copy, and getView
 * reads it on each bind. A row is either a plain entry with a location or a short-number entry
 * with an add prompt. Each row also has a timeline point whose line shape depends on the row's
 * place in the list. Tapping the prompt opens the contact screen for adding that short number.
 */
package com.brirevan.refusestra;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirevan.common.api.ContactApi;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.common.util.ListUtil;
import com.brirevan.component.api.refusestra.bean.StrangerCall;
import com.brirevan.log.LogUtil;
import com.brirevan.refusestra.helper.RefuseStraHandler;
import com.brirevan.refusestra.view.PointView;

import java.util.ArrayList;
import java.util.List;

public class RefuseStraAdapter extends BaseAdapter {

    private static final String TAG = "RefuseStraAdapter";

    /**
     * The constructor copies the caller's entries into this list, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List<StrangerCall> list = new ArrayList<>();
    private Context context;
    /**
     * Pixel size read once from a dimension resource and applied to every row's point view.
     */
    private int innerRadius;

    /**
     * These texts are loaded once in the constructor, so getView does not look them up for each
     * row.
     */
    private String unknownLocalText;
    private String addShortTipText;
    private String addedShortTipText;

    @Override
    public Object getItem(int position) {
        return getStrangerCall(position);
    }

    RefuseStraAdapter(final Context context, final List<StrangerCall> list) {
        this.context = context;
        this.list.clear();
        this.list.addAll(list);
        innerRadius = context.getResources().getDimensionPixelSize(R.dimen.refuse_stra_open_point_view_inner_radius);
        unknownLocalText = context.getString(R.string.refuse_stra_unknown_local);
        addShortTipText = context.getResources().getString(R.string.refuse_stra_add_short_tip);
        addedShortTipText = context.getResources().getString(R.string.refuse_had_added_short_number);
    }

    /**
     * An empty list is only logged and left unchanged. Otherwise the call is put at the front and
     * the list is re-sorted newest first by createTime, so its final position follows its time,
     * not the insert. Nothing here redraws the rows.
     */
    void addData(StrangerCall strangerCall) {
        if (ListUtil.isEmpty(list)) {
            LogUtil.w(TAG, "addData: list is null");
            return;
        }
        list.add(0, strangerCall);
        RefuseStraHandler.sortByTime(list);
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public StrangerCall getStrangerCall(final int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    /**
     * Sets the flag on every entry whose number equals number exactly, so all duplicates of one
     * number change together. Nothing here redraws the rows, so the views show the change only
     * after the adapter is refreshed.
     */
    public void updateHadAddedShortNumber(String number, boolean bHadAdded) {
        if (list != null) {
            for (StrangerCall strangerCall : list) {
                if (strangerCall.getNumber().equals(number)) {
                    strangerCall.setHadAddedShortNumber(bHadAdded);
                }
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.refuse_stra_record_item, null);
            viewHolder = new ViewHolder();
            viewHolder.pointView = (PointView) view.findViewById(R.id.point_view_refuse_stra);
            viewHolder.numberText = (TextView) view.findViewById(R.id.refuse_stra_record_item_number_tv);
            viewHolder.localeText = (TextView) view.findViewById(R.id.refuse_stra_record_item_local_tv);
            viewHolder.timeText = (TextView) view.findViewById(R.id.refuse_stra_record_item_time_tv);
            viewHolder.addShortText = (TextView) view.findViewById(R.id.tv_refuse_stra_add_short);
            viewHolder.clickAddShortText = (TextView) view.findViewById(R.id.click_add_short_tv);
            viewHolder.clickAddShortLayout = view.findViewById(R.id.click_add_short_rl);
            viewHolder.addShortLayout = view.findViewById(R.id.refuse_stra_add_short_ll);
            viewHolder.lineView = view.findViewById(R.id.line);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A numberType of null or 0 gives a plain row with a location, or the unknown-location
        // text when the locale is null or empty. Any other value gives a short-number row.
        StrangerCall strangerCall = list.get(position);
        if (strangerCall.getNumberType() == null || strangerCall.getNumberType() == 0) {
            view.setBackgroundColor(Color.WHITE);
            viewHolder.localeText.setVisibility(View.VISIBLE);
            viewHolder.addShortLayout.setVisibility(View.GONE);
            if (strangerCall.getLocale() != null && !strangerCall.getLocale().isEmpty()) {
                viewHolder.localeText.setText(strangerCall.getLocale());
            } else {
                viewHolder.localeText.setText(unknownLocalText);
            }
        } else {
            viewHolder.localeText.setVisibility(View.GONE);
            viewHolder.addShortLayout.setVisibility(View.VISIBLE);
            // A short number that is already added shows the added tip and hides the add button.
            // Otherwise the row gets the selector background and a clickable add button.
            if (strangerCall.getHadAddedShortNumber() != null && strangerCall.getHadAddedShortNumber()) {
                view.setBackgroundColor(Color.WHITE);
                viewHolder.addShortText.setText(addedShortTipText);
                viewHolder.clickAddShortLayout.setVisibility(View.GONE);
            } else {
                view.setBackgroundResource(R.drawable.selector_refuse_stra_item);
                viewHolder.addShortText.setText(addShortTipText);
                viewHolder.clickAddShortLayout.setVisibility(View.VISIBLE);
                viewHolder.clickAddShortText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click can arrive after the list has changed, so the position is
                        // checked against the current count and the item is read again. The screen
                        // opens only when that item is still numberType 1 and not yet added.
                        if (position < 0 || position >= getCount()) {
                            return;
                        }
                        StrangerCall strangerCall = getStrangerCall(position);
                        if (strangerCall.getNumberType() != null && strangerCall.getNumberType() == 1) {
                            if (strangerCall.getHadAddedShortNumber() == null || !strangerCall.getHadAddedShortNumber()) {
                                ContactApi.startContactRefuseShortActivity(context, strangerCall.getWatchId(), strangerCall.getNumber());
                            }
                        }
                    }
                });
            }
        }
        // Only the last row hides its divider.
        if (position == list.size() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            viewHolder.pointView.setIsFirstPointView(true);
        } else {
            viewHolder.pointView.setIsFirstPointView(false);
        }
        viewHolder.pointView.setInnerRadius(innerRadius);
        // The single-row check comes first, so a one-item list gets line type 3 rather than the
        // first-row type 1. The other rows get: first 1, last 0, middle 2. The second setState
        // argument is the previous row's type, and -1 marks a missing neighbour. Example: with 3
        // rows, position 2 is last, so it passes list.get(1).getType() and -1, with line type 0.
        if (1 == list.size()) {
            viewHolder.pointView.setState(strangerCall.getType(), -1, -1);
            viewHolder.pointView.setLineType(3);
        } else if (position == 0) {
            viewHolder.pointView.setState(strangerCall.getType(), -1, strangerCall.getType());
            viewHolder.pointView.setLineType(1);
        } else if (list.size() - 1 == position) {
            StrangerCall callLast = list.get(position - 1);
            viewHolder.pointView.setState(strangerCall.getType(), callLast.getType(), -1);
            viewHolder.pointView.setLineType(0);
        } else {
            StrangerCall callLast = list.get(position - 1);
            viewHolder.pointView.setState(strangerCall.getType(), callLast.getType(), strangerCall.getType());
            viewHolder.pointView.setLineType(2);
        }
        viewHolder.pointView.postInvalidate();
        viewHolder.numberText.setText(strangerCall.getNumber());
        viewHolder.timeText.setText(formatTime(strangerCall.getCreateTime()));
        return view;
    }

    /**
     * Joins the two parts from convertToRecentTimeGlobally with a space. A null result or an array
     * of any other length gives an empty string.
     */
    private String formatTime(final long milliTime) {
        String timeArray[] = DateFormatUtil.convertToRecentTimeGlobally(context, milliTime);
        if (timeArray == null || timeArray.length != 2) {
            return "";
        }
        return timeArray[0] + " " + timeArray[1];
    }

    /**
     * Row views are looked up once per inflated row and kept in the view's tag, so a recycled row
     * is bound again without calling findViewById.
     */
    private class ViewHolder {
        PointView pointView;
        TextView numberText;
        TextView localeText;
        TextView timeText;
        TextView addShortText;

        TextView clickAddShortText;
        View clickAddShortLayout;
        View addShortLayout;
        View lineView;
    }

}
