// Stand-in for the ad SDK's reward ad listener: empty callbacks for the app to override.
package com.yinli.sspad.sdk.listener;

import com.yinli.sspad.sdk.bean.AdInfo;

import java.util.Map;

public class YLRewardAdAdapter {
    public void onAdEnd(AdInfo info) {
    }

    public void onError(int code, String message) {
    }

    public void onReward(AdInfo info, boolean access, Map<String, Object> extras) {
    }
}
