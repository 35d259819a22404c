/*
 * Shows a read-only, selectable text dump of the push connection state for debugging. onCreate
 * binds the text view and gets the IMPhone instance. Every onResume rebuilds the text from the
 * push info, server config, third-party push tag and registration ID, current account and network
 * detection results. Labels come from a string-array resource by index, and the helper methods
 * turn the numeric push status and address fields into readable values.
 */
package com.brirevan.im.phone.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.brirevan.im.core.app.bean.AccountBean;
import com.brirevan.im.core.common.status.PushInfo;
import com.brirevan.im.core.common.third.ThirdPushUtil;
import com.brirevan.im.core.common.utils.JSONUtil;
import com.brirevan.im.core.common.utils.NetUtil;
import com.brirevan.im.core.push.heartbeat.DetectInfoManager;
import com.brirevan.im.phone.IMPhone;
import com.brirevan.im.phone.R;
import com.brirevan.log.LogUtil;

public class PushInfoActivity extends Activity {

    TextView infoView;

    private IMPhone imPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_info);
        infoView = (TextView) findViewById(R.id.im_info_tv);
        // Selectable so the dumped IDs and tokens can be copied off the screen.
        infoView.setTextIsSelectable(true);

        imPhone = IMPhone.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dump is rebuilt here rather than once in onCreate, so it is refreshed each time the
        // screen comes back to the foreground.
        refreshPushInfo();
    }

    private void refreshPushInfo() {
        // Labels are read by position up to index 13, so the array must hold at least 14 entries
        // or the lookup throws ArrayIndexOutOfBoundsException.
        String[] pushInfos = getResources().getStringArray(R.array.im_debug_status_info);
        PushInfo pushInfo = imPhone.getPushInfo();
        LogUtil.d(pushInfo.toString());
        // The first value is the negation of isPushDisabled, so statuses 101 and 103 print false
        // and every other status prints true.
        infoView.setText(
                pushInfos[0] + !isPushDisabled(pushInfo.getPushStatus()) + "\n\n" +
                pushInfos[1] + isPushConnected(pushInfo.getPushStatus()) + "\n\n" +
                pushInfos[2] + JSONUtil.toJSON(imPhone.getAllServerConfig()) + "\n\n" +
                pushInfos[3] + formatAddress(pushInfo) + "\n" +
                pushInfos[4] + pushInfo.getPort() + "\n\n" +
                pushInfos[5] + "2.0.0" + "\n" +
                pushInfos[6] + "200" + "\n\n" +
                pushInfos[7] + pushInfo.getRegistId() + "\n\n" +
                pushInfos[13] + getThirdPushStatus() + "\n\n" +
                pushInfos[8] + getAccountInfo() + "\n\n" +
                pushInfos[11] + DetectInfoManager.query(this, NetUtil.getNetworkTag(this)));
    }

    private String getThirdPushStatus() {
        // The tag and regId are the values the init methods and token callbacks saved through
        // ThirdPushUtil.
        return ThirdPushUtil.getThirdPushTag() + " regId: \n" + ThirdPushUtil.getThirdPushRegId();
    }

    private String getAccountInfo() {
        AccountBean accountBean = imPhone.getCurrentAccountInfo();
        return "AccountBean{" +
                "businessId='" + accountBean.getBusinessId() + '\'' +
                ", businessToken='" + accountBean.getBusinessToken() + '\'' +
                ", imAccountId=" + accountBean.getImAccountId() +
                ", imAccountToken='" + accountBean.getImAccountToken() + '\'' +
                ", state=" + accountBean.getState() +
                '}';
    }

    /**
     * 格式化地址
     *
     * @param pushInfo push信息
     * @return 域名/IP地址
     */
    public String formatAddress(PushInfo pushInfo) {
        if (pushInfo == null) {
            return "";
        }

        String domain = pushInfo.getDomain();
        String ip = pushInfo.getIp();

        // With domain "d" and ip "i" this gives "d / i"; a null or empty domain gives just the ip.
        return !TextUtils.isEmpty(domain) ? domain + " / " + ip : ip;
    }

    /**
     * 是否断开推送
     *
     * @param pushStatus 推送状态
     * @return 推送状态为103或101时返回true
     */
    private boolean isPushDisabled(int pushStatus) {
        return pushStatus == 103 ||
                pushStatus == 101;
    }

    /**
     * 是否连接中
     *
     * @param pushStatus 推送状态
     * @return 推送状态为6时返回true
     */
    public boolean isPushConnected(int pushStatus) {
        return pushStatus == 6;
    }
}
