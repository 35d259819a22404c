package com.lannolor.net;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 进行中的请求：每个请求任务登记后得到一个 id，结束或取消时移除
 */
public class NetProcessManager {

    private static final NetProcessManager INSTANCE = new NetProcessManager();

    private final Map<Integer, AsyncTask<?, ?, ?>> tasks = new HashMap<>();
    private int nextId = 1;

    public static NetProcessManager getInstance() {
        return INSTANCE;
    }

    public synchronized int add(AsyncTask<?, ?, ?> task) {
        int id = nextId++;
        tasks.put(id, task);
        return id;
    }

    public synchronized void remove(int id) {
        tasks.remove(id);
    }
}
