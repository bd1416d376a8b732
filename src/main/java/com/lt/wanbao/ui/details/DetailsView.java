/*
 * Shows one news item taken from a static list of HomeView or HotView by an index in the intent
 * extras. It fills the title, "author  time" and abs views and loads the item's url into a
 * WebView. Type 3 reads NewHotPosition from HotView.mHotNewsList; any other Type reads NewPosition
 * from HomeView.mNewsList. The index must still be valid in that list when the screen is created.
 */
package com.lt.wanbao.ui.details;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lt.wanbao.R;
import com.lt.wanbao.meta.NewsItem;
import com.lt.wanbao.ui.home.HomeView;
import com.lt.wanbao.ui.hot.HotView;

/**
 * 新闻详情：Type 0 为首页列表中 NewPosition 处的新闻，Type 3 为热点列表中 NewHotPosition 处的新闻。
 */
public class DetailsView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		Bundle extras = getIntent().getExtras();
		NewsItem news = extras.getInt("Type") == 3
				? HotView.mHotNewsList.get(extras.getInt("NewHotPosition"))
				: HomeView.mNewsList.get(extras.getInt("NewPosition"));
		((TextView) findViewById(R.id.details_title)).setText(news.getTitle());
		((TextView) findViewById(R.id.details_info)).setText(news.getAuthor() + "  " + news.getTime());
		((TextView) findViewById(R.id.details_abs)).setText(news.getAbs());
		((WebView) findViewById(R.id.details_webview)).loadUrl(news.getUrl());
	}
}
