/*
 * Shows hot news for one category at a time. It keeps a JSON cache file per category on external
 * storage and falls back to the network when that cache is missing or stale. onCreate wires the
 * category bar and list, then initCurrentWindow shows the cached page and decides whether to fetch
 * a new one. Network loads run on the NewsService thread pool. Worker tasks write the shared
 * static mHotNewsList and post message codes to mHandler, which updates the views on the thread
 * that built the activity. A long press records a row position, which the context menu then uses
 * to open details or save a favorite.
 */
package com.lt.wanbao.ui.hot;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.lt.wanbao.service.NewsService;
import com.lt.wanbao.ui.details.DetailsView;
import com.lt.wanbao.ui.favorite.FavoritesEngine;
import com.lt.wanbao.ui.home.CategoryBar;
import com.lt.wanbao.ui.settings.SettingsActivity;
import com.lt.wanbao.util.DialogUtils;
import com.lt.wanbao.util.NetUtil;
import com.lt.wanbao.util.UrlUtils;
import com.lt.wanbao.util.json.JSONDataNetwork;
import com.lt.wanbao.util.json.NewsItemJSON;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class HotView extends BaseActivity implements NewsListViewObserver {
	public static final String id = "HotView";
	/**
	 * Codes the worker tasks send to HotViewHandler. NET_LOAD_START only hides the refresh button;
	 * every other code also triggers the logo and spinner update.
	 */
	private static final int NET_LOAD_SUCCESS = 1;
	private static final int NET_LOAD_FAILED = 2;
	private static final int NET_LOAD_START = 3;
	private static final int NET_LOAD_MORE_FAILED = 5;
	private static final int NET_LOAD_MORE_SUCCESS = 6;
	public static final String PREFS_NAME = "MyPrefsFile";
	public static final String TIME_SAVE = "timesave";
	/**
	 * 1000 * 60 * 5 = 300000 ms, the minimum age of a cached page before showing it also triggers
	 * a network refresh.
	 */
	private static final long DOWNLOAD_INTERVAL_TIME = 1000 * 60 * 5;
	private static final long INTERVAL_TIME = 1000 * 60 * 30;
	private static String[] newitems;
	// hot news list
	public static List<NewsItem> mHotNewsList;

	/**
	 * Static, so it is shared by every instance. It is copied into mCateWindow when a load starts
	 * and passed to DetailsView as "NewsType".
	 */
	public static String mCurrentWindow;// current category name
	private final String FILE_NAME = "tempfile.txt";
	/**
	 * Assigned in the constructor. Cache files live here, each named by UrlUtils.getNameFromUrl of
	 * its category URL.
	 */
	private final String FILE_PATH;
	private int mFirstPageCount = 20;
	private ProgressBar mProgressBar;
	private CategoryBar mCategoryBar; // navigation bar
	private NewsListView mListView; // news list view
	private ImageView mLoadingView;
	private Handler mHandler;
	private int mCurrentPosition;
	private String mCurrentUrl;
	private String mCateWindow;
	private int alertRefresh;
	private boolean mRefreshCheck; // set when opening the details view

	// Settings
	private SharedPreferences mSettings = null;
	private SharedPreferences mSettingsUser = null;

	// favorites
	private FavoritesEngine favoritesEngine;

	private File file = new File("/data/data/com.lt.wanbao/files/tempfile.txt");

	/**
	 * Defaults to the first hot category. HOT_ITEMS and HOT_NEWS_URLS are parallel arrays, so
	 * index 0 of each belongs together.
	 */
	public HotView() {
		File extDir = Environment.getExternalStorageDirectory();
		FILE_PATH = extDir + "/ltwanbao/tempfile/";

		mCateWindow = UrlUtils.HOT_ITEMS[0];
		mCurrentUrl = UrlUtils.HOT_NEWS_URLS[0];
		mFirstPageCount = 20;
		alertRefresh = 0;
		// The Handler binds to the looper of the constructing thread, so handleMessage runs there
		// rather than on pool threads.
		mHandler = new HotViewHandler();
	}

	private void initCurrentWindow() {
		// show logo, according to current logic
		setLogoStatus();
		getNewsListForNeed(true);
	}

	/**
	 * false means a user-requested reload: the network is hit only when NetUtil reports a
	 * connection, otherwise a toast is shown. true tries the cache first. With no cache it shows
	 * the loading logo and fetches. With a cache it shows the list scrolled to the top and
	 * refetches only when a timestamp exists and is at least five minutes old.
	 */
	private void getNewsListForNeed(boolean isReadLocal) {
		if (!isReadLocal) {
			if (NetUtil.checkNet(this)) {
				refreshNewsList();
			} else {
				Toast.makeText(getApplicationContext(), R.string.app_home_net_exception, Toast.LENGTH_LONG).show();
			}
		} else {
			loadLocalResource(); 
			if (mHotNewsList == null) {
				setLogoStatus();
				refreshNewsList();
			} else {
				mListView.setDataList(mHotNewsList, true, true);
				mListView.setSelection(0);
				String fileName = UrlUtils.getNameFromUrl(mCurrentUrl);
				String userFileName = UrlUtils
						.getNameFromUrl(mCurrentUrl + "&rn=20");
				// Keyed by the same name as the cache file and written by saveUrlTime after a
				// successful refresh. Example: saved 360000 ms ago gives 360000 >= 300000, so it
				// refreshes. Saved 120000 ms ago does not. A missing key (-1) never refreshes
				// here.
				long cacheTime = mSettings.getLong(fileName, -1);
				long userCache = mSettingsUser.getLong(userFileName, -1);
				if (cacheTime != -1
						&& (System.currentTimeMillis() - cacheTime) >= DOWNLOAD_INTERVAL_TIME)
					refreshNewsList();
			}
		}
	}

	/**
	 * Reads the whole file, joining lines with no separator, and parses it with NewsItemJSON. A
	 * missing file, a null or empty parse, or an IOException all leave mHotNewsList null, and that
	 * null is what makes getNewsListForNeed go to the network.
	 */
	private void loadLocalResource() {
		String filename = UrlUtils.getNameFromUrl(mCurrentUrl);
		File file = new File(FILE_PATH, filename);
		if (!file.exists()) {
			mHotNewsList = null;
		} else {
			try {
				InputStream inputStream = new FileInputStream(file);
				InputStreamReader isreader = new InputStreamReader(inputStream);
				BufferedReader br = new BufferedReader(isreader);
				StringBuffer sb = new StringBuffer();
				for (String tempStr = ""; (tempStr = br.readLine()) != null; sb.append(tempStr)) {
				}
				isreader.close();
				br.close();
				inputStream.close();

				List<NewsItem> list = NewsItemJSON.getNewsList(sb.toString());

				if (list == null || list.size() <= 0) {
					mHotNewsList = null;
				} else {
					mHotNewsList = list;
					// Only a successful parse updates the logo here; the other paths leave it to
					// the caller.
					setLogoStatus();
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				mHotNewsList = null;
			}
		}

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotview);
		mCurrentWindow = UrlUtils.HOT_ITEMS[0];
		mListView = findViewById(R.id.hot_view_newsListView);
		mListView.setObserver(this);
		mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						// The menu is built only for real rows (position >= 0). Item ids 0 and 2
						// must match the cases in onContextItemSelected.
						if (((AdapterView.AdapterContextMenuInfo) menuInfo).position >= 0) {
							menu.setHeaderTitle(getString(R.string.app_home_news_function));
							menu.add(0, 0, 0,
									getString(R.string.app_home_read));
							menu.add(0, 2, 0,
									getString(R.string.app_home_favorite));
						}

					}
				});

		mLoadingView = findViewById(R.id.hot_view_loading_picture);
		mProgressBar = findViewById(R.id.hot_view_loadProgressBar);

		favoritesEngine = new FavoritesEngine(this);

		// The category bar is filled only when the file at this fixed path is absent.
		mCategoryBar = findViewById(R.id.hot_navbar);
		if (!file.exists()) {
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < UrlUtils.HOT_ITEMS.length; i++)
				items.add(UrlUtils.HOT_ITEMS[i]);
			mCategoryBar.addItemAll(items);
		}

		mCategoryBar.setOnSubItemClickListener(new CategoryBarSubItemClickListener());
		mCategoryBar.showLeftArrowButton(false);
		mCategoryBar.showRightArrowButton(false);

		// Both preference files must be open before initCurrentWindow, because
		// getNewsListForNeed(true) reads cache timestamps from them.
		mSettings = getSharedPreferences(TIME_SAVE, MODE_PRIVATE);
		mSettingsUser = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		initCurrentWindow();
	}

	// keeping methods life cycle
	@Override
	protected void onResume() {
		super.onResume();
		// The title bar is shared, so it is reset on every resume. Its refresh button always
		// forces a network reload (false).
		mViewManager.setTabBarVisibility(true);
		mViewManager.resetTitleBarButtons();
		mViewManager.setAssistButton(
				R.drawable.titlebar_button_refresh_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getNewsListForNeed(false);
					}
				});
		// title
		mViewManager.setTitle(getString(R.string.app_title_hot_news));

		file.exists();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// The favorites database is closed before the superclass teardown.
		favoritesEngine.closeDatabase();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mViewManager.hideRefreshButton();
	}

	/**
	 * A null or empty list hides the list and shows the loading image and spinner; a filled list
	 * does the reverse. The handler calls this after every message except NET_LOAD_START.
	 */
	private void setLogoStatus() {
		if (mHotNewsList == null || mHotNewsList.size() == 0) {
			mListView.setVisibility(View.INVISIBLE);
			mLoadingView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * While loading, the load-more button is disabled, so the footer cannot start another
	 * GetMoreListTask. The handler re-enables it on NET_LOAD_MORE_SUCCESS or NET_LOAD_MORE_FAILED.
	 */
	private void setRefreshStatus(boolean isLoading) {
		if (isLoading) {
			mListView.setLoadMoreButtonText(R.string.remind_loading_lt_news);
			mListView.setLoadMoreProgressBarVisibility(View.VISIBLE);
			mListView.setLoadMoreButtonEnable(false);
		} else {
			mListView.setLoadMoreButtonText(R.string.app_list_view_load_more_button);
			mListView.setLoadMoreProgressBarVisibility(View.INVISIBLE);
			mListView.setLoadMoreButtonEnable(true);
		}
	}

	// override NewsListeneerObserver methods
	@Override
	public void autoLoadMoreList() {
	}// no need to auto load more news

	@Override
	public void onClickLoadMoreButton() {
		setRefreshStatus(true);
		getMoreList(false);
	}

	@Override
	public void onNewsListHeaderClick(AdapterView parent, View view,
			int position, long id) {
	}// header click does nothing now

	@Override
	public void onNewsListItemClick(AdapterView parent, View view,
			int position, long id) {
		goToDetailsView(position);
	}

	@Override
	public void onNewsListItemLongClick(AdapterView parent, View view,
			int position, long id) {
		// Stored on long press, before the context menu opens, so onContextItemSelected can see
		// which row was chosen.
		mCurrentPosition = position;
	}

	// menu item -> read or favorite
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: // read
			goToDetailsView(mCurrentPosition);
			break;
		case 2: // favorite
			NewsItem news = mHotNewsList.get(mCurrentPosition);
			// Duplicates are detected by title only. The cursor is closed after both branches.
			Cursor c = favoritesEngine.queryByTitle(news.getTitle()); // using title to detect duplicates
			if (c.getCount() == 0) {
				String id = news.getId();
				String title = news.getTitle();
				String abs = news.getAbs();
				String author = news.getAuthor();
				String time = news.getTime();
				String url = news.getUrl();
				String imgUrl = news.getImgUrl();

				favoritesEngine.insert(id, url, title, abs, author, time, imgUrl);
				Toast.makeText(this,
						getString(R.string.favorites_save_sucess),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,
						getString(R.string.favorites_cannot_save_again),
						Toast.LENGTH_SHORT).show();
			}
			c.close();
			break;
		}

		// The superclass result is returned even for items handled here.
		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared and re-inflated each time the menu is about to show, so items never accumulate.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.hotview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_hotview_refresh:
			getNewsListForNeed(false);
			break;
		case R.id.menu_hotview_settings:
			// Constructs an intent for the activity SettingsActivity
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(this, SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_hotview_logout:
			DialogUtils.showLogoutDialog(this);
			break;
		case R.id.menu_hotview_exit:
			DialogUtils.showExitDialog(this);
			break;
		default:
			break;
		}
		return true;
	}

	// real handle when change hot news category
	class CategoryBarSubItemClickListener implements CategoryBar.OnSubItemClickListener {
		@Override
		public void onSubItemClickListener(int index) {
			// The category is identified by the button's text. If the text matches no HOT_ITEMS
			// entry, mCurrentUrl keeps the previous category's URL.
			mCurrentWindow = mCategoryBar.getButton(index).getText().toString();
			setCurrentWindowUrl();
			if (mCurrentUrl != null)
				getNewsListForNeed(true);
		}
	}

	private void setCurrentWindowUrl() {
		for (int i = 0; i < UrlUtils.HOT_ITEMS.length; i++) {
			if (mCurrentWindow.equals(UrlUtils.HOT_ITEMS[i])) {
				mCurrentUrl = UrlUtils.HOT_NEWS_URLS[i];
				break;
			}
		}
	}

	/**
	 * Records the category being loaded and runs the first-page fetch off the UI thread.
	 */
	public void refreshNewsList() {
		mCateWindow = mCurrentWindow;
		ExecutorService pool = NewsService.getTheadPool(true);
		pool.submit(new RefreshNewsListTask());
	}

	/**
	 * Stores the current time in ms under the cache file's name in the "timesave" preferences.
	 * commit writes synchronously on the calling pool thread.
	 */
	public void saveUrlTime(String name) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong(name, System.currentTimeMillis());
		editor.commit();
	}

	// get more from pages
	private void getMoreList(boolean dispLoadMoreButton) {
		// Hides the refresh button before the paged fetch is queued.
		mCateWindow = mCurrentWindow;
		mViewManager.showRefreshButton(false);
		ExecutorService pool = NewsService.getTheadPool(true);
		pool.submit(new GetMoreListTask());
	}

	public void postMessage(final String POST_URL, final String encode) {
		ExecutorService pool = NewsService.getTheadPool(true);
		pool.submit(new Runnable() {
			@Override
			public void run() {
			}
		});

	}

	/**
	 * Start a DetailsView activity
	 */

	private void goToDetailsView(int position) {
		mRefreshCheck = true;
		Bundle bundle = new Bundle();
		// The position indexes mHotNewsList as it is at the moment of the click.
		bundle.putInt("NewHotPosition", position); // position in the hot news list
		bundle.putInt("Type", 3);
		// make news category
		bundle.putString("NewsType", mCurrentWindow);
		mViewManager.setTabBarVisibility(false);
		mViewManager.showClearOnTopView("DetailView", DetailsView.class,
				true, bundle);
	}

	// handler messages
	class HotViewHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			executeMessage(msg);
			if (msg.what != NET_LOAD_START) {
				// tab button 1 is the hot news tab
				if (mViewManager.getFocusedTabBarButton() == 1
						&& mViewManager.getCurrentActivity() == HotView.this)
					mViewManager.showRefreshButton(true);
				setLogoStatus();
				if (msg.what != NET_LOAD_FAILED)
					mProgressBar.setVisibility(View.INVISIBLE);
			}
		}

		public void executeMessage(Message msg) {
			switch (msg.what) {
			case NET_LOAD_SUCCESS:
				mListView.setDataList(mHotNewsList, true, true);
				mListView.setSelection(0);
				break;
			case NET_LOAD_FAILED:
				break;
			case NET_LOAD_MORE_FAILED:
				setRefreshStatus(false);
				// The failure toast appears only when the device has no connection.
				if (!NetUtil.checkNet(HotView.this)) {
					Toast.makeText(HotView.this, "载入失败，请核查网络...",
							Toast.LENGTH_LONG).show();
				}
				break;
			case NET_LOAD_MORE_SUCCESS:
				setRefreshStatus(false);
				// The worker hands the older items over; they are appended here, on the UI thread,
				// and the list view is told at once.
				mHotNewsList.addAll((List<NewsItem>) msg.obj);
				mListView.notifyDataSetChanged();
				break;
			case NET_LOAD_START:
				mViewManager.showRefreshButton(false);
				break;
			}
		}
	}

	// loads the first page of the current category
	class RefreshNewsListTask implements Runnable {
		@Override
		public void run() {
			String url;
			mHandler.sendEmptyMessage(NET_LOAD_START);
			String fileName = UrlUtils.getNameFromUrl(mCurrentUrl);

			if (mSettings.getBoolean("application_run", true)) {
				url = mCurrentUrl;
				SharedPreferences.Editor editor = mSettings.edit();
				editor.putBoolean("application_run", false);
				editor.commit();
			} else {
				url = mCurrentUrl;
			}

			try {
				// make json obj and auth
				JSONObject obj = new JSONObject();
				obj.put("limit", mFirstPageCount);
				obj.put("access_token", UserChangeListener.getUser()
						.getAccessToken());

				List<NewsItem> list = NewsItemJSON.getNewsList(JSONDataNetwork
						.getJSON(url, obj.toString()));

				// A category left while loading ends its load as a failure: nothing is shown.
				if (list == null || list.size() <= 0 || !url.equals(mCurrentUrl)) {
					mHandler.sendEmptyMessage(NET_LOAD_FAILED);
				} else {
					mHotNewsList = list;
					mHandler.sendEmptyMessage(NET_LOAD_SUCCESS);
					saveUrlTime(fileName);
					NewsService.localSave(mHotNewsList, FILE_PATH, fileName);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NET_LOAD_FAILED);
			}
		}
	}

	// loads the items older than the last one in the list
	class GetMoreListTask implements Runnable {
		@Override
		public void run() {
			mHandler.sendEmptyMessage(NET_LOAD_START);
			String url = mCurrentUrl;

			// get timestamp
			String time = mHotNewsList.get(mHotNewsList.size() - 1).getTime();

			try {
				JSONObject obj = new JSONObject();
				obj.put("limit", 20);
				obj.put("timestamp", time);
				obj.put("access_token", UserChangeListener.getUser()
						.getAccessToken());

				List<NewsItem> list = NewsItemJSON.getNewsList(JSONDataNetwork
						.getJSON(url, obj.toString()));
				if (list == null || list.size() <= 0) {
					list.clear();
					mHandler.sendEmptyMessage(NET_LOAD_MORE_FAILED);
				} else {
					// Appended by the handler, unless the category was left while loading.
					mHandler.obtainMessage(url.equals(mCurrentUrl) ? NET_LOAD_MORE_SUCCESS : NET_LOAD_MORE_FAILED,
							new ArrayList<NewsItem>(list)).sendToTarget();
					list.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NET_LOAD_MORE_FAILED);
			}
		}
	}

	@Override
	public void clickToTop() {
		mListView.setSelection(0);
	}

}
