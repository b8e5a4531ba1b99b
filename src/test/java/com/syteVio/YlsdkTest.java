/*
 * Calls ylsdk.REQUESTJL from a created main and checks the static reward state on main. Failed
 * reward-ad loads are counted in JLI until JLCODE unlocks. YLAdSdk.grantNextReward makes the next
 * request unlock at once, with a toast.
 */
package com.syteVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syteVio.app.main;
import com.yinli.sspad.sdk.YLAdSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ylsdk's reward counting: the ad stand-in fails every load unless told to grant. */
@RunWith(RobolectricTestRunner.class)
public class YlsdkTest {
    private final main a = Robolectric.buildActivity(main.class).create().get();

    @Before
    public void freshSession() {
        // JLI and JLCODE are static, so each test starts from zero and locked.
        main.JLI = 0;
        main.JLCODE = false;
    }

    private void askForRewardAd() {
        new ylsdk().REQUESTJL(a);
        // Idled so any work REQUESTJL queued on the main looper has run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdFailedAdUnlocksAndNotBefore() {
        askForRewardAd();
        askForRewardAd();
        assertFalse(main.JLCODE);
        askForRewardAd();
        assertTrue(main.JLCODE);
        // Unlocking by count shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedRewardUnlocksAtOnce() {
        YLAdSdk.grantNextReward();
        askForRewardAd();
        assertTrue(main.JLCODE);
        assertEquals("解锁成功，本次使用软件无需观看广告。", ShadowToast.getTextOfLatestToast());
    }
}
