/*
 * Runs one attempt to open the push TCP connection to a given host, holding a partial wake lock
 * during the attempt and reporting the outcome to an AIDL connect callback. run either reports an
 * already open connection, or defers a too-early timer retry by re-arming the retry alarm, or
 * marks the connection as connecting and calls doConnectSocket. After a real attempt, a finally
 * block releases the lock, records the end time, notifies and clears the mark. On an IOException
 * the task drops a refused or invalid IP host, and for timer-driven attempts with network present
 * it picks a new target through HttpDNS or the HostInfoManager host list and arms the next retry.
 * The shared TCPConnection carries the last disconnect time, the alarming flag and the reconnect
 * period across tasks.
 */
package com.brirevan.sync.push.common;

import android.content.Context;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dodola.rocoo.Hack;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.IConnectCallback;
import com.brirevan.sync.bean.HostInfo;
import com.brirevan.sync.http.dns.HttpDnsClient;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.sync.util.RandomUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 连接任务
 */
public class ConnectTask extends Task {

    /**
     * 对每次申请的唤醒锁带一个TAG标签
     */
    private static AtomicInteger connectCounter = new AtomicInteger(0);

    /**
     * 主机信息(目标主机)
     */
    private HostInfo hostInfo;

    /**
     * 是否定时器触发
     */
    private boolean alarm;

    /**
     * 重新链接原因
     */
    private int reason;

    /**
     * 连接结果回调
     */
    private IConnectCallback connectCallback;

    /**
     * wakeLock
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * wakeLock的标签
     */
    private String wakeLockTag;

    /**
     * wakeLock超时时间
     */
    private long wakeLockTimeout;

    /**
     * 唤醒锁获取时刻
     */
    private long acquireTime;

    /**
     * 执行连接的TCP连接
     */
    private volatile TCPConnection connection;

    /**
     * The wake lock is built up front; the tag suffix from the static counter tells each task's
     * lock apart in logs, for example the third task created in the process gets suffix 3.
     */
    public ConnectTask(HostInfo hostInfo, boolean alarm, int reason,
                       IConnectCallback connectCallback, TCPConnection connection) {
        this.hostInfo = hostInfo;
        this.alarm = alarm;
        this.reason = reason;
        this.connectCallback = connectCallback;
        this.connection = connection;
        // The timeout covers the socket connect timeout, the HttpDNS timeout and a further 45000
        // ms; with a 20000 ms connect timeout and a 10000 ms HttpDNS timeout, the lock expires on
        // its own after 75000 ms even if releaseWakeLock is never reached.
        wakeLockTimeout = connection.getConnectTimeout()
                + HttpDnsClient.getHttpdnsTimeout()
                + 40000 + 5000;
        PowerManager powerManager = (PowerManager)connection.getContext()
                .getSystemService(Context.POWER_SERVICE);
        wakeLockTag = "ConnectTask@WakeLock-" + connectCounter.incrementAndGet();
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
        // Not reference counted, so one release frees the lock however often acquire ran; the
        // isHeld checks keep acquire from restarting a running timeout.
        wakeLock.setReferenceCounted(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void acquireWakeLock() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(wakeLockTimeout);
            // acquireTime only serves the held duration logged on release.
            acquireTime = System.currentTimeMillis();
            LogUtil.i("SYNC-PUSH", "acquire a connect task wake lock,"
                    + "tag:" + wakeLockTag);
        }
    }

