/*
 * Lets the user choose, from six fixed options, how long the watch screen stays lit, and saves the
 * choice to the server as soon as it is tapped. initData reads the current watch, converts its
 * light time to an index from 0 to 5 with BabyInfoDataConvertUtils, and marks that row. A tap on a
 * different row moves the mark and calls saveLightTime. saveLightTime sends a WatchAccount holding
 * only the watch id and the converted time through AccountApi.updateBabyInfo. The listener then
 * calls saveSuccess or saveFail, and saveFailed decides whether leaving sets an "isShow" result of
 * true or false.
 */
package com.brirevan.watchsetting.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brirevan.babyinfo.R;
import com.brirevan.common.api.AccountApi;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.baby.BabySetBaseActivity;
import com.brirevan.common.onlinestatus.OnlineStaController;
import com.brirevan.common.onlinestatus.displayer.NetStaView;
import com.brirevan.common.util.BabyInfoDataConvertUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.watch.callback.OnUpdateBabyInfoListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

/**
 * 手表设置的“屏幕设置”页面
 *
 */
public class LightTimeActivity extends BabySetBaseActivity {

    NetStaView onlineStatusView;
    /**
     * Only read and written through isFirstTime and setFirstTime.
     */
    private boolean firstTime;
    private OnlineStaController onlineStaController;

    /**
     * 5秒
     */
    private TextView lightTime5View;

    /**
     * 10秒
     */
    private TextView lightTime10View;

    /**
     * 15秒
     */
    private TextView lightTime15View;

    /**
     * 20秒
     */
    private TextView lightTime20View;

    /**
     * 30秒
     */
    private TextView lightTime30View;

    /**
     * 60秒
     */
    private TextView lightTime60View;

    /**
     * 用于显示所有屏幕时间的View
     */
    private TextView[] lightTimeViews;
    /**
     * 当前选中的序号，0~5
     */
    private int selectedIndex;
    /**
     * 初始时手表上设置的时间
     */
    private int initialIndex;
    /**
     * 手表信息
     */
    private WatchAccount watchAccount;

    /**
     * 手表id
     */
    private String currentWatchId;

