/*
 * An immutable news record of the seven string fields the server sends. NewsItemJSON builds it,
 * and NewsService.localSave writes the fields under the same keys that NewsItemJSON reads.
 */
package com.lt.wanbao.meta;

/**
 * 一条新闻
 */
public class NewsItem {
	private String id;
	private String title;
	private String abs;
	private String author;
	private String time;
	private String url;
	private String imgUrl;

	public NewsItem(String id, String title, String abs, String author, String time, String url, String imgUrl) {
		this.id = id;
		this.title = title;
		this.abs = abs;
		this.author = author;
		this.time = time;
		this.url = url;
		this.imgUrl = imgUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAbs() {
		return abs;
	}

	public String getAuthor() {
		return author;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
