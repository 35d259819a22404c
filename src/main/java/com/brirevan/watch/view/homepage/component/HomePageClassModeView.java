/*
 * Custom RelativeLayout that shows a single image and text tile whose look and wording depend on
 * two SchoolForbiddenUtil checks on the current WatchAccount and on the legal-holiday list from
 * ClassModeService. updateViews picks the state right away, then may replace it with holiday text
 * once the list arrives; that same list result can also start a holiday sync. While mode is 101,
 * the tile refreshes on mode changes, on ClassModeEvent actions 1 and 6, and on WatchAccount table
 * changes where a switch value differs. The EventBus and DataUpdateManager registrations last only
 * while the view is attached, and a click on either child calls ActivityStarter.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.observer.DataUpdateManager;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.baby.ClassModeLegalHoliday;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.baby.ClassModeService;
import com.brirevan.watch.service.baby.impl.ClassModeServiceImpl;
import com.brirevan.watch.third.behavior.homepage.HomePageBehavior;
import com.brirevan.watch.util.SchoolForbiddenUtil;
import com.brirevan.watch.view.baby.event.ClassModeEvent;
import com.brirevan.watch.view.baby.helper.ClassModeUtil;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.homepage.widget.HomePageTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 模式之班级模式
 */
public class HomePageClassModeView extends RelativeLayout implements View.OnClickListener, IViewNotify {
    /**
     * Kept so the callbacks can reach resources and pass it to the helper calls after
     * construction.
     */
    private Context context;
    private ClassModeService classModeService;
    private ImageView forbiddenImage;
    private HomePageTextView forbiddenText;

    /**
     * Stays null until loadWatchAccount runs, so the first updateViews from init runs its checks
     * with a null account.
     */
    private WatchAccount watchAccount;
    private String watchId;

    /**
     * Starts at 101, so events and data changes are handled before any onModeChange call.
     */
    private int mode = 101;

    public HomePageClassModeView(Context context) {
        super(context);
        init(context);
    }

