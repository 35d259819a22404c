/*
 * Runs the server end of a local UDP push channel bound to loopback port 8866. run() receives
 * datagrams in a loop, copies each into a TLV buffer and hands it to dispatchTlvData, which parses
 * the packets. A "udp_init" packet that names a package records that package's client port, gets a
 * "udp_init_resp" reply and triggers a retry of queued packets. send() looks up the target
 * package's port and either queues the packet or submits a send task to taskExecutor. close()
 * clears the port map and the queue and sets socketReady to false, so run and send stop working
 * afterwards.
 */
package com.brirevan.sync.push.udp;

import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.entity.UdpPacketEntity;
import com.brirevan.sync.push.common.Task;
import com.brirevan.sync.tlv.TLVByteBuffer;
import com.brirevan.sync.util.TLVObjectUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 描述: 服务器端UDP监听
 *
 */

public class UDPServerManager extends UDPManager {

    private InetAddress localAddress;
    private boolean socketReady;
    /**
     * Maps package name to the client port taken from its last udp_init packet. The receive loop
     * writes it while send reads it.
     */
    private Map<String,Integer> clientPorts = new ConcurrentHashMap<String,Integer>();
    /**
     * Holds packets whose package had no known port when send was called. They are retried only
     * after a udp_init arrives.
     */
    private Queue<UdpPacketEntity> pendingPackets = new LinkedBlockingQueue<UdpPacketEntity>();

    public UDPServerManager() {
        try {
            // If binding fails, socketReady stays false and both run and send return at once.
            socket = new DatagramSocket(8866, InetAddress.getLoopbackAddress());
            socketReady = true;
        } catch (SocketException e) {
            LogUtil.e("SYNC-PUSH",e);
            close();
        }
    }

    @Override
    public void run() {
        if (!socketReady) {
            LogUtil.e("SYNC-PUSH","server udp created error!");
            return;
        }
        LogUtil.d("SYNC-PUSH","server udp manager running...");
        byte[] buffer = new byte[bufferSize];
        receivePacket = new DatagramPacket(buffer,buffer.length);
        TLVByteBuffer tlvByteBuffer = new TLVByteBuffer();
        try {
            while (running) {
                socket.receive(receivePacket);
                LogUtil.i("SYNC-PUSH","read udp data length:" + receivePacket.getLength());
                // Each datagram goes into an empty buffer and is reset after dispatch, so a
                // partial TLV record is never joined with the next datagram.
                tlvByteBuffer.write(receivePacket.getData(), 0,receivePacket.getLength());
                dispatchTlvData(tlvByteBuffer);
                tlvByteBuffer.reset();
            }
        } catch (IOException e) {
            LogUtil.e("SYNC-PUSH",e);
        } finally {
            close();
            tlvByteBuffer.reset();
            LogUtil.d("SYNC-PUSH","exit server udp thread...");
        }
    }

    @Override
    public void send(final UdpPacketEntity udpPacketEntity) {
        if (!socketReady) {
            LogUtil.e("SYNC-PUSH","server udp created error!");
            return;
        }
        String pkgName = udpPacketEntity.getPkgName();
        final byte[] pkgBuffer = udpPacketEntity.toByteArray();
        Integer udpClientPort = clientPorts.get(pkgName);
        if (udpClientPort == null) {
            LogUtil.w("SYNC-PUSH","udpClientPort is null,pkgName:" + pkgName);
            pendingPackets.offer(udpPacketEntity);
            LogUtil.d("SYNC-PUSH","offer to cache queue,udpPacketEntity:" + udpPacketEntity);
        } else {
            final int port = udpClientPort;
            Task task = new Task() {
                @Override
                public void run() {
                    try {
                        // One sendPacket is reused by all tasks. The address is resolved only on
                        // the first send, and later sends change only the data and the port.
                        if (sendPacket == null) {
                            localAddress = InetAddress.getLocalHost();
                            sendPacket = new DatagramPacket(pkgBuffer,pkgBuffer.length,localAddress
                                    ,port);
                        } else {
                            sendPacket.setData(pkgBuffer);
                            sendPacket.setPort(port);
                        }
                        socket.send(sendPacket);
                        LogUtil.i("SYNC-PUSH","udp write:" + udpPacketEntity);
                        notifyWrite(sendPacket.getLength());
                    } catch (IOException e) {
                        LogUtil.e("SYNC-PUSH",e);
                        notifyWriteError(e.toString());
                    }
                }
            };
            taskExecutor.execute(task);
        }
    }

    private void flushPendingPackets() {
        // 只处理当前已缓存的包，仍无客户端端口的包会被重新放回队列
        int pendingCount = pendingPackets.size();
        UdpPacketEntity packetEntity;
        while (pendingCount-- > 0 && (packetEntity = pendingPackets.poll()) != null) {
            send(packetEntity);
        }
    }

    private void dispatchTlvData(TLVByteBuffer buffer) {
        while (buffer.hasTlvData()) {
            byte[] tlvData = buffer.cutTlvData();
            if (tlvData != null && tlvData.length > 0) {
                LogUtil.i("SYNC-PUSH","cut data [" + tlvData.length + "] bytes,rest " +
                        "buffer bytes:" + buffer.size());
                try {
                    UdpPacketEntity udpPacketEntity = TLVObjectUtil.parseEntity(tlvData,
                            UdpPacketEntity.class);
                    LogUtil.i("SYNC-PUSH","udpPacket:" + udpPacketEntity);
                    String action = udpPacketEntity.getAction();
                    String pkgName = udpPacketEntity.getPkgName();
                    // The reply reuses the same entity with only its action changed, so it goes to
                    // the port just registered. Queued packets are flushed only after that port is
                    // known.
                    if ("udp_init".equals(action) && !TextUtils.isEmpty(pkgName)) {
                        clientPorts.put(udpPacketEntity.getPkgName(),
                                udpPacketEntity.getUdpClientPort());
                        LogUtil.i("SYNC-PUSH","udpInfoMap:" + clientPorts);
                        udpPacketEntity.setAction("udp_init_resp");
                        send(udpPacketEntity);
                        flushPendingPackets();
                    }
                    notifyRead(tlvData);
                } catch (Throwable e) {
                    LogUtil.e("SYNC-PUSH",e);
                    // Any parse or handling error resets the buffer before the loop checks again,
                    // so the rest of this datagram is not processed.
                    buffer.reset();
                    continue;
                }
            } else {
                LogUtil.e("SYNC-PUSH","data read completely,but cutted tlv bytes is null or" +
                        " length = 0.");
            }
        }
    }

    @Override
    public void close() {
        super.close();
        socketReady = false;
        // After close, every client must send udp_init again before it can get packets. Anything
        // still queued is dropped.
        clientPorts.clear();
        pendingPackets.clear();
        LogUtil.d("SYNC-PUSH","close server udp manager");
    }

}
