/*
 * Fills a list of class-mode schedules, one row per ClassMode, and forwards row taps and switch
 * toggles to listeners set by the host. getView inflates or reuses a row and its Holder, rebinds
 * the click, switch and max-width listeners for the current position, then calls bindItem.
 * bindItem fills in the title, run badge, switch and repeat-week text, and updateTimeViews with
 * setTimeRange builds the morning, afternoon and night time lines. The legal-holiday flag and the
 * current watch account are read once in the constructor and shared by every row bound afterwards.
 */
package com.brirevan.classmode.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.classmode.R;
import com.brirevan.classmode.bean.ClassModeTime;
import com.brirevan.classmode.util.ClassModeUtil;
import com.brirevan.classmode.widget.fixedview.AlwaysShowFrameLayout;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.TimeAndWeekUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.classmode.bean.ClassMode;
import com.brirevan.component.api.system.LegalHolidayApi;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.List;

/**
 * 课堂模式列表适配器
 */
public class ClassModeAdapter extends BaseAdapter {

  public final static String TAG = "ClassModeAdapter";
  private Context context;
  private List<ClassMode> dataList;
  private LayoutInflater inflater;
  // 是否为节假日
  private boolean isTodayLegalHoliday;
  // 用户信息
  private final WatchAccount watchAccount;
  /**
   * 设置按钮点击事件回调
   */
  private OnSetListener onSetListener;
  /**
   * 开关切换事件回调
   */
  private OnSwitchChangeListener onSwitchChangeListener;

  public ClassModeAdapter(Context context, List<ClassMode> dataList) {
    this.context = context;
    this.dataList = dataList;
    this.inflater = LayoutInflater.from(context);
    // Checked only once, when the adapter is built, so rows bound after midnight still use the
    // earlier day's answer until a new adapter is created.
    this.isTodayLegalHoliday = LegalHolidayApi.todayIsLegalHoliday(context);
    // May be null, and bindItem then treats the holiday-rest switch as 0.
    watchAccount = AccountInfoApi.getCurrentWatch(context);
  }

  @Override
  public int getCount() {
    // A null list makes the adapter report no rows rather than throw.
    if(dataList != null) {
      return dataList.size();
    }
    return 0;
  }

  @Override
  public Object getItem(int i) {
    if(dataList != null) {
      return dataList.get(i);
    }
    return null;
  }

  @Override
  public long getItemId(int i) {
    // Row ids are positions, so they are not stable when the list changes order.
    return i;
  }

  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {

    final View itemView;
    final Holder holder;

    // A row inflated here stores its Holder as the view tag, and recycled rows read it back
    // instead of calling findViewById again.
    if (convertView == null) {
      holder = new Holder();
      itemView = inflater.inflate(R.layout.activity_class_mode_list_item, null);
      holder.themeLayout = (AlwaysShowFrameLayout) itemView.findViewById(R.id.il_cm_theme_layout);
      holder.title = (TextView) itemView.findViewById(R.id.tv_cm_title_text);
      holder.runIcon = (ImageView) itemView.findViewById(R.id.iv_cm_is_run_icon);
      holder.switchButton = (SwitchButton) itemView.findViewById(R.id.sw_cm_switch_status);
      holder.setLayout = (RelativeLayout) itemView.findViewById(R.id.rl_cm_set_layout);
      holder.amTime = (TextView) itemView.findViewById(R.id.tv_cm_am_time);
      holder.pmTime = (TextView) itemView.findViewById(R.id.tv_cm_pm_time);
      holder.nmTime = (TextView) itemView.findViewById(R.id.tv_cm_nm_time);
      holder.weekText = (TextView) itemView.findViewById(R.id.tv_cm_week);

      itemView.setTag(holder);
    } else {
      itemView = convertView;
      holder = (Holder) itemView.getTag();
    }

    // 绑定点击事件
    bindClickListener(holder.setLayout, position);
    // 绑定控件最大width响应处理
    bindMaxWidthListener(holder.themeLayout, holder, position, itemView, parent);

    // The listeners above are bound before this check, so an out-of-range row still gets them but
    // is returned without data.
    if (!(position >= 0 && position < dataList.size())) {
      LogUtil.d(TAG, "getView: position is out index" + position);
      return itemView;
    }
    bindItem(holder, dataList.get(position), position);
    return itemView;
  }

