/*
 * Drives HomeView under Robolectric against the local test server and checks what taps, menu items
 * and context menu items on it lead to. Each test first resets the current periodical and the
 * user, and most then call start, which builds the activity and waits for the news adapter. Loads
 * answer asynchronously, so checks wait through TestHost.waitFor, or through reloadedBy, which
 * waits until the list's adapter is a different object from the one it had before the action. Two
 * tests hold the first request open with TestHost.hold to control when its reply arrives.
 */
package com.lt.wanbao.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.econimics.utils.UserChangeListener;
import com.lt.wanbao.R;
import com.lt.wanbao.TestHost;
import com.lt.wanbao.ViewManager;
import com.lt.wanbao.meta.NewsItem;
import com.lt.wanbao.meta.WeiboItem;
import com.lt.wanbao.ui.hot.HotView;
import com.lt.wanbao.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.time.LocalDate;

/**
 * The fields are set by start, or directly by a test, and the helpers below read them, so an
 * activity must be built before any helper is called.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeViewTest {

    private HomeView home;
    private ListView news;
    private ListView weibos;

    /**
     * The periodical and the user live outside the activity, so without this reset a value set by
     * one test would reach the next.
     */
    @Before
    public void setUp() throws Exception {
        // Creates the server only on the first call; later tests reuse it and its port.
        TestHost.startServer();
        ViewManager.getInstance().setCurrentPeriodical("");
        UserChangeListener.setUser(UserChangeListener.GUEST);
    }

    /**
     * setup runs the activity up to resumed and visible, and this then waits until the news list
     * has an adapter.
     */
    private void start() throws Exception {
        home = Robolectric.buildActivity(HomeView.class).setup().get();
        news = home.findViewById(R.id.listviewNewsListView);
        weibos = home.findViewById(R.id.listviewMsgListView);
        TestHost.waitFor(() -> news.getAdapter() != null);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.titlebar_title)).getText().toString();
    }

    /**
     * Callers must wait for the weibo list to have an adapter first, otherwise getAdapter gives
     * null and this throws.
     */
    private String weibo(int position) {
        return ((WeiboItem) weibos.getAdapter().getItem(position)).getContent();
    }

    /**
     * Clicks the menu item, presses the positive button of the latest alert dialog, and idles the
     * main looper so the dialog's click handler has run before the caller checks anything.
     */
    private void confirm(int menuItem) {
        shadowOf(home).clickMenuItem(menuItem);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Category 0 is loaded on start and is expected to show three rows.
     */
    @Test
    public void startListsCategoryZeroNews() throws Exception {
        start();
        assertEquals("首页", title());
        assertEquals(View.VISIBLE, news.getVisibility());
        assertEquals(3, news.getAdapter().getCount());
        assertEquals("要闻新闻1", ((NewsItem) news.getAdapter().getItem(0)).getTitle());
    }

    /**
     * Button 3 reloads the news list in place. Button 5 instead fills the weibo list, makes the
     * news list INVISIBLE and the previous-day button GONE.
     */
    @Test
    public void newsCategoriesFillTheNewsListAndOthersTheWeiboList() throws Exception {
        start();
        CategoryBar bar = home.findViewById(R.id.main_navbar);
        TestHost.reloadedBy(news, () -> bar.getButton(3).performClick());
        assertEquals("财经新闻1", ((NewsItem) news.getAdapter().getItem(0)).getTitle());
        bar.getButton(5).performClick();
        // The weibo list had no adapter before this click, so waiting for non-null is enough.
        TestHost.waitFor(() -> weibos.getAdapter() != null);
        assertEquals("看看微博1", weibo(0));
        assertEquals(View.VISIBLE, weibos.getVisibility());
        assertEquals(View.INVISIBLE, news.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.titlebar_previous_day_button).getVisibility());
    }

    /**
     * A reply that arrives after the user has switched categories must not overwrite the newer
     * category's list.
     */
    @Test
    public void aLoadForTheCategoryLeftIsNotShownUnderTheNewOne() throws Exception {
        // hold keeps the first request made while the activity is built open and unanswered, so
        // the category 0 load cannot finish yet.
        Socket held = TestHost.hold(() -> home = Robolectric.buildActivity(HomeView.class).setup().get());
        news = home.findViewById(R.id.listviewNewsListView);
        // hold has already restored the proxy port, so this category 3 request reaches the server
        // and completes.
        TestHost.reloadedBy(news, () -> ((CategoryBar) home.findViewById(R.id.main_navbar)).getButton(3).performClick());
        // release forwards the held request and waits until the NewsService pool has no active
        // tasks, so the late category 0 reply has been handled before the check.
        TestHost.release(held);
        assertEquals("财经新闻1", ((NewsItem) news.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void dayButtonsLoadThePreviousIssueAndStopAtTheNewest() throws Exception {
        start();
        ((CategoryBar) home.findViewById(R.id.main_navbar)).getButton(1).performClick();
        TestHost.waitFor(() -> weibos.getAdapter() != null);
        View previous = home.findViewById(R.id.titlebar_previous_day_button);
        View next = home.findViewById(R.id.titlebar_next_day_button);
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals("晚报微博1", weibo(0));

        ListAdapter latest = weibos.getAdapter();
        // Steps back one day; the title then ends with that date as LocalDate.toString gives it
        // (yyyy-MM-dd).
        previous.performClick();
        TestHost.waitFor(() -> weibos.getAdapter() != latest);
        assertEquals("首页" + LocalDate.now().minusDays(1), title());
        assertEquals("晚报微博3", weibo(0));
        assertTrue(previous.isEnabled());

        ListAdapter yesterday = weibos.getAdapter();
        // Next returns to today's issue. A second press, already at the newest issue, must give
        // the toast, which is checked at once without waiting.
        next.performClick();
        TestHost.waitFor(() -> weibos.getAdapter() != yesterday);
        assertEquals("首页" + LocalDate.now(), title());
        next.performClick();
        assertEquals("当前已经是最新一期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshButtonAndMenuReload() throws Exception {
        start();
        View refresh = home.findViewById(R.id.titlebar_assist_button);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // Both the title bar's assist button and the refresh menu item must each replace the
        // adapter; reloadedBy fails with "timed out" if either does not.
        TestHost.reloadedBy(news, refresh::performClick);
        TestHost.reloadedBy(news, () -> shadowOf(home).clickMenuItem(R.id.menu_homeview_refresh));
    }

    @Test
    public void rowClickAndReadItemOpenDetails() throws Exception {
        start();
        // Position 1 opens the second row; detailsTitle builds a DetailsView from the intent that
        // HomeView started.
        news.performItemClick(null, 1, 1);
        assertEquals("要闻新闻2", TestHost.detailsTitle(home));
        // The long click picks the row that the context menu acts on, and context item id 0 then
        // opens details for position 2.
        news.getOnItemLongClickListener().onItemLongClick(news, null, 2, 2);
        home.onContextItemSelected(new RoboMenuItem(0));
        assertEquals("要闻新闻3", TestHost.detailsTitle(home));
    }

    @Test
    public void favoriteSavesOnceByTitle() throws Exception {
        start();
        news.getOnItemLongClickListener().onItemLongClick(news, null, 0, 0);
        // Context item id 2 saves the long-clicked row. Repeating it for the same row must give
        // the cannot-save-again message instead of a second save.
        home.onContextItemSelected(new RoboMenuItem(2));
        assertEquals(home.getString(R.string.favorites_save_sucess), ShadowToast.getTextOfLatestToast());
        home.onContextItemSelected(new RoboMenuItem(2));
        assertEquals(home.getString(R.string.favorites_cannot_save_again), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsMenuOpensSettings() throws Exception {
        start();
        shadowOf(home).clickMenuItem(R.id.menu_homeview_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutDropsTheToken() throws Exception {
        start();
        // Set after start, so only the logout below can clear it before the reload.
        UserChangeListener.setUser(new UserChangeListener.User("expired-token"));
        confirm(R.id.menu_homeview_logout);
        // The server refuses an unknown token, so the reload succeeds only without it.
        TestHost.reloadedBy(news, () -> shadowOf(home).clickMenuItem(R.id.menu_homeview_refresh));
    }

    @Test
    public void exitClosesTheScreen() throws Exception {
        start();
        // Exit also goes through a confirmation dialog, and accepting it finishes the activity.
        confirm(R.id.menu_homeview_exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabBarSwitchesToHot() throws Exception {
        start();
        home.findViewById(R.id.tabbar_hot).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(HotView.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing HotView forward instead of creating
        // another.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void noNetworkShowsToastAndFetchesNothing() throws Exception {
        // Clearing the active network before the activity is built means that its first load
        // already sees no connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        home = Robolectric.buildActivity(HomeView.class).setup().get();
        assertEquals(home.getString(R.string.app_home_net_exception), ShadowToast.getTextOfLatestToast());
        // Waits 300 ms and idles the looper so that a load, had one started, would have had time
        // to set the adapter; the adapter must stay null.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(((ListView) home.findViewById(R.id.listviewNewsListView)).getAdapter());
    }
}
