package com.syteVio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteVio.bfjl.bfjl;
import com.syteVio.getAPI;
import com.syteVio.like.like;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/** feedback, history (bfjl) and likes (like), opened with the intents the app builds. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String[][] VODS = {{"星河之外", "1"}, {"城南旧事录", "2"}, {"欢乐一家人", "3"}};
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** What the player's 反馈 button opens. */
    private feedback openFeedback(String name) {
        Robolectric.buildActivity(main.class).create();
        Intent intent = new Intent(app, feedback.class).putExtra("vodName", name).putExtra("API", new getAPI().getapi(app));
        return Robolectric.buildActivity(feedback.class, intent).setup().get();
    }

    private static void submit(feedback screen, String text, String reply) {
        ((TextView) screen.findViewById(R.id.feed_text)).setText(text);
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("提交中...", ShadowToast.getTextOfLatestToast());
        Stub.await(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedbackPostsTitleAndTextAndShowsTheReply() {
        server = Stub.up();
        feedback screen = openFeedback("星河之外");
        assertEquals("星河之外", ((TextView) screen.findViewById(R.id.vod_name_text)).getText().toString());
        submit(screen, "第2集没有声音", "反馈已收到：《星河之外》");
        assertEquals("[星河之外|第2集没有声音]", server.feedback.toString());
    }

    @Test
    public void feedbackWithTheServerDownSaysItFailed() {
        submit(openFeedback("星河之外"), "卡顿", "提交反馈失败，请检查网络或接口异常！");
    }

    /**
     * Writes the records as the player does (dir/<name>.txt), each visit later than the one
     * before, the second video visited again last; then opens the screen as index's my page does.
     */
    private Activity open(Class<? extends Activity> screen, String dir, String system) {
        Stub.openIndex(system);
        int[] visits = {0, 1, 2, 1};
        for (int i = 0; i < visits.length; i++) {
            String[] v = VODS[visits[i]];
            FileUtils.writeToInternalDirectory(app, dir, v[0] + ".txt",
                    "name(" + v[0] + ")id(" + v[1] + ")pic(http://127.0.0.1:8087/media/pic/" + v[1] + ".jpg)r(完结)");
            new File(FileUtils.getInternalDirectory(app, dir), v[0] + ".txt").setLastModified(1_700_000_000_000L + i * 60_000L);
        }
        Activity a = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("system", system)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static String title(RecyclerView list, int p) {
        return ((TextView) list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.list_vod_title)).getText().toString();
    }

    private void listsNewestFirst(Class<? extends Activity> screen, String dir, int listId) {
        RecyclerView list = open(screen, dir, "{\"ylad\":\"ok\"}").findViewById(listId);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("城南旧事录 欢乐一家人 星河之外", title(list, 0) + " " + title(list, 1) + " " + title(list, 2));
    }

    private void tapOpensThePlayer(Class<? extends Activity> screen, String dir, int listId) {
        String system = "{\"ylad\":\"no\",\"switch\":\"no\"}";
        Activity a = open(screen, dir, system);
        RecyclerView list = a.findViewById(listId);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_vod_intent).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(playervod.class.getName(), started.getComponent().getClassName());
        assertEquals("欢乐一家人", started.getStringExtra("vodName"));
        assertEquals("3", started.getStringExtra("vodId"));
        assertEquals(system, started.getStringExtra("system"));
    }

    private void clearEmptiesTheList(Class<? extends Activity> screen, String dir, int listId, int clearId) {
        Activity a = open(screen, dir, "null");
        a.findViewById(clearId).performClick();
        assertEquals("清空成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getFilesDir(), dir).exists());
        assertEquals(0, ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount());
    }

    @Test
    public void historyListsNewestFirstIn3Columns() {
        listsNewestFirst(bfjl.class, "ls", R.id.lsvod_vodlist);
    }

    @Test
    public void likesListsNewestFirstIn3Columns() {
        listsNewestFirst(like.class, "like", R.id.likes_vodlist);
    }

    @Test
    public void historyTapOpensThePlayer() {
        tapOpensThePlayer(bfjl.class, "ls", R.id.lsvod_vodlist);
    }

    @Test
    public void likesTapOpensThePlayer() {
        tapOpensThePlayer(like.class, "like", R.id.likes_vodlist);
    }

    @Test
    public void historyClearDeletesTheRecords() {
        clearEmptiesTheList(bfjl.class, "ls", R.id.lsvod_vodlist, R.id.lsvod_clear);
    }

    @Test
    public void likesClearDeletesTheRecords() {
        clearEmptiesTheList(like.class, "like", R.id.likes_vodlist, R.id.likes_clear);
    }

    /** With no records the screens open empty and 清空 does nothing. */
    @Test
    public void emptyScreensOpenAndClearNothing() {
        Robolectric.buildActivity(main.class).create();
        int toasts = ShadowToast.shownToastCount();
        for (Class<? extends Activity> screen : new Class[]{bfjl.class, like.class}) {
            Activity a = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("system", "null")).setup().get();
            a.findViewById(screen == bfjl.class ? R.id.lsvod_clear : R.id.likes_clear).performClick();
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
