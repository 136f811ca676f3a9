/*
 * Stand-in for the ad SDK: the ad service is not rebuilt, and every ad it gives is a placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads placeholder ads. Nothing is fetched, so each load returns its ads at once.
 */
public class TTAdNative {
    private final Activity mActivity;

    TTAdNative(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Gives exactly count feed (native express) ads; a banner is a load of one.
     */
    public List<TTNativeExpressAd> loadNativeExpressAd(int count) {
        List<TTNativeExpressAd> ads = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ads.add(new PlaceholderExpressAd(mActivity, i));
        }
        return ads;
    }

    public TTSplashAd loadSplashAd() {
        return new TTSplashAd(mActivity);
    }

    public TTInteractionAd loadInteractionAd() {
        return new TTInteractionAd();
    }

    public TTRewardVideoAd loadRewardVideoAd() {
        return new TTRewardVideoAd();
    }
}
