/*
 * Stand-in for the ad SDK: the ad service is not rebuilt, and every ad it gives is a placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A placeholder feed (native express) ad. Its view is an empty container until render() puts the placeholder
 * in it; the close mark fires the dislike callback.
 */
class PlaceholderExpressAd implements TTNativeExpressAd {
    private static final String TAG = "PlaceholderExpressAd";

    private static final int IMAGE_MODE_SMALL_IMG = 2;
    private static final int IMAGE_MODE_LARGE_IMG = 3;
    /**
     * A tap would open a landing page; placeholders have nothing to download.
     */
    private static final int INTERACTION_TYPE_LANDING_PAGE = 3;

    private final FrameLayout mExpressView;
    private final int mImageMode;
    private final Map<String, Object> mMediaExtraInfo = new HashMap<>();
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    /**
     * index is the ad's place in its load; the styles alternate small, large, small, ...
     */
    PlaceholderExpressAd(Context context, int index) {
        mImageMode = index % 2 == 0 ? IMAGE_MODE_SMALL_IMG : IMAGE_MODE_LARGE_IMG;
        mMediaExtraInfo.put("index", index);
        mMediaExtraInfo.put("image_mode", mImageMode);

        mExpressView = new FrameLayout(context);
        mExpressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clickable, so the ad takes its own taps and the row under it does not.
        mExpressView.setClickable(true);
        mExpressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "placeholder ad tapped: " + mMediaExtraInfo);
            }
        });
    }

    @Override
    public int getImageMode() {
        return mImageMode;
    }

    @Override
    public int getInteractionType() {
        return INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public View getExpressAdView() {
        return mExpressView;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mMediaExtraInfo;
    }

    /**
     * Fills the view once; later calls leave it as it is.
     */
    @Override
    public void render() {
        if (mExpressView.getChildCount() > 0) {
            return;
        }
        Context context = mExpressView.getContext();
        int height = PlaceholderAd.dp(context, mImageMode == IMAGE_MODE_SMALL_IMG ? 80 : 160);
        mExpressView.addView(PlaceholderAd.build(context, height, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDislikeCallback != null) {
                    mDislikeCallback.onSelected(0, "不感兴趣", false);
                }
            }
        }));
    }

    /**
     * Takes the view off the screen; its close mark does nothing afterwards.
     */
    @Override
    public void destroy() {
        mDislikeCallback = null;
        mExpressView.removeAllViews();
        ViewGroup parent = (ViewGroup) mExpressView.getParent();
        if (parent != null) {
            parent.removeView(mExpressView);
        }
    }

    /**
     * The activity would host the reason list; the placeholder has none, so it is not kept.
     */
    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    /**
     * Nothing is ever downloaded, so the listener is told at once that the download is idle.
     */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        listener.onIdle();
    }
}
