package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.phone.database.ormlite.observer.DataListener;
import com.brirevan.data.phone.database.ormlite.util.EncryptDatabaseUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.paradise.IntegralService;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.service.paradise.impl.IntegralServiceImpl;
import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concreteobserver.IntegralObserver;
import com.brirevan.watch.third.behavior.paradise.IntegralBeh;
import com.brirevan.watch.util.ResUtil;
import com.brirevan.common.util.UIHandlerUtil;
import com.brirevan.watch.view.homepage.activity.IViewCallBack;
import com.brirevan.watch.view.homepage.helper.ActivityStarter;
import com.brirevan.watch.view.paradise.activity.IntegralLevelActivity;

import java.util.HashMap;

public class IntegralGradeView extends LinearLayout implements OnClickListener, IViewNotify {
    private int refreshMode = 101;
    private Context context;
    private TextView tvIntegral;
    private TextView tvLevel;
    private LinearLayout layoutIntegral;
    private LinearLayout layoutLevel;
    private IntegralService integralService;
    private String watchId;
    private String mobileId;
    private MobileWatch mobileWatch;
    private WatchIntegral watchIntegral;
    private boolean integralLoaded;

    private IntegralObserver integralObserver = new IntegralObserver(getContext());

    private DataListener dataListener = new DataListener() {
        @Override
        public void onDataChanged(String tableName) {
            super.onDataChanged(tableName);
            if (refreshMode == 100) {
                return;
            }
            LogUtil.info("IntegralGradeView onDataChanged ==== " + tableName);
            boolean updated = EncryptDatabaseUtil.extractTableName(WatchIntegral.class).equals(tableName);
            if (updated) {
                loadWatchIntegralFromDB();
            }
        }
    };

    /**
     * 异步获取数据之后的回调
     */
    private OnGetDbListener<WatchIntegral> onGetIntegralFromDb = new OnGetDbListener<WatchIntegral>() {
        @Override
        public void onSuccess(WatchIntegral watchIntegral) {
            LogUtil.info("getWatchIntegralFromDBAsync success : " + watchIntegral);
            IntegralGradeView.this.watchIntegral = watchIntegral;
            integralLoaded = true;
            updateIntegralInfo(watchIntegral);
        }

        @Override
        public void onFail(Exception exception) {
            LogUtil.warn("getWatchIntegralFromDBAsync fail : " + exception);
            updateIntegralInfo(null);
            integralLoaded = false;
        }
    };

