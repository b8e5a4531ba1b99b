/*
 * Checks StatusBarUtil, StatusBarManager and the launch screen's bar on Robolectric activities.
 * StatusBarUtil's static calls set the colour, light mode, full screen and restore directly on the
 * window. A StatusBarManager instance hides and shows the bar, and it must put back the colour and
 * content padding it changed. Light mode is read from the insets controller's appearance bits. Bar
 * visibility is read from the decor view's root insets after the main looper has run what the
 * calls queued.
 */
package com.syteVio;

import static android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS;
import static android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
import static android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.appcompat.app.AppCompatActivity;

import com.syteVio.app.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StatusBarUtil and StatusBarManager on Android 11+ (SDK 35). */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up
     * activity, window and content view.
     */
    private final Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final Window w = a.getWindow();
    private final View content = a.findViewById(android.R.id.content);

    /**
     * True when the light-status-bar appearance bit is set, meaning the bar is drawn for dark text
     * and icons.
     */
    private boolean light(Activity activity) {
        return (activity.getWindow().getInsetsController().getSystemBarsAppearance() & APPEARANCE_LIGHT_STATUS_BARS) != 0;
    }

    private boolean barShown() {
        // Drained first so any work queued by hide or show has run before the insets are read.
        shadowOf(Looper.getMainLooper()).idle();
        return w.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.statusBars());
    }

    @Test
    public void launchScreenGetsWhiteBarWithDarkText() {
        // Only create() is run, so the bar state checked here is what main sets while it is being
        // created.
        main m = Robolectric.buildActivity(main.class).create().get();
        assertEquals(Color.WHITE, m.getWindow().getStatusBarColor());
        assertTrue(light(m));
    }

    @Test
    public void colourLightModeFullScreenAndRestore() {
        StatusBarUtil.setStatusBarColor(a, Color.RED, false);
        assertEquals(Color.RED, w.getStatusBarColor());
        assertTrue((w.getAttributes().flags & FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertFalse(light(a));
        StatusBarUtil.setStatusBarLightMode(a, true);
        assertTrue(light(a));

        // Set beforehand so the next asserts show setFullScreen clearing it.
        w.addFlags(FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.setFullScreen(a);
        // Exact equality: setFullScreen leaves these four flags and no others.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, w.getDecorView().getSystemUiVisibility());
        assertEquals(Color.TRANSPARENT, w.getStatusBarColor());
        assertEquals(0, w.getAttributes().flags & FLAG_TRANSLUCENT_STATUS);

        w.addFlags(FLAG_TRANSLUCENT_STATUS);
        StatusBarUtil.restoreDefaultStatusBar(a);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so every visibility flag that setFullScreen set has been
        // cleared.
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, w.getDecorView().getSystemUiVisibility());
        assertEquals(0, w.getAttributes().flags & FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        assertEquals(0, w.getAttributes().flags & FLAG_TRANSLUCENT_STATUS);
    }

    @Test
    public void lightModeFollowsLuminance() {
        // Grey 200 has a relative luminance near 0.58 and grey 100 near 0.13; the test only pins
        // the switch to somewhere between them.
        StatusBarUtil.autoStatusBarLightMode(a, Color.rgb(200, 200, 200));
        assertTrue(light(a));
        StatusBarUtil.autoStatusBarLightMode(a, Color.rgb(100, 100, 100));
        assertFalse(light(a));
    }

    @Test
    public void managerHidesAndShowsKeepingDarkText() {
        // A non-zero starting padding shows that showing the bar restores the earlier value rather
        // than zeroing it.
        content.setPadding(0, 5, 0, 0);
        int colour = w.getStatusBarColor();
        StatusBarManager m = new StatusBarManager(a);
        m.setStatusBarTextColorDark(true);
        m.hideStatusBar();
        assertFalse(barShown());
        assertEquals(Color.TRANSPARENT, w.getStatusBarColor());
        int barHeight = a.getResources().getDimensionPixelSize(
                a.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        // Guards the padding check below from passing as 0 == 0.
        assertTrue(barHeight > 0);
        assertEquals(barHeight, content.getPaddingTop());
        assertTrue(light(a));

        m.showStatusBar();
        assertTrue(barShown());
        assertEquals(colour, w.getStatusBarColor());
        assertEquals(5, content.getPaddingTop());
        assertTrue(light(a));
        // Dark text is also set through the older system-UI visibility flag, not only through the
        // insets appearance.
        assertTrue((w.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        m.setStatusBarTextColorDark(false);
        assertFalse(light(a));
    }

    @Test
    public void toggleHidesThenShows() {
        StatusBarManager m = new StatusBarManager(a);
        m.toggleStatusBar();
        assertFalse(barShown());
        assertTrue(m.isStatusBarHidden());
        m.toggleStatusBar();
        assertTrue(barShown());
        assertEquals(0, content.getPaddingTop());
    }
}
