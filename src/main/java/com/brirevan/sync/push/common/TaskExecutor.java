package com.brirevan.sync.push.common;

import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Runs tasks one after another on its own thread. With priority, the queue is ordered by the tasks'
 * compareTo (a connect task to an IPv4 address goes first). Tasks that can't run yet (a send
 * waiting for the login) are parked as pending and queued again by {@link #executeTasks()}.
 */
public class TaskExecutor {
    private final int capacity;
    private final BlockingQueue<Task> queue;
    private final List<Task> pendingTasks = new ArrayList<Task>();
    private volatile boolean running;
    private Thread worker;

    public TaskExecutor(int capacity) {
        this(capacity, false);
    }

    public TaskExecutor(int capacity, boolean priority) {
        this.capacity = capacity;
        this.queue = priority ? new PriorityBlockingQueue<Task>(capacity) : new LinkedBlockingQueue<Task>();
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Task task = queue.take();
                        task.run();
                    } catch (InterruptedException e) {
                        return;
                    } catch (RuntimeException e) {
                        LogUtil.e("SYNC-PUSH", e);
                    }
                }
            }
        }, "SyncTaskExecutor");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Queues the task to run; a task beyond the capacity is dropped.
     */
    public void enqueue(Task task) {
        if (queue.size() >= capacity) {
            LogUtil.w("SYNC-PUSH", "task queue is full,drop task:" + task);
            return;
        }
        queue.offer(task);
    }

    public void execute(Task task) {
        enqueue(task);
    }

    /**
     * Parks a task until {@link #executeTasks()}.
     */
    public void addTask(Task task) {
        synchronized (pendingTasks) {
            if (pendingTasks.size() >= capacity) {
                LogUtil.w("SYNC-PUSH", "pending task list is full,drop task:" + task);
                return;
            }
            pendingTasks.add(task);
        }
    }

    public void addPendingTask(Task task) {
        addTask(task);
    }

    /**
     * Queues every parked task to run.
     */
    public void executeTasks() {
        List<Task> tasks;
        synchronized (pendingTasks) {
            tasks = new ArrayList<Task>(pendingTasks);
            pendingTasks.clear();
        }
        for (Task task : tasks) {
            enqueue(task);
        }
    }

    public void executePendingTasks() {
        executeTasks();
    }

    /**
     * Drops the queued tasks that have not started; parked tasks stay.
     */
    public void clearTasks() {
        queue.clear();
    }

    public synchronized void shutdown() {
        running = false;
        queue.clear();
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }
}
