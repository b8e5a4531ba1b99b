// Stand-in for the ad SDK's load listener: empty callbacks for the app to override.
package com.yinli.sspad.sdk.listener;

import com.yinli.sspad.sdk.bean.AdInfo;

public class YLAdLoadAdapter {
    public void onError(int code, String message) {
    }

    public void onAdLoad(AdInfo info) {
    }

    public void onAdShow(AdInfo info) {
    }

    public void onAdClick(AdInfo info) {
    }

    public void onAdClose(AdInfo info) {
    }
}
