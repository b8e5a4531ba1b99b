// Stand-in for the ad SDK's ad description: the stand-in serves no ads, so it carries nothing.
package com.yinli.sspad.sdk.bean;

public class AdInfo {
}
