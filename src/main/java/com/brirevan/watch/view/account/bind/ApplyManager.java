/*
 * Process-wide FIFO queue of pending bind-apply messages, reached through the lazily created
 * instance(). put validates a message, then either updates the queued entry with the same mobile
 * and watch ids or appends it. peek reads the head and remove drops it.
 */
package com.brirevan.watch.view.account.bind;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.account.bind.bean.ApplyMessage;

import java.util.LinkedList;

/**
 * DESC 申请消息管理器
 *
 */

public class ApplyManager {

    private static ApplyManager applyManager;
    private LinkedList<ApplyMessage> applys;

    private ApplyManager() {
        applys = new LinkedList<ApplyMessage>();
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static ApplyManager instance() {
        if (applyManager == null) {
            synchronized (ApplyManager.class) {
                if (applyManager == null) {
                    applyManager = new ApplyManager();
                }
            }
        }
        return applyManager;
    }

    public void cleanAll() {
        applys.clear();
    }

    /**
     * Rejects a null message or one missing its watch id or mobile id. A duplicate, with the same
     * mobileId and watchId, only copies relation and number onto the queued entry, which keeps its
     * place, and returns true. LinkedList.offer always succeeds, so a new message goes to the
     * tail.
     */
    public boolean put(ApplyMessage applyMessage) {
        if (applyMessage == null || applyMessage.getWatchId() == null || applyMessage.getMobileId() == null) {
            LogUtil.e("apply info is invalid, applyMessage:" + applyMessage);
            return false;
        }

        //判断apply message是否存在容器中，存在则进行覆盖
        for (ApplyMessage am : applys) {
            if (applyMessage.getMobileId().equals(am.getMobileId()) &&
                    applyMessage.getWatchId().equals(am.getWatchId())) {
                am.setRelation(applyMessage.getRelation());
                am.setNumber(applyMessage.getNumber());
                return true;
            }
        }

        if (!applys.offer(applyMessage)) {
            LogUtil.e("offer apply message fail.");
            return false;
        }
        return true;
    }

    public boolean isExistApply() {
        if (applys.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the head without removing it, or null when the queue is empty.
     */
    public ApplyMessage peek() {
        return applys.peek();
    }

    public void remove() {
        try {
            // On an empty queue, remove throws NoSuchElementException, which is logged here and
            // not rethrown.
            applys.remove();
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

}
