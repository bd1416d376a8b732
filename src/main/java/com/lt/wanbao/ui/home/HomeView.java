/*
 * Home screen that shows either a news list or a message list for the category picked on the
 * category bar. A category click maps the button text to a URL in mCurrentUrl. reloadNewsList then
 * checks the network and submits a task to the NewsService pool, depending on the bar's last
 * position. The task posts JSON with the user's access token, parses the reply into the static
 * mNewsList or mMsgList, and sends a NET_LOAD_* code to its handler. The handler then updates the
 * title, day buttons, list data and which views are visible. The static lists and mCurrentUrl are
 * written on a worker thread and read on the main thread. A long press opens a context menu that
 * can open details or save the item to favorites.
 */
package com.lt.wanbao.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lt.econimics.utils.UserChangeListener;
import com.lt.wanbao.BaseActivity;
import com.lt.wanbao.NewsListView;
import com.lt.wanbao.NewsListViewObserver;
import com.lt.wanbao.R;
import com.lt.wanbao.meta.NewsItem;
import com.lt.wanbao.meta.WeiboItem;
import com.lt.wanbao.service.NewsService;
import com.lt.wanbao.ui.details.DetailsView;
import com.lt.wanbao.ui.favorite.FavoritesEngine;
import com.lt.wanbao.ui.settings.SettingsActivity;
import com.lt.wanbao.util.DialogUtils;
import com.lt.wanbao.util.NetUtil;
import com.lt.wanbao.util.UrlUtils;
import com.lt.wanbao.util.json.JSONDataNetwork;
import com.lt.wanbao.util.json.MsgItemJSON;
import com.lt.wanbao.util.json.NewsItemJSON;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Of the NewsListViewObserver callbacks, only the item click and long click act: one opens
 * details, the other records the position for the context menu.
 */
public class HomeView extends BaseActivity implements NewsListViewObserver {

	// 首页名称
	public static final String id = "HomeView";

	//	用户配置文件名
	public static final String PREFS_NAME = "MyPrefsFile";
	
	//	运行标记及时间保存文件名
	public static final String TIME_SAVE="timesave";
	//	联网加载结果
	private static final int NET_LOAD_SUCCESS = 1;
	/**
	 * These codes are Message.what values, shared by both handlers; each task sends START first,
	 * then exactly one of SUCCESS or FAILED, unless its result is dropped as stale.
	 */
	private static final int NET_LOAD_FAILED = 2;
	private static final int NET_LOAD_START = 3;

	private static final int NET_LOAD_MORE_FAILED = 5;
	private static final int NET_LOAD_MORE_SUCCESS = 6;
	//	新闻列表
	public static List<NewsItem> mNewsList;

	//	微博列表
	public static List<WeiboItem> mMsgList;
	
	private NewsListView mListView;
	private MsgListView mMsgListView;
	/**
	 * Label of the selected category button; it is both the lookup key for mCurrentUrl and the
	 * NewsType passed to the details screen.
	 */
	public static String mCurrentWindow;
	/**
	 * Set by a long click and read later by onContextItemSelected, so the menu acts on the item
	 * that was long-pressed.
	 */
	private int mCurrentPosition;
	/**
	 * mLastPosition on this bar decides both the news or message load path and whether the title
	 * carries the current periodical.
	 */
	private CategoryBar mCategoryBar;
	private ImageView mLoadingView;
	private ProgressBar mProgressBar;

	//	运行标记及时间保存
	private SharedPreferences mSettings = null;
	//	所有用户的 配置 共用的数据
	private SharedPreferences mSettingsUser=null;

	//	默认的地址
	private String mCurrentUrl=UrlUtils.HOME_NEWS_URLS[0];

	//	读取新闻列表
	class RefreshNewsListTask implements Runnable {

