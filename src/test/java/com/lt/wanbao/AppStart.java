/*
 * Builds HomeView under Robolectric against the local test server, waits for its first news load,
 * and prints the title bar text, each category button label and each news row's title, author and
 * time.
 */
package com.lt.wanbao;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wanbao.meta.NewsItem;
import com.lt.wanbao.ui.home.CategoryBar;
import com.lt.wanbao.ui.home.HomeView;
import com.lt.wanbao.util.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would: HomeView under Robolectric, with the stand-in server on this
 * machine, and prints what the screen shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Points Java's HTTP proxy properties at the local server before the activity is built, so
        // the first load already goes there.
        TestHost.startServer();
        HomeView home = Robolectric.buildActivity(HomeView.class).setup().get();
        final ListView list = home.findViewById(R.id.listviewNewsListView);
        // waitFor idles the main looper every 10 ms for up to 500 rounds and fails with "timed
        // out" if no adapter appears.
        TestHost.waitFor(() -> list.getAdapter() != null);
        System.out.println("title: " + ((TextView) home.findViewById(R.id.titlebar_title)).getText());
        CategoryBar bar = home.findViewById(R.id.main_navbar);
        StringBuilder categories = new StringBuilder();
        // Reads one button for each entry of UrlUtils.HOME_ITEMS, indexes 0 to length - 1.
        for (int i = 0; i < UrlUtils.HOME_ITEMS.length; i++) {
            categories.append(bar.getButton(i).getText()).append(' ');
        }
        System.out.println("categories: " + categories);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            NewsItem news = (NewsItem) adapter.getItem(i);
            System.out.println("  " + news.getTitle() + "  (" + news.getAuthor() + " " + news.getTime() + ")");
        }
    }
}
