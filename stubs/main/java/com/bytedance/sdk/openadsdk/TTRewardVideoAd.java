/*
 * Stand-in for the ad SDK: the ad service is not rebuilt, and every ad it gives is a placeholder.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A reward ad: the placeholder in a dialog that only its close mark closes. Closing it once it has
 * been shown earns the reward, so onRewardVerify comes just before onAdClose.
 */
public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onRewardVerify();

        void onAdClose();
    }

    private RewardAdInteractionListener mListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Shows nothing, and calls nothing back, for an activity that is going away.
     */
    public void showRewardVideoAd(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PlaceholderAd.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRewardVerify();
                    mListener.onAdClose();
                }
            }
        });
    }
}
