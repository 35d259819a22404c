/*
 * Sorts chat lists in place by ascending creation time, for raw entities and for items that wrap
 * an entity. Each public method builds its comparator once, keeps it in a static field and reuses
 * it. Both comparators compare the Long createTime and treat a null element as equal to anything.
 */
package com.brirevan.watch.weichat.util;

import com.brirevan.watch.weichat.model.ChatItem;
import com.brirevan.watch.weichat.model.server.ChatEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 类描述：聊天记录的排序类 
 */
public class ChatComparator {
	
	private static final int EQUAL_CODE = 0;
	
	private static ChatItemComparator itemComparator = null;
	private static ChatEntityComparator entityComparator = null;

	/**
	 * 功能描述：传入ChatItem的列表,根据时间排序对列表进行排序 
	 * 参数以及返回值说明：
	 * @parm list:待排序的列表
	 */
	public static void sortChatItem(List<ChatItem> list){
		if (itemComparator == null) {
			itemComparator = new ChatItemComparator();
		}
		Collections.sort(list, itemComparator);
	}

	/**
	 * 功能描述：传入ChatEntity的列表,根据时间排序对列表进行排序 
	 * 参数以及返回值说明：
	 * @parm list:待排序的列表
	 */
	public static void sortChatEntity(List<ChatEntity> list){
		if (entityComparator == null) {
			entityComparator = new ChatEntityComparator();
		}
		Collections.sort(list, entityComparator);
	}
	
	/**
	 * 类描述：对收发消息的实体进行排序
	 */
	protected static class ChatEntityComparator implements Comparator<ChatEntity> {

		@Override
		public int compare(ChatEntity lhs, ChatEntity rhs) {
			// Starts at 0, so a null on either side compares as equal to the other element.
			int result = EQUAL_CODE;
			if(lhs != null && rhs != null){
				Long lhsTime = lhs.getCreateTime();
				Long rhsTime = rhs.getCreateTime();
				// Long.compareTo gives ascending order: 1000 against 2000 yields a negative value,
				// so the earlier message sorts first.
				result = lhsTime.compareTo(rhsTime);
			}
			return result;
		}
		
	}

	/**
	 * 类描述：对消息Item进行排序
	 */
	protected static class ChatItemComparator implements Comparator<ChatItem> {

		@Override
		public int compare(ChatItem lhs, ChatItem rhs) {
			int result = EQUAL_CODE;
			if(lhs != null && rhs != null){
				// Uses the same time rule as the entity comparator, read through the wrapped
				// entity, so each item must carry a non-null entity.
				Long lhsTime = lhs.getChatEntity().getCreateTime();
				Long rhsTime = rhs.getChatEntity().getCreateTime();
				result = lhsTime.compareTo(rhsTime);
			}
			return result;
		}
		
	}

}
