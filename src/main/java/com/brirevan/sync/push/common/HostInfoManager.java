/*
 * Keeps a single process-wide ordered list of push server endpoints that connection code steps
 * through when choosing where to connect. Entries enter only through addHostInfo, which rejects
 * null entries, entries whose host and port fail AppUtil validation, and duplicates by
 * HostInfo.equals. After each addition it re-sorts so that entries whose isIPv4Format is false
 * come before IPv4 ones. switchNextHost and isLastHost treat that order as a failover ring, and
 * getRandomNonIpv4Host picks from the non-IPv4 part. Every method that reads or changes the list
 * holds the singleton's monitor.
 */
package com.brirevan.sync.push.common;

import com.brirevan.log.LogUtil;
import com.brirevan.sync.bean.HostInfo;
import com.brirevan.sync.util.AppUtil;
import com.brirevan.sync.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class HostInfoManager{
    /**
     * Position in this list is the failover order used by switchNextHost and isLastHost.
     */
    private LinkedList<HostInfo> hostInfoList = new LinkedList<HostInfo>();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile HostInfoManager instance;

    private HostInfoManager(){}

    public static HostInfoManager getInstance(){
        if(instance == null)
            synchronized(HostInfoManager.class){
                if(instance == null)
                    instance = new HostInfoManager();
            }
        return instance;
    }

    public synchronized boolean addHostInfo(HostInfo hostInfo){
        boolean success = false;
        if(isHostInfoAvailable(hostInfo)){
            // Duplicates are detected with HostInfo.equals; a duplicate is only logged, and the
            // method returns false.
            if(hostInfoList.contains(hostInfo)){
                LogUtil.w("SYNC-PUSH", "There is a hostinfo (" + hostInfo + ") with the same hostname and port in the hostinfo list.");
            }else{
                LogUtil.i("SYNC-PUSH", "add hostinfo:" + hostInfo);
                success = hostInfoList.add(hostInfo);
                //按IP,域名排序
                Collections.sort(hostInfoList, new Comparator<HostInfo>() {
                    @Override
                    public int compare(HostInfo o1, HostInfo o2) {
                        return compareHostInfo(o1, o2);
                    }

                    // Returns 1 only when o1 is IPv4 and o2 is not, so IPv4 entries sink to the
                    // end; all other pairs compare equal, and because Collections.sort is stable
                    // they keep their insertion order. Example: [ip A, name B, ip C] becomes [name
                    // B, ip A, ip C].
                    public int compareHostInfo(HostInfo o1, HostInfo o2) {
                        int cpr = 0;
                        if (o1.isIPv4Format() && !o2.isIPv4Format()) {
                            cpr = 1;
                        } else if (!o1.isIPv4Format() && o2.isIPv4Format()) {
                            cpr = -1;
                        }
                        return cpr;
                    }
                });
                LogUtil.i("SYNC-PUSH", "after sort hostInfoList:" + hostInfoList);
            }
        }
        return success;
    }

    /**
     * Matches by HostInfo.equals and returns false when no entry matches.
     */
    public synchronized boolean removeHostInfo(HostInfo hostInfo){
        return hostInfoList.remove(hostInfo);
    }

    private boolean isHostInfoAvailable(HostInfo hostInfo){
        if(hostInfo != null){
            if(AppUtil.isHostAndPortAvailable(hostInfo.getHostname(), hostInfo.getPort())){
                return true;
            }else{
                LogUtil.e("SYNC-PUSH", "hostInfo:" + hostInfo);
            }

        }

        return false;
    }

    /**
     * Matches on hostname and port directly, not through equals. Returns null when validation
     * fails or when no entry matches.
     */
    public synchronized HostInfo getHostInfo(String hostname, int port){
        HostInfo hostInfoReturned = null;
        if(AppUtil.isHostAndPortAvailable(hostname, port)){
            for(HostInfo hostInfo : hostInfoList){
                if(hostname.equals(hostInfo.getHostname())&&port == hostInfo.getPort()){
                    hostInfoReturned = hostInfo;
                    break;
                }
            }
        }else{
            LogUtil.e("SYNC-PUSH", "hostname or port is error,hostname:" + hostname + ",port:" + port);
        }
        return hostInfoReturned;
    }

    /**
     * When the list holds no non-IPv4 entry, the caller's lastFailedHost is returned unchanged,
     * and it may be null.
     */
    public synchronized HostInfo getRandomNonIpv4Host(HostInfo lastFailedHost){
        List<HostInfo> nonIpv4HostList = new ArrayList<HostInfo>();
        for(HostInfo hostInfo : hostInfoList){
            if(!hostInfo.isIPv4Format()){
                nonIpv4HostList.add(hostInfo);
            }
        }
        HostInfo randomNonIpv4Host = null;
        if(!nonIpv4HostList.isEmpty()){
            int index = RandomUtil.randomInt(nonIpv4HostList.size());
            randomNonIpv4Host = nonIpv4HostList.get(index);
        }
        return randomNonIpv4Host!=null?randomNonIpv4Host:lastFailedHost;
    }

    /**
     * 切换到下一个Host,如果hostInfo为null、列表中不存在或已是最后一个，返回第一个
     */
    public synchronized HostInfo switchNextHost(HostInfo hostInfo){
        // On an empty list the argument is returned as given, including null.
        if(hostInfoList.size()!=0) {
            if (hostInfo != null) {
                // Example: with list [a, b, c], passing c gives index 2, and since 3 >= 3 it wraps
                // to a; passing b gives c.
                int index = hostInfoList.indexOf(hostInfo);
                if (index == -1) {
                    hostInfo = hostInfoList.get(0);
                } else {
                    if ((index + 1) >= hostInfoList.size()) {
                        hostInfo = hostInfoList.get(0);
                    } else {
                        hostInfo = hostInfoList.get((index + 1));
                    }
                }
            } else {
                hostInfo = hostInfoList.get(0);
            }
            LogUtil.i("SYNC-PUSH", "switchNextHost:" + hostInfo);
        }
        return hostInfo;
    }

    public synchronized boolean isLastHost(HostInfo hostInfo){
        // Returns true for an empty list. A host that is not in the list gives -1, which never
        // equals size - 1 once the list is non-empty, so it returns false.
        return hostInfoList.size() <= 0 ||hostInfoList.indexOf(hostInfo) == hostInfoList.size() - 1;
    }

    /**
     * Calls clear on each HostInfo before dropping it, so anyone still holding a reference sees
     * the cleared state.
     */
    public synchronized void clearHostInfos(){
        for(HostInfo hostInfo : this.hostInfoList){
            hostInfo.clear();
        }
        this.hostInfoList.clear();
        LogUtil.d("SYNC-PUSH", "host info has been clear.");
    }

    /**
     * 根据type获取排序后的HostInfo列表 ,并去掉hostInfo
     * @param type 0:根据失败次数排序,1:根据disconnected次数排序,其他:根据成功连接次数排序
     */
    private List<HostInfo> getSortedHostInfoList(HostInfo hostInfo, final int type){
        // Works on a copy so that sorting never reorders the live failover list.
        List<HostInfo> sortedHostInfoList = new ArrayList<HostInfo>(hostInfoList);

        if(hostInfo != null){
            sortedHostInfoList.remove(hostInfo);
        }

        if(!sortedHostInfoList.isEmpty()) {
            Collections.sort(sortedHostInfoList, new Comparator<HostInfo>() {
                @Override
                public int compare(HostInfo o1, HostInfo o2) {
                    return compareHostInfo(o1, o2);
                }

                // Type 0 orders by ascending fail count, type 1 by ascending disconnected count,
                // and any other type by descending success count. Returning 1 places hostInfo1
                // after hostInfo2.
                public int compareHostInfo(HostInfo hostInfo1, HostInfo hostInfo2){
                    boolean compareResult = false;
                    if(type == 0) {
                        compareResult = hostInfo1.getFailCount() >= hostInfo2.getFailCount() ? true:false;
                    }else if(type == 1) {
                        compareResult = hostInfo1.getDisconnectedCount() >= hostInfo2.getDisconnectedCount()?true:false;
                    }else {
                        compareResult = hostInfo1.getSuccessCount() <= hostInfo2.getSuccessCount() ? true:false;
                    }
                    if(compareResult){
                        return 1;
                    }
                    return -1;
                }
            });
        }
        return sortedHostInfoList;
    }

    @Override
    public String toString() {
        // Locks on the instance so that printing does not run while another thread is changing the
        // list.
        synchronized (this) {
            return this.hostInfoList.toString();
        }
    }
}
