/*
 * Shows a watch's settings screen with backlight time, time format, language and time zone, each
 * drawn from the current WatchAccount. Each item opens its own screen with startActivityForResult.
 * For request code 1 with RESULT_OK, the account JSON that comes back is sent through
 * AccountApi.updateBabyInfo and the bottom status bar is animated in. The auto time-zone switch
 * sets switch type 16 and calls the inherited changeSwitch; the getParam, saveSuccessed and
 * saveFaile overrides build the payload and react to the outcome. A DaoObserver listener replaces
 * the account when a change arrives for the same watch id and redraws every item. The language and
 * time-zone rows are shown or hidden from module-switch records read from the database, with
 * feature checks as the fallback.
 */
package com.brirevan.watchsetting.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.moduleswitch.ModuleSwitchApi;
import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.BabyInfoDataConvertUtils;
import com.brirevan.common.widget.bottomstatus.BottomStatusView;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watchsetting.bean.TimeZone;
import com.brirevan.watchsetting.bean.WatchLanguageBean;
import com.brirevan.watchsetting.controller.WatchLanguageZoneUtil;
import com.brirevan.watchsetting.listener.ItemShowListener;
import com.brirevan.watchsetting.presenter.IWatchLanguageView;
import com.brirevan.watchsetting.presenter.WatchLanguagePresenter;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Description   手表设置项：背光时间、提醒铃声和震动、时间方式、语言、时区
 */
public class WatchSettingActivity extends BabySetBaseActivity {
    private static final String TAG = "WatchSettingActivity";

    /**
     * 底部提示条
     */
    BottomStatusView bottomStatusView;
    /**
     * 状态栏，显示手表在线状态
     */
    NetStaView           netStatusView;
    TextView             lightTimeText;
    TextView             timeAspectText;
    LinearLayout         timeAspectLayout;
    TextView             languageText;
    LinearLayout         languageLayout;
    LinearLayout         timeZoneContentLayout;
    TextView             timeZoneText;
    LinearLayout         timeZoneLayout;
    SwitchButton         timeZoneSwitch;

    /**
     * Read only by initHint: when true, the bottom bar animates in right after creation.
     */
    boolean shouldShowHint;
    /**
     * 背光时间选项文字
     */
    private String[]     lightTimeNames;

    /**
     * Watch id taken from the account at startup. onAccountChanged uses it to drop notifications
     * for other watches, and getParam writes it back onto the account.
     */
    private String currentWatchId;
    private String                     pendingSetting;
    private OnlineStaController        onlineStaController;
    private WatchAccount               watchAccount;
    private List<TimeZone>             timeZoneList;
    private List<WatchLanguageBean>    languageList;
    private WatchLanguagePresenter     languagePresenter;
    /**
     * Set to 16 only by onTimeZoneSwitched. getParam writes the auto time-zone flag only when it
     * holds that value.
     */
    private int                        switchType;

