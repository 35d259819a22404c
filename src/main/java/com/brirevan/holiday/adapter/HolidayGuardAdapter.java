/*
 * Binds each HolidayGuardInfo to a holiday_guard_main_list_item row: theme, on/off switch, time
 * range, repeat-day text, Wi-Fi name, up to two latest records with addresses, and a link to more
 * records. Each clickable view is tagged with a click type under R.id.clickType and the item's id
 * under R.id.clickPosition. Each clickable view shares one MyClickListener or
 * CheckedChangeListener, which reads those tags back to tell rows apart. The record visibility,
 * color and guarding-icon rules run only once setListView has stored a non-null ListView. Later
 * steps in bindView override earlier ones, so the order of its checks decides what a row finally
 * shows.
 */
package com.brirevan.holiday.adapter;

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

import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.util.BusinessUtil;
import com.brirevan.common.util.DealWeekUtils;
import com.brirevan.common.widget.recycler.BaseListAdapter;
import com.brirevan.component.api.holidayguard.bean.HolidayGuardInfo;
import com.brirevan.holiday.R;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.List;
import java.util.Map;

/**
 * 假期防护首页信息适配器
 *
 */
public class HolidayGuardAdapter extends BaseListAdapter<HolidayGuardInfo> {

    /**
     * 点击类型
     */
    public static final int CLICK_TYPE_SWITCH = 1;
    /**
     * These values go into each view's clickType tag in bindView and come back as actionType.
     * SWITCH reaches the checked-change path; SETTING and the record types reach MyClickListener.
     */
    public static final int CLICK_TYPE_SETTING = 2;
    public static final int CLICK_TYPE_RECORD_MORE = 3;
    public static final int CLICK_TYPE_RECORD_1 = 4;
    public static final int CLICK_TYPE_RECORD_2 = 5;

    private Context mContext;
    /**
     * Only tested for null by bindView, as a switch for the whole record section; the list is
     * never called.
     */
    private ListView listView;
    /**
     * Colors are resolved once in the constructor. In the record section, black marks the newest
     * record line and gray the older one.
     */
    private int gray;
    private int black;
    /**
     * A value of 1 keeps the guarding icon hidden; any other value lets guard state decide.
     */
    private int listMode;
    /**
     * Shared by every row, so the only way to know which item was clicked is the tags bindView
     * sets on the view.
     */
    private MyClickListener clickListener;
    private CheckedChangeListener checkedChangeListener;

    /**
     * Sets listview.
     *
     * @param listView the listview
     */
    public void setListView(ListView listView) {
        // Only whether this is null matters. Rows bound before the call were rendered without the
        // record rules until they are bound again.
        this.listView = listView;
    }

