/*
 * Runs a one-off diagnosis of the sync push connection on a background thread and shows each
 * finding as a short toast. startImCheck reads the current account and starts a thread. The thread
 * queries connection, login, upline, register id, session and business state. It then sends a test
 * text message and ten voice slices to the family chat dialog, shows the host, and pings a public
 * host and the IM host. A three-count latch, shared by the thread and the send callbacks, holds
 * the thread until both send checks and the ping check report; then inTest is cleared so a new run
 * can start.
 */
package com.brirevan.watch.util;

import com.brirevan.common.util.DateFormatUtil;

import android.content.Context;
import android.widget.Toast;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.SyncPushClient;
import com.brirevan.sync.bean.SyncSession;
import com.brirevan.sync.listener.OnFinishListener;
import com.brirevan.sync.listener.OnReceiveListener;
import com.brirevan.sync.push.SyncApplication;
import com.brirevan.sync.request.Request;
import com.brirevan.sync.response.Response;
import com.brirevan.sync.util.StoreUtil;
import com.brirevan.sync.voice.SliceSender;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.third.icloud.QiNiuManager;
import com.brirevan.watch.view.weichat.bean.TextMessage;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class CheckImUtil {
	
	/**
	 * Made anew for each run with three counts: two come from checkWeiChat (directly, or from the
	 * text reply and voice finish callbacks) and one from checkPing.
	 */
	private CountDownLatch countDownLatch;
	
	private Context context;
	
	private MobileAccount mobileAccount;
	
	private QiNiuManager qiNiuManager;
	
	private boolean isToast = true;
	
	/**
	 * Set when a run starts and cleared only after the latch opens, so a call during a run just
	 * toasts "testing..." and returns.
	 */
	private boolean inTest = false;

	private boolean uploading = false;

	private boolean cancel = false;
	
	private List<String> tags = new ArrayList<String>(3);
	
	private int taskCount = 0;
	
	public CheckImUtil(Context context) {
		this.context = context;
		qiNiuManager = QiNiuManager.getInstance(context);
	}

	/**
	 * 在后台线程中依次检查IM的连接、登录、上线、会话、微聊收发和网络状态，
	 * 并以toast显示结果
	 */
	public void startImCheck() {
		if (inTest) {
			ToastUtil.toastNormal("testing...", Toast.LENGTH_SHORT);
			return;
		}
		inTest = true;
		// Read once on the caller's thread and then used by the upline, business and chat checks,
		// each of which handles a null account.
		mobileAccount = StateManager.getStateManager().getCurrentUser(context);
		if (mobileAccount == null) {
		}
		// A fresh latch is needed because a spent latch stays at zero and could not hold back a
		// later run.
		countDownLatch = new CountDownLatch(3);
		Thread thread = new Thread() {
			@Override
			public void run() {
				ToastUtil.toastNormal("start test...", Toast.LENGTH_SHORT);
				checkImClosed();
				checkImLogined();
				checkImUpline();
				checkImRegistId();
				checkImSession();
				checkImBussinessInfo();
				checkWeiChat();
				checkImHost();
				checkPing();
				// Waits for the asynchronous send callbacks; an interrupt is logged and the run
				// still ends, clearing inTest.
				try {
					countDownLatch.await();
				} catch (InterruptedException e) {
					LogUtil.e(e);
				}
				inTest = false;
				ToastUtil.toastNormal("test finished...", Toast.LENGTH_SHORT);
			}
		};
		thread.start();
			
	}
	
	/**
	 * ping百度和IM服务器
	 */
	private void checkPing() {
		final StringBuffer baiduPing = new StringBuffer();
		final StringBuffer imPing = new StringBuffer();
		
		toast("start ping baidu...");
		float baiduPingRet = pingBaidu(baiduPing);
		// The rate is a fraction from 0 to 1, so three replies out of four show as 75.0%.
		toast("ping baidu:" + baiduPingRet*100 + "%");
		
		SyncApplication app = SyncPushClient.getSyncApplication();
		if (app != null) {
			toast("start ping im server...");
			float imPingRet = ping(app.getHostname(), imPing);
			toast("ping im server:" + imPingRet*100 + "%");
		}
		// Counted with or without a SyncApplication, so the latch always reaches zero.
		countDownLatch.countDown();
	}
	
	/**
	 * 检查微聊dialogId和当前登录账号，有效时发送测试文本消息和分片语音
	 */
	private void checkWeiChat() {
		Long weiChatDialogId = AccountUtil.getCurrentFamilyChatDialogId();
		
		// Each branch that skips the sends counts down twice, in place of the text and voice
		// checks, so the waiting thread still wakes.
		if (weiChatDialogId == null) {
			toast("weiChatDialogId is null");
			countDownLatch.countDown();
			countDownLatch.countDown();
		} else {
			toast("weiChatDialogId:" + weiChatDialogId);
			
			if (mobileAccount == null) {
				toast("current logined mobileAccount is null");
				countDownLatch.countDown();
				countDownLatch.countDown();
			} else {
				checkSendTxtMsg(weiChatDialogId);
				checkSendSliceVoice(weiChatDialogId);
			}
		}
	}
	
	private void checkSendTxtMsg(long dialogId) {
		final String data = "[" + DateFormatUtil.format() + "]:test_send_message";
		TextMessage entity = new TextMessage();
		entity.setText(data);
		toast("start send txt message...");
		byte[] body = null;
		try {
			body = JSONUtil.toJSON(entity).getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(e);
		}
		SyncPushClient.sendGroupMessage(dialogId, 1, null, body, 4, new OnReceiveListener() {
			
			@Override
			public void onReceive(Request requst, Response response) {
				// Counting down before reading isSuccess means a failed reply releases the latch
				// just as a successful one does.
				countDownLatch.countDown();
				if (response.isSuccess()) {
					toast("test send txt message success:" + data);
				} else {
					toast("test send txt message fail");
				}
			}
		});
		
	}
	
	private void checkSendSliceVoice(long dialogId) {
		toast("start send slice voice...");
		final StringBuffer data = new StringBuffer();
		final SliceSender sliceSender = SyncPushClient.createGroupSliceSender(dialogId);
		// Lets onFailed count down at most once even if it is called repeatedly; onSuccess counts
		// without this guard and onCanceled does not count.
		final AtomicBoolean countDown = new AtomicBoolean(false);
		sliceSender.setOnFinishListener(new OnFinishListener() {
			
			@Override
			public void onSuccess(Long voiceId) {
				toast("test send slice voice success:" + data.toString());
				countDownLatch.countDown();
			}
			
			@Override
			public void onFailed() {
				toast("test send slice voice fail");
				if (!countDown.get()) {
					countDownLatch.countDown();
					countDown.set(true);
				}
			}
			
			@Override
			public void onCanceled() {
			}
		});
		
		String message;
		// Sends ten timestamped slices in order; data collects all ten texts for the success
		// toast, and only the tenth passes true with 10000.
		for (int i=1; i<=10; i++) {
			message = DateFormatUtil.format() + " test send slice voice:[" + i + "];";
			data.append(message);
			byte[] buf = new byte[0];
			try {
				buf = message.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				LogUtil.e(e);
			}
			if (i == 10) {
				sliceSender.sendMessage(4, buf, 10000, true);
			} else {
				sliceSender.sendMessage(4, buf, null, false);
			}
		}
	}
	
	private void checkImHost() {
		SyncApplication app = SyncPushClient.getSyncApplication();
		if (app != null) {
			toast("hostname:" + app.getHostname() + ",port:" + app.getPort());
		}
	}
	
	private void checkImClosed() {
		boolean isClosed = SyncPushClient.isClosed();
		// isClosed is negated, so the toast reads true while the connection is open.
		toast("IM connect status:" + !isClosed);
	}
	
	private void checkImLogined() {
		boolean isLogined = SyncPushClient.isLogined();
		toast("IM login status:" + isLogined);
	}
	
	private void checkImUpline() {
		boolean isSyncUpLine = SyncPushClient.isUpline();
		toast("IM account upline status:" + isSyncUpLine);
		
		boolean isCurrentActive = false;
		
		if (mobileAccount != null) {
			String mobileId = mobileAccount.getMobileId();
			String token = mobileAccount.getToken();
			
			isCurrentActive = SyncPushClient.isUpline(mobileId);
			toast("App account upline status:" + isCurrentActive);
		} else {
			toast("mobileAccount is null");
		}
	}
	
	private void checkImRegistId() {
		String registId = String.valueOf(SyncPushClient.getRegistId());
		toast("registId:" + registId);
	}
	
	private void checkImSession() {
		SyncApplication app = SyncPushClient.getSyncApplication();
		if (app != null) {
			// Shows the in-memory session next to the copy read back from the platform store, so
			// any difference between them is visible.
			SyncSession syncSession = app.getSyncSession();
			toast("SyncApplication.SyncSession:" + syncSession);
			syncSession = StoreUtil.readSyncSession(app.getPlatform().getStore());
			toast("SharedPreferences.SyncSession:" + syncSession);
		}
	}
	
	private void checkImBussinessInfo() {
		SyncApplication app = SyncPushClient.getSyncApplication();
		if (app != null) {
			SyncSession syncSession = StoreUtil.readSyncSession(app.getPlatform().getStore());
			// Reading the stored session can yield null; the id and token then become null instead
			// of throwing.
			String businessId = syncSession == null ? null : syncSession.getBusinessId();
			String businessToken = syncSession == null ? null : syncSession.getBusinessToken();
			toast("businessId:" + businessId + ",businessToken:" + businessId);
			
			if (mobileAccount != null) {
				String mobileId = mobileAccount.getMobileId();
				if (businessId != null) {
					boolean isCurrentUser = businessId.equals(mobileId);
					toast("businessId == currentMobileId:" + isCurrentUser);
				}
			} else {
				toast("mobileAccount is null");
			}
		}
	}
	
	private void toast(String msg) {
		if (isToast) {
			ToastUtil.toastNormal(msg, Toast.LENGTH_SHORT);
		}
	}

	public void cancel(boolean removeTask) {
		uploading = false;
		cancel = true;
	}
	
	
	
	/**
	 * ping 4次，取平均值
	 * @param netAddress
	 * @return 0～1,0%～100%
	 */
	public static float ping(String netAddress, StringBuffer ping) {
		float sum = 0f;
		// The int counter compared with 4f still gives four single-packet pings, i from 1 to 4,
		// each success adding one.
		for (int i=1; i<=4f; i++) {
			if (ping(netAddress, 1, ping)) {
				sum ++;
			} 
		}
		// Divides by the fixed four attempts, e.g. 3 successes give 0.75.
		return sum / 4;
	}
	
	public static float pingBaidu(StringBuffer ping) {
		return ping("www.baidu.com", ping);
	}
	 
	public static boolean ping(String netAddress, int count, StringBuffer ping) {
		boolean isSuccess = false;
		Process process = null;
		BufferedReader reader = null;
		
		String cmd = "ping -c " + count + " " + netAddress;

		try {
			process = Runtime.getRuntime().exec(cmd);
			if (process != null) {
				reader = new BufferedReader(new InputStreamReader(
						process.getInputStream(),Charset.forName("utf-8")));// 防止中文乱码
				String line = null;
				
				// Standard output is read to the end before waitFor, so the child cannot stall on
				// a full output pipe while this thread waits.
				while ((line = reader.readLine()) != null) {
					LogUtil.i(line); 
					append(ping, line);
				}
				
				// Success rests only on exit status 0; the output lines are logged and collected
				// but not parsed.
				if (process.waitFor() == 0) {
					LogUtil.i("exec cmd success:" + cmd);
					append(ping, "exec cmd success:" + cmd);
					isSuccess = true;
				} else {
					LogUtil.e("exec cmd fail.");
					append(ping, "exec cmd fail.");
				}
				LogUtil.i("exec finished.");
				append(ping, "exec finished.");
				
			} else {
				LogUtil.e("ping fail:process is null.");
				append(ping, "ping fail:process is null.");
			}
		} catch (IOException e) {
			LogUtil.e(e);
		} catch (InterruptedException e) {
			LogUtil.e(e);
		} finally {
			LogUtil.i("ping exit.");
			if (process != null) {
				process.destroy();
			}
			if (reader != null) {
				// 关闭流
				try {
					reader.close();
				} catch (IOException e) {
					LogUtil.e(e);
				}
			}
		}
		return isSuccess;
	}
	
	private static void append(StringBuffer buf, String message) {
		// A null buffer is skipped, so callers can pass null to discard output.
		if (buf != null) {
			buf.append(message + "\n");
		}
	}

}
