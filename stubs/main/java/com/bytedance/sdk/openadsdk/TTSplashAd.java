/*
 * Stand-in for the ad SDK: the ad service is not rebuilt, and every ad it gives is a placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen placeholder whose close mark skips it. How long it stays otherwise is up to the
 * app.
 */
public class TTSplashAd {

    public interface SplashInteractionListener {
        void onAdSkip();
    }

    private final FrameLayout mSplashView;
    private SplashInteractionListener mListener;

    TTSplashAd(Context context) {
        mSplashView = PlaceholderAd.build(context, ViewGroup.LayoutParams.MATCH_PARENT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onAdSkip();
                        }
                    }
                });
        // Covers the screen and takes every tap on it.
        mSplashView.setClickable(true);
    }

    public View getSplashView() {
        return mSplashView;
    }

    public void setSplashInteractionListener(SplashInteractionListener listener) {
        mListener = listener;
    }
}
