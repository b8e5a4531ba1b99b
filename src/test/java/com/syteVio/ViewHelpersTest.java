/*
 * Runs setColor, getAPI, TabSizeChangeListener and TabTextSizeChangeListener against views built
 * on a shown main activity. The colour test sends an ImageView, a TextView and a ProgressBar
 * through both colour calls. The tab tests build a TabLayout through tabs, which records each
 * tab's TextView in texts. They then read sizes through size, after the looper has run the layout
 * work waiting on it.
 */
package com.syteVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.syteVio.app.R;
import com.syteVio.app.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** setColor, getAPI and the two tab text-size listeners, on the app's own launch activity. */
@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    // shown, so a TabLayout put on it is attached and runs what it posts; main's own start waits 1.5 s
    private final main a = Robolectric.buildActivity(main.class).setup().get();

    /**
     * Tabs with custom views: a TextView inside a FrameLayout, or one with id text1. (A plain tab's own
     * TextView is put back to the theme's size by Material at every layout, so sizes hold only on
     * custom views.)
     */
    private final List<TextView> texts = new ArrayList<>();

    /**
     * Tab i's TextView ends up as texts.get(i); the layout is made the activity's content so that
     * it is attached.
     */
    private TabLayout tabs(boolean framed, int n) {
        TabLayout t = new TabLayout(a);
        for (int i = 0; i < n; i++) {
            TextView v = new TextView(a);
            v.setText("类" + i);
            texts.add(v);
            FrameLayout f = new FrameLayout(a);
            // The two shapes cover a TextView nested in a FrameLayout and a custom view that is
            // itself a TextView with id text1.
            if (framed) f.addView(v); else v.setId(android.R.id.text1);
            t.addTab(t.newTab().setCustomView(framed ? f : v));
        }
        a.setContentView(t);
        return t;
    }

    private float size(int i) {
        // getTextSize is in pixels, and the asserts compare it directly with the listeners'
        // values, which holds on Robolectric's default screen of density 1.
        shadowOf(Looper.getMainLooper()).idle();
        return texts.get(i).getTextSize();
    }

    @Test
    public void colourAndResetOfImageAndText() {
        // main.appcolor is a colour string; uncolor is the resource colour that setViewunColor is
        // expected to apply.
        int app = Color.parseColor(main.appcolor), un = a.getColor(R.color.uncolor);
        ImageView img = new ImageView(a);
        TextView txt = new TextView(a);
        ProgressBar other = new ProgressBar(a);
        setColor s = new setColor();
        for (View v : new View[]{img, txt, other}) s.setViewColor(v, a);
        // PorterDuffColorFilter equality compares colour and mode, so this checks for an SRC_ATOP
        // filter in the app colour.
        assertEquals(new PorterDuffColorFilter(app, PorterDuff.Mode.SRC_ATOP), img.getColorFilter());
        assertEquals(app, txt.getCurrentTextColor());
        // The ProgressBar gets no indeterminate tint from either call.
        assertNull(other.getIndeterminateTintList());
        for (View v : new View[]{img, txt, other}) s.setViewunColor(v, a);
        assertEquals(new PorterDuffColorFilter(un, PorterDuff.Mode.SRC_ATOP), img.getColorFilter());
        assertEquals(un, txt.getCurrentTextColor());
        assertNull(other.getIndeterminateTintList());
    }

    @Test
    public void apiIsAppTxtsAppUrl() {
        // getapi is called with the already set-up main; the expected value is the address the
        // test name ties to app.txt.
        assertEquals("http://127.0.0.1:8087/", new getAPI().getapi(a));
    }

    @Test
    public void tabSizeListenerSizesSelectedAndOthers() {
        TabLayout t = tabs(true, 3);
        // The constructor alone is enough: TabLayout selects the first tab added, so tab 0 is
        // sized as selected without any selection event.
        new TabSizeChangeListener(t, 20, 12);
        assertEquals(20f, size(0), 0);
        assertEquals(12f, size(1), 0);
        t.selectTab(t.getTabAt(2));
        assertEquals(12f, size(0), 0);
        assertEquals(20f, size(2), 0);
    }

    @Test
    public void tabTextSizeListenerSizesSelectedReselectedAndOthers() {
        TabLayout t = tabs(false, 2);
        // Added after the tabs exist, so sizes change only when a selection event fires.
        t.addOnTabSelectedListener(new TabTextSizeChangeListener(20, 12));
        t.selectTab(t.getTabAt(1));
        assertEquals(20f, size(1), 0);
        assertEquals(12f, size(0), 0);
        // Shrinking the selected tab and then selecting it again checks that a reselect sizes it
        // back to 20.
        texts.get(1).setTextSize(5);
        t.selectTab(t.getTabAt(1));
        assertEquals(20f, size(1), 0);
    }

    @Test
    public void tabTextSizeListenerSizesAPlainTabsOwnText() {
        TabLayout t = new TabLayout(a);
        t.addTab(t.newTab().setText("电影"));
        t.addTab(t.newTab().setText("电视剧"));
        t.addOnTabSelectedListener(new TabTextSizeChangeListener(20, 12));
        t.selectTab(t.getTabAt(1));
        // read before any layout pass, which would put the theme's size back
        assertEquals(20f, plainText(t.getTabAt(1)).getTextSize(), 0);
        assertEquals(12f, plainText(t.getTabAt(0)).getTextSize(), 0);
    }

    private static TextView plainText(TabLayout.Tab tab) {
        // tab.view is the TabView; its first TextView child is the tab's own label, and a tab
        // without one fails the test.
        for (int i = 0; i < tab.view.getChildCount(); i++) {
            if (tab.view.getChildAt(i) instanceof TextView) return (TextView) tab.view.getChildAt(i);
        }
        throw new AssertionError("no text in tab");
    }
}
