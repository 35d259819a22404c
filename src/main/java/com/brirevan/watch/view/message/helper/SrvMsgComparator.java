/*
 * Orders server message records by createTime with the newest first, returning -1 when the left
 * record is newer.
 */
package com.brirevan.watch.view.message.helper;

import com.brirevan.watch.net.watch.bean.msgrecord.SrvMsgRecord;

import java.util.Comparator;

/**
 * @describe 比较器,按创建时间倒序
 */

public class SrvMsgComparator implements Comparator<SrvMsgRecord> {
    @Override
    public int compare(SrvMsgRecord lho, SrvMsgRecord rho) {
        return lho.getCreateTime() > rho.getCreateTime() ? -1 : (lho.getCreateTime() == rho.getCreateTime() ? 0 : 1);
    }
}
