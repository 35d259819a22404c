/*
 * Debug screen that opens or closes the push connection and shows traffic, heartbeat and session
 * statistics. onCreate registers it as a push status listener and onDestroy removes it. Status
 * callbacks post their UI updates to the main thread, where they set the button's label and
 * enabled state and refresh the text. hostname and port are captured from the running application
 * while a connection exists, in initViews or on status 2, and connectIm passes them to init to
 * reconnect.
 */
package com.brirevan.sync.test;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dodola.rocoo.Hack;
import com.brirevan.sync.R;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.bean.HeartbeatStatus;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.bean.PushStatus;
import com.brirevan.sync.listener.OnInitSuccessListener;
import com.brirevan.sync.listener.OnPushStatusListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.util.GsonUtil;
import com.brirevan.sync.util.TimeFormatUtil;

import java.util.concurrent.TimeUnit;

public class PushInfoActivity extends Activity implements View.OnClickListener,OnPushStatusListener{

    TextView contentView;
    Button closeButton;
    Button getPushInfoButton;
    /**
     * Stays null, and port stays 0, if the screen opens while closed and no status 2 callback has
     * arrived; those values then go to init unchanged.
     */
    private String hostname;
    private int port;

    public PushInfoActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        closeButton = (Button) findViewById(R.id.close_btn);
        // Starts enabled; status callbacks disable it while connecting or initializing.
        closeButton.setEnabled(true);
        closeButton.setOnClickListener(this);
        // The button label reflects the state at creation; when already connected, the server
        // address is saved for a later reconnect.
        if(SyncPushClient.isClosed()){
            closeButton.setText("打开连接");
        }else{
        	SyncApplication app = SyncPushClient.getSyncApplication();
        	if(app != null){
        		hostname = app.getHostname();
        		port = app.getPort();
        	}
            closeButton.setText("关闭连接");
        }
        getPushInfoButton = (Button) findViewById(R.id.get_push_info_btn);
        getPushInfoButton.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.content_tv);
    }

    private void connectIm(){
        int pushType = 1;
        // The button is re-enabled only from the init callback, which may run off the main thread,
        // hence runOnUiThread.
        SyncPushClient.init(getApplicationContext(), pushType, hostname, port, new OnInitSuccessListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onInitSuccess() {
                runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }
                    
                    @Override
                    public void run() {
                        closeButton.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "初始化成功", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    private void disconnectIm(){
    	SyncPushClient.close();
    }
    
    private void showPushInfo() {
    	SyncApplication app = SyncPushClient.getSyncApplication();
    	// Shows nothing when no application is available, for instance before the first init.
    	if(app != null){
    		PushCollectInfo pushCollectInfo = app.getPushCollectInfo();
    		String readBytes = Formatter.formatFileSize(this, pushCollectInfo.getReadBytes());
    		String writeBytes = Formatter.formatFileSize(this, pushCollectInfo.getWriteBytes());
    		
    		StringBuilder builder = new StringBuilder();
    		int appUid = android.os.Process.myUid();//获得自己的uid
    		// TrafficStats counts all traffic of this app's uid, while pushCollectInfo counts only
    		// the push TCP stream, so the two pairs of figures can differ.
    		long appAllRxBytes = TrafficStats.getUidRxBytes(appUid);//接收的总流量
    		long appAllTxBytes = TrafficStats.getUidTxBytes(appUid);//传输的总流量
    		//把byte单位转换成便于阅读的B,KB,M
    		String appAllRxBytesStr = Formatter.formatFileSize(this, appAllRxBytes);
    		String appAllTxBytesStr = Formatter.formatFileSize(this, appAllTxBytes);
    		builder.append("APP网络接收大小:"+appAllRxBytesStr).append("\n");
    		builder.append("APP网络发送大小:"+appAllTxBytesStr).append("\n");
    		builder.append("推送TCP读取数据大小:"+readBytes).append("\n");
            builder.append("推送TCP写出数据大小:"+writeBytes).append("\n");
            builder.append("IM连接状态值:"+PushStatus.statusCode).append("\n");
            // The heartbeat section is skipped when parsing yields null.
            HeartbeatStatus heartbeatStatus = GsonUtil.fromJson(pushCollectInfo.getHeartbeatInfo(), HeartbeatStatus.class);
            if(heartbeatStatus != null){
                builder.append("是否有心跳:"+heartbeatStatus.isStarted()).append("\n");
                // curHeart is in seconds and the formatter takes milliseconds; for example, 270
                // becomes 270000.
                builder.append("当前心跳:"+TimeFormatUtil.formatDuration(TimeUnit.SECONDS.toMillis(heartbeatStatus.getCurHeart()))).append("\n");
                builder.append("是否是稳定心跳:"+heartbeatStatus.isStabled()).append("\n");
                builder.append("稳定心跳次数:"+heartbeatStatus.getHeartbeatStabledSuccessCount()).append("\n");
                builder.append("心跳探测时长:"+heartbeatStatus.getHeartbeatProbeDurationFormat()).append("\n");
                builder.append("心跳总次数:"+heartbeatStatus.getHeartbeatTotalCount()).append("\n");
                builder.append("成功心跳总次数:"+heartbeatStatus.getHeartbeatTotalSuccessCount()).append("\n");
                builder.append("失败心跳总次数:"+heartbeatStatus.getHeartbeatTotalFailedCount()).append("\n");
                builder.append("取消心跳总次数:"+heartbeatStatus.getHeartbeatTotalCanceledCount()).append("\n");
                builder.append("唤醒心跳总次数:"+heartbeatStatus.getHeartbeatTotalAlarmCount()).append("\n");
                builder.append("冗余心跳总次数:"+heartbeatStatus.getHeartbeatTotalRedundancyCount()).append("\n");
            }
            builder.append("重连唤醒总次数:"+pushCollectInfo.getAlarmConnectCount()).append("\n");
    		
    		contentView.setText(builder.toString());
    		// setText above replaced the earlier content, so append adds this session block after
    		// the fresh statistics.
    		String end = "\n\n\nim connected:" +(!SyncPushClient.isClosed())+
                    "\nim logined:" +SyncPushClient.getSyncApplication().isLogined()+
    				"\nhostname:" +SyncPushClient.getSyncApplication().getHostname()+
    				"\nport:" + SyncPushClient.getSyncApplication().getPort()+
    				"\nversionCode:" + SyncPushClient.getSyncApplication().getVersionCode() +
    				"\nversionName:" + SyncPushClient.getSyncApplication().getVersionName() +
    				"\nsync registinfo:" + SyncPushClient.getSyncApplication().getRegistInfo() +
    				"\nsync session:" + SyncPushClient.getSyncApplication().getSession()+
                    "\nPUSH Service存在时长"+pushCollectInfo.getServiceCreateDurationFormat()+
    				"\nPUSH连接持续时长:"+pushCollectInfo.getConnectedDurationFormat()+
    				"\nPUSH心跳信息:"+pushCollectInfo.getHeartbeatInfo()+
    				"\nPUSH调用HttpDns次数:"+pushCollectInfo.getHttpDnsCallSuccessCount()+
    				"\npushCollectInfo:"+pushCollectInfo;
        	contentView.append(end);
    	}
	}

	@Override
    public void onPushClosed(long code) {
		runOnUiThread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
            
            @Override
            public void run() {
                // Reached after a close, so the button is re-enabled for the next action and the
                // statistics are refreshed.
                closeButton.setEnabled(true);
                closeButton.setText("关闭连接");
                showPushInfo();
            }
        });
    }

	@Override
	public void onPushStatusChanged(int status) {
		// Statuses 1 and 2 disable the button while the connection is being set up, 0 and 3
		// re-enable it for reopening, and any other status leaves the screen unchanged.
		switch (status) {
        case 1:
            runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
                
                @Override
                public void run() {
                    closeButton.setEnabled(false);
                    closeButton.setText("IM正在连接...");
                    showPushInfo();
                }
            });
            break;
        case 2:
            // Read on the callback thread before posting, so a later reconnect from this screen
            // reuses the same server.
            hostname = SyncPushClient.getSyncApplication().getHostname();
            port = SyncPushClient.getSyncApplication().getPort();
            runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
                
                @Override
                public void run() {
                    closeButton.setEnabled(false);
                    closeButton.setText("IM正在初始化...");
                    showPushInfo();
                }
            });
            break;
        case 0:
        case 3:
            runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
                
                @Override
                public void run() {
                    closeButton.setEnabled(true);
                    closeButton.setText("打开IM连接");
                    showPushInfo();
                }
            });
            break;
        default:
            break;
        }
	}

	@Override
    public void onClick(View v) {
	    int id = v.getId();
        // The one button toggles on the live client state, not on its label.
        if( id == R.id.close_btn){
            if(SyncPushClient.isClosed()){
                connectIm();
            }else{
                disconnectIm();
            }
        }else if(id == R.id.get_push_info_btn){
            showPushInfo();
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_info);
		initViews();
		// Registered after initViews, since the callbacks use closeButton and contentView.
		SyncPushClient.addOnPushStatusListener(this);
	}

	@Override
    protected void onDestroy() {
		// Unregistered before the activity is destroyed, so later status changes do not update
		// views that no longer exist.
		SyncPushClient.removeOnPushStatusListener(this);
		super.onDestroy();
	}


}
