/*
 * Implements Notify by turning each push event into a UdpPacketEntity, tagged with an action
 * string and a target package, and handing it to the UDPServerManager given at construction. The
 * map-based methods walk the map's package-name keys, skip any package that AppUtil reports as not
 * active, and send one packet per active package; the AppPushInfo values are never read.
 * notifyResponse serializes the response once and sends the same bytes to each non-null context's
 * package. The remaining single-packet methods address the caller context's own package. release
 * does nothing, so the manager's lifecycle stays with whoever built it.
 */
package com.brirevan.sync.push.common;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.AppPushInfo;
import com.brirevan.sync.bean.PushCollectInfo;
import com.brirevan.sync.entity.UdpPacketEntity;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.push.udp.UDPServerManager;
import com.brirevan.sync.util.AppUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@Deprecated
public class UDPNotify implements Notify {

	/**
	 * Shared sender for every method, set only by the constructor; it is never null-checked here,
	 * so a null manager throws NullPointerException on the first send.
	 */
	private UDPServerManager udpServerManager;

	public UDPNotify(UDPServerManager udpServerManager) {
		this.udpServerManager = udpServerManager;
	}

	@Override
	public void notifyResponse(Context context, ResponseEntity responseEntity , List<Context> contexts) {
        // An empty list sends nothing and only logs a warning; the separate context parameter is
        // not used by this method.
        if(contexts.size() == 0){
            LogUtil.w("SYNC-PUSH", "no find the right context:" + responseEntity);
        }else{
            // Serialized once before the loop, so every target package receives identical bytes
            // and toByteArray runs only once.
            byte[] bytes = responseEntity.toByteArray();
            for(Context cont : contexts){
                // Null entries are skipped without logging, so a list holding only nulls sends
                // nothing and gives no warning.
                if(cont != null){
                    UdpPacketEntity uudpEntity = new UdpPacketEntity();
                    uudpEntity.setAction("com.brirevan.sync.read_data");
                    uudpEntity.setPkgName(cont.getPackageName());
                    uudpEntity.setData(bytes);
                    udpServerManager.send(uudpEntity);
                    LogUtil.i("SYNC-PUSH", "upd notify message,pkgName:" + cont.getPackageName());
                }
            }
        }
	}

