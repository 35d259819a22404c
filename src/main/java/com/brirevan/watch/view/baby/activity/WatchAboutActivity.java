/*
 * Displays the current watch's carrier, model and sensor description. onCreate inflates the layout
 * and binds the views before initView and initData, because both write to the bound fields.
 * initData takes the current watch from StateManager and, when one is present, setInfo turns its
 * carrier code into a label and copies the model text. The sensor labels are then chosen from the
 * device type alone, whether or not a watch was found.
 */
package com.brirevan.watch.view.baby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.watch.view.widget.titlebarview.TitleBarView;

public class WatchAboutActivity extends BaseActivity {

    private static final String TAG = "WatchAboutActivity";
    @Bind(R.id.tv_watch_info_operator)
    TextView tvOperator;

    @Bind(R.id.tv_watch_info_model)
    TextView tvWatchModel;

    @Bind(R.id.tv_watch_info_sensor)
    TextView tvSensorTitle;

    @Bind(R.id.tv_sensor_content)
    TextView tvSensorContent;

    @Bind(R.id.tbv_navigation)
    TitleBarView tbvNavigation;

    private WatchAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_about);
        // Must follow setContentView, because the ids are looked up in the inflated layout.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tbvNavigation.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        // A null account leaves the carrier and model views at their layout text and only logs an
        // error.
        account = StateManager.getStateManager().getCurrentWatch(this);
        if (account != null) {
            setInfo();
        } else {
            LogUtil.e("数据初始化失败");
        }

       // Checked in order, so a device for which both isY03 and isV1 hold gets the first branch.
       // Every other device gets the three-axis texts.
       if (FunSupportUtil.isY03(this)) {
           tvSensorTitle.setText(R.string.watch_info_gravity_sensor);
           tvSensorContent.setText(R.string.watch_info_main_step_sensor);
       } else if (FunSupportUtil.isV1(this)) {
           tvSensorTitle.setText(R.string.watch_info_six_asix_sensor);
           tvSensorContent.setText(R.string.watch_info_main_step_run);
         } else {
            tvSensorTitle.setText(R.string.watch_info_three_asix_sensor);
            tvSensorContent.setText(R.string.watch_info_main_step_run);
        }

    }

    /**
     * Final fields set to literals are constant expressions, which is what lets them serve as case
     * labels below.
     */
    final String CHINA_MOBILE_46000 = "46000";
    final String CHINA_MOBILE_46002 = "46002";
    final String CHINA_MOBILE_46007 = "46007";
    final String CHINA_UNITE_46001 = "46001";
    final String CHINA_UNITE_46006 = "46006";
    final String CHINA_UNITE_46009 = "46009";
    final String CHINA_UNICOM_46003 = "46003";
    final String CHINA_UNICOM_46005 = "46005";
    final String CHINA_UNICOM_46008 = "46008";
    final String CHINA_UNICOM_46011 = "46011";

    private void setInfo() {

        // Switching on a null String would throw NullPointerException, so a null code leaves the
        // carrier view unchanged. An unmatched code shows the unknown text instead.
        if (null != account.getTelcos() ) {
            // A String switch compares with equals, so only exact codes match: "46006" reaches the
            // second group, while " 46006" falls to default.
            switch (account.getTelcos()) {
                case CHINA_MOBILE_46000:
                case CHINA_MOBILE_46002:
                case CHINA_MOBILE_46007:
                    tvOperator.setText(R.string.watch_info_china_mobile);
                    break;
                case CHINA_UNITE_46001:
                case CHINA_UNITE_46006:
                case CHINA_UNITE_46009:
                    tvOperator.setText(R.string.watch_info_china_unite);
                    break;
                case CHINA_UNICOM_46003:
                case CHINA_UNICOM_46005:
                case CHINA_UNICOM_46008:
                case CHINA_UNICOM_46011:
                    tvOperator.setText(R.string.watch_info_china_unicom);
                    break;
                default:
                    tvOperator.setText(R.string.watch_info_unknown);
                    break;
            }
        }

        // A null model leaves the view at its layout text.
        if (null != account.getModel()) {
            tvWatchModel.setText(account.getModel());
        }
    }

    @Override
    protected void releaseDialogs() {

    }
}
