/*
 * Stand-in for the ad SDK: the ad service is not rebuilt, and every ad it gives is a placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * A feed (native express) ad.
 */
public interface TTNativeExpressAd {
    int getImageMode();

    int getInteractionType();

    View getExpressAdView();

    Map<String, Object> getMediaExtraInfo();

    void render();

    void destroy();

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void setDownloadListener(TTAppDownloadListener listener);
}
