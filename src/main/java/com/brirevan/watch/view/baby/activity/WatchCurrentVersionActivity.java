/*
 * Shows the current watch's firmware version as a title, with the release notes fetched for that
 * watch below it. onCreate binds the views, reads the current watch from StateManager and builds
 * the title from the firmware and build time, then requests the details through WatchSoftVer. The
 * callback fills versionDetailList, which is created just before the request, and hands it to a
 * new adapter. The title's margins change depending on whether notes arrived. Without a current
 * watch nothing is shown and no request is made.
 */
package com.brirevan.watch.view.baby.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.util.DateFormatUtil;
import com.brirevan.watch.view.baby.controller.WatchSoftVer;
import com.brirevan.watch.view.baby.widget.WatchUpdataDetailAdapter;
import com.brirevan.watch.view.base.BaseActivity;
import com.brirevan.widget.utils.util.DimenUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des : 手表详细版本信息
 */
public class WatchCurrentVersionActivity extends BaseActivity {

    @Bind(R.id.tv_version_title)
    TextView          tvVersionTitle;
    @Bind(R.id.rcv_watch_version_show_detail)
    RecyclerView      crvShowDetail;
    @Bind(R.id.rl_current_version_title)
    RelativeLayout    rlCurrentVersionTitle;
    private WatchAccount                watchAccount;
    private String                      versionNumber;
    private Context                     context;
    private ArrayList<String>           versionDetailList;
    private static final String DATE_CONTAIN = "/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_version_detail);
        ButterKnife.bind(this);
        // Assigned before initData and the request, which both pass it on.
        context = this;
        // Has to come first, since the next two calls read watchAccount and do nothing when it is
        // null.
        initData();
        setCurrVersionTv();
        getWatchNowVersionDetail();
    }

    @Override
    protected void releaseDialogs() {

    }

    private void initData() {
        watchAccount = StateManager.getStateManager().getCurrentWatch(context);
    }

    private void setCurrVersionTv() {
        if (watchAccount != null) {
            String prefix = WatchCurrentVersionActivity.this.getResources().getString(R.string.watchversion_activity_version_2);
            String versionTime = watchAccount.getVersionBuildTime();
            LogUtil.e("versionTime:" + watchAccount.getVersionBuildTime());
            //没有版本时间时只显示固件版本号
            if (null == versionTime) {
                versionNumber = watchAccount.getFirmware();
            } else {
                try {
                    // A value without a slash is taken as seconds and multiplied by 1000 to give
                    // milliseconds. For firmware F the version becomes F, an underscore and six
                    // yyMMdd digits. A value with a slash is ignored and only the firmware is
                    // used.
                    if (!versionTime.contains(DATE_CONTAIN)) {
                        versionNumber = watchAccount.getFirmware() + "_" + DateFormatUtil.format("yyMMdd", Long.parseLong(versionTime) * 1000);
                    } else {
                        versionNumber = watchAccount.getFirmware();
                    }
                } catch (Exception e) {
                    LogUtil.e(e);
                }

            }
            String version = null;
            // Null when the firmware is null without a build time, or after a parse failure.
            // Otherwise the title is the prefix, then V, then the version.
            if (null == versionNumber) {
                version = WatchCurrentVersionActivity.this.getResources().getString(R.string.watchversion_activity_version_4);
            } else {
                version = prefix + "V" + versionNumber;
            }
            tvVersionTitle.setText(version);
            LogUtil.i("tvVersionTitle = " + version);
        }
    }


    private void getWatchNowVersionDetail() {
        // Without a watch id no request is sent and the list never gets an adapter, so it shows
        // nothing.
        if (watchAccount != null && watchAccount.getWatchId() != null) {
            versionDetailList = new ArrayList<String>();
            crvShowDetail.setLayoutManager(new LinearLayoutManager(context));
            //进行网络请求获取当前版本更多详细信息
            WatchSoftVer.getWatchVersionDetail(context, watchAccount.getWatchId(), new WatchSoftVer.GetWatchVersionDetailListener() {
                @Override
                public void getDetailSuccess(Object object) {
                    LogUtil.e("object = " + object);
                    if (object != null) {
                        JSONObject jsonVersionObj = null;
                        try {
                            // The reply is parsed from its string form. A missing title or release
                            // key throws JSONException, which is only printed, leaving the margins
                            // unchanged and no adapter set.
                            jsonVersionObj = new JSONObject(object.toString());
                            String title = jsonVersionObj.getString("title");
                            String release = jsonVersionObj.getString("release");
                            // getString also returns an array value's JSON text, so release parses
                            // as an array whether it arrives as a string or as an array.
                            JSONArray jsonArray = new JSONArray(release);
                            //版本详细列表第一条为标题
                            if (title != null) {
                                versionDetailList.add(title);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (jsonArray.get(i) != null) {
                                    versionDetailList.add(jsonArray.get(i).toString());
                                }
                            }
                            //修改标题的上下间距
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlCurrentVersionTitle.getLayoutParams();
                            // The cast holds only while the title container's parent is a
                            // LinearLayout. With notes present, the title gets 16 dp above and 8
                            // dp below.
                            layoutParams.setMargins(0, DimenUtil.dp2Px(context, 16), 0, DimenUtil.dp2Px(context, 8));
                            // 末尾追加一个空条目
                            versionDetailList.add("");
                            crvShowDetail.setAdapter(new WatchUpdataDetailAdapter(context, versionDetailList));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //对于服务器没有返回版本描述:显示只有版本号
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlCurrentVersionTitle.getLayoutParams();
                        // No bottom margin, because the list below is left empty.
                        layoutParams.setMargins(0, DimenUtil.dp2Px(context, 16), 0, 0);
                        versionDetailList.clear();
                        crvShowDetail.setAdapter(new WatchUpdataDetailAdapter(context, versionDetailList));
                    }

                }

                @Override
                public void getDetailFail(int stateCode) {
                    LogUtil.e("getDetailFail = " + stateCode);
                    // Code 1 is handled like a null reply: the title is shown over an empty list.
                    // Any other code is only logged, and the list keeps no adapter.
                    if (stateCode == 1) {
                        //对于服务器没有返回版本描述:显示只有版本号
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlCurrentVersionTitle.getLayoutParams();
                        layoutParams.setMargins(0, DimenUtil.dp2Px(context, 16), 0, 0);
                        versionDetailList.clear();
                        crvShowDetail.setAdapter(new WatchUpdataDetailAdapter(context, versionDetailList));
                    } else {
                        LogUtil.e("getDetailFail" + stateCode);
                    }

                }
            });

        }

    }
}