    public HomePageClassModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageClassModeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The service is fetched and the layout inflated before updateViews, because updateViews uses
     * both the service and the two child views.
     */
    private void init(Context context) {
        this.context = context;
        classModeService = ClassModeServiceImpl.a(this.context);
        initViews();
        updateViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.homepage_class_mode, this, true);
        forbiddenImage = (ImageView) findViewById(R.id.iv_homepage_class_forbidden);
        forbiddenText = (HomePageTextView) findViewById(R.id.homepagetv_homepage_class_forbidden);
        forbiddenImage.setOnClickListener(this);
        forbiddenText.setOnClickListener(this);
    }

    private void reload() {
        loadWatchAccount();
        updateViews();
    }

    /**
     * watchAccount is replaced even by null, but watchId is replaced only by a non-null id, so an
     * earlier id can outlive its account.
     */
    private void loadWatchAccount() {
        watchAccount = StateManager.a().b(context);
        if (watchAccount != null && watchAccount.getWatchId() != null) {
            watchId = watchAccount.getWatchId();
        }
    }

    /**
     * Each stage passes on true to let the next stage try. Example: if both SchoolForbiddenUtil
     * checks are false, stage one passes true, stage two passes false && ... = false, stage three
     * passes true, and the subscriber shows the off state. If only b is true, stage three shows
     * the open text and passes false, so the subscriber leaves it.
     */
    private void subscribeStatus() {
        Observable.a(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(SchoolForbiddenUtil.a(context, watchAccount));
                subscriber.onCompleted();
            }
        }).d(Schedulers.e()).a(AndroidSchedulers.a()).r(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isForbidden) {
                if (isForbidden) {
                    forbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_on);
                    forbiddenText.setText(R.string.school_forbidden_running);
                    forbiddenText.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_on));
                    forbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_on);
                }
                return !isForbidden;
            }
        }).a(Schedulers.e()).r(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isForbidden) {
                return isForbidden && SchoolForbiddenUtil.b(context, watchAccount);
            }
        }).a(AndroidSchedulers.a()).r(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean isForbidden) {
                if (isForbidden) {
                    forbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_on);
                    forbiddenText.setText(R.string.school_forbidden_open);
                    forbiddenText.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_on));
                    forbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_on);
                }
                return !isForbidden;
            }
        }).b(new BaseSubscriber<Boolean>() {

            @Override
            public void onNext(Boolean isForbidden) {
                if (isForbidden) {
                    forbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_off);
                    forbiddenText.setText(R.string.class_forbidden_close);
                    forbiddenText.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_off));
                    forbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_off);
                }
            }
        });

        // 法定假日开关打开时，判断当前是否是法定假日，如果是则显示法定假日文字
        classModeService.d().a(AndroidSchedulers.a()).b(new BaseSubscriber<List<ClassModeLegalHoliday>>() {

            @Override
            public void onNext(List<ClassModeLegalHoliday> list) {
                // The null check must come before == 1, because that comparison unboxes the switch
                // value and a null would throw.
                if (ClassModeUtil.b(list)
                        && (watchAccount != null)
                        && (watchAccount.getClassModeHolidaySwitch() != null)
                        && (watchAccount.getClassModeHolidaySwitch() == 1)
                        && SchoolForbiddenUtil.b(context, watchAccount)) {
                    forbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_on);
                    forbiddenText.setText(R.string.baby_classdisable_legalholiday);
                    forbiddenText.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_on));
                    forbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_on);
                }
            }
        });

        // 查询本地无法定假日假期的情况下，同步法定假日假期数据到本地
        classModeService.d().a(AndroidSchedulers.a()).b(new BaseSubscriber<List<ClassModeLegalHoliday>>() {

            @Override
            public void onNext(List<ClassModeLegalHoliday> list) {
                // Only calls getLegalHoliday when ClassModeUtil.c holds for the list, so a sync is
                // not started on every refresh.
                if (ClassModeUtil.c(list)) {
                    getLegalHoliday();
                }
            }
        });
    }

    /**
     * 获取法定假日假期
     */
    private void getLegalHoliday() {
        // Both callbacks only call super, so the outcome is whatever HttpSubscriber does. watchId
        // may still be null here if no account with an id has been loaded.
        classModeService.j(watchId).a(AndroidSchedulers.a()).b(new HttpSubscriber<String>() {
            @Override
            public void onNext(String picUrl) {
                super.onNext(picUrl);
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper code) {
                super.onHttpError(e, code);
            }
        });
    }

    /**
     * 更新Views
     */
    private void updateViews() {
        // The checks are tried in order: a gives the running text, then b gives the open text, and
        // otherwise the off state is shown. Example: a false and b true gives the open text.
        if (SchoolForbiddenUtil.a(context, watchAccount)) {
            forbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_on);
            forbiddenText.setText(R.string.school_forbidden_running);
            forbiddenText.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_on));
            forbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_on);
        } else if (SchoolForbiddenUtil.b(context, watchAccount)) {
            forbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_on);
            forbiddenText.setText(R.string.school_forbidden_open);
            forbiddenText.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_on));
            forbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_on);
        } else {
            forbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_off);
            forbiddenText.setText(R.string.class_forbidden_close);
            forbiddenText.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_off));
            forbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_off);
        }

        // 法定假日开关打开时，判断当前是否是法定假日，如果是则显示法定假日文字
        classModeService.d().a(AndroidSchedulers.a()).b(new BaseSubscriber<List<ClassModeLegalHoliday>>() {

            @Override
            public void onNext(List<ClassModeLegalHoliday> list) {
                if (ClassModeUtil.b(list)
                        && (watchAccount != null)
                        && (watchAccount.getClassModeHolidaySwitch() != null)
                        && (watchAccount.getClassModeHolidaySwitch() == 1)
                        && SchoolForbiddenUtil.b(context, watchAccount)) {
                    forbiddenImage.setBackgroundResource(R.drawable.homepage_forbidden_on);
                    forbiddenText.setText(R.string.baby_classdisable_legalholiday);
                    forbiddenText.setTextColor(context.getResources().getColor(R.color.homepage_three_textview_text_on));
                    forbiddenText.setBackgroundResource(R.drawable.homepage_textview_background_on);
                }

                // 查询本地无法定假日假期的情况下，同步法定假日假期数据到本地
                if (ClassModeUtil.c(list)) {
                    getLegalHoliday();
                }
            }
        });
    }

    @Override
    public void onModeChange(int mode, Context context) {
        // Stored before reload, so the mode checks in later events and data changes see the new
        // value.
        this.mode = mode;
        if (mode == 101) {
            reload();
        }
    }

    @Override
    public boolean handleBack() {
        // Returning false in mode 101 leaves back handling to the caller. In any other mode the
        // tile refreshes and the back press counts as handled.
        if (mode == 101) {
            return false;
        }

        loadWatchAccount();
        updateViews();
        return true;
    }

    @Override
    public void onResume() {
        // Reloads the account as well as the views, so changes made while paused show up on
        // return.
        loadWatchAccount();
        updateViews();
    }

    @Override
    public void onPause() {

    }

    @Override
    protected void onAttachedToWindow() {
        // Paired with the unregister calls in onDetachedFromWindow. Keeping them symmetric stops
        // the view from getting callbacks after it is detached, or getting each one twice.
        super.onAttachedToWindow();
        EventBus.a().a(this);
        DataUpdateManager.getInstance().register(dataListener);
    }

    @Override
    public void onClick(View v) {
        // Both child views lead to the same path: HomePageBehavior.a is given the clicked id, then
        // ActivityStarter.e is called.
        switch (v.getId()) {
            case R.id.iv_homepage_class_forbidden:
            case R.id.homepagetv_homepage_class_forbidden:
                HomePageBehavior.a(context, true, 2, v.getId());
                ActivityStarter.e(context);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.a().d(this);
        DataUpdateManager.getInstance().unRegister(dataListener);
    }

    /**
     * The greenrobot EventBus method name delivers this on the main thread. The account reloads
     * for every action while in mode 101, but the views redraw only for actions 1 and 6.
     */
    public void onEventMainThread(ClassModeEvent event) {
        if (mode == 101) {
            int action = event.a();
            loadWatchAccount();
            switch (action) {
                case 1:
                case 6:
                    updateViews();
                    break;
                default:
                    LogUtil.d("do not care this action.");
                    break;
            }
        }
    }

    /**
     * Compares a fresh account with the cached one and redraws only when the changed table is the
     * WatchAccount table. Example: cached school mute switch 0, fresh 1, uri matches, so the tile
     * reloads.
     */
    private DataListener dataListener = new DataListener() {

        @Override
        public void onDataChanged(String uri) {
            super.onDataChanged(uri);
            if (mode == 101) {
                String uri2 = EncryptDatabaseUtil.extractTableName(WatchAccount.class);

                WatchAccount account = StateManager.a().b(context);
                // Returns if any of the compared switches is null on either account, since equals
                // below is called on these values.
                if (null == account || null == account.getClassModeHolidaySwitch() || null == account.getSchoolMuteSwitch()) {
                    return;
                }

                if (null == watchAccount || null == watchAccount.getClassModeHolidaySwitch() || null == watchAccount.getSchoolMuteSwitch()) {
                    return;
                }

                boolean isTimeSchoolEqual = account.getSchoolMuteSwitch().equals(watchAccount.getSchoolMuteSwitch());
                boolean isLegalEqual = account.getClassModeHolidaySwitch().equals(watchAccount.getClassModeHolidaySwitch());

                if ((uri2.equals(uri) && !isTimeSchoolEqual)
                        || (uri2.equals(uri) && !isLegalEqual)) {
                    loadWatchAccount();
                    updateViews();
                }
            }
        }
    };

    /**
     * Sets the image source, while the other methods set the background, so the two layers
     * coexist.
     */
    public void setImageResource(int resId) {
        forbiddenImage.setImageResource(resId);
    }

    /**
     * Text set here lasts only until the next updateViews.
     */
    public void setTextViewText(String text) {
        forbiddenText.setText(text);
    }

    @Override
    public void setViewCallBack(IViewCallBack viewCallBack) {

    }
}