		/**
		 * mNewsList is cleared before NET_LOAD_START, so setLogoStatus sees no data and shows the
		 * loading picture. Both branches below pick mCurrentUrl; the branch only clears the stored
		 * application_run flag on the first run.
		 */
		@Override
		public void run() {
			mNewsList = null;
			mHandler.sendEmptyMessage(NET_LOAD_START);
			String url;
//			首次运行时清除application_run标记
			if(mSettings.getBoolean("application_run", true)){
				// The URL is captured once, so the stale-category check after the network call can
				// compare it against mCurrentUrl, which a category click may have changed
				// meanwhile.
				url=mCurrentUrl;
//				保存为false
				SharedPreferences.Editor editor = mSettings.edit();
				editor.putBoolean("application_run",false);
				editor.commit();
				
			}else{
				url=mCurrentUrl;
			}
			
			try {
				// 1.post 请求
				JSONObject json = new JSONObject();
				// The request body looks like {"access_token": <token>, "limit": 3}; a null user
				// here throws and is reported as NET_LOAD_FAILED by the catch.
				json.put("access_token", UserChangeListener.getUser().getAccessToken());
				json.put("limit", 3);

				// Blocking network call on the pool thread; network and parse errors both land in
				// the catch below.
				List<NewsItem> list = NewsItemJSON
						.getNewsList(JSONDataNetwork.getJSON(url, json.toString()));
				// A category left while loading is not shown; the new category's own load updates the screen.
				if (!url.equals(mCurrentUrl))
					return;
				// 2.判断查询结果
				if (list != null && list.size() > 0) {
					// 2.1刷新列表，提示成功
					mNewsList = list;
					// The list is stored before the message is sent, so the main-thread handler
					// reads the new data; a null or empty result counts as a failure.
					mHandler.sendEmptyMessage(NET_LOAD_SUCCESS);
				} else {
					// 2.2提示失败
					mHandler.sendEmptyMessage(NET_LOAD_FAILED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NET_LOAD_FAILED);
			}
		}

	}
	//	读取微博列表
	class RefreshMsgListTask implements Runnable {

