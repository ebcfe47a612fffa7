package com.example.hansdieter.a313_tvp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Serves the test feeds and picture on 127.0.0.1, in place of the feeds on the internet, and drives the screens that read them. */
class FeedServer {

    private static HttpServer server;

    /** The address of a file in src/test/resources; "HOST" in a feed becomes this server's host and port. */
    static synchronized String url(String name) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body;
                try (InputStream in = FeedServer.class.getResourceAsStream(exchange.getRequestURI().getPath())) {
                    body = in.readAllBytes();
                }
                if (exchange.getRequestURI().getPath().endsWith(".xml")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("HOST", host()).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return "http://" + host() + "/" + name;
    }

    private static String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    static Intent intent(Class<? extends Activity> screen, String feed) throws IOException {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("positioninter", url(feed));
    }

    /** Starts a screen and runs its downloads (AsyncTasks) to the end. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Taps a list's second row; returns the intent that the tap started. */
    static Intent tapSecondRow(ListActivity list) {
        ListView lv = list.getListView();
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        return shadowOf(list).getNextStartedActivity();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
