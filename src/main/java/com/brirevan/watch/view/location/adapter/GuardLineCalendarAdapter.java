/*
 * Backs a two-page week calendar for a ViewPager: page 0 shows the previous Sunday-to-Saturday
 * week and page 1 the current one, each a fixed inflated layout of seven day cells, each cell
 * paired with a dot image. The constructor inflates both layouts and computes the fourteen dates
 * once. Each time the pager instantiates a page, that page's cells are looked up, paired with
 * their dots, wired to this adapter as click listener and filled with day numbers and date tags.
 * They are then coloured so that only the seven days ending today stay black and clickable.
 * dateViews (date to cell), dotMap (cell to dot) and selectedDate are shared by both pages, so a
 * click on either page moves the single highlight and reports the date to the registered listener;
 * setting marked dates hides the dots and forces both pages to rebuild.
 */
package com.brirevan.watch.view.location.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Implements OnClickListener itself so every day cell on both pages shares one onClick, which
 * tells the cells apart by view id.
 */
public class GuardLineCalendarAdapter extends PagerAdapter implements
        View.OnClickListener {
    private static final String logTag = "GuardLineCalendarAdapter";
    private Context context;
    /**
     * Index 0 holds the previous-week layout and index 1 the current-week layout; getCount and
     * instantiateItem use these indexes directly as pager positions.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * These view fields are set by findPageViews only once their page is instantiated, so they
     * stay null until then; hideAllDots checks mondayCurrentDot for that reason.
     */
    private ImageView mondayLastDot, tuesdayLastDot, wednesdayLastDot, thursdayLastDot, fridayLastDot, saturdayLastDot, sundayLastDot;
    private ImageView mondayCurrentDot, tuesdayCurrentDot, wednesdayCurrentDot, thursdayCurrentDot, fridayCurrentDot, saturdayCurrentDot, sundayCurrentDot;
    private TextView mondayLastText, tuesdayLastText, wednesdayLastText, thursdayLastText, fridayLastText, saturdayLastText, sundayLastText;
    private TextView mondayCurrentText, tuesdayCurrentText, wednesdayCurrentText, thursdayCurrentText, friday_current_text, saturdayCurrentText, sundayCurrentText;
    /**
     * Both hold date strings built with the same pattern as the dateViews keys; selectedDate names
     * the one highlighted cell and is null until a page or a click sets it.
     */
    private String todayDate, selectedDate;
    /**
     * Dates whose cell shows a visible dot; it starts empty, and showDot treats null the same as
     * empty.
     */
    private List<String> markedDates = new ArrayList<>();
    /**
     * Lets showDot go from a date to its dot in two steps, date to cell through dateViews and cell
     * to dot here; mapDots re-puts the same pairs on each rebuild.
     */
    private HashMap<TextView, ImageView> dotMap;
    /**
     * Fourteen entries built once by initDates; fillDates reads them by fixed index (0 and 7 are
     * the two Sundays), so their order must not change.
     */
    private List<HashMap<String, Object>> dayItems = new ArrayList<>();

    /**
     * Keys and values of each dayItems entry: keyDay holds the day of the month as an Integer and
     * keyDate the formatted date string.
     */
    private final String keyLastCurrent = "last_current";
    private final String valueLast = "last";
    private final String valueCurrent = "current";
    private final String keyDate = "date";
    private final String keyDay = "day";
    /**
     * Calendar.DAY_OF_WEEK of the construction day, 1 for Sunday through 7 for Saturday; every day
     * offset in initDates and colorDates is built on this numbering.
     */
    private int currentWeekDay;
    /**
     * Date string to day cell across both pages, filled by fillDates; colorDates, showDot and
     * clearSelection reach cells only through it, so they do nothing for a page not yet filled.
     */
    private HashMap<String, TextView> dateViews = new HashMap<>();

    /**
     * Inflates both pages and computes the dates here; view lookup, filling and colouring happen
     * per page in instantiateItem.
     */
    public GuardLineCalendarAdapter(Context context) {
        this.context = context;
        dotMap = new HashMap<>();
        inflatePages();
        initDates();
    }

    /**
     * Inflates with a null parent because instantiateItem attaches the views to the pager
     * container itself; the add order, not the inflate order, puts the previous week at index 0.
     */
    private void inflatePages() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View nextWeekDatesView = mInflater.inflate(R.layout.location_guard_line_calendar_date_current, null, false);
        View lastWeekDatesView = mInflater.inflate(R.layout.location_guard_line_calendar_date_last, null, false);
        pageViews.add(lastWeekDatesView);
        pageViews.add(nextWeekDatesView);
    }

    /**
     * Position 1 reads the current-week layout and any other position the previous-week one;
     * running it again on a rebuilt page finds the same child views again.
     */
    private void findPageViews(int position) {
        if (position == 1) {
            View nextWeekView = pageViews.get(1);
            mondayCurrentDot = (ImageView) nextWeekView.findViewById(R.id.iv_monday_current_dot);
            mondayCurrentText = (TextView) nextWeekView.findViewById(R.id.tv_monday_current);
            tuesdayCurrentDot = (ImageView) nextWeekView.findViewById(R.id.iv_tuesday_current_dot);
            tuesdayCurrentText = (TextView) nextWeekView.findViewById(R.id.tv_tuesday_current);
            wednesdayCurrentDot = (ImageView) nextWeekView.findViewById(R.id.iv_wednesday_current_dot);
            wednesdayCurrentText = (TextView) nextWeekView.findViewById(R.id.tv_wednesday_current);
            thursdayCurrentDot = (ImageView) nextWeekView.findViewById(R.id.iv_thursday_current_dot);
            thursdayCurrentText = (TextView) nextWeekView.findViewById(R.id.tv_thursday_current);
            fridayCurrentDot = (ImageView) nextWeekView.findViewById(R.id.iv_friday_current_dot);
            friday_current_text = (TextView) nextWeekView.findViewById(R.id.tv_friday_current);
            saturdayCurrentDot = (ImageView) nextWeekView.findViewById(R.id.iv_saturday_current_dot);
            saturdayCurrentText = (TextView) nextWeekView.findViewById(R.id.tv_saturday_current);
            sundayCurrentDot = (ImageView) nextWeekView.findViewById(R.id.iv_sunday_current_dot);
            sundayCurrentText = (TextView) nextWeekView.findViewById(R.id.tv_sunday_current);
        } else {
            View lastWeekView = pageViews.get(0);
            mondayLastDot = (ImageView) lastWeekView.findViewById(R.id.iv_monday_last_dot);
            mondayLastText = (TextView) lastWeekView.findViewById(R.id.tv_monday_last);
            tuesdayLastDot = (ImageView) lastWeekView.findViewById(R.id.iv_tuesday_last_dot);
            tuesdayLastText = (TextView) lastWeekView.findViewById(R.id.tv_tuesday_last);
            wednesdayLastDot = (ImageView) lastWeekView.findViewById(R.id.iv_wednesday_last_dot);
            wednesdayLastText = (TextView) lastWeekView.findViewById(R.id.tv_wednesday_last);
            thursdayLastDot = (ImageView) lastWeekView.findViewById(R.id.iv_thursday_last_dot);
            thursdayLastText = (TextView) lastWeekView.findViewById(R.id.tv_thursday_last);
            fridayLastDot = (ImageView) lastWeekView.findViewById(R.id.iv_friday_last_dot);
            fridayLastText = (TextView) lastWeekView.findViewById(R.id.tv_friday_last);
            saturdayLastDot = (ImageView) lastWeekView.findViewById(R.id.iv_saturday_last_dot);
            saturdayLastText = (TextView) lastWeekView.findViewById(R.id.tv_saturday_last);
            sundayLastDot = (ImageView) lastWeekView.findViewById(R.id.iv_sunday_last_dot);
            sundayLastText = (TextView) lastWeekView.findViewById(R.id.tv_sunday_last);
        }
    }

    /**
     * Must run after findPageViews for the same position, otherwise the cell and dot fields are
     * still null and null would be mapped to null.
     */
    private void mapDots(int position) {
        if (position == 0) {
            dotMap.put(mondayLastText, mondayLastDot);
            dotMap.put(tuesdayLastText, tuesdayLastDot);
            dotMap.put(wednesdayLastText, wednesdayLastDot);
            dotMap.put(thursdayLastText, thursdayLastDot);
            dotMap.put(fridayLastText, fridayLastDot);
            dotMap.put(saturdayLastText, saturdayLastDot);
            dotMap.put(sundayLastText, sundayLastDot);
        } else {
            dotMap.put(mondayCurrentText, mondayCurrentDot);
            dotMap.put(tuesdayCurrentText, tuesdayCurrentDot);
            dotMap.put(wednesdayCurrentText, wednesdayCurrentDot);
            dotMap.put(thursdayCurrentText, thursdayCurrentDot);
            dotMap.put(friday_current_text, fridayCurrentDot);
            dotMap.put(saturdayCurrentText, saturdayCurrentDot);
            dotMap.put(sundayCurrentText, sundayCurrentDot);
        }
    }

    /**
     * Returns early while the current-week views have not been looked up; otherwise sets all
     * fourteen dots to GONE, so after a rebuild only the dots that showDot shows again are
     * visible.
     */
    private void hideAllDots() {
        if (mondayCurrentDot == null) {
            return;
        }
        mondayCurrentDot.setVisibility(View.GONE);
        tuesdayCurrentDot.setVisibility(View.GONE);
        wednesdayCurrentDot.setVisibility(View.GONE);
        thursdayCurrentDot.setVisibility(View.GONE);
        fridayCurrentDot.setVisibility(View.GONE);
        saturdayCurrentDot.setVisibility(View.GONE);
        sundayCurrentDot.setVisibility(View.GONE);

        mondayLastDot.setVisibility(View.GONE);
        tuesdayLastDot.setVisibility(View.GONE);
        wednesdayLastDot.setVisibility(View.GONE);
        thursdayLastDot.setVisibility(View.GONE);
        fridayLastDot.setVisibility(View.GONE);
        saturdayLastDot.setVisibility(View.GONE);
        sundayLastDot.setVisibility(View.GONE);
    }

    private void initDates() {
        Date date = new Date();
        // colorDates compares this string with each coloured date to decide which cell to
        // highlight as today.
        todayDate = DateFormatUtil.a("yyyy-MM-dd", date);
        Calendar calendar = Calendar.getInstance();
        currentWeekDay = getCurrentWeekDay();
        LogUtil.d(logTag, "Current week -->>" + currentWeekDay);

        // Previous week first, then the current week, each starting on Sunday
        for (int i = 0; i < 7; i++) {
            calendar.setTime(date);
            // Example: on a Wednesday currentWeekDay is 4, so i = 0 gives an offset of -10, the
            // previous week's Sunday, and i = 6 gives -4, that week's Saturday.
            calendar.add(Calendar.DATE, i - currentWeekDay - 6);
            String calendarDate = DateFormatUtil.a("yyyy-MM-dd", calendar.getTime());
            // Calendar.DATE is the day of the month, the number the cell displays.
            int day = calendar.get(Calendar.DATE);

            HashMap<String, Object> o = new HashMap<>();
            o.put(keyLastCurrent, valueLast);
            o.put(keyDate, calendarDate);
            o.put(keyDay, day);
            dayItems.add(o);
        }

        for (int i = 0; i < 7; i++) {
            calendar.setTime(date);
            // Here i = 0 gives 1 - currentWeekDay, this week's Sunday; on a Wednesday that is -3,
            // and i = 6 reaches +3, Saturday.
            calendar.add(Calendar.DATE, i - currentWeekDay + 1);
            String calendarDate = DateFormatUtil.a("yyyy-MM-dd", calendar.getTime());
            int day = calendar.get(Calendar.DATE);

            HashMap<String, Object> o = new HashMap<>();
            o.put(keyLastCurrent, valueCurrent);
            o.put(keyDate, calendarDate);
            o.put(keyDay, day);
            dayItems.add(o);
        }
    }

    /**
     * Registers this adapter on the seven cells of one page; because setOnClickListener makes a
     * view clickable, colorDates must run afterwards to leave the greyed cells unclickable.
     */
    private void setClickListeners(int position) {
        if (position == 1) {
            mondayCurrentText.setOnClickListener(this);
            tuesdayCurrentText.setOnClickListener(this);
            wednesdayCurrentText.setOnClickListener(this);
            thursdayCurrentText.setOnClickListener(this);
            friday_current_text.setOnClickListener(this);
            saturdayCurrentText.setOnClickListener(this);
            sundayCurrentText.setOnClickListener(this);
        } else {
            mondayLastText.setOnClickListener(this);
            tuesdayLastText.setOnClickListener(this);
            wednesdayLastText.setOnClickListener(this);
            thursdayLastText.setOnClickListener(this);
            fridayLastText.setOnClickListener(this);
            saturdayLastText.setOnClickListener(this);
            sundayLastText.setOnClickListener(this);
        }
    }

    private int getCurrentWeekDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the inflated page stays in pageViews and is added again by the
        // next instantiateItem call.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Always 2, because inflatePages adds exactly one previous-week page and one current-week
        // page.
        return pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate both pages, which is
        // how setMarkedDates gets the dots and colours redrawn.
        return POSITION_NONE;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The steps run in this order because each needs the one before it: fields are looked up,
        // dots are mapped to them, listeners are set before colouring can disable clicks, and
        // dateViews is filled before colorDates and showDot read it.
        container.addView(pageViews.get(position));
        findPageViews(position);
        mapDots(position);
        setClickListeners(position);
        fillDates(position);
        colorDates(position);
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the page view itself as its key object.
        return arg0 == arg1;
    }

    /**
     * Colours cells by their day offset from today, read from the clock on each call rather than
     * from dayItems, and skips any date that has no cell in dateViews. Example for a Wednesday
     * (currentWeekDay 4): on page 0, offsets -7 to -10 (last Wednesday back to last Sunday) turn
     * grey and unclickable, and -6 to -4 (last Thursday to Saturday) turn black and clickable. On
     * page 1, offsets 0 to -3 (today back to Sunday) are black and +1 to +3 are grey, so together
     * only the seven days ending today can be clicked.
     */
    private void colorDates(int position) {
        TextView currentDateTextView;

        Calendar calendar = Calendar.getInstance();
        if (position == 0) {
            for (int i = 0; i < currentWeekDay; i++) {
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, -7 - i);
                String dateToColour = DateFormatUtil.a("yyyy-MM-dd", calendar.getTime());
                currentDateTextView = dateViews.get(dateToColour);
                showDot(dateToColour);
                if (currentDateTextView != null) {
                    currentDateTextView.setTextColor(context.getResources().getColor(R.color.gray_7f7f7f));
                    currentDateTextView.setClickable(false);
                    LogUtil.d(logTag, "Gray date -->>" + dateToColour);
                }
            }
            for (int i = 1; i <= 7 - currentWeekDay; i++) {
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, i - 7);
                String dateToColour = DateFormatUtil.a("yyyy-MM-dd", calendar.getTime());
                currentDateTextView = dateViews.get(dateToColour);
                showDot(dateToColour);

                if (currentDateTextView != null) {
                    currentDateTextView.setTextColor(context.getResources().getColor(R.color.black));
                    currentDateTextView.setClickable(true);
                    LogUtil.d(logTag, "Black date -->>" + dateToColour);
                }
            }
        } else {
            for (int i = 0; i <= currentWeekDay - 1; i++) {
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, -i);
                String dateToColour = DateFormatUtil.a("yyyy-MM-dd", calendar.getTime());
                currentDateTextView = dateViews.get(dateToColour);
                if (currentDateTextView != null) {
                    currentDateTextView.setTextColor(context.getResources().getColor(R.color.black));
                    currentDateTextView.setClickable(true);
                    showDot(dateToColour);
                    LogUtil.d(logTag, "Black date -->>" + dateToColour);
                    // Today's cell becomes the selection; clearSelection runs before selectedDate
                    // is overwritten because it finds the previously highlighted cell by the old
                    // selectedDate.
                    if (todayDate.equals(dateToColour)) {
                        clearSelection();
                        currentDateTextView.setBackgroundResource(R.drawable.calendar_press);
                        currentDateTextView.setTextColor(context.getResources().getColor(R.color.white));
                        selectedDate = todayDate;
                        LogUtil.d(logTag, "White date -->>" + dateToColour);
                    }
                }
            }
            // On a Saturday (7) this loop runs zero times, since nothing lies after today in the
            // week; likewise, on a Sunday the first page-0 loop greys only last Sunday.
            for (int i = 1; i <= 7 - currentWeekDay; i++) {
                calendar.setTime(new Date());
                calendar.add(Calendar.DATE, i);
                String dateToColour = DateFormatUtil.a("yyyy-MM-dd", calendar.getTime());
                currentDateTextView = dateViews.get(dateToColour);
                showDot(dateToColour);
                if (currentDateTextView != null) {
                    currentDateTextView.setTextColor(context.getResources().getColor(R.color.gray_7f7f7f));
                    currentDateTextView.setClickable(false);
                    LogUtil.d(logTag, "Gray date -->>" + dateToColour);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the date string that fillDates stored on the cell.
        String date = (String) v.getTag();
        TextView dateTextView = null;
        // Must come before selectedDate changes, as clearSelection locates the highlighted cell
        // through the old selectedDate.
        clearSelection();
        selectedDate = date;
        // Picks the matching field by view id instead of using v directly, so a view with an
        // unlisted id leaves dateTextView null and gets no highlight and no callback.
        switch (v.getId()) {
            case R.id.tv_sunday_current:
                dateTextView = sundayCurrentText;
                break;
            case R.id.tv_monday_current:
                dateTextView = mondayCurrentText;
                break;
            case R.id.tv_tuesday_current:
                dateTextView = tuesdayCurrentText;
                break;
            case R.id.tv_wednesday_current:
                dateTextView = wednesdayCurrentText;
                break;
            case R.id.tv_thursday_current:
                dateTextView = thursdayCurrentText;
                break;
            case R.id.tv_friday_current:
                dateTextView = friday_current_text;
                break;
            case R.id.tv_saturday_current:
                dateTextView = saturdayCurrentText;
                break;
            case R.id.tv_sunday_last:
                dateTextView = sundayLastText;
                break;
            case R.id.tv_monday_last:
                dateTextView = mondayLastText;
                break;
            case R.id.tv_tuesday_last:
                dateTextView = tuesdayLastText;
                break;
            case R.id.tv_wednesday_last:
                dateTextView = wednesdayLastText;
                break;
            case R.id.tv_thursday_last:
                dateTextView = thursdayLastText;
                break;
            case R.id.tv_friday_last:
                dateTextView = fridayLastText;
                break;
            case R.id.tv_saturday_last:
                dateTextView = saturdayLastText;
                break;
            default:
                LogUtil.i(logTag, "Unknown type...");
                break;
        }
        if (dateTextView != null) {
            dateTextView.setTextColor(context.getResources().getColor(R.color.white));
            dateTextView.setBackgroundResource(R.drawable.calendar_press);

            // The listener is optional and receives the same date string that has just become
            // selectedDate.
            if (clickListener != null && date != null) {
                clickListener.onDateClick(date);
            }
        }
    }

    /**
     * Resets at most one cell, the one keyed by selectedDate, to no background and black text;
     * when selectedDate is null no key matches and nothing changes. selectedDate keeps its value,
     * since it is set back to the matching key.
     */
    private void clearSelection() {
        if (dateViews == null || dateViews.isEmpty()) {
            return;
        }
        Set<String> keys = dateViews.keySet();
        for (String key : keys) {
            TextView view;
            if (key.equals(selectedDate)) {
                view = dateViews.get(key);
            } else {
                continue;
            }
            if (view != null) {
                view.setBackgroundResource(0);
                view.setTextColor(context.getResources().getColor(R.color.black));
                selectedDate = key;
            }
        }
    }

    /**
     * Shows the dot only when the date is both marked and present in dateViews, reaching it
     * through the cell found there and then dotMap; dots are never hidden here, only in
     * hideAllDots.
     */
    private void showDot(String date) {
        if (markedDates == null || !markedDates.contains(date)) {
            return;
        }
        Set<String> keys = dateViews.keySet();
        for (String key : keys) {
            if (date.equals(key)) {
                TextView view = dateViews.get(date);
                ImageView dot = dotMap.get(view);
                if (dot != null) {
                    dot.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Copies one week of dayItems into a page: each cell gets the day-of-month text, its date
     * string as the tag that onClick reads, and an entry in dateViews. Position 1 reads indexes 7
     * to 13 and any other position 0 to 6, both in Sunday-to-Saturday order.
     */
    private void fillDates(int position) {
        if (dayItems == null || dayItems.isEmpty()) {
            return;
        }
        if (position == 1) {
            HashMap<String, Object> sundayInfo = dayItems.get(7);
            if (sundayInfo.get(keyDay) != null) {
                int day = (int) sundayInfo.get(keyDay);
                dateViews.put((String) sundayInfo.get(keyDate), sundayCurrentText);
                sundayCurrentText.setText(String.valueOf(day));
                sundayCurrentText.setTag(sundayInfo.get(keyDate));
            }

            HashMap<String, Object> mondayInfo = dayItems.get(8);
            if (mondayInfo.get(keyDay) != null) {
                int day = (int) mondayInfo.get(keyDay);
                dateViews.put((String) mondayInfo.get(keyDate), mondayCurrentText);
                mondayCurrentText.setText(String.valueOf(day));
                mondayCurrentText.setTag(mondayInfo.get(keyDate));
            }

            HashMap<String, Object> tuesdayInfo = dayItems.get(9);
            if (tuesdayInfo.get(keyDay) != null) {
                int day = (int) tuesdayInfo.get(keyDay);
                dateViews.put((String) tuesdayInfo.get(keyDate), tuesdayCurrentText);
                tuesdayCurrentText.setText(String.valueOf(day));
                tuesdayCurrentText.setTag(tuesdayInfo.get(keyDate));
            }

            HashMap<String, Object> wednesdayInfo = dayItems.get(10);
            if (wednesdayInfo.get(keyDay) != null) {
                int day = (int) wednesdayInfo.get(keyDay);
                dateViews.put((String) wednesdayInfo.get(keyDate), wednesdayCurrentText);
                wednesdayCurrentText.setText(String.valueOf(day));
                wednesdayCurrentText.setTag(wednesdayInfo.get(keyDate));
            }

            HashMap<String, Object> thursdayInfo = dayItems.get(11);
            if (thursdayInfo.get(keyDay) != null) {
                dateViews.put((String) thursdayInfo.get(keyDate), thursdayCurrentText);
                int day = (int) thursdayInfo.get(keyDay);
                thursdayCurrentText.setText(String.valueOf(day));
                thursdayCurrentText.setTag(thursdayInfo.get(keyDate));
            }

            HashMap<String, Object> fridayInfo = dayItems.get(12);
            if (fridayInfo.get(keyDay) != null) {
                int day = (int) fridayInfo.get(keyDay);
                dateViews.put((String) fridayInfo.get(keyDate), friday_current_text);
                friday_current_text.setText(String.valueOf(day));
                friday_current_text.setTag(fridayInfo.get(keyDate));
            }

            HashMap<String, Object> saturdayInfo = dayItems.get(13);
            if (saturdayInfo.get(keyDay) != null) {
                int day = (int) saturdayInfo.get(keyDay);
                dateViews.put((String) saturdayInfo.get(keyDate), saturdayCurrentText);
                saturdayCurrentText.setText(String.valueOf(day));
                saturdayCurrentText.setTag(saturdayInfo.get(keyDate));
            }

        } else {
            HashMap<String, Object> sundayInfo = dayItems.get(0);
            if (sundayInfo.get(keyDay) != null) {
                int day = (int) sundayInfo.get(keyDay);
                dateViews.put((String) sundayInfo.get(keyDate), sundayLastText);
                sundayLastText.setText(String.valueOf(day));
                sundayLastText.setTag(sundayInfo.get(keyDate));
            }

            HashMap<String, Object> mondayInfo = dayItems.get(1);
            if (mondayInfo.get(keyDay) != null) {
                int day = (int) mondayInfo.get(keyDay);
                dateViews.put((String) mondayInfo.get(keyDate), mondayLastText);
                mondayLastText.setText(String.valueOf(day));
                mondayLastText.setTag(mondayInfo.get(keyDate));
            }

            HashMap<String, Object> tuesdayInfo = dayItems.get(2);
            if (tuesdayInfo.get(keyDay) != null) {
                int day = (int) tuesdayInfo.get(keyDay);
                dateViews.put((String) tuesdayInfo.get(keyDate), tuesdayLastText);
                tuesdayLastText.setText(String.valueOf(day));
                tuesdayLastText.setTag(tuesdayInfo.get(keyDate));
            }

            HashMap<String, Object> wednesdayInfo = dayItems.get(3);
            if (wednesdayInfo.get(keyDay) != null) {
                int day = (int) wednesdayInfo.get(keyDay);
                dateViews.put((String) wednesdayInfo.get(keyDate), wednesdayLastText);
                wednesdayLastText.setText(String.valueOf(day));
                wednesdayLastText.setTag(wednesdayInfo.get(keyDate));
            }

            HashMap<String, Object> thursdayInfo = dayItems.get(4);
            if (thursdayInfo.get(keyDay) != null) {
                int day = (int) thursdayInfo.get(keyDay);
                dateViews.put((String) thursdayInfo.get(keyDate), thursdayLastText);
                thursdayLastText.setText(String.valueOf(day));
                thursdayLastText.setTag(thursdayInfo.get(keyDate));
            }

            HashMap<String, Object> fridayInfo = dayItems.get(5);
            if (fridayInfo.get(keyDay) != null) {
                int day = (int) fridayInfo.get(keyDay);
                dateViews.put((String) fridayInfo.get(keyDate), fridayLastText);
                fridayLastText.setText(String.valueOf(day));
                fridayLastText.setTag(fridayInfo.get(keyDate));
            }

            HashMap<String, Object> saturdayInfo = dayItems.get(6);
            if (saturdayInfo.get(keyDay) != null) {
                int day = (int) saturdayInfo.get(keyDay);
                dateViews.put((String) saturdayInfo.get(keyDate), saturdayLastText);
                saturdayLastText.setText(String.valueOf(day));
                saturdayLastText.setTag(saturdayInfo.get(keyDate));
            }
        }
    }

    /**
     * Optional; onClick checks it for null before calling it.
     */
    private adapterOnClickListener clickListener;

    public void setOnDateClickListener(adapterOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Hides the dots before storing the new list and rebuilding the pages, so dates dropped from
     * the list lose their dot; null is accepted and shows no dots. The list is stored as passed,
     * so later changes to it show up on the next rebuild.
     */
    public void setMarkedDates(List<String> markedDates) {
        hideAllDots();
        this.markedDates = markedDates;
        notifyDataSetChanged();
    }

    /**
     * Receives the date string that fillDates tagged on the clicked cell.
     */
    public interface adapterOnClickListener {
        void onDateClick(String date);
    }

}
