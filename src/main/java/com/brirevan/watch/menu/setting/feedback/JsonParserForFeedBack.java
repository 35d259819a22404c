/*
 * Turns server JSON into FeedbackEntity objects and splits their pipe-separated image key strings
 * into lists. jsonParserByPage maps a whole page object through JSONUtil, and getKeyList then
 * fills the key lists of every entry in that page's result list. jsonParesrToFeedBackEntity
 * instead parses a JSON array element by element. Both paths share ketToKeyList, which changes the
 * entities in place.
 */
package com.brirevan.watch.menu.setting.feedback;

import com.brirevan.watch.util.JSONUtil;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 服务器数据json解析类
 * 
 */
public class JsonParserForFeedBack
{

	/**
	 * 解析分页返回的结果
	 * 
	 * @param jsonStr 
	 * @return FeedBackByPageEntity
	 */
	public static FeedBackByPageEntity jsonParserByPage(String jsonStr)
	{

		FeedBackByPageEntity entity = JSONUtil.fromJSON(jsonStr, FeedBackByPageEntity.class);

		return entity;
	}

	/**
	 * 将字符串切割转存到list中
	 * 
	 * @param pageEntity
	 * @return List<FeedbackEntity>
	 */
	public static List<FeedbackEntity> getKeyList(FeedBackByPageEntity pageEntity)
	{

		// The page's own result list must be non-null. Its entities are changed in place and that
		// same list is returned, not a copy.
		List<FeedbackEntity> list = pageEntity.getResultList();
		for (FeedbackEntity entity : list)
		{
			ketToKeyList(entity);
		}
		return list;
	}

	/**
	 * Returns null for null input, otherwise the same entity. Key lists are set only when the
	 * source string is non-empty, so a null or "" field leaves that list as it was.
	 */
	private static FeedbackEntity ketToKeyList(FeedbackEntity entity)
	{

		if (entity == null)
		{
			return null;
		}
		String[] strs = null;
		if (entity.getFileKeys() != null && entity.getFileKeys().length() > 0)
		{
			ArrayList<String> fileKeys = new ArrayList<String>();
			// The bar is escaped because split takes a regex. "a|b|c" gives [a, b, c], and
			// trailing empty parts such as in "a|b|" are dropped.
			strs = entity.getFileKeys().split("\\|");
			for (String str : strs)
			{
				fileKeys.add(str);
			}
			entity.setFileKeyList(fileKeys);
		}

		if (entity.getReplyKeys() != null && entity.getReplyKeys().length() > 0)
		{
			ArrayList<String> replyKeys = new ArrayList<String>();
			strs = entity.getReplyKeys().split("\\|");
			for (String str : strs)
			{
				replyKeys.add(str);
			}
			entity.setReplyKeyList(replyKeys);
		}
		return entity;
	}

	/**
	 * 服务器返回的问题反馈结果
	 * 
	 * @param jsonStr
	 * @return List<FeedbackEntity>
	 */
	public static List<FeedbackEntity> jsonParesrToFeedBackEntity(String jsonStr)
	{

		List<FeedbackEntity> listEntity = new ArrayList<FeedbackEntity>();
		JSONArray arr;
		if (jsonStr != null)
		{
			try
			{
				arr = new JSONArray(jsonStr);
				for (int i = 0; i < arr.length(); i++)
				{
					// Each element is read as a string and mapped separately. The first element
					// that maps to null ends the loop, so any elements after it are dropped.
					FeedbackEntity entity = JSONUtil.fromJSON(arr.getString(i), FeedbackEntity.class);
					if (entity == null)
					{
						break;
					}
					entity = ketToKeyList(entity);
					listEntity.add(entity);
				}
			}
			catch (JSONException e)
			{
				// A JSON error partway through keeps the entries already collected.
				e.printStackTrace();

			}
			LogUtil.d("反馈数据条数：" + listEntity.size());
		}
		// The result is never null. It is empty when jsonStr is null or unparseable.
		return listEntity;
	}

}
