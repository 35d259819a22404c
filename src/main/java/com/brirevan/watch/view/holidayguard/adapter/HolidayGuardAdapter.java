/*
 * Binds each holiday-guard entry to a list row. The row shows the entry's theme, an on/off switch,
 * a time range, repeat days, a WiFi name and up to two record lines with addresses. Clicks on the
 * setting area, the two record rows and the more link all go to one MyClickListener, and switch
 * toggles go to one CheckedChangeListener. Each clickable view carries a click-type code and the
 * entry's id as tags, so the shared listener can tell them apart. The record layout, colours and
 * in-guard icon are applied only after setListView has supplied a non-null ListView.
 */
package com.brirevan.watch.view.holidayguard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.watch.R;
import com.brirevan.watch.dao.moduleswitch.ModuleSwitch;
import com.brirevan.watch.service.moduleswitch.impl.ModuleSwitchServiceImpl;
import com.brirevan.watch.util.HandleWeekUtils;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.watch.view.schoolguard.activity.BaseListAdapter;
import com.brirevan.watch.view.schoolguard.adapter.ViewHolder;
import com.brirevan.watch.view.timedreminder.util.BusinessUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.List;
import java.util.Map;

public class HolidayGuardAdapter extends BaseListAdapter<HolidayGuardInfo> {

    /**
     * Shared by every clickable area of every row; it reads the clickType and clickPosition tags
     * that bindView sets.
     */
    private MyClickListener mListener;
    private CheckedChangeListener mCheckChangeListener;
    private ListView listView;
    /**
     * Colours resolved once in the constructor: black for the newer record line, gray for the
     * older one.
     */
    private int gray;
    private int black;
    private Context mContext;
    /**
     * Constructor value compared only against 1: when it is 1 the in-guard icon stays hidden
     * whatever the entry's status.
     */
    private int mLost;

