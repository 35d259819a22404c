/*
 * Shows the current watch's firmware version as a title and its release notes as a list below it.
 * onCreate binds the views, loads the current watch account, builds the title from the firmware
 * and build time, then asks WatchSoftVer for version details through a listener. The listener
 * parses the reply into a string list (title first, release lines next) and hands it to
 * WatchUpdataDetailAdapter. It also sets the title layout's margins, keeping an 8dp bottom margin
 * only when details were parsed.
 */
package com.brirevan.watchversion;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;
import com.brirevan.watchversion.adapter.WatchUpdataDetailAdapter;
import com.brirevan.watchversion.controller.WatchSoftVer;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 当前版本界面
 */
public class WatchCurrentVersionActivity extends BaseActivity{
    /**
     * A build time containing this character is not parsed as a number; the firmware string alone
     * becomes the version.
     */
    private static final String SLASH = "/";

    private TextView versionTitleView;
    private RecyclerView recyclerView;
    private RelativeLayout titleLayout;
    /**
     * Handed to the adapter, which renders index 0 as the head row and the last index as the
     * bottom row.
     */
    private ArrayList<String> versionDetails;
    private Context context;
    private WatchAccount watchAccount;
    /**
     * Stays null when the firmware is null or the build time fails to parse, which switches the
     * title to a fallback string.
     */
    private String versionNumber;


    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_version_detail);
        // Set before the other steps because initData and the listener callbacks read it.
        context = this;
        // Views must be bound and the watch account loaded before the title and list are filled;
        // both later steps return early when the account is null.
        bindView();
        initData();
        updateVersionTitle();
        loadVersionDetail();
    }


    /**
     * 关联View控件
     */
    private void bindView(){
        versionTitleView = (TextView) findViewById(R.id.tv_version_title);
        recyclerView= (RecyclerView) findViewById(R.id.rcv_watch_version_show_detail);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_current_version_title);
    }

    /**
     * 初始化当前手表数据
     */
    private void initData() {
        watchAccount = AccountInfoApi.getCurrentWatch(context);
    }

    /**
     * 更新当前版本号
     */
    private void updateVersionTitle(){
        // Without a current watch the title keeps whatever text the layout gives it.
        if (watchAccount == null) return;
        String versionTitle = context.getResources().getString(R.string.watchversion_activity_version_2);
        String versionTime = watchAccount.getVersionBuildTime();
        LogUtil.e("versionTime:" + watchAccount.getVersionBuildTime());
        if (versionTime != null) {
            try {
                // Otherwise the time is taken as seconds: "1500000000" becomes 1500000000000 ms,
                // is formatted as six yyMMdd digits, and is appended to the firmware after "_".
                if (versionTime.contains(SLASH)) {
                    versionNumber = watchAccount.getFirmware();
                } else {
                    versionNumber = watchAccount.getFirmware() + "_" + DateFormatUtil.format("yyMMdd",Long.parseLong(versionTime)*1000);
                }
            } catch (Exception e){
                LogUtil.e(e);
            }
        }else {
            versionNumber=watchAccount.getFirmware();
        }

        if (versionNumber == null) {
            versionTitle = context.getResources().getString(R.string.watchversion_activity_version_4);
        } else {
            // The prefix string is followed by "V" and the version, e.g. "V" + firmware + "_" +
            // date digits.
            versionTitle += "V" + versionNumber;
        }
        versionTitleView.setText(versionTitle);
        LogUtil.i("tvVersionTitle = " + versionTitle);
    }

    /**
     * 加载版本详情
     */
    private void loadVersionDetail(){
        // No watch id means no request is made, and the list never gets an adapter.
        if (watchAccount == null||watchAccount.getWatchId() == null){
            return ;
        }
        versionDetails = new ArrayList<>();
        // The layout manager is set before the request so the callbacks only need to attach an
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        WatchSoftVer.getWatchVersionDetail(context,watchAccount.getWatchId(),
                new WatchSoftVer.GetWatchVersionDetailListener(){

                    // The reply's text must be a JSON object with a "title" field and a "release"
                    // field holding JSON array text; a missing field throws JSONException, which
                    // is logged, and no adapter is set.
                    @Override public void getDetailSuccess(Object object) {
                        LogUtil.e("object = "+object);
                        if (object != null){
                            try{
                                JSONObject jsonObj = new JSONObject(object.toString());
                                String title = jsonObj.getString("title");
                                String versionDetailArray = jsonObj.getString("release");
                                JSONArray jsonArray = new JSONArray(versionDetailArray);
                                if (title != null) {
                                    versionDetails.add(title);
                                }
                                for (int i = 0; i < jsonArray.length(); i ++) {
                                    if (jsonArray.get(i)!=null) {
                                        versionDetails.add(jsonArray.get(i).toString());
                                    }
                                }
                                // Details present: 16dp above and 8dp below the title layout.
                                LinearLayout.LayoutParams linearLayoutParams =
                                        (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                                linearLayoutParams.setMargins(0, DimenUtil.dp2Px(context,16),0,DimenUtil.dp2Px(context,8));
                                // This trailing empty entry becomes the adapter's last row, which
                                // it renders as the bottom view and hides because its text is
                                // empty.
                                versionDetails.add("");
                                recyclerView.setAdapter(new WatchUpdataDetailAdapter(context,versionDetails));
                            }catch (JSONException e){
                                LogUtil.e(e);
                            }
                        } else {
                            LinearLayout.LayoutParams linearLayoutParams =
                                    (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                            linearLayoutParams.setMargins(0, DimenUtil.dp2Px(context,16),0,0);
                            versionDetails.clear();
                            recyclerView.setAdapter(new WatchUpdataDetailAdapter(context,versionDetails));
                        }

                    }

                    @Override public void getDetailFail(int error_code) {
                        LogUtil.e("getDetailFail = "+error_code);
                        // Error code 1 is shown the same way as an empty reply; any other code is
                        // only logged and leaves the screen unchanged.
                        if (error_code == 1) {
                            LinearLayout.LayoutParams linearLayoutParams =
                                    (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                            linearLayoutParams.setMargins(0, DimenUtil.dp2Px(context,16),0,0);
                            versionDetails.clear();
                            recyclerView.setAdapter(new WatchUpdataDetailAdapter(context,versionDetails));
                        } else {
                            LogUtil.e("getDetailFail"+error_code);
                        }
                    }
        });

    }




    @Override protected void releaseDialogs() {

    }
}
