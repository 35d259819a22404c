/*
 * Handles one push message: it parses the message, takes title, alert and watch id from its extra
 * payload, and sets title and alert on a new NetManager before asking for that watch's latest 5
 * records. Because title and alert are set, sendNotify takes the push branch.
 */
package com.brirevan.watch.menu.telinquiry;

import android.content.Context;

import com.brirevan.watch.menu.msgrecord.entity.JpushExtralEntity;
import com.brirevan.watch.menu.msgrecord.entity.JpushReceiveEntity;
import com.brirevan.watch.menu.msgrecord.utils.MessageRecordParseTool;

public class TelInquiryReciver {
	private Context telinqContext = null;

	public TelInquiryReciver(Context context) {
		this.telinqContext = context;
	}
/**
 * 处理接收的推送消息
 * 
 * @param strMsg
 */
	public void telinqDealwithMessage(String strMsg) {
		JpushReceiveEntity jpushReceiveEntity =	MessageRecordParseTool.parseJsonToJpushReceiveEntity(strMsg);
		JpushExtralEntity jpushExtralEntity =	MessageRecordParseTool.parseJsonToJpushExtralEntity(jpushReceiveEntity.getExtra());
		NetManager netManager = new NetManager(telinqContext);
        netManager.setTitleAndAlert(jpushExtralEntity.getTitle(), jpushExtralEntity.getAlert());
        netManager.getHistory(jpushExtralEntity.getWatchId(), 5);
	}
}
