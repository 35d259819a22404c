/*
 * Keeps one TCP socket to a push server open and brings it back after drops. Connect requests
 * become ConnectTask jobs on a single TaskExecutor, and those jobs are expected to call
 * doConnectSocket, which opens the socket under the lock, starts the read/write thread and
 * notifies the connect listener. When that thread reports an interrupt, the connection records
 * disconnect times, notifies the listener and schedules an AlarmManager intent to
 * ConnectionService for a later retry on the next host from the shared HostInfoManager. The
 * connectedTime, disconnectedTime and lastDisconnectTime fields decide which listener callbacks
 * fire and when the PeriodComputor's backoff is reset.
 */
package com.brirevan.sync.push.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.brirevan.common.util.DateFormatUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.sync.IConnectCallback;
import com.brirevan.sync.bean.HostInfo;
import com.brirevan.sync.bigdata.DataCollector;
import com.brirevan.sync.exception.ConnectException;
import com.brirevan.sync.exception.WriteDataException;
import com.brirevan.sync.listener.OnConnectInterruptListener;
import com.brirevan.sync.listener.OnConnectListener;
import com.brirevan.sync.listener.OnDataListener;
import com.brirevan.sync.util.AppUtil;
import com.brirevan.sync.util.IDUtil;
import com.brirevan.sync.util.NetUtil;
import com.brirevan.sync.util.TimeFormatUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;

/**
 * TCPConnection  TCP长连接，基于socket的长连接实现
 */
public class TCPConnection implements Connection {
    /**
     * 20 minutes (1,200,000 ms); updatePeriodOnConnect resets the backoff when a new connect comes
     * at least this long after lastDisconnectTime.
     */
    private static final int RECONNECT_PERIOD_THRESHOLD = 20 * 1000 * 60;

    private Context context;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private TaskExecutor taskExecutor;
    private long connectedTime;
    private long disconnectedTime;
    private long lastDisconnectTime;
    /**
     * 6 minutes (360,000 ms); a connection that lasted at least this long resets the backoff when
     * it drops.
     */
    private long resetPeriodThreshold = 6 * 1000 * 60;
    /**
     * Handed to Socket.connect as the connect timeout in milliseconds, 15 s by default.
     */
    private int connectTimeout = 15 * 1000;
    /**
     * Held for the whole socket creation and connect in doConnectSocket; it is a different monitor
     * from the one reset and setState use.
     */
    private Object lock = new Object();
    /**
     * Replaced on each successful connect, and an older live thread is told to disconnect first.
     */
    private ReadAndWriteDataThread readWriteThread;

    private OnConnectListener connectListener;
    private OnDataListener dataListener;
    private PeriodComputor periodComputor;
    private SocketFactory socketFactory;
    /**
     * Together with alarming, makes connect, setAlarm and scheduleConnect return early when both
     * are true.
     */
    private volatile boolean connecting;
    /**
     * Cleared by every cancelAlarm call, so a successful connect, close or reset lifts the guard.
     */
    private volatile boolean alarming = false;
    private HostInfoManager hostInfoManager;
    /**
     * Current host; it starts as the constructor's host and later changes only to a host that
     * connected successfully.
     */
    private volatile HostInfo hostInfo;
    /**
     * Only one input to isConnected, which also checks the socket's own state.
     */
    private AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * Instantiates a new TCPConnection
     *
     * @param context the context
     * @param host    the host
     * @param port    the port
     */
    public TCPConnection(Context context, String host, int port) {
        this(context, host, port, SocketFactory.getDefault());
    }

    /**
     * Instantiates a new TCPConnection
     *
     * @param context the context
     * @param host    the host
     * @param port    the port
     */
    public TCPConnection(Context context, String host, int port, SocketFactory socketFactory) {
        // Keeps the application context when there is one, so the connection does not hold on to
        // the caller's shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initHost(host, port);
        LogUtil.d("SYNC-PUSH", getClass().getSimpleName() + " created...");
        this.socketFactory = socketFactory == null ? SocketFactory.getDefault() : socketFactory;
    }

