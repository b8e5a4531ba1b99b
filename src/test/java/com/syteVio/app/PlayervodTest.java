package com.syteVio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayervodTest {
    private StubServer server;
    private ActivityController<playervod> ctl;

    @After
    public void tearDown() {
        if (ctl != null) ctl.pause().stop().destroy();
        if (server != null) server.stop();
    }

    private playervod open(String id, String name) {
        if (server == null) server = Stub.up();
        Stub.openIndex(server.system.toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), playervod.class)
                .putExtra("vodName", name).putExtra("vodId", id)
                .putExtra("system", server.system.toString()).putExtra("ant", server.ant.toString());
        ctl = Robolectric.buildActivity(playervod.class, intent).setup();
        playervod a = ctl.get();
        Stub.await(() -> player(a).getCurrentMediaItem() != null);
        return a;
    }

    static Player player(playervod a) {
        return ((PlayerView) a.findViewById(R.id.playervod_video)).getPlayer();
    }

    static String uri(playervod a) {
        return player(a).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void smoke() {
        playervod a = open("1", "星河之外");
        assertEquals("星河之外", ((TextView) a.findViewById(R.id.vodinfo_title)).getText().toString());
        assertEquals("http://127.0.0.1:8087/media/v/1/1/1.m3u8", uri(a));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.vodinfo_playerji)).getAdapter().getItemCount());
    }
}
