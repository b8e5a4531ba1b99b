/*
 * Robolectric tests of RecyclerViewAutoScrollHelper on a shown, horizontal RecyclerView whose
 * items are each as wide as the view. The tests check that it advances and wraps, that it starts
 * moving once data arrives, that stopping keeps the current item, how the builder validates its
 * input, and how gallery mode sizes items. The show helper attaches an adapter whose count is read
 * live from n. moveFrom advances the main looper and real time together until the carousel settles
 * on a new item.
 */
package com.syteVio;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The banner carousel helper on a shown, horizontal RecyclerView of full-width items. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewAutoScrollHelperTest {
    /**
     * setup() runs the activity to resumed, so content views set later get measured and laid out.
     */
    private final Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final RecyclerView rv = new RecyclerView(a);
    /**
     * getItemCount reads this field on every call. Changing it and then notifying the adapter
     * stands in for data arriving.
     */
    private int n;

    private RecyclerView show(int items) {
        n = items;
        rv.setLayoutManager(new LinearLayoutManager(a, RecyclerView.HORIZONTAL, false));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(parent.getContext());
                // MATCH_PARENT width makes one item fill the view, so the first completely visible
                // position is the item the carousel rests on.
                v.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return n;
            }
        });
        a.setContentView(rv);
        // Runs the layout posted by setContentView, so children exist before the test goes on.
        idle(0);
        return rv;
    }

    private int shown() {
        // Gives -1 when no item is fully visible, for example mid-scroll.
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs fake and real time together, as the helper paces its ticks by the wall clock, until the
     * carousel rests on another item or ms have passed; gives the item it rests on.
     */
    private int moveFrom(int from, int ms) throws InterruptedException {
        // Works in 20 ms steps. With ms of 5000, up to 250 steps run before giving up and
        // returning from.
        for (int t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            idle(20);
            // Counts a move only once the scroll has finished, so a half-scrolled frame is never
            // taken as the result.
            if (rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && shown() != from) return shown();
        }
        return from;
    }

    @Test
    public void bannerMovesOnAndWrapsToTheStart() throws InterruptedException {
        show(3);
        new RecyclerViewAutoScrollHelper.Builder(rv).setScrollInterval(200).build().startAutoScroll();
        // With a 200 ms interval and three items, the carousel goes 0 to 1, then 1 to 2, and wraps
        // from 2 back to 0.
        assertEquals(1, moveFrom(0, 5000));
        assertEquals(2, moveFrom(1, 5000));
        assertEquals(0, moveFrom(2, 5000));
    }

    @Test
    public void bannerStartedEmptyMovesOnceItsDataArrives() throws InterruptedException {
        show(0);
        new RecyclerViewAutoScrollHelper.Builder(rv).setScrollInterval(200).build().startAutoScroll();
        // Longer than one 200 ms interval, so at least one tick passes while there are no items.
        Thread.sleep(250);
        idle(250);
        n = 3;
        rv.getAdapter().notifyDataSetChanged();
        assertEquals(1, moveFrom(0, 5000));
    }

    @Test
    public void stopKeepsTheItem() throws InterruptedException {
        show(3);
        RecyclerViewAutoScrollHelper helper = new RecyclerViewAutoScrollHelper.Builder(rv).setScrollInterval(200).build();
        helper.startAutoScroll();
        assertEquals(1, moveFrom(0, 5000));
        helper.stopAutoScroll();
        // No move during 1000 ms, which is five intervals after the stop.
        assertEquals(1, moveFrom(1, 1000));
    }

    @Test
    public void builderWantsAHorizontalLinearLayoutAndGalleryAnAdapter() {
        // The RecyclerView has no layout manager yet, so the Builder constructor rejects it.
        assertEquals("RecyclerView must use LinearLayoutManager", assertThrows(IllegalArgumentException.class,
                () -> new RecyclerViewAutoScrollHelper.Builder(rv)).getMessage());
        rv.setLayoutManager(new LinearLayoutManager(a));
        assertEquals("RecyclerView must use HORIZONTAL LinearLayoutManager", assertThrows(IllegalArgumentException.class,
                () -> new RecyclerViewAutoScrollHelper.Builder(rv)).getMessage());
        rv.setLayoutManager(new LinearLayoutManager(a, RecyclerView.HORIZONTAL, false));
        // The orientation check now passes, but gallery mode requires an adapter when build() is
        // called.
        assertEquals("RecyclerView adapter cannot be null when using gallery mode", assertThrows(IllegalArgumentException.class,
                () -> new RecyclerViewAutoScrollHelper.Builder(rv).enableGalleryMode(true).build()).getMessage());
    }

    @Test
    public void galleryModeSizesItemsAndShowsTheEdges() {
        show(2);
        new RecyclerViewAutoScrollHelper.Builder(rv).enableGalleryMode(true)
                .setItemSpacing(10).setVisibleEdgeWidth(20).setCenterItemWeight(2).build();
        idle(0);
        float dp = a.getResources().getDisplayMetrics().density;
        int screen = a.getResources().getDisplayMetrics().widthPixels;
        // Truncated to int to match the pixel values the assertions expect.
        int edge = (int) (20 * dp), gap = (int) (10 * dp);
        assertEquals(edge, rv.getPaddingLeft());
        assertEquals(edge, rv.getPaddingRight());
        assertFalse(rv.getClipToPadding());
        View first = rv.getChildAt(0), last = rv.getChildAt(1);
        // With weight 2 the expected width is half of screen + 2*edge - 2*gap. For example, a 320
        // px screen at density 1 gives (320 + 40 - 20) / 2 = 170.
        assertEquals((int) ((screen + 2 * edge - 2 * gap) * 2f / 4f), first.getWidth());
        assertEquals(first.getWidth(), last.getWidth());
        // The first item starts right after the left padding, and the next item starts one gap
        // after the first one ends.
        assertEquals(edge, first.getLeft());
        assertEquals(gap, last.getLeft() - first.getRight());
        // The last item has no spacing on its right.
        assertEquals(0, rv.getLayoutManager().getRightDecorationWidth(last));
    }
}
