/*
 * Parses a top-level JSON array of objects into WeiboItems. optString turns a missing field into
 * "". Text that is not an array, or an element that is not an object, makes the whole result null
 * rather than a partial list.
 */
package com.lt.wanbao.util.json;

import com.lt.wanbao.meta.WeiboItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端的微博 JSON 数组转为微博列表；不是这样的 JSON 时返回 null。
 */
public class MsgItemJSON {

	public static List<WeiboItem> getWeiboList(String json) {
		try {
			JSONArray array = new JSONArray(json);
			List<WeiboItem> list = new ArrayList<WeiboItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				list.add(new WeiboItem(o.optString("author"), o.optString("content"), o.optString("time")));
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}
}
