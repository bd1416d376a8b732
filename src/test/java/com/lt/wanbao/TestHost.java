package com.lt.wanbao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.wanbao.service.NewsService;
import com.lt.wanbao.ui.details.DetailsView;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;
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

    // Runs open with the stand-in out of reach, and returns the first request that open makes, held.
    public static Socket hold(Runnable open) throws IOException {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket holder = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(holder.getLocalPort()));
            open.run();
            return holder.accept();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    // Passes a held request on to the stand-in and waits until the app's loads have ended.
    public static void release(Socket held) throws Exception {
        try (Socket server = new Socket("127.0.0.1", sServer.getPort())) {
            pipe(held.getInputStream(), server.getOutputStream());
            pipe(server.getInputStream(), held.getOutputStream());
            ThreadPoolExecutor pool = (ThreadPoolExecutor) NewsService.getTheadPool(true);
            waitFor(() -> pool.getActiveCount() == 0);
        } finally {
            held.close();
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        Thread thread = new Thread(() -> {
            try {
                in.transferTo(out);
            } catch (IOException closed) {
            }
        });
        thread.setDaemon(true);
        thread.start();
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