  /**
   * AlwaysShowFrameLayout控件MaxWidth计算回调
   *
   * @param themeLayout 主题布局容器
   * @param holder      Item布局中各个控件容器
   * @param position    位置
   * @param itemView    列表item预览view
   * @param parent      列表Item视图的最终的父view容器
   */
  private void bindMaxWidthListener(AlwaysShowFrameLayout themeLayout, final Holder holder,
                                    final int position, final View itemView,
                                    final ViewGroup parent) {
    themeLayout.setOnMaxWidthChangeListener(new AlwaysShowFrameLayout.OnMaxWidthChangeListener() {
      @Override
      public void onMaxWidthChange(int maxWidth) {
        holder.title.setMaxWidth(maxWidth);
        // Setting this tag is what lets bindItem update the run badge, since it skips that step
        // while the title has no tag.
        holder.title.setTag(position);
        // Rebinds this same row by passing itemView as convertView, so the existing Holder is
        // reused and the title uses its new max width.
        getView(position, itemView, parent);
      }
    });
  }

  /**
   * 绑定数据到Item中
   *
   * @param holder    Item布局中各个控件容器
   * @param data      该Item需要绑定的数据
   * @param position  该Item在列表中的位置
   */
  private void bindItem(Holder holder, ClassMode data, int position) {
    if (holder == null || data == null) {
      return;
    }

    String title = data.getTitle();
    holder.title.setText(
        TextUtils.isEmpty(title) ? this.context.getString(R.string.class_mode_default_title) : title);
    //是否开启法定节假日休息(0不开启，1开启)
    int holidaySwitch = (watchAccount != null && watchAccount.getClassModeHolidaySwitch() != null)
        ? watchAccount.getClassModeHolidaySwitch() : 0;
    //是否运行中,数据库的字段，用于判断是否需要显示运行中小标
    if (holder.title.getTag() != null) {
      // 若该课堂模式正在运行，且当天不是节假日或未开启节假日休息
      if ((data.isRun() != null && data.isRun()) && !isTodayLegalHoliday | holidaySwitch == 0) {
        // Because | binds tighter than &&, the condition reads as running AND (not a legal holiday
        // OR holiday rest off). For example, running with holidaySwitch 1 on a holiday hides the
        // badge, while the same case with holidaySwitch 0 shows it.
        holder.runIcon.setVisibility(View.VISIBLE);
      } else {
        holder.runIcon.setVisibility(View.GONE);
      }
    }

    // The switch listener is set before the checked state, so a recycled row's switch is never
    // left holding the previous position's listener; the state is set without calling it.
    bindSwitchListener(holder.switchButton, position);
    holder.switchButton.setCheckedNoAnimAndNoCallBack(ClassModeUtil.isSwitchOn(data.getClassSwitch()));

    updateTimeViews(holder, data);

    // Cleared first because the appends below would otherwise add to text left over from a
    // recycled row.
    holder.weekText.setText("");
    if (data.getClassWeek() != null) {
      // Shows the repeat label followed by the formatted week days; a null week leaves the text
      // empty.
      holder.weekText.append(this.context.getString(R.string.repeat));
      holder.weekText.append(TimeAndWeekUtil.getWeek(this.context, data.getClassWeek()));
    }
  }

  /**
   * 更新时间文本样式
   *
   * @param holder Item布局中各个控件容器
   * @param data   该Item需要绑定的数据
   */
  private void updateTimeViews(Holder holder, ClassMode data) {
    //关闭时文字颜色为#888888，开启时文字颜色为#333333
    if (!ClassModeUtil.isSwitchOn(data.getClassSwitch())) {
      holder.amTime.setTextColor(Color.parseColor("#888888"));
      holder.pmTime.setTextColor(Color.parseColor("#888888"));
      holder.nmTime.setTextColor(Color.parseColor("#888888"));
      holder.weekText.setTextColor(Color.parseColor("#888888"));
    } else {
      holder.amTime.setTextColor(Color.parseColor("#333333"));
      holder.pmTime.setTextColor(Color.parseColor("#333333"));
      holder.nmTime.setTextColor(Color.parseColor("#333333"));
      holder.weekText.setTextColor(Color.parseColor("#333333"));
    }

    // 如果各时段开关均关闭，在早晨时间控件中显示空时段文本
    if (!ClassModeUtil.isSwitchOn(data.getAmSwitch()) && !ClassModeUtil.isSwitchOn(data.getPmSwitch()) &&
        !ClassModeUtil.isSwitchOn(data.getNmSwitch())) {
      // Reuses the morning view for the empty-period message, so it is made visible even though
      // the morning switch is off.
      holder.amTime.setVisibility(View.VISIBLE);
      holder.amTime.setText(this.context.getString(R.string.class_mode_empty_time));
      holder.pmTime.setVisibility(View.GONE);
      holder.nmTime.setVisibility(View.GONE);
      // Returns early so the per-period branches below do not overwrite the empty-period message.
      return;
    }

    // 早晨
    if (ClassModeUtil.isSwitchOn(data.getAmSwitch())) {
      setTimeRange(holder.amTime, data.getAmTime(), this.context.getString(R.string.morning));
    } else {
      holder.amTime.setVisibility(View.GONE);
    }
    // 下午
    if (ClassModeUtil.isSwitchOn(data.getPmSwitch())) {
      setTimeRange(holder.pmTime, data.getPmTime(), this.context.getString(R.string.afternoon));
    } else {
      holder.pmTime.setVisibility(View.GONE);
    }
    // 晚上
    if (ClassModeUtil.isSwitchOn(data.getNmSwitch())) {
      setTimeRange(holder.nmTime, data.getNmTime(), this.context.getString(R.string.night));
    } else {
      holder.nmTime.setVisibility(View.GONE);
    }
  }

