/*
 * Stand-in for the ad SDK: the ad service is not rebuilt, and every ad it gives is a placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * An interstitial: the placeholder in a dialog that only its close mark closes.
 */
public class TTInteractionAd {

    public interface AdInteractionListener {
        void onAdDismiss();
    }

    private AdInteractionListener mListener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Shows nothing, and calls nothing back, for an activity that is going away.
     */
    public void showInteractionAd(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PlaceholderAd.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAdDismiss();
                }
            }
        });
    }
}