    /**
     * Listens for database changes. Null objects and anything that is not a WatchAccount are
     * ignored. It is registered in onCreate and unregistered in onDestroy.
     */
    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object object) {
            if (object == null) {
                return;
            }

            if (object instanceof WatchAccount) {
                onAccountChanged(object);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_watch_setting);
        // Views must be bound first, because initVar and initHint use them.
        initView();
        DaoObserver.regist(daoListener);
        // The time-zone list has to exist before initVar. refreshAll leads through
        // initTimeZoneSwitch and updateTimeZoneState to updateTimeZoneName, which loops over
        // timeZoneList.
        loadTimeZones();
        initVar();
        initHint();
    }

    private void initView() {
        lightTimeText = findViewById(R.id.tv_watch_setting_light_time);
        timeAspectText = findViewById(R.id.tv_watch_setting_time_spect);
        timeAspectLayout = findViewById(R.id.ll_watch_setting_time_spec);
        netStatusView = findViewById(R.id.osv_watch_app_state);
       bottomStatusView = findViewById(R.id.rl_normal_hint);
        languageLayout = findViewById(R.id.ll_watch_setting_language);
        languageText = findViewById(R.id.tv_watch_setting_language);
        timeZoneContentLayout = findViewById(R.id.ll_watch_time_zone_content);
        timeZoneSwitch = findViewById(R.id.sb_time_zone);
        timeZoneLayout = findViewById(R.id.ll_watch_setting_timezone);
        timeZoneText = findViewById(R.id.tv_watch_setting_timezone);

        //设置语言
        languageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WatchSettingActivity.this,WatchLanguageActivity.class);
                // Uses request code 2, but onActivityResult acts only on code 1, so this screen's
                // result never reaches updateWatchAccount.
                startActivityForResult(intent,2);
            }
        });
        //背光时间
        findViewById(R.id.ll_watch_setting_light_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WatchSettingActivity.this, LightTimeActivity.class);
                startActivityForResult(intent,1);
            }
        });

        //提醒铃声和震动
        findViewById(R.id.ll_watch_setting_sound_shake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WatchSettingActivity.this, WatchSetRemindActivity.class);
                startActivityForResult(intent,1);
            }
        });
        //时间方式
        timeAspectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WatchSettingActivity.this,TimeAspectActivity.class);
                intent.putExtra("isI11",false);
                startActivityForResult(intent, 1);
            }
        });
        //底部小框，点击消失
        bottomStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomStatusView.hideAnimation();
            }
        });
        timeZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置时区
                LogUtil.d("点击了设置时区");
                Intent intent = new Intent(WatchSettingActivity.this, WatchTimeZoneActivity.class);
                // Shares request code 1. WatchTimeZoneActivity finishes with RESULT_OK and an
                // isShow extra, which onActivityResult reads.
                startActivityForResult(intent, 1);
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // onlineStaController is created in initVar during onCreate, so this call depends on
        // onCreate having finished.
        onlineStaController.showOnlineStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and the displayer added in initOnlineStatus is detached, so no
        // updates reach views after destruction.
        DaoObserver.unRegist(daoListener);
        onlineStaController.removeOnlineStatusDisplayer(netStatusView);
        if (null != bottomStatusView) {
            bottomStatusView.destroy();
        }

        if(languagePresenter != null) {
            languagePresenter.onDestroy();
        }

        super.onDestroy();
    }

    private void initVar() {
        // May return null. In that case currentWatchId stays null, and the refresh methods and
        // getParam receive a null account.
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        initOnlineStatus();

        if (watchAccount != null) {
            currentWatchId = watchAccount.getWatchId();
        }
        // Loaded before refreshAll, because updateLightTime indexes into this array.
        lightTimeNames = getResources().getStringArray(R.array.baby_info_light_time);
        initLanguagePresenter();

        refreshAll();
    }

    /**
     * Redraws all four items from the watchAccount field. It runs at startup and again after every
     * matching account change.
     */
    private void refreshAll() {
        updateLightTime();
        updateTimeAspect();
        updateLanguageItem();
        initTimeZoneSwitch();
    }

    private void initHint() {
        // The bar always starts hidden; it is animated in only when shouldShowHint is set.
        bottomStatusView.setVisibility(View.GONE);
        if (shouldShowHint) {
            bottomStatusView.showAnimation();
        }
    }

    private void updateLightTime() {
        // An index at or past the end of the names array is logged and not shown. For example,
        // index 6 with six names leaves the old text in place.
        int lightTimeIndex = BabyInfoDataConvertUtils.lightTimeToIndex(watchAccount);
        if (null != lightTimeText) {
            if (null != lightTimeNames && lightTimeNames.length > lightTimeIndex) {
                lightTimeText.setText(lightTimeNames[lightTimeIndex]);
            } else {
                LogUtil.e("lightTimeString is null or index over 6");
            }
        } else {
            LogUtil.e("tvWatchSettingLightTime is null");
        }
    }

    private void updateTimeAspect() {
        if (null == timeAspectLayout) {
            LogUtil.w(TAG, "llWatchSettingTimeSpec=null!");
            return;
        }
        // The row is shown only when the watch supports a time format. A timeFormat of 1 gives the
        // 12-hour label; null or any other value, such as 0, gives the 24-hour label.
        if (FunSupportUtil.isSupportTimeAspect(watchAccount)) {
            timeAspectLayout.setVisibility(View.VISIBLE);
            Integer timeFormat = watchAccount.getTimeFormat();
            if (null == timeFormat) {
                timeAspectText.setText(getString(R.string.baby_watchset_time_aspect_24));
            } else {
                if (timeFormat.equals(1)) {
                    timeAspectText.setText(getString(R.string.baby_watchset_time_aspect_12));
                } else {
                    timeAspectText.setText(getString(R.string.baby_watchset_time_aspect_24));
                }
            }
        } else {
            LogUtil.w(TAG, "not support show llWatchSettingTimeSpec");
            timeAspectLayout.setVisibility(View.GONE);
        }
    }

    private void initOnlineStatus() {
        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(netStatusView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 with a non-null intent is handled, and only when the result is
        // RESULT_OK.
        if (requestCode == 1 && data != null) {
            if(resultCode == RESULT_OK){
                // The bar is hidden first, so the optional delayed show below replays its
                // animation from a hidden state.
                bottomStatusView.setVisibility(View.GONE);
                String result = data.getStringExtra("param_data");
                LogUtil.i(TAG, "changeRemindSwitch param："+result);
                // This local watchAccount shadows the field. The field is left unchanged here, and
                // the parsed copy is only sent to the server.
                WatchAccount watchAccount = JSONUtil.fromJSON(result,WatchAccount.class);
                if(watchAccount!=null){
                    updateWatchAccount(watchAccount);
                }
                // isShow is true only when the child screen asks for the hint. The bar then
                // appears after 500 ms.
                if(data.getBooleanExtra("isShow",false)){
                    bottomStatusView.showAnimationDelayTime(500L);
                }
            }
        }
    }


    private void updateWatchAccount(WatchAccount wa){
        // On success the bottom bar animates in. onFail does nothing, so the screen stays as it
        // was.
        AccountApi.updateBabyInfo(this, wa, 4,
                new OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount watchAccount) {
                        bottomStatusView.showAnimation();
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {

                    }
                });
    }

    /**
     * Accepts only a change whose watch id is non-empty and equal to currentWatchId. It then
     * adopts the new account and redraws everything. For example, a notification for another watch
     * returns at the id check.
     */
    private void onAccountChanged(Object object) {
        //处理数据变化
        LogUtil.i(TAG, "收到WatchAccount数据变更通知");
        WatchAccount changeAccount = (WatchAccount) object;
        if (changeAccount == null) {
            LogUtil.w(TAG, "changeAccount is null");
            return;
        }

        String watchId = changeAccount.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.w(TAG, "changeAccount watchId is null");
            return;
        }

        // If no account was found at startup, currentWatchId is null, this comparison is always
        // false, and every change is ignored.
        if (!watchId.equals(currentWatchId)) {
            return;
        }

        watchAccount = changeAccount;
        refreshAll();
    }

    /**
     * Returns null when there is no account. Otherwise it stamps the saved watch id and, only for
     * switch type 16, writes the switch state as 1 when on and 0 when off.
     */
    @Override
    protected WatchAccount getParam() {
        if (watchAccount == null) {
            return null;
        }
        watchAccount.setWatchId(currentWatchId);
        boolean checked = timeZoneSwitch.isChecked();

        if (switchType == 16) {
            if (checked) {
                watchAccount.setAutoTimeZoneSwitch(1);
            } else {
                watchAccount.setAutoTimeZoneSwitch(0);
            }
        }
        return watchAccount;
    }

    @Override
    protected void saveSuccessed() {
        // Once a save is confirmed, the time-zone row is redrawn from the switch state.
        super.saveSuccessed();
        if (timeZoneLayout == null) {
            return;
        }
        updateTimeZoneState();
    }

    /**
     * 刷新时区项的显示状态
     */
    private void updateTimeZoneState(){
        // Switch on means automatic time zone: the arrow is removed, the row stops responding to
        // clicks and the text turns lighter gray. Switch off restores the arrow and the click.
        if (timeZoneSwitch.isChecked()) {
            timeZoneText.setCompoundDrawables(null, null, null, null);
            timeZoneLayout.setClickable(false);
            timeZoneText.setTextColor(getResources().getColor(R.color.gray_999999));
        } else {
            Drawable drawableIdiNor = getResources().getDrawable(R.drawable.list_icon_arrow);
            // setCompoundDrawables draws a drawable only with the bounds already set on it, so the
            // bounds are set to the drawable's minimum size first.
            drawableIdiNor.setBounds(0, 0, drawableIdiNor.getMinimumWidth(),
                    drawableIdiNor.getMinimumHeight());
            timeZoneText.setCompoundDrawables(null, null, drawableIdiNor, null);
            timeZoneLayout.setClickable(true);
            timeZoneText.setTextColor(getResources().getColor(R.color.gray_666666));
        }
        updateTimeZoneName();
    }
    @Override
    protected void saveFaile(CodeWapper codeWapper) {
        // On failure the switch is flipped back to its state before the toggle, and the row is
        // redrawn. For example, turning auto on and then failing returns the switch to off and
        // shows the arrow again.
        super.saveFail();
        LogUtil.w(TAG, "注意!!!修改相关数据失败，错误码 -->> " + codeWapper.code);
        if (timeZoneSwitch == null) {
            return;
        }
        boolean checked = timeZoneSwitch.isChecked();
        timeZoneSwitch.setCheckedNoAnimAndNoCallBack(!checked);
        updateTimeZoneState();
    }

    @Override
    protected void releaseDialogs() {

    }

    /**
     * 设置语言项展示/隐藏控制
     */
    private void updateLanguageItem() {
        // Module type 240 decides visibility, with isShowWatchLanguage as the default. Only a
        // visible row makes the presenter load the language list, and the presenter answers
        // through the view callbacks in initLanguagePresenter.
        boolean isSupport = FunSupportUtil.isShowWatchLanguage(watchAccount);
        checkItemShow(languageLayout, watchAccount, 240,
                isSupport, new ItemShowListener() {
                    @Override
                    public void onItemShow(View itemView) {
                        if (itemView.getVisibility() == View.GONE) {
                            LogUtil.i("not show watchLanguage item");
                            return;
                        }
                        languagePresenter.loadWatchLanguageList(watchAccount);
                    }
                });
    }

    /**
     * 语言选择器
     */
    private void initLanguagePresenter() {
        languagePresenter = new WatchLanguagePresenter(new IWatchLanguageView() {
            @Override
            public void showWatchLanguageList(List<WatchLanguageBean> languageBeanList) {
                // Stays empty when there is no account, so updateCurrentLanguage gets an empty
                // key.
                String languageKey = "";
                if (watchAccount != null) {
                    languageKey = watchAccount.getLanguage();
                    LogUtil.d("--getWatchLanguage---" + watchAccount.getLanguage());
                } else {
                    LogUtil.e("数据初始化失败");
                }

                languagePresenter.updateCurrentLanguage(languageKey, languageBeanList);
            }

            @Override
            public void showCurrentLanguageName(String languageName) {
                // Sets the language row text to the name that the presenter resolves.
                languageText.setText(languageName);
            }
        });
    }

    /**
     * Shows the name of the first list entry whose zone value equals the account's global time
     * zone. If nothing matches, or the zone is null, the text is left unchanged.
     */
    private void updateTimeZoneName(){
        if(timeZoneText == null){
            return;
        }else{
            if(watchAccount == null || watchAccount.getGlobalTimeZone()==null){
                return;
            }
        }
        String globalTimeZone = watchAccount.getGlobalTimeZone();
        if(globalTimeZone==null){
            LogUtil.d("TimeZone is null");
            return;
        }else{
            for (TimeZone zone : timeZoneList) {
                if (globalTimeZone.equals(zone.getZoneValue())) {
                    timeZoneText.setText(zone.getZoneName());
                    break;
                }
            }
        }
    }


    private void loadTimeZones() {
        timeZoneList = WatchLanguageZoneUtil.getTimeZoneList(this);
    }

    /**
     * 时区框
     */
    private void initTimeZoneSwitch() {
        // A null auto time-zone flag counts as on, as does 1; any other value, such as 0, turns
        // the switch off.
        if (watchAccount != null) {
            if (watchAccount.getAutoTimeZoneSwitch() == null
                    || watchAccount.getAutoTimeZoneSwitch() == 1) {
                timeZoneSwitch.setCheckedNoAnimAndNoCallBack(true);
            } else {
                timeZoneSwitch.setCheckedNoAnimAndNoCallBack(false);
            }
        }
        // The listener is attached after the state is set from the account data.
        timeZoneSwitch.setOnCheckedChangeListener(timeZoneSwitchListener);
        updateTimeZoneState();

        // Module type 241 decides whether the time-zone block is visible, with isIDISeriesWatch as
        // the default and no follow-up listener.
        boolean isSupport = FunSupportUtil.isIDISeriesWatch(watchAccount);
        checkItemShow(timeZoneContentLayout, watchAccount, 241, isSupport, null);
    }

    private CompoundButton.OnCheckedChangeListener timeZoneSwitchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Reacts only to the time-zone switch; any other id is ignored.
            if (buttonView.getId() == R.id.sb_time_zone) {
                onTimeZoneSwitched(isChecked);
            }
        }
    };

    /**
     * 自动时区开关切换，提交修改
     * @param isChecked 是否选中
     */
    private void onTimeZoneSwitched(boolean isChecked) {
        // The isChecked argument is not passed on; getParam reads the state back from the switch
        // when the payload is built.
        switchType = 16;
        changeSwitch(switchType);
    }

    /**
     * Reads the module switch record for moduleType from the database and handles it on the main
     * thread. With no record, or on error, isSupportDefault decides visibility. With a record,
     * display 0 shows the row and any other value hides it. The listener runs after visibility is
     * set on each path.
     */
    private void checkItemShow(final View itemView, WatchAccount watchAccount, int moduleType,
                               final boolean isSupportDefault, final ItemShowListener listener) {
        LogUtil.d(TAG, "checkItemShow moduleType:" + moduleType + " defaultShow:" + isSupportDefault);
        ModuleSwitchApi
                .getModuleSwitchByModuleFromDBSync(moduleType,
                        watchAccount, getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleModuleSwitch((ModuleSwitch) o);

                    }
                    public void handleModuleSwitch(ModuleSwitch moduleSwitch) {
                        // Forwards to the BaseSubscriber onNext before applying the visibility
                        // rule.
                        super.onNext(moduleSwitch);
                        LogUtil.d(TAG, "checkItemShow moduleSwitch:" + moduleSwitch);
                        if (moduleSwitch == null) {
                            //本地没有该数据，使用默认支持
                            itemView.setVisibility(isSupportDefault ? View.VISIBLE : View.GONE);
                        } else {
                            itemView.setVisibility(moduleSwitch.getDisplay() == 0 ? View.VISIBLE : View.GONE);
                        }
                        if (listener != null) {
                            listener.onItemShow(itemView);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.e(TAG, "checkItemShow error:" + e);
                        //异常情况，使用默认支持
                        itemView.setVisibility(isSupportDefault ? View.VISIBLE : View.GONE);
                        if (listener != null) {
                            listener.onItemShow(itemView);
                        }
                    }
                });
    }
}