		/**
		 * Same flow as the news task, but it reports through mMsgHandler into mMsgList, sends no
		 * limit, and adds cycle_day only when a current periodical is set.
		 */
		@Override
		public void run() {
			mMsgList = null;
			mMsgHandler.sendEmptyMessage(NET_LOAD_START);
			String url;
//			首次运行时清除application_run标记
			if(mSettings.getBoolean("application_run", true)){
				url=mCurrentUrl;
//				保存为false
				SharedPreferences.Editor editor = mSettings.edit();
				editor.putBoolean("application_run",false);
				editor.commit();
				
			}else{
				url=mCurrentUrl;
			}
			
			try {
				// 1.post 请求
				JSONObject json = new JSONObject();
				json.put("access_token", UserChangeListener.getUser().getAccessToken());
				if(!TextUtils.isEmpty(mViewManager.getCurrentPeriodical())) {
					json.put("cycle_day", mViewManager.getCurrentPeriodical());
				}
				List<WeiboItem> list = MsgItemJSON
						.getWeiboList(JSONDataNetwork.getJSON(url, json.toString()));
				// When dropped as stale, no result message is sent, so the loading view stays
				// until the new category's load reports.
				if (!url.equals(mCurrentUrl))
					return;
				// 2.判断查询结果
				if (list != null && list.size() > 0) {
					// 2.1刷新列表，提示成功
					mMsgList = list;
					mMsgHandler.sendEmptyMessage(NET_LOAD_SUCCESS);
				} else {
					// 2.2提示失败
					mMsgHandler.sendEmptyMessage(NET_LOAD_FAILED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mMsgHandler.sendEmptyMessage(NET_LOAD_FAILED);
			}
		}

	}

	/**
	 * Both handlers are built with the no-argument Handler constructor during activity
	 * construction, so they bind to the main looper and may touch views.
	 */
	private Handler mHandler = new HomeViewHandler();
	private Handler mMsgHandler = new HomeViewMsgHandler();

	/**
	 * With no news, both lists are hidden and the loading picture and progress bar are shown;
	 * otherwise only the news list is visible. The message list is hidden in both cases.
	 */
	private void setLogoStatus() {
		if (mNewsList == null||mNewsList.size() == 0) {
			mMsgListView.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.INVISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mMsgListView.setVisibility(View.INVISIBLE);
			mListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	private void setMsgLogoStatus() {
		if (mMsgList == null||mMsgList.size() == 0) {
			mListView.setVisibility(View.INVISIBLE);
			mMsgListView.setVisibility(View.INVISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.INVISIBLE);
			mMsgListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * true puts the load-more footer in its loading state with the button disabled; false restores
	 * the normal label and re-enables it.
	 */
	private void setRefreshStatus(boolean flag) {
		if (flag) {
			mListView.setLoadMoreButtonText(R.string.remind_loading_lt_news);
			mListView.setLoadMoreProgressBarVisibility(View.VISIBLE);
			mListView.setLoadMoreButtonEnable(false);
		} else {
			mListView.setLoadMoreButtonText(R.string.app_list_view_load_more_button);
			mListView.setLoadMoreProgressBarVisibility(View.INVISIBLE);
			mListView.setLoadMoreButtonEnable(true);
		}
	}

	@Override
	public void autoLoadMoreList() {
	}

	@Override
	public void onClickLoadMoreButton() {

	}

	@Override
	public void onNewsListHeaderClick(AdapterView adapterView, View view,
			int position, long id) {
	}

	@Override
	public void onNewsListItemClick(AdapterView adapterView, View view,
			int position, long id) {
		goToDetailsView(position);
	}

	@Override
	public void onNewsListItemLongClick(AdapterView adapterView, View view,
			int position, long id) {
		mCurrentPosition = position;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Ids 0 (read) and 2 (favorite) are the ones added by the context menu listener set up in
		// onCreate.
		switch (item.getItemId()) {
			case 0:
				goToDetailsView(mCurrentPosition);
				break;
			case 2:
				NewsItem news = (NewsItem) mListView.getItemAtPosition(mCurrentPosition);
				
				// Duplicates are detected by title alone, so a second item with the same title is
				// refused. The cursor is closed after either branch.
				Cursor c =favoritesEngine.queryByTitle(news.getTitle());
				if(c.getCount()==0){
					
					String id = news.getId();
					String title = news.getTitle();
					String abs = news.getAbs();
					String author = news.getAuthor();
					String time = news.getTime();
					String url = news.getUrl();
					String imgUrl = news.getImgUrl();
					
					favoritesEngine.insert(id, url, title, abs,author, time,imgUrl);
					
					Toast.makeText(HomeView.this, getString(R.string.favorites_save_sucess), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(HomeView.this, getString(R.string.favorites_cannot_save_again), Toast.LENGTH_SHORT).show();
				}
				c.close();
				break;
		}
		
		// super is called for every id and its result returned, including for ids handled above.
		return super.onContextItemSelected(item);
	}
	/**
	 * Runs executeMessage first. Then, for any code except START, it shows the refresh button when
	 * the home tab is focused and this activity is current, and recomputes visibility.
	 */
	class HomeViewMsgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			executeMessage(msg);

			// After FAILED, mMsgList is still null from the task's start, so setMsgLogoStatus
			// leaves the loading picture and progress bar visible. The check below keeps the bar
			// shown in that case.
			if (msg.what != NET_LOAD_START) {
				// 设置“重新读取”按钮状态
				if(mViewManager.getFocusedTabBarButton()==0&&mViewManager.getCurrentActivity()==HomeView.this){
					mViewManager.showRefreshButton(true);
				}
				// 设置Listview和Logo状态
				setMsgLogoStatus();
				// 设置进度条状态
				if (msg.what != NET_LOAD_FAILED) {
					mProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		}

		public void executeMessage(Message msg) {
			switch (msg.what) {
				case NET_LOAD_START:
					setMsgLogoStatus();
					mViewManager.showRefreshButton(false);
					break;
				case NET_LOAD_SUCCESS:
					// For categories 1 and 2, the day buttons are re-enabled here after the day
					// click handlers disabled them. The title becomes the home title followed by
					// the current periodical.
					switch (mCategoryBar.mLastPosition) {
						case 1:
						case 2:
							// 2.1使能“昨天”按钮
							mViewManager.setPreviousDayButtonEnabled(true);
							// 2.2使能“明天”按钮
							mViewManager.setNextDayButtonEnabled(true);
							mViewManager.setTitle(getString(R.string.app_title_news_home) + mViewManager.getCurrentPeriodical());
							break;
						default:
							mViewManager.setTitle(getString(R.string.app_title_news_home));
					}
					mMsgListView.setDataList(mMsgList,false);
					mMsgListView.setSelection(0);
					break;
				case NET_LOAD_FAILED:
					switch (mCategoryBar.mLastPosition) {
						case 1:
						case 2:
							// 使能“昨天”按钮
							mViewManager.setPreviousDayButtonEnabled(true);
							// 使能“明天”按钮
							mViewManager.setNextDayButtonEnabled(true);
							mViewManager.setTitle(getString(R.string.app_title_news_home) + mViewManager.getCurrentPeriodical());
							break;
						default:
							mViewManager.setTitle(getString(R.string.app_title_news_home));
					}
					break;
				case NET_LOAD_MORE_SUCCESS:
					// 设置List状态
					setRefreshStatus(false);
					// 通知List刷新数据
					mMsgListView.notifyDataSetChanged();
					break;
				default:
			}
		}
	}
	/**
	 * Same sequence as the message handler, but it drives the news list and never touches the day
	 * buttons' enabled state.
	 */
	class HomeViewHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			executeMessage(msg);

			if (msg.what != NET_LOAD_START) {
				// 设置“重新读取”按钮状态
				if(mViewManager.getFocusedTabBarButton()==0&&mViewManager.getCurrentActivity()==HomeView.this){
					mViewManager.showRefreshButton(true);
				}
				// 设置Listview和Logo状态
				setLogoStatus();
				// 设置进度条状态
				if (msg.what != NET_LOAD_FAILED) {
					mProgressBar.setVisibility(View.INVISIBLE);
				}
			}
		}

		public void executeMessage(Message msg) {
			switch (msg.what) {
				case NET_LOAD_START:
					setLogoStatus();
					mViewManager.showRefreshButton(false);
					break;
				case NET_LOAD_SUCCESS:

					switch (mCategoryBar.mLastPosition) {
						case 1:
						case 2:
							mViewManager.setTitle(getString(R.string.app_title_news_home) + mViewManager.getCurrentPeriodical());
							break;
						default:
							mViewManager.setTitle(getString(R.string.app_title_news_home));
					}
					mListView.setDataList(mNewsList,false,false);
					mListView.setSelection(0);
					break;
				case NET_LOAD_MORE_FAILED:
					// 设置List状态
					setRefreshStatus(false);
					// The toast appears only if the network is down when the failure is handled,
					// not for server-side failures.
					if (!NetUtil.checkNet(HomeView.this)) {
						Toast.makeText(HomeView.this, "载入失败，请核查网络...", Toast.LENGTH_LONG).show();
					}
					break;
				case NET_LOAD_MORE_SUCCESS:
					// 设置List状态
					setRefreshStatus(false);
					// 通知List刷新数据
					mListView.notifyDataSetChanged();
					break;
				default:
			}
		}
	}

	/**
	 * reloadNewsList reads mCategoryBar.mLastPosition, not this position argument, to choose the
	 * news or message path.
	 */
	class CategoryBarSubItemClickListener implements CategoryBar.OnSubItemClickListener {

		@Override
		public void onSubItemClickListener(int position) {
			mCurrentWindow = mCategoryBar.getButton(position).getText().toString();
			setCurrentWindowUrl();
			// If the label matches no HOME_ITEMS entry, mCurrentUrl keeps its previous value, so
			// this check fails only when the mapped URL entry is null.
			if (mCurrentUrl != null) {
				switch (position) {
					case 1:
					case 2:
						// 设置PreviousDay按钮状态
						mViewManager.showPreviousDayButton(true);
						// 设置NextDay按钮状态
						mViewManager.showNextDayButton(true);
						break;
					default:
						// 设置PreviousDay按钮状态
						mViewManager.showPreviousDayButton(false);
						// 设置NextDay按钮状态
						mViewManager.showNextDayButton(false);
				}
				reloadNewsList();
			}
		}
	}
	/**
	 * Views and mSettings are assigned before initCurrentWindow, because setLogoStatus touches the
	 * views and the submitted task reads mSettings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.homeview);
		// Starting at the first item keeps mCurrentWindow in step with the default mCurrentUrl,
		// HOME_NEWS_URLS[0].
		mCurrentWindow = UrlUtils.HOME_ITEMS[0];

		mListView = findViewById(R.id.listviewNewsListView);
		mListView.setObserver(this);
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) contextMenuInfo;
				int position = info.position;
				// A menu is built only for non-negative adapter positions; otherwise the context
				// menu gets no items.
				if (position >= 0) {
					contextMenu.setHeaderTitle(getString(R.string.app_home_news_function));
					contextMenu.add(0, 0, 0, getString(R.string.app_home_read));
					contextMenu.add(0, 2, 0, getString(R.string.app_home_favorite));
				}
			}
		});

		//二级 微博列表
		mMsgListView=findViewById(R.id.listviewMsgListView);

		mLoadingView = findViewById(R.id.home_view_loading_picture);

		mProgressBar = findViewById(R.id.home_view_loadProgressBar);

		// Opened here and closed in onDestroy; the context menu's favorite action depends on it.
		favoritesEngine = new FavoritesEngine(this);

		mCategoryBar = findViewById(R.id.main_navbar);
		List<String> items = new ArrayList<String>();
		// Labels are added in HOME_ITEMS order, so label i maps to HOME_NEWS_URLS[i] in
		// setCurrentWindowUrl.
		for (int i = 0; i < UrlUtils.HOME_ITEMS.length; i++) {
			items.add(UrlUtils.HOME_ITEMS[i]);
		}
		mCategoryBar.addItemAll(items);

		//	监听按钮
		mCategoryBar.setOnSubItemClickListener(new CategoryBarSubItemClickListener());
		//	运行标记及时间保存
		mSettings = getSharedPreferences(TIME_SAVE, MODE_PRIVATE);
		//  用户配置
		mSettingsUser = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		
		initCurrentWindow();
	}
	/**
	 * The title bar is shared through mViewManager, so its refresh and day-button listeners are
	 * rebound on every resume. The day buttons are hidden each time, even when category 1 or 2 is
	 * selected.
	 */
	@Override 
	protected void onResume() {
		super.onResume();
		// 设置TabBar的状态
		mViewManager.setTabBarVisibility(true);
		// 设置TitleBar和设置按钮
		mViewManager.resetTitleBarButtons();
		mViewManager.setAssistButton(R.drawable.titlebar_button_refresh_selector, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				reloadNewsList();
			}
		});

		// The button stays disabled until HomeViewMsgHandler re-enables it on a success or failure
		// for categories 1 or 2.
		mViewManager.setPreviousDayButton(0, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 无上一期时提示并返回
				if (TextUtils.isEmpty(mViewManager.getPreviousPeriodical())) {
					Toast.makeText(HomeView.this.getApplicationContext(), "当前已经是最后一期",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 1.禁用“PreviousDay”按钮

				mViewManager.setPreviousDayButtonEnabled(false);
				// 2.取得并设置当前期号
				mViewManager.setCurrentPeriodical(mViewManager.getPreviousPeriodical());
				// 3.重新读取新闻列表
				reloadNewsList();
			}
		});

		mViewManager.setNextDayButton(0, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 无下一期时提示并返回
				if (TextUtils.isEmpty(mViewManager.getNextPeriodical())) {
					Toast.makeText(HomeView.this.getApplicationContext(), "当前已经是最新一期",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 1.禁用“NextDay”按钮
				mViewManager.setNextDayButtonEnabled(false);
				// 2.取得并设置当前期号
				mViewManager.setCurrentPeriodical(mViewManager.getNextPeriodical());
				// 3.重新读取新闻列表
				reloadNewsList();
			}
		});

		// 隐藏“昨天”按钮
		mViewManager.showPreviousDayButton(false);
		// 隐藏“明天”按钮
		mViewManager.showNextDayButton(false);
		// 设置当前title
		mViewManager.setTitle(getString(R.string.app_title_news_home));

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void clickToTop() {
		mListView.setSelection(0);
	}

	private    void reloadNewsList() {
		// Categories 0, 3 and 6 load the news list; every other category loads the message list
		// through RefreshMsgListTask and HomeViewMsgHandler.
		int position = mCategoryBar.mLastPosition;
		if (position == 0 || position == 3 || position == 6) {
			getNewsListForNeed();
		} else {
			getMsgListForNeed();
		}
	}

	@Override
	protected void onDestroy() {
		// The favorites database is closed before super.onDestroy.
		favoritesEngine.closeDatabase();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mViewManager.hideRefreshButton();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		 // The menu is cleared before inflating, because this runs each time the menu is shown;
		 // otherwise items would pile up.
		 menu.clear();
		getMenuInflater().inflate(R.menu.homeview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
			case R.id.menu_homeview_refresh:
				reloadNewsList();
				break;
			case R.id.menu_homeview_settings:
				intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(this, SettingsActivity.class);
				startActivity(intent);
				break;
			case R.id.menu_homeview_logout:
				DialogUtils.showLogoutDialog(this);
				break;
			case R.id.menu_homeview_exit:
				DialogUtils.showExitDialog(this);
				break;
		}
		// Returns true for every item, handled or not.
		return true;
	}

	/**
	 * Linear search where the first match wins. For example, if mCurrentWindow equals
	 * HOME_ITEMS[2], mCurrentUrl becomes HOME_NEWS_URLS[2].
	 */
	private void setCurrentWindowUrl() {
		for (int i = 0; i < UrlUtils.HOME_ITEMS.length; i++) {
			if (mCurrentWindow.equals(UrlUtils.HOME_ITEMS[i])) {
				mCurrentUrl = UrlUtils.HOME_NEWS_URLS[i];
				break;
			}
		}
	}

	/**
	 * The first load always takes the news path. mNewsList is static and outlives the activity, so
	 * a list from an earlier instance can make setLogoStatus show the list at once.
	 */
	private void initCurrentWindow() {
		setLogoStatus();
		getNewsListForNeed();
	}

	/**
	 * Without a network, only a toast is shown; no task runs and the views keep their current
	 * state.
	 */
	private void getNewsListForNeed() {
		if (NetUtil.checkNet(HomeView.this)) {
			refreshNewsList();
		} else {
			Toast.makeText(getApplicationContext(),R.string.app_home_net_exception,Toast.LENGTH_LONG).show();
		}
	}
	private void getMsgListForNeed() {
		if (NetUtil.checkNet(HomeView.this)) {
			refreshMsgList();
		} else {
			Toast.makeText(getApplicationContext(),R.string.app_home_net_exception,Toast.LENGTH_LONG).show();
		}
	}
	public void refreshNewsList() {
		// Each call submits a new task, so repeated refreshes of the same URL can run at once. The
		// stale check only compares URLs, so each of them may deliver a result.
		ExecutorService threadPool = NewsService.getTheadPool(true);
		threadPool.submit(new RefreshNewsListTask());
	}

	public void refreshMsgList() {
		ExecutorService threadPool = NewsService.getTheadPool(true);
		threadPool.submit(new RefreshMsgListTask());
	}

	/**
	 * Stores the current time in milliseconds under the given key in the timesave preferences;
	 * commit writes synchronously.
	 */
	public void saveUrlTime(String temp){
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong(temp, System.currentTimeMillis());
		editor.commit();
		
	}
	
	public void postMessage(String POST_URL, final String text) {
		ExecutorService threadPool = NewsService.getTheadPool(true);
		threadPool.submit(new Runnable() {

			@Override
			public void run() {
			}

		});

	}
	
	// 进入详情页面
	private void goToDetailsView(int position) {

		// The details screen receives the clicked position, type 0 and the category label. The tab
		// bar is hidden before the details view is shown on top.
		Bundle bundle = new Bundle();
		bundle.putInt("NewPosition", position);
		bundle.putInt("Type", 0);
		bundle.putString("NewsType", mCurrentWindow);
		mViewManager.setTabBarVisibility(false);

		mViewManager.showClearOnTopView("DetailView", DetailsView.class, true, bundle);

	}

	/**
	 * Created in onCreate and closed in onDestroy; the context menu's favorite action uses it to
	 * query by title and insert.
	 */
	private FavoritesEngine favoritesEngine;
	
	
}
