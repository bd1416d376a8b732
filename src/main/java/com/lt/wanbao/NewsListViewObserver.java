/*
 * Receives NewsListView's events; the click arguments are those Android's item listeners supply,
 * passed through unchanged.
 */
package com.lt.wanbao;

import android.view.View;
import android.widget.AdapterView;

/**
 * NewsListView 的事件
 */
public interface NewsListViewObserver {

	void autoLoadMoreList();

	void onClickLoadMoreButton();

	void onNewsListHeaderClick(AdapterView adapterView, View view, int position, long id);

	void onNewsListItemClick(AdapterView adapterView, View view, int position, long id);

	void onNewsListItemLongClick(AdapterView adapterView, View view, int position, long id);
}
