/*
 * A ListView of weibo entries. setDataList builds a new adapter over the caller's list, with
 * "author  time" on the first line of each row and the content on the second. Later changes to
 * that list appear after notifyDataSetChanged.
 */
package com.lt.wanbao.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wanbao.meta.WeiboItem;

import java.util.List;

/**
 * 微博列表：每行显示作者、时间与内容。
 */
public class MsgListView extends ListView {

	private ArrayAdapter<WeiboItem> mAdapter;

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDataList(List<WeiboItem> list, boolean showLoadMore) {
		mAdapter = new ArrayAdapter<WeiboItem>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				WeiboItem weibo = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(weibo.getAuthor() + "  " + weibo.getTime());
				((TextView) view.findViewById(android.R.id.text2)).setText(weibo.getContent());
				return view;
			}
		};
		setAdapter(mAdapter);
	}

	public void notifyDataSetChanged() {
		// Works only after setDataList has created the adapter.
		mAdapter.notifyDataSetChanged();
	}
}