    /**
     * 点击回调
     */
    public static abstract class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Reads back the two tags set in bindView: the click type as an Integer and the item's
            // id as a String, not a list position. A view lacking the clickType tag fails when the
            // null Integer is unboxed.
            onItemAction((Integer) view.getTag(R.id.clickType), (String) view.getTag(R.id.clickPosition), view);
        }

        /**
         * actionType is SETTING, RECORD_MORE, RECORD_1 or RECORD_2 for views wired in bindView; e
         * is the HolidayGuardInfo id.
         */
        public abstract void onItemAction(int actionType, String e, View view);
    }

    /**
     * The type Check changed listener.
     *
     */
    public static abstract class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * The class leaves onCheckedChanged to subclasses, which can forward the button here to
         * get the same tag decoding as MyClickListener. For the switch wired in bindView, the type
         * is CLICK_TYPE_SWITCH.
         */
        public void onCheckedChangeAction(View view) {
            onItemCheckedChange((Integer) view.getTag(R.id.clickType), (String) view.getTag(R.id.clickPosition), view);
        }

        /**
         * 数据改变回调
         *
         * @param actionType 点击类型
         * @param dataStruct 点击数据
         * @param view       点击view
         */
        public abstract void onItemCheckedChange(int actionType, String dataStruct, View view);
    }


    /**
     * 假期防护首页信息适配器
     * @param context        上下文
     * @param data           假期防护首页列表数据
     * @param clickListener  列表item点击回调
     * @param listMode       列表模式，为1时不显示守护中图标
     */
    public HolidayGuardAdapter(Context context, List<HolidayGuardInfo> data, MyClickListener clickListener,
                               CheckedChangeListener checkedChangeListener, int listMode) {
        super(context, data);
        this.mContext = context;
        this.clickListener = clickListener;
        this.checkedChangeListener = checkedChangeListener;
        // Resolved once here, not per row; bindView only reads the cached ints.
        gray = context.getResources().getColor(R.color.gray_888888);
        black = context.getResources().getColor(R.color.black);
        this.listMode = listMode;

    }

    @Override
    public View bindView(int i, View convertView, ViewGroup viewGroup) {
        // Inflate only when there is no recycled row. A reused row still carries the previous
        // item's texts, tags and visibilities until they are set again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.holiday_guard_main_list_item, viewGroup,
                                            false);
        }

        /*获取当前数据*/
        HolidayGuardInfo holidayGuardInfo = dataList.get(i);
        // This id is the value every click and switch callback receives, so it is tagged onto each
        // clickable view below.
        String holidayGuardId = holidayGuardInfo.getId();

        /*设置主题名称*/
        TextView themeTextView = ViewHolder.get(convertView, R.id.txt_hg_theme);
        themeTextView.setText(holidayGuardInfo.getThemeTitle());

        /*设置守护中状态图标*/
        ImageView inHoliday = ViewHolder.get(convertView, R.id.inguarding_icon);

        /*设置按钮开关*/
        SwitchButton switchButton = ViewHolder.get(convertView, R.id.hg_switch_status);
        // The switch state is restored before this row's listener and tags are assigned. The
        // switch therefore shows this item's guardStatus before any change can be reported under
        // this item's id.
        boolean isOn = BusinessUtil.checkSwitchOpenValue1(holidayGuardInfo.getGuardStatus());
        if (isOn) {
            switchButton.setCheckedNoAnimAndNoCallBack(true);
        } else {
            switchButton.setCheckedNoAnimAndNoCallBack(false);
        }
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
        switchButton.setTag(R.id.clickType, CLICK_TYPE_SWITCH);
        switchButton.setTag(R.id.clickPosition, holidayGuardId);

        /*设置的点击事件*/
        RelativeLayout holidayGuardSetting = ViewHolder.get(convertView, R.id.rl_hg_setting);
        holidayGuardSetting.setOnClickListener(clickListener);
        holidayGuardSetting.setTag(R.id.clickType, CLICK_TYPE_SETTING);
        holidayGuardSetting.setTag(R.id.clickPosition, holidayGuardId);

        /*设置的时间段*/
        TextView holidayGuardTime = ViewHolder.get(convertView, R.id.txt_hg_time);
        // Keeps the first five characters of each time. For example, "08:30:00" and "17:00:00"
        // give "08:30-17:00". Both times must be non-null and at least five characters long, or
        // substring throws.
        holidayGuardTime.setText(
                holidayGuardInfo.getBeginTime().substring(0, 5) + "-" + holidayGuardInfo
                        .getEndTime().substring(0, 5));

        //设置地址图标
        ImageView addressIcon1 = ViewHolder.get(convertView, R.id.iv_address_icon_1);
        ImageView addressIcon2 = ViewHolder.get(convertView, R.id.iv_address_icon_2);
        /*设置日期*/
        TextView week = ViewHolder.get(convertView, R.id.tv_hg_week);
        // Exact matches on the week value pick a fixed phrase. For example, 15 (binary 0001111)
        // gives week_mon_thu, 30 (0011110) gives week_tue_fri, 127 gives every_day and 128 the
        // official-holiday phrase. Any other value, such as 14, falls through to
        // DealWeekUtils.weekToText.
        week.setText(holidayGuardInfo.getWeek()==127?
                        mContext.getResources().getString(R.string.every_day):
                        holidayGuardInfo.getWeek()==31?
                                mContext.getResources().getString(R.string.week_new_repeat):
                                (holidayGuardInfo.getWeek()==63?
                                        mContext.getResources().getString(R.string.week_mon_sat):
                                        (holidayGuardInfo.getWeek()==15?
                                                mContext.getResources().getString(R.string.week_mon_thu):
                                                (holidayGuardInfo.getWeek()==30?
                                                        mContext.getResources().getString(R.string.week_tue_fri):
                                                        (holidayGuardInfo.getWeek()==62?
                                                                mContext.getResources().getString(R.string.week_tue_sat):
                                                                (holidayGuardInfo.getWeek()==126?
                                                                        mContext.getResources().getString(R.string.week_tue_sun):
                                                                        (holidayGuardInfo.getWeek()==60?
                                                                                mContext.getResources().getString(R.string.week_wed_sat):
                                                                                (holidayGuardInfo.getWeek()==124?
                                                                                        mContext.getResources().getString(R.string.week_wed_sun):
                                                                                        (holidayGuardInfo.getWeek()==120?
                                                                                                mContext.getResources().getString(R.string.week_thu_sun):
                                                                                                (holidayGuardInfo.getWeek()==128?
                                                                                                        mContext.getResources().getString(R.string.sg_repeat_official_holiday):
                                                                                                        DealWeekUtils.weekToText(mContext,holidayGuardInfo.getWeek())))))))))));
        /*设置wifi名*/
        TextView hgWifiName = ViewHolder.get(convertView, R.id.txt_hg_wifi_name);
        // A null Wi-Fi name writes an empty string, so a recycled row never keeps the previous
        // item's name.
        hgWifiName.setText(
                (holidayGuardInfo.getWifiName() != null)
                        ? holidayGuardInfo.getWifiName()
                        : "");

        /*设置记录: 第一条记录点击事件*/
        RelativeLayout hgRecord1 = ViewHolder.get(convertView, R.id.hg_record_1);
        hgRecord1.setOnClickListener(clickListener);
        hgRecord1.setTag(R.id.clickType, CLICK_TYPE_RECORD_1);
        hgRecord1.setTag(R.id.clickPosition, holidayGuardId);

        /*设置记录: 显示孩子的动作*/
        TextView hgRecordContent1 = ViewHolder.get(convertView, R.id.hg_record_content_1);
        hgRecordContent1.setText(holidayGuardInfo.getContent1());

        /*设置记录: 孩子的位置显示*/
        LinearLayout hgRecord1Ll = ViewHolder.get(convertView, R.id.hg_record1_ll);
        TextView hgRecordAddress1 = ViewHolder.get(convertView, R.id.hg_record_address_1);
        //获取模块开关
        ModuleSwitch moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(59, mContext);

        String markLoc = holidayGuardInfo.getMarkLoc();
        // markLoc is parsed as a JSON object of string values, and only its siteName entry is
        // read. A null map keeps the plain record addresses.
        Map<String, String> markMap = (Map<String, String>) JSONUtil.fromJson(markLoc, Map.class, String.class,
                String.class);
        String holidayGuardRecordAddress1;
        // With display 0 and a parsed map, record 1 shows common_address_be + siteName +
        // common_address_nearby instead of getAddress1(). The chosen text is kept for the
        // visibility check that follows.
        if (moduleSwitch != null && moduleSwitch.getDisplay() == 0 && markMap != null){
            String markAddress = "";
            String  siteName = markMap.get("siteName");
            markAddress +=mContext.getString(R.string.common_address_be)+ siteName +mContext.getString(R.string.common_address_nearby);
            hgRecordAddress1.setText(markAddress);
            holidayGuardRecordAddress1 = markAddress;
        }else{
            hgRecordAddress1.setText(holidayGuardInfo.getAddress1());
            holidayGuardRecordAddress1 = holidayGuardInfo.getAddress1();
        }
        // Icon and text are hidden together when the chosen text is null or empty, whichever
        // source it came from.
        if (TextUtils.isEmpty(holidayGuardRecordAddress1)) {
            addressIcon1.setVisibility(View.GONE);
            hgRecordAddress1.setVisibility(View.GONE);
        } else {
            addressIcon1.setVisibility(View.VISIBLE);
            hgRecordAddress1.setVisibility(View.VISIBLE);
        }

        /*设置记录: 第二条记录点击事件*/
        RelativeLayout hgRecord2 = ViewHolder.get(convertView, R.id.hg_record_2);
        hgRecord2.setOnClickListener(clickListener);
        hgRecord2.setTag(R.id.clickType, CLICK_TYPE_RECORD_2);
        hgRecord2.setTag(R.id.clickPosition, holidayGuardId);

        /*设置记录: 显示孩子的动作*/
        TextView hgRecordContent2 = ViewHolder.get(convertView, R.id.hg_record_content_2);
        hgRecordContent2.setText(holidayGuardInfo.getContent2());

        /*设置记录: 孩子的位置显示*/
        LinearLayout hgRecord2Ll = ViewHolder.get(convertView, R.id.hg_record2_ll);
        TextView hgRecordAddress2 = ViewHolder.get(convertView, R.id.hg_record_address_2);
        String holidayGuardRecordAddress2;
        // Same condition and text as for record 1. With the mark shown, both records display the
        // same site name and getAddress2() is not used.
        if (moduleSwitch != null && moduleSwitch.getDisplay() == 0 && markMap != null){
            String markAddress = "";
            String  siteName = markMap.get("siteName");
            markAddress +=mContext.getString(R.string.common_address_be)+ siteName +mContext.getString(R.string.common_address_nearby);
            hgRecordAddress2.setText(markAddress);
            holidayGuardRecordAddress2 = markAddress;
        }else{
            hgRecordAddress2.setText(holidayGuardInfo.getAddress2());
            holidayGuardRecordAddress2 = holidayGuardInfo.getAddress2();
        }
        if (TextUtils.isEmpty(holidayGuardRecordAddress2)) {
            addressIcon2.setVisibility(View.GONE);
            hgRecordAddress2.setVisibility(View.GONE);
        } else {
            addressIcon2.setVisibility(View.VISIBLE);
            hgRecordAddress2.setVisibility(View.VISIBLE);
        }

        /*显示更多记录*/
        TextView hgRecordMore = ViewHolder.get(convertView, R.id.hg_record_more);
        hgRecordMore.setOnClickListener(clickListener);
        hgRecordMore.setTag(R.id.clickType, CLICK_TYPE_RECORD_MORE);
        hgRecordMore.setTag(R.id.clickPosition, holidayGuardId);

        // Everything from here to the end of the block runs only after setListView got a list;
        // otherwise these views keep their inflated or recycled state. The more link starts hidden
        // and both contents start visible, because later steps may hide them on a reused row.
        if(listView != null){
            hgRecordMore.setVisibility(View.GONE);
            hgRecordContent1.setVisibility(View.VISIBLE);
            hgRecordContent2.setVisibility(View.VISIBLE);
            // The first match on type1 wins: 1 or 102, then 2, 3, 4 and 103, each also needing a
            // non-empty content2. All of them show both records, with black newest and gray older
            // text. Record 1's location row shows only for 2 and 3, the more link only for 1 and
            // 102, and record 2's location row only when type2 is 2 or 3.
            if (holidayGuardInfo.getType1() != null &&
                                    (holidayGuardInfo.getType1() == 1
                    || holidayGuardInfo.getType1() == 102) &&
                    !TextUtils.isEmpty(holidayGuardInfo.getContent2())) {
                hgRecord1.setBackgroundResource(R.drawable.school_dot_green1);
                hgRecord1.setVisibility(View.VISIBLE);
                hgRecord2.setVisibility(View.VISIBLE);
                hgRecord1Ll.setVisibility(View.GONE);
                hgRecordContent1.setTextColor(black);
                hgRecordContent2.setTextColor(gray);
                hgRecordMore.setVisibility(View.VISIBLE);
                hgRecord2.setBackgroundResource(R.drawable.school_dot_gray2);
                if (holidayGuardInfo.getType2() != null &&
                        (holidayGuardInfo.getType2() == 2 ||
                                holidayGuardInfo.getType2() == 3)){
                    hgRecord2Ll.setVisibility(View.VISIBLE);
                }else{
                    hgRecord2Ll.setVisibility(View.GONE);
                }
            } else if (holidayGuardInfo.getType1() != null &&
                            (holidayGuardInfo.getType1() == 2) &&
                            !TextUtils
                                    .isEmpty(holidayGuardInfo.getContent2())) {
                hgRecord1.setBackgroundResource(R.drawable.school_dot_green1);
                hgRecord1.setVisibility(View.VISIBLE);
                hgRecord2.setVisibility(View.VISIBLE);
                hgRecord1Ll.setVisibility(View.VISIBLE);
                hgRecordContent1.setTextColor(black);
                hgRecordContent2.setTextColor(gray);
                hgRecord2.setBackgroundResource(R.drawable.school_dot_gray2);
                if (holidayGuardInfo.getType2() != null &&
                        (holidayGuardInfo.getType2() == 2 ||
                                holidayGuardInfo.getType2() == 3)){
                    hgRecord2Ll.setVisibility(View.VISIBLE);
                }else{
                    hgRecord2Ll.setVisibility(View.GONE);
                }
            } else if (holidayGuardInfo.getType1() != null &&
                            (holidayGuardInfo.getType1() == 3)
                            && !TextUtils.isEmpty(holidayGuardInfo.getContent2())) {
                hgRecord1.setBackgroundResource(R.drawable.school_dot_green1);
                hgRecord1.setVisibility(View.VISIBLE);
                hgRecord2.setVisibility(View.VISIBLE);
                hgRecord1Ll.setVisibility(View.VISIBLE);
                hgRecordContent1.setTextColor(black);
                hgRecordContent2.setTextColor(gray);
                hgRecord2.setBackgroundResource(R.drawable.school_dot_gray2);
                if (holidayGuardInfo.getType2() != null &&
                        (holidayGuardInfo.getType2() == 2 ||
                                holidayGuardInfo.getType2() == 3)){
                    hgRecord2Ll.setVisibility(View.VISIBLE);
                }else{
                    hgRecord2Ll.setVisibility(View.GONE);
                }
            }else if(holidayGuardInfo.getType1() !=null &&
                    holidayGuardInfo.getType1() == 4
                    &&!TextUtils.isEmpty(holidayGuardInfo.getContent2())){
                hgRecord1.setBackgroundResource(R.drawable.school_dot_green1);
                hgRecord1.setVisibility(View.VISIBLE);
                hgRecord2.setVisibility(View.VISIBLE);
                hgRecord1Ll.setVisibility(View.GONE);
                hgRecordContent1.setTextColor(black);
                hgRecordContent2.setTextColor(gray);
                hgRecord2.setBackgroundResource(R.drawable.school_dot_gray2);
                if (holidayGuardInfo.getType2() != null &&
                        (holidayGuardInfo.getType2() == 2 ||
                                holidayGuardInfo.getType2() == 3)){
                    hgRecord2Ll.setVisibility(View.VISIBLE);
                }else{
                    hgRecord2Ll.setVisibility(View.GONE);
                }
            }else if(holidayGuardInfo.getType1() !=null &&
                    holidayGuardInfo.getType1() == 103
                    &&!TextUtils.isEmpty(holidayGuardInfo.getContent2())){
                hgRecord1.setBackgroundResource(R.drawable.school_dot_green1);
                hgRecord1.setVisibility(View.VISIBLE);
                hgRecord2.setVisibility(View.VISIBLE);
                hgRecord1Ll.setVisibility(View.GONE);
                hgRecordContent1.setTextColor(black);
                hgRecordContent2.setTextColor(gray);
                hgRecord2.setBackgroundResource(R.drawable.school_dot_gray2);
                if (holidayGuardInfo.getType2() != null &&
                        (holidayGuardInfo.getType2() == 2 ||
                                holidayGuardInfo.getType2() == 3)){
                    hgRecord2Ll.setVisibility(View.VISIBLE);
                }else{
                    hgRecord2Ll.setVisibility(View.GONE);
                }
            }else{
                // Single-record layout for a null or other type1, or an empty content2. Record 2
                // is hidden, and record 1's location row follows whether getAddress1() is empty,
                // not the marked text chosen earlier.
                hgRecord1.setBackgroundResource(R.drawable.school_dot_green);
                hgRecord1.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(holidayGuardInfo.getAddress1())){
                    hgRecord1Ll.setVisibility(View.VISIBLE);
                }else{
                    hgRecord1Ll.setVisibility(View.GONE);
                }
                hgRecordContent1.setTextColor(black);
                hgRecord2.setVisibility(View.GONE);
            }
            // Overrides the single-record layout when content2 is empty. Types 1, 4 and 101 drop
            // record 1's location row, while 2 and 3 force it visible even with an empty
            // getAddress1(). Types 102 and 103 keep the result of the else branch.
            if (holidayGuardInfo.getType1() != null && TextUtils.isEmpty(holidayGuardInfo.getContent2()) &&
                    (holidayGuardInfo.getType1() == 1
                            || holidayGuardInfo.getType1() == 4
                            || holidayGuardInfo.getType1() == 101)) {
                hgRecord1.setBackgroundResource(R.drawable.school_dot_green);
                hgRecordContent1.setTextColor(black);
                hgRecord1Ll.setVisibility(View.GONE);
                hgRecord2Ll.setVisibility(View.GONE);
                hgRecordContent2.setVisibility(View.GONE);
                hgRecord2.setVisibility(View.GONE);
            }else if(holidayGuardInfo.getType1() != null && TextUtils.isEmpty(holidayGuardInfo.getContent2()) &&
                    (holidayGuardInfo.getType1() == 2
                            || holidayGuardInfo.getType1() == 3)){
                hgRecord1.setBackgroundResource(R.drawable.school_dot_green);
                hgRecordContent1.setTextColor(black);
                hgRecord1Ll.setVisibility(View.VISIBLE);
                hgRecord2Ll.setVisibility(View.GONE);
                hgRecordContent2.setVisibility(View.GONE);
                hgRecord2.setVisibility(View.GONE);
            }

            // A non-null type1 outside the seven handled values hides record 1 entirely,
            // overriding the branches above; a null type1 skips this check. For example, type1 5
            // takes the else branch, which hides record 2, and is hidden here too.
            if(holidayGuardInfo.getType1() != null &&
                    (holidayGuardInfo.getType1() != 101
                            && holidayGuardInfo.getType1() != 1
                            && holidayGuardInfo.getType1() != 3
                            && holidayGuardInfo.getType1() != 2
                            && holidayGuardInfo.getType1() != 4
                            && holidayGuardInfo.getType1() != 102
                            && holidayGuardInfo.getType1() != 103)){
                hgRecord1Ll.setVisibility(View.GONE);
                hgRecordContent1.setVisibility(View.GONE);
                hgRecord1.setVisibility(View.GONE);
            }

            // Same rule for type2 and record 2. For example, type1 102, type2 5 and a non-empty
            // content2 show record 1 and the more link, then record 2 is hidden here.
            if(holidayGuardInfo.getType2() != null &&
                    (holidayGuardInfo.getType2() != 101
                            && holidayGuardInfo.getType2() != 1
                            && holidayGuardInfo.getType2() != 3
                            && holidayGuardInfo.getType2() != 2
                            && holidayGuardInfo.getType2() != 4
                            && holidayGuardInfo.getType2() != 102
                            && holidayGuardInfo.getType2() != 103)){
                hgRecord2Ll.setVisibility(View.GONE);
                hgRecordContent2.setVisibility(View.GONE);
                hgRecord2.setVisibility(View.GONE);
            }

            // With both contents empty, both records are hidden whatever the types say. The more
            // link is already gone, since the only branch showing it needs content2.
            if(TextUtils.isEmpty(holidayGuardInfo.getContent1()) && TextUtils.isEmpty(holidayGuardInfo.getContent2())){
                hgRecord1Ll.setVisibility(View.GONE);
                hgRecordContent1.setVisibility(View.GONE);
                hgRecord1.setVisibility(View.GONE);
                hgRecord2Ll.setVisibility(View.GONE);
                hgRecordContent2.setVisibility(View.GONE);
                hgRecord2.setVisibility(View.GONE);
            }

            // The icon needs guardStatus 1, isInGuarding 1 and a listMode other than 1. INVISIBLE
            // rather than GONE keeps the icon's space, so the row layout does not shift between
            // items.
            if(holidayGuardInfo.getGuardStatus() == 1 && holidayGuardInfo.getIsInGuarding() == 1
                    && listMode != 1){
                inHoliday.setVisibility(View.VISIBLE);
            }else{
                inHoliday.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
