package com.lt.wanbao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wanbao.ui.details.DetailsView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * The host's part: the stand-in server on this machine, reached through Java's HTTP proxy
 * properties, and waiting for the app's background loads while the main looper runs.
 */
public final class TestHost {

    private static ApiServer sServer;

    public static synchronized void startServer() throws Exception {
        if (sServer == null) {
            sServer = new ApiServer(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(sServer.getPort()));
        }
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void reloadedBy(ListView list, Runnable action) throws InterruptedException {
        ListAdapter before = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != before);
    }

    // The title that the DetailsView started from this screen shows.
    public static String detailsTitle(Activity from) {
        DetailsView details = Robolectric.buildActivity(DetailsView.class, shadowOf(from).getNextStartedActivity()).setup().get();
        return ((TextView) details.findViewById(R.id.details_title)).getText().toString();
    }
}