    private void releaseWakeLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
            long acquireDuration = System.currentTimeMillis() - acquireTime;
            LogUtil.i("SYNC-PUSH", "release a connect task wake lock,"
                    + "tag:" + wakeLockTag
                    + ",acquireDuration:" + acquireDuration);
        }
    }

    @Override
    public void run() {
        // An open connection is reported as success without touching the socket or the wake lock.
        if (connection.isConnected()) {
            notifyConnectResult(true, connection.getHost(), connection.getPort(), null);
            LogUtil.w("SYNC-PUSH", "connection had connected.");
        } else {
            long lastDisconnectTime = connection.getLastDisconnectTime();
            long currentConnectPeriod = System.currentTimeMillis() - lastDisconnectTime;
            // Only timer retries with REASON_1 are throttled: if the last attempt ended 3000 ms
            // ago, the task re-arms the alarm and reports failure; at 5000 ms or more, or for any
            // other reason, it goes on to connect.
            if (currentConnectPeriod < 5000 && alarm && reason == Reason.REASON_1) { // 防止重连过于频繁,定时任务在2次连接之间,不能以过快的速度重连
                LogUtil.w("SYNC-PUSH", "alarm connect,"
                        + "delay alarm clock,"
                        + "currentConnectPeriod:" + currentConnectPeriod);
                connection.startRetryAlarm(hostInfo, -1, Reason.REASON_1);
                notifyConnectResult(false, connection.getHost(), connection.getPort(),
                        new ConnectException("delay connect because of connecting too frequency"));
            } else {
                // Every path after this line reaches the finally block that calls clearConnecting,
                // so the mark cannot be left set by a failed attempt.
                connection.markConnecting(); // 标记为"正在连接"
                if (alarm) {
                    connection.setAlarming(true);
                    if (reason == Reason.REASON_1) {
                        // Only timer retries after a failure lengthen the reconnect period; other
                        // timer reasons just set the alarming flag.
                        connection.increaseReconnectPeriod(); // 根据重连周期策略增加周期
                    }
                }
                LogUtil.d("SYNC-PUSH", "run connect task...");

                HostInfoManager hostInfoManager = HostInfoManager.getInstance();
                Context context = connection.getContext();

                Exception connectEx = null;
                try {
                    acquireWakeLock();
                    connection.doConnectSocket(hostInfo);
                    LogUtil.i("SYNC-PUSH", "connect success,"
                            + "network type:" + NetUtil.getNetworkType(context));
                } catch (IOException e) {
                    LogUtil.e("SYNC-PUSH", e);
                    connectEx = e;
                    // Discarding runs before the retry handling so that the host just tried is
                    // removed; handleAlarmRetry may replace the hostInfo field afterwards.
                    discardInvalidHost(hostInfoManager, hostInfo, e);
                    handleAlarmRetry(hostInfoManager, context, e);
                } catch (Exception e) {
                    LogUtil.e("SYNC-PUSH", e);
                    connectEx = e;
                } finally {
                    releaseWakeLock();
                    // This timestamp feeds the 5000 ms throttle check of the next task on this
                    // connection, and it is set whether or not the attempt succeeded.
                    connection.setLastDisconnectTime(System.currentTimeMillis()); // 标记本次连接结束的时间
                    // By now hostInfo may already name the switched host chosen during failure
                    // handling, not the one just tried.
                    notifyConnectResult(connection.isConnected(), hostInfo.getHostname(), hostInfo.getPort(), connectEx);
                    connection.clearConnecting(); // 清除"正在连接"的标记
                }
            }

        }
    }

    /**
     * 连接结果通知
     */
    private void notifyConnectResult(boolean connected, String host, int port, Exception ex) {
        // With a null callback nobody is told; RemoteException and RuntimeException from the
        // callback are logged so they never escape run.
        if (connectCallback != null) {
            try {
                if (connected) {
                    connectCallback.onStatus(host, port); // 通知状态
                } else {
                    connectCallback.onStatusDetail(host, port, (ex == null ? "connect error!" : ex.toString())); // 通知状态详情
                }
            } catch (RemoteException e) {
                LogUtil.e("SYNC-PUSH", e);
            } catch (RuntimeException e) {
                LogUtil.e("SYNC-PUSH", e);
            }
        }
    }

    private void handleAlarmRetry(HostInfoManager hostInfoManager, Context context, IOException e) {
        // Non-timer attempts never switch host or re-arm the alarm here; they only get the failure
        // report.
        if (alarm) { // 定时器,重新连接
            if (!NetUtil.isConnectToNet(context)) { // 网络不可达,暂停定时器重连
                LogUtil.e("SYNC-PUSH", "network is unreachable,stop alarming connect task!");
                // With no network the alarm chain stops instead of retrying.
                connection.setAlarming(false); // 停止定时任务
            } else {
                LogUtil.i("SYNC-PUSH", "network is reachable,"
                        + "network type:" + NetUtil.getNetworkType(context));
                handleConnectFailure(hostInfoManager, context, e); // 根据连接失败异常来切换IP
                // The retry alarm is armed with the host chosen just above.
                connection.startRetryAlarm(hostInfo, -1, Reason.REASON_1);
                LogUtil.w("SYNC-PUSH", "the connect task is a alarm task.");
            }
        } else {
            LogUtil.w("SYNC-PUSH", "the connect task is not a alarm task.");
        }
    }

    private void handleConnectFailure(HostInfoManager hostInfoManager, Context context, IOException e) {
        // DNS-like errors may go through HttpDNS; any other IOException only advances to the next
        // host in the list.
        if (isDnsError(e)) {
            switchDnsHost(hostInfoManager, context, e);
        } else {
            switchOtherHost(hostInfoManager, e);
        }
    }

    /**
     * 是否属于DNS错误引起的连接失败
     */
    private boolean isDnsError(IOException e) {
        boolean isDnsError = false;
        // Timeouts and unknown hosts count as DNS problems, as do refused connections whose
        // message contains ECONNREFUSED and IPv4 hosts already flagged invalid; a ConnectException
        // with a null message to a valid host does not.
        if (e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            isDnsError = true;
        } else if (e instanceof ConnectException
                && e.getMessage() != null
                && e.getMessage().contains("ECONNREFUSED")) {
            isDnsError = true;
        } else if (hostInfo.isIPv4Format() && hostInfo.isInvalid()) {
            isDnsError = true;
            LogUtil.w("SYNC-PUSH", "hostname:" + hostInfo.getHostname()
                    + ",port:" + hostInfo.getPort()
                    + " is invalid,to do http dns");
        }
        return isDnsError;
    }

    /**
     * DNS域名解析失败问题处理
     */
    private void switchDnsHost(HostInfoManager hostInfoManager, Context context, IOException e) {

        LogUtil.e("SYNC-PUSH", "DNS域名解析失败问题信息,"
                + "异常类型:" + e.getClass().getSimpleName()
                + ",hostname:" + hostInfo.getHostname()
                + ",port:" + hostInfo.getPort());

        // First choice is a cached HttpDNS answer for the current hostname, picked at random among
        // the cached IPs.
        List<String> result = HttpDnsClient.getCacheIp(context, hostInfo.getHostname());
        if (result != null && result.size() > 0) {
            String httpDnsIP = result.get(RandomUtil.randomInt(result.size()));
            hostInfo = new HostInfo(httpDnsIP, hostInfo.getPort(), true);
        } else {
            // With no cached answer, walk the host list from the current host until an IPv4 entry
            // or the last host is reached.
            hostInfo = hostInfoManager.switchNextHost(hostInfo); // 切换下一个服务器

            while (!hostInfoManager.isLastHost(hostInfo) && !hostInfo.isIPv4Format()) { // 遍历完全部地址
                hostInfo = hostInfoManager.switchNextHost(hostInfo); // 切换下一个服务器
            }

            // Still a name after the walk: resolve a random non-IPv4 host through HttpDNS, add
            // every non-empty IP to the manager for later attempts, and pick one at random; if
            // HttpDNS returns nothing, hostInfo stays where the walk ended.
            if (!hostInfo.isIPv4Format()) { // 获取httpdns
                HostInfo randomNonIpv4Host = hostInfoManager.getRandomNonIpv4Host(hostInfo);

                result = HttpDnsClient.httpDns(context, randomNonIpv4Host.getHostname());
                if (result != null && result.size() > 0) {
                    for (String ip : result) { // 添加新解析到的IP
                        if (!TextUtils.isEmpty(ip)) {
                            hostInfoManager.addHostInfo(new HostInfo(ip, randomNonIpv4Host.getPort(), true));
                        }
                    }
                    hostInfo = new HostInfo(result.get(RandomUtil.randomInt(result.size())), randomNonIpv4Host.getPort(), true); // 随机选取一个IP
                } else {
                    LogUtil.w("SYNC-PUSH", "httpdns result is null");
                }
            }
        }
        LogUtil.e("SYNC-PUSH", "DNS域名解析失败问题信息,"
                + "切换IP服务器后hostname:" + hostInfo.getHostname()
                + ",port:" + hostInfo.getPort());
    }

    /**
     * 将一些不合法的host丢弃掉
     */
    private void discardInvalidHost(HostInfoManager hostInfoManager, HostInfo hostInfo, IOException e) {
        // Only IPv4 hosts are discarded, when the message contains ECONNREFUSED or the host is
        // flagged invalid; the message checks bind together before the ||, so an invalid host is
        // dropped even with a null message.
        if (hostInfo.isIPv4Format()
                && (e.getMessage() != null && e.getMessage().contains("ECONNREFUSED")
                || hostInfo.isInvalid())) {
            // Removed from both the HttpDNS cache and the host list, so neither source offers it
            // again.
            HttpDnsClient.removeIp(connection.getContext(), hostInfo.getHostname());
            hostInfoManager.removeHostInfo(hostInfo);
            LogUtil.w("SYNC-PUSH", "dns hostInfo:" + hostInfo + " is invalid,just abandoned.");
        }
    }

    /**
     * 其他连接失败的处理
     */
    private void switchOtherHost(HostInfoManager hostInfoManager, IOException e) {
        LogUtil.e("SYNC-PUSH", "其他连接失败,"
                + "异常类型:" + e.getClass().getSimpleName()
                + ",hostname:" + hostInfo.getHostname()
                + ",port:" + hostInfo.getPort());
        // Advances one step through the host list, whatever the host's format.
        hostInfo = hostInfoManager.switchNextHost(hostInfo); // 切换下一个服务器
        LogUtil.e("SYNC-PUSH", "其他连接失败,"
                + "切换IP服务器后"
                + "hostname:" + hostInfo.getHostname()
                + ",port:" + hostInfo.getPort());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{"
                + "hostInfo:" + hostInfo
                + ",alarm:" + alarm
                + "}";
    }

    @Override
    public int compareTo(Object another) {
        // Returns -1 only when this host is an IP and the other is a name; every other pair,
        // including two of the same kind, gives 1, so 0 never comes back. The cast requires
        // another to be a ConnectTask.
        boolean priority = false;

        HostInfo anotherHostInfo = ((ConnectTask)another).hostInfo;
        if (this.hostInfo.isIPv4Format() && !anotherHostInfo.isIPv4Format()) { // IP形式的地址优先
            priority = true;
        }
        return (priority ? -1 : 1);
    }

    /**
     * 连接的原因
     */
    interface Reason {
        /**
         * 定时器触发连接(因为之前连接失败)
         */
        int REASON_1 = 1;

        /**
         * 心跳超时导致链接会话失效
         */
        int REASON_2 = 2;

        /**
         * 因为连接过于频繁而触发的连接
         */
        int REASON_3 = 3;

        /**
         * 因为写数据失败而触发的连接
         */
        int REASON_4 = 4;
    }
}