    @Override
    public void notifyAppPushInfosByType(Context context, Map<String, AppPushInfo> mapIndexPushInfo, String host,
                                         int port) {
        // For each active package, sends a "connected" packet carrying host and port, with the
        // caller's package stored as createServicePkgName; inactive packages get only a debug log.
        Set<Entry<String, AppPushInfo>> set = mapIndexPushInfo.entrySet();
        Iterator<Entry<String, AppPushInfo>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, AppPushInfo> entry = it.next();
            String pkgName = entry.getKey();
            // 做active判断,如果app未启动不进行唤醒
            if (AppUtil.isAppActive(context, pkgName)) {
                UdpPacketEntity uudpEntity = new UdpPacketEntity();
                uudpEntity.setAction("com.brirevan.sync.connected");
                uudpEntity.setPkgName(pkgName);
                uudpEntity.setCreateServicePkgName(context.getPackageName());
                uudpEntity.setHostname(host);
                uudpEntity.setPort(port);
                udpServerManager.send(uudpEntity);
                LogUtil.i("SYNC-PUSH", "upd notify connected,pkgName:" + pkgName);
            } else {
                LogUtil.d("SYNC-PUSH", "pkgName:" + pkgName + " is stopped,"
                        + "do not wakeup when connected on im push.");
            }
        }
    }

    @Override
    public void notifyAppPushInfosByCode(Context context, Map<String, AppPushInfo> mapIndexPushInfo, String host,
                                         int port) {
        // Same walk and activity filter as notifyAppPushInfosByType, but the action is
        // "connecting".
        Set<Entry<String, AppPushInfo>> set = mapIndexPushInfo.entrySet();
        Iterator<Entry<String, AppPushInfo>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, AppPushInfo> entry = it.next();
            String pkgName = entry.getKey();
            // 做active判断,如果app未启动不进行唤醒
            if (AppUtil.isAppActive(context, pkgName)) {
                UdpPacketEntity uudpEntity = new UdpPacketEntity();
                uudpEntity.setAction("com.brirevan.sync.connecting");
                uudpEntity.setPkgName(pkgName);
                uudpEntity.setCreateServicePkgName(context.getPackageName());
                uudpEntity.setHostname(host);
                uudpEntity.setPort(port);
                udpServerManager.send(uudpEntity);
                LogUtil.i("SYNC-PUSH", "upd notify start connect,pkgName:" + pkgName);
            } else {
                LogUtil.d("SYNC-PUSH", "pkgName:" + pkgName + " is stopped,"
                        + "do not wakeup when start connect on im push.");
            }
        }
    }

    @Override
    public void notifyAppPushInfos(Context context, Map<String, AppPushInfo> mapIndexPushInfo) {
        // Same walk and activity filter, with a "disconnected" action; no host or port is set on
        // these packets.
        Set<Entry<String, AppPushInfo>> set = mapIndexPushInfo.entrySet();
        Iterator<Entry<String, AppPushInfo>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, AppPushInfo> entry = it.next();
            String pkgName = entry.getKey();
            // 做active判断,如果app未启动不进行唤醒
            if (AppUtil.isAppActive(context, pkgName)) {
                UdpPacketEntity uudpEntity = new UdpPacketEntity();
                uudpEntity.setAction("com.brirevan.sync.disconnected");
                uudpEntity.setPkgName(pkgName);
                uudpEntity.setCreateServicePkgName(context.getPackageName());
                udpServerManager.send(uudpEntity);
                LogUtil.i("SYNC-PUSH", "upd notify disconnected,pkgName:" + pkgName);
            } else {
                LogUtil.d("SYNC-PUSH", "pkgName:" + pkgName + " is stopped,"
                        + "do not wakeup when disconnected on im push.");
            }
        }
    }

    @Override
	public void notifyAppPushInfosByIds(Context context, Map<String, AppPushInfo> mapIndexPushInfo, String msg, String host, int port) {
        // Sends "connect_fail" with msg as the error text plus host and port; unlike the other
        // map-based methods, it does not set createServicePkgName.
        Set<Entry<String, AppPushInfo>> set = mapIndexPushInfo.entrySet();
        Iterator<Entry<String, AppPushInfo>> it = set.iterator();
        while (it.hasNext()) {
            Entry<String, AppPushInfo> entry = it.next();
            String pkgName = entry.getKey();
            // 做active判断,如果app未启动不进行唤醒
            if (AppUtil.isAppActive(context, pkgName)) {
                UdpPacketEntity uudpEntity = new UdpPacketEntity();
                uudpEntity.setAction("com.brirevan.sync.connect_fail");
                uudpEntity.setPkgName(pkgName);
                uudpEntity.setErrorMsg(msg);
                uudpEntity.setHostname(host);
                uudpEntity.setPort(port);
                udpServerManager.send(uudpEntity);
                LogUtil.i("SYNC-PUSH", "upd notify connect failed,pkgName:" + pkgName);
            } else {
                LogUtil.d("SYNC-PUSH", "pkgName:" + pkgName + " is stopped,"
                        + "do not wakeup when connect failed on im push.");
            }
        }
    }

	@Override
	public void notifyCollectInfo(Context context , PushCollectInfo pushCollectInfo) {
        // The packet is addressed to the caller's own package, and the collected info travels as
        // its toString text, so a null pushCollectInfo throws before anything is sent.
        String pkgName = context.getPackageName();
        UdpPacketEntity uudpEntity = new UdpPacketEntity();
        uudpEntity.setAction("com.brirevan.sync.push.info.collection");
        uudpEntity.setPkgName(pkgName);
        uudpEntity.setPushCollectInfo(pushCollectInfo.toString());
        udpServerManager.send(uudpEntity);
        LogUtil.i("SYNC-PUSH", "upd notify on push collection,pkgName:" + pkgName);
	}

	@Override
	public void notifyStatusCode(Context context , int pid) {
        // Sends a "kill.push_process" packet to the caller's own package, carrying the pid passed
        // in.
        String pkgName = context.getPackageName();
        UdpPacketEntity uudpEntity = new UdpPacketEntity();
        uudpEntity.setAction("com.brirevan.sync.kill.push_process");
        uudpEntity.setPkgName(pkgName);
        uudpEntity.setPid(pid);
        udpServerManager.send(uudpEntity);
        LogUtil.i("SYNC-PUSH", "upd notify kill push,pkgName:" + pkgName);
	}

	@Override
	public void notifyMessage(Context context , String msg) {
        // msg is not placed in the packet; only a "network.connected" action for the caller's
        // package is sent.
        String pkgName = context.getPackageName();
        UdpPacketEntity uudpEntity = new UdpPacketEntity();
        uudpEntity.setAction("com.brirevan.sync.network.connected");
        uudpEntity.setPkgName(pkgName);
        udpServerManager.send(uudpEntity);
        LogUtil.i("SYNC-PUSH", "upd notify on network connected,pkgName:" + pkgName);
	}

	@Override
	public void notifyHostError(Context context , String msg) {
        // msg is ignored here too; the packet carries only the "device.shutdown" action and the
        // caller's package.
        String pkgName = context.getPackageName();
        UdpPacketEntity uudpEntity = new UdpPacketEntity();
        uudpEntity.setAction("com.brirevan.sync.device.shutdown");
        uudpEntity.setPkgName(pkgName);
        udpServerManager.send(uudpEntity);
        LogUtil.i("SYNC-PUSH", "upd notify on device shutdown,pkgName:" + pkgName);
	}

	@Override
	public void notifyHostSuccess(Context context, String msg) {
        // Sends a "crash.on_push" packet with msg as the error text; the pid comes from
        // Process.myPid, the process running this code, not from a parameter.
        String pkgName = context.getPackageName();
        UdpPacketEntity uudpEntity = new UdpPacketEntity();
        uudpEntity.setAction("com.brirevan.sync.crash.on_push");
        uudpEntity.setPkgName(pkgName);
        uudpEntity.setErrorMsg(msg);
        uudpEntity.setPid(android.os.Process.myPid());
        udpServerManager.send(uudpEntity);
        LogUtil.i("SYNC-PUSH", "upd notify on crash,pkgName:" + pkgName);
	}

    @Override
    public void release() {
    }
}
