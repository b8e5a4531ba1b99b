package com.syteVio.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The start command (mvn -B test -Dtest=StartApp): opens the app against the stub server and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        StubServer server = Stub.up();
        try {
            Intent intent = MainTest.launch(null);
            System.out.println("main -> index, system: " + intent.getStringExtra("system"));
            index a = Robolectric.buildActivity(index.class, intent).setup().get();
            Stub.await(() -> a.findViewById(R.id.index_loadinglayout).getVisibility() == View.GONE);
            System.out.println("分类: " + tabs(a.findViewById(R.id.vod_sort)));
            System.out.println("排行: " + tabs(a.findViewById(R.id.phb_tab)));
            System.out.println("轮播: " + items(a.findViewById(R.id.index_home_banner), R.id.banner_title));
            int[][] tj = {{R.id.home_tja_title, R.id.home_tja}, {R.id.home_tjb_title, R.id.home_tjb}, {R.id.home_tjc_title, R.id.home_tjc}};
            for (int[] s : tj) {
                System.out.println(((TextView) a.findViewById(s[0])).getText() + ": " + items(a.findViewById(s[1]), R.id.hometj_title));
            }
            a.findViewById(R.id.index_bottom_nav_b).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView grid = a.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.sort_vodList);
            Stub.await(() -> grid.getAdapter().getItemCount() > 0);
            System.out.println("分类 " + tabs(a.findViewById(R.id.vod_sort)).get(0) + " 第1页: " + items(grid, R.id.list_vod_title));
        } finally {
            server.stop();
        }
    }

    private static List<String> tabs(TabLayout t) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < t.getTabCount(); i++) r.add(String.valueOf(t.getTabAt(i).getText()));
        return r;
    }

    /** Binds each item through the list's own adapter and reads the text its view id shows. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> items(RecyclerView rv, int id) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> r = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            r.add(((TextView) h.itemView.findViewById(id)).getText().toString());
        }
        return r;
    }
}
