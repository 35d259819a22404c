package com.lannolor.net;

import com.lannolor.net.been.Collects;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求的采集记录：每个请求（按进程 id）一条，保留最近的 {@link #MAX_SIZE} 条
 */
public class CollectManager {

    private static final int MAX_SIZE = 50;
    private static final CollectManager INSTANCE = new CollectManager();

    private final Map<Integer, Collects> collects = new LinkedHashMap<Integer, Collects>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Collects> eldest) {
            return size() > MAX_SIZE;
        }
    };

    public static CollectManager getCollectManager() {
        return INSTANCE;
    }

    /**
     * @return 该请求的采集记录，没有时新建
     */
    public synchronized Collects get(int pid) {
        Collects collect = collects.get(pid);
        if (collect == null) {
            collect = new Collects();
            collect.setPid(pid);
            collects.put(pid, collect);
        }
        return collect;
    }

    /**
     * @return 是否已有采集记录
     */
    public synchronized boolean isInit() {
        return !collects.isEmpty();
    }
}