    private IIntegralEventCallBack integralCallBack = new IIntegralEventCallBack() {
        @Override
        public void onIntegralChange(final WatchIntegral watchIntegral) {
            LogUtil.info("onIntegralChange ==== " + watchIntegral);
            if (watchIntegral != null) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        updateIntegralInfo(watchIntegral);
                    }
                };
                UIHandlerUtil.post(run);
            } else {
                LogUtil.info("watch Integral is null");
            }
        }
    };

    public IntegralGradeView(Context context) {
        super(context);
        LogUtil.info("IntegralGradeView(Context context) ==== ");
        init(context);
    }

    public IntegralGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.info("IntegralGradeView(Context context, AttributeSet attrs) ==== ");
        init(context);
    }

    private void init(Context context) {
        LogUtil.info("IntegralGradeView init ==== ");
        this.context = context;
        initView(context);
    }

    private void loadWatchIntegralFromDB() {
        LogUtil.info("IntegralGradeView loadWatchIntegralFromDB =====");
        integralService.getWatchIntegralFromDBAsync(watchId, mobileId, onGetIntegralFromDb);
    }

    private void updateIntegralInfo(WatchIntegral integral) {
        if (integral != null) {
            LogUtil.info("IntegralGradeView updateIntegralInfo : " + integral);

            tvIntegral.setText(String.format(ResUtil.getString(R.string.integral_record_integral), integral.getIntegral()));
            if (integral.getLevel() < IntegralManager.MAX_LEVEL) {
                tvLevel.setText(String.format(ResUtil.getString(R.string.integral_level_value_top), integral.getLevel()));
            } else {
                tvLevel.setText(String.format(ResUtil.getString(R.string.integral_level_value_top), IntegralManager.MAX_LEVEL));
            }

        } else {
            LogUtil.info("IntegralGradeView updateIntegralInfo == null ");
            tvIntegral.setText(String.format(ResUtil.getString(R.string.integral_record_integral), 0));
            tvLevel.setText(String.format(ResUtil.getString(R.string.integral_level_value_top), 1));
        }
    }

    private void initView(Context context) {
        LogUtil.info("IntegralGradeView initView =====");
        LayoutInflater.from(context).inflate(R.layout.integral_grade, this, true);
        tvIntegral = (TextView) findViewById(R.id.baby_main_tv_integral);
        tvLevel = (TextView) findViewById(R.id.baby_main_integral_tv_level);
        layoutIntegral = (LinearLayout) findViewById(R.id.ll_baby_main_integral);
        layoutLevel = (LinearLayout) findViewById(R.id.ll_baby_main_integral_level);
        layoutIntegral.setOnClickListener(this);
        layoutLevel.setOnClickListener(this);
    }

    private void initData(Context context) {
        LogUtil.info("IntegralGradeView initData =====");
        mobileWatch = StateManager.getInstance().getCurrentMobileWatch(context);
        integralService = IntegralServiceImpl.getInstance(context);
        if (mobileWatch != null) {
            watchId = mobileWatch.getWatchId();
            mobileId = mobileWatch.getMobileId();
            loadWatchIntegralFromDB();
            integralService.requestWatchIntegral(watchId, mobileId);
        } else {
            LogUtil.error("mobileWatch == null !!!");
        }
    }

    @Override
    public void setViewCallBack(IViewCallBack callBack) {
    }

    @Override
    public void setRefreshMode(int refreshMode, Context context) {
        LogUtil.info("IntegralGradeView setRefreshMode ==== " + refreshMode);
        this.refreshMode = refreshMode;
        if (refreshMode == 101) {
            initData(context);
        }
    }

    @Override
    public boolean onRefreshView() {
        boolean value = false;
        LogUtil.info("IntegralGradeView onRefreshView ==== ");
        if (refreshMode == 101) {
            value = false;
        } else {
            initData(context);
            value = true;
        }
        return value;
    }

    @Override
    public void onChangeWatch() {
        LogUtil.info("IntegralGradeView onChangeWatch ==== ");
        initData(context);
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void destroyView() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.info("onAttachedToWindow");
        if (integralObserver != null) {
            IntegralManager.getInstance(context).registerObserver(integralObserver, integralCallBack);
        }
    }

    @Override
    public void onClick(View v) {

        HashMap<String, String> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("mobileId", mobileId);
        IntegralBeh.countClick(context, v.getId(), params);

        switch (v.getId()) {
            case R.id.ll_baby_main_integral:
                LogUtil.info("跳转到积分主界面 积分数据 : " + watchIntegral);
                ActivityStarter.startIntegralActivity(context, watchIntegral);
                break;
            case R.id.ll_baby_main_integral_level:
                LogUtil.info("跳转到等级界面 ======== ");
                Intent intent = new Intent(context, IntegralLevelActivity.class);
                ActivityStarter.startActivity(context, intent, true);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.info("onDetachedFromWindow");
        IntegralManager.getInstance(context).unregisterObserver(integralObserver);
    }

    public void setClickEnable(boolean clickEnable) {
        LogUtil.info("IntegralGradeView clickEnable === " + clickEnable);
        if (!clickEnable) {
            layoutIntegral.setEnabled(false);
            layoutLevel.setEnabled(false);
        } else {
            layoutIntegral.setEnabled(true);
            layoutLevel.setEnabled(true);
        }
    }

    /**
     * 设置积分
     *
     * @param integralStr 积分
     */
    public void setIntegral(@NonNull String integralStr) {
        if (!TextUtils.isEmpty(integralStr)) {
            tvIntegral.setText(integralStr);
        } else {
            LogUtil.error("积分参数不合法");
        }
    }

    /**
     * 设置新的积分等级
     *
     * @param grade 新的积分等级
     */
    public void setGrade(int grade) {
        if (grade >= 1) {
            if (grade < IntegralManager.MAX_LEVEL) {
                tvLevel.setText(String.format(ResUtil.getString(R.string.integral_level_value_top), grade));
            } else {
                tvLevel.setText(String.format(ResUtil.getString(R.string.integral_level_value_top), IntegralManager.MAX_LEVEL));
            }
        } else {
            LogUtil.error("等级参数不合法");
        }
    }

    /**
     * 设置字体颜色
     *
     * @param isGray true：灰色 false：正常
     */
    public void setGreyState(boolean isGray) {
        LogUtil.info("IntegralGradeView setGreyState === " + isGray);
        if (isGray) {
            tvIntegral.setTextColor(getResources().getColor(R.color.color_item_title_not_enable));
            tvLevel.setTextColor(getResources().getColor(R.color.color_item_title_not_enable));
        } else {
            tvIntegral.setTextColor(getResources().getColor(R.color.color_item_title_enable));
            tvLevel.setTextColor(getResources().getColor(R.color.color_item_title_enable));
        }
    }

}
