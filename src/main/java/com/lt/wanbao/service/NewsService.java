/*
 * Static helpers: a lazily created shared thread pool, and a writer that saves a news list as a
 * JSON array file.
 */
package com.lt.wanbao.service;

import com.lt.wanbao.meta.NewsItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsService {

	private static ExecutorService sThreadPool;

	// 联网任务共用的线程池，create 为 true 时在没有时创建
	public static synchronized ExecutorService getTheadPool(boolean create) {
		// With create false the method returns null when no pool exists yet, so a caller can check
		// without starting one.
		if (sThreadPool == null && create) {
			sThreadPool = Executors.newCachedThreadPool();
		}
		return sThreadPool;
	}

	// 把新闻列表以 NewsItemJSON 读取的 JSON 保存到 dir/name
	public static void localSave(List<NewsItem> list, String dir, String name) throws Exception {
		JSONArray array = new JSONArray();
		for (NewsItem news : list) {
			// The keys match those NewsItemJSON.getNewsList reads, so the file parses back into
			// the same fields; org.json drops a key whose value is null, and it then reads back as
			// "".
			array.put(new JSONObject().put("id", news.getId()).put("title", news.getTitle())
					.put("abs", news.getAbs()).put("author", news.getAuthor()).put("time", news.getTime())
					.put("url", news.getUrl()).put("imgUrl", news.getImgUrl()));
		}
		// If the directory cannot be created, the FileOutputStream constructor below throws.
		new File(dir).mkdirs();
		// Replaces any existing file of that name.
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		out.write(array.toString().getBytes("UTF-8"));
		out.close();
	}
}