    /**
     * 当前保存是否成功，如果失败，那么在返回时，就直接finish，不再保存
     */
    private boolean saveFailed=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_time);
        initView();
        initData();
        setupOnlineStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onlineStaController.showOnlineStatus();
    }

    private void initView() {
        this.lightTime5View = (TextView) findViewById(R.id.tv_light_time_5);
        lightTime10View = (TextView) findViewById(R.id.tv_light_time_10);
        lightTime15View = (TextView) findViewById(R.id.tv_light_time_15);
        lightTime20View = (TextView) findViewById(R.id.tv_light_time_20);
        lightTime30View = (TextView) findViewById(R.id.tv_light_time_30);
        lightTime60View = (TextView) findViewById(R.id.tv_light_time_60);
        onlineStatusView = (NetStaView) findViewById(R.id.osv_watch_app_state);

        // The array order fixes what each index means. Position i is the row whose click passes i
        // and whose text is item i of baby_info_light_time, so that string array needs at least
        // six items.
        lightTimeViews = new TextView[]{lightTime5View, lightTime10View, lightTime15View, lightTime20View, lightTime30View, lightTime60View};

        String[] lightTimeArr = getResources().getStringArray(R.array.baby_info_light_time);

        for (int i = 0; i < lightTimeViews.length; i++) {
            lightTimeViews[i].setText(lightTimeArr[i]);
        }

        // Listeners are bound last, after every row has its text.
        bindClickListeners();
    }

    private void bindClickListeners() {
        lightTime5View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onLightTimeSelected(0);
            }
        });

        lightTime10View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLightTimeSelected(1);
            }
        });

        lightTime15View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLightTimeSelected(2);
            }
        });

        lightTime20View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLightTimeSelected(3);
            }
        });

        lightTime30View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLightTimeSelected(4);
            }
        });

        lightTime60View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLightTimeSelected(5);
            }
        });
    }

    private void initData() {
        watchAccount = AccountInfoApi.getCurrentWatch(this);
        if (watchAccount != null) {
            currentWatchId = watchAccount.getWatchId();
            LogUtil.i("currentWatchId ： " + currentWatchId);
        } else {
            LogUtil.e("数据初始化失败");
        }
        // selectedIndex starts equal to the watch's stored value, so tapping that row later is
        // ignored by onLightTimeSelected.
        initialIndex = BabyInfoDataConvertUtils.lightTimeToIndex(watchAccount);
        selectedIndex = initialIndex;
        updateRadioSelection(initialIndex);
    }


    /**
     * Puts the selected icon at the right end of row selectIndex and the default icon on every
     * other row. An index outside 0 to 5 leaves all rows unselected.
     */
    public void updateRadioSelection(int selectIndex) {
        Drawable selectedDrawable = getResources().getDrawable(R.drawable.icon_screen_time_radio_selected);
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_screen_time_radio_default);

        for (int i = 0; i < lightTimeViews.length; i++) {
            TextView lightTimeView = lightTimeViews[i];

            if (i == selectIndex) {
                lightTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable, null);
            } else {
                lightTimeView.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultDrawable, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onlineStaController.removeOnlineStatusDisplayer(onlineStatusView);
    }

    private void onLightTimeSelected(int index) {
        // A repeat tap on the chosen row sends no request.
        if (selectedIndex == index) {
            //点击的是当前一样的
            LogUtil.i("已经是当前选项");
            return;
        }
        // Must be set before saveLightTime, since getParam reads it. For example, tapping the
        // 30-second row gives index 4, and indexToLightTime turns that into the value sent.
        selectedIndex = index;
        //更新选择
        updateRadioSelection(selectedIndex);
        //更新服务器上的屏幕时间
        saveLightTime();

    }

    @Override
    protected void saveSuccess() {

        // Cleared so a later back press reports success; finishWithSuccess sets "isShow" true and
        // closes the screen.
        saveFailed=false;
        finishWithSuccess();
        finish();


    }

    @Override
    protected void saveFail() {
        // Keeps the screen open, so the user can tap again; leaving now reports isShow false.
        saveFailed=true;
    }

    @Override
    public void back(View v) {
        // saveFailed starts true, so leaving before any successful save reports isShow false.
        if(saveFailed){
            finishWithoutSaving();
            finish();
        }
        else{
            finishWithSuccess();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs back() first and then the default key handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { back(null); }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void dealDataChange(WatchAccount watchAccount) {
        LogUtil.d("watchAccount change");
        // Ignores updates with no watch id, for another watch, or with no light time. A matching
        // update only replaces watchAccount; the marked row is not redrawn.
        if (watchAccount.getWatchId() != null) {
            //需要判断是不是当前手表的数据变化了

            if (!watchAccount.getWatchId().equals(currentWatchId)) {
                LogUtil.i("非当前表的数据变化");
                return;
            }
        } else {
            LogUtil.d("watchId is null");
            return;
        }
        if (watchAccount.getLightTime() == null) {
            return;
        }
        this.watchAccount = watchAccount;
    }

    @Override
    protected WatchAccount getParam() {
        // Builds a new account instead of changing watchAccount, so the request carries only the
        // watch id and the light time.
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(currentWatchId);
        watchAccount.setLightTime(BabyInfoDataConvertUtils.indexToLightTime(selectedIndex));
        return watchAccount;
    }

    /**
     * 修改屏幕显示时间
     */
    protected void saveLightTime() {
        WatchAccount param = getParam();
        // getParam as written here always returns an object.
        if (param == null) {
            return;
        }
        // The listener sends the outcome to saveSuccess or saveFail; the 7 is passed to
        // updateBabyInfo unchanged.
        AccountApi.updateBabyInfo(this, param, 7, new OnUpdateBabyInfoListener() {
            @Override
            public void onSuccess(WatchAccount dialWatchAccount) {
                saveSuccess();
            }

            @Override
            public void onFail(CodeWapper codeWapper) {
                saveFail();
            }
        });
    }

    private void finishWithSuccess(){
        setShowResult(true);
        finish();
    }
    private void finishWithoutSaving(){
        setShowResult(false);
    }

    public boolean isFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }

    private void setupOnlineStatus() {

        onlineStaController = OnlineStaController.getInstance(this);
        onlineStaController.addOnlineStatusDisplayer(onlineStatusView);
    }
    /**
     * Both outcomes use RESULT_OK, so the caller must read the boolean extra "isShow" to tell
     * success from failure.
     */
    private  void setShowResult(boolean isShow){
        Intent intent=new Intent();
        intent.putExtra("isShow",isShow);
        setResult(RESULT_OK,intent);
    }
}
