/*
 * Tests the index activity against a StubServer. Each test starts the server with Stub.up, opens
 * index with the server's system JSON through Stub.openIndex, and waits until the loading layout
 * is gone. Taps on the bottom nav switch between the home, category, ranking and my pages. The
 * helpers read only list rows that have been laid out. frame advances the main looper by 100 ms so
 * that pagers and lists can build their views. The paging and filter checks wait on both the item
 * count and the load indicator.
 */
package com.syteVio.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syteVio.bfjl.bfjl;
import com.syteVio.like.like;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
    private StubServer server;
    private index a;

    @After
    public void tearDown() {
        // Stopped after every test so the next one can start its own server; tests that never
        // start one leave it null.
        if (server != null) server.stop();
    }

    /** Opens index as main does, against the stub server, and waits for getIndex. */
    private void open() {
        server = Stub.up();
        // The system JSON goes in as a string extra, the same way main hands it to index.
        a = Stub.openIndex(server.system.toString());
        Stub.await(() -> a.findViewById(R.id.index_loadinglayout).getVisibility() == View.GONE);
        frame();
    }

    /** Lets a layout pass run, so pagers make their pages and lists bind their items. */
    private void frame() {
        // idleFor moves the looper clock on by 100 ms, so delayed tasks due in that time run as
        // well as ready ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tap(int navId) {
        a.findViewById(navId).performClick();
        frame();
    }

    /** The text of view id in each item the list shows. */
    static List<String> texts(RecyclerView rv, int id) {
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Only rows with a laid-out view are read, so items scrolled out of view are skipped
            // and the result can be shorter than the item count.
            View item = rv.getLayoutManager().findViewByPosition(i);
            if (item != null) r.add(((TextView) item.findViewById(id)).getText().toString());
        }
        return r;
    }

    static List<String> tabs(TabLayout t) {
        List<String> r = new ArrayList<>();
        // String.valueOf turns a tab without text into the string null instead of failing.
        for (int i = 0; i < t.getTabCount(); i++) r.add(String.valueOf(t.getTabAt(i).getText()));
        return r;
    }

    /** The first category page's view, once index has loaded its page 1. */
    private View sortPage() {
        tap(R.id.index_bottom_nav_b);
        // f0 is the tag FragmentStateAdapter gives the fragment for item id 0, the first category
        // page.
        View page = a.getSupportFragmentManager().findFragmentByTag("f0").getView();
        // Six items is page 1 of the first category in the server's data.
        grid(page, 6);
        return page;
    }

    private RecyclerView grid(View page, int count) {
        RecyclerView grid = page.findViewById(R.id.sort_vodList);
        // Waits for the expected count and a hidden load indicator together, so a list that is
        // still loading but already has a matching count does not pass.
        Stub.await(() -> grid.getAdapter().getItemCount() == count && page.findViewById(R.id.loadlinear).getVisibility() == View.GONE);
        frame();
        return grid;
    }

    private void tapItem(View page, int listId, int pos, int clickId) {
        RecyclerView rv = page.findViewById(listId);
        // The row must be laid out; a position off screen gives null here, and the test fails with
        // an exception.
        rv.getLayoutManager().findViewByPosition(pos).findViewById(clickId).performClick();
    }

    @Test
    public void homeShowsBannerAndSections() {
        open();
        RecyclerView banner = a.findViewById(R.id.index_home_banner);
        assertEquals(3, banner.getAdapter().getItemCount());
        assertEquals("星河之外", texts(banner, R.id.banner_title).get(0));
        assertEquals("热门电影", ((TextView) a.findViewById(R.id.home_tja_title)).getText().toString());
        assertEquals("热门动漫", ((TextView) a.findViewById(R.id.home_tjc_title)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_tjc_layout).getVisibility());
        assertEquals(Arrays.asList("星河之外", "暗夜追踪", "极速营救", "欢乐一家人", "时间旅人", "城南旧事录"),
                texts(a.findViewById(R.id.home_tja), R.id.hometj_title));
        assertEquals(Arrays.asList("山海人家", "迷雾档案", "青春练习生"), texts(a.findViewById(R.id.home_tjb), R.id.hometj_title));
    }

    @Test
    public void categoryPageShowsPageOneOfItsType() {
        open();
        View page = sortPage();
        assertEquals(Arrays.asList("电影", "电视剧", "动漫"), tabs(a.findViewById(R.id.vod_sort)));
        assertEquals(Arrays.asList("星河之外", "城南旧事录", "欢乐一家人", "暗夜追踪", "春日来信", "极速营救"),
                texts(page.findViewById(R.id.sort_vodList), R.id.list_vod_title));
    }

    @Test
    public void tagAndYearTapsReloadFiltered() {
        open();
        View page = sortPage();
        View panel = page.findViewById(R.id.sort_fagment_shaixuan_layout), shaixuan = page.findViewById(R.id.sort_fagment_shaixuan_wb);
        assertEquals(View.GONE, panel.getVisibility());
        // Each tap on shaixuan toggles the filter panel; the third tap leaves it open so that the
        // tag list can be tapped.
        shaixuan.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        shaixuan.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        shaixuan.performClick();
        frame();
        tapItem(page, R.id.sort_tag, 1, R.id.click_tag); // 科幻
        // Picking a tag reloads the grid with the two matching items and closes the panel.
        RecyclerView grid = grid(page, 2);
        assertEquals(Arrays.asList("星河之外", "时间旅人"), texts(grid, R.id.list_vod_title));
        assertEquals(View.GONE, panel.getVisibility());
        shaixuan.performClick();
        frame();
        tapItem(page, R.id.sort_year, 3, R.id.click_year); // 2022
        // The year filter applies on top of the tag: only one of the two tag matches is from that
        // year, so one item is left.
        grid(page, 1);
        assertEquals(Arrays.asList("时间旅人"), texts(grid, R.id.list_vod_title));
        assertEquals("2022", ((TextView) page.findViewById(R.id.sort_fagment_year)).getText().toString());
    }

    @Test
    public void scrollingToTheEndAppendsPageTwo() {
        open();
        View page = sortPage();
        RecyclerView grid = page.findViewById(R.id.sort_vodList);
        long t = SystemClock.uptimeMillis();
        // A drag from y 300 up to 0 in 20 px steps, all stamped with the same time, scrolls the
        // grid to its end and brings in the next page.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int y = 280; y >= 0; y -= 20) grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        // Page 2 adds two items to the six of page 1, making eight.
        grid(page, 8);
        assertEquals("2", ((TextView) page.findViewById(R.id.sort_fagment_page)).getText().toString());
        // The last rows are laid out only after scrolling to position 7, so texts can see them.
        grid.scrollToPosition(7);
        frame();
        List<String> titles = texts(grid, R.id.list_vod_title);
        assertEquals(Arrays.asList("时间旅人", "开心假期"), titles.subList(titles.size() - 2, titles.size()));
    }

    @Test
    public void rankingPageShowsItsRows() {
        open();
        tap(R.id.index_bottom_nav_c);
        assertEquals(Arrays.asList("电影榜", "电视剧榜", "动漫榜"), tabs(a.findViewById(R.id.phb_tab)));
        RecyclerView rows = a.getSupportFragmentManager().findFragmentByTag("f0").getView().findViewById(R.id.phb_vodlist);
        // All eight rows are counted, but only the first three titles are compared, since later
        // rows may not be laid out.
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList("星河之外", "暗夜追踪", "极速营救"), texts(rows, R.id.list_phb_title).subList(0, 3));
        assertEquals("一支小队穿越星门寻找新的家园。", texts(rows, R.id.list_phb_jieshao).get(0));
    }

    @Test
    public void myPageOpensHistoryAndLikes() {
        open();
        tap(R.id.index_bottom_nav_d);
        // Tab d shows the my page and hides home, and the nav labels swap to the app colour and
        // the unselected colour.
        assertEquals(View.VISIBLE, a.findViewById(R.id.index_wd).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.index_home).getVisibility());
        assertEquals(Color.parseColor(main.appcolor), ((TextView) a.findViewById(R.id.home_my_wb)).getCurrentTextColor());
        assertEquals(a.getColor(R.color.uncolor), ((TextView) a.findViewById(R.id.home_index_wb)).getCurrentTextColor());
        assertEquals("影视", ((TextView) a.findViewById(R.id.my_appname)).getText().toString());
        a.findViewById(R.id.my_bfls).performClick();
        Intent history = shadowOf(a).getNextStartedActivity();
        assertEquals(bfjl.class.getName(), history.getComponent().getClassName());
        // History and likes both get the same system JSON string that index was opened with.
        assertEquals(server.system.toString(), history.getStringExtra("system"));
        a.findViewById(R.id.my_like).performClick();
        Intent likes = shadowOf(a).getNextStartedActivity();
        assertEquals(like.class.getName(), likes.getComponent().getClassName());
        assertEquals(server.system.toString(), likes.getStringExtra("system"));
    }

    @Test
    public void itemTapOpensThePlayer() throws Exception {
        open();
        RecyclerView tja = a.findViewById(R.id.home_tja);
        // Second item of the first home section; the extras asserted below are the ones the server
        // gives it.
        tja.getLayoutManager().findViewByPosition(1).findViewById(R.id.hometjclick).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(playervod.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("vodId"));
        assertEquals("暗夜追踪", intent.getStringExtra("vodName"));
        assertEquals(server.system.toString(), intent.getStringExtra("system"));
        // The ant extra is parsed and re-serialised through JSONObject so that formatting does not
        // affect the comparison.
        assertEquals(server.ant.toString(), new JSONObject(intent.getStringExtra("ant")).toString());
    }

    @Test
    public void homeActivityShowsTheHomeLayout() {
        // home is started on its own, without index's data, so the tja section stays hidden.
        home h = Robolectric.buildActivity(home.class).setup().get();
        assertEquals(View.GONE, h.findViewById(R.id.home_tja_layout).getVisibility());
        assertEquals(RecyclerView.class, h.findViewById(R.id.index_home_banner).getClass());
    }

    @Test
    public void getIndexFailureHidesLoadingAndToasts() {
        // The string null is what main passes when no server answers; no server is started here.
        a = Stub.openIndex("null");
        Stub.await(() -> a.findViewById(R.id.index_loadinglayout).getVisibility() == View.GONE);
        assertEquals("网络错误，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }
}