    /**
     * Must be called before rows are bound, because bindView skips all record visibility, colour
     * and icon work while this is null.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public HolidayGuardAdapter(Context context, List<HolidayGuardInfo> dataList, MyClickListener listener, CheckedChangeListener checkListener, int lost) {
        super(context, dataList);
        mContext = context;
        this.mListener = listener;
        this.mCheckChangeListener = checkListener;
        gray = context.getResources().getColor(R.color.gray_888888);
        black = context.getResources().getColor(R.color.black);
        mLost = lost;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.holiday_guard_main_list_item, parent, false);
        }
        HolidayGuardInfo hgInfo = (HolidayGuardInfo) dataList.get(position);
        String id = hgInfo.getId();
        TextView titleView = ViewHolder.get(view, R.id.txt_hg_theme);
        titleView.setText(hgInfo.getThemeTitle());
        ImageView mInguardImg = ViewHolder.get(view, R.id.inguarding_icon);
        SwitchButton sb = ViewHolder.get(view, R.id.hg_switch_status);

        // judgeChecked turns the stored guard status into the switch state, which is applied
        // through the no-animation, no-callback setter before the shared listener is attached.
        if (BusinessUtil.judgeChecked(hgInfo.getGuardStatus())) {
            sb.setCheckedNoAnimAndNoCallBack(true);
        } else {
            sb.setCheckedNoAnimAndNoCallBack(false);
        }
        sb.setOnCheckedChangeListener(mCheckChangeListener);
        // CheckedChangeListener reads this tag pair; clickPosition holds the entry id string, not
        // the list position.
        sb.setTag(R.id.clickType, clickSwitchStatus);
        sb.setTag(R.id.clickPosition, id);

        RelativeLayout hgSettingLayout = ViewHolder.get(view, R.id.rl_hg_setting);
        hgSettingLayout.setOnClickListener(mListener);
        hgSettingLayout.setTag(R.id.clickType, clickRlSetting);
        hgSettingLayout.setTag(R.id.clickPosition, id);
        TextView timeTv = ViewHolder.get(view, R.id.txt_hg_time);
        // Keeps the first five characters of each time, so a begin of 08:00:00 and an end of
        // 17:30:00 show as 08:00-17:30. Both times must be non-null and at least five characters
        // long.
        timeTv.setText(hgInfo.getBeginTime().substring(0, 5) + "-" + hgInfo.getEndTime().substring(0, 5));
        TextView weekTextView = ViewHolder.get(view, R.id.tv_hg_week);
        // Compares the whole week value against eleven exact values, each mapped to a preset
        // string resource; for example, 0x80 selects the official-holiday text. Any other value,
        // including combinations not listed, is rendered by HandleWeekUtils.weekToText.
        weekTextView.setText( hgInfo.getWeek() == 0x7f ? mContext.getResources().getString(R.string.sg_repeat_every_day) :
                (hgInfo.getWeek() == 0x1f ? mContext.getResources().getString(R.string.timed_reminder_new_repeat) :
                        (hgInfo.getWeek() == 0x3f ? mContext.getResources().getString(R.string.timed_reminder_mon_sat) :
                                (hgInfo.getWeek() == 0xf ? mContext.getResources().getString(R.string.timed_reminder_mon_thu) :
                                        (hgInfo.getWeek() == 0x1e ? mContext.getResources().getString(R.string.timed_reminder_tue_fri) :
                                                (hgInfo.getWeek() == 0x3e ? mContext.getResources().getString(R.string.timed_reminder_tue_sat) :
                                                        (hgInfo.getWeek() == 0x7e ? mContext.getResources().getString(R.string.timed_reminder_tue_sun) :
                                                                (hgInfo.getWeek() == 0x3c ? mContext.getResources().getString(R.string.timed_reminder_wed_sat) :
                                                                        (hgInfo.getWeek() == 0x7c ? mContext.getResources().getString(R.string.timed_reminder_wed_sun) :
                                                                        (hgInfo.getWeek() == 0x78 ? mContext.getResources().getString(R.string.timed_reminder_thu_sun) :
                                                                                (hgInfo.getWeek() == 0x80 ? mContext.getResources().getString(R.string.sg_repeat_official_holiday) :
                                                            HandleWeekUtils.weekToText(mContext, hgInfo.getWeek()))))))))))));
        TextView tvWiFiName = ViewHolder.get(view, R.id.txt_hg_wifi_name);
        tvWiFiName.setText(hgInfo.getWifiName() != null ? hgInfo.getWifiName() : "");

        RelativeLayout recordLayout1 = ViewHolder.get(view, R.id.hg_record_1);
        recordLayout1.setOnClickListener(mListener);
        recordLayout1.setTag(R.id.clickType, clickRlContent1);
        recordLayout1.setTag(R.id.clickPosition, id);
        TextView recordContent1 = ViewHolder.get(view, R.id.hg_record_content_1);
        recordContent1.setText(hgInfo.getContent1());
        LinearLayout dotLlLayout1 = ViewHolder.get(view, R.id.hg_record1_ll);
        TextView address1 = ViewHolder.get(view, R.id.hg_record_address_1);
        // Module switch 59 is read from the database on every bind, once per row, and its display
        // flag decides the address text for both records below.
        ModuleSwitch mSwitch = ModuleSwitchServiceImpl.getInstance(mContext)
                .getModuleSwitchByModuleFromDB(59, mContext);
        // markLoc is parsed as a JSON map of strings to strings; siteName is the only key read
        // from it.
        Map addressMap1ForReplace = (Map) JSONUtil.toCollection(hgInfo.getMarkLoc(), Map.class, String.class, String.class);

        // When the switch exists, its display value is 0 and markLoc parsed, the address is built
        // from the prefix string, the site name and the nearby suffix; otherwise the entry's own
        // address1 is shown.
        if (mSwitch != null && mSwitch.getDisplay() == 0 && addressMap1ForReplace != null) {
            address1.setText(mContext.getString(R.string.common_address_be) +
                        addressMap1ForReplace.get("siteName") +
                    mContext.getString(R.string.common_address_nearby));
        } else {
            address1.setText(hgInfo.getAddress1());
        }

        RelativeLayout recordLayout2 = ViewHolder.get(view, R.id.hg_record_2);
        recordLayout2.setOnClickListener(mListener);
        recordLayout2.setTag(R.id.clickType, clickRlContent2);
        recordLayout2.setTag(R.id.clickPosition, id);
        TextView recordContent2 = ViewHolder.get(view, R.id.hg_record_content_2);
        recordContent2.setText(hgInfo.getContent2());
        LinearLayout dotLlLayout2 = ViewHolder.get(view, R.id.hg_record2_ll);
        TextView address2 = ViewHolder.get(view, R.id.hg_record_address_2);

        // Uses the same markLoc map as the first record, so when replacement applies both records
        // show the same site name instead of address1 and address2.
        if (mSwitch != null && mSwitch.getDisplay() == 0 && addressMap1ForReplace != null) {
            address2.setText(mContext.getString(R.string.common_address_be) +
                    addressMap1ForReplace.get("siteName") +
                    mContext.getString(R.string.common_address_nearby));
        } else {
            address2.setText(hgInfo.getAddress2());
        }


        TextView showAll = ViewHolder.get(view, R.id.hg_record_more);
        showAll.setOnClickListener(mListener);
        showAll.setTag(R.id.clickType, clickTextMore);
        showAll.setTag(R.id.clickPosition, id);

        // The steps below run in order, and later ones override earlier ones: first the two-record
        // choice, then the single-record choice, then hiding of unhandled types, and last hiding
        // when both contents are empty.
        if (listView != null) {
            recordContent1.setVisibility(View.VISIBLE);
            recordContent2.setVisibility(View.VISIBLE);

            // type1=1||type1=102 && content2 not empty
            if ((hgInfo.getType1() != null) && (hgInfo.getType1() == 1 || hgInfo.getType1() == 102)
                    && !TextUtils.isEmpty(hgInfo.getContent2())) {
                // Two-record layout when content2 is present: record 1 gets the top timeline piece
                // in black and record 2 the bottom piece in gray. For types 1 and 102, record 1's
                // address row stays hidden and the more link is shown; this is the only line in
                // the method that sets the more link's visibility.
                recordLayout1.setBackgroundResource(R.drawable.school_dot_green1);
                recordLayout1.setVisibility(View.VISIBLE);
                recordLayout2.setVisibility(View.VISIBLE);
                dotLlLayout1.setVisibility(View.GONE);
                recordContent1.setTextColor(black);
                recordContent2.setTextColor(gray);
                showAll.setVisibility(View.VISIBLE);
                recordLayout2.setBackgroundResource(R.drawable.school_dot_gray2);


                // type2 = 2 or 3
                if ((hgInfo.getType2() != null) && (hgInfo.getType2() == 2 || hgInfo.getType2() == 3)) {
                    // Record 2's address row follows type2 alone: it is shown for 2 or 3 and
                    // hidden otherwise, including when type2 is null.
                    dotLlLayout2.setVisibility(View.VISIBLE);
                } else {
                    dotLlLayout2.setVisibility(View.GONE);
                }

            } else if ((hgInfo.getType1() != null) && ((hgInfo.getType1() == 2))
                    && !TextUtils.isEmpty(hgInfo.getContent2())) {
                // Type 2 differs from the branch above only in showing record 1's address row and
                // leaving the more link untouched. Example: type1 2, a non-empty content2 and
                // type2 3 give both address rows visible.
                recordLayout1.setBackgroundResource(R.drawable.school_dot_green1);
                recordLayout1.setVisibility(View.VISIBLE);
                recordLayout2.setVisibility(View.VISIBLE);
                dotLlLayout1.setVisibility(View.VISIBLE);
                recordContent1.setTextColor(black);
                recordContent2.setTextColor(gray);
                recordLayout2.setBackgroundResource(R.drawable.school_dot_gray2);


                // type2 = 2 or 3
                if ((hgInfo.getType2() != null) && (hgInfo.getType2() == 2 || hgInfo.getType2() == 3)) {
                    dotLlLayout2.setVisibility(View.VISIBLE);
                } else {
                    dotLlLayout2.setVisibility(View.GONE);
                }

            } else if ((hgInfo.getType1() != null) && ((hgInfo.getType1() == 3))
                    && !TextUtils.isEmpty(hgInfo.getContent2())) {
                // Same settings as the type-2 branch.
                recordLayout1.setBackgroundResource(R.drawable.school_dot_green1);
                recordLayout1.setVisibility(View.VISIBLE);
                recordLayout2.setVisibility(View.VISIBLE);
                dotLlLayout1.setVisibility(View.VISIBLE);
                recordContent1.setTextColor(black);
                recordContent2.setTextColor(gray);
                recordLayout2.setBackgroundResource(R.drawable.school_dot_gray2);


                // type2 = 2 or 3
                if ((hgInfo.getType2() != null) && (hgInfo.getType2() == 2 || hgInfo.getType2() == 3)) {
                    dotLlLayout2.setVisibility(View.VISIBLE);
                } else {
                    dotLlLayout2.setVisibility(View.GONE);
                }


            } else if ((hgInfo.getType1() != null) && (hgInfo.getType1() == 4)
                    && !TextUtils.isEmpty(hgInfo.getContent2())) {
                // Type 4 hides record 1's address row like types 1 and 102, but it does not touch
                // the more link.
                recordLayout1.setBackgroundResource(R.drawable.school_dot_green1);
                recordLayout1.setVisibility(View.VISIBLE);
                recordLayout2.setVisibility(View.VISIBLE);
                dotLlLayout1.setVisibility(View.GONE);
                recordContent1.setTextColor(black);
                recordContent2.setTextColor(gray);
                recordLayout2.setBackgroundResource(R.drawable.school_dot_gray2);


                // type2 = 2 or 3
                if ((hgInfo.getType2() != null) && (hgInfo.getType2() == 2 || hgInfo.getType2() == 3)) {
                    dotLlLayout2.setVisibility(View.VISIBLE);
                } else {
                    dotLlLayout2.setVisibility(View.GONE);
                }


            } else if ((hgInfo.getType1() != null) && (hgInfo.getType1() == 103)
                    && !TextUtils.isEmpty(hgInfo.getContent2())) {
                // Same settings as the type-4 branch.
                recordLayout1.setBackgroundResource(R.drawable.school_dot_green1);
                recordLayout1.setVisibility(View.VISIBLE);
                recordLayout2.setVisibility(View.VISIBLE);
                dotLlLayout1.setVisibility(View.GONE);
                recordContent1.setTextColor(black);
                recordContent2.setTextColor(gray);
                recordLayout2.setBackgroundResource(R.drawable.school_dot_gray2);

                // type2 = 2 or 3
                if ((hgInfo.getType2() != null) && (hgInfo.getType2() == 2 || hgInfo.getType2() == 3)) {
                    dotLlLayout2.setVisibility(View.VISIBLE);
                } else {
                    dotLlLayout2.setVisibility(View.GONE);
                }
            }

            // type1=1||type1=101||type1=4
            if ((hgInfo.getType1() != null)
                    && TextUtils.isEmpty(hgInfo.getContent2())
                    && (hgInfo.getType1() == 1 || hgInfo.getType1() == 4 || hgInfo
                    .getType1() == 101)) {
                // With no second content, types 1, 4 and 101 collapse to one record with the
                // single-item background and no address rows. Types 102 and 103 with an empty
                // content2 match neither this branch nor the next, so their record views are not
                // changed here.
                recordLayout1.setBackgroundResource(R.drawable.school_dot_green);
                recordContent1.setTextColor(black);
                dotLlLayout1.setVisibility(View.GONE);
                dotLlLayout2.setVisibility(View.GONE);
                // recordContent2 is hidden here and made visible again at the start of each bind.
                recordContent2.setVisibility(View.GONE);
                recordLayout2.setVisibility(View.GONE);
            } else if ((hgInfo.getType1() != null) //type1=2||type1=3
                    && TextUtils.isEmpty(hgInfo.getContent2())
                    && (hgInfo.getType1() == 2 || hgInfo.getType1() == 3)) {
                recordLayout1.setBackgroundResource(R.drawable.school_dot_green);
                recordContent1.setTextColor(black);
                // Types 2 and 3 keep record 1's address row visible in the single-record layout.
                dotLlLayout1.setVisibility(View.VISIBLE);
                dotLlLayout2.setVisibility(View.GONE);
                recordContent2.setVisibility(View.GONE);
                recordLayout2.setVisibility(View.GONE);
            }

            // A null type1 skips this test, so only a non-null value outside the seven handled
            // types hides record 1.
            if ((hgInfo.getType1() != null)   //当type1和type2不等于以下数值的时候，隐藏对应的View
                    && hgInfo.getType1() != 101 && hgInfo.getType1() != 1 && hgInfo.getType1() != 3 && hgInfo.getType1() != 2 && hgInfo.getType1() != 4 && hgInfo.getType1() != 102 && hgInfo.getType1() != 103) {
                dotLlLayout1.setVisibility(View.GONE);
                recordContent1.setVisibility(View.GONE);
                recordLayout1.setVisibility(View.GONE);
            }

            // Same rule for type2 and record 2; it runs after the earlier branches, so it
            // overrides any visibility they set.
            if ((hgInfo.getType2() != null) && hgInfo.getType2() != 101 && hgInfo.getType2() != 1 && hgInfo.getType2() != 3 && hgInfo.getType2() != 2 && hgInfo.getType2() != 4 && hgInfo.getType2() != 102 && hgInfo.getType2() != 103) {
                dotLlLayout2.setVisibility(View.GONE);
                recordContent2.setVisibility(View.GONE);
                recordLayout2.setVisibility(View.GONE);
            }
            // When both contents are empty, every record view is hidden regardless of the types,
            // overriding all earlier steps.
            if (TextUtils.isEmpty(hgInfo.getContent1()) && TextUtils.isEmpty(hgInfo.getContent2())) {
                dotLlLayout1.setVisibility(View.GONE);
                recordContent1.setVisibility(View.GONE);
                recordLayout1.setVisibility(View.GONE);
                dotLlLayout2.setVisibility(View.GONE);
                recordContent2.setVisibility(View.GONE);
                recordLayout2.setVisibility(View.GONE);
            }

            // in-guard icon only when guard is on, currently guarding and mLost is not 1
            if (hgInfo.getGuardStatus() == 1 && hgInfo.getIsInGuarding() == 1 && mLost !=1) {
                mInguardImg.setVisibility(View.VISIBLE);
            } else {
                mInguardImg.setVisibility(View.GONE);
            }
        }
        return view;
    }
    /**
     * Click-type codes stored under R.id.clickType and passed to myOnClick or checkChange as the
     * operation.
     */
    public static final int clickSwitchStatus = 1;
    public static final int clickRlSetting = 2;
    public static final int clickTextMore = 3;
    public static final int clickRlContent1 = 4;
    public static final int clickRlContent2 = 5;

    /**
     * Unpacks the two tags from the clicked view and forwards them. Every view given this listener
     * must carry an Integer clickType tag and a String clickPosition tag; a missing clickType tag
     * makes the unboxing throw NullPointerException.
     */
    public abstract static class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int operation = (Integer) v.getTag(R.id.clickType);
            String id = (String) v.getTag(R.id.clickPosition);
            myOnClick(operation, id, v);
        }

        public abstract void myOnClick(int operation, String id, View v);
    }

    public abstract static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * This one-argument method is not the CompoundButton.OnCheckedChangeListener callback,
         * whose onCheckedChanged takes the button and the new state and is left to subclasses. A
         * subclass can call this helper to unpack the tags and reach checkChange.
         */
        public void onCheckedChanged(View buttonView) {
            int operation = (Integer) buttonView.getTag(R.id.clickType);
            String id = (String) buttonView.getTag(R.id.clickPosition);
            checkChange(operation, id, buttonView);

        }
        public abstract void checkChange(int operation, String id, View v);
    }

}
