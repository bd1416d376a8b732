/*
 * Lookup tables of category labels and request addresses. A tab's index selects both the label and
 * the address, so each ITEMS array and its URLS array must keep the same length and order.
 * getNameFromUrl turns an address into a file name.
 */
package com.lt.wanbao.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 各栏目的名称与地址，名称与地址两个数组按下标对应。
 */
public class UrlUtils {

	private static final String API = "http://api.service.example/api/wanbao-android/";

	// 首页栏目：0、3、6 为新闻列表，其余为微博列表，1、2 按期出版
	public static final String[] HOME_ITEMS = {"要闻", "晚报", "周刊", "财经", "微博大厅", "大家看看", "股市"};

	public static final String[] HOME_NEWS_URLS = {
			API + "news_list.php?cate=1",
			API + "paper_weibo.php?cate=2",
			API + "paper_weibo.php?cate=3",
			API + "news_list.php?cate=4",
			API + "all_weibo_list.php?limit=20",
			API + "casual_look.php?limit=20",
			API + "news_list.php?cate=7"};

	// 热点栏目
	public static final String[] HOT_ITEMS = {"热点", "排行"};

	public static final String[] HOT_NEWS_URLS = {
			API + "hot_news.php?cate=1",
			API + "hot_news.php?cate=2"};

	// 由地址得到文件名，不同的地址得到不同的文件名
	public static String getNameFromUrl(String url) {
		try {
			// URL encoding is one-to-one, so distinct addresses give distinct names, and "/"
			// becomes %2F, keeping the result a single file name.
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