    /**
     * Init host info.
     *
     * @param host the host
     * @param port the port
     */
    private void initHost(String host, int port) {
        // Built with 5 s and 20 min values; computePeriod supplies the alarm delay whenever
        // startRetryAlarm receives a negative interval.
        periodComputor = new PeriodComputor(5 * 1000L, 20 * 60 * 1000L);
        // Started here, so connect tasks can be enqueued as soon as the constructor returns.
        taskExecutor = new TaskExecutor(16, true);
        taskExecutor.start();
        hostInfoManager = HostInfoManager.getInstance();
        hostInfo = new HostInfo(host, port);
        // Registers the initial host with the shared manager, so switchNextHost can rotate from
        // it.
        hostInfoManager.addHostInfo(hostInfo);
    }

    public Context getContext() {
        return context;
    }

    public Object getLock() {
        return lock;
    }

    public void setConnectTimeout(int timeoutMilliseconds) {
        this.connectTimeout = timeoutMilliseconds;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    protected void setAlarming(boolean isAlarming) {
        this.alarming = isAlarming;
    }

    protected boolean isAlarming() {
        return alarming;
    }

    protected void markConnecting() {
        this.connecting = true;
    }

    protected void clearConnecting() {
        this.connecting = false;
    }

    /**
     * Set connect listener.
     *
     * @param listener the listener to connect
     */
    protected void setConnectListener(OnConnectListener listener) {
        this.connectListener = listener;
    }

    /**
     * Set data listener.
     *
     * @param listener the listener to data
     */
    protected void setDataListener(OnDataListener listener) {
        // Kept for the threads that later connects start, and handed to the running one too.
        this.dataListener = listener;
        if (readWriteThread != null) {
            readWriteThread.setDataListener(listener);
        }
    }

    /**
     * Stop tasks.
     */
    protected void shutdownTasks() {
        taskExecutor.shutdown();
    }

    @Override
    public void connect(String host, int port, boolean alarm, int initPeriodMs, IConnectCallback callback) {
        // Skips the request while an alarm-driven connect is running, so a second attempt does not
        // race it.
        if (connecting && alarming) {
            LogUtil.w("SYNC-PUSH", "a alarming connect task is on connecting,do not need to execute another.");
            return;
        }

        // On a bad host or port it returns without a task, so the callback is never invoked.
        if (!AppUtil.isHostAndPortAvailable(host, port)) {
            LogUtil.e("SYNC-PUSH", "hostname or port is error,hostname:" + host + ",port:" + port);
            return;
        }

        // Reuses the manager's record so its counters keep adding up; an unknown host gets a fresh
        // record that is not added to the manager.
        HostInfo info = hostInfoManager.getHostInfo(host, port);
        if (info == null) {
            info = new HostInfo(host, port);
        }

        enqueueConnectTask(info, alarm, initPeriodMs, callback);
    }

    @Override
    public void setAlarm(boolean alarm) {
        if (connecting && alarming) {
            LogUtil.w("SYNC-PUSH", "a alarming connect task is on connecting,do not need to execute another.");
            return;
        }

        // Rotates to the host after the current one (the current one when the manager holds no
        // other); an unusable host queues no task.
        HostInfo info = hostInfoManager.switchNextHost(hostInfo);
        LogUtil.i("SYNC-PUSH", "switchHostAndConnect,hostInfo:" + info);
        if (info == null || !AppUtil.isHostAndPortAvailable(info.getHostname(), info.getPort())) {
            LogUtil.e("SYNC-PUSH", "hostname or port is error,hostname:" + info);
            return;
        }

        enqueueConnectTask(info, alarm, 3, null);
    }

    @Override
    public void scheduleConnect(long scheduleInterval, int initPeriodMs) {
        if (connecting && alarming) {
            LogUtil.w("SYNC-PUSH", "a alarming connect task is on connecting,do not need to execute another.");
            return;
        }

        // Unlike setAlarm, the host is not checked here; a null host only leaves the hostname and
        // port extras out of the intent.
        HostInfo info = hostInfoManager.switchNextHost(hostInfo);
        LogUtil.i("SYNC-PUSH", "switchHostAndAlarmConnect,hostInfo:" + info);
        startRetryAlarm(info, scheduleInterval, initPeriodMs);
    }

    @Override
    public void close() {
        LogUtil.w("SYNC-PUSH", "cancel connect");
        // Cancels the pending retry alarm and drops queued tasks, but leaves an open socket and
        // its thread running.
        cancelAlarm(buildCancelIntent(hostInfo));
        taskExecutor.clearTasks();
    }

    // 写数据
    @Override
    public void writeData(byte[] data) throws WriteDataException {
        if (readWriteThread == null) {
            LogUtil.e("SYNC-PUSH", "readWriteThread is null.");
            throw new WriteDataException("readWriteThread is null.");
        }
        readWriteThread.write(data);
    }

    @Override
    public void reset() {
        // Marks the connection down, forgets every host, cancels the alarm and ends the thread
        // with type 1, which reconnect treats as a deliberate close.
        synchronized (this) {
            connected.set(false);
            taskExecutor.clearTasks();
            hostInfoManager.clearHostInfos();
            cancelAlarm(buildCancelIntent(hostInfo));
            if (readWriteThread != null) {
                readWriteThread.disconnect(1);
            }
        }
        LogUtil.d("SYNC-PUSH", "connection has close.");
    }

    @Override
    public void setState(int statusCode) {
        synchronized (this) {
            connected.set(false);
            if (readWriteThread != null) {
                // The status code is forwarded unchanged to the read/write thread.
                readWriteThread.disconnect(statusCode);
            }
        }
        LogUtil.d("SYNC-PUSH", "connection has disconnect.");
    }

    private void enqueueConnectTask(HostInfo info, boolean alarm, int initPeriodMs, IConnectCallback callback) {
        ConnectTask connectTask = new ConnectTask(info, alarm, initPeriodMs, callback, this);
        taskExecutor.enqueue(connectTask);
        LogUtil.i("SYNC-PUSH", "enqueue a connect task:" + connectTask);
    }

    /**
     * 连接成功后，重置标志
     */
    private void onConnected() {
        // Set before the read/write thread starts, so notifyConnected and notifyDisconnected
        // compare against this attempt's time.
        connectedTime = System.currentTimeMillis();
        connected.set(true);
        // Drops connect tasks still queued, since the connection is already up.
        taskExecutor.clearTasks();
        updatePeriodOnConnect();
    }

    /**
     * 启动读写线程
     *
     * @param info The host info
     */
    private void startReadWriteThread(final HostInfo info) {
        if (readWriteThread != null && readWriteThread.isAlive()) {
            // Type 1 stops the old thread without triggering a reconnect.
            readWriteThread.disconnect(1);
        }

        readWriteThread = new ReadAndWriteDataThread(
                this, new OnConnectInterruptListener() {

            @Override
            public void onInterrupt(int type) {
                // The order matters: logDisconnected stamps disconnectedTime, and
                // notifyDisconnected and resetPeriodIfLongConnected both read that stamp.
                LogUtil.d("SYNC-PUSH", "disconnectedType:" + type);
                connected.set(false);
                // Counted against the host that was used to start this thread.
                info.increaseDisconnectedCount();
                logDisconnected();
                notifyDisconnected(type);
                resetPeriodIfLongConnected();
                reconnect(type);
            }
        });
        // A listener set before the connect is passed to the new thread here.
        if (dataListener != null) {
            readWriteThread.setDataListener(dataListener);
        }
        readWriteThread.setName("Socket-Thread");
        readWriteThread.start();
    }

    /**
     * Log disconnected.
     */
    private void logDisconnected() {
        disconnectedTime = System.currentTimeMillis();
        // Example: connected at 1,000 and dropped at 61,000 gives a duration of 60,000 ms.
        long connectedDuration = disconnectedTime - connectedTime;
        LogUtil.w("SYNC-PUSH",
                "connection is disconnected,connected time is:" + connectedTime +
                        ",disconnected time is:" + disconnectedTime +
                        ",connected time of duration is:" + connectedDuration +
                        ",minConnectPeriod format:" + TimeFormatUtil.format(connectedDuration));
    }

    /**
     * Get connected duration, if disconnected,it return 0.
     */
    protected long getConnectedDuration() {
        // Returns 0 when disconnected, whereas getConnectionDuration returns the last session's
        // length.
        return isConnected() ? (System.currentTimeMillis() - connectedTime) : 0;
    }

    /**
     * Get connect duration
     */
    protected long getConnectionDuration() {
        return isConnected() ? (System.currentTimeMillis() - connectedTime) : (disconnectedTime - connectedTime);
    }

    protected long getConnectedTime() {
        return connectedTime;
    }

    protected long getDisconnectedTime() {
        return disconnectedTime;
    }

    protected InputStream getInputStream() {
        return inputStream;
    }

    protected OutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * Do connect socket.
     */
    protected void doConnectSocket(HostInfo hostInfo) throws IOException {
        // Fails with an IOException instead of returning, so the calling task sees the missing
        // host as a connect failure.
        if (hostInfo == null) {
            LogUtil.e("SYNC-PUSH", "hostinfo is null.");
            throw new IOException("hostinfo is null.");
        }
        LogUtil.d("SYNC-PUSH", "to close the previous socket before create a new socket...");
        // Tears down any previous socket and thread with type 1 before a new socket is created.
        setState(1);

        synchronized (lock) {
            notifyStartConnect(hostInfo.getHostname(), hostInfo.getPort());
            // Counted before the connect attempt, so failed attempts are included.
            hostInfo.inscreaseConnectCount();
            socket = socketFactory.createSocket();
            LogUtil.i("SYNC-PUSH", "socket receiveBufferSize:" + socket.getReceiveBufferSize());
            LogUtil.i("SYNC-PUSH", "socket sendBufferSize:" + socket.getSendBufferSize());
            Throwable error = null;
            try {
                long statrInetAddressTime = System.currentTimeMillis();
                // This constructor resolves the hostname, so the time measured here is the DNS
                // lookup; getAddress is null if the lookup failed.
                InetSocketAddress inetSocketAddress = new InetSocketAddress(hostInfo.getHostname(),
                        hostInfo.getPort());
                long intervalInetAddress = System.currentTimeMillis() - statrInetAddressTime;
                LogUtil.i("SYNC-PUSH", "inetSocketAddress时间间隔(ms):" + intervalInetAddress);
                InetAddress address = inetSocketAddress.getAddress();
                String localDns = address != null ? address.getHostAddress() : null;
                LogUtil.i("SYNC-PUSH", "local dns ip:" + localDns);
                long startCallTime = System.currentTimeMillis();
                socket.connect(inetSocketAddress, connectTimeout);
                long intervalCallTime = System.currentTimeMillis() - startCallTime;
                LogUtil.i("SYNC-PUSH", "connect时间间隔(ms):" + intervalCallTime);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                // onConnected runs before the thread starts and before notifyConnected, so
                // connectedTime is set before any disconnect can be stamped.
                onConnected();
                startReadWriteThread(hostInfo);
                notifyConnected(
                        IDUtil.getId().getBytes(),
                        hostInfo.getHostname(),
                        hostInfo.getPort());

                DataCollector.recordSocketInfo(context, intervalInetAddress, intervalCallTime);
                // The label "localAddress" holds the configured host and port, and "remoteAddress"
                // holds the resolved IP.
                String localAddress = "localAddress:[" + hostInfo.getHostname() + ":" + hostInfo.getPort() + "]";
                String remoteAddress = "remoteAddress:[" + localDns + ":" + inetSocketAddress.getPort() + "]";
                LogUtil.i("SYNC-PUSH", "connect to server success {" + localAddress + "," + remoteAddress + "}");
            } catch (IOException e) {
                error = e;
                // IOExceptions still reach the caller after the failure bookkeeping in finally;
                // other Throwables are only logged there.
                throw e;
            } catch (Throwable e) {
                error = e;
                LogUtil.e("SYNC-PUSH", e);
            } finally {
                if (error == null) {
                    // On the error-free path the success work is done only if the socket is still
                    // up when finally runs.
                    if (isConnected()) {
                        hostInfo.increaseSuccessCount();
                        // Only a host that actually connected becomes current, so switchNextHost
                        // rotates from the last working host.
                        this.hostInfo = hostInfo;
                        // A successful connect cancels any pending retry alarm.
                        cancelAlarm(buildCancelIntent(this.hostInfo));
                    }
                } else {
                    // Every failure closes the socket, counts the failure, may reset the backoff
                    // and notifies the listener with the error text.
                    closeSocket();
                    hostInfo.increaseFailCount();
                    resetPeriodAfterLongIdle();
                    notifyFailed(
                            new ConnectException(error.toString()),
                            hostInfo.getHostname(),
                            hostInfo.getPort());
                    DataCollector.recordConnectFailedInfo(context, Log.getStackTraceString(error));
                }
            }
        }
    }

    private void notifyConnected(byte[] sessionId, String hostname, int port) {
        // Skips onConnected when a disconnect was stamped after this connect, e.g. connectedTime
        // 1,000 and disconnectedTime 1,500.
        if (disconnectedTime > connectedTime) {
            String connectedFormat = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", connectedTime);
            String disconnectedFormat = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", disconnectedTime);
            LogUtil.w("SYNC-PUSH", "disconnected after connected,do not call on disconnected");
            LogUtil.w("SYNC-PUSH", "connectedTime:" + connectedTime + ",connectedFormat:" + connectedFormat);
            LogUtil.w("SYNC-PUSH", "disconnectedTime:" + disconnectedTime + ",disconnectedFormat:" + disconnectedFormat);
        } else if (connectListener != null) {
            connectListener.onConnected(sessionId, hostname, port);
        }
    }

    private void notifyStartConnect(String hostname, int port) {
        if (connectListener != null) {
            connectListener.onStartConnect(hostname, port);
        }
    }

    /**
     * Notify that connected has disconnected.
     *
     * @param interruptType Connection interrupt type
     */
    private void notifyDisconnected(int interruptType) {
        // The mirror check: a drop stamped before the latest connect is not reported.
        if (connectedTime > disconnectedTime) {
            String connectedFormat = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", connectedTime);
            String disconnectedFormat = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", disconnectedTime);
            LogUtil.w("SYNC-PUSH", "connected after disconnected,do not call on disconnected");
            LogUtil.w("SYNC-PUSH", "connectedTime:" + connectedTime + ",connectedFormat:" + connectedFormat);
            LogUtil.w("SYNC-PUSH", "disconnectedTime:" + disconnectedTime + ",disconnectedFormat:" + disconnectedFormat);
        } else if (connectListener != null) {
            connectListener.onDisconnected(interruptType);
        }
    }

    private void notifyFailed(ConnectException e, String hostname, int port) {
        // 连接失败
        if (connectListener != null) {
            connectListener.onFailed(e, hostname, port);
        }
    }

    public void setLastDisconnectTime(long lastDisconnectTime) {
        this.lastDisconnectTime = lastDisconnectTime;
    }

    public long getLastDisconnectTime() {
        return lastDisconnectTime;
    }

    /**
     * Start retry alarm.
     */
    protected void startRetryAlarm(HostInfo info, long scheduleInterval, int initPeriodMs) {
        // A negative interval means "use the backoff", which scheduleConnect callers and reconnect
        // both rely on.
        if (scheduleInterval < 0) {
            scheduleInterval = periodComputor.computePeriod();
        }
        PendingIntent operationIntent = buildReconnectIntent(info, initPeriodMs, scheduleInterval);
        setAlarm(operationIntent, scheduleInterval);
        LogUtil.d("SYNC-PUSH", "start retry alarm");
    }

    private void setAlarm(PendingIntent pendingIntent, long scheduleInterval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // From API 19 set() may be delayed by the system, so setExact keeps the retry on time.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + scheduleInterval,
                    pendingIntent);
        } else {
            alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + scheduleInterval,
                    pendingIntent);
        }
        LogUtil.i("SYNC-PUSH", "start alarm period is [" + TimeFormatUtil.format(scheduleInterval) + "]");
    }

    private void cancelAlarm(PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        alarming = false;
        LogUtil.w("SYNC-PUSH", "cancel alarm.");
    }

    /**
     * Every call uses the same component, action, package and request code, so all calls resolve
     * to one PendingIntent; extras do not affect the match. FLAG_UPDATE_CURRENT then replaces the
     * extras, so a new alarm replaces the pending one, and buildCancelIntent's zero values still
     * match it for cancel.
     */
    private PendingIntent buildReconnectIntent(HostInfo info, int initPeriod, long scheduleInterval) {
        Intent intent = new Intent(context, ConnectionService.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("com.brirevan.sync.reconnect");
        intent.putExtra("TaskType", 2);
        intent.putExtra("period", scheduleInterval);
        // The initial period value is stored under the extra "reason".
        intent.putExtra("reason", initPeriod);
        if (info != null) {
            intent.putExtra("hostname", info.getHostname());
            intent.putExtra("port", info.getPort());
        }
        PendingIntent pendingIntent = PendingIntent.getService(context,
                1516, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Build the intent of cancel operation.
     */
    private PendingIntent buildCancelIntent(HostInfo info) {
        return buildReconnectIntent(info, 0, 0);
    }

    /**
     * 如果连接持续时间超过指定的值，则重置重连周期
     */
    private void resetPeriodIfLongConnected() {
        // Example: connected at 0 and dropped at 7 minutes gives 420,000 ms, which is at least
        // 360,000, so the backoff restarts.
        if (disconnectedTime - connectedTime >= resetPeriodThreshold) {
            periodComputor.resetPeriodTag();
        }
    }

    /**
     * 如果距上次断开的时间超过指定的值，则重置重连周期
     */
    private void resetPeriodAfterLongIdle() {
        // 22 minutes (1,320,000 ms) since the last recorded disconnect; lastDisconnectTime is set
        // only through setLastDisconnectTime.
        long leftTime = System.currentTimeMillis() - lastDisconnectTime;
        if (leftTime >= 22 * 1000 * 60) {
            periodComputor.resetPeriodTag();
        }
    }

    private void updatePeriodOnConnect() {
        // Example: lastDisconnectTime 0 (never set) always resets; a disconnect 5 minutes before
        // this connect gives 300,000 ms, under the 20-minute threshold, so the backoff is kept.
        long lastConnectPeriod = connectedTime - lastDisconnectTime;
        LogUtil.i("SYNC-PUSH", "lastConnectPeriod:" + lastConnectPeriod);
        if (lastDisconnectTime == 0 || lastConnectPeriod >= RECONNECT_PERIOD_THRESHOLD) {
            periodComputor.resetPeriodTag();
        } else {
            LogUtil.w("SYNC-PUSH",
                    "connected and disconnected is too frequently,do not reset reconnectPeriodTag:" +
                            periodComputor.getPeriodTag());
        }
    }

    protected void increaseReconnectPeriod() {
        periodComputor.increasePeriodTag();
    }

    protected void decreaseReconnectPeriod() {
        periodComputor.decreasePeriodTag();
    }

    /**
     * Reconnect.
     */
    private void reconnect(int interruptType) {
        LogUtil.i("SYNC-PUSH", "reconnecting,disconnectType:" + interruptType);
        // With no network nothing is scheduled, so no retry happens until connect or
        // scheduleConnect is called again.
        if (!NetUtil.isConnectToNet(context)) {
            LogUtil.w("SYNC-PUSH", "network is unreachable,stop reconnect...");
            return;
        }

        if (interruptType == 1) {
            LogUtil.w("SYNC-PUSH", "close connection!!!");
            return; // 主动关闭连接，退出本次重连
        }
        LogUtil.d("SYNC-PUSH", "start reconnect...");

        // The retry goes to the host after the last working one.
        HostInfo info = hostInfoManager.switchNextHost(hostInfo);
        // Type 2 retries after a fixed 5 s with initial period 4; every other type except 1 uses
        // the backoff period with initial period 1.
        if (interruptType == 2) {
            startRetryAlarm(info, 5 * 1000L, 4);
        } else if (interruptType == 3
                || interruptType == 0
                || interruptType == 4) {
            startRetryAlarm(info, -1, 1);
        } else {
            startRetryAlarm(info, -1, 1);
        }
    }

    @Override
    public boolean isConnected() {
        // True only if a socket exists, is open and connected, and the connected flag is also set.
        return socket == null || socket.isClosed() || !socket.isConnected() ? false : connected.get();
    }

    /**
     * Close socket.
     */
    protected void closeSocket() {
        // All three closes share one try, so an exception from socket.close skips the stream
        // closes.
        try {
            if (socket != null) {
                socket.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            LogUtil.e("SYNC-PUSH", e);
        }
    }

    @Override
    public String getHost() {
        // hostInfo is set in the constructor and only ever replaced with a non-null host, so this
        // does not hit a null.
        return hostInfo.getHostname();
    }

    @Override
    public int getPort() {
        return hostInfo.getPort();
    }
}
