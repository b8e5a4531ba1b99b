/*
 * Starts main as the device does and follows it to the index activity it launches, checking the
 * system extra it passes. That extra is the server's JSON when a StubServer is up, and the string
 * null when nothing answers or the reply is not JSON. The splash-ad case sets ylad in the server's
 * system data and checks that the ad view is shown on the way.
 */
package com.syteVio.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Starts main as the phone does, waits its 1.5 s and returns the intent it starts. */
    static Intent launch(main[] shown) {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // shown is an out-parameter, so a caller can inspect the activity after launch returns.
        if (shown != null) shown[0] = activity;
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // peek leaves the intent in place so that getNextStartedActivity can take it below.
        Stub.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchHandsTheServersSystemToIndex() throws Exception {
        server = Stub.up();
        Intent intent = launch(null);
        assertEquals(index.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.system.toString(), new JSONObject(intent.getStringExtra("system")).toString());
        // appcolor is static on main and holds the colour set during the launch.
        assertEquals("#FF6A3D", main.appcolor);
    }

    @Test
    public void splashAdPathAlsoReachesIndex() throws Exception {
        server = Stub.up();
        server.system.put("ylad", "ok");
        main[] shown = new main[1];
        Intent intent = launch(shown);
        assertEquals(View.VISIBLE, shown[0].findViewById(R.id.main_kpad).getVisibility());
        assertEquals(View.GONE, shown[0].findViewById(R.id.main_qdlayout).getVisibility());
        assertEquals("ok", new JSONObject(intent.getStringExtra("system")).getString("ylad"));
    }

    @Test
    public void serverDownGivesNull() {
        Intent intent = launch(null);
        assertEquals(index.class.getName(), intent.getComponent().getClassName());
        assertEquals("null", intent.getStringExtra("system"));
    }

    @Test
    public void replyThatIsNotJsonOnAFreshStartStillOpensIndex() throws Exception {
        // main.tem is static, so it is nulled to keep state left by an earlier test out of this
        // launch.
        main.tem = null;
        // A plain HTTP server on the app's port answers every path with HTML.
        HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 8087), 0);
        html.createContext("/", ex -> {
            byte[] b = "<html>维护中</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        html.start();
        Intent intent;
        try {
            intent = launch(null);
        } finally {
            // Stopped in finally so the port is free again for Stub.up below, even if launch
            // fails.
            html.stop(0);
        }
        assertEquals("错误的JSON格式！", ShadowToast.getTextOfLatestToast());
        server = Stub.up();
        // index gets the intent main built after the bad reply; its banner still loads from the
        // stub server, while getsystem stays the string null.
        index a = Robolectric.buildActivity(index.class, intent).setup().get();
        RecyclerView banner = a.findViewById(R.id.index_home_banner);
        Stub.await(() -> banner.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getItemCount());
        assertEquals("null", a.getsystem());
    }
}
