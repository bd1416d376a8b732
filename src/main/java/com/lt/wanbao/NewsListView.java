/*
 * A ListView of news that forwards its clicks, long presses and load-more events to a single
 * NewsListViewObserver. setDataList builds a new adapter over the caller's list and decides
 * whether the load-more footer is shown and whether scrolling to the end loads more. Later changes
 * to that list appear after notifyDataSetChanged. Every listener calls the observer directly, so
 * setObserver has to come before any user interaction.
 */
package com.lt.wanbao;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wanbao.meta.NewsItem;

import java.util.List;

/**
 * 新闻列表：每行显示标题、作者与时间，可带“载入更多”页脚。
 */
public class NewsListView extends ListView {

	private NewsListViewObserver mObserver;
	private ArrayAdapter<NewsItem> mAdapter;
	private boolean mAutoLoadMore;
	private final View mFooter;
	private final Button mLoadMoreButton;

	public NewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated once and reused by every setDataList call; passing the list as parent gives it
		// layout params without attaching it.
		mFooter = LayoutInflater.from(context).inflate(R.layout.news_list_footer, this, false);
		mLoadMoreButton = mFooter.findViewById(R.id.news_list_load_more_button);
		mLoadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mObserver.onClickLoadMoreButton();
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mObserver.onNewsListItemClick(parent, view, position, id);
			}
		});
		// 返回 false，长按后仍打开上下文菜单
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mObserver.onNewsListItemLongClick(parent, view, position, id);
				return false;
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires when scrolling stops with the last row visible. getCount includes the
				// footer when it is shown: with 20 news and the footer, the count is 21 and
				// position 20 (the footer) must be in view.
				if (mAutoLoadMore && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					mObserver.autoLoadMoreList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setObserver(NewsListViewObserver observer) {
		mObserver = observer;
	}

	public void setDataList(List<NewsItem> list, boolean showLoadMore, boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
		// Removing first keeps at most one footer when setDataList runs repeatedly, and the footer
		// is settled before setAdapter wraps the new adapter.
		removeFooterView(mFooter);
		if (showLoadMore) {
			// Added as not selectable, so tapping the footer row does not reach onItemClick; only
			// its button reacts.
			addFooterView(mFooter, null, false);
		}
		// simple_list_item_2 provides two text lines: getView puts the title in the first and
		// "author  time" in the second.
		mAdapter = new ArrayAdapter<NewsItem>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				NewsItem news = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(news.getTitle());
				((TextView) view.findViewById(android.R.id.text2)).setText(news.getAuthor() + "  " + news.getTime());
				return view;
			}
		};
		setAdapter(mAdapter);
	}

	/**
	 * Works only after setDataList has created the adapter.
	 */
	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	public void setLoadMoreButtonText(int resId) {
		mLoadMoreButton.setText(resId);
	}

	public void setLoadMoreButtonEnable(boolean enabled) {
		mLoadMoreButton.setEnabled(enabled);
	}

	public void setLoadMoreProgressBarVisibility(int visibility) {
		// The progress view is looked up inside the footer on each call.
		mFooter.findViewById(R.id.news_list_load_more_progress).setVisibility(visibility);
	}
}