  /**
   * 设置开启时段的时间和文本样式
   *
   * @param timeView   时间控件
   * @param timeJson   时间json数据
   * @param morningStr 早晨/下午/晚上文本
   */
  private void setTimeRange(TextView timeView, String timeJson, String morningStr) {
    // A null result from JSON parsing hides only this period's line, and the other periods still
    // show.
    ClassModeTime time = JSONUtil.fromJSON(timeJson, ClassModeTime.class);
    if (time == null) {
      timeView.setVisibility(View.GONE);
      return;
    }

    timeView.setVisibility(View.VISIBLE);
    // Builds the line as label, start, "-", end. For example, a morning label with start and end
    // times gives the label followed by "08:00-11:30", in whatever form convertTime produces.
    timeView.setText("");
    timeView.append(morningStr);
    timeView.append(TimeAndWeekUtil.convertTime(time.getStartTime()));
    timeView.append("-");
    timeView.append(TimeAndWeekUtil.convertTime(time.getEndTime()));
  }

  /**
   * 绑定开关监听器
   *
   * @param switchButton 开关按钮
   * @param position     位置
   */
  private void bindSwitchListener(SwitchButton switchButton, final int position) {
    switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The position is checked against the current list size because the list can shrink after
        // the row was bound, and an out-of-range toggle is ignored.
        if (position >= 0 && position < dataList.size()) {
          LogUtil.i("修改前的开关状态：" + dataList.get(position).getClassSwitch());
        } else {
          return;
        }

        if (onSwitchChangeListener != null) {
          // Maps checked to 1 and unchecked to 0, the same values stored in classSwitch.
          onSwitchChangeListener.onSwitchChange(position, b ? 1 : 0);
        }
        /**
         * 如果开启法定节假日按钮，但是点击的是关启按钮的情况，法定节假日按钮需要改为不开启的状态
         */
        boolean isHolidayMode = ClassModeUtil.isHolidayMode(context);
        // Turning any class mode off also turns off the holiday mode flag, so holiday rest does
        // not stay on after a manual switch-off.
        if (context != null && isHolidayMode && !b) {
          ClassModeUtil.setHolidayMode(context, false);
        }

      }
    });
  }

  /**
   * 绑定布局点击事件，进行当前布局点击的回调处理
   *
   * @param setLayout 设置布局容器
   * @param position  当前item点击位置
   */
  private void bindClickListener(View setLayout, final int position) {
    setLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onSetListener != null) {
          // Passes the row's class id so the host can open that schedule's settings.
          onSetListener.onSet(position, dataList.get(position).getClassId());
        }
      }
    });
  }

  public void setOnSetListener(OnSetListener onSetListener) {
    this.onSetListener = onSetListener;
  }

  public void setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
    this.onSwitchChangeListener = onSwitchChangeListener;
  }

  /**
   * Implemented by the host to open the settings for a tapped row.
   */
  public interface OnSetListener {

    void onSet(int position, String classId);
  }

  /**
   * Receives the new on (1) or off (0) value of a row's switch, before the holiday-mode reset is
   * applied.
   */
  public interface OnSwitchChangeListener {

    void onSwitchChange(int position, int switchValue);
  }

  /**
   * Holds a row's child views so a recycled row can be bound again without looking them up.
   */
  class Holder {

    // 主题布局
    AlwaysShowFrameLayout themeLayout;
    // 主题名称
    TextView title;
    // 运行中小标
    ImageView runIcon;
    // 开关按钮
    SwitchButton switchButton;
    // 设置布局
    RelativeLayout setLayout;
    // 早晨时间
    TextView amTime;
    // 下午时间
    TextView pmTime;
    // 晚上时间
    TextView nmTime;
    // 重复星期文本
    TextView weekText;
  }
}
