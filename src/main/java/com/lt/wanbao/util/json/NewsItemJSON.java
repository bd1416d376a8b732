/*
 * Parses a top-level JSON array of objects into NewsItems with the same seven keys NewsService
 * writes. optString turns a missing field into "". Text that is not an array, or any element that
 * is not an object, gives null rather than a partial list.
 */
package com.lt.wanbao.util.json;

import com.lt.wanbao.meta.NewsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端的新闻 JSON 数组转为新闻列表；不是这样的 JSON 时返回 null。
 */
public class NewsItemJSON {

	public static List<NewsItem> getNewsList(String json) {
		try {
			JSONArray array = new JSONArray(json);
			List<NewsItem> list = new ArrayList<NewsItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				list.add(new NewsItem(o.optString("id"), o.optString("title"), o.optString("abs"),
						o.optString("author"), o.optString("time"), o.optString("url"), o.optString("imgUrl")));
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
