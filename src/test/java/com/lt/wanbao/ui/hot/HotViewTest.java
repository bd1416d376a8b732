/*
 * Drives HotView under Robolectric against the local test server. It covers how the screen chooses
 * between a cached list and a fetch, switching categories, loading more rows, reloads, opening
 * details and scrolling back to the top. The cache is a file under external storage plus
 * ltwanbao/tempfile, and its save time is kept in the HotView.TIME_SAVE preferences, both under
 * NAME. Tests seed that cache with NewsService.localSave and read the rows shown from the adapter
 * or from the static HotView.mHotNewsList. open builds the activity without waiting, and start
 * also waits for an adapter.
 */
package com.lt.wanbao.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import com.lt.wanbao.R;
import com.lt.wanbao.TestHost;
import com.lt.wanbao.meta.NewsItem;
import com.lt.wanbao.service.NewsService;
import com.lt.wanbao.ui.home.CategoryBar;
import com.lt.wanbao.util.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class HotViewTest {

    /**
     * The first hot category's cache file name, which is also its key in the save-time
     * preferences.
     */
    private static final String NAME = UrlUtils.getNameFromUrl(UrlUtils.HOT_NEWS_URLS[0]);

    private String dir;
    private HotView hot;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        // The same directory that HotView writes its cache to, so files saved here are found by
        // the next open.
        dir = Environment.getExternalStorageDirectory() + "/ltwanbao/tempfile/";
    }

    private void open() {
        hot = Robolectric.buildActivity(HotView.class).setup().get();
        list = hot.findViewById(R.id.hot_view_newsListView);
    }

    private void start() throws Exception {
        open();
        TestHost.waitFor(() -> list.getAdapter() != null);
    }

    private String first() {
        return ((NewsItem) list.getAdapter().getItem(0)).getTitle();
    }

    /**
     * A first start fetches 20 items, writes a non-empty cache file and records a positive save
     * time under NAME.
     */
    @Test
    public void fetchesWhenCacheMissingOrStaleAndShowsFreshCache() throws Exception {
        start();
        assertEquals(20, HotView.mHotNewsList.size());
        TestHost.waitFor(() -> new File(dir, NAME).length() > 0);
        SharedPreferences times = hot.getSharedPreferences(HotView.TIME_SAVE, Context.MODE_PRIVATE);
        assertTrue(times.getLong(NAME, -1) > 0);

        // While the recorded save time is still recent, a seeded cache is shown on open at once.
        // After 300 ms and a looper idle it must still be shown, which means no fetch replaced it.
        NewsService.localSave(Collections.singletonList(new NewsItem("c1", "缓存新闻", "", "", "2026-12-01 08:00", "", "")), dir, NAME);
        open();
        assertEquals("缓存新闻", first());
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("缓存新闻", first());

        // Moves the save time back 6 × 60 × 1000 = 360000 ms so the cache counts as stale; the
        // next open must fetch and show the server's first item.
        times.edit().putLong(NAME, System.currentTimeMillis() - 6 * 60 * 1000).commit();
        open();
        TestHost.waitFor(() -> "热点新闻1".equals(first()));
    }

    @Test
    public void opensWhenTheFixedTempFileExists() throws Exception {
        // The file is deleted in finally, even when the test fails, so later tests start without
        // it.
        File temp = new File("/data/data/com.lt.wanbao/files/tempfile.txt");
        temp.getParentFile().mkdirs();
        temp.createNewFile();
        try {
            start();
            assertEquals("热点新闻1", first());
        } finally {
            temp.delete();
        }
    }

    @Test
    public void categoryButtonLoadsThatCategory() throws Exception {
        start();
        // Button 1 of the hot bar must replace the adapter with that category's rows.
        TestHost.reloadedBy(list, () -> ((CategoryBar) hot.findViewById(R.id.hot_navbar)).getButton(1).performClick());
        assertEquals("排行新闻1", first());
    }

    @Test
    public void aLoadForTheCategoryLeftIsNotShownUnderTheNewOne() throws Exception {
        // Button 1's list is cached beforehand so that switching to it can show rows while the
        // first category's request is still held.
        NewsService.localSave(Collections.singletonList(new NewsItem("r1", "排行缓存", "", "", "2026-12-01 08:00", "", "")),
                dir, UrlUtils.getNameFromUrl(UrlUtils.HOT_NEWS_URLS[1]));
        Socket held = TestHost.hold(this::open);
        ((CategoryBar) hot.findViewById(R.id.hot_navbar)).getButton(1).performClick();
        // Checked before release and without waiting, so the cached list must already be shown.
        assertEquals("排行缓存", first());
        TestHost.release(held);
        // By now the held first-category reply has been handled, and it must not have replaced
        // category 1's rows.
        assertEquals("排行缓存", first());
    }

    @Test
    public void loadMoreAppendsOlderItemsAndRestoresTheButtonOnFailure() throws Exception {
        start();
        // Scrolls to the last of the 20 rows before using the load-more button.
        list.setSelection(19);
        ShadowLooper.idleMainLooper();
        Button more = hot.findViewById(R.id.news_list_load_more_button);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) NewsService.getTheadPool(true);
        // Waits until the pool is idle, so that the completed-task count taken next only grows by
        // the load-more task.
        TestHost.waitFor(() -> pool.getActiveCount() == 0);
        long done = pool.getCompletedTaskCount();
        more.performClick();
        // The button stays disabled while its load runs.
        assertFalse(more.isEnabled());
        // Polls for up to 500 × 10 ms until the background task completes, without idling the main
        // looper, so the UI thread has not yet applied the new items.
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() == done; i++) {
            Thread.sleep(10);
        }
        // Until the UI thread tells it of the new items, the list view's count must match its adapter's.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        TestHost.waitFor(() -> more.isEnabled());
        // After the looper runs, three older items are appended: 20 + 3 = 23, with the 21st item
        // at index 20.
        assertEquals(23, HotView.mHotNewsList.size());
        assertEquals("热点新闻21", HotView.mHotNewsList.get(20).getTitle());

        // A second load adds nothing, so the count stays 23, and the button must be enabled again
        // with its normal label.
        more.performClick();
        TestHost.waitFor(() -> more.isEnabled());
        assertEquals(23, HotView.mHotNewsList.size());
        assertEquals(hot.getString(R.string.app_list_view_load_more_button), more.getText().toString());
    }

    @Test
    public void refreshButtonAndMenuReload() throws Exception {
        start();
        TestHost.reloadedBy(list, () -> hot.findViewById(R.id.titlebar_assist_button).performClick());
        TestHost.reloadedBy(list, () -> shadowOf(hot).clickMenuItem(R.id.menu_hotview_refresh));
    }

    @Test
    public void rowClickAndReadItemOpenDetails() throws Exception {
        start();
        // Position 2 opens the third row. A long click at 4 followed by context item 0 opens the
        // fifth row.
        list.performItemClick(null, 2, 2);
        assertEquals("热点新闻3", TestHost.detailsTitle(hot));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
        hot.onContextItemSelected(new RoboMenuItem(0));
        assertEquals("热点新闻5", TestHost.detailsTitle(hot));
    }

    @Test
    public void retappingTheFocusedTabScrollsToTop() throws Exception {
        start();
        // After scrolling to row 10, tapping the tab of the screen already shown must bring the
        // first visible row back to 0.
        list.setSelection(10);
        ShadowLooper.idleMainLooper();
        assertEquals(10, list.getFirstVisiblePosition());
        hot.findViewById(R.id.tabbar_hot).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getFirstVisiblePosition());
    }
}
