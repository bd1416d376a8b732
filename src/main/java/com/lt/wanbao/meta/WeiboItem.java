/*
 * An immutable record of one weibo entry, filled by MsgItemJSON and shown by MsgListView as
 * "author  time" above the content.
 */
package com.lt.wanbao.meta;

/**
 * 一条微博
 */
public class WeiboItem {
	private String author;
	private String content;
	private String time;

	public WeiboItem(String author, String content, String time) {
		this.author = author;
		this.content = content;
		this.time = time;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
