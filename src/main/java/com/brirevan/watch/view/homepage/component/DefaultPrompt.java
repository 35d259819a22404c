/*
 * Shows a paged popup describing features that are on by default, and reports whether it was
 * launched. It builds up to five page items from string and drawable resources, then picks which
 * ones to include by watch model. The chosen items go into a CustomBean9 whose listener dismisses
 * the popup, and PopupActivityManager starts it. Dismissing through either button posts
 * WatchStatusEvent(102) on the default EventBus before the popup activity finishes.
 */
package com.brirevan.watch.view.homepage.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.eventbus.homepage.WatchStatusEvent;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.activity.CustomActivity9;
import com.brirevan.widget.phone.popup.bean.Custom5PagerItem;
import com.brirevan.widget.phone.popup.bean.CustomBean9;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  默认开启功能提示说明
 *
 *  I11、I12型号手表不显示体感接听项
 */
public class DefaultPrompt {

    private static final String TAG = "DefaultPrompt";

    /**
     *  首页启动，入口判断，只要调用该方法，就会弹出默认开启功能提示弹层，前提是符合以下条件
     *
     *  只有在支持的手表型号时，才会弹出
     *
     * @return 提示框是否弹出<br/>
     *         true - 提示框弹出<br/>
     *         false - 提示框不弹出<br/>
     *
     */
    public static boolean showDefaultPrompt(Context context) {

        // V1 models are rejected before any resource is read, so they get no popup and the method
        // returns false.
        if (FunSupportUtil.isV1(context)) {
            LogUtil.w("showDefaultPrompt is V1");
            return false;
        }

        // Every page shares the same close note and centers both text blocks; only the drawable,
        // title and note differ from item to item.
        String promptTitle1 = context.getResources().getString(R.string.default_prompt_timing_switch);
        String promptNote1 = context.getResources().getString(R.string.default_prompt_timing_switch_note);
        String promptClose1 = context.getResources().getString(R.string.default_prompt_close_note);
        Custom5PagerItem item1 = new Custom5PagerItem(R.drawable.default_prompt_timing_switch, promptTitle1, promptNote1,
                promptClose1, Gravity.CENTER, Gravity.CENTER);

        String promptTitle2 = context.getResources().getString(R.string.default_prompt_automatically_connect);
        String promptNote2 = context.getResources().getString(R.string.default_prompt_automatically_connect_note);
        String promptClose2 = context.getResources().getString(R.string.default_prompt_close_note);
        Custom5PagerItem item2 = new Custom5PagerItem(R.drawable.default_prompt_automatically_connect, promptTitle2, promptNote2,
                promptClose2, Gravity.CENTER, Gravity.CENTER);

        String promptTitle3 = context.getResources().getString(R.string.default_prompt_declining_call);
        String promptNote3 = context.getResources().getString(R.string.default_prompt_declining_call_note);
        String promptClose3 = context.getResources().getString(R.string.default_prompt_close_note);
        Custom5PagerItem item3 = new Custom5PagerItem(R.drawable.default_prompt_declining_call, promptTitle3, promptNote3,
                promptClose3, Gravity.CENTER, Gravity.CENTER);

        // This fourth item is created for every non-V1 model, but the I11/I12 branch leaves it out
        // of the list.
        String promptTitle4 = context.getResources().getString(R.string.default_prompt_body_sense_answer);
        String promptNote4 = context.getResources().getString(R.string.default_prompt_body_sense_answer_note);
        String promptClose4 = context.getResources().getString(R.string.default_prompt_close_note);
        Custom5PagerItem item4 = new Custom5PagerItem(R.drawable.default_prompt_body_sense_answer, promptTitle4, promptNote4,
                promptClose4, Gravity.CENTER, Gravity.CENTER);

        String promptTitle5 = context.getResources().getString(R.string.default_prompt_reserve_battery_power);
        String promptNote5 = context.getResources().getString(R.string.default_prompt_reserve_battery_power_note);
        String promptClose5 = context.getResources().getString(R.string.default_prompt_close_note);
        Custom5PagerItem item5 = new Custom5PagerItem(R.drawable.default_prompt_reserve_battery_power, promptTitle5, promptNote5,
                promptClose5, Gravity.CENTER, Gravity.CENTER);


        // The list is filled in item order, so for I11/I12 the missing item4 moves item5 up to the
        // fourth position.
        List<Custom5PagerItem> list =  new ArrayList<>();

        // Y01, Y02, I2C and Y03 get all five items; for example a Y03 watch gets a list of five
        // and the method goes on to launch the popup.
        if (FunSupportUtil.isY01(context) || FunSupportUtil.isY02(context) || FunSupportUtil.isI2C(context) || FunSupportUtil.isY03(context)) {

            list.add(item1);
            list.add(item2);
            list.add(item3);
            list.add(item4);
            list.add(item5);
        } else if (FunSupportUtil.isI11(context) || FunSupportUtil.isI12(context)) {
            list.add(item1);
            list.add(item2);
            list.add(item3);
            //注意：不添加体感接听项
            list.add(item5);

            LogUtil.w(TAG, "I11\u578b\u53f7\u624b\u8868\uff0c\u53bb\u6389\u4f53\u611f\u63a5\u542c");
        } else {
            // Any model outside both groups returns false here, after all five items were already
            // built, so no popup starts.
            LogUtil.w(TAG, "\u5176\u4ed6\u578b\u53f7\u624b\u8868\uff0c\u6682\u4e0d\u63d0\u793a\u9ed8\u8ba4\u5f00\u542f\u529f\u80fd");
            return false;
        }

        // The bottom button text comes from R.string.i_known.
        String tips = context.getResources().getString(R.string.i_known);
        CustomBean9 bean = new CustomBean9(0, null, list, tips, new CustomBean9.OnClickListener() {
            @Override
            public void onCreate(CustomActivity9 customActivity9, HashMap map) {

            }

            // The close button and the bottom button do the same thing: post the same
            // WatchStatusEvent and then finish the popup activity, so either way of dismissing it
            // sends one identical notification.
            @Override
            public void onCloseButtonClick(CustomActivity9 customActivity9, View view) {
                EventBus.getDefault().post(new WatchStatusEvent(102));
                customActivity9.finish();
            }

            @Override
            public void onBottomClick(CustomActivity9 customActivity9, View view) {
                EventBus.getDefault().post(new WatchStatusEvent(102));
                customActivity9.finish();
            }

            // The back-press hook returns false and posts no event, so this path does not send the
            // WatchStatusEvent the two button handlers send.
            @Override
            public boolean onBackPressed(CustomActivity9 customActivity9) {
                return false;
            }

            @Override
            public void onDestroy(PopupBaseActivity popupBaseActivity) {

            }
        });

        // Only reached for supported models; true reports that the start call was made with the
        // given context.
        PopupActivityManager.startActivity(context, bean);
        return true;
    }

}
