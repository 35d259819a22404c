/*
 * Sorts chat messages and stored dialog messages in place with Collections.sort, using one of four
 * comparators. Each comparator takes a long key from the two messages, subtracts the keys and
 * reduces the difference to -1, 0 or 1 through getResultByValue. In every comparator the ascend
 * flag only swaps the order of that subtraction.
 */
package com.brirevan.watch.view.weichat.business;

import com.brirevan.wechat.bean.db.DialogMsg;
import com.brirevan.watch.view.weichat.bean.ChatMsg;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聊天比较类
 */
public class ChatComparator {
    /**
     * 排序
     *
     * @param chatMsgs 消息列表
     * @param step     每个父同步键对应的偏移步长
     * @param ascend   true正序 false 倒序
     */
    public static void sortChatMsg(List<ChatMsg> chatMsgs, Long step, boolean ascend) {
        // A null step fails when the constructor unboxes it into the long field.
        ChatMsgComparator chatMsgComparator = new ChatMsgComparator(step, ascend);
        Collections.sort(chatMsgs, chatMsgComparator);
    }

    public static void sortChatMsgByTime(List<ChatMsg> chatMsgs, boolean isAscendOrder) {
        ChatMsgTimeComparator timeComparator = new ChatMsgTimeComparator(isAscendOrder);
        Collections.sort(chatMsgs, timeComparator);

    }
    public static void sortChatMsgBySyncKey(List<ChatMsg> chatMsgs, boolean isAscendOrder) {
        ChatMsgSyncKeyComparator timeComparator = new ChatMsgSyncKeyComparator(isAscendOrder);
        Collections.sort(chatMsgs, timeComparator);

    }

    /**
     * 对Dao层查询的数据进行排序
     */
    public static void sortDialogMsgByCretaeTime(List<DialogMsg> dialogMsgs, boolean isAscendOrder) {
        DialogMsgComparator timeComparator = new DialogMsgComparator(isAscendOrder);
        Collections.sort(dialogMsgs, timeComparator);

    }

    /**
     * Turns a long difference into a sign so a large gap cannot be cut off by an int cast. An
     * equal pair gives 0.
     */
    private static int getResultByValue(long result) {
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Orders by the combined position fatherSyncKey * step + offset, so the father key dominates
     * and the offset orders messages within one father. With step 1000, father 5 offset 3 gives
     * 5003, which sorts beside father 5 offset 7 (5007) but apart from father 6 offset 0 (6000).
     */
    public static class ChatMsgComparator implements Comparator<ChatMsg> {
        private boolean ascend = false;

        private long step;

        public ChatMsgComparator(Long step, boolean ascend) {
            this.step = step;
            this.ascend = ascend;
        }

        @Override
        public int compare(ChatMsg chatMsg1, ChatMsg chatMsg2) {
            long bFatherSyncKey = chatMsg1.getFatherSyncKey();
            long bOffset = chatMsg1.getOffset();
            long aFatherSyncKey = chatMsg2.getFatherSyncKey();
            long aOffset = chatMsg2.getOffset();
            // With ascend true the result is the sign of second minus first, so comparing 5003
            // with 5007 returns 1 and Collections.sort puts the larger position first; ascend
            // false gives the opposite order.
            if (ascend) {
                return getResultByValue(aFatherSyncKey * step + aOffset - (bFatherSyncKey * step + bOffset));
            } else {
                return getResultByValue(bFatherSyncKey * step + bOffset - (aFatherSyncKey * step + aOffset));
            }
        }
    }

    public static class ChatMsgTimeComparator implements Comparator<ChatMsg> {
        private boolean ascend = false;

        public ChatMsgTimeComparator(boolean ascend) {
            this.ascend = ascend;
        }

        @Override
        public int compare(ChatMsg chatMsg1, ChatMsg chatMsg2) {
            // Prefers insert time and falls back to create time; if both are null, the subtraction
            // below unboxes null and throws.
            Long bTime = chatMsg1.getInsertTime() == null ? chatMsg1.getCreateTime() : chatMsg1.getInsertTime();
            Long aTime = chatMsg2.getInsertTime() == null ? chatMsg2.getCreateTime() : chatMsg2.getInsertTime();
            if (ascend) {
                return getResultByValue(aTime - bTime);
            } else {
                return getResultByValue(bTime - aTime);
            }
        }
    }

    public static class ChatMsgSyncKeyComparator implements Comparator<ChatMsg> {
        private boolean ascend = false;

        public ChatMsgSyncKeyComparator(boolean ascend) {
            this.ascend = ascend;
        }

        @Override
        public int compare(ChatMsg chatMsg1, ChatMsg chatMsg2) {
            // Uses the same flag handling as ChatMsgComparator; a null sync key on either message
            // throws when it is unboxed.
            Long bSyncKey = chatMsg1.getSyncKey();
            Long aSyncKey = chatMsg2.getSyncKey();
            if (ascend) {
                return getResultByValue(aSyncKey - bSyncKey);
            } else {
                return getResultByValue(bSyncKey - aSyncKey);
            }
        }
    }

    public static class DialogMsgComparator implements Comparator<DialogMsg> {
        private boolean ascend = false;

        public DialogMsgComparator(boolean ascend) {
            this.ascend = ascend;
        }

        @Override
        public int compare(DialogMsg dialogMsg, DialogMsg dialogMsg1) {
            // Compares create times only, and ascend true again puts the later time first.
            if (ascend) {
                return getResultByValue(dialogMsg1.getCreateTime() - dialogMsg.getCreateTime());
            } else {
                return getResultByValue(dialogMsg.getCreateTime() - dialogMsg1.getCreateTime());
            }
        }
    }

}
