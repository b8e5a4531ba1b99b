/*
 * Wraps four ad-SDK loads: interstitial, reward, banner and express. Each takes its media id from
 * a static field on main. The reward load is the only one that changes shared state: it updates
 * the static main.JLI counter and main.JLCODE flag from its callbacks. The banner load logs
 * errors, and the other loads either ignore or pass on their callbacks.
 */
package com.syteVio;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syteVio.app.main;
import com.yinli.sspad.sdk.YLAdSdk;
import com.yinli.sspad.sdk.bean.AdInfo;
import com.yinli.sspad.sdk.listener.YLAdLoadAdapter;
import com.yinli.sspad.sdk.listener.YLRewardAdAdapter;

import java.util.Map;

public class ylsdk {
    public void REQUESTCP(Activity activity) {
        // Both overrides only call super, so this behaves as the base adapter does.
        YLAdSdk.loadInteractionAd(activity, main.MEDIA_CP, new YLAdLoadAdapter() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void onAdShow(AdInfo adInfo) {
                super.onAdShow(adInfo);
            }
        });
    }

    public void REQUESTJL(Activity activity) {
        YLAdSdk.loadRewardAd(activity, main.MEDIA_JL, new YLRewardAdAdapter() {
            @Override
            public void onAdEnd(AdInfo adInfo) {
            }

            @Override
            public void onError(int code, String message) {
                // JLI counts errors, and JLCODE is set once two earlier errors have been counted.
                // Starting from JLI 0: the first error leaves it at 1, the second at 2, and the
                // third sets JLCODE and leaves 3.
                if (main.JLI>=2){
                    main.JLCODE = true;
                }
                main.JLI++;
            }

            @Override
            public void onReward(AdInfo adInfo, boolean access, Map<String, Object> extras) {
                // Only a reward with access true sets JLCODE and counts toward JLI. When access is
                // false, nothing changes.
                if (access) {
                    main.JLCODE = true;
                    main.JLI++;
                    Toast.makeText(activity, "解锁成功，本次使用软件无需观看广告。", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void REQUESTHF(Activity activity, ViewGroup frameLayout) {
        YLAdSdk.loadBannerAd(activity, frameLayout, main.MEDIA_HF, new YLAdLoadAdapter() {
            @Override
            public void onAdShow(AdInfo adInfo) {
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
            }

            @Override
            public void onError(int code, String message) {
                // Message and code are joined with no separator, so "no ad" with code 5 logs "no
                // ad5".
                Log.d("YlsdkHF",message+code);
            }

            @Override
            public void onAdLoad(AdInfo adInfo) {
            }
        });
    }

    public void REQUESTXXL(Activity activity, ViewGroup frameLayout) {
        // All callbacks are empty, so load errors here go unreported.
        YLAdSdk.loadExpressAd(activity, frameLayout, main.MEDIA_XXL, new YLAdLoadAdapter() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onAdShow(AdInfo adInfo) {
            }
        });
    }
    /**
     * Returns its argument unchanged and reads no state.
     */
    public static boolean okJL(boolean success) {
        return success;
    }
}
