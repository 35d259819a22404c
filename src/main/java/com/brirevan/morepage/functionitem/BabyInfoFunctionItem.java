/*
 * Shows a more-page entry whose extra text is the child's level, read from the locally stored
 * integral, and opens the baby info screen on click. The constructor and dealWatchChanged both run
 * refreshLevelText, which falls back to the default extra text when the current watch, the current
 * mobile pairing or the stored integral is missing. onWatchAccountTableChanged builds the same
 * text, but it writes the text and posts a text event only when the text differs from the current
 * extra text. Unchanged data posts nothing.
 */
package com.brirevan.morepage.functionitem;

import android.content.Context;
import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.util.ResUtil;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.babyinfo.BabyApi;
import com.brirevan.component.api.integral.IntegralApi;
import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.morepage.R;
import com.brirevan.morepage.manager.ActivityStarter;

/**
 * 娃娃信息设置入口（名片）
 */
public class BabyInfoFunctionItem extends AbstractFunctionItem{


    public BabyInfoFunctionItem(Context context) {
        super(context);
        // Sets the initial extra text from the local store while the item is being built.
        refreshLevelText();
    }

    @Override
    protected void initItemConfig() {
        setIconResIds(false,
                R.drawable.more_card_icon,
                R.drawable.more_card_icon,
                R.string.more_fun_baby_info);
    }



    /**
     * Always sets some text: it resets to the default when data is missing, and it posts no event.
     */
    private void refreshLevelText(){
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        MobileWatch mobileWatch = AccountInfoApi.getCurrentMobileWatch(mContext);
        if (watchAccount == null || mobileWatch == null){
            setExtraText(mContext.getResources().getString(R.string.left_fun_baby_info_extra_text));
            return;
        }
        final WatchIntegral watchIntegral = IntegralApi.getWatchIntegralFromDB(mContext,
                watchAccount.getWatchId(), mobileWatch.getMobileId());
        if (watchIntegral != null){
            setExtraText(buildLevelText(watchAccount, watchIntegral));
        } else {
            setExtraText(mContext.getResources().getString(R.string.left_fun_baby_info_extra_text));  // 未获取到积分时显示默认文本
        }
    }



    /**
     * 构建小孩等级文本信息
     *
     * @param watchAccount 当前手表
     * @param watchIntegral 手表积分
     * @return 信息已完善且有积分时为 "Lv.等级"，否则为默认文本
     */
    public String buildLevelText(WatchAccount watchAccount ,WatchIntegral watchIntegral){
        // The level text needs both a finished baby profile and a non-null integral. For example,
        // a finished profile with level 3 gives "Lv.3". An unfinished profile gives the default
        // string even when an integral exists.
        return BabyApi.isBabyInfoFinish(mContext,watchAccount) && watchIntegral != null
                ? "Lv."+watchIntegral.getLevel() : ResUtil.getString(mContext,R.string.left_fun_baby_info_extra_text);
    }

    @Override
    public void dealWatchChanged() {
        refreshLevelText();
    }

    @Override
    protected void refreshSwitchState() {

    }

    @Override
    protected void onWatchAccountTableChanged() {
        WatchAccount watchAccount = AccountInfoApi.getCurrentWatch(mContext);
        MobileWatch mobileWatch = AccountInfoApi.getCurrentMobileWatch(mContext);
        // A missing watch or mobile leaves the current text untouched here, whereas
        // refreshLevelText resets it to the default.
        if (watchAccount == null || mobileWatch == null){
            return ;
        }
        final WatchIntegral watchIntegral = IntegralApi.getWatchIntegralFromDB(mContext,
                watchAccount.getWatchId(), mobileWatch.getMobileId());
        if (watchIntegral != null){
            String levelText = buildLevelText( watchAccount, watchIntegral);//构建新的等级文本
            // Comparing with the current extra text keeps repeated table changes from posting
            // duplicate text events.
            if (!levelText.equals(getExtraText())){
                setExtraText(levelText);
                // The event carries the inherited watchId field and the extra text that was just
                // set.
                postItemTextEvent(4,
                        getPackageName(), watchId, getExtraText());
            }
        }
    }

    @Override
    public void onItemClick(Bundle extras) {
        super.onItemClick(extras);
        // 跳转到娃娃信息界面
        ActivityStarter.startBabyInfoActivity(mContext);
    }

    @Override
    protected String getDefaultPackageName() {
        return "com.brirevan.baby.info";
    }

    @Override
    protected int getDefaultFuncType() {
        // This is the only item among these whose function type is 1; the others return 0.
        return 1;
    }
}
