/*
 * Tests the playervod activity through an ActivityController against a StubServer, opened the way
 * an index item tap opens it. start builds the intent extras from the server's system and ant
 * JSON, and open also waits until the player has its first media item. Helpers read the ExoPlayer
 * from the PlayerView, lay lists out to reach their rows, and swap in a silent clip so playback
 * can run on the looper's clock. One test answers with its own HttpServer on the app's port
 * instead. Several tests read or reset static fields on playervod and main, and tearDown destroys
 * the activity before stopping the server.
 */
package com.syteVio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;
import com.syteVio.bfjl.bfjl;
import com.yinli.sspad.sdk.YLAdSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The player as index opens it (an item tap), against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PlayervodTest {
    static final String M = "http://127.0.0.1:8087/media/v/";
    private StubServer server;
    private ActivityController<playervod> ctl;

    @After
    public void tearDown() {
        // The activity is taken down first, so it is gone before the server stops.
        if (ctl != null) ctl.pause().stop().destroy();
        if (server != null) server.stop();
    }

    /** Opens the app, then the player with the extras an index item gives, and waits for the first episode. */
    private playervod open(String id, String name) {
        playervod a = start(id, name);
        Stub.await(() -> player(a).getCurrentMediaItem() != null);
        return a;
    }

    private playervod start(String id, String name) {
        // The server is made only once per test: a later start reuses it, even after the test has
        // stopped it.
        if (server == null) server = Stub.up();
        // Opening index first leaves the app's shared state as a real tap from index would.
        Stub.openIndex(server.system.toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), playervod.class)
                .putExtra("vodName", name).putExtra("vodId", id)
                .putExtra("system", server.system.toString()).putExtra("ant", server.ant.toString());
        // setup runs the activity up to resumed and visible.
        ctl = Robolectric.buildActivity(playervod.class, intent).setup();
        return ctl.get();
    }

    static ExoPlayer player(playervod a) {
        // The app's own player, read back from the PlayerView it is attached to.
        return (ExoPlayer) ((PlayerView) a.findViewById(R.id.playervod_video)).getPlayer();
    }

    static String uri(playervod a) {
        return player(a).getCurrentMediaItem().localConfiguration.uri.toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns row pos (binding it afresh). */
    static View row(playervod a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        // A 3000 px square with exact specs is large enough for these tests' lists to lay out all
        // their rows, so the holder for pos exists.
        int spec = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 3000, 3000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int count(playervod a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /**
     * The stub's segments can't play: the app's player gets a silent clip instead, its sound
     * track off so that it runs on the looper's clock.
     */
    static void silence(playervod a, long us) {
        player(a).setTrackSelectionParameters(player(a).getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
        // us is the clip length in microseconds: 200_000 is 0.2 s, and 600_000_000 is 600 s, the
        // 10:00 the seek test waits for.
        player(a).setMediaSource(new SilenceMediaSource(us));
        player(a).prepare();
    }

    /** Lets the player's own clock run (the looper's time moves on) until done holds. */
    static void play(BooleanSupplier done) throws InterruptedException {
        // At most ten seconds of real time; each round moves the looper on 20 ms and sleeps 5 ms
        // so the player's own threads can do their work.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    @Test
    public void detailsShownAndFirstEpisodePlaysDirect() {
        playervod a = open("1", "星河之外");
        assertEquals("星河之外", text(a, R.id.vodinfo_title));
        assertEquals("科幻,动作", text(a, R.id.vodinfo_class));
        assertEquals("一支小队穿越星门寻找新的家园。", text(a, R.id.vodinfo_text));
        assertEquals("星河之外", text(a, R.id.player_title));
        assertEquals(View.GONE, a.findViewById(R.id.ploadingView).getVisibility());
        // The ant block is shown, and its text is the player field of the server's ant JSON.
        assertEquals(View.VISIBLE, a.findViewById(R.id.playervod_antlayout).getVisibility());
        assertEquals(server.ant.optString("player"), text(a, R.id.playervod_text));
        assertEquals(M + "1/1/1.m3u8", uri(a));
        assertTrue(player(a).getPlayWhenReady());
    }

    @Test
    public void linesAndEpisodesListedWithCurrentMarked() {
        playervod a = open("1", "星河之外");
        assertEquals(2, count(a, R.id.vodinfo_playercode));
        View line0 = row(a, R.id.vodinfo_playercode, 0), line1 = row(a, R.id.vodinfo_playercode, 1);
        assertEquals("直链线路", text(line0, R.id.list_vodplayer_codetitle));
        assertEquals("3集", text(line0, R.id.list_vodplayer_codecount));
        assertEquals("解析线路", text(line1, R.id.list_vodplayer_codetitle));
        // The current line is the one whose card is in the app colour; the other stays white.
        assertEquals(Color.parseColor(main.appcolor), ((CardView) line0).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, ((CardView) line1).getCardBackgroundColor().getDefaultColor());
        // All three episode lists show the same three episodes, with the marker image only on row
        // 0, the episode playing.
        for (int list : new int[]{R.id.vodinfo_playerji, R.id.playervod_xuanji, R.id.playervod_quanji}) {
            assertEquals(3, count(a, list));
            assertEquals("第2集", text(row(a, list, 1), R.id.list_playerji_title));
            assertEquals(View.VISIBLE, row(a, list, 0).findViewById(R.id.list_playerji_image).getVisibility());
            assertEquals(View.GONE, row(a, list, 1).findViewById(R.id.list_playerji_image).getVisibility());
        }
        // the full list opens and closes from 展开
        a.findViewById(R.id.player_zk).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_quanjilayout).getVisibility());
        a.findViewById(R.id.player_zk).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.player_quanjilayout).getVisibility());
    }

    @Test
    public void tappingAnEpisodePlaysIt() {
        playervod a = open("1", "星河之外");
        row(a, R.id.vodinfo_playerji, 2).performClick();
        // Row 2 is episode 3: list positions count from 0, file names from 1.
        assertEquals(M + "1/1/3.m3u8", uri(a));
        // getPlayerjiposition is static and holds the 0-based position of the episode playing.
        assertEquals(2, playervod.getPlayerjiposition());
        assertEquals(View.VISIBLE, row(a, R.id.playervod_xuanji, 2).findViewById(R.id.list_playerji_image).getVisibility());
        assertEquals(View.GONE, row(a, R.id.playervod_xuanji, 0).findViewById(R.id.list_playerji_image).getVisibility());
    }

    @Test
    public void tappingTheOtherLineRebuildsEpisodesAndPlaysItThroughJx() {
        playervod a = open("1", "星河之外");
        row(a, R.id.vodinfo_playercode, 1).findViewById(R.id.list_vodplayer_clicklayout).performClick();
        // The second line's addresses go through a parse request, so the new address arrives later
        // and has to be waited for.
        Stub.await(() -> uri(a).equals(M + "1/2/1.m3u8"));
        assertEquals(View.GONE, a.findViewById(R.id.player_jiexiview).getVisibility());
        assertEquals(Color.parseColor(main.appcolor),
                ((CardView) row(a, R.id.vodinfo_playercode, 1)).getCardBackgroundColor().getDefaultColor());
        for (int list : new int[]{R.id.vodinfo_playerji, R.id.playervod_xuanji, R.id.playervod_quanji}) {
            assertEquals(3, count(a, list));
            assertEquals("http://127.0.0.1:8087/page/1/2/3.html", text(row(a, list, 2), R.id.list_playerji_url));
        }
        // an episode of that line goes through jx too, and so does the next one
        row(a, R.id.vodinfo_playerji, 1).performClick();
        Stub.await(() -> uri(a).equals(M + "1/2/2.m3u8"));
        // xiayiji moves from episode 2 to 3 on the same line, again through the parse step.
        a.findViewById(R.id.xiayiji).performClick();
        Stub.await(() -> uri(a).equals(M + "1/2/3.m3u8"));
    }

    @Test
    public void anEpisodeAddressWithItsOwnQueryIsParsedWhole() throws Exception {
        server = Stub.up();
        // org.json accepts the single quotes and bare keys used here; the episode's page address
        // carries its own query, and the player must still end up on the play address given for
        // it.
        server.videos.add(new JSONObject("{vod_id:15,type_id:1,vod_name:'带参片',lines:[{from:'jx',ps:'解析线路',episodes:"
                + "[{name:'第1集',url:'http://127.0.0.1:8087/page?id=15&ep=1',play:'" + M + "15/1.m3u8'}]}]}"));
        playervod a = open("15", "带参片");
        assertEquals(M + "15/1.m3u8", uri(a));
    }

    @Test
    public void aParseReplyAfterLeavingPlaysNothing() throws Exception {
        playervod a = open("1", "星河之外");
        // VodUrl is static; it is cleared so that any later value can only come from the parse
        // reply.
        playervod.setVodUrl(null);
        row(a, R.id.vodinfo_playercode, 1).findViewById(R.id.list_vodplayer_clicklayout).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the parse request goes out
        // A real-time wait, so the reply is back before the activity is destroyed, while its
        // handling still has to run on the main thread.
        Thread.sleep(1000); // its reply is in, waiting for the main thread
        ctl.pause().stop().destroy();
        ctl = null;
        // jxloadingView is static, so it can be read after the activity is gone; hidden means the
        // reply has been handled.
        Stub.await(() -> playervod.jxloadingView.getVisibility() == View.GONE);
        // Handling the reply after leaving set no address.
        assertNull(playervod.VodUrl);
    }

    @Test
    public void leavingWhileTheDetailsLoadDropsTheirReply() throws Exception {
        // asked: the request reached the server; left: the activity has been destroyed; sent: the
        // reply is written and the exchange closed.
        CountDownLatch asked = new CountDownLatch(1), left = new CountDownLatch(1), sent = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 8087), 0);
        slow.createContext("/", ex -> {
            try {
                asked.countDown();
                // The reply is held back until the test has left the activity.
                left.await();
                byte[] b = "{\"vod_name\":\"星河之外\"}".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            } catch (Exception ignored) {
            } finally {
                ex.close();
                sent.countDown();
            }
        });
        slow.start();
        try {
            Robolectric.buildActivity(main.class).create(); // reads app.txt, as the app's start does
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), playervod.class)
                    .putExtra("vodName", "星河之外").putExtra("vodId", "1").putExtra("system", "{}");
            ActivityController<playervod> c = Robolectric.buildActivity(playervod.class, intent).setup();
            Stub.await(() -> asked.getCount() == 0);
            c.pause().stop().destroy();
            left.countDown();
            sent.await();
            // The history record is the file a finished details load writes, as
            // openingAVideoWritesItsHistoryRecord shows.
            File f = new File(c.get().getFilesDir(), "ls/星河之外.txt");
            // Up to 50 waits of 20 ms, about 1 s, for a write that must not happen.
            for (int t = 0; t < 50 && !f.exists(); t++) Thread.sleep(20);
            assertFalse(f.exists());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void nextEpisodeButtonThenToastOnTheLast() {
        playervod a = open("2", "城南旧事录");
        a.findViewById(R.id.xiayiji).performClick();
        assertEquals(M + "2/1/2.m3u8", uri(a));
        assertEquals(1, playervod.getPlayerjiposition());
        // Episode 2 is video 2's last, so the next press only shows a toast and the address stays
        // the same.
        a.findViewById(R.id.xiayiji).performClick();
        Stub.await(() -> ShadowToast.showedToast("暂无视频可播放了哦！"));
        assertEquals(M + "2/1/2.m3u8", uri(a));
    }

    @Test
    public void endOfAnEpisodeMovesOnToTheNext() throws Exception {
        playervod a = open("2", "城南旧事录");
        // The 0.2 s silent clip ends quickly, and its end moves playback on to episode 2.
        silence(a, 200_000);
        play(() -> uri(a).equals(M + "2/1/2.m3u8"));
        assertEquals(1, playervod.getPlayerjiposition());
    }

    @Test
    public void speedButtonsSetSpeedAndLabel() {
        playervod a = open("1", "星河之外");
        int[] ids = {R.id.beisua, R.id.beisub, R.id.beisuc, R.id.beisud, R.id.morenbeisu};
        float[] speeds = {1.25f, 1.5f, 2f, 3f, 1f};
        String[] labels = {"1.25倍速", "1.5倍速", "2.0倍速", "3.0倍速", "1.0倍速"};
        for (int i = 0; i < ids.length; i++) {
            // Each round reopens the speed panel from its label, since picking a speed closes it.
            a.findViewById(R.id.player_visiBslayout).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.player_bsView).getVisibility());
            a.findViewById(ids[i]).performClick();
            // The last round returns to 1.0, showing the buttons set absolute speeds rather than
            // stepping.
            assertEquals(speeds[i], player(a).getPlaybackParameters().speed, 0.001);
            assertEquals(labels[i], text(a, R.id.player_visiBslayout));
            assertEquals(View.GONE, a.findViewById(R.id.player_bsView).getVisibility());
        }
    }

    @Test
    public void playPauseToggles() {
        playervod a = open("1", "星河之外");
        ImageView start = a.findViewById(R.id.playervod_start);
        start.performClick();
        assertFalse(player(a).getPlayWhenReady());
        // Paused shows the vod_start icon and playing shows vod_stop, read from the resource each
        // drawable was made from.
        assertEquals(R.mipmap.vod_start, shadowOf(start.getDrawable()).getCreatedFromResId());
        start.performClick();
        assertTrue(player(a).getPlayWhenReady());
        assertEquals(R.mipmap.vod_stop, shadowOf(start.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void seekBarShowsProgressAndSeeksOnlyWhilePlaying() throws Exception {
        playervod a = open("1", "星河之外");
        silence(a, 600_000_000L);
        // Waits until playback runs and the time label ends in the clip's 10:00 length.
        play(() -> player(a).isPlaying() && text(a, R.id.playervod_time).endsWith("/10:00"));
        SeekBar bar = a.findViewById(R.id.playervod_progress);
        // The bar's range is the duration in milliseconds: 600 s gives 600000.
        assertEquals(600000, bar.getMax());
        bar.setProgress(300000);
        // The seek is triggered through the listener's stop-tracking call, as when a finger lifts
        // off the bar.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Within 1 s of the 5-minute mark.
        assertEquals(300000, player(a).getCurrentPosition(), 1000);
        // After pausing, the same gesture to 100000 leaves the position at about 300000.
        a.findViewById(R.id.playervod_start).performClick();
        bar.setProgress(100000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(300000, player(a).getCurrentPosition(), 1000);
    }

    @Test
    public void fullScreenOnAndOffAndTheBackKey() {
        playervod a = open("1", "星河之外");
        a.findViewById(R.id.playervod_qp).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // The orientation change is delivered by hand through the controller after the request.
        turn(a, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, a.findViewById(R.id.player_qiantao).getVisibility());
        // -1 is MATCH_PARENT, so the video takes its parent's full height.
        assertEquals(-1, a.findViewById(R.id.playervod_video).getLayoutParams().height);
        a.findViewById(R.id.playervod_qp).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        turn(a, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_qiantao).getVisibility());
        // Back in portrait, the video returns to 220 dp, converted with the activity's own dpToPx.
        assertEquals(playervod.dpToPx(a, 220), a.findViewById(R.id.playervod_video).getLayoutParams().height);
        // back: full screen first, then the full list, then a second press leaves
        a.findViewById(R.id.playervod_qp).performClick();
        // The first back only leaves full screen.
        back(a);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        a.findViewById(R.id.player_zk).performClick();
        back(a);
        assertEquals(View.GONE, a.findViewById(R.id.player_quanjilayout).getVisibility());
        // With nothing left to close, a back press only shows a toast, and the next one finishes.
        back(a);
        assertEquals("再按一次退出播放界面", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    private void turn(playervod a, int orientation) {
        // Copied from the current configuration so that only the orientation differs.
        Configuration c = new Configuration(a.getResources().getConfiguration());
        c.orientation = orientation;
        ctl.configurationChange(c);
    }

    private static void back(playervod a) {
        // onKeyDown is called directly, so only the activity's own back handling is exercised.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void likeButtonWritesOrDeletesAndRecolours() throws Exception {
        playervod a = open("1", "星河之外");
        ImageView like = a.findViewById(R.id.playervod_like);
        File f = new File(a.getFilesDir(), "like/星河之外.txt");
        assertFalse(f.exists());
        like.performClick();
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        // The record holds name, id and pic fields plus an r field, as UTF-8 text; a history
        // record has the same shape.
        assertEquals("name(星河之外)id(1)pic(http://127.0.0.1:8087/media/pic/1.jpg)r(完结)",
                new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        // The like icon is tinted in the app colour while liked, and in uncolor once removed.
        assertEquals(new PorterDuffColorFilter(Color.parseColor(main.appcolor), PorterDuff.Mode.SRC_ATOP), like.getColorFilter());
        like.performClick();
        assertEquals("已取消收藏！", ShadowToast.getTextOfLatestToast());
        assertFalse(f.exists());
        assertEquals(new PorterDuffColorFilter(a.getColor(R.color.uncolor), PorterDuff.Mode.SRC_ATOP), like.getColorFilter());
    }

    @Test
    public void openingAVideoWritesItsHistoryRecord() throws Exception {
        playervod a = open("2", "城南旧事录");
        File f = new File(a.getFilesDir(), "ls/城南旧事录.txt");
        assertEquals("name(城南旧事录)id(2)pic(http://127.0.0.1:8087/media/pic/2.jpg)r(完结)",
                new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    @Test
    public void cuigengPostsAndShowsTheReply() {
        playervod a = open("1", "星河之外");
        a.findViewById(R.id.playervod_layout_cg).performClick();
        // The server records each posted name in cuigeng, and the toast shows its reply.
        Stub.await(() -> ShadowToast.showedToast("催更已收到：《星河之外》"));
        assertEquals("星河之外", server.cuigeng.get(0));
    }

    @Test
    public void feedbackAndHistoryButtonsOpenTheirScreens() {
        playervod a = open("1", "星河之外");
        a.findViewById(R.id.playervod_layout_fk).performClick();
        Intent fk = shadowOf(a).getNextStartedActivity();
        assertEquals(feedback.class.getName(), fk.getComponent().getClassName());
        assertEquals("星河之外", fk.getStringExtra("vodName"));
        // The API extra is the app's own address, the one getAPI returns.
        assertEquals("http://127.0.0.1:8087/", fk.getStringExtra("API"));
        a.findViewById(R.id.playervod_layout_ls).performClick();
        Intent ls = shadowOf(a).getNextStartedActivity();
        assertEquals(bfjl.class.getName(), ls.getComponent().getClassName());
        assertEquals(server.system.toString(), ls.getStringExtra("system"));
    }

    @Test
    public void linkStripIsARowAndOpensTheBrowser() {
        playervod a = open("1", "星河之外");
        RecyclerView strip = a.findViewById(R.id.playervod_divad);
        assertEquals(3, strip.getAdapter().getItemCount());
        // GridLayoutManager extends LinearLayoutManager, so the grid case is ruled out before the
        // orientation is read.
        assertFalse(strip.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) strip.getLayoutManager()).getOrientation());
        View first = row(a, R.id.playervod_divad, 0);
        assertEquals("官方公告", text(first, R.id.divaditem_title));
        first.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1:8087/link/1", web.getDataString());
    }

    @Test
    public void linkStripIsAGridForOtherLayoutsAndHiddenWhenSwitchedOff() throws Exception {
        server = Stub.up();
        // With layout set to 1, the strip becomes a grid of 6 columns.
        server.system.put("layout", 1);
        playervod a = open("1", "星河之外");
        assertEquals(6, ((GridLayoutManager) ((RecyclerView) a.findViewById(R.id.playervod_divad)).getLayoutManager()).getSpanCount());
        ctl.pause().stop().destroy();
        server.system.put("switch", "no");
        // The second open reuses this server, now with switch set to no, and no adapter is set on
        // the strip.
        a = open("1", "星河之外");
        assertNull(((RecyclerView) a.findViewById(R.id.playervod_divad)).getAdapter());
    }

    @Test
    public void unlockDialogAsksForARewardAd() throws Exception {
        // The static reward state on main is reset, so the dialog appears and one failed load
        // leaves JLI at 1.
        main.JLI = 0;
        main.JLCODE = false;
        server = Stub.up();
        server.system.put("ylad", "ok");
        playervod a = open("1", "星河之外");
        // With ylad on and no reward yet, the unlock dialog is shown as soon as the player opens.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("温馨提示", text(d.getWindow().getDecorView(), R.id.dialog_title));
        d.findViewById(R.id.dialog_button).performClick();
        assertFalse(d.isShowing());
        Stub.await(() -> main.JLI == 1);
        assertFalse(main.JLCODE);
        // back on screen without the reward: asked again; this time the stand-in grants it
        ctl.pause().stop().restart().start().resume();
        assertTrue(d.isShowing());
        YLAdSdk.grantNextReward();
        d.findViewById(R.id.dialog_button).performClick();
        Stub.await(() -> main.JLCODE);
        assertEquals("解锁成功，本次使用软件无需观看广告。", ShadowToast.getTextOfLatestToast());
        // Once unlocked, the next restart no longer shows it.
        ctl.pause().stop().restart().start().resume();
        assertFalse(d.isShowing());
    }

    @Test
    public void unknownVideoOrServerDownClosesWithAToast() {
        playervod a = start("999", "无此片");
        // Video 999 is not in the server's data, so the details load fails and the activity
        // closes.
        Stub.await(a::isFinishing);
        assertTrue(ShadowToast.showedToast("资源获取失败！请返回重试！"));
        ctl.pause().stop().destroy();
        // The next start reuses the stopped server, so its request finds nothing listening.
        server.stop();
        // Clears the recorded toasts so the second check cannot pass on the first toast.
        ShadowToast.reset();
        playervod b = start("1", "星河之外");
        Stub.await(b::isFinishing);
        assertTrue(ShadowToast.showedToast("资源获取失败！请返回重试！"));
    }
}
