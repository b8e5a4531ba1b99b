package com.syteVio.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
        if (shown != null) shown[0] = activity;
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Stub.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchHandsTheServersSystemToIndex() throws Exception {
        server = Stub.up();
        Intent intent = launch(null);
        assertEquals(index.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.system.toString(), new JSONObject(intent.getStringExtra("system")).toString());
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
}
