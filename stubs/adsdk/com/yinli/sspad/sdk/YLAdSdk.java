// Stand-in for the ad SDK, which can't be had here: it serves no ads. Every load answers the
// listener's onError on the main thread, so the app takes its no-ad paths. A reward ad grants a
// reward only after a test's own call to grantNextReward().
package com.yinli.sspad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.yinli.sspad.sdk.bean.AdInfo;
import com.yinli.sspad.sdk.listener.YLAdLoadAdapter;
import com.yinli.sspad.sdk.listener.YLRewardAdAdapter;

import java.util.HashMap;

public class YLAdSdk {
    private static boolean reward;

    /** Called by a test only: the next reward ad load grants its reward. */
    public static void grantNextReward() {
        reward = true;
    }

    public static void loadSplashAd(Activity activity, ViewGroup container, String id, YLAdLoadAdapter listener) {
        fail(listener);
    }

    public static void loadInteractionAd(Activity activity, String id, YLAdLoadAdapter listener) {
        fail(listener);
    }

    public static void loadBannerAd(Activity activity, ViewGroup container, String id, YLAdLoadAdapter listener) {
        fail(listener);
    }

    public static void loadExpressAd(Activity activity, ViewGroup container, String id, YLAdLoadAdapter listener) {
        fail(listener);
    }

    public static void loadRewardAd(Activity activity, String id, YLRewardAdAdapter listener) {
        boolean granted = reward;
        reward = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (granted) {
                listener.onReward(new AdInfo(), true, new HashMap<>());
            } else {
                listener.onError(-1, "no ad");
            }
        });
    }

    private static void fail(YLAdLoadAdapter listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(-1, "no ad"));
    }
}
